/*
 * Shared helpers for the SDK: log wrappers under the MKTO tag and typed accessors over one private
 * preferences file. They also cover MD5 hex hashing, JSON snapshots of build, locale, network and
 * location data, a blocked flag per version, and the request headers used by DorderiaClient.
 * Preference writers skip a null context or an empty key and commit synchronously. Preference
 * readers return a default when the context is null or the stored value has another type.
 * applyHeaders ties these together: for each connection it reads the stored secret and ETag, the
 * app version and the two ids from DeviceIds.
 */
package app.device;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.TimeZone;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Utilities for SDK modules.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public final class DorderiaUtils {

    public static void logWarning(String msg) {
        Log.w("MKTO", msg);
    }

    public static void logError(String msg) {
        Log.e("MKTO", msg);
    }

    public static void logWarningMessage(String msg) {
        Log.w("MKTO", msg);
    }

    public static void logInfo(String msg) {
        Log.i("MKTO", msg);
    }

    // ------------------------------------------------------------------------
    //  Preferences
    // ------------------------------------------------------------------------

    protected static Boolean cachedBoolean;

    // commit writes to disk before returning, so a read right after sees the removal.
    public static void removePreference(Context context, String key) {

        if ((context != null) && TextUtils.isEmpty(key) == false) {
            SharedPreferences.Editor editor = context.getSharedPreferences("com.mkto.mobile", Context.MODE_PRIVATE).edit();
            editor.remove(key);
            editor.commit();
        }

    }

    // A null value is ignored rather than stored, so this method cannot clear a key;
    // removePreference does that.
    public static void putStringPreference(Context context, String key, String value) {

        if ((context != null) && (TextUtils.isEmpty(key) == false) && (value != null)) {
            SharedPreferences.Editor editor = context.getSharedPreferences("com.mkto.mobile", Context.MODE_PRIVATE).edit();
            editor.putString(key, value);
            editor.commit();
        }
    }


    // Returns null for a null context or a value stored with another type, and an empty string
    // when the key is absent. Callers therefore test the result with TextUtils.isEmpty.
    public static String getStringPreference(Context context, String key) {
        String valueStr = null;
        if (context != null) {
            SharedPreferences prefs = context.getSharedPreferences("com.mkto.mobile", Context.MODE_PRIVATE);
            try {
                valueStr = prefs.getString(key, "");
            } catch (ClassCastException cce) {
                // Do Nothing
            }
        }
        return valueStr;
    }

    public static void putBooleanPreference(Context context, String key, boolean value) {

        if ((context != null) && TextUtils.isEmpty(key) == false) {
            SharedPreferences.Editor editor = context.getSharedPreferences("com.mkto.mobile", Context.MODE_PRIVATE).edit();
            editor.putBoolean(key, value);
            editor.commit();
        }
    }

    // An absent key, a null context and a non-boolean value all read as false. isBlocked relies on
    // this for versions that were never flagged.
    public static boolean getBooleanPreference(Context context, String key) {
        boolean valueBool = false;

        if (context != null) {
            SharedPreferences prefs = context.getSharedPreferences("com.mkto.mobile", Context.MODE_PRIVATE);
            try {
                valueBool = prefs.getBoolean(key, false);
            } catch (ClassCastException cce) {
                // Do Nothing
            }
        }
        return valueBool;
    }

    // An absent key, a null context and a non-int value all give 0, so a stored 0 cannot be told
    // apart from no value.
    public static int getIntPreference(Context context, String key) {
        int value = 0;
        if (context != null) {
            SharedPreferences prefs = context.getSharedPreferences("com.mkto.mobile", Context.MODE_PRIVATE);
            try {
                value = prefs.getInt(key, 0); // default value
            } catch (ClassCastException cce) {
                // Do Nothing
            }
        }
        return value;
    }

    public static void putIntPreference(Context context, String key, int value) {

        if ((context != null) && TextUtils.isEmpty(key) == false) {
            SharedPreferences.Editor editor = context.getSharedPreferences("com.mkto.mobile", Context.MODE_PRIVATE).edit();
            editor.putInt(key, value);
            editor.commit();
        }
    }

    // The caller's default covers an absent key, a null context and a value stored with another
    // type.
    public static long getLongPreference(Context context, String key, long defaultValue) {
        long value = defaultValue;

        if (context != null) {
            SharedPreferences prefs = context.getSharedPreferences("com.mkto.mobile", Context.MODE_PRIVATE);
            try {
                value = prefs.getLong(key, defaultValue);
            } catch (ClassCastException cce) {
                // Do Nothing
            }
        }
        return value;
    }

    public static void putLongPreference(Context context, String key, long value) {

        if ((context != null) && TextUtils.isEmpty(key) == false) {
            SharedPreferences.Editor editor = context.getSharedPreferences("com.mkto.mobile", Context.MODE_PRIVATE).edit();
            editor.putLong(key, value);
            editor.commit();
        }
    }

    // MD5 helper method

    static String md5Hex(String str) {
        try {
            // Hashes the UTF-8 bytes and writes the 16-byte digest as 32 lowercase hex characters.
            // Null is returned only when MD5 or UTF-8 is unavailable.
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            byte[] bytes = null;
            bytes = str.getBytes("UTF-8");
            if (bytes != null) {
                messageDigest.update(bytes, 0, bytes.length);
            }
            byte[] digest = messageDigest.digest();
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < digest.length; i++) {
                // The int cast sign-extends negative bytes, and the mask keeps just the high
                // nibble. The byte 0xA3 (-93) gives 0xA, which is printed as 'a'.
                int num = ((int) digest[i]) >>> 4 & 0x0F;
                int count = 0;

                // high nibble first, then low nibble
                do {
                    if (num >= 0 && num <= 9) {
                        hexString.append((char) (num + '0'));
                    } else {
                        hexString.append((char) ((num - 10) + 'a'));
                    }

                    // The loop runs twice, with count at 0 and then 1 in the test. After the first
                    // digit, num becomes the low nibble, 3 for 0xA3, so that byte becomes "a3".
                    num = ((int) digest[i]) & 0x0F;
                } while (count++ < 1);
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            // unlikely to happen
        } catch (UnsupportedEncodingException e) {
            // unlikely to happen
        }

        return null;
    }

    // Falls back to "unknown" when the context is null or the package lookup fails. The result is
    // sent as the appver header.
    private static String getAppVersionName(Context context) {
        String version = "unknown";
        if (context != null) {
            try {
                version = context.getPackageManager().getPackageInfo(
                        context.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                Log.w("MKTO", "VersionNotFoundException"); //$NON-NLS-1$
            }
        }
        return version;
    }

    // Turns the integer code into text, so 42 becomes "42"; any failure gives "unknown". The
    // result also prefixes the key of the blocked flag.
    public static String getAppVersionCode(Context context) {
        String version = "unknown";
        if (context != null) {
            try {
                version = Integer.toString(context
                        .getPackageManager()
                        .getPackageInfo(context.getPackageName(), 0).versionCode);
            } catch (Exception e) {
                Log.w("MKTO", "VersionNotFoundException"); //$NON-NLS-1$
            }
        }
        return version;
    }

    // Entries are added in order inside one try. If getISO3Country fails for a locale with no
    // three-letter code, the earlier entries stay and the rest are missing.
    public static JSONObject getDeviceInfoJson() {
        JSONObject deviceInfo = new JSONObject();
        try {
            deviceInfo.put("brand", Build.BRAND);
            deviceInfo.put("product", Build.PRODUCT);
            deviceInfo.put("sdk", Build.VERSION.RELEASE);
            deviceInfo.put("api-level", Build.VERSION.SDK_INT);
            deviceInfo.put("build", Build.ID);

            Locale locale = Locale.getDefault();
            if (locale != null) {
                deviceInfo.put("locale", locale.toString());
                deviceInfo.put("language", locale.getLanguage());
                deviceInfo.put("locale_country", locale.getCountry());
                deviceInfo.put("language_variant", locale.getVariant());
                deviceInfo.put("locale_iso3_country", locale.getISO3Country());
                deviceInfo.put("locale_iso3_language", locale.getISO3Language());
            }
        } catch (Exception e) {
            Log.w("MKTO", "Failed to get build information");
        }
        return deviceInfo;
    }

    public static JSONObject getNetworkInfoJson(Context context) {
        JSONObject networkInfo = new JSONObject();
        try {
            // get phone type
            String phoneTypeStr = "UNKNOWN";
            // A null context or a missing telephony service throws here and lands in the generic
            // handler, which returns an empty object.
            int phoneType = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getPhoneType();
            // Phone types other than these three keep the "UNKNOWN" label.
            switch (phoneType) {
                case TelephonyManager.PHONE_TYPE_NONE:
                    phoneTypeStr = "NONE";
                    break;
                case TelephonyManager.PHONE_TYPE_GSM:
                    phoneTypeStr = "GSM";
                    break;
                case TelephonyManager.PHONE_TYPE_CDMA:
                    phoneTypeStr = "CDMA";
                    break;
                default:
                    break;
            }

            // get service provider
            TelephonyManager telManager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
            networkInfo.put("service_provider", (telManager != null) ? telManager.getNetworkOperatorName() : "n/a");
            // put all data points
            networkInfo.put("phone_type", phoneTypeStr);

            // get connection details
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Reading the active network needs ACCESS_NETWORK_STATE. Without it, the
            // SecurityException reaches the last handler, which logs that hint and returns what
            // was gathered so far.
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null) {
                // put all data points
                networkInfo.put("availability", activeNetworkInfo.isAvailable());
                networkInfo.put("on_roaming", activeNetworkInfo.isRoaming());
                networkInfo.put("is_connected", activeNetworkInfo.isConnected() ? true : false);
                // connection_type holds the type name only while connected, and an empty string
                // otherwise. The key is absent when there is no active network.
                networkInfo.put("connection_type", activeNetworkInfo.isConnected() ? activeNetworkInfo.getTypeName() : "");
            } else {
                // put all dummy data points
                networkInfo.put("availability", false);
                networkInfo.put("is_connected", false);
                networkInfo.put("on_roaming", false);
                Log.w("MKTO", "unable to find network connection");
            }
        } catch (JSONException e) {

        } catch (Exception e) {
            Log.w("MKTO", "Add android.permission.ACCESS_NETWORK_STATE in manifest for detailed network information.");
        }
        return networkInfo;
    }

    // A null context counts as not having the permission.
    public static boolean hasPermission(Context context, String permission) {
        return context != null &&
                context.getPackageManager().checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
    }

    // Reads only the network provider's cached fix, and only when fine or coarse location is
    // granted. Without permission, or on failure, the result is null.
    private static Location getLastKnownLocation(Context context) {
        if ((hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) || hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION))) {
            try {
                return ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            } catch (Exception e) {
                Log.e("MKTO", "Failed to get location"); //$NON-NLS-1$
            }
        }

        return null;
    }

    // Returns null, not an empty object, when there is no fix or reading fails, so callers must
    // check before use.
    public static JSONObject getLocationJson(Context context) {
        JSONObject locationJson = new JSONObject();
        try {
            Location location = getLastKnownLocation(context);
            if (location == null) {
                return null;
            }

            locationJson.put("latitude", location.getLatitude());
            locationJson.put("longitude", location.getLongitude());
        } catch (Exception e) {
            Log.e("MKTO", "Error getting location"); //$NON-NLS-1$
            return null;
        }

        return locationJson;
    }

    // Keys the flag by version code: code 42 sets "42blocked" to true. This method only ever sets
    // the flag, so a version with a new code starts unflagged.
    public static void recordBlockedStatus(Context context, JSONObject initJson) {
        if (initJson.optBoolean("blocked", false)) {
            putBooleanPreference(context, getAppVersionCode(context) + "blocked", true);
        }
    }

    // The caller must pass the same version-code string that recordBlockedStatus used. Keys that
    // were never set read as false.
    public static boolean isBlocked(Context context, String appVersionCode) {
        return getBooleanPreference(context, appVersionCode + "blocked");
    }

    public static long currentTimeSeconds() {
        // Integer division truncates, so 1999 ms gives 1.
        return System.currentTimeMillis() / 1000L;
    }

    public static boolean isDebuggable(Context context) {
        return (context != null)
                && ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

    }

    public static float dpToPixels(int dps) {
        // Uses the system display density: 16 dp at density 2.0 gives 32.0 pixels.
        return dps * Resources.getSystem().getDisplayMetrics().density;
    }

    //  added header properties
    static HttpsURLConnection applyHeaders(Context context, HttpsURLConnection cn) {
        // Each call reads preferences and package info again. The first call in a process may also
        // create and store both DeviceIds values.
        cn.setRequestProperty("p", "android");
        cn.setRequestProperty("sec", DorderiaUtils.getStringPreference(context, "mkto.secretkey")); //secretKey
        cn.setRequestProperty("sdkvr", Integer.toString(7));

        cn.setRequestProperty("appbd", DorderiaUtils.getAppVersionCode(context)); //appBuildNumber
        cn.setRequestProperty("appver", DorderiaUtils.getAppVersionName(context)); //appVersion
        cn.setRequestProperty("uuid", DeviceIds.getUuid(context));
        cn.setRequestProperty("tduuid", DeviceIds.getTestDeviceUuid(context));
        cn.setRequestProperty("tz", TimeZone.getDefault().getID());
        cn.setRequestProperty("lc", Locale.getDefault().getLanguage());
        // Sends the ETag stored under initETag so the server can answer 304, which fetchJson turns
        // into a bare success object.
        cn.setRequestProperty("If-None-Match", getStringPreference(context, "initETag"));

        return cn;
    }

    public static CharSequence getDeviceName() {
        // Joins three build fields with underscores: brand A, maker B and model C give "A_B_C".
        return Build.BRAND + "_" + Build.MANUFACTURER + "_" + Build.MODEL;
    }

    public static final boolean isValidEmail(CharSequence target) {
        return (TextUtils.isEmpty(target) == false && Patterns.EMAIL_ADDRESS.matcher(target).matches());
    }

    public static boolean isValidRequest(String endpoint, String secretKey, long identifier, String licenseKey) {
        // All three strings must be non-empty and identifier must be non-zero. A single missing
        // value gives false.
        if (TextUtils.isEmpty(endpoint) || TextUtils.isEmpty(secretKey) || identifier == 0 || TextUtils.isEmpty(licenseKey)) {
            return false;

        }
        return true;
    }

    public static void doNothing() {

    }
}
