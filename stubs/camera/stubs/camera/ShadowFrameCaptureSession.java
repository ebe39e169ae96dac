/*
 * Camera stand-in (see CameraFrames): a repeating preview request starts the frames.
 */
package stubs.camera;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.impl.CameraCaptureSessionImpl;
import android.os.Handler;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCameraCaptureSessionImpl;

@Implements(CameraCaptureSessionImpl.class)
public class ShadowFrameCaptureSession extends ShadowCameraCaptureSessionImpl {

    @Implementation
    @Override
    protected int setRepeatingRequest(CaptureRequest request, CameraCaptureSession.CaptureCallback callback, Handler handler) {
        // Request, callback and handler are ignored; a real session reports captures there.
        CameraFrames.start();
        return 1;
    }
}
