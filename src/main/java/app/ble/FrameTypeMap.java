package app.ble;

import frame.FrameTypeCodes;

public abstract class FrameTypeMap {

    public static final int[] typeMap;


    static {
        typeMap = new int[FrameTypeCodes.codesFor(18).length];
        try {
            typeMap[14] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            typeMap[16] = 2;
        } catch (NoSuchFieldError ignored2) {
        }
        try {
            typeMap[15] = 3;
        } catch (NoSuchFieldError ignored3) {
        }
        try {
            typeMap[3] = 4;
        } catch (NoSuchFieldError ignored4) {
        }
        try {
            typeMap[4] = 5;
        } catch (NoSuchFieldError ignored5) {
        }
        try {
            typeMap[5] = 6;
        } catch (NoSuchFieldError ignored6) {
        }
        try {
            typeMap[6] = 7;
        } catch (NoSuchFieldError ignored7) {
        }
        try {
            typeMap[8] = 8;
        } catch (NoSuchFieldError ignored8) {
        }
        try {
            typeMap[17] = 9;
        } catch (NoSuchFieldError ignored9) {
        }
        try {
            typeMap[10] = 10;
        } catch (NoSuchFieldError ignored10) {
        }
        try {
            typeMap[11] = 11;
        } catch (NoSuchFieldError ignored11) {
        }
        try {
            typeMap[12] = 12;
        } catch (NoSuchFieldError ignored12) {
        }
        try {
            typeMap[9] = 13;
        } catch (NoSuchFieldError ignored13) {
        }
        try {
            typeMap[13] = 14;
        } catch (NoSuchFieldError ignored14) {
        }
        try {
            typeMap[2] = 15;
        } catch (NoSuchFieldError ignored15) {
        }
    }
}
