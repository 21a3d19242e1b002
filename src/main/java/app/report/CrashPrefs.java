/*
 * Static helpers that read and write the single private preferences file "c_g_s": a crash counter,
 * last upload and crash times, the current and previous app version, and a privacy-agreement flag,
 * plus generic long, int and string accessors over the same file. Some writers persist
 * asynchronously with apply, while others block on commit.
 */
package app.report;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * SharedPreferences accessor.
 */
public final class CrashPrefs {


	  public static void incrementCrashCount(Context context) {
			// A missing counter reads as 0, so the first call stores 1.
			int cm = CrashPrefs.getCrashCount(context) + 1;
			context.getSharedPreferences("c_g_s", 0).edit().putInt("cc", cm).apply();
		}
	
	  public static int getCrashCount(Context context) {
			SharedPreferences sp = context.getSharedPreferences("c_g_s", 0);
			return sp.getInt("cc", 0);
		}
	  
	  public static void resetCrashCount(Context context) {
			context.getSharedPreferences("c_g_s", 0).edit().remove("cc").apply();
		}


	public static void setLastUploadTime(Context context, long time) {
		SharedPreferences.Editor editor = context.getSharedPreferences("c_g_s", 0).edit();
		editor.putLong("u_g_t", time);
		editor.commit();
	}

	/**
	 * Returns true only on first storage or when versionCode differs. Example: stored 5 with
	 * "1.2", call with 6 and "1.3": current becomes 6/"1.3", the last-version keys become 5/"1.2",
	 * and the result is true. A new name with the same code changes nothing.
	 */
	public static boolean updateAppVersion(Context context, String versionName, int versionCode) {
		boolean modified = false;
		SharedPreferences sp = context.getSharedPreferences("c_g_s", 0);
		SharedPreferences.Editor e = sp.edit();
		String oldversionName = sp.getString("a_v", null);
		if (TextUtils.isEmpty(oldversionName)) {
			//first time to set app version
			modified = true;
			e.putString("a_v", versionName);
			e.putInt("a_v_c", versionCode);
		} else {
			// -1 stands in when a name was stored without a code.
			int oldversionCode = sp.getInt("a_v_c", -1);
			if (versionCode != oldversionCode) {
				modified = true;
				//app version changed, save the old one to last app version
				e.putString("a_v", versionName);
				e.putInt("a_v_c", versionCode);
				e.putString("l_a_v", oldversionName);
				e.putInt("l_a_v_c", oldversionCode);
			}
		}
		// Applying an editor with no pending changes leaves the stored values as they are.
		e.apply();

		return modified;
	}

	public static boolean isPrivacyAgreed(Context context) {
		// Only once the user agreed (setPrivacyAgreed).
		return context.getSharedPreferences("c_g_s", 0).getBoolean("hera_privacy_agree", false);
	}

	public static void putLong(Context context, String key, long value) {
		context.getSharedPreferences("c_g_s", 0).edit().putLong(key, value).apply();
	}

	public static long getLong(Context context, String key, long defValue) {
		SharedPreferences sp = context.getSharedPreferences("c_g_s", 0);
		return sp.getLong(key, defValue);
	}
	public static void putInt(Context context, String key, int value) {
		context.getSharedPreferences("c_g_s", 0).edit().putInt(key, value).apply();
	}
	
	public static int getInt(Context context, String key, int defValue) {
		SharedPreferences sp = context.getSharedPreferences("c_g_s", 0);
		return sp.getInt(key, defValue);
	}

	@SuppressLint("ApplySharedPref")
	public static void setPrivacyAgreed(Context context, boolean agree) {
		// commit writes synchronously, so the flag is stored before this method returns.
		context.getSharedPreferences("c_g_s", 0)
				.edit().putBoolean("hera_privacy_agree", agree).commit();
	}

	public static long getLastUploadTime(Context context) {
		// Reads the key that setLastUploadTime writes, giving 0 if no upload time was ever stored.
		return CrashPrefs.getLong(context, "u_g_t", 0L);
	}
	
	@SuppressLint("ApplySharedPref")
	public static void setLastCrashTime(Context context, long time) {
		SharedPreferences.Editor editor = context.getSharedPreferences("c_g_s", 0).edit();
		editor.putLong("l_crash_time", time);
		editor.commit();
	}

	public static String getString(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences("c_g_s", 0);
		// Returns null when the key is absent.
		return sp.getString(key, null);
	}
    
}
