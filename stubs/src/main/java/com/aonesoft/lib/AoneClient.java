package com.aonesoft.lib;

import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * Stand-in for the Aone SDK. Its server, sign-in, billing, ad and share services are not rebuilt:
 * each call answers at once (a guest sign-in, an unpaid order, a link on no real host). EmbedQR
 * does the real work with ZXing. Only tests put codes in answers, to change what a call answers.
 */
public class AoneClient {
	public static final String TAG = "AoneClient";
	public static final int UNPAID = 2;
	/** Answer codes by call name, set by tests only. */
	public static final Hashtable<String, Integer> answers = new Hashtable<String, Integer>();
	private static String lang;
	private static String userId;
	private static String userToken;

	private static int answer(String call, int code) {
		Integer set = answers.get(call);
		return set == null ? code : set;
	}

	public static void InitSDK(AoneResultListener listener) {
		listener.onResult(answer("InitSDK", 0), new Hashtable<String, String>());
	}

	public static void SelectLang(String language) {
		lang = language;
	}

	public static boolean hasExitUI() {
		return false;
	}

	public static void Exit() {
	}

	public static void Login(AoneResultListener listener) {
		int code = answer("Login", 0);
		if (code == 0) {
			userId = "guest-" + UUID.randomUUID().toString().substring(0, 8);
			userToken = UUID.randomUUID().toString();
		}
		listener.onResult(code, new Hashtable<String, String>());
	}

	public static void Logout(AoneResultListener listener) {
		userId = null;
		userToken = null;
		listener.onResult(answer("Logout", 4), new Hashtable<String, String>());
	}

	public static String UserID() {
		return userId;
	}

	public static String UserToken() {
		return userToken;
	}

	public static void CreateRole(String roleId, String roleName, int level, String extra,
			String serverId, String serverName, int vip) {
		Log.i(TAG, String.format("CreateRole role=%s name=%s level=%d extra=%s server=%s serverName=%s vip=%d",
				roleId, roleName, level, extra, serverId, serverName, vip));
	}

	public static void SubmitRoleData(String roleId, String roleName, int level, String serverId,
			String serverName, int vip, boolean login, String reason) {
		Log.i(TAG, String.format("SubmitRoleData role=%s name=%s level=%d server=%s serverName=%s vip=%d login=%b reason=%s",
				roleId, roleName, level, serverId, serverName, vip, login, reason));
	}

	public static void GetAdTrackLink(String userData, AoneResultListener listener) {
		Hashtable<String, String> info = new Hashtable<String, String>();
		try {
			info.put("url", "https://track.example.invalid/link?userData=" + URLEncoder.encode(userData, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		listener.onResult(answer("GetAdTrackLink", 0), info);
	}

	public static void GetAdsource(String userData, AoneResultListener listener) {
		Hashtable<String, String> info = new Hashtable<String, String>();
		info.put("userData", userData);
		listener.onResult(answer("GetAdsource", 0), info);
	}

	public static void Share(Hashtable<String, String> info, AoneResultListener listener) {
		listener.onResult(answer("Share", 0), info);
	}

	public static void Pay(String id, String order, AoneResultListener listener) {
		Hashtable<String, String> info = new Hashtable<String, String>();
		info.put("id", id);
		info.put("order", order);
		listener.onResult(answer("Pay", UNPAID), info);
	}

	/**
	 * Draws a w x h QR code of info into the image at path, its corner at x, y (clipped to the
	 * image), and saves it as a new PNG beside it. Returns the new file's path.
	 */
	public static String EmbedQR(String path, String info, int x, int y, int w, int h)
			throws WriterException, IOException {
		BitMatrix code = new QRCodeWriter().encode(info, BarcodeFormat.QR_CODE, w, h);
		BufferedImage source = ImageIO.read(new File(path));
		BufferedImage image = new BufferedImage(source.getWidth(), source.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.drawImage(source, 0, 0, null);
		g.setColor(Color.WHITE);
		g.fillRect(x, y, code.getWidth(), code.getHeight());
		g.setColor(Color.BLACK);
		for (int i = 0; i < code.getWidth(); i++) {
			for (int j = 0; j < code.getHeight(); j++) {
				if (code.get(i, j)) {
					g.fillRect(x + i, y + j, 1, 1);
				}
			}
		}
		g.dispose();
		File out = new File(path.replaceFirst("(\\.png)?$", "_qr.png"));
		ImageIO.write(image, "png", out);
		return out.getAbsolutePath();
	}
}
