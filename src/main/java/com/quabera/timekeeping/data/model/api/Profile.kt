/*
 * Holds the user profile carried inside ProfileResponse. Every setter is private, so outside code
 * can only read these properties.
 */
package com.quabera.timekeeping.data.model.api

/**
 * The two flags default to false, and uploadEventImage is always true. Ids, URLs and the Long
 * timestamps stay null until they are set.
 */
class Profile {
    var userId: String? = null
        private set
    var userCode: String? = null
        private set
    var fullName: String? = null
        private set
    var imageFileId: String? = null
        private set
    var imageFileUrl: String? = null
        private set
    var imageLastUpdated: Long? = null
        private set
    var isZoneManager: Boolean = false
        private set
    var canCheckForEmpl: Boolean = false
        private set
    var aiModelUrl: String? = null
        private set
    var aiVersion: String? = null
        private set
    var aiModelUpdated: Long? = null
        private set
    var lastUpdated: Long? = null
        private set
    val uploadEventImage: Boolean = true
}
