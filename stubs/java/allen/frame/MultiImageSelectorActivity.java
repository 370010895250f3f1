/*
 * Stand-in for the author's allen.frame library (not served by any registry): the screen behind
 * MultiImageSelector. It opens the system picture picker (offering the camera too when asked),
 * copies each picked picture into the app's cache and answers the copies' paths under
 * "select_result": the earlier selection ("origin") first, then the new pictures, at most "count".
 */
package allen.frame;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class MultiImageSelectorActivity extends Activity {
	static final String EXTRA_CAMERA = "show_camera";
	static final String EXTRA_COUNT = "max_select_count";
	static final String EXTRA_ORIGIN = "default_list";
	private static final String EXTRA_RESULT = "select_result";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			return;
		}
		Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
		if (getIntent().getIntExtra(EXTRA_COUNT, 1) > 1) {
			pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
		}
		Intent chooser = Intent.createChooser(pick, "选择图片");
		if (getIntent().getBooleanExtra(EXTRA_CAMERA, false)) {
			chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{new Intent(MediaStore.ACTION_IMAGE_CAPTURE)});
		}
		startActivityForResult(chooser, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != RESULT_OK || data == null) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		ArrayList<String> result = new ArrayList<>(getIntent().getStringArrayListExtra(EXTRA_ORIGIN));
		int count = getIntent().getIntExtra(EXTRA_COUNT, 1);
		try {
			if (data.getClipData() != null) {
				for (int i = 0; i < data.getClipData().getItemCount() && result.size() < count; i++) {
					result.add(copy(data.getClipData().getItemAt(i).getUri(), null));
				}
			} else if (data.getData() != null && result.size() < count) {
				result.add(copy(data.getData(), null));
			} else if (data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap && result.size() < count) {
				// A camera started without an output file answers its photo as a small bitmap.
				result.add(copy(null, (Bitmap) data.getExtras().get("data")));
			}
		} catch (IOException e) {
			Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT, result));
		finish();
	}

	private String copy(Uri uri, Bitmap photo) throws IOException {
		File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
		File file = new File(dir, "picked_" + System.nanoTime() + ".jpg");
		try (OutputStream out = new FileOutputStream(file)) {
			if (photo != null) {
				photo.compress(Bitmap.CompressFormat.JPEG, 95, out);
			} else {
				try (InputStream in = getContentResolver().openInputStream(uri)) {
					byte[] buffer = new byte[8192];
					for (int n; (n = in.read(buffer)) > 0; ) {
						out.write(buffer, 0, n);
					}
				}
			}
		}
		return file.getAbsolutePath();
	}
}
