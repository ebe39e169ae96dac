package io.velmemex.faceid;

public final class R {
    private R() {
    }

    public static final class drawable {

        public static final int ic_face_dectect = 2131231309;

        private drawable() {
        }
    }
}
