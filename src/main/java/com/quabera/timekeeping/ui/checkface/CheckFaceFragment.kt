/*
 * Runs a face check for a check-in or check-out: it opens a camera, shows its preview in a
 * TextureView and sends YUV frames to the view model for face verification, then submits the
 * check-in once the view model reports success. The camera is opened from onResume or the surface
 * listener, and its callbacks continue through createPreviewSession into a repeating preview
 * request. A one-permit semaphore keeps opening and closing from overlapping, and most camera
 * callbacks run on a background HandlerThread. The view model's LiveData flags decide whether a
 * stored face photo is registered first and when the result is submitted and shown in success or
 * failure dialogs.
 */
package com.quabera.timekeeping.ui.checkface

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CaptureRequest
import android.media.ExifInterface
import android.media.Image
import android.media.ImageReader
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.HandlerThread
import android.util.Log
import android.util.Size
import android.util.SparseIntArray
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.app.ActivityCompat
import androidx.lifecycle.ViewModelProviders

import com.quabera.timekeeping.BR
import com.quabera.timekeeping.R
import com.quabera.timekeeping.ViewModelFactory
import com.quabera.timekeeping.data.api.ApiHelper
import com.quabera.timekeeping.data.api.ApiServiceImpl
import com.quabera.timekeeping.data.local.prefs.AppPreferencesHelper
import com.quabera.timekeeping.data.model.api.CheckInRequest
import com.quabera.timekeeping.data.model.api.CheckInResponse
import com.quabera.timekeeping.data.model.api.InfoUser
import com.quabera.timekeeping.data.model.api.Profile
import com.quabera.timekeeping.ui.base.BaseFragment
import com.quabera.timekeeping.ui.dialogcheckinfailed.DialogCheckInFailed
import com.quabera.timekeeping.ui.dialogcheckinsuccess.DialogCheckInSuccess
import com.quabera.timekeeping.ui.dialogconfirm.DialogConfirm
import com.quabera.timekeeping.ui.dialogconfirm.DialogConfirmCallback
import com.quabera.timekeeping.ui.report.ReportIssueBottomSheetDialogFragment
import com.quabera.timekeeping.utils.HandleImage

import java.io.File
import java.util.Collections
import java.util.Comparator
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit
import kotlin.math.sign

class CheckFaceFragment : BaseFragment<CheckFaceViewModel>(), CheckFaceNavigator {


    private val cameraManager by lazy {
        requireContext()
            .getSystemService(Context.CAMERA_SERVICE)
                as CameraManager
    }
    private var textureView: TextureView? = null
    private var checkInRequest: CheckInRequest? = null
    /**
     * Camera state callbacks; each one returns the semaphore permit that openCameraForSize took
     * before calling openCamera, so a later open or releaseCamera can proceed.
     */
    private val stateCallback = object : CameraDevice.StateCallback() {

        override fun onDisconnected(currentCameraDevice: CameraDevice) {
            cameraLock.release()
            currentCameraDevice.close()
            cameraDevice = null
        }

        // Besides closing the device, an error leaves the screen through onBackPressed.
        override fun onError(currentCameraDevice: CameraDevice, error: Int) {
            cameraLock.release()
            currentCameraDevice.close()
            cameraDevice = null
            onBackPressed()
        }

        // The device is kept in cameraDevice before the session is built, because
        // createPreviewSession and its onConfigured check read it.
        override fun onOpened(currentCameraDevice: CameraDevice) {
            cameraLock.release()
            cameraDevice = currentCameraDevice
            createPreviewSession()
        }

    }
    private lateinit var mCheckFaceViewModel: CheckFaceViewModel
    private var timekeepingType: EnumTimekeeping? = null
    /**
     * Runs for each frame that reaches the ImageReader, which holds at most one image, so the
     * image is closed in finally even when it is not used; a frame left open would block later
     * frames.
     */
    private val onImageAvailableListener = ImageReader.OnImageAvailableListener { reader ->
        var image: Image? = null
        try {
            image = reader.acquireLatestImage()
            // Frames are ignored while flagRegisterUser is null or false, and are sent for
            // verification only once it is true.
            if (getViewModel().flagRegisterUser.value != null) {
                if (getViewModel().flagRegisterUser.value!! && image != null) {
                    // Convert the YUV_420 frame to NV21 before verification
                    val data = imageHandler.convertYUV420toNV21(image)
                    getViewModel().verifyUser(data)
                }
            }
        } finally {
            image?.close()
        }
    }
    /**
     * Passed to setRepeatingRequest for each preview frame.
     */
    private val captureCallback = CaptureCallbackListener()
    /**
     * Used only when the TextureView was not yet available at resume: the camera opens once the
     * surface exists, and size changes are ignored.
     */
    private val surfaceTextureListener: TextureView.SurfaceTextureListener =
        object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
                openCameraForSize(width, height)
            }

            override fun onSurfaceTextureSizeChanged(
                surface: SurfaceTexture,
                width: Int,
                height: Int
            ) {
            }

            // Returning true lets the TextureView release the SurfaceTexture itself.
            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                return true
            }

            override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
        }
    /**
     * Built again on each onResume; its retry button restarts the timer and reopens the camera.
     */
    internal var failedDialog: DialogCheckInFailed? = null
    private var successDialog: DialogCheckInSuccess? = null


    private val imageHandler = HandleImage()
    private var countDownTimer: CountDownTimer? = null
    /**
     * One permit, held from openCamera until a state callback runs, and taken briefly by
     * releaseCamera so it cannot close resources while an open is in progress.
     */
    private val cameraLock = Semaphore(1)

    private var fullName: String? = null
    private var userCode: String? = null
    private var userType: String? = null
    private var errorText: TextView? = null
    private lateinit var imageUri: String
    private lateinit var btnReportIssue: AppCompatImageView

    /**
     * Closes the session, then the device, then the reader, under the camera lock, and sets each
     * field to null, so calling it twice does nothing more; it blocks until any pending open
     * returns the permit.
     */
    internal fun releaseCamera() {
        try {
            cameraLock.acquire()
            // Close all resource
            if (null != captureSession) {
                captureSession!!.close()
                captureSession = null
            }
            if (null != cameraDevice) {
                cameraDevice!!.close()
                cameraDevice = null
            }
            if (null != imageReader) {
                imageReader!!.close()
                imageReader = null
            }
        } catch (e: InterruptedException) {
            // An interrupted wait is rethrown as an unchecked exception, and the finally block
            // still releases the permit.
            throw RuntimeException("Interrupted while trying to lock camera closing.", e)
        } finally {
            cameraLock.release()
        }
    }

    private var captureSession: CameraCaptureSession? = null
    private var cameraDevice: CameraDevice? = null
    private var cameraId: String? = null
    private var previewSize: Size? = null
    private var backgroundThread: HandlerThread? = null
    private var backgroundHandler: Handler? = null
    private var imageReader: ImageReader? = null
    private var requestBuilder: CaptureRequest.Builder? = null
    private var previewRequest: CaptureRequest? = null

    /**
     * The camera is released before the background thread is stopped, so no camera callback is
     * queued on a looper that has quit.
     */
    override fun onPause() {
        // Release the camera resources
        releaseCamera()

        // Stop the background thread
        try {
            // If the thread was never started, for example when the screen is paused within the
            // 700 ms delay, the null check throws a NullPointerException, which the second catch
            // handles.
            backgroundThread!!.quitSafely()
            backgroundThread!!.join()
            backgroundThread = null
            backgroundHandler = null
        } catch (e: InterruptedException) {
            e.printStackTrace()
            backgroundThread = null
            backgroundHandler = null
        } catch (e: NullPointerException) {
            e.printStackTrace()
            backgroundThread = null
            backgroundHandler = null
        }
        // Cancels the timer so it does not fire while the screen is paused.
        if (null != countDownTimer) {
            countDownTimer!!.cancel()
            countDownTimer = null
        }
        super.onPause()
    }

    /**
     * Every resume reopens the camera and starts a new timer, which is why onPause releases both.
     */
    override fun onResume() {
        super.onResume()
        // The camera opened later is cameraIdList[1], so with fewer than two ids only a close
        // dialog is shown and nothing else runs.
        if (cameraManager.cameraIdList.size <= 1) {
            val confirm =
                context?.let { DialogConfirm(it) }
            confirm?.setTitle(getString(R.string.camera_defective))
            confirm?.setDataContent(getString(R.string.camera_not_responding))
            confirm?.setOneButton(true)
            confirm?.setTextAction(null, getString(R.string.close))
            confirm?.setClickListener(object : DialogConfirmCallback {
                override fun clickRight() {
                    onBackPressed()
                }

                override fun clickLeft() {}
            })
            confirm?.show()
            return
        }
        // The failure dialog gets the check-in or check-out type so it can show matching content.
        failedDialog = context?.let { DialogCheckInFailed(it) }
        failedDialog?.setDataContent(timekeepingType)
        failedDialog?.setClickListener(object : CountDownFailedClickListener {
            override fun clickRetry() {
                startTimeCheckFace()
                onStartCamera()
            }

            override fun clickCall() {}
        })
        // An earlier timer is cancelled before it is replaced, so two timers never run at once.
        if (null != countDownTimer) {
            countDownTimer!!.cancel()
            countDownTimer = null
        }
        countDownTimer = StartTimeCheckFaceTimer(this)
        countDownTimer!!.start()
        // Sets a companion-object flag, which every instance of this fragment shares.
        accessGranted = true
        if (textureView!!.isAvailable) { // When the screen is turned off and turned back on, the SurfaceTexture is already

            // available, and "onSurfaceTextureAvailable" will not be called. In this case, we can open
            // a camera and start preview from here (otherwise, we wait until the surface is ready in
            // the SurfaceTextureListener).
            openCameraForSize(textureView!!.width, textureView!!.height)
        } else {
            textureView!!.surfaceTextureListener = surfaceTextureListener
        }
    }

    /**
     * Restarts the countdown with a new StartTimeCheckFaceTimer, the same steps onResume uses.
     */
    private fun startTimeCheckFace() {
        countDownTimer?.cancel()
        countDownTimer = StartTimeCheckFaceTimer(this)
        countDownTimer!!.start()
    }

    /**
     * Repeats the open step of onResume: opens now if the surface exists, otherwise waits for the
     * listener.
     */
    private fun onStartCamera() {
        accessGranted = true
        if (textureView!!.isAvailable) {
            openCameraForSize(textureView!!.width, textureView!!.height)
        } else {
            textureView!!.surfaceTextureListener = surfaceTextureListener
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The path is handed to submitCheckinEncrypt when the check succeeds.
        imageUri = "${activity?.filesDir}/ImageCheckIn.jpg"
        arguments?.let {
            fullName = it.getString("fullName")
            userCode = it.getString("userCode")
            userType = it.getString("userType")
            // Android 13 and later use the type-safe getParcelable overload; older releases use
            // the untyped one.
            checkInRequest = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable("CHECK_IN_MODEL", CheckInRequest::class.java)
            } else {
                it.getParcelable("CHECK_IN_MODEL")
            }
            getViewModel().setUserID(checkInRequest)

        }
        textureView = mRootView.findViewById(R.id.texture)
        errorText = mRootView.findViewById(R.id.txtError)
        btnReportIssue = mRootView.findViewById(R.id.img_report_issue)
        btnReportIssue.visibility = View.VISIBLE
        btnReportIssue.setOnClickListener {
            onReportIssueClicked(it)
        }
        // Same two-camera requirement as onResume; when it fails, no observers are set and no
        // background thread starts.
        if (cameraManager.cameraIdList.size <= 1) {
            return
        }

        // userType comes from newInstance: "self" for a Profile and "staff" for an InfoUser. Self
        // check-ins register the stored face when flagRegisterUser turns false; staff check-ins
        // register when flagInitFaceSDK turns true.
        if (userType == "self") {
            checkInRequest?.fromManager = false
            getViewModel().flagRegisterUser.observe(viewLifecycleOwner, { flag ->
                if (flag != null && !flag) {
                    registerFaceFromFile()
                }
            })
        } else {
            checkInRequest?.fromManager = true
            getViewModel().flagInitFaceSDK.observe(viewLifecycleOwner, {
                it?.let { flag ->
                    if (flag) {
                        registerStaffFaceFromFile()
                    }
                }
            })
        }
        // On success the timer stops and the camera is released before submission, so no more
        // frames reach verifyUser.
        getViewModel().flagRegisterSuccess.observe(viewLifecycleOwner, { flag ->
            if (flag == true) {
                countDownTimer!!.cancel()
                releaseCamera()
                getViewModel().submitCheckinEncrypt(
                    checkInRequest,
                    imageUri
                )
            }
        })
        // Messages from the view model are shown in the error text view.
        getViewModel().message.observe(viewLifecycleOwner, {
            errorText?.text = it
        })

        // The background thread starts 700 ms after the view is created, unless the screen was
        // left by then (onPause has already run and would not stop it). Until then
        // backgroundHandler is null, and the camera APIs given a null handler deliver callbacks on
        // the calling thread's looper.
        Handler().postDelayed({ if (isResumed) startBackgroundThread() }, 700)
    }

    /**
     * Left button: staff users leave the screen, self users only release the camera and stay. The
     * right button always goes back.
     */
    override fun submitSuccess(checkinRes: CheckInResponse?, imageTimekeeping: String) {
        val data = checkinRes?.data
        successDialog = context?.let { DialogCheckInSuccess(it) }
        successDialog?.setDataContent(
            imageTimekeeping,
            fullName,
            userCode,
            data?.eventAt,
            timekeepingType
        )
        successDialog?.setClickListener(object : SuccessClickListener {
            override fun clickLeft() {
                if (userType == "staff") {
                    onBackPressed()
                    return
                }
                releaseCamera()
            }

            override fun clickRight() {
                onBackPressed()
            }

        })
        successDialog?.show()
    }

    /**
     * Pauses the check by stopping the timer and closing the camera, then opens the report sheet
     * with the user id and coordinate from the check-in request.
     */
    private fun onReportIssueClicked(view: View) {
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
        }
        releaseCamera()
        val reportIssueDialog =
            ReportIssueBottomSheetDialogFragment()
        val args = Bundle()
        args.putString("userId", checkInRequest?.userId)
        args.putString("CURRENT_LOCATION", checkInRequest?.coordinate)
        reportIssueDialog.arguments = args
        // startTimeToAcquireLock calls start on the same CountDownTimer object, which runs its
        // countdown again from the full duration.
        reportIssueDialog.callbackRegister = object : ReportCallbackRegister {
            override fun startTimeToAcquireLock() {
                countDownTimer?.start()
            }

            override fun startCapturePicture() {
            }
        }
        reportIssueDialog.show(
            childFragmentManager,
            ReportIssueBottomSheetDialogFragment::class.simpleName
        )
    }

    /**
     * Sets up member variables related to camera.
     *
     * @param width  The width of available size for camera preview
     * @param height The height of available size for camera preview
     */
    private fun setUpCameraOutputs(width: Int, height: Int) {
        try {
            // Always the second camera id; if the list is shorter, the out-of-bounds exception is
            // caught below and cameraId and previewSize stay unset.
            val cameraId = cameraManager.cameraIdList[1]
            val characteristics =
                cameraManager.getCameraCharacteristics(cameraId)
            val map = characteristics.get(
                CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP
            )
            // Picks the output size wider than the view by the smallest margin, capped below 1000
            // px. With a view width of 1080 and sizes 1280, 1440 and 1920 wide, the margins are
            // 200, 360 and 840, so 1280 wins. A size equal in width to the view does not qualify.
            var bestMinimumWidth = 1000
            var bestWidth = -1
            val allOption =
                map!!.getOutputSizes(SurfaceTexture::class.java).toList()
            for (i in allOption.indices) {
                if (allOption[i].width > width && allOption[i].width - width < bestMinimumWidth) {
                    bestMinimumWidth = allOption[i].width - width
                    bestWidth = i
                }
            }
            val largest = if (bestWidth >= 0) {
                allOption[bestWidth]
            } else {// fall back to the largest size by area if no option is wider than the view
                Collections.max(
                    allOption,
                    CompareSizesByArea()
                )
            }

            // The reader size comes from view-model constants, not from previewSize, so
            // verification frames keep a fixed size. Its listener uses backgroundHandler, which is
            // still null during the first 700 ms.
            imageReader =
                ImageReader.newInstance(CheckFaceViewModel.IMG_PREVIEW_WIDTH, CheckFaceViewModel.IMG_PREVIEW_HEIGHT, ImageFormat.YUV_420_888, 1)
            imageReader!!.setOnImageAvailableListener(onImageAvailableListener, backgroundHandler)
            previewSize = largest
            this.cameraId = cameraId
        } catch (e: CameraAccessException) {
            e.printStackTrace()
        } catch (e: ArrayIndexOutOfBoundsException) {
            e.printStackTrace()
        }
    }

    /**
     * Builds a new factory on each call, but ViewModelProviders returns the instance already
     * stored for this fragment, so the factory is only used the first time. The result is also
     * kept in mCheckFaceViewModel.
     */
    override fun getViewModel(): CheckFaceViewModel {
        mCheckFaceViewModel = ViewModelProviders.of(
            this,
            ViewModelFactory(ApiHelper(ApiServiceImpl(), AppPreferencesHelper()), context)
        ).get(
            CheckFaceViewModel::class.java
        )
        return mCheckFaceViewModel
    }


    /**
     * Maps display rotation to degrees; only the ROTATION_180 entry, 270, is read, for
     * JPEG_ORIENTATION.
     */
    private val orientations = SparseIntArray()

    init {
        orientations.append(Surface.ROTATION_0, 90)
        orientations.append(Surface.ROTATION_90, 0)
        orientations.append(Surface.ROTATION_180, 270)
        orientations.append(Surface.ROTATION_270, 180)
    }

    /**
     * Gives camera callbacks their own looper; onPause quits and joins this thread.
     */
    private fun startBackgroundThread() {
        backgroundThread = HandlerThread("CameraBackground")
        backgroundThread!!.start()
        backgroundHandler = Handler(backgroundThread!!.looper)
    }

    /**
     * Configures outputs, applies the preview transform, then opens the camera under the lock. The
     * open finishes in stateCallback.
     */
    private fun openCameraForSize(width: Int, height: Int) {
        setUpCameraOutputs(width, height)
        if (textureView != null && previewSize != null) {
            val rotation: Int = requireActivity().windowManager.defaultDisplay.rotation
            val matrix = Matrix()
            val viewRect = RectF(0f, 0f, width.toFloat(), height.toFloat())
            // The preview's width and height are swapped in the buffer rect.
            val bufferRect = RectF(0f, 0f, previewSize!!.height.toFloat(), previewSize!!.width.toFloat())
            val centerX = viewRect.centerX()
            val centerY = viewRect.centerY()
            // Stretch the preview vertically relative to a 9:16 frame
            val scaleY =
                (previewSize!!.height.toDouble() / (previewSize!!.width * 9 / 16)).toFloat()
            // Worked example: a 1440x1080 preview gives 1440*9/16 = 810 in integer arithmetic, so
            // scaleY = 1080/810 ≈ 1.33; a 1280x720 preview gives 720/720 = 1.0.
            matrix.postScale(1.0F, scaleY, centerX, centerY)
            // In landscape, setRectToRect replaces the whole matrix, so the result is only the
            // rect mapping plus the rotation: ROTATION_90 (1) turns it by -90 degrees and
            // ROTATION_270 (3) by +90 degrees.
            if (Surface.ROTATION_90 == rotation || Surface.ROTATION_270 == rotation) {
                bufferRect.offset((centerX - bufferRect.centerX()), (centerY - bufferRect.centerY()))
                matrix.setRectToRect(viewRect, bufferRect, Matrix.ScaleToFit.FILL)
                matrix.postRotate(
                    (90 * (rotation - 2)).toFloat(),
                    centerX, centerY
                )
            }
            textureView!!.setTransform(matrix)
        }
        try {
            // Waits up to 2.5 s for a previous open or close to finish; a timeout is rethrown as
            // an unchecked exception.
            if (!cameraLock.tryAcquire(2500, TimeUnit.MILLISECONDS)) {
                throw RuntimeException("Time out waiting to lock camera opening.")
            }
            if (ActivityCompat.checkSelfPermission(
                    requireContext(), Manifest.permission.CAMERA
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                // No state callback will fire, so the permit is given back here.
                cameraLock.release()
                return
            }
            // cameraId is null when setUpCameraOutputs failed; that NullPointerException is caught
            // below and the permit is returned.
            cameraManager.openCamera(cameraId!!, stateCallback, backgroundHandler)
        } catch (e: CameraAccessException) {
            cameraLock.release()
            e.printStackTrace()
        } catch (e: InterruptedException) {
            throw RuntimeException("Interrupted while trying to lock camera opening.", e)
        } catch (e: NullPointerException) {
            cameraLock.release()
        }
    }

    /**
     * Called from onOpened. Builds one preview request that targets both the ImageReader surface
     * (for verification) and the TextureView surface (for display), then opens a session with the
     * same two outputs.
     */
    private fun createPreviewSession() {
        try {
            val texture = textureView!!.surfaceTexture!!
            // The TextureView buffer is sized to the chosen previewSize, which the transform in
            // openCameraForSize was computed for.
            texture.setDefaultBufferSize(
                previewSize!!.width,
                previewSize!!.height
            ) // Set the preview size
            Log.e(
                TAG,
                "mPreviewSize.getWidth(): " + previewSize!!.width + ", mPreviewSize.getHeight(): " + previewSize!!.height
            )
            val surface = Surface(texture)
            val previewImageSurface = imageReader!!.surface
            requestBuilder = cameraDevice!!.createCaptureRequest(
                CameraDevice.TEMPLATE_PREVIEW
            )
            // Every target of a request must be among the surfaces passed to createCaptureSession
            // below.
            requestBuilder!!.addTarget(previewImageSurface)
            requestBuilder!!.addTarget(surface) // For show camera to TextureView
            // Set parameters
            // CONTROL_MODE : set AUTO means auto focus, auto exposure, auto white balance
            requestBuilder!!.set(
                CaptureRequest.CONTROL_MODE,
                CaptureRequest.CONTROL_MODE_AUTO
            )
            // set JPEG (image) orientation
            requestBuilder!!.set(
                CaptureRequest.JPEG_ORIENTATION,
                orientations[Surface.ROTATION_180]
            )
            // The null handler means the session callbacks are delivered on the looper of the
            // thread that calls this method.
            cameraDevice!!.createCaptureSession(
                listOf(previewImageSurface, surface),
                object : CameraCaptureSession.StateCallback() {

                    // Sets continuous autofocus and starts the repeating preview. The cameraDevice
                    // check skips this if the camera was released while the session was still
                    // being configured.
                    override fun onConfigured(currentCameraCaptureSession: CameraCaptureSession) {
                        Log.e(TAG, "onConfigured")
                        // The camera is already closed
                        if (null == cameraDevice) {
                            return
                        }
                        captureSession = currentCameraCaptureSession
                        try {
                            requestBuilder!!.set(
                                CaptureRequest.CONTROL_AF_MODE,
                                CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO
                            )
                            previewRequest = requestBuilder!!.build()
                            captureSession!!.setRepeatingRequest(
                                previewRequest!!,
                                captureCallback, backgroundHandler
                            )
                        } catch (e: CameraAccessException) {
                            e.printStackTrace()
                        }
                    }

                    // Only a toast is shown; the device stays open until releaseCamera runs.
                    override fun onConfigureFailed(cameraCaptureSession: CameraCaptureSession) {
                        Toast.makeText(activity, "Failed", Toast.LENGTH_SHORT).show()
                    }
                }, null
            )
        } catch (e: CameraAccessException) {
            e.printStackTrace()
        }
    }

    /**
     * Compares by pixel area using Long products so large sizes cannot overflow Int. For example,
     * 1920x1080 (2073600) against 1280x720 (921600) gives 1.
     */
    class CompareSizesByArea : Comparator<Size> {
        override fun compare(lhs: Size, rhs: Size): Int {
            return (lhs.width.toLong() * lhs.height - rhs.width.toLong() * rhs.height).sign
        }
    }

    /**
     * Loads the self-registration photo from app storage and passes it to registerUser. A missing
     * file gives an empty list; a file that cannot be decoded makes decodeFile return null, which
     * fails the non-null assignment, so the error dialog is shown.
     */
    private fun registerFaceFromFile() {

        runCatching {
            val fileRegister = File("${requireContext().filesDir}/ImageRegister.jpg")
            val listBitmap: ArrayList<Bitmap> = arrayListOf()
            if (fileRegister.isFile) {
                val bitmapRegister: Bitmap = BitmapFactory.decodeFile(
                    fileRegister.absolutePath
                )
                listBitmap.add(bitmapRegister)
            }
            getViewModel().registerUser(listBitmap)
        }.onFailure {
            showError(
                requireContext().getString(R.string.invalid_face_registration_photo),
                requireContext().getString(R.string.Please_re_register_your_face)
            )
        }

    }

    /**
     * Like registerFaceFromFile, but reads the staff photo and rotates it upright from its EXIF
     * orientation before calling registerUserStaff.
     */
    private fun registerStaffFaceFromFile() {

        runCatching {
            val fileRegister = File("${requireContext().filesDir}/ImageRegisterStaff.jpg")
            val listBitmap: ArrayList<Bitmap> = arrayListOf()
            if (fileRegister.isFile) {
                //rotate image
                val exif = ExifInterface(fileRegister.absolutePath)
                val orientation: Int = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL
                )
                // Any other EXIF value, including a missing tag, means no rotation.
                val rotate: Float = when (orientation) {
                    ExifInterface.ORIENTATION_ROTATE_90 -> 90f
                    ExifInterface.ORIENTATION_ROTATE_180 -> 180f
                    ExifInterface.ORIENTATION_ROTATE_270 -> 270f
                    else -> 0f
                }
                val source: Bitmap = BitmapFactory.decodeFile(fileRegister.absolutePath)
                val matrix = Matrix()
                matrix.postRotate(rotate)
                // Builds a rotated, filtered copy. A 4000x3000 source tagged ROTATE_90 becomes
                // 3000x4000.
                val bitmapRegister = Bitmap.createBitmap(
                    source,
                    0, 0,
                    source.width, source.height,
                    matrix, true
                )
                listBitmap.add(bitmapRegister)
            }

            getViewModel().registerUserStaff(listBitmap)

        }.onFailure {
            showError(
                requireContext().getString(R.string.invalid_face_registration_photo),
                requireContext().getString(R.string.Please_re_register_your_face)
            )
        }
    }

    override fun getBindingVariable(): Int {
        return BR.viewModel
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_check_face
    }

    override fun getTitle(): String {
        return ""
    }

    /**
     * Reports this fragment, by TAG, as detached to the base activity.
     */
    override fun goBack() {
        getBaseActivity()?.onFragmentDetached(TAG)
    }

    /**
     * Reads the check type from arguments; it stays null when there are no arguments.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // mCheckFaceViewModel is lateinit, so a getViewModel call must have set it before this
        // line runs; super.onCreate runs first.
        mCheckFaceViewModel.setNavigator(this)
        if (arguments != null) {
            // Any value other than CHECK_IN's string means CHECK_OUT. A null enum passed to
            // newInstance is stored as the string "null", so it also becomes CHECK_OUT.
            timekeepingType =
                if (requireArguments().getString("TYPE_TIMEKEEPING") == EnumTimekeeping.CHECK_IN.toString()) {
                    EnumTimekeeping.CHECK_IN
                } else {
                    EnumTimekeeping.CHECK_OUT
                }
        }
    }

    /**
     * A null type shows the checkout title.
     */
    override fun setTitle() {
        val title =
            if (timekeepingType == EnumTimekeeping.CHECK_IN) getString(R.string.checkin) else getString(
                R.string.checkout
            )
        setTitle(title)
    }


    /**
     * One-button dialog whose close button leaves the screen. Used when a registration photo
     * cannot be processed.
     */
    override fun showError(title: String, content: String) {
        val confirm = context?.let { DialogConfirm(it) }
        confirm?.setTitle(title)
        confirm?.setDataContent(content)
        confirm?.setOneButton(true)
        confirm?.setTextAction(null, requireContext().getString(R.string.close))
        confirm?.setClickListener(object : DialogConfirmCallback {
            override fun clickRight() {
                // Back to the previous Fragment
                onBackPressed()
            }
        })
        confirm?.show()
    }


    /**
     * TAG names this fragment to the activity; accessGranted is shared by all instances.
     */
    companion object {
        val TAG = "CheckFaceFragment"
        var accessGranted = true

        /**
         * InfoUser overload: marks the check as "staff", which selects the staff registration path
         * and makes the success dialog's left button go back.
         */
        @JvmStatic
        fun newInstance(
            enumTimekeeping: EnumTimekeeping?,
            profile: InfoUser?,
            checkInRequest: CheckInRequest
        ): CheckFaceFragment {
            val args = Bundle()
            val fragment = CheckFaceFragment()
            args.putString("TYPE_TIMEKEEPING", enumTimekeeping.toString())
            args.putString("fullName", profile?.fullName)
            args.putString("userCode", profile?.userCode)
            args.putString("userType", "staff")
            args.putParcelable("CHECK_IN_MODEL", checkInRequest)
            fragment.arguments = args
            return fragment
        }

        /**
         * Profile overload: marks the check as "self", which selects the self registration path
         * and makes the success dialog's left button only release the camera.
         */
        @JvmStatic
        fun newInstance(
            enumTimekeeping: EnumTimekeeping?,
            profile: Profile,
            checkInRequest: CheckInRequest
        ): CheckFaceFragment {
            val args = Bundle()
            val fragment = CheckFaceFragment()
            args.putString("TYPE_TIMEKEEPING", enumTimekeeping.toString())
            args.putString("fullName", profile.fullName)
            args.putString("userCode", profile.userCode)
            args.putString("userType", "self")
            args.putParcelable("CHECK_IN_MODEL", checkInRequest)
            fragment.arguments = args
            return fragment
        }
    }

}
