/*
 * Runs face enrollment on a screen. A background coroutine creates the face engine, opens a verify
 * session, and then verifies camera frames that verifyUser pushes into a single-slot channel,
 * posting the outcome to two LiveData flags. registerUserStaff has the engine register the
 * captured bitmaps and, if it accepts them, uploads the image through the repository and reports
 * the result to the navigator on the main thread. onCleared stops the loop and cancels the
 * coroutine scope.
 */
package com.quabera.timekeeping.ui.registerface

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import androidx.lifecycle.MutableLiveData
import com.androidnetworking.error.ANError
import com.quabera.timekeeping.R
import com.quabera.timekeeping.data.model.api.FaceModelResponse
import com.quabera.timekeeping.data.repository.Repository
import com.quabera.timekeeping.ui.base.BaseViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.velmemex.faceid.engine.FaceIDOutputState
import io.velmemex.faceid.engine.FaceSDK
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

class RegisterFaceViewModel(
    val repository: Repository,
    @field:SuppressLint("StaticFieldLeak") private val context: Context
) : BaseViewModel<RegisterFaceNavigator?>(repository) {
    /**
     * Assigned only inside the init coroutine, so calling registerUserStaff before engine setup
     * finishes throws UninitializedPropertyAccessException.
     */
    private lateinit var faceSDK: FaceSDK
    private val scope = CoroutineScope(Dispatchers.Default)
    /**
     * CONFLATED keeps only the newest unread frame, so frames that arrive while the loop is busy
     * verifying are dropped rather than queued.
     */
    private val frameChannel = Channel<ByteArray>(Channel.CONFLATED)
    @Volatile
    var flagRegisterSuccessFaceSDK = MutableLiveData(false)
    @Volatile
    var flagCheckingFace = MutableLiveData(false)
    @Volatile
    private var active = true

    init {
        scope.launch {
            faceSDK = FaceSDK.getInstance(
                context,
                context.filesDir.absolutePath.toString(),
                IMG_PREVIEW_WIDTH,
                IMG_PREVIEW_HEIGHT,
                FaceSDK.Companion.DUMP_MODE.NONE,
                context.filesDir.absoluteFile.toString()
            )
            faceSDK.startVerifySession("label_real")
            // Checked after the slow engine setup, so a view model cleared during setup never
            // enters the loop.
            if (!active) return@launch
            while (true) {
                // Suspends until a frame arrives, and cancelling the scope ends this wait.
                val nv21Data = frameChannel.receive()
                val result = faceSDK.verifyUser(nv21Data)
                val regResult = result.first
                val code = regResult?.state
                // Any of these three states counts as a finished check and raises the success
                // flag. Every other state clears the checking flag.
                if (code == FaceIDOutputState.FINAL_MATCHED || code == FaceIDOutputState.FINAL_UNMATCHED || code == 2) {
                    flagRegisterSuccessFaceSDK.postValue(true)
                } else {
                    flagCheckingFace.postValue(false)
                }
                if (!active) break
            }
        }
    }

    val statusModelAI:Boolean
        get() {
            // The value is true only when a "data" entry exists under filesDir and the repository
            // also reports its stored status as true.
            val fileModelAI = File(context.filesDir.toString() + "/data")
            return fileModelAI.exists() && repository.getStatusModeVelmeMex()
        }

    override fun onCleared() {
        super.onCleared()
        /*
        * When the ViewModel instance is cleared, cancel the scope to release all resources.
        * */
        active = false
        scope.cancel()
    }

    fun onNavBackClick() {
        navigator!!.goBack()
    }

    fun registerUserStaff(imgList: ArrayList<Bitmap>, imageUri: String, userIdTyping: String?) {
        // The enrolled status is reset before the engine runs, so a rejected or failed attempt
        // leaves it false.
        repository.saveStatusEnrolled(false)
        scope.launch {
            faceSDK.registerUser(imgList,object :FaceSDK.OnRegisterListener{
                override fun onResult(result: FaceSDK.RegisterResult) {
                    if (result.result) {
                        // The upload starts only after the engine accepts the images. userIdTyping
                        // must be non-null at this point.
                        uploadImageFace(imageUri, userIdTyping!!)
                    }
                    else{
                        // Switches to the main dispatcher before touching the navigator, because
                        // this scope runs on Dispatchers.Default.
                        scope.launch(Dispatchers.Main) {
                            navigator!!.showError(context.getString(R.string.invalid_face_registration_photo),context.getString(R.string.Please_re_register_your_face))
                        }
                    }

                }
            })
        }
    }

    fun verifyUser(nv21Data: ByteArray) {
        // Set at once through postValue, before the frame reaches the loop. The loop clears it on
        // a non-final state.
        flagCheckingFace.postValue(true)
        scope.launch {
            // Send on a conflated channel does not suspend. The launch only moves the hand-off
            // onto the scope.
            frameChannel.send(nv21Data)
        }
    }

    fun uploadImageFace(imageUri: String, userID: String) {
        // The request runs on the IO scheduler, and both callbacks are delivered on the main
        // thread.
        compositeDisposable.add(
            repository.uploadImageFace(imageUri, userID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { resp: FaceModelResponse? ->
                        navigator?.hideLoading()
                        navigator!!.registerSuccess(resp?.data)
                    }
                ) { throwable: Throwable? ->
                    navigator?.hideLoading()
                    // The failure is cast to ANError before it goes to the navigator's error
                    // handling.
                    navigator?.handleError(throwable as ANError)
                }
        )
    }

    companion object {
        val TAG = "RegisterFaceFragment"
        /**
         * These preview dimensions are passed to the engine when it is created.
         */
        const val IMG_PREVIEW_WIDTH = 640
        const val IMG_PREVIEW_HEIGHT = 480
    }
}
