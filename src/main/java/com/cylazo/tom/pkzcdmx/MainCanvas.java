package com.cylazo.tom.pkzcdmx;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;

import com.tom.pkgame.PKGame;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.MySoundPool;

import org.meteoroid.core.DeviceManager;

public class MainCanvas extends Canvas implements Runnable {
	/**
	 * Bit flags for keys. remapKey turns a key code into one of them, keyPressed ORs it into
	 * inputBuffer and keyReleased clears it, so several held keys can be seen at once. FF_KEY_ANY
	 * stands for every key code remapKey does not list.
	 */
	public static final int FF_KEY_NOKEY = 0x00000000;
	public static final int FF_KEY_UP = 0x00000002;
	public static final int FF_KEY_WALKER = 0x00000004;
	public static final int FF_KEY_LEFT = 0x00000008;
	public static final int FF_KEY_RIGHT = 0x00000010;
	public static final int FF_KEY_FIRE = 0x00000020;
	public static final int FF_KEY_SOFT_LEFT = 0x00000040;
	public static final int FF_KEY_SOFT_RIGHT = 0x00000080;
	public static final int FF_KEY_UPLEFT = 0x00000100;
	public static final int FF_KEY_UPRIGHT = 0x00000200;
	public static final int FF_KEY_7 = 0x00000400;
	public static final int FF_KEY_9 = 0x00000800;
	public static final int FF_KEY_STAR = 0x00001000;
	public static final int FF_KEY_BULLET_SKIP = 0x00002000;
	public static final int FF_KEY_POUND = 0x00004000;
	public static final int FF_KEY_ANY = 0x00008000;

	// 设置游戏状态索引
	public static final int GAME_INDEX_LOGO = 0;
	/**
	 * Values of game_index. paintALL, pointResult, pointerPressed and pointerReleased each switch
	 * on them. A value with no case there draws a black screen and does nothing on input, and 88
	 * and 98 sit outside the 0..15 run.
	 */
	public static final int GAME_INDEX_MENU = 1;
	public static final int GAME_INDEX_STARE = 2;
	public static final int GAME_INDEX_CONTINUE = 3;
	public static final int GAME_INDEX_TEACHER = 4;
	public static final int GAME_INDEX_SET = 5;
	public static final int GAME_INDEX_HELP = 6;
	public static final int GAME_INDEX_ABOUT = 7;
	public static final int GAME_INDEX_EXIT = 8;
	public static final int GAME_INDEX_LOADING = 9;
	public static final int GAME_INDEX_LEVEL = 10;
	public static final int GAME_INDEX_BOSS_CHOOSE = 11;
	public static final int GAME_INDEX_WIN = 12;
	public static final int GAME_INDEX_LOSE = 13;
	public static final int GAME_INDEX_SHOP = 14;
	public static final int GAME_INDEX_PASS = 15;
	public static final int GAME_YUYAN_XUANZE = 88;
	public static final int GAME_jiangli = 98;

	/**
	 * 0 is the shop front with three item tiles, 1 the page of buttonShopFdj packs and 2 the page
	 * of buttonShopSgj packs. Drawing, presses, releases and pointResult all branch on it.
	 */
	public static int ShopPayID;// 判断商店弹出哪个付费点
	/**
	 * Minimum movement in px on either axis before touch_move adds to the erase stroke. A move of
	 * 3 px in both directions is ignored and the stroke's last point stays put.
	 */
	private static final float TOUCH_TOLERANCE = 4.0F;
	/**
	 * Width and height in px of each picture panel. Hit tests, the mirrored and rotated patch
	 * positions and the searchlight mask are all measured against them.
	 */
	public static final int TP_X = 360;
	public static final int TP_Y = 370;
	public static int aa;
	public static Music bgMusic;
	public static int curLevelScore;
	public static int curPageScore;
	public static boolean fanti;
	public final static int gameH = 70;
	/**
	 * Logical screen size. paint clears this area, and the animation drawFrame skips parts that
	 * fall wholly outside it.
	 */
	public final static int gameHeight = 480;
	public final static int gameWidth = 800;
	/**
	 * Left edges of the left (gameX0) and right (gameX1) panels, which share the top gameY.
	 * Unmirrored, a point (x, y) in the left panel matches (x + 386, y) in the right one, since
	 * 413 − 27 = 386.
	 */
	public final static int gameX0 = 27;
	public final static int gameX1 = 413;
	public final static int gameY = 78;
	/**
	 * Current screen. changeState sets it last. The help and shop entries from the menu or a round
	 * assign it directly after initImage, which skips the music switch and result saving.
	 */
	public static int game_index;
	public static boolean is_sc;
	/**
	 * When true, every level is open: the level screen forces level_index to 8 and hides the lock
	 * icons. Taps on levels other than the first, the boss challenge button and the next-level
	 * button then go ahead instead of calling Main.instance.sms for activation.
	 */
	public static boolean jihuoguanka;
	/**
	 * Set by a press on the third shop tile or on a pack page, so one request goes out per press.
	 * It is cleared on release unless MyButton.packPressed is set, and when a pack page is left.
	 */
	public static boolean shopLocked;
	static RMS levelRms;
	/**
	 * Count of unlocked levels. The level screen shows score and stars for indices below it, and
	 * isSaveScore raises it by one after the boss rounds of the highest open level are won.
	 */
	public static int level_index;
	static int lineNum;
	public static MainCanvas mainCanvas;
	/**
	 * Index of the level button the last press ended on, taken from the hit-test loop in
	 * pointerPressed; pointResult reads that button's response.
	 */
	public static int pressedLevel;
	/**
	 * Difference coordinates of the current picture as flat pairs: entry 2i is the x and 2i + 1
	 * the y of difference i, relative to a panel's top-left. InitGame makes a fresh array of
	 * findNumCount × 2, and LoadTxt fills it through replace.
	 */
	public static int[] readZuoBiao;
	/**
	 * Write cursor into readZuoBiao. InitGame zeroes it before LoadTxt, and replace moves it on by
	 * one per number, including numbers that fail to parse.
	 */
	public static int returnZuoBiaoNum;
	public static boolean yingyu;
	public static int oldNormalAlpha1 = 0;
	public static int moshi_index = 0;// 0关卡,1Boss
	/**
	 * Boss rounds already won in a level's boss run. A win tap queues another round while it is
	 * below 4 and isBOSS is false, so the run is five rounds. The HUD shows it plus one out of 5.
	 */
	public static int boss_PK_num = 0;
	public static boolean isMusic = true;
	/**
	 * Item stocks. FindNunTip counts hints, each marking the first unfound difference, and
	 * TimeNunTip counts time items, each taking 30 s off the clock. Using one at zero opens the
	 * matching shop page instead, and each use calls rms_player_write(2).
	 */
	public static int FindNunTip = 4;
	public static int TimeNunTip = 4;
	/**
	 * Per-level and per-boss results indexed 0..7. TotalScore is the best page-plus-level score
	 * and bossTime the best challenge time in seconds, with 0 meaning none yet. kakaScore[level]
	 * is the resume point, as page and level score.
	 */
	public static int[] TotalScore = new int[8];
	public static int[] bossTime = new int[8];
	public static int[][] kakaScore = new int[8][2];
	/**
	 * Shared sprites: the two balloons of the balloon boss, and the right, wrong, star and GO
	 * animations that InitGame reloads for each round.
	 */
	public static Sprite balloon0 = null;
	public static Sprite balloon1 = null;
	public static Sprite sprRight = null;
	public static Sprite sprWrong = null;
	public static Sprite sprXin = null;
	public static Sprite sprGameGo = null;
	/**
	 * Bit set of held keys built from remapKey values; pointerReleased also clears it.
	 */
	public static int inputBuffer = 0;
	static Font smallFont1 = Font.getFont(Font.FACE_PROPORTIONAL,
			Font.STYLE_PLAIN, 16);
	/**
	 * Overlay colour parts. argb is computed once when the class loads, so later changes to A or
	 * the RGB fields do not reach it.
	 */
	public static int A = 117;// alpha

	public static int RGB_R = 24;// R
	public static int RGB_G = 24;// G
	public static int RGB_B = 100;// B

	/**
	 * Alpha 117, red 24, green 24 and blue 100 pack to 0x75181864. It is the translucent blue
	 * drawn behind the win and lose tips, under the menu banner and over dimmed bosses.
	 */
	public static int argb = A * 0x1000000 + RGB_R * 0x10000 + RGB_G
			* 0x100 + RGB_B;
	public static int oldNormalAlpha = 0;
	/**
	 * False while an activation prompt from the level screen is pending, and pointerPressed then
	 * skips the level buttons. The back button and an activated tap set it true again.
	 */
	public static boolean levelTapsEnabled = true;
	/**
	 * Call counter of the screenShots fade, which keeps its alpha in the static alpha field as
	 * well, so one fade runs at a time.
	 */
	public static int maxTime = 0;
	private static int alpha = 0;
	static int smsMoveY = 0;

	/**
	 * Keeps run looping; newThread sets it before starting the thread.
	 */
	private boolean Running;
	private int coverHeight;
	private int coverWidth;
	public int ShopChooseId;// 判断商店选取哪个图标
	public int Shop_id;// 商店主页选中的道具
	public Image anzhu;
	int balloonX0;
	int balloonX1;
	int balloonY0;
	int balloonY1;
	int bbg;
	// 按钮对象
	public MyButton[] bossChooseButton;
	/**
	 * Set by a press that lands while the boss carousel still has an offset, and cleared by
	 * changeBoss_XY once the offset is 0. While it is set, pointerDragged starts no new drag.
	 */
	boolean bossKeyRun;
	public MyButton buttonBack;
	public MyButton buttonBack2;
	public MyButton buttonBackLevel;
	public MyButton buttonBackLevel1;
	public MyButton buttonBackPause;
	public MyButton buttonBossDp;
	public MyButton buttonContinue;
	public MyButton buttonGuanyu;
	public MyButton buttonHelp;
	public MyButton[] buttonHelpNext;
	public MyButton buttonMusic;
	public MyButton buttonNext;
	public MyButton buttonPause;
	public MyButton buttonRestartLevel;
	public MyButton buttonRestartLevel1;
	public MyButton buttonRestartPage;
	public MyButton buttonShezhi;
	public MyButton buttonShop;
	public MyButton[] buttonShopChoose;
	public MyButton[] buttonShopFdj;
	public MyButton[] buttonShopSgj;
	public MyButton buttonTimeAdd;
	public MyButton buttonUpLoad;
	public MyButton buttonUseFdj;
	/**
	 * Frames shown on the logo screen; paintALL opens the menu at 90 and resets it.
	 */
	int logoTick;
	/**
	 * Armed on release in the boss screen in challenge mode: changeBoss_index lets changeBoss_XY
	 * animate the offset, and changeBoss allows one page step. Both are cleared when the animation
	 * ends, or outside challenge mode.
	 */
	public boolean changeBoss;
	public boolean changeBoss_index;
	int draggedX;
	int draggedY;
	// 繁体版图片对象
	public Image fanti_guanka;
	public Image fanti_imgGame4;
	public Image fanti_imgGame5;
	public Image[] fanti_imgGameLose;
	public Image fanti_imgGameWin;
	public Image fanti_imgMenu;
	public Image fanti_record;
	/**
	 * True from a hint use until the next release; drawGameBackground draws the huijia image over
	 * the hint button meanwhile.
	 */
	boolean findKEY;
	/**
	 * Wrong taps in the round, each of which also adds 5 s through clockOffset; InitGame resets
	 * it.
	 */
	public int findMistakeNum;
	public Image imgLanguagePanel;
	public Image imgTimePanel;
	Handler handler;
	public int helpPage;
	int hoodleX;
	int hoodleY;
	public Image huijia;
	// 图片对象
	public Image imgBJ;
	public Image imgBJ1;
	public Image imgBank;
	public Image imgBoss;
	public Image[] imgBossChoose;
	public Image[] imgContinue;
	public Image[] imgGame;
	public Image[] imgGameBJ;
	public Image imgGameResultBJ;
	public Image[] imgGameLose;
	public Image imgGameLoseTips;
	public Image[] imgGameWin;
	public Image imgGameWinTips;
	public Image imgGamebossTs;
	public Image imgGamebossTs1;
	public Image[] imgHelp;
	public Image[] imgHelp1;
	public Image imgKuang;
	public Image[] imgLevel;
	public Image imgLightress;
	public Image[] imgLogo;
	public Image imgMenu;
	public Image imgMenu1;
	public Image imgMusicOff;
	public Image imgNumber;
	public Image imgNumber8;
	public Image[] imgNumberGame;
	public Image[] imgNumberGameOver;
	public Image[] imgPhb;
	public Image[] imgShop;
	public Image[] img_fdj;
	public Image img_jjc;
	public Image[] img_sgj;
	public Image[] img_yuyan;
	public Image[] img_yuyan1;
	public Image[] img_yuyan2;
	public Image imgwuyu;
	/**
	 * True when play started from the boss challenge button: results then go to bossTime, and the
	 * boss screen can be scrolled. False in level play, where the boss rounds follow page 7 with
	 * the carousel fixed on curLevel's boss.
	 */
	public boolean isBOSS;
	/**
	 * Boss effects. isBalloon, isHoodle, isSearchlight, isPlank, isErase and isLightning are drawn
	 * by drawBoss, while isMirror and isRotate change how the right panel and its hit tests are
	 * placed. InitGame clears all eight and sets one from boss_index when moshi_index is 1.
	 */
	public boolean isBalloon;
	/**
	 * True while the round's covers are up. Presses in a round are ignored until drawContrast
	 * finishes sliding the covers away and clears it.
	 */
	public boolean isBank;
	public boolean isBossDp;
	public boolean isErase;
	public boolean isGameLose;
	public boolean isGamePause;
	public boolean isGameWin;
	/**
	 * The clock and the boss motion advance only while true; pause, the shop, a win and a loss
	 * clear it.
	 */
	public boolean isGamego;
	public boolean isHoodle;
	public boolean isLightning;
	public boolean isMenuOpen;
	public boolean isMirror;
	public boolean isPlank;
	public boolean isRotate;
	public boolean isSearchlight;
	boolean ishoodleX;
	boolean ishoodleY;
	public boolean kaka;
	public MyButton[] levelButton;
	String[] lst_string;
	/**
	 * Erase-mode cover. mBitmap is the cover picture and mCanvas draws into it; mPath, drawn with
	 * mPaint, is the finger stroke cut out of it, and mX and mY hold the stroke's last point.
	 */
	private Bitmap mBitmap;
	private android.graphics.Canvas mCanvas;
	private Paint mPaint;
	private Path mPath;
	private float mX;
	private float mY;
	/**
	 * Position in mapOrder of the picture in play; InitGame advances it before each round and
	 * wraps it after 239.
	 */
	public int map_index;
	/**
	 * Set when a hint marks a difference, and cleared when the star animation for it ends.
	 */
	public boolean hintFound;
	public Image[] miao_shu;
	public int oldGame_index;
	public int oldRgbAlpha;
	/**
	 * Reference y of the plank boss; drawPlank places three planks per panel around it.
	 */
	int plankY;
	/**
	 * Set by pointerP when a press grabs a plank or moves the searchlight. pointerDragged moves
	 * them only while it is set, and pointerReleased clears it.
	 */
	boolean pressed;
	int pressedX;
	int pressedY;
	public int releaseGame_index;
	int releasedX;
	int releasedY;
	public int rgbAlpha;
	int searchlightX;
	int searchlightY;
	public String[] strWebSZ;
	public Image tongguan;
	public Image[] uploading;
	/**
	 * Set by drawFrame once the tip strip has finished. A boss-round win tap is taken only after
	 * it, and that tap clears it.
	 */
	public boolean tipFramesDone;
	public Image wunai0;
	public Image wunai1;
	// 英文版图片对象
	public Image ying_guanka;
	public Image ying_imgGame4;
	public Image ying_imgGame5;
	public Image[] ying_imgGameLose;
	public Image ying_imgGameLoseTips;
	public Image ying_imgGameWin;
	public Image ying_imgGameWinTips;
	public Image ying_record;
	public Image yu1;
	public Image yu2;
	/**
	 * Set by a drag in erase mode and handled on the game thread, which clears it and calls
	 * eraseTouch(1) with the latest drag point.
	 */
	boolean eraseDragPending;
	public Image zhu_shop;
	public int zongfen;
	public Image[] ying_zhang = new Image[2];
	public Image[] fanti_zhang = new Image[2];
	public int logoNum = 2;
	/**
	 * boss_index is the boss centred in the carousel, which InitGame uses in challenge mode;
	 * bossDragOffset is the live drag offset in px.
	 */
	public int boss_index = 0;
	public int bossDragOffset = 0;
	/**
	 * Differences per picture. FindDifferent is sized from it once at construction, and imgGame
	 * holds the base picture plus one patch per difference in six entries, so the three sizes go
	 * together.
	 */
	public int findNumCount = 5;
	public boolean[] FindDifferent = new boolean[findNumCount];
	public int curLevel = 0;
	public int curPage = 0;
	/**
	 * curGameTime is the seconds used in the round and GameTime the limit that loses the round
	 * when reached. curSysTime is the start of the running interval in ms, or 0 while the clock is
	 * stopped.
	 */
	public int curGameTime = 0;
	public long curSysTime = 0L;
	public int GameTime = 0;
	Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
			Font.SIZE_SMALL);
	boolean isDemo = false;
	public final int ALPHW = 2;
	/**
	 * Shared counter. The menu cycles it 0..100, drawContrast uses it as the cover slide offset in
	 * px, and the lightning boss uses it as its blink timer; InitGame zeroes it.
	 */
	int jttime = 0;
	int lightType = 0;
	/**
	 * 0 means the left option, which sets yingyu, and 1 the right one, which clears it. The first
	 * tap on an option selects it, and a second tap on the selected one returns to the menu.
	 */
	int languageChoice = 0;
	boolean is_bbgx = true;
	public String jianglishuo = "游戏奖励说明\n1.玩家在游戏中一小关内不使用任何道具的情况下，不点错任何一个不同点，找出全部不同点，将奖励放大镜道具3个。\n2.玩家不管用什么方式的情况下，只要通过了一大关，就将奖励放大镜道具3个。\n3.玩家在一小关内，在30秒内快速找出这一关的所有不同点，将奖励放大镜道具3个。";
	/**
	 * Call count of the tip strip animation in drawFrame; set to 0 whenever a win or loss tip must
	 * replay.
	 */
	int frameTime = 0;
	int clockOffset = 0;
	int haha = 0;
	boolean lala = false;
	/**
	 * Frame counter shared by the balloon and searchlight bosses. drawBalloon counts it up and
	 * wraps it past 100, and drawSearchlight counts the light's 80-frame lifetime down.
	 */
	int runTime = 0;
	/**
	 * Frame counter of the animated HUD marker in drawImageFrame; wraps past 100.
	 */
	int frameRunTime = 0;
	/**
	 * Tap feedback: 1 plays the right sprite at the press point, 2 the wrong sprite, 3 the star
	 * sprite over the next counter slot, and 0 nothing. drawPressResult turns 1 into 3 and 2 into
	 * 0 when their sprite finishes, and drawGameBackground turns 3 into 0.
	 */
	byte keyPressResult = 0;
	/**
	 * Shuffled order of the 240 pictures; list is the scratch pool InitGame empties while
	 * shuffling.
	 */
	int[] mapOrder = new int[240];
	List list = new ArrayList<>();
	Random random = new Random();
	/**
	 * Asks InitGame to reshuffle. It starts true and is set again when map_index wraps.
	 */
	public boolean needShuffle = true;
	/**
	 * Differences found so far, set by isWinGame. The HUD fills that many counter slots, and the
	 * star sprite flies to slot findNum.
	 */
	int findNum = 0;
	/**
	 * True while initImage runs; pointerPressed ignores presses then.
	 */
	boolean isLoading = false;
	/**
	 * Set by a searchlight release that hit a difference; run then checks for a win on the game
	 * thread.
	 */
	boolean winPending = false;
	boolean isNewRecord = false;
	/**
	 * Set by a win tap between boss rounds; run then starts the next round through changeState.
	 */
	boolean bossRoundPending = false;
	boolean cao1 = false;
	/**
	 * Erase-mode tap result: -100 none, -1 a miss, 0..4 a difference. PointerResult sets it, a
	 * drag that extends the stroke resets it, and pointerPressed scores it and then resets it.
	 */
	int EraseId = -100;
	boolean isEraseKey = false;
	int time = 0;
	int list_scrolly = 26;
	int fontHeight = smallFont.getHeight() + 1;
	Image demo;
	/**
	 * One-sound pools for tap feedback and round results, played only while isMusic is true.
	 */
	public MySoundPool sound_wrong;
	public MySoundPool sound_right;
	public MySoundPool sound_lose;
	public MySoundPool sound_win;

	/**
	 * Makes this the shared mainCanvas, reads the four saved records, starts the title music and
	 * enters the logo screen. It then loads the four effect sounds and finally starts the game
	 * thread.
	 */
	public MainCanvas() {
		setFullScreenMode(true);
		mainCanvas = this;
		levelRms = new RMS("kaka");
		// The code writes record 0 after a new level best, 1 after a new boss time, 2 after an
		// unlock or an item count change, and 3 for a resume point.
		levelRms.rms_player_read(0);
		levelRms.rms_player_read(1);
		levelRms.rms_player_read(2);
		levelRms.rms_player_read(3);
		Music.bass_fixFlashBug();
		bgMusic = new Music("title", "mpeg", (byte) -1, true, (byte) 0);
		// Both branches enter the logo screen; demo mode only loads its extra image first.
		if (isDemo) {
			try {
				demo = Image.createImage("/demo.png");
			} catch (Exception e) {
			}
			changeState(-1, GAME_INDEX_LOGO, false);
		} else {
			changeState(-1, GAME_INDEX_LOGO, false);
		}

		// Each pool holds one sound under key 0, which callers play with playSound(0, ...).
		sound_wrong = new MySoundPool(1);
		sound_wrong.put(0, MeteoroidActivity.instance.getApplicationContext(),
				R.raw.wrong, 1);
		sound_right = new MySoundPool(1);
		sound_right.put(0, MeteoroidActivity.instance.getApplicationContext(),
				R.raw.right, 1);
		sound_lose = new MySoundPool(1);
		sound_lose.put(0, MeteoroidActivity.instance.getApplicationContext(),
				R.raw.lose, 1);
		sound_win = new MySoundPool(1);
		sound_win.put(0, MeteoroidActivity.instance.getApplicationContext(),
				R.raw.win, 1);

		// Started last, so the loop's first pointResult and repaint find the logo images and the
		// sounds in place.
		newThread();

	}

	/**
	 * Draws the screen for game_index over a black fill. Some branches also move state along: the
	 * logo counts ticks and opens the menu, the menu submits a pending score once, the boss screen
	 * steps the carousel, and drawGameBackground runs the round clock.
	 */
	public void paintALL(Graphics g) {
		g.setFont(smallFont);
		g.setColor(0);
		g.setClip(0, 0, gameWidth, gameHeight);
		g.fillRect(0, 0, gameWidth, gameHeight);
		g.setColor(0xffffffff);
		switch (game_index) {
		case GAME_INDEX_LOGO:
			g.setColor(0xffffffff);

			// At 50 ms frames, logo 0 shows for 60 ticks (3 s) and logo 1 for 30 ticks (1.5 s);
			// tick 90 opens the menu.
			logoTick++;
			// Menu images load during the logo so the menu can draw at once. The Chinese menu for
			// the current script and the English one are both kept.
			if (fanti) {
				if (fanti_imgMenu == null) {
					fanti_imgMenu = loadImage1("menu0");
				}
			} else {
				if (imgMenu == null) {
					imgMenu = loadImage("menu0");
				}
			}
			if (imgMenu1 == null) {
				imgMenu1 = loadImage("ying_menu0");
			}
			g.fillRect(0, 0, gameWidth, gameHeight);

			if (logoTick < 60) {
				g.drawImage(imgLogo[0], 0, 0, 0);
			} else if (logoTick < 90) {
				// Binary minus binds before the shift, so y is (480 − height) / 2. Anchor 17 is
				// top plus horizontal centre, so x 400 is the image centre; a 200 px image lands
				// at y 140.
				g.drawImage(imgLogo[1], gameWidth >> 1, gameHeight
						- imgLogo[1].getHeight() >> 1, 17);
			} else {
				changeState(GAME_INDEX_LOGO, GAME_INDEX_MENU, false);
				logoTick = 0;
			}
			break;
		case GAME_INDEX_MENU:// 菜单
			if (img_jjc == null) {
				img_jjc = loadImage("pkgame_notify_icon");
			}
			// yingyu is tested first, so fanti matters only when English is off; the same order
			// repeats on the other screens.
			if (yingyu) {
				g.drawImage(imgMenu1, gameWidth >> 1, gameHeight
						- imgMenu1.getHeight() >> 1, 17);
			} else {
				if (fanti) {
					g.drawImage(fanti_imgMenu, gameWidth >> 1, gameHeight
							- fanti_imgMenu.getHeight() >> 1, 17);
				} else {
					g.drawImage(imgMenu, gameWidth >> 1, gameHeight
							- imgMenu.getHeight() >> 1, 17);
				}
			}

			// jttime wraps through 0..100 here, though nothing on this screen draws it.
			jttime++;
			if (jttime > 100) {
				jttime = 0;
			}
			if (!isDemo) {
				buttonShop.paint(g, true);

			}
			buttonContinue.paint(g, true);
			buttonHelp.paint(g, true);
			buttonMusic.paint(g, imgMusicOff, isMusic);
			buttonShezhi.paint(g, true);
			buttonGuanyu.paint(g, true);

			// Top 50 px banner. pointerPressed treats a press anywhere in it as opening PKGame
			// with source c03.
			Tools2.drawAlphaRect(g, argb, 0, 0, gameWidth, 50, false);
			g.setColor(0xffffffff);
			g.drawImage(img_jjc, 180, 0, 20);
			g.drawString("竞技场：点击进入更多游戏，PK还送30元充值卡！", 230, 13, 20);
			// is_sc is a one-shot flag set when returning from the level or pass screen. A nonzero
			// Main.jifen is submitted when MeteoroidActivity.IsHaveInternet() is true, otherwise
			// showSB is called; zero skips both.
			if (is_sc) {
				is_sc = false;
				System.out.println("Main.jifen>>>>>>>>>>>>>>>>>>>=======" + Main.jifen);
				if (Main.jifen != 0) {
					System.out.println("不会这里也没有进吧");
					if (MeteoroidActivity.IsHaveInternet()) {
						Main.instance.submitScore(Main.jifen);
					} else {
						Main.instance.showSB();
					}
				}
			}

			break;
		case GAME_INDEX_STARE: // 开始游戏
			// Draw order: pictures and marks, then the boss effect over them, then the HUD with
			// the clock, then the pause, lose or win overlay.
			drawContrast(g);
			drawBoss(g);
			drawGameBackground(g);

			buttonPause.paint(g, true);
			buttonShop.paint(g, true);
			// While the covers are up and the clock is stopped, the GO sprite plays once. Its end
			// sets isGamego, which lets drawContrast slide the covers away; rounds that InitGame
			// starts running skip it.
			if (!isGamego && isBank) {
				if (sprGameGo.isDrawOver) {
					isGamego = true;
				} else {
					drawAction(g, sprGameGo, true, 400, 240, 0);
				}

			} else if (isGamePause) {
				// Paused: imgBJ hides the round and the four pause buttons sit on top of it.
				g.drawImage(imgBJ, 0, 0, 0);
				buttonContinue.paint(g, true);
				buttonBackPause.paint(g, true);
				buttonMusic.paint(g, imgMusicOff, isMusic);
				buttonHelp.paint(g, true);
			} else if (isGameLose) {
				Tools.drawAlphaRect(g, argb, 0, 0, gameWidth, gameHeight, false);
				// (800 − width − 20) / 2 places the panel 10 px left of centre; a 400 px panel
				// starts at x 190.
				g.drawImage(imgGameResultBJ, gameWidth
						- imgGameResultBJ.getWidth() - 20 >> 1, gameHeight
						- imgGameResultBJ.getHeight() >> 1, 0);
				if (yingyu) {
					// The tip is a strip of four stacked frames, so y centres one quarter of its
					// height: a 400 px strip gives (480 − 100) / 2 = 190.
					drawFrame(g, ying_imgGameLoseTips, 4, gameWidth
							- ying_imgGameLoseTips.getWidth() >> 1, gameHeight
							- (ying_imgGameLoseTips.getHeight() >> 2) >> 1,
							false);
				} else {
					drawFrame(g, imgGameLoseTips, 4, gameWidth
							- imgGameLoseTips.getWidth() >> 1, gameHeight
							- (imgGameLoseTips.getHeight() >> 2) >> 1, false);
				}
			} else if (isGameWin) {
				Tools.drawAlphaRect(g, argb, 0, 0, gameWidth, gameHeight, false);
				g.drawImage(imgGameResultBJ, gameWidth
						- imgGameResultBJ.getWidth() - 20 >> 1, gameHeight
						- imgGameResultBJ.getHeight() >> 1, 0);

				if (yingyu)
					drawFrame(g, ying_imgGameWinTips, 4, gameWidth
							- ying_imgGameWinTips.getWidth() >> 1, gameHeight
							- (ying_imgGameWinTips.getHeight() >> 2) >> 1,
							false);
				else
					drawFrame(g, imgGameWinTips, 4, gameWidth
							- imgGameWinTips.getWidth() >> 1, gameHeight
							- (imgGameWinTips.getHeight() >> 2) >> 1, false);
				// Boss rounds draw no buttons; pointerPressed takes any tap once the tip has
				// finished.
				if (moshi_index != 1) {
					buttonBackLevel.paint(g, true);
					buttonNext.paint(g, true);
				}
			}
			break;
		case GAME_INDEX_CONTINUE:
			g.drawImage(imgBJ, 0, 0, 0);
			if (yingyu) {
				g.drawImage(ying_guanka, 220, 120, 0);
			} else {
				if (fanti) {
					g.drawImage(fanti_guanka, 300, 120, 0);
				} else
					g.drawImage(imgContinue[0], 300, 120, 0);
			}
			// Shows curLevel + 1 and a fixed 8, with the imgContinue[1] separator between them.
			drawNumber(g, "" + (curLevel + 1), imgNumberGameOver[1], 435, 124);
			g.drawImage(imgContinue[1], 480, 125, 0);
			drawNumber(g, "8", imgNumberGameOver[1], 505, 124);
			buttonBackLevel.paint(g, true);
			buttonRestartPage.paint(g, true);
			buttonRestartLevel.paint(g, true);
			break;
		case GAME_INDEX_HELP:
			if (helpPage == 0) {
				if (yingyu) {
					g.drawImage(imgHelp1[0], 0, 0, 0);
				} else {
					g.drawImage(imgHelp[0], 0, 0, 0);
				}
				buttonHelpNext[0].paint(g, true);
			} else if (helpPage == 1) {
				if (yingyu) {
					g.drawImage(imgHelp1[1], 0, 0, 0);
				} else {
					g.drawImage(imgHelp[1], 0, 0, 0);
				}

				buttonHelpNext[1].paint(g, false);
			}
			buttonBack.paint(g, true);
			break;
		case GAME_INDEX_LOADING:
			g.drawImage(imgBJ, 0, 0, 0);
			g.drawString("加载中", gameWidth >> 1, gameHeight >> 1, 17);
			break;
		case GAME_INDEX_LEVEL:
			g.setColor(0xffffffff);
			g.setClip(0, 0, gameWidth, gameHeight);
			g.fillRect(0, 0, gameWidth, gameHeight);
			g.drawImage(imgLevel[0], 0, 0, 0);
			// Buttons 7 and 8 are painted before the loop, which skips 7 and stops before 8, so
			// button 7 lies under the others.
			levelButton[7].paint(g);
			levelButton[8].paint(g);
			for (int i = 0; i < levelButton.length - 1; i++) {
				int x = levelButton[i].image.img_x;
				int y = levelButton[i].image.img_y;
				int w = levelButton[i].image.GetWidth() >> 1;
				int h = levelButton[i].image.GetHeight() >> 1;
				int YY = 0, XX = 0;
				if (i != 7) {
					levelButton[i].paint(g);
				}
				// Unlocking writes level_index itself, not only what is drawn, so isSaveScore
				// later compares against 8.
				if (jihuoguanka) {
					level_index = 8;
				}
				// Score plaques are offset from their button: levels 4..7 sit 45 px lower, and
				// level 6 also 35 px left. The star row then moves 25 px up for levels 1 and 2 and
				// 20 px down for levels 4 and 6.
				if (i < level_index) {
					if (i > 3) {
						YY = 45;
					}
					if (i == 6) {
						XX = -35;
					}
					g.drawImage(imgLevel[4], x + 45 + XX, y + YY, 0);
					drawNumber(g, "" + TotalScore[i], imgNumber, x + 45 + XX + 8, y + YY + 12);
					if (i == 1 || i == 2) {
						YY = -25;
					} else if (i == 4 || i == 6) {
						YY = 20;
					} else {
						YY = 0;
					}
					// More than 10000 gives three stars, more than 9000 two and more than 8000
					// one, so exactly 9000 gives one.
					int stars = 0;
					if (TotalScore[i] > 10000) {
						stars = 3;
					} else if (TotalScore[i] > 9000) {
						stars = 2;
					} else if (TotalScore[i] > 8000) {
						stars = 1;
					}
					drawXinLevel(g, imgLevel[2], imgLevel[1], stars, x + w - 10, y + h + YY);
				}
			}
			// Without activation, lock icons are drawn at eight fixed spots whatever level_index
			// is.
			if (!jihuoguanka) {
				g.drawImage(imgLevel[3], 627, 188, 0);
				g.drawImage(imgLevel[3], 245, 185, 0);
				g.drawImage(imgLevel[3], 356, 215, 0);
				g.drawImage(imgLevel[3], 336, 81, 0);
				g.drawImage(imgLevel[3], 224, 273, 0);
				g.drawImage(imgLevel[3], 451, 265, 0);
				g.drawImage(imgLevel[3], 640, 372, 0);
				g.drawImage(imgLevel[3], 740, 289, 0);
			}
			buttonBack.paint(g, true);
			break;
		case GAME_INDEX_BOSS_CHOOSE:
			g.setColor(0xffffffff);
			g.setClip(0, 0, gameWidth, gameHeight);
			g.fillRect(0, 0, gameWidth, gameHeight);
			g.drawImage(imgBossChoose[0], 0, 0, 0);
			// Steps any carousel offset once per frame before the buttons are placed.
			changeBoss_XY(isBOSS);
			// Boss i sits at x = i × 315 + 285 and is shifted by −boss_index × 315 plus the drag
			// offset, so the selected boss lands at 285. With boss_index 2, boss 2 at 915 is drawn
			// at 285.
			for (int i = 0; i < bossChooseButton.length; i++) {
				int x = bossChooseButton[i].image.img_x;
				int y = bossChooseButton[i].image.img_y;
				int w = bossChooseButton[i].image.GetWidth() >> 1;
				int h = bossChooseButton[i].image.GetHeight() >> 1;

				// Only challenge mode follows the drag; in level play the carousel stays on
				// boss_index.
				int dragOffset = 0;
				if (isBOSS) {
					dragOffset = bossDragOffset;
				}
				int curX = x - 25 - boss_index * 315 + dragOffset;
				bossChooseButton[i].paint(g, boss_index * 315 - dragOffset);
				// A response on a boss other than the centred one is cancelled here.
				if (bossChooseButton[i].response) {
					if (boss_index != i) {
						bossChooseButton[i].Setresponse();
					}
					g.drawImage(imgBossChoose[1], curX, y - 25, 0);
				}
				g.drawImage(imgBossChoose[10], x + w
						- (imgBossChoose[10].getWidth() >> 1) - boss_index
						* 315 + dragOffset, y - imgBossChoose[10].getHeight() - 20, 0);

				g.drawImage(imgBossChoose[i + 2], x + w
						- (imgBossChoose[i + 2].getWidth() >> 1) - boss_index
						* 315 + dragOffset,
						y - imgBossChoose[10].getHeight() - 20 + 7, 0);
				// Page dots sit 22 px apart, boss i at x (i − 4) × 22 + 400, from 312 to 466; the
				// centred boss gets imgBossChoose[11].
				if (i == boss_index) {
					g.drawImage(imgBossChoose[11], (i - 4) * 22 + 400, h * 2 + y + 20, 0);
				} else {
					g.drawImage(imgBossChoose[12], (i - 4) * 22 + 400, h * 2 + y + 20, 0);
				}
				// While the carousel is offset, responses are cancelled, so a drag cannot start a
				// round.
				if (dragOffset != 0) {
					bossChooseButton[i].Setresponse();
				}
				// In level play, bosses other than the centred one are dimmed with the overlay.
				if (boss_index != i) {
					if (!isBOSS)
						Tools.drawAlphaRect(g, argb, curX + 35, y + 10, w * 2 - 20, h * 2 - 20,
								false);
				}
			}
			buttonBack.paint(g, true);
			break;
		case GAME_INDEX_WIN:
			// Level play shows stars, the total and three buttons; challenge mode shows this time
			// and the best time with two buttons.
			if (!isBOSS) {
				if (yingyu) {
					g.drawImage(ying_imgGameWin, 0, 0, 0);
				} else {
					if (fanti) {
						g.drawImage(fanti_imgGameWin, 0, 0, 0);
					} else {
						g.drawImage(imgGameWin[0], 0, 0, 0);
					}
				}

				// Same thresholds as the level screen, applied to curLevelScore.
				int stars = 0;
				if (curLevelScore > 10000) {
					stars = 3;
				} else if (curLevelScore > 9000) {
					stars = 2;
				} else if (curLevelScore > 8000) {
					stars = 1;
				}

				drawXinLevel(g, imgGameWin[1], imgGameWin[2], stars, 385, 160);
				if (yingyu) {
					// zongfen is page plus level score; the second number is a fixed 0.
					zongfen = (curPageScore + curLevelScore);
					drawNumber(g, "" + zongfen, imgNumberGameOver[1], 420, 250);
					drawNumber(g, "0", imgNumberGameOver[0], 430, 325);
				} else {
					zongfen = (curPageScore + curLevelScore);
					drawNumber(g, "" + zongfen, imgNumberGameOver[1], 400, 250);
					drawNumber(g, "0", imgNumberGameOver[0], 400, 325);
				}

				// The record mark compares curLevelScore alone with the saved best. isSaveScore,
				// which runs when this screen is left, saves page plus level score.
				if (curLevelScore > TotalScore[curLevel]) {
					if (yingyu) {
						g.drawImage(ying_record, 480, 290, 0);
					} else {
						if (fanti) {
							g.drawImage(fanti_record, 460, 300, 0);
						} else {
							g.drawImage(imgGameWin[3], 460, 300, 0);
						}
					}
				}
				buttonBackLevel.paint(g, true);
				buttonRestartLevel.paint(g, true);
				buttonNext.paint(g, true);
			} else {
				g.drawImage(imgBJ, 0, 0, 0);
				if (yingyu) {
					// Centring uses the widths of imgGameWin[4] and [5] for all three languages.
					g.drawImage(ying_imgGame4,
							gameWidth - imgGameWin[4].getWidth() >> 1, 66, 0);
					g.drawImage(ying_imgGame5,
							gameWidth - imgGameWin[5].getWidth() >> 1, 200, 0);
				} else {

					if (fanti) {
						g.drawImage(fanti_imgGame4,
								gameWidth - imgGameWin[4].getWidth() >> 1, 66,
								0);
						g.drawImage(fanti_imgGame5,
								gameWidth - imgGameWin[5].getWidth() >> 1, 200,
								0);
					} else {
						g.drawImage(imgGameWin[4],
								gameWidth - imgGameWin[4].getWidth() >> 1, 66,
								0);
						g.drawImage(imgGameWin[5],
								gameWidth - imgGameWin[5].getWidth() >> 1, 200,
								0);
					}
				}
				drawNumber(g, "" + curGameTime, imgNumberGameOver[1], 280, 220);
				// bossTime 0 means no saved time, so the current time is shown as the best and the
				// record mark is drawn; otherwise the mark shows only for a lower time.
				if (bossTime[boss_index] == 0) {
					drawNumber(g, "" + curGameTime, imgNumberGameOver[0], 460, 220);
				} else {
					drawNumber(g, "" + bossTime[boss_index], imgNumberGameOver[0], 460, 220);
				}
				if (curGameTime < bossTime[boss_index] || bossTime[boss_index] == 0) {
					if (yingyu) {
						g.drawImage(ying_record, 515, 165, 0);
					} else {
						if (fanti) {
							g.drawImage(fanti_record, 515, 165, 0);
						} else {
							g.drawImage(imgGameWin[3], 515, 165, 0);
						}
					}

				}
				buttonBackLevel1.paint(g, true);
				buttonRestartLevel1.paint(g, true);

			}
			break;
		case GAME_INDEX_LOSE:
			if (yingyu) {
				g.drawImage(ying_imgGameLose[0], 0, 0, 0);
			} else {
				if (fanti) {
					g.drawImage(fanti_imgGameLose[0], 0, 0, 0);
				} else {
					g.drawImage(imgGameLose[0], 0, 0, 0);
				}
			}
			// Shows curLevelScore and a fixed 0; the English layout moves the second number up 22
			// px.
			drawNumber(g, "" + (curLevelScore), imgNumberGameOver[0], 400, 195);
			if (yingyu) {

				drawNumber(g, "0", imgNumberGameOver[1], 400, 268);
			} else {
				drawNumber(g, "0", imgNumberGameOver[1], 400, 290);
			}
			// Marks a new record when entering this screen saved a new best for this level.
			if (isNewRecord) {
				if (yingyu) {
					g.drawImage(ying_imgGameLose[1], 460, 250, 0);
				} else {
					if (fanti) {
						g.drawImage(fanti_imgGameLose[1], 460, 250, 0);
					} else {
						g.drawImage(imgGameLose[1], 460, 250, 0);
					}
				}

			}
			buttonBackLevel.paint(g, true);
			buttonRestartLevel.paint(g, true);
			break;
		case GAME_INDEX_SHOP:
			// Front page: tiles start at x 23, 281 and 538, and the tile selected by Shop_id gets
			// the frame and its description.
			if (ShopPayID == 0) {
				g.drawImage(zhu_shop, 0, 0, 0);
				if (Shop_id == 0) {
					g.drawImage(miao_shu[0], 222, 380, 0);
					g.drawImage(imgKuang, 23, 120, 0);
				}
				if (Shop_id == 1) {
					g.drawImage(miao_shu[1], 222, 380, 0);
					g.drawImage(imgKuang, 281, 120, 0);
				}
				if (Shop_id == 2) {
					g.drawImage(miao_shu[2], 222, 380, 0);
					g.drawImage(imgKuang, 538, 120, 0);
				}
			} else if (ShopPayID == 1) {
				g.drawImage(imgBJ, 0, 0, 0);
				g.drawImage(imgShop[1], gameWidth - imgShop[1].getWidth() >> 1,
						20, 0);
				// The arrays have four slots but only indices 0..2 are built, so the loops stop at
				// length − 1.
				for (int i = 0; i < buttonShopFdj.length - 1; i++) {
					buttonShopFdj[i].paint(g, true);
				}
				g.drawImage(img_fdj[0], 115, 350, 0);
				g.drawImage(img_fdj[1], 337, 350, 0);
				g.drawImage(img_fdj[2], 560, 350, 0);
			} else if (ShopPayID == 2) {
				g.drawImage(imgBJ, 0, 0, 0);
				// imgShop[2] is centred using the width of imgShop[1].
				g.drawImage(imgShop[2], gameWidth - imgShop[1].getWidth() >> 1,
						20, 0);
				for (int i = 0; i < buttonShopSgj.length - 1; i++) {
					buttonShopSgj[i].paint(g, true);
				}
				g.drawImage(img_sgj[0], 115, 350, 0);
				g.drawImage(img_sgj[1], 337, 350, 0);
				g.drawImage(img_sgj[2], 560, 350, 0);
			}
			buttonBack.paint(g, true);
			break;
		case GAME_INDEX_PASS:
			g.drawImage(imgBJ, 0, 0, 0);
			// The English screen centres ying_imgGame4 using imgGameWin[4]'s size; the Chinese
			// ones load tongguan on first use.
			if (yingyu) {
				g.drawImage(ying_imgGame4,
						gameWidth - imgGameWin[4].getWidth() >> 1, gameHeight
								- imgGameWin[4].getHeight() >> 1, 0);
			} else {
				if (fanti) {
					if (tongguan == null) {
						tongguan = loadImage1("tongguan");
					}
					g.drawImage(tongguan, gameWidth - tongguan.getWidth() >> 1,
							gameHeight - tongguan.getHeight() >> 1, 0);
				} else {
					if (tongguan == null) {
						tongguan = loadImage("tongguan");
					}
					g.drawImage(tongguan, gameWidth - tongguan.getWidth() >> 1,
							gameHeight - tongguan.getHeight() >> 1, 0);
				}
			}
			break;
		case GAME_YUYAN_XUANZE:
			g.drawImage(imgBJ, 0, 0, 0);
			g.drawImage(imgLanguagePanel, 400 - (imgLanguagePanel.getWidth() >> 1),
					240 - (imgLanguagePanel.getHeight() >> 1), 0);
			if (languageChoice == 0) {
				g.drawImage(img_yuyan2[1], 305, 185, 0);
			} else {
				g.drawImage(img_yuyan2[0], 305, 185, 0);
			}

			g.drawImage(img_yuyan1[1], 206, 250, 0);
			g.drawImage(img_yuyan1[0], 446, 250, 0);
			if (languageChoice == 0) {
				g.drawImage(img_yuyan[1], 206, 250, 0);
			} else {
				g.drawImage(img_yuyan[0], 446, 250, 0);
			}
			buttonBack.paint(g, false);
			break;
		case GAME_jiangli:
			// imgBJ1 is loaded once, in the language active on first entry, and kept after a
			// language change because it is only reloaded when null.
			if (yingyu) {
				if (imgBJ1 == null) {
					imgBJ1 = loadImage("yin_bj1");
				}
			} else {
				if (fanti) {
					if (imgBJ1 == null) {
						imgBJ1 = loadImage("fanti_bj1");
					}
				} else {
					if (imgBJ1 == null) {
						imgBJ1 = loadImage("bj1");
					}
				}
			}

			g.drawImage(imgBJ1, 0, 0, 0);
			buttonBack2.paint(g, true);
			break;
		}
	}

	/**
	 * Draws one frame of a vertical strip of Count equal-height frames. frameTime runs for 5 ×
	 * Count calls (20 for Count 4) with frame = frameTime % Count. After that it stays on frame 0
	 * and sets tipFramesDone, which the boss-round tap handler waits for. Callers reset frameTime
	 * to 0 to replay.
	 */
	public void drawFrame(Graphics g, Image img, int Count, int x, int y,
			boolean one) {

		// Frame height; the strip holds Count frames stacked vertically.
		int H = img.getHeight() / Count;
		int frame = 0;

		int num = 5;
		// frame is frameTime % Count after the increment, so Count 4 shows 1, 2, 3, 0, ... and
		// ends on 0 when frameTime reaches 20.
		if (frameTime < num * Count) {
			++frameTime;
			frame = frameTime % Count;
		} else {
			tipFramesDone = true;
		}
		// The clip is one frame tall, and shifting the image up by frame × H puts that frame
		// inside it.
		g.setClip(x, y, img.getWidth(), H);
		g.drawImage(img, x, y - frame * H, 0);

		g.setClipOver();
	}

	/**
	 * Animates the boss carousel after a drag. bossDragOffset is the drag offset in px; positive
	 * means dragged right, towards a lower boss_index. Each call moves it 20 px. It only runs
	 * while chang is true; otherwise the offset and both flags are cleared.
	 */
	public void changeBoss_XY(boolean chang) {
		// Frees the next drag once the offset has returned to 0.
		if (bossDragOffset == 0 && bossKeyRun) {
			bossKeyRun = false;
		}
		if (chang && bossDragOffset != 0) {
			int spend = 20, WWW = 315;
			// 负值为左移
			if (changeBoss_index) {
				// Dragged right. At boss 0 there is nothing further left, so the step is withdrawn
				// and the offset springs back.
				if (bossDragOffset > 0) {
					if (boss_index == 0) {
						changeBoss = false;
					}
					// With a step allowed, the offset grows 20 px per frame until it passes 315.
					// boss_index then drops, the remainder is negated and the step is spent, so
					// the other branch snaps it to 0. A 100 px drag gives 120, ..., 320, then
					// boss_index − 1 and offset −5, then 0.
					if (changeBoss) {
						if (bossDragOffset > WWW) {
							boss_index--;
							bossDragOffset = bossDragOffset - WWW;
							changeBoss = false;
							bossDragOffset = -bossDragOffset;
						} else if (bossDragOffset < WWW) {
							bossDragOffset = bossDragOffset + spend;
						} else {
							// Landing on exactly 315, as from a 115 px drag, ends the step at
							// once.
							changeBoss_index = false;
							bossDragOffset = 0;
							if (boss_index > 0) {
								boss_index--;
							}
						}
					} else {
						// Without a step, the offset shrinks 20 px per frame back towards 0.
						if (bossDragOffset > 0) {
							bossDragOffset = bossDragOffset - spend;
						} else {
							changeBoss_index = false;
							bossDragOffset = 0;
						}
					}
				} else if (bossDragOffset < 0) {
					// Dragged left: the mirror of the case above, with boss 7 as the last.
					if (boss_index == 7) {
						changeBoss = false;
					}
					if (changeBoss) {
						if (bossDragOffset < -WWW) {
							boss_index++;
							bossDragOffset = bossDragOffset + WWW;
							changeBoss = false;
							bossDragOffset = -bossDragOffset;
						} else if (bossDragOffset > -WWW) {
							bossDragOffset = bossDragOffset - spend;
						} else {
							changeBoss_index = false;
							bossDragOffset = 0;
							if (boss_index < 7) {
								boss_index++;
							}
						}
					} else {
						// Snaps to 0 once within 20 px.
						if (bossDragOffset < -spend) {
							bossDragOffset = bossDragOffset + spend;
						} else {
							changeBoss_index = false;
							bossDragOffset = 0;
						}
					}
				}
			}
		} else {
			// Outside challenge mode, or with no offset, everything is cleared, so a level-play
			// drag offset is dropped on the next frame.
			changeBoss_index = false;
			changeBoss = false;
			bossDragOffset = 0;
		}
	}

	/**
	 * Draws three star slots, the first num filled (img) and the rest empty (img1). Slot i is at x
	 * + i × width − width / 2 with anchor 17, so num 2 draws filled, filled, empty.
	 */
	public void drawXinLevel(Graphics g, Image img, Image img1, int num, int x,
			int y) {
		for (int i = 0; i < 3; i++) {
			if (i < num) {
				g.drawImage(img, img.getWidth() * i + x - (img.getWidth() >> 1), y,
						17);
			} else {
				g.drawImage(img1, img1.getWidth() * i + x - (img1.getWidth() >> 1),
						y, 17);
			}
		}
	}

	/**
	 * Draws the round HUD and also runs the round clock and the time-out loss, so the clock
	 * advances only as frames are painted.
	 */
	public void drawGameBackground(Graphics g) {
		int x1 = 40, y1 = 8;
		g.drawImage(imgGameBJ[0], 0, 0, 0);
		// Level play labels level curLevel + 1 and page curPage + 1 of a fixed 7; challenge rounds
		// show the challenge title instead.
		if (moshi_index == 0) {
			if (yingyu) {
				g.drawImage(imgGameBJ[1], x1, y1, 0);
				g.drawImage(ying_zhang[0], x1 + 8, y1 + 1, 0);
				drawNumber(g, "" + (curLevel + 1), imgNumberGame[0], x1 + 75,
						y1 + 5);
				g.drawImage(imgGameBJ[2], x1 + imgGameBJ[1].getWidth() + 10,
						y1, 0);
				g.drawImage(ying_zhang[1], x1 + imgGameBJ[1].getWidth() + 16,
						y1 + 1, 0);
				drawNumber(
						g,
						"" + (curPage + 1),
						imgNumberGame[0],
						x1 + imgGameBJ[1].getWidth() + 21
								+ imgGameBJ[12].getWidth(), y1 + 5);
				g.drawImage(
						imgGameBJ[13],
						x1
								+ imgGameBJ[1].getWidth()
								+ 20
								+ imgGameBJ[12].getWidth()
								+ imgNumberGame[0].getWidth() / 10, y1 + 3, 0);
				drawNumber(
						g,
						"7",
						imgNumberGame[0],
						x1
								+ imgGameBJ[1].getWidth()
								+ 20
								+ imgGameBJ[12].getWidth()
								+ imgNumberGame[0].getWidth() / 10
								+ imgGameBJ[13].getWidth(), y1 + 5);
			} else {
				g.drawImage(imgGameBJ[1], x1, y1, 0);
				if (fanti) {
					g.drawImage(fanti_zhang[0], x1 + 15, y1 + 1, 0);
				} else
					g.drawImage(imgGameBJ[11], x1 + 15, y1 + 1, 0);
				drawNumber(g, "" + (curLevel + 1), imgNumberGame[0], x1 + 40,
						y1 + 5);
				g.drawImage(imgGameBJ[2], x1 + imgGameBJ[1].getWidth() + 10,
						y1, 0);
				if (fanti) {
					g.drawImage(fanti_zhang[1], x1 + imgGameBJ[1].getWidth()
							+ 20, y1 + 1, 0);
				} else
					g.drawImage(imgGameBJ[12], x1 + imgGameBJ[1].getWidth()
							+ 20, y1 + 1, 0);

				drawNumber(
						g,
						"" + (curPage + 1),
						imgNumberGame[0],
						x1 + imgGameBJ[1].getWidth() + 20
								+ imgGameBJ[12].getWidth(), y1 + 5);

				g.drawImage(
						imgGameBJ[13],
						x1
								+ imgGameBJ[1].getWidth()
								+ 20
								+ imgGameBJ[12].getWidth()
								+ imgNumberGame[0].getWidth() / 10, y1 + 3, 0);
				drawNumber(
						g,
						"7",
						imgNumberGame[0],
						x1
								+ imgGameBJ[1].getWidth()
								+ 20
								+ imgGameBJ[12].getWidth()
								+ imgNumberGame[0].getWidth() / 10
								+ imgGameBJ[13].getWidth(), y1 + 5);
			}
		} else {
			if (yingyu) {
				g.drawImage(imgGamebossTs1, 80, y1, 0);
			} else {
				g.drawImage(imgGamebossTs, 80, y1, 0);
			}
		}
		g.drawImage(imgGameBJ[3], gameWidth - imgGameBJ[3].getWidth() >> 1,
				13, 0);

		// State 3: the star sprite flies over counter slot findNum, at 482 + findNum × slot image
		// width. When its action 0 ends, the state returns to 0 and a hint's hintFound is cleared.
		if (keyPressResult == 3) {
			if (sprXin.isDrawOver && sprXin.actionIndex == 0) {
				keyPressResult = 0;
				sprXin.isDrawOver = false;
				if (hintFound) {
					hintFound = false;
				} else {
					System.out.println("几率啊啊啊啊啊啊啊啊啊啊啊啊啊啊啊");
				}
			} else {
				drawAction(g, sprXin, true, findNum * imgGameBJ[4].getWidth()
						+ 480 + 2, 30, 17);
			}
		}
		int num;
		// The centre number is the elapsed seconds in challenge mode, the round number out of 5 in
		// a level's boss rounds, and the page score otherwise.
		if (moshi_index == 1) {
			if (isBOSS) {
				num = curGameTime;
			} else {
				num = boss_PK_num + 1;
			}
		} else {
			num = (curPageScore);
		}
		// Each missing digit shifts the number 24 px right: four or more digits start at +5, two
		// or three at +29, one at +53. The round display packs its digit, separator and 5 starting
		// at +23.
		if (num > 999) {
			drawNumber(g, "" + num, imgNumberGame[1], (gameWidth
					- imgGameBJ[3].getWidth() >> 1)
					+ 5, y1 + 12);
		} else if (num > 9) {
			drawNumber(g, "" + num, imgNumberGame[1], (gameWidth
					- imgGameBJ[3].getWidth() >> 1)
					+ 5 + 24, y1 + 12);
		} else {
			if (moshi_index == 1) {
				if (isBOSS) {
					drawNumber(g, "" + num, imgNumberGame[1], (gameWidth
							- imgGameBJ[3].getWidth() >> 1)
							+ 5 + 24 + 24, y1 + 12);
				} else {
					drawNumber(g, "" + num, imgNumberGame[1], (gameWidth
							- imgGameBJ[3].getWidth() >> 1)
							+ 5 + 18, y1 + 12);
					g.drawImage(imgwuyu, (gameWidth - imgGameBJ[3].getWidth() >> 1)
							+ 5 + 24 + 14, y1 + 12, 0);
					drawNumber(g, "5", imgNumberGame[1], (gameWidth - imgGameBJ[3].getWidth() >> 1)
							+ 5 + 24 + 26, y1 + 12);
				}
			} else {
				drawNumber(g, "" + num, imgNumberGame[1], (gameWidth
						- imgGameBJ[3].getWidth() >> 1)
						+ 5 + 24 + 24, y1 + 12);
			}
		}

		// Counter slots are 31 px apart from x 480, and the slots below findNum are drawn filled.
		for (int i = 0; i < findNumCount; i++) {
			if (i < findNum) {
				g.drawImage(imgGameBJ[5], i * 31 + 480, 13, 0);
			} else {
				g.drawImage(imgGameBJ[4], i * 31 + 480, 13, 0);
			}
		}
		// Anchor 40 is bottom plus right, placing the hint button in the screen corner; two-digit
		// counts start 9 px further left.
		g.drawImage(imgGameBJ[8], gameWidth, gameHeight, 40);
		if (FindNunTip > 9) {
			drawNumber(g, "" + FindNunTip, imgNumber8, gameWidth - imgGameBJ[8].getWidth() + 12,
					gameHeight - 22);
		} else {
			drawNumber(g, "" + FindNunTip, imgNumber8, gameWidth - imgGameBJ[8].getWidth() + 21,
					gameHeight - 22);
		}
		if (findKEY) {
			g.drawImage(huijia, 730, 405, 0);
		}

		// Clock: curGameTime is clockOffset plus the seconds since curSysTime. Whenever the clock
		// is stopped, curSysTime is zeroed. On restart, clockOffset first absorbs the previous
		// curGameTime, so the count resumes instead of starting over. clockOffset also carries
		// penalties (+5 s per wrong tap) and bonuses (-30 s per time item).
		if (isGamego && !isGameWin) {
			if (curSysTime == 0L) {
				clockOffset += curGameTime;
				curSysTime = System.currentTimeMillis();
			}

			// Whole seconds in the running interval; 2999 ms counts as 2.
			int curTime = (int) (System.currentTimeMillis() - curSysTime) / 1000;
			// Keeps the clock from going below 0 when a time item is used early. If clockOffset +
			// curTime would be -20, clockOffset is set to -curTime so the sum shows 0.
			if (clockOffset + curTime < 0) {
				clockOffset = -curTime;
			}
			curGameTime = (clockOffset + curTime);
			// Reaching the limit stops the clock, pins the display at GameTime, raises the loss
			// and replays the lose tip from frame 0.
			if (GameTime - curGameTime <= 0) {
				System.out.println("时间到了，搞毛啊！");
				isGamego = false;
				curGameTime = GameTime;
				isGameLose = true;
				frameTime = 0;
				if (isMusic) {
					sound_lose.playSound(0, 0, 1, MeteoroidActivity.instance);
				}
			}
		} else {
			// Zeroing curSysTime while stopped makes the next running frame start a new interval.
			curSysTime = 0;
		}
		// Elapsed share of a 260 px bar. At 30 of 100 s, WWW is 78, so the bar is clipped to 182
		// px and the marker sits 78 px left of its end.
		int WWW = curGameTime * 260 / GameTime;
		g.drawImage(imgTimePanel, 20, 39, 0);
		// The time button is drawn 10 px below its stored position, and the translation is undone
		// at once.
		g.translate(0, 10);
		buttonTimeAdd.paint(g, true);
		g.translate(0, -10);

		if (TimeNunTip > 9) {
			drawNumber(g, "" + TimeNunTip, imgNumber8, 47, gameHeight - 22);
		} else {
			drawNumber(g, "" + TimeNunTip, imgNumber8, 51, gameHeight - 22);
		}

		g.drawImage(imgGameBJ[15], imgGameBJ[14].getWidth() + 20 - 65, y1
				+ imgGameBJ[1].getHeight() + 4, 0);
		// Clip width 260 − WWW trims the bar from the right as time passes.
		g.setClip(imgGameBJ[14].getWidth() + 20 + 5 - 65, 0, 260 - WWW,
				gameHeight);
		g.drawImage(imgGameBJ[16], imgGameBJ[14].getWidth() + 20 - 65, y1
				+ imgGameBJ[1].getHeight() + 4, 0);
		g.setClipOver();
		// curNum −1 animates the marker at the bar's current end.
		drawImageFrame(g, imgGameBJ[17], -1, 3, imgGameBJ[14].getWidth() + 20
				- 65 + imgGameBJ[16].getWidth() - 25 - WWW, y1
				+ imgGameBJ[1].getHeight() + 2);

	}

	/**
	 * Draws the active boss effect. The checks run in this order and the first set flag wins.
	 */
	public void drawBoss(Graphics g) {
		if (isBalloon) {
			drawBalloon(g);
		} else if (isHoodle) {
			drawHoodle(g);
		} else if (isSearchlight) {
			drawSearchlight(g);
		} else if (isPlank) {
			drawPlank(g);
		} else if (isErase) {
			drawEraseCover(g);
		} else if (isLightning) {
			// Lightning: once the covers are gone, jttime cycles through 0..100, and ticks 21..49
			// black out the right panel, 29 of every 101 frames.
			if (isGamego && !isBank) {
				jttime++;
				if (jttime > 100) {
					jttime = 0;
				}
				if (jttime > 20 && jttime < 50) {
					g.setColor(0);
					g.fillRect(gameX1, gameY, TP_X, TP_Y);
				}
			}

		}
	}

	// 擦除关卡：创建可被擦除的遮盖图
	public void initEraseCover(int W, int H) {
		// The size must be set before setCoverBitmap, which sizes the cover from it.
		coverWidth = W;
		coverHeight = H;
		Bitmap bm = createBitmapFromSRC();
		setCoverBitmap(bm);
	}

	/**
	 * Decodes the bj drawable at its resource size; setCoverBitmap draws it without scaling.
	 */
	private Bitmap createBitmapFromSRC() {
		return BitmapFactory.decodeResource(
				MeteoroidActivity.instance.getResources(), R.drawable.bj);
	}

	/**
	 * Builds a solid width × height bitmap of one ARGB colour.
	 */
	private Bitmap createBitmapFromARGB(int colorARGB, int width, int height) {
		int[] argb = new int[width * height];
		for (int i = 0; i < argb.length; i++) {
			argb[i] = colorARGB;
		}
		return Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
	}

	/**
	 * Copies bm with every pixel's alpha replaced and its RGB kept. alpha must be 0..255, since it
	 * is shifted into the top byte.
	 */
	private Bitmap setBitmapAlpha(Bitmap bm, int alpha) {
		int[] argb = new int[bm.getWidth() * bm.getHeight()];
		bm.getPixels(argb, 0, bm.getWidth(), 0, 0, bm.getWidth(), bm.getHeight());
		for (int i = 0; i < argb.length; i++) {
			argb[i] = (alpha << 24) | (argb[i] & 0xffffff);
		}
		return Bitmap.createBitmap(argb, bm.getWidth(), bm.getHeight(),
				Bitmap.Config.ARGB_8888);
	}

	/**
	 * Scales bm to the cover size with filtering.
	 */
	private Bitmap scaleBitmapFillScreen(Bitmap bm) {
		return Bitmap.createScaledBitmap(bm, coverWidth, coverHeight, true);
	}

	/**
	 * Builds the erasing paint, an empty stroke path, and the cover bitmap with its canvas.
	 * drawEraseCover and the touch helpers then draw the path into mCanvas.
	 */
	private void setCoverBitmap(Bitmap bm) {
		// 透明画笔，划过的地方被擦掉
		mPaint = new Paint();
		mPaint.setAlpha(0);
		// DST_IN keeps the cover scaled by the paint's alpha, which is 0, so stroked pixels turn
		// fully transparent and the right picture shows through.
		mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		mPaint.setAntiAlias(true);
		mPaint.setDither(true);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		// 40 px wide stroke with round joins and caps.
		mPaint.setStrokeWidth(40.0F);
		mPath = new Path();
		// The cover is coverWidth × coverHeight and bm is drawn unscaled at its top-left. A larger
		// source is cut off; a smaller one leaves the rest transparent.
		mBitmap = Bitmap.createBitmap(coverWidth, coverHeight, Bitmap.Config.ARGB_8888);
		mCanvas = new android.graphics.Canvas();
		mCanvas.setBitmap(mBitmap);
		mCanvas.drawBitmap(bm, 0.0F, 0.0F, null);
	}

	/**
	 * Draws the cover over the right panel on the Android canvas behind g, then strokes the
	 * current path into the cover, so a stroke in progress appears from the next frame.
	 */
	public void drawEraseCover(Graphics g) {
		android.graphics.Canvas canvas = g.getCanvas();
		canvas.drawBitmap(mBitmap, gameX1, gameY, null);
		mCanvas.drawPath(mPath, mPaint);
	}

	/**
	 * Coordinates here are already relative to the cover's top-left; eraseTouch subtracts 413
	 * and 78.
	 */
	private void touch_start(float x, float y) {
		// Starts a new stroke at the press point; mX and mY then track its last point.
		mPath.reset();
		mPath.moveTo(x, y);
		mX = x;
		mY = y;
	}

	/**
	 * Once the finger has moved 4 px on either axis, extends the stroke with a quadratic curve to
	 * the midpoint of the last and new points, and reports whether it did; eraseTouch then drops
	 * EraseId.
	 */
	private boolean touch_move(float x, float y) {
		boolean isTumo = false;
		float dx = Math.abs(x - mX);
		float dy = Math.abs(y - mY);
		if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
			mPath.quadTo(mX, mY, (mX + x) / 2.0F, (mY + y) / 2.0F);
			mX = x;
			mY = y;
			isTumo = true;
		}
		return isTumo;
	}

	/**
	 * Finishes the stroke at the last point, burns it into the cover and empties the path, so
	 * later frames do not stroke it again.
	 */
	private void touch_up() {
		mPath.lineTo(mX, mY);
		mCanvas.drawPath(mPath, mPaint);
		mPath.reset();
	}

	// 0按下，1拖动，2抬起
	public boolean eraseTouch(int event) {
		// Event 0 uses the press point, 1 the drag point and 2 ends the stroke; points are made
		// relative to the right panel.
		float x;
		float y;
		switch (event) {
		case 0:
			x = pressedX - gameX1;
			y = pressedY - gameY;
			touch_start(x, y);
			serviceRepaints();
			break;
		case 1:
			x = draggedX - gameX1;
			y = draggedY - gameY;
			// A move that extends the stroke clears EraseId, so the stroke is not scored as a tap.
			if (touch_move(x, y)) {
				EraseId = -100;
			}
			serviceRepaints();
			break;
		case 2:
			touch_up();
			serviceRepaints();
			break;
		}
		// Returns true in every case.
		return true;
	}

	/**
	 * Draws three planks per panel at half-plank steps around plankY: the left set at −1.5, +0.5
	 * and +2.5 heights, the right set one height higher at −2.5, −0.5 and +1.5. While running,
	 * plankY wraps by two heights when it leaves gameY − height .. 448.
	 */
	private void drawPlank(Graphics g) {
		g.setClip(gameX0, gameY, gameWidth - 54, gameHeight - 110);
		if (isGamego) {
			if (plankY > gameHeight - 32) {
				plankY = plankY - (2 * imgBoss.getHeight());
			} else if (plankY < (gameY - imgBoss.getHeight())) {
				plankY = plankY + (2 * imgBoss.getHeight());
			}
		}
		for (int i = 0; i < 3; i++) {
			g.drawImage(imgBoss, gameX0, plankY
					+ ((i * 4 - 3) * (imgBoss.getHeight() >> 1)), 0);
			g.drawImage(imgBoss, gameX1, plankY
					+ ((i * 4 - 5) * (imgBoss.getHeight() >> 1)), 0);
		}

		g.setClipOver();
	}

	/**
	 * After a tap, runTime counts down from 80. While it is positive the right picture is black
	 * except the light image at the tap point; at 0 the whole right picture goes black. runTime is
	 * shared with drawBalloon.
	 */
	private void drawSearchlight(Graphics g) {
		// At 50 ms frames, the 80-frame countdown lasts about 4 s.
		if (isGamego) {
			if (runTime > 0) {
				runTime--;
			}
		}
		// Clamps the light centre to x 27..773 and y 78..448.
		if (searchlightX < gameX0) {
			searchlightX = gameX0;
		} else if (searchlightX > gameWidth - gameX0) {
			searchlightX = gameWidth - gameX0;
		}
		if (searchlightY < gameY) {
			searchlightY = gameY;
		} else if (searchlightY > gameY + TP_Y) {
			searchlightY = gameY + TP_Y;
		}
		g.setClip(gameX1, gameY, TP_X, TP_Y);
		int lightLeft = searchlightX - (imgBoss.getWidth() >> 1);
		int lightTop = searchlightY - (imgBoss.getHeight() >> 1);
		g.setColor(0);
		if (runTime > 0 && isGamego) {
			g.drawImage(imgBoss, lightLeft, lightTop, 0);
			// Four black rectangles surround the light image, each extending a panel size beyond
			// it so that the clip trims them to the panel.
			g.fillRect(lightLeft - TP_X, lightTop - TP_Y,
					TP_X << 1, TP_Y);
			g.fillRect(lightLeft - TP_X, lightTop
					+ imgBoss.getHeight(), imgBoss.getWidth() + (TP_X << 1),
					TP_Y << 1);
			g.fillRect(lightLeft - TP_X, lightTop - TP_Y, TP_X,
					TP_Y << 1);
			g.fillRect(lightLeft + imgBoss.getWidth(), lightTop
					- TP_Y, TP_X << 1, imgBoss.getHeight() + (TP_Y << 1));
		} else {
			g.fillRect(gameX1, gameY, TP_X, TP_Y);
		}
		g.setClipOver();
	}

	/**
	 * Bounces a ball inside the right panel at 4 px per frame left, right and up and 6 px down,
	 * turning at the edges. InitGame starts it at (800, 480), outside the panel, so it first
	 * travels left and up into view.
	 */
	private void drawHoodle(Graphics g) {
		g.setClip(gameX1, gameY, TP_X, TP_Y);
		int num = 4;
		if (isGamego) {
			if (!ishoodleX) {
				if (hoodleX > gameX1) {
					hoodleX = hoodleX - num;
				} else {
					ishoodleX = !ishoodleX;
				}

			} else {
				if (hoodleX < gameX1 + TP_X - imgBoss.getWidth()) {
					hoodleX = hoodleX + num;
				} else {
					ishoodleX = !ishoodleX;
				}
			}

			if (!ishoodleY) {
				if (hoodleY > gameY) {
					hoodleY = hoodleY - num;
				} else {
					ishoodleY = !ishoodleY;
				}

			} else {
				if (hoodleY < gameY + TP_Y - imgBoss.getHeight()) {
					hoodleY = hoodleY + 6;
				} else {
					ishoodleY = !ishoodleY;
				}
			}

		}
		g.drawImage(imgBoss, hoodleX, hoodleY, 0);
		g.setClipOver();
	}

	/**
	 * Two balloons rise over both panels: balloon0 at 5 px per frame and 1 px left every third
	 * frame, balloon1 at 3 px per frame and 2 px left every fifth. Each respawns at the bottom
	 * when it has left the top or its pop action 0 has finished.
	 */
	private void drawBalloon(Graphics g) {
		g.setClip(gameX0, gameY, gameWidth - 54, gameHeight - 110);
		if (isGamego) {
			runTime++;
		}
		if (runTime > 100) {
			runTime = 0;
		}
		// A missing balloon is created when runTime is a multiple of 70 or 100; loadBalloon resets
		// runTime to 0, so both checks pass at 0.
		if (runTime % 70 == 0 && balloon0 == null) {
			loadBalloon0();
		}
		if (runTime % 100 == 0 && balloon1 == null) {
			loadBalloon1();
		}
		if (balloon0 != null) {
			if (isGamego) {
				if (runTime % 3 == 0) {
					balloon0.balloonX--;
				}
				balloon0.balloonY = balloon0.balloonY - 5;
			}
			drawAction(g, balloon0, true, balloon0.balloonX, balloon0.balloonY, 0);
			if (balloon0.balloonY < gameY - balloon0.ani.images[0].getHeight()
					|| (balloon0.actionIndex == 0 && balloon0.isDrawOver)) {
				loadBalloon0();
			}
		}
		if (balloon1 != null) {
			if (isGamego) {
				if (runTime % 5 == 0) {
					balloon1.balloonX = balloon1.balloonX - 2;
				}
				balloon1.balloonY = balloon1.balloonY - 3;

			}
			drawAction(g, balloon1, true, balloon1.balloonX, balloon1.balloonY, 0);
			if (balloon1.balloonY < gameY - balloon1.ani.images[0].getHeight()
					|| (balloon1.actionIndex == 0 && balloon1.isDrawOver)) {
				loadBalloon1();
			}
		}

		g.setClipOver();

	}

	/**
	 * Draws the left picture plain and the right one with transform 2 (mirror) or 3 (180°
	 * rotation) for those bosses, then places each difference patch on the right panel the same
	 * way. Mirrored, a patch at x 100 that is 40 px wide lands at 413 + 360 − 140 = 633.
	 */
	public void drawContrast(Graphics g) {
		g.drawImage(imgGame[0], gameX0, gameY, 0);
		if (isMirror) {
			drawRegion(g, imgGame[0], gameX1, gameY, 2);
		} else if (isRotate) {
			drawRegion(g, imgGame[0], gameX1, gameY, 3);
		} else {
			g.drawImage(imgGame[0], gameX1, gameY, 0);
		}
		for (int i = 0; i < findNumCount; i++) {
			if (isMirror) {
				drawRegion(g, imgGame[i + 1], gameX1 + TP_X - readZuoBiao[i * 2]
						- imgGame[i + 1].getWidth(), readZuoBiao[i * 2 + 1]
						+ gameY, 2);
			} else if (isRotate) {
				drawRegion(g, imgGame[i + 1], gameX1 + TP_X - readZuoBiao[i * 2]
						- imgGame[i + 1].getWidth(), gameY + TP_Y
						- readZuoBiao[i * 2 + 1] - imgGame[i + 1].getHeight(),
						3);
			} else {
				g.drawImage(imgGame[i + 1], readZuoBiao[i * 2] + gameX1,
						readZuoBiao[i * 2 + 1] + gameY, 0);
			}
		}

		// Marks and tap feedback go over the patches.
		drawPressResult(g);

		// The covers stay up until the GO sprite ends, then slide 37 px per frame: 370 / 37 = 10
		// frames, half a second. The left cover slides down with the picture following from above
		// (its bottom at jttime − 292 + 370), and the right cover slides up.
		if (!isGamego && isBank) {
			g.drawImage(imgBank, gameX0, gameY, 0);
			g.drawImage(imgBank, gameX1, gameY, 0);
		} else if (isGamego && isBank) {
			g.drawImage(imgGame[0], gameX0, jttime - 292, 0);
			g.drawImage(imgBank, gameX0, jttime + gameY, 0);
			if (isMirror) {
				drawRegion(g, imgGame[0], gameX1, gameY, 2);

				drawRegion(g, imgBank, gameX1, gameY - jttime, 2);
			} else if (isRotate) {
				drawRegion(g, imgGame[0], gameX1, gameY, 3);

				drawRegion(g, imgBank, gameX1, gameY - jttime, 3);
			} else {
				g.drawImage(imgGame[0], gameX1, gameY + TP_Y - jttime, 0);
				g.drawImage(imgBank, gameX1, gameY - jttime, 0);
			}
			jttime = jttime + 37;
			if (jttime >= TP_Y) {
				jttime = 0;
				isBank = false;
			}
		}
	}

	/**
	 * Rings each found difference in both panels and plays the tap feedback. The small ring
	 * imgGameBJ[10] is used when the patch width and height divided by the ring's are at most 2 in
	 * integer division, so a 30 px ring serves patches up to 89 px; larger patches get
	 * imgGameBJ[9].
	 */
	public void drawPressResult(Graphics g) {
		for (int i = 0; i < findNumCount; i++) {
			if (FindDifferent[i]) {
				int x = readZuoBiao[i * 2];
				int y = readZuoBiao[i * 2 + 1] + gameY;
				int w = imgGame[i + 1].getWidth();
				int h = imgGame[i + 1].getHeight();

				// x1 and y1 are the patch's mirrored and rotated offsets, computed as in
				// drawContrast.
				int x1 = TP_X - readZuoBiao[i * 2] - imgGame[i + 1].getWidth();
				int y1 = TP_Y - readZuoBiao[i * 2 + 1]
						- imgGame[i + 1].getHeight();
				int yy;
				if (w / imgGameBJ[10].getWidth() <= 2 && h / imgGameBJ[10].getHeight() <= 2) {
					yy = imgGameBJ[10].getHeight() * 3 >> 1;
					g.drawImage(imgGameBJ[10], x + gameX0
							+ (w - imgGameBJ[10].getWidth() >> 1), (h - imgGameBJ[10].getHeight() >> 1)
							+ y, 0);
					if (isMirror) {
						g.drawImage(imgGameBJ[10], x1 + gameX1
								+ (w - imgGameBJ[10].getWidth() >> 1), (h - imgGameBJ[10].getHeight() >> 1)
								+ y, 0);
					} else if (isRotate) {
						g.drawImage(imgGameBJ[10], x1 + gameX1
								+ (w - imgGameBJ[10].getWidth() >> 1), (h - imgGameBJ[10].getHeight() >> 1)
								+ y1 + gameY, 0);
					} else {
						g.drawImage(imgGameBJ[10], x + gameX1
								+ (w - imgGameBJ[10].getWidth() >> 1), (h - imgGameBJ[10].getHeight() >> 1)
								+ y, 0);
					}

				} else {
					yy = imgGameBJ[9].getHeight() * 3 >> 1;
					g.drawImage(imgGameBJ[9], x + gameX0
							+ (w - imgGameBJ[9].getWidth() >> 1), (h - imgGameBJ[9].getHeight() >> 1)
							+ y, 0);
					if (isMirror) {
						g.drawImage(imgGameBJ[9], x1 + gameX1
								+ (w - imgGameBJ[9].getWidth() >> 1), (h - imgGameBJ[9].getHeight() >> 1)
								+ y, 0);
					} else if (isRotate) {
						g.drawImage(imgGameBJ[9], x1 + gameX1
								+ (w - imgGameBJ[9].getWidth() >> 1), (h - imgGameBJ[9].getHeight() >> 1)
								+ y1 + gameY, 0);
					} else {
						g.drawImage(imgGameBJ[9], x + gameX1
								+ (w - imgGameBJ[9].getWidth() >> 1), (h - imgGameBJ[9].getHeight() >> 1)
								+ y, 0);
					}
				}
			}
		}
		// Hand-off: when the right sprite's action ends, feedback moves to state 3 for the star,
		// while the wrong sprite returns the state to 0.
		if (keyPressResult == 1) {
			if (sprRight.isDrawOver && sprRight.actionIndex == 0) {
				System.out.println("");
				keyPressResult = 3;
				sprRight.isDrawOver = false;

			} else {
				drawAction(g, sprRight, true, pressedX, pressedY, 0);
			}
		} else if (keyPressResult == 2) {
			if (sprWrong.isDrawOver && sprWrong.actionIndex == 0) {
				keyPressResult = 0;
				sprWrong.isDrawOver = false;
			} else {
				drawAction(g, sprWrong, true, pressedX, pressedY, 0);
			}
		}

	}

	/**
	 * Returns a left-to-right flipped copy, where column j takes column w − 1 − j. On any failure
	 * it logs and returns the source image.
	 */
	public static Image verticalMirror(Image sourceImg) {
		try {
			int sourceW = sourceImg.getWidth(), sourceH = sourceImg
					.getHeight();
			int[] rgbInput = new int[sourceW * sourceH];
			int[][] tempArr = new int[sourceH][sourceW];
			int[] rgbOutput = new int[sourceW * sourceH];
			sourceImg.getRGB(rgbInput, 0, sourceW, 0, 0, sourceW, sourceH);
			int index = 0;
			for (int i = 0; i < sourceH; ++i) {
				for (int j = 0; j < sourceW; ++j) {
					tempArr[i][j] = rgbInput[index++];
				}
			}
			int[][] tempArr1 = new int[sourceH][sourceW];
			for (int i = 0; i < sourceH; ++i) {
				for (int j = 0; j < sourceW; ++j) {
					tempArr1[i][j] = tempArr[i][sourceW - 1 - j];
				}
			}
			index = 0;
			for (int i = 0; i < sourceH; ++i) {
				for (int j = 0; j < sourceW; ++j) {
					rgbOutput[index++] = tempArr1[i][j];
				}
			}
			sourceImg = Image.createRGBImage(rgbOutput, sourceW, sourceH,
					true);
		} catch (Exception e) {
			System.out.println("图像尺寸太大,不能完成此操作.");
		}
		return sourceImg;
	}

	/**
	 * Returns a top-to-bottom flipped copy, where row i moves to row h − 1 − i. On any failure it
	 * logs and returns the source image.
	 */
	public static Image horizontalMirror(Image sourceImg) {
		try {
			int sourceW = sourceImg.getWidth(), sourceH = sourceImg
					.getHeight();
			int[] rgbInput = new int[sourceW * sourceH];
			int[][] tempArr = new int[sourceH][sourceW];
			int[] rgbOutput = new int[sourceW * sourceH];
			sourceImg.getRGB(rgbInput, 0, sourceW, 0, 0, sourceW, sourceH);
			int index = 0;
			for (int i = 0; i < sourceH; ++i) {
				for (int j = 0; j < sourceW; ++j) {
					tempArr[i][j] = rgbInput[index++];
				}
			}
			int[][] tempArr1 = new int[sourceH][sourceW];
			for (int i = 0; i < sourceH; ++i) {
				for (int j = 0; j < sourceW; ++j) {
					tempArr1[sourceH - 1 - i][j] = tempArr[i][j];
				}
			}
			index = 0;
			for (int i = 0; i < sourceH; ++i) {
				for (int j = 0; j < sourceW; ++j) {
					rgbOutput[index++] = tempArr1[i][j];
				}
			}
			sourceImg = Image.createRGBImage(rgbOutput, sourceW, sourceH,
					true);
		} catch (Exception e) {
			System.out.println("图像尺寸太大,不能完成此操作.");
		}
		return sourceImg;
	}

	/**
	 * Clears to black and defers to paintALL, which clears again.
	 */
	@Override
	public void paint(Graphics g) {
		g.setFont(smallFont);
		g.setClip(0, 0, gameWidth, gameHeight);
		g.setColor(0);
		g.fillRect(0, 0, gameWidth, gameHeight);
		g.setColor(0xffffffff);
		paintALL(g);
	}

	/**
	 * Stores the resume point for curLevel. In challenge mode it saves nothing and only leaves
	 * challenge mode. Otherwise it keeps curPage and curLevelScore in kakaScore and writes record
	 * 3, and a saved page above 0 makes the level button open the continue screen.
	 */
	public void saveKAKA() {
		if (isBOSS) {
			moshi_index = 0;
			boss_PK_num = 0;
		} else {
			System.out.println("curPage=========================" + curPage);
			kakaScore[curLevel][0] = curPage;
			kakaScore[curLevel][1] = curLevelScore;
			levelRms.rms_player_write(3);
		}
	}

	/**
	 * Draws digits from a strip of ten equal glyphs 0..9: for character i with digit n, it clips a
	 * glyph-wide window at x + i × w and shifts the strip n glyphs left. With 20 px glyphs, "35"
	 * shows glyph 3 at x and glyph 5 at x + 20; characters other than digits fall outside the
	 * strip.
	 */
	private static void drawNumber(Graphics g, String num, Image img, int x, int y) {
		g.setClip(0, 0, gameWidth, gameHeight);
		int h = img.getHeight();
		int w = (img.getWidth() / 10);
		for (int i = 0; i < num.length(); i++) {
			int n = num.charAt(i) - 48;
			g.setClip(i * w + x, y, w, h);
			g.drawImage(img, (i - n) * w + x, y, 0);
			g.setClipOver();
		}
	}

	/**
	 * Draws frame curNum from a horizontal strip of count frames. A negative curNum animates: it
	 * advances frameRunTime and shows frame (frameRunTime / 2) % count. A curNum of count or more
	 * draws nothing.
	 */
	private void drawImageFrame(Graphics g, Image img, int curNum, int count, int x, int y) {
		if (curNum >= count) {
			System.out.println("drawImageFrame出错！！！");
			return;
		}
		g.setClip(0, 0, gameWidth, gameHeight);
		int h = img.getHeight();
		int w = img.getWidth() / count;
		g.setClip(x, y, w, h);
		if (curNum < 0) {
			frameRunTime++;
			if (frameRunTime > 100) {
				frameRunTime = 0;
			}
			// The frame changes every second call: with count 3, frameRunTime 1..6 gives frames 0,
			// 1, 1, 2, 2, 0.
			int num = (frameRunTime / 2) % count;
			g.drawImage(img, x - (num * w), y, 0);
		} else {
			g.drawImage(img, x - (curNum * w), y, 0);
		}
		g.setClipOver();
	}

	/**
	 * Switches screens. It saves results when leaving a win or lose screen or with a loss pending,
	 * sets the music, loads the new screen through initImage, and records the old and new states.
	 */
	public void changeState(int releaseState, int newState, boolean Loading) {
		if (releaseState == GAME_INDEX_LOSE
				|| releaseState == GAME_INDEX_WIN
				|| isGameLose) {
			// isSaveScore reads isGameLose, so this must run before initImage, whose InitGame
			// clears the flag. isNewRecord feeds the lose screen's record mark.
			isNewRecord = isSaveScore();
		}
		// Rounds play the boss or game track according to moshi_index, and other screens the title
		// track. Comparing with oldMusicStr avoids restarting a track that is already playing.
		if (newState == GAME_INDEX_STARE) {
			if (moshi_index > 0 && !Music.oldMusicStr.equals("boss")) {
				bgMusic.init("boss", "mpeg", (byte) -1, true, (byte) 0);
			} else if (moshi_index == 0 && !Music.oldMusicStr.equals("game")) {
				bgMusic.init("game", "mpeg", (byte) -1, true, (byte) 0);
			}
		} else if (!Music.oldMusicStr.equals("title")) {
			bgMusic.init("title", "mpeg", (byte) -1, true, (byte) 0);
		}
		// game_index is set after loading, so paintALL keeps drawing the previous screen while
		// initImage runs.
		initImage(newState);
		releaseGame_index = releaseState;
		game_index = newState;
	}

	/**
	 * Prepares a round. It moves to the next picture, resets flags and the clock, sets the time
	 * limit, sets up the boss effect in challenge mode, loads the difference coordinates and
	 * reloads the feedback sprites.
	 */
	public void InitGame() {
		// The index advances before use, so a fresh order starts at mapOrder[1]; after 239 it
		// wraps to 0 and asks for a reshuffle.
		if (map_index < 239) {
			map_index++;
		} else {
			needShuffle = true;
			map_index = 0;
		}
		if (needShuffle) {
			needShuffle = false;
			// 初始化数组
			for (int i = 0; i < mapOrder.length; i++) {
				mapOrder[i] = i;
			}
			// Each pass takes a random remaining value and removes it. mapOrder ends as a
			// permutation of 0..239 and list ends empty, ready for the next shuffle.
			for (int i = 0; i < mapOrder.length; i++) {
				list.add(mapOrder[i]);
			}
			// The pool shrinks from 240 to 1, so nextInt always gets a positive bound.
			Random r = new Random();
			for (int i = 0; i < mapOrder.length; i++) {
				// 从list中随机取一个数
				int j = r.nextInt(list.size());
				// Converts the boxed value back to an int through its string form.
				mapOrder[i] = Integer.valueOf(list.get(j).toString());
				// 删除此位置，防止重复
				list.remove(j);
			}

		}

		// Outside challenge mode, a round with curPage above 0, including the boss rounds after
		// page 7, starts with the clock running and skips the GO sprite. First pages and challenge
		// rounds wait for it.
		if (curPage != 0 && !isBOSS) {
			isGamego = true;
		} else {
			isGamego = false;
		}
		isBank = true;
		isGamePause = false;
		isGameWin = false;
		isGameLose = false;
		jttime = 0;
		findNum = 0;
		curGameTime = 0;
		curSysTime = 0;
		clockOffset = 0;
		// Level play allows 100 − 3 × level + 2 × page seconds: level index 2 with page index 4
		// gives 102. Challenge rounds get 99.
		GameTime = 100 - (curLevel * 3) + (curPage * 2);
		isBalloon = false;
		isMirror = false;
		isHoodle = false;
		isSearchlight = false;
		isPlank = false;
		isErase = false;
		isRotate = false;
		isLightning = false;
		if (moshi_index == 1) {
			// Boss setup by boss_index: 0 erase cover, 1 balloons, 2 bouncing ball, 3 mirrored
			// picture, 4 searchlight, 5 lightning, 6 planks, 7 rotated picture.
			switch (boss_index) {
			case 0:
				isErase = true;
				initEraseCover(TP_X, TP_Y);
				break;
			case 1:
				isBalloon = true;
				loadBalloon0();
				loadBalloon1();
				break;
			case 2:
				hoodleX = gameWidth;
				hoodleY = gameHeight;
				ishoodleX = false;
				ishoodleY = false;
				isHoodle = true;
				imgBoss = loadImage("boss/hoodle");
				break;
			case 3:
				isMirror = true;
				break;
			case 4:
				runTime = 0;
				searchlightX = gameX1;
				searchlightY = gameY;
				isSearchlight = true;
				imgBoss = loadImage("boss/searchlight");
				break;
			case 5:
				isLightning = true;
				isBossDp = false;
				imgBoss = loadImage("boss/dp");
				break;
			case 6:
				isPlank = true;
				plankY = 263;
				imgBoss = loadImage("boss/plank");
				break;
			case 7:
				isRotate = true;
				break;
			}
			GameTime = 99;
		}

		findMistakeNum = 0;

		for (int i = 0; i < FindDifferent.length; i++) {
			FindDifferent[i] = false;
		}
		returnZuoBiaoNum = 0;
		// Numbers after the tenth are reported and dropped by replace, whose catch covers the
		// array write.
		readZuoBiao = new int[findNumCount * 2];
		// Picture folders are numbered mapOrder + 1, from 1 to 240; initImage loads the images
		// from the same folder.
		LoadTxt("zy/" + (mapOrder[map_index] + 1) + "/read");

		String[] rightPath = { "right" };
		String[] wrongPath = { "wrong" };
		String[] xinPath = { "xin" };
		String[] goPath = { "gogogo" };
		String[] goPath1 = { "gogogo1" };
		String[] goPath2 = { "gogogo2" };
		sprRight = loadSprite(rightPath, "right.dat", (byte) 0, (byte) 0);
		sprWrong = loadSprite(wrongPath, "wrong.dat", (byte) 0, (byte) 0);
		sprXin = loadSprite(xinPath, "xin.dat", (byte) 0, (byte) 0);
		if (yingyu) {
			sprGameGo = loadSprite(goPath1, "gogogo.dat", (byte) 0, (byte) 0);
		} else {
			if (fanti) {
				sprGameGo = loadSprite(goPath2, "gogogo.dat", (byte) 0, (byte) 0);
			} else {
				sprGameGo = loadSprite(goPath, "gogogo.dat", (byte) 0, (byte) 0);
			}

		}

	}

	/**
	 * Counts found differences into findNum and reports whether all are found. On a win it
	 * repaints at once and sleeps 500 ms on the calling thread, so the last ring shows before the
	 * win overlay.
	 */
	public boolean isWinGame() {
		boolean isOK = false;
		int num = 0;
		for (int i = 0; i < FindDifferent.length; i++) {
			if (FindDifferent[i]) {
				num++;
			}
			findNum = num;
		}
		if (num == FindDifferent.length) {
			isOK = true;
			serviceRepaints();
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return isOK;
	}

	/**
	 * Only the logo screen frees images; other values just request a collection.
	 */
	public void releaseImage(int num) {

		switch (num) {
		case GAME_INDEX_LOGO:
			imgLogo = null;
			break;
		}
		System.gc();
	}

	/**
	 * Loads the images and builds the buttons for a screen. isLoading stays true for the whole
	 * call, so pointerPressed ignores taps while buttons are replaced. Shared images are loaded
	 * once and kept; buttons are rebuilt on every entry.
	 */
	public void initImage(int num) {

		// This runs before changeState sets game_index, so it holds the screen being left; the
		// help and shop screens return to it.
		oldGame_index = game_index;

		isLoading = true;
		// Images shared across screens are loaded once and kept.
		if (imgLightress == null) {
			imgLightress = loadImage("zt1");
		}
		if (anzhu == null) {
			anzhu = loadImage("anzhu");
		}
		if (wunai0 == null) {
			wunai0 = loadImage("wunai0");
		}
		if (wunai1 == null) {
			wunai1 = loadImage("wunai1");
		}
		if (huijia == null) {
			huijia = loadImage("huijia");
		}

		switch (num) {
		case GAME_INDEX_LOGO:
			if (imgLogo == null) {
				imgLogo = new Image[logoNum];
				for (int i = 0; i < imgLogo.length; i++) {
					imgLogo[i] = loadImage("logo" + i);
				}
			}
			break;
		case GAME_INDEX_MENU:
			if (imgMusicOff == null) {
				imgMusicOff = loadImage("music_off");
			}
			// Menu buttons; buttonBack2 for the reward screen is also built here.
			buttonBack = new MyButton("boss_choose21", imgLightress, 685, 420);
			buttonContinue = new MyButton("zt0", imgLightress, 355, 380);// 开始游戏
			buttonShop = new MyButton("shop", imgLightress, 580, 380);
			buttonShezhi = new MyButton("shezhi", imgLightress, 3, 160);
			buttonMusic = new MyButton("zt5", imgLightress, 3, 260);
			buttonHelp = new MyButton("help0", imgLightress, 3, 360);
			buttonGuanyu = new MyButton("guanyu", imgLightress, 3, 60);
			buttonBack2 = new MyButton("boss_choose21", imgLightress, 50, 420);

			break;
		case GAME_INDEX_STARE:
			// InitGame runs first because the picture images loaded below are chosen by
			// mapOrder[map_index], which it advances.
			InitGame();
			if (imgGameBJ == null) {
				// Eighteen HUD images, game0..game17, loaded once.
				imgGameBJ = new Image[18];
				for (int i = 0; i < imgGameBJ.length; i++) {
					imgGameBJ[i] = loadImage("game" + i);
				}

			}
			if (imgwuyu == null) {
				imgwuyu = loadImage("wuyu");
			}
			if (imgTimePanel == null) {
				imgTimePanel = loadImage("fuck0");
			}
			if (ying_zhang[0] == null) {
				for (int i = 0; i < ying_zhang.length; i++) {
					ying_zhang[i] = loadImage("ying_game" + i);
				}
			}
			if (fanti_zhang[0] == null) {
				for (int i = 0; i < fanti_zhang.length; i++) {
					fanti_zhang[i] = loadImage1("fanti_game" + i);
				}
			}
			if (yingyu) {
				imgGamebossTs = null;
				if (imgGamebossTs1 == null) {
					imgGamebossTs1 = loadImage("ying_bosstiaozhan");
				}
			} else {
				if (fanti) {
					imgGamebossTs1 = null;
					if (imgGamebossTs == null) {
						imgGamebossTs = loadImage1("fanti_bosstiaozhan");
					}
				} else {
					imgGamebossTs1 = null;
					if (imgGamebossTs == null) {
						imgGamebossTs = loadImage("bosstiaozhan");
					}
				}
			}
			// Six images per picture: 0 is the whole picture and 1..5 the difference patches
			// placed at readZuoBiao.
			imgGame = new Image[6];
			for (int i = 0; i < imgGame.length; i++) {
				imgGame[i] = loadImage("zy/" + (mapOrder[map_index] + 1) + "/" + i);
			}
			if (imgNumberGame == null) {
				imgNumberGame = new Image[2];
				imgNumberGame[0] = loadImage("number0");
				imgNumberGame[1] = loadImage("number1");
			}
			if (imgNumber8 == null) {
				imgNumber8 = loadImage("number8");
			}
			if (yingyu) {
				if (ying_imgGameWinTips == null) {
					ying_imgGameWinTips = loadImage("ying_win");
				}
			} else {
				if (fanti) {
					if (imgGameWinTips == null) {
						imgGameWinTips = loadImage1("win");
					}
				} else {
					if (imgGameWinTips == null) {
						imgGameWinTips = loadImage("win");
					}
				}
			}
			if (yingyu) {
				if (ying_imgGameLoseTips == null) {
					ying_imgGameLoseTips = loadImage("ying_lose");
				}
			} else {
				if (fanti) {
					if (imgGameLoseTips == null) {
						imgGameLoseTips = loadImage1("lose");
					}
				} else {
					if (imgGameLoseTips == null) {
						imgGameLoseTips = loadImage("lose");
					}
				}
			}
			if (imgGameResultBJ == null) {
				imgGameResultBJ = loadImage("lastbj");
			}
			if (imgBJ == null) {
				imgBJ = loadImage("bj");
			}
			if (imgMusicOff == null) {
				imgMusicOff = loadImage("music_off");
			}
			if (imgBank == null) {
				imgBank = loadImage("bank");
			}
			buttonBackLevel = new MyButton("zt2", imgLightress, 150, 200);
			buttonNext = new MyButton("next0", imgLightress, 550, 200);
			// The pause and shop buttons are built from HUD images 6 and 7.
			buttonPause = new MyButton(imgGameBJ[6], imgLightress, 642, 8);
			buttonShop = new MyButton(imgGameBJ[7], imgLightress, 710, 8);
			buttonBackPause = new MyButton("zt2", imgLightress, 200, 210);
			buttonContinue = new MyButton("zt0", imgLightress, 300, 210);
			buttonMusic = new MyButton("zt5", imgLightress, 400, 210);
			buttonHelp = new MyButton("help0", imgLightress, 500, 210);
			buttonTimeAdd = new MyButton("game14", huijia, 0, gameHeight - 54, true);

			break;
		case GAME_INDEX_CONTINUE:
			if (imgBJ == null) {
				imgBJ = loadImage("bj");
			}
			if (imgNumberGameOver == null) {
				imgNumberGameOver = new Image[2];
				imgNumberGameOver[0] = loadImage("overnumber0");
				imgNumberGameOver[1] = loadImage("overnumber1");
			}
			if (imgContinue == null) {
				imgContinue = new Image[2];
				imgContinue[0] = loadImage("guanka");
				imgContinue[1] = loadImage("wuyu");
			}

			if (yingyu) {
				if (ying_guanka == null) {
					ying_guanka = loadImage("ying_guanka");
				}
			}
			if (fanti) {
				if (fanti_guanka == null) {
					fanti_guanka = loadImage1("fanti_guanka");
				}
			}

			buttonBackLevel = new MyButton("zt2", imgLightress, 250, 240);
			buttonRestartPage = new MyButton("zt3", imgLightress, 350, 240);
			buttonRestartLevel = new MyButton("zt4", imgLightress, 450, 240);
			break;
		case GAME_INDEX_HELP:
			if (yingyu) {
				if (imgHelp1 == null) {
					imgHelp1 = new Image[3];
					for (int i = 0; i < imgHelp1.length; i++) {
						if (i < 2 && isDemo) {
							imgHelp1[i] = loadImage("ying_help_m" + (i + 1));
						} else {
							imgHelp1[i] = loadImage("ying_help" + (i + 1));
						}
					}
				}
			} else {
				if (fanti) {
					if (imgHelp == null) {
						imgHelp = new Image[3];
						for (int i = 0; i < imgHelp.length; i++) {
							if (i < 2 && isDemo) {
								imgHelp[i] = loadImage1("help_m" + (i + 1));
							} else {
								imgHelp[i] = loadImage1("help" + (i + 1));
							}
						}
					}
				} else {
					if (imgHelp == null) {
						imgHelp = new Image[3];
						for (int i = 0; i < imgHelp.length; i++) {
							if (i < 2 && isDemo) {
								imgHelp[i] = loadImage("help_m" + (i + 1));
							} else {
								imgHelp[i] = loadImage("help" + (i + 1));
							}
						}
					}
				}
			}

			// Both page buttons use help image 2; page 0 shows the right one and page 1 the left.
			buttonHelpNext = new MyButton[2];
			if (yingyu) {
				buttonHelpNext[0] = new MyButton(imgHelp1[2], imgLightress, 700, 240);
				buttonHelpNext[1] = new MyButton(imgHelp1[2], imgLightress, 20, 240);
			} else {
				buttonHelpNext[0] = new MyButton(imgHelp[2], imgLightress, 700, 230);
				buttonHelpNext[1] = new MyButton(imgHelp[2], imgLightress, 20, 230);
			}
			buttonBack = new MyButton("boss_choose21", imgLightress, 730, 0);
			break;
		case GAME_INDEX_LEVEL:
			if (imgLevel == null) {
				imgLevel = new Image[5];
				imgLevel[0] = loadImage("level0");
				imgLevel[1] = loadImage("level19");
				imgLevel[2] = loadImage("level20");
				imgLevel[3] = loadImage("level21");
				imgLevel[4] = loadImage("level22");
			}
			// Button i uses the images level(2i + 1) and level(2i + 2), so button 3 uses level7
			// and level8. Button 8, the boss challenge, has language variants.
			levelButton = new MyButton[9];
			for (int i = 0; i < levelButton.length; i++) {
				int x = 0, y = 0;
				switch (i) {
				case 0:
					x = 115;
					y = 115;
					break;
				case 1:
					x = 198;
					y = 145;
					break;
				case 2:
					x = 272;
					y = 39;
					break;
				case 3:
					x = 160;
					y = 220;
					break;
				case 4:
					x = 276;
					y = 137;
					break;
				case 5:
					x = 367;
					y = 142;
					break;
				case 6:
					x = 544;
					y = 301;
					break;
				case 7:
					x = 647;
					y = 178;
					break;
				case 8:
					x = 519;
					y = 120;
					break;
				}
				if (i <= 7) {
					levelButton[i] = new MyButton("level" + (i * 2 + 1), "level"
							+ ((i + 1) * 2), x, y);
				}
				if (i == 8) {
					if (yingyu) {
						levelButton[i] = new MyButton("ying_level" + (i * 2 + 1),
								"ying_level" + ((i + 1) * 2), x, y);
					} else {
						if (fanti) {
							levelButton[i] = new MyButton("fanti_level" + (i * 2 + 1),
									"fanti_level" + ((i + 1) * 2), x, y);
						} else {
							levelButton[i] = new MyButton("level" + (i * 2 + 1), "level"
									+ ((i + 1) * 2), x, y);
						}
					}
				}
			}
			buttonBack = new MyButton("boss_choose21", imgLightress, 30, 390);
			imgNumber = loadImage("levelNumber");
			break;
		case GAME_INDEX_BOSS_CHOOSE:
			// Index 0 is the background and 1 the frame around a pressed boss. 2..9 are the boss
			// names from files 10..17, 10 is the plate drawn above each boss, and 11 and 12 are
			// the page dots.
			imgBossChoose = new Image[13];
			for (int i = 0; i < imgBossChoose.length; i++) {
				if (i == 0) {
					if (yingyu) {
						imgBossChoose[i] = loadImage("ying_boss_choose" + i);
					} else {
						if (fanti) {
							imgBossChoose[i] = loadImage1("fanti_boss_choose" + i);
						} else {
							imgBossChoose[i] = loadImage("boss_choose" + i);
						}
					}
				} else if (i == 1) {
					imgBossChoose[i] = loadImage("boss_choose" + i);
				} else if (i >= 2 && i < 10) {
					if (yingyu) {
						imgBossChoose[i] = loadImage("ying_boss_choose"
								+ (i + 8));
					} else {
						if (fanti) {
							imgBossChoose[i] = loadImage1("fanti_boss_choose"
									+ (i + 8));
						} else {
							imgBossChoose[i] = loadImage("boss_choose" + (i + 8));
						}
					}
				} else {
					imgBossChoose[i] = loadImage("boss_choose" + (i + 8));
				}
			}

			// Buttons are 315 px apart, starting at x 285.
			bossChooseButton = new MyButton[8];
			for (int i = 0; i < bossChooseButton.length; i++) {
				bossChooseButton[i] = new MyButton("boss_choose" + (i + 2), i
						* 315 + (gameWidth / 2 - 115), 180);
			}
			buttonBack = new MyButton("boss_choose21", imgLightress, 30, gameHeight
					- (gameHeight >> 3));
			break;
		case GAME_INDEX_WIN:
			if (imgGameWin == null) {
				imgGameWin = new Image[6];
				for (int i = 0; i < imgGameWin.length; i++) {
					imgGameWin[i] = loadImage("gamewin" + i);
				}
			}
			if (yingyu) {
				if (ying_imgGameWin == null) {
					ying_imgGameWin = loadImage("ying_gamewin0");

				}
				if (ying_record == null) {
					ying_record = loadImage("ying_record" + 0);
				}
				if (ying_imgGame5 == null) {
					ying_imgGame5 = loadImage("ying_gamewin5");
				}
				if (ying_imgGame4 == null) {
					ying_imgGame4 = loadImage("ying_gamewin4");
				}
			}
			if (fanti) {
				if (fanti_imgGameWin == null) {
					fanti_imgGameWin = loadImage1("fanti_gamewin0");

				}
				if (fanti_record == null) {
					fanti_record = loadImage1("fanti_gamewin" + 3);
				}
				if (fanti_imgGame5 == null) {
					fanti_imgGame5 = loadImage1("fanti_gamewin5");
				}
				if (fanti_imgGame4 == null) {
					fanti_imgGame4 = loadImage1("fanti_gamewin4");
				}
			}

			if (imgNumberGameOver == null) {
				imgNumberGameOver = new Image[2];
				imgNumberGameOver[0] = loadImage("overnumber0");
				imgNumberGameOver[1] = loadImage("overnumber1");
			}
			// Both layouts' buttons are built here. buttonNext and buttonRestartLevel1 share x 575
			// and are fed presses in different modes.
			buttonBackLevel = new MyButton("zt2", imgLightress, 144,
					gameHeight - 99);
			buttonRestartLevel = new MyButton("zt4", imgLightress, 365,
					gameHeight - 99);
			buttonNext = new MyButton("next0", imgLightress, 575, gameHeight - 99);
			buttonBackLevel1 = new MyButton("zt2", imgLightress, 144, gameHeight - 99);
			buttonRestartLevel1 = new MyButton("zt4", imgLightress, 575,
					gameHeight - 99);
			break;
		case GAME_INDEX_LOSE:
			if (yingyu) {
				if (ying_imgGameLose == null) {
					ying_imgGameLose = new Image[2];
					ying_imgGameLose[0] = loadImage("ying_gamelose");
					ying_imgGameLose[1] = loadImage("ying_gamewin" + 3);
				}
			} else {
				if (fanti) {
					if (fanti_imgGameLose == null) {
						fanti_imgGameLose = new Image[2];
						fanti_imgGameLose[0] = loadImage1("fanti_gamelose");
						fanti_imgGameLose[1] = loadImage1("fanti_gamewin" + 3);
					}
				} else {
					if (imgGameLose == null) {
						imgGameLose = new Image[2];
						imgGameLose[0] = loadImage("gamelose");
						imgGameLose[1] = loadImage("gamewin" + 3);
					}
				}
			}

			if (imgNumberGameOver == null) {
				imgNumberGameOver = new Image[2];
				imgNumberGameOver[0] = loadImage("overnumber0");
				imgNumberGameOver[1] = loadImage("overnumber1");
			}
			buttonBackLevel = new MyButton("zt2", imgLightress, 244, gameHeight - 99);
			buttonRestartLevel = new MyButton("zt4", imgLightress, 475,
					gameHeight - 99);
			break;
		case GAME_INDEX_SHOP:
			if (imgBJ == null) {
				imgBJ = loadImage("bj");
			}
			if (zhu_shop == null) {
				zhu_shop = loadImage("zhu_shop");
			}
			if (imgKuang == null) {
				imgKuang = loadImage("kuang");
			}

			// Shop images are rebuilt on every entry.
			img_fdj = new Image[3];
			for (int i = 0; i < img_fdj.length; i++) {
				img_fdj[i] = loadImage("img_fdj" + i);
			}

			img_sgj = new Image[3];
			for (int i = 0; i < img_sgj.length; i++) {
				img_sgj[i] = loadImage("img_sgj" + i);
			}
			miao_shu = new Image[3];
			for (int i = 0; i < miao_shu.length; i++) {
				miao_shu[i] = loadImage("miao_shu" + i);
			}
			// imgShop 0..6 have English variants; 8, 17 and 18 serve as button images.
			imgShop = new Image[19];
			for (int i = 0; i < imgShop.length; i++) {
				if (i < 7) {
					if (yingyu) {
						imgShop[i] = loadImage("ying_shop" + i);
					} else {
						imgShop[i] = loadImage("shop" + i);
					}
				} else {
					imgShop[i] = loadImage("shop" + i);
				}
			}
			buttonBack = new MyButton("boss_choose21", imgLightress, 30,
					gameHeight - (gameHeight >> 3));
			buttonShopChoose = new MyButton[2];
			buttonShopChoose[0] = new MyButton(imgShop[17], imgShop[8], 170,
					190);

			buttonShopChoose[1] = new MyButton(imgShop[18], imgShop[8], 460,
					190);

			buttonShopFdj = new MyButton[4];
			for (int i = 0; i < buttonShopFdj.length - 1; i++) {
				// Pack buttons are placed at x 100 + i × (width + 50).
				buttonShopFdj[i] = new MyButton(imgShop[17], imgShop[8], (imgShop[17].getWidth() + 50) * i+100, 160);
			}
			buttonShopSgj = new MyButton[4];
			for (int i = 0; i < buttonShopSgj.length - 1; i++) {
				buttonShopSgj[i] = new MyButton(imgShop[18], imgShop[8], (imgShop[17].getWidth() + 50) * i+100, 160);
			}
			break;
		case GAME_YUYAN_XUANZE:
			if (imgBJ == null) {
				imgBJ = loadImage("bj");
			}
			if (imgLanguagePanel == null) {
				imgLanguagePanel = loadImage("fuck");
			}

			if (img_yuyan == null) {
				img_yuyan = new Image[2];
				for (int i = 0; i < img_yuyan.length; i++) {
					img_yuyan[i] = loadImage("tx" + i);
				}
			}
			if (img_yuyan1 == null) {
				img_yuyan1 = new Image[2];
				for (int i = 0; i < img_yuyan1.length; i++) {
					img_yuyan1[i] = loadImage("txx" + i);
				}
			}
			if (img_yuyan2 == null) {
				img_yuyan2 = new Image[2];
				for (int i = 0; i < img_yuyan2.length; i++) {
					img_yuyan2[i] = loadImage("txxx" + i);
				}
			}

			buttonBack = new MyButton("boss_choose21", imgLightress, 685, 420);
			break;
		}
		// Presses are accepted again from here.
		isLoading = false;
	}

	/**
	 * Loads /name.png. On failure it logs and returns null, which callers store as is and retry at
	 * their next null check.
	 */
	public Image loadImage(String name) {
		Image img = null;
		try {
			img = Image.createImage("/" + name + ".png");
		} catch (Exception e) {
			System.out.println("亲，加载图片" + name + "出错了!");
		}
		return img;
	}

	/**
	 * Loads from the /fanti folder, with the same failure handling as loadImage.
	 */
	public Image loadImage1(String name) {
		Image img = null;
		try {
			img = Image.createImage("/fanti/" + name + ".png");
		} catch (Exception e) {
			System.out.println("亲，加载图片" + name + "出错了!");
		}
		return img;
	}

	/**
	 * Transform 0 draws plainly; other transforms draw the whole image through drawRegion.
	 */
	public void drawRegion(Graphics g, Image src, int x, int y, int transform) {
		if (transform == 0) {
			g.drawImage(src, x, y, 0);
		} else
			g.drawRegion(src, 0, 0, src.getWidth(), src.getHeight(), transform,
					x, y, 0);
	}

	/**
	 * Builds an Animation from the image paths and a data file, wraps it in a Sprite at offset 0,
	 * 0, and sets the start action and frame.
	 */
	public Sprite loadSprite(String[] pathString, String datString,
			byte actionIndex, byte frameIndex) {
		Animation spriteAni = new Animation(pathString);
		LoadAnimation(spriteAni, datString);
		Sprite sprite = new Sprite(spriteAni, (short) 0, (short) 0);
		sprite.actionIndex = actionIndex;
		sprite.frameIndex = frameIndex;
		return sprite;
	}

	/**
	 * Creates the balloon sprite once and afterwards restarts it in place, with rising action 3
	 * from frame 0 and a random start.
	 */
	public void loadBalloon0() {
		if (balloon0 == null) {
			String[] path = { "boss/balloon" };
			balloon0 = loadSprite(path, "boss/balloon.dat", (byte) 3, (byte) 0);
		} else {
			balloon0.isDrawOver = false;
			balloon0.actionIndex = 3;
			balloon0.frameIndex = 0;
		}

		// Resets runTime, which drawBalloon shares between both balloons.
		runTime = 0;
		// x is |nextInt| % 370 + 440, which is 440..809, raised to at least 500. y 490 starts the
		// balloon below the screen.
		balloon0.balloonX = Math.abs(random.nextInt()) % 370 + 400 + 40;
		if (balloon0.balloonX <= 500) {
			balloon0.balloonX = 500;
		}
		balloon0.balloonY = 490;

		// The hit box comes from the collision box of action 3's current frame. balloonHitDx and
		// balloonHitDy are the negated left and top offsets, so the box starts at (balloonX -
		// balloonHitDx, balloonY - balloonHitDy) and measures balloonHitW × balloonHitH.
		short[] box = getColBox(balloon0, (short) 3, 0, 0);
		balloon0.balloonHitDx = -box[0];
		balloon0.balloonHitDy = -box[1];
		balloon0.balloonHitW = box[2];
		balloon0.balloonHitH = box[3];
	}

	public void loadBalloon1() {
		if (balloon1 == null) {
			String[] path = { "boss/balloon" };
			balloon1 = loadSprite(path, "boss/balloon.dat", (byte) 2, (byte) 0);
		} else {
			balloon1.isDrawOver = false;
			balloon1.actionIndex = 2;
			balloon1.frameIndex = 0;
		}

		runTime = 0;
		balloon1.balloonX = Math.abs(random.nextInt()) % 370 + 400 + 40;
		if (balloon1.balloonX <= 500) {
			balloon1.balloonX = 500;
		}
		balloon1.balloonY = 490;
		// Takes its hit box from action 3, as balloon0 does.
		short[] box = getColBox(balloon1, (short) 3, 0, 0);
		balloon1.balloonHitDx = -box[0];
		balloon1.balloonHitDy = -box[1];
		balloon1.balloonHitW = box[2];
		balloon1.balloonHitH = box[3];
	}

	/**
	 * Drops the sprite and the boss image.
	 */
	public void releaseBalloon0() {
		balloon0 = null;
		imgBoss = null;
		System.gc();
	}

	public void releaseBalloon1() {
		balloon1 = null;
		imgBoss = null;
		System.gc();
	}

	/**
	 * Starts the loop thread; called once, from the constructor.
	 */
	public void newThread() {
		Running = true;
		Thread gameThread = new Thread(this);
		gameThread.start();
	}

	/**
	 * Runs at about 20 frames per second, a 50 ms frame period. Button responses, and the pending
	 * flags set by touch callbacks (winPending, bossRoundPending, eraseDragPending), are handled
	 * here between frames.
	 */
	@Override
	public void run() {
		int framePeriod = 50;
		while (Running) {
			long tickStartTime = System.currentTimeMillis();
			// Button responses are acted on first. The frame then sleeps out the rest of its 50
			// ms, pending touch results are handled, and a frame is drawn.
			pointResult();

			long elapsed = System.currentTimeMillis() - tickStartTime;

			if (elapsed < framePeriod) {
				try {
					Thread.sleep(framePeriod - elapsed);
				} catch (Exception e) {
				}
			}
			// Searchlight finds are checked for a win here, off the touch thread.
			if (winPending) {
				if (isWinGame()) {
					findNum = 0;
					isGamego = false;
					isGameWin = true;
					frameTime = 0;
					if (isMusic) {
						sound_win.playSound(0, 0, 1, MeteoroidActivity.instance);
					}
					System.out.println("You Win ...");
				}
				winPending = false;
			}
			// Next boss round: counts the round, uses the level's own boss, and rebuilds the round
			// through changeState.
			if (bossRoundPending) {
				boss_PK_num++;
				boss_index = curLevel;
				changeState(GAME_INDEX_STARE, GAME_INDEX_STARE, false);
				bossRoundPending = false;
			}
			if (eraseDragPending) {
				eraseDragPending = false;
				eraseTouch(1);
			}
			repaint();

			// serviceRepaints waits for the queued paint, so a frame finishes before the next
			// tick.
			serviceRepaints();
		}
	}

	/**
	 * Stores results and clears the win and lose flags. In challenge mode, a faster time (or a
	 * first time, where 0 means none) of a won round is saved to record 1 and true is returned;
	 * otherwise Main.jifen becomes (100 - seconds) × 100, so 30 s gives 7000. In normal mode,
	 * winning the boss rounds unlocks the next level when this was the highest unlocked one, and a
	 * new best total is saved to record 0 and returns true. Returns false when nothing was saved.
	 */
	public boolean isSaveScore() {
		boolean isOK = true;
		// The loss flag is read before both flags are cleared.
		boolean isLose = isGameLose;
		isGameWin = false;
		isGameLose = false;
		if (isBOSS) {
			moshi_index = 1;
			if (!isLose && (curGameTime < bossTime[boss_index] || bossTime[boss_index] == 0)) {
				bossTime[boss_index] = curGameTime;
				levelRms.rms_player_write(1);
				return isOK;
			} else {
				Main.jifen = (100 - curGameTime) * 100;
			}
		} else {
			if (moshi_index == 1 && !isLose) {
				// Unlocks only when this level is the highest open one: with level_index 3, level
				// index 2 raises it to 4, while replaying level 0 changes nothing.
				if (curLevel + 1 >= level_index) {
					level_index++;
					levelRms.rms_player_write(2);
				}
			}
			moshi_index = 0;
			System.out.println("\u8fdb\u6765\u4e86\u5417\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b");
			// moshi_index was just set to 0, so the choice depends on curPage alone: pages 0..5
			// report the page score by itself.
			if (moshi_index == 0 && curPage < 6) {
				Main.jifen = curPageScore;
			} else {
				Main.jifen = curPageScore + curLevelScore;
			}
			if ((curPageScore + curLevelScore) > TotalScore[curLevel]) {
				TotalScore[curLevel] = curPageScore + curLevelScore;
				levelRms.rms_player_write(0);
				return isOK;
			}
		}
		isOK = false;
		return isOK;
	}

	/**
	 * Called every tick on the game thread. It acts on the button responses the touch handlers
	 * raised for the current screen, acknowledging each with Setresponse before acting.
	 */
	private void pointResult() {
		switch (game_index) {
		case GAME_INDEX_MENU:
			if (buttonGuanyu.response) {
				buttonGuanyu.Setresponse();
				changeState(GAME_INDEX_MENU, GAME_jiangli, false);
			} else

			if (buttonShezhi.response) {
				buttonShezhi.Setresponse();
				// Opens PKGame with source c12.
				Intent intent = new Intent(MeteoroidActivity.instance,
						PKGame.class);
				intent.putExtra("from", "c12");
				MeteoroidActivity.instance.startActivity(intent);
			} else if (buttonContinue.response) {
				buttonContinue.Setresponse();
				Main.instance.startMyGame();

			} else if (buttonMusic.response) {
				buttonMusic.Setresponse();
				if (isMusic) {
					// The music is stopped or resumed to match.
					isMusic = !isMusic;
					bgMusic.bass_stop();
				} else {
					isMusic = !isMusic;
					bgMusic.bass_continue();
				}
			} else if (buttonHelp.response) {
				buttonHelp.Setresponse();
				isMenuOpen = true;
				helpPage = 0;
				// Help is entered directly. initImage records the menu in oldGame_index, and
				// help's back button returns there.
				initImage(GAME_INDEX_HELP);
				game_index = GAME_INDEX_HELP;
			} else if (buttonShop.response) {
				buttonShop.Setresponse();
				isMenuOpen = true;
				ShopPayID = 0;
				Shop_id = 0;
				initImage(GAME_INDEX_SHOP);
				oldGame_index = game_index;
				game_index = GAME_INDEX_SHOP;
			}

			break;
		case GAME_INDEX_STARE:
			if (isGamePause) {
				if (buttonContinue.response) {
					buttonContinue.Setresponse();
					// Zeroing clockOffset lets drawGameBackground fold the paused curGameTime back
					// into clockOffset on resume. The clock then continues from where it stopped,
					// rather than counting the pause or counting it twice.
					clockOffset = 0;
					isGamePause = false;
					isGamego = true;
				} else if (buttonBackPause.response) {
					buttonBackPause.Setresponse();
					// Leaving from pause reports page plus level score, saves the resume point and
					// drops the unfinished page score.
					Main.jifen = curPageScore + curLevelScore;
					saveKAKA();
					curPageScore = 0;
					changeState(GAME_INDEX_STARE, GAME_INDEX_LEVEL, false);
				} else if (buttonMusic.response) {
					buttonMusic.Setresponse();
					if (isMusic) {
						isMusic = !isMusic;
						bgMusic.bass_stop();
					} else {
						isMusic = !isMusic;
						bgMusic.bass_continue();
					}
				} else if (buttonHelp.response) {
					buttonHelp.Setresponse();
					helpPage = 0;
					initImage(GAME_INDEX_HELP);
					game_index = GAME_INDEX_HELP;
				}
			} else if (isGameWin) {
				if (moshi_index != 1) {
					if (buttonBackLevel.response) {
						buttonBackLevel.Setresponse();
						Main.jifen = curPageScore + curLevelScore;
						curPageScore = 0;
						saveKAKA();
						changeState(GAME_INDEX_STARE, GAME_INDEX_LEVEL, false);
					} else if (buttonNext.response) {
						buttonNext.Setresponse();
						// Page bonus of 10 points per second left: with 95 s allowed and 40 used,
						// 550 is added before the page score moves into curLevelScore.
						curPageScore += (GameTime - curGameTime) * 10;
						curLevelScore += curPageScore;
						curPageScore = 0;
						// Pages 0..6 make seven pages; after the last one, the boss screen opens
						// on this level's boss.
						if (curPage < 6) {
							curPage++;
							changeState(GAME_INDEX_STARE, GAME_INDEX_STARE, false);
						} else {
							boss_index = curLevel;
							changeState(GAME_INDEX_STARE, GAME_INDEX_BOSS_CHOOSE,
									false);
						}
					}
				}
			} else {
				if (buttonPause.response) {
					buttonPause.Setresponse();
					isGamePause = true;
					isGamego = false;
					// Pausing also cancels a shop press made in the same tap.
					buttonShop.Setresponse();
				} else if (buttonShop.response) {
					buttonShop.Setresponse();
					if (!isDemo) {
						isGamego = false;
						ShopPayID = 0;
						ShopChooseId = 0;
						initImage(GAME_INDEX_SHOP);
						oldGame_index = game_index;
						game_index = GAME_INDEX_SHOP;
					}
				} else if (buttonTimeAdd.response) {
					buttonTimeAdd.Setresponse();
					if (TimeNunTip > 0) {
						// A time item takes 30 s off the clock; drawGameBackground keeps the clock
						// from going below 0.
						clockOffset -= 30;
						TimeNunTip--;
						levelRms.rms_player_write(2);
					} else {
						isGamego = false;
						ShopPayID = 2;
						ShopChooseId = 0;
						initImage(GAME_INDEX_SHOP);
						oldGame_index = game_index;
						game_index = GAME_INDEX_SHOP;
					}
				}
			}
			break;
		case GAME_INDEX_CONTINUE:
			if (buttonBackLevel.response) {
				buttonBackLevel.Setresponse();
				changeState(GAME_INDEX_CONTINUE, GAME_INDEX_LEVEL, false);
				curPage = 0;
				curLevelScore = 0;
				curPageScore = 0;
			} else if (buttonRestartPage.response) {
				buttonRestartPage.Setresponse();
				// Resumes from the saved page and level score, copied before rms_player_read(3).
				curPage = kakaScore[curLevel][0];
				curLevelScore = kakaScore[curLevel][1];
				levelRms.rms_player_read(3);
				changeState(GAME_INDEX_CONTINUE, GAME_INDEX_STARE, false);

			} else if (buttonRestartLevel.response) {
				buttonRestartLevel.Setresponse();
				curPage = 0;
				curLevelScore = 0;
				curPageScore = 0;
				boss_PK_num = 0;
				moshi_index = 0;
				changeState(GAME_INDEX_CONTINUE, GAME_INDEX_STARE, false);
			}
			break;
		case GAME_INDEX_HELP:
			if (buttonBack.response) {
				buttonBack.Setresponse();
				System.out.println("////////isMenuOpen>>>>" + isMenuOpen + "///" + oldGame_index);
				if (isMenuOpen) {
					isMenuOpen = false;
					game_index = oldGame_index;
					releaseImage(GAME_INDEX_HELP);
				} else {
					game_index = oldGame_index;
					releaseImage(GAME_INDEX_HELP);
				}
			} else {
				// The next button toggles between the two help pages.
				if (buttonHelpNext[helpPage].response == true) {
					buttonHelpNext[helpPage].Setresponse();
					if (helpPage == 0) {
						helpPage = 1;
					} else {
						helpPage = 0;
					}
				}
			}
			break;
		case GAME_INDEX_LEVEL:
			if (buttonBack.response) {
				// Re-enables level taps and the button's press guards before returning to the
				// menu; is_sc makes the menu submit the score.
				levelTapsEnabled = true;
				MyButton.levelPressTaken = false;
				MyButton.watchLevelPress = false;
				buttonBack.Setresponse();
				is_sc = true;
				changeState(GAME_INDEX_LEVEL, GAME_INDEX_MENU, false);

			} else if (levelButton[8].response) {
				// Without activation, the boss challenge opens the activation purchase instead;
				// levelTapsEnabled false blocks level taps until it is set back.
				if (!jihuoguanka) {
					System.out.println("点击boss挑战，弹出计费点");
					if (isMusic) {
						bgMusic.bass_stop();
					}
					levelTapsEnabled = false;
					Main.instance.sms(0, "开启所有关卡", "激活正版游戏，体验更多！", 4);
					levelButton[8].Setresponse();
				} else {
					levelTapsEnabled = true;
					MyButton.levelPressTaken = false;
					MyButton.watchLevelPress = false;
					levelButton[8].Setresponse();
					isBOSS = true;
					changeState(GAME_INDEX_LEVEL, GAME_INDEX_BOSS_CHOOSE, false);

				}

			} else {
				isBOSS = false;
				// Level 0 needs no activation. A saved page above 0 opens the continue screen;
				// otherwise the level starts fresh in level play.
				if (pressedLevel == 0) {
					levelTapsEnabled = true;
					MyButton.levelPressTaken = false;
					MyButton.watchLevelPress = false;
					if (levelButton[0].response) {
						curLevel = 0;
						System.out.println("curLevel>>>>>>>>>>>=====+++" + curLevel);
						levelButton[pressedLevel].Setresponse();
						if (kakaScore[0][0] > 0) {
							changeState(GAME_INDEX_LEVEL,
									GAME_INDEX_CONTINUE, false);
						} else {
							boss_PK_num = 0;
							moshi_index = 0;
							curPage = 0;
							curLevelScore = 0;
							curPageScore = 0;
							changeState(GAME_INDEX_LEVEL, GAME_INDEX_STARE,
									false);
						}
					}
				} else {
					if (levelButton[pressedLevel].response) {
						if (!jihuoguanka) {
							if (isMusic) {
								bgMusic.bass_stop();
							}
							levelTapsEnabled = false;
							Main.instance.sms(0, "开启所有关卡", "激活正版游戏，体验更多！", 4);
							levelButton[pressedLevel].Setresponse();
						} else {
							levelTapsEnabled = true;
							MyButton.levelPressTaken = false;
							MyButton.watchLevelPress = false;
							curLevel = pressedLevel;
							levelButton[pressedLevel].Setresponse();
							if (kakaScore[pressedLevel][0] > 0) {
								changeState(GAME_INDEX_LEVEL,
										GAME_INDEX_CONTINUE, false);
							} else {
								boss_PK_num = 0;
								moshi_index = 0;
								curPage = 0;
								curLevelScore = 0;
								curPageScore = 0;
								changeState(GAME_INDEX_LEVEL,
										GAME_INDEX_STARE, false);
							}
						}
					}
				}
			}
			break;
		case GAME_INDEX_BOSS_CHOOSE:
			if (buttonBack.response) {
				buttonBack.Setresponse();
				changeState(GAME_INDEX_BOSS_CHOOSE, GAME_INDEX_LEVEL, false);
			} else {
				// Any boss button starts a challenge round with moshi_index 1. The boss played is
				// boss_index, the centred one, not i.
				for (int i = 0; i < bossChooseButton.length; i++) {
					if (bossChooseButton[i].response) {
						bossChooseButton[i].Setresponse();
						moshi_index = 1;
						changeState(GAME_INDEX_BOSS_CHOOSE, GAME_INDEX_STARE,
								false);
						break;
					}
				}
			}

			break;
		case GAME_INDEX_WIN:
			// Both layouts' back buttons are handled together. changeState also calls isSaveScore,
			// since this leaves the win screen.
			if (buttonBackLevel.response || buttonBackLevel1.response) {
				buttonBackLevel.Setresponse();
				buttonBackLevel1.Setresponse();
				saveKAKA();
				changeState(GAME_INDEX_WIN, GAME_INDEX_LEVEL, false);
				curPage = 0;
				curLevelScore = 0;
				curPageScore = 0;
			} else if (buttonRestartLevel.response
					|| buttonRestartLevel1.response) {
				buttonRestartLevel.Setresponse();
				buttonRestartLevel1.Setresponse();
				// Scores are saved first; the round is then built from the reset page.
				isSaveScore();
				curPage = 0;
				curPageScore = 0;
				curLevelScore = 0;
				changeState(GAME_INDEX_STARE, GAME_INDEX_STARE, false);
			} else if (buttonNext.response) {
				buttonNext.Setresponse();
				// After the last level (index 7) in level play, the pass screen opens; otherwise
				// the next level needs activation.
				if (curLevel >= 7 && !isBOSS) {
					changeState(GAME_INDEX_WIN, GAME_INDEX_PASS, false);
				} else {
					if (!jihuoguanka) {
						if (isMusic) {
							bgMusic.bass_stop();
						}
						Main.instance.sms(0, "开启所有关卡", "激活正版游戏，体验更多！", 4);
						System.out.println("过完第一关后调用Tom计费点");
					} else {
						isSaveScore();
						curPage = 0;
						curLevel++;
						curLevelScore = 0;
						curPageScore = 0;
						changeState(GAME_INDEX_STARE, GAME_INDEX_STARE, false);
					}
				}
			}
			break;
		case GAME_INDEX_LOSE:
			if (buttonBackLevel.response) {
				buttonBackLevel.Setresponse();
				saveKAKA();
				changeState(GAME_INDEX_LOSE, GAME_INDEX_LEVEL, false);
				curPage = 0;
				curLevelScore = 0;
				curPageScore = 0;
			} else if (buttonRestartLevel.response) {
				buttonRestartLevel.Setresponse();
				curPage = 0;
				curLevelScore = 0;
				curPageScore = 0;
				moshi_index = 0;
				boss_PK_num = 0;
				changeState(GAME_INDEX_LOSE, GAME_INDEX_STARE, false);
			}
			break;
		case GAME_INDEX_SHOP:
			if (ShopPayID == 0) {
				if (buttonBack.response) {
					buttonBack.Setresponse();
					System.out.println(isMenuOpen + "/////" + oldGame_index);
					// isMenuOpen tells a menu entry from one made during a round. Returning to a
					// round zeroes clockOffset and curSysTime, so the clock resumes from
					// curGameTime as it does after a pause.
					if (isMenuOpen) {
						isMenuOpen = false;
						game_index = GAME_INDEX_MENU;
						releaseImage(GAME_INDEX_MENU);
					} else {
						clockOffset = 0;
						curSysTime = 0;
						game_index = GAME_INDEX_STARE;
						releaseImage(GAME_INDEX_SHOP);
						isGamego = true;

					}
				} else {
					// The tile buttons on the front page open page 1 or page 2.
					for (int i = 0; i < buttonShopChoose.length; i++) {
						if (buttonShopChoose[i].response == true) {
							buttonShopChoose[i].Setresponse();
							ShopPayID = i + 1;
							break;
						}
					}
				}
			} else if (ShopPayID == 1) {
				if (buttonBack.response) {
					buttonBack.Setresponse();
					ShopPayID = 0;
					// Leaving the pack page clears shopLocked so a later purchase can be requested.
					MyButton.packPressed = false;
					shopLocked = false;
					Shop_id = 0;
				} else {
					for (int i = 0; i < buttonShopFdj.length - 1; i++) {
						if (buttonShopFdj[i].response == true) {
							buttonShopFdj[i].Setresponse();
							// Pack i calls Main.instance.sms with id 4 + i, after stopping the
							// background music if it is playing.
							switch (i) {
							case 0:
								if (isMusic) {
									bgMusic.bass_stop();
								}
								Main.instance.sms(4, "放大镜x10", "获得10个放大镜！", 2);
								break;
							case 1:
								if (isMusic) {
									bgMusic.bass_stop();
								}
								Main.instance.sms(5, "放大镜x30", "获得30个放大镜！", 4);
								break;
							case 2:
								if (isMusic) {
									bgMusic.bass_stop();
								}
								Main.instance.sms(6, "放大镜x60", "获得60个放大镜！", 6);
								break;

							}
							break;
						}
					}
				}
			} else if (ShopPayID == 2) {
				if (buttonBack.response) {
					buttonBack.Setresponse();
					MyButton.packPressed = false;
					ShopPayID = 0;
					shopLocked = false;
					Shop_id = 0;
				} else {
					for (int i = 0; i < buttonShopSgj.length - 1; i++) {
						if (buttonShopSgj[i].response == true) {
							buttonShopSgj[i].Setresponse();
							// Pack i calls Main.instance.sms with id 1 + i, after stopping the
							// background music if it is playing.
							switch (i) {
							case 0:
								if (isMusic) {
									bgMusic.bass_stop();
								}
								Main.instance.sms(1, "时光机x10", "获得10个时光机！", 2);
								break;
							case 1:
								if (isMusic) {
									bgMusic.bass_stop();
								}
								Main.instance.sms(2, "时光机x30", "获得30个时光机！", 4);
								break;
							case 2:
								if (isMusic) {
									bgMusic.bass_stop();
								}
								Main.instance.sms(3, "时光机x60", "获得60个时光机！", 6);
								break;

							}
						}
					}
				}

			}
			break;
		case GAME_YUYAN_XUANZE:
			if (buttonBack.response) {
				buttonBack.Setresponse();
				changeState(GAME_YUYAN_XUANZE, GAME_INDEX_MENU, false);
			}
			break;
		case GAME_jiangli:
			if (buttonBack2.response) {
				buttonBack2.Setresponse();
				changeState(GAME_jiangli, GAME_INDEX_MENU, false);
			}
			break;
		}
	}

	/**
	 * Back key. In a round it toggles pause, clearing clockOffset on resume as the continue button
	 * does. On the level, boss and shop screens it raises buttonBack's response for pointResult,
	 * and other screens ignore it.
	 */
	public void KEYCODE_BACK() {
		switch (game_index) {
		case GAME_INDEX_STARE:
			if (isGamePause) {
				clockOffset = 0;
				isGamePause = !isGamePause;
				isGamego = true;
			} else {
				isGamePause = !isGamePause;
				isGamego = false;
			}
			break;
		case GAME_INDEX_LEVEL:
		case GAME_INDEX_BOSS_CHOOSE:
		case GAME_INDEX_SHOP:
			buttonBack.response = true;
			break;
		}
	}

	/**
	 * Reads a text resource, keeps each run of digits followed by $, drops everything else and
	 * hands the result to replace. "12,34\n56 78" becomes "12$34$56$78$"; a minus sign is dropped,
	 * so a negative number reads as positive.
	 */
	public void LoadTxt(String name) {
		try (DataInputStream dis = new DataInputStream(DeviceManager.device.getResourceAsStream("/" + name + ".txt"))) {
			// available() is taken as the whole length, and mark and reset leave the position at
			// the start.
			dis.mark(dis.available() + 1);
			int count = dis.available();
			dis.reset();
			byte data[] = new byte[count];
			for (int i = 0; i < count; i++) {
				data[i] = dis.readByte();
			}
			// Bytes decode with the platform default charset; only ASCII digits matter afterwards.
			String content = new String(data);
			StringBuffer strBuf = new StringBuffer();
			char[] cArray = content.toCharArray();

			for (int i = 0; i < cArray.length; i++) {
				if (cArray[i] >= '0' && cArray[i] <= '9') {
					strBuf.append(cArray[i]);
				} else if (i > 0) {
					if ((cArray[i - 1] >= '0' && cArray[i - 1] <= '9')
							&& (cArray[i] < '0' || cArray[i] > '9')) {
						strBuf.append("$");
					}
				}
				if (i == cArray.length - 1) {
					if (cArray[i] >= '0' && cArray[i] <= '9') {
						strBuf.append("$");
					}
				}
			}
			String coordinates = strBuf.toString();
			System.out.println("map:" + name + ",,坐标:" + coordinates);
			replace(coordinates, "$");
		} catch (Exception e) {
			System.out.println("读取TXT错误！");
		}
	}

	/**
	 * Parses the number before each $ into readZuoBiao at returnZuoBiaoNum and recurses on the
	 * rest; the cursor advances even when parsing fails. It returns true only when source holds no
	 * $, so a call that parses returns false.
	 */
	public static boolean replace(String source, String replace) {
		boolean finish = false;
		int place = source.indexOf(replace);
		String returnString;
		if (place != -1) {
			try {
				readZuoBiao[returnZuoBiaoNum] = Integer.parseInt(source.substring(0, place));
			} catch (Exception e) {
				System.out.println("读坐标错误！");
			}
			returnString = source.substring(place + replace.length());
			returnZuoBiaoNum++;
			replace(returnString, "$");
		} else {
			finish = true;
		}
		return finish;
	}

	/**
	 * Replaces the first occurrence of replace with by; later occurrences are kept.
	 */
	public static String replace(String source, String replace, String by) {
		String returnString;
		int place = source.indexOf(replace);
		if (place != -1) {
			returnString = source.substring(0, place) + by + source.substring(place + replace.length());
		} else
			returnString = source;
		return returnString;
	}

	/**
	 * Edges are inclusive: x2 10 with w2 5 accepts x from 10 to 15.
	 */
	public boolean getPointer(int x, int y, int x2, int y2, int w2, int h2) {
		if (x >= x2 && x <= x2 + w2 && y >= y2 && y <= y2 + h2)
			return true;
		else
			return false;
	}

	/**
	 * Ignored while initImage runs. Records the press point and acts by screen: most screens only
	 * forward it to their buttons for pointResult, but a running round scores the tap here.
	 */
	@Override
	public void pointerPressed(int x, int y) {
		if (!isLoading) {
			// A press during the carousel's animation blocks new drags until changeBoss_XY clears
			// bossKeyRun.
			if (!bossKeyRun && bossDragOffset != 0) {
				bossKeyRun = true;
			}
			pressedX = x;
			pressedY = y;
			switch (game_index) {
			case GAME_INDEX_MENU:
				if (x > 0 && x < gameWidth && y > 0 && y < 50) {
					Intent intent = new Intent(MeteoroidActivity.instance,
							PKGame.class);
					intent.putExtra("from", "c03");
					MeteoroidActivity.instance.startActivity(intent);
				}
				buttonShezhi.PointerPressed(x, y);
				buttonGuanyu.PointerPressed(x, y);
				buttonContinue.PointerPressed(x, y);
				buttonMusic.PointerPressed(x, y);
				buttonHelp.PointerPressed(x, y);
				buttonShop.PointerPressed(x, y);
				break;
			case GAME_INDEX_STARE:
				// Presses wait until the covers have slid away.
				if (!isBank) {
					if (isGamePause) {
						buttonContinue.PointerPressed(x, y);
						buttonBackPause.PointerPressed(x, y);
						buttonMusic.PointerPressed(x, y);
						buttonHelp.PointerPressed(x, y);
					} else if (isGameLose) {
						// After a loss any tap leaves, to the boss screen in challenge mode or to
						// the lose screen in level play; changeState saves, since isGameLose is
						// still set.
						if (isBOSS) {
							changeState(GAME_INDEX_STARE, GAME_INDEX_BOSS_CHOOSE,
									false);
						} else {
							changeState(GAME_INDEX_STARE, GAME_INDEX_LOSE, false);
						}
					} else if (isGameWin) {
						// In boss rounds the tap is only taken once the win tip animation has
						// finished (tipFramesDone). Rounds 1..4 queue the next round for the loop
						// thread; the fifth, or any map challenge, goes to the win screen.
						if (moshi_index == 1 && tipFramesDone) {
							tipFramesDone = false;
							if (boss_PK_num < 4 && !isBOSS) {
								bossRoundPending = true;
							} else {
								bossRoundPending = false;
								changeState(GAME_INDEX_STARE, GAME_INDEX_WIN, false);
								boss_PK_num = 0;
							}
						} else {
							buttonBackLevel.PointerPressed(x, y);
							buttonNext.PointerPressed(x, y);
						}
					} else {
						// Erase mode starts a stroke at the press point.
						if (isErase) {
							eraseTouch(0);
						}
						buttonPause.PointerPressed(x, y);
						buttonShop.PointerPressed(x, y);
						buttonTimeAdd.PointerPressed(x, y);
						int outpointerP = -100;
						// Hint button box, x 750..800 and y 430..480; −7 asks for a hint.
						if (getPointer(x, y, 750, 430, 50, 50)) {
							if (FindNunTip > 0) {
								outpointerP = -7;
							} else {
								isGamego = false;
								ShopPayID = 1;
								ShopChooseId = 0;
								initImage(GAME_INDEX_SHOP);
								oldGame_index = game_index;
								game_index = GAME_INDEX_SHOP;
							}

						} else if (isGamego && !isGameWin && !isGameLose && !isGamePause) {
							outpointerP = pointerP(x, y);
						}
						// A hint marks the first unfound difference, adds 250 and plays the star.
						if (outpointerP == -7 && !isGameWin) {
							for (int i = 0; i < FindDifferent.length; i++) {
								if (!FindDifferent[i]) {
									hintFound = true;
									curPageScore += 250;
									keyPressResult = 3;
									FindDifferent[i] = true;
									FindNunTip--;
									findKEY = true;
									if (isMusic) {
										sound_right.playSound(0, 0, 1,
												MeteoroidActivity.instance);
									}
									levelRms.rms_player_write(2);
									break;
								}
							}

						} else if (outpointerP != -2) {
							if (outpointerP == -3) {
								// Popping a balloon plays action 0, and drawBalloon respawns the
								// balloon when that action ends.
								balloon0.actionIndex = 0;
								balloon0.frameIndex = 0;
							} else if (outpointerP == -4) {
								balloon1.actionIndex = 0;
								balloon1.frameIndex = 0;
							} else if (outpointerP == -99) {
								System.out.println("点到弹球了！");
							} else if (outpointerP == -5) {
								// Moving the searchlight restarts its 80-frame light.
								runTime = 80;
							} else if (outpointerP == -6) {
								System.out.println("踢到木板了！");
							} else if (outpointerP == -1) {
								// A wrong tap adds 5 s through clockOffset.
								keyPressResult = 2;
								findMistakeNum++;
								clockOffset += 5;
								if (isMusic) {
									sound_wrong.playSound(0, 0, 1,
											MeteoroidActivity.instance);
								}
								System.out.println("点错次数:" + findMistakeNum);
							} else if (outpointerP >= 0
									&& outpointerP <= FindDifferent.length - 1) {
								// A new find adds 250; tapping a found difference again does
								// nothing.
								if (!FindDifferent[outpointerP]) {
									keyPressResult = 1;
									curPageScore += 250;
									FindDifferent[outpointerP] = true;
									if (isMusic) {
										sound_right.playSound(0, 0, 1,
												MeteoroidActivity.instance);
									}
								}
							}
						}

						// Checked after every tap that reaches this branch.
						if (isWinGame()) {
							System.out.println("You Win ...");
							findNum = 0;
							isGamego = false;
							isGameWin = true;
							frameTime = 0;
							if (isMusic) {
								sound_win.playSound(0, 0, 1,
										MeteoroidActivity.instance);
							}
						} else if (isErase) {
							// Erase mode scores the EraseId that PointerResult stored during
							// pointerP. Unlike other taps, erase finds add no score.
							isEraseKey = true;
							if (isEraseKey) {
								System.out.println("");
								isEraseKey = false;
								if (EraseId == -1) {
									keyPressResult = 2;
									findMistakeNum++;
									clockOffset += 5;
									if (isMusic) {
										sound_wrong.playSound(0, 0, 1,
												MeteoroidActivity.instance);
									}
								} else if (EraseId >= 0
										&& EraseId <= FindDifferent.length - 1) {
									if (!FindDifferent[EraseId]) {
										keyPressResult = 1;
										FindDifferent[EraseId] = true;
										if (isMusic) {
											sound_right.playSound(0, 0, 1,
													MeteoroidActivity.instance);
										}
									}
								}
								EraseId = -100;
								if (isWinGame()) {
									System.out.println("You Win ...");
									findNum = 0;
									isGamego = false;
									isGameWin = true;
									// An erase win clears the found marks and removes the cover at
									// once.
									for (int i = 0; i < FindDifferent.length; i++) {
										FindDifferent[i] = false;
									}
									isErase = false;
									frameTime = 0;
									if (isMusic) {
										sound_win.playSound(0, 0, 1,
												MeteoroidActivity.instance);
									}
								}
							}
						}
					}
				}
				break;
			case GAME_INDEX_CONTINUE:
				buttonBackLevel.PointerPressed(x, y);
				buttonRestartPage.PointerPressed(x, y);
				buttonRestartLevel.PointerPressed(x, y);
				break;
			case GAME_INDEX_HELP:
				buttonHelpNext[helpPage].PointerPressed(x, y);
				buttonBack.PointerPressed(x, y);
				break;
			case GAME_INDEX_LEVEL:
				int yy, xx, index;
				// Hit-tests from the last button down, with 6 and 7 swapped, stopping at the first
				// button whose images contain the point. pressedLevel keeps the last index tested,
				// and pointResult reads it.
				for (int i = levelButton.length - 1; i >= 0; i--) {
					index = i;
					if (i == 6) {
						index = 7;
					} else if (i == 7) {
						index = 6;
					}
					// Where buttons overlap, small boxes hand the tap to the previous level: 50 ×
					// 100 at button 5's corner goes to 4, 70 × 50 at button 4's goes to 3, and a
					// 40 px wide strip at button 2's goes to 1.
					if (index == 5) {
						xx = levelButton[index].image.img_x;
						yy = levelButton[index].image.img_y;
						if (getPointer(x, y, xx, yy, 50, 100)) {
							index = index - 1;
						}
					} else if (index == 4) {
						xx = levelButton[index].image.img_x;
						yy = levelButton[index].image.img_y;
						if (getPointer(x, y, xx, yy, 70, 50)) {
							index = index - 1;
						}
					} else if (index == 2) {
						xx = levelButton[index].image.img_x;
						yy = levelButton[index].image.img_y;
						if (getPointer(x, y, xx, yy, 40, levelButton[index].image.GetHeight())) {
							index = index - 1;
						}
					}
					// levelTapsEnabled is false while a purchase prompt is pending, and level taps
					// are ignored then.
					if (levelTapsEnabled && !MyButton.levelPressTaken) {
						MyButton.watchLevelPress = true;
						levelButton[index].PointerPressed(x, y);
						pressedLevel = index;
						if (levelButton[index].image.test(x, y) || levelButton[index].image1.test(x, y)) {
							break;
						}
					}
				}
				buttonBack.PointerPressed(x, y);
				break;
			case GAME_INDEX_BOSS_CHOOSE:
				// Hit tests follow the carousel shift given by boss_index. In level play, a press
				// on a boss other than the centred one is cancelled.
				for (int i = 0; i < bossChooseButton.length; i++) {
					bossChooseButton[i].PointerPressed(x, y, boss_index);
					if (bossChooseButton[i].image.test(x, y, boss_index)
							|| bossChooseButton[i].image1.test(x, y, boss_index)) {
						if (!isBOSS) {
							if (boss_index != i) {
								bossChooseButton[i].Setresponse();
							}
						}
						break;
					}
				}

				buttonBack.PointerPressed(x, y);
				break;
			case GAME_INDEX_WIN:
				buttonBackLevel.PointerPressed(x, y);
				if (!isBOSS) {
					buttonRestartLevel.PointerPressed(x, y);
				}
				buttonBackLevel1.PointerPressed(x, y);
				if (!isBOSS) {
					buttonNext.PointerPressed(x, y);
				} else {
					buttonRestartLevel1.PointerPressed(x, y);
				}

				break;
			case GAME_INDEX_LOSE:
				buttonBackLevel.PointerPressed(x, y);
				buttonRestartLevel.PointerPressed(x, y);
				break;
			case GAME_INDEX_SHOP:
				if (ShopPayID == 0) {

					buttonBack.PointerPressed(x, y);
					// Tiles are 170 px squares. A first tap selects one; a second tap on the
					// selected first or second tile opens its pack page, and on the third tile it
					// calls Main.instance.sms with id 7, once until release.
					if (x > 23 && x < 193 && y > 120 && y < 290) {
						if (Shop_id == 0) {

							ShopPayID = 1;
						} else {

							Shop_id = 0;
						}
					}
					if (x > 281 && x < 451 && y > 120 && y < 290) {
						if (Shop_id == 1) {

							ShopPayID = 2;
						} else {

							Shop_id = 1;
						}
					}
					if (x > 538 && x < 708 && y > 120 && y < 290) {
						if (Shop_id == 2 && !shopLocked) {
							shopLocked = true;
							if (isMusic) {
								bgMusic.bass_stop();
							}
							Main.instance.sms(7, "道具大礼包",
									"获得40个放大镜和40个时光机！", 6);
						} else {

							Shop_id = 2;
						}
					}
				} else if (ShopPayID == 1) {
					buttonBack.PointerPressed(x, y);
					// shopLocked lets only one press reach the pack buttons until a release clears
					// it.
					if (!shopLocked) {
						shopLocked = true;
						buttonShopFdj[0].PointerPressed(x, y);
						buttonShopFdj[1].PointerPressed(x, y);
						buttonShopFdj[2].PointerPressed(x, y);
					}

				} else if (ShopPayID == 2) {
					buttonBack.PointerPressed(x, y);
					if (!shopLocked) {
						shopLocked = true;
						buttonShopSgj[0].PointerPressed(x, y);
						buttonShopSgj[1].PointerPressed(x, y);
						buttonShopSgj[2].PointerPressed(x, y);
					}
				}
				break;
			case GAME_INDEX_PASS:
				// Any tap on the pass screen returns to the menu, which then submits the score.
				is_sc = true;
				changeState(GAME_INDEX_WIN, GAME_INDEX_MENU, false);
				break;
			case GAME_YUYAN_XUANZE:

				// Option boxes: left x 208..370, right x 448..596, both y 252..300.
				if (x > 208 && x < 370 && y > 252 && y < 300) {
					if (languageChoice == 0) {
						yingyu = true;
						changeState(GAME_YUYAN_XUANZE, GAME_INDEX_MENU, false);
					} else {
						yingyu = true;
						languageChoice = 0;
					}
				}
				if (x > 448 && x < 596 && y > 252 && y < 300) {
					if (languageChoice == 1) {
						yingyu = false;
						changeState(GAME_YUYAN_XUANZE, GAME_INDEX_MENU, false);
					} else {
						yingyu = false;
						languageChoice = 1;
					}
				}

				buttonBack.PointerPressed(x, y);

				break;
			case GAME_jiangli:
				buttonBack2.PointerPressed(x, y);
				break;
			}
		}
	}

	/**
	 * Records the release point and clears per-press state (pressed, findKEY, inputBuffer, and
	 * EraseId outside erase mode), then forwards the release to the current screen's buttons.
	 */
	@Override
	protected void pointerReleased(int x, int y) {
		releasedX = x;
		releasedY = y;
		if (!isErase) {
			EraseId = -100;
		}
		pressed = false;
		findKEY = false;
		inputBuffer = 0;
		switch (game_index) {
		case GAME_INDEX_MENU:

			buttonGuanyu.PointerReleased(x, y);
			buttonShezhi.PointerReleased(x, y);
			buttonContinue.PointerReleased(x, y);
			buttonMusic.PointerReleased(x, y);
			buttonHelp.PointerReleased(x, y);
			buttonShop.PointerReleased(x, y);
			break;
		case GAME_INDEX_STARE:
			if (isGamePause) {
				buttonContinue.PointerReleased(x, y);
				buttonBackPause.PointerReleased(x, y);
				buttonMusic.PointerReleased(x, y);
				buttonHelp.PointerReleased(x, y);
			} else if (isGameWin) {
				buttonBackLevel.PointerReleased(x, y);
				buttonNext.PointerReleased(x, y);
			} else {
				// Erase mode burns the finished stroke into the cover.
				if (isErase) {
					eraseTouch(2);
				}
				buttonPause.PointerReleased(x, y);
				buttonShop.PointerReleased(x, y);
				buttonTimeAdd.PointerReleased(x, y);
				if (isSearchlight) {
					if (!isGameWin && !isGameLose) {
						// A searchlight find counts only on a release at the exact press point. A
						// miss costs nothing here, and a hit leaves the win check to run.
						if (pressedX == x && pressedY == y) {
							int pop = PointerResult(x, y);
							if (pop != -1) {
								if (!FindDifferent[pop]) {
									keyPressResult = 1;
								}
								FindDifferent[pop] = true;
								winPending = true;
							}
						}
					}

				}
			}
			break;
		case GAME_INDEX_CONTINUE:
			buttonBackLevel.PointerReleased(x, y);
			buttonRestartPage.PointerReleased(x, y);
			buttonRestartLevel.PointerReleased(x, y);
			break;
		case GAME_INDEX_HELP:
			buttonHelpNext[helpPage].PointerReleased(x, y);
			buttonBack.PointerReleased(x, y);
			break;
		case GAME_INDEX_LEVEL:
			for (int i = 8; i >= 0; i--) {
				if (i == 5) {
					levelButton[5].PointerReleased(x, y, 0, 0, 50, 100);
				} else {
					levelButton[i].PointerReleased(x, y);
				}
			}
			buttonBack.PointerReleased(x, y);
			break;
		case GAME_INDEX_BOSS_CHOOSE:
			for (int i = 0; i < bossChooseButton.length; i++) {
				bossChooseButton[i].PointerReleased(x, y, boss_index);
				if (!isBOSS) {
					if (boss_index != i && bossChooseButton[i].response) {
						bossChooseButton[i].Setresponse();
					}
				}
			}
			buttonBack.PointerReleased(x, y);
			// A release in challenge mode lets changeBoss_XY finish or undo the drag step.
			if (isBOSS) {
				changeBoss_index = true;
				changeBoss = true;
			}
			break;
		case GAME_INDEX_WIN:
			buttonBackLevel.PointerReleased(x, y);
			if (!isBOSS) {
				buttonRestartLevel.PointerReleased(x, y);
			}
			if (!isBOSS) {
				buttonNext.PointerReleased(x, y);
			} else {
				buttonRestartLevel1.PointerReleased(x, y);
			}
			buttonBackLevel1.PointerReleased(x, y);
			break;
		case GAME_INDEX_LOSE:
			buttonBackLevel.PointerReleased(x, y);
			buttonRestartLevel.PointerReleased(x, y);
			break;
		case GAME_INDEX_SHOP:

			buttonBack.PointerReleased(x, y);
			if (ShopPayID == 0) {
				for (int i = 0; i < buttonShopChoose.length; i++) {
					buttonShopChoose[i].PointerReleased(x, y);
				}
			} else if (ShopPayID == 1) {
				buttonShopFdj[0].PointerReleased(x, y);
				buttonShopFdj[1].PointerReleased(x, y);
				buttonShopFdj[2].PointerReleased(x, y);
			} else if (ShopPayID == 2) {
				buttonShopSgj[0].PointerReleased(x, y);
				buttonShopSgj[1].PointerReleased(x, y);
				buttonShopSgj[2].PointerReleased(x, y);
			}
			// The shop lock lifts on release unless a pack press is still recorded.
			if (!MyButton.packPressed) {
				shopLocked = false;
			}
			break;
		case GAME_YUYAN_XUANZE:

			buttonBack.PointerReleased(x, y);

			break;
		case GAME_jiangli:
			buttonBack2.PointerReleased(x, y);
			break;
		}
	}

	/**
	 * In a round, drags move the plank or the searchlight only after pointerP marked the press as
	 * grabbing one (pressed). In erase mode the drag is handed to the loop thread through
	 * eraseDragPending.
	 */
	@Override
	public void pointerDragged(int x, int y) {
		draggedX = x;
		draggedY = y;
		switch (game_index) {
		case GAME_INDEX_STARE:
			if (pressed && isGamego) {
				if (isPlank) {
					// A left-panel drag sets plankY one plank above the finger and a right-panel
					// drag sets it at the finger, so the planks land at the same heights whichever
					// panel the finger is in.
					if (getPointer(x, y, gameX0, gameY, TP_X, TP_Y)) {
						plankY = y - imgBoss.getHeight();
					} else if (getPointer(x, y, gameX1, gameY, TP_X, TP_Y)) {
						plankY = y;
					}
				} else if (isSearchlight) {
					searchlightX = x;
					searchlightY = y;
				}
			} else {
				if (isErase) {
					if (!isGameWin) {
						eraseDragPending = true;
					}
				}
			}
			break;
		case GAME_INDEX_BOSS_CHOOSE:
			if (!bossKeyRun) {
				// Drags shorter than half the screen move the carousel. In level play only
				// leftward ones are taken, and changeBoss_XY drops them on the next frame.
				int ppx = x - pressedX;

				if ((isBOSS && (ppx > 0 && ppx < gameWidth >> 1))
						|| (ppx < 0 && ppx > -(gameWidth >> 1))) {
					bossDragOffset = ppx;
				}
			}

			break;
		}
	}

	// 返回值：0-4找到的不同点，-1点错，-2不在图内，-3/-4气球，-5探照灯，-6木板，-99弹球
	public int pointerP(int x, int y) {
		// The searchlight branches return −5 unchanged to mean the light moved; the left-panel
		// case reuses i as a loop index.
		int i = -5;
		// Left-panel taps are tested against unmirrored coordinates, with planks and balloons
		// taking precedence; a miss there is −1.
		if (getPointer(x, y, gameX0, gameY, TP_X, TP_Y)) {
			if (isPlank) {
				for (int n = 0; n < 3; n++) {
					if (getPointer(x, y, gameX0, plankY + (n * 4 - 3)
							* (imgBoss.getHeight() >> 1), TP_X,
							imgBoss.getHeight())) {
						pressed = true;
						return -6;
					}
				}
			} else if (isBalloon) {
				if (balloon0 != null
						&& getPointer(x, y, balloon0.balloonX - balloon0.balloonHitDx,
								balloon0.balloonY - balloon0.balloonHitDy,
								balloon0.balloonHitW, balloon0.balloonHitH)) {
					return -3;
				}
				if (balloon1 != null
						&& getPointer(x, y, balloon1.balloonX - balloon1.balloonHitDx,
								balloon1.balloonY - balloon1.balloonHitDy,
								balloon1.balloonHitW, balloon1.balloonHitH)) {
					return -4;
				}
			}
			for (i = 0; i < findNumCount; i++) {
				if (getPointer(x, y, readZuoBiao[i * 2] + gameX0,
						readZuoBiao[i * 2 + 1] + gameY, imgGame[i + 1].getWidth(),
						imgGame[i + 1].getHeight())) {
					return i;
				}
			}
			return -1;
		}
		if (getPointer(x, y, gameX1, gameY, TP_X, TP_Y)) {
			if (isPlank) {
				for (int n = 0; n < 3; n++) {
					if (getPointer(x, y, gameX1, plankY + (n * 4 - 5)
							* (imgBoss.getHeight() >> 1), TP_X,
							imgBoss.getHeight())) {
						pressed = true;
						return -6;
					}
				}
			} else if (isSearchlight) {
				// With the light out, a tap relights it at the tap point; with it on, a tap
				// outside its centre, inset 20 px, moves it. Neither is scored. A tap inside the
				// centre moves it and falls through to scoring.
				if (runTime <= 0) {
					pressed = true;
					searchlightX = x;
					searchlightY = y;
					runTime = 80;
					return i;
				}
				if (!getPointer(x, y, searchlightX - (imgBoss.getWidth() >> 1) + 20,
						searchlightY - (imgBoss.getHeight() >> 1) + 20,
						imgBoss.getWidth() - 40, imgBoss.getHeight() - 40)) {
					pressed = true;
					searchlightX = x;
					searchlightY = y;
					runTime = 80;
					return i;
				}
				pressed = true;
				runTime = 80;
				searchlightX = x;
				searchlightY = y;
			} else if (isHoodle) {
				if (getPointer(x, y, hoodleX, hoodleY, imgBoss.getWidth(),
						imgBoss.getHeight())) {
					return -99;
				}
			} else if (isBalloon) {
				if (balloon0 != null
						&& getPointer(x, y, balloon0.balloonX - balloon0.balloonHitDx,
								balloon0.balloonY - balloon0.balloonHitDy,
								balloon0.balloonHitW, balloon0.balloonHitH)) {
					return -3;
				}
				if (balloon1 != null
						&& getPointer(x, y, balloon1.balloonX - balloon1.balloonHitDx,
								balloon1.balloonY - balloon1.balloonHitDy,
								balloon1.balloonHitW, balloon1.balloonHitH)) {
					return -4;
				}
			}
			// Right-panel taps are tested with the mirror, rotate and erase rules.
			i = PointerResult(x, y);
		} else {
			i = -2;
		}
		return i;
	}

	// 右图点击判定，擦除关卡的结果记在EraseId中
	public int PointerResult(int x, int y) {
		int i;
		for (i = 0; i < findNumCount; i++) {
			// In erase mode a hit returns −100, which pointerPressed's result switch passes over
			// before it reads EraseId.
			if (isErase) {
				if (getPointer(x, y, readZuoBiao[i * 2] + gameX1,
						readZuoBiao[i * 2 + 1] + gameY, imgGame[i + 1].getWidth(),
						imgGame[i + 1].getHeight())) {
					EraseId = i;
					return -100;
				}
			} else if (isMirror) {
				// Mirror and rotate map the patches as drawContrast does, so taps land on what is
				// drawn.
				if (getPointer(x, y, gameX1 + TP_X - readZuoBiao[i * 2]
						- imgGame[i + 1].getWidth(), readZuoBiao[i * 2 + 1]
						+ gameY, imgGame[i + 1].getWidth(),
						imgGame[i + 1].getHeight())) {
					return i;
				}
			} else if (isRotate) {
				if (getPointer(x, y, gameX1 + TP_X - readZuoBiao[i * 2]
						- imgGame[i + 1].getWidth(), gameY + TP_Y
						- readZuoBiao[i * 2 + 1] - imgGame[i + 1].getHeight(),
						imgGame[i + 1].getWidth(), imgGame[i + 1].getHeight())) {
					return i;
				}
			} else {
				try {
					if (getPointer(x, y, readZuoBiao[i * 2] + gameX1,
							readZuoBiao[i * 2 + 1] + gameY,
							imgGame[i + 1].getWidth(), imgGame[i + 1].getHeight())) {
						return i;
					}
				} catch (Exception e) {
					System.out.println("88888888888888888888888888888888888888888888888");
					e.printStackTrace();
				}
			}
		}
		if (isErase) {
			EraseId = -1;
			i = -100;
		} else {
			i = -1;
		}
		return i;
	}

	/**
	 * When the canvas is hidden, music stops and a running round is paused.
	 */
	@Override
	public void hideNotify() {
		if (isMusic) {
			bgMusic.bass_stop();
		}
		if (game_index == GAME_INDEX_STARE && !isGamePause) {
			isGamePause = true;
			isGamego = false;
		}
	}

	/**
	 * Resumes music only; the round stays paused until the player continues.
	 */
	@Override
	public void showNotify() {
		if (isMusic) {
			bgMusic.bass_continue();
		}
	}

	/**
	 * On the menu, key −7 shows the exit prompt; elsewhere, soft right held alone acts as back.
	 */
	@Override
	public void keyPressed(int keyCode) {
		inputBuffer |= remapKey(keyCode);
		if (game_index == GAME_INDEX_MENU) {
			if (keyCode == -7){
				MeteoroidActivity.instance.showExit();
			}
		} else if (inputBuffer == FF_KEY_SOFT_RIGHT) {
			inputBuffer = FF_KEY_NOKEY;
			KEYCODE_BACK();
		}
	}

	/**
	 * Clears the key's bit. Unmapped keys share FF_KEY_ANY, so releasing one of them clears it for
	 * all.
	 */
	@Override
	public void keyReleased(int keyCode) {
		inputBuffer &= ~remapKey(keyCode);
	}

	/**
	 * 48..57 are the codes of keys 0..9, and negative codes are soft and direction keys. Keys 5
	 * and −5 both map to FIRE, 8 and −2 to WALKER, and 2 and −1 to UP.
	 */
	public int remapKey(int key) {
		switch (key) {
		case 48:
			return FF_KEY_BULLET_SKIP;
		case 49:
			return FF_KEY_UPLEFT;
		case 50:
			return FF_KEY_UP;
		case 51:
			return FF_KEY_UPRIGHT;
		case 52:
			return FF_KEY_LEFT;
		case 53:
			return FF_KEY_FIRE;
		case 54:
			return FF_KEY_RIGHT;
		case 55:
			return FF_KEY_7;
		case 56:
			return FF_KEY_WALKER;
		case 57:
			return FF_KEY_9;
		case -7:
			return FF_KEY_SOFT_RIGHT;
		case -6:
			return FF_KEY_SOFT_LEFT;
		case -5:
			return FF_KEY_FIRE;
		case -4:
			return FF_KEY_RIGHT;
		case -3:
			return FF_KEY_LEFT;
		case -2:
			return FF_KEY_WALKER;
		case -1:
			return FF_KEY_UP;
		default:
			return FF_KEY_ANY;
		}
	}

	// -------------------------------------------------------------------------------------
	// 加载动画
	// -------------------------------------------------------------------------------------
	public void LoadAnimation(Animation ani, String path) {
		// Reads a binary animation. It starts with a data type byte (1 means byte coordinates, 2
		// shorts), two flag bytes, a short module count, and modules of source x, y, width, height
		// and image index. Then come a byte frame count and, per frame, the boxes flag0 selects (1
		// attack, 2 collision, 3 both) plus parts of dx, dy, type and module number. Last come
		// actions of delay and frame byte pairs.
		int i = 0;
		if (ani.imagePath != null) {
			ani.images = new Image[ani.imagePath.length];
			for (i = 0; i < ani.imagePath.length; i++) {
				ani.images[i] = loadImage(ani.imagePath[i]);
			}
		}
		DataInputStream in = null;
		// If the resource cannot be opened, in stays null and the first read fails into the catch
		// below.
		try {
			in = new DataInputStream(DeviceManager.device.getResourceAsStream("/" + path));
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		try {
			short size;
			short num;
			int n;
			ani.dataType = in.readByte();
			ani.flag0 = in.readByte();
			ani.flag1 = in.readByte();
			size = in.readShort();
			ani.modules = new short[5 * size];
			for (i = 0; i < ani.modules.length; i += 5) {
				ani.modules[i] = in.readShort();
				ani.modules[i + 1] = in.readShort();
				if (ani.dataType == 1) {
					ani.modules[i + 2] = in.readByte();
					ani.modules[i + 3] = in.readByte();
				} else if (ani.dataType == 2) {
					ani.modules[i + 2] = in.readShort();
					ani.modules[i + 3] = in.readShort();
				}
				// Index into ani.images.
				ani.modules[i + 4] = in.readByte();
			}
			size = in.readByte();
			ani.frames = new short[size][];
			switch (ani.flag0) {
			case 1:
				ani.attBox = new short[size][];
				break;
			case 2:
				ani.colBox = new short[size][];
				break;
			case 3:
				ani.attBox = new short[size][];
				ani.colBox = new short[size][];
				break;
			}
			for (i = 0; i < size; i++) {
				switch (ani.flag0) {
				case 1:
					ani.attBox[i] = new short[4];
					for (n = 0; n < 4; n++) {
						if (ani.dataType == 1) {
							ani.attBox[i][n] = in.readByte();
						} else if (ani.dataType == 2) {
							ani.attBox[i][n] = in.readShort();
						}
					}
					break;
				case 2:
					ani.colBox[i] = new short[4];
					for (n = 0; n < 4; n++) {
						if (ani.dataType == 1) {
							ani.colBox[i][n] = in.readByte();
						} else if (ani.dataType == 2) {
							ani.colBox[i][n] = in.readShort();
						}
					}
					break;
				case 3:
					ani.attBox[i] = new short[4];
					for (n = 0; n < 4; n++) {
						if (ani.dataType == 1) {
							ani.attBox[i][n] = in.readByte();
						} else if (ani.dataType == 2) {
							ani.attBox[i][n] = in.readShort();
						}
					}
					ani.colBox[i] = new short[4];
					for (n = 0; n < 4; n++) {
						if (ani.dataType == 1) {
							ani.colBox[i][n] = in.readByte();
						} else if (ani.dataType == 2) {
							ani.colBox[i][n] = in.readShort();
						}
					}
					break;
				}
				num = in.readByte();
				ani.frames[i] = new short[4 * num];
				for (n = 0; n < ani.frames[i].length; n += 4) {
					if (ani.dataType == 1) {
						ani.frames[i][n] = in.readByte();
						ani.frames[i][n + 1] = in.readByte();
					} else if (ani.dataType == 2) {
						ani.frames[i][n] = in.readShort();
						ani.frames[i][n + 1] = in.readShort();
					}
					ani.frames[i][n + 2] = in.readByte();
					// Module number; drawFrame multiplies it by 5 to index ani.modules.
					ani.frames[i][n + 3] = in.readShort();
				}
			}
			size = in.readByte();
			ani.actions = new short[size][];
			for (i = 0; i < size; i++) {
				num = in.readByte();
				ani.actions[i] = new short[2 * num];
				for (n = 0; n < ani.actions[i].length; n += 2) {
					ani.actions[i][n] = in.readByte();
					ani.actions[i][n + 1] = in.readByte();
				}
			}
			in.close();
			System.out.println("Load Animation:" + path + "  OK");
		} catch (Exception e) {
			System.out.println("Load Animation:" + path + "  Err");
		}
	}

	// -------------------------------------------------------------------------------------
	// 释放动画
	// -------------------------------------------------------------------------------------
	public void AnimationDispose(Animation ani) {
		// Clears the animation's arrays; the images are cleared up to the imagePath count.
		int i;
		for (i = 0; i < ani.imagePath.length; i++) {
			ani.images[i] = null;
		}
		ani.images = null;
		ani.modules = null;
		if (ani.frames != null) {
			for (i = 0; i < ani.frames.length; i++) {
				ani.frames[i] = null;
			}
		}
		ani.frames = null;
		if (ani.attBox != null) {
			for (i = 0; i < ani.attBox.length; i++) {
				ani.attBox[i] = null;
			}
		}
		ani.attBox = null;
		if (ani.colBox != null) {
			for (i = 0; i < ani.colBox.length; i++) {
				ani.colBox[i] = null;
			}
		}
		ani.colBox = null;
		if (ani.actions != null) {
			for (i = 0; i < ani.actions.length; i++) {
				ani.actions[i] = null;
			}
		}
		ani.actions = null;
	}

	// -------------------------------------------------------------------------------------
	// 渲染精灵动画
	// -------------------------------------------------------------------------------------
	public void drawAction(Graphics g, Sprite sprite, boolean play, int mapX, int mapY, int anchor) {
		// Plays one call's worth of the sprite's current action. Past the last frame it wraps to 0
		// and sets isDrawOver; it draws the current frame at the map position plus the sprite
		// offset and, with play, advances after delay calls. Delay 3 draws each frame on three
		// calls, while 0 or 1 advances every call.
		boolean flipX = false;
		if (sprite.tranType == 0) {
			flipX = false;
		} else if (sprite.tranType == 1) {
			flipX = true;
		}
		short fIndex = (short) (sprite.ani.actions[sprite.actionIndex].length >> 1);
		if (sprite.actionIndex < sprite.ani.actions.length) {
			// isDrawOver is raised on the call after the last frame, which also draws frame 0 once
			// more.
			if (sprite.frameIndex >= fIndex) {
				sprite.frameIndex = 0;
				sprite.isDrawOver = true;
			}
			if (sprite.frameIndex < fIndex) {
				sprite.delay = (byte) sprite.ani.actions[sprite.actionIndex][sprite.frameIndex << 1];
				drawFrame(g, sprite.ani, sprite.ani.actions[sprite.actionIndex][(sprite.frameIndex << 1) + 1], mapX
						+ sprite.x, mapY + sprite.y, flipX, anchor);
				if (sprite.delayID < sprite.delay) {
					sprite.delayID++;
				} else {
					sprite.delayID = 1;
					if (play == true) {
						sprite.frameIndex++;
					}
				}
			}
		}
	}

	/**
	 * Collision box of the frame at sprite.frameIndex in action index, returned as left + x, top +
	 * y, right − left and bottom − top. The frame count used for wrapping comes from the sprite's
	 * current action.
	 */
	public short[] getColBox(Sprite sprite, short index, int x, int y) {
		short[] col = new short[4];
		short fIndex = (short) (sprite.ani.actions[sprite.actionIndex].length >> 1);
		if (sprite.frameIndex >= fIndex) {
			sprite.frameIndex = 0;
		}
		short num = (short) ((sprite.frameIndex * 2) + 1);
		col[0] = (short) (x + sprite.ani.colBox[sprite.ani.actions[index][num]][0]);
		col[1] = (short) (y + sprite.ani.colBox[sprite.ani.actions[index][num]][1]);
		col[2] = (short) ((sprite.ani.colBox[sprite.ani.actions[index][num]][2] - sprite.ani.colBox[sprite.ani.actions[index][num]][0]));
		col[3] = (short) ((sprite.ani.colBox[sprite.ani.actions[index][num]][3] - sprite.ani.colBox[sprite.ani.actions[index][num]][1]));
		return col;
	}

	// -------------------------------------------------------------------------------------
	// 渲染精灵动画帧
	// -------------------------------------------------------------------------------------
	public void drawFrame(Graphics g, Animation ani, short index, int x, int y, boolean flipX, int anchor) {
		// Draws each part of a frame from its module. flipX mirrors the part: type 0 swaps with 1,
		// 2 swaps with 3, and dx becomes −(dx + width). Parts wholly outside 800 × 480 are
		// skipped.
		short[] mvar = ani.modules;
		short[] fvar = ani.frames[index];
		short dx, dy;
		short num;
		byte type;
		for (int i = 0; i < fvar.length; i += 4) {
			num = (short) (fvar[i + 3] * 5);
			type = (byte) fvar[i + 2];
			dx = fvar[i];
			dy = fvar[i + 1];
			if (flipX) {
				if (type == 0) {
					type = 1;
				} else if (type == 1) {
					type = 0;
				} else if (type == 2) {
					type = 3;
				} else if (type == 3) {
					type = 2;
				}
				dx = (short) (-(dx + mvar[num + 2]));
			}
			// 只绘制屏幕内的部分
			if (x + dx + mvar[num + 2] >= 0 && y + dy + mvar[num + 3] >= 0 && x + dx < gameWidth && y + dy < gameHeight) {
				drawSprite(g, ani.images[mvar[num + 4]], mvar[num], mvar[num + 1], mvar[num + 2], mvar[num + 3], x + dx, y
						+ dy, type, anchor);
			}
		}
	}

	// -------------------------------------------------------------------------------------
	// 绘制精灵子图像（动画翻转类型转换为绘制变换）
	// -------------------------------------------------------------------------------------
	public void drawSprite(Graphics g, Image image, short sx, short sy, short w, short h, int dx, int dy, byte tranType,
			int anchor) {
		// Maps part types to drawRegion transforms: 1 to 2 (mirror), 2 to 1, 4 or 11 to 5, 5 or 10
		// to 6, 6 or 9 to 7, and 7 or 8 to 4. 0 and 3 keep their value, and other values pass
		// through unchanged.
		if (tranType == 0) {
			tranType = 0;
		} else if (tranType == 1) {
			tranType = 2;
		} else if (tranType == 2) {
			tranType = 1;
		} else if (tranType == 3) {
			tranType = 3;
		} else if (tranType == 4 || tranType == 11) {
			tranType = 5;
		} else if (tranType == 5 || tranType == 10) {
			tranType = 6;
		} else if (tranType == 6 || tranType == 9) {
			tranType = 7;
		} else if (tranType == 7 || tranType == 8) {
			tranType = 4;
		}
		drawRegion(g, image, sx, sy, w, h, tranType, dx, dy, anchor);
	}

	// -------------------------------------------------------------------------
	// 绘制图像
	// -------------------------------------------------------------------------
	public static void drawImage(Graphics g, Image img, int x, int y, int anchor) {
		g.drawImage(img, x, y, anchor);
	}

	// -------------------------------------------------------------------------
	// 绘制区域图像
	// -------------------------------------------------------------------------
	public static void drawRegion(Graphics g, Image img, int sx, int sy, int w, int h, int tran, int dx, int dy,
			int anchor) {
		g.drawRegion(img, sx, sy, w, h, tran, dx, dy, anchor);
	}

	// -------------------------------------------------------------------------
	// 截屏效果
	// -------------------------------------------------------------------------
	public static boolean screenShots(Graphics g, int type, int x, int y, int w, int h, int measure, int time, int speed) {// 效果1、3渐隐，2、4渐现；3、4为白色
		// Paints a w × h block of black, or of white for types 3 and 4, at the current alpha, then
		// steps alpha by measure and counts maxTime up by speed; reaching time returns true and
		// resets. Type 1 with measure 25, time 10 and speed 1 draws alpha 255 down to 30 over ten
		// calls. alpha must stay within 0..255.
		boolean finish = false;
		int[] rgba = new int[w * h];
		if (maxTime == 0) {
			if (type % 2 != 0) {
				alpha = 255;
			} else {
				alpha = 0;
			}
		}
		int color = 0;
		if (type > 2) {
			color = 0xffffff;
		}
		for (int i = 0; i < rgba.length; i++) {
			rgba[i] = (alpha << 24) | color;
		}
		g.drawRGB(rgba, 0, w, x, y, w, h, true);
		maxTime += speed;
		if (maxTime >= time) {
			finish = true;
			maxTime = 0;
		} else {
			if (type % 2 != 0) {
				alpha -= measure;
			} else {
				alpha += measure;
			}

		}
		return finish;
	}

	// ------------------------------------------------------------------------------------
	// 遮罩矩形缩放屏效果
	// ------------------------------------------------------------------------------------
	public int maskRectScaleScreenshots(Graphics g, int type, int x, int y, int w, int h, int rectW, int rectH,
			int measure, int time, int speed, int maxTime, boolean bRound) {// 效果1向内收缩/2向外扩展
		// Fills a grid of (w − x) / rectW + 1 columns by (h − y) / rectH + 1 rows of cells in the
		// current colour. Type 1 shrinks each cell by (maxTime / speed) × measure about its
		// centre; type 2 grows a square of that size from the centre. The maxTime parameter hides
		// the static field. Returns 1 when time equals maxTime, 0 when maxTime is 2, and −1
		// otherwise.
		if (time != maxTime) {
			int rowNum = (h - y) / rectH, collNum = (w - x) / rectW, x1, y1, w1, h1;
			for (int i = 0; i < collNum + 1; i++) {
				for (int n = 0; n < rowNum + 1; n++) {
					w1 = 0;
					h1 = 0;
					x1 = i * rectW;
					y1 = n * rectH;
					if (type == 1) {
						x1 += 0 + ((maxTime / speed) * measure) / 2;
						y1 += 0 + ((maxTime / speed) * measure) / 2;
						w1 = rectW - (maxTime / speed) * measure;
						h1 = rectH - (maxTime / speed) * measure;
					} else if (type == 2) {
						x1 += rectW / 2;
						y1 += rectH / 2;
						x1 -= ((maxTime / speed) * measure) / 2;
						y1 -= ((maxTime / speed) * measure) / 2;
						w1 = (maxTime / speed) * measure;
						h1 = (maxTime / speed) * measure;
					}
					if (true == bRound) {
						g.fillRoundRect(x1, y1, w1, h1, 5, 5);
					} else {
						g.fillRect(x1, y1, w1, h1);
					}
				}
			}
			return (2 == maxTime) ? 0 : -1;
		}
		return 1;
	}

	// 按宽度和换行符拆分文本
	private static String[] parseTxt(String text, int width, Font font, char newLine) {
		// Breaks a line at the first newline, or before the first character that would make it
		// wider than width; a newline at a line start gives an empty line. If 5 characters of
		// abcdefg fit, the lines are abcde and fg. lineNum ends as the number of lines, and
		// smsMoveY is reset.
		smsMoveY = 0;
		lineNum = 0;
		Vector vector = new Vector<>();
		int offset = 0;
		int maxLength = text.length();
		while (offset < maxLength) {
			lineNum++;
			if (text.charAt(offset) == newLine) {
				vector.addElement("");
				offset++;
				continue;
			}
			boolean endFlag = false;
			for (int i = 1; offset + i < maxLength; i++) {
				if (text.charAt(offset + i) == newLine) {
					vector.addElement(text.substring(offset, offset + i));
					offset += i + 1;
					endFlag = true;
					break;
				}
				if (font.charsWidth(text.toCharArray(), offset, i + 1) > width) {
					vector.addElement(text.substring(offset, offset + i));
					offset += i;
					endFlag = true;
					break;
				}
			}
			if (!endFlag) {
				vector.addElement(text.substring(offset));
				break;
			}
		}
		int size = vector.size();
		String[] txt = new String[size];
		for (int i = 0; i < size; i++) {
			txt[i] = (String) vector.elementAt(i);
		}
		return txt;
	}

}
