/*
 * Record subtype carrying a float weight; its matches returns false for any record.
 */
package beacon;

public final class FloatRecord extends Record {
    public float weight;

    @Override
    public final boolean matches(Record other) {
        return false;
    }
}
