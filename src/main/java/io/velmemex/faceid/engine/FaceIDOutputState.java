package io.velmemex.faceid.engine;

/**
 * Negative codes report a failure or a face problem, positive codes report progress or success,
 * and 0 is the initial state. The position codes here (-10 to -13, -6, -7) are not the same
 * numbers as the SDKConstances FACE_QUALITY values for the same directions (1 to 6), so map them
 * by name, not by value. VERIFY_SUCCESS_2 is 1 and VERIFY_SUCCESS_1 is 2, the reverse of their
 * name order.
 */
public class FaceIDOutputState {
	/** 
	 * re- enroll success output
	 */
	public static final int ENROLL_SUCCESS = 10;
	
	/** 
	 * initial state
	 */
	public static final int INITIAL_STATE = 0;
	
	/** 
	 * verification failed 
	 */
	public static final int VERIFY_FAILED = -99;
	
	/** 
	 * verification succeeds with face frame 2 
	 */
	@Deprecated
	public static final int VERIFY_SUCCESS_2 = 1;
	
	/** 
	 * verification succeeds with face frame 1 
	 */
	@Deprecated
	public static final int VERIFY_SUCCESS_1 = 2;
	
	/** 
	 * face is found, but not useful to run verification yet 
	 */
	public static final int FACE_FOUND = 3;
	
	/** 
	 * face is found, but not in the capture region 
	 */
	public static final int FACE_NOT_IN_REGION = -2;
	
	/** 
	 * no face found 
	 */
	public static final int NO_FACE_FOUND = -3;
	
	/** 
	 * more than one face found 
	 */
	public static final int MANY_FACES_FOUND = -4;
	
	/** 
	 * fake face detected
	 * use this return code to allow app to switch to fall back mode like code-based verify, if you prefer to have more flexibility,  
	 * for apps just want to know final result,  they can simply treat this as compare failed
	 * */
	public static final int FINAL_FAILED_FAKE = -5;
	
	/** 
	 *  the provided face is too close
	 *  */
	public static final int TOO_CLOSE = -6;
	
	/** 
	 *  the provided face is  too far
	 *  */
	public static final int TOO_FAR = -7;

	/**
	 * the provided face is near top of camera
	 */
	public static final int NEAR_TOP = -11;

	/**
	 * the provided face is near Bottom of camera
	 */
	public static final int NEAR_BOTTOM = -10;

	/**
	 * the provided face is near Left of camera
	 */
	public static final int NEAR_LEFT = -13;

	/**
	 * the provided face is near Right of camera
	 */
	public static final int NEAR_RIGHT = -12;

	/** 
	 *  the pitch angle of the provided face is too big
	 *  use the status to show how to tell user to facing camera correctly
	 *  */
	public static final int INVALID_PITCH = -20;
	/** 
	 *  the swing angle of the provided face is too big
	 *  use the status to show how to tell user to facing camera correctly
	 *  */
	public static final int INVALID_YAW = -21;
	/**
	 * the roll angle of the provided face is too big
	 */
	public static final int INVALID_ROLL = -23;
	/** 
	 *  misc error of the provided face
	 *  */
	public static final int INVALID_FACE = -22;
	/** 
	 *  too blurry image of the provided face
	 *  */
	public static final int TOO_BLURRY = -24;
	/** 
	 *  too dark image of the provided face
	 *  */
	public static final int TOO_DARK = -25;
	/** 
	 *  too bright image of the provided face
	 *  */
	public static final int TOO_BRIGHT = -26;
	/** 
	 * Face frame1 doesn't match verification credential
	 * */
	public static final int FINAL_UNMATCHED = -100; 
	/** 
	 * Face frame2 matches verification credential
	 */
	public static final int FINAL_MATCHED = 100;

	/**
	 * in anti spoof checking
	 */
	public static final int ANTI_SPOOF_CHECKING = 69;
}
