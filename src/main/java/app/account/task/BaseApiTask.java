/*
 * Runs the shared lifecycle of the API tasks in this package. The constructor gathers preferences,
 * endpoint addresses, the device id and a dialog that cannot be cancelled. onPreExecute shows the
 * dialog when showProgress is set. doInBackground checks connectivity and renews the stored
 * ComToken before a subclass sends its own request; subclasses call super.doInBackground first,
 * build headers with buildHeaders and return the raw response string. onPostExecute dismisses the
 * dialog and, for a String result, copies any server error into result, so subclasses can read it
 * through getErrorMessage before they call their TaskCallback.
 */
package app.account.task;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.belvatra.CALOpen.R;
import com.belvatra.CALOpen.application.CALopenApplication;
import com.belvatra.CALOpen.common.ApiUrls;
import com.belvatra.CALOpen.common.CommonHelper;
import com.belvatra.CALOpen.common.CommonLoader;
import com.belvatra.CALOpen.utils.DateUtils;
import com.belvatra.CALOpen.utils.HttpRequestUtil;
import com.belvatra.CALOpen.utils.PreferenceStore;
import com.belvatra.CALOpen.widget.NumberProgressBar;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseApiTask extends AsyncTask<Object, Object, Object> {

    /**
     * Simple name of the concrete subclass, used as the log tag.
     */
    protected String tag;

    protected Context context;
    /**
     * Built in the constructor, shown by showDialog and closed by dismissDialog in onPostExecute.
     */
    private Dialog dialog;
    protected String deviceId = "";
    /**
     * Holds an error envelope, not a success body: only setErrorMessage and handleError (when an
     * Error is present) assign it, so a non-null value means a failure was recorded.
     */
    protected JSONObject result = null;
    protected CommonLoader loader;
    protected TaskCallback callback;
    protected PreferenceStore prefs;
    private NumberProgressBar progressBar;
    /**
     * Start value for the next animation, so the bar moves on from where the previous update left
     * it.
     */
    private int lastProgress = 0;
    protected ResultState state;
    /** The endpoint addresses, as the application builds them. */
    protected ApiUrls apiUrls;

    /**
     * Text that showDialog places in the dialog's text view.
     */
    public abstract String getMessage();

    protected boolean showProgress = true;
    /**
     * When true, showDialog uses the percentage layout and keeps its NumberProgressBar for
     * mHandler to update.
     */
    protected boolean percentMode = false;

    public BaseApiTask(Context context) {
        this(context, null);
    }

    public BaseApiTask(Context context, TaskCallback callback) {
        tag = this.getClass().getSimpleName();
        this.callback = callback;
        this.context = context;
        this.prefs = CommonHelper.getStorage(context);
        // The application context must be a CALopenApplication; any other type throws
        // ClassCastException here.
        apiUrls = ((CALopenApplication) context.getApplicationContext()).getAppConfig();
        dialog = new Dialog(context, R.style.Dialog);
        // Back presses cannot close the dialog, so it stays up until onPostExecute dismisses it.
        dialog.setCancelable(false);
        loader = new CommonLoader(context);
        state = new ResultState();
        deviceId = CommonHelper.resolveDeviceId(prefs);
        CommonHelper.logInfo(tag, "constructor: " + tag);
    }

    /**
     * The progress value arrives in msg.what. It is set, then animated linearly from lastProgress
     * over 500 ms. Without percentMode progressBar stays null and messages are ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (progressBar != null) {
                progressBar.setProgress(msg.what);
                ObjectAnimator animation = ObjectAnimator.ofInt(progressBar, "progress", lastProgress, msg.what);
                animation.setDuration(500); // 0.5 second
                animation.setInterpolator(new LinearInterpolator());
                animation.start();
                lastProgress = msg.what;
            }
        }
    };

    private void dismissDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Expects a top-level "Result" object. With no Error it returns and leaves result as it was.
     * With an Error it logs code and message; one code clears the stored ComToken and its date, so
     * the next doInBackground fetches a fresh token, and another code replaces Msg with the code
     * itself. Then the whole response becomes result. For example,
     * {"Result":{"Error":{"Code":"X","Msg":"m"}}} makes getErrorMessage return "m". Non-JSON input
     * or a missing Result is printed and changes nothing.
     */
    private void handleError(String params) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            JSONObject result = jsonObject.getJSONObject("Result");
            if(result.has("Error")) {
                JSONObject error = result.getJSONObject("Error");
                String code = error.getString("Code");
                String msg = error.getString("Msg");
                CommonHelper.logInfo(tag, String.format("Error code: %s, msg: %s", code, msg));
                if (CommonHelper.isFlt0008(code)) {
                    prefs.remove("ComToken_date");
                    prefs.removeAll("ComToken");
                } else if(CommonHelper.isFlt0007(code)) {
                    error.put("Msg", code);
                }
            } else {
                return;
            }
            setResult(jsonObject);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    private void setResult(JSONObject json) {
        result = json;
    }

    /**
     * Runs from onPreExecute on the UI thread. Both layouts must contain textView_dialogText1, or
     * setText fails on a null view.
     */
    private void showDialog() {
        String msg = getMessage();

        if (percentMode) {
            View layout = View.inflate(context, R.layout.progress_percent_dialog, null);
            progressBar = layout.findViewById(R.id.numberbar1);
            dialog.setContentView(layout);
        } else {
            dialog.setContentView(R.layout.my_dialog);

        }
        TextView mTextView = dialog.findViewById(R.id.textView_dialogText1);
        mTextView.setText(msg);
        dialog.show();
    }

    @Override
    protected Object doInBackground(Object... byteBuffers) {
        // Offline, the error envelope is recorded and returned. Subclasses ignore the return value
        // but can test getResult2.
        if(!CommonHelper.isNetworkAvailable(context)) {
            setErrorMessage("網路連線錯誤，請確認網路狀態");
            return getResult2();
        }
        // A refresh is needed when the token is missing, the date is missing, the date lacks a ':'
        // or it is about to expire. The ':' test comes before isExpiringSoon, so a malformed date
        // triggers a refresh instead of being parsed.
        if (TextUtils.isEmpty(prefs.getSecureString("ComToken"))
                || TextUtils.isEmpty(prefs.getString("ComToken_date"))
                || !prefs.getString("ComToken_date").contains(":")
                || DateUtils.isExpiringSoon(prefs.getString("ComToken_date"))) {
            LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
            params.put("p0", "0");
            params.put("ComGuid", context.getResources().getString(R.string.ComGuid));
            // The refresh request carries no headers. The response must hold Token and TokenExpV2;
            // otherwise the exception is printed, the stored values stay as they were and the
            // subclass request still goes ahead.
            String params2 = HttpRequestUtil.post(apiUrls.extendTokenUrl, params, null);
            try {
                JSONObject template = new JSONObject(params2);
                String token = template.getString("Token");
                String tokenExpV2 = template.getString("TokenExpV2");
                prefs.putSecureString("ComToken", token);
                prefs.putString2("ComToken_date", tokenExpV2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Reads Result.Error.Msg. It gives null when result is unset or the path is missing.
     */
    protected String getErrorMessage() {
        if(result != null) {
        try {
            return result.getJSONObject("Result").getJSONObject("Error").getString("Msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        }
        return null;
    }

    protected JSONObject getResult2() {
        return result;
    }

    /**
     * The bearer header is added only for a non-null token; ComToken is always added, even when
     * empty.
     */
    protected HashMap<String, String> buildHeaders(String token) {
        HashMap<String, String> params = new HashMap<String, String>();
        if (token != null) {
            params.put("Authorization", "Bearer " + token);
        }
        String comToken = prefs.getSecureString("ComToken");
        // The token value itself is not written to the log
        CommonHelper.logInfo(tag, "comToken: " + (TextUtils.isEmpty(comToken) ? "empty" : "present"));
        params.put("ComToken", comToken);
        return params;
    }


    /**
     * Builds {"Result":{"Error":{"Msg":message,"Code":""}}}, the same shape that handleError
     * stores and getErrorMessage reads.
     */
    protected void setErrorMessage(String message) {
        try {
            JSONObject error = new JSONObject();
            error.put("Msg", message);
            error.put("Code", "");
            JSONObject object = new JSONObject();
            object.putOpt("Error", error);
            JSONObject jsonObject = new JSONObject();
            jsonObject.putOpt("Result", object);
            result = jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onPostExecute(Object object) {
        super.onPostExecute(object);
        dismissDialog();
        long endTime = System.currentTimeMillis();
        CommonHelper.logInfo(tag, "onPostExecute: " + object);
        // A null or non-String result skips the parse, so result keeps any envelope set in
        // doInBackground.
        if (object instanceof String) {
            handleError((String) object);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (showProgress) {
            showDialog();
        }
        long startTime = System.currentTimeMillis();
    }

    /**
     * Called by subclasses from their onPostExecute, on the UI thread.
     */
    public interface TaskCallback {

        void onFailure(Object msg);

        void onSuccess(Object obj);
    }

    /**
     * Keeps a flag and a text that change together through setState; it starts as false and "".
     */
    protected class ResultState {
        private boolean flag = false;
        private String text = "";

        public ResultState() {
        }

        public String getText() {
            return text;
        }

        public boolean isFlag() {
            return flag;
        }

        public void setState(boolean flag, String text) {
            this.flag = flag;
            this.text = text;
        }
    }
}
