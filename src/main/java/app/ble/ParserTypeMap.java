/*
 * Maps a FrameTypeCodes.typeOf index to the case number BeaconFrame.parse switches on. Unlisted
 * slots, among them 0, 1, 2, 7 and 17, stay 0 and hit default.
 */
package app.ble;

import frame.FrameTypeCodes;

public abstract class ParserTypeMap {
    public static final int[] typeMap = new int[FrameTypeCodes.codesFor(18).length];

    static {
        typeMap[14] = 1;

        typeMap[16] = 2;
        typeMap[5] = 3;
        typeMap[4] = 4;
        typeMap[15] = 5;

        typeMap[13] = 6;

        typeMap[6] = 7;
        typeMap[3] = 8;
        typeMap[9] = 9;
        typeMap[10] = 10;
        typeMap[8] = 11;
        typeMap[11] = 12;
        typeMap[12] = 13;
    }
}
