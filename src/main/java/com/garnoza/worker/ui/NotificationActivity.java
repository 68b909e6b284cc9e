/*
 * Shows the notification layout and, on each resume, calls the application's
 * finishAllActivityExcept with MainActivity.
 */
package com.garnoza.worker.ui;

import android.os.Bundle;

import com.garnoza.worker.MainActivity;
import com.garnoza.worker.R;
import com.garnoza.worker.base.BaseActivity;
import com.garnoza.worker.base.BaseApplication;

public class NotificationActivity extends BaseActivity {

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_notification);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, not only on the first opening.
        BaseApplication.getApplication().finishAllActivityExcept(MainActivity.class);
    }
    @Override
    protected void initData() {

    }


}
