/*
 * Collects identity-document and statement photos for the sub-brokerage application. It either
 * uploads them for an existing application (edit mode, chosen when "UserData" is in the arguments)
 * or submits a new one. The confirm handler checks the required photos before choosing between the
 * two paths.
 */
package app.opening.subbroker;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.belvatra.CALOpen.R;
import com.belvatra.CALOpen.utils.ToastUtils;

import app.account.documents2.DocumentUploadFragment;

public class UploadDocumentFragment extends DocumentUploadFragment
        implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // idNumber is set to a store key name rather than to an ID value.
        idNumber = "subbroker_g_is_opening_id";

        Bundle args = getArguments();
        if (args != null && args.getParcelable("UserData") != null) {
            accountData = getArguments().getParcelable("UserData");
            editMode = true;
            mainActivity.logAnalyticsEvent(
                    "複委託加開_補件_上傳證件");
        } else {
            // Without passed data, the account data is loaded from storage instead.
            loadAccountData();
        }

        // Outside edit mode the arguments are cleared; in edit mode they are kept so that a later
        // onCreate on this fragment finds "UserData" again and stays in edit mode.
        if (getArguments() != null && !editMode) {
            getArguments().clear();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        final View view = super.onCreateView(inflater, container, savedInstanceState);
        setTitle(editMode ? "進度查詢" : "複委託開戶");
        return view;
    }

    @Override
    public void onOptionsMenuClosed(Menu menu) {
        super.onOptionsMenuClosed(menu);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.button_confirm) {
            // Photos 1, 2 and 3 are all required, and the first missing one stops the confirm with
            // a toast.
            if (TextUtils.isEmpty(picturePaths.get("picturePath1")) ||
                    TextUtils.isEmpty(picturePaths.get("picturePath2")) ||
                    TextUtils.isEmpty(picturePaths.get("picturePath3"))) {
                ToastUtils.showToast(mainActivity, "請拍攝必傳之證件照");
                return;
            }
            // The statement photo is required unless the checkbox is ticked
            if (!path5CheckBox.isChecked() &&
                    TextUtils.isEmpty(picturePaths.get("picturePath5"))) {
                ToastUtils.showToast(mainActivity, "您尚未完成對帳單拍攝上傳");
                return;
            }
            // Edit mode uploads the documents. The new flow submits the whole application.
            if (editMode) {
                uploadDocuments();
            } else {
                submitApplication();
            }
        }
    }
}
