/*
 * Drives a face check-in screen: one background coroutine creates the face SDK, decides whether
 * the user is enrolled, then verifies camera frames one at a time and turns each verification
 * state into a message posted to LiveData. verifyUser feeds that loop through a conflated channel,
 * throttled and gated on enrollment; a final match saves the frame's bitmap once and sets
 * flagRegisterSuccess. submitCheckin and submitCheckinEncrypt start a separate image upload tagged
 * with a fresh id before posting the check-in. When verification stops, the session's images are
 * collected, and their folder is removed once deleteFile has been called once per image, as both
 * upload handlers do.
 */
package com.quabera.timekeeping.ui.checkface

import android.content.Context
import android.graphics.Bitmap
import android.util.Base64
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.androidnetworking.error.ANError
import com.google.gson.Gson
import com.quabera.timekeeping.R
import com.quabera.timekeeping.data.model.api.CheckInRequest
import com.quabera.timekeeping.data.repository.Repository
import com.quabera.timekeeping.ui.base.BaseViewModel
import com.quabera.timekeeping.ui.report.ReportIssueRepo
import com.quabera.timekeeping.utils.HandleImage
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.velmemex.faceid.engine.FaceIDOutputState
import io.velmemex.faceid.engine.FaceSDK
import java.io.File
import java.util.UUID
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

class CheckFaceViewModel(
    private val repository: Repository,
    private val context: Context
) : BaseViewModel<CheckFaceNavigator>(repository) {

    /**
     * Assigned only inside the init coroutine, so any method that reaches it before SDK creation
     * finishes throws UninitializedPropertyAccessException.
     */
    private lateinit var faceSDK: FaceSDK

    private val repo by lazy { ReportIssueRepo() }

    /**
     * Number of deleteFile calls so far, compared against imageFiles.size to decide when the
     * session folder goes.
     */
    private var deleteCount = 0

    /**
     * Images of the stopped verify session, filled by stopSession; stays null if no session
     * stopped or no verify folder was found.
     */
    private var imageFiles: ArrayList<File>? = null

    /**
     * Parent folder of the path returned by stopVerifySession; deleteFile removes it as a whole.
     */
    private var sessionDir: File? = null

    private val scope = CoroutineScope(Dispatchers.Default)
    /**
     * CONFLATED keeps only the newest frame: send never suspends and a frame still waiting is
     * replaced, so the verify loop never works through a backlog.
     */
    private val frameChannel = Channel<ByteArray>(Channel.CONFLATED)

    @Volatile
    var flagInitFaceSDK = MutableLiveData(false)

    /**
     * Null until the init coroutine decides; true lets verifyUser forward frames, false means the
     * user must enroll first.
     */
    @Volatile
    var flagRegisterUser = MutableLiveData<Boolean>(null)

    /**
     * Becomes true on the first final match and guards the single save of the check-in image.
     */
    @Volatile
    var flagRegisterSuccess = MutableLiveData(false)

    @Volatile
    var message = MutableLiveData("")

    private var active = true
    /**
     * Starts true because the init coroutine opens a session; the first stopSession clears it, so
     * later calls do nothing.
     */
    private var sessionStarted = true

    private val imageHandler = HandleImage()

    /**
     * Time of the last frame handed to the channel, used by the throttle in verifyUser.
     */
    private var lastVerifyTime = 0L

    /**
     * Stops the SDK session once and gathers its images; runCatching turns any exception into a
     * failed Result, so a failure here does not end the verify loop.
     */
    private fun stopSession(reason: String): Result<Unit> = runCatching {
        if (sessionStarted) {
            sessionStarted = false
            val path = faceSDK.stopVerifySession()
            sessionDir = path?.let { File(it).parentFile }

            // Takes the first child whose path contains "verify" and keeps files whose paths
            // contain "jpg"; a null listFiles result leaves imageFiles unchanged.
            sessionDir
                ?.listFiles()
                ?.firstOrNull { it.absolutePath.contains("verify") }
                ?.let { file ->
                    imageFiles = file.listFiles()?.filter {
                        it.absolutePath.contains("jpg")
                    }?.toCollection(arrayListOf())
                }
        }
    }

    // Deletes the session folder once every collected image has been handled
    internal fun deleteFile() {
        // Deletion fires only when the count equals the list size exactly: with 3 images the third
        // call deletes; with imageFiles null the comparison is false and nothing is deleted.
        deleteCount++
        if (imageFiles?.size == deleteCount) {
            sessionDir?.let {
                deleteRecursively(it)
            }
        }
    }

    /**
     * Runs on Dispatchers.Default, off the main thread, which is why every update uses postValue;
     * frames are verified strictly one at a time inside this single coroutine.
     */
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
            flagInitFaceSDK.postValue(true)

            // Enrolled only when the SDK holds an enrollment and the repository flag is also set;
            // registerUserStaff leaves that flag false, so the next start reports false.
            if (faceSDK.isEnrolled()) {
                if (repository.getStatusEnrolled()) {
                    flagRegisterUser.postValue(true)
                } else {
                    flagRegisterUser.postValue(false)
                }
            } else {
                flagRegisterUser.postValue(false)
            }
            faceSDK.startVerifySession("label_real")
            // receive suspends until verifyUser sends a frame; the loop ends through scope
            // cancellation in onCleared, since active is not rechecked while suspended.
            while (active) {
                val frame = frameChannel.receive()
                val (info, bitmap) = faceSDK.verifyUser(frame)
                Log.d(CheckFaceFragment.TAG, "State = " + info?.state)

                // States not listed here, or a null info, post no message.
                when (info?.state) {
                    // Only the first fake or unmatched result stops the session; the loop keeps
                    // verifying later frames.
                    FaceIDOutputState.FINAL_FAILED_FAKE -> {
                        stopSession("FACE FAKE ANDROID")
                        message.postValue(
                            context.getString(R.string.invalid_face)
                        )
                    }

                    FaceIDOutputState.NEAR_LEFT -> {
                        message.postValue(context.getString(R.string.face_tilted_left))
                    }

                    FaceIDOutputState.NEAR_RIGHT -> {
                        message.postValue(context.getString(R.string.face_tilted_right))
                    }

                    FaceIDOutputState.NEAR_TOP -> {
                        message.postValue(context.getString(R.string.face_tilted_top))
                    }

                    FaceIDOutputState.NEAR_BOTTOM -> {
                        message.postValue(context.getString(R.string.face_tilted_bottom))
                    }

                    FaceIDOutputState.FINAL_MATCHED -> {
                        message.postValue(context.getString(R.string.valid_face))
                        // Saves the frame to one fixed file in filesDir, overwriting any earlier
                        // image, then flags success; this runs only while the applied value is
                        // still false.
                        if (flagRegisterSuccess.value!!.not()) {
                            bitmap?.let {
                                val filePath = "${context.filesDir}/ImageCheckIn.jpg"
                                imageHandler.saveBitmap(it, filePath)
                            }
                            flagRegisterSuccess.postValue(true)
                        }
                    }

                    FaceIDOutputState.NO_FACE_FOUND -> {
                        message.postValue(context.getString(R.string.face_not_found))
                    }

                    FaceIDOutputState.TOO_FAR -> {
                        message.postValue(context.getString(R.string.face_far))
                    }

                    FaceIDOutputState.TOO_CLOSE -> {
                        message.postValue(context.getString(R.string.face_close))
                    }

                    FaceIDOutputState.FACE_NOT_IN_REGION -> {
                        message.postValue(context.getString(R.string.face_not_in_region))
                    }

                    FaceIDOutputState.TOO_BLURRY -> {
                        message.postValue(context.getString(R.string.blurred_face))
                    }

                    FaceIDOutputState.TOO_DARK -> {
                        message.postValue(context.getString(R.string.light_not_good))
                    }

                    FaceIDOutputState.FINAL_UNMATCHED -> {
                        stopSession("MISMATCHED ANDROID")
                        message.postValue(
                            context.getString(R.string.invalid_face)
                        )
                    }
                }
            }
        }
    }

    /**
     * Cancelling scope ends the verify loop along with any pending frame sends and registration
     * coroutines.
     */
    override fun onCleared() {
        super.onCleared()
        active = false
        scope.cancel()
    }

    fun onNavBackClick() {
        navigator!!.goBack()
    }

    /**
     * On success marks the user enrolled in the repository and in flagRegisterUser, which opens
     * verifyUser; on failure shows an error on the main thread.
     */
    fun registerUser(imgList: ArrayList<Bitmap>) {
        scope.launch {
            faceSDK.registerUser(imgList, object : FaceSDK.OnRegisterListener {
                override fun onResult(result: FaceSDK.RegisterResult) {
                    if (result.result) {
                        repository.saveStatusEnrolled(true)
                        flagRegisterUser.postValue(true)
                    } else {
                        scope.launch(Dispatchers.Main) {
                            navigator!!.showError(
                                context.getString(R.string.invalid_face_registration_photo),
                                context.getString(R.string.Please_re_register_your_face)
                            )
                        }
                    }
                }
            })
        }
    }

    /**
     * Same registration as registerUser, but the repository flag is set false first and never set
     * true, so the enrollment holds only until the next init check.
     */
    fun registerUserStaff(imgList: ArrayList<Bitmap>) {
        repository.saveStatusEnrolled(false)

        scope.launch {
            faceSDK.registerUser(imgList, object : FaceSDK.OnRegisterListener {
                override fun onResult(result: FaceSDK.RegisterResult) {
                    if (result.result) {
                        flagRegisterUser.postValue(true)
                    } else {
                        scope.launch(Dispatchers.Main) {
                            navigator!!.showError(
                                context.getString(R.string.invalid_face_registration_photo),
                                context.getString(R.string.Please_re_register_your_face)
                            )
                        }
                    }
                }
            })
        }
    }

    fun setUserID(userID: CheckInRequest?) {
    }

    /**
     * Skipped only when local info exists and disables event image upload; null info still
     * uploads. Both callbacks are empty, so upload results are not reported.
     */
    fun uploadCheckin(imageUri: String, imageFileId: String?, userId: String?) {

        val info = repository.getInfoLocal()
        if (info != null && !info.uploadEventImage)
            return

        val dispose: Disposable = repository
            .uploadImageCheckIn(imageUri, imageFileId, userId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { },
                { }
            )

        compositeDisposable.add(dispose)
    }

    /**
     * The fresh imageFileId is written into the request before both calls, so upload and check-in
     * carry the same id; the two run independently and only the check-in drives loading and
     * navigation.
     */
    fun submitCheckin(checkInRequest: CheckInRequest?, imageUri: String) {
        if (checkInRequest == null) return
        navigator?.showLoading()

        val imageFileId = UUID.randomUUID().toString()
        checkInRequest.imageFileId = imageFileId

        uploadCheckin(imageUri, imageFileId, checkInRequest.userId)

        val dispose: Disposable = repository
            .submitCheckin(checkInRequest)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    navigator?.submitSuccess(it, imageUri)
                    navigator?.hideLoading()
                },
                {
                    navigator?.hideLoading()
                    navigator?.handleError(it as ANError)
                }
            )

        compositeDisposable.add(dispose)
    }

    /**
     * Same flow as submitCheckin, but the request, already holding imageFileId, is sent as Gson
     * JSON encrypted by encryptCheckIn.
     */
    fun submitCheckinEncrypt(checkInRequest: CheckInRequest?, imageUri: String) {
        if (checkInRequest == null) return
        navigator?.showLoading()

        val imageFileId = UUID.randomUUID().toString()
        checkInRequest.imageFileId = imageFileId

        uploadCheckin(imageUri, imageFileId, checkInRequest.userId)

        val convertJsonString = Gson().toJson(checkInRequest)

        val dispose: Disposable = repository
            .submitCheckin(encryptCheckIn(convertJsonString))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    navigator?.submitSuccess(it, imageUri)
                    navigator?.hideLoading()
                },
                {
                    navigator?.hideLoading()
                    navigator?.handleError(it as ANError)
                }
            )

        compositeDisposable.add(dispose)
    }

    /**
     * The key is checkInKey for the current time as UTF-8 bytes; AES accepts only 16, 24 or
     * 32-byte keys, so init throws otherwise. Base64.DEFAULT wraps lines, and the newlines are
     * stripped to give one string.
     */
    fun encryptCheckIn(stringObject: String): String {
        val key = imageHandler
            .checkInKey(System.currentTimeMillis())
            .toByteArray(charset("UTF-8"))
        val secretKey = SecretKeySpec(key, 0, key.size, "AES")
        val cipher = Cipher.getInstance("AES")
        cipher.init(Cipher.ENCRYPT_MODE, secretKey)

        val string = stringObject.toByteArray(charset("UTF-8"))

        val encryption = cipher.doFinal(string)

        return Base64.encodeToString(encryption, Base64.DEFAULT).replace("\n", "")
    }

    /**
     * Forwards a frame only once enrollment is confirmed and at least 300 ms after the last
     * forwarded one: frames at t, t+100 and t+300 send the first and third.
     */
    fun verifyUser(nv21Data: ByteArray) {
        if (flagRegisterUser.value != null && flagRegisterUser.value!!) {
            val now = System.currentTimeMillis()
            if (now >= lastVerifyTime + PROCESSING_LIMIT_TIME_INTERVAL) {
                lastVerifyTime = now
                scope.launch {
                    frameChannel.send(nv21Data)
                }
            }
        }
    }

    companion object {
        const val PROCESSING_LIMIT_TIME_INTERVAL = 300L

        const val IMG_PREVIEW_HEIGHT = 480
        const val IMG_PREVIEW_WIDTH = 640
        const val FACE_MATCHER_THRESHOLD = 0.52

        /**
         * Children go first because File.delete fails on a non-empty directory; failed deletes are
         * ignored.
         */
        fun deleteRecursively(file: File) {
            if (file.isDirectory) {
                file.listFiles()?.forEach { child ->
                    deleteRecursively(child)
                }
            }
            file.delete()
        }
    }
}
