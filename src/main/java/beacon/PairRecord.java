/*
 * Holds two strings; two records match only when their kinds agree and both strings are equal.
 */
package beacon;

public final class PairRecord extends Record {
    public String first;
    public String second;

    @Override
    public final boolean matches(Record r) {
        if (r.kind != this.kind)
            return false;
        PairRecord r2 = (PairRecord) r;
        return first.equals(r2.first) && second.equals(r2.second);
    }
}
