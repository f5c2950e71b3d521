/*
 * Wraps one JSR-135 Player at a time for background music and sound effects, loading clips from
 * device resources by name plus an extension chosen from the type. init and bass_play both stop
 * the current player, then create, realize, prefetch and set the loop count before starting;
 * bass_start plays only when MainCanvas.isMusic is set. The static volumes and switches are shared
 * by all instances, and controlIndex decides whether a volume change goes to bgvol or effectVol.
 * When SOUND_ACTIVATED is false, only the clip name is remembered so it can be replayed later.
 */
package com.cylazo.tom.pkzcdmx;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

import org.meteoroid.core.DeviceManager;

/*
 *   1、背景音乐音量是bgvol、音效音量是effectVol
 *   2、音效类型是x-wav ,背景音乐类型是 midi
 *   3、流程
 *     3.1、首先对播放的背音乐或音效进行赋值 存成字符串
 *     3.2、初始化音乐引擎
 *     3.3、control_setting(Music mu, boolean isLeft) 这个函数是
 *         键盘输入左为真 右为假，对应显示的。改变是背景音乐音量还是音效的音量
 *     3.4、bass_play(String str_music, String mtype, byte count, byte vtype)
 *       开始播放
 *     3.5、停止播放bass_stop()
 */

public class Music {
	public static int bgvol = 0; // 背景音乐音量
	public static int effectVol = 0; // 音效音量
	public static boolean SOUND_ACTIVATED = true; // 背景开关标志

	public static boolean EFFECT_ACTIVATED = true; // 音效的开关

	public static String SOUNDE_TYPE = "midi"; // 选择是背景音声音类型
	public static String EFFECT_TYPE = "x-wav"; // 选择是音效音声音类型

	public boolean bass_playing;
	public Player bass_activePlayer;
	public VolumeControl bass_vc;
	public VolumeControl bass_effectVc;
	public String bass_last_s;
	public String type;
	public byte voltype;

	public static boolean controlIndex = true;// 标示音量控制背景音乐还是音效

	/**
	 * -1 is passed to setLoopCount, which in JSR-135 means loop indefinitely.
	 */
	public byte loopCount = -1;
	
	/**
	 * Creates and discards a player for each of the three types with a null stream, ignoring any
	 * error.
	 */
	public static void bass_fixFlashBug() {
		try {
			Manager.createPlayer(null, "audio/midi");
			Manager.createPlayer(null, "audio/x-wav");
			Manager.createPlayer(null, "audio/mpeg");
		} catch (Exception e) {
		}
	}

	public Music(String name, String mtype, byte loop, boolean play, byte vType) {
		init(name, mtype, loop, play, vType);
	}

	public void init(String str, String mtype, byte loop, boolean isplay,
			byte vtype) {
		// With sound off, only the name and loop count are stored; type and voltype keep their
		// earlier values, which a later bass_continue then uses.
		if (SOUND_ACTIVATED == false) {
			bass_last_s = str;
			loopCount = loop;
			return;
		} else {

			type = mtype;
			voltype = vtype;
			bass_last_s = str;
			loopCount = loop;

			// The extension follows the type: midi gives .mid, x-wav .wav and mpeg .mp3, and any
			// other type adds nothing, so "bgm" with midi loads bgm.mid.
			String last = "";
			if (mtype.equals("midi")) {
				last = ".mid";
			} else if (mtype.equals("x-wav")) {
				last = ".wav";
			} else if (mtype.equals("mpeg")) {
				last = ".mp3";
			}
			try {
				bass_stop(); // 停止前一次的播放
				bass_activePlayer = Manager.createPlayer(
						DeviceManager.device.getResourceAsStream((str + last)),
						"audio/" + mtype);

				bass_activePlayer.realize();
				bass_activePlayer.prefetch();
				bass_activePlayer.setLoopCount(loopCount);
				bass_vc = (VolumeControl) bass_activePlayer
						.getControl("VolumeControl");
				oldMusicStr = str;
				System.out.println("播放音乐啊啊啊啊啊啊啊啊啊啊");
				if (isplay) {
					bass_start();
				}

			} catch (Throwable e) { 
				System.out.println("关音乐啊啊啊啊啊啊啊啊");
			}
		}
	}

	public void bass_continue() {
		if (!bass_playing) {
			bass_play(bass_last_s, type, loopCount, voltype);
		}
	}

	static String oldMusicStr = "kaka";

	public void bass_play(String str_music, String mtype, byte count, byte vtype) {
		if (SOUND_ACTIVATED == false) {
			bass_last_s = str_music;
			return;
		} else {
			// Asking for the clip already marked playing does nothing; a different name or a
			// stopped player reloads the clip from scratch.
			if (str_music.equals(bass_last_s) && bass_playing) {
				return;
			} else {
				type = mtype;
				bass_last_s = str_music;
				voltype = vtype;
				String last = "";
				if (mtype.equals("midi")) {
					last = ".mid";
				} else if (mtype.equals("x-wav")) {
					last = ".wav";
				} else if (mtype.equals("mpeg")) {
					last = ".mp3";
				}
				try {
					loopCount = count;
					bass_stop();
					bass_activePlayer = Manager
							.createPlayer(
									DeviceManager.device
											.getResourceAsStream((str_music + last)),
									"audio/" + type);
					bass_activePlayer.realize();
					bass_activePlayer.prefetch();
					bass_activePlayer.setLoopCount(count);
					bass_vc = (VolumeControl) bass_activePlayer
							.getControl("VolumeControl");
					bass_start();

				} catch (Throwable e) {
				}

			}
		}
	}

	/**
	 * A non-null name loads /Music/<name>.wav; otherwise the index is used, so 3 gives
	 * /Music/t_3.wav. The player held before is stopped first. Playback is not started.
	 */
	public void bass_EffectInit(String str_music, int index, int count) {

		try {
			String str;
			if (str_music != null) {
				str = "/Music/" + str_music + ".wav";
			} else {
				str = "/Music/t_" + index + ".wav";
			}
			bass_stop(); // 停止前一次的播放
			bass_activePlayer = Manager.createPlayer(DeviceManager.device
					.getResourceAsStream(str), "audio/x-wav");
			bass_activePlayer.realize();
			bass_activePlayer.prefetch();
			bass_activePlayer.setLoopCount(count);
		} catch (Throwable e) {
		}
	}

	/**
	 * Releases the player fully and drops the reference, so bass_start has nothing to start until
	 * a player is created again.
	 */
	public void bass_stop() { 
		bass_playing = false;
		try {
			if (bass_activePlayer != null) {
				bass_activePlayer.deallocate();
				bass_activePlayer.close(); 
				bass_activePlayer = null; 
			}

		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	/**
	 * Unlike bass_stop, this only stops playback and keeps the player; it also zeroes bgvol.
	 */
	public void bass_close() {

		bass_playing = false;
		bgvol = 0;
		if (SOUND_ACTIVATED) {
			try {
				if (bass_activePlayer != null) {
					bass_activePlayer.stop();
				}
			} catch (Exception e) {

			}

		}
	}

	/**
	 * Values outside 0..100 are ignored. When not playing, 0 just stores the level and a positive
	 * value reloads the last clip through init and starts it; when playing, 0 stops and releases
	 * the player.
	 */
	public void bass_volumControl(int vol, boolean play) {
		if (vol < 0 || vol > 100) {
			return;
		}
		if (controlIndex) {
			bgvol = vol;
		} else {
			effectVol = vol;
		}
		if (!bass_playing) {
			if (vol <= 0) {
				return;
			} else
				init(bass_last_s, type, loopCount, true, voltype);
		} else {
			if (vol == 0) {
				bass_stop();
				return;
			}
		}
		if (bass_vc != null) {
			bass_vc.setLevel(vol);
		}

		if (play) {
			bass_start();
		}

	}

	public void bass_start() {

		if (MainCanvas.isMusic && bass_activePlayer != null) {
			try {
				bass_activePlayer.start();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (MediaException e) {
				e.printStackTrace();
			}
			// Set whenever a player was started, even if start threw.
			bass_playing = true;

		}

	}

	/**
	 * Steps the selected volume by 10. For example, bgvol 100 plus 10 gives 110, which
	 * bass_volumControl rejects, so the level stays at 100. Effect changes also start playback.
	 */
	public static void control_setting(Music mu, boolean isLeft) {

		if (controlIndex) {
			if (isLeft) {
				mu.bass_volumControl(bgvol - 10, false);
			} else {
				mu.bass_volumControl(bgvol + 10, false);
			}
		} else {
			if (isLeft) {
				mu.bass_volumControl(effectVol - 10, true);
			} else {
				mu.bass_volumControl(effectVol + 10, true);
			}
		}
	}
}
