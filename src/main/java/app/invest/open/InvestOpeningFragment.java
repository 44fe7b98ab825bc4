/*
 * Runs the personal-data page of an account-opening flow that sits inside a parent step fragment.
 * For a new application, the form is filled from a locally stored record keyed by the saved
 * opening id, or by "N/A" when none is saved. Confirming writes the form back through SubmitTask
 * and moves the host to step 3. When a parcelled OpenAccountData arrives in the arguments, the
 * page edits that object instead and goes back. Picking one of the user's securities or futures
 * accounts starts a query; onSuccess writes the JSON answer into the record, re-reads it and
 * refills the form. validateForm must pass before either kind of save.
 */
package app.invest.open;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.belvatra.CALOpen.R;
import com.belvatra.CALOpen.DBTool.BaseModel;
import com.belvatra.CALOpen.DBTool.models.MODEL_DATA;
import com.belvatra.CALOpen.common.BaseFragment;
import com.belvatra.CALOpen.common.CommonHelper;
import com.belvatra.CALOpen.gson.Gson_QuerySercurities;
import com.belvatra.CALOpen.gson.Gson_QuerySercuritiesS;
import com.belvatra.CALOpen.gson.Gson_QuerySercurities_Row;
import com.belvatra.CALOpen.object.OpenAccountData;
import com.belvatra.CALOpen.object.UserGroup;
import com.belvatra.CALOpen.object.UserInfo;
import com.belvatra.CALOpen.utils.AreaSpinnerHelper;
import com.belvatra.CALOpen.utils.DropdownHelper;
import com.belvatra.CALOpen.utils.HintDialogUtil;
import com.belvatra.CALOpen.utils.ToastUtils;
import com.belvatra.CALOpen.widget.DatePickerFactory;
import com.google.gson.Gson;

import app.account.data.AccountFormData;
import app.account.task.AccountInfoQueryTask;
import app.account.task.BaseApiTask;
import app.account.task.QueryAccountTask;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as its own click, checkbox and API-task listener. requestType tells onSuccess which request
 * a result answers; it is only ever set to QUERY_ACCOUNT.
 */
public class InvestOpeningFragment extends BaseFragment implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener, BaseApiTask.TaskCallback {

	/**
	 * Parent fragment, cast in onCreate. validateForm and SubmitTask use it to jump to step 1 or
	 * step 3, and they skip the jump when it is null.
	 */
	private InvestStepFragment flowHost;
	/**
	 * In-memory applicant record. It holds either the parcel passed in for supplement editing or
	 * the result of loadAccountData, and it stays null when neither exists.
	 */
	private OpenAccountData accountData;
	/**
	 * Database row buffer whose fields array is addressed by fixed slot numbers. loadAccountData,
	 * applyQueryResult and saveInvestorData must agree on them, for example 2 for the name, 10 for
	 * the mobile number and 38 for the profession code.
	 */
	private MODEL_DATA dataModel;
	/**
	 * Key of the record in use: the stored opening id, or "N/A" before one is stored.
	 * saveInvestorData replaces it with the id typed into the form.
	 */
	private String accountId;
	private DropdownHelper userHelper;
	private AreaSpinnerHelper censusAddressHelper;
	private AreaSpinnerHelper contactAddressHelper;
	private RequestType requestType;

	private ScrollView scrollView;
	private LinearLayout firstContactLayout;
	private LinearLayout addContactRow;
	private LinearLayout addContactLayout;
	private LinearLayout firstAddContactRow;
	private LinearLayout customerSpinnerLayout;
	private LinearLayout customerLineLayout;

	private EditText nameInput;
	private EditText idInput;
	private EditText emailInput;
	private EditText mobileInput;
	private EditText homePhoneInput;
	private EditText censusAddrInput;
	private EditText contactAddrInput;
	private EditText customerNameInput;
	private EditText customerPhoneInput;
	private EditText careerInput;

	private TextView birthButton;
	private TextView accountsButton;
	private TextView careerCountryView;

	private RadioGroup sexGroup;
	private RadioGroup marryGroup;
	private Spinner censusCitySpinner;
	private Spinner censusAreaSpinner;
	private Spinner contactCitySpinner;
	private Spinner contactAreaSpinner;
	private Spinner customerPostSpinner;
	private Spinner educationSpinner;
	private Spinner careerSpinner;

	private ImageView notCustomerIcon;
	private CheckBox sameAddressBox;
	private CheckBox notCustomerBox;
	private Button confirmButton;

	/**
	 * Holds the chosen or loaded birth date; the date listener and fillFormFromAccount both write
	 * into it.
	 */
	private Calendar birthCalendar = Calendar.getInstance();
	private DatePickerDialog birthDatePicker;
	/**
	 * Becomes true once a date is picked or loaded from the record, and it is handed to
	 * DatePickerFactory together with birthCalendar.
	 */
	private boolean birthDateSet = false;
	/**
	 * True when the record came through the arguments. It turns confirm into an in-memory save,
	 * blocks the automatic account query and disables the account button once the form is filled.
	 */
	private boolean fromSearchData = false;

	/**
	 * Rebuilt in onCreateView. Its indexes match the rows of the account dialog, so
	 * selectedAccountIndex points straight into it.
	 */
	private ArrayList<AccountEntry> accountEntries = new ArrayList<>();
	private int selectedAccountIndex = 0;
	private UserGroup userGroup = UserGroup.getInstance();

	@Override
	public void onActivityCreated(Bundle bundle) {
		super.onActivityCreated(bundle);
		// onCreate clears the arguments after reading the parcel, so after recreation the
		// supplement data can't be rebuilt. If the saved flag says this was a supplement edit and
		// nothing else could be loaded, the page leaves instead of showing an empty form.
		if (bundle != null) {
			if (bundle.getBoolean("isPassingSearchData", false) && accountData == null) {
				this.mainActivity.goBack();
				return;
			}
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		if (button == sameAddressBox) {
			// Checking the box hides every contact-address row and disables the input, so
			// validateForm and the save methods use the census address as the contact address.
			if (isChecked) {
				contactAddrInput.setEnabled(false);
				addContactLayout.setVisibility(View.GONE);
				addContactRow.setVisibility(View.GONE);
				firstContactLayout.setVisibility(View.GONE);
				firstAddContactRow.setVisibility(View.GONE);
				// The contact text is cleared in both directions, so unchecking starts from an
				// empty contact address rather than from the census one.
				contactAddrInput.setText("");
			} else {
				contactAddrInput.setEnabled(true);
				addContactLayout.setVisibility(View.VISIBLE);
				addContactRow.setVisibility(View.VISIBLE);
				firstContactLayout.setVisibility(View.VISIBLE);
				firstAddContactRow.setVisibility(View.VISIBLE);
				contactAddrInput.setText("");
				contactAddrInput.requestFocus();
			}
		} else if (button == notCustomerBox) {
			// The not-customer box only switches the employer section; see setNotCustomerMode.
			setNotCustomerMode(isChecked);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.button_accounts:
				// Builds a one-column list dialog from the display texts of accountEntries, in the
				// same order, so a clicked position is also an index into accountEntries.
				LayoutInflater layoutInflater = this.mainActivity.getLayoutInflater();
				View dialogView = layoutInflater.inflate(R.layout.dialog_choose_open_account, null);
				AlertDialog alertDialog = new AlertDialog.Builder(this.mainActivity).create();
				ListView listView = dialogView.findViewById(R.id.listview);
				List<Map<String, Object>> dataList = new ArrayList<>();
				Iterator<AccountEntry> iterator = this.accountEntries.iterator();
				while (iterator.hasNext()) {
					Map<String, Object> item = new HashMap<>();
					item.put("text", iterator.next().getDisplayText());
					dataList.add(item);
				}
				SimpleAdapter adapter = new SimpleAdapter(
						getActivity(),
						dataList,
						R.layout.account_list_view,
						new String[]{"text"},
						new int[]{R.id.text});
				listView.setAdapter(adapter);
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// Marks the pending request so that onSuccess accepts the answer, and
						// remembers the row so that applyQueryResult can take the branch code from
						// the same entry.
						InvestOpeningFragment.this.requestType = RequestType.QUERY_ACCOUNT;
						InvestOpeningFragment.this.selectedAccountIndex = position;
						// The display text, not the stored code, is what both query tasks and
						// findUserByCode receive.
						String code = accountEntries.get(InvestOpeningFragment.this.selectedAccountIndex).getDisplayText();
						// Futures entries ("F") are queried with AccountInfoQueryTask; securities
						// entries ("A") are queried with QueryAccountTask for the matching user.
						// Both report back through onSuccess or onFailure.
						if (accountEntries.get(InvestOpeningFragment.this.selectedAccountIndex).getType().equals("F")) {
							new AccountInfoQueryTask(InvestOpeningFragment.this.getActivity(), InvestOpeningFragment.this, code).execute(new Void[0]);
						} else {
							new QueryAccountTask(mainActivity, InvestOpeningFragment.this.userGroup.findUserByCode(code), InvestOpeningFragment.this).execute(new Void[0]);
						}
						// The button shows the chosen account at once, before any answer arrives,
						// so a failed query still leaves the new text in place.
						accountsButton.setText(accountEntries.get(selectedAccountIndex).getDisplayText());
						if (alertDialog != null && alertDialog.isShowing()) {
							alertDialog.dismiss();
						}
					}
				});
				alertDialog.setView(dialogView);
				alertDialog.show();
				break;
			case R.id.button_birth:
				navigateBack();
				birthDatePicker = DatePickerFactory.createDialog(requireContext(), birthDateSet, birthCalendar, dateSetListener);
				DatePickerFactory.applyStyle(birthDatePicker);
				birthDatePicker.show();
				break;
			case R.id.button_confirm:
				// Nothing is saved unless every check passes. validateForm shows its own message,
				// and it may move the host to step 1.
				if (validateForm()) {
					// In supplement mode, the search page is refreshed and only the in-memory
					// accountData is updated before going back. In a new application, SubmitTask
					// writes the database record.
					if (fromSearchData) {
						refreshFragment("Invest_Search");
						saveAccountForm();
					} else {
						new SubmitTask().execute();
					}
				}
				break;
			case R.id.image_not_customer:
				HintDialogUtil.show(mainActivity, notCustomerIcon, 1, null);
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast fails with an exception if the parent is not an InvestStepFragment.
		flowHost = (InvestStepFragment) getParentFragment();
		dataModel = new MODEL_DATA();
		userHelper = new DropdownHelper(mainActivity, app.getPrefs());
		// A parcel under "UserData" means an existing application is being supplemented. Clearing
		// the arguments keeps the parcel from being applied again on recreation, which
		// onActivityCreated then handles.
		if (getArguments() != null && getArguments().getParcelable("UserData") != null) {
			accountData = getArguments().getParcelable("UserData");
			getArguments().clear();
			fromSearchData = true;
			mainActivity.logAnalyticsEvent("投顧_補件_開戶資料");
		} else {
			// Without a parcel, the locally stored record for the current opening id is loaded, if
			// there is one.
			loadAccountData();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_invest_data, container, false);
		setTitle("投顧會員開戶");
		scrollView = view.findViewById(R.id.scrollView);
		firstContactLayout = view.findViewById(R.id.contact_first_layout);
		addContactRow = view.findViewById(R.id.linearlayout_add_contact);
		addContactLayout = view.findViewById(R.id.linearlayout_add_contact_line);
		firstAddContactRow = view.findViewById(R.id.linearlayout_first_add_contact_line);

		LinearLayout homePhoneRow = view.findViewById(R.id.linearlayout_phone_home);
		LinearLayout homePhoneLine = view.findViewById(R.id.linearlayout_phone_home_line);
		customerSpinnerLayout = view.findViewById(R.id.layoutline_customer_spinner_view);
		customerLineLayout = view.findViewById(R.id.layoutline_customer_line);

		nameInput = view.findViewById(R.id.edittext_name);
		// Name, address, employer-name and career inputs each get a SpecialCharWatcher on their
		// own text.
		nameInput.addTextChangedListener(new SpecialCharWatcher(nameInput));
		applyCustomFont(nameInput);

		idInput = view.findViewById(R.id.edittext_id);
		emailInput = view.findViewById(R.id.edittext_email);
		mobileInput = view.findViewById(R.id.edittext_phone_mobile);
		homePhoneInput = view.findViewById(R.id.edittext_phone_home);
		censusAddrInput = view.findViewById(R.id.edittext_add_census);
		applyCustomFont(censusAddrInput);
		censusAddrInput.addTextChangedListener(new SpecialCharWatcher(censusAddrInput));
		contactAddrInput = view.findViewById(R.id.edittext_add_contact);
		applyCustomFont(contactAddrInput);
		contactAddrInput.addTextChangedListener(new SpecialCharWatcher(contactAddrInput));
		customerNameInput = view.findViewById(R.id.edittext_customer_name);
		customerPhoneInput = view.findViewById(R.id.edittext_customer_phone);
		careerInput = view.findViewById(R.id.edittext_career);

		nameInput.setOnEditorActionListener(editorActionListener);
		idInput.setOnEditorActionListener(editorActionListener);
		emailInput.setOnEditorActionListener(editorActionListener);
		mobileInput.setOnEditorActionListener(editorActionListener);
		homePhoneInput.setOnEditorActionListener(editorActionListener);
		censusAddrInput.setOnEditorActionListener(editorActionListener);
		contactAddrInput.setOnEditorActionListener(editorActionListener);
		customerNameInput.setOnEditorActionListener(editorActionListener);
		customerNameInput.addTextChangedListener(new SpecialCharWatcher(customerNameInput));
		customerPhoneInput.setOnEditorActionListener(editorActionListener);
		careerInput.setOnEditorActionListener(editorActionListener);
		careerInput.addTextChangedListener(new SpecialCharWatcher(careerInput));

		// The id is normally read-only and grey because it comes from the record; the offline
		// branch below re-enables it.
		idInput.setEnabled(false);
		idInput.setTextColor(Color.GRAY);
		notCustomerIcon = view.findViewById(R.id.image_not_customer);
		notCustomerIcon.setOnClickListener(this);
		birthButton = view.findViewById(R.id.button_birth);
		birthButton.setOnClickListener(this);
		confirmButton = view.findViewById(R.id.button_confirm);
		confirmButton.setOnClickListener(this);
		careerCountryView = view.findViewById(R.id.textview_career_country);
		sexGroup = view.findViewById(R.id.radiogroup_sex);
		marryGroup = view.findViewById(R.id.radiogroup_marry);
		censusCitySpinner = view.findViewById(R.id.spinner_census_cac);
		censusAreaSpinner = view.findViewById(R.id.spinner_census_area);
		contactCitySpinner = view.findViewById(R.id.spinner_contact_cac);
		contactAreaSpinner = view.findViewById(R.id.spinner_contact_area);
		customerPostSpinner = view.findViewById(R.id.spinner_customer_post);
		educationSpinner = view.findViewById(R.id.spinner_education_level);
		careerSpinner = view.findViewById(R.id.spinner_career);
		accountsButton = view.findViewById(R.id.button_accounts);
		accountsButton.setOnClickListener(this);

		// One helper per address pair links a city spinner to its area spinner. The last argument,
		// 0 or 1, selects which address each helper handles.
		censusAddressHelper = new AreaSpinnerHelper(mainActivity, censusCitySpinner, censusAreaSpinner, accountData, 0);
		contactAddressHelper = new AreaSpinnerHelper(mainActivity, contactCitySpinner, contactAreaSpinner, accountData, 1);
		sameAddressBox = view.findViewById(R.id.checkbox_same_add);
		notCustomerBox = view.findViewById(R.id.checkbox_not_customer);
		// The listeners are attached before fillFormFromAccount runs, so checking either box there
		// also fires onCheckedChanged and hides the related rows.
		sameAddressBox.setOnCheckedChangeListener(this);
		notCustomerBox.setOnCheckedChangeListener(this);

		if (fromSearchData) {
			confirmButton.setText("儲存");
		}

		birthButton.setTextColor(mainActivity.getResources().getColor(R.color.ctbc_gray));
		birthButton.setText("請選擇");
		userHelper.setSpinnerOptions(customerPostSpinner, userHelper.getJobCodeOptions());

		// Entries are parsed with Html.fromHtml, so the spinner shows styled text.
		// getSelectedItem().toString() later yields that parsed text.
		String[] educationItems = mainActivity.getResources().getStringArray(R.array.list_invest_education_level);
		Spanned[] educationSpans = new Spanned[educationItems.length];
		for (int i = 0; i < educationItems.length; i++) {
			educationSpans[i] = Html.fromHtml(educationItems[i]);
		}
		educationSpinner.setAdapter(new ArrayAdapter<>(mainActivity, R.layout.spinner_item, educationSpans));

		String[] careerItems = mainActivity.getResources().getStringArray(R.array.list_invest_career);
		Spanned[] careerSpans = new Spanned[careerItems.length];
		for (int i = 0; i < careerItems.length; i++) {
			careerSpans[i] = Html.fromHtml(careerItems[i]);
		}
		careerSpinner.setAdapter(new ArrayAdapter<>(mainActivity, R.layout.spinner_item, careerSpans));
		careerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				InvestOpeningFragment.this.careerSpinner.requestFocusFromTouch();
				// Career position 16 also shows the country label. Positions 16, 21 and 22 show
				// the free-text input, which validateForm then requires and buildCareerCode
				// appends.
				InvestOpeningFragment.this.careerCountryView.setVisibility(position == 16 ? View.VISIBLE : View.GONE);
				InvestOpeningFragment.this.careerInput.setVisibility((position == 16 || position == 21 || position == 22) ? View.VISIBLE : View.GONE);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// The list is cleared because onCreateView can run again on the same instance. Securities
		// users ("S") are added first as type "A", then futures users as type "F", so index 0 is
		// the first securities account when one exists. An entry's code is the account's branch,
		// which the record keeps in its BID slot (33).
		accountEntries.clear();
		Iterator<UserInfo> securitiesIterator = userGroup.findUsersByType("S").iterator();
		while (securitiesIterator.hasNext()) {
			UserInfo user = securitiesIterator.next();
			accountEntries.add(new AccountEntry(user.accountLabel, user.branchCode, "A"));
		}
		Iterator<UserInfo> futuresIterator = userGroup.findUsersByType("F").iterator();
		while (futuresIterator.hasNext()) {
			UserInfo user = futuresIterator.next();
			accountEntries.add(new AccountEntry(user.accountLabel, user.branchCode, "F"));
		}

		// Offline, id and mobile become editable and are checked locally in validateForm, because
		// no record may have supplied them.
		if (!networkAvailable) {
			idInput.setEnabled(true);
			mobileInput.setEnabled(true);
			idInput.requestFocus();
		}

		// Fills the form only if accountData was set by the parcel or by loadAccountData;
		// otherwise it just schedules the scroll to the top.
		fillFormFromAccount();
		return view;
	}

	@Override
	public void onFailure(Object obj) {
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved so that onActivityCreated can tell, after recreation, that this was a supplement
		// edit.
		outState.putBoolean("isPassingSearchData", fromSearchData);
	}

	@Override
	public void onSuccess(Object obj) {
		// Chains the whole refresh: the query answer is written to the database, read back into
		// accountData and shown in the form.
		if (requestType == RequestType.QUERY_ACCOUNT && obj != null) {
			applyQueryResult((String) obj);
			loadAccountData();
			fillFormFromAccount();
			// Clears the step-3 flag that SubmitTask sets, so the page counts as unfinished until
			// it is confirmed again.
			this.store.putBoolean2("invest_g_step_3", false);
		}
	}

	/**
	 * Checks the fields in a fixed order and stops at the first failure with a message, so only
	 * one problem is reported per tap.
	 */
	public boolean validateForm() {
		String censusAddr = censusAddrInput.getText().toString().trim();
		String contactAddr = contactAddrInput.getText().toString().trim();

		if (TextUtils.isEmpty(nameInput.getText().toString().trim())) {
			ToastUtils.showToast(this.mainActivity, "委託人姓名未填寫");
			return false;
		}
		// An index below 1 means no sex is chosen. Both buttons are re-enabled so the user can
		// pick one, even if fillFormFromAccount had locked them.
		if (getCheckedIndex(sexGroup) < 1) {
			ToastUtils.showToast(this.mainActivity, "性別未選擇");
			sexGroup.findViewById(R.id.radiobutton_sex_m).setEnabled(true);
			sexGroup.findViewById(R.id.radiobutton_sex_f).setEnabled(true);
			return false;
		}
		// The default text "請選擇" has no slash. Only a picked or loaded date, written as
		// yyyy/MM/dd, passes this check.
		if (!birthButton.getText().toString().trim().contains("/")) {
			ToastUtils.showToast(this.mainActivity, "出生年月日未選擇");
			return false;
		}
		if (educationSpinner.getSelectedItemPosition() < 1) {
			ToastUtils.showToast(this.mainActivity, "教育程度未選擇");
			return false;
		}
		// The email check only needs a non-empty value containing "@"; for example "a@b" passes.
		if (TextUtils.isEmpty(emailInput.getText().toString().trim()) || !emailInput.getText().toString().trim().contains("@")) {
			ToastUtils.showToast(this.mainActivity, "EMAIL未填寫或格式不符");
			return false;
		}
		if (TextUtils.isEmpty(homePhoneInput.getText().toString().trim())) {
			ToastUtils.showToast(this.mainActivity, "連絡電話未填寫");
			return false;
		}
		if (TextUtils.isEmpty(censusAddr)) {
			ToastUtils.showToast(this.mainActivity, "戶籍地址未填寫");
			return false;
		}
		// The census address needs a city, an area, a village or borough and a neighbourhood
		if (censusCitySpinner.getSelectedItemPosition() == 0 || censusAreaSpinner.getSelectedItemPosition() == 0
				|| (!censusAddr.contains("村") && !censusAddr.contains("里") || !censusAddr.contains("鄰"))) {
			ToastUtils.showToast(this.mainActivity, "戶籍地址未填寫完整");
			return false;
		}
		if (!sameAddressBox.isChecked()) {
			if (TextUtils.isEmpty(contactAddr)) {
				ToastUtils.showToast(this.mainActivity, "通訊地址未填寫完成");
				return false;
			}
			if (contactCitySpinner.getSelectedItemPosition() == 0 || contactAreaSpinner.getSelectedItemPosition() == 0 || TextUtils.isEmpty(contactAddr)) {
				ToastUtils.showToast(this.mainActivity, "通訊地址未填寫完整");
				return false;
			}
		}
		// The employer checks apply only to customers; in not-customer mode setNotCustomerMode has
		// already filled placeholders.
		if (!notCustomerBox.isChecked()) {
			if (TextUtils.isEmpty(customerNameInput.getText().toString().trim())) {
				ToastUtils.showToast(this.mainActivity, "服務機構未填寫完整");
				return false;
			}
			if (customerPostSpinner.getSelectedItemPosition() < 1) {
				ToastUtils.showToast(this.mainActivity, "擔任職務未填寫完整");
				return false;
			}
			if (TextUtils.isEmpty(customerPhoneInput.getText().toString().trim())) {
				ToastUtils.showToast(this.mainActivity, "機構電話未填寫完整");
				return false;
			}
			if (careerSpinner.getSelectedItemPosition() < 1) {
				ToastUtils.showToast(this.mainActivity, "職業類別未選擇");
				return false;
			}
			// These three career positions need the extra text; for example, position 21 with an
			// empty career input fails here.
			if ((careerSpinner.getSelectedItemPosition() == 16 || careerSpinner.getSelectedItemPosition() == 21 || careerSpinner.getSelectedItemPosition() == 22) && TextUtils.isEmpty(careerInput.getText().toString())) {
				ToastUtils.showToast(this.mainActivity, "職業類別未填寫");
				return false;
			}
		}
		// The id and mobile number are checked only offline, the only case in which onCreateView
		// makes them editable.
		if (mainActivity != null && !networkAvailable) {
			if (!CommonHelper.isValidIdNumber(idInput.getText().toString().trim())) {
				ToastUtils.showToast(this.mainActivity, "身分證字號未填寫");
				return false;
			}
			if (!CommonHelper.isMobileNumber(mobileInput.getText().toString().trim())) {
				ToastUtils.showToast(this.mainActivity, "行動電話未填寫");
				return false;
			}
		}
		if (!fromSearchData) {
			// Re-reads the stored record so that the statement-image check below sees an upload
			// made on an earlier step.
			loadAccountData();
		}
		// Builds both full addresses the same way the save methods do, as city + area + typed
		// text. A ticked same-address box makes them equal by definition.
		String fullCensusAddr = censusCitySpinner.getSelectedItem().toString() + censusAreaSpinner.getSelectedItem().toString() + censusAddrInput.getText().toString().trim();
		String sameAddr = "";
		if (sameAddressBox.isChecked()) {
			sameAddr = fullCensusAddr;
		} else {
			sameAddr = contactCitySpinner.getSelectedItem().toString() + contactAreaSpinner.getSelectedItem().toString() + contactAddrInput.getText().toString().trim();
		}
		// When the contact address differs from the census address and no statement image is
		// stored, the host is sent back to step 1 to upload one.
		if (!fullCensusAddr.equals(sameAddr) && TextUtils.isEmpty(accountData.statementImage)) {
			ToastUtils.showToast(this.mainActivity, "您填寫的通訊地址與戶籍不同，請上傳對帳單圖檔");
			if (flowHost != null) {
				flowHost.setStep(1);
			}
			return false;
		}
		return true;
	}

	public void queryAccountsIfNeeded() {
		// The automatic query runs only for a new application whose record has been loaded but has
		// no name yet, and only when at least one account exists. The record the documents page
		// saved after this page was made is read first.
		if (!fromSearchData && accountData == null) {
			loadAccountData();
		}
		if (fromSearchData || accountData == null || !TextUtils.isEmpty(accountData.name)) {
			return;
		}
		if (accountEntries.size() <= 0) {
			return;
		}

		// The automatic query uses the first entry; otherwise it follows the same path as a pick
		// in the account dialog.
		selectedAccountIndex = 0;
		requestType = RequestType.QUERY_ACCOUNT;
		String code = accountEntries.get(selectedAccountIndex).getDisplayText();
		if (accountEntries.get(selectedAccountIndex).getType().equals("F")) {
			new AccountInfoQueryTask(getActivity(), this, code).execute();
		} else {
			new QueryAccountTask(mainActivity, userGroup.findUserByCode(code), this).execute();
		}
		accountsButton.setText(accountEntries.get(selectedAccountIndex).getDisplayText());
	}

	DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
		// Stores the picked date in birthCalendar and shows it formatted. For example, 1990, month
		// 0 and day 5 become "1990/01/05", because DatePicker months start at 0.
		@Override
		public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
			InvestOpeningFragment.this.birthCalendar.set(Calendar.YEAR, year);
			InvestOpeningFragment.this.birthCalendar.set(Calendar.MONTH, month);
			InvestOpeningFragment.this.birthCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			InvestOpeningFragment.this.birthDateSet = true;
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd", Locale.TAIWAN);
			InvestOpeningFragment.this.birthButton.setTextColor(InvestOpeningFragment.this.mainActivity.getResources().getColor(R.color.black));
			InvestOpeningFragment.this.birthButton.setText(formatter.format(InvestOpeningFragment.this.birthCalendar.getTime()));
		}
	};

	/**
	 * Loads the current stored record into a fresh model first, so any slot the answer doesn't
	 * cover keeps its stored value when the model is written back.
	 */
	private void applyQueryResult(String response) {
		BaseModel model = new MODEL_DATA();
		dbHelper.searchByID(model, accountId, "I", "I");

		if (TextUtils.isEmpty(response)) {
			return;
		}

		try {
			JSONObject json = new JSONObject(response);
			// The answer must contain Result.Data.Row; any parse error or missing node is
			// swallowed by the catch below, leaving the record unchanged.
			Object dataNode = json.getJSONObject("Result").getJSONObject("Data").get("Row");
			ArrayList<Gson_QuerySercurities_Row.Row> rows;
			// A single row comes as an object, several rows as an array
			if (dataNode instanceof JSONObject) {
				Gson_QuerySercurities querySercurities = new Gson().fromJson(response, Gson_QuerySercurities.class);
				rows = new ArrayList<>();
				rows.add(querySercurities.getResult().getData().getRow());
			} else {
				rows = new Gson().fromJson(response, Gson_QuerySercuritiesS.class).getResult().getData().getRow();
			}
			// Writes only when the first row's SSN equals the current opening id, so an answer for
			// another person is ignored.
			if (rows.size() > 0 && rows.get(0).getSSN().equals(accountId)) {
				model.fields[0].value = accountId;
				model.fields[1].value = "I";
				model.fields[42].value = "I";
				model.fields[2].value = rows.get(0).getName();
				model.fields[3].value = rows.get(0).getSex();
				model.fields[4].value = rows.get(0).getBirthday();
				model.fields[6].value = rows.get(0).getEmail();
				model.fields[7].value = rows.get(0).getResidenceAddr();
				model.fields[8].value = rows.get(0).getContactAddr();
				model.fields[9].value = rows.get(0).getContactTel();
				model.fields[10].value = rows.get(0).getMobile1();
				model.fields[12].value = rows.get(0).getUrgentName1();
				model.fields[14].value = rows.get(0).getUrgentTel1();
				// Empty employer fields are stored as "" rather than null.
				model.fields[30].value = TextUtils.isEmpty(rows.get(0).getCompanyTel()) ? "" : rows.get(0).getCompanyTel();
				model.fields[28].value = TextUtils.isEmpty(rows.get(0).getCareerOrg()) ? "" : rows.get(0).getCareerOrg();
				model.fields[31].value = TextUtils.isEmpty(rows.get(0).getCareerAddress()) ? "" : rows.get(0).getCareerAddress();
				model.fields[51].value = TextUtils.isEmpty(rows.get(0).getCareerTitle()) ? "" : rows.get(0).getCareerTitle();
				// The branch code comes from the selected entry. If it is empty, the part of the
				// display text before "-" is used; for example, "1234-567" gives "1234". Text
				// without "-" leaves the slot empty.
				model.fields[33].value = accountEntries.get(selectedAccountIndex).getCode();
				if (TextUtils.isEmpty(model.fields[33].value)) {
					String[] account = accountEntries.get(selectedAccountIndex).getDisplayText().split("-");
					if (account.length > 1) {
						model.fields[33].value = account[0];
					}
				}
				model.fields[43].value = rows.get(0).getAID();
				// Saves under the current id with the same "I" markers used by loadAccountData, so
				// the immediate re-read in onSuccess finds it.
				dbHelper.insert(model, accountId, "I", "I");
				// Also stores the name and mobile number, as SubmitTask does after a submit.
				InvestOpeningFragment.this.store.putSecureString("invest_g_is_opening_name", model.fields[2].value);
				InvestOpeningFragment.this.store.putSecureString("invest_g_is_opening_phone", model.fields[10].value);
			}
		} catch (Exception ignored) {
		}
	}

	private void fillFormFromAccount() {
		// Id and mobile number are filled whenever a record exists. All other fields are filled
		// only when the record has a name, which is also when name, sex and birthday are locked.
		if (accountData != null) {
			idInput.setText(accountData.idNumber);
			mobileInput.setText(accountData.mobilePhone);
			if (!TextUtils.isEmpty(accountData.name)) {
				nameInput.setText(accountData.name);
				nameInput.setTextColor(Color.GRAY);
				nameInput.setEnabled(false);
				if (!TextUtils.isEmpty(accountData.sex)) {
					if (accountData.sex.equals("M")) {
						// The target button is enabled before check, then both buttons are
						// disabled, so a loaded sex can't be changed.
						if (!sexGroup.findViewById(R.id.radiobutton_sex_m).isEnabled()) {
							sexGroup.findViewById(R.id.radiobutton_sex_m).setEnabled(true);
						}
						sexGroup.check(R.id.radiobutton_sex_m);
						sexGroup.findViewById(R.id.radiobutton_sex_m).setEnabled(false);
						sexGroup.findViewById(R.id.radiobutton_sex_f).setEnabled(false);
					} else if (accountData.sex.equals("F")) {
						if (!sexGroup.findViewById(R.id.radiobutton_sex_f).isEnabled()) {
							sexGroup.findViewById(R.id.radiobutton_sex_f).setEnabled(true);
						}
						sexGroup.check(R.id.radiobutton_sex_f);
						sexGroup.findViewById(R.id.radiobutton_sex_m).setEnabled(false);
						sexGroup.findViewById(R.id.radiobutton_sex_f).setEnabled(false);
					}
				}
				if (!TextUtils.isEmpty(accountData.maritalStatus)) {
					// Any stored marital value other than "Y" selects the "no" button.
					marryGroup.check(accountData.maritalStatus.equals("Y") ? R.id.radiobutton_marry_y : R.id.radiobutton_marry_n);
				}
				String birthday = accountData.birthday;
				if (!TextUtils.isEmpty(birthday)) {
					try {
						// Accepts both yyyy/MM/dd and yyyyMMdd
						String[] parts = birthday.split("/");
						// For example, "19850312" has no slash and eight characters, so it becomes
						// "1985", "03" and "12", and the button shows "1985/03/12".
						if (parts.length != 3 && birthday.length() == 8) {
							parts = new String[3];
							parts[0] = birthday.substring(0, 4);
							parts[1] = birthday.substring(4, 6);
							parts[2] = birthday.substring(6);
						}
						if (parts != null && parts.length == 3) {
							birthday = "";
							birthday = birthday + Integer.parseInt(parts[0]);
							birthday = birthday + "/";
							birthday = birthday + parts[1];
							birthday = birthday + "/";
							birthday = birthday + parts[2];
							birthButton.setText(birthday);
							// Slots 1, 2 and 5 are Calendar.YEAR, MONTH and DAY_OF_MONTH. One is
							// subtracted from the month because Calendar months start at 0, so
							// "03" becomes 2.
							birthCalendar.set(1, Integer.parseInt(parts[0]));
							birthCalendar.set(2, Integer.parseInt(parts[1]) - 1);
							birthCalendar.set(5, Integer.parseInt(parts[2]));
							birthDateSet = true;
							// A loaded birthday locks the date button; a parse failure leaves the
							// button as "請選擇" so the user can pick a date.
							birthButton.setEnabled(false);
							birthButton.setTextColor(Color.GRAY);
						}
					} catch (Exception ignored) {
					}
				}
				if (!TextUtils.isEmpty(accountData.education)) {
					selectEducationByCode(accountData.education);
				}
				// Selects the dialog entry whose code matches the stored branch code. With no
				// match, the button text and selectedAccountIndex stay unchanged.
				if (!TextUtils.isEmpty(accountData.accountCode)) {
					for (int i = 0; i < accountEntries.size(); i++) {
						AccountEntry entry = accountEntries.get(i);
						if (entry.getCode().equals(accountData.accountCode)) {
							selectedAccountIndex = i;
							accountsButton.setText(entry.getDisplayText());
							break;
						}
					}
				}
				emailInput.setText(accountData.email);
				censusAddrInput.setText(censusAddressHelper.matchAddressAreaLegacy(accountData.censusAddress, censusCitySpinner));
				// Equal stored addresses tick the same-address box, which hides the contact rows
				// through onCheckedChanged. Otherwise the contact helper sets the spinners and
				// returns the remaining text.
				if (accountData.contactAddress.equals(accountData.censusAddress)) {
					sameAddressBox.setChecked(true);
				} else {
					contactAddrInput.setText(contactAddressHelper.matchAddressAreaLegacy(accountData.contactAddress, contactCitySpinner));
				}
				homePhoneInput.setText(accountData.homePhone);
				// setChecked fires onCheckedChanged only when the state actually changes, so
				// unticking an already unticked box runs no reset.
				if (userHelper.isNonCustomer(accountData)) {
					notCustomerBox.setChecked(true);
				} else {
					notCustomerBox.setChecked(false);
					int postIdx = userHelper.indexOfCode(accountData.careerTitle, userHelper.getJobCodeOptions());
					customerPostSpinner.setSelection(postIdx);
					customerNameInput.setText(accountData.companyName);
					customerPhoneInput.setText(accountData.companyPhone);
					// The profession code is stored as "<career text>[:<extra>]". The part before
					// ":" is looked up in the raw career array, and any extra part is put into the
					// career input. An unknown career selects position 0.
					String[] careerParts = accountData.professionCode.split(":");
					String[] careerOptions = getResources().getStringArray(R.array.list_invest_career);
					int careerIdx = Arrays.asList(careerOptions).indexOf(careerParts[0]);
					if (careerIdx > -1) {
						careerSpinner.setSelection(careerIdx);
						if (careerParts.length == 2) {
							careerInput.setText(careerParts[1]);
						}
					} else {
						careerSpinner.setSelection(0);
					}
				}
				if (fromSearchData) {
					accountsButton.setEnabled(false);
				}
			}
		}
		// Delayed by 200 ms so the scroll happens after layout. 33 is View.FOCUS_UP, and
		// scrollTo(0, 0) then forces the very top.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				InvestOpeningFragment.this.scrollView.fullScroll(33);
				InvestOpeningFragment.this.scrollView.scrollTo(0, 0);
			}
		}, 200);
	}

	private void loadAccountData() {
		// "N/A" is the key used before any opening id is stored, matching the key of the first
		// insert in saveInvestorData.
		accountId = !TextUtils.isEmpty(this.store.getSecureString("invest_g_is_opening_id")) ? this.store.getSecureString("invest_g_is_opening_id") : "N/A";
		// accountData is replaced only when a record is found; otherwise it keeps whatever it held
		// before, which may be null.
		if (dbHelper.searchByID(dataModel, accountId, "I", "I")) {
			accountData = new OpenAccountData();
			accountData.idNumber = dataModel.fields[0].value;
			accountData.accountType = dataModel.fields[1].value;
			accountData.name = dataModel.fields[2].value;
			accountData.sex = dataModel.fields[3].value;
			accountData.birthday = dataModel.fields[4].value;
			accountData.countryCode = dataModel.fields[5].value;
			accountData.email = dataModel.fields[6].value;
			accountData.censusAddress = dataModel.fields[7].value;
			accountData.contactAddress = dataModel.fields[8].value;
			accountData.homePhone = dataModel.fields[9].value;
			accountData.mobilePhone = dataModel.fields[10].value;
			accountData.contactTime = dataModel.fields[11].value;
			accountData.emergencyContactName = dataModel.fields[12].value;
			accountData.emergencyContactRelation = dataModel.fields[13].value;
			accountData.emergencyContactPhone = dataModel.fields[14].value;
			accountData.bankCode = dataModel.fields[15].value;
			accountData.bankAccount = dataModel.fields[16].value;
			accountData.companyName = dataModel.fields[28].value;
			accountData.jobTitle = dataModel.fields[29].value;
			accountData.careerTitle = dataModel.fields[51].value;
			accountData.companyPhone = dataModel.fields[30].value;
			accountData.accountCode = dataModel.fields[33].value;
			accountData.recommendCode = dataModel.fields[34].value;
			accountData.statementImage = dataModel.fields[44].value;
			accountData.introBankCode = dataModel.fields[47].value;
			accountData.introEmployeeId = dataModel.fields[48].value;
			accountData.introSn = dataModel.fields[50].value;
			accountData.eventSn = dataModel.fields[56].value;
			accountData.education = dataModel.fields[37].value;
			accountData.professionCode = dataModel.fields[38].value;
			accountData.maritalStatus = dataModel.fields[52].value;
		}
	}

	/**
	 * Used only in supplement mode. It updates the passed-in object, writes nothing to the
	 * database, and goes back after the message.
	 */
	private void saveAccountForm() {
		accountData.name = nameInput.getText().toString().trim();
		accountData.sex = getCheckedIndex(sexGroup) == 1 ? "M" : "F";
		accountData.birthday = birthButton.getText().toString().trim();
		accountData.email = emailInput.getText().toString().trim();
		accountData.censusAddress = censusCitySpinner.getSelectedItem().toString()
				+ censusAreaSpinner.getSelectedItem().toString()
				+ censusAddrInput.getText().toString().trim();
		accountData.contactAddress = sameAddressBox.isChecked() ? accountData.censusAddress
				: contactCitySpinner.getSelectedItem().toString()
				+ contactAreaSpinner.getSelectedItem().toString()
				+ contactAddrInput.getText().toString().trim();
		accountData.mobilePhone = mobileInput.getText().toString().trim();
		accountData.homePhone = homePhoneInput.getText().toString().trim();

		// The employer name, post spinner, employer phone and not-customer state pass through
		// AccountFormData, which applies them to the record.
		AccountFormData formData = AccountFormData.create();
		formData.setAccountNumber(customerNameInput);
		formData.setBank(customerPostSpinner, userHelper, notCustomerBox.isChecked());
		formData.setAccountName(customerPhoneInput);
		formData.applyTo(accountData);

		accountData.education = buildEducationCode();
		accountData.professionCode = buildCareerCode();
		accountData.maritalStatus = getCheckedIndex(marryGroup) == 1 ? "Y" : "N";
		ToastUtils.showToast(mainActivity, "儲存成功，記得送出資料");
		mainActivity.goBack();
	}

	/**
	 * Reads the stored record first so that slots the form doesn't show are kept, then overwrites
	 * the form's slots and writes the row back. It returns the value of the insert.
	 */
	protected long saveInvestorData() {
		dbHelper.searchByID(dataModel, accountId, "I", "I");
		dataModel.fields[0].value = idInput.getText().toString().trim();
		dataModel.fields[2].value = nameInput.getText().toString().trim();
		dataModel.fields[3].value = getCheckedIndex(sexGroup) == 1 ? "M" : "F";
		dataModel.fields[4].value = birthButton.getText().toString().trim();
		dataModel.fields[6].value = emailInput.getText().toString().trim();
		dataModel.fields[7].value = censusCitySpinner.getSelectedItem().toString()
				+ censusAreaSpinner.getSelectedItem().toString()
				+ censusAddrInput.getText().toString().trim();
		dataModel.fields[8].value = sameAddressBox.isChecked() ? dataModel.fields[7].value
				: contactCitySpinner.getSelectedItem().toString()
				+ contactAreaSpinner.getSelectedItem().toString()
				+ contactAddrInput.getText().toString().trim();
		dataModel.fields[10].value = mobileInput.getText().toString().trim();
		dataModel.fields[9].value = homePhoneInput.getText().toString().trim();
		dataModel.fields[37].value = buildEducationCode();
		dataModel.fields[38].value = buildCareerCode();
		dataModel.fields[52].value = getCheckedIndex(marryGroup) == 1 ? "Y" : "N";

		AccountFormData formData = AccountFormData.create();
		formData.setAccountNumber(customerNameInput);
		formData.setBank(customerPostSpinner, userHelper, notCustomerBox.isChecked());
		formData.setAccountName(customerPhoneInput);
		formData.applyTo(dataModel);

		// From here on, the typed id is the record key.
		accountId = dataModel.fields[0].value;
		// The first save is stored under "N/A" and remembers the id for later
		if (TextUtils.isEmpty(this.store.getSecureString("invest_g_is_opening_id"))) {
			this.store.putSecureString("invest_g_is_opening_id", accountId);
			// The first save stores its row under the same "N/A" key that loadAccountData falls
			// back to when no id is saved.
			return this.dbHelper.insert(dataModel, "N/A", "I", "I");
		}
		return this.dbHelper.insert(dataModel, accountId, "I", "I");
	}

	private void setNotCustomerMode(boolean isNotCustomer) {
		EditText editText = customerNameInput;
		// The placeholders "無" and "--" stand in for the employer name and phone; validateForm
		// skips the employer checks while the box is ticked.
		if (isNotCustomer) {
			editText.setText("無");
			customerPhoneInput.setText("--");
			customerPostSpinner.setSelection(0);
			careerSpinner.setSelection(0);
		} else {
			// Unticking clears both texts, so employer data entered earlier has to be typed again.
			editText.setText("");
			customerPhoneInput.setText("");
		}

		customerPostSpinner.setEnabled(!isNotCustomer);
		careerSpinner.setEnabled(!isNotCustomer);
		customerSpinnerLayout.setVisibility(isNotCustomer ? View.GONE : View.VISIBLE);
		customerLineLayout.setVisibility(isNotCustomer ? View.GONE : View.VISIBLE);
		customerNameInput.setTextColor(isNotCustomer ? mainActivity.getResources().getColor(R.color.ctbc_gray) : mainActivity.getResources().getColor(R.color.black));
		customerPhoneInput.setTextColor(isNotCustomer ? mainActivity.getResources().getColor(R.color.ctbc_gray) : mainActivity.getResources().getColor(R.color.black));
		customerNameInput.setEnabled(!isNotCustomer);
		customerPhoneInput.setEnabled(!isNotCustomer);
	}

	private String buildCareerCode() {
		// Position 0 means nothing is chosen and is stored as "".
		if (careerSpinner.getSelectedItemPosition() < 1) {
			return "";
		}
		String careerInfo = "";
		// For example, position 16 with extra text "abc" gives the item text followed by ":abc";
		// fillFormFromAccount splits on that colon.
		boolean needExtra = careerSpinner.getSelectedItemPosition() == 16
				|| careerSpinner.getSelectedItemPosition() == 21
				|| careerSpinner.getSelectedItemPosition() == 22;
		if (needExtra) {
			careerInfo = careerInfo + ":" + careerInput.getText().toString().trim();
		}
		return careerSpinner.getSelectedItem().toString() + careerInfo;
	}

	// Maps the education spinner position to the stored education code
	private String buildEducationCode() {
		if (educationSpinner.getSelectedItemPosition() > 0) {
			// Position 3 gives "5", and selectEducationByCode("5") selects position 3 again. Both
			// switches must change together. Positions past 8 and position 0 give "".
			switch (educationSpinner.getSelectedItemPosition()) {
				case 1:
					return "8";
				case 2:
					return "6";
				case 3:
					return "5";
				case 4:
					return "4";
				case 5:
					return "3";
				case 6:
					return "2";
				case 7:
					return "1";
				case 8:
					return "7";
			}
		}
		return "";
	}

	private void selectEducationByCode(String eduCode) {
		// Reverse of buildEducationCode; an unknown code leaves the spinner where it is.
		switch (eduCode) {
			case "1":
				educationSpinner.setSelection(7);
				break;
			case "2":
				educationSpinner.setSelection(6);
				break;
			case "3":
				educationSpinner.setSelection(5);
				break;
			case "4":
				educationSpinner.setSelection(4);
				break;
			case "5":
				educationSpinner.setSelection(3);
				break;
			case "6":
				educationSpinner.setSelection(2);
				break;
			case "7":
				educationSpinner.setSelection(8);
				break;
			case "8":
				educationSpinner.setSelection(1);
				break;
		}
	}

	/**
	 * Only value of requestType; onSuccess ignores any answer unless this is set.
	 */
	private enum RequestType {
		QUERY_ACCOUNT
	}

	/**
	 * One row of the account dialog: the label shown, the branch code saved to the record, and "A"
	 * for securities or "F" for futures, which picks the query task.
	 */
	private class AccountEntry {
		String displayText;
		String code;
		String type;

		public AccountEntry(String text, String code, String type) {
			this.displayText = text;
			this.code = code;
			this.type = type;
		}

		public String getDisplayText() {
			return this.displayText;
		}

		public String getCode() {
			return this.code;
		}

		public String getType() {
			return this.type;
		}
	}

	/**
	 * Saves the form to the database behind a non-cancelable progress dialog, then submits and
	 * moves the host to step 3.
	 */
	class SubmitTask extends AsyncTask<Void, Void, Integer> {
		private Dialog progressDialog;

		public SubmitTask() {
			this.progressDialog = new Dialog(InvestOpeningFragment.this.mainActivity, R.style.Dialog);
			this.progressDialog.setCancelable(false);
		}

		private void dismissProgress() {
			if (this.progressDialog != null && this.progressDialog.isShowing()) {
				this.progressDialog.dismiss();
			}
		}

		private void showProgress() {
			this.progressDialog.setContentView(R.layout.my_dialog);
			TextView messageView = this.progressDialog.findViewById(R.id.textView_dialogText1);
			messageView.setText("資料處理中");
			this.progressDialog.show();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			InvestOpeningFragment.this.saveInvestorData();
			InvestOpeningFragment.this.store.putBoolean2("invest_g_step_3", true);
			InvestOpeningFragment.this.store.putSecureString("invest_g_is_opening_phone", InvestOpeningFragment.this.dataModel.fields[10].value);
			InvestOpeningFragment.this.store.putSecureString("invest_g_is_opening_name", InvestOpeningFragment.this.dataModel.fields[2].value);
			return null;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			dismissProgress();
			InvestOpeningFragment.this.submitOpenAccountBasic("30", "I", "I");
			if (InvestOpeningFragment.this.flowHost != null) {
				InvestOpeningFragment.this.flowHost.setStep(3);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgress();
		}
	}
}
