/*
 * Drives the document-upload step of account opening on top of its parent fragment. In onCreate, a
 * "UserData" parcel in the arguments switches it to edit mode, takes that data and logs an
 * analytics event for account type "A" or "F"; without the parcel it loads account data instead.
 * The confirm button then either uploads the documents (edit mode) or submits the application.
 */
package app.account.documents;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.belvatra.CALOpen.R;

import app.account.documents2.DocumentUploadFragment;

public class DocumentUploadFragment2 extends DocumentUploadFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private static final int STEP_NUM = 2;

    @Override
    public void onClick(View view) {
        super.onClick(view);

        if (view.getId() == R.id.button_confirm) {
            // Edit mode uploads the pictures; a new application saves them, and its callback
            // records "step_2" and moves the parent to step STEP_NUM.
            if (editMode) {
                uploadDocuments();
            } else {
                submitApplication();
            }
        }
    }

    @Override
    public void onOptionsMenuClosed(Menu menu) {
        super.onOptionsMenuClosed(menu);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        idNumber = "is_opening_id";
        //取自server的既有資料
        if (getArguments() != null && getArguments().getParcelable("UserData") != null) {
            accountData = getArguments().getParcelable("UserData");
            editMode = true;
            // accountType is not assigned in this class, so it must already be non-null here or
            // equals throws.
            if (accountType.equals("A")) {
                mainActivity.logAnalyticsEvent("證券_補件_上傳證件");
            } else if (accountType.equals("F")) {
                mainActivity.logAnalyticsEvent("期貨_補件_上傳證件");
            }
        } else {
            loadAccountData();
        }

        // Clearing the bundle means a later onCreate on this instance finds no "UserData" and
        // takes the loadAccountData path rather than edit mode.
        if (getArguments() != null) {
            getArguments().clear();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Only edit mode gets the progress-query title; a new application shows an empty title.
        setTitle(editMode ? "進度查詢" : "");

        // super.onClick runs first inside onClick, so the parent's click handling happens before
        // the confirm branch.
        confirmButton.setOnClickListener(this);
        return view;
    }

}
