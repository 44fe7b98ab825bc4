/*
 * Shows the end screen of a periodic review by reusing the account-opening finish layout with
 * review texts. It sets the title, switches the toolbar to call-service mode and shows the line
 * view. When RequestType is "I", the second step is highlighted and the heading reads as a process
 * description rather than a submission notice.
 */
package app.consent.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvatra.CALOpen.R;
import com.belvatra.CALOpen.common.BaseFragment;
import com.belvatra.CALOpen.main.MainActivity;

/**
 * Periodic review completion screen. Switches the toolbar to
 * call-service mode.
 */
public class PeriodicReviewFinishFragment extends BaseFragment {

    /**
     * Taken from the "RequestType" argument; stays null when there are no arguments, which selects
     * the non-"I" texts.
     */
    private String requestType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainActivity.logAnalyticsEvent("定期審查-審查通知");
        if (getArguments() != null) {
            requestType = getArguments().getString("RequestType");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setTitle("定期審查");
        mainActivity.setToolbarMode(MainActivity.ToolbarMode.CallService);
        mainActivity.showLineView();

        View view = inflater.inflate(R.layout.fragment_open_account_finish, container, false);

        // "I".equals handles a null requestType without throwing.
        if ("I".equals(requestType)) {
            view.findViewById(R.id.text2).setBackgroundResource(R.color.ctbcsec);
            ((TextView)view.findViewById(R.id.text2))
                    .setTextColor(getActivity().getResources().getColor(R.color.white));
        }
        ((TextView)view.findViewById(R.id.textView01))
                .setText("I".equals(requestType) ? "定審流程" : "定審資料完成送件");
        ((TextView)view.findViewById(R.id.text1)).setText("後續流程");
        ((TextView)view.findViewById(R.id.text2)).setText("您的所屬營業員會與您聯繫，進行定期審查");
        ((TextView)view.findViewById(R.id.text4)).setText("審查完成");
        // The layout's third step (image and text) is hidden, leaving the steps set above.
        view.findViewById(R.id.image_03).setVisibility(View.GONE);
        view.findViewById(R.id.text5).setVisibility(View.GONE);

        ((MainActivity)getActivity()).setToolbarTitle("離開");

        return view;
    }
}
