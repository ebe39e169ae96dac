/*
 * Robolectric tests that build raw BLE advertisements and feed them to BleScanner through the
 * shadowed LE scanner's callbacks. They then check the records handed to the live-data listener. A
 * second test runs the same bytes through BeaconTypeParser and checks its type codes.
 */
package app.ble

import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.content.Context
import org.robolectric.RuntimeEnvironment
import app.beacon.BeaconTypeParser
import beacon.PairRecord
import beacon.PlainRecord
import beacon.UrnRecord
import beacon.UuidRecord
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class BleScannerTest {

    /**
     * Turns each pair of hex digits into one byte, so "AAFE" gives 0xAA, 0xFE; the string needs an
     * even length.
     */
    private fun hex(s: String) = s.chunked(2).map { it.toInt(16).toByte() }.toByteArray()

    /** Flags, the 16-bit service UUIDs, then the 16-bit service data, each as its AD structure. */
    private fun advert(uuids: String, serviceData: String): ByteArray {
        val u = hex(uuids)
        val d = hex(serviceData)
        // Each AD length byte counts the type byte plus the data, hence size + 1: two UUID bytes
        // give length 3, type 0x03. A zero length byte ends the record, so the trailing four zero
        // bytes are padding.
        return hex("020106") + byteArrayOf((u.size + 1).toByte(), 0x03) + u +
            byteArrayOf((d.size + 1).toByte(), 0x16) + d + ByteArray(4)
    }

    /**
     * These five adverts are shared by both tests; they differ only in the service UUID and the
     * service data.
     */
    private val uid = advert("AAFE", "AAFE00EB" + "0102030405060708090A" + "112233445566" + "0000")
    private val url = advert("AAFE", "AAFE10EB03" + "6578616D706C65" + "07")
    private val e1ff = advert("E1FF", "E1FFA103" + "64" + "1E80" + "0102030405")
    private val f1ff = advert("F1FF", "F1FF" + "0123456789ABCDEF0123456789ABCDEF" + "123456" + "64")
    private val unknown = advert("ABCD", "ABCD0102030405")

    @Test
    fun scanDeliversParsedDeviceRecords() {
        val context = RuntimeEnvironment.getApplication()
        BleScanner.appContext = context
        val scanner = BleScanner()
        var delivered: List<DeviceRecord> = emptyList()
        // Copies each delivered list so the checks see that delivery as it was; a later delivery
        // replaces it.
        scanner.setLiveDataListener { delivered = ArrayList(it) }
        scanner.startScan()

        val adapter = context.getSystemService(BluetoothManager::class.java).adapter
        val callbacks = shadowOf(adapter.bluetoothLeScanner).scanCallbacks
        // Exactly one registered callback, so each result below reaches the scanner once.
        assertEquals(1, callbacks.size)
        val macs = listOf("AA:00:00:00:00:01", "AA:00:00:00:00:02", "AA:00:00:00:00:03", "AA:00:00:00:00:04", "AA:00:00:00:00:05")
        listOf(uid, url, e1ff, f1ff, unknown).forEachIndexed { i, bytes ->
            val result = ScanResult(adapter.getRemoteDevice(macs[i]), ScanRecord.parseFromBytes(bytes), -60, 0L)
            callbacks.forEach { it.onScanResult(1, result) }
        }
        // Runs what is queued on the main looper, so any delivery posted there happens before the
        // checks.
        ShadowLooper.idleMainLooper()

        val byMac = delivered.associateBy { it.frame.mac }
        // Only the first four MACs must appear, so the ABCD advert yields no record; MACs not in
        // this test's list are ignored.
        assertEquals(setOf(macs[0], macs[1], macs[2], macs[3]), byMac.keys.filter { it in macs }.toSet())
        val pair = byMac.getValue(macs[0]).frame.entries.single() as PairRecord
        assertEquals("0102030405060708090A", pair.first)
        assertEquals("112233445566", pair.second)
        assertEquals("https://example.com", (byMac.getValue(macs[1]).frame.entries.single() as UrnRecord).urn)
        // The E1FF record is looked up by index 6 in frames rather than through entries.
        assertTrue(byMac.getValue(macs[2]).frame.frames[6] is PlainRecord)
        val uuid = byMac.getValue(macs[3]).frame.entries.single() as UuidRecord
        // The UUID is the first 16 service-data bytes, F1FF included, and the case is ignored on
        // both sides.
        assertEquals("f1ff0123-4567-89ab-cdef-0123456789ab".uppercase(), uuid.uuid.uppercase())
        // Expects 0x64, the last service-data byte, not the -60 given to ScanResult.
        assertEquals(0x64, byMac.getValue(macs[3]).frame.rssi)
        scanner.stopScan()
    }

    @Test
    fun parserCodesAdvertisements() {
        // AAFE with frame byte 00 gives 15 and with 10 gives 17. E1FF gives 6, F1FF gives 16 and
        // the unrecognised ABCD gives 3.
        assertEquals(15, BeaconTypeParser.getBeaconType(uid))
        assertEquals(17, BeaconTypeParser.getBeaconType(url))
        assertEquals(6, BeaconTypeParser.getBeaconType(e1ff))
        assertEquals(16, BeaconTypeParser.getBeaconType(f1ff))
        assertEquals(3, BeaconTypeParser.getBeaconType(unknown))
        // AAFE with frame byte 20 gives 4.
        assertEquals(4, BeaconTypeParser.getBeaconType(advert("AAFE", "AAFE2000" + "0BB8" + "1900")))
        // The same two UUIDs as eighteen, but with the 128-bit list first and its bytes in reverse
        // order.
        val reversed = hex("020106") + hex("1107" + "7F2800018204F393E0A9E50E24DCCA9E") + hex("0303AAFE")
        // the 128-bit UUID after the 16-bit one, and no service data
        val eighteen = hex("020106") + hex("0303AAFE") + hex("1107" + "9ECADC240EE5A9E093F304820100287F")
        assertEquals(18, BeaconTypeParser.getBeaconType(eighteen))
        // Order and byte order matter: the reversed layout falls back to 3, like the unknown
        // advert.
        assertEquals(3, BeaconTypeParser.getBeaconType(reversed))
    }
}
