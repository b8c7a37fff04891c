/*
 * Plays one of four short raw sounds, chosen by index, on a new background thread each time. Each
 * request first stops and frees the current player, then builds a new one, sets its volume and
 * starts it. The mediaPlayer field is shared between the calling thread and these playback
 * threads. Failures in creating, stopping or starting are caught and logged only when DEBUG is
 * true.
 */
package biz.minolor.rhombus;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;
import android.util.Log;

public class SoundsManager implements OnPreparedListener{

	private static final String TAG = "Sounds Manager";
	private final static boolean DEBUG = false;

	private MediaPlayer mediaPlayer;
	private Context context;

	public SoundsManager(Context ctx) {
		this.context = ctx;
	}

	public void soundEventsPlayback(final short audioIndex) {
		// Runs on the caller's thread before the new player is built, so a new sound cuts off the
		// one before.
		release();
		new Thread( null, new Runnable () {

			@Override
			public void run() {
				try{
					switch(audioIndex){
					case 0: mediaPlayer = MediaPlayer.create(context, R.raw.new_game); break;
					case 1: mediaPlayer = MediaPlayer.create(context, R.raw.game_over_win); break;
					case 2: mediaPlayer = MediaPlayer.create(context, R.raw.game_over_loss); break;
					case 3: mediaPlayer = MediaPlayer.create(context, R.raw.puzzle); break;
					// Leaves mediaPlayer as it was; after a successful release it is null, so
					// nothing plays.
					default: break;
					}
					initMediaPlayer(mediaPlayer, audioIndex);
				} catch(Exception e){
					if(DEBUG) Log.e(TAG, e.toString());
				}
			}
		}, "playback_sound").start();
	}

	private void initMediaPlayer(MediaPlayer mp, short audioIndex){
		if(mp !=null){
			mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
			// Every sound starts at 0.45; index 0 raises this to 0.85 and index 3 lowers it to
			// 0.2.
			mp.setVolume(0.45f, 0.45f);
			if(audioIndex == 0){
				mp.setVolume(0.85f, 0.85f);
			} else if (audioIndex == 3){
				mp.setVolume(0.2f, 0.2f);
			}
			// create has already prepared the player, so it is started here.
			onPrepared(mp);
		}
	}
	
	public void release(){
		if(mediaPlayer != null){
			try {
				if(mediaPlayer.isPlaying()){
					mediaPlayer.pause();
					if(DEBUG) Log.d(TAG, "pause mediaPlayer");
				}
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = null;
				if(DEBUG) Log.d(TAG, "stop mediaPlayer");
			} catch (IllegalStateException e) {
				// On this exception the field keeps its old player and is not set to null.
				if(DEBUG) Log.e(TAG, e.toString());
			}
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		if(mp !=null){
			try{
				mp.start();
			} catch(IllegalStateException e){
				if(DEBUG) Log.e(TAG, e.toString());
			}
		}
	}
}
