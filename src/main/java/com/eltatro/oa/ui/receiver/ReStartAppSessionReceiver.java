/*
 * Handles a broadcast whose action equals the constant below by calling the app's exit routine,
 * then starting MainActivity with CLEAR_TOP and an "isOpenSession" extra so it opens the session
 * view.
 */
package com.eltatro.oa.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.MainActivity;

/**
 * @Description: 跳到消息
 */
public class ReStartAppSessionReceiver extends BroadcastReceiver {
  public static final String updateunreadcount = "com.eltatro.oa.ui.main.restarttoSession";

  @Override
  public void onReceive(Context context, Intent intent)
  {
    if((context != null) && (intent != null) ) {
      if (updateunreadcount.equals(intent.getAction())) {

        // The exit call runs before the launch, so MainActivity is started only after it returns.
        SysApp.getApp().exit();

        Intent intentChart = new Intent(context, MainActivity.class);
        intentChart.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intentChart.putExtra("isOpenSession", true);
        context.startActivity(intentChart);

      }
    }
  }
}
