/*
 * Runs a face-registration screen. It opens the camera at index 1 of the camera list through
 * Camera2 and sends preview frames both to a TextureView and to a YUV ImageReader. While the view
 * model's flagCheckingFace is false, each frame is converted to NV21 and handed to
 * onImageAvailableCoroutine. When flagRegisterSuccessFaceSDK turns true, or the user taps the
 * photo button, the camera is closed and frameData is written to imagePath and shown. Next decodes
 * that file, rotates it by its EXIF tag and passes it to registerUserStaff. The camera runs on a
 * HandlerThread started in onViewCreated and stopped in onPause, and cameraOpenCloseLock pairs
 * each open with its close.
 */
package com.quabera.timekeeping.ui.registerface

import android.Manifest
import android.annotation.SuppressLint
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
import android.hardware.camera2.CameraMetadata
import android.hardware.camera2.CaptureRequest
import android.media.ExifInterface
import android.media.ImageReader
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.util.Log
import android.util.Size
import android.util.SparseIntArray
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.app.ActivityCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.quabera.timekeeping.BR
import com.quabera.timekeeping.R
import com.quabera.timekeeping.ViewModelFactory
import com.quabera.timekeeping.data.api.ApiHelper
import com.quabera.timekeeping.data.api.ApiServiceImpl
import com.quabera.timekeeping.data.local.prefs.AppPreferencesHelper
import com.quabera.timekeeping.data.model.api.FaceModel
import com.quabera.timekeeping.data.model.api.ZoneUsersItem
import com.quabera.timekeeping.ui.base.BaseActivity
import com.quabera.timekeeping.ui.base.BaseFragment
import com.quabera.timekeeping.ui.dialogconfirm.DialogConfirm
import com.quabera.timekeeping.ui.dialogconfirm.DialogConfirmCallback
import com.quabera.timekeeping.ui.registersuccess.RegisterSuccessFragment
import com.quabera.timekeeping.utils.HandleImage

import java.io.File
import java.util.Collections
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RegisterFaceFragment : BaseFragment<RegisterFaceViewModel>(), RegisterFaceNavigator {
    private lateinit var registerFaceViewModel: RegisterFaceViewModel
    /**
     * Bytes written to imagePath when a capture is confirmed. This class only reads the field and
     * never assigns it.
     */
    internal var frameData: ByteArray? = null
    private var userId: String? = null
    private var userCode: String? = null
    private var fullName: String? = null
    private var imagePath = activity?.filesDir.toString() + "/ImageRegisterLocal.jpg"
    private val handleImage = HandleImage()
    /**
     * Invoked through the success fragment's callback in registerSuccess. The lambda there reads
     * this field at call time, so a later reassignment still takes effect.
     */
    var callbackRegister: () -> Unit = {}

    // Camera2
    private val cameraManager by lazy { requireContext().getSystemService(Context.CAMERA_SERVICE) as CameraManager }

    /**
     * An empty callback: per-frame capture results of the repeating preview request are ignored.
     */
    private val captureCallback = object : CameraCaptureSession.CaptureCallback() {}

    /**
     * Runs on backgroundHandler's thread, where it is registered in setUpCameraOutputs.
     * acquireLatestImage drops any older queued frame. `use` closes the image, which matters
     * because the reader holds only one image (maxImages 1); an unclosed image would stop further
     * callbacks.
     */
    private val onImageAvailableListener = ImageReader.OnImageAvailableListener { reader: ImageReader ->
        reader.acquireLatestImage().use { image ->
            if (getViewModel().flagCheckingFace.value == false && image != null) {
                // Height and width are read before conversion and passed along with the NV21
                // bytes, so the consumer knows the frame geometry.
                val h =image.height
                val w =image.width
                val data=handleImage.convertYUV420toNV21(image)
                // Moves face checking off the camera thread onto the Default dispatcher, so the
                // next frame is not held up by analysis.
                coroutineScope.launch { onImageAvailableCoroutine(this@RegisterFaceFragment,data,h, w)  }
            }
        }
    }

    /**
     * A [CameraCaptureSession] for camera preview.
     */
    private var captureSession: CameraCaptureSession? = null

    /**
     * A reference to the opened [CameraDevice].
     */
    private var cameraDevice: CameraDevice? = null
    /**
     * Only onSurfaceTextureAvailable does any work. It opens the camera once the view's surface
     * exists, which covers the case where onResume or retryCapture ran before the texture was
     * ready.
     */
    private val textureListener: TextureView.SurfaceTextureListener = object : TextureView.SurfaceTextureListener {
        override fun onSurfaceTextureAvailable(texture: SurfaceTexture, width: Int, height: Int) {
            openCamera(width, height)
        }

        override fun onSurfaceTextureSizeChanged(texture: SurfaceTexture, width: Int, height: Int) {
        }

        // Returning true tells the TextureView that it may release the SurfaceTexture itself.
        override fun onSurfaceTextureDestroyed(texture: SurfaceTexture): Boolean = true

        override fun onSurfaceTextureUpdated(texture: SurfaceTexture) {

        }
    }

    /**
     * Each branch releases the semaphore that openCamera acquired before calling
     * CameraManager.openCamera, so a later open or close does not block.
     */
    private val cameraStateCallback: CameraDevice.StateCallback = object : CameraDevice.StateCallback() {
        override fun onOpened(cameraDevice: CameraDevice) {
            // This method is called when the camera is opened.  We start camera preview here.
            cameraOpenCloseLock.release()
            this@RegisterFaceFragment.cameraDevice = cameraDevice
            // Starts the session only after cameraDevice is stored, because
            // createCameraPreviewSession reads that field.
            createCameraPreviewSession()
        }

        override fun onDisconnected(cameraDevice: CameraDevice) {
            cameraOpenCloseLock.release()
            cameraDevice.close()
            this@RegisterFaceFragment.cameraDevice = null
        }

        override fun onError(cameraDevice: CameraDevice, error: Int) {
            cameraOpenCloseLock.release()
            cameraDevice.close()
            this@RegisterFaceFragment.cameraDevice = null
            // Leaves the screen on a camera error. This throws if the fragment is no longer
            // attached to an activity.
            activity!!.onBackPressedDispatcher.onBackPressed()
        }
    }

    /**
     * A back-ground Thread to run the camera.
     */
    private var backgroundThread: HandlerThread? = null

    /**
     * An [ImageReader] that receives the preview frames.
     */
    private var imageReader: ImageReader? = null

    /**
     * [CaptureRequest.Builder] for the camera preview
     */
    private var previewRequestBuilder: CaptureRequest.Builder? = null

    /**
     * [CaptureRequest] generated by [previewRequestBuilder]
     */
    private var previewRequest: CaptureRequest? = null

    /**
     * A [Handler] for running tasks in the background.
     */
    private var backgroundHandler: Handler? = null
    /**
     * The [android.util.Size] of camera preview.
     */
    private var previewSize: Size? = null
    /**
     * The [TextureView] for camera preview.
     */
    private var textureView: TextureView? = null
    /**
     * ID of the current [CameraDevice].
     */
    private var cameraId: String? = null

    /**
     * A [Semaphore] to prevent the app from exiting before closing the camera.
     */
    private val cameraOpenCloseLock = Semaphore(1)
    private var  circleLayout:RelativeLayout? = null
    private var  confirmImage:ImageView? = null
    private var takePhotoButton:AppCompatImageButton? = null
    private var nextButton:AppCompatButton? = null
    private var reRegisterButton:AppCompatButton? = null
    private var  resultLayout:LinearLayout? = null
    private var userCodeText:TextView? = null
    private var  messageText:TextView? = null
    /**
     * Frame analysis launched here runs on the shared Default thread pool, separate from the
     * camera thread.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Default)

    override fun getBindingVariable(): Int = BR.viewModel
    override fun getLayoutId(): Int = R.layout.fragment_register_face
    /**
     * Each call goes through ViewModelProviders for this fragment, which returns the same stored
     * instance on later calls, and refreshes the field with it.
     */
    override fun getViewModel(): RegisterFaceViewModel {
            registerFaceViewModel = ViewModelProviders.of(this, ViewModelFactory(ApiHelper(ApiServiceImpl(), AppPreferencesHelper()), context)).get(RegisterFaceViewModel::class.java)
            return registerFaceViewModel
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerFaceViewModel.setNavigator(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        userId = arguments?.getString("userId")
        userCode = arguments?.getString("userCode")
        fullName = arguments?.getString("fullName")
        // The path is computed again here, once the fragment is attached and activity's files
        // directory is available.
        imagePath = activity?.filesDir.toString() + "/ImageRegisterLocal.jpg"
        textureView = mRootView.findViewById(R.id.texture)
        circleLayout = mRootView.findViewById(R.id.relativeLayout)
        confirmImage = mRootView.findViewById(R.id.imageConfirm)
        takePhotoButton = mRootView.findViewById(R.id.btnTakePhoto)
        nextButton = mRootView.findViewById(R.id.btnNext)
        reRegisterButton = mRootView.findViewById(R.id.btnReRegister)
        resultLayout = mRootView.findViewById(R.id.linearLayout2)
        userCodeText = mRootView.findViewById(R.id.txtUserCode)
        messageText = mRootView.findViewById(R.id.txtMessage)
        userCodeText!!.text = userCode
        // The background thread starts 700 ms later. If onResume opens the camera before then,
        // backgroundHandler is still null, and Camera2 and ImageReader then deliver callbacks on
        // the calling thread's looper.
        Handler().postDelayed({startBackgroundThread()}, 700L)
        nextButton!!.setOnClickListener { onNextClick(it) }
        reRegisterButton!!.setOnClickListener { onReRegisterClick(it) }
        takePhotoButton!!.setOnClickListener { onTakePhotoClick(it) }
        // Success path driven by the view model. It shows the same confirmed-image UI as
        // onTakePhotoClick but leaves the photo button and result layout as they are.
        getViewModel().flagRegisterSuccessFaceSDK.observe(viewLifecycleOwner, Observer<Boolean> {
            if (it) {
                closeCamera()
                circleLayout!!.setBackgroundResource(R.drawable.bg_circle_success)
                // setImageURI(null) first forces the ImageView to reload, because the URI is the
                // same file on every capture and the same URI would otherwise be skipped.
                handleImage.writeFrame(imagePath,frameData)
                confirmImage!!.visibility= View.VISIBLE
                confirmImage?.setImageURI(null)
                confirmImage!!.setImageURI(Uri.fromFile(File(imagePath)))
                nextButton!!.isEnabled = true
                reRegisterButton!!.isEnabled = true
            }
        })
        // When statusModelAI is false, a one-button dialog is shown whose button only navigates
        // back.
        if(!getViewModel().statusModelAI){
            val dialogConfirm = context?.let { DialogConfirm(it) }
            dialogConfirm?.setTitle(getString(R.string.error_please_again))
            dialogConfirm?.setDataContent(getString(R.string.download_failed_information))
            dialogConfirm?.setTextAction(null,getString(R.string.close))
            dialogConfirm?.setOneButton(true)
            dialogConfirm?.setClickListener(object : DialogConfirmCallback {
                override fun clickRight() {
                    goBack()
                }
            })
            dialogConfirm?.show()
        }
    }

    private fun startBackgroundThread() {
        backgroundThread = HandlerThread("CameraBackground")
        backgroundThread!!.start()
        backgroundHandler = Handler(backgroundThread!!.looper)
    }

    override fun onResume() {
        super.onResume()

        // setUpCameraOutputs reads index 1 of the camera list, so with fewer than two cameras an
        // error dialog is shown and the camera is never opened.
        if(cameraManager.cameraIdList.size<2)
        {
            val dialogConfirm = context?.let { DialogConfirm(it) }
            dialogConfirm?.setTitle("Lỗi máy ảnh")
            dialogConfirm?.setDataContent("Máy ảnh không phản hồi, Vui lòng khởi động lại điện thoại của bạn và thử lại.")
            dialogConfirm?.setOneButton(true)
            dialogConfirm?.setTextAction(null,getString(R.string.close))
            dialogConfirm?.setClickListener(object : DialogConfirmCallback {
                override fun clickRight() {
                    goBack()
                }
            })
            dialogConfirm?.show()
            return
        }
        accessGranted = true
        if (textureView!!.isAvailable) {
            openCamera(textureView!!.width, textureView!!.height)
        } else {
            // The texture is not ready yet, so opening is deferred to
            // textureListener.onSurfaceTextureAvailable.
            textureView!!.surfaceTextureListener = textureListener
        }
    }

    override fun onPause() {
        Log.e(TAG, "onPause")
        // The camera is closed before the thread stops, so no camera callback is posted to a dead
        // looper. quitSafely lets already queued messages finish, and join waits for the thread to
        // end.
        closeCamera()
        try {
            backgroundThread!!.quitSafely()
            backgroundThread!!.join()
            backgroundThread = null
            backgroundHandler = null
        } catch (ex: InterruptedException) {
            ex.printStackTrace()
            backgroundThread = null
            backgroundHandler = null
        } catch (ex: NullPointerException) {
            ex.printStackTrace()
            backgroundThread = null
            backgroundHandler = null
        }
        super.onPause()
    }




    override fun goBack() {
        // Does nothing when no base activity is available. Otherwise it asks the activity to
        // detach this fragment by TAG.
        val baseActivity:BaseActivity<*> = this.getBaseActivity() ?: return
        baseActivity.onFragmentDetached(TAG)
    }

    /**
     * The data argument is not used. fullName and userCode must have been supplied as arguments,
     * or the `!!` throws a NullPointerException.
     */
    override fun registerSuccess(data: List<FaceModel?>?) {
        val baseActivity:BaseActivity<*> = getBaseActivity() ?: return
        val registerSuccessFragment = RegisterSuccessFragment.Companion.newInstance(fullName!!,userCode!!)
        registerSuccessFragment.callbackRegisterSuccess= {callbackRegister()}
        baseActivity.onFragmentAttached(registerSuccessFragment, RegisterSuccessFragment.Companion.TAG)
    }

    /**
     * Hides the loading indicator and offers one button that reopens the camera through
     * retryCapture.
     */
    override fun showError(title: String, content: String) {
        hideLoading()
        val dialogConfirm = context?.let { DialogConfirm(it) }
        dialogConfirm?.setTitle(title)
        dialogConfirm?.setDataContent(content)
        dialogConfirm?.setOneButton(true)
        dialogConfirm?.setTextAction(null,requireContext().getString(R.string.take_photos_again))
        dialogConfirm?.setClickListener(object : DialogConfirmCallback {
            override fun clickRight() {
                retryCapture()
            }
        })
        dialogConfirm?.show()
    }
    override fun getTitle(): String {
        return getString(R.string.face_registration)
    }

    /**
     * onclick
     */
    private fun onNextClick(view: View) {
        // Any exception in the block, such as decodeFile returning null and image.width then
        // throwing, ends in showError instead of propagating.
        runCatching {
                showLoading()
                val imageRegisterFile = File(imagePath)
                val bitmaps: ArrayList<Bitmap> = ArrayList()
                // If no file exists at imagePath, bitmaps stays empty and registerUserStaff is
                // still called with the empty list.
                if (imageRegisterFile.isFile()) {
                    val exif = ExifInterface(imageRegisterFile.absolutePath)
                    val orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
                    var angle = 0f
                    // Only the three plain rotation tags set an angle. For example,
                    // ORIENTATION_ROTATE_90 gives 90°, while flipped, transposed or normal tags
                    // leave 0°, so the bitmap is copied unrotated.
                    when (orientation) {
                        ExifInterface.ORIENTATION_ROTATE_90 -> {
                            angle = 90f
                        }
                        ExifInterface.ORIENTATION_ROTATE_180 -> {
                            angle = 180f
                        }
                        ExifInterface.ORIENTATION_ROTATE_270 -> {
                            angle = 270f
                        }
                    }
                    val image = BitmapFactory.decodeFile(imageRegisterFile.absolutePath)
                    val matrix = Matrix()
                    matrix.postRotate(angle)
                    // A filtered copy of the whole bitmap with the rotation applied. Rotating by
                    // 90° or 270° swaps width and height.
                    val rotatedBitmap = Bitmap.createBitmap(image, 0, 0, image.width, image.height, matrix, true)
                    bitmaps.add(rotatedBitmap)
                }
                getViewModel().registerUserStaff(bitmaps, imagePath, userId)
        }.onFailure {
                showError(requireContext().getString(R.string.invalid_face_registration_photo),requireContext().getString(R.string.Please_re_register_your_face))
        }
    }

    private fun onReRegisterClick(view: View) {
        retryCapture()
    }

    private fun onTakePhotoClick(view: View) {
        // Closing first stops the preview and frame delivery before frameData is written to the
        // file.
        closeCamera()
        circleLayout!!.setBackgroundResource(R.drawable.bg_circle_success)
        handleImage.writeFrame(imagePath,frameData)
        confirmImage!!.visibility= View.VISIBLE
        // Cleared first for the same reason as in the success observer: the URI never changes
        // between captures.
        confirmImage?.setImageURI(null)
        confirmImage!!.setImageURI(Uri.fromFile(File(imagePath)))
        nextButton!!.isEnabled = true
        reRegisterButton!!.isEnabled = true
        takePhotoButton!!.visibility = View.GONE
        resultLayout!!.visibility = View.VISIBLE
        messageText!!.setText(getString(R.string.completed_photography))
    }


    /*Camera*/

    /**
     * Sets up member variables related to camera.
     *
     * @param width  The width of available size for camera preview
     * @param height The height of available size for camera preview
     */
    @SuppressLint("WrongConstant")
    private fun setUpCameraOutputs(width: Int, height: Int) {
        // Index 1 is taken as the camera to use, as the comments below state. The largest
        // YUV_420_888 size serves only as the aspect ratio for choosing the preview size. The
        // reader itself uses the view model's fixed dimensions. On a CameraAccessException,
        // cameraId keeps its previous value. A null configuration map throws at `map!!`.
        try {
            //0 is the back facing camera
            //1 is the front facing camera
            val cameraId = cameraManager.cameraIdList[1]
            val characteristics = cameraManager.getCameraCharacteristics(cameraId)
            val map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
            val largest = Collections.max(listOf(*map!!.getOutputSizes(ImageFormat.YUV_420_888)), CompareSizesByArea())
            imageReader = ImageReader.newInstance(
                RegisterFaceViewModel.IMG_PREVIEW_WIDTH, RegisterFaceViewModel.IMG_PREVIEW_HEIGHT,
                ImageFormat.YUV_420_888, 1
            )
            // The reader is recreated on every open, because closeCamera closes it and sets it to
            // null.
            imageReader!!.setOnImageAvailableListener(onImageAvailableListener, backgroundHandler)
            previewSize = chooseOptimalSize(
                map.getOutputSizes(SurfaceTexture::class.java),
                width, height, largest
            )
            this.cameraId = cameraId
        } catch (e: CameraAccessException) {
            e.printStackTrace()
        }
    }

    /**
     * Opens the camera specified by [cameraId].
     */
    @SuppressLint("MissingPermission")
    private fun openCamera(width: Int, height: Int) {
        // Outputs must be set up first, because the transform below needs previewSize and the open
        // call needs cameraId.
        setUpCameraOutputs(width, height)
        val previewSize = previewSize
        if (null != textureView && previewSize != null) {
            // Scale and rotate the preview to the view when the display is in landscape.
            val rotation = requireActivity().windowManager.defaultDisplay.rotation
            val matrix = Matrix()
            val viewRect = RectF(0f, 0f, width.toFloat(), height.toFloat())
            // Width and height are swapped because the sensor buffer is landscape relative to a
            // portrait view.
            val bufferRect = RectF(0f, 0f, previewSize.height.toFloat(), previewSize.width.toFloat())
            val centerX = viewRect.centerX()
            val centerY = viewRect.centerY()
            // The transform is built only for landscape rotations. Otherwise the identity matrix
            // is applied. Example: a 1920×1080 view with a 1280×720 preview gives a 720×1280
            // buffer rect and scale max(1080/720, 1920/1280) = 1.5. ROTATION_90 (value 1) rotates
            // by 90·(1−2) = −90°, and ROTATION_270 (value 3) by +90°.
            if (Surface.ROTATION_90 == rotation || Surface.ROTATION_270 == rotation) {
                bufferRect.offset(centerX - bufferRect.centerX(), centerY - bufferRect.centerY())
                matrix.setRectToRect(viewRect, bufferRect, Matrix.ScaleToFit.FILL)
                val scale = Math.max(height.toFloat() / previewSize.height, width.toFloat() / previewSize.width)
                matrix.postScale(scale, scale, centerX, centerY)
                matrix.postRotate((90 * (rotation - 2)).toFloat(), centerX, centerY)
            }
            textureView!!.setTransform(matrix)
        }

        // Open the camera.
        try {
            // Waits up to 2.5 s for any close or open in progress to finish. On success the permit
            // is held until cameraStateCallback or a failure path below releases it.
            if (!cameraOpenCloseLock.tryAcquire(2500, TimeUnit.MILLISECONDS)) {
                throw RuntimeException("Time out waiting to lock camera opening.")
            }
            // If camera permission is missing, the permit is released and the method returns
            // without opening the camera or telling the user.
            if (ActivityCompat.checkSelfPermission(
                    requireContext(), Manifest.permission.CAMERA
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                cameraOpenCloseLock.release()
                return
            }
            cameraManager.openCamera(cameraId!!, cameraStateCallback, backgroundHandler)
        } catch (e: CameraAccessException) {
            cameraOpenCloseLock.release()
            e.printStackTrace()
        } catch (e: InterruptedException) {
            throw RuntimeException("Interrupted while trying to lock camera opening.", e)
        }
    }

    /**
     * Closes the current [CameraDevice].
     */
    private fun closeCamera() {
        // acquire blocks until an open in progress reaches its state callback, so the camera is
        // never closed halfway through opening. The session, device and reader are closed in that
        // order, and the permit is always released in finally.
        try {
            cameraOpenCloseLock.acquire()
            if (captureSession != null) {
                captureSession!!.close()
                captureSession = null
            }
            if (cameraDevice != null) {
                cameraDevice!!.close()
                cameraDevice = null
            }
            if (imageReader != null) {
                imageReader!!.close()
                imageReader = null
            }
        } catch (e: InterruptedException) {
            throw java.lang.RuntimeException("Interrupted while trying to lock camera closing.", e)
        } finally {
            cameraOpenCloseLock.release()
        }
    }

    /**
     * Creates a new [CameraCaptureSession] for camera preview.
     */
    private fun createCameraPreviewSession() {
        try {
            // Requires the TextureView's surface to exist. The `!!` throws otherwise.
            val texture = textureView!!.surfaceTexture!!

            // We configure the size of default buffer to be the size of camera preview we want.
            texture.setDefaultBufferSize(previewSize!!.width, previewSize!!.height)
            Log.e(TAG, "mPreviewSize.getWidth(): " + previewSize!!.width + ", mPreviewSize.getHeight(): " + previewSize!!.height)

            // This is the output Surface we need to start preview.
            val surface = Surface(texture)
            val imageReaderSurface = imageReader!!.surface

            // We set up a CaptureRequest.Builder with the output Surface.
            previewRequestBuilder = cameraDevice!!.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW)
            // Both the reader and the preview surface are targets of the same repeating request,
            // so every preview frame also reaches onImageAvailableListener.
            previewRequestBuilder!!.addTarget(imageReaderSurface)
            previewRequestBuilder!!.addTarget(surface)
            previewRequestBuilder!!.set(CaptureRequest.CONTROL_MODE, CameraMetadata.CONTROL_MODE_AUTO)

            // Looks up the table for ROTATION_180, which gives 270.
            previewRequestBuilder!!.set(CaptureRequest.JPEG_ORIENTATION, ORIENTATIONS[Surface.ROTATION_180])

            // Here, we create a CameraCaptureSession for camera preview.
            cameraDevice!!.createCaptureSession(listOf(imageReaderSurface, surface), object : CameraCaptureSession.StateCallback() {
                override fun onConfigured(cameraCaptureSession: CameraCaptureSession) {
                    Log.e(TAG, "onConfigured")

                    // The camera is already closed
                    if (null == cameraDevice) {
                        return
                    }

                    // When the session is ready, we start displaying the preview.
                    captureSession = cameraCaptureSession
                    try {
                        // Continuous-video autofocus is set here, after configuration, and the
                        // request is then repeated until the session is closed.
                        previewRequestBuilder!!.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO)

                        // Finally, we start displaying the camera preview.
                        previewRequest = previewRequestBuilder!!.build()
                        captureSession!!.setRepeatingRequest(previewRequest!!, captureCallback, backgroundHandler)
                    } catch (e: CameraAccessException) {
                        e.printStackTrace()
                    }
                }

                override fun onConfigureFailed(cameraCaptureSession: CameraCaptureSession) {
                    Toast.makeText(activity, "Failed", Toast.LENGTH_SHORT).show()
                }
            }, null)
        } catch (e: CameraAccessException) {
            e.printStackTrace()
        }
    }

    /**
     * Reopens the camera and resets the UI to capture mode. Setting flagCheckingFace to false lets
     * the image listener forward frames again. A LiveData value assignment must run on the main
     * thread, which holds for the click and dialog callers.
     */
    fun retryCapture() {
        accessGranted = true
        if (textureView!!.isAvailable) {
            openCamera(textureView!!.getWidth(), textureView!!.getHeight())
        } else {
            textureView!!.surfaceTextureListener = textureListener
        }
        circleLayout!!.setBackgroundResource(R.drawable.bg_circle_failed)
        confirmImage!!.visibility= View.GONE
        nextButton!!.isEnabled = false
        reRegisterButton!!.isEnabled = false
        getViewModel().flagCheckingFace.value=false
        takePhotoButton!!.visibility = View.VISIBLE
        resultLayout!!.visibility = View.GONE
        messageText!!.setText(getString(R.string.your_face_the_device))
    }


    /**
     * Orders sizes by pixel area. The products are computed as Long, and signum reduces the
     * difference to −1, 0 or 1.
     */
    class CompareSizesByArea : Comparator<Size> {
        // We cast here to ensure the multiplications won't overflow
        override fun compare(lhs: Size, rhs: Size): Int {
            return java.lang.Long.signum(
                lhs.height.toLong() * lhs.width -
                        rhs.height.toLong() * rhs.width
            )
        }
    }

    /**
     * Both factories store the same three argument keys that onViewCreated reads back.
     */
    companion object {
        val TAG = "RegisterFaceFragment"
        @JvmStatic
        fun newInstance(
            zone: ZoneUsersItem?
        ): RegisterFaceFragment {
            val args = Bundle()
            args.putString("userId", zone?.userId)
            args.putString("userCode", zone?.userCode)
            args.putString("fullName", zone?.fullName)
            val fragment = RegisterFaceFragment()
            fragment.arguments = args
            return fragment
        }

        @JvmStatic
        fun newInstance(
            userId: String?,userCode:String?,fullName:String?
        ): RegisterFaceFragment {
            val args = Bundle()
            args.putString("userId", userId)
            args.putString("userCode",userCode)
            args.putString("fullName",fullName)
            val fragment = RegisterFaceFragment()
            fragment.arguments = args
            return fragment
        }

        /**
         * Shared by every instance of this fragment. onResume and retryCapture set it to true, and
         * nothing in this class reads it.
         */
        var accessGranted = true

        /**
         * Conversion from screen rotation to JPEG orientation.
         */private val ORIENTATIONS = SparseIntArray()
        /**
         * Maps each display rotation constant to a degree value, used in
         * createCameraPreviewSession.
         */
        init {
            ORIENTATIONS.append(Surface.ROTATION_0, 90)
            ORIENTATIONS.append(Surface.ROTATION_90, 0)
            ORIENTATIONS.append(Surface.ROTATION_180, 270)
            ORIENTATIONS.append(Surface.ROTATION_270, 180)
        }

        /**
         * Keeps the choices whose height equals width·h/w in integer division (the same aspect
         * ratio) and that are at least width×height, then returns the smallest by area. Example:
         * with ratio 1920×1080 and a 1200×600 view, 1280×720 and 1920×1080 pass, 640×480 fails the
         * ratio check, and 1280×720 is returned. If none pass, choices[0] is returned.
         */
        private fun chooseOptimalSize(
            choices: Array<Size>,
            width: Int,
            height: Int,
            aspectRatio: Size
        ): Size {

            val bigEnough: MutableList<Size> = ArrayList()
            val w = aspectRatio.width
            val h = aspectRatio.height

            for (option in choices) {
                if (option.height == option.width * h / w &&
                    option.width >= width && option.height >= height
                ) {
                    bigEnough.add(option)
                }
            }

            return if (bigEnough.size > 0) {
                Collections.min(bigEnough, CompareSizesByArea()) }
            else {
                    Log.e(TAG, "Couldn't find any suitable preview size")
                    choices[0]
                    }
        }
    }
}
