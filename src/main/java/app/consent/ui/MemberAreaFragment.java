/*
 * Builds the member screen from four collapsible sections (signing, account opening, value-added
 * services and other services) plus entries that either navigate to another screen or hand the
 * action to an AccountOpenController. onCreate passes one-shot dialog flags from the arguments to
 * the controller and then asks it for account information. onCreateView inflates the layout, binds
 * views into fields, sets the settlement entry's visibility from the shared UserGroup and wires
 * the listeners. Each section header toggles its item list with AnimationHelper and then restyles
 * itself through its matching set...Expanded method. The controller lives from onCreate until
 * onDestroyView releases it.
 */
package app.consent.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvatra.CALOpen.R;
import com.belvatra.CALOpen.common.BaseFragment;
import com.belvatra.CALOpen.common.CommonHelper;
import com.belvatra.CALOpen.common.FragmentNavigator;
import com.belvatra.CALOpen.main.MainActivity;
import com.belvatra.CALOpen.object.UserGroup;
import com.belvatra.CALOpen.utils.AnimationHelper;
import com.belvatra.CALOpen.utils.ToastUtils;

import app.viewmodel.AccountOpenController;

public class MemberAreaFragment extends BaseFragment {

    /**
     * Header rows of the four sections; tapping one expands or collapses the item list bound in
     * onCreateView.
     */
    private RelativeLayout signLayout;
    private RelativeLayout addLayout;
    private RelativeLayout valueAddedLayout;
    private RelativeLayout otherServiceLayout;
    private LinearLayout signItemLayout;
    private ImageView signMoreImage;
    private ImageView addMoreImage;
    private ImageView valueAddedMoreImage;
    private ImageView otherServiceMoreImage;
    /**
     * These flags are recomputed from the item list's isShown() on every tap, so they only carry
     * the new state into the styling call and never decide it.
     */
    private boolean signExpanded = false;
    private boolean addExpanded = false;
    private boolean valueAddedExpanded = false;
    private boolean otherServiceExpanded = false;
    /**
     * Taken from UserGroup.getInstance() in onCreate; the account checks in the listeners and
     * refreshSettlementVisibility read it.
     */
    private UserGroup userGroup;
    private RelativeLayout settlementAccountLayout;
    private RelativeLayout subbrokerageOpenLayout;
    /**
     * Written only by refreshSettlementVisibility and read when the other-services section
     * expands, to pick its height.
     */
    boolean hasDebitAccount = false;

    /**
     * Separator views used by the set...Expanded methods: each section has a plain line that is
     * recoloured and a line image swapped for a pressed view, except other services, which has
     * only a pressed view.
     */
    private View firstLine;
    private ImageView secondLineImage;
    private View secondLinePressed;
    private View thirdLine;
    private ImageView fourthLineImage;
    private View fourthLinePressed;
    private View fifthLine;
    private ImageView sixthLineImage;
    private View sixthLinePressed;
    private View seventhLine;
    private View eighthLinePressed;

    /**
     * Created in onCreate and released in onDestroyView; most action entries delegate to it
     * instead of navigating directly.
     */
    private AccountOpenController presenter;

    /**
     * Returns whatever MainActivity.showErrorMessage reports for the network-error text in toast
     * mode; each caller returns early on true, before building arguments or navigating.
     */
    private boolean showNetworkError() {
        return mainActivity.showErrorMessage("網路連線錯誤，請確認網路狀態",
                MainActivity.ErrorDisplayMode.Toast);
    }

    /**
     * Rebuilds hasDebitAccount from scratch: the reset first keeps an earlier true from surviving
     * when no user now qualifies. With two users whose D is "N" and "Y", the loop ends with true
     * and the entry is VISIBLE; with no users it stays false and the entry is GONE. Each user's D
     * must be non-null because equals is called on it.
     */
    private void refreshSettlementVisibility() {
        hasDebitAccount = false;
        for (int i = 0; i < userGroup.getUsers().size(); i++) {
            // the settlement account entry is shown only when some user is flagged D = "Y"
            if(userGroup.getUser(i).D.equals("Y"))
            {
                hasDebitAccount = true;

            }
        }
        if(hasDebitAccount)
            settlementAccountLayout.setVisibility(View.VISIBLE);
        else
            settlementAccountLayout.setVisibility(View.GONE);
    }

    /**
     * Collapsed state uses the add icon, a grey header, a transparent line and a visible white
     * line image; expanded uses the subtract icon, a white header, accent-coloured lines and shows
     * the pressed view in place of the image.
     */
    private void setAddSectionExpanded(boolean expand) {
        if (!expand) {
            addMoreImage.setImageResource(R.drawable.green_add_v2);
            addLayout.setBackgroundColor(mainActivity.getResources().getColor(R.color.brick_grey));
            thirdLine.setBackgroundColor(mainActivity.getResources().getColor(R.color.transparent));
            fourthLineImage.setBackgroundColor(mainActivity.getResources().getColor(R.color.white));
            fourthLineImage.setVisibility(View.VISIBLE);
            fourthLinePressed.setVisibility(View.GONE);
        } else {
            addMoreImage.setImageResource(R.drawable.green_subtract_v2);
            addLayout.setBackgroundColor(mainActivity.getResources().getColor(R.color.white));
            thirdLine.setBackgroundColor(mainActivity.getResources().getColor(R.color.ctbcsec));
            fourthLineImage.setBackgroundColor(mainActivity.getResources().getColor(R.color.ctbcsec));
            fourthLineImage.setVisibility(View.GONE);
            fourthLinePressed.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same scheme as the other sections, but this section has no line image, so only the pressed
     * view's visibility changes.
     */
    private void setOtherServiceExpanded(boolean expand) {
        if (!expand) {
            otherServiceMoreImage.setImageResource(R.drawable.green_add_v2);
            otherServiceLayout.setBackgroundColor(mainActivity.getResources().getColor(R.color.brick_grey));
            seventhLine.setBackgroundColor(mainActivity.getResources().getColor(R.color.transparent));
            eighthLinePressed.setVisibility(View.GONE);
        } else {
            otherServiceMoreImage.setImageResource(R.drawable.green_subtract_v2);
            otherServiceLayout.setBackgroundColor(mainActivity.getResources().getColor(R.color.white));
            seventhLine.setBackgroundColor(mainActivity.getResources().getColor(R.color.ctbcsec));
            eighthLinePressed.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Styles the signing header and its two lines with the same collapsed and expanded scheme.
     */
    private void setSignSectionExpanded(boolean expand) {
        if (!expand) {
            signMoreImage.setImageResource(R.drawable.green_add_v2);
            signLayout.setBackgroundColor(mainActivity.getResources().getColor(R.color.brick_grey));
            firstLine.setBackgroundColor(mainActivity.getResources().getColor(R.color.transparent));
            secondLineImage.setBackgroundColor(mainActivity.getResources().getColor(R.color.white));
            secondLineImage.setVisibility(View.VISIBLE);
            secondLinePressed.setVisibility(View.GONE);
        } else {
            signMoreImage.setImageResource(R.drawable.green_subtract_v2);
            signLayout.setBackgroundColor(mainActivity.getResources().getColor(R.color.white));
            firstLine.setBackgroundColor(mainActivity.getResources().getColor(R.color.ctbcsec));
            secondLineImage.setBackgroundColor(mainActivity.getResources().getColor(R.color.ctbcsec));
            secondLineImage.setVisibility(View.GONE);
            secondLinePressed.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Styles the value-added header and its lines with the same collapsed and expanded scheme.
     */
    private void setValueAddedExpanded(boolean expand) {
        if (!expand) {
            valueAddedMoreImage.setImageResource(R.drawable.green_add_v2);
            valueAddedLayout.setBackgroundColor(mainActivity.getResources().getColor(R.color.brick_grey));
            fifthLine.setBackgroundColor(mainActivity.getResources().getColor(R.color.transparent));
            sixthLineImage.setBackgroundColor(mainActivity.getResources().getColor(R.color.white));
            sixthLineImage.setVisibility(View.VISIBLE);
            sixthLinePressed.setVisibility(View.GONE);
        } else {
            valueAddedMoreImage.setImageResource(R.drawable.green_subtract_v2);
            valueAddedLayout.setBackgroundColor(mainActivity.getResources().getColor(R.color.white));
            fifthLine.setBackgroundColor(mainActivity.getResources().getColor(R.color.ctbcsec));
            sixthLineImage.setBackgroundColor(mainActivity.getResources().getColor(R.color.ctbcsec));
            sixthLineImage.setVisibility(View.GONE);
            sixthLinePressed.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Logs an analytics event with the screen title each time the fragment is created.
        mainActivity.logAnalyticsEvent("會員專區");
        userGroup = UserGroup.getInstance();

        // Must exist before the argument flags are handed to it below.
        presenter = new AccountOpenController(mainActivity);

        // A missing flag defaults to false. Clearing the arguments afterwards consumes the flags,
        // so a later read of the same bundle finds none of them.
        if(getArguments() != null) {
            boolean showFingerDlg = getArguments().getBoolean("FINGER_ASK", false);
            boolean checkCert = getArguments().getBoolean("CHECK_CERTIFICATE", false);
            boolean checkSign284Message = getArguments().getBoolean("CHECK_PW_STATUS", false);
            boolean sendFcmToken = getArguments().getBoolean("SEND_FCM_TOKEN", false);
            // Parameter order is fingerprint, FCM token, certificate, password status, which
            // differs from the order the flags were read.
            presenter.setPendingDialogs(showFingerDlg, sendFcmToken, checkCert, checkSign284Message);
            getArguments().clear();
        }

        // Called only after setPendingDialogs has stored whatever flags were present.
        presenter.openAccountInfo();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Toolbar mode and the line view are set before the base call and the inflation.
        mainActivity.setToolbarMode(MainActivity.ToolbarMode.LogOut);

        mainActivity.showLineView();
        super.onCreateView(inflater, container, savedInstanceState);
        setTitle("會員專區");

        View rootView = inflater.inflate(R.layout.member_area_v2, container, false);

        // Bound into fields because the set...Expanded methods and the listeners use them after
        // this method returns.
        signLayout = rootView.findViewById(R.id.sign_layout);
        addLayout = rootView.findViewById(R.id.add_layout);
        valueAddedLayout = rootView.findViewById(R.id.value_added_service_layout);
        otherServiceLayout = rootView.findViewById(R.id.other_service_layout);

        signItemLayout = rootView.findViewById(R.id.sign_item_layout);
        // Views only used by listeners created here are kept as locals that the listener classes
        // capture.
        LinearLayout creditItemLayout = rootView.findViewById(R.id.credit_item_layout);
        RelativeLayout stockLayout = rootView.findViewById(R.id.stock_layout);
        RelativeLayout futuresLayout = rootView.findViewById(R.id.futures_layout);
        RelativeLayout subBrokerageLayout = rootView.findViewById(R.id.subBrokerage_layout);
        LinearLayout valueAddedServiceItemLayout = rootView.findViewById(R.id.value_added_service_item_layout);
        RelativeLayout bankStatementLayout = rootView.findViewById(R.id.bank_statement_layout);
        RelativeLayout mobileBankBookLayout = rootView.findViewById(R.id.mobile_bankbook_layout);
        LinearLayout otherServiceItemLayout = rootView.findViewById(R.id.other_service_item_layout);
        RelativeLayout mediumRiskReviewLayout = rootView.findViewById(R.id.medium_risk_review_layout);
        RelativeLayout introducerCodeLayout = rootView.findViewById(R.id.introducer_code_layout);
        RelativeLayout w8benLayout = rootView.findViewById(R.id.w8ben_layout);
        settlementAccountLayout = rootView.findViewById(R.id.settlement_account_layout);
        RelativeLayout changeUserDataLayout = rootView.findViewById(R.id.change_user_data);


        firstLine = rootView.findViewById(R.id.first_line);
        secondLineImage = rootView.findViewById(R.id.second_line);
        secondLinePressed = rootView.findViewById(R.id.second_line_pressed);
        thirdLine = rootView.findViewById(R.id.third_line);
        fourthLineImage = rootView.findViewById(R.id.fourth_line);
        fourthLinePressed = rootView.findViewById(R.id.fourth_line_pressed);
        fifthLine = rootView.findViewById(R.id.fifth_line);
        sixthLineImage = rootView.findViewById(R.id.sixth_line);
        sixthLinePressed = rootView.findViewById(R.id.sixth_line_pressed);
        seventhLine = rootView.findViewById(R.id.seventh_line);
        eighthLinePressed = rootView.findViewById(R.id.eighth_line_pressed);

        signMoreImage = rootView.findViewById(R.id.sign_more);
        TextView signText = rootView.findViewById(R.id.sign_text);
        addMoreImage = rootView.findViewById(R.id.add_more);
        TextView addText = rootView.findViewById(R.id.add_text);
        valueAddedMoreImage = rootView.findViewById(R.id.value_added_more);
        TextView valueAddedText = rootView.findViewById(R.id.value_added_text);
        otherServiceMoreImage = rootView.findViewById(R.id.other_service_more);
        TextView otherServiceText = rootView.findViewById(R.id.other_service_text);

        // Has to run after settlementAccountLayout is bound, since it sets that view's visibility.
        refreshSettlementVisibility();
        // The current isShown() of the item list, not signExpanded, decides whether to collapse or
        // expand, so the header styling follows the list's real state; expand receives the dp_210
        // dimension cast to whole pixels.
        signLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(signItemLayout.isShown()) {
                    signExpanded = false;
                    AnimationHelper.collapse(signItemLayout);
                } else {
                    signExpanded = true;
                    AnimationHelper.expand(signItemLayout, (int) mainActivity.getResources().getDimension(R.dimen.dp_210));
                }
                setSignSectionExpanded(signExpanded);
            }
        });

        addLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle as the signing header, but the account-opening list expands with the
                // larger dp_350 dimension.
                if(creditItemLayout.isShown()) {
                    addExpanded = false;
                    AnimationHelper.collapse(creditItemLayout);
                } else {
                    addExpanded = true;
                    AnimationHelper.expand(creditItemLayout,(int) mainActivity.getResources().getDimension(R.dimen.dp_350));
                }
                setAddSectionExpanded(addExpanded);
            }
        });

        stockLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the online signing list with TypeList "S" only when at least one user has
                // type "S"; otherwise it shows the no-securities-account toast, and it also stops
                // when showNetworkError returns true.
                if (userGroup.getUsersByType("S").size() > 0) {
                    if(showNetworkError()) return;
                    Bundle data = new Bundle();
                    data.putString("TypeList", "S");
                    FragmentNavigator.navigateWithArgs(mainActivity.getSupportFragmentManager(), FragmentNavigator.Screen.SignOnlineList, data);
                } else {
                    ToastUtils.showToast(mainActivity, "無證券帳號");
                }
            }
        });

        futuresLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same gate and navigation as the stock entry, keyed on type "F" with its own
                // toast.
                if (userGroup.getUsersByType("F").size() > 0) {
                    if(showNetworkError()) return;
                    Bundle data = new Bundle();
                    data.putString("TypeList", "F");
                    FragmentNavigator.navigateWithArgs(mainActivity.getSupportFragmentManager(), FragmentNavigator.Screen.SignOnlineList, data);
                } else {
                    ToastUtils.showToast(mainActivity, "無期貨帳號");
                }

            }
        });


            subBrokerageLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same gate and navigation again, keyed on type "R".
                    if (userGroup.getUsersByType("R").size() > 0) {
                        if(showNetworkError()) return;
                        Bundle data = new Bundle();
                        data.putString("TypeList", "R");
                        FragmentNavigator.navigateWithArgs(mainActivity.getSupportFragmentManager(), FragmentNavigator.Screen.SignOnlineList, data);
                    } else {
                        ToastUtils.showToast(mainActivity, "無複委託帳號");
                    }

                }
            });
        rootView.findViewById(R.id.credit_stock_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No local account or network check; the controller handles this entry.
                presenter.fetchCertificate();
            }
        });

        bankStatementLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No account check here; only the showNetworkError result gates navigation to the
                // statement screen.
                if(showNetworkError()) return;
                FragmentNavigator.navigate(mainActivity.getSupportFragmentManager(), FragmentNavigator.Screen.SubscriptStatement);

            }
        });

        mobileBankBookLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Gated on getStockUser() being non-null rather than on a getUsersByType lookup.
                if (userGroup.getStockUser() != null) {
                    if(showNetworkError()) return;
                    FragmentNavigator.navigate(mainActivity.getSupportFragmentManager(), FragmentNavigator.Screen.MobileBankBook);
                } else {
                    ToastUtils.showToast(mainActivity, "無證券帳號");
                }
            }
        });

        valueAddedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Value-added list toggles the same way and expands with the dp_210 dimension.
                if(valueAddedServiceItemLayout.isShown()) {
                    valueAddedExpanded = false;
                    AnimationHelper.collapse(valueAddedServiceItemLayout);
                } else {
                    valueAddedExpanded = true;
                    AnimationHelper.expand(valueAddedServiceItemLayout, (int) mainActivity.getResources().getDimension(R.dimen.dp_210));
                }
                setValueAddedExpanded(valueAddedExpanded);
            }
        });

        otherServiceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(otherServiceItemLayout.isShown()) {
                    otherServiceExpanded = false;
                    AnimationHelper.collapse(otherServiceItemLayout);
                } else {
                    otherServiceExpanded = true;
                    // the settlement account entry, when shown, needs the taller section
                    int heightValue = hasDebitAccount ? (int) mainActivity.getResources().getDimension(R.dimen.dp_280) : (int) mainActivity.getResources().getDimension(R.dimen.dp_210);
                    AnimationHelper.expand(otherServiceItemLayout, heightValue);
                }
                setOtherServiceExpanded(otherServiceExpanded);
            }
        });

        mediumRiskReviewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Delegates to the controller without a local check.
                presenter.checkRickAccount();
            }
        });
        introducerCodeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.showIntroducerCode();
            }
        });
        // Needs at least one type "R" user before asking the controller for the sign status;
        // without one it only shows a toast.
        w8benLayout.setOnClickListener(view->{
                    if (userGroup.getUsersByType("R").size() > 0) {
                        presenter.querySignStatus();
                    } else {
                        ToastUtils.showToast(mainActivity, "您尚未有複委託帳戶");
                    }
                }
        );
        // Can only be tapped while visible, which refreshSettlementVisibility allows only when
        // some user has D equal to "Y".
        settlementAccountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.queryLedgers();
            }
        });

        // This entry and the opening entries below it pass straight to a dedicated controller
        // method with no local checks.
        changeUserDataLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.startBasicInfoChange();
            }
        });

        RelativeLayout creditFuturesLayout =rootView.findViewById(R.id.credit_futures_layout);
        creditFuturesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.startFuturesOpen();

            }
        });
        RelativeLayout bidirectionlayout = rootView.findViewById(R.id.bidirection_layout);
        bidirectionlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.startBidirectionalOpen();

            }
        });

        // Kept in a field, unlike the other opening entries, which stay local.
        subbrokerageOpenLayout = rootView.findViewById(R.id.subbrokerage_open_layout);
        subbrokerageOpenLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.startSubbrokerOpen();

            }
        });

        RelativeLayout investmentLayout = rootView.findViewById(R.id.credit_InvestmentAdvisor);
        investmentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.startInvestOpen();

            }
        });

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        CommonHelper.logInfo(tag, "onDestroyView");
        // Releases the controller that onCreate created.
        presenter.release();
    }

    /**
     * The logout buttons are enabled from onStart and onResume and disabled at onPause. The call
     * runs before the super call in each method.
     */
    @Override
    public void onPause() {
        mainActivity.updateLogoutButtons(false);
        super.onPause();
    }

    @Override
    public void onStart() {
        mainActivity.updateLogoutButtons(true);
        super.onStart();
    }

    @Override
    public void onResume() {
        mainActivity.updateLogoutButtons(true);
        super.onResume();
    }

}
