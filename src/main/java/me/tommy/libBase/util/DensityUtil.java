/*
 * Static helpers for an Android app gathered in one final class: permission and device identity
 * probes, screen unit conversion and view positioning, date and timestamp formatting, hashing,
 * Base64, DES and RSA helpers, and input checks. Several helpers feed each other. getUniqueId
 * joins ANDROID_ID, the telephony device id and the MAC from getWifiMacAddress and hashes them
 * with md5. getDeviceInfoJson gates the device id on hasPermission. The string DES pair wraps the
 * byte DES pair with base64Encode and base64Decode. The formatters share three static
 * SimpleDateFormat instances.
 */
package me.tommy.libBase.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings.Secure;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.json.JSONObject;

public final class DensityUtil {

	private static final String LOG_TAG = "LIMI_DEBUG";
	private static final boolean DEBUG_ENABLED = false;
	/**
	 * The formatters use the default locale and the default time zone as they stand when the class
	 * loads.
	 */
	private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	private static final SimpleDateFormat monthDayFormat = new SimpleDateFormat("MM-dd");
	private static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

	// 中文大写数字
	private static final String[] CHINESE_DIGITS = {"零", "壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖"};

	/**
	 * Public for callers; the helpers here that convert strings call getBytes and new String
	 * without a charset, so they use the platform default instead.
	 */
	public static final Charset UTF8 = Charset.forName("UTF-8");
	
	/**
	 * 检查权限
	 */
	public static boolean hasPermission(Context context, String permission) {
		// Starts false, so any reflection failure on API 23 and later reports the permission as
		// missing.
		boolean hasPermission = false;
		if (Build.VERSION.SDK_INT >= 23) {
			Class c;
			try {
				// Context.checkSelfPermission is reached by reflection; below API 23 the
				// PackageManager check for this app's own package is used instead.
				c = Class.forName("android.content.Context");
				Method method_checkSelfPermission = c.getMethod("checkSelfPermission", String.class);
				int result = (Integer) method_checkSelfPermission.invoke(context, permission);
				hasPermission = result == android.content.pm.PackageManager.PERMISSION_GRANTED;
			} catch (Exception e) {
				// 反射失败时视为无权限
			}
		} else {
			PackageManager pm = context.getPackageManager();
			if (pm.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
				hasPermission = true;
			}
		}
		return hasPermission;
	}
	
	/**
	 * 检查是否安装指定包
	 */
	public static boolean isPackageInstalled(Context context, String packageName) {
		// A null or empty name returns false without querying the PackageManager.
		if (packageName == null || packageName.length() < 1) {
			return false;
		}
		// Walks every installed package with an exact name comparison; flag 0 asks for no extra
		// package details.
		List<PackageInfo> pakageinfos = context.getPackageManager().getInstalledPackages(0);
		for (PackageInfo pi : pakageinfos) {
			if (pi.packageName.equals(packageName)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 获得起设备信息
	 */

	public static String getDeviceInfoJson(Context context) {
		// Stays null if building the JSON throws, so callers get null rather than a partial
		// object.
		String json = null;
		try {
			JSONObject jdevice = new JSONObject();
			String macAddress = null;
			String deviceId = null;
			TelephonyManager phoneMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// The telephony device id is read only when READ_PHONE_STATE is granted.
			if (hasPermission(context, "android.permission.READ_PHONE_STATE")) {
				deviceId = phoneMgr.getDeviceId();
			}
			FileReader localreader = null;
			// The MAC is the first line of the wlan0 sysfs address file, falling back to eth0; if
			// neither file exists or the read fails, mac stays null.
			try {
				localreader = new FileReader("/sys/class/net/wlan0/address");
			} catch (FileNotFoundException fnfe) {
				try {
					localreader = new FileReader("/sys/class/net/eth0/address");
				} catch (FileNotFoundException e) {
					// 两个地址文件都没有时 mac 为空
				}
			}
			if (localreader != null) {
				BufferedReader br = null;
				try {
					br = new BufferedReader(localreader, 1024);
					macAddress = br.readLine();
				} catch (IOException e) {
					// 读取失败时 mac 为空
				} finally {
					if (localreader != null) {
						try {
							localreader.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if (br != null) {
						try {
							br.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
			jdevice.put("mac", macAddress);
			// device_id prefers the telephony id, then the MAC, then ANDROID_ID, each used only
			// when the one before it is null or empty.
			jdevice.put("device_id", TextUtils.isEmpty(deviceId) ? (TextUtils.isEmpty(macAddress) ? Secure.getString(
					context.getContentResolver(), Secure.ANDROID_ID) : macAddress) : deviceId);
			json = jdevice.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * 屏幕是否为高密度(hdpi及以上)
	 */
	public static boolean isHighDensity() {
		// True for DENSITY_HIGH and above, read from the system resources rather than an app
		// context.
		return Resources.getSystem().getDisplayMetrics().densityDpi >= DisplayMetrics.DENSITY_HIGH;
	}

	/**
	 * 是否有虚拟按键
	 */
	public static boolean hasNoHardwareButtons() {
		boolean hasHomeKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME);
		boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);

		// True only when the key map reports neither a HOME nor a BACK key.
		return !hasHomeKey && !hasBackKey;
	}

	/**
	 * 获得虚拟按键高度
	 */
	public static int getNavigationBarHeight(Context context) {
		Resources resources = context.getResources();
		// If the platform has no navigation_bar_height dimen the id is 0 and getDimensionPixelSize
		// throws Resources.NotFoundException.
		int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
		return resources.getDimensionPixelSize(resourceId);
	}

	/**
	 * 执行命令，返回第一条包含关键字的输出行
	 * 
	 * @param cmds
	 *            命令
	 * @param keyWord
	 *            关键字
	 */
	public static String execCommandLine(String cmds, String keyWord) {
		String result = "";
		try {
			// Runs the command directly, without a shell, so pipes and redirection in cmds are not
			// interpreted.
			Process process = Runtime.getRuntime().exec(cmds);
			InputStreamReader ir = new InputStreamReader(process.getInputStream());
			BufferedReader input = new BufferedReader(ir);
			while (true) {
				String line = input.readLine();
				// Returns the first output line containing keyWord; if the output ends first,
				// result becomes null, and on an exception it stays the empty string. Skipped
				// lines are logged.
				if (line == null || line.contains(keyWord)) {
					result = line;
					break;
				}
				Log.i("test", "line: " + line);
			}
			Log.i("test", "result: " + result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 获得mac
	 */
	public static String getWifiMacAddress(Context context) {
		String wifiMac = null;
		// Below API 23 the MAC comes from WifiManager; from API 23 it is read from the network
		// interface named by the wifi.interface system property, default wlan0, fetched by
		// reflection.
		if (Build.VERSION.SDK_INT < 23) {
			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifiManager.getConnectionInfo();
			if (info != null) {
				wifiMac = info.getMacAddress();
			}
		} else {
			try {
				Class<?> c = Class.forName("android.os.SystemProperties");
				Method get = c.getMethod("get", String.class, String.class);
				try {
					String name = (String) get.invoke(null, "wifi.interface", "wlan0");
					if (name != null) {
						NetworkInterface nif = NetworkInterface.getByName(name);
						if (nif != null) {
							byte[] macBuffer = nif.getHardwareAddress();
							if (macBuffer != null) {
								StringBuilder sb = new StringBuilder();
								for (byte b : macBuffer) {
									// Each byte becomes two uppercase hex digits and a colon, so
									// {0x00, 0x1A} gives 00:1A: before the trailing colon is
									// removed.
									sb.append(String.format("%02X:", b));
								}
								if (sb.length() > 0) {
									sb.deleteCharAt(sb.length() - 1);
								}
								wifiMac = sb.toString();
							}
						}
					}
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (SocketException e) {
				e.printStackTrace();
			}
		}
		return wifiMac;
	}

	/**
	 * 获得硬件唯一码
	 */
	public static String getUniqueId(Context context) {
		// The id is ANDROID_ID, then the telephony device id, then the Wi-Fi MAC when non-empty,
		// joined and hashed by md5 into 32 lowercase hex characters.
		String androidId = Secure.getString(context.getContentResolver(), Secure.ANDROID_ID);
		String deviceInfo = androidId;
		printLog("ANDROID_ID:" + androidId);
		try {
			// A failing telephony call is caught so the id still falls back to ANDROID_ID plus the
			// MAC.
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (telephonyManager != null) {
				deviceInfo += telephonyManager.getDeviceId();
				printLog("DEVICE_ID:" + telephonyManager.getDeviceId());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		String macAddress = getWifiMacAddress(context);
		printLog("MAC:" + macAddress);
		if (!TextUtils.isEmpty(macAddress)) {
			deviceInfo += macAddress;
		}
		deviceInfo = md5(deviceInfo);
		printLog("UNIQUE_ID:" + deviceInfo);
		return deviceInfo;
	}

	/**
	 * 格式化日期字符串
	 */
	public static String formatDate(Date date) {
		return dateFormat.format(date);
	}

	/**
	 * 格式化日期字符串
	 * 
	 * @param millis
	 *            时间戳
	 */
	public static String formatDateMillis(long millis) {
		// millis are epoch milliseconds, so the day shown depends on the time zone held by
		// dateFormat.
		return formatDate(new Date(millis));
	}

	/**
	 * 格式化日期
	 * 
	 * @param millis
	 *            时间戳
	 */
	public static String formatMonthDayMillis(long millis) {
		return formatMonthDay(new Date(millis));
	}

	/**
	 * 格式化日期
	 */
	public static String formatMonthDay(Date date) {
		return monthDayFormat.format(date);
	}

	/**
	 * 格式化日期
	 */
	public static String formatTime(Date date) {
		return timeFormat.format(date);
	}

	/**
	 * 格式化日期
	 */
	public static String formatTimeMillis(long millis) {
		return formatTime(new Date(millis));
	}

	/**
	 * 获得星期
	 */
	public static String getWeekdayName(int weekdayNumber) {

		String weekDay = null;
		// Expects Calendar.DAY_OF_WEEK values, where SUNDAY is 1 and SATURDAY is 7; any other
		// number returns null.
		switch (weekdayNumber) {
		case Calendar.SUNDAY:
			weekDay = "星期天";
			break;

		case Calendar.MONDAY:
			weekDay = "星期一";
			break;
		case Calendar.TUESDAY:
			weekDay = "星期二";
			break;
		case Calendar.WEDNESDAY:
			weekDay = "星期三";
			break;

		case Calendar.THURSDAY:
			weekDay = "星期四";
			break;
		case Calendar.FRIDAY:
			weekDay = "星期五";
			break;
		case Calendar.SATURDAY:
			weekDay = "星期六";
			break;
		}
		return weekDay;
	}

	public static String bytesToHex(byte[] raw) {
		StringBuilder stringBuilder = new StringBuilder("");
		// Null or empty input returns null, not an empty string.
		if (raw == null || raw.length <= 0)
			return null;

		for (int i = 0; i < raw.length; i++) {
			// Masking with 0xFF maps the signed byte to 0 to 255, and single-digit values get a
			// leading zero, so {0x0A, (byte) 0xFF} gives 0aff.
			int v = raw[i] & 0xFF;
			String hexString = Integer.toHexString(v);
			if (hexString.length() < 2) {
				stringBuilder.append(0);
			}
			stringBuilder.append(hexString);
		}
		return stringBuilder.toString();
	}

	/**
	 * 打印byte[]
	 */

	public static void dumpBytes(byte[] byteArray) {
		// Prints the length and then each byte as a signed decimal; a null array throws
		// NullPointerException.
		System.out.println("Byte[" + byteArray.length + "]");

		for (int i = 0; i < byteArray.length; i++) {
			System.out.println("Byte[" + i + "]:" + byteArray[i]);
		}
		System.out.println("=================");
	}

	public static String md5(final String string) {
		char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
		String result = null;
		try {
			// A null string throws here and is caught, so md5 returns null; non-ASCII text hashes
			// according to the default charset.
			byte[] btInput = string.getBytes();
			// 获得MD5摘要算法的 MessageDigest 对象
			MessageDigest mdInst = MessageDigest.getInstance("MD5");
			// 使用指定的字节更新摘要
			mdInst.update(btInput);
			// 获得密文
			byte[] md = mdInst.digest();
			// 把密文转换成十六进制的字符串形式
			int j = md.length;
			char str[] = new char[j * 2];
			int k = 0;
			for (int i = 0; i < j; i++) {
				byte byte0 = md[i];
				// byte0 is sign-extended to int, but >>> 4 then & 0xf keeps only the high nibble:
				// 0xAB (-85) gives 0xA, and & 0xf alone gives 0xB.
				str[k++] = hexDigits[byte0 >>> 4 & 0xf];
				str[k++] = hexDigits[byte0 & 0xf];
			}
			result = new String(str);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static void printLog(Object object) {
		// Always writes to standard output; a null argument throws NullPointerException from
		// toString.
		System.out.println(object.toString());
	}

	// 默认返回秒
	public static String currentTimeSeconds() {
		// Whole epoch seconds, truncated by integer division.
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	public static String getRawTimeSeconds() {
		// Subtracts the default zone's raw offset, which ignores daylight saving: at UTC+8,
		// 1,000,000,000,000 ms gives 999,971,200.
		return String.valueOf((System.currentTimeMillis() - TimeZone.getDefault().getRawOffset()) / 1000);
	}

	public static String toRawTimeSeconds(long millis) {
		return String.valueOf((millis - TimeZone.getDefault().getRawOffset()) / 1000);
	}

	public static Date toLocalDate(long seconds) {
		// Inverse of toRawTimeSeconds: seconds go back to millis and the raw offset is added, so
		// for non-negative values a round trip loses only the sub-second part.
		return new Date(seconds * 1000 + TimeZone.getDefault().getRawOffset());
	}

	public static long toLocalMillis(long seconds) {
		return seconds * 1000 + TimeZone.getDefault().getRawOffset();
	}

	public static byte[] desEncrypt(final byte[] key, final byte[] data) {
		try {
			// DESKeySpec reads the first 8 bytes of key and throws InvalidKeyException for shorter
			// keys; every caught failure is printed and yields null.
			final SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
			final DESKeySpec desKeySpec = new DESKeySpec(key);
			final Cipher cipher = Cipher.getInstance("DES/ECB/PKCS7Padding");
			cipher.init(Cipher.ENCRYPT_MODE, keyFactory.generateSecret(desKeySpec), new SecureRandom());
			return cipher.doFinal(data);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (InvalidKeySpecException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static byte[] rsaEncrypt(final byte[] publicKey, final byte[] data) {
		try {
			// The public key must be X.509 SubjectPublicKeyInfo bytes; with PKCS#1 padding, data
			// longer than the key size in bytes minus 11 cannot be encrypted, and any failure
			// returns null.
			final KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			final X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(publicKey);
			final Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, keyFactory.generatePublic(x509KeySpec));
			return cipher.doFinal(data);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (InvalidKeySpecException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		}
		return null;
	}

	// 使用 PKCS8 格式的 RSA 私钥对数据做 SHA1WithRSA 签名
	public static byte[] rsaSign(final byte[] privateKey, final byte[] data) {
		byte[] signBytes = null;
		try {
			// Expects a PKCS#8 encoded RSA private key; any failure is printed and leaves the
			// result null.
			PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(privateKey);
			KeyFactory keyf = KeyFactory.getInstance("RSA");
			PrivateKey pkey = keyf.generatePrivate(keySpec);
			Signature signet = Signature.getInstance("SHA1WithRSA");
			signet.initSign(pkey);
			signet.update(data);
			signBytes = signet.sign();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return signBytes;
	}

	public static byte[] base64Decode(String source) {
		// Base64.DEFAULT accepts line breaks when decoding and inserts them every 76 characters
		// when encoding; malformed input throws IllegalArgumentException.
		return Base64.decode(source, Base64.DEFAULT);
	}

	public static String base64Encode(byte[] bytes) {
		return bytes == null ? null : Base64.encodeToString(bytes, Base64.DEFAULT);
	}

	public static int dpToPx(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive values to nearest: 3 dp at density 1.5 is
		// 4.5, giving 5.
		return (int) (dp * scale + 0.5f);
	}

	public static String getChineseDigit(int number) {
		// number must be 0 to 9; any other value throws ArrayIndexOutOfBoundsException.
		return CHINESE_DIGITS[number];
	}

	public static int pxToDp(Context context, float px) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Rounds the same way: 25 px at density 2.0 is 12.5, giving 13.
		return (int) (px / scale + 0.5f);
	}

	public static boolean isPhoneNumber(String phone) {
		// The whole string must be one or more leading 1s, then one or more characters from the
		// bracket class, then exactly nine digits; 13812345678 matches.
		final String pattern = "(^[1]+[3,4,5,6,8,7]+\\d{9}$)";
		return matchesPattern(phone, pattern);
	}

	public static boolean matchesPattern(final String str, final String pattern) {
		// Compiles the pattern on every call and requires the entire string to match; a null str
		// throws NullPointerException.
		final Pattern r = Pattern.compile(pattern);
		final Matcher matcher = r.matcher(str);
		return matcher.matches();
	}

	public static String getPhoneNumber(Context context) {
		final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// An empty or null line number returns the empty string; otherwise every +86 occurrence is
		// removed.
		String phone = tm.getLine1Number();
		if (TextUtils.isEmpty(phone)) {
			return "";
		} else {
			if (phone.contains("+86")) {
				phone = phone.replace("+86", "");
			}
		}
		return phone;
	}

	public static String encryptDes(String encryptString, String encryptKey) {
		// Returns the base64 of the DES ciphertext, or the empty string if encryption throws; both
		// strings are converted with the default charset.
		String encryptedData = "";
		try {
			// DES加密后进行base64编码
			byte[] encryptedBytes = encryptDes(encryptString.getBytes(), encryptKey.getBytes());
			encryptedData = base64Encode(encryptedBytes);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return encryptedData;
	}

	public static String decryptDes(String encryptString ,String encryptKey) throws IOException, Exception {
		// A null input returns null; otherwise the text is base64-decoded, DES-decrypted with the
		// key's bytes and decoded with the default charset, and any failure propagates.
		if (encryptString == null ) {
			encryptString = null;
		} else {
			// base64解码后进行DES解密
			byte[] encodedBytes = base64Decode(encryptString);
			byte[] plainBytes = decryptDes(encodedBytes, encryptKey.getBytes());
			encryptString = new String(plainBytes);
		}
		return encryptString;
	}

	/**
	 * DES加密算法
	 * 
	 * @param data
	 *            需要加密的数据
	 * @param key
	 *            加密所使用的KEY
	 * @return 加密后的数据
	 */

	private static byte[] encryptDes(byte[] data, byte[] key) throws Exception {

		SecureRandom sr = new SecureRandom();
		DESKeySpec dks = new DESKeySpec(key);
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
		SecretKey securekey = keyFactory.generateSecret(dks);

		// The transformation names only the algorithm, so mode and padding are the provider's
		// defaults; decryptDes uses the same string, which keeps the two compatible.
		Cipher cipher = Cipher.getInstance("DES");
		cipher.init(Cipher.ENCRYPT_MODE, securekey, sr);

		return cipher.doFinal(data);
	}

	public static byte[] decryptDes(byte[] data, byte[] key) throws Exception {
		// Mirrors encryptDes with the same key derivation and transformation in decrypt mode; the
		// key needs at least 8 bytes and errors propagate to the caller.
		SecureRandom sr = new SecureRandom();
		DESKeySpec dks = new DESKeySpec(key);
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
		SecretKey securekey = keyFactory.generateSecret(dks);

		Cipher cipher = Cipher.getInstance("DES");
		cipher.init(Cipher.DECRYPT_MODE, securekey, sr);

		return cipher.doFinal(data);
	}

	public static int dipToPx(float dip, Resources resources) {
		// Unlike dpToPx this truncates without rounding: 3 dip at density 1.5 is 4.5, returned as
		// 4.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dip, resources.getDisplayMetrics());
	}

	public static float parseDpValue(String dpStr) {
		// Strips a dp suffix, or dip when dp is absent, then parses, so 12dp and 12dip both give
		// 12.0; leftover text throws NumberFormatException.
		int index = dpStr.indexOf("dp");
		if (index != -1) {
			dpStr = dpStr.replace("dp", "");
		} else {
			dpStr = dpStr.replace("dip", "");
		}
		return Float.parseFloat(dpStr);
	}

	public static int getViewTop(View view) {
		// Sums getTop up the parent chain through the view whose id is android.R.id.content,
		// including its own top; the view must sit inside that content view, or the cast of a
		// non-View parent fails.
		if (view.getId() == android.R.id.content) {
			return view.getTop();
		} else {
			return view.getTop() + getViewTop((View) view.getParent());
		}
	}

	public static int getViewLeft(View view) {
		// Same walk as getViewTop, summing getLeft.
		if (view.getId() == android.R.id.content) {
			return view.getLeft();
		} else {
			return view.getLeft() + getViewLeft((View) view.getParent());
		}
	}

	/**
	 * 判断网络连接是否已开
	 * 
	 * @return true 或 false
	 */

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// False when there is no active network; otherwise the active network's isAvailable.
		return connectivity.getActiveNetworkInfo() != null ? connectivity.getActiveNetworkInfo()
				.isAvailable() : false;
	}
	
}
