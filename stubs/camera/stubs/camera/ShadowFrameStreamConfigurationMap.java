/*
 * Camera stand-in (see CameraFrames): the preview sizes each camera offers.
 */
package stubs.camera;

import android.hardware.camera2.params.StreamConfigurationMap;
import android.util.Size;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(StreamConfigurationMap.class)
public class ShadowFrameStreamConfigurationMap {

    /**
     * Class and format are ignored; every query gets both sizes.
     */
    @Implementation
    protected <T> Size[] getOutputSizes(Class<T> klass) {
        return new Size[]{new Size(1280, 720), new Size(CameraFrames.WIDTH, CameraFrames.HEIGHT)};
    }

    @Implementation
    protected Size[] getOutputSizes(int format) {
        return getOutputSizes(Object.class);
    }
}
