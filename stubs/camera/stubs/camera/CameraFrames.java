/*
 * Stand-in for the device camera under Robolectric (which gives no frames): the camera shadows in
 * this folder hand 640x480 YUV_420_888 frames, made from the image file named by the system
 * property timekeeping.cameraImage, to the screens' own ImageReader listener, about ten a second
 * once a repeating request is set, until the reader is closed.
 */
package stubs.camera;

import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.Looper;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.ByteBuffer;

import javax.imageio.ImageIO;

/**
 * listen records the reader, listener and handler (the main looper when none is given), and start
 * then posts a task that calls the listener and reposts itself every 100 ms until closed clears
 * that reader. frame reloads and converts the image only when the property's path changes, and a
 * failed load gives null frames until the path changes.
 */
public final class CameraFrames {

    public static final String IMAGE_SETTING = "timekeeping.cameraImage";
    static final int WIDTH = 640;
    static final int HEIGHT = 480;

    private static ImageReader reader;
    private static ImageReader.OnImageAvailableListener listener;
    private static Handler handler;
    private static boolean running;
    private static String framePath;
    private static byte[][] framePlanes;

    private CameraFrames() {
    }

    static synchronized void listen(ImageReader imageReader, ImageReader.OnImageAvailableListener l, Handler h) {
        reader = imageReader;
        listener = l;
        handler = h != null ? h : new Handler(Looper.getMainLooper());
    }

    static synchronized void closed(ImageReader imageReader) {
        if (reader == imageReader) {
            running = false;
            reader = null;
        }
    }

    /** A repeating request has been set: frames flow until the reader closes. */
    static synchronized void start() {
        if (running || reader == null) return;
        running = true;
        final ImageReader target = reader;
        final Handler targetHandler = handler;
        targetHandler.post(new Runnable() {
            @Override
            public void run() {
                ImageReader.OnImageAvailableListener current;
                synchronized (CameraFrames.class) {
                    if (!running || reader != target) return;
                    current = listener;
                }
                current.onImageAvailable(target);
                targetHandler.postDelayed(this, 100);
            }
        });
    }

    /** The current frame, or null when the setting names no readable image. */
    static synchronized Image frame() {
        String path = System.getProperty(IMAGE_SETTING);
        if (path == null) return null;
        if (!path.equals(framePath)) {
            framePlanes = load(path);
            framePath = path;
        }
        return framePlanes == null ? null : new FrameImage(framePlanes);
    }

    /** Turns a portrait picture a quarter as a sensor sees it, scales it to 640x480 and splits it into Y, U and V. */
    private static byte[][] load(String path) {
        try {
            BufferedImage source = ImageIO.read(new File(path));
            if (source == null) return null;
            BufferedImage frame = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = frame.createGraphics();
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
            if (source.getHeight() > source.getWidth()) {
                g.translate(WIDTH, 0);
                g.rotate(Math.PI / 2);
                g.drawImage(source, 0, 0, HEIGHT, WIDTH, null);
            } else {
                g.drawImage(source, 0, 0, WIDTH, HEIGHT, null);
            }
            g.dispose();
            byte[] y = new byte[WIDTH * HEIGHT];
            byte[] u = new byte[WIDTH * HEIGHT / 4];
            byte[] v = new byte[WIDTH * HEIGHT / 4];
            for (int row = 0; row < HEIGHT; row++) {
                for (int col = 0; col < WIDTH; col++) {
                    int rgb = frame.getRGB(col, row);
                    int r = (rgb >> 16) & 0xff, gr = (rgb >> 8) & 0xff, b = rgb & 0xff;
                    y[row * WIDTH + col] = (byte) clamp(0.299 * r + 0.587 * gr + 0.114 * b);
                    if (row % 2 == 0 && col % 2 == 0) {
                        int i = (row / 2) * (WIDTH / 2) + col / 2;
                        u[i] = (byte) clamp(128 - 0.1687 * r - 0.3313 * gr + 0.5 * b);
                        v[i] = (byte) clamp(128 + 0.5 * r - 0.4187 * gr - 0.0813 * b);
                    }
                }
            }
            return new byte[][]{y, u, v};
        } catch (Exception e) {
            return null;
        }
    }

    private static int clamp(double value) {
        return (int) Math.max(0, Math.min(255, value));
    }

    /** One YUV_420_888 frame with planar chroma. */
    static final class FrameImage extends Image {
        private final Plane[] planes;

        FrameImage(byte[][] data) {
            planes = new Plane[]{new FramePlane(data[0], WIDTH), new FramePlane(data[1], WIDTH / 2), new FramePlane(data[2], WIDTH / 2)};
        }

        @Override public int getFormat() { return android.graphics.ImageFormat.YUV_420_888; }
        @Override public int getWidth() { return WIDTH; }
        @Override public int getHeight() { return HEIGHT; }
        /**
         * Each call returns a fresh System.nanoTime value, unlike a real Image, whose timestamp
         * stays fixed for the frame.
         */
        @Override public long getTimestamp() { return System.nanoTime(); }
        @Override public int getTransform() { return 0; }
        @Override public int getScalingMode() { return 0; }
        @Override public Plane[] getPlanes() { return planes; }
        /**
         * close does nothing here, so the frame stays readable after closing, unlike a real Image,
         * which frees its buffers and throws IllegalStateException on later access.
         */
        @Override public void close() { }
    }

    static final class FramePlane extends Image.Plane {
        private final byte[] data;
        private final int rowStride;

        FramePlane(byte[] data, int rowStride) {
            this.data = data;
            this.rowStride = rowStride;
        }

        @Override public int getRowStride() { return rowStride; }
        @Override public int getPixelStride() { return 1; }
        @Override public ByteBuffer getBuffer() { return ByteBuffer.wrap(data); }
    }
}
