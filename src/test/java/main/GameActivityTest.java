/*
 * Robolectric tests that drive GameActivity through the script bridge. Events go in through
 * GameAdapter.PushToJava. Replies are read back from the log lines that Cocos2dxLuaJavaBridge
 * writes under its tag, and role reports from AoneClient's log. AoneClient.answers lets a test
 * force the answer code of one call.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;

import channel.AoneWrapper;
import channel.adapter.GameAdapter;

import com.aonesoft.lib.AoneClient;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
	/**
	 * The %s is the role level, filled in per test. A numeric text such as "3" is expected to
	 * reach the SDK as an int, and "three" to be refused.
	 */
	private static final String ROLE = "{\"si\":{\"role_id\":\"r1\",\"role_name\":\"Hero\",\"role_level\":\"%s\","
			+ "\"server_id\":\"s1\",\"server_name\":\"North\",\"vip_level\":\"2\"}}";

	@Before
	public void setUp() {
		// answers is static, so a code forced in one test would otherwise change what the next
		// test sees.
		AoneClient.answers.clear();
	}

	private static GameActivity start() {
		// setup runs create, start, postCreate, resume and visible, so the activity's start-up
		// work is done before a test looks at the log.
		return Robolectric.buildActivity(GameActivity.class).setup().get();
	}

	/** Sends an event as the game's script does, then lets the main looper run. */
	private static void send(String eid, String param) {
		GameAdapter.PushToJava(eid, param);
		// Work posted to the main looper, such as dialog clicks or callbacks, runs only when the
		// looper idles, so the test idles it before reading the log.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The last message with this eid that the game's script received, or null. */
	private static JSONObject received(String eid) throws Exception {
		JSONObject last = null;
		// The log keeps everything since the test started, so the last match is taken; tests call
		// ShadowLog.clear when they want to look only at later replies. Every line under this tag
		// must parse as JSON.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxLuaJavaBridge.TAG)) {
			JSONObject message = new JSONObject(item.msg);
			if (eid.equals(message.getString("eid"))) {
				last = message;
			}
		}
		return last;
	}

	/** What the Aone SDK stand-in was told about roles. */
	private static List<String> sdkReports() {
		List<String> reports = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(AoneClient.TAG)) {
			reports.add(item.msg);
		}
		return reports;
	}

	@Test
	public void startSendsInitCallbackWithChannelAndDevice() throws Exception {
		// ANDROID_ID is set before start so that Utils.getDeviceID reads "device-1"; "robolectric"
		// is the Build.MODEL that Robolectric reports.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, "device-1");
		start();
		JSONObject init = received("init_callback");
		assertEquals(0, init.getInt("code"));
		JSONObject channel = init.getJSONObject("channel");
		assertEquals("1", channel.getString("id"));
		assertEquals("10001", channel.getString("appid"));
		assertEquals("aone", channel.getString("wrapper"));
		JSONObject device = init.getJSONObject("device");
		assertEquals("device-1", device.getString("device_id"));
		assertEquals("robolectric", device.getString("model"));
		assertTrue(init.getLong("freespace") > 0);
		assertTrue(init.getLong("memory") > 0);
	}

	@Test
	public void failedInitShowsRetryDialogWhoseConfirmRetries() throws Exception {
		// Forcing InitSDK to 1 makes the init fail, and the test expects a dialog instead of an
		// init_callback.
		AoneClient.answers.put("InitSDK", 1);
		start();
		assertNull(received("init_callback"));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("连接服务器失败，请重试", shadowOf(dialog).getMessage());
		assertEquals("确定", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
		assertEquals("取消", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText());
		// Answers are cleared before the click, so the retried InitSDK gets its default of 0 and
		// the init_callback then arrives with code 0.
		AoneClient.answers.clear();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, received("init_callback").getInt("code"));
	}

	@Test
	public void initLangSetsTheLanguageAndKeepsItWithoutLangId() throws Exception {
		start();
		// get(null) reads LANG as a static field. The second event, which has no lang_id, must
		// leave "en" in place.
		Field lang = AoneWrapper.class.getDeclaredField("LANG");
		lang.setAccessible(true);
		send("init_lang", "{\"lang_id\":\"en\"}");
		assertEquals("en", lang.get(null));
		send("init_lang", "{}");
		assertEquals("en", lang.get(null));
	}

	@Test
	public void loginAnswersTheSignedInUserOrALogout() throws Exception {
		start();
		send("login", "");
		JSONObject login = received("login_callback");
		assertEquals(0, login.getInt("code"));
		// With Login at its default of 0, AoneClient makes new guest ids, and the callback must
		// carry exactly those ids.
		assertEquals(AoneClient.UserID(), login.getString("uid"));
		assertEquals(AoneClient.UserToken(), login.getString("token"));
		assertEquals("placeholder-app-key", login.getString("sid"));
		assertEquals("", login.getString("uname"));
		assertEquals("10001", login.getString("appid"));
		ShadowLog.clear();
		// 4 is also what AoneClient.Logout answers by default. Together with the logout test, this
		// expects code 4 from either call to come back as logout_callback with code 0.
		AoneClient.answers.put("Login", 4);
		send("login", "");
		assertNull(received("login_callback"));
		assertEquals(0, received("logout_callback").getInt("code"));
	}

	@Test
	public void logoutAnswersLogoutCallback() throws Exception {
		start();
		send("logout", "");
		assertEquals(0, received("logout_callback").getInt("code"));
	}

	@Test
	public void createRoleReachesTheSdkOnlyWithANumericLevel() throws Exception {
		start();
		send("stt-createrole", String.format(ROLE, "3"));
		// The level text "3" must arrive as the int 3, and extra=null shows that no extra value is
		// passed.
		assertEquals("[CreateRole role=r1 name=Hero level=3 extra=null server=s1 serverName=North vip=2]",
				sdkReports().toString());
		send("stt-createrole", String.format(ROLE, "three"));
		// The count stays at 1, so a non-numeric level sends nothing to the SDK. PushToJava
		// catches only JSONException, so the test passing also shows that no other exception
		// escaped.
		assertEquals(1, sdkReports().size());
	}

	@Test
	public void roleLevelUpSubmitsRoleData() throws Exception {
		start();
		send("stt-rolelevelup", String.format(ROLE, "4"));
		assertEquals("[SubmitRoleData role=r1 name=Hero level=4 server=s1 serverName=North vip=2 login=false reason=roleUp]",
				sdkReports().toString());
	}

	@Test
	public void enterServerSubmitsRoleDataAsLogin() throws Exception {
		start();
		send("enterserver", String.format(ROLE, "5"));
		assertEquals("[SubmitRoleData role=r1 name=Hero level=5 server=s1 serverName=North vip=2 login=true reason=login]",
				sdkReports().toString());
	}

	@Test
	public void shareUrlInfoAnswersALinkCarryingUserData() throws Exception {
		start();
		send("shareUrlInfo", "{\"userData\":\"a b&c\"}");
		// URLEncoder turns the space into + and & into %26, so "a b&c" ends the link as
		// userData=a+b%26c.
		assertTrue(received("ShareUrlInfo_CallBack").getString("url").endsWith("userData=a+b%26c"));
	}

	@Test
	public void shareUserInfoAnswersUserData() throws Exception {
		start();
		send("shareUserInfo", "{\"userData\":\"u-7\"}");
		assertEquals("u-7", received("ShareUserInfo_CallBack").getString("userData"));
	}

	@Test
	public void getQRCodeAnswersAPngHoldingTheCode() throws Exception {
		GameActivity activity = start();
		send("getQRCode", "{\"info\":\"https://example.invalid/i?c=42\",\"x\":\"50\",\"y\":\"60\",\"width\":\"200\",\"height\":\"200\"}");
		assertTrue(new File(activity.getCacheDir(), "binghuoQR.png").exists());
		// The image at QRPath is read, and the region at x 50, y 60, 200 by 200 is cut out.
		// Passing scansize 200 to getRGB packs that region row by row, which is the layout
		// RGBLuminanceSource expects.
		BufferedImage image = ImageIO.read(new File(received("GetQRCode_CallBack").getString("QRPath")));
		int[] pixels = image.getRGB(50, 60, 200, 200, null, 0, 200);
		BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(200, 200, pixels)));
		// Decoding the cut-out back to the same text shows that the code sits exactly at the
		// requested place and size.
		assertEquals("https://example.invalid/i?c=42", new QRCodeReader().decode(bitmap).getText());
		ShadowLog.clear();
		// A non-numeric x is expected to give no callback at all.
		send("getQRCode", "{\"info\":\"i\",\"x\":\"left\",\"y\":\"60\",\"width\":\"200\",\"height\":\"200\"}");
		assertNull(received("GetQRCode_CallBack"));
	}

	@Test
	public void shareNeedsEveryField() throws Exception {
		start();
		send("sharechaochao", "{\"activityTitle\":\"T\",\"msgText\":\"M\",\"imagePath\":\"/p.png\",\"shareTo\":\"wx\"}");
		assertEquals(0, received("Sharechaochao_CallBack").getInt("code"));
		ShadowLog.clear();
		// Dropping shareTo alone must suppress the callback.
		send("sharechaochao", "{\"activityTitle\":\"T\",\"msgText\":\"M\",\"imagePath\":\"/p.png\"}");
		assertNull(received("Sharechaochao_CallBack"));
	}

	@Test
	public void purchaseAnswersTheBillingCode() throws Exception {
		start();
		String order = "{\"pi\":{\"item_ext\":\"gem_60\",\"order_payno\":\"ord-1\"}}";
		send("purchase", order);
		// Pay answers AoneClient.UNPAID (2) by default, so the first callback has a non-zero code;
		// forcing Pay to 0 gives code 0.
		assertNotEquals(0, received("purchase_callback").getInt("code"));
		AoneClient.answers.put("Pay", 0);
		send("purchase", order);
		assertEquals(0, received("purchase_callback").getInt("code"));
	}

	@Test
	public void usercenterAndMp4AnswerNothing() throws Exception {
		start();
		// The log is cleared after start so the init reply doesn't count. An empty bridge log then
		// means neither event sent anything to the script.
		ShadowLog.clear();
		send("usercenter", "");
		send("MP4", "");
		assertTrue(ShadowLog.getLogsForTag(Cocos2dxLuaJavaBridge.TAG).isEmpty());
	}

	@Test
	public void backKeyAsksBeforeExitingAndCancelKeepsTheGame() throws Exception {
		GameActivity activity = start();
		// dispatchKeyEvent reaches onKeyDown, and the test expects the wrapper to take the key and
		// show the exit dialog. Pressing cancel must close the dialog and leave the activity
		// running.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您确定要退出游戏吗？", shadowOf(dialog).getMessage());
		assertEquals("确定", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
		assertEquals("取消", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText());
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void lifecycleReachesTheWrapperBeforeAndAfterEachStep() {
		final List<String> calls = new ArrayList<String>();
		// Only create has run when sdk is swapped, so every later callback reaches the recording
		// subclass.
		ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).create();
		GameActivity activity = controller.get();
		activity.sdk = new AoneWrapper() {
			@Override
			public void onActivityStart(boolean before) {
				calls.add("start " + before);
			}

			@Override
			public void onActivityResume(boolean before) {
				calls.add("resume " + before);
			}

			@Override
			public void onActivityPause(boolean before) {
				calls.add("pause " + before);
			}

			@Override
			public void onActivityStop(boolean before) {
				calls.add("stop " + before);
			}

			@Override
			public void onActivityRestart(boolean before) {
				calls.add("restart " + before);
			}

			@Override
			public void onActivityDestroy(boolean before) {
				calls.add("destroy " + before);
			}

			@Override
			public void onActivityResult(int requestCode, int resultCode, Intent data) {
				calls.add("result " + requestCode);
			}

			@Override
			public void onNewIntent(Intent intent) {
				calls.add("intent");
			}
		};
		// Robolectric's restart runs onRestart and then onStart again, which is why the start pair
		// appears twice in the expected list.
		controller.start().resume().pause().stop().restart();
		// onActivityResult is called directly because the controller has no step for it; the 7 in
		// the list shows the request code is passed through unchanged.
		activity.onActivityResult(7, 0, null);
		controller.newIntent(new Intent()).destroy();
		assertEquals("[start true, start false, resume true, resume false, pause true, pause false, stop true, "
				+ "stop false, restart true, restart false, start true, start false, result 7, intent, destroy true, "
				+ "destroy false]", calls.toString());
	}
}
