/*
 * Acts as the application class and as a static store for user settings and counters, plus
 * formatting helpers for numbers and names. onCreate opens the private "SuecaPreference"
 * SharedPreferences into the static prefs field and a single shared editor, and sets up the global
 * image loader. The keyed getters and setters use those two fields, so a call made before onCreate
 * fails: setCoins silently, the others with NullPointerException. Each setter writes one key and
 * commits it at once. The dialog and dashboard flags live only in static memory.
 */
package com.utils;

import android.content.SharedPreferences;
import android.graphics.Bitmap;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

public class PreferenceManager extends android.support.multidex.MultiDexApplication {
	static SharedPreferences prefs;
	/**
	 * One editor is reused for every write. Its commit() saves all pending edits synchronously,
	 * and the boolean result is ignored.
	 */
	static SharedPreferences.Editor editor;
	public static SoundManager soundPlayer;
	/**
	 * Used only by toAbsoluteUrl. Inside onCreate, a local variable named config shadows it.
	 */
	static AppConfig config = AppConfig.getInstance();
	/**
	 * Held in memory only, not in SharedPreferences, so these reset when the process restarts.
	 */
	private static boolean isSuppressDialogs = false;
	private static boolean onDashboard = false;
	private static int defaultLevel = 5;
	public static int getDefaultLevel() {
		return defaultLevel;
	}
	public static int getSplashDelay() {
		return splashDelay;
	}
	public static int splashDelay = 5000; 
	public static boolean enabled = true;
	

	public static boolean isEnabled() {
		return enabled;
	}
	

	
	/**
	 * The pattern "###.##" keeps at most two fraction digits and no grouping. US symbols force a
	 * '.' separator so that Double.valueOf can parse the result, e.g. 2.345678 formats as "2.35".
	 * DecimalFormat rounds HALF_EVEN by default.
	 */
	public static double roundTwoDecimals(double d) {
		DecimalFormat twoDForm = new DecimalFormat("###.##", new DecimalFormatSymbols(Locale.US));
		return Double.valueOf(twoDForm.format(d));
	}

	public static String formatChips(double num) {
		try {
			double m=10;
			double value;
			String pre;
			boolean flag;
			String s;
			String formate;
			Logger.log("www chips13 " + num);
			// Thresholds are checked from largest down, so the first match picks the suffix, e.g.
			// 2,500,000 divides to 2.5 with "M".
			if(num >= 1000000000000L)
			{
				value = num / 1000000000000L;
				pre="T";
				Logger.log("www chips1 " + pre);
			}
			else if(num >= 1000000000)
			{
				value = num / 1000000000;
				pre="B";
				Logger.log("www chips2 " + pre);
			}
			else if(num >= 1000000)
			{
				value = num / 1000000;
				pre="M";
				Logger.log("www chips3 " + pre);
			}
			else if(num >= 100000)
			{
				// The K range starts at 100,000, not 1,000, so five-digit amounts keep their full
				// comma-grouped form.
				pre="K";
				value = num / 1000;
				Logger.log("www chips3 " + pre);
			}
			else
			{
				// Below 100,000 the long cast truncates any fraction before grouping, e.g. 99999.7
				// gives "99,999".
				Logger.log("www chips4 " + formatWithCommas(String.valueOf((long) num)));
				return formatWithCommas(String.valueOf((long) num));
			}
			flag=(value * m)%m==0?true:false;
			s = String.valueOf(value);
			// Trimming runs only when a '.' is present; otherwise a value like "250" would lose
			// its zero. Trace: 3,000,000 gives value 3.0, so "3.0" becomes "3." then "3", and the
			// result is "3M".
			if (s.indexOf(".") >= 0) {
				// strip trailing zeros and a dangling decimal point
				s = s.replaceAll("0*$", "").replaceAll("\\.$", "");
			}
			formate=s+pre;
			Logger.log("www chips5 " + formate);
			return formate;
		} catch (Exception e) {
			e.printStackTrace();
			Logger.log("www chips errrr " + "");
		}
		// Reached only after an exception, and returns the raw double text.
		return String.valueOf(num);

	}
	
	public static void setSuppressDialogs(boolean isSuppressDialogs) {
		PreferenceManager.isSuppressDialogs = isSuppressDialogs;
	}

	public static boolean isSuppressDialogs() {
		return isSuppressDialogs;
	}

	public static void setOnDashboard(boolean onDashboard) {
		PreferenceManager.onDashboard = onDashboard;
	}

	/**
	 * 1 once the dashboard has opened in this process, else 0.
	 */
	public static int getDashboardFlag() {
		return onDashboard ? 1 : 0;
	}

	/**
	 * Unlike formatChips, a space separates number and suffix, and M is the smallest scaled unit.
	 */
	public static String formatCoins(long num) {
		try {
			double m=10;
			double modNum = 10;
			String formate = "";
			boolean flag=true;
			String pre = "";
			if(num >= 1000000000000000L)
			{
				double tn = num / 1E15;
				pre="Q";
				// (tn*10)%10 is zero only when tn is a whole number. In that case tn*m/m prints
				// the double as is, so 2,000,000 gives "2.0 M". Otherwise the value goes through
				// roundTwoDecimals, so 2,345,678 gives 2.345678 and then "2.35 M".
				modNum=(tn * m) % m;
				flag=modNum==0?true:false;
				formate=flag?tn * m/m+" "+pre+"":roundTwoDecimals(tn)+" "+pre+"";
				return formate;
			}
			else if(num >= 1000000000000L)
			{
				double tn = num / 1E12;
				pre="T";
				modNum=(tn * m) % m;
				flag=modNum==0?true:false;
				formate=flag?tn * m/m+" "+pre+"":roundTwoDecimals(tn)+" "+pre+"";
				return formate;
			}
			else if(num >= 1000000000)
			{
				double tn = num / 1E9;
				pre="B";
				modNum=(tn * m) % m;
				flag=modNum==0?true:false;
				formate=flag?tn * m/m+" "+pre+"":roundTwoDecimals(tn)+" "+pre+"";
				return formate;
			}
			else if(num >= 1000000)
			{
				double tn = num / 1E6;
				pre="M";
				modNum=(tn * m) % m;
				flag=modNum==0?true:false;
				formate=flag?tn * m/m+" "+pre+"":roundTwoDecimals(tn)+" "+pre+"";
				return formate;
			}
			else
				return formatWithCommas(String.valueOf(num));

		} catch (Exception e) {
			e.printStackTrace();
		}
		return String.valueOf(num);

	}

	public static void setId(String id) {
		editor.putString("ID", id).commit();
	}

	public static void setGcmId(String id) {
		editor.putString("GCM_ID", id).commit();
	}

	public static void setMacId(String id) {
		editor.putString("MAC_ID", id).commit();
	}

	public static void setFbId(String facebookId) {
		editor.putString("FB_ID", facebookId).commit();
	}

	public static void setCoins(long coins) {
		try {
			// Unlike the other setters, failures here are caught and ignored, so a write made
			// before onCreate is lost without any error.
			editor.putLong("COINS", coins).commit();
		} catch (Exception e) {
		}
	}

	public static long getCoins() {
		// An unsaved count reads as 0, the same as a stored zero.
		return prefs.getLong("COINS", 0);
	}

	public static void setChips(long chips) {
		editor.putLong("CHIPS", chips).commit();
	}

	public static void setDate(int date) {
		editor.putInt("DATE", date).commit();
	}

	public static void setLevel(int level) {
		editor.putInt("LEVEL", level).commit();
	}

	public static void setFirstTime(int firstTime) {
		editor.putInt("FIRST_TIME", firstTime).commit();
	}

	public static void setLevelProgress(int levelProgress) {
		editor.putInt("LEVEL_PROGRESS", levelProgress).commit();
	}

	public static void setLevelName(String levelName) {
		editor.putString("LEVEL_NAME", levelName).commit();
	}

	public static void setConnectionType(String connectionType) {
		editor.putString("CONNECTION_TYPE", connectionType).commit();
	}

	public static void setSound(boolean sound) {
		editor.putBoolean("SOUND", sound).commit();
	}

	public static void setVibrate(boolean vibrate) {
		editor.putBoolean("VIBRATE", vibrate).commit();
	}

	public static void setPushNotification(boolean notification) {
		editor.putBoolean("PUSH_NOTI", notification).commit();
	}

	public static void setRate(int rate) {
		editor.putInt("RATE", rate).commit();
	}

	public static void setUserName(String user_name) {
		editor.putString("USER_NAME", user_name).commit();
	}

	public static void setChallenge(boolean challenge) {
		editor.putBoolean("CHALLENGE", challenge).commit();
	}

	public static void setUserEmail(String user_email) {
		editor.putString("USER_EMAIL", user_email).commit();
	}

	public static void setAccessToken(String accessToken) {
		editor.putString("ACCESS_TOKEN", accessToken).commit();
	}

	public static void setUserPicture(String user_picture) {
		editor.putString("USER_PICTURE", user_picture).commit();
	}

	public static void setUserLanguage(String user_language) {
		editor.putString("USER_LANGUAGE", user_language).commit();
	}

	public static boolean isMusicEnabled() {
		// These toggles default to true, so a fresh install starts with them on.
		return prefs.getBoolean("MUSIC", true);
	}

	public static int getRate() {
		return prefs.getInt("RATE", 1);
	}

	public static boolean isPushNotificationEnabled() {
		return prefs.getBoolean("PUSH_NOTI", true);
	}

	public static boolean isSoundEnabled() {
		return prefs.getBoolean("SOUND", true);
	}

	public static boolean isVibrateEnabled() {
		return prefs.getBoolean("VIBRATE", true);
	}

	public static boolean isChallenge() {
		return prefs.getBoolean("CHALLENGE", true);
	}

	public static String getId() {
		return prefs.getString("ID", "");
	}

	public static String getDeviceIds() {
		return prefs.getString("DEVICE_ID", "");
	}

	public static String getGcmId() {
		return prefs.getString("GCM_ID", "");
	}

	public static String getMacId() {
		return prefs.getString("MAC_ID", "");
	}

	public static String getFbId() {
		return prefs.getString("FB_ID", "");
	}

	public static long getChips() {
		return prefs.getLong("CHIPS", 0);
	}

	public static int getDate() {
		return prefs.getInt("DATE", 0);
	}

	public static int getLevel() {
		return prefs.getInt("LEVEL", 0);
	}

	public static int getFirstTime() {
		return prefs.getInt("FIRST_TIME", 0);
	}

	public static int getLevelProgress() {
		return prefs.getInt("LEVEL_PROGRESS", 0);
	}

	public static String getLevelName() {
		return prefs.getString("LEVEL_NAME", "");
	}

	public static String getConnectionType() {
		// Defaults to "online_mode" when never set.
		return prefs.getString("CONNECTION_TYPE", "online_mode");
	}

	public static String getUserEmail() {
		return prefs.getString("USER_EMAIL", "");
	}

	public static String getUserPicture() {
		return prefs.getString("USER_PICTURE", "");
	}

	public static String getUserLanguage() {
		return prefs.getString("USER_LANGUAGE", "");
	}

	public static String getUserName() {
		return prefs.getString("USER_NAME", "");
	}

	public static String getAccessToken() {
		return prefs.getString("ACCESS_TOKEN", "");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// MODE_PRIVATE limits the file to this app. prefs and editor must be assigned here before
		// any keyed accessor runs.
		prefs = getSharedPreferences("SuecaPreference", MODE_PRIVATE);
		editor = prefs.edit();

		// global image loader setup
		com.nostra13.universalimageloader.core.DisplayImageOptions defaultOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT)
		.cacheOnDisk(true).build();

		// Display defaults cache images in memory and on disk and decode them as RGB_565, at 2
		// bytes per pixel rather than 4. They subsample by powers of two. The loader keeps a
		// weak-reference memory cache holding one size per image. This local config shadows the
		// static AppConfig field.
		com.nostra13.universalimageloader.core.ImageLoaderConfiguration config = new com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder(getApplicationContext())
		.defaultDisplayImageOptions(defaultOptions)
		.memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache()).denyCacheImageMultipleSizesInMemory().build();
		// init must run before ImageLoader.getInstance() is used to display images.
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(config);

	}

	/**
	 * Follows the same rules as formatChips for a long input. The K branch divides by 1000.0, so
	 * 150,500 becomes 150.5 and prints "150.5K" instead of being truncated.
	 */
	public static String formatChipsLong(long num) {
		try {
			double m=10;
			double value;
			String pre;
			boolean flag;
			String s;
			String formate;
			Logger.log("www chips13 " + num);
			if(num >= 1000000000000L)
			{
				value = num / 1E12;
				pre="T";
				Logger.log("www chips1 " + pre);
			}
			else if(num >= 1000000000)
			{
				value = num / 1E9;
				pre="B";
				Logger.log("www chips2 " + pre);
			}
			else if(num >= 1000000)
			{
				value = num / 1E6;
				pre="M";
				Logger.log("www chips3 " + pre);
			}
			else if(num >= 100000)
			{
				pre="K";
				value = num / 1000.0;
				Logger.log("www chips3 " + pre);
			}
			else
			{
				Logger.log("www chips4 " + formatWithCommas(String.valueOf(num)));
				// Below 100,000 the exact count is grouped, e.g. 12345 gives "12,345".
				return formatWithCommas(String.valueOf(num));
			}
			flag=(value * m)%m==0?true:false;
			s = String.valueOf(value);
			if (s.indexOf(".") >= 0) {
				// strip trailing zeros and a dangling decimal point
				s = s.replaceAll("0*$", "").replaceAll("\\.$", "");
			}
			formate=s+pre;
			Logger.log("www chips5 " + formate);
			return formate;
		} catch (Exception e) {
			e.printStackTrace();
			Logger.log("www chips errrr " + "");
		}
		return String.valueOf(num);

	}

	public static String formatWithCommas(String num) {
		try {
			NumberFormat myFormat = NumberFormat.getNumberInstance(Locale.US);
			// Long.valueOf rejects decimals and non-digit text. The exception is printed and the
			// input comes back unchanged, e.g. "12.5" returns "12.5".
			return myFormat.format(Long.valueOf(num));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return num;
	}

	/**
	 * Any string containing "http" anywhere is returned as is, and anything else is prefixed with
	 * config.imageServerUrl. A null argument throws NullPointerException.
	 */
	public static String toAbsoluteUrl(String relativeUrl) {

		if (relativeUrl.contains("http") == true) {
			return relativeUrl;
		} else {
			return config.imageServerUrl + relativeUrl;
		}
	}

	public static void setDailyBonusDate(int date) {
		editor.putInt("DAILYBONUSDATE", date).commit();
	}

	public static int getDailyBonusDate() {
		return prefs.getInt("DAILYBONUSDATE", 0);
	}

	public static void setDailyBonusShow(boolean isDailyBonusShow) {
		editor.putBoolean("DAILY_BONUS_SHOW", isDailyBonusShow).commit();
	}

	public static boolean isDailyBonusShow() {
		return prefs.getBoolean("DAILY_BONUS_SHOW", false);
	}

	public static void setWeeklyWinnerShow(boolean isWeeklyWinnerShow) {
		editor.putBoolean("WEEKLY_WINNER_SHOW", isWeeklyWinnerShow).commit();
	}

	public static boolean isWeeklyWinnerShow() {
		return prefs.getBoolean("WEEKLY_WINNER_SHOW", false);
	}

	public static void setLoginType(String loginType) {
		editor.putString("LOGIN_TYPE", loginType).commit();
	}

	public static String getLoginType() {
		return prefs.getString("LOGIN_TYPE", "");
	}

	public static void setDeviceId(String deviceId) {
		// Read back by getDeviceIds under the same key.
		editor.putString("DEVICE_ID", deviceId).commit();
	}

	public static String getReferenceLink() {
		return prefs.getString("REFERENCE_LINK", "");
	}

	public static void setReferenceLink(String referenceLink) {
		editor.putString("REFERENCE_LINK", referenceLink).commit();
	}

	public static void setReferenceCode(String referenceCode) {
		editor.putString("REFERENCE_CODE", referenceCode).commit();
	}

	public static void setFollowUpSent(boolean followUpSent) {
		editor.putBoolean("FOLLOW_UP_SENT", followUpSent).commit();
	}

	public static boolean isFollowUpSent() {
		return prefs.getBoolean("FOLLOW_UP_SENT", false);
	}

	public static int getAdminMessageFlag() {
		return prefs.getInt("ADMIN_MESSAGE_FLAG", 0);
	}

	public static int getInputLock() {
		return prefs.getInt("INPUT_LOCK", 0);
	}

	public static void setTidToJoin(String tid) {
		editor.putString("TIDTOJOIN", tid).commit();
	}

	public static void setJtb(boolean isjtb) {
		editor.putBoolean("isJtb", isjtb).commit();
	}

	public static boolean isJtb() {
		return prefs.getBoolean("isJtb", false);
	}

	public static String getTidToJoin() {
		return prefs.getString("TIDTOJOIN", "");
	}

	public static void setFbMerge(boolean fbMerge) {
		editor.putBoolean("FBmerge", fbMerge).commit();
	}

	public static boolean isFbMerge() {
		return prefs.getBoolean("FBmerge", false);
	}

	public static void setPlayn(boolean playn) {
		editor.putBoolean("Playn", playn).commit();
	}

	public static boolean isPlayn() {
		return prefs.getBoolean("Playn", false);
	}

	public static void setFlagResetDay(int date) {
		// Stored under "DATE22", a key separate from the "DATE" key used by setDate.
		editor.putInt("DATE22", date).commit();
	}

	public static int getFlagResetDay() {
		return prefs.getInt("DATE22", 0);
	}

	public static String shortenName(String name) {
		// Example: "Ana Lima Costa" gives "Ana L.", and a single word comes back whole. A null
		// name throws NullPointerException.
		String names[] = name.split("\\s+"); // split any whitespace
		String fname = names[0];
		if (names.length >= 2)
			fname = names[0] + " " + names[1].charAt(0) + ".";
		return fname;
	}
}
