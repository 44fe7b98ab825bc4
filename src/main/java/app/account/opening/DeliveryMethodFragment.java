/*
 * Offers three ways to set up the debit account and passes any handed-over OpenAccountData on to
 * the chosen next screen. The first two buttons open Account_SubDelivery_select with isOnline true
 * or false, the keys DeductAccountFragment reads. The third chooses between Account_SubAccount and
 * Account_SubStatement by subAccountFlag. Without UserData, onStart replaces the toolbar back
 * action with a confirmation dialog that leads to OpenStep, and onPause restores the default back
 * handling through bindBackClick.
 */
package app.account.opening;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.belvatra.CALOpen.R;
import com.belvatra.CALOpen.common.BaseFragment;
import com.belvatra.CALOpen.common.FragmentNavigator;
import com.belvatra.CALOpen.object.OpenAccountData;
import com.belvatra.CALOpen.utils.AppDialogs;

public class DeliveryMethodFragment extends BaseFragment {

    /**
     * Null for a new application; otherwise it holds the data being edited, which every button
     * passes on as is.
     */
    private OpenAccountData accountData = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null && getArguments().getParcelable("UserData") != null) {
            accountData = getArguments().getParcelable("UserData");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_account_ctbc_select, container, false);
        Button onlineBankBtn = view.findViewById(R.id.button_online_bank);
        onlineBankBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Each button builds a fresh bundle, so the isOnline value set by one never
                // carries over to another.
                bundle.putBoolean("addToBackStack", false);
                bundle.putParcelable("UserData", accountData);
                bundle.putBoolean("isOnline", true);
                FragmentNavigator.navigateWithArgs(mainActivity.getSupportFragmentManager(), FragmentNavigator.Screen.Account_SubDelivery_select, bundle);
            }
        });
        Button ctbcCustomerBtn = view.findViewById(R.id.button_ctbc_customer);
        ctbcCustomerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("addToBackStack", false);
                bundle.putParcelable("UserData", accountData);
                // False here versus true on the first button; it is the only difference between
                // the two handlers.
                bundle.putBoolean("isOnline", false);
                FragmentNavigator.navigateWithArgs(mainActivity.getSupportFragmentManager(), FragmentNavigator.Screen.Account_SubDelivery_select, bundle);
            }
        });
        Button notCtbcCustomerBtn = view.findViewById(R.id.button_not_ctbc_customer);
        notCtbcCustomerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("addToBackStack", false);
                bundle.putParcelable("UserData", accountData);
                // Only subAccountFlag "Y" leads to Account_SubAccount; any other value, and a new
                // application (no UserData, as the signing screen opens this one), goes to
                // Account_SubStatement.
                if (accountData != null && "Y".equals(accountData.subAccountFlag)) {
                    FragmentNavigator.navigateWithArgs(mainActivity.getSupportFragmentManager(), FragmentNavigator.Screen.Account_SubAccount, bundle);
                } else {
                    FragmentNavigator.navigateWithArgs(mainActivity.getSupportFragmentManager(), FragmentNavigator.Screen.Account_SubStatement, bundle);
                }
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only a new application gets the confirming back handler; in edit mode the default back
        // handling stays in place.
        if (accountData == null) {
            mainActivity.getBackLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppDialogs.showTwoButtonDialog(mainActivity,
                        "系統訊息",
                        "返回前一步驟，原錄影簽名紀錄會清除，確定要返回嗎?。",
                        "確認",
                        "取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancel is given a null listener, so only the confirm button
                                // navigates to OpenStep.
                                dialog.dismiss();
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("addToBackStack", false);
                                FragmentNavigator.navigateWithArgs(mainActivity.getSupportFragmentManager(), FragmentNavigator.Screen.OpenStep, bundle);
                            }
                        },
                        null,
                        true,
                        true);
                }
            });
        }
    }

    @Override
    public void onPause() {
        // Rebinding before super.onPause drops the confirmation handler whenever this screen
        // pauses; onStart installs it again when the screen returns.
        mainActivity.bindBackClick();
        super.onPause();
    }
}
