package app.ble;

import android.util.Log;

import app.beacon.BeaconPacketDecoder;
import app.beacon.BeaconTypeParser;
import frame.FrameKeyCodec;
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

    public int rssi;
    public long lastSeenMillis;
    public String deviceAddress;
    public final ArrayList entries;
    public final HashMap frames;

    public String getMac() {
        return deviceAddress;
    }

    public BeaconFrame() {
        new ArrayList<>();
        this.entries = new ArrayList();
        this.frames = new HashMap();
    }


    public final void parse(byte[] data) {



        final int frameType = BeaconTypeParser.getBeaconType(data);

        JSONObject json = BeaconPacketDecoder.decodeJson(data);

        String sd = null;
        try {
            sd = json.getString("serviceData");
        } catch (JSONException ignored) {
        }

        String md = null;
        try {
            md = json.getString("manufacturerData");
        } catch (JSONException ignored) {
        }

        // Whether the F1FF service is advertised together with full-length service data
        boolean f1FF = false;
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
        switch (ParserTypeMap.typeMap[FrameTypeCodes.typeOf(frameType)]) {

            case  1: {

                synchronized(entries) {
                    if (!hasLength(sd, 40)) {
                        return;
                    }
                    entry = new PairRecord();
                    entry.kind = 15;

                    byte e15Byte = BeaconPacketDecoder.hexToBytes(sd)[3];
                    ((PairRecord) entry).first = sd.substring(8, 28);
                    ((PairRecord) entry).second = sd.substring(28, 40);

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
                byte[] e6bytes = BeaconPacketDecoder.hexToBytes(sd);
                if (e6bytes == null || e6bytes.length < 11) {
                    return;
                }
                int v3 = Integer.parseInt(sd.substring(8, 10), 16);
                double e6Value = e6bytes[5] + (((int) e6bytes[6]) & 255) / 256.0F;
                int e6Byte2 = e6bytes[7];
                int e6Byte3 = e6bytes[8];
                int e6Byte4 = e6bytes[9];
                int e6Byte5 = e6bytes[10];
                int e6Whole = (int) e6Value;

                break;
            }

            case  4: {
                entry = new BlankRecord();
                entry.kind = 5;

                if (!hasLength(sd, 10)) {
                    return;
                }
                byte[] e5bytes = BeaconPacketDecoder.hexToBytes(sd);
                if (e5bytes == null || e5bytes.length < 9) {
                    return;
                }
                int e5Byte1 = e5bytes[5];
                int e5Byte2 = e5bytes[6];
                int e5Byte3 = e5bytes[7];
                int e5Byte4 = e5bytes[8];

                int kind = Integer.parseInt(sd.substring(8, 10), 16);

                frames.put(FrameKeyCodec.keyOf(frameType), entry);

                return;
            }

            case  5: {

                synchronized(entries) {

                    entry = new UuidRecord();

                    if (f1FF) {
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

                if (sd == null) {
                    return;
                }
                byte[] bd = BeaconPacketDecoder.hexToBytes(sd);

                String name = null;
                if (sd.length() >= 16) {
                    name = sd.substring(6, 16);
                }

                int value = 0;
                if (bd.length > 8) {
                    value = bd[8];
                }

                String code = null;
                if (sd.length() >= 26) {
                    code = sd.substring(18, 26);
                }

                int voltage = 0;
                if (sd.length() >= 30) {
                    voltage = Integer.valueOf(sd.substring(26, 30), 16);
                }

                String model = null;
                if (sd.length() >= 32) {
                    model = sd.substring(30, 32);
                }

                break;
            }

            case  7: {
                entry = new CounterFrame();
                entry.kind = 7;

                if (!hasLength(sd, 14)) {
                    return;
                }
                int temp23bsg = Integer.parseInt(sd.substring(10, 14), 16);

                int e7Byte1 = Integer.parseInt(sd.substring(8, 10), 16);

                frames.put(FrameKeyCodec.keyOf(frameType), entry);

                return;
            }

            case  8: {
                entry = new NullRecord();
                entry.kind = 4;

                if (sd == null) {
                    return;
                }
                byte[] e4bytes = BeaconPacketDecoder.hexToBytes(sd);
                if (e4bytes == null || e4bytes.length < 16) {
                    return;
                }
                int e4Byte1 = e4bytes[4];
                int e4Byte2 = e4bytes[5];
                int e4Byte3 = e4bytes[6];
                int e4Byte4 = e4bytes[7];
                int e4Byte5 = e4bytes[8];
                int e4Byte6 = e4bytes[9];
                int e4Byte7 = e4bytes[10];
                int e4Byte8 = e4bytes[11];
                int e4Byte9 = e4bytes[12];
                int e4Byte10 = e4bytes[13];
                int e4Byte11 = e4bytes[14];
                int e4Byte12 = e4bytes[15];

                frames.put(FrameKeyCodec.keyOf(frameType), entry);

                return;
            }

            case  9: {
                entry = new CountRecord();
                entry.kind = 10;

                if (!hasLength(sd, 14)) {
                    return;
                }
                int e9Byte1 = Integer.parseInt(sd.substring(8, 10), 16);
                ((CountRecord) entry).value = (int) Integer.parseInt(sd.substring(10, 14), 16);

                Log.e("dev_tag", "force==" + ((CountRecord) entry).value);

                frames.put(FrameKeyCodec.keyOf(frameType), entry);

                return;
            }

            case  10: {
                entry = new IntRecord();
                entry.kind = 11;

                if (!hasLength(sd, 14)) {
                    return;
                }
                int e10Byte1 = Integer.parseInt(sd.substring(8, 10), 16);
                ((IntRecord) entry).value = (int) Integer.parseInt(sd.substring(10, 14), 16);

                Log.e("Frame_tag", "value==" + ((IntRecord) entry).value);

                frames.put(FrameKeyCodec.keyOf(frameType), entry);

                return;
            }


            case  11: {

                if (!hasLength(sd, 22)) {
                    return;
                }
                int parsedRssi = Integer.parseInt(sd.substring(8, 10), 16);

                String deviceId = BeaconPacketDecoder.parseKey(sd.substring(22));

                rssi = parsedRssi;

                return;
            }

            case  12: {
                entry = new OrdinalRecord();
                entry.kind = 12;

                if (!hasLength(sd, 12)) {
                    return;
                }
                int e12Byte1 = Integer.parseInt(sd.substring(8, 10), 16);
                ((OrdinalRecord) entry).value = (int) Integer.parseInt(sd.substring(10, 12), 16);

                Log.e("Frame_tag", "value==" + ((OrdinalRecord) entry).value);

                frames.put(FrameKeyCodec.keyOf(frameType), entry);

                return;
            }

            case  13: {
                entry = new FloatRecord();
                entry.kind = 13;

                if (!hasLength(sd, 10)) {
                    return;
                }
                int e13Byte1 = Integer.parseInt(sd.substring(8, 10), 16);

                byte[] ae13bytes = BeaconPacketDecoder.hexToBytes(sd);
                if (ae13bytes == null || ae13bytes.length < 7) {
                    return;
                }

                ((FloatRecord)entry).weight = (float) (((byte)ae13bytes[5]) + (((int) ae13bytes[6] & 0xFF) / 256.0F));

                if (((int)((FloatRecord)entry).weight)  == -128) {
                    ((FloatRecord)entry).weight = Float.MIN_VALUE;
                }

                Log.e("Frame_tag", "value==" + ((FloatRecord)entry).weight);

                frames.put(FrameKeyCodec.keyOf(frameType), entry);

                return;
            }

            default:
                return;
        }

        frames.put(FrameKeyCodec.keyOf(frameType), entry);

    }

    private static boolean hasLength(String hex, int length) {
        return hex != null && hex.length() >= length;
    }
}
