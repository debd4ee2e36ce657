/*
 * Keeps CheckInService running. Each start command launches one background watcher thread. The
 * thread wakes every 10 seconds, asks ServiceUtil whether CheckInService is among the running
 * services, and if it isn't, asks SysApp to start it again. On Android 8.0 and above, each start
 * also calls startForeground with a notification on a minimum-importance channel and removes that
 * notification 40 ms later. The thread is held in a static field, so later starts, even from a new
 * instance of the service, reuse a live thread instead of adding another.
 */
package com.eltatro.oa.ui.checkin.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.eltatro.base.util.common.L;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;

/**
 * GuardService,Android 8.0以及以上系统的守护服务，定时检测并重启 CheckInService。
 */

public class GuardService extends Service {
    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service can't be bound and is only driven through start commands.
        return null;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs before the foreground step, on every Android version, so each start command
        // relaunches the watcher. startDaemon does nothing while a live thread exists.
        startDaemon();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id "1005" must match the id given to Notification.Builder below.
            // Creating a channel that already exists doesn't fail, so this can run on every start.
            NotificationChannel channel = new NotificationChannel("1005", "消息通知服务", NotificationManager.IMPORTANCE_MIN);
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(channel);
            Notification notification = new Notification.Builder(getApplicationContext(), "1005").build();
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            // Uses notification id 1. The Handler is bound to the thread running onStartCommand,
            // and 40 ms later stopForeground(true) removes the notification.
            startForeground(1, notification);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    stopForeground(true);
                }
            }, 40);
        }
        return super.onStartCommand(intent, Service.START_STICKY, startId);
    }


    /**
     * Loop flag for the watcher thread. It is set back to true whenever a new thread is made.
     */
    private boolean isRun = true;
    /**
     * Static, so it outlives one service instance and lets startDaemon tell, across instances,
     * whether a watcher already runs.
     */
    private static Thread mThread = null;

    private void startDaemon() {
        // Example: on the first start mThread is null, so a thread is made. A later start while
        // that thread sleeps sees isAlive() true and does nothing. A new thread is made only after
        // the old one has ended.
        if (mThread == null || !mThread.isAlive()) {
            isRun = true;
            mThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (isRun) {
                        try {
                            // The first check comes 10 seconds after the thread starts, not at
                            // once. A sleep that throws is printed, and the loop goes on to the
                            // check anyway.
                            Thread.sleep(10000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } catch (Error e) {
                            e.printStackTrace();
                        }
                        // A failure in one check is printed and the loop continues, so a single
                        // bad check doesn't end the watcher.
                        try {
                            if (GuardService.this != null) {
                                // The string must equal CheckInService's fully qualified class
                                // name, because ServiceUtil compares it exactly with each running
                                // service's class name.
                                if (!ServiceUtil.isServiceAlive(GuardService.this, "com.eltatro.oa.ui.checkin.service.CheckInService")) {
                                    L.d("CheckIn", "检测到服务CheckInService不存在.....");
                                    SysApp.getApp().startCustomService(GuardService.this, new Intent(GuardService.this, CheckInService.class));
                                }
                            } else {
                                isRun = false;
                                mThread.stop();//使用这个方式终止线程则释放该线程所持有的所有的监视器
                                break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } catch (Error e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            mThread.start();
        }

    }



    //--------------service 1x1 隐藏悬浮窗
    WindowManager mWindowManager;
    WindowManager.LayoutParams wmParams;
    LinearLayout mFloatLayout;
    Button mFloatView;

    private void createFloatView() {
        wmParams = new WindowManager.LayoutParams();

        mWindowManager = (WindowManager) getApplication().getSystemService(getApplication().WINDOW_SERVICE);
        wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        wmParams.format = 1;

        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        wmParams.gravity = Gravity.LEFT | Gravity.TOP;
        wmParams.x = 0;
        wmParams.y = 0;
        wmParams.width = 1;
        wmParams.height = 1;

        LayoutInflater inflater = LayoutInflater.from(getApplication());
        mFloatLayout = (LinearLayout) inflater.inflate(R.layout.public_activity_px1, null);
        mWindowManager.addView(mFloatLayout, wmParams);
        mFloatLayout.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));


    }

}
