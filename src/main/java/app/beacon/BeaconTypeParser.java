/*
 * Maps a raw advertisement scan record to an integer type code. The record is first decoded into a
 * JSON object. Its serviceData hex string is then matched by prefix and by fixed two-character
 * fields, and its serviceUUIDs list is checked for exact entries. The first rule that matches
 * decides the code, so the order of the checks matters.
 */
package app.beacon;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class BeaconTypeParser
{
    // Classifies an advertisement by its service data prefix and service UUIDs; 3 when nothing matches.
    public static int getBeaconType(byte[] scanRecord) {
        JSONObject record = BeaconPacketDecoder.decode(scanRecord);
        final String serviceData = record.optString("serviceData");
        Log.e("serviceData",serviceData);

        // optString yields an empty string for a missing key, so the two-UUID rule is tried only
        // when no service data came back. The list must hold exactly two entries, in this order.
        if (serviceData == null || serviceData.equals("")) {
            final JSONArray serviceUUIDs = record.optJSONArray("serviceUUIDs");
            if (serviceUUIDs != null && serviceUUIDs.length() == 2 && serviceUUIDs.optString(0).equals("AAFE") && serviceUUIDs.optString(1).equals("9ECADC240EE5A9E093F304820100287F")) {
                return 18;
            }
        }
        // Requiring more than eight characters keeps every substring below in bounds, since the
        // deepest read ends at index 8. For example, a nine-character string that starts with AAFE
        // and then 00 returns 15.
        if (serviceData != null && serviceData.length() > 8) {
            if (serviceData.startsWith("AAFE")) {
                if ("00".equals(serviceData.substring(4, 6))) {
                    return 15;
                }
                if ("10".equals(serviceData.substring(4, 6))) {
                    return 17;
                }
                if ("20".equals(serviceData.substring(4, 6)) && "00".equals(serviceData.substring(6, 8))) {
                    return 4;
                }
            }
            // Characters 4 to 6 must equal A1 before characters 6 to 8 pick a code from 5 to 13.
            // Any value not listed falls through to the later checks.
            if (serviceData.startsWith("E1FF") && "A1".equals(serviceData.substring(4, 6))) {
                if ("01".equals(serviceData.substring(6, 8))) {
                    return 5;
                }
                if ("03".equals(serviceData.substring(6, 8))) {
                    return 6;
                }
                if ("05".equals(serviceData.substring(6, 8))) {
                    return 7;
                }
                if ("07".equals(serviceData.substring(6, 8))) {
                    return 8;
                }
                if ("08".equals(serviceData.substring(6, 8))) {
                    return 9;
                }
                if ("10".equals(serviceData.substring(6, 8))) {
                    return 10;
                }
                if ("11".equals(serviceData.substring(6, 8))) {
                    return 11;
                }
                if ("12".equals(serviceData.substring(6, 8))) {
                    return 12;
                }
                if ("13".equals(serviceData.substring(6, 8))) {
                    return 13;
                }
            }
            // This check runs only when neither earlier prefix returned, so any longer-than-eight
            // string with this prefix gives 14.
            if (serviceData.startsWith("6FFE")) {
                return 14;
            }
        }

        // This check still runs when the service data is short or unmatched. An F1FF entry
        // anywhere in the list counts only if the service data is exactly 44 characters.
        final JSONArray serviceUUIDs = record.optJSONArray("serviceUUIDs");
        if (serviceUUIDs != null) {
            for (int i = 0; i < serviceUUIDs.length(); i++) {
                if ("F1FF".equals(serviceUUIDs.optString(i))) {
                    if (serviceData != null && serviceData.length() == 44) {
                        return 16;
                    }
                }
            }
        }

        return 3;
    }

}
