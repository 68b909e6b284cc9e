package com.garnoza.worker;

/**
 * Target of IdCardConfirmActivity when action liveness is off: the same collection without
 * actions.
 */
public class FaceDetectExpActivity extends FaceLivenessExpActivity {
}
