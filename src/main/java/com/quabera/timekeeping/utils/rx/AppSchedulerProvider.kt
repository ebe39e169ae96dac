/*
 * Supplies the standard RxJava computation and IO schedulers, and the Android main-thread
 * scheduler for UI work, through SchedulerProvider.
 */
package com.quabera.timekeeping.utils.rx

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AppSchedulerProvider : SchedulerProvider {
    override fun computation(): Scheduler = Schedulers.computation()

    override fun io(): Scheduler = Schedulers.io()

    override fun ui(): Scheduler = AndroidSchedulers.mainThread()
}
