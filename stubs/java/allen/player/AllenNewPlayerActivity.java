/*
 * Stand-in for the author's allen.player library (not served by any registry): AllenNewPlayerActivity,
 * which plays the video or audio named by its "allen_media_video" extra (a VideoInfo) with
 * Android's VideoView, under its title and above an AllenMediaController; a tap shows or hides the
 * bar. On leaving it answers "CurrentPos", the position reached in milliseconds.
 */
package allen.player;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import allen.player.bar.AllenMediaController;
import allen.player.info.VideoInfo;
import allen.player.widget.BDCloudVideoView;

public class AllenNewPlayerActivity extends Activity {
	private BDCloudVideoView video;
	private AllenMediaController controller;
	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		VideoInfo info = (VideoInfo) getIntent().getSerializableExtra("allen_media_video");
		FrameLayout root = new FrameLayout(this);
		root.setBackgroundColor(Color.BLACK);
		video = new BDCloudVideoView(this, null);
		root.addView(video, new FrameLayout.LayoutParams(-1, -1, Gravity.CENTER));
		TextView title = new TextView(this);
		title.setTextColor(Color.WHITE);
		title.setPadding(24, 24, 24, 24);
		title.setText(info.getName());
		root.addView(title, new FrameLayout.LayoutParams(-1, -2, Gravity.TOP));
		controller = new AllenMediaController(this, null);
		root.addView(controller, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
		setContentView(root);

		controller.setMediaPlayerControl(video);
		video.setOnPlayerStateListener(new BDCloudVideoView.OnPlayerStateListener() {
			@Override
			public void onPlayerStateChanged(BDCloudVideoView.PlayerState playerState) {
				controller.changeState();
				if (playerState == BDCloudVideoView.PlayerState.STATE_PREPARED) {
					controller.setMax(video.getDuration());
				} else if (playerState == BDCloudVideoView.PlayerState.STATE_ERROR) {
					Toast.makeText(AllenNewPlayerActivity.this, "无法播放该文件", Toast.LENGTH_SHORT).show();
				}
			}
		});
		video.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				controller.setVisibility(controller.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			}
		});
		video.setVideoPath(info.getUrl());
		video.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (video.getCurrentPosition() > 0) {
			position = video.getCurrentPosition();
		}
		video.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (position > 0) {
			video.seekTo(position);
		}
	}

	@Override
	public void finish() {
		if (video.getCurrentPosition() > 0) {
			position = video.getCurrentPosition();
		}
		setResult(RESULT_OK, new Intent().putExtra("CurrentPos", position));
		super.finish();
	}
}
