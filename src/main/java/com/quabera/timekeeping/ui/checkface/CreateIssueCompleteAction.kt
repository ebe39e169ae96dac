/*
 * A no-argument callback that does nothing when invoked.
 */
package com.quabera.timekeeping.ui.checkface

internal object CreateIssueCompleteAction : () -> Unit {
    override fun invoke() { }
}
