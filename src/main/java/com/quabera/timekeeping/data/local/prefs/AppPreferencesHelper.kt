/*
 * Persists app flags, the user Profile and the ZoneRes zone as entries in one SharedPreferences
 * store held in a companion field. setAppPreferencesHelper must run first to bind that store to an
 * Activity. Every other method dereferences the store with !! and throws if it is still null.
 * Booleans are stored directly and default to false. Profile and ZoneRes are converted to and from
 * JSON strings with Gson.
 */
package com.quabera.timekeeping.data.local.prefs

import android.app.Activity
import android.content.SharedPreferences
import com.google.gson.Gson
import com.quabera.timekeeping.data.model.api.Profile
import com.quabera.timekeeping.data.model.api.ZoneRes

class AppPreferencesHelper : PreferencesHelper {

    companion object {
        /**
         * Static, so every instance shares whichever store the latest setAppPreferencesHelper call
         * bound.
         */
        @JvmField
        var preferences: SharedPreferences? = null
        // Key
        private const val PREF_KEY_ACCEPT_RULES = "PREF_KEY_ACCEPT_RULES"
        private const val PREF_KEY_STATUS_MODEL_VIN_AI = "PREF_KEY_STATUS_MODEL_VIN_AI"
        private const val PREF_KEY_STATUS_ENROLLED = "PREF_KEY_STATUS_ENROLLED"
        private const val PREF_KEY_USER_PROFILE = "PREF_KEY_USER_PROFILE"
        private const val PREF_KEY_ZONE_TIMEKEEPING = "PREF_KEY_ZONE_TIMEKEEPING"
    }

    fun setAppPreferencesHelper(activity: Activity){
        // getPreferences returns a file private to this activity, so binding from a different
        // activity points all instances at a different store.
        preferences = activity.getPreferences(Activity.MODE_PRIVATE)
    }

    override fun saveStatusAcceptRules(isSave: Boolean) {
        // apply writes to disk asynchronously and reports no failure.
        preferences!!.edit().putBoolean(PREF_KEY_ACCEPT_RULES, isSave).apply()
    }

    override fun getStatusAcceptRules(): Boolean {
        return preferences!!.getBoolean(PREF_KEY_ACCEPT_RULES, false)
    }

    override fun saveStatusModeVelmeMex(isSave: Boolean) {
        preferences!!.edit().putBoolean(PREF_KEY_STATUS_MODEL_VIN_AI, isSave).apply()
    }

    override fun getStatusModeVelmeMex(): Boolean {
        return preferences!!.getBoolean(PREF_KEY_STATUS_MODEL_VIN_AI, false)
    }

    override fun saveInfoLocal(data: Profile?) {
        val gsonPress = Gson()
        // A null Profile serializes to the JSON text null, which getInfoLocal reads back as null.
        val jsonInString = gsonPress.toJson(data)
        preferences!!.edit().putString(PREF_KEY_USER_PROFILE, jsonInString).apply()
    }

    override fun getInfoLocal(): Profile? {
        val gson = Gson()
        return gson.fromJson(preferences!!.getString(PREF_KEY_USER_PROFILE, null), Profile::class.java)
    }

    override fun saveStatusEnrolled(isEnrolled: Boolean) {
        preferences!!.edit().putBoolean(PREF_KEY_STATUS_ENROLLED, isEnrolled).apply()
    }

    override fun getStatusEnrolled(): Boolean {
        return preferences!!.getBoolean(PREF_KEY_STATUS_ENROLLED, false)
    }

    override fun saveZoneTimekeeping(data: ZoneRes?) {
        val gsonPress = Gson()
        val jsonInString = gsonPress.toJson(data)
        preferences!!.edit().putString(PREF_KEY_ZONE_TIMEKEEPING, jsonInString).apply()
    }

    override fun getZoneTimekeepingLocal(): ZoneRes? {
        val gson = Gson()
        val json = preferences!!.getString(PREF_KEY_ZONE_TIMEKEEPING, null)
        if (json == null) {
            return null
        }
        return gson.fromJson(json, ZoneRes::class.java)
    }

}
