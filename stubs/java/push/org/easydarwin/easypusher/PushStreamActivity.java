/*
 * Plain stand-in for EasyDarwin's EasyPusher screen-push module (push.org.easydarwin.easypusher; not
 * served by any registry, and it needs its native streaming library). It only says that pushing
 * the screen isn't available here, so it never broadcasts ACTION.
 */
package push.org.easydarwin.easypusher;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class PushStreamActivity extends Activity {
	public static final String ACTION = "push.org.easydarwin.easypusher.PUSH_STATE";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setGravity(Gravity.CENTER);
		text.setText("此设备不支持屏幕推流");
		setContentView(text);
	}
}
