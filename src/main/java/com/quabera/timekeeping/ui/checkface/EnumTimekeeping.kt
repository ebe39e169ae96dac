/*
 * Tells apart the two timekeeping actions, checking in and checking out.
 */
package com.quabera.timekeeping.ui.checkface

enum class EnumTimekeeping {
    CHECK_IN,
    CHECK_OUT
}
