package frame;

/**
 * Frame codes run from 1; their slots in the type maps run from 0.
 */
public abstract class FrameTypeCodes {

    public static int typeOf(int code) {
        return code - 1;
    }

    public static int[] codesFor(int count) {
        return new int[count];
    }
}
