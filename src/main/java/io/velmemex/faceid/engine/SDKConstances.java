/*
 * Shared integer constants: face quality codes 0 through 7, a default smallest face width, and a
 * feature vector length.
 */
package io.velmemex.faceid.engine;

// Face Recognition Engine facing
public class SDKConstances {
	/**
	 * These quality codes differ from FaceIDOutputState's codes for the same conditions: NEAR_LEFT
	 * is 1 here but -13 there.
	 */
	public static final int FACE_QUALITY_GOOD = 0; 
	public static final int FACE_QUALITY_NEAR_LEFT = 1; 
	public static final int FACE_QUALITY_NEAR_RIGHT = 2; 
	public static final int FACE_QUALITY_NEAR_TOP = 3; 
	public static final int FACE_QUALITY_NEAR_BOTTOM = 4; 
	public static final int FACE_QUALITY_TOO_FAR = 5; 
	public static final int FACE_QUALITY_TOO_CLOSE = 6; 
	public static final int FACE_QUALITY_BAD_QUALITY = 7; 	
	public static final int DEFAULT_SMALLEST_FACE_WIDTH = 100;
	public static final int FACE_FEATURE_VECTOR_LENGTH = 512;
}
