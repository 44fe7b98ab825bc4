/*
 * Sets up process-wide services at start-up: a preference store, the database helper, analytics
 * and a crash handler that wraps the previous default handler. It then loads a table of code/name
 * options, keyed by name. The table is fetched from configJsonUrl when the CONFIG_DATE pref is
 * empty or is not today's date, and is otherwise read from the copy saved in private storage. A
 * failed fetch falls back to that saved copy, then to the bundled asset. The parsed table lives in
 * a static map read through getCodeNameMap. The URL config and HTTP client are built lazily, and
 * resetClients drops them so the next getter call rebuilds them.
 */
package com.belvatra.CALOpen.application;

import android.app.Application;
import android.content.Context;

import com.belvatra.CALOpen.DBTool.DBHelper;
import com.belvatra.CALOpen.common.ApiUrls;
import com.belvatra.CALOpen.common.CommonHelper;
import com.belvatra.CALOpen.common.CrashReportHandler;
import com.belvatra.CALOpen.utils.DropdownHelper;
import com.belvatra.CALOpen.utils.PreferenceStore;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.viewmodel.DbHelperViewModel;
import app.core.ServerConfig;
import app.data.api.util.EndpointHolder;
import app.di.RepositoryFactory;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class CALopenApplication extends Application {
    private DBHelper dbHelper;
    private ApiUrls appConfig;
    private EndpointHolder httpClient;
    private DbHelperViewModel apiService;
    /**
     * Held only in memory and starts false on each process start; only setDebugMode changes it.
     */
    private boolean debugMode = false;
    private PreferenceStore prefs;
    private FirebaseAnalytics firebaseAnalytics;

    private String dateFormatPattern = "yyyyMMdd";
    /**
     * Uses the same pattern as loadConfigOnStart's formatter, so the CONFIG_DATE stamped after a
     * fetch compares equal to the date computed on a later start that day.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat(dateFormatPattern, Locale.TAIWAN);
    /**
     * Static and replaced as a whole by every parseConfig call. parseConfig and getCodeNameMap are
     * both synchronized on the application instance, so a reader never sees the map while it is
     * being refilled.
     */
    private static HashMap<String, ArrayList<DropdownHelper.Option>> codeNameMap;
    /**
     * The handler that was installed before CrashReportHandler, captured first and handed to it.
     */
    private Thread.UncaughtExceptionHandler defaultExceptionHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        // The prefs are created first because DBHelper takes them.
        prefs = new PreferenceStore(this);
        dbHelper = new DBHelper(this, this.prefs);
        firebaseAnalytics = FirebaseAnalytics.getInstance(CALopenApplication.this);
        defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new CrashReportHandler(this, CALopenApplication.this, defaultExceptionHandler));

        // Runs before loadConfigOnStart reads CONFIG_DATE from the same prefs.
        prefs.migrateIfNeeded();
        this.loadConfigOnStart();
    }

    // ==================== Config Loading ====================

    private synchronized void parseConfig(String data) {
        // Expects a JSON object whose every value is an array of objects with string fields Code
        // and Name. For example, {"K":[{"Code":"A","Name":"B"}]} becomes the map entry "K" to
        // [Option(A, B)], with options kept in array order. Any parse error falls back to parsing
        // the bundled asset copy instead.
        try {
            // A new map is created before parsing, so entries from an earlier parse are discarded
            // even if this parse fails partway.
            codeNameMap = new HashMap<>();
            JSONObject jsonObject = new JSONObject(data);
            Iterator<String> iter = jsonObject.keys();

            while (iter.hasNext()) {
                String key = iter.next();
                System.out.println(key);
                JSONArray valueArray = jsonObject.getJSONArray(key);
                ArrayList<DropdownHelper.Option> valueList = new ArrayList<>();
                for (int i = 0; i < valueArray.length(); i++) {
                    String code = valueArray.getJSONObject(i).getString("Code");
                    String name = valueArray.getJSONObject(i).getString("Name");
                    valueList.add(new DropdownHelper.Option(code, name));
                }
                codeNameMap.put(key, valueList);
            }
        } catch (Exception e) {
            e.printStackTrace();
            data = CommonHelper.readAssetText(this, "mconfig.json");
            parseConfig(data);
        }
    }

    private void loadConfigOnStart() {
        // An eight-digit year-month-day string, compared as plain text with the stored
        // CONFIG_DATE.
        String dateCurrent = new SimpleDateFormat("yyyyMMdd", Locale.TAIWAN).format(new Date());
        // An empty value means no fetch has ever been stamped, so the remote config is fetched.
        if (prefs.getString("CONFIG_DATE").isEmpty()
                || !dateCurrent.equals(prefs.getString("CONFIG_DATE"))) {
            fetchConfig(this);
        } else {
            loadCachedConfig(this);
        }
    }

    private void fetchConfig(Context context) {
        // The call is enqueued, so onCreate returns before the config arrives. Until a parse runs,
        // getCodeNameMap loads the saved file itself.
        OkHttpClient client = new OkHttpClient().newBuilder().build();
        Request.Builder builder = new Request.Builder();
        builder.url(this.getAppConfig().configJsonUrl);
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx status is routed into onFailure, so it takes the same saved-file and
                // asset fallback as a network error.
                if (!response.isSuccessful()) {
                    response.close();
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                String data = response.body().string();
                CALopenApplication.this.parseConfig(data);
                CommonHelper.writePrivateFile(context, "mconfig.json", data);
                // Stamping today's date makes later starts on the same day take loadCachedConfig
                // instead of fetching again.
                CALopenApplication.this.prefs.putString2("CONFIG_DATE",
                        CALopenApplication.this.dateFormat.format(new Date()));
            }

            @Override
            public void onFailure(Call call, IOException e) {
                String data;
                try {
                    // The copy written by the last successful fetch. If reading it throws, the
                    // bundled asset is used.
                    data = CommonHelper.readPrivateFile(context, "mconfig.json");
                } catch (Exception ex) {
                    data = CommonHelper.readAssetText(context, "mconfig.json");
                }
                CALopenApplication.this.parseConfig(data);
            }
        });
    }

    private void loadCachedConfig(Context context) {
        // Read synchronously on the calling thread; a bad or unreadable file is handled by
        // parseConfig's asset fallback.
        String data = CommonHelper.readPrivateFile(context, "mconfig.json");
        parseConfig(data);
    }

    // ==================== Factory Methods ====================

    public EndpointHolder getHttpClient() {
        if (this.httpClient == null) {
            // Built once until resetClients clears it. Its URL is also pushed to ServerConfig as
            // the base URL, so that setting follows whichever client was built last.
            this.httpClient = new EndpointHolder(true, CommonHelper.getEnvironmentType(this));
            ServerConfig.setBaseUrl(this.httpClient.getConfig().getUrl());
        }
        return this.httpClient;
    }

    public synchronized HashMap<String, ArrayList<DropdownHelper.Option>> getCodeNameMap() {
        // The map is null only until the first parse has run, as when the start-up fetch is still
        // in flight.
        if (codeNameMap == null) {
            String data = CommonHelper.readPrivateFile(this, "mconfig.json");
            parseConfig(data);
        }
        return codeNameMap;
    }

    public DBHelper getDbHelper() {
        return dbHelper;
    }

    public DbHelperViewModel getApiService() {
        // Created once and not cleared by resetClients, unlike appConfig and httpClient.
        if (this.apiService == null) {
            this.apiService = new DbHelperViewModel(
                    RepositoryFactory.create(this),
                    prefs);
        }
        return this.apiService;
    }

    // ==================== Debug Environment ====================

    public int getDebugEnvironment() {
        return prefs.getInt("debug_enviroment") != 0
                ? prefs.getInt("debug_enviroment") : 0;
    }

    public void setDebugEnvironment(int value) {
        // Only persisted here; already built clients keep their setup until resetClients or
        // initDebugEnvironment clears them.
        prefs.putInt2("debug_enviroment", value);
    }

    /** The environment kept in the prefs takes effect on the next clients. */
    public void initDebugEnvironment() {
        resetClients();
    }

    /** 0 production, 1 SIT, 2 UAT (the Remote Config keys of OpenAccountFragment). */
    public String getEnvironmentName() {
        // Any stored value other than 1 or 2 maps to PROD.
        switch (getDebugEnvironment()) {
            case 1:
                return "SIT";
            case 2:
                return "UAT";
            default:
                return "PROD";
        }
    }

    // ==================== Utilities ====================

    public synchronized FirebaseAnalytics getFirebaseAnalytics() {
        return firebaseAnalytics;
    }

    public String getDeviceInfo() {
        return CommonHelper.resolveDeviceId(prefs);
    }

    public PreferenceStore getPrefs() { return prefs; }

    // ==================== Config & Flags ====================

    public ApiUrls getAppConfig() {
        if (this.appConfig == null) {
            this.appConfig = new ApiUrls(this);
        }
        return this.appConfig;
    }

    public void setDebugMode(boolean isDebug) {
        this.debugMode = isDebug;
    }

    /**
     * Only these two are nulled. dbHelper, apiService and the prefs stay as they are, and
     * getAppConfig and getHttpClient rebuild on their next call.
     */
    public void resetClients() {
        this.appConfig = null;
        this.httpClient = null;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

}
