/*
 * Keeps app settings in two SharedPreferences: the plain default preferences and a secure store
 * from SecureManager. If the secure store cannot be opened, the secure handle falls back to the
 * default preferences and usingFallback is set. From then on getSecureString and putSecureString
 * decrypt and encrypt through SecureManager themselves. Plain getters, putters and remove use
 * defaultPrefs, while the secure-string methods, removeAll and clearPersonalInfo use securePrefs.
 * Step flags for each opening flow live as booleans in the default preferences, and clearSteps
 * resets them together with that flow's personal data.
 */
package com.belvatra.CALOpen.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.belvatra.CALOpen.DBTool.SecureManager;
import com.belvatra.CALOpen.common.CommonHelper;

import java.util.Map;

public class PreferenceStore implements app.prefs.secure.store.KeyValueStore {

    private SharedPreferences	defaultPrefs;
    /**
     * In fallback mode this points at the same file as defaultPrefs.
     */
    private SharedPreferences	securePrefs;
    private boolean usingFallback;

    /**
     * When the secure store fails, the first such start wipes both stores once; later failing
     * starts find the flag and keep their data.
     */
    public PreferenceStore(final Context context) {
        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        try {
            usingFallback = false;
            securePrefs = SecureManager.getSecurePreference(context);
        } catch (Exception e) {
            e.printStackTrace();
            usingFallback = true;   // 切換回使用SharePref
            // Reads defaultPrefs, so it works before securePrefs is set.
            boolean isCleared = isClearedAfterException();
            securePrefs = PreferenceManager.getDefaultSharedPreferences(context);
            if (!isCleared) {
                // Must follow the fallback assignment because secureEditor dereferences
                // securePrefs. The flag is written after the wipe so the wipe cannot erase it.
                clearAll();
                // 避免重複清除，Flag值也存入securePrefs，這樣每次若出現Exception，只要清Exception後就不會再次進入
                putBoolean2("Is_Already_Cleared_Data_After_Exception", true);
            }
        }
    }

    /**
     * Both commits are synchronous; their results are only logged.
     */
    private void clearAll() {
        boolean clear1 = defaultEditor().clear().commit();
        boolean clear2 = secureEditor().clear().commit();
        CommonHelper.logInfo("Preference Clear",
                String.format("clear done?: %s, %s", clear1, clear2));
    }

    private SharedPreferences.Editor defaultEditor() {
        return this.defaultPrefs.edit();
    }

    private boolean isClearedAfterException() {
        return getBoolean("Is_Already_Cleared_Data_After_Exception");
    }

    private SharedPreferences.Editor secureEditor() {
        return this.securePrefs.edit();
    }

    @Override
    public void putString2(final String key, String value) {
        defaultEditor().putString(key, value).commit();
    }

    /**
     * Returns "" for an absent key.
     */
    @Override
    public String getString(final String key) {
        return this.defaultPrefs.getString(key, "");
    }

    /**
     * A missing version reads as 0; after copying, the key is removed, so later calls read 0.
     */
    public void migrateIfNeeded() {
        int v = getInt("database_version");
        if (SecureManager.checkDBLastVersion(v)) {
            SecureManager.copyDataToSecurePreference(this);
            remove("database_version");
        }
    }

    /**
     * Covers the default preferences only, not the secure store.
     */
    public Map<String, ?> getAll() {
        return this.defaultPrefs.getAll();
    }

    public synchronized boolean getBoolean(final String key) {
        return this.defaultPrefs.getBoolean(key, false);
    }

    public synchronized int getInt(final String key) {
        return this.defaultPrefs.getInt(key, 0);
    }

    /**
     * Adds one "label : value\r\n" line per non-empty secure field, in fixed order, and returns ""
     * when all six are empty. Each present field is read twice, so in fallback mode it is
     * decrypted twice.
     */
    public String buildIdInfoText(){
        String idTextTempData = new String();

        if (!TextUtils.isEmpty(getSecureString("idno"))) {
            idTextTempData += "身分證字號 : " + getSecureString("idno") + "\r\n";
        }
        if (!TextUtils.isEmpty(getSecureString("name"))) {
            idTextTempData += "姓名 : " + getSecureString("name") + "\r\n";
        }
        if (!TextUtils.isEmpty(getSecureString("birthday"))) {
            idTextTempData += "生日 : " + getSecureString("birthday") + "\r\n";
        }
        if (!TextUtils.isEmpty(getSecureString("sex"))) {
            idTextTempData += "性別 : " + getSecureString("sex") + "\r\n";
        }
        if (!TextUtils.isEmpty(getSecureString("issuedate"))) {
            idTextTempData += "發證日期 : " + getSecureString("issuedate") + "\r\n";
        }
        if (!TextUtils.isEmpty(getSecureString("address"))) {
            idTextTempData += "住址 : " + getSecureString("address") + "\r\n";
        }

        return idTextTempData;
    }

    /**
     * In normal mode the value comes back as the secure store holds it; in fallback mode the
     * stored text is decrypted here. Any exception gives "".
     */
    public synchronized String getSecureString(final String key) {
        try {
            if (!usingFallback) return this.securePrefs.getString(key, "");
            else return SecureManager.decrypt(this, securePrefs.getString(key, ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * "A" checks step_1 to step_5; every other kind, "I", "C" and "E" included, checks
     * future_step_1 to future_step_5.
     */
    public boolean hasStepProgress(String kind) {
        boolean isProgress = false;
        if (kind.equals("A")) {
            if (this.getBoolean("step_1") || this.getBoolean("step_2") || this.getBoolean("step_3") || this.getBoolean("step_4") || this.getBoolean("step_5")) {
                isProgress = true;
            }
        } else {
            if (this.getBoolean("future_step_1") || this.getBoolean("future_step_2") || this.getBoolean("future_step_3") || this.getBoolean("future_step_4") || this.getBoolean("future_step_5")) {
                isProgress = true;
            }
        }
        return isProgress;
    }

    /**
     * True only in fallback mode, where this class encrypts values itself before storing them.
     */
    public boolean isEncrypted() {
        return this.usingFallback;
    }

    public void clearComTokenDate() {
        this.defaultEditor().remove("ComToken_date").commit();
    }

    /**
     * Personal info is cleared first for every kind, even one matching no branch. Step flags are
     * set to false in the default preferences rather than removed, while the opening keys are
     * removed from the secure store; "I" resets flags 2 to 5 only.
     */
    public void clearSteps(String kind) {
        clearPersonalInfo();
        if (kind.equals("A")) {
            putBoolean2("step_1", false);
            putBoolean2("step_2", false);
            putBoolean2("step_3", false);
            putBoolean2("step_4", false);
            putBoolean2("step_5", false);
            putBoolean2("step_6", false);
            putBoolean2("step_7", false);
            putBoolean2("step_8", false);
            putBoolean2("step_9", false);
            putBoolean2("step_10", false);
            putBoolean2("step_11", false);
            putBoolean2("step_12", false);
            putBoolean2("step_13", false);
            removeAll(
                    "is_opening_id",
                    "is_opening_phone",
                    "is_opening_name",
                    "is_opening_phone_code",
                    "is_opening_mail");
        } else if (kind.equals("F")) {
            putBoolean2("future_step_1", false);
            putBoolean2("future_step_2", false);
            putBoolean2("future_step_3", false);
            putBoolean2("future_step_4", false);
            putBoolean2("future_step_5", false);
            removeAll(
                    "future_is_opening_id",
                    "future_is_opening_phone",
                    "future_is_opening_name");
        }else if (kind.equals("I")) {
            putBoolean2("invest_g_step_2", false);
            putBoolean2("invest_g_step_3", false);
            putBoolean2("invest_g_step_4", false);
            putBoolean2("invest_g_step_5", false);
            removeAll(
                    "invest_g_is_opening_id",
                    "invest_g_is_opening_phone",
                    "invest_g_is_opening_name");
        }
        else if (kind.equals("C")) {
            putBoolean2("subbroker_g_step_1", false);
            putBoolean2("subbroker_g_step_2", false);
            putBoolean2("subbroker_g_step_3", false);
            putBoolean2("subbroker_g_step_4", false);
            putBoolean2("subbroker_g_step_5", false);
            putBoolean2("subbroker_g_step_6", false);
            putBoolean2("subbroker_g_step_7", false);
            putBoolean2("subbroker_g_step_8", false);
            removeAll(
                    "subbroker_g_is_opening_id",
                    "subbroker_g_is_opening_phone",
                    "subbroker_g_is_opening_name");
        } else if (kind.equals("E")) {
            putBoolean2("bidirection_g_step_1", false);
            putBoolean2("bidirection_g_step_2", false);
            putBoolean2("bidirection_g_step_3", false);
            putBoolean2("bidirection_g_step_4", false);
            putBoolean2("bidirection_g_step_5", false);
            putBoolean2("bidirection_g_step_6", false);
            putBoolean2("bidirection_g_step_7", false);
            putBoolean2("bidirection_g_step_8", false);
            removeAll(
                    "bidirection_g_is_opening_id",
                    "bidirection_g_is_opening_phone",
                    "bidirection_g_is_opening_name");
        }
    }

    /**
     * Always returns true, though the removals are applied asynchronously.
     */
    public boolean clearPersonalInfo() {
        removeAll(
                "name",
                "birthday",
                "sex",
                "issuedate",
                "issueplace",
                "issuetype",
                "idno",
                "father",
                "mother",
                "birthplace",
                "address",
                "sn",
                "state",
                "city",
                "street");
        return true;
    }

    /**
     * Each key gets its own editor and asynchronous apply on the secure store, whereas remove acts
     * on the default preferences.
     */
    public void removeAll(String... keys) {
        for(String key : keys)
            secureEditor().remove(key).apply();
    }

    @Override
    public void remove(String key) {
        this.defaultEditor().remove(key).apply();
    }

    /**
     * commit writes synchronously, so an immediate read sees the value.
     */
    public synchronized void putBoolean2(String key, boolean value) {
        defaultEditor().putBoolean(key, value).commit();
    }

    /** Keeps the debug environment only when it is one the app knows (1 SIT, 2 UAT). */
    public void restoreDebugEnvironment() {
        int environment = getInt("debug_enviroment");
        // Any other value becomes 0: a stored 3 is reset to 0, and an absent key reads as 0 and is
        // written back as 0.
        if (environment != 1 && environment != 2) {
            putInt2("debug_enviroment", 0);
        }
    }

    public synchronized void putInt2(final String key, final int intValue) {
        this.defaultEditor().putInt(key, intValue).commit();
    }

    /**
     * On an exception the error is printed and nothing is stored.
     */
    public synchronized void putSecureString(final String key, String value) {
        try {
            if (!usingFallback ) secureEditor().putString(key, value).commit();
            else {
                String encodedValue = SecureManager.encrypt(this, value);
                secureEditor().putString(key, encodedValue).commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
