/*
 * Shows the result screen after an e-statement subscription or cancellation succeeds, driven by
 * two arguments. onCreate reads whether it was a subscription and which statement type it was for.
 * It then logs an analytics event whose name joins a fixed prefix, a subscribe-or-cancel part and
 * a success suffix. onCreateView uses the same two values to fill the title, the closing note and
 * the list of affected statements.
 */
package app.consent.ui;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvatra.CALOpen.R;
import com.belvatra.CALOpen.common.BaseFragment;

public class SubscriptFinishFragment extends BaseFragment {

    private Boolean isSubscript = false;
    /**
     * Compared in onCreateView against the securities type name; any other value, this default
     * included, selects the longer statement list.
     */
    private String subscriptType = "S";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Both keys are filled by SubscriptStatementFragment.submitSubscription, which passes
            // the type name it set for the selected account.
            isSubscript = getArguments().getBoolean("isSubscript");
            subscriptType = getArguments().getString("subscriptType");
        }
        String screenName = "電子對帳單";
        if (isSubscript)
            screenName += "訂閱";
        else
            screenName += "取消訂閱";
        screenName += "成功";
        mainActivity.logAnalyticsEvent(screenName);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setTitle("電子對帳單");

        View rootView = inflater.inflate(R.layout.fragment_subscript_statement_finish, container, false);

        TextView bigTitle = rootView.findViewById(R.id.big_title);
        TextView statement = rootView.findViewById(R.id.content_wall);
        TextView lastText = rootView.findViewById(R.id.last_text);

        if (isSubscript) {
            bigTitle.setText("電子對帳單訂閱確認");
            // Html.fromHtml is needed so the font tag colours the deadline phrase red instead of
            // showing as literal text.
            lastText.setText(Html.fromHtml("請記得在<font color=\"#FF0000\">４８小時內</font>，至您所填寫之個人電子信箱，收取【範例投資公司－訂閱中心通知函】，並點選「確認生效連結」，以完成訂閱作業。"));

            String statementText;
            // Only an exact match on the securities name gives the two-line list; every other type
            // gets the three-line list.
            if (subscriptType.equals("證券"))
                statementText = "證券月對帳單\n五千萬證券月對帳單";
            else
                statementText = "複委託月對帳單\n複委託五千萬證券月對帳單\n複委託客戶買賣報告書";

            statement.setText(statementText);
        } else {
            bigTitle.setText("電子對帳單取消訂閱");
            lastText.setText("您本月之帳單將改由『紙本』，寄送至您於開戶契約上原申請之寄送方式。");

            String statementText;
            if (subscriptType.equals("證券"))
                statementText = "證券月對帳單(取消)\n五千萬證券月對帳單(取消)";
            else
                statementText = "複委託月對帳單(取消)\n複委託五千萬證券月對帳單(取消)\n複委託客戶買賣報告書(取消)";

            statement.setText(statementText);
        }
        return rootView;
    }
}
