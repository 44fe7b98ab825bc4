package com.belvatra.CALOpen.common;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;

import com.belvatra.CALOpen.DBTool.models.MODEL_DATA;
import com.belvatra.CALOpen.R;
import com.belvatra.CALOpen.application.CALopenApplication;
import com.belvatra.CALOpen.utils.PreferenceStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.UUID;

import org.apache.commons.io.IOUtils;

import tw.com.norvato.chtcalib.Chtcalib;

/**
 * App-wide helpers: logging, device and network facts, private and asset files, input checks and
 * masks for display.
 */
public class CommonHelper {

    private static final String DEVICE_ID_KEY = "device_id";

    // ==================== Logging ====================

    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void logInfo(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void logError(String tag, String message, Exception e) {
        Log.e(tag, String.valueOf(message), e);
    }

    // ==================== Device and network ====================

    /** The Android id of this device (the "u6" device code of the requests). */
    public static String getDeviceCode(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id != null ? id : "";
    }

    /** The id this installation sends as "im": made once and kept in the preferences. */
    public static String resolveDeviceId(PreferenceStore prefs) {
        String id = prefs.getString(DEVICE_ID_KEY);
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString();
            prefs.putString2(DEVICE_ID_KEY, id);
        }
        return id;
    }

    public static String getDeviceId(Context context) {
        return resolveDeviceId(getStorage(context));
    }

    /** The application's preference store. */
    public static PreferenceStore getStorage(Context context) {
        return ((CALopenApplication) context.getApplicationContext()).getPrefs();
    }

    /** The environment picked in the debug settings: 0 production, 1 or 2 test. */
    public static int getEnvironmentType(Context context) {
        Context app = context.getApplicationContext();
        return app instanceof CALopenApplication ? ((CALopenApplication) app).getDebugEnvironment() : 0;
    }

    public static String getDeviceModelName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static int getScreenHeight(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    /** The first IPv4 address of this device that is not the loopback, or "". */
    public static String getLocalIpAddress() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            logError("CommonHelper", "getLocalIpAddress", e);
        }
        return "";
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    // ==================== Files ====================

    public static String readAssetText(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            return new String(IOUtils.toByteArray(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            logError("CommonHelper", "readAssetText " + name, e);
            return null;
        }
    }

    /** The text of a file in the app's private storage, or null when there is none. */
    public static String readPrivateFile(Context context, String name) {
        try (InputStream in = context.openFileInput(name)) {
            return new String(IOUtils.toByteArray(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            logError("CommonHelper", "readPrivateFile " + name, e);
            return null;
        }
    }

    public static void writePrivateFile(Context context, String name, String data) {
        try (OutputStream out = context.openFileOutput(name, Context.MODE_PRIVATE)) {
            out.write(data.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            logError("CommonHelper", "writePrivateFile " + name, e);
        }
    }

    /** The file's bytes in Base64 (one line), or "" when it can't be read. */
    public static String fileToBase64(String path) {
        try (InputStream in = new FileInputStream(path)) {
            return Base64.encodeToString(IOUtils.toByteArray(in), Base64.NO_WRAP);
        } catch (IOException e) {
            logError("CommonHelper", "fileToBase64 " + path, e);
            return "";
        }
    }

    /** Writes the Base64 image to a new file in the app's cache and returns its path. */
    public static String saveBase64Image(Activity activity, String base64) {
        File file = new File(activity.getCacheDir(), UUID.randomUUID() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(Base64.decode(base64, Base64.DEFAULT));
        } catch (IOException e) {
            logError("CommonHelper", "saveBase64Image", e);
        }
        return file.getAbsolutePath();
    }

    // ==================== Certificate ====================

    /**
     * Signs the content with the key of the PFX (Base64, made with R.string.containerName as its
     * password) and returns the PKCS#7 SignedData in Base64, or "" when the PFX can't be opened or
     * signing fails.
     */
    public static String signWithCertificate(Context context, String content, String pfxBase64) {
        try {
            String password = context.getString(R.string.containerName);
            Chtcalib lib = new Chtcalib(pfxBase64, password);
            if (!lib.login(password)) {
                return "";
            }
            return Base64.encodeToString(lib.PKCS7Sign(content), Base64.NO_WRAP);
        } catch (Exception e) {
            logError("CommonHelper", "signWithCertificate", e);
            return "";
        }
    }

    /**
     * The application id the CA files this app's certificates under (its package name); the
     * account-opening flow's certificates (CertApplyTask2) are filed apart from the members'.
     */
    public static String getOpenCode(Context context, boolean opening) {
        return opening ? context.getPackageName() + ".open" : context.getPackageName();
    }

    // ==================== Application in progress ====================

    /**
     * Removes the application in progress of the kind (A securities, F futures, I investment,
     * C sub-brokerage, E bidirectional): its stored record, then its step flags and opening keys.
     */
    public static void clearAccountData(Activity activity, String type, String openType) {
        CALopenApplication app = (CALopenApplication) activity.getApplication();
        String idKey;
        switch (type) {
            case "F":
                idKey = "future_is_opening_id";
                break;
            case "I":
                idKey = "invest_g_is_opening_id";
                break;
            case "C":
                idKey = "subbroker_g_is_opening_id";
                break;
            case "E":
                idKey = "bidirection_g_is_opening_id";
                break;
            default:
                idKey = "is_opening_id";
        }
        app.getDbHelper().deleteByID(new MODEL_DATA(), app.getPrefs().getSecureString(idKey), type, openType);
        app.getPrefs().clearSteps(type);
    }

    // ==================== Checks ====================

    /** The server's error code for an expired token. */
    public static boolean isFlt0008(String code) {
        return "FLT0008".equals(code);
    }

    public static boolean isFlt0007(String code) {
        return "FLT0007".equals(code);
    }

    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /** A mobile number: 09 and eight more digits. */
    public static boolean isMobileNumber(String number) {
        return number != null && number.matches("09\\d{8}");
    }

    /** A national id number: a letter, 1 or 2, eight digits, the last a check digit. */
    public static boolean isValidIdNumber(String id) {
        if (id == null || !id.toUpperCase().matches("[A-Z][12]\\d{8}")) {
            return false;
        }
        int area = "ABCDEFGHJKLMNPQRSTUVXYWZIO".indexOf(Character.toUpperCase(id.charAt(0))) + 10;
        int sum = area / 10 + (area % 10) * 9;
        for (int i = 1; i < 9; i++) {
            sum += (id.charAt(i) - '0') * (9 - i);
        }
        sum += id.charAt(9) - '0';
        return sum % 10 == 0;
    }

    // ==================== Masks ====================

    public static String maskLastFour(String text) {
        if (text == null || text.length() <= 4) {
            return text;
        }
        return text.substring(0, text.length() - 4) + "****";
    }

    public static String maskAllButLastThree(String text) {
        if (text == null || text.length() <= 3) {
            return text;
        }
        return repeat('*', text.length() - 3) + text.substring(text.length() - 3);
    }

    /** Masks count characters in the middle, keeping the ends. */
    public static String maskMiddle(String text, int count) {
        if (text == null || count <= 0 || count > text.length()) {
            return text;
        }
        int start = (text.length() - count + 1) / 2;
        return text.substring(0, start) + repeat('*', count) + text.substring(start + count);
    }

    /** Masks the name of an e-mail address but its first two characters. */
    public static String maskEmail(String email) {
        int at = email == null ? -1 : email.indexOf('@');
        if (at <= 2) {
            return email;
        }
        return email.substring(0, 2) + repeat('*', at - 2) + email.substring(at);
    }

    private static String repeat(char c, int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append(c);
        }
        return sb.toString();
    }

    /**
     * The districts of a county named in R.array.Area_0, from the array Area_<its position> (entry 0
     * is the header, the others "zip name"); a name not in the list gives Area_empty.
     */
    public static String[] getAreaItems(Context context, String areaName) {
        String[] areas = context.getResources().getStringArray(R.array.Area_0);
        for (int i = 1; i < areas.length; i++) {
            if (areas[i].equals(areaName)) {
                int id = context.getResources().getIdentifier("Area_" + i, "array", context.getPackageName());
                return context.getResources().getStringArray(id);
            }
        }
        return context.getResources().getStringArray(R.array.Area_empty);
    }

    /** Splits an address into its county (the first three characters) and the rest. */
    public static com.belvatra.CALOpen.object.NamePair parseNationalId(String address) {
        com.belvatra.CALOpen.object.NamePair pair = new com.belvatra.CALOpen.object.NamePair();
        pair.setFirst(address.substring(0, Math.min(3, address.length())));
        pair.setSecond(address.substring(Math.min(3, address.length())));
        return pair;
    }

    /** Lets the tester pick the servers (production, SIT, UAT); the label shows the choice. */
    public static void showEnvironmentDialog(final Activity activity, final android.view.View label) {
        final CALopenApplication app = (CALopenApplication) activity.getApplication();
        new android.app.AlertDialog.Builder(activity)
                .setTitle("測試環境")
                .setSingleChoiceItems(new String[]{"PROD", "SIT", "UAT"}, app.getDebugEnvironment(), (dialog, which) -> {
                    app.setDebugEnvironment(which);
                    app.resetClients();
                    if (label instanceof android.widget.TextView) {
                        ((android.widget.TextView) label).setText(app.getEnvironmentName());
                    }
                    dialog.dismiss();
                })
                .show();
    }

    /** Tells the tester which servers the debug build uses. */
    public static void showEnvironmentLabel(Activity activity, String environmentName) {
        com.belvatra.CALOpen.utils.ToastUtils.showToast(activity, "環境：" + environmentName);
    }
}
