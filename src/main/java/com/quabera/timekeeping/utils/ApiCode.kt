/*
 * Maps two HTTP status codes to names: 403 and 401.
 */
package com.quabera.timekeeping.utils

object ApiCode {
    const val UNAUTHORIZED = 403
    const val EXPIRED_TOKEN = 401

}
