/*
 * Tells whether a service with the given class name is among the running services that
 * ActivityManager reports. It returns false for a null context, a missing manager or list, or any
 * thrown Exception or Error.
 */
package com.eltatro.oa.ui.checkin.service;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class ServiceUtil {

    public static boolean isServiceAlive(Context context, String serverName) {
        if (context == null){
            return false;
        }
        boolean isWork = false;
        try {
            ActivityManager myManager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            if (myManager==null) return false;

            List<ActivityManager.RunningServiceInfo> runningService = myManager
                    .getRunningServices(100);
            if (runningService == null) {
                return false;
            }

            for (int i = 0; i < runningService.size(); i++) {
                if (serverName.equals(runningService.get(i).service
                        .getClassName())) {
                    isWork = true;
                    break;
                }
            }
        } catch (Exception e) {
            return false;
        }catch (Error e) {
            return false;
        }
        return isWork;
    }


}
