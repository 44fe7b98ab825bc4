/*
 * Shows the locally stored accounts' fingerprint and notification settings and writes user changes
 * back. loadAccounts turns every MODEL_SII record into a row map for AccountSettingAdapter and
 * marks rows whose id equals the current group name as logged in. The adapter calls back into
 * onSwitchChanged and onTrashClick with views tagged by positions into the same items list.
 * Fingerprint changes are stored locally at once, while notification changes go through
 * FcmTokenTask first and are stored only when the task succeeds.
 */
package app.account.fingerprint;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.account.task.BaseApiTask;
import app.account.task.FcmTokenTask;

import com.belvatra.CALOpen.DBTool.BaseModel;
import com.belvatra.CALOpen.DBTool.models.MODEL_SII;
import com.belvatra.CALOpen.R;
import com.belvatra.CALOpen.common.BaseFragment;
import com.belvatra.CALOpen.common.CommonHelper;
import com.belvatra.CALOpen.main.MainActivity;
import com.belvatra.CALOpen.object.UserGroup;
import com.belvatra.CALOpen.utils.AppDialogs;
import com.belvatra.CALOpen.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AccountSettingFragment extends BaseFragment implements AccountSettingAdapter.ItemActionListener {

    private interface ResultCallback {
        void onSuccess();

        void onFailure();
    }

    // Views
    private TextView noDataText;
    private ListView listView;
    private LinearLayout titleLayout;
    private ArrayList<HashMap> items;
    /**
     * One shared record instance: searchByID loads a record into it before each field update, and
     * insert writes it back, so these steps must stay in that order.
     */
    private MODEL_SII model;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        model = new MODEL_SII();

        this.mainActivity.logAnalyticsEvent("指紋或臉部辨識設定");
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setTitle("帳戶設定");

        this.mainActivity.setToolbarMode(MainActivity.ToolbarMode.None);
        this.mainActivity.showLineView();

        View view = inflater.inflate(R.layout.fragment_account_setting, container, false);
        listView = view.findViewById(R.id.listview);
        noDataText = view.findViewById(R.id.textView_noData);
        titleLayout = view.findViewById(R.id.layoutline_title);

        // Needs the three views found above, since loadAccounts sets their visibility.
        this.loadAccounts();
        return view;
    }

    // Load
    private void loadAccounts() {
        // Each call rebuilds the list and creates a new adapter, so positions held by earlier
        // views no longer apply after a reload.
        items = new ArrayList<>();
        List<BaseModel> list = dbHelper.searchAll(MODEL_SII.FILE_NAME, null, null, null, null, null, null, null);
        String id = UserGroup.getInstance().getGroupName();

        // fields: 0 = account id, 2 = fingerprint flag, 3 = notification flag ("1" means on)
        for (BaseModel model : list) {
            HashMap hash = new HashMap<String, Object>();
            hash.put("ID", model.fields[0].value);
            // Only the exact text "1" counts as on. Empty text, or anything else such as the "2"
            // written when a switch is turned off, gives false.
            hash.put("FINGERPRINT", !TextUtils.isEmpty(model.fields[2].value) ? model.fields[2].value.equals("1") : false);
            hash.put("NOTIFICATION", !TextUtils.isEmpty(model.fields[3].value) ? model.fields[3].value.equals("1") : false);
            // With an empty group name every row is not logged in. Otherwise only rows whose id
            // equals it get enabled switches.
            hash.put("IS_LOGIN", TextUtils.isEmpty(id) ? false : id.equals(model.fields[0].value));
            items.add(hash);
        }
        AccountSettingAdapter adapter = new AccountSettingAdapter(items, mainActivity, false);
        adapter.setListener(this);
        listView.setAdapter(adapter);

        listView.setVisibility(items.size() > 0 ? View.VISIBLE : View.GONE);
        titleLayout.setVisibility(items.size() > 0 ? View.VISIBLE : View.GONE);
        noDataText.setVisibility(items.size() > 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Sends the account id and flag to FcmTokenTask; a null callback is allowed. On either outcome
     * the callback runs first, then a non-null result is shown as a toast, so that result must be
     * a String.
     */
    private void syncSetting(final String accountId, Boolean isChecked, final ResultCallback callback) {
        FcmTokenTask fcmTokenTask = new FcmTokenTask(mainActivity, new BaseApiTask.TaskCallback() {
            @Override
            public void onSuccess(Object o) {
                if (callback != null)
                    callback.onSuccess();

                if (o != null)
                    ToastUtils.showToast(mainActivity, (String) o);
            }

            @Override
            public void onFailure(Object o) {
                if (callback != null)
                    callback.onFailure();

                if (o != null)
                    ToastUtils.showToast(mainActivity, (String) o);
            }
        }, accountId, isChecked);
        fcmTokenTask.execute();
    }

    // Listener
    @Override
    public void onSwitchChanged(CompoundButton buttonView, final boolean isChecked) {
        int position = (int) buttonView.getTag();
        final String id = (String) items.get(position).get("ID");

        switch (buttonView.getId()) {
            case R.id.fingerprint_switchbutton:
                if (dbHelper.searchByID(model, id)) {
                    model.fields[2].value = isChecked ? "1" : "2";
                    dbHelper.insert(model, id);
                }
                break;
            case R.id.notification_switchbutton:
                // The stored flag follows the server: it is written only in onSuccess, and on
                // failure the local record keeps its previous value.
                syncSetting(id, isChecked, new ResultCallback() {
                    @Override
                    public void onSuccess() {
                        if (dbHelper.searchByID(model, id)) {
                            model.fields[3].value = isChecked ? "1" : "2";
                            dbHelper.insert(model, id);
                        }
                    }

                    @Override
                    public void onFailure() {

                    }
                });
                break;

        }
    }

    @Override
    public void onTrashClick(View view) {
        final int index = (int) view.getTag();

        if (view.getId() == R.id.image_trash) {
            // The id is read before the dialog and captured. loadAccounts inside the confirm
            // action replaces items, so the index would no longer point at this account.
            final String id = (String) items.get(index).get("ID");

            // Deletes the record and rebuilds the list, then sends a false flag for the removed
            // account through syncSetting with no callback.
            DialogInterface.OnClickListener ansLeftListener = (dialog, which) -> {
                dbHelper.deleteByID(model, id);
                loadAccounts();
                syncSetting(id, false, null);
                dialog.dismiss();
            };

            AppDialogs.showTwoButtonDialog(mainActivity
                , "提示"
                , "確認刪除『" + CommonHelper.maskLastFour(id) + "』設定？"
                , "確認"
                , "取消"
                , ansLeftListener
                , null
                , false
                , false);
        }
    }
}
