/*
 * Stand-in for Fast Android Networking's Rx2AndroidNetworking (not served on Maven Central), with
 * only the members the app calls. Requests are built here and run by OkHttp; JSON goes through
 * Gson and results come back as RxJava 2 Singles and Completables.
 */
package com.rx2androidnetworking;

public final class Rx2AndroidNetworking {

    private Rx2AndroidNetworking() {
    }

    public static Rx2ANRequest.Builder get(String url) {
        return new Rx2ANRequest.Builder("GET", url);
    }

    public static Rx2ANRequest.Builder post(String url) {
        return new Rx2ANRequest.Builder("POST", url);
    }

    public static Rx2ANRequest.Builder put(String url) {
        return new Rx2ANRequest.Builder("PUT", url);
    }

    public static Rx2ANRequest.Builder patch(String url) {
        return new Rx2ANRequest.Builder("PATCH", url);
    }

    public static Rx2ANRequest.Builder delete(String url) {
        return new Rx2ANRequest.Builder("DELETE", url);
    }

    /** A multipart POST. */
    public static Rx2ANRequest.Builder upload(String url) {
        return new Rx2ANRequest.Builder("POST", url).multipart();
    }

    /** A GET whose body is written to dirPath/fileName. */
    public static Rx2ANRequest.Builder download(String url, String dirPath, String fileName) {
        return new Rx2ANRequest.Builder("GET", url).saveTo(dirPath, fileName);
    }
}
