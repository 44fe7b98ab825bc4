/*
 * Runs a mobile-passbook application screen. Picking an account in the spinner starts an account
 * query that fills the name, mobile and email fields, and then a status query that chooses the
 * application code ("70", "71" or "72") or sends the user off to sign a contract. A bundled HTML
 * agreement is loaded into a WebView, and a JavaScript bridge copies its body markup into
 * bankBookHtml once the page finishes loading. Pressing confirm starts three chained async steps:
 * certificate signing of that markup, upload of the signature, then a sequence submit. Each step
 * advances a three-step progress dialog, and dismissing that dialog returns to the root screen. A
 * separate link fetches past application records and lists them in a full-screen popup.
 */
package app.consent.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.belvatra.CALOpen.R;
import com.belvatra.CALOpen.common.BaseFragment;
import com.belvatra.CALOpen.common.FragmentNavigator;
import com.belvatra.CALOpen.gson.Gson_MobileBankBookStatus;
import com.belvatra.CALOpen.gson.Gson_MobileProgressCheck;
import com.belvatra.CALOpen.gson.Gson_MobileProgressCheck_Row;
import com.belvatra.CALOpen.gson.Gson_MobileProgressChecks;
import com.belvatra.CALOpen.gson.Gson_QueryAccount;
import com.belvatra.CALOpen.gson.Gson_QueryAccount_Row;
import com.belvatra.CALOpen.gson.Gson_QueryAccounts;
import com.belvatra.CALOpen.main.MainActivity;
import com.belvatra.CALOpen.object.OpenAccountData;
import com.belvatra.CALOpen.object.RecordBean;
import com.belvatra.CALOpen.object.SortableItem;
import com.belvatra.CALOpen.object.UserGroup;
import com.belvatra.CALOpen.object.UserInfo;
import com.belvatra.CALOpen.utils.AppDialogs;
import com.belvatra.CALOpen.utils.CustomWebView;
import com.belvatra.CALOpen.utils.ToastUtils;
import com.belvatra.CALOpen.widget.ProgressPercentDialog;
import com.google.gson.Gson;

import app.account.task.BankBookStatusTask;
import app.account.task.BaseApiTask;
import app.account.task.CertApplyTask;
import app.account.task.CertApplyTask2;
import app.account.task.ContentFetchTask;
import app.account.task.OpenAccountUploadTask2;
import app.account.task.ProgressCheckTask;
import app.account.task.QueryAccountTask;
import app.account.task.SeqQueryTask;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fields below are shared by the async task callbacks. selectedUser, accountType and
 * bankBookHtml must all be set before a submission started by startSigning can reach its last
 * step.
 */
public class MobileBankBookFragment extends BaseFragment {

    private View rootView;
    private Spinner accountSpinner;
    private CustomWebView webView;
    private TextView applyStatusText;
    /**
     * Application code set by checkSignStatus: "72", "71" or "70", or empty when the account does
     * not qualify. It gates the confirm button and is sent as the record name in submitApply.
     */
    private String accountType;
    /**
     * Body markup of the loaded agreement, written by HtmlBridge after onPageFinished. While it is
     * null or empty, startSigning refuses to sign.
     */
    private String bankBookHtml;
    private ProgressBar progressBar;
    private Button confirmButton;
    private CheckBox agreeCheckBox;
    private TextView nameText;
    private TextView mobileText;
    private TextView emailText;
    private UserGroup userGroup;
    /**
     * Row from the last successful account query; set to null when parsing fails.
     */
    private Gson_QueryAccount_Row.Row accountRow;
    /**
     * Spinner positions index straight into this list, because the adapter is built over the same
     * instance.
     */
    private ArrayList<UserInfo> userList;
    private UserInfo selectedUser;
    /**
     * Created anew for each submission in startSigning and shared by the three chained callbacks,
     * each of which either advances it or dismisses it.
     */
    private ProgressPercentDialog progressDialog;
    private Gson_MobileBankBookStatus bankBookStatus;
    /**
     * Rebuilt on each successful progress query and handed to a new ProgressAdapter.
     */
    private ArrayList<ProgressRecord> progressRecords;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userGroup = UserGroup.getInstance();
        // The list is read once here, before onCreateView builds the spinner adapter over it.
        userList = userGroup.getUsersByType("S");
        mainActivity.logAnalyticsEvent("手機存摺申請首頁");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setTitle("手機存摺申請");
        rootView = inflater.inflate(R.layout.fragment_mobilebankbook, container, false);
        mainActivity.setToolbarMode(MainActivity.ToolbarMode.CallService);
        mainActivity.showLineView();
        accountSpinner = rootView.findViewById(R.id.spinner_accounts);
        webView = rootView.findViewById(R.id.webview);
        // A transparent background lets the layout behind show through the agreement page.
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setVerticalScrollBarEnabled(true);
        webView.setScrollbarFadingEnabled(false);
        applyStatusText = rootView.findViewById(R.id.apply_status_tv);
        TextView progressTextView = rootView.findViewById(R.id.progress_check_tv);
        progressBar = rootView.findViewById(R.id.progressBar);
        confirmButton = rootView.findViewById(R.id.button_confirm);
        nameText = rootView.findViewById(R.id.name_tv);
        applyCustomFont(nameText);
        mobileText = rootView.findViewById(R.id.mobilephone_tv);
        emailText = rootView.findViewById(R.id.email_tv);
        agreeCheckBox = rootView.findViewById(R.id.checkbox_agree);
        // Selecting an account queries it, fills the contact fields and then checks its status.
        // Setting the adapter later also delivers an initial selection, so the first account is
        // queried without any user action.
        accountSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {//spinner
            @Override
            public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
                selectedUser = userList.get(position);
                new QueryAccountTask(mainActivity, selectedUser, new BaseApiTask.TaskCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        // This must run before the empty-text check below, because it either fills
                        // or clears mobileText and emailText.
                        loadAccountInfo((String) result);
                        // The status query starts only after a successful account query, so
                        // accountType always refers to the account that was just loaded.
                        checkSignStatus(selectedUser);
                        // The same contact check guards the confirm button, so a missing mobile
                        // number or email is reported both on selection and on confirm.
                        if (TextUtils.isEmpty(emailText.getText()) || TextUtils.isEmpty(mobileText.getText()))
                            showContactMissingDialog();
                    }

                    @Override
                    public void onFailure(Object error) {
                        // The error payload is cast to String; a null or empty message falls back
                        // to a generic toast.
                        String message = (String) error;
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.showToast(mainActivity, message);
                        } else {
                            ToastUtils.showToast(mainActivity, "取得資料失敗");
                        }
                    }
                }).execute();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // The listener was attached before this line, so the adapter's initial selection reaches
        // it.
        accountSpinner.setAdapter(new AccountSpinnerAdapter(mainActivity, userList));
        // With one user or none there is nothing to choose, so the spinner is locked and drawn
        // without its dropdown background.
        if (userList.size() < 2) {
            accountSpinner.setEnabled(false);
            accountSpinner.setBackground(null);
        }
        progressTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressCheck();
            }
        });
        // Every tick change recomputes the confirm state. The untick done by resetForm also passes
        // through here.
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateConfirmButton(isChecked);
            }
        });
        // Registers the bridge under the name "HTMLOUT", which the script run in onPageFinished
        // calls as window.HTMLOUT.showHTML.
        webView.addJavascriptInterface(new HtmlBridge(), "HTMLOUT");
        webView.setWebViewClient(new WebViewClient() {//顯示html
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
                // Once the page has loaded, this script passes the innerHTML of the first body
                // element to HtmlBridge.showHTML. That markup is what startSigning later signs.
                view.loadUrl("javascript:window.HTMLOUT.showHTML(document.getElementsByTagName('body')[0].innerHTML);");
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }
        });
        webView.loadUrl("file:///android_asset/bankbook.html");
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The contact fields are checked again at click time, because a later account
                // selection may have cleared them.
                if (!TextUtils.isEmpty(emailText.getText()) && !TextUtils.isEmpty(mobileText.getText())) {
                    startSigning();
                } else {
                    showContactMissingDialog();
                }
            }
        });
        return rootView;
    }

    /**
     * Last step of the submission chain, reached from the success callback of submitWithSignature.
     * The record carries the shared applyId as code and accountType as name, with the mobile and
     * email text as shown on screen. On success it makes the third advance of the dialog's total
     * of 3. On failure it dismisses the dialog, whose dismiss listener navigates to root.
     */
    private void submitApply(final String applyId) {
        RecordBean record = new RecordBean();
        record.code = applyId;
        record.name = accountType;
        record.type = "20170323";
        record.status = mobileText.getText().toString();
        record.remark = emailText.getText().toString();
        new SeqQueryTask(mainActivity, new BaseApiTask.TaskCallback() {
            @Override
            public void onSuccess(Object result) {
                progressDialog.advance();
                ToastUtils.showToast(mainActivity, "申請成功");
            }

            @Override
            public void onFailure(Object error) {
                progressDialog.dismiss();
                String message = (String) error;
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.showToast(mainActivity, message);
                } else {
                    ToastUtils.showToast(mainActivity, "申請失敗");
                }
            }
        }, selectedUser, record).execute();
    }

    /**
     * Queries the passbook status for the user and maps the result to the status label and
     * accountType. resetForm runs first inside the try, so the previous account's code and tick
     * are cleared even when parsing then fails.
     */
    private void checkSignStatus(final UserInfo user) {
        new BankBookStatusTask(mainActivity, new BaseApiTask.TaskCallback() {
            @Override
            public void onSuccess(Object result) {
                String jsonString = (String) result;
                try {
                    resetForm();
                    bankBookStatus = new Gson().fromJson(jsonString, Gson_MobileBankBookStatus.class);
                    Gson_MobileBankBookStatus.Row row = bankBookStatus.getResult().getData().getRow();
                    // A null Signed value makes equals throw, which ends in the catch toast with
                    // accountType still empty. "0" offers contract signing, "1" only informs the
                    // user, and any other value goes on to the eligibility flags.
                    String s = row.getSigned();
                    if (s.equals("0")) {//未簽署契約書
                        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The app returns to root before the fetch. The consent list of
                                // type "S" then opens the signing screen from there through
                                // handleConsentList.
                                mainActivity.navigateToRoot();
                                new ContentFetchTask(mainActivity, new BaseApiTask.TaskCallback() {
                                    @Override
                                    public void onSuccess(Object result) {
                                        String jsonString = (String) result;
                                        handleConsentList(jsonString);
                                    }

                                    @Override
                                    public void onFailure(Object error) {
                                        ToastUtils.showToast(mainActivity, "取得列表失敗");
                                    }
                                }, "S").execute();
                            }
                        };
                        AppDialogs.showTwoButtonDialog(mainActivity, "提示訊息", "您尚未簽署「客戶開設有價證券保管劃撥帳戶契約書」請點選【確定】進行契約書簽署", "確定", "取消", listener, null, false, false);
                        // accountType stays empty from resetForm, so confirm cannot be enabled for
                        // this account.
                        applyStatusText.setText("資格不符");
                    } else if (s.equals("1")) {//未生效
                        AppDialogs.showOneButtonDialog(mainActivity, "提示訊息", "您所簽署之「客戶開設有價證券保管劃撥帳戶契約書」尚未生效，須待生效後才可進行手機存摺申請。", "取消", null, false, false);
                        applyStatusText.setText("資格不符");
                    } else {//已生效
                        // The flags are checked in a fixed priority. For example, CanLossReq "0",
                        // CanResend "1" and CanNew "1" gives "71", because the resend flag is
                        // tested before the new flag.
                        if (row.getCanLossReq().equals("1")) {//可掛失補發
                            applyStatusText.setText("掛失補發");
                            accountType = "72";
                        } else if (row.getCanResend().equals("1")) {//可重發開通碼
                            applyStatusText.setText("重發開通碼");
                            accountType = "71";
                        } else if (row.getCanNew().equals("1")) {//可申請
                            applyStatusText.setText("手機存摺申請");
                            accountType = "70";
                        } else {
                            // No flag is "1", so accountType stays empty and confirm stays
                            // disabled.
                            applyStatusText.setText("資格不符");
                        }
                    }
                } catch (Exception e) {
                    // Any null object or field along the parse chain lands here.
                    ToastUtils.showToast(mainActivity, "取得狀態失敗");
                }
            }

            @Override
            public void onFailure(Object error) {
                String message = (String) error;
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.showToast(mainActivity, message);
                } else {
                    ToastUtils.showToast(mainActivity, "取得狀態失敗");
                }
            }
        }, user).execute();
    }


    /**
     * Row is an object for a single account and an array for several. With several accounts, only
     * the first row is used. If parsing fails, accountRow and the contact texts are cleared.
     */
    private void loadAccountInfo(String jsonString) {
        try {
            JSONObject json = new JSONObject(jsonString).getJSONObject("Result").getJSONObject("Data");
            // The type of Row decides which Gson model the whole string is parsed into. json.get
            // throws if Row is missing, which leads to the clearing catch.
            if (json.get("Row") instanceof JSONObject) {//single account
                Gson_QueryAccount gsonQueryAccount = new Gson().fromJson(jsonString, Gson_QueryAccount.class);
                accountRow = gsonQueryAccount.getResult().getData().getRow();
            } else {//multiple account
                Gson_QueryAccounts gsonQueryAccounts = new Gson().fromJson(jsonString, Gson_QueryAccounts.class);
                List<Gson_QueryAccount_Row.Row> rows = gsonQueryAccounts.getResult().getData().getRow();
                // An empty array makes get(0) throw, so the fields are cleared just as they are
                // for malformed input.
                accountRow = rows.get(0);
            }
            nameText.setText(accountRow.getName());
            mobileText.setText(accountRow.getMobile1());
            emailText.setText(accountRow.getEmail());
        } catch (Exception e) {
            e.printStackTrace();
            accountRow = null;
            nameText.setText("");
            mobileText.setText("");
            emailText.setText("");
        }
    }

    /*
     * 取得同意書列表
     */
    private void handleConsentList(String jsonString) {
        // Collects the consents whose IsShow is "1", from either an array Row or a single object
        // Row. It then opens the online-signing screen for the first one whose Type is "S010". A
        // missing key makes getString throw and abandons the whole list, leaving only a stack
        // trace.
        try {
            LinkedList<SortableItem> consentList = new LinkedList<>();
            JSONObject json = new JSONObject(jsonString).getJSONObject("Result").getJSONObject("Data");
            if (json.get("Row") instanceof JSONArray) {
                JSONArray rowArray = json.getJSONArray("Row");
                for (int i = 0; i < rowArray.length(); i++) {
                    SortableItem item = new SortableItem();
                    JSONObject subJson = rowArray.getJSONObject(i);
                    // SortableItem's generic setters are reused as storage: id holds AgreeDate,
                    // reserved Describe, name URL, date Version, code FinalStatus, category
                    // SignTime, subCategory Name and remark Type. The bundle built below reads
                    // from this mapping.
                    item.setId(subJson.getString("AgreeDate"));
                    item.setReserved(subJson.getString("Describe"));
                    item.setName(subJson.getString("URL"));
                    item.setDate(subJson.getString("Version"));
                    item.setSelected(subJson.getString("IsShow").equals("1"));
                    item.setCode(subJson.getString("FinalStatus"));
                    item.setCategory(subJson.getString("SignTime"));
                    item.setSubCategory(subJson.getString("Name"));
                    item.setRemark(subJson.getString("Type"));
                    if (item.isSelected()) {
                        consentList.add(item);
                    }
                }
            } else {
                // The single-object branch uses the same field mapping as the array branch.
                JSONObject subJson = json.getJSONObject("Row");
                SortableItem sortableItem = new SortableItem();
                sortableItem.setId(subJson.getString("AgreeDate"));
                sortableItem.setReserved(subJson.getString("Describe"));
                sortableItem.setName(subJson.getString("URL"));
                sortableItem.setDate(subJson.getString("Version"));
                sortableItem.setSelected(subJson.getString("IsShow").equals("1"));
                sortableItem.setCode(subJson.getString("FinalStatus"));
                sortableItem.setCategory(subJson.getString("SignTime"));
                sortableItem.setSubCategory(subJson.getString("Name"));
                sortableItem.setRemark(subJson.getString("Type"));
                if (sortableItem.isSelected()) {
                    consentList.add(sortableItem);
                }
            }
            // getRemark holds the Type field, so this finds the first shown consent of type
            // "S010".
            SortableItem chosen = null;
            for (SortableItem item : consentList) {
                if (item.getRemark().equals("S010")) {
                    chosen = item;
                    break;
                }
            }
            // Without a match nothing happens, and the user is left at root with no message.
            if (chosen != null) {
                Bundle bundle = new Bundle();
                bundle.putString("SignURL", chosen.getName());
                bundle.putString("consentType", chosen.getRemark());//S010
                bundle.putString("consentVersion", chosen.getDate());
                bundle.putString("consentName", chosen.getSubCategory());
                bundle.putString("TypeList", "S");
                FragmentNavigator.navigateWithArgs(mainActivity.getSupportFragmentManager(), FragmentNavigator.Screen.SignOnline, bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the status label, accountType and tick before each status result is applied. If the
     * box was ticked, unticking fires onCheckedChanged, which disables confirm because accountType
     * is now empty.
     */
    private void resetForm() {
        applyStatusText.setText("");
        accountType = "";
        agreeCheckBox.setChecked(false);
    }

    /*
     * start signing data
     */
    private void startSigning() {
        // The markup must already have arrived through HtmlBridge. Pressing confirm before the
        // page has finished loading gives the failure toast.
        if (!TextUtils.isEmpty(bankBookHtml)) {
            progressDialog = new ProgressPercentDialog(mainActivity);
            progressDialog.setMessage("申請中");
            // The total of 3 matches the three advance calls: certificate success, upload success
            // and sequence-submit success.
            progressDialog.setTotal(3);
            // Any dismissal, whether from a failure callback or otherwise, leaves this screen for
            // root.
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mainActivity.navigateToRoot();
                }
            });
            progressDialog.show();
            CertApplyTask2.ApplyCallback applyCallback = new CertApplyTask2.ApplyCallback() {
                @Override
                public void onSuccess(String snzf, String tbs) {
                    // First advance. The tbs value from the callback is forwarded as the signature
                    // to upload.
                    progressDialog.advance();
                    submitWithSignature(tbs);
                }

                @Override
                public void onFailure(String error) {
                    progressDialog.dismiss();
                    ToastUtils.showToast(mainActivity, error);
                }
            };
            String groupId = userGroup.getGroupName();
            // Newlines are stripped from the markup before it is passed, after the group name, to
            // the signing task.
            String html = bankBookHtml.replaceAll("\n", "");
            new CertApplyTask(app, mainActivity, applyCallback, false, false).execute(groupId, html);
        } else {//html error
            ToastUtils.showToast(mainActivity, "簽章失敗");
        }
    }

    /**
     * Builds applyId from the local time formatted as yyyyMMddHHmmss (14 digits) followed by the
     * group name. For a group named "G1" the id is 16 characters long. The same id is sent both to
     * the upload and to submitApply, which ties the two records together.
     */
    private void submitWithSignature(final String signature) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        String date = format.format(new Date());
        final String applyId = date + userGroup.getGroupName();
        OpenAccountData data = new OpenAccountData();
        data.accountNumber = selectedUser.account;
        // The group name fills both the user id and the applicant id, while the account number
        // comes from the selected spinner user.
        data.userId = userGroup.getGroupName();
        data.applicantId = userGroup.getGroupName();
        data.signature = signature;
        new OpenAccountUploadTask2(mainActivity, new BaseApiTask.TaskCallback() {
            @Override
            public void onSuccess(Object result) {
                // Second advance; only a successful upload moves on to the sequence submit.
                progressDialog.advance();
                submitApply(applyId);
            }

            @Override
            public void onFailure(Object error) {
                progressDialog.dismiss();
                String message = (String) error;
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.showToast(mainActivity, message);
                } else {
                    ToastUtils.showToast(mainActivity, "申請失敗");
                }
            }
        }, "MOBILE_BOOK_APPLY", data, applyId).execute();
    }


    /**
     * Confirm is enabled only when the current account has an application code and the box is
     * ticked. The background drawable is swapped to match the enabled state.
     */
    private void updateConfirmButton(boolean isChecked) {
        if (!TextUtils.isEmpty(accountType) && isChecked) {
            confirmButton.setEnabled(true);
            confirmButton.setBackgroundResource(R.drawable.blue_button_style);
        } else {
            confirmButton.setEnabled(false);
            confirmButton.setBackgroundResource(R.drawable.button_gray_bg);
        }
    }

    /**
     * Only methods annotated with JavascriptInterface can be called from the page, so showHTML is
     * the page's only entry point into this object.
     */
    private class HtmlBridge {//html to Android java
        @JavascriptInterface
        public void showHTML(String html) {
            bankBookHtml = html;//取得html原始碼
        }
    }

    /**
     * Shown when the mobile number or email is empty. The positive button leaves for root; the
     * negative button only closes the dialog.
     */
    private void showContactMissingDialog() {
        DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {//前往[變更]
                dialog.dismiss();
                mainActivity.navigateToRoot();
            }
        };
        DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };
        AppDialogs.showTwoButtonDialog(mainActivity, "提示", "因無行動電話及email，無法提供此服務。", "前往［變更］", "確定", positiveListener, negativeListener, false, false);
    }


    /**
     * Shows each user's account string in both the closed spinner and the dropdown, inflating a
     * fresh view on every call. getItem returns the account string rather than the UserInfo, so
     * the selection handler reads userList directly.
     */
    private class AccountSpinnerAdapter extends BaseAdapter implements SpinnerAdapter {
        private Context context;
        private ArrayList<UserInfo> users;

        public AccountSpinnerAdapter(Context context, ArrayList<UserInfo> users) {
            this.context = context;
            this.users = users;
        }

        @Override
        public int getCount() {
            return users.size();
        }

        @Override
        public Object getItem(int position) {
            return users.get(position).account;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.getdropdownview, null);
            TextView spinner_textView = view.findViewById(R.id.tv_getdropdownview);
            spinner_textView.setText(getItem(position).toString());
            return view;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.spinner_item_view_for_bankbook, null);
            TextView spinner_textView = view.findViewById(R.id.tv_getView);
            spinner_textView.setText(getItem(position).toString());
            return view;
        }
    }

    /**
     * Lists progress records, treating a null list as zero rows. Rows reuse convertView, and their
     * child views are looked up once through a ViewHolder stored as the view's tag.
     */
    private class ProgressAdapter extends BaseAdapter {

        private ArrayList<ProgressRecord> records;

        public ProgressAdapter(ArrayList<ProgressRecord> records) {
            this.records = records;
        }

        @Override
        public int getCount() {
            return (records == null) ? 0 : records.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // The holder is built only when a row view is first inflated; recycled rows fetch it
            // back from the tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mainActivity.getLayoutInflater().inflate(R.layout.mobile_progress_info_list_item, parent, false);
                viewHolder.timeText = convertView.findViewById(R.id.time);
                viewHolder.applyTypeText = convertView.findViewById(R.id.apply_type_tv);
                viewHolder.cidText = convertView.findViewById(R.id.cid_tv);
                viewHolder.dueDateText = convertView.findViewById(R.id.due_date_tv);
                viewHolder.passDateText = convertView.findViewById(R.id.pass_date_tv);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Time, type and channel pass through the formatters and label maps below. Codes those
            // maps do not know are shown unchanged.
            viewHolder.timeText.setText(formatDateTime(records.get(position).actionTime));//時間
            viewHolder.applyTypeText.setText(statusLabel(records.get(position).applyType));//申請類別
            viewHolder.cidText.setText(channelLabel(records.get(position).cid));//申請管道
            // An empty date shows "--". formatDate also returns "--" for values too short to
            // format.
            if (!TextUtils.isEmpty(records.get(position).codeDueDate))
                viewHolder.dueDateText.setText(formatDate(records.get(position).codeDueDate));//開通碼逾期日
            else
                viewHolder.dueDateText.setText("--");
            if (!TextUtils.isEmpty(records.get(position).passDate))
                viewHolder.passDateText.setText(formatDate(records.get(position).passDate));//開通完成日
            else
                viewHolder.passDateText.setText("--");
            return convertView;
        }

        private class ViewHolder {
            TextView timeText;
            TextView applyTypeText;
            TextView cidText;
            TextView dueDateText;
            TextView passDateText;

        }

        /**
         * Maps an application-type code to a label and returns any other code unchanged. Codes
         * "70" to "72" are the same values that checkSignStatus stores in accountType.
         */
        private String statusLabel(String type) {
            String status = type;
            switch (type) {
                case "70":
                    status = "手機存摺申請";
                    break;
                case "71":
                    status = "手機存摺重發開通碼";
                    break;
                case "72":
                    status = "手機存摺補發摺";
                    break;
                case "73":
                    status = "有價證券契約書";
                    break;
                case "74":
                    status = "申請註銷";
                    break;
                case "99":
                    status = "集保回傳狀態";
                    break;
            }
            return status;
        }

        /**
         * Maps a channel code to a label and returns any other code unchanged.
         */
        private String channelLabel(String cid) {
            String channel = cid;
            switch (cid) {
                case "0":
                    channel = "網路";
                    break;
                case "A02":
                    channel = "iPhone";
                    break;
                case "B02":
                    channel = "iPad";
                    break;
                case "T":
                    channel = "集保";
                    break;
                case "W":
                    channel = "現場";
                    break;
                case "G02":
                    channel = "Android Phone";
                    break;
                case "H02":
                    channel = "Android Pad";
                    break;
            }
            return channel;
        }

        /**
         * Shows only the first eight characters, split 4/2/2 with slashes, yet the extra substring
         * calls demand at least 12 characters. An 8-character value therefore gives "--", while a
         * 12-character value gives its first eight characters with slashes.
         */
        private String formatDate(String date) {
            try {
                String formatted = date.substring(0, 4) + "/" + date.substring(4, 6) + "/" + date.substring(6, 8);
                date.substring(8, 10);//不足12碼時回傳--
                date.substring(10, 12);
                return formatted;
            } catch (Exception e) {
                return "--";
            }
        }

        /**
         * A 12-character value is split 4/2/2 with slashes, then a space and 2:2 with a colon.
         * Shorter or null input is returned as it is rather than as "--".
         */
        private String formatDateTime(String date) {
            try {
                return date.substring(0, 4) + "/" + date.substring(4, 6) + "/" + date.substring(6, 8) + " " + date.substring(8, 10) + ":" + date.substring(10, 12);
            } catch (Exception e) {
                return date;
            }
        }
    }

    /**
     * Fetches application records for selectedUser and shows them in a full-screen popup. It needs
     * an account to have been selected first, because selectedUser is only set by the spinner
     * listener.
     */
    private void showProgressCheck() {
        new ProgressCheckTask(mainActivity, new BaseApiTask.TaskCallback() {
            @Override
            public void onSuccess(Object result) {
                try {
                    // Each query replaces the list, and the adapter created below receives this
                    // new instance.
                    progressRecords = new ArrayList<>();
                    String jsonString = (String) result;
                    JSONObject json = new JSONObject(jsonString).getJSONObject("Result").getJSONObject("Data");
                    // Uses the same Row-shape switch as loadAccountInfo: an object means one
                    // record and anything else is parsed as a list.
                    if (json.get("Row") instanceof JSONObject) {//single record
                        Gson_MobileProgressCheck gsonProgressCheck = new Gson().fromJson(jsonString, Gson_MobileProgressCheck.class);
                        // A null Row adds nothing, and the popup still opens with an empty list.
                        if (gsonProgressCheck.getResult().getData().getRow() != null) {
                            Gson_MobileProgressCheck_Row.Row gsonRow = gsonProgressCheck.getResult().getData().getRow();
                            ProgressRecord record = new ProgressRecord();
                            record.actionTime = gsonRow.getACTIONTIME();
                            record.cid = gsonRow.getCID();
                            record.applyType = gsonRow.getAPPLYTYPE();
                            record.passDate = gsonRow.getPASSDATE();
                            record.codeDueDate = gsonRow.getCODEDUEDATE();
                            progressRecords.add(record);
                        }
                    } else {//multiple records
                        Gson_MobileProgressChecks gsonProgressChecks = new Gson().fromJson(jsonString, Gson_MobileProgressChecks.class);
                        if (gsonProgressChecks.getResult().getData().getRow() != null) {
                            List<Gson_MobileProgressCheck_Row.Row> rows = gsonProgressChecks.getResult().getData().getRow();
                            for (Gson_MobileProgressCheck_Row.Row gsonRow : rows) {
                                ProgressRecord record = new ProgressRecord();
                                record.actionTime = gsonRow.getACTIONTIME();
                                record.cid = gsonRow.getCID();
                                record.applyType = gsonRow.getAPPLYTYPE();
                                record.passDate = gsonRow.getPASSDATE();
                                record.codeDueDate = gsonRow.getCODEDUEDATE();
                                progressRecords.add(record);
                            }
                        }
                    }
                    // The popup fills the screen with a transparent background. Outside touches
                    // are disabled, so the back layout is the way provided to close it.
                    final PopupWindow popupWindow = new PopupWindow();
                    LayoutInflater inflater = LayoutInflater.from(mainActivity);
                    View popupView = inflater.inflate(R.layout.popup_mobile_progress_listview, null);
                    ListView listView = popupView.findViewById(R.id.listview);
                    LinearLayout backLayout = popupView.findViewById(R.id.back_layout);
                    ProgressAdapter progressAdapter = new ProgressAdapter(progressRecords);
                    listView.setAdapter(progressAdapter);
                    backLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (popupWindow.isShowing())
                                popupWindow.dismiss();
                        }
                    });
                    popupWindow.setContentView(popupView);
                    popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                    popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                    popupWindow.setContentView(popupView);
                    popupWindow.setBackgroundDrawable(new ColorDrawable(0));
                    popupWindow.setOutsideTouchable(false);
                    popupWindow.setFocusable(true);
                    // The toolbar serves only as the anchor for the window token; the popup is
                    // centered with no offset.
                    popupWindow.showAtLocation(mainActivity.getToolbar(), Gravity.CENTER, 0, 0);
                } catch (Exception e) {
                    // Any exception, from the cast, the missing keys or the Gson parsing, ends
                    // here instead of opening the popup.
                    ToastUtils.showToast(mainActivity, "查詢失敗");
                }
            }

            @Override
            public void onFailure(Object error) {
                String message = (String) error;
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.showToast(mainActivity, message);
                } else {
                    ToastUtils.showToast(mainActivity, "查無資料");
                }
            }
        }, selectedUser).execute();
    }

    /**
     * Holds the raw strings of one progress row; they are formatted only when ProgressAdapter
     * displays them.
     */
    private class ProgressRecord {
        public String actionTime;
        public String cid;
        public String applyType;
        public String passDate;
        public String codeDueDate;
    }
}
