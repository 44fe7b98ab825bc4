/*
 * Handles the ID photo step. The confirm button requires both picturePath1 and picturePath2, then
 * uploads documents in edit mode or submits the application otherwise. Edit mode starts when a
 * "UserData" parcel is found in saved state or arguments, and onSaveInstanceState writes the
 * parcel back so that recreation keeps the mode.
 */
package app.loan.open.steps;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.belvatra.CALOpen.R;
import com.belvatra.CALOpen.object.OpenAccountData;
import com.belvatra.CALOpen.utils.ToastUtils;

import app.account.documents2.DocumentUploadFragment;

public class IdPhotoUploadFragment extends DocumentUploadFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    @Override
    public void onClick(View view) {
        super.onClick(view);

        if (view.getId() != R.id.button_confirm) {
            return;
        }

        if (TextUtils.isEmpty(picturePaths.get("picturePath1")) || TextUtils.isEmpty(picturePaths.get("picturePath2"))) {
            ToastUtils.showToast(mainActivity, "請拍攝必傳之證件照");
            return;
        }
        if (editMode) {
            uploadDocuments();
        } else {
            submitApplication();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.idNumber = "bidirection_g_is_opening_id";
        // Saved state is checked before the arguments, because the arguments are cleared after the
        // first onCreate.
        Bundle args = ((savedInstanceState != null) && (savedInstanceState.getParcelable("UserData") != null)) ? savedInstanceState : getArguments();
        if ((args == null) || (args.getParcelable("UserData") == null)) {
            loadAccountData();
        } else {
            this.accountData = ((OpenAccountData) args.getParcelable("UserData"));
            this.editMode = true;
            this.mainActivity.logAnalyticsEvent("借券加開_補件_上傳證件");
        }
        // Arguments are cleared on both paths, so a later onCreate does not re-read them; edit
        // mode is restored from the saved state instead.
        if (getArguments() != null) {
            getArguments().clear();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only edit mode stores the parcel. A new application goes through loadAccountData again
        // after recreation.
        if (editMode) {
            outState.putParcelable("UserData", accountData);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Hides sections 3 and 5, the section container and the hint text from the shared upload
        // layout.
        this.sectionLayout3.setVisibility(View.GONE);
        this.sectionLayout5.setVisibility(View.GONE);
        this.sectionContainer.setVisibility(View.GONE);

        hintText.setVisibility(View.GONE);
        setTitle(editMode ? "進度查詢" : "借券開戶");

        return view;
    }

    @Override
    public void onOptionsMenuClosed(Menu menu) {
        super.onOptionsMenuClosed(menu);
    }
}
