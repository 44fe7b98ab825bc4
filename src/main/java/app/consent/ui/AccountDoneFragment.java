/*
 * Shows the completion screen for one account type and opens a one-time satisfaction survey dialog
 * over it. onCreate reads the type and open type from the arguments and the shown flag from saved
 * state, then maps the type code to the category word used as the prefix of its analytics events.
 * onCreateView fills the text by type and opens the survey if it has not been shown. The survey's
 * submit button sends the rating together with three applicant values read from the secure store,
 * which onDestroy blanks unless the activity is only changing configuration.
 */
package app.consent.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.belvatra.CALOpen.R;
import com.belvatra.CALOpen.common.BaseFragment;
import com.belvatra.CALOpen.main.MainActivity;

public class AccountDoneFragment extends BaseFragment {
    
    private String accountType = "";
    private String openType = "";
    private String openCategory;
    private AlertDialog surveyDialog;
    private boolean surveyShown;

    /**
     * Builds a non-cancelable dialog from dialog_rate, so only its two buttons close it. Submit
     * sends code "60", the type, the open type, the stored id, phone and name, and the star rating
     * as text such as "4.5", then dismisses; the other button only dismisses. The dialog is kept
     * in surveyDialog so that save and destroy can check or close it.
     */
    private void showSatisfactionSurvey() {
        mainActivity.logAnalyticsEvent(openCategory + "_滿意度調查");
        LayoutInflater factory = mainActivity.getLayoutInflater();
        final View dialogView = factory.inflate(R.layout.dialog_rate, null);
        final AlertDialog dialog = new AlertDialog.Builder(mainActivity).create();
        surveyDialog = dialog;
        dialog.setView(dialogView);
        dialog.setCancelable(false);

        RatingBar ratingBar = dialogView.findViewById(R.id.ratingBar);

        Button button_positive = dialogView.findViewById(R.id.button_positive);
        Button button_passive = dialogView.findViewById(R.id.button_negative);

        button_positive.setOnClickListener(v -> {
            submitFullRequest("60", this.accountType, this.openType,
                    store.getSecureString("rate_opening_id"), store.getSecureString("rate_opening_phone"),
                    store.getSecureString("rate_opening_name"), "" + ratingBar.getRating());
            dialog.dismiss();
        });
        button_passive.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            accountType = getArguments().getString("ACCOUNT_TYPE");
            openType = getArguments().getString("openType");
        }
        if (savedInstanceState != null) {
            surveyShown = savedInstanceState.getBoolean("surveyShown", false);
        }

        // Maps the type code to the category word that prefixes the analytics events here and in
        // the survey.
        if (accountType.equals("A")) openCategory = "證券";
        else if (accountType.equals("F")) openCategory = "期貨";
        else if (accountType.equals("I")) openCategory = "投顧";

        mainActivity.logAnalyticsEvent(openCategory + "_開戶完成");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        
        setTitle(getAccountTitle(accountType));
        MainActivity ma = (MainActivity) getActivity();
        ma.setToolbarTitle("離開");

        View view = inflater.inflate(R.layout.fragment_open_account_finish, container, false);

        TextView textView01 = view.findViewById(R.id.textView01);
        if (accountType.equals("A"))
            textView01.setText("恭喜您已完成證券線上開戶申請");
        else if (accountType.equals("F"))
            textView01.setText("恭喜您已完成期貨線上開戶申請");
        else if (accountType.equals("I")) {
            textView01.setText("恭喜您已完成投顧會員線上開戶申請");

            TextView text2 = view.findViewById(R.id.text2);
            ImageView image_01 = view.findViewById(R.id.image_01);
            TextView text4 = view.findViewById(R.id.text4);
            text2.setVisibility(View.GONE);
            image_01.setVisibility(View.GONE);
            text4.setBackgroundResource(R.drawable.rounded_border_green);
            text4.setTextColor(mainActivity.getResources().getColor(R.color.ctbcsec));
        }
        
        // Shown once, not again when this view or, after it was answered or skipped, this screen is
        // rebuilt.
        if (!surveyShown) {
            surveyShown = true;
            showSatisfactionSurvey();
        }

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A survey still open is dismissed at destroy, so it counts as not shown.
        outState.putBoolean("surveyShown", surveyShown && (surveyDialog == null || !surveyDialog.isShowing()));
    }

    @Override
    public void onDestroy() {
        MainActivity ma = (MainActivity) getActivity();
        ma.setToolbarTitle("返回");

        // Closes a dialog still open so it does not outlive the fragment; the saved flag already
        // counted it as not shown, so it opens again after a rebuild.
        if (surveyDialog != null) surveyDialog.dismiss();

        // On a configuration change the keys are kept because the survey shown again still reads
        // them when submitted.
        if (!ma.isChangingConfigurations()) {
            store.putSecureString("rate_opening_id", "");
            store.putSecureString("rate_opening_name", "");
            store.putSecureString("rate_opening_phone", "");
        }

        super.onDestroy();
    }
}
