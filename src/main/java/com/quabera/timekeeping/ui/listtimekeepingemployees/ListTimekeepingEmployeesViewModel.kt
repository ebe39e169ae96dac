package com.quabera.timekeeping.ui.listtimekeepingemployees

import android.content.Context
import com.androidnetworking.error.ANError
import com.quabera.timekeeping.R
import com.quabera.timekeeping.data.model.api.InfoUser
import com.quabera.timekeeping.data.repository.Repository
import com.quabera.timekeeping.ui.base.BaseViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File

/**
 * Drives the timekeeping employee list screen: each request runs on the io scheduler, reports back
 * on the main thread through the navigator, and is added to compositeDisposable from the base
 * class.
 */
class ListTimekeepingEmployeesViewModel(private val repository: Repository, val context: Context) :
    BaseViewModel<ListTimekeepingEmployeesNavigator>(repository) {

    /**
     * The app's internal files directory, used both as the folder the face image is saved to and
     * as the base for the data folder check in getStatusModelAI.
     */
    private val filesDirPath: String = context.filesDir.toString()

    fun saveImageFace(url: String?, filePath: String, fileName: String, infoUser: InfoUser?) {
        // A null URL means the employee has no registered face image, so loading ends and an error
        // is shown without any download.
        if (url == null){
            navigator?.hideLoading()
            navigator?.showError(context.getString(R.string.face_registration), context.getString(R.string.not_registered_face))
        } else {
            // The save call's result is nullable, so only a non-null Completable is subscribed and
            // tracked.
            repository.saveImageFace(url, filePath, fileName)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.let { completable ->
                    compositeDisposable.add(
                        completable.subscribe(
                            {
                                navigator?.hideLoading()
                                // The popup opens only after the image is saved, and it shows the
                                // InfoUser handed over by getDetailTimekeepingEmployee.
                                navigator!!.showPopupTimekeepingStaff(infoUser)
                            },{ throwable ->
                                navigator?.hideLoading()
                                // Any failure while saving is reported as an invalid registration
                                // photo, and the user is asked to register their face again.
                                navigator?.showError(context.getString(R.string.invalid_face_registration_photo), context.getString(R.string.Please_re_register_your_face))
                            }
                        )
                    )
                }
        }
    }

    fun getDetailTimekeepingEmployee(userID: String){
        navigator?.showLoading()
        compositeDisposable.add(
            repository.getInfoStaff(userID, true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { infoUserResponse ->
                        val urlFace = infoUserResponse?.data?.faceModel?.imageFileUrl
                        // Loading is not hidden on this path; saveImageFace hides it when it
                        // reports the outcome.
                        saveImageFace(urlFace, filesDirPath,"/ImageRegisterStaff.jpg", infoUserResponse.data)
                    },
                    { throwable ->
                        navigator?.hideLoading()
                        // Expects every failure from the repository to be an ANError.
                        navigator?.handleError(throwable as ANError)
                    }
                )
        )
    }

    fun getListTimekeepingEmployee(key: String) {
        navigator?.showLoading()
        compositeDisposable.add(
            repository.getListTimekeepingEmployee(key)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { employeesResponse ->
                        navigator?.hideLoading()
                        navigator!!.setData(employeesResponse?.data)
                    },
                    { throwable ->
                        navigator?.hideLoading()
                        navigator?.handleError(throwable as ANError)
                    }
                )
        )
    }

    fun onNavBackClick() {
        navigator!!.goBack()
    }

    /**
     * True only when the data folder exists and the repository flag is set; because of &&
     * short-circuiting, the repository is not asked when the folder is missing.
     */
    fun getStatusModelAI() = File("$filesDirPath/data").exists() && repository.getStatusModeVelmeMex()

}
