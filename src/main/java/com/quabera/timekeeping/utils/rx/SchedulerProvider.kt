/*
 * Declares three Scheduler sources: computation, IO and UI threads.
 */
package com.quabera.timekeeping.utils.rx

import io.reactivex.Scheduler

interface SchedulerProvider {
    fun computation(): Scheduler

    fun io(): Scheduler

    fun ui(): Scheduler
}
