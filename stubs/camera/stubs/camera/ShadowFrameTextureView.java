/*
 * Camera stand-in (see CameraFrames): the preview's TextureView has a surface at once.
 */
package stubs.camera;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTextureView;

@Implements(TextureView.class)
public class ShadowFrameTextureView extends ShadowTextureView {

    private SurfaceTexture texture;

    /**
     * Always true; a real TextureView is available only once attached.
     */
    @Implementation
    protected boolean isAvailable() {
        return true;
    }

    @Implementation
    protected SurfaceTexture getSurfaceTexture() {
        if (texture == null) texture = new SurfaceTexture(false);
        return texture;
    }
}
