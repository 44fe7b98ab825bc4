/*
 * A scrollable questionnaire view that inflates its layout, wires up checkboxes, radio groups and
 * spinners, and converts the answers to and from OpenAccountData and maps keyed by RiskItem codes.
 * The constructor inflates the layout, looks up every widget and fills the spinners. fillFromData
 * writes saved answers back into the widgets. validateForm checks each question and calls
 * getMultipleOptions, which sets reasonValue, sourceValue and financialValue; setUserData and
 * buildRequestMap read those fields, so that step must run before them. setUserData ends by
 * Base64-encoding the stored answers into questionAnswers.
 */
package com.belvatra.CALOpen.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import androidx.core.widget.NestedScrollView;

import app.task.RiskItem;
import app.task.RiskWeightTable;
import com.belvatra.CALOpen.R;
import com.belvatra.CALOpen.object.OpenAccountData;
import com.belvatra.CALOpen.utils.AppDialogs;
import com.belvatra.CALOpen.utils.DateUtils;
import com.belvatra.CALOpen.utils.DropdownHelper;
import com.belvatra.CALOpen.utils.ToastUtils;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map.Entry;

/**
 * Acts as its own OnCheckedChangeListener; only the four buttons registered in initViews reach
 * onCheckedChanged.
 */
public class QuestionnaireLayout extends NestedScrollView implements OnCheckedChangeListener {


    // 首層 [開戶問卷顯示]
	private CheckBox reasonCheck1;     // 開戶問卷 [開戶目的]:之1
	private CheckBox reasonCheck2;     // 開戶問卷 [開戶目的]:之2
	private CheckBox reasonCheck3;     // 開戶問卷 [開戶目的]:其他 => 打勾彈開 reasonOtherEdit
	private CheckBox reasonCheck4;     // 開戶問卷 [開戶目的]:之4
	private CheckBox reasonCheck5;     // 開戶問卷 [開戶目的]:之5
	private CheckBox reasonCheck6;     // 開戶問卷 [開戶目的]:之6
	private CheckBox reasonCheck7;     // 開戶問卷 [開戶目的]:之7
	private CheckBox reasonCheck8;     // 開戶問卷 [開戶目的]:之8
	private CheckBox reasonCheck9;     // 開戶問卷 [開戶目的]:之9
	private CheckBox reasonCheck10;    // 開戶問卷 [開戶目的]:之10
	private EditText reasonOtherEdit;  // 開戶問卷 [開戶目的]:其他說明

	private CheckBox sourceCheck1;// 開戶問卷 [資金來源]:之1
	private CheckBox sourceCheck2;// 開戶問卷 [資金來源]:之2
	private CheckBox sourceCheck3;// 開戶問卷 [資金來源]:之3
	private CheckBox sourceCheck4;// 開戶問卷 [資金來源]:之4
	private CheckBox sourceCheck5;// 開戶問卷 [資金來源]:之5
	private CheckBox sourceCheck6;// 開戶問卷 [資金來源]:之6
	private CheckBox sourceCheck7;// 開戶問卷 [資金來源]:之7
	private CheckBox sourceCheck8;// 開戶問卷 [資金來源]:其他 => 打勾彈開 sourceOtherEdit
	private EditText sourceOtherEdit;// 開戶問卷 [資金來源]:其他說明
	private CheckBox sourceCheck10;// 開戶問卷 [資金來源]:之10
	private CheckBox sourceCheck11;// 開戶問卷 [資金來源]:之11
    private CheckBox sourceCheck13;// 開戶問卷 [資金來源]:之13

	private CheckBox financialCheck1;// 開戶問卷 [理財知識]:之1
	private CheckBox financialCheck2;// 開戶問卷 [理財知識]:之2
	private CheckBox financialCheck3;// 開戶問卷 [理財知識]:之3
	private CheckBox financialCheck4;// 開戶問卷 [理財知識]:之4
	private CheckBox financialCheck5;// 開戶問卷 [理財知識]:之5
	private CheckBox financialCheck6;// 開戶問卷 [理財知識]:之6
	private CheckBox financialCheck7;// 開戶問卷 [理財知識]:之7

	private RadioGroup rejectGroup;// 開戶問卷 [有無被其他券商拒絕開戶]:拒絕 or 無
	private RadioGroup otherAccountGroup;// 開戶問卷 [開立其他交易帳戶]:開戶 or 無
	private RadioGroup favoriteGroup;// 開戶問卷 [偏好]:大 or 中 or 小

	private RadioButton rejectYesButton;// 開戶問卷 [有無被其他券商拒絕開戶]:拒絕

	/**
	 * Shared weight table taken from RiskWeightTable.instance; for each RiskItem it holds an
	 * Integer array indexed by spinner position. It turns income, property and experience
	 * selections into scores, and fillFromData uses it to map saved scores back to positions.
	 */
	private RiskWeightTable optionValues;

	private DropdownHelper spinnerHelper;
	private Spinner incomeSpinner;// 開戶問卷 [個人年收入]
	private Spinner propertySpinner;// 開戶問卷 [個人資產]
	private Spinner experienceSpinner;// 開戶問卷 [投資經驗]
	private Spinner durationSpinner;// 開戶問卷 [偏好投資期間]
	private Spinner frequencySpinner;// 開戶問卷 [交易頻率]
	private Spinner quotaSpinner;// 開戶問卷 [期望最高]

	private Button confirmButton;// 確認問卷按鈕
	private View rootView;

	/**
	 * Maps each box to the code it contributes; insertion order sets the order in which codes are
	 * joined and matched.
	 */
	private LinkedHashMap<CheckBox, String> sourceOptions;// 開戶問卷 [資金來源] 勾選項
    private LinkedHashMap<CheckBox, String> reasonOptions;// 開戶問卷 [開戶目的] 勾選項
    private LinkedHashMap<CheckBox, String> financialOptions;// 開戶問卷 [理財知識] 勾選項
    /**
     * Set only by getMultipleOptions and null until it runs; read by validateForm, buildRequestMap
     * and setUserData.
     */
    private String sourceValue;// 開戶問卷 [資金來源] 記錄
	private String reasonValue;// 開戶問卷 [開戶目的] 記錄
	private String financialValue;// 開戶問卷 [理財知識] 記錄

	private Context context;

	/**
	 * Used for XML inflation; setupView assigns every widget field before the constructor returns,
	 * and the public methods rely on those fields being non-null.
	 */
	public QuestionnaireLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.optionValues = RiskWeightTable.instance;
		setupView();
	}

    /**
     * Returns the 1-based position of the checked button among the group's children, or 0 when
     * none is checked: getCheckedRadioButtonId gives -1, findViewById finds nothing, indexOfChild
     * returns -1, and -1 + 1 = 0. For example, a checked second child gives 2. Callers treat
     * values below 1 as unanswered.
     */
    private int checkedIndex(RadioGroup rg){
        int id2 = rg.getCheckedRadioButtonId();
        View checkedRb = rg.findViewById( id2 );
        int index = rg.indexOfChild( checkedRb );
        return ( index + 1 );
    }

    /**
     * Copies the stored answers from user into a map keyed by RiskItem codes; this insertion order
     * becomes the key order of the string built in encodeParams. Values are put unchanged, so a
     * null field is later appended as the text "null".
     */
    private LinkedHashMap<String, String> toAccountMap(OpenAccountData user) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put(RiskItem.Record.getCode(), user.p0);
        map.put(RiskItem.Reason.getCode(), user.openReasons);
        map.put(RiskItem.Others.getCode(), user.othersAnswer);
        map.put(RiskItem.Income.getCode(), user.yearIncome);
        map.put(RiskItem.Property.getCode(), user.property);
        map.put(RiskItem.Source.getCode(), user.incomeSources);
        map.put(RiskItem.Experience.getCode(), user.experience);
        map.put(RiskItem.Deadline.getCode(), user.investDeadline);
        map.put(RiskItem.Frequency.getCode(), user.tradeFrequency);
        map.put(RiskItem.HopeHighestQuota.getCode(), user.quota);
        map.put(RiskItem.Fail.getCode(), user.failRecord);
        map.put(RiskItem.Age.getCode(), user.ageCategory);
        // Stores the level minus one, e.g. education "3" becomes "2". A null or non-numeric
        // education shows a toast and leaves the Education key out of the map. The other keys
        // keep their order.
        try {
            map.put(RiskItem.Education.getCode(), (Integer.parseInt(user.education) -1) + "");
        }catch (NumberFormatException e){
            ToastUtils.showToast(context,"教育程度未選擇");
        }
        map.put(RiskItem.Financial.getCode(), user.p15);
        map.put(RiskItem.Favorite.getCode(), user.p16);

        return map;
    }


    private void setupView() {

		// 首層 [開戶問卷顯示]
		rootView = getView();

		// A NestedScrollView holds one direct child, so the whole questionnaire lives under
		// rootView.
		addView(rootView);

		// Must exist before initViews, which uses it to fill every spinner.
		spinnerHelper = new DropdownHelper(context);

		initViews();

	}

	private void initViews() {

	    // 開戶問卷 [開戶目的]
        reasonCheck1 = rootView.findViewById(R.id.cb_reason1);
        reasonCheck2 = rootView.findViewById(R.id.cb_reason2);
        reasonCheck3 = rootView.findViewById(R.id.cb_reason3);
        reasonCheck3.setOnCheckedChangeListener(this);
        reasonCheck4 = rootView.findViewById(R.id.cb_reason4);
        reasonCheck5 = rootView.findViewById(R.id.cb_reason5);
        reasonCheck6 = rootView.findViewById(R.id.cb_reason6);
        reasonCheck7 = rootView.findViewById(R.id.cb_reason7);
        reasonCheck8 = rootView.findViewById(R.id.cb_reason8);
        reasonCheck9 = rootView.findViewById(R.id.cb_reason9);
        reasonCheck10 = rootView.findViewById(R.id.cb_reason10);
        // Reason 3 is the "other" box and is inserted last, so its code comes last in the joined
        // value, just before the "&p1_3=" text, e.g. "1|2|3&p1_3=abc".
        reasonOptions = new LinkedHashMap<>();
        reasonOptions.put(reasonCheck1, "1");
        reasonOptions.put(reasonCheck2, "2");
        reasonOptions.put(reasonCheck4, "4");
        reasonOptions.put(reasonCheck5, "5");
        reasonOptions.put(reasonCheck6, "6");
        reasonOptions.put(reasonCheck7, "7");
        reasonOptions.put(reasonCheck8, "8");
        reasonOptions.put(reasonCheck9, "9");
        reasonOptions.put(reasonCheck10, "10");
        reasonOptions.put(reasonCheck3, "3");

        // 開戶問卷 [資金來源]
		sourceCheck1 = rootView.findViewById(R.id.cb_source1);
		sourceCheck2 = rootView.findViewById(R.id.cb_source2);
		sourceCheck3 = rootView.findViewById(R.id.cb_source3);
		sourceCheck4 = rootView.findViewById(R.id.cb_source4);
		sourceCheck5 = rootView.findViewById(R.id.cb_source5);
		sourceCheck6 = rootView.findViewById(R.id.cb_source6);
		sourceCheck7 = rootView.findViewById(R.id.cb_source7);
		sourceCheck8 = rootView.findViewById(R.id.cb_source8);// 開戶問卷 [資金來源]:其他 => 打勾彈開 sourceOtherEdit
		sourceCheck8.setOnCheckedChangeListener(this);// 開戶問卷 [資金來源]勾選其他事件發生時
        sourceCheck10 = rootView.findViewById(R.id.cb_source10);
        sourceCheck11 = rootView.findViewById(R.id.cb_source11);
        sourceCheck13 = rootView.findViewById(R.id.cb_source13);
        // Source 8 is the "other" box and is inserted last, like reason 3, so its code sits just
        // before the "&p5_8=" text. Codes 9 and 12 have no box here.
        sourceOptions = new LinkedHashMap<>();
        sourceOptions.put(sourceCheck1, "1");
        sourceOptions.put(sourceCheck2, "2");
        sourceOptions.put(sourceCheck3, "3");
        sourceOptions.put(sourceCheck4, "4");
        sourceOptions.put(sourceCheck5, "5");
        sourceOptions.put(sourceCheck6, "6");
        sourceOptions.put(sourceCheck7, "7");
        sourceOptions.put(sourceCheck10, "10");
        sourceOptions.put(sourceCheck11, "11");
        sourceOptions.put(sourceCheck13, "13");
        sourceOptions.put(sourceCheck8, "8");

		// 開戶問卷 [理財知識]
		financialCheck1 = rootView.findViewById(R.id.cb_financial1);
		financialCheck1.setOnCheckedChangeListener(this);// 開戶問卷 [理財知識]勾選之1事件發生時 勾選後其他項應反灰
        financialCheck2 = rootView.findViewById(R.id.cb_financial2);
        financialCheck3 = rootView.findViewById(R.id.cb_financial3);
        financialCheck4 = rootView.findViewById(R.id.cb_financial4);
        financialCheck5 = rootView.findViewById(R.id.cb_financial5);
        financialCheck6 = rootView.findViewById(R.id.cb_financial6);
        financialCheck7 = rootView.findViewById(R.id.cb_financial7);
        financialOptions = new LinkedHashMap<>();
        financialOptions.put(financialCheck1, "1");
        financialOptions.put(financialCheck2, "2");
        financialOptions.put(financialCheck3, "3");
        financialOptions.put(financialCheck4, "4");
        financialOptions.put(financialCheck5, "5");
        financialOptions.put(financialCheck6, "6");
        financialOptions.put(financialCheck7, "7");


        // 開戶問卷 [有無被其他券商拒絕開戶]:拒絕 or 無
		rejectGroup = rootView.findViewById(R.id.rdg_reject);
		rejectYesButton = rootView.findViewById(R.id.rb_reject_yes);
		// CompoundButton.setChecked calls this listener, so a programmatic check in fillFromData
		// shows the dialog as well as a tap does.
		rejectYesButton.setOnCheckedChangeListener(this);// 開戶問卷 [有無被其他券商拒絕開戶]:拒絕選項打勾彈開提示

		// 開戶問卷 [開立其他交易帳戶]:開戶 or 無
		otherAccountGroup = rootView.findViewById(R.id.rdg_open_other_account);

		// 開戶問卷 [偏好]:大 or 中 or 小
		favoriteGroup = rootView.findViewById(R.id.rdg_favorite);

		// 開戶問卷 [個人年收入] 選單
		incomeSpinner = rootView.findViewById(R.id.spinner_income);

		// 開戶問卷 [個人資產] 選單
		propertySpinner = rootView.findViewById(R.id.spinner_property);

		// 開戶問卷 [投資經驗] 選單
		experienceSpinner = rootView.findViewById(R.id.spinner_experience);

		// 開戶問卷 [偏好投資期間] 選單
		durationSpinner = rootView.findViewById(R.id.spinner_prefer_duration);

		// 開戶問卷 [交易頻率] 選單
		frequencySpinner = rootView.findViewById(R.id.spinner_frequency);

		// 開戶問卷 [最高預期] 選單
		quotaSpinner = rootView.findViewById(R.id.spinner_highest_quota);

        // 開戶問卷 [資金來源]:其他 => 打勾彈開 sourceOtherEdit、
        // [開戶目的]:其他 => 打勾彈開 reasonOtherEdit
		sourceOtherEdit = rootView.findViewById(R.id.edittext_source);
		reasonOtherEdit = rootView.findViewById(R.id.edittext_reason);
		// 確認問卷按鈕
		confirmButton = rootView.findViewById(R.id.btn_confirm);

		// 開戶問卷 [個人年收入]
		spinnerHelper.setupSpinnerDefault(incomeSpinner, R.array.income_rank);

		// 開戶問卷 [個人資產]
		spinnerHelper.setupSpinnerDefault(propertySpinner, R.array.property_rank);

		// 開戶問卷 [投資經驗]
		spinnerHelper.setupSpinnerDefault(experienceSpinner, R.array.invest_experience_rank);

		// 開戶問卷 [偏好投資期間]
		spinnerHelper.setupSpinnerDefault(durationSpinner, R.array.prefer_duration);

		// 開戶問卷 [交易頻率]
		spinnerHelper.setupSpinnerDefault(frequencySpinner, R.array.trading_frequency);

		// 開戶問卷 [最高預期]
		spinnerHelper.setupSpinnerDefault(quotaSpinner, R.array.list_quota);
	}

	/**
	 * Walks the ContextWrapper chain from getContext() to the first Activity, since a view's
	 * context may be a wrapper. Returns null when none is found, and that null is passed as-is to
	 * AppDialogs.
	 */
	private Activity getActivity() {
            for (Context context = getContext(); context instanceof ContextWrapper; context = ((ContextWrapper)context).getBaseContext()) {
                if (context instanceof Activity) {
                    Activity activity = (Activity)context;
                    return activity;
                }
            }

		return null;
	}

	private View getView() {
		// Inflates with no parent; setupView attaches the result with addView.
		return inflate(context, R.layout.question_detail_layout_stock, null);
	}

	/**
	 * Checks the answers in a fixed order and stops at the first problem, showing one dialog or
	 * toast and returning false. Because it calls getMultipleOptions, a true result also means
	 * reasonValue, sourceValue and financialValue are current for setUserData and buildRequestMap.
	 */
	public boolean validateForm() {
		// A checked "rejected" answer fails first, before any completeness check.
		if (rejectYesButton.isChecked()) {
			AppDialogs.showOneButtonDialog(getActivity(), "自填徵信", "【有無被其他券商拒絕開戶】點選＜有＞，則會無法進件，請確認選填答案是否有誤。", "確定", null, true, true);

			return false;
		}

		// checkedIndex gives 0 when no button is picked, so a value below 1 means unanswered.
		if (checkedIndex(rejectGroup) < 1){
            ToastUtils.showToast(context, "徵信問題未填寫完成");
            return false;
        }
        if(checkedIndex(otherAccountGroup) < 1){
            ToastUtils.showToast(context, "徵信問題未填寫完成");
            return false;
        }
        if(checkedIndex(favoriteGroup) < 1){
            ToastUtils.showToast(context,"徵信問題未填寫完成");
            return false;
        }

		// Position 0 counts as unanswered for every spinner.
		if (incomeSpinner.getSelectedItemPosition() < 1) {
            ToastUtils.showToast(context, "徵信問題未填寫完成");
            return false;
		}

		if (propertySpinner.getSelectedItemPosition() < 1) {
            ToastUtils.showToast(context, "徵信問題未填寫完成");
            return false;
		}

		if (experienceSpinner.getSelectedItemPosition() < 1) {
            ToastUtils.showToast(context, "徵信問題未填寫完成");
            return false;
		}

		if (durationSpinner.getSelectedItemPosition() < 1) {
            ToastUtils.showToast(context, "徵信問題未填寫完成");
            return false;
		}

		if (frequencySpinner.getSelectedItemPosition() < 1) {
            ToastUtils.showToast(context, "徵信問題未填寫完成");
            return false;
		}

		if (quotaSpinner.getSelectedItemPosition() < 1) {
            ToastUtils.showToast(context, "徵信問題未填寫完成");
            return false;
		}
		// Refreshes the joined values before the emptiness checks. joinCheckedValues returns ""
		// only when no box in the group is checked, so an empty value means that group is
		// unanswered.
		getMultipleOptions();
		if (TextUtils.isEmpty(reasonValue)) {
            ToastUtils.showToast(context, "徵信問題未填寫完成");
            return false;
		}

		if (TextUtils.isEmpty(sourceValue)) {
            ToastUtils.showToast(context, "徵信問題未填寫完成");
            return false;
		}
        if (TextUtils.isEmpty(financialValue)) {
            ToastUtils.showToast(context, "徵信問題未填寫完成");
            return false;
        }
		// The text is trimmed, so spaces alone count as empty. This check needs the "other" box to
		// be checked, not just the text to be present.
		if (reasonCheck3.isChecked() && TextUtils.isEmpty(reasonOtherEdit.getText().toString().trim())) {
            ToastUtils.showToast(context, "開戶原因—其他，請填文字敘述");
            return false;
		}

		if (sourceCheck8.isChecked() && TextUtils.isEmpty(sourceOtherEdit.getText().toString().trim())) {
            ToastUtils.showToast(context, "資金來源－其他，請填文字敘述");
            return false;
		}

		return true;
	}

	// disabled 為 true 時取消勾選並停用 [資金來源]:之1
	public void setFirstSourceEnabled(boolean disabled) {
		sourceCheck1.setEnabled(!disabled);
		if (disabled) {
			sourceCheck1.setChecked(false);
		}
	}

	/**
	 * Appends "key=value&" for each entry in map order, drops the trailing "&", then
	 * Base64-encodes with NO_WRAP so the result has no line breaks. For example, {a=1, b=x}
	 * becomes "a=1&b=x" before encoding. Values are not escaped. An empty map would make
	 * deleteCharAt(-1) throw StringIndexOutOfBoundsException.
	 */
	public String encodeParams(LinkedHashMap<String, String> source) {
		StringBuilder builder = new StringBuilder();

		for (Entry<String, String> entry : source.entrySet()) {
			builder.append(entry.getKey());
			builder.append("=");
			builder.append(entry.getValue());
			builder.append("&");
		}
		builder.deleteCharAt(builder.length() - 1);
		return Base64.encodeToString(builder.toString().getBytes(), Base64.NO_WRAP);
	}

	/**
	 * Joins the codes of checked boxes with "|" in map order and returns "" when none is checked.
	 * Whenever the key and text are non-null, "&key=text" is appended with any "&" removed from
	 * the text, even if the "other" box is unchecked or the text is empty. For
	 * example, boxes 1 and 3 with text "abc" give
	 * "1|3&p1_3=abc", and box 1 with no text gives "1&p1_3=".
	 */
	public String joinCheckedValues(LinkedHashMap<CheckBox, String> source, String otherValueKey, String otherValueText) {
		StringBuilder result = new StringBuilder();
		boolean isFirst = true;

		for (Entry<CheckBox, String> entry : source.entrySet()) {
			if (entry.getKey().isChecked()) {
				if (isFirst) {
					isFirst = false;
				} else {
					result.append("|");
				}
				result.append(entry.getValue());
			}
		}

		// isFirst still being true means no box is checked; returning here also drops the other
		// text.
		if (isFirst) {
			return "";
		}

		if (otherValueKey != null && otherValueText != null) {
			// Only "&" is stripped from the text, so restoreOptions finds the "&key=" separator at
			// most once; "|" and "=" in the text are kept.
			result.append("&" + otherValueKey + "=" + otherValueText.replace("&", ""));
		}

		return result.toString();
	}

    /**
     * Builds the same keys, in the same order, as toAccountMap, but reads them from the widgets
     * plus the given birth date and education level. Income, property and experience are sent as
     * weights looked up by spinner position; duration and frequency are sent as raw positions;
     * quota is sent as the displayed text. Reason, source and financial values are null unless
     * getMultipleOptions has run.
     */
    public LinkedHashMap<String, String> buildRequestMap(String dob, String level) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();

        // The record value is fixed at "2", the same value setUserData writes to p0.
        map.put(RiskItem.Record.getCode(), "2");
        map.put(RiskItem.Reason.getCode(), reasonValue); // 開戶原因

        map.put(RiskItem.Others.getCode(), checkedIndex(otherAccountGroup)+""); // 開立其他交易帳戶

        // Throws NullPointerException if the table has no array for this item, and
        // ArrayIndexOutOfBoundsException if the position is past the array's end.
        map.put(RiskItem.Income.getCode(), optionValues.getWeights().get(RiskItem.Income)[incomeSpinner.getSelectedItemPosition()] + ""); // 個人年收入

        map.put(RiskItem.Property.getCode(), optionValues.getWeights().get(RiskItem.Property)[propertySpinner.getSelectedItemPosition()] + ""); // 個人資產

        map.put(RiskItem.Source.getCode(), sourceValue); // 資金來源

        map.put(RiskItem.Experience.getCode(), optionValues.getWeights().get(RiskItem.Experience)[experienceSpinner.getSelectedItemPosition()] + ""); // 投資經驗

        map.put(RiskItem.Deadline.getCode(), durationSpinner.getSelectedItemPosition() + ""); // 偏好投資期間

        map.put(RiskItem.Frequency.getCode(), frequencySpinner.getSelectedItemPosition() + ""); // 交易頻率

        map.put(RiskItem.HopeHighestQuota.getCode(), quotaSpinner.getSelectedItem().toString()); // 期待最高投資額度

        map.put(RiskItem.Fail.getCode(), checkedIndex(rejectGroup)+""); // 是否曾被其他證券商拒絕開戶

        map.put(RiskItem.Age.getCode(), DateUtils.getDateCategory(dob));

        try{
            // Sends the level minus one, e.g. "1" becomes "0". A null or non-numeric level shows a
            // toast and leaves this key out of the map.
            map.put(RiskItem.Education.getCode(), (Integer.parseInt(level) -1) + "");
        }catch (NumberFormatException e){
            ToastUtils.showToast(context,"教育程度未選擇");
        }

        map.put(RiskItem.Financial.getCode(), financialValue); // 理財知識

        map.put(RiskItem.Favorite.getCode(), checkedIndex(favoriteGroup)+""); // 偏好

        return map;
    }

	/**
	 * Everything runs inside one try, so the first null string or non-numeric number stops the
	 * rest of the restore. Fields restored before it keep their values, and the scroll still runs
	 * afterwards.
	 */
	public void fillFromData(OpenAccountData user) {
		try {
            // A null careerTitle throws here and skips every field.
            setFirstSourceEnabled(user.careerTitle.equals("7"));

            restoreOptions(user.openReasons, reasonOptions, "p1_3", reasonOtherEdit);// 開戶問卷 [開戶目的]

            restoreOptions(user.incomeSources, sourceOptions, "p5_8", sourceOtherEdit);// 開戶問卷 [資金來源]

            // p15 has no free-text part, so it is split directly. Checking box 1 here fires
            // onCheckedChanged, which unchecks and greys the other boxes.
            checkBoxesByValues(user.p15, financialOptions);
            // 開戶問卷 [有無被其他券商拒絕開戶]:拒絕 or 無
            // 開戶問卷 [開立其他交易帳戶]:開戶 or 無
            // 開戶問卷 [偏好]:大 or 中 or 小
            if(!TextUtils.isEmpty(user.othersAnswer)){
                // Only "1" selects the yes button; any other number, including "0" for unanswered,
                // selects no.
                if (Integer.parseInt(user.othersAnswer) == 1) {
                    otherAccountGroup.check(R.id.rb_open_other_account_yes);
                } else {
                    otherAccountGroup.check(R.id.rb_open_other_account_no);
                }
            }
            if(!TextUtils.isEmpty(user.failRecord)){
                if (Integer.parseInt(user.failRecord) == 1) {
                    // Checking yes fires rejectYesButton's listener, which shows its dialog.
                    rejectGroup.check(R.id.rb_reject_yes);
                } else {
                    rejectGroup.check(R.id.rb_reject_no);
                }
            }

            if(!TextUtils.isEmpty(user.p16)){
                // "1" selects large, "2" selects medium, and any other number selects small.
                if (Integer.parseInt(user.p16) == 1) {
                favoriteGroup.check(R.id.rb_favorite_large);
            } else if (Integer.parseInt(user.p16) == 2) {
                favoriteGroup.check(R.id.rb_favorite_medium);
            } else {
                favoriteGroup.check(R.id.rb_favorite_small);
            }
        }
            // 開戶問卷 [個人年收入]
            Integer[] incomeAry = optionValues.getWeights().get(RiskItem.Income);
            // The saved income is a weight, not a position, so the position is found by searching
            // the weight array from index 1. Index 0 is skipped because position 0 means
            // unanswered. For example, with an array of {0, 2, 4}, a saved "4" selects position 2.
            // If nothing matches, the spinner is left unchanged.
            if(incomeAry != null && !TextUtils.isEmpty(user.yearIncome)){
                Integer score = Integer.parseInt(user.yearIncome);
                for(int i = 1; i < incomeAry.length; i++){
                    if(incomeAry[i].equals(score)){
                        incomeSpinner.setSelection(i);
                        break;
                    }
                }
            }
            // 開戶問卷 [個人資產]
            Integer[] propertyAry = optionValues.getWeights().get(RiskItem.Property);
            if(propertyAry != null && !TextUtils.isEmpty(user.property)){
                int score = Integer.parseInt(user.property);
                for(int i = 1; i < propertyAry.length; i++){
                    if(propertyAry[i].equals(score)){
                        propertySpinner.setSelection(i);
                        break;
                    }
                }
            }
            // 開戶問卷 [投資經驗]
            Integer[] experienceAry = optionValues.getWeights().get(RiskItem.Experience);
            if(experienceAry != null && !TextUtils.isEmpty(user.experience)){
                int score = Integer.parseInt(user.experience);
                for(int i = 1; i < experienceAry.length; i++){
                    if(experienceAry[i].equals(score)){
                        experienceSpinner.setSelection(i);
                        break;
                    }
                }
            }
            // 開戶問卷 [偏好投資期間]
            if(!TextUtils.isEmpty(user.investDeadline)){
                // setUserData stores the raw position, so it is used directly as the selection.
                durationSpinner.setSelection(Integer.parseInt(user.investDeadline));
            }
            // 開戶問卷 [交易頻率]
            if(!TextUtils.isEmpty(user.tradeFrequency)){
                frequencySpinner.setSelection(Integer.parseInt(user.tradeFrequency));
            }
            // 開戶問卷 [最高預期]
            if(!TextUtils.isEmpty(user.quota)){
                // quota holds the selected label text. Only these two labels are matched; any
                // other value resets to position 0, which validateForm treats as unanswered.
                if (user.quota.equals("50萬以下")){
                    quotaSpinner.setSelection(1);
                } else if(user.quota.equals("50~100萬")){
                    quotaSpinner.setSelection(2);
                } else {
                    quotaSpinner.setSelection(0);
                }
            }

        } catch (Exception e) {
			e.printStackTrace();
		}
		// Runs even after an exception; the scroll target is this view's own top offset in its
		// parent.
		this.scrollTo(0, getTop());

	}

	/**
	 * Splits on a literal "|" (escaped, because split takes a regex) and checks the first box
	 * whose code matches each part. Unknown codes are ignored and no box is unchecked, so existing
	 * checks stay. An empty record splits to one "" and checks nothing; a null record throws
	 * NullPointerException.
	 */
	public void checkBoxesByValues(String record, LinkedHashMap<CheckBox, String> options) {
		String[] values = record.split("\\|");
		for (int i = 0; i < values.length; i++) {
			for (Entry<CheckBox, String> entry : options.entrySet()) {
				if (entry.getValue().equals(values[i])) {
					entry.getKey().setChecked(true);
					break;
				}
			}
		}
	}

	public void restoreOptions(String record, LinkedHashMap<CheckBox, String> options, String customizedKey, EditText editText) {
        // Splits into the code list and the free text, e.g. "1|3&p1_3=abc" gives "1|3" and "abc".
        // The text is set before the boxes are checked; checking the "other" box only shows the
        // field and clears text only on uncheck, so the text is kept. Without the separator, only
        // the boxes are restored.
        String[] values = record.split("&" + customizedKey + "=");
		if (values.length > 1) {
			editText.setText(values[1]);
		}
		checkBoxesByValues(values[0], options);
	}
	
	public Button getConfirmButton() {
		return confirmButton;
	}

	public String getExpectedQuota() {
		return quotaSpinner.getSelectedItem().toString();
	}

	/**
	 * Both texts are passed even when their box is unchecked. Unchecking clears the field, so the
	 * result then ends with "&p1_3=" and no text.
	 */
	public void getMultipleOptions() {
		reasonValue = joinCheckedValues(reasonOptions, "p1_3", reasonOtherEdit.getText().toString().trim());
		sourceValue = joinCheckedValues(sourceOptions, "p5_8", sourceOtherEdit.getText().toString().trim());
		financialValue = joinCheckedValues(financialOptions, null, null);
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		// [理財知識]:之1 勾選時其他項取消並反灰
		if (button == financialCheck1) {
			Iterator<Entry<CheckBox, String>> it = financialOptions.entrySet().iterator();

			if (isChecked) {
				while (it.hasNext()) {
					Entry<CheckBox, String> entry = it.next();
					// Skipping box 1 keeps it checked and enabled while the others are disabled.
					if (entry.getKey() == financialCheck1) {
						continue;
					}
					CheckBox checkBox = entry.getKey();
					// Unchecking before disabling removes any other choice, so financialValue
					// holds box 1 alone.
					checkBox.setChecked(false);
					checkBox.setEnabled(false);
				}
			} else {
				// Re-enables all seven boxes but restores none of the checks removed earlier.
				while (it.hasNext()) {
					Entry<CheckBox, String> entry = it.next();
					CheckBox checkBox = entry.getKey();
					checkBox.setEnabled(true);
				}
			}
        }else if (button == reasonCheck3){// 開戶問卷 [開戶目的]:其他
            if (isChecked) {// 打勾後顯示說明文字輸入欄位
                reasonOtherEdit.setVisibility(VISIBLE);
                reasonOtherEdit.requestFocus();
            } else {
                reasonOtherEdit.setVisibility(GONE);
                // Clearing the text keeps stale input out of the value built by
                // getMultipleOptions.
                reasonOtherEdit.setText("");
            }
        } else if (button == sourceCheck8) {// 開戶問卷 [資金來源]
            if (isChecked) {
                sourceOtherEdit.setVisibility(VISIBLE);
                sourceOtherEdit.requestFocus();
            } else {
                sourceOtherEdit.setVisibility(GONE);
                // Same clearing as for the reason text, for the p5_8 part.
                sourceOtherEdit.setText("");
            }
        }// 開戶問卷 [有無被其他券商拒絕開戶]:拒絕 or 無
        else if (button == rejectYesButton) {
            if (isChecked) {
                    // Warns as soon as yes is picked; validateForm shows another dialog if the
                    // form is submitted with yes still checked.
                    AppDialogs.showOneButtonDialog(getActivity(), "自填徵信", "您尚未達到可線上開戶申請條件，請至全省各分公司臨櫃辦理。謝謝。", "確定", null, true, true);
            }
        }
	}

	/**
	 * Requires getMultipleOptions to have run first. questionAnswers must be computed last, because it is
	 * encoded from the fields set above.
	 */
	public void setUserData(OpenAccountData user) {
		user.p0 = "2";
		user.openReasons = reasonValue; // 開戶原因

		// Radio answers are stored as checkedIndex values; fillFromData maps "1" back to the yes
		// or first button.
		user.othersAnswer = "" + checkedIndex(otherAccountGroup); // 開立其他交易帳戶
		user.incomeSources = sourceValue;
		// Duration and frequency are stored as raw spinner positions, which fillFromData passes
		// straight to setSelection.
		user.investDeadline = durationSpinner.getSelectedItemPosition()+"";
		user.tradeFrequency = frequencySpinner.getSelectedItemPosition()+"";
		user.failRecord = checkedIndex(rejectGroup)+"";
		// The age category is derived from the date stored in user.birthday.
		user.ageCategory = DateUtils.getDateCategory(user.birthday);
        user.p15 = financialValue; // 理財知識
        user.p16 = checkedIndex(favoriteGroup)+"";

        user.quota = quotaSpinner.getSelectedItem().toString();
        // A missing array in the weight table throws NullPointerException, which is caught; the
        // field being assigned and any after it keep their old values. An index past the array's
        // end is not caught.
        try{
            user.yearIncome = optionValues.getWeights().get(RiskItem.Income)[incomeSpinner.getSelectedItemPosition()] + ""; // 個人年收入
            user.property = optionValues.getWeights().get(RiskItem.Property)[propertySpinner.getSelectedItemPosition()] + ""; // 個人資產
            user.experience = optionValues.getWeights().get(RiskItem.Experience)[experienceSpinner.getSelectedItemPosition()] + ""; // 投資經驗
        }catch (NullPointerException e){
            // 權重表缺少該項時略過
        }

        // toAccountMap also reads fields not set here, such as education, so they must already be
        // filled on user.
        user.questionAnswers = encodeParams(toAccountMap(user));
	}
}
