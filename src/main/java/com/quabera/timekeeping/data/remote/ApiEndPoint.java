package com.quabera.timekeeping.data.remote;

import com.quabera.timekeeping.data.api.ApiServiceImpl;

import util.UrlBuilder;

public final class ApiEndPoint {

    public static final String ENDPOINT_ZONE_TIMEKEEPING;

    public static final String ENDPOINT_PROFILE_USER;

    public static final String ENDPOINT_ZONE_LIST_TIMEKEEPING;

    public static final String ENDPOINT_ZONE_DETAIL_TIMEKEEPING;

    public static final String ENDPOINT_UPDATE_IMAGE_REGISTER;

    public static final String ENDPOINT_UPDATE_IMAGE_CHECKIN;

    public static final String ENDPOINT_SUBMIT_CHECKIN;

    public static final String ENDPOINT_INFO_EMPLOYEE;

    public static final String ENDPOINT_CHANGE_USER_STATE_IN_ZONE;

    public static final String ENDPOINT_DELETE_USER_ZONE;

    public static final String ENDPOINT_LIST_EMPLOYEE;

    public static final String ENDPOINT_UPDATE_ZONE;

    public static final String ENDPOINT_GET_ALL_STAFF_TIMEKEEPING_ZONE;

    public static final String ENDPOINT_LIST_ISSUE;

    public static final String ENDPOINT_LIST_AREA_ISSUE;

    public static final String ENDPOINT_UPLOAD_MULTI;

    public static final String ENDPOINT_CREATE_ISSUE;

    public static final String ENDPOINT_SEARCH_BEACONS;

    public static final String ENDPOINT_HISTORY_TIMEKEEPING;

    public static final String ENDPOINT_DELETE_FACE;

    public static final String ENDPOINT_UPDATE_FILE;

    public static final String ENDPOINT_PROOF_OF_APPROVAL;

    static {
        String baseUrl = ApiServiceImpl.Companion.getBASE_URL();
        ENDPOINT_ZONE_TIMEKEEPING = UrlBuilder.concat(baseUrl, "/app/my/zones/brief");
        ENDPOINT_PROFILE_USER = UrlBuilder.concat(baseUrl, "/app/my/profile");
        ENDPOINT_ZONE_LIST_TIMEKEEPING = UrlBuilder.concat(baseUrl, "/app/my/zones/list");
        // Placeholders such as {ID}, {ZONE_ID} and {userId} stay as literal text. Callers must
        // replace them before making a request.
        ENDPOINT_ZONE_DETAIL_TIMEKEEPING = UrlBuilder.concat(baseUrl, "/app/zone/{ID}/detail");
        ENDPOINT_UPDATE_IMAGE_REGISTER = UrlBuilder.concat(baseUrl, "/app/user/face");
        ENDPOINT_UPDATE_IMAGE_CHECKIN = UrlBuilder.concat(baseUrl, "/app/event/upload-image");
        ENDPOINT_SUBMIT_CHECKIN = UrlBuilder.concat(baseUrl, "/app/event/submit");
        ENDPOINT_INFO_EMPLOYEE = UrlBuilder.concat(baseUrl, "/app/user/{userId}");
        ENDPOINT_CHANGE_USER_STATE_IN_ZONE = UrlBuilder.concat(baseUrl, "/app/zone/{ZONE_ID}/user-state");
        ENDPOINT_DELETE_USER_ZONE = UrlBuilder.concat(baseUrl, "/app/zone/{ZONE_ID}/users");
        ENDPOINT_LIST_EMPLOYEE = UrlBuilder.concat(baseUrl, "/app/user/external-org-employee");
        ENDPOINT_UPDATE_ZONE = UrlBuilder.concat(baseUrl, "/app/zone/{ID}");
        ENDPOINT_GET_ALL_STAFF_TIMEKEEPING_ZONE = UrlBuilder.concat(baseUrl, "/app/user/all-zone");
        ENDPOINT_LIST_ISSUE = UrlBuilder.concat(baseUrl, "/app/issue/codes");
        // Resolves to the same URL as ENDPOINT_ZONE_TIMEKEEPING.
        ENDPOINT_LIST_AREA_ISSUE = UrlBuilder.concat(baseUrl, "/app/my/zones/brief");
        ENDPOINT_UPLOAD_MULTI = UrlBuilder.concat(baseUrl, "/app/file/upload-multi");
        ENDPOINT_CREATE_ISSUE = UrlBuilder.concat(baseUrl, "/app/issue");
        ENDPOINT_SEARCH_BEACONS = UrlBuilder.concat(baseUrl, "/app/beacon/search");
        ENDPOINT_HISTORY_TIMEKEEPING = UrlBuilder.concat(baseUrl, "/app/event/from-manager");
        ENDPOINT_DELETE_FACE = UrlBuilder.concat(baseUrl, "/app/user/face/{userId}");
        // This path and the next sit outside the "/app" prefix used by the other endpoints.
        ENDPOINT_UPDATE_FILE = UrlBuilder.concat(baseUrl, "/libraries/upload");
        ENDPOINT_PROOF_OF_APPROVAL = UrlBuilder.concat(baseUrl, "/proof-of-approval");
    }

}
