/*
 * Builds each server endpoint URL once, at class initialization, by appending a fixed path to the
 * base URL from ApiServiceImpl.Companion.getBASE_URL. The fields are assigned in a static block,
 * so they are not compile-time constants: code using them reads the values computed then. A later
 * change to the base URL does not reach them. Segments such as {ID}, {ZONE_ID} and {userId} are
 * kept as literal text, and nothing here fills them in.
 */
package com.quabera.timekeeping.data.remote;

import com.quabera.timekeeping.data.api.ApiServiceImpl;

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
        // Read once for all fields. A null base URL would not fail here, but string concatenation
        // would put the text "null" at the front of every URL.
        String baseUrl = ApiServiceImpl.Companion.getBASE_URL();
        ENDPOINT_ZONE_TIMEKEEPING = baseUrl + "/app/my/zones/brief";
        ENDPOINT_PROFILE_USER = baseUrl + "/app/my/profile";
        ENDPOINT_ZONE_LIST_TIMEKEEPING = baseUrl + "/app/my/zones/list";
        ENDPOINT_ZONE_DETAIL_TIMEKEEPING = baseUrl + "/app/zone/{ID}/detail";
        ENDPOINT_UPDATE_IMAGE_REGISTER = baseUrl + "/app/user/face";
        ENDPOINT_UPDATE_IMAGE_CHECKIN = baseUrl + "/app/event/upload-image";
        ENDPOINT_SUBMIT_CHECKIN = baseUrl + "/app/event/submit";
        ENDPOINT_INFO_EMPLOYEE = baseUrl + "/app/user/{userId}";
        ENDPOINT_CHANGE_USER_STATE_IN_ZONE = baseUrl + "/app/zone/{ZONE_ID}/user-state";
        ENDPOINT_DELETE_USER_ZONE = baseUrl + "/app/zone/{ZONE_ID}/users";
        ENDPOINT_LIST_EMPLOYEE = baseUrl + "/app/user/external-org-employee";
        ENDPOINT_UPDATE_ZONE = baseUrl + "/app/zone/{ID}";
        ENDPOINT_GET_ALL_STAFF_TIMEKEEPING_ZONE = baseUrl + "/app/user/all-zone";
        ENDPOINT_LIST_ISSUE = baseUrl + "/app/issue/codes";
        // Same path as ENDPOINT_ZONE_TIMEKEEPING, so the two hold equal URLs. Editing one does not
        // change the other.
        ENDPOINT_LIST_AREA_ISSUE = baseUrl + "/app/my/zones/brief";
        ENDPOINT_UPLOAD_MULTI = baseUrl + "/app/file/upload-multi";
        ENDPOINT_CREATE_ISSUE = baseUrl + "/app/issue";
        ENDPOINT_SEARCH_BEACONS = baseUrl + "/app/beacon/search";
        ENDPOINT_HISTORY_TIMEKEEPING = baseUrl + "/app/event/from-manager";
        ENDPOINT_DELETE_FACE = baseUrl + "/app/user/face/{userId}";
        // These last two paths sit directly under the base URL, not under /app.
        ENDPOINT_UPDATE_FILE = baseUrl + "/libraries/upload";
        ENDPOINT_PROOF_OF_APPROVAL = baseUrl + "/proof-of-approval";
    }

}
