/*
 * Stand-in for the J2ME runtime's sound-effect pool (an extension of MIDP): hands the sounds on to
 * android.media.SoundPool, played at the music stream's volume.
 */
package javax.microedition.media;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public class MySoundPool {
	private final SoundPool soundPool;
	/** Key -> SoundPool sound id. */
	private final HashMap<Integer, Integer> sounds = new HashMap<Integer, Integer>();

	public MySoundPool(int maxStreams) {
		soundPool = new SoundPool.Builder()
				.setMaxStreams(maxStreams)
				.setAudioAttributes(new AudioAttributes.Builder()
						.setUsage(AudioAttributes.USAGE_GAME).build())
				.build();
	}

	/**
	 * Loads the raw resource rawResId under key.
	 */
	public void put(int key, Context context, int rawResId, int priority) {
		sounds.put(key, soundPool.load(context, rawResId, priority));
	}

	/**
	 * Plays the sound under key, loop more times (-1 without end) at rate (1 is normal speed).
	 */
	public void playSound(int key, int loop, float rate, Context context) {
		Integer soundId = sounds.get(key);
		if (soundId == null) {
			return;
		}
		AudioManager audio = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		float volume = (float) audio.getStreamVolume(AudioManager.STREAM_MUSIC)
				/ audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		soundPool.play(soundId, volume, volume, 1, loop, rate);
	}
}
