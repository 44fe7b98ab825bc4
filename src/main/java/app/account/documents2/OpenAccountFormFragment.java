/*
 * Runs an abstract three-section account-opening form (basic data, company information,
 * questionnaire) as collapsible panels inside one scroll view. onCreateView binds every widget and
 * listener. onViewCreated then applies any promo or referral code, refills fields from the
 * OpenAccountData held by openAccountManager, and hands off to the subclass's setupSpinners.
 * Moving between panels goes through onStepChanged and completeStep, which ask the subclass
 * validators before collapsing or expanding panels and then call updateSubmitState. The collect
 * and build methods turn the widgets back into OpenAccountData fields or into maps keyed by
 * numeric field ids. The questionnaire check boxes feed two AnswerSet selectors whose slot
 * numbering must stay the same in onCreateView, onCheckedChanged and restoreSavedChoices.
 */
package app.account.documents2;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.belvatra.CALOpen.R;
import com.belvatra.CALOpen.common.BaseFragment;
import com.belvatra.CALOpen.common.BaseOpenFragment;
import com.belvatra.CALOpen.common.CommonHelper;
import com.belvatra.CALOpen.gson.Gson_Bank;
import com.belvatra.CALOpen.object.OpenAccountData;
import com.belvatra.CALOpen.utils.AnimationHelper;
import com.belvatra.CALOpen.utils.AppDialogs;
import com.belvatra.CALOpen.utils.AreaSpinnerHelper;
import com.belvatra.CALOpen.utils.DateUtils;
import com.belvatra.CALOpen.utils.DropdownHelper;
import com.belvatra.CALOpen.utils.HintDialogUtil;
import com.belvatra.CALOpen.utils.PayloadCodec;
import com.belvatra.CALOpen.utils.ToastUtils;
import com.belvatra.CALOpen.widget.DatePickerFactory;
import com.belvatra.CALOpen.widget.HierarchyRadioGroup;
import com.belvatra.CALOpen.widget.QuestionnaireLayout;
import com.belvatra.data.model.PromoCode;
import com.google.gson.Gson;

import account.questionnaire.AnswerSet;
import app.account.data.AccountFormData;
import app.account.task.BaseApiTask;
import app.account.task.TranslateTask;
import app.ui.binding.NewDataV2Binding;
import app.viewmodel.AccountOpenHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 開戶資料填寫頁面的基底 Fragment。
 * <p>包含三個可摺疊區塊（基本資料、公司資訊、問卷），由子類別實作各區塊的驗證與完成後的處理。</p>
 */
public abstract class OpenAccountFormFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener {

	/**
	 * Pattern used by dateSetListener to render a picked date, so year 1990, month index 0 and day
	 * 5 show as 1990/01/05; fillFormFromAccountData and prefillFromSavedProfile build the same
	 * slash layout by hand.
	 */
	private static final String DATE_FORMAT_SLASH = "yyyy/MM/dd";
	/**
	 * Edit-mode labels: onCreateView puts BTN_COMPLETE on the three continue buttons and BTN_SAVE
	 * on confirmNextButton, and does so only when isEditMode is already true at that point.
	 */
	private static final String BTN_COMPLETE = "完成";
	private static final String BTN_SAVE = "儲存";

	/**
	 * collectAccountData re-encodes a non-empty payload whose payloadVersion differs from this
	 * value; buildQuestionnaireMap writes the same "2" as a literal first list entry.
	 */
	private static final String PAYLOAD_VERSION = "2";

	/**
	 * Read in onCreateView for button labels, in the recommendation spinner listeners to grey text
	 * and lock the agent choice, and while refilling to pre-check the second record button, so it
	 * must be set before the view is created.
	 */
	protected boolean isEditMode = false;

	public ScrollView scrollView;
	private Button continueButton1;
	private Button continueButton2;
	private Button continueButton3;
	protected RelativeLayout basicInfoLayout;
	protected LinearLayout basicInfoDetailLayout;
	protected RelativeLayout companyInfoLayout;
	protected LinearLayout companyInfoDetailLayout;
	protected RelativeLayout questionLayout;
	protected LinearLayout questionDetailLayout;
	protected TextView basicInfoTextView;
	protected ImageView basicInfoSwitchImage;
	protected TextView companyInfoTextView;
	protected ImageView companyInfoSwitchImage;
	protected TextView questionTextView;
	protected ImageView questionSwitchImage;
	protected RadioGroup failRadioGroup;
	protected RadioGroup othersRadioGroup;
	protected HierarchyRadioGroup yearIncomeRadioGroup;
	protected HierarchyRadioGroup propertyRadioGroup;
	protected HierarchyRadioGroup experienceRadioGroup;
	protected HierarchyRadioGroup deadlineRadioGroup;
	protected HierarchyRadioGroup frequencyRadioGroup;
	protected ImageView basicInfoIcon;
	protected ImageView companyInfoIcon;
	protected ImageView questionIcon;
	protected EditText reasonEditText;
	protected EditText sourceEditText;
	protected Button confirmNextButton;
	protected Spinner industrySpinner;
	protected DatePickerDialog datePickerDialog;
	protected String pageName;
	/**
	 * Controls which section header rows are visible in onCreateView and showDetailLayouts and how
	 * updateConfirmButton behaves; the default 0 equals basicStep and shows all three sections.
	 */
	protected int stepMode = 0;
	/**
	 * Step ids passed to onStepChanged, completeStep and updateStepImages; those methods treat any
	 * value other than basicStep or companyStep as the questionnaire step.
	 */
	protected final int basicStep = 0;
	protected final int companyStep = 1;
	protected final int questionStep = 2;
	/**
	 * Holds the birth date shown in the picker; fillFormFromAccountData, prefillFromSavedProfile
	 * and dateSetListener write it, and onClick hands it to DatePickerFactory.createDialog.
	 */
	protected Calendar calendar = Calendar.getInstance();
	/**
	 * Set to true by every path that fills the birth date and passed to
	 * DatePickerFactory.createDialog together with calendar.
	 */
	protected boolean dateSelected = false;
	protected LinearLayout failLayout;
	protected LinearLayout othersLayout;
	protected LinearLayout yearIncomeLayout;
	protected LinearLayout propertyLayout;
	protected LinearLayout experienceLayout;
	protected LinearLayout deadlineLayout;
	protected LinearLayout frequencyLayout;
	protected LinearLayout openAccountsLayout;
	protected TextView dropTicketTextView;
	private ImageView infoImage;
	protected TextView ctbcSubTextView;
	protected TextView introBankTextView;
	protected QuestionnaireLayout stockQuestionnaireLayout;
	protected LinearLayout othersQuestionLayout;
	protected EditText customerPostEditText;
	private ImageView noJobIcon;
	protected Spinner recommendBidSpinner;
	protected Spinner recommendAgentSpinner;
	protected RadioGroup ctbcIntroRadioGroup;

	protected AutoCompleteTextView ctbcSubCodeAutoComplete;
	/**
	 * Suggestion list for ctbcSubCodeAutoComplete, each entry being the bank id followed directly
	 * by the bank name; loadBankList rebuilds it.
	 */
	protected ArrayList<String> bankNames;

	protected TextView englishNameLabel;
	protected EditText englishNameEditText;
	protected AreaSpinnerHelper censusAddressHelper;
	protected AreaSpinnerHelper contactAddressHelper;
	protected AreaSpinnerHelper customerAddressHelper;
	/**
	 * Relationship labels from R.array.list_ship; the last index is the free-text option that
	 * reveals shipEditText and is checked in validateForm, buildPersonalMap and
	 * collectAccountData. It is assigned near the end of onCreateView.
	 */
	private String[] shipOptions;
	protected Spinner contactCacSpinner;
	protected Spinner contactAreaSpinner;
	protected EditText contactAddressEditText;

	protected Spinner educationSpinner;
	public Spinner shipSpinner;
	protected Spinner countrySpinner;
	protected Spinner timeSpinner;
	/**
	 * Must already be set when onCreateView runs, because quota, time and branch spinner options
	 * are read from it there.
	 */
	protected AccountOpenHelper openAccountManager;
	/**
	 * Refreshed from openAccountManager by fillFormFromAccountData; validateForm,
	 * collectAccountData and collectOccupationData declare locals of the same name that read the
	 * manager directly.
	 */
	protected OpenAccountData accountData;
	/**
	 * May be null; onViewCreated and validateForm check it before asking for the promo code or
	 * sending it back to step 1.
	 */
	protected BaseOpenFragment host;
	/**
	 * Set by translateEnglishName's callbacks when the lookup or its JSON parsing fails, and read
	 * by showTranslationFailure.
	 */
	protected boolean translationFailed = false;
	/**
	 * Created in onCreate from the app preferences; supplies country, job and profession options
	 * and the code and index lookups used when refilling and collecting.
	 */
	protected DropdownHelper addressDataHelper;

	protected Spinner censusCacSpinner;
	protected Spinner censusAreaSpinner;
	protected TextView addressTextView;
	protected TextView educationTextView;
	protected TextView industryTextView;
	protected Spinner customerCacSpinner;
	protected Spinner customerAreaSpinner;

	/**
	 * Created in onCreate with 9 and 8 slots; slot numbers are 1-based and map to check boxes,
	 * e.g. sourceSelector slot 8 is source13CheckBox and slot 9 is source8CheckBox, the free-text
	 * option.
	 */
	protected AnswerSet sourceSelector;
	protected AnswerSet reasonSelector;

	protected CheckBox sameAddressCheckBox;
	protected CheckBox notCustomerCheckBox;
	protected RadioGroup sexRadioGroup;
	protected RadioGroup recordRadioGroup;
	protected RadioGroup addressRadioGroup;
	protected TextView timeTextView;
	protected TextView recommendBidTextView;
	protected TextView recommendAgentIdTextView;
	protected TextView introSnTextView;
	protected TextView introSnNoteTextView;
	protected TextView eventSnTextView;
	protected TextView eventSnNoteTextView;
	protected TextView ctbcIntroTextView;

	protected TextView failTextView;
	protected TextView othersTextView;
	protected TextView yearIncomeTextView;
	protected TextView propertyTextView;
	protected TextView quotaTextView;
	protected TextView experienceTextView;
	protected TextView deadlineTextView;
	protected TextView frequencyTextView;
	private RadioButton yearIncome1RadioButton;
	private RadioButton yearIncome2RadioButton;
	private RadioButton yearIncome3RadioButton;
	private RadioButton property1RadioButton;
	private RadioButton property2RadioButton;
	private RadioButton property3RadioButton;
	private RadioButton experience1RadioButton;
	private RadioButton experience2RadioButton;
	private RadioButton experience3RadioButton;
	private RadioButton experience4RadioButton;
	private RadioButton experience5RadioButton;
	private RadioButton deadline1RadioButton;
	private RadioButton deadline2RadioButton;
	private RadioButton deadline3RadioButton;
	private RadioButton deadline4RadioButton;
	private RadioButton frequency1RadioButton;
	private RadioButton frequency2RadioButton;
	private RadioButton frequency3RadioButton;
	private RadioButton frequency4RadioButton;
	private RadioButton frequency5RadioButton;
	private RadioButton frequency6RadioButton;
	protected TextView birthDateTextView;
	protected EditText mobilePhoneEditText;
	protected EditText nameEditText;
	protected EditText idEditText;
	protected EditText emailEditText;

	protected View.OnTouchListener focusClearTouchListener;
	protected View.OnTouchListener addressWarningTouchListener;

	protected View rootView;
	protected View secondLinePressed;
	protected View thirdLinePressed;
	protected ImageView secondLineImage;
	protected ImageView thirdLineImage;


	protected EditText homePhoneEditText;
	protected EditText censusAddressEditText;
	protected EditText ccNameEditText;
	protected EditText ccPhoneEditText;
	protected EditText customerNameEditText;

	protected EditText customerPhoneEditText;
	protected EditText customerAddressEditText;
	protected EditText introSnEditText;
	protected EditText eventSnEditText;
	protected EditText introBankIdEditText;
	protected EditText shipEditText;
	protected CheckBox reason1CheckBox;
	protected CheckBox reason2CheckBox;
	protected CheckBox reason3CheckBox;
	protected CheckBox reason4CheckBox;
	protected CheckBox reason5CheckBox;
	protected CheckBox reason6CheckBox;
	protected CheckBox reason7CheckBox;
	protected CheckBox reason8CheckBox;
	protected CheckBox source1CheckBox;
	protected CheckBox source2CheckBox;
	protected CheckBox source3CheckBox;
	protected CheckBox source4CheckBox;
	protected CheckBox source5CheckBox;
	protected CheckBox source6CheckBox;
	protected CheckBox source7CheckBox;
	protected CheckBox source8CheckBox;
	protected CheckBox source13CheckBox;

	protected ImageView fourthLineImage;

	protected Spinner customerPostSpinner;

	protected Spinner quotaSpinner;

	protected ConstraintLayout rootConstraintLayout;
	protected ImageView noticeImage;
	protected TextView noticeTitleTextView;
	protected TextView noticeTextView;

	protected NewDataV2Binding binding;

	/**
	 * Shows the pressed or plain variant of the second and third progress lines: basicStep presses
	 * only the second, companyStep presses both, and any other value presses only the third.
	 */
	private void updateStepImages(int step) {
		if (step == basicStep) {
			secondLineImage.setVisibility(View.GONE);
			secondLinePressed.setVisibility(View.VISIBLE);
			thirdLineImage.setVisibility(View.VISIBLE);
			thirdLinePressed.setVisibility(View.GONE);
		} else if (step == companyStep) {
			secondLineImage.setVisibility(View.GONE);
			secondLinePressed.setVisibility(View.VISIBLE);
			thirdLineImage.setVisibility(View.GONE);
			thirdLinePressed.setVisibility(View.VISIBLE);
		} else {
			secondLineImage.setVisibility(View.VISIBLE);
			secondLinePressed.setVisibility(View.GONE);
			thirdLineImage.setVisibility(View.GONE);
			thirdLinePressed.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 初始化推薦分行 Spinner，並依選擇的分行聯動載入業務員清單。
	 */
	private void setupRecommendSpinners() {
		// The branch spinner starts disabled, so its row is set in code, as
		// fillFormFromAccountData does; the listener below still fires for those programmatic
		// selections.
		recommendBidSpinner.setEnabled(false);
		recommendBidSpinner.setAdapter(new ArrayAdapter(mainActivity, R.layout.spinner_item, openAccountManager.buildBranchOptions()));
		recommendBidSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// In edit mode the selected row is greyed; getChildAt(0) is the spinner's visible
				// selected-item view.
				if (isEditMode) {
					((TextView) parent.getChildAt(0)).setTextColor(OpenAccountFormFragment.this.getResources().getColor(R.color.ctbc_gray));
				}
				// The first and last branch rows map to the B01 and B02 codes in
				// getRecommendBidCode and load no sales list, so agents are fetched only strictly
				// between them; with 10 branches, positions 1 to 8 call loadSalesOptions.
				if (position > 0 && position < openAccountManager.getBranchCount() - 1) {
					openAccountManager.loadSalesOptions(openAccountManager.getBranchId(position), new AccountOpenHelper.OptionsListener() {
						@Override
						public void onOptionsReady(Spanned[] spannedArray, int i) {
							// The callback replaces the agent adapter each time a branch is
							// chosen; i is the row to preselect, and -1 leaves the new adapter on
							// its default first row.
							recommendAgentSpinner.setAdapter(new ArrayAdapter<Spanned>(mainActivity, R.layout.spinner_item, spannedArray));
							recommendAgentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
								@Override
								public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
									if (isEditMode) {
										((TextView) parent.getChildAt(0)).setTextColor(OpenAccountFormFragment.this.getResources().getColor(R.color.ctbc_gray));
									}
								}

								@Override
								public void onNothingSelected(AdapterView<?> parent) {

								}
							});
							if (i > -1) {
								recommendAgentSpinner.setSelection(i);
							}
							// Agent choice is locked whenever openAccountManager reports an
							// applied promo code or the form is in edit mode, so the preselected
							// agent is kept.
							if (openAccountManager.isPromoApplied() || isEditMode) {
								recommendAgentSpinner.setEnabled(false);
							}
						}
					});
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	/**
	 * 依推薦分行選擇回傳欄位值：第一項為 B01、最後一項為 B02，其餘為所選業務員的代碼。
	 */
	private String getRecommendBidCode() {
		// With getBranchCount() of 10, position 0 yields B01, position 9 yields B02 and position 4
		// yields the sales id at the agent spinner's current row, so the agent list must already
		// belong to that branch.
		return recommendBidSpinner.getSelectedItemPosition() == 0 ? "B01"
				: recommendBidSpinner.getSelectedItemPosition() == openAccountManager.getBranchCount() - 1 ? "B02" : openAccountManager.getSalesId(recommendAgentSpinner.getSelectedItemPosition());
	}

	/**
	 * 將第二、三段進度線還原為未選取狀態。
	 *
	 * @param step 目前步驟
	 */
	private void showSecondLineOnly(int step) {
		// Both lines go to their plain image; completeStep calls this before validating, and the
		// next onStepChanged restores pressed variants through updateStepImages.
		secondLineImage.setVisibility(View.VISIBLE);
		secondLinePressed.setVisibility(View.GONE);
		thirdLineImage.setVisibility(View.VISIBLE);
		thirdLinePressed.setVisibility(View.GONE);
	}

	/**
	 * 設定所有 Spinner 的觸控監聽器。
	 * 第一個監聽器（focusClearTouchListener）：放開時清除 EditText 的焦點。
	 * 第二個監聽器（addressWarningTouchListener）：僅供居住地 Spinner 使用，顯示須臨櫃開戶的警告並攔截觸控。
	 *
	 * @param container 頂層容器 View，用於查找焦點元素
	 */
	private void setupTouchListeners(final View container) {
		// On finger lift, any EditText holding focus inside container loses it; returning false
		// lets the spinner still process the touch and open its list.
		focusClearTouchListener = (v, event) -> {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				View focused = container.findFocus();
				if (focused instanceof EditText) {
					focused.clearFocus();
				}
			}
			v.performClick();
			return false;
		};
		// Returns true for every event, consuming the touch so the country spinner never opens
		// from a tap; the dialog appears on each lift and the country changes only through
		// setSelection calls such as in fillFormFromAccountData.
		addressWarningTouchListener = (v, event) -> {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				AppDialogs.showOneButtonDialog(mainActivity, "警告", "居住地非中華民國，請臨櫃開戶。", "確定", null, true, true);
			}
			return true;
		};
		// Only the country spinner gets the warning listener and every other spinner the
		// focus-clearing one, so all these spinners must be bound before this method runs.
		countrySpinner.setOnTouchListener(addressWarningTouchListener);
		censusCacSpinner.setOnTouchListener(focusClearTouchListener);
		censusAreaSpinner.setOnTouchListener(focusClearTouchListener);
		contactCacSpinner.setOnTouchListener(focusClearTouchListener);
		contactAreaSpinner.setOnTouchListener(focusClearTouchListener);
		educationSpinner.setOnTouchListener(focusClearTouchListener);
		shipSpinner.setOnTouchListener(focusClearTouchListener);
		industrySpinner.setOnTouchListener(focusClearTouchListener);
		timeSpinner.setOnTouchListener(focusClearTouchListener);
		customerCacSpinner.setOnTouchListener(focusClearTouchListener);
		customerAreaSpinner.setOnTouchListener(focusClearTouchListener);
		recommendBidSpinner.setOnTouchListener(focusClearTouchListener);
		recommendAgentSpinner.setOnTouchListener(focusClearTouchListener);
		customerPostSpinner.setOnTouchListener(focusClearTouchListener);
		quotaSpinner.setOnTouchListener(focusClearTouchListener);
	}

	/**
	 * 判斷字元是否為中文字元（CJK Unified Ideographs U+4E00 ~ U+9FA5）。
	 *
	 * @param ch 要判斷的字元
	 * @return true 表示為中文字元
	 */
	private boolean isChineseChar(char ch) {
		// For example 中 (U+4E2D) is inside the range and A (U+0041) is not; ideographs outside
		// this block return false.
		return ch >= 0x4e00 && ch <= 0x9fa5;
	}

	/**
	 * 從快取讀取銀行清單，將 exchID 為 S 且 isShow 為 Y 的銀行作為自動完成候選。
	 */
	private void loadBankList() {
		try {
			// bankNames is replaced before parsing, so a failure leaves an empty list; any
			// exception, including a missing or malformed cached entry, is swallowed and the
			// autocomplete then gets no adapter.
			bankNames = new ArrayList<String>();
			// The bank list is read as JSON from the app preferences under the key bank and parsed
			// with Gson into Gson_Bank; each level of the result is null-checked before the loop.
			Gson_Bank data = new Gson().fromJson(app.getPrefs().getString("bank"), Gson_Bank.class);
			if (data != null && data.getResult() != null && data.getResult().getData() != null
					&& data.getResult().getData().getRow() != null) {
				for (Gson_Bank.Row bank : data.getResult().getData().getRow()) {
					// Only rows whose exchID is S and isShow is Y are offered; each suggestion is
					// id and name concatenated with no separator.
					if (bank.getExchID().equals("S") && bank.getIsShow().equals("Y")) {
						bankNames.add(bank.getBankID() + bank.getBankName());
					}
				}
				ArrayAdapter<String> bankAdapter = new ArrayAdapter<String>(mainActivity, android.R.layout.simple_dropdown_item_1line, bankNames);
				ctbcSubCodeAutoComplete.setThreshold(0);
				ctbcSubCodeAutoComplete.setAdapter(bankAdapter);
				ctbcSubCodeAutoComplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						ctbcSubCodeAutoComplete.setText(ctbcSubCodeAutoComplete.getText().toString());
					}
				});
			}
		} catch (Exception ignored) {
		}
	}

	/**
	 * 非編輯模式下，將 MainActivity 帶入的代碼填入活動序號欄位。
	 */
	private void prefillReferralCode() {
		// Runs after prefillFromPromoCode in onViewCreated, so a non-empty referral code replaces
		// a promo event code; a stored eventSn later replaces both in fillFormFromAccountData, but
		// only when a stored name exists.
		String referralCode = mainActivity.getReferralCode();
		if (!isEditMode && !TextUtils.isEmpty(referralCode)) {
			eventSnEditText.setText(referralCode);
			scrollView.scrollTo(0, 0);
		}
	}

	/**
	 * 從 {@link BaseOpenFragment#getPromoCode()} 取得優惠代碼資料，
	 * 填入活動序號欄位，並交由 {@link AccountOpenHelper} 套用優惠代碼。
	 */
	private void prefillFromPromoCode() {
		// Event code and sales code are applied independently: an empty event code leaves the
		// field alone, and only a non-empty sales code reaches openAccountManager.setPromoCode.
		PromoCode promoCode = host.getPromoCode();
		if (promoCode != null) {
			if (!TextUtils.isEmpty(promoCode.getEventCode())) {
				eventSnEditText.setText(promoCode.getEventCode());
			}
			if (!TextUtils.isEmpty(promoCode.getSalesCode())) {
				openAccountManager.setPromoCode(promoCode);
			}
			scrollView.scrollTo(0, 0);
		}
	}

	/**
	 * 將 {@link OpenAccountData} 中已儲存的資料回填到表單欄位中。
	 */
	protected void fillFormFromAccountData() {
		// Re-reads the record on every call; the three AreaSpinnerHelper instances are created
		// only here, each bound to its own spinner pair with index 0, 1 or 2, so they stay null
		// when there is no record.
		accountData = openAccountManager.getAccountData();
		if (accountData != null) {
			censusAddressHelper = new AreaSpinnerHelper(mainActivity, censusCacSpinner, censusAreaSpinner, accountData, 0);
			contactAddressHelper = new AreaSpinnerHelper(mainActivity, contactCacSpinner, contactAreaSpinner, accountData, 1);
			customerAddressHelper = new AreaSpinnerHelper(mainActivity, customerCacSpinner, customerAreaSpinner, accountData, 2);
			idEditText.setText(accountData.idNumber);
			// Gender follows the second character of the id number: '1' checks the male button and
			// anything else the female one, so the id must have at least two characters.
			if (accountData.idNumber.charAt(1) == '1') {
				sexRadioGroup.check(R.id.radiobutton_sex_m);
			} else {
				sexRadioGroup.check(R.id.radiobutton_sex_f);
			}
			mobilePhoneEditText.setText(accountData.mobilePhone);
			// Branch preselection uses openAccountManager's index, except for branch 6160, whose
			// row comes from recommendCode: B01 gives 0, B02 the last index, any other code 1; an
			// index of -1 leaves the spinner untouched.
			if (!TextUtils.isEmpty(accountData.branchId)) {
				int i = openAccountManager.indexOfBranchId(accountData.branchId);
				int branchCount = openAccountManager.getBranchCount();
				if (accountData.branchId.equals("6160")) {
					if (accountData.recommendCode.equals("B01")) {
						i = 0;
					} else if (accountData.recommendCode.equals("B02")) {
						i = branchCount - 1;
					} else {
						i = 1;
					}
				}
				if (i > -1) {
					recommendBidSpinner.setSelection(i);
				}
			}

			// Everything below is restored only when a name was saved, so a record with just id
			// and mobile keeps the remaining fields at their defaults; restoreSavedChoices still
			// runs in both cases.
			if (!TextUtils.isEmpty(accountData.name)) {
				nameEditText.setText(accountData.name);
				String birthday = accountData.birthday;
				if (!TextUtils.isEmpty(birthday)) {
					try {
						// An eight-digit value such as 19900105 becomes 1990/01/05 before
						// splitting; parse errors are swallowed and leave the birth date unset and
						// dateSelected false.
						if (birthday.length() == 8) {
							birthday = birthday.substring(0, 4) + "/" + birthday.substring(4, 6) + "/" + birthday.substring(6, 8);
						}
						String[] birthdayArray = birthday.split("\\/");
						if (birthdayArray != null && birthdayArray.length == 3) {
							birthday = "" + Integer.parseInt(birthdayArray[0]) + "/" + birthdayArray[1] + "/" + birthdayArray[2];
							birthDateTextView.setTextColor(mainActivity.getResources().getColor(R.color.black));
							birthDateTextView.setText(birthday);
							calendar.set(Calendar.YEAR, Integer.parseInt(birthdayArray[0]));
							// Calendar months are zero-based, so the text 01 becomes month index
							// 0.
							calendar.set(Calendar.MONTH, Integer.parseInt(birthdayArray[1]) - 1);
							calendar.set(Calendar.DATE, Integer.parseInt(birthdayArray[2]));
							dateSelected = true;
						}
					} catch (Exception ignored) {

					}
				}

				// A country code not found, or found at row 0, falls back to the TWN entry.
				if (!TextUtils.isEmpty(accountData.countryCode)) {
					int idx = addressDataHelper.indexOfCode(accountData.countryCode, addressDataHelper.getCntyOptions());
					if (idx <= 0) {
						idx = addressDataHelper.indexOfCode("TWN", addressDataHelper.getCntyOptions());
					}
					countrySpinner.setSelection(idx);
				}
				emailEditText.setText(accountData.email);
				censusAddressEditText.setText(censusAddressHelper.matchAddressArea(accountData.censusAddress));
				// Equal contact and census addresses tick sameAddressCheckBox, whose listener
				// hides and clears the contact inputs; otherwise the contact address passes
				// through contactAddressHelper.matchAddressArea before being shown.
				if (accountData.contactAddress.equals(accountData.censusAddress)) {
					sameAddressCheckBox.setChecked(true);
				} else {
					contactAddressEditText.setText(contactAddressHelper.matchAddressArea(accountData.contactAddress));
				}
				homePhoneEditText.setText(accountData.homePhone);
				ccNameEditText.setText(accountData.emergencyContactName);
				if (!TextUtils.isEmpty(accountData.emergencyContactRelation)) {
					// A relationship missing from R.array.list_ship selects the last, free-text
					// row and puts the stored text into shipEditText.
					int idx = Arrays.asList(getResources().getStringArray(R.array.list_ship)).indexOf(accountData.emergencyContactRelation);
					if (idx > -1) {
						shipSpinner.setSelection(idx);
					} else {
						shipSpinner.setSelection(shipOptions.length - 1);
						shipEditText.setText(accountData.emergencyContactRelation);
					}
				}
				ccPhoneEditText.setText(accountData.emergencyContactPhone);

				// Non-customer records tick notCustomerCheckBox, which runs setNoJobMode;
				// otherwise the job is looked up by code, and when that gives row 0 the stored job
				// title is matched by label instead.
				if (addressDataHelper.isNonCustomer(accountData)) {
					notCustomerCheckBox.setChecked(true);
				} else {
					int idx = addressDataHelper.indexOfCode(accountData.jobCode, addressDataHelper.getJobCodeOptions());
					if (idx == 0) {
						idx = addressDataHelper.indexOfLabel(accountData.jobTitle, addressDataHelper.getJobCodeOptions());
					}
					customerPostSpinner.setSelection(idx);
					customerNameEditText.setText(accountData.companyName);
					customerPhoneEditText.setText(accountData.companyPhone);
					customerAddressEditText.setText(customerAddressHelper.matchAddressArea(accountData.companyAddress));

				}
				// AM selects time row 1, PM row 2, and any other value row 0.
				if (accountData.contactTime.equals("AM")) {
					timeSpinner.setSelection(1);
				} else if (accountData.contactTime.equals("PM")) {
					timeSpinner.setSelection(2);
				} else {
					timeSpinner.setSelection(0);
				}
				// In edit mode the second record button is pre-checked, whereas choosing the first
				// one is undone by onCheckedChanged.
				if (isEditMode) {
					recordRadioGroup.check(R.id.radiobutton_record2);
				}

				// Either intro field being present checks the yes button, whose listener reveals
				// the intro inputs before they are filled.
				if (!TextUtils.isEmpty(accountData.introBankCode) || !TextUtils.isEmpty(accountData.introEmployeeId)) {
					ctbcIntroRadioGroup.check(R.id.radiobutton_ctbc_intro_y);
				}
				if (!TextUtils.isEmpty(accountData.introBankCode)) {
					ctbcSubCodeAutoComplete.setText(accountData.introBankCode);
				}
				if (!TextUtils.isEmpty(accountData.introEmployeeId)) {
					introBankIdEditText.setText(accountData.introEmployeeId);
				}
				if (!TextUtils.isEmpty(accountData.introSn)) {
					introSnEditText.setText(accountData.introSn);
				}
				if (!TextUtils.isEmpty(accountData.eventSn)) {
					eventSnEditText.setText(accountData.eventSn);
				}
				if (!TextUtils.isEmpty(accountData.englishName)) {
					englishNameEditText.setText(accountData.englishName);
				}
			}
			// Questionnaire answers are restored even when no name was saved.
			restoreSavedChoices(accountData);
		}
	}

	/**
	 * 切換基本資料摺疊區塊的展開/收合狀態。
	 *
	 * @param expand true=展開, false=收合
	 */
	protected void setBasicInfoExpanded(boolean expand) {
		// Collapsing only restyles this section; expanding also hides the other two header rows,
		// so showDetailLayouts must run before the next expansion to bring them back, as
		// onStepChanged and completeStep do.
		if (!expand) {
			basicInfoDetailLayout.setVisibility(View.GONE);
			basicInfoSwitchImage.setImageResource(R.drawable.green_add_v2);
			basicInfoTextView.setTextColor(mainActivity.getResources().getColor(R.color.ctbcsec));
			basicInfoLayout.setBackgroundColor(mainActivity.getResources().getColor(R.color.brick_grey));
		} else {
			basicInfoDetailLayout.setVisibility(View.VISIBLE);
			basicInfoSwitchImage.setImageResource(R.drawable.green_subtract_v2);
			basicInfoTextView.setTextColor(mainActivity.getResources().getColor(R.color.ctbcsec));
			basicInfoLayout.setBackgroundColor(mainActivity.getResources().getColor(R.color.white));
			basicInfoIcon.setImageResource(R.drawable.basicinfo_unfinish);
			companyInfoLayout.setVisibility(View.GONE);
			questionLayout.setVisibility(View.GONE);

			// The scroll is posted so it runs after the pending layout pass, once
			// basicInfoLayout.getTop() reflects the hidden sections.
			scrollView.post(new Runnable() {
				@Override
				public void run() {
					scrollView.scrollTo(0, basicInfoLayout.getTop());
				}
			});
		}

	}

	/**
	 * 切換公司資訊摺疊區塊的展開/收合狀態。
	 *
	 * @param expand true=展開, false=收合
	 */
	protected void setCompanyInfoExpanded(boolean expand) {
		if (!expand) {
			companyInfoDetailLayout.setVisibility(View.GONE);
			companyInfoSwitchImage.setImageResource(R.drawable.green_add_v2);
			companyInfoTextView.setTextColor(mainActivity.getResources().getColor(R.color.ctbcsec));
			companyInfoLayout.setBackgroundColor(mainActivity.getResources().getColor(R.color.brick_grey));
		} else {
			companyInfoDetailLayout.setVisibility(View.VISIBLE);
			companyInfoSwitchImage.setImageResource(R.drawable.green_subtract_v2);
			companyInfoTextView.setTextColor(mainActivity.getResources().getColor(R.color.ctbcsec));
			companyInfoLayout.setBackgroundColor(mainActivity.getResources().getColor(R.color.white));
			companyInfoIcon.setImageResource(R.drawable.companyinfo_unfinish);
			basicInfoLayout.setVisibility(View.GONE);
			questionLayout.setVisibility(View.GONE);

			// Focus moves to the scroll view before the posted scroll to the company header.
			scrollView.requestFocus();

			scrollView.post(new Runnable() {
				@Override
				public void run() {
					scrollView.scrollTo(0, companyInfoLayout.getTop());
				}
			});
		}

	}

	/**
	 * 步驟切換的核心邏輯：目前展開的區塊驗證通過後才允許切換，
	 * 成功後更新進度線圖片、並收合/展開對應區塊。
	 *
	 * @param step 目標步驟（basicStep / companyStep / questionStep）
	 */
	protected void onStepChanged(int step) {
		// If any detail panel is on screen and its subclass validator fails, nothing changes;
		// isShown is true only when the panel and every ancestor are visible.
		if (((basicInfoDetailLayout.isShown() && !isBasicInfoValid()) || (companyInfoDetailLayout.isShown() && !isCompanyInfoValid())) || (questionDetailLayout.isShown() && !isQuestionValid())) {
			return;
		}
		// After the guard: progress lines, then header rows, then exactly one section expanded and
		// the other two collapsed, with any step other than basicStep or companyStep expanding the
		// questionnaire.
		updateStepImages(step);
		showDetailLayouts();
		if (step == basicStep) {
			setBasicInfoExpanded(true);
			setCompanyInfoExpanded(false);
			setQuestionExpanded(false);
		} else {
			setBasicInfoExpanded(false);
			if (step == companyStep) {
				setCompanyInfoExpanded(true);
				setQuestionExpanded(false);
			} else {
				setCompanyInfoExpanded(false);
				setQuestionExpanded(true);
			}
		}
		updateSubmitState();
	}

	/**
	 * 切換問卷摺疊區塊的展開/收合狀態。
	 *
	 * @param expand true=展開, false=收合
	 */
	protected void setQuestionExpanded(boolean expand) {
		if (!expand) {
			questionDetailLayout.setVisibility(View.GONE);
			questionSwitchImage.setImageResource(R.drawable.green_add_v2);
			questionTextView.setTextColor(mainActivity.getResources().getColor(R.color.ctbcsec));
			questionLayout.setBackgroundColor(mainActivity.getResources().getColor(R.color.brick_grey));
		} else {
			questionDetailLayout.setVisibility(View.VISIBLE);
			questionSwitchImage.setImageResource(R.drawable.green_subtract_v2);
			questionTextView.setTextColor(mainActivity.getResources().getColor(R.color.ctbcsec));
			questionLayout.setBackgroundColor(mainActivity.getResources().getColor(R.color.white));
			questionIcon.setImageResource(R.drawable.question_unfinish);
			basicInfoLayout.setVisibility(View.GONE);
			companyInfoLayout.setVisibility(View.GONE);
			// An analytics event is logged on every expansion of the questionnaire, not only the
			// first.
			mainActivity.logAnalyticsEvent("證券_自填徵信");
			scrollView.post(new Runnable() {
				@Override
				public void run() {
					scrollView.scrollTo(0, questionLayout.getTop());
				}
			});
		}
	}

	/**
	 * 若英譯姓名查詢失敗且欄位仍為空，提示使用者自行輸入。
	 */
	public void showTranslationFailure() {
		// The toast appears only when a lookup failed and the English name field is still empty.
		if (translationFailed && TextUtils.isEmpty(englishNameEditText.getText().toString())) {
			ToastUtils.showToast(mainActivity, "英譯欄位翻譯失敗，請自行輸入");
		}
	}

	/**
	 * 查詢中文姓名的英譯，成功後填入英譯姓名欄位，失敗則設置 translationFailed 旗標。
	 *
	 * @param chineseName 使用者的中文姓名
	 */
	protected void translateEnglishName(String chineseName) {
		// The result arrives through the callback: the response is a JSON string whose Name value
		// fills englishNameEditText, and a parse error or task failure sets translationFailed
		// instead of touching the field.
		TranslateTask translateTask = new TranslateTask(mainActivity, new BaseApiTask.TaskCallback() {
			@Override
			public void onSuccess(Object response) {
				String text = (String) response;
				try {
					String englishName = new JSONObject(text).getString("Name");
					englishNameEditText.setText(englishName);
				} catch (JSONException e) {
					e.printStackTrace();
					translationFailed = true;
				}
			}

			@Override
			public void onFailure(Object error) {
				translationFailed = true;
			}
		});
		translateTask.execute(chineseName, "", "");
	}

	/**
	 * 切換「無任職機構」狀態 — 在此狀態下停用服務機構欄位
	 * 並顯示無業圖示取代職務選單。
	 *
	 * @param noJobMode true=無任職機構；false=正常模式
	 */
	protected void setNoJobMode(boolean noJobMode) {
		// Company name and address become 無 and phone --, and all three are cleared to empty when
		// leaving the mode, so typed company data is lost on each toggle; the job spinner returns
		// to row 0 both ways.
		customerNameEditText.setText(noJobMode ? "無" : "");
		customerPhoneEditText.setText(noJobMode ? "--" : "");
		customerAddressEditText.setText(noJobMode ? "無" : "");
		customerPostSpinner.setSelection(0);
		customerPostSpinner.setEnabled(!noJobMode);
		if (noJobMode) {
			customerPostEditText.setVisibility(View.VISIBLE);
			customerPostSpinner.setVisibility(View.INVISIBLE);
			customerCacSpinner.setSelection(0);
			customerAreaSpinner.setSelection(0);
			customerCacSpinner.setEnabled(false);
			customerAreaSpinner.setEnabled(false);
			noJobIcon.setVisibility(View.VISIBLE);
			// Unticking source1CheckBox fires onCheckedChanged, which clears sourceSelector slot
			// 1, before the box is disabled.
			source1CheckBox.setChecked(false);
			source1CheckBox.setEnabled(false);
		} else {
			customerPostEditText.setVisibility(View.INVISIBLE);
			customerPostSpinner.setVisibility(View.VISIBLE);
			customerCacSpinner.setEnabled(true);
			customerAreaSpinner.setEnabled(true);
			noJobIcon.setVisibility(View.GONE);
			source1CheckBox.setEnabled(true);
		}

		customerNameEditText.setTextColor(noJobMode ? mainActivity.getResources().getColor(R.color.ctbc_gray) : mainActivity.getResources().getColor(R.color.black));
		customerPhoneEditText.setTextColor(noJobMode ? mainActivity.getResources().getColor(R.color.ctbc_gray) : mainActivity.getResources().getColor(R.color.black));
		customerAddressEditText.setTextColor(noJobMode ? mainActivity.getResources().getColor(R.color.ctbc_gray) : mainActivity.getResources().getColor(R.color.black));
		customerNameEditText.setEnabled(!noJobMode);
		customerPhoneEditText.setEnabled(!noJobMode);
		customerAddressEditText.setEnabled(!noJobMode);
	}

	/**
	 * 由子類別實作 — 步驟切換或區塊完成後更新畫面狀態。
	 */
	protected abstract void updateSubmitState();

	/**
	 * 驗證基本資料欄位，未通過時以 Toast 提示原因。
	 *
	 * @return true=驗證通過, false=驗證未通過
	 */
	public boolean validateForm() {
		// Checks run in a fixed order and stop at the first failure with one toast: name, record,
		// birth date and age, email, mobile, home phone, contact address, emergency name, phone
		// and relationship, then the address-proof rule.
		String contactAddress = contactAddressEditText.getText().toString().trim();
		if (TextUtils.isEmpty(nameEditText.getText().toString().trim())) {
			ToastUtils.showToast(mainActivity, "委託人姓名未填寫");
			return false;
		}
		if (getCheckedIndex(recordRadioGroup) < 1) {
			ToastUtils.showToast(mainActivity, "退票紀錄未選擇");
			return false;
		}
		String birthday = birthDateTextView.getText().toString().trim();
		// A birth date counts as chosen once its text contains a slash;
		// DateUtils.isWithinTwentyYears returning true rejects the applicant as under 20.
		if (!birthday.contains("/")) {
			ToastUtils.showToast(mainActivity, "出生年月日未選擇");
			return false;
		}else{
			if(DateUtils.isWithinTwentyYears(birthday)){
				ToastUtils.showToast(mainActivity, "須為年滿20歲之自然人");
				return false;
			}
		}
		// Email only needs to be non-empty and contain @; all later checks are nested in this
		// branch, and the final else shows the email message.
		if (!(TextUtils.isEmpty(emailEditText.getText().toString().trim())) && emailEditText.getText().toString().trim().contains("@")) {
			if (!CommonHelper.isMobileNumber(mobilePhoneEditText.getText().toString().trim())) {
				ToastUtils.showToast(mainActivity, "手機號碼未填寫或格式不符");
				return false;
			} else {
				if (TextUtils.isEmpty(homePhoneEditText.getText().toString().trim())) {
					ToastUtils.showToast(mainActivity, "連絡電話未填寫");
					return false;
				} else {
					if (!sameAddressCheckBox.isChecked()) {
						if (TextUtils.isEmpty(contactAddress)) {
							ToastUtils.showToast(mainActivity, "通訊地址未填寫完成");
							return false;
						}
						// Both contact spinners must be past row 0, which is treated as no
						// selection.
						if (contactCacSpinner.getSelectedItemPosition() == 0 || contactAreaSpinner.getSelectedItemPosition() == 0 || TextUtils.isEmpty(contactAddress)) {
							ToastUtils.showToast(mainActivity, "通訊地址未填寫完整");
							return false;
						}
					}
					if (TextUtils.isEmpty(ccNameEditText.getText().toString().trim())) {
						ToastUtils.showToast(mainActivity, "緊急聯絡人未填寫");
						return false;
					} else {
						if (TextUtils.isEmpty(ccPhoneEditText.getText().toString().trim())) {
							ToastUtils.showToast(mainActivity, "緊急聯絡人電話未填寫");
							return false;
						} else {
							// The emergency phone must differ from both the home and mobile
							// numbers, compared after trimming.
							if ((ccPhoneEditText.getText().toString().trim().equals(homePhoneEditText.getText().toString().trim())) || ccPhoneEditText.getText().toString().trim().equals(mobilePhoneEditText.getText().toString().trim())) {
								ToastUtils.showToast(mainActivity, "緊急聯絡人電話不得與您的手機號碼或連絡電話一樣");
								return false;
							} else {
								// Relationship needs a row past 0 and, when the last free-text row
								// is chosen, non-empty shipEditText.
								if (shipSpinner.getSelectedItemPosition() < 1 || (shipSpinner.getSelectedItemPosition() == shipOptions.length - 1 && TextUtils.isEmpty(shipEditText.getText().toString().trim()))) {
									ToastUtils.showToast(mainActivity, "緊急聯絡人關係未填寫");
									return false;
								}
								String censusAddress;
								// 0 is View.VISIBLE: while census fields show, full addresses are
								// built as city + area + street and compared; when
								// setIntroVisible(true) has hidden them, only sameAddressCheckBox
								// decides whether proof is needed.
								if (censusAddressEditText.getVisibility() == 0) {
									String storedCensusAddress;
									censusAddress = censusCacSpinner.getSelectedItem().toString() + censusAreaSpinner.getSelectedItem().toString() + censusAddressEditText.getText().toString().trim();
									if (sameAddressCheckBox.isChecked()) {
										contactAddress = censusAddress;
									} else
										contactAddress = contactCacSpinner.getSelectedItem().toString() + contactAreaSpinner.getSelectedItem().toString() + contactAddressEditText.getText().toString().trim();
									// Differing addresses need proof: in edit mode the record's
									// addressProofImage, otherwise the value stored under field 44
									// after refreshRecord; in the latter case the host is also
									// sent back to step 1.
									if (isEditMode) {
										OpenAccountData accountData = this.openAccountManager.getAccountData();
										if (!censusAddress.equals(contactAddress) && TextUtils.isEmpty(accountData.addressProofImage)) {
											ToastUtils.showToast(mainActivity, "您填寫的通訊地址與戶籍地址不同，請上傳對帳單圖檔");
											return false;
										}
									} else {
										this.openAccountManager.refreshRecord();
										storedCensusAddress = this.openAccountManager.getStoredData(44);
										if (!censusAddress.equals(contactAddress) && TextUtils.isEmpty(storedCensusAddress)) {
											ToastUtils.showToast(mainActivity, "您填寫的通訊地址與戶籍地址不同，請上傳對帳單圖檔");
											if (this.host != null) {
												this.host.setStep(1);
											}
											return false;
										}
									}
								} else {
									OpenAccountData accountData;
									String storedCensusAddress;
									if (isEditMode) {
										accountData = openAccountManager.getAccountData();
										if (!sameAddressCheckBox.isChecked() && TextUtils.isEmpty(accountData.addressProofImage)) {
											ToastUtils.showToast(mainActivity, "您填寫的通訊地址與戶籍地址不同，請上傳對帳單圖檔");
											return false;
										}
									} else {
										openAccountManager.refreshRecord();
										storedCensusAddress = openAccountManager.getStoredData(44);
										if (!sameAddressCheckBox.isChecked() && TextUtils.isEmpty(storedCensusAddress)) {
											ToastUtils.showToast(mainActivity, "您填寫的通訊地址與戶籍地址不同，請上傳對帳單圖檔");
											if (host != null) {
												host.setStep(1);
											}
											return false;
										}
									}
								}
								return true;
							}
						}
					}
				}
			}
		} else {
			ToastUtils.showToast(mainActivity, "EMAIL未填寫或格式不符");
			return false;
		}
	}

	/**
	 * 依目前展開的區塊，以淡入/淡出動畫顯示或隱藏確認按鈕。
	 */
	protected void updateConfirmButton() {
		// In companyStep mode the button hides while the basic or company panel is open and fades
		// in otherwise; the fade-out is skipped when the button is already off screen.
		if (stepMode == companyStep) {
			if (basicInfoDetailLayout.isShown() || companyInfoDetailLayout.isShown()) {
				if (!confirmNextButton.isShown()) {
					return;
				}
				confirmNextButton.setVisibility(View.GONE);
				confirmNextButton.startAnimation(AnimationHelper.fadeOutAnimation(mainActivity));
				return;
			}
			confirmNextButton.setVisibility(View.VISIBLE);
			confirmNextButton.startAnimation(AnimationHelper.fadeInAnimation(mainActivity));
		} else if (stepMode == questionStep) {
			// questionStep mode applies the same rule to the questionnaire panel alone.
			if (questionDetailLayout.isShown()) {
				if (!confirmNextButton.isShown()) {
					return;
				}
				confirmNextButton.setVisibility(View.GONE);
				confirmNextButton.startAnimation(AnimationHelper.fadeOutAnimation(mainActivity));
				return;
			}
			confirmNextButton.setVisibility(View.VISIBLE);
			confirmNextButton.startAnimation(AnimationHelper.fadeInAnimation(mainActivity));
		} else if (basicInfoDetailLayout.getVisibility() == View.VISIBLE || companyInfoDetailLayout.getVisibility() == View.VISIBLE || questionDetailLayout.getVisibility() == View.VISIBLE) {
			if (confirmNextButton.isShown() || confirmNextButton.getVisibility() == View.VISIBLE) {
				confirmNextButton.setVisibility(View.GONE);
				confirmNextButton.startAnimation(AnimationHelper.fadeOutAnimation(mainActivity));
			}
		} else {
			confirmNextButton.setVisibility(View.VISIBLE);
			confirmNextButton.startAnimation(AnimationHelper.fadeInAnimation(mainActivity));
			if (store.getBoolean("step_3") && store.getBoolean("step_4")) {
				store.getBoolean("step_5");
			}
		}
	}

	/**
	 * 驗證英譯姓名欄位不得為空、且不得含有中文。
	 *
	 * @return true=驗證通過
	 */
	protected boolean validateEnglishName() {
		// Trimmed text must be non-empty and contain no character in isChineseChar's range; a name
		// like CHEN TA-WEI passes.
		String englishName = englishNameEditText.getText().toString().trim();
		if (TextUtils.isEmpty(englishName)) {
			ToastUtils.showToast(mainActivity, "委託人英文姓名未填寫");
			return false;
		} else if (containsChinese(englishName)) {
			ToastUtils.showToast(mainActivity, "委託人英文姓名不得輸入中文");
			return false;
		}
		return true;
	}

	/**
	 * 驗證服務機構與行員介紹欄位。
	 *
	 * @return true=驗證通過
	 */
	public boolean validateSections() {
		// Company fields are required only while notCustomerCheckBox is unticked; intro fields
		// only while the autocomplete is visible, which onCheckedChanged ties to the intro yes
		// button.
		if (!notCustomerCheckBox.isChecked()) {
			if (TextUtils.isEmpty(customerNameEditText.getText().toString().trim())) {
				ToastUtils.showToast(mainActivity, "服務機構未填寫完整");
				return false;
			}
			if (customerPostSpinner.getSelectedItemPosition() < 1) {
				ToastUtils.showToast(mainActivity, "擔任職務未填寫完整");
				return false;
			}
			if (TextUtils.isEmpty(customerPhoneEditText.getText().toString().trim())) {
				ToastUtils.showToast(mainActivity, "機構電話未填寫完整");
				return false;
			}
			// The company address needs both spinners past row 0 and non-empty street text.
			if (customerCacSpinner.getSelectedItemPosition() == 0 || customerAreaSpinner.getSelectedItemPosition() == 0 || TextUtils.isEmpty(customerAddressEditText.getText().toString().trim())) {
				ToastUtils.showToast(mainActivity, "機構地址未填寫完整");
				return false;
			}
		}
		if (ctbcSubCodeAutoComplete.getVisibility() == View.VISIBLE && ((TextUtils.isEmpty(ctbcSubCodeAutoComplete.getText().toString().trim())) || TextUtils.isEmpty(introBankIdEditText.getText().toString().trim()))) {
			ToastUtils.showToast(mainActivity, "行員介紹資料未填寫");
			return false;
		}
		return true;
	}

	/**
	 * 將基本資料欄位收集為以欄位編號為 key 的 HashMap。
	 */
	protected HashMap<Integer, String> buildPersonalMap() {
		HashMap<Integer, String> stored = new HashMap<>();
		// Keys are the numeric field ids used with openAccountManager; the country is stored as
		// its code rather than the spinner label.
		stored.put(5, addressDataHelper.getCodeAt(countrySpinner.getSelectedItemPosition(), addressDataHelper.getCntyOptions()));
		stored.put(10, mobilePhoneEditText.getText().toString().trim());
		stored.put(9, homePhoneEditText.getText().toString().trim());
		stored.put(12, ccNameEditText.getText().toString().trim());
		// Relationship is the custom text when the last row is chosen, otherwise the chosen row's
		// label.
		stored.put(13, shipSpinner.getSelectedItemPosition() == shipOptions.length - 1 ? shipEditText.getText().toString().trim() : shipSpinner.getSelectedItem().toString());
		stored.put(14, ccPhoneEditText.getText().toString().trim());
		stored.put(68, sameAddressCheckBox.isChecked() ? "Y" : "N");
		return stored;
	}

	/**
	 * 收集問卷的所有選擇，以 {@link PayloadCodec} 編碼後放入欄位 26 回傳。
	 */
	protected HashMap<Integer, String> buildQuestionnaireMap() {
		// The thirteen entries are positional: version marker, reasons, others, income, property,
		// sources, experience, deadline, frequency, quota label, two empty slots, fail record;
		// adding or moving one shifts every later entry.
		ArrayList<String> payloadList = new ArrayList();
		payloadList.add("2");
		payloadList.add(reasonSelector.encode("p1_3"));
		// Radio answers are stringified indices: getCheckedIndex for plain groups and
		// getCheckedItemIndex for HierarchyRadioGroup.
		payloadList.add("" + getCheckedIndex(othersRadioGroup));
		payloadList.add("" + getCheckedItemIndex(yearIncomeRadioGroup));
		payloadList.add("" + getCheckedItemIndex(propertyRadioGroup));
		payloadList.add(this.sourceSelector.encode("p5_8"));
		payloadList.add("" + getCheckedItemIndex(experienceRadioGroup));
		payloadList.add("" + getCheckedItemIndex(deadlineRadioGroup));
		payloadList.add("" + getCheckedItemIndex(frequencyRadioGroup));
		payloadList.add(quotaSpinner.getSelectedItem().toString());
		payloadList.add("");
		payloadList.add("");
		payloadList.add("" + getCheckedIndex(failRadioGroup));
		HashMap<Integer, String> stored = new HashMap<>();
		stored.put(26, PayloadCodec.encodePayloadList(payloadList));
		return stored;
	}

	/**
	 * 收集公司資訊、推薦與聯絡時間欄位。
	 *
	 * @return 以欄位編號為 key、表單值為 value 的 HashMap
	 */
	protected HashMap<Integer, String> collectFormData() {
		// Company fields go through AccountFormData, which receives the widgets and the
		// non-customer flag and writes its own keys into stored.
		HashMap<Integer, String> stored = new HashMap<>();

		// 服務機構資訊
		AccountFormData formData = AccountFormData.create();
		formData.setAccountNumber(customerNameEditText);
		formData.setBank(customerPostSpinner, addressDataHelper, notCustomerCheckBox.isChecked());
		formData.setAccountName(customerPhoneEditText);
		formData.setPhone(customerCacSpinner, customerAreaSpinner, customerAddressEditText, notCustomerCheckBox.isChecked());
		formData.toFieldMap(stored);

		// 推薦分行與行員介紹
		if (TextUtils.isEmpty(openAccountManager.getStoredData(33))) {
			stored.put(33, openAccountManager.getBranchId(recommendBidSpinner.getSelectedItemPosition()));
		}
		stored.put(34, getRecommendBidCode());
		String ctbcSubCode = ctbcSubCodeAutoComplete.getText().toString();
		stored.put(47, ctbcSubCode);
		String introBankId = introBankIdEditText.getText().toString();
		// A leading letter is upper-cased: a12345 becomes A12345, while 12345 or an empty id stays
		// as is.
		introBankId = !TextUtils.isEmpty(introBankId) && introBankId.substring(0, 1).matches("[a-zA-Z]+") ? introBankId.substring(0, 1).toUpperCase() + introBankId.substring(1) : introBankId;
		stored.put(48, introBankId);
		stored.put(50, introSnEditText.getText().toString());
		stored.put(56, eventSnEditText.getText().toString());

		// 聯絡時間
		stored.put(11, timeSpinner.getSelectedItem().toString());
		// 無任職機構且已進入第 5 步時，一併儲存問卷答案
		if (notCustomerCheckBox.isChecked() && (store.getBoolean("step_5") || store.getBoolean("subbroker_g_step_5"))) {
			HashMap<Integer, String> questionnaire = buildQuestionnaireMap();
			openAccountManager.saveAccountData(questionnaire, null);
		}
		return stored;
	}

	/**
	 * 以儲存的生日（民國年）與姓名預填表單，僅在與已存資料不同時套用；
	 * 姓名變更時另查詢英譯姓名。
	 */
	public void prefillFromSavedProfile() {
		// The stored birthday uses ROC years: 79/1/5 becomes 1990/01/05 with month and day
		// zero-padded. It is applied only when non-empty and different from stored field 4; a
		// failure reading it ends the method before the name step.
		String name;
		try {
			name = store.getSecureString("birthday");
			String stored = this.openAccountManager.getStoredData(4);
			if (!(TextUtils.isEmpty(name) || name.equals(stored))) {
				try {
					String[] birthdayArray = name.split("/");
					if (birthdayArray.length == 3) {
						String newBirthday = ("" + (1911 + Integer.parseInt(birthdayArray[0]))) + '/';
						StringBuilder sb = new StringBuilder();
						sb.append(newBirthday);
						sb.append(birthdayArray[1].length() == 2 ? birthdayArray[1] : '0' + birthdayArray[1]);
						sb.append('/');
						sb.append(birthdayArray[2].length() == 2 ? birthdayArray[2] : '0' + birthdayArray[2]);
						newBirthday = sb.toString();
						birthDateTextView.setTextColor(mainActivity.getResources().getColor(R.color.black));
						birthDateTextView.setText(newBirthday);
						calendar.set(Calendar.YEAR, 1911 + Integer.parseInt(birthdayArray[0]));
						calendar.set(Calendar.MONTH, Integer.parseInt(birthdayArray[1]) - 1);
						calendar.set(Calendar.DATE, Integer.parseInt(birthdayArray[2]));
						dateSelected = true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		try {
			// The name is applied and sent for translation only when it differs from stored field
			// 2; a successful translation overwrites the English name field.
			name = store.getSecureString("name");
			String originEnglish = this.openAccountManager.getStoredData(2);
			if (!(TextUtils.isEmpty(name) || name.equals(originEnglish))) {
				nameEditText.setText(name);
				translateEnglishName(name);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 切換戶籍地址輸入欄位與地址選項 RadioGroup 的顯示：
	 * true 時隱藏戶籍地址欄位並顯示 RadioGroup，false 時相反。
	 */
	protected void setIntroVisible(boolean visible) {
		// 8 is View.GONE and 0 is View.VISIBLE; validateForm and collectAccountData check
		// censusAddressEditText's visibility, so hiding it here also stops them from building the
		// census address.
		if (visible) {
			this.addressTextView.setVisibility(8);
			this.censusCacSpinner.setVisibility(8);
			this.censusAreaSpinner.setVisibility(8);
			this.censusAddressEditText.setVisibility(8);
			this.addressRadioGroup.setVisibility(0);
		} else {
			this.addressTextView.setVisibility(0);
			this.censusCacSpinner.setVisibility(0);
			this.censusAreaSpinner.setVisibility(0);
			this.censusAddressEditText.setVisibility(0);
			this.addressRadioGroup.setVisibility(8);
		}
	}

	/**
	 * 隱藏英譯姓名欄位。
	 */
	protected void hideEnglishName() {
		// Only the label and field are hidden; validateEnglishName still reads the field if a
		// subclass calls it.
		this.englishNameLabel.setVisibility(8);
		this.englishNameEditText.setVisibility(8);
	}

	/**
	 * 完成指定步驟的區塊：驗證通過後收合該區塊並通知子類別，
	 * 最後更新確認按鈕與畫面狀態。
	 *
	 * @param step 完成的步驟（basicStep / companyStep / questionStep）
	 */
	protected void completeStep(int step) {
		// Progress lines are reset even when validation fails; the matching validator then decides
		// whether the panel collapses and the hook runs, while updateConfirmButton and
		// updateSubmitState run in every case.
		showSecondLineOnly(step);
		if (step == basicStep) {
			if (isBasicInfoValid()) {
				showDetailLayouts();
				setBasicInfoExpanded(false);
				onBasicInfoShown();
			}
		} else if (step == companyStep) {
			// Each form saves its company section (collectFormData, step 4) in onQuestionShown and
			// its questionnaire (step 5) in onCompanyInfoShown.
			if (isCompanyInfoValid()) {
				showDetailLayouts();
				setCompanyInfoExpanded(false);
				onQuestionShown();
			}
		} else if (isQuestionValid()) {
			showDetailLayouts();
			setQuestionExpanded(false);
			onCompanyInfoShown();
		}
		updateConfirmButton();
		updateSubmitState();
	}

	/**
	 * 由子類別實作 — 基本資料區塊完成並收合後呼叫。
	 */
	protected abstract void onBasicInfoShown();

	/**
	 * 由子類別實作 — 問卷區塊完成並收合後呼叫（各子類別於此儲存問卷）。
	 */
	protected abstract void onCompanyInfoShown();

	/**
	 * 由子類別實作 — 公司資訊區塊完成並收合後呼叫（各子類別於此儲存公司資訊）。
	 */
	protected abstract void onQuestionShown();

	/**
	 * 由子類別實作 — 驗證基本資料必填欄位，
	 * 驗證通過回傳 true，由 {@link #onStepChanged} 決定是否允許切換。
	 */
	protected abstract boolean isBasicInfoValid();

	/**
	 * Consulted by onStepChanged while the company panel is shown and by completeStep for
	 * companyStep; false keeps the panel open.
	 */
	protected abstract boolean isCompanyInfoValid();

	/**
	 * Consulted by onStepChanged while the questionnaire panel is shown and by completeStep for
	 * the question step; false keeps the panel open.
	 */
	protected abstract boolean isQuestionValid();

	/**
	 * 由子類別實作 — 畫面建立並回填資料後執行的初始化。
	 */
	protected abstract void setupSpinners();

	/**
	 * 依目前模式顯示對應的區塊標題列。
	 */
	protected void showDetailLayouts() {
		// companyStep mode shows the basic and company rows and leaves the questionnaire row as
		// is, questionStep shows only the questionnaire row, and basicStep shows all three; it
		// never hides a row.
		if (this.stepMode == companyStep) {
			this.basicInfoLayout.setVisibility(0);
			this.companyInfoLayout.setVisibility(0);
		} else {
			if (this.stepMode != questionStep) {
				this.basicInfoLayout.setVisibility(0);
				this.companyInfoLayout.setVisibility(0);
			}
			this.questionLayout.setVisibility(0);
		}
	}

	public boolean containsChinese(String input) {
		// Empty input returns false; the first character in isChineseChar's range returns true, so
		// "Lee中" is rejected by validateEnglishName.
		for (char c : input.toCharArray()) {
			if (isChineseChar(c)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
		// Paths that end by focusing a field set focusField and reach the last line; every other
		// path returns early.
		EditText focusField;
		if (checkBox == sameAddressCheckBox) {
			EditText contactAddressEditText2 = contactAddressEditText;
			// Ticking hides, disables and clears the contact inputs, so collectAccountData copies
			// the census address; unticking re-enables and shows them with empty text and focuses
			// the street field.
			if (isChecked) {
				contactAddressEditText2.setEnabled(false);
				contactCacSpinner.setEnabled(false);
				contactAreaSpinner.setEnabled(false);
				contactAddressEditText.setVisibility(8);
				contactCacSpinner.setVisibility(8);
				contactAreaSpinner.setVisibility(8);
				contactAddressEditText.setText("");
				contactCacSpinner.setSelection(0);
				contactAreaSpinner.setSelection(0);
				return;
			}
			contactAddressEditText2.setEnabled(true);
			contactCacSpinner.setEnabled(true);
			contactAreaSpinner.setEnabled(true);
			contactAddressEditText.setVisibility(0);
			contactCacSpinner.setVisibility(0);
			contactAreaSpinner.setVisibility(0);
			contactAddressEditText.setText("");
			focusField = contactAddressEditText;
		} else if (checkBox == notCustomerCheckBox) {
			// The new state is passed to setNoJobMode and
			// stockQuestionnaireLayout.setFirstSourceEnabled; ticking moves focus to timeSpinner,
			// unticking to the company name field.
			setNoJobMode(isChecked);
			stockQuestionnaireLayout.setFirstSourceEnabled(isChecked);
			if (isChecked) {
				timeSpinner.requestFocus();
				return;
			}
			focusField = customerNameEditText;
		} else if (checkBox == source1CheckBox) {
			// Source boxes map to sourceSelector slots in the order registered with addOption:
			// source13CheckBox is slot 8 and source8CheckBox, the free-text option, is slot 9.
			sourceSelector.setFlag(1, isChecked);
			return;
		} else if (checkBox == source2CheckBox) {
			sourceSelector.setFlag(2, isChecked);
			return;
		} else if (checkBox == source3CheckBox) {
			sourceSelector.setFlag(3, isChecked);
			return;
		} else if (checkBox == source4CheckBox) {
			sourceSelector.setFlag(4, isChecked);
			return;
		} else if (checkBox == source5CheckBox) {
			sourceSelector.setFlag(5, isChecked);
			return;
		} else if (checkBox == source6CheckBox) {
			sourceSelector.setFlag(6, isChecked);
			return;
		} else if (checkBox == source7CheckBox) {
			sourceSelector.setFlag(7, isChecked);
			return;
		} else if (checkBox == source13CheckBox) {
			sourceSelector.setFlag(8, isChecked);
			return;
		} else if (checkBox == source8CheckBox) {
			// Unticking the free-text source hides and clears its field and the selector's other
			// text; ticking shows and focuses it.
			sourceSelector.setFlag(9, isChecked);
			if (isChecked) {
				sourceEditText.setVisibility(0);
				focusField = sourceEditText;
			} else {
				sourceEditText.setVisibility(8);
				sourceEditText.setText("");
				sourceSelector.setOtherText("");
				return;
			}
		} else if (checkBox == reason1CheckBox) {
			// Reason boxes are not in numeric order: reason4 to reason8 fill slots 3 to 7, and
			// reason3CheckBox, the free-text reason, is slot 8.
			reasonSelector.setFlag(1, isChecked);
			return;
		} else if (checkBox == reason2CheckBox) {
			reasonSelector.setFlag(2, isChecked);
			return;
		} else if (checkBox == reason4CheckBox) {
			reasonSelector.setFlag(3, isChecked);
			return;
		} else if (checkBox == reason5CheckBox) {
			reasonSelector.setFlag(4, isChecked);
			return;
		} else if (checkBox == reason6CheckBox) {
			reasonSelector.setFlag(5, isChecked);
			return;
		} else if (checkBox == reason7CheckBox) {
			reasonSelector.setFlag(6, isChecked);
			return;
		} else if (checkBox == reason8CheckBox) {
			reasonSelector.setFlag(7, isChecked);
			return;
		} else if (checkBox == reason3CheckBox) {
			reasonSelector.setFlag(8, isChecked);
			if (isChecked) {
				reasonEditText.setVisibility(0);
				focusField = reasonEditText;
			} else {
				reasonEditText.setVisibility(8);
				reasonEditText.setText("");
				reasonSelector.setOtherText("");
				return;
			}
		} else {
			return;
		}
		focusField.requestFocus();
	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
		// The first record button is refused: the group is cleared and a dialog explains online
		// opening is not accepted; clearCheck reports -1 back here, which matches no branch.
		if (checkedId == R.id.radiobutton_record1) {
			recordRadioGroup.clearCheck();
			AppDialogs.showOneButtonDialog(mainActivity, "退票記錄", "很抱歉，因您有退票記錄，本公司無法受理您的線上開戶申請。", "確定", null, true, true);
		}else if (checkedId == R.id.radiobutton_ctbc_intro_y) {
			// The intro yes and no buttons show or hide the bank-code label, intro label,
			// autocomplete and employee id field; validateSections checks those inputs only while
			// visible.
			this.ctbcSubTextView.setVisibility(0);
			this.introBankTextView.setVisibility(0);
			this.ctbcSubCodeAutoComplete.setVisibility(0);
			this.introBankIdEditText.setVisibility(0);
		} else if (checkedId == R.id.radiobutton_ctbc_intro_n) {
			this.ctbcSubTextView.setVisibility(8);
			this.introBankTextView.setVisibility(8);
			this.ctbcSubCodeAutoComplete.setVisibility(8);
			this.introBankIdEditText.setVisibility(8);
		}
	}

	@Override
	public void onClick(View v) {
		// Only the birth-date view is handled; the continue buttons, header rows and confirm
		// button also use this listener but do nothing here. A new dialog is built from calendar
		// and dateSelected on each tap.
		if (v.getId() == R.id.button_birth) {
			navigateBack();

			datePickerDialog = DatePickerFactory.createDialog(requireContext(), dateSelected, calendar, dateSetListener);
			DatePickerFactory.applyStyle(datePickerDialog);
			datePickerDialog.show();
		}
	}

	/**
	 * Writes the picked date into calendar and the birth-date text; monthOfYear is zero-based like
	 * Calendar.MONTH, so (1990, 0, 5) is shown as 1990/01/05.
	 */
	DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			calendar.set(Calendar.YEAR, year);
			calendar.set(Calendar.MONTH, monthOfYear);
			calendar.set(Calendar.DATE, dayOfMonth);
			dateSelected = true;
			SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT_SLASH, Locale.TAIWAN);
			birthDateTextView.setTextColor(mainActivity.getResources().getColor(R.color.black));
			birthDateTextView.setText(dateFormat.format(calendar.getTime()));
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Selectors are created here, before onCreateView registers their options; sizes 9 and 8
		// match the nine source and eight reason check boxes.
		this.sourceSelector = new AnswerSet(9);
		this.reasonSelector = new AnswerSet(8);
		this.addressDataHelper = new DropdownHelper(this.mainActivity, app.getPrefs());
	}

	/**
	 * 建立 layout（NewDataV2Binding），初始化所有
	 * RadioGroup、CheckBox、Spinner 和點擊監聽器。
	 * @param view Fragment 傳入的 LayoutInflater。
	 * @param container Fragment 的容器 ViewGroup。
	 * @param savedInstanceState Fragment 的前次狀態資料（若有）。
	 *
	 * @return 回傳此 Fragment 的 layout View。
	 */
	@Override
	public View onCreateView(LayoutInflater view, ViewGroup container, Bundle savedInstanceState) {

		// Every widget is looked up from the inflated root; the order matters where a later step
		// uses widgets looked up earlier, as noted below.
		binding = NewDataV2Binding.inflate(view,container,false);
		rootView = binding.getRoot();
		rootView.findViewById(R.id.first_line);
		secondLineImage = rootView.findViewById(R.id.second_line);
		thirdLineImage = rootView.findViewById(R.id.third_line);
		fourthLineImage = rootView.findViewById(R.id.fourth_line);
		secondLinePressed = rootView.findViewById(R.id.second_line_pressed);
		thirdLinePressed = rootView.findViewById(R.id.third_line_pressed);
		basicInfoLayout = rootView.findViewById(R.id.basicinfo_layout);
		basicInfoDetailLayout = rootView.findViewById(R.id.basicinfo_detail_layout);
		companyInfoLayout = rootView.findViewById(R.id.company_info_layout);
		companyInfoDetailLayout = rootView.findViewById(R.id.company_info_detail_layout);
		questionLayout = rootView.findViewById(R.id.question_layout);
		questionDetailLayout = rootView.findViewById(R.id.question_detail_layout);
		basicInfoTextView = rootView.findViewById(R.id.basicinfo_tv);
		basicInfoSwitchImage = rootView.findViewById(R.id.basicinfo_switch_img);
		companyInfoTextView = rootView.findViewById(R.id.company_info_tv);
		companyInfoSwitchImage = rootView.findViewById(R.id.company_info_switch_img);
		questionTextView = rootView.findViewById(R.id.questtion_tv);
		questionSwitchImage = rootView.findViewById(R.id.question_switch_img);
		failRadioGroup = rootView.findViewById(R.id.radiogroup_fail);
		othersRadioGroup = rootView.findViewById(R.id.radiogroup_others);
		yearIncomeRadioGroup = rootView.findViewById(R.id.radiogroup_yearIncome);
		propertyRadioGroup = rootView.findViewById(R.id.radiogroup_property);
		experienceRadioGroup = rootView.findViewById(R.id.radiogroup_experience);
		deadlineRadioGroup = rootView.findViewById(R.id.radiogroup_deadline);
		frequencyRadioGroup = rootView.findViewById(R.id.radiogroup_frequency);
		basicInfoIcon = rootView.findViewById(R.id.basicinfo_icon);
		companyInfoIcon = rootView.findViewById(R.id.company_info_icon);
		questionIcon = rootView.findViewById(R.id.question_icon);
		reasonEditText = rootView.findViewById(R.id.edittext_reason);
		// Free-text answers get the base class's SpecialCharWatcher and the shared
		// editorActionListener, like most text fields below.
		reasonEditText.addTextChangedListener(new SpecialCharWatcher(reasonEditText));
		reasonEditText.setOnEditorActionListener(editorActionListener);
		sourceEditText = rootView.findViewById(R.id.edittext_source);
		sourceEditText.addTextChangedListener(new SpecialCharWatcher(sourceEditText));
		sourceEditText.setOnEditorActionListener(editorActionListener);
		source1CheckBox = rootView.findViewById(R.id.checkbox_source1);
		source2CheckBox = rootView.findViewById(R.id.checkbox_source2);
		source3CheckBox = rootView.findViewById(R.id.checkbox_source3);
		source4CheckBox = rootView.findViewById(R.id.checkbox_source4);
		source5CheckBox = rootView.findViewById(R.id.checkbox_source5);
		source6CheckBox = rootView.findViewById(R.id.checkbox_source6);
		source7CheckBox = rootView.findViewById(R.id.checkbox_source7);
		source8CheckBox = rootView.findViewById(R.id.checkbox_source8);
		source13CheckBox = rootView.findViewById(R.id.checkbox_source13);
		reason1CheckBox = rootView.findViewById(R.id.checkbox_reason1);
		reason2CheckBox = rootView.findViewById(R.id.checkbox_reason2);
		reason3CheckBox = rootView.findViewById(R.id.checkbox_reason3);
		reason4CheckBox = rootView.findViewById(R.id.checkbox_reason4);
		reason5CheckBox = rootView.findViewById(R.id.checkbox_reason5);
		reason6CheckBox = rootView.findViewById(R.id.checkbox_reason6);
		reason7CheckBox = rootView.findViewById(R.id.checkbox_reason7);
		reason8CheckBox = rootView.findViewById(R.id.checkbox_reason8);

		confirmNextButton = rootView.findViewById(R.id.button_confirm_next);
		confirmNextButton.setOnClickListener(this);
		scrollView = rootView.findViewById(R.id.scroll_view);
		stockQuestionnaireLayout = rootView.findViewById(R.id.question_detail_layout_stock);
		othersQuestionLayout = rootView.findViewById(R.id.question_detail_layout_others);
		customerPostEditText = rootView.findViewById(R.id.edittext_customer_post);
		noJobIcon = rootView.findViewById(R.id.nojob_icon);
		ctbcIntroRadioGroup = rootView.findViewById(R.id.radiogroup_ctbc_intro);
		ctbcSubTextView = rootView.findViewById(R.id.textview_ctbc_sub);
		introBankTextView = rootView.findViewById(R.id.textview_intro_bank);
		englishNameLabel = rootView.findViewById(R.id.textview_englishname);
		addressTextView = rootView.findViewById(R.id.textview_address);
		educationTextView = rootView.findViewById(R.id.textview_education);
		industryTextView = rootView.findViewById(R.id.textview_industry);
		continueButton1 = rootView.findViewById(R.id.button_continue1);
		continueButton1.setOnClickListener(this);
		continueButton2 = rootView.findViewById(R.id.button_continue2);
		continueButton2.setOnClickListener(this);
		continueButton3 = rootView.findViewById(R.id.button_continue3);
		continueButton3.setOnClickListener(this);
		timeTextView = rootView.findViewById(R.id.textview_time);
		recommendBidTextView = rootView.findViewById(R.id.textview_recommandBID);
		recommendAgentIdTextView = rootView.findViewById(R.id.textview_recommandAgentID);
		introSnTextView = rootView.findViewById(R.id.textview_intro_sn);
		introSnNoteTextView = rootView.findViewById(R.id.textview_intro_sn_note);
		eventSnTextView = rootView.findViewById(R.id.textview_event_sn);
		eventSnNoteTextView = rootView.findViewById(R.id.textview_event_sn_note);
		ctbcIntroTextView = rootView.findViewById(R.id.textview_ctbc_intro);
		failTextView = rootView.findViewById(R.id.textview_fail);
		othersTextView = rootView.findViewById(R.id.textview_others);
		yearIncomeTextView = rootView.findViewById(R.id.textview_yearIncome);
		propertyTextView = rootView.findViewById(R.id.textview_property);
		quotaTextView = rootView.findViewById(R.id.textview_quota);
		experienceTextView = rootView.findViewById(R.id.textview_experience);
		deadlineTextView = rootView.findViewById(R.id.textview_deadline);
		frequencyTextView = rootView.findViewById(R.id.textview_frequency);
		failLayout = rootView.findViewById(R.id.linearlayout_fail);
		othersLayout = rootView.findViewById(R.id.linearlayout_others);
		yearIncomeLayout = rootView.findViewById(R.id.linearlayout_yearIncome);
		propertyLayout = rootView.findViewById(R.id.linearlayout_property);
		experienceLayout = rootView.findViewById(R.id.linearlayout_experience);
		deadlineLayout = rootView.findViewById(R.id.linearlayout_deadline);
		frequencyLayout = rootView.findViewById(R.id.linearlayout_frequency);
		openAccountsLayout = rootView.findViewById(R.id.linearlayout_quota);
		dropTicketTextView = rootView.findViewById(R.id.textview_drop_ticket);
		TextView countryLabel = rootView.findViewById(R.id.textview_country);
		nameEditText = rootView.findViewById(R.id.edittext_name);
		nameEditText.addTextChangedListener(new BaseFragment.SpecialCharWatcher(nameEditText));
		applyCustomFont(nameEditText);
		idEditText = rootView.findViewById(R.id.edittext_id);
		emailEditText = rootView.findViewById(R.id.edittext_email);
		mobilePhoneEditText = rootView.findViewById(R.id.edittext_phone_mobile);
		homePhoneEditText = rootView.findViewById(R.id.edittext_phone_home);
		censusAddressEditText = rootView.findViewById(R.id.edittext_add_census);
		censusAddressEditText.addTextChangedListener(new BaseFragment.SpecialCharWatcher(censusAddressEditText));
		applyCustomFont(censusAddressEditText);
		contactAddressEditText = rootView.findViewById(R.id.edittext_add_contact);
		contactAddressEditText.addTextChangedListener(new BaseFragment.SpecialCharWatcher(contactAddressEditText));
		applyCustomFont(contactAddressEditText);
		ccNameEditText = rootView.findViewById(R.id.edittext_ccname);
		ccNameEditText.addTextChangedListener(new BaseFragment.SpecialCharWatcher(ccNameEditText));
		englishNameEditText = rootView.findViewById(R.id.edittext_englishname);
		applyCustomFont(ccNameEditText);
		ccPhoneEditText = rootView.findViewById(R.id.edittext_ccphone);
		shipEditText = rootView.findViewById(R.id.edittext_ccship);
		shipEditText.addTextChangedListener(new SpecialCharWatcher(shipEditText));
		customerNameEditText =  rootView.findViewById(R.id.edittext_customer_name);
		customerPhoneEditText = rootView.findViewById(R.id.edittext_customer_phone);
		customerAddressEditText = rootView.findViewById(R.id.edittext_customer_add);
		applyCustomFont(customerAddressEditText);
		introBankIdEditText = rootView.findViewById(R.id.editText_intro_bank_eid);
		introSnEditText = rootView.findViewById(R.id.edittext_intro_sn);
		eventSnEditText = rootView.findViewById(R.id.edittext_event_sn);
		nameEditText.setOnEditorActionListener(editorActionListener);
		idEditText.setOnEditorActionListener(editorActionListener);
		emailEditText.setOnEditorActionListener(editorActionListener);
		emailEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// When the email field loses focus, a warning dialog appears if the address
				// contains one of the listed domain fragments in either capitalization shown; the
				// address is still accepted.
				if (!hasFocus) {
					String email = emailEditText.getText().toString().trim();
					if (email.contains("@Hotmail") || email.contains("@hotmail")
							|| email.contains("@Me") || email.contains("@me")) {
						AppDialogs.showOneButtonDialog(mainActivity, "警告", "【此信箱會阻擋範例證券所寄送的訊息，建議您使用其它信箱。】", "確定", null, false, true);
					}
				}
			}
		});
		mobilePhoneEditText.setOnEditorActionListener(editorActionListener);
		homePhoneEditText.setOnEditorActionListener(editorActionListener);
		censusAddressEditText.setOnEditorActionListener(editorActionListener);
		contactAddressEditText.setOnEditorActionListener(editorActionListener);
		ccNameEditText.setOnEditorActionListener(editorActionListener);
		ccPhoneEditText.setOnEditorActionListener(editorActionListener);
		shipEditText.setOnEditorActionListener(editorActionListener);
		customerNameEditText.setOnEditorActionListener(editorActionListener);
		customerPhoneEditText.setOnEditorActionListener(editorActionListener);
		customerAddressEditText.setOnEditorActionListener(editorActionListener);
		englishNameEditText.setOnEditorActionListener(editorActionListener);

		// 鎖定身分證欄位。
		idEditText.setEnabled(false);
		// The grey text goes with the disabled id field; the offline block near the end re-enables
		// the field but keeps this colour.
		idEditText.setTextColor(Color.GRAY);

		// 問題選項.
		this.source1CheckBox.setOnCheckedChangeListener(this);
		this.source2CheckBox.setOnCheckedChangeListener(this);
		this.source3CheckBox.setOnCheckedChangeListener(this);
		this.source4CheckBox.setOnCheckedChangeListener(this);
		this.source5CheckBox.setOnCheckedChangeListener(this);
		this.source6CheckBox.setOnCheckedChangeListener(this);
		this.source7CheckBox.setOnCheckedChangeListener(this);
		this.source8CheckBox.setOnCheckedChangeListener(this);
		this.source13CheckBox.setOnCheckedChangeListener(this);
		this.reason1CheckBox.setOnCheckedChangeListener(this);
		this.reason2CheckBox.setOnCheckedChangeListener(this);
		this.reason3CheckBox.setOnCheckedChangeListener(this);
		this.reason4CheckBox.setOnCheckedChangeListener(this);
		this.reason5CheckBox.setOnCheckedChangeListener(this);
		this.reason6CheckBox.setOnCheckedChangeListener(this);
		this.reason7CheckBox.setOnCheckedChangeListener(this);
		this.reason8CheckBox.setOnCheckedChangeListener(this);

		// The first argument is the 1-based slot used by setFlag and getFlags, the second the
		// string value for that slot: source13 takes slot 8 with value 13, source8 slot 9 with
		// value 8, reason3 slot 8 with value 3.
		this.sourceSelector.addOption(1, "1", this.source1CheckBox.getText().toString().trim());
		this.sourceSelector.addOption(2, "2", this.source2CheckBox.getText().toString().trim());
		this.sourceSelector.addOption(3, "3", this.source3CheckBox.getText().toString().trim());
		this.sourceSelector.addOption(4, "4", this.source4CheckBox.getText().toString().trim());
		this.sourceSelector.addOption(5, "5", this.source5CheckBox.getText().toString().trim());
		this.sourceSelector.addOption(6, "6", this.source6CheckBox.getText().toString().trim());
		this.sourceSelector.addOption(7, "7", this.source7CheckBox.getText().toString().trim());
		this.sourceSelector.addOption(8, "13", this.source13CheckBox.getText().toString().trim());
		this.sourceSelector.addOption(9, "8", this.source8CheckBox.getText().toString().trim());
		this.reasonSelector.addOption(1, "1", this.reason1CheckBox.getText().toString().trim());
		this.reasonSelector.addOption(2, "2", this.reason2CheckBox.getText().toString().trim());
		this.reasonSelector.addOption(3, "6", this.reason4CheckBox.getText().toString().trim());
		this.reasonSelector.addOption(4, "7", this.reason5CheckBox.getText().toString().trim());
		this.reasonSelector.addOption(5, "8", this.reason6CheckBox.getText().toString().trim());
		this.reasonSelector.addOption(6, "9", this.reason7CheckBox.getText().toString().trim());
		this.reasonSelector.addOption(7, "10", this.reason8CheckBox.getText().toString().trim());
		this.reasonSelector.addOption(8, "3", this.reason3CheckBox.getText().toString().trim());

		this.infoImage = rootView.findViewById(R.id.information_img);
		this.infoImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				HintDialogUtil.show(mainActivity, arg0, 1, null);
			}
		});
		// The autocomplete must be bound before loadBankList, which attaches the bank adapter to
		// it.
		ctbcSubCodeAutoComplete = rootView.findViewById(R.id.textView_ctbc_sub_code);
		loadBankList();
		birthDateTextView = rootView.findViewById(R.id.button_birth);
		birthDateTextView.setOnClickListener(this);

		sexRadioGroup = rootView.findViewById(R.id.radiogroup_sex);
		recordRadioGroup = rootView.findViewById(R.id.radiogroup_record);
		addressRadioGroup = rootView.findViewById(R.id.radiogroup_address);
		countrySpinner =  rootView.findViewById(R.id.spinner_country);
		censusCacSpinner = rootView.findViewById(R.id.spinner_census_cac);
		censusAreaSpinner = rootView.findViewById(R.id.spinner_census_area);
		contactCacSpinner = rootView.findViewById(R.id.spinner_contact_cac);
		contactAreaSpinner = rootView.findViewById(R.id.spinner_contact_area);
		educationSpinner = rootView.findViewById(R.id.spinner_education);
		shipSpinner =rootView.findViewById(R.id.spinner_ship);
		timeSpinner =  rootView.findViewById(R.id.spinner_time);
		customerCacSpinner =  rootView.findViewById(R.id.spinner_customer_cac);
		customerAreaSpinner =  rootView.findViewById(R.id.spinner_customer_area);
		recommendBidSpinner =  rootView.findViewById(R.id.spinner_recommandBID);
		recommendAgentSpinner =  rootView.findViewById(R.id.spinner_recommandAgentID);
		industrySpinner =  rootView.findViewById(R.id.spinner_industry);
		customerPostSpinner =  rootView.findViewById(R.id.spinner_customer_post);
		quotaSpinner = rootView.findViewById(R.id.spinner_quota);
		// setupTouchListeners dereferences every spinner above, so it can only run after the last
		// spinner lookup.
		setupTouchListeners(rootView);
		sameAddressCheckBox =  rootView.findViewById(R.id.checkbox_same_add);
		notCustomerCheckBox =  rootView.findViewById(R.id.checkbox_not_customer);
		this.yearIncome1RadioButton = rootView.findViewById(R.id.radiobutton__yearIncome1);
		this.yearIncome2RadioButton = rootView.findViewById(R.id.radiobutton__yearIncome2);
		this.yearIncome3RadioButton = rootView.findViewById(R.id.radiobutton__yearIncome3);
		this.property1RadioButton = rootView.findViewById(R.id.radiobutton_property1);
		this.property2RadioButton  = rootView.findViewById(R.id.radiobutton_property2);
		this.property3RadioButton = rootView.findViewById(R.id.radiobutton_property3);
		this.experience1RadioButton = rootView.findViewById(R.id.radiobutton_experience1);
		this.experience2RadioButton = rootView.findViewById(R.id.radiobutton_experience2);
		this.experience3RadioButton = rootView.findViewById(R.id.radiobutton_experience3);
		this.experience4RadioButton = rootView.findViewById(R.id.radiobutton_experience4);
		this.experience5RadioButton = rootView.findViewById(R.id.radiobutton_experience5);
		this.deadline1RadioButton = rootView.findViewById(R.id.radiobutton_deadline1);
		this.deadline2RadioButton = rootView.findViewById(R.id.radiobutton_deadline2);
		this.deadline3RadioButton = rootView.findViewById(R.id.radiobutton_deadline3);
		this.deadline4RadioButton = rootView.findViewById(R.id.radiobutton_deadline4);
		this.frequency1RadioButton = rootView.findViewById(R.id.radiobutton_frequency1);
		this.frequency2RadioButton = rootView.findViewById(R.id.radiobutton_frequency2);
		this.frequency3RadioButton = rootView.findViewById(R.id.radiobutton_frequency3);
		this.frequency4RadioButton = rootView.findViewById(R.id.radiobutton_frequency4);
		this.frequency5RadioButton = rootView.findViewById(R.id.radiobutton_frequency5);
		this.frequency6RadioButton = rootView.findViewById(R.id.radiobutton_frequency6);
		// Both check boxes and the record and intro groups report to this fragment's two
		// onCheckedChanged overloads.
		sameAddressCheckBox.setOnCheckedChangeListener(this);
		notCustomerCheckBox.setOnCheckedChangeListener(this);
		recordRadioGroup.setOnCheckedChangeListener(this);

		basicInfoLayout.setOnClickListener(this);
		companyInfoLayout.setOnClickListener(this);
		questionLayout.setOnClickListener(this);
		this.ctbcIntroRadioGroup.setOnCheckedChangeListener(this);
		// Options come from addressDataHelper, created in onCreate, and from openAccountManager,
		// which must already be set here.
		addressDataHelper.setupCountrySpinner(countrySpinner);
		addressDataHelper.setSpinnerOptions(customerPostSpinner, addressDataHelper.getJobCodeOptions());
		quotaSpinner.setAdapter(new ArrayAdapter(mainActivity, R.layout.spinner_item, openAccountManager.getQuotaOptions()));
		addressDataHelper.setupSpinnerFromRes(educationSpinner, R.array.education_rank, "請選擇您的教育程度");
		addressDataHelper.setSpinnerOptionsWithDropdown(industrySpinner, addressDataHelper.getProfessionOptions(), R.layout.custom_spinner_dropdown_item);
		timeSpinner.setAdapter(new ArrayAdapter(mainActivity, R.layout.spinner_item, openAccountManager.getTimeOptions()));
		// Runs before fillFormFromAccountData selects the stored branch, so that selection reaches
		// the branch listener and loads the agent list.
		setupRecommendSpinners();
		// shipOptions is assigned here; each label is converted with Html.fromHtml, so the
		// spinner's items are Spanned values.
		shipOptions = mainActivity.getResources().getStringArray(R.array.list_ship);
		Spanned[] array = new Spanned[shipOptions.length];
		for (int i = 0; i < shipOptions.length; i++) {
			array[i] = Html.fromHtml(shipOptions[i]);
		}
		shipSpinner.setAdapter(new ArrayAdapter(mainActivity, R.layout.spinner_item, array));
		shipSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Choosing the last row reveals and focuses shipEditText for a custom
				// relationship; any other row hides it without clearing its text.
				if (position == shipOptions.length - 1) {
					shipEditText.requestFocus();
					shipEditText.setVisibility(View.VISIBLE);
				} else {
					shipEditText.setVisibility(View.GONE);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// Without a network connection the id and mobile fields are made editable and the id field
		// takes focus.
		if (!networkAvailable) {
			idEditText.setEnabled(true);
			mobilePhoneEditText.setEnabled(true);
			idEditText.requestFocus();
		}
		// Initial header rows follow stepMode: companyStep hides the questionnaire row,
		// questionStep shows only that row, and any other value shows all three.
		if (stepMode == companyStep) {
			basicInfoLayout.setVisibility(View.VISIBLE);
			companyInfoLayout.setVisibility(View.VISIBLE);
			questionLayout.setVisibility(View.GONE);
		} else if (stepMode == questionStep) {
			basicInfoLayout.setVisibility(View.GONE);
			companyInfoLayout.setVisibility(View.GONE);
			questionLayout.setVisibility(View.VISIBLE);
		} else {
			basicInfoLayout.setVisibility(View.VISIBLE);
			companyInfoLayout.setVisibility(View.VISIBLE);
			questionLayout.setVisibility(View.VISIBLE);
		}
		if (isEditMode) {
			continueButton1.setText(BTN_COMPLETE);
			continueButton2.setText(BTN_COMPLETE);
			continueButton3.setText(BTN_COMPLETE);
			confirmNextButton.setText(BTN_SAVE);
		}

		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Order matters: promo code first and never in edit mode, then the referral code, then
		// stored data, which can overwrite the event number, and last the subclass's
		// setupSpinners.
		if (this.host != null && this.host.getPromoCode() != null && !isEditMode) {
			prefillFromPromoCode();
		}
		prefillReferralCode();
		fillFormFromAccountData();
		setupSpinners();
	}

	/**
	 * 從已儲存的 {@link OpenAccountData} 解碼問卷答案，
	 * 依儲存的值恢復問卷區塊的單選鈕、核取方塊與額度選單。
	 */
	protected void restoreSavedChoices(OpenAccountData accountData) {
		try {
			// Slots are read back 1-based as j + 1 and mapped to the boxes registered in
			// onCreateView; ticking a box also runs onCheckedChanged, which sets the same selector
			// flag again.
			if (!TextUtils.isEmpty(accountData.openReasons)) {
				reasonSelector.loadAnswers(accountData.openReasons);
				Boolean[] selected = reasonSelector.getFlags();
				for (int j = 0; j < selected.length; j++) {
					if (selected[j]) {
						CheckBox checkBox;
						switch (j + 1) {
							case 1:
								checkBox = reason1CheckBox;
								break;
							case 2:
								checkBox = reason2CheckBox;
								break;
							case 3:
								checkBox = reason4CheckBox;
								break;
							case 4:
								checkBox = reason5CheckBox;
								break;
							case 5:
								checkBox = reason6CheckBox;
								break;
							case 6:
								checkBox = reason7CheckBox;
								break;
							case 7:
								checkBox = reason8CheckBox;
								break;
							case 8:
								// The free-text reason box is ticked first, which reveals its
								// field, and the selector's other text is then put into it.
								reason3CheckBox.setChecked(true);
								reasonEditText.setText(reasonSelector.getOtherText());
								continue;
							default:
								continue;
						}
						checkBox.setChecked(true);
					}
				}
			}
			if (!TextUtils.isEmpty(accountData.failRecord)) {
				// A stored 1 checks the first button and any other number the second; non-numeric
				// text throws and silently ends the rest of the restore.
				if ((Integer.parseInt(accountData.failRecord)) == 1) {
					failRadioGroup.check(R.id.radiobutton_fail1);
				} else {
					failRadioGroup.check(R.id.radiobutton_fail2);
				}
			}
			if (!TextUtils.isEmpty(accountData.othersAnswer)) {
				if ((Integer.parseInt(accountData.othersAnswer)) == 1) {
					othersRadioGroup.check(R.id.radiobutton_others1);
				} else {
					othersRadioGroup.check(R.id.radiobutton_others2);
				}
			}
			if (!TextUtils.isEmpty(accountData.yearIncome)) {
				// Income maps 1 and 2 to the first two buttons and anything else to the third;
				// property below follows the same rule.
				if ((Integer.parseInt(accountData.yearIncome)) == 1) {
					yearIncomeRadioGroup.checkButton(yearIncome1RadioButton);
				} else if ((Integer.parseInt(accountData.yearIncome)) == 2) {
					yearIncomeRadioGroup.checkButton(yearIncome2RadioButton);
				} else {
					yearIncomeRadioGroup.checkButton(yearIncome3RadioButton);
				}
			}
			if (!TextUtils.isEmpty(accountData.property)) {
				if ((Integer.parseInt(accountData.property)) == 1) {
					propertyRadioGroup.checkButton(property1RadioButton);
				} else if ((Integer.parseInt(accountData.property)) == 2) {
					propertyRadioGroup.checkButton(property2RadioButton);
				} else {
					propertyRadioGroup.checkButton(property3RadioButton);
				}
			}
			if (!TextUtils.isEmpty(accountData.incomeSources)) {
				this.sourceSelector.loadAnswers(accountData.incomeSources);
				Boolean[] selected = this.sourceSelector.getFlags();
				for (int j = 0; j < selected.length; j++) {
					if (selected[j]) {
						CheckBox checkBox;
						switch (j + 1) {
							case 1:
								checkBox = source1CheckBox;
								break;
							case 2:
								checkBox = source2CheckBox;
								break;
							case 3:
								checkBox = source3CheckBox;
								break;
							case 4:
								checkBox = source4CheckBox;
								break;
							case 5:
								checkBox = source5CheckBox;
								break;
							case 6:
								checkBox = source6CheckBox;
								break;
							case 7:
								checkBox = source7CheckBox;
								break;
							case 8:
								checkBox = source13CheckBox;
								break;
							case 9:
								source8CheckBox.setChecked(true);
								sourceEditText.setText(this.sourceSelector.getOtherText());
								continue;
							default:
								continue;
						}
						checkBox.setChecked(true);
					}
				}
			}
			if (!TextUtils.isEmpty(accountData.experience)) {
				// Experience maps 1 to 4 directly and anything else to the fifth; the deadline
				// answer below maps 1 to 3 and anything else to the fourth.
				if ((Integer.parseInt(accountData.experience)) == 1) {
					experienceRadioGroup.checkButton(experience1RadioButton);
				} else if ((Integer.parseInt(accountData.experience)) == 2) {
					experienceRadioGroup.checkButton(experience2RadioButton);
				} else if ((Integer.parseInt(accountData.experience)) == 3) {
					experienceRadioGroup.checkButton(experience3RadioButton);
				} else if ((Integer.parseInt(accountData.experience)) == 4) {
					experienceRadioGroup.checkButton(experience4RadioButton);
				} else {
					experienceRadioGroup.checkButton(experience5RadioButton);
				}
			}
			if (!TextUtils.isEmpty(accountData.investDeadline)) {
				if ((Integer.parseInt(accountData.investDeadline)) == 1) {
					deadlineRadioGroup.checkButton(deadline1RadioButton);
				} else if ((Integer.parseInt(accountData.investDeadline)) == 2) {
					deadlineRadioGroup.checkButton(deadline2RadioButton);
				} else if ((Integer.parseInt(accountData.investDeadline)) == 3) {
					deadlineRadioGroup.checkButton(deadline3RadioButton);
				} else {
					deadlineRadioGroup.checkButton(deadline4RadioButton);
				}
			}
			if (!TextUtils.isEmpty(accountData.tradeFrequency)) {
				// Frequency values outside 1 to 6 leave the group unchecked, unlike the other
				// groups, which fall back to their last button.
				switch (Integer.parseInt(accountData.tradeFrequency)) {
					case 1:
						frequencyRadioGroup.checkButton(frequency1RadioButton);
						break;
					case 2:
						frequencyRadioGroup.checkButton(frequency2RadioButton);
						break;
					case 3:
						frequencyRadioGroup.checkButton(frequency3RadioButton);
						break;
					case 4:
						frequencyRadioGroup.checkButton(frequency4RadioButton);
						break;
					case 5:
						frequencyRadioGroup.checkButton(frequency5RadioButton);
						break;
					case 6:
						frequencyRadioGroup.checkButton(frequency6RadioButton);
						break;
				}
			}
			if (!TextUtils.isEmpty(accountData.quota)) {
				// Quota is matched by label text; any other label selects row 0.
				if (accountData.quota.equals("50萬以下")) {
					quotaSpinner.setSelection(1);
				} else if (accountData.quota.equals("50~100萬")) {
					quotaSpinner.setSelection(2);
				} else {
					quotaSpinner.setSelection(0);
				}
			}
		} catch (Exception ignored) {

		}
	}

	/**
	 * 將基本資料欄位收集到目前的 {@link OpenAccountData} 記錄中；
	 * 已有編碼資料但版本不是 2 時，改為版本 2 並重新編碼。
	 */
	protected void collectAccountData() {
		// Writes into the record from getAccountData without saving it; sex is M only when the
		// checked index is 1, and education is the spinner row plus one, so row 0 becomes 1.
		OpenAccountData accountData = this.openAccountManager.getAccountData();
		accountData.name = this.nameEditText.getText().toString().trim();
		accountData.sex = getCheckedIndex(this.sexRadioGroup) == 1 ? "M" : "F";
		accountData.birthday = this.birthDateTextView.getText().toString().trim();
		accountData.countryCode = this.addressDataHelper.getCodeAt(this.countrySpinner.getSelectedItemPosition(), this.addressDataHelper.getCntyOptions());
		accountData.email = this.emailEditText.getText().toString().trim();
		accountData.education = String.valueOf(this.educationSpinner.getSelectedItemPosition() + 1);
		// The census address is rebuilt only while its fields are visible; otherwise the earlier
		// value is kept and may be copied into contactAddress when the same-address box is ticked.
		if (this.censusAddressEditText.getVisibility() == 0) {
			accountData.censusAddress = this.censusCacSpinner.getSelectedItem().toString() + this.censusAreaSpinner.getSelectedItem().toString() + this.censusAddressEditText.getText().toString().trim();
		}
		accountData.contactAddress = this.sameAddressCheckBox.isChecked() ? accountData.censusAddress : this.contactCacSpinner.getSelectedItem().toString() + this.contactAreaSpinner.getSelectedItem().toString() + this.contactAddressEditText.getText().toString().trim();
		accountData.sameAddress = this.sameAddressCheckBox.isChecked() ? "Y" : "N";
		accountData.mobilePhone = this.mobilePhoneEditText.getText().toString().trim();
		accountData.homePhone = this.homePhoneEditText.getText().toString().trim();
		accountData.contactTime = this.timeSpinner.getSelectedItem().toString();
		accountData.emergencyContactName = this.ccNameEditText.getText().toString().trim();
		accountData.emergencyContactRelation = this.shipSpinner.getSelectedItemPosition() == this.shipOptions.length - 1 ? this.shipEditText.getText().toString().trim() : this.shipSpinner.getSelectedItem().toString();
		accountData.emergencyContactPhone = this.ccPhoneEditText.getText().toString().trim();
		accountData.englishName = this.englishNameEditText.getText().toString();
		// A non-empty payload with a version other than 2 is rebuilt by PayloadCodec.buildPayload
		// from the updated record; an empty payload stays empty.
		if (!(TextUtils.isEmpty(accountData.payload) || accountData.payloadVersion.equals(PAYLOAD_VERSION))) {
			accountData.payloadVersion = PAYLOAD_VERSION;
			accountData.payload = PayloadCodec.buildPayload(accountData);
		}
	}

	/**
	 * 將行業、服務機構與行員介紹欄位收集到 {@link OpenAccountData} 記錄中。
	 * 服務機構欄位交由 {@link AccountFormData} 處理，並考慮「無任職機構」核取方塊。
	 */
	protected void collectOccupationData() {
		OpenAccountData accountData = this.openAccountManager.getAccountData();
		int position = this.industrySpinner.getSelectedItemPosition();
		// Industry row 0 yields an empty profession code.
		String professionCode = position < 1 ? "" : addressDataHelper.getCodeAt(position, addressDataHelper.getProfessionOptions());
		accountData.professionCode = professionCode;
		AccountFormData formData = AccountFormData.create();
		formData.setAccountNumber(customerNameEditText);
		formData.setBank(customerPostSpinner, addressDataHelper, notCustomerCheckBox.isChecked());
		formData.setAccountName(customerPhoneEditText);
		formData.setPhone(customerCacSpinner, customerAreaSpinner, customerAddressEditText, notCustomerCheckBox.isChecked());
		// Uses the same AccountFormData steps as collectFormData, but applyTo writes into the
		// record instead of a field map.
		formData.applyTo(accountData);
		accountData.introBankCode = ctbcSubCodeAutoComplete.getText().toString();
		String introBankId = introBankIdEditText.getText().toString();
		// Same capitalisation as collectFormData: a12345 becomes A12345, and an empty or digit-led
		// id is stored unchanged.
		accountData.introEmployeeId = !TextUtils.isEmpty(introBankId) && introBankId.substring(0, 1).matches("[a-zA-Z]+") ? introBankId.substring(0, 1).toUpperCase() + introBankId.substring(1) : introBankId;
		accountData.introSn = introSnEditText.getText().toString();
		accountData.eventSn = eventSnEditText.getText().toString();
	}
}
