/*
 * Plays the audio at the "url" intent extra as soon as events are wired. A MediaPlayer is prepared
 * asynchronously and started from its prepared callback. It is kept in a field so onDestroy can
 * release it, and any setup exception shows a short toast instead of ending the activity.
 */
package cn.brirador.edu.res;

import allen.frame.AllenBaseActivity;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.Toast;

import cn.brirador.edu.R;

public class AudioActivity extends AllenBaseActivity {
    private MediaPlayer mediaPlayer;
    @Override
    protected int getLayoutResID() {
        return R.layout.activity_audio;
    }

    @Override
    protected void initBar() {

    }

    @Override
    protected void initUI(Bundle savedInstanceState) {

    }

    @Override
    protected void addEvent() {
        startMusic();
    }

    private void startMusic(){
        String url = getIntent().getStringExtra("url");
        try {
            // The player is assigned before setDataSource, so even when a null or unreadable url
            // throws below, onDestroy still finds and releases it.
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(url);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // prepareAsync returns at once, so playback begins only when onPrepared fires for this
            // player.
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mp) {
                    mediaPlayer.start();
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {


                }
            });
        }catch (Exception e){
            e.printStackTrace();
            Toast.makeText(this, "播放失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        // The null check covers a destroy without a started player; clearing the field afterwards
        // drops the reference to the released player.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }
}
