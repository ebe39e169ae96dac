/*
 * Plain holder for a detected face's angles, bounds, size, state code and matching score.
 */
package io.velmemex.faceid.engine;

public class FaceDetectInfo {

    public float yaw, pitch, left, right, top, bottom, width, height;
    public int state;
    public float matchingScore;
}
