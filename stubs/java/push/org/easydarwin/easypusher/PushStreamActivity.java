/*
 * Plain stand-in for EasyDarwin's EasyPusher screen-push module (push.org.easydarwin.easypusher; not
 * served by any registry, and it needs its native streaming library). It captures and sends nothing:
 * it only tells its caller, as the pusher does, that a push to the RTSP server the app saved in the
 * streaming module's settings (serverIp, serverPort) began when it opens and ended when it closes,
 * with broadcasts of ACTION {push=begin|end, push_url}.
 */
package push.org.easydarwin.easypusher;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class PushStreamActivity extends Activity {
	public static final String ACTION = "push.org.easydarwin.easypusher.PUSH_STATE";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences sp = getSharedPreferences("easy_pusher", MODE_PRIVATE);
		String url = "rtsp://" + sp.getString("serverIp", "") + ":" + sp.getString("serverPort", "554") + "/screen.sdp";
		TextView text = new TextView(this);
		text.setGravity(Gravity.CENTER);
		text.setText("屏幕推送：" + url);
		setContentView(text);
		sendBroadcast(new Intent(ACTION).putExtra("push", "begin").putExtra("push_url", url));
	}

	@Override
	protected void onDestroy() {
		sendBroadcast(new Intent(ACTION).putExtra("push", "end"));
		super.onDestroy();
	}
}
