/*
 * Holds an API key, an access token and two organization ids. The key and token can be replaced
 * later through their setters, while both organization ids are final and fixed at construction.
 * Nothing is validated, so nulls are stored and returned as given.
 */
package com.quabera.timekeeping.data.remote;

public class ApiHeader {

    public final String accessOrganizationId;
    public String apiKey;
    public String accessToken;
    public final String apiKeyOrganizationId;

    public ApiHeader(String apiKey, String accessToken, String apiKeyOrganizationId, String accessOrganizationId) {
        this.apiKey = apiKey;
        this.accessToken = accessToken;
        this.apiKeyOrganizationId = apiKeyOrganizationId;
        this.accessOrganizationId = accessOrganizationId;
    }

    public String getApiKey() { return apiKey; }

    public String getAccessToken() {
        return accessToken;
    }

    public String getAccessOrganizationId() {
        return accessOrganizationId;
    }

    public String getApiKeyOrganizationId() {
        return apiKeyOrganizationId;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setApiKey(String apiKey) { this.apiKey = apiKey; }

}
