/*
 * Stand-in for the author's allen.player library (not served by any registry): AllenMediaController,
 * a playback bar (play/pause button, position and a seek bar) for a player such as
 * BDCloudVideoView. While the player plays, the bar follows its position twice a second.
 */
package allen.player.bar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

public class AllenMediaController extends LinearLayout {
	private final ImageButton play;
	private final TextView time;
	private final SeekBar seek;
	private MediaController.MediaPlayerControl player;
	private final Runnable follow = new Runnable() {
		@Override
		public void run() {
			if (player != null) {
				seek.setProgress(player.getCurrentPosition());
				time.setText(format(player.getCurrentPosition()) + "/" + format(seek.getMax()));
				if (player.isPlaying()) {
					postDelayed(this, 500);
				}
			}
		}
	};

	public AllenMediaController(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundColor(0x99000000);
		play = new ImageButton(context);
		play.setBackgroundColor(Color.TRANSPARENT);
		play.setImageResource(android.R.drawable.ic_media_play);
		play.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (player == null) {
					return;
				}
				if (player.isPlaying()) {
					player.pause();
				} else {
					player.start();
				}
				changeState();
			}
		});
		addView(play);
		time = new TextView(context);
		time.setTextColor(Color.WHITE);
		addView(time);
		seek = new SeekBar(context);
		seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (fromUser && player != null) {
					player.seekTo(progress);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
		addView(seek, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
	}

	private static String format(int ms) {
		int s = Math.max(0, ms / 1000);
		return String.format(Locale.getDefault(), "%02d:%02d", s / 60, s % 60);
	}

	public void setMediaPlayerControl(MediaController.MediaPlayerControl player) {
		this.player = player;
		changeState();
	}

	/** Shows the bar when enabled; a disabled bar stays out of sight. */
	public void enableControllerBar(boolean enable) {
		setVisibility(enable ? VISIBLE : GONE);
	}

	public void setMax(long duration) {
		seek.setMax((int) duration);
		time.setText(format(0) + "/" + format((int) duration));
	}

	public void changeState() {
		play.setImageResource(player != null && player.isPlaying() ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
		removeCallbacks(follow);
		post(follow);
	}

	public void hide() {
		setVisibility(GONE);
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(follow);
		super.onDetachedFromWindow();
	}
}
