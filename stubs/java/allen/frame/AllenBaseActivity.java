/*
 * Stand-in for the author's allen.frame library (not served by any registry): the base of the
 * app's screens. onCreate sets context and actHelper, then runs the hooks in the order the
 * screens rely on: getLayoutResID (content view), initBar, initUI, addEvent.
 */
package allen.frame;

import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.support.v7.app.AppCompatActivity;

import allen.frame.widget.MaterialRefreshLayout;

public abstract class AllenBaseActivity extends AppCompatActivity {
	protected Context context;
	protected ActivityHelper actHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// the screens set their own Toolbar as the action bar
		supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
		context = this;
		actHelper = new ActivityHelper(this);
		AllenManager.getInstance().addActivity(this);
		setContentView(getLayoutResID());
		initBar();
		initUI(savedInstanceState);
		addEvent();
	}

	@Override
	protected void onDestroy() {
		actHelper.dismissProgressDialog();
		AllenManager.getInstance().removeActivity(this);
		super.onDestroy();
	}

	protected abstract int getLayoutResID();

	protected abstract void initBar();

	protected abstract void initUI(Bundle savedInstanceState);

	protected abstract void addEvent();

	public void showProgressDialog(String msg) {
		actHelper.showProgressDialog(msg);
	}

	public void dismissProgressDialog() {
		actHelper.dismissProgressDialog();
	}

	/** Load-more stays on while the page just loaded (loadedCount items) was a full one. */
	public void setCanLoadMore(MaterialRefreshLayout layout, int pageSize, int loadedCount) {
		layout.setLoadMore(loadedCount > 0 && loadedCount >= pageSize);
	}
}
