package app.ble;

import frame.FrameTypeCodes;

public abstract class ParserTypeMap {
    public static final int[] typeMap = new int[FrameTypeCodes.codesFor(18).length];

    static {
        try {
            typeMap[14] = 1;
        } catch (NoSuchFieldError e) {}

        try {
            typeMap[16] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            typeMap[5] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            typeMap[4] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            typeMap[15] = 5;
        } catch (NoSuchFieldError e) {}

        try {
            typeMap[13] = 6;
        } catch (NoSuchFieldError e) {}

        try {
            typeMap[6] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            typeMap[3] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            typeMap[9] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            typeMap[10] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            typeMap[8] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            typeMap[11] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            typeMap[12] = 13;
        } catch (NoSuchFieldError e) {}
    }
}
