/*
 * Supplies backend and address-search URLs, each overridable by a system property, and reports
 * whether a network is available.
 */
package com.quabera.timekeeping.utils

import android.content.Context
import android.net.ConnectivityManager

object NetworkUtils {

    /** System properties that point the backend and the address search elsewhere, e.g. at this machine. */
    const val BASE_URL_SETTING = "timekeeping.baseUrl"
    const val ADDRESS_SEARCH_SETTING = "timekeeping.addressSearchUrl"

    /**
     * Both base URLs read one property, so when it is set, prod and UAT get the same value. Each
     * URL is read once, at object initialization.
     */
    val BASE_URL_PROD = System.getProperty(BASE_URL_SETTING) ?: "https://prod-api.example/api/access-control/v0"
    val BASE_URL_UAT = System.getProperty(BASE_URL_SETTING) ?: "https://uat-api.example/api/access-control/v0"
    val ADDRESS_SEARCH_URL = System.getProperty(ADDRESS_SEARCH_SETTING) ?: "https://nominatim.openstreetmap.org/search.php"

    @JvmStatic
    fun isNetworkConnected(context: Context): Boolean {
        // Returns false when the service or an active network is missing; a network that is still
        // connecting counts as connected.
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        val activeNetwork = cm?.activeNetworkInfo
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting
    }

}
