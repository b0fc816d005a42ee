/*
 * Supplies two device identifiers and keeps each one both in a static field and in the shared
 * preferences file, so later calls in the process and later launches get the same value. getUuid
 * returns the stored random id, or creates and stores a new one. getTestDeviceUuid tries a chain
 * of hardware-derived sources, hashing each with DorderiaUtils.md5Hex, and falls back to a random
 * UUID only when none of them works. isValidId filters out values that cannot tell devices apart
 * before they are hashed, and DorderiaUtils.applyHeaders sends both ids as request headers.
 */
package app.device;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public final class DeviceIds {

    /**
     * Process-wide cache of the random id. Once it is non-empty, the constructor returns at once
     * and preferences are not read again.
     */
    private static String uuid = null;
    /**
     * Process-wide cache for getTestDeviceUuid, checked before the preferences file.
     */
    private static String testDeviceUuid = null;

    /**
     * Runs only to fill uuid: it checks the cache, then the stored value, then creates a fresh
     * random UUID and writes it back. getStringPreference returns an empty string for an absent
     * key and null for a null context, and TextUtils.isEmpty covers both. With a null context the
     * new UUID is cached but not stored, because putStringPreference skips null contexts.
     */
    private DeviceIds(Context context) {
        if (!TextUtils.isEmpty(uuid)) {
            return;
        }
        uuid = DorderiaUtils.getStringPreference(context, "mkto.uuid");
        if (!TextUtils.isEmpty(uuid)) {
            return;
        }
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            DorderiaUtils.putStringPreference(context, "mkto.uuid", uuid);
        }
    }


    public static String getUuid(Context context) {
        // The instance is thrown away at once; it exists only to run the constructor's lookup, and
        // the static field is the result.
        new DeviceIds(context);
        return uuid;
    }

    // Falls back from the stored id to the serial property, the hashed ANDROID_ID,
    // the build serial and finally a random UUID.
    public static String getTestDeviceUuid(Context context) {
        if (!TextUtils.isEmpty(testDeviceUuid)) {
            return testDeviceUuid;
        }
        testDeviceUuid = DorderiaUtils.getStringPreference(context, "mkto.test_device_uuid");
        if (!TextUtils.isEmpty(testDeviceUuid)) {
            return testDeviceUuid;
        }
        // Each later source is tried only while the value is still empty, so the first usable
        // source wins. The hardware values are hashed to 32 hex characters; the random UUID is
        // not.
        testDeviceUuid = DeviceIds.getSerialProperty();
        if (TextUtils.isEmpty(testDeviceUuid)) {
            String ANDROID_ID = null;
            // The assignment inside the condition reads ANDROID_ID and validates it in one step. A
            // null context skips the lookup entirely.
            if (context != null && isValidId(ANDROID_ID = Settings.Secure.getString(
                    context.getContentResolver(), "android_id"))) {
                ANDROID_ID = DorderiaUtils.md5Hex(ANDROID_ID);
            } else {
                ANDROID_ID = null;
            }

            testDeviceUuid = ANDROID_ID;
        }
        if (TextUtils.isEmpty(testDeviceUuid)) {
            testDeviceUuid = DeviceIds.getBuildSerial();
        }
        if (TextUtils.isEmpty(testDeviceUuid)) {
            testDeviceUuid = UUID.randomUUID().toString();
        }
        // Whichever source won is stored, so later launches return it from preferences without
        // running the chain again.
        DorderiaUtils.putStringPreference(
                context, "mkto.test_device_uuid", testDeviceUuid
        );

        return testDeviceUuid;
    }

    /**
     * Reads the ro.serialno system property through reflection and hashes it. Any reflection
     * failure or invalid value gives null, so the caller moves on to the next source.
     */
    private static String getSerialProperty() {
        try {
            Class spCls = Class.forName("android.os.SystemProperties");
            String result;

            result = (String) (spCls.getMethod("get", new Class[]{String.class})
                    .invoke(spCls, new Object[]{"ro.serialno"}));

            if (!isValidId(result)) {
                return null;
            }
            return DorderiaUtils.md5Hex(result);
        } catch (Exception ignore) {
        }

        return null;
    }

    /**
     * Reads Build.SERIAL through reflection and hashes it. Failures and invalid values give null.
     */
    private static String getBuildSerial() {
        try {
            Class spCls = Class.forName("android.os.Build");
            String result;
            result = (String) spCls.getDeclaredField("SERIAL").get(null);

            if (!isValidId(result)) {
                return null;
            }
            return DorderiaUtils.md5Hex(result);
        } catch (Exception ignore) {
        }

        return null;
    }

    // Rejects missing, short, placeholder and single-repeated-character ids.
    private static boolean isValidId(String result) {

        if (result == null || result.length() < 4
                || result.equalsIgnoreCase("unknown")) {
            return false;
        }

        // One specific fixed value is rejected as well, compared without regard to case.
        if (result.equalsIgnoreCase("9774d56d682e549c")) {
            return false;
        }

        // Counts the characters equal to the first one. If every character matches, the id is
        // rejected: "0000" gives sameCount 4 for length 4. A mixed id such as "0a00" passes.
        int sameCount = 0;
        int startCode = 0;
        for (int i = 0; i < result.length(); i++) {
            int code = result.codePointAt(i);
            if (i == 0) {
                startCode = code;
            }
            if (startCode == code) {
                sameCount++;
            }
        }

        return sameCount != result.length();
    }
}
