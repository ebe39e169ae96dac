/*
 * Base for beacon records: a numeric kind plus a matches test that returns false unless
 * overridden.
 */
package beacon;

public abstract class Record {
    public int kind;

    public boolean matches(Record other) {
        return false;
    }
}
