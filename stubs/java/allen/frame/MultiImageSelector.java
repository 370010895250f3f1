/*
 * Stand-in for the author's allen.frame library (not served by any registry): MultiImageSelector,
 * the builder that starts MultiImageSelectorActivity, which picks pictures with the system picker
 * (and the camera when shown) and answers their file paths under "select_result".
 */
package allen.frame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import java.util.ArrayList;

public class MultiImageSelector {
	private boolean camera;
	private boolean multi = true;
	private int count = 9;
	private ArrayList<String> origin = new ArrayList<>();

	public static MultiImageSelector create() {
		return new MultiImageSelector();
	}

	public MultiImageSelector showCamera(boolean show) {
		camera = show;
		return this;
	}

	public MultiImageSelector count(int count) {
		this.count = count;
		return this;
	}

	public MultiImageSelector single() {
		multi = false;
		return this;
	}

	public MultiImageSelector multi() {
		multi = true;
		return this;
	}

	public MultiImageSelector origin(ArrayList<String> list) {
		origin = list;
		return this;
	}

	private Intent intent(Context context) {
		return new Intent(context, MultiImageSelectorActivity.class)
				.putExtra(MultiImageSelectorActivity.EXTRA_CAMERA, camera)
				.putExtra(MultiImageSelectorActivity.EXTRA_COUNT, multi ? count : 1)
				.putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_ORIGIN, multi ? origin : new ArrayList<String>());
	}

	public void start(Activity activity, int requestCode) {
		activity.startActivityForResult(intent(activity), requestCode);
	}

	public void start(Fragment fragment, int requestCode) {
		fragment.startActivityForResult(intent(fragment.getContext()), requestCode);
	}
}
