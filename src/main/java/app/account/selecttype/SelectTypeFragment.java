/*
 * Lets the user choose a normal or professional investor and the markets to trade, then opens
 * SelectBid with arguments built from that choice. Toggling the type in onCheckedChanged switches
 * between two sets of four market checkboxes. onClick reads only the visible set and joins each
 * checked market's code with "|".
 */
package app.account.selecttype;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import com.belvatra.CALOpen.common.BaseFragment;
import com.belvatra.CALOpen.common.FragmentNavigator;
import com.belvatra.CALOpen.utils.ToastUtils;
import com.belvatra.domain.model.api.OpenAccountCheckRequest;

import app.ui.binding.SelectTypeFragmentBinding;

/**
 * 選擇開戶類型：一般投資人或專業投資人，及交易市場（台股、美股、港股、陸股）。
 * 確認後帶 accType（市場）/ openType / assetType（專業投資人資格）/ multiType（BranchPicker 讀取）前往 SelectBid，
 * 存入 CAL 紀錄的 acctype / opentype / assettype。
 */
public class SelectTypeFragment extends BaseFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private SelectTypeFragmentBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setTitle(getAccountTitle("A"));
        mainActivity.logAnalyticsEvent("CAL_選擇開戶類型");
        binding = SelectTypeFragmentBinding.inflate(inflater, container, false);
        binding.rdgSelectType.setOnCheckedChangeListener(this);
        binding.btnConfirm.setOnClickListener(this);
        // The listener is set before this call, so checking the normal button runs
        // onCheckedChanged and sets the first visibility.
        binding.rbNormal.setChecked(true);
        return binding.getRoot();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // 專業投資人才需選擇資格與其市場
        boolean professional = checkedId == binding.rbProfessional.getId();
        // The qualification group shows only for professionals.
        binding.rdgPro.setVisibility(professional ? View.VISIBLE : View.GONE);
        int normal = professional ? View.GONE : View.VISIBLE;
        int pro = professional ? View.VISIBLE : View.GONE;
        binding.cbNormalTw.setVisibility(normal);
        binding.cbNormalUs.setVisibility(normal);
        binding.cbNormalHk.setVisibility(normal);
        binding.cbNormalChina.setVisibility(normal);
        binding.cbProfessionalTw.setVisibility(pro);
        binding.cbProfessionalUs.setVisibility(pro);
        binding.cbProfessionalHk.setVisibility(pro);
        binding.cbProfessionalChina.setVisibility(pro);
    }

    @Override
    public void onClick(View view) {
        boolean professional = binding.rbProfessional.isChecked();
        if (professional && binding.rdgPro.getCheckedRadioButtonId() == View.NO_ID) {
            ToastUtils.showToast(mainActivity, "請選擇專業投資人資格");
            return;
        }
        // 市場代碼以「|」相接，如 StatementFragment2 所讀：0 港股、1 中華通（陸股）、2 美股、3 台股（FIA）
        String foreign = market(professional ? binding.cbProfessionalChina : binding.cbNormalChina, "1")
                + market(professional ? binding.cbProfessionalUs : binding.cbNormalUs, "2");
        // Codes are placed in the order HK "0", China "1", US "2", TW "3", each ending in "|". For
        // example, HK, US and TW give "0|2|3|", and accType becomes "0|2|3".
        String markets = market(professional ? binding.cbProfessionalHk : binding.cbNormalHk, "0") + foreign
                + market(professional ? binding.cbProfessionalTw : binding.cbNormalTw, "3");
        // Must run before the substring below, which would throw on an empty string.
        if (markets.isEmpty()) {
            ToastUtils.showToast(mainActivity, "請選擇交易市場");
            return;
        }
        // PromoCode 等由開戶首頁帶入的參數一併轉交
        Bundle args = getArguments() != null ? new Bundle(getArguments()) : new Bundle();
        args.putString("accType", markets.substring(0, markets.length() - 1));
        // 開戶類別：一般投資人 C，專業投資人 2；專業投資人另帶其資格（第幾項）
        args.putString("openType", professional ? "2" : OpenAccountCheckRequest.OpenType.normal);
        // The group's first child is its label, so the n-th qualification is child n.
        int qualification = binding.rdgPro.indexOfChild(binding.rdgPro.findViewById(binding.rdgPro.getCheckedRadioButtonId()));
        args.putString("assetType", professional ? String.valueOf(qualification) : "");
        // Only China and US go into multiType, or null when neither is checked. For example, both
        // give "1|2".
        args.putString("multiType", foreign.isEmpty() ? null : foreign.substring(0, foreign.length() - 1));
        FragmentNavigator.navigateWithArgs(mainActivity.getSupportFragmentManager(), FragmentNavigator.Screen.SelectBid, args);
    }

    private static String market(CheckBox checkBox, String code) {
        // The trailing "|" is what the callers strip with substring.
        return checkBox.isChecked() ? code + "|" : "";
    }
}
