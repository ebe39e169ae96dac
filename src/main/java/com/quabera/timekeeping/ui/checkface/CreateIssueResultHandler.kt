/*
 * A string callback that ignores the value it receives.
 */
package com.quabera.timekeeping.ui.checkface

internal object CreateIssueResultHandler : (String) -> Unit {
    override fun invoke(it: String) { }
}
