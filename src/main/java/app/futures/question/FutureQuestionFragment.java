/*
 * Runs an account-opening questionnaire screen: it checks the answers, encodes them as one Base64
 * query string and restores them later. onCreate picks store keys from the open type and loads
 * earlier answers, either from a passed OpenAccountData or from the saved database record.
 * onCreateView binds the widgets and registers this fragment as listener for the checkboxes, the
 * loan radios and both income groups. It then calls restoreAnswers, whose setChecked calls run
 * through those handlers to rebuild the CheckedLabelSet state, income ranks and visible sections.
 * On confirm, validateForm must pass; the answers then go back into the passed object, or into the
 * database record with the parent flow moved to step 4.
 */
package app.futures.question;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.belvatra.CALOpen.DBTool.models.MODEL_DATA;
import com.belvatra.CALOpen.R;
import com.belvatra.CALOpen.common.BaseFragment;
import com.belvatra.CALOpen.object.OpenAccountData;
import com.belvatra.CALOpen.utils.ToastUtils;

import futures.open.step.FuturesOpenFragment;

import java.util.Calendar;

/**
 * Acts as the single listener for all its checkboxes, the two loan radio buttons and the two
 * income radio groups, so each handler branches on which widget fired.
 */
public class FutureQuestionFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener,
		RadioGroup.OnCheckedChangeListener {

	private CheckBox reason1Check;			//開戶原因
	private CheckBox reason2Check;			//開戶原因

	private RadioGroup realEstateLoanGroup;	//是否有不動產貸款

	private RadioGroup familyYearIncomeGroup;	//家庭年收入
	/**
	 * Set from the family income group in onCheckedChanged; 999 is larger than every rank either
	 * group assigns, and checkIncomeConsistency compares it with personalIncomeRank.
	 */
	private int familyIncomeRank = 999;	//家庭年收入等級, 999 為未選擇

	private RadioGroup yearIncomeGroup;	//個人年收入
	/**
	 * Set from the personal income group; while it stays 999 it exceeds every family rank, so
	 * checkIncomeConsistency clears any family choice made first.
	 */
	private int personalIncomeRank = 999;	//個人年收入等級, 999 為未選擇

	private RadioGroup propertyGroup;	//總資產淨值

	private CheckBox realEstateCheck;		//不動產
	private CheckBox otherAssetsCheck;		//其他資產

	private RadioButton realEstateHaveRadio;	//有貸款
	private RadioButton realEstateNotRadio;		//無貸款

	private CheckBox tradingExperience1Check;	//交易經驗
	private CheckBox tradingExperience2Check;	//交易經驗
	private CheckBox tradingExperience3Check;	//交易經驗
	private CheckBox tradingExperience4Check;	//交易經驗

	private CheckBox sourcesOfFunds1Check;	//資金來源
	private CheckBox sourcesOfFunds2Check;	//資金來源
	private CheckBox sourcesOfFunds3Check;	//資金來源
	private CheckBox sourcesOfFunds4Check;	//資金來源
	private CheckBox sourcesOfFunds5;	//資金來源
	private CheckBox sourcesOfFunds6;	//資金來源
	private CheckBox sourcesOfFunds7;	//資金來源
	private CheckBox sourcesOfFunds8;	//資金來源
	private CheckBox sourcesOfFunds13;	//資金來源
	private CheckBox sourcesOfFunds10;	//資金來源
	private CheckBox sourcesOfFunds11;	//資金來源

	private CheckBox otherAssets1Check;		//其他資產 - 有價證券
	private CheckBox otherAssets2Check;		//其他資產 - 基金
	private CheckBox otherAssets3Check;		//其他資產 - 貴金屬
	private CheckBox otherAssets4Check;		//其他資產 - 古董
	private CheckBox otherAssets5Check;		//其他資產 - 字畫
	private CheckBox otherAssets6Check;		//其他資產 - 珠寶
	private CheckBox otherAssets7Check;		//其他資產 - 其他

	private CheckBox tradingExperience4_1Check;		//其他交易經驗-保險
	private CheckBox tradingExperience4_2Check;		//其他交易經驗-基金
	private CheckBox tradingExperience4_3Check;		//其他交易經驗-衍生性金融商品
	private CheckBox tradingExperience4Check4;		//其他交易經驗-其他

	private EditText averageDepositText;		//平均存款
	private EditText realEstateText;		//不動產市價
	private EditText realEstateHaveText;		//不動產有貸款
	private EditText sourcesOfFunds8Text;		//資金來源其他
	private EditText otherAssets7TextInput;		//其他資產 - 其他
	private EditText tradingExperience4_4Text;		//其他交易經驗-其他

	private EditText tradingExperience2Text;		//交易經驗-期貨
	private EditText tradingExperience3Text;		//交易經驗-有價證券
	private EditText tradingExperience4_1Text;		//其他交易經驗-保險
	private EditText tradingExperience4_2Text;		//其他交易經驗-基金
	private EditText tradingExperience4_3Text;		//其他交易經驗-衍生性金融商品
	private EditText tradingExperience4_4Text2;		//其他交易經驗-其他

	private EditText otherAssets1Text;		//其他資產-有價證券
	private EditText otherAssets2Text;		//其他資產-基金
	private EditText otherAssets3Text;		//其他資產-貴金屬
	private EditText otherAssets4Text;		//其他資產-古董
	private EditText otherAssets5Text;		//其他資產-字畫
	private EditText otherAssets6Text;		//其他資產-珠寶
	private EditText otherAssets7Text;		//其他資產-其他


	/** 用來記錄開戶原因答案 **/
	private CheckedLabelSet reasonSelection;			//開戶原因選項
	/** 用來記錄資金來源答案 **/
	private CheckedLabelSet fundsSourceSelection;		//資金來源選項
	/** 紀錄資產總值答案 **/
	private CheckedLabelSet realEstateSelection;		//資產總值選項
	/** 紀錄交易經驗答案 **/
	private CheckedLabelSet tradingExperienceSelection;	//交易經驗選項

	private LinearLayout realEstateLayout;			//不動產輸入欄位
	private LinearLayout otherAssetsLayout;			//其他資產輸入欄位
	private LinearLayout tradingExperience2Layout;	//當f=2 顯示欄位
	private LinearLayout tradingExperience3Layout;	//當f=3 顯示欄位
	private LinearLayout tradingExperience4Layout;	//當f=4 顯示欄位

	private LinearLayout realEstateHaveLayout;		//有貸款輸入欄位

	private LinearLayout otherAssets1Layout;		//其他資產-有價證券
	private LinearLayout otherAssets2Layout;		//其他資產-基金
	private LinearLayout otherAssets3Layout;		//其他資產-貴金屬
	private LinearLayout otherAssets4Layout;		//其他資產-古董
	private LinearLayout otherAssets5Layout;		//其他資產-字畫
	private LinearLayout otherAssets6Layout;		//其他資產-珠寶
	private LinearLayout otherAssets7Layout;		//其他資產-其他

	private LinearLayout tradingExperience4_1Layout;	//其他交易經驗-保險
	private LinearLayout tradingExperience4_2Layout;	//其他交易經驗-基金
	private LinearLayout tradingExperience4_3Layout;	//其他交易經驗-衍生性金融商品
	private LinearLayout tradingExperience4_4Layout;	//其他交易經驗-其他

	/**
	 * Holds the encoded answers and the birthday used by the age rule; comes from the UserData
	 * argument or from loadSavedAccount, and stays null if neither supplies it.
	 */
	private OpenAccountData openAccountData;
	private Button confirmButton;
	/**
	 * Record buffer that dbHelper.searchByID fills; field 26 carries the encoded answers and field
	 * 4 the birthday.
	 */
	private MODEL_DATA accountData;

	/**
	 * True only when onCreate received UserData; confirm then stores answers into that object
	 * instead of the database, and validateForm skips the saved-record reload.
	 */
	private boolean hasUserData = false;

	/**
	 * Parent flow told to move to step 4 after a normal save; null when there is no parent
	 * fragment.
	 */
	private FuturesOpenFragment parentFlow;
	
	/**
	 * Secure-store key under which the current opening id is kept; chosen in onCreate from
	 * openTypeKey.
	 */
	private String openingIdKey;
	/**
	 * Open type passed to every database call; stays "C" unless an openType argument is given.
	 */
	private String openTypeKey = "C";

	/**
	 * Id of the record being edited; set by loadSavedAccount, or read by saveAnswers when still
	 * empty.
	 */
	private String openingId;
	/**
	 * Store key of the boolean flag that saveAnswers sets to true once this step is saved.
	 */
	private String stepKey = "";

	/**
	 * Prepares the label sets, resolves the open type and its store keys, then loads prior
	 * answers; the keys must be set before loadSavedAccount runs because it reads openingIdKey.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		accountData = new MODEL_DATA();

		// Set sizes match the highest slot number each handler uses: 11 fund sources, 2 reasons, 6
		// asset flags, 4 experience kinds.
		fundsSourceSelection = new CheckedLabelSet(11);
		reasonSelection = new CheckedLabelSet(2);
		realEstateSelection = new CheckedLabelSet(6);
		// Slot 1 starts checked so an untouched form reports no real estate; slot 5 starts checked
		// and no handler clears it, so it is always part of p10.
		realEstateSelection.setLabel(1, "1", true);
		realEstateSelection.setLabel(4+1, "5", true);
		tradingExperienceSelection = new CheckedLabelSet(4);

		// The cast ties this fragment to a FuturesOpenFragment parent; with no parent the result
		// is null, which the confirm handler checks.
		parentFlow = (FuturesOpenFragment)getParentFragment();

		if (getArguments() != null) {
			// Only a non-null openType replaces the default "C".
			if (getArguments().getString("openType") != null) {
				openTypeKey = getArguments().getString("openType");
			}
		}

		// Only "C" and "G" select keys; any other type leaves openingIdKey null and stepKey empty.
		if (openTypeKey.equals("C")) {
			openingIdKey="future_is_opening_id";
			stepKey = "future_step_4";
		} else if (openTypeKey.equals("G")) {
			openingIdKey="future_g_is_opening_id";
			stepKey = "future_g_step_4";
		}

		if (getArguments() != null) {
			// A UserData parcelable switches to supplement mode: its answers and birthday are used
			// directly and no database lookup happens here.
			if (getArguments().getParcelable("UserData") != null) {
				openAccountData = getArguments().getParcelable("UserData");
				// Clearing consumes the arguments, so the parcelable is applied once, and the same
				// bundle then also lacks openType.
				getArguments().clear();
				hasUserData = true;

				// The event name is "期貨" for type "C" and "期貨加開" otherwise, followed by
				// "_補件_自填徵信".
				String search = "期貨";
				if (!openTypeKey.equals("C")) {
					search = "期貨加開";
				}
				mainActivity.logAnalyticsEvent(search
						+ "_補件_自填徵信");
			} else {
				loadSavedAccount();
			}
		} else {
			loadSavedAccount();
		}
	}

	/**
	 * Reads this open type's opening id from the secure store and looks up the saved record; when
	 * found, openAccountData becomes a new object carrying only the saved answers and birthday,
	 * and when not found it is left as it was.
	 */
	private void loadSavedAccount() {

		openingId = store.getSecureString(openingIdKey);

		boolean isFind = dbHelper.searchByID(accountData, openingId, "F", openTypeKey);
		if (isFind) {
			openAccountData = new OpenAccountData();
			// Field 26 is where saveAnswers writes the encoded answers; field 4 holds the birthday
			// read by the age rule in validateForm.
			openAccountData.questionAnswers = accountData.fields[26].value;
			openAccountData.birthday = accountData.fields[4].value;
		}
	}
	
	/**
	 * Binds every widget, registers the listeners, wires the confirm button, and restores saved
	 * answers last.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_future_question, container, false);

		setTitle("期貨線上開戶");

		realEstateLayout = view.findViewById(R.id.linearlayout_real_estate);
		otherAssetsLayout = view.findViewById(R.id.linearlayout_other_assets);
		tradingExperience2Layout = view.findViewById(R.id.linearlayout_trading_experience_2);
		tradingExperience3Layout = view.findViewById(R.id.linearlayout_trading_experience_3);
		tradingExperience4Layout = view.findViewById(R.id.linearlayout_trading_experience_4);

		realEstateHaveLayout = view.findViewById(R.id.linearlayout_radiobutton_real_have);

		otherAssets1Layout = view.findViewById(R.id.linearlayout_other_assets_1);
		otherAssets2Layout = view.findViewById(R.id.linearlayout_other_assets_2);
		otherAssets3Layout = view.findViewById(R.id.linearlayout_other_assets_3);
		otherAssets4Layout = view.findViewById(R.id.linearlayout_other_assets_4);
		otherAssets5Layout = view.findViewById(R.id.linearlayout_other_assets_5);
		otherAssets6Layout = view.findViewById(R.id.linearlayout_other_assets_6);
		otherAssets7Layout = view.findViewById(R.id.linearlayout_other_assets_7);

		tradingExperience4_1Layout = view.findViewById(R.id.linearlayout_trading_experience_4_1);
		tradingExperience4_2Layout = view.findViewById(R.id.linearlayout_trading_experience_4_2);
		tradingExperience4_3Layout = view.findViewById(R.id.linearlayout_trading_experience_4_3);
		tradingExperience4_4Layout = view.findViewById(R.id.linearlayout_trading_experience_4_4);

		reason1Check = view.findViewById(R.id.checkbox_reason_1);
		reason2Check = view.findViewById(R.id.checkbox_reason_2);

		realEstateCheck = view.findViewById(R.id.checkbox_real_estate);
		otherAssetsCheck = view.findViewById(R.id.checkbox_other_assets);
		sourcesOfFunds1Check = view.findViewById(R.id.checkbox_sourcesOfFunds1);
		sourcesOfFunds2Check = view.findViewById(R.id.checkbox_sourcesOfFunds2);
		sourcesOfFunds3Check = view.findViewById(R.id.checkbox_sourcesOfFunds3);
		sourcesOfFunds4Check = view.findViewById(R.id.checkbox_sourcesOfFunds4);
		sourcesOfFunds5= view.findViewById(R.id.checkbox_sourcesOfFunds5);
		sourcesOfFunds6= view.findViewById(R.id.checkbox_sourcesOfFunds6);
		sourcesOfFunds7= view.findViewById(R.id.checkbox_sourcesOfFunds7);
		sourcesOfFunds8= view.findViewById(R.id.checkbox_sourcesOfFunds8);
		sourcesOfFunds13= view.findViewById(R.id.checkbox_sourcesOfFunds13);
		sourcesOfFunds10= view.findViewById(R.id.checkbox_sourcesOfFunds10);
		sourcesOfFunds11= view.findViewById(R.id.checkbox_sourcesOfFunds11);
		tradingExperience1Check = view.findViewById(R.id.checkbox_trading_experience_1);
		tradingExperience2Check = view.findViewById(R.id.checkbox_trading_experience_2);
		tradingExperience3Check = view.findViewById(R.id.checkbox_trading_experience_3);
		tradingExperience4Check = view.findViewById(R.id.checkbox_trading_experience_4);

		// The reason, fund source and top-level experience boxes reach encodeAnswers only through
		// the label sets, which this handler updates, so each must be registered here.
		reason1Check.setOnCheckedChangeListener(FutureQuestionFragment.this);
		reason2Check.setOnCheckedChangeListener(FutureQuestionFragment.this);

		realEstateCheck.setOnCheckedChangeListener(FutureQuestionFragment.this);
		otherAssetsCheck.setOnCheckedChangeListener(FutureQuestionFragment.this);
		sourcesOfFunds1Check.setOnCheckedChangeListener(FutureQuestionFragment.this);
		sourcesOfFunds2Check.setOnCheckedChangeListener(FutureQuestionFragment.this);
		sourcesOfFunds3Check.setOnCheckedChangeListener(FutureQuestionFragment.this);
		sourcesOfFunds4Check.setOnCheckedChangeListener(FutureQuestionFragment.this);
		sourcesOfFunds5.setOnCheckedChangeListener(FutureQuestionFragment.this);
		sourcesOfFunds6.setOnCheckedChangeListener(FutureQuestionFragment.this);
		sourcesOfFunds7.setOnCheckedChangeListener(FutureQuestionFragment.this);
		sourcesOfFunds8.setOnCheckedChangeListener(FutureQuestionFragment.this);
		sourcesOfFunds13.setOnCheckedChangeListener(FutureQuestionFragment.this);
		sourcesOfFunds10.setOnCheckedChangeListener(FutureQuestionFragment.this);
		sourcesOfFunds11.setOnCheckedChangeListener(FutureQuestionFragment.this);
		tradingExperience1Check.setOnCheckedChangeListener(FutureQuestionFragment.this);
		tradingExperience2Check.setOnCheckedChangeListener(FutureQuestionFragment.this);
		tradingExperience3Check.setOnCheckedChangeListener(FutureQuestionFragment.this);
		tradingExperience4Check.setOnCheckedChangeListener(FutureQuestionFragment.this);

		yearIncomeGroup = view.findViewById(R.id.radiogroup_yearIncome);
		familyYearIncomeGroup = view.findViewById(R.id.radiogroup_familyYearIncome);
		propertyGroup = view.findViewById(R.id.radiogroup_property);
		realEstateLoanGroup = view.findViewById(R.id.radiogroup_real_estate);
		// Only the two income groups get a group listener because only they feed the income ranks;
		// property and loan groups are read through getCheckedIndex, and the loan buttons get
		// button listeners below.
		familyYearIncomeGroup.setOnCheckedChangeListener(FutureQuestionFragment.this);
		yearIncomeGroup.setOnCheckedChangeListener(FutureQuestionFragment.this);

		realEstateHaveRadio = view.findViewById(R.id.radiobutton_real_estate_have);
		realEstateNotRadio = view.findViewById(R.id.radiobutton_real_estate_not);

		otherAssets1Check = view.findViewById(R.id.checkbox_other_assets_1);
		otherAssets2Check = view.findViewById(R.id.checkbox_other_assets_2);
		otherAssets3Check = view.findViewById(R.id.checkbox_other_assets_3);
		otherAssets4Check = view.findViewById(R.id.checkbox_other_assets_4);
		otherAssets5Check = view.findViewById(R.id.checkbox_other_assets_5);
		otherAssets6Check = view.findViewById(R.id.checkbox_other_assets_6);
		otherAssets7Check = view.findViewById(R.id.checkbox_other_assets_7);

		tradingExperience4_1Check = view.findViewById(R.id.checkbox_trading_experience_4_1);
		tradingExperience4_2Check = view.findViewById(R.id.checkbox_trading_experience_4_2);
		tradingExperience4_3Check = view.findViewById(R.id.checkbox_trading_experience_4_3);
		tradingExperience4Check4 = view.findViewById(R.id.checkbox_trading_experience_4_4);

		realEstateHaveRadio.setOnCheckedChangeListener(FutureQuestionFragment.this);
		realEstateNotRadio.setOnCheckedChangeListener(FutureQuestionFragment.this);

		otherAssets1Check.setOnCheckedChangeListener(FutureQuestionFragment.this);
		otherAssets2Check.setOnCheckedChangeListener(FutureQuestionFragment.this);
		otherAssets3Check.setOnCheckedChangeListener(FutureQuestionFragment.this);
		otherAssets4Check.setOnCheckedChangeListener(FutureQuestionFragment.this);
		otherAssets5Check.setOnCheckedChangeListener(FutureQuestionFragment.this);
		otherAssets6Check.setOnCheckedChangeListener(FutureQuestionFragment.this);
		otherAssets7Check.setOnCheckedChangeListener(FutureQuestionFragment.this);

		tradingExperience4_1Check.setOnCheckedChangeListener(FutureQuestionFragment.this);
		tradingExperience4_2Check.setOnCheckedChangeListener(FutureQuestionFragment.this);
		tradingExperience4_3Check.setOnCheckedChangeListener(FutureQuestionFragment.this);
		tradingExperience4Check4.setOnCheckedChangeListener(FutureQuestionFragment.this);

		averageDepositText = view.findViewById(R.id.edittext_average_deposit);
		realEstateText = view.findViewById(R.id.edittext_real_estate);
		realEstateHaveText = view.findViewById(R.id.edittext_real_have);
		sourcesOfFunds8Text = view.findViewById(R.id.edittext_sourcesOfFunds_8);
		otherAssets7TextInput = view.findViewById(R.id.edittext_other_assets_7text);
		tradingExperience2Text = view.findViewById(R.id.edittext_trading_experience_2);
		tradingExperience3Text = view.findViewById(R.id.edittext_trading_experience_3);
		tradingExperience4_1Text = view.findViewById(R.id.edittext_trading_experience_4_1);
		tradingExperience4_2Text = view.findViewById(R.id.edittext_trading_experience_4_2);
		tradingExperience4_3Text = view.findViewById(R.id.edittext_trading_experience_4_3);
		tradingExperience4_4Text2 = view.findViewById(R.id.edittext_trading_experience_4_4);
		tradingExperience4_4Text = view.findViewById(R.id.edittext_trading_experience_4_4text);

		otherAssets1Text = view.findViewById(R.id.edittext_other_assets_1);
		otherAssets2Text = view.findViewById(R.id.edittext_other_assets_2);
		otherAssets3Text = view.findViewById(R.id.edittext_other_assets_3);
		otherAssets4Text = view.findViewById(R.id.edittext_other_assets_4);
		otherAssets5Text = view.findViewById(R.id.edittext_other_assets_5);
		otherAssets6Text = view.findViewById(R.id.edittext_other_assets_6);
		otherAssets7Text = view.findViewById(R.id.edittext_other_assets_7);

		sourcesOfFunds8Text.addTextChangedListener(new SpecialCharWatcher(sourcesOfFunds8Text));
		otherAssets7TextInput.addTextChangedListener(new SpecialCharWatcher(otherAssets7TextInput));
		tradingExperience4_4Text.addTextChangedListener(new SpecialCharWatcher(tradingExperience4_4Text));

		confirmButton = view.findViewById(R.id.button_confirm);
		// Nothing is saved unless validateForm passes; on failure it has already shown its own
		// toast.
		confirmButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				boolean result = validateForm();

				if (result) {

					// Supplement mode keeps the answers in the passed object and goes back;
					// refreshFragment with "Search" runs first.
					if (hasUserData) {
						refreshFragment("Search");
						saveAndContinue();
					} else {
						// Normal mode writes the answers into the database record, then submits,
						// then advances the parent flow to step 4.
						saveAnswers();

						submitOpenAccountBasic("40", "F", openTypeKey);
						
						if (parentFlow != null) {
							parentFlow.setStep(4);
						}						
					}
				}
			}
		});

		// Restoring must come after every listener is registered: each setChecked in
		// restoreAnswers fires the handlers that rebuild the label sets, income ranks and visible
		// sections that encodeAnswers and validateForm rely on.
		if (openAccountData != null) {
			restoreAnswers(openAccountData.questionAnswers);
		}

		return view;
	}

	/**
	 * Overwrites only questionAnswers on the object received as UserData; nothing goes to the
	 * database here, and the toast asks the user to send the data separately.
	 */
	private void saveAndContinue() {
		openAccountData.questionAnswers = encodeAnswers();

		ToastUtils.showToast(mainActivity, "儲存成功" + "，" + "記得送出資料");
		mainActivity.goBack();
	}
	
	/**
	 * Checks the answers in screen order and stops at the first problem with one toast and false;
	 * returns true only when every rule passes. An amount or year field counts as filled only when
	 * its trimmed text parses as an integer of at least 1.
	 */
	private boolean validateForm() {

		String errMsg = "";

		if (!reason1Check.isChecked()&& !reason2Check.isChecked()) {
			errMsg = "開戶原因未填寫";
			ToastUtils.showToast(getActivity(), errMsg);
			return false;
		}

		// For the radio groups, a checked index below 1 counts as no selection.
		if (getCheckedIndex(yearIncomeGroup) < 1 ) {
			errMsg = "[個人年收入]未填寫";
			ToastUtils.showToast(getActivity(), errMsg);
			return false;
		}

		if (getCheckedIndex(familyYearIncomeGroup) < 1 ) {
			errMsg = "[家庭年收入]未填寫";
			ToastUtils.showToast(getActivity(), errMsg);
			return false;
		}

		if (getCheckedIndex(propertyGroup) < 1 ) {
			errMsg = "[個人財產總值]未填寫";
			ToastUtils.showToast(getActivity(), errMsg);
			return false;
		}

		// The monthly average deposit is required whatever else is ticked.
		if (TextUtils.isEmpty(getTrimmedText(averageDepositText)) || Integer.parseInt(getTrimmedText(averageDepositText)) < 1 ) {
			errMsg = "[資產總值]-[銀行月平均存款]金額未填寫";
			ToastUtils.showToast(getActivity(), errMsg);
			return false;
		}

		// Real estate needs a market value and a loan answer; the loan amount is required only
		// while its section is visible, which the have-loan radio controls.
		if (realEstateCheck.isChecked()) {

			if (TextUtils.isEmpty(getTrimmedText(realEstateText)) || Integer.parseInt(getTrimmedText(realEstateText)) < 1 ) {
				errMsg = "[資產總值]-[不動產]市場價值未填寫";
				ToastUtils.showToast(getActivity(), errMsg);
				return false;
			}

			if (getCheckedIndex(realEstateLoanGroup) < 1) {

				errMsg = "[資產總值]-[不動產]有無貸款未選擇";
				ToastUtils.showToast(getActivity(), errMsg);
				return false;
			}

			if (realEstateHaveLayout.getVisibility() == View.VISIBLE && (TextUtils.isEmpty(getTrimmedText(realEstateHaveText)) || Integer.parseInt(getTrimmedText(realEstateHaveText)) < 1)) {

				errMsg = "[資產總值]-[不動產]-[有貸款]未填寫貸款金額";
				ToastUtils.showToast(getActivity(), errMsg);
				return false;
			}

		}

		// With other assets ticked, at least one of the seven kinds must be chosen, the kind name
		// must be filled when shown, and each chosen kind needs an amount of at least 1.
		if (otherAssetsCheck.isChecked()) {

			if (!otherAssets1Check.isChecked() && !otherAssets2Check.isChecked() && !otherAssets3Check.isChecked()
					&& !otherAssets4Check.isChecked() && !otherAssets5Check.isChecked()
					&& !otherAssets6Check.isChecked() && !otherAssets7Check.isChecked() ) {

				errMsg = "[資產總值]-[其他資產]資產種類未選擇";

				ToastUtils.showToast(getActivity(), errMsg);
				return false;
			}

			// The name input is visible exactly while the other kind is ticked, so its visibility
			// stands in for that tick.
			if (otherAssets7TextInput.getVisibility() == View.VISIBLE && TextUtils.isEmpty(getTrimmedText(otherAssets7TextInput)) ) {
				errMsg = "[資產總值]-[其他資產]-[其他]資產種類未填寫";
				ToastUtils.showToast(getActivity(), errMsg);
				return false;
			}

			if (otherAssets1Check.isChecked()) {
				if (TextUtils.isEmpty(getTrimmedText(otherAssets1Text)) || Integer.parseInt(getTrimmedText(otherAssets1Text)) < 1) {
					errMsg = "[資產總值]-[其他資產]-[有價證券]資產金額未填寫";
					ToastUtils.showToast(getActivity(), errMsg);
					return false;
				}
			}

			if (otherAssets2Check.isChecked()) {
				if (TextUtils.isEmpty(getTrimmedText(otherAssets2Text)) || Integer.parseInt(getTrimmedText(otherAssets2Text)) < 1) {
					errMsg = "[資產總值]-[其他資產]-[基金]資產金額未填寫";
					ToastUtils.showToast(getActivity(), errMsg);
					return false;
				}
			}

			if (otherAssets3Check.isChecked()) {
				if (TextUtils.isEmpty(getTrimmedText(otherAssets3Text)) || Integer.parseInt(getTrimmedText(otherAssets3Text)) < 1) {
					errMsg = "[資產總值]-[其他資產]-[貴金屬]資產金額未填寫";
					ToastUtils.showToast(getActivity(), errMsg);
					return false;
				}
			}

			if (otherAssets4Check.isChecked()) {
				if (TextUtils.isEmpty(getTrimmedText(otherAssets4Text)) || Integer.parseInt(getTrimmedText(otherAssets4Text)) < 1) {
					errMsg = "[資產總值]-[其他資產]-[古董]資產金額未填寫";
					ToastUtils.showToast(getActivity(), errMsg);
					return false;
				}
			}

			if (otherAssets5Check.isChecked()) {
				if (TextUtils.isEmpty(getTrimmedText(otherAssets5Text)) || Integer.parseInt(getTrimmedText(otherAssets5Text)) < 1) {
					errMsg = "[資產總值]-[其他資產]-[字畫]資產金額未填寫";
					ToastUtils.showToast(getActivity(), errMsg);
					return false;
				}
			}

			if (otherAssets6Check.isChecked()) {
				if (TextUtils.isEmpty(getTrimmedText(otherAssets6Text)) || Integer.parseInt(getTrimmedText(otherAssets6Text)) < 1) {
					errMsg = "[資產總值]-[其他資產]-[珠寶]資產金額未填寫";
					ToastUtils.showToast(getActivity(), errMsg);
					return false;
				}
			}

			if (otherAssets7Check.isChecked()) {
				if (TextUtils.isEmpty(getTrimmedText(otherAssets7Text)) || Integer.parseInt(getTrimmedText(otherAssets7Text)) < 1) {
					errMsg = "[資產總值]-[其他資產]-[其他]資產金額未填寫";
					ToastUtils.showToast(getActivity(), errMsg);
					return false;
				}
			}

		}

		// Fund sources are checked through the label set rather than the boxes, relying on
		// onCheckedChanged having recorded every tick.
		if (!fundsSourceSelection.anyChecked()) {
			errMsg = "[資金來源]未選擇";
			ToastUtils.showToast(getActivity(), errMsg);
			return false;
		}

		// Ticking the other fund source makes its text required.
		if (sourcesOfFunds8.isChecked() && TextUtils.isEmpty(getTrimmedText(sourcesOfFunds8Text))) {
			errMsg = "[資金來源]-[其他]未填寫";
			ToastUtils.showToast(getActivity(), errMsg);
			return false;
		}

		// At least one of the four top-level experience boxes must be ticked.
		if (!tradingExperience1Check.isChecked() && !tradingExperience2Check.isChecked() && !tradingExperience3Check.isChecked()
				&& !tradingExperience4Check.isChecked()) {

			errMsg = "[交易經驗]未選擇";
			ToastUtils.showToast(getActivity(), errMsg);
			return false;
		}

		// Futures and securities experience each need a year count of at least 1 when ticked.
		if (tradingExperience2Check.isChecked() && (TextUtils.isEmpty(getTrimmedText(tradingExperience2Text)) || Integer.parseInt(getTrimmedText(tradingExperience2Text)) < 1)) {

			errMsg = "[交易經驗]-[期貨]交易年分未填寫";
			ToastUtils.showToast(getActivity(), errMsg);
			return false;
		}
		if (tradingExperience3Check.isChecked() && (TextUtils.isEmpty(getTrimmedText(tradingExperience3Text)) || Integer.parseInt(getTrimmedText(tradingExperience3Text)) < 1)) {

			errMsg = "[交易經驗]-[有價證券]交易年分未填寫";
			ToastUtils.showToast(getActivity(), errMsg);
			return false;
		}

		// Other experience needs at least one sub-kind, a year count for each ticked sub-kind, and
		// the kind name whenever its input is shown.
		if (tradingExperience4Check.isChecked()) {

			if (!tradingExperience4_1Check.isChecked() && !tradingExperience4_2Check.isChecked()
					&& !tradingExperience4_3Check.isChecked() && !tradingExperience4Check4.isChecked() ) {

				errMsg = "[交易經驗]-[其他交易經驗]資產種類未選擇";
				ToastUtils.showToast(getActivity(), errMsg);
				return false;
			}

			if (tradingExperience4_1Check.isChecked() && (TextUtils.isEmpty(getTrimmedText(tradingExperience4_1Text)) || Integer.parseInt(getTrimmedText(tradingExperience4_1Text)) < 1)) {

				errMsg = "[交易經驗]-[其他交易經驗]-[保險]交易年份未填寫";
				ToastUtils.showToast(getActivity(), errMsg);
				return false;
			}
			if (tradingExperience4_2Check.isChecked() && (TextUtils.isEmpty(getTrimmedText(tradingExperience4_2Text)) || Integer.parseInt(getTrimmedText(tradingExperience4_2Text)) < 1)) {

				errMsg = "[交易經驗]-[其他交易經驗]-[基金]交易年份未填寫";
				ToastUtils.showToast(getActivity(), errMsg);
				return false;
			}
			if (tradingExperience4_3Check.isChecked() && (TextUtils.isEmpty(getTrimmedText(tradingExperience4_3Text)) || Integer.parseInt(getTrimmedText(tradingExperience4_3Text)) < 1)) {

				errMsg = "[交易經驗]-[其他交易經驗]-[衍生性金融商品]交易年份未填寫";
				ToastUtils.showToast(getActivity(), errMsg);
				return false;
			}
			if (tradingExperience4Check4.isChecked() && (TextUtils.isEmpty(getTrimmedText(tradingExperience4_4Text2)) || Integer.parseInt(getTrimmedText(tradingExperience4_4Text2)) < 1)) {

				errMsg = "[交易經驗]-[其他交易經驗]-[其他]交易年份未填寫";
				ToastUtils.showToast(getActivity(), errMsg);
				return false;
			}

			if (tradingExperience4_4Text.getVisibility() == View.VISIBLE && TextUtils.isEmpty(getTrimmedText(tradingExperience4_4Text))) {
				errMsg = "[交易經驗]-[其他交易經驗]-[其他]交易種類未填寫";
				ToastUtils.showToast(getActivity(), errMsg);
				return false;
			}
		}

		// The age rule runs only when some kind of experience is ticked. Outside supplement mode
		// the saved record is reloaded first so birthday is current, and this may replace
		// openAccountData.
		if (tradingExperience2Check.isChecked() || tradingExperience3Check.isChecked()
				|| tradingExperience4Check.isChecked()) {

			// Reloading can replace openAccountData with a fresh object from the record, so the
			// saved birthday is used; in supplement mode the passed object's birthday is used as
			// is.
			if (!hasUserData) {
				loadSavedAccount();
			}

			// Age is the current calendar year minus the birth year, ignoring month and day.
			Calendar cal = Calendar.getInstance();
			int maxYear = cal.get(Calendar.YEAR);
			int idYear = 0;

			// Any exception here, such as a null birthday or openAccountData or a year field that
			// does not parse, is swallowed; the age rule is then skipped and validation returns
			// true.
			try {
				String id = openAccountData.birthday;

				// Only birthdays of length 8 or 10 are read, taking their first four characters as
				// the year; other lengths leave idYear at 0 and skip the rule.
				if (id.length() == 10 || id.length() == 8) {
					String year = id.substring(0, 4);
					idYear = Integer.parseInt(year);
				}

				if (idYear > 0) {

					// For example, a birth year 30 below the current year gives age 30: 30 years
					// of futures experience passes, 31 fails.
					int age = maxYear - idYear;

					// Each ticked kind is compared separately; the first year count above the age
					// ends validation with false.
					if (tradingExperience2Check.isChecked() && Integer.parseInt(getTrimmedText(tradingExperience2Text)) > age) {

						ToastUtils.showToast(getActivity(), "[交易經驗]-[期貨]交易年分未大於您的年齡");
						return false;
					}
					if (tradingExperience3Check.isChecked() && Integer.parseInt(getTrimmedText(tradingExperience3Text)) > age) {

						ToastUtils.showToast(getActivity(), "[交易經驗]-[有價證券]交易年分未大於您的年齡");
						return false;
					}
					if (tradingExperience4_1Check.isChecked() && Integer.parseInt(getTrimmedText(tradingExperience4_1Text)) > age) {

						ToastUtils.showToast(getActivity(), "[交易經驗]-[其他交易經驗]-[保險]交易年分未大於您的年齡");
						return false;
					}
					if (tradingExperience4_2Check.isChecked() && Integer.parseInt(getTrimmedText(tradingExperience4_2Text)) > age) {

						ToastUtils.showToast(getActivity(), "[交易經驗]-[其他交易經驗]-[基金]交易年分未大於您的年齡");
						return false;
					}
					if (tradingExperience4_3Check.isChecked() && Integer.parseInt(getTrimmedText(tradingExperience4_3Text)) > age) {

						ToastUtils.showToast(getActivity(), "[交易經驗]-[其他交易經驗]-[衍生性金融商品]交易年分未大於您的年齡");
						return false;
					}
					if (tradingExperience4Check4.isChecked() && Integer.parseInt(getTrimmedText(tradingExperience4_4Text2)) > age) {

						ToastUtils.showToast(getActivity(), "[交易經驗]-[其他交易經驗]-[其他]交易年分未大於您的年齡");
						return false;
					}

				}
			} catch (Exception ee) {
				// 生日資料缺漏或格式不符時略過年齡檢查
			}
		}

		return true;
	}

	/**
	 * Runs after an income radio changes; when the personal rank exceeds the family rank it clears
	 * the group the user just changed and resets that rank to 999.
	 */
	private void checkIncomeConsistency(boolean isFamilyTrigger) {

		// With personal still at 999, choosing family rank 50 gives 999 > 50 and clears that
		// family choice, so personal income has to be picked first; restoreAnswers keeps this
		// because encodeAnswers writes p3 before p9.
		if (personalIncomeRank > familyIncomeRank) {

			if (isFamilyTrigger) {
				ToastUtils.showToast(getActivity(), "家庭年收入不可小於個人年收入");
				// clearCheck fires the group listener with id -1, which matches no case, so
				// onCheckedChanged returns early and the rank has to be reset here.
				familyYearIncomeGroup.clearCheck();
				familyIncomeRank = 999;

			} else {
				ToastUtils.showToast(getActivity(), "個人年收入不可大於家庭年收入");
				yearIncomeGroup.clearCheck();
				personalIncomeRank = 999;
			}
		}
	}

	/**
	 * Maps the chosen income button to a rank and compares the two ranks; family ranks are 50,
	 * 100, 300, 500, 501 and personal ranks 50, 100, 200, 201.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		// Records which group changed so checkIncomeConsistency knows which one to clear.
		final boolean trigger;

		switch (checkedId) {
		case R.id.radiobutton_familyYearIncome1:
			trigger = true;
			familyIncomeRank = 50;
			break;

		case R.id.radiobutton_familyYearIncome2:
			trigger = true;
			familyIncomeRank = 100;
			break;

		case R.id.radiobutton_familyYearIncome3:
			trigger = true;
			familyIncomeRank = 300;
			break;

		case R.id.radiobutton_familyYearIncome4:
			trigger = true;
			familyIncomeRank = 500;
			break;

		case R.id.radiobutton_familyYearIncome5:
			trigger = true;
			familyIncomeRank = 501;
			break;

		case R.id.radiobutton_yearIncome1:
			trigger = false;
			personalIncomeRank = 50;
			break;

		case R.id.radiobutton_yearIncome2:
			trigger = false;
			personalIncomeRank = 100;
			break;

		case R.id.radiobutton_yearIncome3:
			trigger = false;
			personalIncomeRank = 200;
			break;

		case R.id.radiobutton_yearIncome4:
			trigger = false;
			personalIncomeRank = 201;
			break;

		// Any other id, including -1 from clearCheck, leaves both ranks unchanged and skips the
		// comparison.
		default:
			return;
		}

		checkIncomeConsistency(trigger);
	}

	/**
	 * Shared handler for every checkbox and both loan radios: it shows or hides the section tied
	 * to the widget, moves focus to its text field, and updates the matching label-set slot.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		if (buttonView == realEstateCheck /* 不動產 */) {
			realEstateLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);

			// Slots 1 and 2 are set opposite each other, so exactly one of them is marked after
			// any toggle of the real estate box.
			realEstateSelection.setLabel(1, "1", !isChecked);
			realEstateSelection.setLabel(2, "2", isChecked);

			// Unticking real estate drops both loan flags, so p10 carries no loan answer without
			// real estate; the loan radios keep their own checked state.
			if (!isChecked) {
				realEstateSelection.setLabel(3, "3", false);
				realEstateSelection.setLabel(4, "4", false);

			} else {
				realEstateText.requestFocus();
			}

		} else if (buttonView == otherAssetsCheck) {
			otherAssetsLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
			// Slot 6 records other assets for p10.
			realEstateSelection.setLabel(6, "6", isChecked);

		} else if (buttonView == realEstateHaveRadio/*有貸款*/) {

			// Switching loan radios fires both buttons, and each sets slots 3 and 4 opposite, so
			// only one loan flag stays marked.
			realEstateHaveLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
			realEstateSelection.setLabel(3, "3", !isChecked);
			realEstateSelection.setLabel(4, "4", isChecked);

			if (!isChecked) {
			} else {
				realEstateHaveText.requestFocus();
			}

		} else if (buttonView == realEstateNotRadio/*無貸款*/) {
			realEstateSelection.setLabel(3, "3", isChecked);
			realEstateSelection.setLabel(4, "4", !isChecked);

		} else if (buttonView == otherAssets1Check /* 有價證券 */) {
			// Focus moves to the amount field on both tick and untick.
			otherAssets1Layout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
			otherAssets1Text.requestFocus();

		} else if (buttonView == otherAssets2Check /* 基金 */) {
			otherAssets2Layout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
			otherAssets2Text.requestFocus();

		} else if (buttonView == otherAssets3Check /* 貴金屬 */) {
			otherAssets3Layout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
			otherAssets3Text.requestFocus();

		} else if (buttonView == otherAssets4Check /* 古董 */) {
			otherAssets4Layout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
			otherAssets4Text.requestFocus();

		} else if (buttonView == otherAssets5Check /* 字畫 */) {
			otherAssets5Layout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
			otherAssets5Text.requestFocus();

		} else if (buttonView == otherAssets6Check /* 珠寶 */) {
			otherAssets6Layout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
			otherAssets6Text.requestFocus();

		} else if (buttonView == otherAssets7Check /* 其他 */) {
			// The other kind has both a name input and an amount section, so both are toggled
			// together.
			otherAssets7TextInput.setVisibility(isChecked ? View.VISIBLE : View.GONE);
			otherAssets7Layout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
			otherAssets7TextInput.requestFocus();

		} else if (buttonView == tradingExperience4_1Check /* 其他交易經驗-保險 */) {
			tradingExperience4_1Layout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
			tradingExperience4_1Text.requestFocus();

		} else if (buttonView == tradingExperience4_2Check /* 其他交易經驗-基金 */) {
			tradingExperience4_2Layout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
			tradingExperience4_2Text.requestFocus();

		} else if (buttonView == tradingExperience4_3Check /* 其他交易經驗-衍生性金融商品 */) {
			tradingExperience4_3Layout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
			tradingExperience4_3Text.requestFocus();

		} else if (buttonView == tradingExperience4Check4 /* 其他交易經驗-其他 */) {
			tradingExperience4_4Text.setVisibility(isChecked ? View.VISIBLE : View.GONE);
			tradingExperience4_4Layout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
			tradingExperience4_4Text.requestFocus();

		} else if (buttonView == sourcesOfFunds1Check) {
			// Fund source slots 1 to 7 use their own number as label.
			fundsSourceSelection.setLabel(1, "1", isChecked);

		} else if (buttonView == sourcesOfFunds2Check) {
			fundsSourceSelection.setLabel(2, "2", isChecked);

		} else if (buttonView == sourcesOfFunds3Check) {
			fundsSourceSelection.setLabel(3, "3", isChecked);

		} else if (buttonView == sourcesOfFunds4Check) {
			fundsSourceSelection.setLabel(4, "4", isChecked);

		} else if (buttonView == sourcesOfFunds5) {
			fundsSourceSelection.setLabel(5, "5", isChecked);

		} else if (buttonView == sourcesOfFunds6) {
			fundsSourceSelection.setLabel(6, "6", isChecked);

		} else if (buttonView == sourcesOfFunds7) {
			fundsSourceSelection.setLabel(7, "7", isChecked);
		} else if (buttonView == sourcesOfFunds13) {
		// From here slot numbers and labels part: slot 8 holds "13", slot 9 "10", slot 10 "11" and
		// slot 11 "8"; restoreAnswers matches labels, not slots.
		fundsSourceSelection.setLabel(8, "13", isChecked);
		}else if (buttonView == sourcesOfFunds10) {
		fundsSourceSelection.setLabel(9, "10", isChecked);
		}else if (buttonView == sourcesOfFunds11) {
		fundsSourceSelection.setLabel(10, "11", isChecked);

	} else if (buttonView == sourcesOfFunds8) {
			fundsSourceSelection.setLabel(11, "8", isChecked);
			sourcesOfFunds8Text.setVisibility(isChecked ? View.VISIBLE : View.GONE);
			if (!isChecked) {
			} else {
				sourcesOfFunds8Text.requestFocus();
			}

		} else if (buttonView == tradingExperience1Check /* 請選擇是否有以下交易經驗(可複選) */) {

			// Ticking this box disables the other three and unticks them, and those unticks run
			// this handler again, hiding their sections and clearing slots 2 to 4; unticking it
			// only re-enables them.
			tradingExperienceSelection.setLabel(1, "1", isChecked);

			tradingExperience2Check.setEnabled(!isChecked);
			tradingExperience3Check.setEnabled(!isChecked);
			tradingExperience4Check.setEnabled(!isChecked);
			if (isChecked) {
				tradingExperience2Check.setChecked(!isChecked);
				tradingExperience3Check.setChecked(!isChecked);
				tradingExperience4Check.setChecked(!isChecked);
			}

		} else if (buttonView == tradingExperience2Check /* 期貨 */) {

			// Futures experience shows its year field and sets slot 2.
			tradingExperience2Layout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
			tradingExperienceSelection.setLabel(2, "2", isChecked);
			tradingExperience2Text.requestFocus();

		} else if (buttonView == tradingExperience3Check /* 有價證券 */) {
			tradingExperience3Layout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
			tradingExperienceSelection.setLabel(3, "3", isChecked);
			tradingExperience3Text.requestFocus();

		} else if (buttonView == tradingExperience4Check /* 其他交易經驗 */) {
			tradingExperience4Layout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
			tradingExperienceSelection.setLabel(4, "4", isChecked);

		} else if (buttonView == reason1Check /* 開戶原因 */) {
			// Reason boxes store labels "4" and "5", which restoreAnswers maps back to them.
			reasonSelection.setLabel(1, "4", isChecked);

		} else if (buttonView == reason2Check /* 開戶原因 */) {
			reasonSelection.setLabel(2, "5", isChecked);
		}

	}

	/**
	 * Writes the encoded answers into the saved record and marks this step done; the record is
	 * re-read first so only field 26 changes and the other fields keep their stored values.
	 */
	private void saveAnswers() {
		// Reads the id from the secure store only when none was loaded yet.
		if (TextUtils.isEmpty(openingId)) {
			openingId = store.getSecureString(openingIdKey);
		}
		
		dbHelper.searchByID(accountData, openingId, "F", openTypeKey);

		accountData.fields[26].value = encodeAnswers();

		// The record goes back under the same id, type "F" and open type used for the lookup.
		dbHelper.insert(accountData, openingId, "F", openTypeKey);

		// Sets this step's flag under the key chosen in onCreate.
		store.putBoolean2(stepKey, true);
	}

	/**
	 * Builds a string of key=value sections joined by & from the label sets, radio groups and text
	 * fields, then Base64-encodes it without line breaks. restoreAnswers splits list values on |
	 * and pairs on commas, so keys, order and separators here must stay in step with it.
	 */
	public String encodeAnswers() {

		String p1 = "p1=" + reasonSelection.joinLabels();
		// Radio groups are stored as getCheckedIndex values; restoreAnswers accepts 1, 2, 4 and 5
		// for p3, 4 to 8 for p4 and 1 to 5 for p9, and ignores anything else.
		String p3 = "&p3=" + String.valueOf(getCheckedIndex(yearIncomeGroup));
		String p4 = "&p4=" + String.valueOf(getCheckedIndex(propertyGroup));

		// p5_8 carries the other fund source text only while that box is ticked, otherwise it is
		// empty.
		String p5 = "&p5=" + fundsSourceSelection.joinLabels() + "&p5_8="
				+ (sourcesOfFunds8.isChecked() ? getTrimmedText(sourcesOfFunds8Text) : "");

		String p9 = "&p9=" + String.valueOf(getCheckedIndex(familyYearIncomeGroup));

		// Temporary set for asset kinds 1 to 6, each labelled as code,amount and marked only when
		// its box is ticked; kind 7 goes into p10_4 instead.
		CheckedLabelSet otherAssetsCheckedLabelSet = new CheckedLabelSet(6);
		otherAssetsCheckedLabelSet.setLabel(1, "1," + getTrimmedText(otherAssets1Text), otherAssets1Check.isChecked());
		otherAssetsCheckedLabelSet.setLabel(2, "2," + getTrimmedText(otherAssets2Text), otherAssets2Check.isChecked());
		otherAssetsCheckedLabelSet.setLabel(3, "3," + getTrimmedText(otherAssets3Text), otherAssets3Check.isChecked());
		otherAssetsCheckedLabelSet.setLabel(4, "4," + getTrimmedText(otherAssets4Text), otherAssets4Check.isChecked());
		otherAssetsCheckedLabelSet.setLabel(5, "5," + getTrimmedText(otherAssets5Text), otherAssets5Check.isChecked());
		otherAssetsCheckedLabelSet.setLabel(6, "6," + getTrimmedText(otherAssets6Text), otherAssets6Check.isChecked());


		// Real estate value, loan amount and other-asset fields are written empty when their
		// controlling box or radio is off; the deposit is always written. p10_4 is name,amount for
		// the other kind, and a ticked fund kind with 200 appears as 2,200 inside p10_5.
		String p10 = "&p10=" + realEstateSelection.joinLabels() // 資產
				+ "&p10_1=" + (realEstateCheck.isChecked() ? getTrimmedText(realEstateText) : "")// 價值
				+ "&p10_2=" + (realEstateHaveRadio.isChecked() ? getTrimmedText(realEstateHaveText) : "")// 貸款
				+ "&p10_3=" + getTrimmedText(averageDepositText) // 月平均存款
				+ "&p10_4=" + (otherAssetsCheck.isChecked() && otherAssets7Check.isChecked() ? 
						getTrimmedText(otherAssets7TextInput) + "," + getTrimmedText(otherAssets7Text)
						: "")
				+ "&p10_5=" + (otherAssetsCheck.isChecked() ? otherAssetsCheckedLabelSet.joinLabels() : "");


		// All three slots are marked with possibly empty text, so p11_1 is positional: futures
		// years, securities years, then name,years of the other kind; restoreAnswers keeps empty
		// items to read positions 0 to 2.
		CheckedLabelSet tradingExperience2CheckedLabelSet = new CheckedLabelSet(3);

		tradingExperience2CheckedLabelSet.setLabel(1, tradingExperience2Check.isChecked() ? getTrimmedText(tradingExperience2Text) : "",
				true);
		tradingExperience2CheckedLabelSet.setLabel(2, tradingExperience3Check.isChecked() ? getTrimmedText(tradingExperience3Text) : "",
				true);
		tradingExperience2CheckedLabelSet.setLabel(3,
				tradingExperience4Check.isChecked() && tradingExperience4Check4.isChecked()
				? (getTrimmedText(tradingExperience4_4Text) + "," + getTrimmedText(tradingExperience4_4Text2))
						: "",
						true);

		// Insurance, fund and derivative experience are written as code,years, and only when both
		// the parent box and the sub-box are ticked.
		CheckedLabelSet tradingExperience4CheckedLabelSet = new CheckedLabelSet(3);
		tradingExperience4CheckedLabelSet.setLabel(1, "1," + getTrimmedText(tradingExperience4_1Text),
				tradingExperience4Check.isChecked() && tradingExperience4_1Check.isChecked());
		tradingExperience4CheckedLabelSet.setLabel(2, "2," + getTrimmedText(tradingExperience4_2Text),
				tradingExperience4Check.isChecked() && tradingExperience4_2Check.isChecked());
		tradingExperience4CheckedLabelSet.setLabel(3, "3," + getTrimmedText(tradingExperience4_3Text),
				tradingExperience4Check.isChecked() && tradingExperience4_3Check.isChecked());

		String p11 = "&p11=" + tradingExperienceSelection.joinLabels() // 交易經驗
		+ "&p11_1="
		+ tradingExperience2CheckedLabelSet.joinLabels()
		+ "&p11_2="
		+ tradingExperience4CheckedLabelSet.joinLabels();

		// Section order matters for restoring: p3 before p9 lets the personal rank be set before
		// the family check runs.
		String origin = p1 + p3 + p4 + p5 + p9 + p10 + p11;

		// getBytes here and new String in restoreAnswers both use the platform default charset,
		// which on Android is UTF-8, so non-ASCII text survives the round trip.
		byte[] raw = origin.getBytes();

		String encoded = Base64.encodeToString(raw, Base64.NO_WRAP);

		return encoded.trim();
	}

	/**
	 * 還原上次儲存的答案
	 */
	private void restoreAnswers(String encoded) {

		// Reverses encodeAnswers by decoding the Base64 text and applying each section: boxes are
		// ticked, radios checked and text filled, and the ticks fire the registered handlers that
		// rebuild the label sets and show the matching sections.
		byte[] raw = Base64.decode(encoded.getBytes(), Base64.NO_WRAP);

		String origin = new String(raw);

		// Each section is matched by contains on its key with the = sign, and its value is the
		// text after the first =; sections with unknown keys are ignored.
		String[] sections = origin.split("&");

		for (String section : sections) {

			if (section.contains("p1=")) { // 開戶原因

				section = section.substring(section.indexOf("=") + 1);
				String[] segments = section.split("\\|");

				for (String segment : segments) {

					// Only labels 4 and 5 map to reason boxes.
					if (segment.equals("4")) {
						reason1Check.setChecked(true);

					} else if (segment.equals("5")) {
						reason2Check.setChecked(true);
					}

				}

			} else if (section.contains("p3=")) { // 個人年收入

				section = section.substring(section.indexOf("=") + 1);

				// Personal income values 1, 2, 4 and 5 map to the four personal buttons in order.
				if (section.equals("1")) {
					yearIncomeGroup.check(R.id.radiobutton_yearIncome1);

				} else if (section.equals("2")) {
					yearIncomeGroup.check(R.id.radiobutton_yearIncome2);

				} else if (section.equals("4")) {
					yearIncomeGroup.check(R.id.radiobutton_yearIncome3);

				} else if (section.equals("5")) {
					yearIncomeGroup.check(R.id.radiobutton_yearIncome4);
				}

			} else if (section.contains("p4=")) { // 個人財產總值

				section = section.substring(section.indexOf("=") + 1);

				// Property values 4 to 8 map to the five property buttons in order.
				if (section.equals("4")) {
					propertyGroup.check(R.id.radiobutton_property1);

				} else if (section.equals("5")) {
					propertyGroup.check(R.id.radiobutton_property2);

				} else if (section.equals("6")) {
					propertyGroup.check(R.id.radiobutton_property3);

				} else if (section.equals("7")) {
					propertyGroup.check(R.id.radiobutton_property4);

				} else if(section.equals("8")){
					propertyGroup.check(R.id.radiobutton_property5);

				}

			} else if (section.contains("p5=")) { // 資金來源

				// Fund labels are matched by value, including 13, 10 and 11 for the later boxes,
				// so their slot positions do not matter here.
				section = section.substring(section.indexOf("=") + 1);
				String[] segments = section.split("\\|");

				for (String segment : segments) {

					if (segment.equals("1")) {
						sourcesOfFunds1Check.setChecked(true);

					} else if (segment.equals("2")) {
						sourcesOfFunds2Check.setChecked(true);

					} else if (segment.equals("3")) {
						sourcesOfFunds3Check.setChecked(true);

					} else if (segment.equals("4")) {
						sourcesOfFunds4Check.setChecked(true);

					} else if (segment.equals("5")  ) {
						sourcesOfFunds5.setChecked(true);
					} else if (segment.equals("6")  ) {
						sourcesOfFunds6.setChecked(true);
					} else if (segment.equals("7")  ) {
						sourcesOfFunds7.setChecked(true);
					} else if (segment.equals("8")  ) {
						sourcesOfFunds8.setChecked(true);
					}else if (segment.equals("13")  ) {
						sourcesOfFunds13.setChecked(true);
					}else if (segment.equals("10")  ) {
						sourcesOfFunds10.setChecked(true);
					}else if (segment.equals("11")  ) {
						sourcesOfFunds11.setChecked(true);
					}

				}

			} else if (section.contains("p5_8=")) {

				section = section.substring(section.indexOf("=") + 1);
				sourcesOfFunds8Text.setText(section);

			} else if (section.contains("p9=")) { // 家庭年收入

				section = section.substring(section.indexOf("=") + 1);

				// Family values 1 to 5 map to the five family buttons; with p3 already applied,
				// the consistency check runs against the restored personal rank.
				if (section.equals("1")) {
					familyYearIncomeGroup.check(R.id.radiobutton_familyYearIncome1);

				} else if (section.equals("2")) {
					familyYearIncomeGroup.check(R.id.radiobutton_familyYearIncome2);

				} else if (section.equals("3")) {
					familyYearIncomeGroup.check(R.id.radiobutton_familyYearIncome3);

				} else if (section.equals("4")) {
					familyYearIncomeGroup.check(R.id.radiobutton_familyYearIncome4);

				} else if (section.equals("5")) {
					familyYearIncomeGroup.check(R.id.radiobutton_familyYearIncome5);
				}

			} else if (section.contains("p10=")) { // 資產總值

				section = section.substring(section.indexOf("=") + 1);
				String[] segments = section.split("\\|");

				for (String segment : segments) {

					// Labels 1 and 5 need no handling: slot 1 follows the real estate box through
					// its handler and slot 5 is preset in onCreate.
					if (segment.equals("2")) { // 不動產
						realEstateCheck.setChecked(true);

					} else if (segment.equals("3")) { // 無貸款
						realEstateNotRadio.setChecked(true);

					} else if (segment.equals("4")) {
						realEstateHaveRadio.setChecked(true);

					} else if (segment.equals("6")) { // 其他資產
						otherAssetsCheck.setChecked(true);
					}
				}

			} else if (section.contains("p10_1=")) { // 資產總值 - 不動產
				section = section.substring(section.indexOf("=") + 1);
				realEstateText.setText(section);

			} else if (section.contains("p10_2=")) { // 不動產貸款金額

				section = section.substring(section.indexOf("=") + 1);
				realEstateHaveText.setText(section);

			} else if (section.contains("p10_3=")) { // 月平均存款

				section = section.substring(section.indexOf("=") + 1);
				averageDepositText.setText(section);

			} else if (section.contains("p10_4=")) {
				section = section.substring(section.indexOf("=") + 1);

				// The -1 limit keeps an empty name or amount as its own item, so position 0 is the
				// name and position 1 the amount; an empty value gives one empty item and nothing
				// is ticked.
				String[] segments = section.split(",", -1);

				for (int i = 0; i < segments.length; ++i) {

					String segment = segments[i];

					if (!TextUtils.isEmpty(segment)) {

						if (i == 0) {
							otherAssets7Check.setChecked(true);
							otherAssets7TextInput.setText(segment);

						} else if (i == 1) {

							otherAssets7Check.setChecked(true);
							otherAssets7Text.setText(segment);
						}
					}

				}

			} else if (section.contains("p10_5=")) { // 其他資產
				section = section.substring(section.indexOf("=") + 1);
				String[] segments = section.split("\\|");

				for (String segment : segments) {

					// A pair needs exactly two parts; a kind saved as 3 with an empty amount
					// splits to one part and is not restored.
					String[] pair = segment.split(",");

					if (pair.length == 2) {
						switch (pair[0]) {
						case "1":
							otherAssets1Check.setChecked(true);
							otherAssets1Text.setText(pair[1]);
							break;

						case "2":
							otherAssets2Check.setChecked(true);
							otherAssets2Text.setText(pair[1]);
							break;

						case "3":
							otherAssets3Check.setChecked(true);
							otherAssets3Text.setText(pair[1]);
							break;

						case "4":
							otherAssets4Check.setChecked(true);
							otherAssets4Text.setText(pair[1]);
							break;

						case "5":
							otherAssets5Check.setChecked(true);
							otherAssets5Text.setText(pair[1]);
							break;

						case "6":
							otherAssets6Check.setChecked(true);
							otherAssets6Text.setText(pair[1]);
							break;
						}
					}
				}

			} else if (section.contains("p11=")) { // 交易經驗

				section = section.substring(section.indexOf("=") + 1);
				String[] segments = section.split("\\|");

				for (String segment : segments) {

					// Ticking box 1 runs its handler, which disables and unticks boxes 2 to 4.
					if (segment.equals("1")) {
						tradingExperience1Check.setChecked(true);

					} else if (segment.equals("2")) {
						tradingExperience2Check.setChecked(true);

					} else if (segment.equals("3")) {
						tradingExperience3Check.setChecked(true);

					} else if (segment.equals("4")) {
						tradingExperience4Check.setChecked(true);

					}

				}

			} else if (section.contains("p11_1=")) { // 交易經驗 - 交易年分
				section = section.substring(section.indexOf("=") + 1);

				// Split with -1 so empty positions survive: |5| gives three items, and only
				// position 1 ticks securities with 5 years.
				String[] segments = section.split("\\|", -1);

				for (int i = 0; i < segments.length; ++i) {

					String segment = segments[i];

					if (!TextUtils.isEmpty(segment)) {
						switch (i) {
						case 0:
							tradingExperience2Check.setChecked(true);
							tradingExperience2Text.setText(segment);
							break;

						case 1:
							tradingExperience3Check.setChecked(true);
							tradingExperience3Text.setText(segment);
							break;

						case 2:
							// The other entry is name,years and is restored only when it splits
							// into exactly two parts; it also ticks the parent other-experience
							// box so its section shows.
							String[] pair = segment.split(",");
							if (pair.length == 2) {
								tradingExperience4Check.setChecked(true);
								tradingExperience4Check4.setChecked(true);
								tradingExperience4_4Text.setText(pair[0]);
								tradingExperience4_4Text2.setText(pair[1]);
							}
							break;
						}
					}

				}

			} else if (section.contains("p11_2=")) { // 交易經驗 - 交易年分
				section = section.substring(section.indexOf("=") + 1);
				String[] segments = section.split("\\|");

				for (String segment : segments) {

					// Each item is code,years for insurance 1, fund 2 or derivatives 3, and the
					// parent other-experience box is ticked too so its section shows.
					String[] pair = segment.split(",");

					if (pair.length == 2) {
						switch (pair[0]) {
						case "1":
							tradingExperience4Check.setChecked(true);
							tradingExperience4_1Check.setChecked(true);
							tradingExperience4_1Text.setText(pair[1]);
							break;

						case "2":
							tradingExperience4Check.setChecked(true);
							tradingExperience4_2Check.setChecked(true);
							tradingExperience4_2Text.setText(pair[1]);
							break;

						case "3":
							tradingExperience4Check.setChecked(true);
							tradingExperience4_3Check.setChecked(true);
							tradingExperience4_3Text.setText(pair[1]);
							break;
						}
					}
				}
			}
		}
	}
}
