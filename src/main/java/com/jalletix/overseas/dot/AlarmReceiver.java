/*
 * Runs when the alarm set by DotService fires, and starts DotService again only if a running task
 * has the launch package as its top or base activity. onReceive stores the context and package
 * name in fields that isAppRunning then reads, so they must be set before the check runs.
 */
package com.jalletix.overseas.dot;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalletix.baselibrary.utils.DeviceUtils;
import com.jalletix.baselibrary.utils.LogUtils;

import java.util.List;

/**
 * Receiver: use the AlarmManager to do some repetitive working.
 */
public class AlarmReceiver extends BroadcastReceiver {

    private String mPackageName="";
    private Context mContext;


    @Override
    public void onReceive(Context context, Intent intent) {
        mContext=context;
        mPackageName=DeviceUtils.getLaunchPackageName(context);
        LogUtils.log("AlarmReceiver>>>:"+mPackageName);
        if (isAppRunning()){
            context.startService(new Intent(context,DotService.class));
        }
    }

    private boolean isAppRunning(){
        ActivityManager am = (ActivityManager)mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(100);
        boolean result=false;
        // An empty package name skips the search and leaves the result false, so the service is
        // not started.
        if (!mPackageName.equals("")){
            for(ActivityManager.RunningTaskInfo info:taskInfo){
                // A match on either the top or the base activity counts as running.
                if (info.topActivity.getPackageName().equals(mPackageName) || info.baseActivity.getPackageName().equals(mPackageName)) {
                    result = true;
                    break;
                }
            }
            LogUtils.log("AlarmReceiver>>>:isAppRunning:"+result);
        }
        return result;
    }
}
