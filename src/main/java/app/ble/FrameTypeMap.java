/*
 * Maps a FrameTypeCodes.typeOf index to the admission code DeviceScanTask switches on. Unlisted
 * slots stay 0, and DeviceScanTask adds no device for them; index 2 maps to 15, which blocks
 * updates of known devices.
 */
package app.ble;

import frame.FrameTypeCodes;

public abstract class FrameTypeMap {

    public static final int[] typeMap;


    static {
        typeMap = new int[FrameTypeCodes.codesFor(18).length];
        typeMap[14] = 1;
        typeMap[16] = 2;
        typeMap[15] = 3;
        typeMap[3] = 4;
        typeMap[4] = 5;
        typeMap[5] = 6;
        typeMap[6] = 7;
        typeMap[8] = 8;
        typeMap[17] = 9;
        typeMap[10] = 10;
        typeMap[11] = 11;
        typeMap[12] = 12;
        typeMap[9] = 13;
        typeMap[13] = 14;
        typeMap[2] = 15;
    }
}
