package frame;

public abstract class FrameKeyCodec {

    /**
     * The key under which a frame of this code is kept.
     */
    public static Object keyOf(int code) {
        return Integer.valueOf(code);
    }
}
