/*
 * clickLeft has an empty default, so implementers need to supply only clickRight.
 */
package com.quabera.timekeeping.ui.dialogconfirm

interface DialogConfirmCallback {
    fun clickLeft() {}
    fun clickRight()
}
