/*
 * Hosts a MIDlet runtime inside an Android activity. onCreate binds itself to the
 * JavaApplicationManager singleton, loads features, the device and the virtual device in that
 * order with FeatureManager events between them, and requests the MIDlet launcher if none is
 * current. It then records first-run state in a record store and starts Apis from an assets
 * properties file. The activity also serves as the platform listener and activity proxy, so MIDlet
 * code reaches dialogs, content views, system services and URL requests through it. Exit goes
 * through showExit's confirmation dialog and then safeExit, which tears down the managers and ends
 * the process.
 */
package com.cylazo.tom.pkzcdmx;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.tom.pkgame.apis.Apis;
import com.tom.pkgamepayment.TomPaymentStartup;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.rms.RecordStore;

import org.meteoroid.core.DeviceManager;
import org.meteoroid.core.FeatureManager;
import org.meteoroid.core.JavaApplicationManager;
import org.meteoroid.core.OptionMenuManager;
import org.meteoroid.core.VirtualDeviceManager;
import org.meteoroid.plugin.device.MIDPDevice;
import org.meteoroid.util.AndroidActivityProxy;
import org.meteoroid.util.PlatformRequestListener;

public class MeteoroidActivity extends Activity implements
		PlatformRequestListener, AndroidActivityProxy {
	public static final String LOG_TAG = "Meteoroid";
	/**
	 * Set at the start of onCreate; the static helpers IsHaveInternet and Pkgame dereference it,
	 * so they depend on an activity having been created.
	 */
	public static MeteoroidActivity instance = null;
	public static boolean shezhi;
	/**
	 * initJAM binds this activity to it first in onCreate, ahead of the feature and device
	 * loading.
	 */
	private JavaApplicationManager jam = JavaApplicationManager.getInstance();
	public static final int OPTIONMENU_ABOUT = 64160;

	public static final int OPTIONMENU_EXIT = 64161;

	private static final String MY_BANNER_UNIT_ID = "YOUR_BANNER_UNIT_ID";
	private static final int MIN_HEAP_SIZE = 12 * 1024 * 1024;

	private static final float TARGET_HEAP_UTILIZATION = 0.75f;

	/**
	 * Id of the ongoing notification posted in initActivity and cancelled in safeExit.
	 */
	public static final int RUNNING_NOTIFICATION_ID = 0xFF;

	public Typeface mFace;
	public Typeface mFace2;
	public Typeface mFace3;
	int screenWidth;// SP初始化原始设备的像素
	int screenHeight;// SP初始化原始设备的像素

	int directionX = 1;
	int directionY = 1;

	boolean pause = false;
	
	/**
	 * Starts true and is overwritten by rms_player_read from the stored record; createJ clears it
	 * and persists false, so the shortcut broadcast is sent once per stored record.
	 */
	boolean isFirstRun = true;

	/**
	 * Guards showExit so a second confirmation dialog is not stacked while one is open; both
	 * buttons reset it.
	 */
	private boolean isShownExit = false;

	/**
	 * Edit texts whose soft keyboards changeContentView hides before swapping views; filled by
	 * registerEditText without duplicates.
	 */
	private ArrayList<EditText> editTexts = new ArrayList<EditText>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Hardware volume keys adjust the music stream rather than the ringer while this activity
		// is in front.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		instance = this;

		// Binds this activity as activity and platform listener, and initialises the record stores
		// that createJ later opens.
		initJAM();// 初始化JAM

		// requestWindowFeature inside initActivity is accepted by Android only before content is
		// set, so this runs early.
		initActivity();// 初始化Activity

		killBackgroundProcess();

		FeatureManager.initFeatures(this);

		// 从资源文件里构造设备信息。
		DeviceManager.loadDevice(this);

		// Event 0 is raised after the physical device is built and event 1 after the virtual one.
		FeatureManager.onEvent(0);

		// 加载虚拟的一些特性，比如D-Pad和软键支持之类的。
		VirtualDeviceManager.loadVirtualDevice(this);

		FeatureManager.onEvent(1);

		// The launcher is requested only when no MIDlet is current yet.
		if (jam.getCurrentMIDlet() == null) {
			jam.requestMIDletLauncher();
		}
		
		
		
		createJ();

		Pkgame();
		
		MainCanvas.yingyu = false;
		MainCanvas.fanti = false;
	}

	public static boolean IsHaveInternet() {
		boolean retVal = false;
		try {
			ConnectivityManager manger = (ConnectivityManager) instance
					.getApplicationContext().getSystemService(
							Context.CONNECTIVITY_SERVICE);
			NetworkInfo netInfo = manger.getActiveNetworkInfo();
			retVal = netInfo != null && netInfo.isConnected();
		} catch (Exception e) {

		}
		return retVal;
	}

	public void displayBriefMemory() {
		final ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(info);
		Log.i("我的", "系统剩余内存:" + (info.availMem >> 10) + "k");
		Log.i("我的", "系统是否处于低内存运行：" + info.lowMemory);
		Log.i("我的", "当系统剩余内存低于" + info.threshold + "时就看成低内存运行");
	}
	String str_jilu;
	public void createJ() {
		str_jilu = getString(R.string.app_name);
		
		// Either loads the stored flag or, on a missing or malformed store, recreates it with
		// isFirstRun true.
		rms_player_read();
		
		// 首次运行时创建桌面快捷方式
		if(isFirstRun){
			isFirstRun = false;
			
			// The flag is persisted as false before the broadcast, so a later launch skips this
			// block whatever the launcher does with the broadcast.
			rms_player_write();
			
			Intent addIntent = new Intent(
					"com.android.launcher.action.INSTALL_SHORTCUT");
			// 获取程序图标
			Parcelable icon = Intent.ShortcutIconResource.fromContext(this,
					R.drawable.icon);
			// 启动Activity的intent
			Intent myIntent = new Intent(this, MeteoroidActivity.class);
			// 设置属性
			addIntent.putExtra("duplicate", false); // 是否重复创建快捷方式
			addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME,
					getString(R.string.app_name)); // 快捷方式的标题
			addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon); // 快捷方式的图标
			addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, myIntent); // 快捷方式的动作
			sendBroadcast(addIntent);
		}
	}

	/**
	 * Queries the launcher's favorites provider for a row whose title equals this app's label,
	 * picking the older launcher authority below API 8. If the label lookup fails, title stays
	 * null and is passed as the selection argument.
	 */
	public static boolean hasShortcut(Context cx) {
		final Uri CONTENT_URI = Build.VERSION.SDK_INT < 8 ? Uri
				.parse("content://com.android.launcher.settings/favorites?notify=true")
				: Uri.parse("content://com.android.launcher2.settings/favorites?notify=true");
		boolean result = false;
		String title = null;
		try {
			PackageManager pm = cx.getPackageManager();
			title = pm.getApplicationLabel(
					pm.getApplicationInfo(cx.getPackageName(),
							PackageManager.GET_META_DATA)).toString();
		} catch (Exception e) {

		}
		// try-with-resources closes the cursor; a null cursor is allowed and leaves the result
		// false.
		try (Cursor c = cx.getContentResolver().query(CONTENT_URI, null,
				"title=?", new String[] { title }, null)) {
			if (c != null && c.getCount() > 0) {
				result = true;
			}
		}
		return result;
	}
	
	/**
	 * Expects exactly one record holding the flag. Zero or several records, an absent store or any
	 * read failure all fall through to rms_player_new, which resets the store.
	 */
	public final void rms_player_read() {
		RecordStore mRecordStore = null;
		try {
			mRecordStore = RecordStore.openRecordStore(str_jilu, false);
			if (mRecordStore == null) {
				throw new Exception();
			} else if (mRecordStore.getNumRecords() != 1) {
				throw new Exception();
			} else {
				byte rm[] = mRecordStore.getRecord(1);
				rms_player_readData(rm);
				mRecordStore.closeRecordStore();
			}
		} catch (Exception e) {
			try {
				if (mRecordStore != null) {
					mRecordStore.closeRecordStore();
				}
			} catch (Exception e1) {

			}
			rms_player_new();
		}
	}

	/**
	 * With exactly one record, record 1 is overwritten; any other count appends a new record.
	 * Failures are swallowed after closing the store.
	 */
	public final void rms_player_write() {
		RecordStore mRecordStore = null;
		try {
			mRecordStore = RecordStore.openRecordStore(str_jilu, true);

			if (mRecordStore.getNumRecords() != 1) {
				byte[] buf = rms_player_getData();
				mRecordStore.addRecord(buf, 0, buf.length);
			} else {
				byte[] buf = rms_player_getData();
				mRecordStore.setRecord(1, buf, 0, buf.length);
			}
			mRecordStore.closeRecordStore();
		} catch (Exception e) {
			try {
				if (mRecordStore != null) {
					mRecordStore.closeRecordStore();
				}
			} catch (Exception e1) {

			}
		}
	}

	/**
	 * The record is a single boolean written by rms_player_getData; a shorter record throws, which
	 * rms_player_read turns into a reset.
	 */
	public final void rms_player_readData(byte buf[]) throws Exception {
		ByteArrayInputStream in = new ByteArrayInputStream(buf);
		DataInputStream dis = new DataInputStream(in);

		isFirstRun = dis.readBoolean();

	}

	/**
	 * Serialises the flag with DataOutputStream, producing a one-byte record.
	 */
	public final byte[] rms_player_getData() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(out);

		dos.writeBoolean(isFirstRun);

		return out.toByteArray();
	}

	/**
	 * Deletes the store, ignoring errors such as it not existing, then writes a fresh record with
	 * isFirstRun true so createJ treats the launch as a first run.
	 */
	public final void rms_player_new() {

		try {
			RecordStore.deleteRecordStore(str_jilu);

		} catch (Exception e) {

		}
		
		isFirstRun = true;

		rms_player_write();

	}

	@Override
	public void onLowMemory() {
		killBackgroundProcess();
		super.onLowMemory();
	}

	@SuppressWarnings("deprecation")
	public void killBackgroundProcess() {
		ActivityManager mActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> mList = mActivityManager
				.getRunningAppProcesses();
		int mypid = Process.myPid();
		// Visits every running process other than this one and kills those whose importance value
		// is above IMPORTANCE_SERVICE, that is, ranked less important than a service, logging each
		// one.
		for (RunningAppProcessInfo mRunningProcess : mList) {
			if (mRunningProcess.pid != mypid) {
				if (mRunningProcess.importance > RunningAppProcessInfo.IMPORTANCE_SERVICE) {
					Process.killProcess(mRunningProcess.pid);
					Log.d(LOG_TAG, "Kill background process:"
							+ mRunningProcess.processName + " pid:"
							+ mRunningProcess.pid);
				}
			}
		}

	}

	/**
	 * Called when view on screen.
	 */
	@Override
	public void onAttachedToWindow() {

		// Window attachment and detachment also drive the manager, in addition to onResume and
		// onPause.
		jam.notifyResumed();
	}

	/**
	 * Called when view not shown.
	 */
	@Override
	public void onDetachedFromWindow() {

		jam.notifyPaused();
	}

	/**
	 * 初始化Activity
	 */
	@Override
	public void initActivity() {
		// 显示Notification
		Notification notification = new Notification(R.drawable.icon, null,
				System.currentTimeMillis());
		// Tapping the notification brings this activity class to the front; the PendingIntent uses
		// request code 0 and no flags.
		Intent intent = new Intent().setClassName(getPackageName(), getClass()
				.getName());
		intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
				intent, 0);
		notification.setLatestEventInfo(this, getText(R.string.app_name),
				getPackageName(), pendingIntent);
		// safeExit cancels this id and also the one below it.
		getNotificationManager().notify(RUNNING_NOTIFICATION_ID, notification);

		// 全屏。
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		OptionMenuManager.isEmpty();

	}

	/**
	 * 初始化JAM
	 */
	@Override
	public void initJAM() {
		jam.setMeteoroidActivity(this);
		Log.i(LOG_TAG, "Bind Activity success.");

		// 所有midlet体现的操作都委托到PlatformRequestListener去实现。
		jam.setPlatformRequestListener(this);
		// Record stores must be ready before createJ opens one later in onCreate.
		jam.initRMS(this);
		Log.i(LOG_TAG, "RMS initilized complete.");
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		OptionMenuManager.onPrepareOptionsMenu(menu);
		// Returning true lets the menu show with whatever OptionMenuManager placed in it.
		return true;
	}

	@Override
	public void showAbout() {

	}

	/**
	 * 显示Dialog
	 */
	@Override
	public void showDialog(final String title, final View view) {
		// Dialogs are built on the UI thread, so callers on other threads can use this directly; a
		// null title leaves the dialog untitled.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
						MeteoroidActivity.this);
				if (title != null) {
					dialogBuilder.setTitle(title);
				}
				dialogBuilder.setView(view);
				dialogBuilder.create().show();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and never reaches the framework, so it does not finish the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 改变显示的内容为view
	 * 
	 * @param view
	 */
	@Override
	public void changeContentView(final View view) {
		// Hide Keyboard first.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

		// Keyboards are hidden on the calling thread before the view swap is posted; requesting
		// focus on the new view then takes focus from the edit texts.
		for (EditText editText : this.editTexts) {
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		}
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				setContentView(view);
				// Change focus to the new view, this will lose focus for
				// editTexts.
				view.requestFocus();
			}
		});
	}

	/**
	 * 改变显示的内容为viewId对应的布局
	 * 
	 * @param viewId
	 */
	@Override
	public void changeContentView(final int viewId) {
		// Posted to the UI thread like the View overload, but without hiding any keyboard.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				setContentView(viewId);
			}
		});
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Log.i(LOG_TAG, "Configuration changed.");
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		// The manager handles the item first; the superclass result is what gets returned.
		OptionMenuManager.onOptionsItemSelected(item);
		return super.onOptionsItemSelected(item);
	}

	Handler handler;

	/**
	 * Runs showExit on a new thread with its own Looper, because AlertDialog creation needs a
	 * looper thread. The handler field is replaced on each call, and the thread keeps looping
	 * after the dialog appears.
	 */
	public void showSB() {
		handler = null;
		new Thread(new Runnable() {

			@Override
			public void run() {
				// 消息循环队列
				Looper.prepare();
				handler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						showExit();
					}

				};
				handler.sendEmptyMessage(0);
				// 消息循环队列
				Looper.loop();

			}
		}).start();

	}

	/**
	 * 弹出退出确认窗体
	 */
	@Override
	public void showExit() {

		// isShownExit is set after show and cleared by either button, so repeated calls while the
		// dialog is up do nothing.
		if (!isShownExit) {

			AlertDialog.Builder messageBoxBuilder = new AlertDialog.Builder(
					this);
			messageBoxBuilder.setTitle(getString(R.string.app_name));
			messageBoxBuilder.setMessage(R.string.exit_string);
			messageBoxBuilder.setIcon(R.drawable.icon);
			// Not cancelable, so the dialog closes only through its two buttons.
			messageBoxBuilder.setCancelable(false);
			messageBoxBuilder.setPositiveButton(R.string.exit_ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// On confirm, the client is told to close, music stops and the MIDlet
							// is destroyed before safeExit ends the process.
							if (which == AlertDialog.BUTTON_POSITIVE) {
								Apis.getInstance().onClientClose();
								MainCanvas.bgMusic.bass_stop();
								jam.notifyDestroyed();
								safeExit();
								MIDPDevice.is_pb = false;
								isShownExit = false;
							}
						}
					});
			messageBoxBuilder.setNegativeButton(R.string.exit_cancel,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							isShownExit = false;
							MIDPDevice.is_pb = false;
						}
					});
			messageBoxBuilder.create().show();
			isShownExit = true;
		}
	}

	/**
	 * 安全退出
	 */
	@Override
	public void safeExit() {
		// Cancels both RUNNING_NOTIFICATION_ID and the id one below it, 0xFE.
		getNotificationManager().cancel(RUNNING_NOTIFICATION_ID - 1);
		getNotificationManager().cancel(RUNNING_NOTIFICATION_ID);

		FeatureManager.destoryFeatures();
		DeviceManager.device.onDestroy();
		VirtualDeviceManager.virtualDevice.onDestroy();

		OptionMenuManager.recycle();
		// Free memory.
		System.gc();

		// finish is requested, then System.exit stops the VM, with killProcess as a final step.
		finish();
		System.exit(0);
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	@Override
	protected void onStart() {
		Log.i(LOG_TAG, "OnStart.");
		super.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.i(LOG_TAG, "OnRestart.");
	}

	@Override
	protected void onResume() {
		// The MIDlet is resumed before the superclass callback here, and paused before it in
		// onPause.
		jam.notifyResumed();
		super.onResume();
		Log.i(LOG_TAG, "OnResume.");
	}

	@Override
	protected void onPause() {
		jam.notifyPaused();
		super.onPause();
		Log.i(LOG_TAG, "OnPause.");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.i(LOG_TAG, "OnStop.");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i(LOG_TAG, "OnDestroy.");
	}

	@Override
	public boolean platformRequest(final String URL)
			throws ConnectionNotFoundException {
		if (URL.startsWith("http://")) {
			Uri uri = Uri.parse(URL);
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(it);
		} else if (URL.startsWith("tel:")) {
			Uri uri = Uri.parse(URL);
			Intent it = new Intent(Intent.ACTION_DIAL, uri);
			startActivity(it);
		} else {
			Log.w(LOG_TAG, "Not supported " + URL);
			throw new ConnectionNotFoundException(URL);
		}
		// No check whether any Activity is available for this Intent, so
		// return true anyway.
		return true;
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public AudioManager getAudioManager() {
		return (AudioManager) getSystemService(Context.AUDIO_SERVICE);
	}

	@Override
	public TelephonyManager getTelephonyManager() {
		return (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
	}

	@Override
	public NotificationManager getNotificationManager() {
		return (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Override
	public void registerEditText(EditText editText) {
		// contains uses equals, so the same EditText is registered only once.
		if (!editTexts.contains(editText)) {
			editTexts.add(editText);
		}
	}

	@Override
	public String getManifestMetaValue(String metaKey) {
		// Returns null when the package has no meta-data bundle, the key is absent or the package
		// lookup fails.
		String value = null;
		try {
			ApplicationInfo applicationInfo = getPackageManager()
					.getApplicationInfo(getPackageName(),
							PackageManager.GET_META_DATA);
			if (applicationInfo.metaData != null) {
				value = applicationInfo.metaData.getString(metaKey);
			}

		} catch (PackageManager.NameNotFoundException e) {
			Log.w(LOG_TAG, e.getMessage());
		}
		return value;
	}

	@Override
	public LocationManager getLocationManager() {
		return (LocationManager) getSystemService(Context.LOCATION_SERVICE);
	}

	@Override
	public void makeToast(int id, int duration) {
		Toast.makeText(this, id, duration).show();
	}

	@Override
	public ConnectivityManager getConnectivityManager() {
		return (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	}
	
	
	/**
	 * Loads tompkgame.properties from assets. If it is missing or unreadable, the defaults below
	 * apply, for example a free count of 0 and version "3".
	 */
	public static void Pkgame(){
		Properties props = new Properties();
		try (InputStream in = instance.getAssets().open(
					"tompkgame.properties")) {
			props.load(in);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A non-numeric tompkgamefreecount makes parseInt throw out of Pkgame and onCreate.
		int freecount = Integer.parseInt(props.getProperty("tompkgamefreecount", "0"));
		String cpId = props.getProperty("tompkgamecpid", "00");
		String gameid = props.getProperty("tompkgamegameid", "1");
		String channelId = props.getProperty("tompkgamechannelid", "00");
		String version = props.getProperty("tompkgameversion", "3");
		Apis.switch_push = props.getProperty("switchpush", "0");
		
		Apis.getInstance().init(instance, 
				freecount
				, cpId // cp id
				, gameid // game id
				, channelId // channel id
				,version);
		// Runs after Apis.init, using the same activity.
		TomPaymentStartup.startUpNotify(instance);
	}
	

}
