/*
 * Connects a MIDlet game running on Android to the pkgame hall and payment APIs. The constructor
 * builds the shared MainCanvas and shows it. It then registers a listener whose onStartGame
 * callback stores the end-of-game handle in invoke and moves the canvas from menu to level. Each
 * network or payment action runs on a new thread that prepares its own Looper and posts one empty
 * message to a fresh Handler; the work itself, such as Toast or Apis.payUI, runs in handleMessage
 * on that looper thread. Purchases go through sms, which writes the item id, texts and price to
 * shared fields before the payment UI reads them; the result callback then updates MainCanvas
 * counters, saves through levelRms and re-enables input flags.
 */
package com.cylazo.tom.pkzcdmx;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.tom.pkgame.apis.Apis;
import com.tom.pkgame.apis.CpInvokeOnGameEnd;
import com.tom.pkgame.apis.OnPayFinish;
import com.tom.pkgame.apis.PKGameListener;
import com.tom.pkgamepayment.TomPaymentStartup;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

import org.meteoroid.plugin.vd.DefaultVirtualDevice;

/**
 * Most state here is static, so MainCanvas, MyButton and the payment callbacks can reach it
 * without holding a reference. instance points at the last Main that was constructed.
 */
public class Main extends MIDlet{

	/**
	 * All three lifecycle hooks are empty. Setup happens in the constructor, so the screen and the
	 * hall listener already exist before the platform calls startApp.
	 */
	@Override
	protected void startApp() throws MIDletStateChangeException {

	}

	@Override
	protected void pauseApp() {

	}

	@Override
	protected void destroyApp(boolean unconditional)
			throws MIDletStateChangeException {

	}

	/**
	 * The payment handler reads this when its message is handled, not when sms is called, so it
	 * holds the id from the latest sms call.
	 */
	public static int smsID; // 用来区分点击的是那个计费点

	public static String myTitle; // 标题
	public static String myTip; // 小标题

	public static Main instance; // Main实例
	/**
	 * Reset to 0 when the hall starts a game and again after showSB reports that the upload
	 * failed.
	 */
	public static int jifen; // 当前关卡成绩

	public static MainCanvas mainCanvas; // 游戏整个的画布类

	/**
	 * Handle given by the hall's onStartGame. It is non-null only between a game start and the
	 * first submitScore message that runs, which sends the score and clears it.
	 */
	CpInvokeOnGameEnd invoke; 
	/**
	 * Built in initPK from the text that Apis.getGreet returns for the activity, prefixed with a
	 * fixed label.
	 */
	public static String jjcString; 

	public Main() {
		// Set before MainCanvas is built, so the canvas constructor already sees this value.
		DefaultVirtualDevice.max = 1;
		// Assigned before the canvas is built, so code inside the MainCanvas constructor can
		// already reach Main.instance.
		instance = this;
		try {
			// If construction throws, the exception is caught and ignored, and mainCanvas keeps
			// the value it had before this line.
			mainCanvas = new MainCanvas();
		} catch (Exception e) {
		}


		// The canvas is made current before initPK registers the hall listener that drives it.
		Display.getDisplay(this).setCurrent(mainCanvas);
		// 初始化PK
		initPK();
	}

	/**
	 * Registers the hall listener and then starts the payment SDK. Both use
	 * MeteoroidActivity.instance as the Android context, so that activity must be set before Main
	 * is constructed.
	 */
	public void initPK() {
		jjcString = "竞技场：" + Apis.getGreet(MeteoroidActivity.instance);
		System.out.println("这里进来没有啊？？");
		// Each onStartGame replaces any earlier invoke handle without submitting it, zeroes jifen
		// and moves the canvas from the menu state to the level state.
		Apis.getInstance().setGameListener(new PKGameListener() {
			@Override
			public void onStartGame(CpInvokeOnGameEnd invoke) {
				Main.this.invoke = invoke;
				Main.jifen = 0;
				// 开始游戏
				MainCanvas.mainCanvas.changeState(MainCanvas.GAME_INDEX_MENU,
						MainCanvas.GAME_INDEX_LEVEL, false);
			}
		});
		// Runs after the listener is set, still on the constructor's thread.
		TomPaymentStartup.startUpNotify(MeteoroidActivity.instance);
	}

	// 开始游戏
	public void startMyGame() {
		// Only asks the hall to start a single game. Play actually begins when the hall calls back
		// onStartGame above.
		Apis.getInstance().getGamehallService().startSingleGame(MeteoroidActivity.instance);
	}

	// 提示上传积分失败并清空积分
	public void showSB() {
		// Toast must be shown on a thread that has a Looper, so a new thread prepares one and
		// posts a single message. Its handler shows the failure text and then zeroes jifen.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Looper.prepare();
				Handler handler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						Toast.makeText(MeteoroidActivity.instance, "无法连接网络，上传积分失败。", Toast.LENGTH_LONG).show();
						jifen = 0;
					}
				};
				// One empty message is enough to run handleMessage once on this thread's looper.
				handler.sendEmptyMessage(0);
				Looper.loop();
			}
		}).start();
	}

	// 返回当前游戏得分
	public void submitScore(int fen) {
		// Each call's handler sends the score it was given.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Same one-message looper pattern as showSB; the upload itself happens inside
				// handleMessage.
				Looper.prepare();
				Handler handler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						// 上传分数
						System.out.println("invoke==========>>>>===" + invoke);
						// Locking on Main makes the check and the clear one step across
						// submitScore threads. If two calls come quickly, only the first sends its
						// score; the second finds invoke null and sends nothing.
						synchronized (Main.this) {
							if (invoke != null) {
								invoke.submitScore(MeteoroidActivity.instance,
										fen, "");
								invoke = null;
							}
						}
					}
				};
				handler.sendEmptyMessage(0);
				Looper.loop();
			}
		}).start();
	}

	// ############################短信支付区域###########################

	int jfMoney; // 当前购买计费点需支付的钱

	// 显示UI
	public void sms(int id, String title, String tip, int money) {
		// Stores the texts, price and id in shared fields that the payment handler reads later.
		// For example, sms(4, t, p, m) leads, on a successful payment, to FindNunTip rising by 10.
		myTitle = title;
		myTip = tip;
		jfMoney = money;
		smsID = id;

		// Cleared here and reassigned by the worker thread, so handler2 may still be null right
		// after sms returns.
		handler2 = null;
		// Ids 0 to 7 each open the same payment UI and differ only in what a success grants. Any
		// other id updates the fields above but starts no thread.
		switch (id) {
		case 0:
			new Thread(new Runnable() {
				@Override
				public void run() {
					Looper.prepare();
					handler2 = new Handler() {
						@Override
						public void handleMessage(Message msg) {
							super.handleMessage(msg);
							Apis.payUI(MeteoroidActivity.instance,
									Main.instance.jfMoney, myTitle, myTip,
									new OnPayFinish() {
										@Override
										public void onPayFinish(boolean arg0) {
											// On success, case 0 sets jihuoguanka, saves through
											// rms_player_write(2) and resumes music if it is
											// enabled. On failure it skips the flag and the save
											// and only resumes music.
											if (arg0) {
												Toast.makeText(
														MeteoroidActivity.instance,
														"支付成功！",
														Toast.LENGTH_LONG)
														.show();
												MainCanvas.jihuoguanka = true;
												MainCanvas.levelRms
														.rms_player_write(2);
												if (MainCanvas.isMusic) {
													MainCanvas.bgMusic
															.bass_continue();
												}

												// Both branches end by resetting the three level-tap
												// flags, so the level screen takes input again
												// whatever the payment result.
												MainCanvas.levelTapsEnabled = true;
												MyButton.levelPressTaken = false;
												MyButton.watchLevelPress = false;

											} else {
												Toast.makeText(
														MeteoroidActivity.instance,
														"支付失败！",
														Toast.LENGTH_LONG)
														.show();
												if (MainCanvas.isMusic) {
													MainCanvas.bgMusic
															.bass_continue();
												}

												MainCanvas.levelTapsEnabled = true;
												MyButton.levelPressTaken = false;
												MyButton.watchLevelPress = false;
											}
										}
									}, smsID);
						}
					};
					// Posting this message makes handleMessage open the payment UI on this
					// thread's looper.
					handler2.sendEmptyMessage(0);
					Looper.loop();
					// /释放资源
					handler2.getLooper().quit();
					handler2 = null;
					notifyAll();
				}
			}).start();
			break;
		case 1:
			new Thread(new Runnable() {
				@Override
				public void run() {
					Looper.prepare();
					handler2 = new Handler() {
						@Override
						public void handleMessage(Message msg) {
							super.handleMessage(msg);
							Apis.payUI(MeteoroidActivity.instance, jfMoney,
									myTitle, myTip, new OnPayFinish() {
										@Override
										public void onPayFinish(boolean arg0) {
											if (arg0) {
												Toast.makeText(
														MeteoroidActivity.instance,
														"支付成功！",
														Toast.LENGTH_LONG)
														.show();
												// Case 1 adds 10 to TimeNunTip, and the new total is
												// written straight away with rms_player_write(2).
												// Cases 2 and 3 follow the same steps with 30 and
												// 60.
												MainCanvas.TimeNunTip += 10;
												// 存到RMS中
												MainCanvas.levelRms
														.rms_player_write(2);
												if (MainCanvas.isMusic) {
													MainCanvas.bgMusic
															.bass_continue();
												}
												// The shop lock and pack flag are cleared on both
												// outcomes, so the shop can accept the next
												// purchase.
												MainCanvas.shopLocked = false;
												MyButton.packPressed = false;
											} else {
												Toast.makeText(
														MeteoroidActivity.instance,
														"支付失败！",
														Toast.LENGTH_LONG)
														.show();
												if (MainCanvas.isMusic) {
													MainCanvas.bgMusic
															.bass_continue();
												}
												MainCanvas.shopLocked = false;
												MyButton.packPressed = false;
											}
										}
									}, smsID);// 这个参数根据不同计费物品而传值
						}
					};
					handler2.sendEmptyMessage(0);
					Looper.loop();
					// /释放资源
					handler2.getLooper().quit();
					handler2 = null;
					notifyAll();
				}
			}).start();
			break;
		case 2:
			new Thread(new Runnable() {
				@Override
				public void run() {
					Looper.prepare();
					handler2 = new Handler() {
						@Override
						public void handleMessage(Message msg) {
							super.handleMessage(msg);
							Apis.payUI(MeteoroidActivity.instance, jfMoney,
									myTitle, myTip, new OnPayFinish() {
										@Override
										public void onPayFinish(boolean arg0) {
											if (arg0) {
												Toast.makeText(
														MeteoroidActivity.instance,
														"支付成功！",
														Toast.LENGTH_LONG)
														.show();
												// Same steps as case 1, adding 30 instead of 10.
												MainCanvas.TimeNunTip += 30;
												// 存到RMS中
												MainCanvas.levelRms
														.rms_player_write(2);
												if (MainCanvas.isMusic) {
													MainCanvas.bgMusic
															.bass_continue();
												}
												MainCanvas.shopLocked = false;
												MyButton.packPressed = false;
											} else {
												Toast.makeText(
														MeteoroidActivity.instance,
														"支付失败！",
														Toast.LENGTH_LONG)
														.show();
												if (MainCanvas.isMusic) {
													MainCanvas.bgMusic
															.bass_continue();
												}
												MainCanvas.shopLocked = false;
												MyButton.packPressed = false;
											}
										}
									}, smsID);// 这个参数根据不同计费物品而传值
						}
					};
					handler2.sendEmptyMessage(0);
					Looper.loop();
					// /释放资源
					handler2.getLooper().quit();
					handler2 = null;
					notifyAll();
				}
			}).start();
			break;
		case 3:
			new Thread(new Runnable() {
				@Override
				public void run() {
					Looper.prepare();
					handler2 = new Handler() {
						@Override
						public void handleMessage(Message msg) {
							super.handleMessage(msg);
							Apis.payUI(MeteoroidActivity.instance, jfMoney,
									myTitle, myTip, new OnPayFinish() {
										@Override
										public void onPayFinish(boolean arg0) {
											if (arg0) {
												Toast.makeText(
														MeteoroidActivity.instance,
														"支付成功！",
														Toast.LENGTH_LONG)
														.show();
												// Same steps as case 1, adding 60.
												MainCanvas.TimeNunTip += 60;
												// 存到RMS中
												MainCanvas.levelRms
														.rms_player_write(2);
												if (MainCanvas.isMusic) {
													MainCanvas.bgMusic
															.bass_continue();
												}
												MainCanvas.shopLocked = false;
												MyButton.packPressed = false;
											} else {
												Toast.makeText(
														MeteoroidActivity.instance,
														"支付失败！",
														Toast.LENGTH_LONG)
														.show();
												if (MainCanvas.isMusic) {
													MainCanvas.bgMusic
															.bass_continue();
												}
												MainCanvas.shopLocked = false;
												MyButton.packPressed = false;
											}
										}
									}, smsID);// 这个参数根据不同计费物品而传值
						}
					};
					handler2.sendEmptyMessage(0);
					Looper.loop();
					// /释放资源
					handler2.getLooper().quit();
					handler2 = null;
					notifyAll();
				}
			}).start();
			break;
		case 4:
			new Thread(new Runnable() {
				@Override
				public void run() {
					Looper.prepare();
					handler2 = new Handler() {
						@Override
						public void handleMessage(Message msg) {
							super.handleMessage(msg);
							Apis.payUI(MeteoroidActivity.instance, jfMoney,
									myTitle, myTip, new OnPayFinish() {
										@Override
										public void onPayFinish(boolean arg0) {
											if (arg0) {
												Toast.makeText(
														MeteoroidActivity.instance,
														"支付成功！",
														Toast.LENGTH_LONG)
														.show();
												// Cases 4 to 6 raise FindNunTip by 10, 30 and 60
												// instead of TimeNunTip; their flag handling matches
												// case 1.
												MainCanvas.FindNunTip += 10;
												// 存到RMS中
												MainCanvas.levelRms
														.rms_player_write(2);
												if (MainCanvas.isMusic) {
													MainCanvas.bgMusic
															.bass_continue();
												}
												MainCanvas.shopLocked = false;
												MyButton.packPressed = false;
											} else {
												Toast.makeText(
														MeteoroidActivity.instance,
														"支付失败！",
														Toast.LENGTH_LONG)
														.show();
												if (MainCanvas.isMusic) {
													MainCanvas.bgMusic
															.bass_continue();
												}
												MainCanvas.shopLocked = false;
												MyButton.packPressed = false;
											}
										}
									}, smsID);// 这个参数根据不同计费物品而传值
						}
					};
					handler2.sendEmptyMessage(0);
					Looper.loop();
					// /释放资源
					handler2.getLooper().quit();
					handler2 = null;
					notifyAll();
				}
			}).start();
			break;
		case 5:
			new Thread(new Runnable() {
				@Override
				public void run() {
					Looper.prepare();
					handler2 = new Handler() {
						@Override
						public void handleMessage(Message msg) {
							super.handleMessage(msg);
							Apis.payUI(MeteoroidActivity.instance, jfMoney,
									myTitle, myTip, new OnPayFinish() {
										@Override
										public void onPayFinish(boolean arg0) {
											if (arg0) {
												Toast.makeText(
														MeteoroidActivity.instance,
														"支付成功！",
														Toast.LENGTH_LONG)
														.show();
												// Same as case 4, adding 30 to FindNunTip.
												MainCanvas.FindNunTip += 30;
												// 存到RMS中
												MainCanvas.levelRms
														.rms_player_write(2);
												if (MainCanvas.isMusic) {
													MainCanvas.bgMusic
															.bass_continue();
												}
												MainCanvas.shopLocked = false;
												MyButton.packPressed = false;
											} else {
												Toast.makeText(
														MeteoroidActivity.instance,
														"支付失败！",
														Toast.LENGTH_LONG)
														.show();
												if (MainCanvas.isMusic) {
													MainCanvas.bgMusic
															.bass_continue();
												}
												MainCanvas.shopLocked = false;
												MyButton.packPressed = false;
											}
										}
									}, smsID);// 这个参数根据不同计费物品而传值
						}
					};
					handler2.sendEmptyMessage(0);
					Looper.loop();
					// /释放资源
					handler2.getLooper().quit();
					handler2 = null;
					notifyAll();
				}
			}).start();
			break;
		case 6:
			new Thread(new Runnable() {
				@Override
				public void run() {
					Looper.prepare();
					handler2 = new Handler() {
						@Override
						public void handleMessage(Message msg) {
							super.handleMessage(msg);
							Apis.payUI(MeteoroidActivity.instance, jfMoney,
									myTitle, myTip, new OnPayFinish() {
										@Override
										public void onPayFinish(boolean arg0) {
											if (arg0) {
												Toast.makeText(
														MeteoroidActivity.instance,
														"支付成功！",
														Toast.LENGTH_LONG)
														.show();
												// Same as case 4, adding 60 to FindNunTip.
												MainCanvas.FindNunTip += 60;
												// 存到RMS中
												MainCanvas.levelRms
														.rms_player_write(2);
												if (MainCanvas.isMusic) {
													MainCanvas.bgMusic
															.bass_continue();
												}
												MainCanvas.shopLocked = false;
												MyButton.packPressed = false;
											} else {
												Toast.makeText(
														MeteoroidActivity.instance,
														"支付失败！",
														Toast.LENGTH_LONG)
														.show();
												if (MainCanvas.isMusic) {
													MainCanvas.bgMusic
															.bass_continue();
												}
												MainCanvas.shopLocked = false;
												MyButton.packPressed = false;
											}
										}
									}, smsID);// 这个参数根据不同计费物品而传值
						}
					};
					handler2.sendEmptyMessage(0);
					Looper.loop();
					// /释放资源
					handler2.getLooper().quit();
					handler2 = null;
					notifyAll();
				}
			}).start();
			break;
		case 7:
			new Thread(new Runnable() {
				@Override
				public void run() {
					Looper.prepare();
					handler2 = new Handler() {
						@Override
						public void handleMessage(Message msg) {
							super.handleMessage(msg);
							Apis.payUI(MeteoroidActivity.instance, jfMoney,
									myTitle, myTip, new OnPayFinish() {
										@Override
										public void onPayFinish(boolean arg0) {
											if (arg0) {
												Toast.makeText(
														MeteoroidActivity.instance,
														"支付成功！",
														Toast.LENGTH_LONG)
														.show();
												// Case 7 adds 40 to both counters; a starting pair
												// of 0 and 0 becomes 40 and 40 before the save.
												MainCanvas.FindNunTip += 40;
												MainCanvas.TimeNunTip += 40;
												// 存到RMS中
												MainCanvas.levelRms
														.rms_player_write(2);
												if (MainCanvas.isMusic) {
													MainCanvas.bgMusic
															.bass_continue();
												}
												// Unlike cases 1 to 6, case 7 clears only shopLocked
												// on either outcome and leaves MyButton.packPressed
												// as it is.
												MainCanvas.shopLocked = false;

											} else {
												Toast.makeText(
														MeteoroidActivity.instance,
														"支付失败！",
														Toast.LENGTH_LONG)
														.show();
												if (MainCanvas.isMusic) {
													MainCanvas.bgMusic
															.bass_continue();
												}
												MainCanvas.shopLocked = false;

											}
										}
									}, smsID);// 这个参数根据不同计费物品而传值
						}
					};
					handler2.sendEmptyMessage(0);
					Looper.loop();
					// /释放资源
					handler2.getLooper().quit();
					handler2 = null;
					notifyAll();
				}
			}).start();
			break;

		// An unknown id leaves handler2 null and shows nothing, although the shared title, tip,
		// price and id were already overwritten above.
		default:
			break;
		}
	}

	/**
	 * Handler of the most recent payment thread. Each worker assigns it after sms has set it to
	 * null.
	 */
	Handler handler2;

	// ############################短信支付区域###########################
}
