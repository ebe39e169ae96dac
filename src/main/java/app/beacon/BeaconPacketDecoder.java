/*
 * Splits a raw BLE advertisement into its length-type-data structures and gathers the 16-bit and
 * 128-bit service UUIDs, the 16-bit service data and the manufacturer data into one JSON object.
 * The walk is a single pass: each length byte gives the next structure's span, and the type byte
 * picks where its bytes go. hexToBytes turns a hex string back into bytes, and the private toHex
 * turns byte ranges into hex.
 */
package app.beacon;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Splits a raw advertisement into its AD structures. Hex is upper case and keeps the bytes in the
 * order they are sent, so a 16-bit UUID 0xFEAA reads "AAFE".
 */
public abstract class BeaconPacketDecoder {

    private static final int UUID16_INCOMPLETE = 0x02;
    private static final int UUID16_COMPLETE = 0x03;
    private static final int UUID128_INCOMPLETE = 0x06;
    private static final int UUID128_COMPLETE = 0x07;
    private static final int SERVICE_DATA16 = 0x16;
    private static final int MANUFACTURER_DATA = 0xFF;

    /**
     * Keys "serviceData", "manufacturerData" (hex) and "serviceUUIDs" (array of hex), each only
     * when present; never null. Stops at the first zero length (the padding) or a truncated
     * structure.
     */
    public static JSONObject decode(byte[] scanRecord) {
        JSONObject record = new JSONObject();
        if (scanRecord == null) {
            return record;
        }
        JSONArray uuids = new JSONArray();
        try {
            int i = 0;
            while (i < scanRecord.length) {
                int length = scanRecord[i] & 0xFF;
                // The length byte counts the type byte plus the data, so the structure's last byte
                // is at i + length. If that index is off the end, the structure is truncated.
                // Example: in a 5-byte record with i = 0, length 4 fits (4 < 5) but length 5 stops
                // the walk.
                if (length == 0 || i + length >= scanRecord.length) {
                    break;
                }
                int type = scanRecord[i + 1] & 0xFF;
                int start = i + 2;
                // end is exclusive. Example: bytes 03 03 AA FE give length 3, type 0x03, start 2
                // and end 4, which yields one UUID "AAFE".
                int end = i + 1 + length;
                switch (type) {
                    case UUID16_INCOMPLETE:
                    case UUID16_COMPLETE:
                        // A trailing byte that can't make a whole 2-byte UUID is skipped; the
                        // 128-bit loop below drops a short remainder the same way.
                        for (int j = start; j + 2 <= end; j += 2) {
                            uuids.put(toHex(scanRecord, j, j + 2));
                        }
                        break;
                    case UUID128_INCOMPLETE:
                    case UUID128_COMPLETE:
                        for (int j = start; j + 16 <= end; j += 16) {
                            uuids.put(toHex(scanRecord, j, j + 16));
                        }
                        break;
                    case SERVICE_DATA16:
                        // put replaces, so when a record holds two service-data or two
                        // manufacturer structures, the later one wins.
                        record.put("serviceData", toHex(scanRecord, start, end));
                        break;
                    case MANUFACTURER_DATA:
                        record.put("manufacturerData", toHex(scanRecord, start, end));
                        break;
                    default:
                        break;
                }
                // Moves to the next length byte, just past this structure's data.
                i = end;
            }
            if (uuids.length() > 0) {
                record.put("serviceUUIDs", uuids);
            }
        } catch (JSONException ignored) {
        }
        return record;
    }

    /**
     * Each pair of characters becomes one byte, and a trailing odd character is ignored. A non-hex
     * pair throws NumberFormatException.
     */
    public static byte[] hexToBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    private static String toHex(byte[] bytes, int from, int to) {
        StringBuilder builder = new StringBuilder();
        for (int i = from; i < to; i++) {
            // Masking with 0xFF keeps negative bytes from sign-extending, so each byte prints as
            // exactly two upper-case digits.
            builder.append(String.format("%02X", bytes[i] & 0xFF));
        }
        return builder.toString();
    }
}
