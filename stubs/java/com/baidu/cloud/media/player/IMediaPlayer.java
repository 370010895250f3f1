/*
 * Plain stand-in for the Baidu Cloud player SDK's IMediaPlayer (the SDK is served by no registry
 * reachable here). The app only hears OnPreparedListener from allen.player's BDCloudVideoView,
 * which plays through Android's own MediaPlayer; the player it hands over has nothing to call.
 */
package com.baidu.cloud.media.player;

public interface IMediaPlayer {

	interface OnPreparedListener {
		void onPrepared(IMediaPlayer mp);
	}
}
