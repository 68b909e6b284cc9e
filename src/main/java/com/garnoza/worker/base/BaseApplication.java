/*
 * Starts the update helper, the chat client and an AMap location client at launch. It also keeps a
 * static list of open activities that BaseActivity adds to in onCreate and removes from in
 * onDestroy. Each location fix is stored in locations and forwarded to the callback held by
 * LocationModel, when one is set. The finish helpers walk a copy of the list because
 * finishSingleActivity removes entries from it.
 */
package com.garnoza.worker.base;

import android.app.Activity;
import android.app.Application;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.garnoza.worker.bean.LocationModel;
import com.hyphenate.chat.ChatClient;

import update.UpdateAppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口：持有打开的页面栈和定位客户端
 */
public class BaseApplication extends Application {

    private static BaseApplication application;
    /**
     * Static so the list outlives any single activity; addActivity skips an activity already
     * present.
     */
    private static final List<Activity> activities = new ArrayList<>();

    /** 最近一次定位结果 */
    public static AMapLocation locations;
    public static AMapLocationClient mLocationClient;

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        UpdateAppUtils.init(this);
        ChatClient.getInstance().init(this);
        mLocationClient = new AMapLocationClient(this);
        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                // Overwritten on each fix, so readers see only the latest one.
                locations = location;
                if (LocationModel.getLocationCallBackUtil() != null) {
                    LocationModel.getLocationCallBackUtil().onLocationBackData(location);
                }
            }
        });
    }

    public static BaseApplication getApplication() {
        return application;
    }

    public static void addActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    /** 从栈中移除并关闭该页面 */
    public static void finishSingleActivity(Activity activity) {
        activities.remove(activity);
        // Skips finish() when the activity is already finishing, as when BaseActivity.onDestroy
        // runs after the user closed the screen.
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    /** 关闭该类的已打开页面 */
    public void finishOneActivityExcept(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activities)) {
            // Matches the exact class only: a FaceDetectExpActivity does not match
            // FaceLivenessExpActivity even though it extends it.
            if (activity.getClass().equals(cls)) {
                finishSingleActivity(activity);
            }
        }
    }

    /** 关闭除该类以外的所有页面 */
    public void finishAllActivityExcept(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.getClass().equals(cls)) {
                finishSingleActivity(activity);
            }
        }
    }

    /** 关闭所有页面 */
    public void AppExit() {
        for (Activity activity : new ArrayList<>(activities)) {
            finishSingleActivity(activity);
        }
    }
}
