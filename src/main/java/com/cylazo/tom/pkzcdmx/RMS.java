/*
 * Saves and loads game progress held in MainCanvas static fields, using one record store per
 * index, named str_jilu plus the index, each holding a single record. For each index 0 to 3,
 * rms_player_getData and rms_player_readData must write and read the same fields in the same
 * order. Reading falls back to rms_player_new on any failure, which resets progress and writes the
 * index back, so a missing or corrupt store ends up as a fresh one.
 */
package com.cylazo.tom.pkzcdmx;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

public class RMS {
  /**
   * The base store name, which the constructor replaces; the index is appended to it, e.g.
   * "youGame_rms2".
   */
  String str_jilu = "youGame_rms";
  public RMS(String str)
  {
	  str_jilu=str;
  }
  public final void rms_player_read(int index) {
	    RecordStore record = null;


	    // With createIfNecessary false, a missing store throws, which leads to the reset below.
	    try {record
	        = RecordStore.openRecordStore(str_jilu + index, false);
	      if (record == null) {
	        throw new Exception();
	      }
	      // A store with zero records or several records is treated as corrupt.
	      if (record.getNumRecords() != 1) {
	        throw new Exception();
	      }
	      rms_player_readData(record.getRecord(1), index);
	      record.closeRecordStore();
	      
	    } catch (Exception e) {
	      try {
	        if (record != null)
	          record.closeRecordStore();
	      } catch (Exception ee) {
	      }
	      rms_player_new(index);
	    }
	  }
  public final void rms_player_write(int index) {
    RecordStore record = null;
    try {
      record = RecordStore.openRecordStore(str_jilu + index, true);
      // In a new empty store addRecord gives ID 1, which later reads and setRecord rely on.
      if (record.getNumRecords() != 1) {
    	  byte[] data = rms_player_getData(index);
          record.addRecord(data, 0, data.length);
      } else {
    	  byte[] data = rms_player_getData(index);
          record.setRecord(1, data, 0, data.length);
      }
      record.closeRecordStore();
    } catch (Exception e) {
      try {
        if (record != null)
          record.closeRecordStore();
      } catch (Exception ee) {
      }
    }
  }
  public final void rms_player_readData(byte[] data, int index) throws Exception {
	    ByteArrayInputStream bis = new ByteArrayInputStream(data);
	    DataInputStream dis = new DataInputStream(bis);
	    switch (index) {
	      case 0:
	        // This reads as many ints as the array holds, so the array length must match what was
	        // stored, or EOF triggers a reset.
	        for (int i = 0; i < MainCanvas.TotalScore.length; i++) {
	          MainCanvas.TotalScore[i] = dis.readInt();
	        }
	        break;
	      case 1:
	        for (int i = 0; i < MainCanvas.bossTime.length; i++) {
	          MainCanvas.bossTime[i] = dis.readInt();
	        }
	        break;

	      case 2:
	        MainCanvas.level_index = dis.readInt();
	        MainCanvas.FindNunTip = dis.readInt();
	        MainCanvas.TimeNunTip = dis.readInt();
	        MainCanvas.jihuoguanka = dis.readBoolean();
	        break;
	      case 3:
              // The record holds 8×2 ints and then two more: 18 ints, or 72 bytes.
              for (int i = 0; i < 8; i++) {
              for (int j = 0; j < 2; j++) {
            	  MainCanvas.kakaScore[i][j] = dis.readInt();
              }
          }
	          MainCanvas.moshi_index = dis.readInt();
	          MainCanvas.boss_PK_num = dis.readInt();
	        break;
	    }
	    System.out.println("读取>>>>>>" + index);
	  }

  public final byte[] rms_player_getData(int index) throws Exception 
  {
	  ByteArrayOutputStream baos = new ByteArrayOutputStream ();
	  DataOutputStream dos = new DataOutputStream(baos);
	  switch(index){
	      
	  case 0:
        for (int i = 0; i < MainCanvas.TotalScore.length; i++) {
            dos.writeInt(MainCanvas.TotalScore[i]);
        }
        break;
        
	  case 1:
        for (int i = 0; i < MainCanvas.bossTime.length; i++) {
            dos.writeInt(MainCanvas.bossTime[i]);
        }
        break;

	  case 2:
		  dos.writeInt(MainCanvas.level_index);
		  dos.writeInt(MainCanvas.FindNunTip);
		  dos.writeInt(MainCanvas.TimeNunTip);
		  // writeBoolean adds one byte, which makes this record 13 bytes.
		  dos.writeBoolean(MainCanvas.jihuoguanka);
		  break;
	  case 3:
          for (int i = 0; i < 8; i++) {
          for (int j = 0; j < 2; j++) {
                 dos.writeInt(MainCanvas.kakaScore[i][j]);
            }
          }
		  dos.writeInt(MainCanvas.moshi_index);
		  dos.writeInt(MainCanvas.boss_PK_num);
		  break;
        }
	  System.out.println("写入>>>>>>" + index);
	 return baos.toByteArray();  
    
  }
  
  // 无论哪个记录，都会重置全部数据
  public final void rms_player_new(int index) {
	    try {
	      RecordStore.deleteRecordStore(str_jilu + index);
	    } catch (Exception e) {
	    }
	    // The arrays are rebuilt with length 8, which fixes the record size for indexes 0 and 1 at
	    // 32 bytes each.
	    MainCanvas.TotalScore = new int[8];
	    for (int i = 0; i < MainCanvas.TotalScore.length; i++) {
	      MainCanvas.TotalScore[i] = 0;
	    }
	    
	    MainCanvas.kakaScore = new int[8][2];
	    for (int i = 0; i < 8; i++) {
	    for (int j = 0; j < 2; j++) {
	          MainCanvas.kakaScore[i][j] = 0;
	    }
	  }
	    MainCanvas.bossTime = new int[8];
	    for (int i = 0; i < MainCanvas.bossTime.length; i++) {
	      MainCanvas.bossTime[i] = 0;
	    }

	    // FindNunTip, TimeNunTip, jihuoguanka, moshi_index and boss_PK_num are not reset, so
	    // writing index 2 or 3 saves their current values.
	    MainCanvas.level_index = 1;
	    System.out.println("初始化>>>>>>" + index);
	    // Only the requested index is written back, and the other stores keep their old records.
	    rms_player_write(index);
	  }

 
}
