/*
 * Loads the user profile and timekeeping zones through the repository, caches them, and downloads
 * the registered face image and a zipped AI model into the app files directory, reporting each
 * outcome to the navigator. getInfoUser is the entry point: it compares cached info with the
 * fetched profile to decide what to download again, whether to show the rules, and whether to
 * refetch zones. Rx work runs on the io scheduler and results arrive on the main thread, with
 * every subscription kept in compositeDisposable. Several paths use navigator!!, so a navigator
 * must be attached before these calls.
 */
package com.quabera.timekeeping.ui.info

import android.content.Context
import com.androidnetworking.error.ANError
import com.quabera.timekeeping.data.repository.Repository
import com.quabera.timekeeping.ui.base.BaseViewModel
import com.quabera.timekeeping.utils.CommonFile
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File

class InfoViewModel(val repository: Repository, context: Context) : BaseViewModel<InfoNavigator>(repository) {
    /**
     * Base directory for ImageRegister.jpg, faceid_model.zip and the unzipped data folder that
     * getInfoUser checks.
     */
    private val filesPath: String = context.filesDir.toString()

    fun getZoneTimekeeping() {
        navigator?.showLoading()
        compositeDisposable.add(repository.getZoneTimekeeping()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ zone ->
                    navigator?.hideLoading()
                    navigator!!.setData(zone?.data)
                    // Saved after display so getInfoUser can reuse it through
                    // getZoneTimekeepingLocal on a later visit.
                    repository.saveZoneTimekeeping(zone)
                },
                        { throwable: Throwable ->
                            navigator?.hideLoading()
                            navigator?.handleError(throwable as ANError)
                        }))
    }

    fun saveImageFace(url: String?, filePath: String, fileName: String) {
        // A null URL means the profile has no face image, so nothing is downloaded and
        // faceNotRegistered is reported instead.
        if (url == null) {
            navigator?.hideLoading()
            navigator?.hideLoading()
            navigator?.faceNotRegistered()
            return
        }
        // If the repository returns null, nothing is subscribed and no callback fires.
        repository.saveImageFace(url, filePath, fileName)?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({ onSaveImageFaceSuccess() })
                { throwable: Throwable ->
                    navigator?.downloadFailed()
                    navigator?.hideLoading()
                }?.let { compositeDisposable.add(it) }
    }

    private fun onSaveImageFaceSuccess() {
        navigator?.hideLoading()
        navigator?.saveImageSuccess()
    }

    /**
     * Loading is shown only when isAIReady is false; getInfoUser passes the model status it has
     * just cleared, so that path always shows it.
     */
    fun saveModelAI(url: String, filePath: String, fileName: String, isAIReady: Boolean) {
        if (!isAIReady) {
            navigator?.showLoading()
        }
        repository.saveImageFace(url, filePath, fileName,
                object : ProgressDownload {
                    override fun setProgressDownload(total: Long, progress: Long) {
                        navigator?.setProgressDownload(total, progress)
                    }
                })
                ?.subscribeOn(Schedulers.io())
                // The archive is unzipped off the main thread; a failed unzip counts as a failed download.
                ?.doOnComplete { CommonFile.unzip("$filePath$fileName", "$filePath/") }
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({ extractModelAI(filePath, fileName) }
                ) { throwable: Throwable ->
                    navigator?.downloadFailed()
                    navigator?.hideLoading()
                }
                ?.let { compositeDisposable.add(it) }
    }

    private fun extractModelAI(filePath: String, fileName: String) {
        // This is the only place the model status is set true, so a later getInfoUser can skip the
        // download.
        repository.saveStatusModeVelmeMex(true)
        navigator?.saveModelAISuccess()
        navigator?.hideLoading()
    }

    fun getInfoUser() {
        navigator?.showLoading()
        val localInfo = repository.getInfoLocal()
        val localZone = repository.getZoneTimekeepingLocal()
        // If either cache is missing, zones are fetched at once, alongside the profile request.
        if (localInfo == null || localZone == null) {
            getZoneTimekeeping()
        }
        compositeDisposable.add(repository.getInfoUser()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError { throwable: Throwable? -> }
                .subscribe({ response ->
                    val profile = response?.data
                    navigator!!.setProfile(profile)
                    // The image is downloaded again on first run, a user change, a changed
                    // imageLastUpdated, or a missing file; for example, the same user with a new
                    // imageLastUpdated saves the profile, clears enrolled status and downloads
                    // again.
                    if (localInfo == null || localInfo.userId != profile?.userId || localInfo.imageLastUpdated != profile?.imageLastUpdated
                            || !File("$filesPath/ImageRegister.jpg").exists()) {
                        repository.saveInfoLocal(response.data)
                        repository.saveStatusEnrolled(false)
                        saveImageFace(profile?.imageFileUrl, filesPath, "/ImageRegister.jpg")
                    } else {
                        navigator?.saveImageSuccess()
                        navigator?.hideLoading()
                    }
                    // The model is kept only when all four checks hold: cached info exists,
                    // aiModelUpdated is unchanged, the data folder exists and the status flag is
                    // true.
                    if (localInfo != null && localInfo.aiModelUpdated == profile?.aiModelUpdated && File("$filesPath/data").exists() && repository.getStatusModeVelmeMex()) {
                        navigator?.saveModelAISuccess()
                    } else {
                        // The flag is cleared before downloading, so an interrupted download is
                        // not treated as ready later.
                        repository.saveStatusModeVelmeMex(false)
                        repository.saveInfoLocal(response?.data)
                        if (response.data?.aiModelUrl != null) {
                            saveModelAI(response.data?.aiModelUrl!!, filesPath, "/faceid_model.zip", repository.getStatusModeVelmeMex())
                        } else {
                            navigator?.downloadFailed()
                        }
                    }
                    // Acceptance is reset and the rules shown on first run, for a new user, or
                    // when they were never accepted.
                    if (localInfo == null || localInfo.userId != profile?.userId || !repository.getStatusAcceptRules()) {
                        saveStatusAcceptRules(false)
                        navigator?.showRules()
                    }
                    // Only when both caches existed at start: cached zones are shown if the user
                    // and lastUpdated match, otherwise they are refetched.
                    if (localInfo != null && localZone != null) {
                        if (localInfo.userId == profile?.userId && localInfo.lastUpdated == profile?.lastUpdated) {
                            navigator!!.setData(localZone.data)
                        } else {
                            getZoneTimekeeping()
                        }
                    }
                    // Both flags come straight from the profile and may be null.
                    navigator?.setManager(profile?.isZoneManager, profile?.canCheckForEmpl)
                }
                ) { throwable: Throwable ->
                    navigator?.hideLoading()
                    navigator?.handleError(throwable as ANError)
                }
        )
    }

    fun onNavBackClick() {
        navigator!!.goBack()
    }

    fun saveStatusAcceptRules(isAcceptRules: Boolean) {
        repository.saveStatusAcceptRules(isAcceptRules)
    }
}
