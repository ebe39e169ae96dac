/*
 * Record subtype with one int value; its matches returns false for any record.
 */
package beacon;

public final class IntRecord extends Record {
    public int value;

    @Override
    public final boolean matches(Record other) {
        return false;
    }
}
