/*
 * Final screen of the debit-account choice: it tells the applicant that no account or bankbook
 * photo is needed and offers one button to finish. The isOnline argument picks the texts and
 * whether the hint row, with its sample-image popup, is shown. UserData picks the outcome: with
 * it, clearAccountData blanks the handed-over data and the screen returns to QueryProgress.
 * Without it, checkDataAndSubmit runs for the applicant id taken from the secure store.
 */
package app.account.opening;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvatra.CALOpen.R;
import com.belvatra.CALOpen.common.BaseTaskActivity;
import com.belvatra.CALOpen.main.MainActivity;
import com.belvatra.CALOpen.object.OpenAccountData;
import com.belvatra.CALOpen.utils.ToastUtils;
import com.belvatra.CALOpen.widget.CenteredPopupWindow;
import com.belvatra.CALOpen.widget.VerticalTextView;

public class DeductAccountFragment extends BaseTaskActivity {

    private LinearLayout ctbcLayout;
    private OpenAccountData accountData = null;
    /**
     * True when the arguments carried UserData; it decides between edit handling and
     * new-application handling on the button.
     */
    private boolean hasAccountData;

    /**
     * Keeps subAccountFlag "N" but blanks the bank code, account, type, note and image path,
     * discarding any bankbook data entered earlier.
     */
    private void clearAccountData() {
        accountData.subAccountFlag = "N";
        accountData.deliveryAccountType = "";
        accountData.deliveryBankCode = "";
        accountData.bankAccount = "";
        accountData.deliveryAccountNote = "";
        accountData.bankbookImagePath = "";
    }

    /**
     * Shows a sample image and fixed hint text in a popup centred on the hint row; only the
     * non-online branch makes that row clickable.
     */
    private void showHintPopup() {
        final View view = LayoutInflater.from(mainActivity).inflate(R.layout.popup_imageview, null);
        final ImageView imageView = view.findViewById(R.id.show_img);
        final VerticalTextView textView = view.findViewById(R.id.show_hint_img);
        textView.setText("已至示範金融機構 設定好扣款券商（觀看時請橫放手機）");
        com.bumptech.glide.Glide.with(mainActivity)
                .load(R.drawable.choose_delivery)
                .into(imageView);
        final Button closeButton = view.findViewById(R.id.close_btn);
        final CenteredPopupWindow popupWindow = new CenteredPopupWindow(view, ctbcLayout);
        closeButton.setOnClickListener(view1 -> popupWindow.dismiss());
        popupWindow.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        accountType = "A";
        applyType = "C";
        // With no arguments at all, this method sets neither flagSet nor applicantId, so both keep
        // whatever values they already held.
        if (getArguments() != null) {
            flagSet = getArguments().getBoolean("isOnline", false);
            if (getArguments().getParcelable("UserData") != null) {
                accountData = getArguments().getParcelable("UserData");
                // Edit mode takes the applicant id from the handed-over data instead of the secure
                // store.
                applicantId = accountData.applicantId;
                hasAccountData = true;
            } else {
                applicantId = store.getSecureString("is_opening_id");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setTitle("設定銀行扣款帳號");
        mainActivity.showLineView();
        View view = inflater.inflate(R.layout.fragment_account_delivery_select, container, false);
        Button button = view.findViewById(R.id.button_ctbc_account);
        TextView contentText;
        TextView hintText;
        ctbcLayout = view.findViewById(R.id.linearlayout_ctbc);
        contentText = view.findViewById(R.id.tv_content);
        hintText = view.findViewById(R.id.tv_hint);
        if (hasAccountData) {
            button.setText("完成");
        }
        // flagSet chooses the content text, the button label, and which of the hint text and the
        // hint row is visible. The hidden one is INVISIBLE, so it still takes up its space.
        if (flagSet) {
            contentText.setText("您不需填寫帳號及上傳存摺圖檔");
            button.setText("送出完成證券開戶申請");
            hintText.setVisibility(View.VISIBLE);
            ctbcLayout.setVisibility(View.INVISIBLE);
        } else {
            contentText.setText("您不需填寫帳號及上傳存摺圖檔\n由系統自動檢核");
            button.setText("送出完成開戶申請");
            hintText.setVisibility(View.INVISIBLE);
            ctbcLayout.setVisibility(View.VISIBLE);
            ctbcLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showHintPopup();
                }
            });
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When showErrorMessage returns true, the click ends with a toast, and nothing is
                // cleared or submitted.
                if (mainActivity.showErrorMessage("無網路連線", MainActivity.ErrorDisplayMode.Toast)) {
                    return;
                }
                if (!hasAccountData) {
                    checkDataAndSubmit();
                } else {
                    clearAccountData();
                    ToastUtils.showToast(mainActivity, "儲存成功，記得送出資料");
                    sendDataToFragment("QueryProgress", "5");
                    popToQueryProgress();
                }
            }
        });
        return view;
    }
}
