/*
 * Decodes a hex-encoded URI frame into a URN string and compares such records while ignoring
 * spaces. parseUrn turns the hex into bytes, drops the first four, and picks a prefix from the
 * first payload byte. The remaining bytes are either expanded through a code table, read as a
 * 16-byte big-endian UUID, or ignored.
 */
package beacon;

import android.util.Log;
import android.webkit.URLUtil;

import app.beacon.BeaconPacketDecoder;
import app.beacon.UrnTables;

import java.nio.Buffer;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.UUID;

public final class UrnRecord extends Record {
    public String urn;

    @Override
    public final boolean matches(Record other) {
        if(other.kind == kind) {
            UrnRecord otherUrn = (UrnRecord) other;
            // Spaces anywhere are removed before comparing, so "a b" matches "ab".
            return this.urn.trim().replaceAll(" ", "").equals(otherUrn.urn.trim().replaceAll(" ", ""));
        }
        return false;
    }

    public final void parseUrn(String data) {
        super.kind = 17;// URI
        byte[] scanRecord = BeaconPacketDecoder.hexToBytes(data);
        // A decoded record shorter than four bytes makes this throw; exactly four bytes gives an
        // empty payload and leaves urn null.
        byte[] payload = Arrays.copyOfRange(scanRecord, 4, scanRecord.length);
        this.urn = null;
        if (payload != null && (payload.length != 0)) {
            StringBuilder builder = new StringBuilder();
            String prefix = UrnTables.prefixes.get(payload[0]);
            if (prefix == null) {
                // unknown prefix yields an empty string
                this.urn = builder.toString();
                return;
            }
            builder.append(prefix);
            // For web-style prefixes, each later byte becomes its table expansion, or that byte as
            // a character when the table has none.
            if (URLUtil.isNetworkUrl(prefix)) {
                int i = 1;
                while (i < payload.length) {
                    String code = UrnTables.codes.get(payload[i]);
                    if (code != null) {
                        builder.append(code);
                    } else {
                        builder.append((char) payload[i]);
                    }
                    ++i;
                }
                this.urn = builder.toString();
            } else if ("urn:uuid:".equals(prefix)) {
                ByteBuffer buffer = ByteBuffer.wrap(payload);
                buffer.order(ByteOrder.BIG_ENDIAN);
                try {
                    ((Buffer) buffer).position(1);
                    long high = buffer.getLong();
                    long low = buffer.getLong();
                    this.urn = builder.append(new UUID(high, low).toString()).toString();
                    return;
                } catch (BufferUnderflowException e) {
                    // When fewer than 16 bytes follow the prefix, urn stays null.
                    Log.d("e", "Decoding UrnUuid failed.");
                }
            } else {
                this.urn = builder.toString();
            }
        }
    }
}
