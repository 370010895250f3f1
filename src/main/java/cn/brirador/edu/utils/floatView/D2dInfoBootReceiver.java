/*
 * Registered by ApplyActivity (class area) for the local broadcast "TOUPING_EXIT_ACTION" that a tap
 * on the casting float sends: opens the screen that shows the code and address and ends casting.
 */
package cn.brirador.edu.utils.floatView;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.brirador.edu.touping.ExitTouPingActivity;

public class D2dInfoBootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        context.startActivity(new Intent(context, ExitTouPingActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
