package com.garnoza.worker;

import android.content.Context;

import com.garnoza.worker.utils.TimeoutDialog;

/**
 * Target of IdCardConfirmActivity when the console config turns action liveness on; it receives
 * the trimmed name and ID number.
 */
public class FaceLivenessExpActivity {
    private Context mContext;
    private String mUsername;
    private String mIdCardNum;
    private TimeoutDialog mTimeoutDialog;

}
