package app.beacon;

import java.util.HashMap;

/**
 * A lookup table keyed by one advertisement byte.
 */
public final class PrefixTable extends HashMap<Byte, String> {

    public PrefixTable(String... values) {
        for (int i = 0; i < values.length; i++) {
            put((byte) i, values[i]);
        }
    }
}
