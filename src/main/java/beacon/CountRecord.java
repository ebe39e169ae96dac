/*
 * Record subtype carrying one int value; it uses Record's default matches, which returns false.
 */
package beacon;

public final class CountRecord extends Record {
    public int value;
}
