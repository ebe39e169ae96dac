/*
 * Parses one BLE advertisement into per-device state. The beacon type and decoded JSON service
 * data pick a branch through ParserTypeMap. Some branches append deduplicated Records to entries.
 * Some store the latest Record per raw beacon type in frames. Two branches only update rssi.
 * Service data is handled as a hex string, so every offset below counts hex characters, two per
 * byte.
 */
package app.ble;

import android.util.Log;

import app.beacon.BeaconPacketDecoder;
import app.beacon.BeaconTypeParser;
import frame.FrameTypeCodes;
import beacon.BlankRecord;
import beacon.ButtonFrame;
import beacon.CountRecord;
import beacon.CounterFrame;
import beacon.FloatRecord;
import beacon.IntRecord;
import beacon.NullRecord;
import beacon.OrdinalRecord;
import beacon.PairRecord;
import beacon.PlainRecord;
import beacon.Record;
import beacon.UrnRecord;
import beacon.UuidRecord;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BeaconFrame {

    /**
     * Set in two places only: from the last byte of 44-char F1FF service data, or from hex
     * characters 8–9 of another frame type. Both values are read as unsigned, 0–255.
     */
    public int rssi;
    public long lastSeenMillis;
    public String deviceAddress;
    /**
     * Raw list of Records with no duplicates by Record.matches; the branches that touch it hold
     * its own monitor.
     */
    public final ArrayList entries;
    /**
     * Keyed by the boxed raw beacon type, so a newer frame of the same type replaces the older
     * one.
     */
    public final HashMap frames;

    public String getMac() {
        return deviceAddress;
    }

    public BeaconFrame() {
        this.entries = new ArrayList();
        this.frames = new HashMap();
    }


    /**
     * Branches return early when the data is too short, leaving both collections and rssi
     * unchanged.
     */
    public final void parse(byte[] data) {



        // Both the switch key and the frames key come from this raw type.
        final int frameType = BeaconTypeParser.getBeaconType(data);

        JSONObject json = BeaconPacketDecoder.decode(data);

        // Stays null when the decoded JSON has no serviceData; most branches reject null through
        // hasLength.
        String sd = null;
        try {
            sd = json.getString("serviceData");
        } catch (JSONException ignored) {
        }

        // Whether the F1FF service is advertised together with full-length service data
        boolean f1FF = false;
        // True only if some listed UUID equals F1FF and the service data is exactly 44 hex
        // characters (22 bytes); if the array is absent, it stays false.
        try {
            JSONArray sud = json.getJSONArray("serviceUUIDs");
            for (int j = 0; j < sud.length(); ++j) {
                if ("F1FF".equals(sud.getString(j)) &&
                        (sd != null && sd.length() == 44)) {
                    f1FF = true;
                }
            }
        } catch (JSONException ignored) {
        }


        Record entry;
        // Slots left unmapped in ParserTypeMap are 0 and reach default, which changes nothing.
        switch (ParserTypeMap.typeMap[FrameTypeCodes.typeOf(frameType)]) {

            case  1: {

                synchronized(entries) {
                    // Needs 40 characters because the second substring ends at index 40. The first
                    // part takes characters 8–27 (10 bytes) and the second takes 28–39 (6 bytes).
                    if (!hasLength(sd, 40)) {
                        return;
                    }
                    entry = new PairRecord();
                    entry.kind = 15;

                    ((PairRecord) entry).first = sd.substring(8, 28);
                    ((PairRecord) entry).second = sd.substring(28, 40);

                    // Check via list comparison

                    for (Record e : (ArrayList<Record>) entries) {
                        // An equal record is already present, so the new one is dropped; entries
                        // never holds two matching records.
                        if (e.matches(entry)) {
                            return;
                        }
                    }

                    // Add the new entry
                    entries.add(entry);
                }

                // List-type frames return here and never reach frames.
                return;
            }

            case  2: {

                synchronized(entries) {
                    entry = new UrnRecord();

                    ((UrnRecord) entry).parseUrn(sd);

                    // Check via list comparison

                    for (Record e : (ArrayList<Record>) entries) {
                        if (e.matches(entry)) {
                            return;
                        }
                    }

                    // Add the new entry
                    entries.add(entry);
                }

                return;
            }

            case  3: {
                entry = new PlainRecord();
                entry.kind = 6;
                if (!hasLength(sd, 10)) {
                    return;
                }
                // The string only needs 10 characters, but the decoded bytes must number at least
                // 11; then break stores the record at the shared put below.
                byte[] bytes = BeaconPacketDecoder.hexToBytes(sd);
                if (bytes == null || bytes.length < 11) {
                    return;
                }
                break;
            }

            case  4: {
                entry = new BlankRecord();
                entry.kind = 5;

                if (!hasLength(sd, 10)) {
                    return;
                }
                byte[] bytes = BeaconPacketDecoder.hexToBytes(sd);
                if (bytes == null || bytes.length < 9) {
                    return;
                }
                // Stored empty; only the length checks gate it.
                frames.put(frameType, entry);

                return;
            }

            case  5: {

                synchronized(entries) {

                    entry = new UuidRecord();

                    // Without the F1FF condition the UUID frame is ignored completely, rssi
                    // included.
                    if (f1FF) {
                        // Characters 42–43 are the final byte of the 44-char data; for example
                        // "C5" gives 197.
                        rssi = Integer.parseInt(sd.substring(42), 16);

                        ((UuidRecord) entry).parseUuid(sd);

                        // Check via list comparison

                        for (Record e : (ArrayList<Record>) entries) {
                            if (e.matches(entry)) {
                                return;
                            }
                        }

                        // Add the new entry
                        entries.add(entry);
                    }
                }

                return;
            }


            case  6: {
                entry = new ButtonFrame();
                entry.kind = 14;

                // Button frames need only non-null data before falling to the shared put.
                if (sd == null) {
                    return;
                }
                break;
            }

            case  7: {
                entry = new CounterFrame();
                entry.kind = 7;

                if (!hasLength(sd, 14)) {
                    return;
                }
                frames.put(frameType, entry);

                return;
            }

            case  8: {
                entry = new NullRecord();
                entry.kind = 4;

                if (sd == null) {
                    return;
                }
                byte[] bytes = BeaconPacketDecoder.hexToBytes(sd);
                if (bytes == null || bytes.length < 16) {
                    return;
                }
                frames.put(frameType, entry);

                return;
            }

            case  9: {
                entry = new CountRecord();
                entry.kind = 10;

                if (!hasLength(sd, 14)) {
                    return;
                }
                ((CountRecord) entry).value = Integer.parseInt(sd.substring(10, 14), 16);

                Log.e("dev_tag", "force==" + ((CountRecord) entry).value);

                frames.put(frameType, entry);

                return;
            }

            case  10: {
                entry = new IntRecord();
                entry.kind = 11;

                if (!hasLength(sd, 14)) {
                    return;
                }
                ((IntRecord) entry).value = Integer.parseInt(sd.substring(10, 14), 16);

                Log.e("Frame_tag", "value==" + ((IntRecord) entry).value);

                frames.put(frameType, entry);

                return;
            }


            case  11: {

                if (!hasLength(sd, 22)) {
                    return;
                }
                // Requires 22 characters yet reads only characters 8–9; no record is stored for
                // this type.
                rssi = Integer.parseInt(sd.substring(8, 10), 16);

                return;
            }

            case  12: {
                entry = new OrdinalRecord();
                entry.kind = 12;

                if (!hasLength(sd, 12)) {
                    return;
                }
                ((OrdinalRecord) entry).value = Integer.parseInt(sd.substring(10, 12), 16);

                Log.e("Frame_tag", "value==" + ((OrdinalRecord) entry).value);

                frames.put(frameType, entry);

                return;
            }

            case  13: {
                entry = new FloatRecord();
                entry.kind = 13;

                if (!hasLength(sd, 10)) {
                    return;
                }
                byte[] bytes = BeaconPacketDecoder.hexToBytes(sd);
                if (bytes == null || bytes.length < 7) {
                    return;
                }

                ((FloatRecord)entry).weight = bytes[5] + ((bytes[6] & 0xFF) / 256.0F);

                // The (int) cast truncates toward zero, so only 0x80 followed by 0x00 gives
                // exactly -128. For example, -128 + 1/256 truncates to -127. A match is replaced
                // by Float.MIN_VALUE, the smallest positive float.
                if (((int)((FloatRecord)entry).weight)  == -128) {
                    ((FloatRecord)entry).weight = Float.MIN_VALUE;
                }

                Log.e("Frame_tag", "value==" + ((FloatRecord)entry).weight);

                frames.put(frameType, entry);

                return;
            }

            default:
                return;
        }

        // Only the plain and button branches get here, through break.
        frames.put(frameType, entry);

    }

    /**
     * Null counts as too short, so callers can pass absent service data.
     */
    private static boolean hasLength(String hex, int length) {
        return hex != null && hex.length() >= length;
    }
}
