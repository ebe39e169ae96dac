package com.quabera.timekeeping.utils

import android.content.Context
import android.net.ConnectivityManager

object NetworkUtils {

    val BASE_URL_PROD = "https://prod-api.example/api/access-control/v0"
    val BASE_URL_UAT = "https://uat-api.example/api/access-control/v0"

    @JvmStatic
    fun isNetworkConnected(context: Context): Boolean {
        // Returns false when the service is unavailable; "connecting" counts as connected.
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        val activeNetwork = cm?.activeNetworkInfo
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting
    }

}
