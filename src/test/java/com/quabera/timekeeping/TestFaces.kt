/*
 * Builds synthetic face pictures for tests: a skin oval with two round eyes and a flat mouth on a
 * plain ground, returned as ARGB pixels, a Bitmap or a 640x480 NV21 camera frame. pixels draws
 * every picture; bitmap and nv21 only repackage its output. The eye colour is the first value of
 * each face pair and the mouth colour is the second.
 */
package com.quabera.timekeeping

import android.graphics.Bitmap
import android.graphics.Color

/** Test pictures: a skin-toned oval with eyes and a mouth of the given colours on a blue-grey ground. */
object TestFaces {
    val BLUE_EYES = Color.rgb(48, 80, 208) to Color.rgb(144, 16, 48)
    val GREEN_EYES = Color.rgb(48, 176, 80) to Color.rgb(16, 16, 16)
    private val SKIN = Color.rgb(224, 172, 140)
    private val GROUND = Color.rgb(176, 196, 222)

    /**
     * Each pixel index i maps to x = i % w and y = i / w, so the array is row-major, as
     * Bitmap.createBitmap expects. The when branches are checked in order: outside the ellipse
     * gives ground, then eyes, then mouth, else skin. With the defaults at w = 640, rx = 128 and
     * ry = 166.4, so each eye has radius 23.04 and sits 51.2 px either side of centre.
     */
    fun pixels(w: Int, h: Int, face: Pair<Int, Int>?, cx: Float = w / 2f, cy: Float = h / 2f, rx: Float = w / 5f): IntArray {
        val ry = rx * 1.3f
        return IntArray(w * h) { i ->
            val x = (i % w).toFloat()
            val y = (i / w).toFloat()
            val dx = (x - cx) / rx
            val dy = (y - cy) / ry
            val eye = rx * 0.18f
            when {
                // A null face fails the first branch for every pixel, so the whole picture is
                // ground.
                face == null || dx * dx + dy * dy > 1f -> GROUND
                sq(x - (cx - rx * 0.4f)) + sq(y - (cy - ry * 0.25f)) < eye * eye ||
                    sq(x - (cx + rx * 0.4f)) + sq(y - (cy - ry * 0.25f)) < eye * eye -> face.first
                // The mouth is a box 0.8·rx wide and 0.16·ry tall, centred 0.45·ry below the face
                // centre.
                kotlin.math.abs(x - cx) < rx * 0.4f && kotlin.math.abs(y - (cy + ry * 0.45f)) < ry * 0.08f -> face.second
                else -> SKIN
            }
        }
    }

    fun bitmap(w: Int, h: Int, face: Pair<Int, Int>?, cx: Float = w / 2f, cy: Float = h / 2f, rx: Float = w / 5f): Bitmap =
        Bitmap.createBitmap(pixels(w, h, face, cx, cy, rx), w, h, Bitmap.Config.ARGB_8888)

    /** A 640x480 NV21 camera frame of the picture. */
    fun nv21(face: Pair<Int, Int>?, cx: Float = 320f, cy: Float = 240f, rx: Float = 100f): ByteArray {
        val w = 640
        val h = 480
        val argb = pixels(w, h, face, cx, cy, rx)
        val out = ByteArray(w * h * 3 / 2)
        for (y in 0 until h) for (x in 0 until w) {
            val c = argb[y * w + x]
            val r = Color.red(c); val g = Color.green(c); val b = Color.blue(c)
            // Luma for every pixel, clamped to a byte. For example, pure white gives 0.299·255 +
            // 0.587·255 + 0.114·255 = 255.
            out[y * w + x] = (0.299 * r + 0.587 * g + 0.114 * b).toInt().coerceIn(0, 255).toByte()
            // Chroma is sampled once per 2x2 block, from its top-left pixel.
            if (y % 2 == 0 && x % 2 == 0) {
                // Each chroma row holds w/2 pairs, which is w bytes, so even x indexes its pair
                // directly. For example, y = 2 and x = 4 gives 307200 + 640 + 4.
                val uv = w * h + (y / 2) * w + x
                // NV21 stores V (Cr) before U (Cb). Gray pixels give 128 for both.
                out[uv] = (128 + 0.5 * r - 0.4187 * g - 0.0813 * b).toInt().coerceIn(0, 255).toByte()
                out[uv + 1] = (128 - 0.1687 * r - 0.3313 * g + 0.5 * b).toInt().coerceIn(0, 255).toByte()
            }
        }
        return out
    }

    private fun sq(v: Float) = v * v
}
