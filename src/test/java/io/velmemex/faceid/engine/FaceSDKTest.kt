/*
 * Robolectric test of the face engine's register and verify calls on generated face bitmaps and
 * NV21 frames. It checks that registration fails on a faceless image and succeeds on two photos of
 * one face. It then checks the states returned when verifying the same face, a different face and
 * no face.
 */
package io.velmemex.faceid.engine

import com.quabera.timekeeping.TestFaces
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FaceSDKTest {

    private val context = RuntimeEnvironment.getApplication()
    private val sdk = FaceSDK.getInstance(
        context, context.filesDir.absolutePath, 640, 480, FaceSDK.Companion.DUMP_MODE.NONE, context.filesDir.absolutePath
    )

    /**
     * Turns the callback-based registerUser into a blocking call. It fails the test if no result
     * arrives within 20 seconds.
     */
    private fun register(vararg images: android.graphics.Bitmap): FaceSDK.RegisterResult {
        val latch = CountDownLatch(1)
        var result: FaceSDK.RegisterResult? = null
        sdk.registerUser(arrayListOf(*images), object : FaceSDK.OnRegisterListener {
            override fun onResult(r: FaceSDK.RegisterResult) {
                result = r
                latch.countDown()
            }
        })
        assertTrue(latch.await(20, TimeUnit.SECONDS))
        return result!!
    }

    @Test
    fun registersFromFacePhotosOnlyAndVerifiesFrames() {
        val blank = register(TestFaces.bitmap(480, 640, null))
        assertFalse(blank.result)
        assertEquals(listOf(-3), blank.resultState)

        val face = TestFaces.BLUE_EYES
        // The second photo is a different size and places the face elsewhere, and the test expects
        // state 2 for each photo.
        val registered = register(TestFaces.bitmap(480, 640, face), TestFaces.bitmap(600, 800, face, 280f, 420f, 140f))
        assertTrue(registered.result)
        assertEquals(listOf(2, 2), registered.resultState)
        assertTrue(sdk.isEnrolled())

        // verifyUser returns a result and a photo. A match gives state 100, another face gives
        // -100 and a frame with no face gives -3.
        val (same, photo) = sdk.verifyUser(TestFaces.nv21(face, 300f, 250f, 110f))
        assertEquals(100, same!!.state)
        assertNotNull(photo)
        assertEquals(-100, sdk.verifyUser(TestFaces.nv21(TestFaces.GREEN_EYES)).first!!.state)
        assertEquals(-3, sdk.verifyUser(TestFaces.nv21(null)).first!!.state)
    }
}
