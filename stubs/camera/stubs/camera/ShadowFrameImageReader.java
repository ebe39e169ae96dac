/*
 * Camera stand-in (see CameraFrames): the screens' ImageReader gets its frames from CameraFrames.
 */
package stubs.camera;

import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowImageReader;

@Implements(ImageReader.class)
public class ShadowFrameImageReader extends ShadowImageReader {

    @RealObject
    private ImageReader reader;

    @Implementation
    protected void setOnImageAvailableListener(ImageReader.OnImageAvailableListener listener, Handler handler) {
        // Registered with CameraFrames, not the reader, so images on the reader's surface never
        // trigger it.
        CameraFrames.listen(reader, listener, handler);
    }

    @Implementation
    protected Image acquireLatestImage() {
        return CameraFrames.frame();
    }

    @Implementation
    @Override
    protected void close() {
        CameraFrames.closed(reader);
        super.close();
    }
}
