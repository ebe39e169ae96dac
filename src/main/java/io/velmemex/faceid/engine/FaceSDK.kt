/*
 * Wraps a native face library for Android so the app can enroll a user from still images and
 * verify live camera frames against that enrollment. The single shared instance is created through
 * getInstance, which loads the native library and runs the native init once. Enrollment turns each
 * Bitmap into packed BGR bytes and feeds the images through the native pipeline on an IO
 * coroutine, then reports the outcome through a listener. Verification converts each NV21 preview
 * frame to BGR, processes it, and turns the returned float array into a FaceDetectInfo. Verify
 * sessions must be started before they are stopped, and a flag tracks whether one is open.
 */
package io.velmemex.faceid.engine

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Matrix
import android.os.Build
import android.provider.Settings
import android.util.Log
import java.io.ByteArrayOutputStream
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Suppress("JAVA_CLASS_ON_COMPANION")
class FaceSDK(private var context: Context, private var imgPreviewW: Int, private var imgPreviewH: Int) {
    init {
        System.loadLibrary("face-engine")
        Log.d(TAG, "init sdk with preview width =$imgPreviewW height =$imgPreviewH")
    }

    /**
     * resultState holds one entry per input image: the detection state, or the full-face state
     * when a face was found.
     */
    class RegisterResult(var result: Boolean, var resultState: ArrayList<Int?>, var dumpRegisterFolderPath: String)

    /**
     * Every registerUser call runs on this scope, so the listener is called on an IO thread, not
     * the main thread.
     */
    var sdkScope = CoroutineScope(
        Dispatchers.IO
    )

    interface OnRegisterListener {
        fun onResult(result: RegisterResult)
    }

    /**
     * Runs asynchronously and returns at once. The result is true if at least one image reaches a
     * matched or unmatched final state, and the features are saved for each such image.
     */
    fun registerUser(images: ArrayList<Bitmap>, listener: OnRegisterListener) {
        sdkScope.launch {
            setEnrollMode(isEnrolling = true)
            var result = false
            // The enrollment id joins the device model, ANDROID_ID and a random UUID, so each call
            // gets a new id even on the same device.
            val enrolledUUID = String.format(
                "%s_%s_%s",
                Build.MODEL,
                Settings.Secure.getString(
                    context.contentResolver,
                    Settings.Secure.ANDROID_ID
                ),
                UUID.randomUUID().toString()
            )
            startEnrollSession(enrolledUUID)
            clearFaceFeatures()
            val resultState = ArrayList<Int?>()
            for ((index, bitmap) in images.withIndex()) {
                val bgrData = getImageData(bitmap)
                // The same BGR buffer and size go into both the colour and IR slots of the native
                // call.
                val processState = processImageNative(
                    bitmap.width,
                    bitmap.height,
                    bgrData,
                    bitmap.width,
                    bitmap.height,
                    bgrData
                )
                resultState.add(processState?.get(0)?.toInt())
                if (processState?.get(0)?.toInt() != FaceIDOutputState.FACE_FOUND) {
                    Log.d(TAG, "face not found for image at $index with state =${processState?.get(0)}")
                } else {
                    val faceInfo = getFullFaceInfoNative()
                    // Replaces the detection state stored for this index with the state from the
                    // full face info.
                    resultState[index] = faceInfo[0].toInt()
                    when (faceInfo[0].toInt()) {
                        FaceIDOutputState.FINAL_UNMATCHED, 2 -> {
                            result = true
                            saveFaceFeatures()
                        }
                        FaceIDOutputState.FINAL_MATCHED -> {
                            result = true
                            saveFaceFeatures()
                        }
                    }
                }
            }
            val dumpFolder = stopEnrollSession()
            listener.onResult(RegisterResult(result, resultState, dumpFolder))
            // Enroll mode is reset only after the listener returns.
            setEnrollMode(isEnrolling = false)
        }
    }

    /**
     * Set by startVerifySession and cleared by stopVerifySession. It is not guarded by any lock.
     */
    private var verifySessionState: Boolean = false

    fun startVerifySession(verify_metadata: String) {
        startVerifySessionNative(verify_metadata)
        verifySessionState = true
    }

    /**
     * Returns null without a native call when no session is open, so a second stop in a row yields
     * null.
     */
    fun stopVerifySession(): String? {
        if (!verifySessionState) {
            Log.d(TAG, "Must call startVerifySession before")
            return null
        }
        verifySessionState = false
        return stopVerifySessionNative()
    }

    /**
     * Closes any open session first, so the dump also includes the session in progress.
     */
    fun dumpAllVerifySession(): ArrayList<String> {
        if (verifySessionState) {
            stopVerifySession()
        }
        return dumpAllVerifySessionNative()
    }

    fun verifyUser(bgrData: ByteArray): Pair<FaceDetectInfo?, Bitmap?> {
        // Stored in a field, so each call overwrites the previous frame's buffer.
        byteArrayColorCameraBGR = convertNV21ToBGR(bgrData)
        // The preview height is passed in the width slot and the width in the height slot.
        var processState =
            processImageNative(
                imgPreviewH,
                imgPreviewW,
                byteArrayColorCameraBGR,
                imgPreviewH,
                imgPreviewW,
                byteArrayColorCameraBGR
            )
        if (processState != null) {
            Log.d(TAG, "processImageNative state = ${processState[0]}")
            val faceDetectInfo = FaceDetectInfo()
            if (processState[0].toInt() == FaceIDOutputState.FACE_FOUND) {
                // The full face info replaces the detection result for the box and state below
                processState = getFullFaceInfoNative()
                faceDetectInfo.yaw = processState[5]
                faceDetectInfo.pitch = processState[6]
                // Rounds the score to two decimals. String.format uses the default locale, which
                // may give "0,88" for 0.8765, so the comma is replaced to give "0.88" before
                // parsing.
                faceDetectInfo.matchingScore = String.format("%.2f", processState[7]).replace(",", ".").toFloat()
            }
            faceDetectInfo.state = processState[0].toInt()
            // Box indices are 1 left, 2 top, 3 bottom, 4 right. For example, with top 100 and
            // bottom 300 the height is 200.
            faceDetectInfo.left = processState[1]
            faceDetectInfo.top = processState[2]
            faceDetectInfo.bottom = processState[3]
            faceDetectInfo.right = processState[4]
            faceDetectInfo.height = faceDetectInfo.bottom - faceDetectInfo.top
            faceDetectInfo.width = faceDetectInfo.right - faceDetectInfo.left

            // A snapshot bitmap is decoded from the native file path only for a final match, and
            // it is null otherwise.
            return Pair(faceDetectInfo, if (faceDetectInfo.state == FaceIDOutputState.FINAL_MATCHED) BitmapFactory.decodeFile(getBGRFromNV21FilePath()) else null)
        } else {
            return Pair(null, null)
        }
    }

    /**
     * Assigned at the start of each verifyUser call before it is read.
     */
    private lateinit var byteArrayColorCameraBGR: ByteArray

    private external fun faceVerifyApplicationInit(
        appId: String,
        modelFolderPath: String,
        imgPreviewWidth: Int,
        imgPreviewH: Int,
        dumpMode: Int,
        dumpFolderPath: String
    ): Boolean

    external fun isEnrolled(): Boolean

    private external fun startEnrollSession(enrolledId: String)

    private external fun stopEnrollSession(): String

    private external fun startVerifySessionNative(verify_metadata: String)

    private external fun stopVerifySessionNative(): String

    private external fun dumpAllVerifySessionNative(): ArrayList<String>

    private external fun processImageNative(
        brgWidth: Int,
        bgrHeight: Int,
        brgData: ByteArray,
        irWidth: Int,
        irHeight: Int,
        irData: ByteArray
    ): FloatArray?

    private external fun saveFaceFeatures()

    private external fun convertNV21ToBGR(data: ByteArray): ByteArray

    private external fun getBGRFromNV21FilePath(): String

    private external fun clearFaceFeatures()

    private external fun getFullFaceInfoNative(): FloatArray

    private external fun setEnrollMode(isEnrolling: Boolean)

    /**
     * Produces three bytes per pixel in B, G, R order, so the array has width*height*3 bytes.
     */
    private fun getImageData(bitmap: Bitmap): ByteArray {
        val angle = 0f
        var image = bitmap
        val matrix = Matrix()
        matrix.postRotate(angle)
        // With a zero angle the matrix is identity, so the image keeps its size and orientation.
        image = Bitmap.createBitmap(image, 0, 0, image.width, image.height, matrix, true)
        val size = image.width * image.height
        val pixels = IntArray(size)
        image.getPixels(pixels, 0, image.width, 0, 0, image.width, image.height)
        val bgrPixels = IntArray(size)
        for (i in 0 until size) {
            val pixel = pixels[i]
            val red = Color.red(pixel)
            val green = Color.green(pixel)
            val blue = Color.blue(pixel)
            // Color.rgb rebuilds the pixel with alpha forced to 0xff and the colour channels
            // unchanged.
            bgrPixels[i] = Color.rgb(red, green, blue)
        }
        val byteArrayOutputStream = ByteArrayOutputStream()
        for (i in 0 until size) {
            var data = bgrPixels[i]
            // Writing the low byte first gives blue, then green, then red. For example, 0xFF112233
            // becomes 0x33, 0x22, 0x11.
            byteArrayOutputStream.write(data and 0xff)
            data = data shr 8
            byteArrayOutputStream.write(data and 0xff)
            data = data shr 8
            byteArrayOutputStream.write(data and 0xff)
        }
        return byteArrayOutputStream.toByteArray()
    }

    companion object {
        /**
         * Matches the three bytes per pixel that getImageData writes.
         */
        const val CHANNEL_BGR = 3

        var TAG: String = FaceSDK::class.java.simpleName

        /**
         * The int value is what reaches the native init as dumpMode.
         */
        enum class DUMP_MODE(var value: Int) {
            NONE(0),
            ALL(1),
            SMART(2)
        }

        @Volatile
        private var sdkInstance: FaceSDK? = null
        private val SYNC_OBJ = Object()

        /**
         * Only the first successful creation uses these arguments, and later calls return the
         * existing instance and ignore them.
         */
        fun getInstance(
            context: Context,
            aiModelPath: String,
            imgPreviewW: Int,
            imgPreviewH: Int,
            dumpMode: DUMP_MODE,
            dumpFolderPath: String
        ): FaceSDK {
            // Fast path without locking. The @Volatile field makes a published instance visible to
            // other threads.
            if (sdkInstance != null) return sdkInstance!!
            synchronized(
                SYNC_OBJ
            ) {
                // Checked again under the lock so two racing first calls create only one instance.
                if (sdkInstance == null) {
                    val sdk = FaceSDK(context, imgPreviewW, imgPreviewH)
                    val initState = sdk.faceVerifyApplicationInit(
                        context.packageName, aiModelPath, imgPreviewW, imgPreviewH, dumpMode.value, dumpFolderPath
                    )
                    Log.d(
                        TAG,
                        "init sdk for appId =${context.packageName} " +
                            "with aiModelPath = $aiModelPath ${if (initState) "Successfully" else "Failure"}"
                    )
                    // The instance is stored whether or not init succeeded, and initState only
                    // reaches the log.
                    sdkInstance = sdk
                }
            }
            return sdkInstance!!
        }
    }
}
