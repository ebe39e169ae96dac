/*
 * Parses a hex string into a dashed UUID and two 16-bit tags, and matches records whose kind, UUID
 * and both tags agree.
 */
package beacon;

public final class UuidRecord extends Record {
    public String uuid;
    public int tagHigh; // parsed from 4 hex digits, e.g. "1234" gives 4660
    public int tagLow;

    @Override
    public final boolean matches(Record record) {
        if (record.kind != kind)
            return false;
        UuidRecord other = (UuidRecord) record;
        return uuid.equals(other.uuid) && (tagHigh == other.tagHigh) && (tagLow == other.tagLow);
    }

    public final void parseUuid(String scanRecord) {
        kind = 16;// UUID
        // The input needs at least 40 characters or substring throws; characters 32 to 39 hold the
        // two tags.
        String uuid = scanRecord.substring(0, 32);
        if (uuid.length() >= 32) {
            // Splits the 32 hex digits into groups of 8-4-4-4-12.
            uuid = uuid.substring(0, 8)
                    + "-" + uuid.substring(8, 12)
                    + "-" + uuid.substring(12, 16)
                    + "-" + uuid.substring(16, 20)
                    + "-" + uuid.substring(20, 32);
        }
        this.uuid = uuid;
        this.tagHigh = Integer.parseInt(scanRecord.substring(32, 36), 16);
        // Four hex digits give 0 to 65535, so FFFF gives 65535; non-hex text throws
        // NumberFormatException.
        this.tagLow = Integer.parseInt(scanRecord.substring(36, 40), 16);
    }
}
