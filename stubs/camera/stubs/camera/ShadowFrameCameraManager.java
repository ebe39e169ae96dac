/*
 * Camera stand-in (see CameraFrames): two cameras, back ("0") and front ("1"), each offering
 * preview sizes.
 */
package stubs.camera;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.StreamConfigurationMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCameraManager;

@Implements(CameraManager.class)
public class ShadowFrameCameraManager extends ShadowCameraManager {

    @Implementation
    @Override
    protected String[] getCameraIdList() throws CameraAccessException {
        // Cameras are registered only while none exist, so repeated calls keep ids 0 and 1;
        // Robolectric's manager lists only cameras a test adds.
        if (super.getCameraIdList().length == 0) {
            for (String id : new String[]{"0", "1"}) {
                CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
                ShadowCameraCharacteristics shadow = Shadow.extract(characteristics);
                shadow.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, Shadow.newInstanceOf(StreamConfigurationMap.class));
                shadow.set(CameraCharacteristics.LENS_FACING, id.equals("1") ? CameraCharacteristics.LENS_FACING_FRONT : CameraCharacteristics.LENS_FACING_BACK);
                addCamera(id, characteristics);
            }
        }
        return super.getCameraIdList();
    }
}
