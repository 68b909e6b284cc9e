package com.garnoza.worker;

/**
 * Target of IdCardConfirmActivity when action liveness is off: the same collection without
 * actions.
 */
public class FaceDetectExpActivity extends FaceLivenessExpActivity {

    @Override
    protected String getTips() {
        return "请正对屏幕，保持不动";
    }
}
