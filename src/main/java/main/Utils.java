/*
 * Static helpers that report device, network, storage, memory and manifest facts. Most of them
 * read GamePipe.ga, so they need GameActivity.onCreate to have run.
 */
package main;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import channel.adapter.GamePipe;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Locale;

/**
 * Device and package facts for the game. The context is the running GameActivity.
 */
public class Utils {
	/**
	 * The application's meta-data value under key, as text; null when it is missing.
	 */
	public static String getPackageinfo(String key) {
		return getMetaData(GamePipe.ga, key);
	}

	public static String getAonedefChannelID(Context context) {
		return getMetaData(context, "AoneChannelID");
	}

	private static String getMetaData(Context context, String key) {
		try {
			// Values that are not strings go through String.valueOf, so an integer meta-data value
			// of 10001 comes back as "10001".
			Object value = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData.get(key);
			return value == null ? null : String.valueOf(value);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String getDeviceID() {
		return Settings.Secure.getString(GamePipe.ga.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getLocaleLanguage() {
		return Locale.getDefault().getLanguage();
	}

	public static String getModelName() {
		return Build.MODEL;
	}

	public static String getSystemVersion() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * The first IPv4 address that is not a loopback one; "" when there is none.
	 */
	public static String getIPAddress() {
		try {
			// Interfaces and addresses are checked in the order the system lists them, so with
			// several networks up, the first one listed wins. IPv6 addresses are skipped.
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * The first hardware address, as aa:bb:cc:dd:ee:ff; "" when there is none.
	 */
	public static String getMacAddress() {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				byte[] mac = ni.getHardwareAddress();
				// Interfaces without a hardware address, which commonly includes loopback, give
				// null or an empty array and are passed over.
				if (mac == null || mac.length == 0) {
					continue;
				}
				StringBuilder text = new StringBuilder();
				for (byte b : mac) {
					// %02x formats a negative byte as its unsigned value, so -85 prints as "ab".
					// The colon goes before every byte except the first, so {0x02, 0xAB} gives
					// "02:ab".
					text.append(text.length() > 0 ? ":" : "").append(String.format("%02x", b));
				}
				return text.toString();
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Usable bytes of the app's data folder.
	 */
	public static long getAvailableSpace() {
		// Counts only the bytes this process may write on the volume that holds filesDir, which
		// can be less than that volume's free space.
		return GamePipe.ga.getFilesDir().getUsableSpace();
	}

	/**
	 * MemTotal of /proc/meminfo in bytes; 0 when it can't be read.
	 */
	public static long getTotalMemory() {
		try {
			BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					if (line.startsWith("MemTotal:")) {
						// Every non-digit is dropped and the number is read as kilobytes:
						// "MemTotal:  3882048 kB" becomes 3882048, and multiplying by 1024 gives
						// 3975217152.
						return Long.parseLong(line.replaceAll("\\D", "")) * 1024;
					}
				}
			} finally {
				// The finally block closes the reader on the early return from inside the loop as
				// well.
				reader.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return 0;
	}
}
