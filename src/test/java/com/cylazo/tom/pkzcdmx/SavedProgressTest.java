/*
 * Checks the four stores kaka0 to kaka3 that levelRms writes: their values survive start(), their
 * byte layout, and that a record of the wrong size or a store with two records is reset to zeros
 * and written anew. Before start(), the statics are set back by hand to their initial values, so
 * anything start() restores can only come from the stores. saveAll writes the stores 0 to 3 in
 * order.
 */
package com.cylazo.tom.pkzcdmx;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tom.pkgame.apis.Apis;

import java.nio.ByteBuffer;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

/** Progress kept in the stores kaka0..kaka3 across a restart; bad records reset. */
public class SavedProgressTest extends GameHarness {

	private static byte[] record(String store) throws Exception {
		RecordStore rs = RecordStore.openRecordStore(store, false);
		// Each store must hold exactly one record; the store name is the message on failure.
		assertEquals(store, 1, rs.getNumRecords());
		byte[] data = rs.getRecord(1);
		rs.closeRecordStore();
		return data;
	}

	private static void saveAll() {
		for (int i = 0; i < 4; i++) {
			MainCanvas.levelRms.rms_player_write(i);
		}
	}

	@Test
	public void scoresTimesLevelsItemsActivationAndPagesSurviveARestart() {
		toLevelMap();
		Apis.setPayAnswer(true);
		tap(236, 200);
		// The wait lets the paid activation finish before the fields below are set and saved.
		waitFor(() -> MainCanvas.jihuoguanka && MainCanvas.levelTapsEnabled, "activation");
		// Progress made elsewhere, saved with the game's own writes.
		MainCanvas.TotalScore[3] = 9100;
		MainCanvas.bossTime[5] = 42;
		MainCanvas.level_index = 5;
		MainCanvas.FindNunTip = 7;
		MainCanvas.TimeNunTip = 9;
		MainCanvas.kakaScore[1] = new int[] { 3, 1200 };
		saveAll();

		// A new process starts from the class's initial values.
		MainCanvas.TotalScore = new int[8];
		MainCanvas.bossTime = new int[8];
		MainCanvas.kakaScore = new int[8][2];
		MainCanvas.level_index = 1;
		MainCanvas.FindNunTip = MainCanvas.TimeNunTip = 4;
		MainCanvas.jihuoguanka = false;
		start();
		assertEquals(9100, MainCanvas.TotalScore[3]);
		assertEquals(42, MainCanvas.bossTime[5]);
		assertEquals(5, MainCanvas.level_index);
		assertEquals(7, MainCanvas.FindNunTip);
		assertEquals(9, MainCanvas.TimeNunTip);
		assertTrue(MainCanvas.jihuoguanka);
		assertArrayEquals(new int[] { 3, 1200 }, MainCanvas.kakaScore[1]);

		waitFor(() -> MainCanvas.game_index == MainCanvas.GAME_INDEX_MENU, "menu");
		tap(400, 420);
		waitFor(() -> MainCanvas.game_index == MainCanvas.GAME_INDEX_LEVEL, "level map");
		// Level 2 now opens the continue screen, because both the activation and its saved page 3
		// came back.
		tap(236, 200);
		waitFor(() -> MainCanvas.game_index == MainCanvas.GAME_INDEX_CONTINUE, "continue level 2");
	}

	@Test
	public void recordsKeepTheirLayoutAndBadOnesResetToDefaults() throws Exception {
		start();
		MainCanvas.TotalScore[7] = 8800;
		MainCanvas.bossTime[0] = 31;
		MainCanvas.level_index = 3;
		MainCanvas.FindNunTip = 11;
		MainCanvas.TimeNunTip = 12;
		MainCanvas.kakaScore[7] = new int[] { 5, 2500 };
		MainCanvas.moshi_index = 1;
		MainCanvas.boss_PK_num = 2;
		saveAll();
		ByteBuffer b = ByteBuffer.wrap(record("kaka0"));
		// kaka0 is 8 big-endian ints (32 bytes), so TotalScore[7] sits at 7 × 4 = 28; kaka1 holds
		// bossTime the same way.
		assertEquals(32, b.limit());
		assertEquals(8800, b.getInt(28));
		b = ByteBuffer.wrap(record("kaka1"));
		assertEquals(32, b.limit());
		assertEquals(31, b.getInt(0));
		// kaka2 is 13 bytes: level_index, find items and time items as big-endian ints, then one
		// last byte.
		assertArrayEquals(new byte[] { 0, 0, 0, 3, 0, 0, 0, 11, 0, 0, 0, 12, 0 }, record("kaka2"));
		b = ByteBuffer.wrap(record("kaka3"));
		// kaka3 is 8 pairs of ints (64 bytes), so pair 7 starts at 7 × 8 = 56; moshi_index follows
		// at 64 and boss_PK_num at 68.
		assertEquals(72, b.limit());
		assertEquals(5, b.getInt(56));
		assertEquals(2500, b.getInt(60));
		assertEquals(1, b.getInt(64));
		assertEquals(2, b.getInt(68));

		// A record cut short, and a store of two records, read as defaults and are written anew.
		RecordStore rs = RecordStore.openRecordStore("kaka1", false);
		// A 10-byte record where kaka1 needs 32.
		rs.setRecord(1, new byte[] { 0, 0, 0, 7, 0, 0, 0, 8, 0, 0 }, 0, 10);
		rs.closeRecordStore();
		rs = RecordStore.openRecordStore("kaka3", false);
		byte[] page = record("kaka3");
		// A second record makes kaka3 hold two.
		rs.addRecord(page, 0, page.length);
		rs.closeRecordStore();
		start();
		// Both stores read as zeros and are rewritten at their normal size.
		assertArrayEquals(new int[8], MainCanvas.bossTime);
		assertArrayEquals(new int[] { 0, 0 }, MainCanvas.kakaScore[7]);
		assertArrayEquals(new byte[32], record("kaka1"));
		assertEquals(0, ByteBuffer.wrap(record("kaka3")).getInt(56));
	}
}
