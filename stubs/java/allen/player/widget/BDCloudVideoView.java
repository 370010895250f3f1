/*
 * Stand-in for the author's allen.player library (not served by any registry): BDCloudVideoView,
 * a video view that plays a path or stream through Android's VideoView/MediaPlayer (in place of
 * the Baidu Cloud player) and reports its PlayerState changes. Scaling mode 3 stretches the video
 * over the whole view; other modes keep its aspect. The Baidu decoder's tuning knobs (frame
 * chasing, probe time, read timeout) have no MediaPlayer counterpart and change nothing here.
 */
package allen.player.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.VideoView;

import com.baidu.cloud.media.player.IMediaPlayer;

public class BDCloudVideoView extends VideoView {
	private static final String TAG = "BDCloudVideoView";
	private final IMediaPlayer player = new IMediaPlayer() {
	};
	private IMediaPlayer.OnPreparedListener preparedListener;
	private OnPlayerStateListener stateListener;
	private int scalingMode;
	private boolean logEnabled = true;

	public BDCloudVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				setState(PlayerState.STATE_PREPARED);
				if (preparedListener != null) {
					preparedListener.onPrepared(player);
				}
			}
		});
		super.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				setState(PlayerState.STATE_PLAYBACK_COMPLETED);
			}
		});
		super.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				setState(PlayerState.STATE_ERROR);
				return true;
			}
		});
	}

	private void setState(PlayerState state) {
		if (logEnabled) {
			Log.d(TAG, "state " + state);
		}
		if (stateListener != null) {
			stateListener.onPlayerStateChanged(state);
		}
	}

	@Override
	public void setVideoPath(String path) {
		super.setVideoPath(path);
		setState(PlayerState.STATE_PREPARING);
	}

	@Override
	public void start() {
		super.start();
		setState(PlayerState.STATE_PLAYING);
	}

	@Override
	public void pause() {
		super.pause();
		setState(PlayerState.STATE_PAUSED);
	}

	public void setVideoScalingMode(int mode) {
		scalingMode = mode;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (scalingMode == 3) {
			setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
		preparedListener = listener;
	}

	public void setOnPlayerStateListener(OnPlayerStateListener listener) {
		stateListener = listener;
	}

	public void setLogEnabled(boolean enabled) {
		logEnabled = enabled;
	}

	public void toggleFrameChasing(boolean enable) {
	}

	public void setMaxProbeTime(int ms) {
	}

	public void setTimeoutInUs(int us) {
	}

	public enum PlayerState {
		STATE_ERROR, STATE_PREPARING, STATE_PREPARED, STATE_PLAYING, STATE_PAUSED, STATE_PLAYBACK_COMPLETED
	}

	public interface OnPlayerStateListener {
		void onPlayerStateChanged(PlayerState playerState);
	}
}
