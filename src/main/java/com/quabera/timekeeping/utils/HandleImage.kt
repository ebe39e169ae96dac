package com.quabera.timekeeping.utils

import android.graphics.Bitmap
import android.media.Image
import java.io.File
import java.io.FileOutputStream
import java.security.MessageDigest

class HandleImage {

    /**
     * Packs a YUV_420_888 image into NV21: the full Y plane, then V and U interleaved, each row
     * read with its plane's row and pixel strides.
     */
    fun convertYUV420toNV21(image: Image): ByteArray {
        val width = image.width
        val height = image.height
        val nv21 = ByteArray(width * height * 3 / 2)
        val planes = image.planes
        var offset = 0
        val y = planes[0]
        for (row in 0 until height) {
            for (col in 0 until width) {
                nv21[offset++] = y.buffer.get(row * y.rowStride + col * y.pixelStride)
            }
        }
        val u = planes[1]
        val v = planes[2]
        for (row in 0 until height / 2) {
            for (col in 0 until width / 2) {
                nv21[offset++] = v.buffer.get(row * v.rowStride + col * v.pixelStride)
                nv21[offset++] = u.buffer.get(row * u.rowStride + col * u.pixelStride)
            }
        }
        return nv21
    }

    fun saveBitmap(bitmap: Bitmap, path: String) {
        FileOutputStream(File(path)).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
    }

    /**
     * Writes a 640x480 NV21 frame as a JPEG, turned a quarter clockwise as the face engine sees it.
     * Does nothing without a frame.
     */
    fun writeFrame(path: String, nv21: ByteArray?) {
        if (nv21 == null || nv21.size < FRAME_WIDTH * FRAME_HEIGHT * 3 / 2) return
        val pixels = IntArray(FRAME_WIDTH * FRAME_HEIGHT)
        for (y in 0 until FRAME_HEIGHT) {
            for (x in 0 until FRAME_WIDTH) {
                val luma = nv21[y * FRAME_WIDTH + x].toInt() and 0xff
                val uv = FRAME_WIDTH * FRAME_HEIGHT + (y / 2) * FRAME_WIDTH + (x / 2) * 2
                val v = (nv21[uv].toInt() and 0xff) - 128
                val u = (nv21[uv + 1].toInt() and 0xff) - 128
                val red = (luma + 1.402f * v).toInt().coerceIn(0, 255)
                val green = (luma - 0.344f * u - 0.714f * v).toInt().coerceIn(0, 255)
                val blue = (luma + 1.772f * u).toInt().coerceIn(0, 255)
                pixels[x * FRAME_HEIGHT + (FRAME_HEIGHT - 1 - y)] =
                    (0xff shl 24) or (red shl 16) or (green shl 8) or blue
            }
        }
        saveBitmap(Bitmap.createBitmap(pixels, FRAME_HEIGHT, FRAME_WIDTH, Bitmap.Config.ARGB_8888), path)
    }

    /**
     * The key of the encrypted check-in: the first 32 hex digits of SHA-256 over the number of
     * the minute that [time] falls in, so the server can rebuild it from its own clock.
     */
    fun checkInKey(time: Long): String {
        val digest = MessageDigest.getInstance("SHA-256").digest((time / KEY_WINDOW_MILLIS).toString().toByteArray())
        return digest.joinToString("") { "%02x".format(it) }.substring(0, 32)
    }

    companion object {
        const val FRAME_WIDTH = 640
        const val FRAME_HEIGHT = 480
        const val KEY_WINDOW_MILLIS = 60_000L
    }
}
