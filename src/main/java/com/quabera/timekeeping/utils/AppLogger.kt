/*
 * Offers an init entry point whose body is empty, so calls do nothing.
 */
package com.quabera.timekeeping.utils

object AppLogger {

    fun init() {
    }
}
