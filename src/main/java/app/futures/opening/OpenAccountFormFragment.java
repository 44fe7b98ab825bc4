/*
 * Collects personal, contact, employer and bank-account details for a futures account opening,
 * plus one captured image per bank slot. onCreate picks storage keys from openType and takes its
 * starting data from one of two places: an argument parcel (prefilled mode) or the local database.
 * onCreateView binds the views, builds the spinners and the branch list, then fills fields from
 * the session store and afterwards from openAccountData. Confirm runs validateForm, then
 * saveLocally in prefilled mode or SaveDataTask otherwise. buildBankString and buildSubBankString
 * write the eight bank slots in the same order that restoreBankAccounts and restoreImagePaths read
 * them back.
 */
package app.futures.opening;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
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
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.belvatra.CALOpen.DBTool.BaseModel;
import com.belvatra.CALOpen.DBTool.models.MODEL_DATA;
import com.belvatra.CALOpen.DBTool.models.MODEL_OTP;
import com.belvatra.CALOpen.R;
import com.belvatra.CALOpen.camera.Camera_Activity;
import com.belvatra.CALOpen.common.BaseFragment;
import com.belvatra.CALOpen.common.CommonHelper;
import com.belvatra.CALOpen.gson.Gson_Sales;
import com.belvatra.CALOpen.object.OpenAccountData;
import com.belvatra.CALOpen.utils.AreaSpinnerHelper;
import com.belvatra.CALOpen.utils.DropdownHelper;
import com.belvatra.CALOpen.utils.HintDialogUtil;
import com.belvatra.CALOpen.utils.ToastUtils;
import com.belvatra.CALOpen.widget.DatePickerFactory;
import com.belvatra.CALOpen.widget.SubBankSelection;
import com.belvatra.domain.model.gson.Gson_Branch;
import com.google.gson.Gson;

import app.account.data.AccountFormData;
import app.account.task.BaseApiTask;
import app.account.task.StatusQueryTask;
import futures.open.step.FuturesOpenFragment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Locale;

/**
 * The fragment is the click listener, RadioGroup listener and CompoundButton listener for many
 * views at once. Each callback therefore dispatches on the view id or on the checkbox instance,
 * not on separate listener objects. Adding a view means adding a case to the matching switch or if
 * chain.
 */
public class OpenAccountFormFragment extends BaseFragment implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Parent fragment that drives the step flow; the cast throws ClassCastException if the parent
     * is another fragment type. With no parent it stays null, which leaves the storage keys unset
     * and skips every setStep call.
     */
    private FuturesOpenFragment stepNavigator; //上層fragment
    /**
     * Opening mode. It is C by default and is replaced by the openType argument when one is given.
     * G is the only other value tested; it switches storage keys, relaxes validation and locks the
     * basic-data fields.
     */
    private String openType = "C";
    /**
     * Secure-store keys for the form id, the applicant name and the step-done flag. They are set
     * only when a parent navigator exists and openType is C or G; otherwise idKey stays null and
     * the other two stay empty strings.
     */
    private String idKey, nameKey = "", stepKey = "";
    /**
     * Parallel lists behind the branch spinner: position i shows branchLabels[i] and saves
     * branchCodes[i]. Positions 0 and 1 both hold code 000, so a code lookup alone cannot tell
     * them apart.
     */
    private ArrayList<String> branchLabels = new ArrayList<>(), branchCodes = new ArrayList<>();
    /**
     * Parallel lists behind the agent spinner, rebuilt after each branch query. Position 0 always
     * carries an empty code.
     */
    private ArrayList<String> salesLabels = new ArrayList<>(), salesCodes = new ArrayList<>();
    /**
     * Database record whose fields array is addressed by fixed indexes. loadOpenAccountData reads
     * these indexes and saveFormData rewrites the same indexes before inserting the record again.
     */
    private MODEL_DATA formData;
    /**
     * Key of the record being edited. loadOpenAccountData reads it from the secure store, falling
     * back to N/A, and saveFormData replaces it with the entered ID number. It stays null in
     * prefilled mode, which skips the OTP lookup in onCreateView.
     */
    private String formId;
    private OpenAccountData openAccountData; //帶入資料
    /**
     * Emergency-contact relation labels. The last entry stands for a free-text relation typed into
     * shipOtherText.
     */
    private String[] shipOptions;
    /**
     * prefilled marks data handed in through arguments, which turns confirm into a local save to
     * that object. signS010Flag comes from the SIGN_S010 argument. In G mode it decides whether
     * the phone, emergency-contact and employer fields stay editable and required.
     */
    private boolean prefilled = false, signS010Flag = false;

    // 交易account
    private RelativeLayout intoExchangeTitleLayout, outExchangeTitleLayout;
    private LinearLayout intoExchangeViewLayout, outExchangeViewLayout;
    private CheckBox outNtSameCheck, outExchangeSameCheck;
    private RadioGroup sexGroup, bankStatementGroup;

    // 聯絡資料
    private EditText nameInput, idInput, emailInput, mobilePhone, homePhone, emergencyContactName,
            emergencyContactPhone, censusAddress, contactAddress, shipOtherText;

    private Spinner timeSpinner, educationSpinner, countrySpinner,
            censusCacSpinner, censusAreaSpinner, contactCacSpinner, contactAreaSpinner, shipSpinner;

    private LinearLayout shipLayout, shipLineLayout, addContactLayout, addContactLineLayout,
            addContactFirstLineLayout, contactFirstLayout;
    private Button intoNtCamera1Button, intoNtCamera2Button, intoNtCamera3Button,
            outNtCamera1Button, intoExchangeCamera1Button, intoExchangeCamera2Button,
            intoExchangeCamera3Button, outExchangeCamera1Button,
            intoNtDelete1Button, intoNtDelete2Button, intoNtDelete3Button, outNtDelete1Button,
            intoExchangeDelete1Button, intoExchangeDelete2Button, intoExchangeDelete3Button,
            outExchangeDelete1Button, intoNtAdd2Button, intoNtAdd3Button, intoExchangeAdd2Button,
            intoExchangeAdd3Button,
            intoNtGroupDelete2Button, intoNtGroupDelete3Button, intoExchangeGroupDelete2Button,
            intoExchangeGroupDelete3Button, confirmButton;

    private ImageView intoNtImage1, intoNtImage2, intoNtImage3, outNtImage1, intoExchangeImage1,
            intoExchangeImage2, intoExchangeImage3, intoExchangeTitleImage, outExchangeTitleImage,
            outExchangeImage1, infoImage;
    /**
     * Keys follow the camera request codes: 21 to 23 are intoNt groups 1 to 3, 24 to 26 are
     * intoExchange groups 1 to 3, 27 is outNt and 28 is outExchange. Two keys can share one path
     * after a same-as checkbox copies a deposit group into a withdrawal group.
     */
    private Hashtable<Integer, String> imagePathMap;   //各圖片路徑對應表 <requestCode,圖片路徑>
    /**
     * Paths whose slot was cleared and that no other slot still uses. The files are removed only
     * when deleteTempImages runs at the start of saveFormData, so the prefilled local save leaves
     * them on disk.
     */
    private ArrayList<String> imagesToDelete;
    private EditText intoNtBank1Edit, intoNtBank2Edit, intoNtBank3Edit, intoNtAccount1Edit,
            intoNtAccount2Edit, intoNtAccount3Edit, intoNtBankSub1Edit, intoNtBankSub2Edit, intoNtBankSub3Edit,
            outNtBank1Edit, outNtAccount1Edit, outNtBankSub1Edit,
            intoExchangeBank1Edit, intoExchangeAccount1Edit, intoExchangeBankSub1Edit,
            intoExchangeBank2Edit, intoExchangeAccount2Edit, intoExchangeBankSub2Edit,
            intoExchangeBank3Edit, intoExchangeAccount3Edit, intoExchangeBankSub3Edit,
            outExchangeBank1Edit, outExchangeAccount1Edit, outExchangeBankSub1Edit;
    private TextView intoNtBankSub1Label, intoNtBankSub2Label, intoNtBankSub3Label, outNtBankSub1Label,
            intoExchangeBankSub1Label, intoExchangeBankSub2Label, intoExchangeBankSub3Label, outExchangeBankSub1Label;
    private RadioGroup intoNtBankGroup1, intoNtBankGroup2, intoNtBankGroup3,
            intoExchangeBankGroup1, intoExchangeBankGroup2, intoExchangeBankGroup3,
            outNtBankGroup1, outExchangeBankGroup2;
    private LinearLayout intoNtBankLine1Layout, intoNtBankLine2Layout, intoNtBankLine3Layout,
            intoExchangeBankLine1Layout, intoExchangeBankLine2Layout, intoExchangeBankLine3Layout,
            outNtBankLine1Layout, outExchangeBankLine1Layout, outExchangeBankGroup,
            intoNtView3Layout, intoExchangeView2Layout, intoExchangeView3Layout;
    private LinearLayout customerSpinnerLayout, customerLineLayout, recommendBidLayout, recommendAgentLayout;
    private TextView birthDateText;
    private EditText customerName, customerPhone, customerAddress;
    private Spinner customerPostSpinner, customerCacSpinner, customerAreaSpinner,
            recommendBidSpinner, recommendAgentSpinner;
    private CheckBox sameAddressCheck, notCustomerCheck;
    private DropdownHelper countryHelper;
    private AreaSpinnerHelper censusAreaHelper, contactAreaHelper, customerAreaHelper;

    // 生日變數
    private Calendar birthCalendar = Calendar.getInstance();
    /**
     * Passed to DatePickerFactory together with birthCalendar. It becomes true when a date is
     * picked, when a stored birthday is parsed, or when a session birthday is parsed.
     */
    private boolean birthDateSet = false;
    private DatePickerDialog birthDatePicker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        stepNavigator = (FuturesOpenFragment) getParentFragment();
        imagePathMap = new Hashtable<>();
        imagesToDelete = new ArrayList<>();
        formData = new MODEL_DATA();
        countryHelper = new DropdownHelper(mainActivity, app.getPrefs());

        // openType is replaced only when the argument holds a non-null string, so a missing key
        // keeps C. SIGN_S010 defaults to false.
        if (getArguments() != null) {
            openType = getArguments().getString("openType") != null
                    ? getArguments().getString("openType") : openType;
            signS010Flag = getArguments().getBoolean("SIGN_S010", false);
        }

        // G uses its own set of keys, so the id, name and step flag of a C form and of a G form
        // live under different secure-store entries.
        if (stepNavigator != null && openType.equals("C")) {
            idKey = "future_is_opening_id";
            nameKey = "future_is_opening_name";
            stepKey = "future_step_3";
        } else if (stepNavigator != null && openType.equals("G")) {
            idKey = "future_g_is_opening_id";
            nameKey = "future_g_is_opening_name";
            stepKey = "future_g_step_3";
        }

        // 從參數取回資料
        if (getArguments() != null && getArguments().getParcelable("UserData") != null) {
            // A parcel under UserData means the form reopens to supplement existing data. The
            // object is edited in place by saveLocally, and no database read happens at this
            // point.
            openAccountData = getArguments().getParcelable("UserData");
            // Clearing the bundle after reading means a later onCreate with the same argument
            // bundle finds no UserData, openType or SIGN_S010. It then falls back to the defaults
            // and the database path.
            getArguments().clear();
            prefilled = true;

            mainActivity.logAnalyticsEvent(
                    (openType.equals("C") ? "期貨" : "期貨加開") + "_補件_開戶資料");
        } else {
            // Otherwise the record comes from the local database, which also sets formId for the
            // OTP lookup in onCreateView.
            loadOpenAccountData();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every view is bound before prefillFromSession and fillFormFromData run at the end,
        // because both write into these views.
        View rootView = inflater.inflate(R.layout.fragment_futures_data, container, false);

        setTitle("期貨線上開戶");

        contactFirstLayout = rootView.findViewById(R.id.contact_first_layout);
        addContactLayout = rootView.findViewById(R.id.linearlayout_add_contact);
        addContactLineLayout = rootView.findViewById(R.id.linearlayout_add_contact_line);
        addContactFirstLineLayout = rootView.findViewById(R.id.linearlayout_first_add_contact_line);
        LinearLayout addPhoneHomeLayout = rootView.findViewById(R.id.linearlayout_phone_home);
        LinearLayout addPhoneHomeLineLayout = rootView.findViewById(R.id.linearlayout_phone_home_line);
        shipLineLayout = rootView.findViewById(R.id.layoutline_line_ship);
        shipLayout = rootView.findViewById(R.id.linearlayout_ship);
        customerSpinnerLayout = rootView.findViewById(R.id.layoutline_customer_spinner_view);
        customerLineLayout = rootView.findViewById(R.id.layoutline_customer_line);
        recommendBidLayout = rootView.findViewById(R.id.linearlayout_recommandBID);
        recommendAgentLayout = rootView.findViewById(R.id.linearlayout_recommandAgentID);

        nameInput = rootView.findViewById(R.id.edittext_name);
        // Some inputs get a SpecialCharWatcher: the applicant name, the census and contact
        // addresses, the emergency contact name, the relation text, and the bank and branch
        // inputs. The ID, email, phone, account-number and employer fields do not get one.
        nameInput.addTextChangedListener(new SpecialCharWatcher(nameInput));
        applyCustomFont(nameInput);
        idInput = rootView.findViewById(R.id.edittext_id);
        emailInput = rootView.findViewById(R.id.edittext_email);
        mobilePhone = rootView.findViewById(R.id.edittext_phone_mobile);
        homePhone = rootView.findViewById(R.id.edittext_phone_home);
        censusAddress = rootView.findViewById(R.id.edittext_add_census);
        applyCustomFont(censusAddress);
        censusAddress.addTextChangedListener(new SpecialCharWatcher(censusAddress));
        contactAddress = rootView.findViewById(R.id.edittext_add_contact);
        applyCustomFont(contactAddress);
        contactAddress.addTextChangedListener(new SpecialCharWatcher(contactAddress));

        emergencyContactName = rootView.findViewById(R.id.edittext_ccname);
        emergencyContactName.addTextChangedListener(new SpecialCharWatcher(emergencyContactName));
        applyCustomFont(emergencyContactName);
        emergencyContactPhone = rootView.findViewById(R.id.edittext_ccphone);
        shipOtherText = rootView.findViewById(R.id.edittext_ccship);
        shipOtherText.addTextChangedListener(new SpecialCharWatcher(shipOtherText));
        customerName = rootView.findViewById(R.id.edittext_customer_name);
        customerPhone = rootView.findViewById(R.id.edittext_customer_phone);
        customerAddress = rootView.findViewById(R.id.edittext_customer_add);
        applyCustomFont(customerAddress);

        // 交易account
        intoNtBank1Edit = rootView.findViewById(R.id.edittext_INTO_NT_bank1); //銀行
        intoNtBank2Edit = rootView.findViewById(R.id.edittext_INTO_NT_bank2);
        intoNtBank3Edit = rootView.findViewById(R.id.edittext_INTO_NT_bank3);

        outNtBank1Edit = rootView.findViewById(R.id.edittext_OUT_NT_bank1);

        intoExchangeBank1Edit = rootView.findViewById(R.id.edittext_INTO_EXCHANGE_bank1);
        intoExchangeBank2Edit = rootView.findViewById(R.id.edittext_INTO_EXCHANGE_bank2);
        intoExchangeBank3Edit = rootView.findViewById(R.id.edittext_INTO_EXCHANGE_bank3);

        outExchangeBank1Edit = rootView.findViewById(R.id.edittext_OUT_EXCHANGE_bank1);

        intoNtBank1Edit.addTextChangedListener(new SpecialCharWatcher(intoNtBank1Edit));
        intoNtBank2Edit.addTextChangedListener(new SpecialCharWatcher(intoNtBank2Edit));
        intoNtBank3Edit.addTextChangedListener(new SpecialCharWatcher(intoNtBank3Edit));
        outNtBank1Edit.addTextChangedListener(new SpecialCharWatcher(outNtBank1Edit));
        intoExchangeBank1Edit.addTextChangedListener(new SpecialCharWatcher(intoExchangeBank1Edit));
        intoExchangeBank2Edit.addTextChangedListener(new SpecialCharWatcher(intoExchangeBank2Edit));
        intoExchangeBank3Edit.addTextChangedListener(new SpecialCharWatcher(intoExchangeBank3Edit));
        outExchangeBank1Edit.addTextChangedListener(new SpecialCharWatcher(outExchangeBank1Edit));

        intoNtBankSub1Edit = rootView.findViewById(R.id.edittext_INTO_NT_bank_sub1);
        intoNtBankSub2Edit = rootView.findViewById(R.id.edittext_INTO_NT_bank_sub2);
        intoNtBankSub3Edit = rootView.findViewById(R.id.edittext_INTO_NT_bank_sub3);
        outNtBankSub1Edit = rootView.findViewById(R.id.edittext_OUT_NT_bank_sub1);
        intoExchangeBankSub1Edit = rootView.findViewById(R.id.edittext_INTO_EXCHANGE_bank_sub1);
        intoExchangeBankSub2Edit = rootView.findViewById(R.id.edittext_INTO_EXCHANGE_bank_sub2);
        intoExchangeBankSub3Edit = rootView.findViewById(R.id.edittext_INTO_EXCHANGE_bank_sub3);
        outExchangeBankSub1Edit = rootView.findViewById(R.id.edittext_OUT_EXCHANGE_bank_sub1);

        intoNtBankSub1Edit.addTextChangedListener(new SpecialCharWatcher(intoNtBankSub1Edit));
        intoNtBankSub2Edit.addTextChangedListener(new SpecialCharWatcher(intoNtBankSub2Edit));
        intoNtBankSub3Edit.addTextChangedListener(new SpecialCharWatcher(intoNtBankSub3Edit));
        outNtBankSub1Edit.addTextChangedListener(new SpecialCharWatcher(outNtBankSub1Edit));
        intoExchangeBankSub1Edit.addTextChangedListener(new SpecialCharWatcher(intoExchangeBankSub1Edit));
        intoExchangeBankSub2Edit.addTextChangedListener(new SpecialCharWatcher(intoExchangeBankSub2Edit));
        intoExchangeBankSub3Edit.addTextChangedListener(new SpecialCharWatcher(intoExchangeBankSub3Edit));
        outExchangeBankSub1Edit.addTextChangedListener(new SpecialCharWatcher(outExchangeBankSub1Edit));

        intoNtBankSub1Label = rootView.findViewById(R.id.textview_INTO_NT_bank_sub1);
        intoNtBankSub2Label = rootView.findViewById(R.id.textview_INTO_NT_bank_sub2);
        intoNtBankSub3Label = rootView.findViewById(R.id.textview_INTO_NT_bank_sub3);
        outNtBankSub1Label = rootView.findViewById(R.id.textview_OUT_NT_bank_sub1);
        intoExchangeBankSub1Label = rootView.findViewById(R.id.textview_INTO_EXCHANGE_bank_sub1);
        intoExchangeBankSub2Label = rootView.findViewById(R.id.textview_INTO_EXCHANGE_bank_sub2);
        intoExchangeBankSub3Label = rootView.findViewById(R.id.textview_INTO_EXCHANGE_bank_sub3);
        outExchangeBankSub1Label = rootView.findViewById(R.id.textview_OUT_EXCHANGE_bank_sub1);

        intoNtAccount1Edit = rootView.findViewById(R.id.edittext_INTO_NT_account1); //帳號
        intoNtAccount2Edit = rootView.findViewById(R.id.edittext_INTO_NT_account2);
        intoNtAccount3Edit = rootView.findViewById(R.id.edittext_INTO_NT_account3);

        outNtAccount1Edit = rootView.findViewById(R.id.edittext_OUT_NT_account1);

        intoExchangeAccount1Edit = rootView.findViewById(R.id.edittext_INTO_EXCHANGE_account1);
        intoExchangeAccount2Edit = rootView.findViewById(R.id.edittext_INTO_EXCHANGE_account2);
        intoExchangeAccount3Edit = rootView.findViewById(R.id.edittext_INTO_EXCHANGE_account3);

        outExchangeAccount1Edit = rootView.findViewById(R.id.edittext_OUT_EXCHANGE_account1);

        // 設定 EditText
        nameInput.setOnEditorActionListener(editorActionListener);
        // All thirteen text inputs share the same editorActionListener.
        idInput.setOnEditorActionListener(editorActionListener);
        emailInput.setOnEditorActionListener(editorActionListener);
        mobilePhone.setOnEditorActionListener(editorActionListener);
        homePhone.setOnEditorActionListener(editorActionListener);
        censusAddress.setOnEditorActionListener(editorActionListener);
        contactAddress.setOnEditorActionListener(editorActionListener);
        emergencyContactName.setOnEditorActionListener(editorActionListener);
        emergencyContactPhone.setOnEditorActionListener(editorActionListener);
        shipOtherText.setOnEditorActionListener(editorActionListener);
        customerName.setOnEditorActionListener(editorActionListener);
        customerPhone.setOnEditorActionListener(editorActionListener);
        customerAddress.setOnEditorActionListener(editorActionListener);

        // ID and mobile start read-only. They are unlocked further down only when networkAvailable
        // is false, and fillFormFromData also unlocks mobile in G mode.
        idInput.setEnabled(false);
        idInput.setTextColor(Color.GRAY);
        mobilePhone.setEnabled(false);
        mobilePhone.setTextColor(Color.GRAY);

        // Button
        intoNtCamera1Button = rootView.findViewById(R.id.button_INTO_NT_camera1);
        intoNtCamera2Button = rootView.findViewById(R.id.button_INTO_NT_camera2);
        intoNtCamera3Button = rootView.findViewById(R.id.button_INTO_NT_camera3);

        outNtCamera1Button = rootView.findViewById(R.id.button_OUT_NT_camera1);

        intoExchangeCamera1Button = rootView.findViewById(R.id.button_INTO_EXCHANGE_camera1);
        intoExchangeCamera2Button = rootView.findViewById(R.id.button_INTO_EXCHANGE_camera2);
        intoExchangeCamera3Button = rootView.findViewById(R.id.button_INTO_EXCHANGE_camera3);

        outExchangeCamera1Button = rootView.findViewById(R.id.button_OUT_EXCHANGE_camera1);

        // Every camera, delete, group-delete and add button, both section titles, the birth date
        // text and confirm all route to onClick, which switches on the view id.
        intoNtCamera1Button.setOnClickListener(this);
        intoNtCamera2Button.setOnClickListener(this);
        intoNtCamera3Button.setOnClickListener(this);
        outNtCamera1Button.setOnClickListener(this);
        intoExchangeCamera1Button.setOnClickListener(this);
        intoExchangeCamera2Button.setOnClickListener(this);
        intoExchangeCamera3Button.setOnClickListener(this);
        outExchangeCamera1Button.setOnClickListener(this);

        intoNtDelete1Button = rootView.findViewById(R.id.button_INTO_NT_delete1);
        intoNtDelete2Button = rootView.findViewById(R.id.button_INTO_NT_delete2);
        intoNtDelete3Button = rootView.findViewById(R.id.button_INTO_NT_delete3);

        outNtDelete1Button = rootView.findViewById(R.id.button_OUT_NT_delete1);

        intoExchangeDelete1Button = rootView.findViewById(R.id.button_INTO_EXCHANGE_delete1);
        intoExchangeDelete2Button = rootView.findViewById(R.id.button_INTO_EXCHANGE_delete2);
        intoExchangeDelete3Button = rootView.findViewById(R.id.button_INTO_EXCHANGE_delete3);

        outExchangeDelete1Button = rootView.findViewById(R.id.button_OUT_EXCHANGE_delete1);

        intoNtDelete1Button.setOnClickListener(this);
        intoNtDelete2Button.setOnClickListener(this);
        intoNtDelete3Button.setOnClickListener(this);
        outNtDelete1Button.setOnClickListener(this);
        intoExchangeDelete1Button.setOnClickListener(this);
        intoExchangeDelete2Button.setOnClickListener(this);
        intoExchangeDelete3Button.setOnClickListener(this);
        outExchangeDelete1Button.setOnClickListener(this);

        intoNtGroupDelete2Button = rootView.findViewById(R.id.button_INTO_NT_groupDelete_2);
        intoNtGroupDelete3Button = rootView.findViewById(R.id.button_INTO_NT_groupDelete_3);

        intoExchangeGroupDelete2Button = rootView.findViewById(R.id.button_INTO_EXCHANGE_groupDelete_2);
        intoExchangeGroupDelete3Button = rootView.findViewById(R.id.button_INTO_EXCHANGE_groupDelete_3);

        intoNtGroupDelete2Button.setOnClickListener(this);
        intoNtGroupDelete3Button.setOnClickListener(this);
        intoExchangeGroupDelete2Button.setOnClickListener(this);
        intoExchangeGroupDelete3Button.setOnClickListener(this);

        // ImageView
        intoNtImage1 = rootView.findViewById(R.id.image_INTO_NT1);
        intoNtImage2 = rootView.findViewById(R.id.image_INTO_NT2);
        intoNtImage3 = rootView.findViewById(R.id.image_INTO_NT3);

        outNtImage1 = rootView.findViewById(R.id.image_OUT_NT1);

        intoExchangeImage1 = rootView.findViewById(R.id.image_INTO_EXCHANGE1);
        intoExchangeImage2 = rootView.findViewById(R.id.image_INTO_EXCHANGE2);
        intoExchangeImage3 = rootView.findViewById(R.id.image_INTO_EXCHANGE3);

        outExchangeImage1 = rootView.findViewById(R.id.image_OUT_EXCHANGE1);

        // RadioGroup
        intoNtBankGroup1 = rootView.findViewById(R.id.radiogroup_INTO_NT_bank_1);
        // All eight bank RadioGroups report to onCheckedChanged(RadioGroup, int), which switches
        // on the checked button id, not on the group.
        intoNtBankGroup1.setOnCheckedChangeListener(this);
        intoNtBankGroup2 = rootView.findViewById(R.id.radiogroup_INTO_NT_bank_2);
        intoNtBankGroup2.setOnCheckedChangeListener(this);
        intoNtBankGroup3 = rootView.findViewById(R.id.radiogroup_INTO_NT_bank_3);
        intoNtBankGroup3.setOnCheckedChangeListener(this);

        intoExchangeBankGroup1 = rootView.findViewById(R.id.radiogroup_INTO_EXCHANGE_bank_1);
        intoExchangeBankGroup1.setOnCheckedChangeListener(this);
        intoExchangeBankGroup2 = rootView.findViewById(R.id.radiogroup_INTO_EXCHANGE_bank_2);
        intoExchangeBankGroup2.setOnCheckedChangeListener(this);
        intoExchangeBankGroup3 = rootView.findViewById(R.id.radiogroup_INTO_EXCHANGE_bank_3);
        intoExchangeBankGroup3.setOnCheckedChangeListener(this);

        outNtBankGroup1 = rootView.findViewById(R.id.radiogroup_OUT_NT_bank_1);
        outNtBankGroup1.setOnCheckedChangeListener(this);

        outExchangeBankGroup2 = rootView.findViewById(R.id.radiogroup_OUT_EXCHANGE_bank_1);
        outExchangeBankGroup2.setOnCheckedChangeListener(this);

        intoNtBankLine1Layout = rootView.findViewById(R.id.linearlayout_INTO_NT_bank_line1);
        intoNtBankLine2Layout = rootView.findViewById(R.id.linearlayout_INTO_NT_bank_line2);
        intoNtBankLine3Layout = rootView.findViewById(R.id.linearlayout_INTO_NT_bank_line3);

        intoExchangeBankLine1Layout = rootView.findViewById(R.id.linearlayout_INTO_EXCHANGE_bank_line1);
        intoExchangeBankLine2Layout = rootView.findViewById(R.id.linearlayout_INTO_EXCHANGE_bank_line2);
        intoExchangeBankLine3Layout = rootView.findViewById(R.id.linearlayout_INTO_EXCHANGE_bank_line3);

        outNtBankLine1Layout = rootView.findViewById(R.id.linearlayout_OUT_NT_bank_line1);
        outExchangeBankLine1Layout = rootView.findViewById(R.id.linearlayout_OUT_EXCHANGE_bank_line1);

        // DatePicker
        birthDateText = rootView.findViewById(R.id.button_birth);
        birthDateText.setOnClickListener(this);

        confirmButton = rootView.findViewById(R.id.button_confirm);
        confirmButton.setOnClickListener(this);
        // CheckBox
        outNtSameCheck = rootView.findViewById(R.id.checkbox_OUT_NT_same);
        outExchangeSameCheck = rootView.findViewById(R.id.checkbox_OUT_EXCHANGE_same);
        // The two same-as checkboxes here, and the same-address and not-customer boxes below,
        // share onCheckedChanged(CompoundButton, boolean), which compares the checkbox instance.
        outNtSameCheck.setOnCheckedChangeListener(this);
        outExchangeSameCheck.setOnCheckedChangeListener(this);

        // RadioGroup
        sexGroup = rootView.findViewById(R.id.radiogroup_sex);
        bankStatementGroup = rootView.findViewById(R.id.radiogroup_bank_statement);
        // Spinner
        countrySpinner = rootView.findViewById(R.id.spinner_country);
        censusCacSpinner = rootView.findViewById(R.id.spinner_census_cac);
        censusAreaSpinner = rootView.findViewById(R.id.spinner_census_area);
        contactCacSpinner = rootView.findViewById(R.id.spinner_contact_cac);
        contactAreaSpinner = rootView.findViewById(R.id.spinner_contact_area);
        shipSpinner = rootView.findViewById(R.id.spinner_ship);
        timeSpinner = rootView.findViewById(R.id.spinner_time);
        customerCacSpinner = rootView.findViewById(R.id.spinner_customer_cac);
        customerAreaSpinner = rootView.findViewById(R.id.spinner_customer_area);
        recommendBidSpinner = rootView.findViewById(R.id.spinner_recommandBID);
        recommendAgentSpinner = rootView.findViewById(R.id.spinner_recommandAgentID);
        educationSpinner = rootView.findViewById(R.id.spinner_education_level);
        customerPostSpinner = rootView.findViewById(R.id.spinner_customer_post);

        // The helpers receive openAccountData as it stands after onCreate. They must exist before
        // prefillFromSession and fillFormFromData call matchAddressAreaLegacy on them. The last
        // argument is 0, 1 or 2, one value per address.
        censusAreaHelper = new AreaSpinnerHelper(mainActivity, censusCacSpinner,
                censusAreaSpinner, openAccountData, 0);
        contactAreaHelper = new AreaSpinnerHelper(mainActivity, contactCacSpinner,
                contactAreaSpinner, openAccountData, 1);
        customerAreaHelper = new AreaSpinnerHelper(mainActivity, customerCacSpinner,
                customerAreaSpinner, openAccountData, 2);

        // CheckBox
        sameAddressCheck = rootView.findViewById(R.id.checkbox_same_add);
        notCustomerCheck = rootView.findViewById(R.id.checkbox_not_customer);
        sameAddressCheck.setOnCheckedChangeListener(this);
        notCustomerCheck.setOnCheckedChangeListener(this);

        // 動態 Layout
        intoExchangeTitleLayout = rootView.findViewById(R.id.relativelayout_INTO_EXCHANGE_title);
        intoExchangeViewLayout = rootView.findViewById(R.id.linearlayout_INTO_EXCHANGE_view);

        outExchangeTitleLayout = rootView.findViewById(R.id.relativelayout_OUT_EXCHANGE_title);
        outExchangeViewLayout = rootView.findViewById(R.id.linearlayout_OUT_EXCHANGE_view);
        outExchangeBankGroup = rootView.findViewById(R.id.linearlayout_INTO_NT_view2);
        intoNtView3Layout = rootView.findViewById(R.id.linearlayout_INTO_NT_view3);
        intoExchangeView2Layout = rootView.findViewById(R.id.linearlayout_INTO_EXCHANGE_view2);
        intoExchangeView3Layout = rootView.findViewById(R.id.linearlayout_INTO_EXCHANGE_view3);

        intoExchangeTitleImage = rootView.findViewById(R.id.image_INTO_EXCHANGE_title);
        outExchangeTitleImage = rootView.findViewById(R.id.image_OUT_EXCHANGE_title);
        intoNtAdd2Button = rootView.findViewById(R.id.button_INTO_NT_add2);
        intoNtAdd3Button = rootView.findViewById(R.id.button_INTO_NT_add3);
        intoExchangeAdd2Button = rootView.findViewById(R.id.button_INTO_EXCHANGE_add2);
        intoExchangeAdd3Button = rootView.findViewById(R.id.button_INTO_EXCHANGE_add3);

        infoImage = rootView.findViewById(R.id.information_img);
        infoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HintDialogUtil.show(mainActivity, v, 1, null);
            }
        });

        intoExchangeTitleLayout.setOnClickListener(this);
        outExchangeTitleLayout.setOnClickListener(this);
        intoNtAdd2Button.setOnClickListener(this);
        intoNtAdd3Button.setOnClickListener(this);
        intoExchangeAdd2Button.setOnClickListener(this);
        intoExchangeAdd3Button.setOnClickListener(this);

        // Each branch label becomes a tap target for the branch picker. Every pair then starts in
        // picker mode with both texts cleared, the same state the 822 radio option sets later.
        bindSubBankPicker(intoNtBankSub1Label);
        bindSubBankPicker(intoNtBankSub2Label);
        bindSubBankPicker(intoNtBankSub3Label);
        bindSubBankPicker(outNtBankSub1Label);
        bindSubBankPicker(intoExchangeBankSub1Label);
        bindSubBankPicker(intoExchangeBankSub2Label);
        bindSubBankPicker(intoExchangeBankSub3Label);
        bindSubBankPicker(outExchangeBankSub1Label);
        // 分行預設為選單模式
        setBankSubInputVisibility(intoNtBankSub1Edit, intoNtBankSub1Label, true);
        setBankSubInputVisibility(intoNtBankSub2Edit, intoNtBankSub2Label, true);
        setBankSubInputVisibility(intoNtBankSub3Edit, intoNtBankSub3Label, true);
        setBankSubInputVisibility(outNtBankSub1Edit, outNtBankSub1Label, true);
        setBankSubInputVisibility(intoExchangeBankSub1Edit, intoExchangeBankSub1Label, true);
        setBankSubInputVisibility(intoExchangeBankSub2Edit, intoExchangeBankSub2Label, true);
        setBankSubInputVisibility(intoExchangeBankSub3Edit, intoExchangeBankSub3Label, true);
        setBankSubInputVisibility(outExchangeBankSub1Edit, outExchangeBankSub1Label, true);

        // In prefilled mode confirm saves locally instead of submitting, so its caption changes to
        // the save wording.
        if (prefilled)
            confirmButton.setText("儲存");

        // The grey placeholder has no slash, and validateForm treats a birth text without a slash
        // as unset in C mode.
        birthDateText.setTextColor(mainActivity.getResources().getColor(R.color.ctbc_gray));
        birthDateText.setText("請選擇");

        // The country and job spinners both get their options from countryHelper. fillFormFromData
        // later selects entries in them by code or label through the same helper.
        countryHelper.setupCountrySpinner(countrySpinner);
        countryHelper.setSpinnerOptions(customerPostSpinner, countryHelper.getJobCodeOptions());

        // Time entries are HTML strings turned into Spanned. On restore, position 0 means none, 1
        // means AM and 2 means PM. Saving stores the selected item's text.
        String[] list_times = mainActivity.getResources().getStringArray(R.array.list_time);
        Spanned[] times = new Spanned[list_times.length];
        for (int i = 0; i < list_times.length; i++)
            times[i] = Html.fromHtml(list_times[i]);
        timeSpinner.setAdapter(new ArrayAdapter<Spanned>(mainActivity,
                R.layout.spinner_item, times));
        // When a selected item has a view, touch focus is requested on it; the education and
        // relation spinners do the same.
        timeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (view != null)
                    view.requestFocusFromTouch();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        String[] list_education_level = mainActivity.getResources().getStringArray(R.array.list_education_level);
        Spanned[] educationLevel = new Spanned[list_education_level.length];
        for (int i = 0; i < list_education_level.length; i++)
            educationLevel[i] = Html.fromHtml(list_education_level[i]);
        educationSpinner.setAdapter(new ArrayAdapter<Spanned>(mainActivity, R.layout.spinner_item, educationLevel));
        educationSpinner.setFocusable(true);
        educationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (view != null)
                    view.requestFocusFromTouch();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        String[] list_career = mainActivity.getResources().getStringArray(R.array.list_career);
        Spanned[] career = new Spanned[list_career.length];
        for (int i = 0; i < list_career.length; i++)
            career[i] = Html.fromHtml(list_career[i]);

        // Must run before fillFormFromData, which looks up branchCodes to select the stored
        // branch.
        loadBranchSpinner();

        shipOptions = mainActivity.getResources().getStringArray(R.array.list_ship);
        Spanned[] ships = new Spanned[shipOptions.length];
        for (int i = 0; i < shipOptions.length; i++)
            ships[i] = Html.fromHtml(shipOptions[i]);
        shipSpinner.setAdapter(new ArrayAdapter<Spanned>(mainActivity,
                R.layout.spinner_item, ships));
        shipSpinner.setFocusable(true);
        shipSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                if (view != null)
                    view.requestFocusFromTouch();

                // Only the last option shows and focuses the free-text relation row. Any other
                // choice hides the row but keeps its text, which saving then ignores.
                if (pos == shipOptions.length - 1) {
                    shipLayout.setVisibility(View.VISIBLE);
                    shipLineLayout.setVisibility(View.VISIBLE);
                    shipOtherText.requestFocus();
                } else {
                    shipLayout.setVisibility(View.GONE);
                    shipLineLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // Runs only when loadOpenAccountData produced a form id, including the N/A fallback.
        // Non-empty OTP fields 0 and 2 overwrite the ID and the mobile number.
        if (!TextUtils.isEmpty(formId)) {   // 填件資料
            BaseModel modelOtp = new MODEL_OTP();
            dbHelper.searchByID(modelOtp, formId);
            if (!TextUtils.isEmpty(modelOtp.fields[0].value))
                idInput.setText(modelOtp.fields[0].value);
            if (!TextUtils.isEmpty(modelOtp.fields[2].value))
                mobilePhone.setText(modelOtp.fields[2].value);
        }

        // Session values go in first and stored form data afterwards, so where both exist the
        // stored data wins.
        prefillFromSession();
        // Offline, the ID and mobile are typed by hand. validateForm checks them only in this
        // state, and fillFormFromData relocks them in prefilled mode.
        if (!networkAvailable) {
            idInput.setEnabled(true);
            mobilePhone.setEnabled(true);
            idInput.requestFocus();
        }

        // Called last so that loaded data, and the G and prefilled locks, override everything set
        // above.
        fillFormFromData();

        return rootView;
    }

    //============== 表單資料填充與初始化 ==============
    //從資料庫讀取開戶資料
    public void loadOpenAccountData() {
        // Falls back to N/A when the store is missing or holds no id, so the database lookup below
        // still receives a non-empty key.
        formId = (store != null && !TextUtils.isEmpty(store.getSecureString(idKey)))
                ? store.getSecureString(idKey) : "N/A";
        // openAccountData is built only when a record exists for this id, type F and openType.
        // Otherwise it keeps its previous value, which is null on first load.
        if (dbHelper != null && dbHelper.searchByID(formData, formId, "F", openType)) {
            openAccountData = new OpenAccountData();
            // These indexes are fixed positions in MODEL_DATA and must match what saveFormData
            // writes back. For example, 0 is the ID, 2 the name, 4 the birthday, 9 and 10 the home
            // and mobile phones, 40 the bank slots and 41 the image paths.
            openAccountData.idNumber = formData.fields[0].value;
            openAccountData.accountType = formData.fields[1].value;
            openAccountData.name = formData.fields[2].value;
            openAccountData.sex = formData.fields[3].value;
            openAccountData.birthday = formData.fields[4].value;
            openAccountData.countryCode = formData.fields[5].value;
            openAccountData.email = formData.fields[6].value;
            openAccountData.censusAddress = formData.fields[7].value;
            openAccountData.contactAddress = formData.fields[8].value;
            openAccountData.homePhone = formData.fields[9].value;
            openAccountData.mobilePhone = formData.fields[10].value;
            openAccountData.contactTime = formData.fields[11].value;
            openAccountData.emergencyContactName = formData.fields[12].value;
            openAccountData.emergencyContactRelation = formData.fields[13].value;
            openAccountData.emergencyContactPhone = formData.fields[14].value;
            openAccountData.bankCode = formData.fields[15].value;
            openAccountData.bankAccount = formData.fields[16].value;
            openAccountData.companyName = formData.fields[28].value;
            openAccountData.jobTitle = formData.fields[29].value;
            // careerTitle sits at index 51, out of sequence with the neighbouring employer fields
            // 28 to 31.
            openAccountData.careerTitle = formData.fields[51].value;
            openAccountData.companyPhone = formData.fields[30].value;
            openAccountData.companyAddress = formData.fields[31].value;
            openAccountData.branchId = formData.fields[33].value;//分公司代碼
            openAccountData.recommendCode = formData.fields[34].value;//業務
            //---------------------------------------------------
            openAccountData.education = formData.fields[37].value;//教育
            openAccountData.professionCode = formData.fields[38].value;
            openAccountData.bankStatementMode = formData.fields[39].value;//電子對帳單 R/M
            openAccountData.bankAccounts = formData.fields[40].value;//"bank,sub,account|..."
            openAccountData.accountImagePaths = formData.fields[41].value;
            openAccountData.statementImage = formData.fields[44].value;//附檔

            // In G mode, each read of the record also copies the loaded name and mobile into the
            // secure store under the G-specific keys.
            if (openType.equals("G")) {
                store.putSecureString("future_g_is_opening_name", openAccountData.name);
                store.putSecureString("future_g_is_opening_phone", openAccountData.mobilePhone);

            }
        }
    }

    //帶入初始資料
    public void fillFormFromData() {
        if (openAccountData != null) {
            // ID and mobile are copied whenever data exists, even with an empty name. Every other
            // field waits for a non-empty name.
            idInput.setText(openAccountData.idNumber);
            mobilePhone.setText(openAccountData.mobilePhone);

            if (!TextUtils.isEmpty(openAccountData.name)) {    //有戶名代表已有資料
                nameInput.setText(openAccountData.name);

                // A null sex throws inside the try and is swallowed, leaving neither radio button
                // checked.
                try {
                    if (openAccountData.sex.equals("M"))
                        sexGroup.check(R.id.radiobutton_sex_m);
                    else if (openAccountData.sex.equals("F"))
                        sexGroup.check(R.id.radiobutton_sex_f);
                } catch (Exception e) {
                }

                // Accepts a slashed value or an eight-character run of digits. The digit form is
                // cut at positions 4 and 6 into year, month and day, then shown with slashes. A
                // slashed value is shown as stored, without zero padding. Any parse failure leaves
                // the placeholder and birthDateSet false.
                if (!TextUtils.isEmpty(openAccountData.birthday)) {
                    try {
                        String[] raw = openAccountData.birthday.split("/");
                        if (raw.length != 3 && openAccountData.birthday.length() == 8)
                            raw = new String[]{openAccountData.birthday.substring(0, 4),
                                    openAccountData.birthday.substring(4, 6),
                                    openAccountData.birthday.substring(6)};
                        if (raw != null && raw.length == 3) {
                            int year = Integer.parseInt(raw[0]);

                            String day_str = ("" + year) + "/" + raw[1];

                            String formattedY = day_str + "/" + raw[2];

                            birthDateText.setTextColor(mainActivity.getResources().getColor(R.color.black));
                            birthDateText.setText(formattedY);
                            // Calendar months are zero-based, so the stored month is reduced by
                            // one: month 1 becomes 0.
                            birthCalendar.set(Calendar.YEAR,
                                    Integer.parseInt(raw[0]));
                            birthCalendar.set(Calendar.MONTH,
                                    Integer.parseInt(raw[1]) - 1);
                            birthCalendar.set(Calendar.DAY_OF_MONTH,
                                    Integer.parseInt(raw[2]));
                            birthDateSet = true;
                        }
                    } catch (Exception e) { // 日期格式錯誤時不帶入預設值
                    }
                }

                // An unknown country code falls back to the TWN entry. An empty code leaves the
                // spinner untouched.
                if (!TextUtils.isEmpty(openAccountData.countryCode)) {
                    int countryIndex = countryHelper.indexOfCode(openAccountData.countryCode, countryHelper.getCntyOptions());
                    if (countryIndex <= -1)
                        countryIndex = countryHelper.indexOfCode("TWN", countryHelper.getCntyOptions());
                    countrySpinner.setSelection(countryIndex);
                }

                emailInput.setText(openAccountData.email);
                // The stored address goes to the area helper together with its city spinner, and
                // the text the helper returns fills the field.
                censusAddress.setText(censusAreaHelper.matchAddressAreaLegacy(openAccountData.censusAddress, censusCacSpinner));

                // Equal census and contact addresses tick the same-address box; its listener hides
                // the contact section and clears its text. Otherwise the contact address is passed
                // through its own area helper, the same way as the census address.
                if (openAccountData.contactAddress.equals(openAccountData.censusAddress)) {
                    sameAddressCheck.setChecked(true);
                } else {
                    contactAddress.setText(contactAreaHelper.matchAddressAreaLegacy(openAccountData.contactAddress, contactCacSpinner));
                }

                homePhone.setText(openAccountData.homePhone);
                emergencyContactName.setText(openAccountData.emergencyContactName);

                // A relation found in the relation list selects that entry. Any other text selects
                // the last, free-text entry and puts the text there, so custom relations survive a
                // save and reload.
                if (!TextUtils.isEmpty(openAccountData.emergencyContactRelation)) {
                    int shipIndex = Arrays.asList(getResources().getStringArray(R.array.list_ship)).indexOf(openAccountData.emergencyContactRelation);
                    if (shipIndex > -1) {
                        shipSpinner.setSelection(shipIndex);
                    } else {
                        shipSpinner.setSelection(shipOptions.length - 1);
                        shipOtherText.setText(openAccountData.emergencyContactRelation);
                    }
                }

                emergencyContactPhone.setText(openAccountData.emergencyContactPhone);

                // Non-customer data ticks the box, and the box's listener fills the employer
                // placeholders. Otherwise the job is found by code and, when that gives position
                // 0, by label.
                if (countryHelper.isNonCustomer(openAccountData)) {
                    notCustomerCheck.setChecked(true);
                } else {
                    int jobIndex = countryHelper.indexOfCode(openAccountData.careerTitle, countryHelper.getJobCodeOptions());
                    if (jobIndex == 0)
                        jobIndex = countryHelper.indexOfLabel(openAccountData.jobTitle, countryHelper.getJobCodeOptions());
                    customerPostSpinner.setSelection(jobIndex);

                    customerName.setText(openAccountData.companyName);
                    customerPhone.setText(countryHelper.isEmptyOrNone(openAccountData.companyPhone)
                            ? "--" : openAccountData.companyPhone);
                    customerAddress.setText(customerAreaHelper.matchAddressAreaLegacy(openAccountData.companyAddress, customerCacSpinner));
                }

                // Only the exact strings AM and PM pick positions 1 and 2. Any other stored value
                // selects position 0.
                if (openAccountData.contactTime.equals("AM"))
                    timeSpinner.setSelection(1);
                else if (openAccountData.contactTime.equals("PM"))
                    timeSpinner.setSelection(2);
                else
                    timeSpinner.setSelection(0);

                // For code 000, indexOf alone would always return 0 because positions 0 and 1 both
                // hold it. So the position comes from recommendCode instead: B01 gives 0, and
                // anything else gives 2, the first loaded branch. A code not in the list leaves
                // the spinner as it is.
                if (!TextUtils.isEmpty(openAccountData.branchId)) {
                    int bidCodeIndex = branchCodes.indexOf(openAccountData.branchId);
                    if (openAccountData.branchId.equals("000"))
                        bidCodeIndex = openAccountData.recommendCode.equals("B01") ? 0 : 2;
                    if (bidCodeIndex > -1)
                        recommendBidSpinner.setSelection(bidCodeIndex);
                }

                // R selects the first statement option; any other non-empty value selects the
                // second.
                if (!TextUtils.isEmpty(openAccountData.bankStatementMode)) {
                    bankStatementGroup.check(openAccountData.bankStatementMode.equals("R") ?
                            R.id.radiobutton_bank_statement_R : R.id.radiobutton_bank_statement_M);
                }
                if (!TextUtils.isEmpty(openAccountData.education))
                    selectEducationLevel(openAccountData.education);

                // Images must be restored before bank accounts. restoreBankAccounts clicks the add
                // buttons and same-as checkboxes, which refuse to open a group unless the previous
                // group's image slot is filled.
                if (!TextUtils.isEmpty(openAccountData.accountImagePaths)) {    //restore image path
                    //  String path="${path1},${path2},${path3}"
                    restoreImagePaths(openAccountData.accountImagePaths);
                }

                if (!TextUtils.isEmpty(openAccountData.bankAccounts)) {    //restore bank info
                    restoreBankAccounts(openAccountData.bankAccounts);
                }

                // In prefilled mode ID and mobile are locked again, undoing the offline unlock
                // done in onCreateView.
                if (prefilled) {
                    idInput.setEnabled(false);
                    idInput.setTextColor(Color.GRAY);
                    mobilePhone.setEnabled(false);
                    mobilePhone.setTextColor(Color.GRAY);
                }

                // 加開時鎖定基本資料欄位
                if (openType.equals("G")) {
                    //禁用email
                    if (!TextUtils.isEmpty(getTrimmedText(emailInput))) {
                        // Email is locked only when it already has a value, so a G applicant
                        // without one can still enter it.
                        emailInput.setEnabled(false);
                        emailInput.setTextColor(Color.GRAY);
                    }
                    //鎖定基本資料
                    nameInput.setEnabled(false);
                    nameInput.setTextColor(Color.GRAY);

                    birthDateText.setEnabled(false);
                    birthDateText.setTextColor(Color.GRAY);

                    sexGroup.findViewById(R.id.radiobutton_sex_m).setEnabled(false);
                    sexGroup.findViewById(R.id.radiobutton_sex_f).setEnabled(false);

                    censusCacSpinner.setEnabled(false);
                    censusAreaSpinner.setEnabled(false);

                    censusAddress.setEnabled(false);
                    censusAddress.setTextColor(Color.GRAY);

                    contactCacSpinner.setEnabled(false);
                    contactAreaSpinner.setEnabled(false);

                    contactAddress.setEnabled(false);
                    contactAddress.setTextColor(Color.GRAY);

                    sameAddressCheck.setEnabled(false);
                    sameAddressCheck.setTextColor(Color.GRAY);

                    // Mobile is unlocked for G here and locked again just below when S010 has not
                    // been signed.
                    mobilePhone.setEnabled(true);
                    mobilePhone.setTextColor(Color.BLACK);

                    //---------------------------------------------------
                    //加開不用選分公司
                    recommendBidLayout.setVisibility(View.GONE);
                    // With the branch rows hidden and disabled, saveFormData does not write branch
                    // or recommender for G either, since those writes run only for C.
                    recommendAgentLayout.setVisibility(View.GONE);
                    recommendBidSpinner.setEnabled(false);
                    recommendAgentSpinner.setEnabled(false);

                    //未簽署S010時鎖定其餘欄位
                    if (!signS010Flag) {
                        // Without S010 the phone, emergency-contact and employer inputs are
                        // locked, and empty ones receive the -- or 無 placeholders. validateForm
                        // skips the matching checks through isG.
                        mobilePhone.setEnabled(false);
                        mobilePhone.setTextColor(Color.GRAY);
                        if (TextUtils.isEmpty(getTrimmedText(mobilePhone)))
                            mobilePhone.setText("--");

                        homePhone.setEnabled(false);
                        homePhone.setTextColor(Color.GRAY);
                        if (TextUtils.isEmpty(getTrimmedText(homePhone)))
                            homePhone.setText("--");

                        emergencyContactName.setEnabled(false);
                        emergencyContactName.setTextColor(Color.GRAY);

                        emergencyContactPhone.setEnabled(false);
                        emergencyContactPhone.setTextColor(Color.GRAY);

                        notCustomerCheck.setEnabled(false);
                        notCustomerCheck.setTextColor(Color.GRAY);

                        customerName.setEnabled(false);
                        customerName.setTextColor(Color.GRAY);

                        customerPhone.setEnabled(false);
                        customerPhone.setTextColor(Color.GRAY);

                        customerAddress.setEnabled(false);
                        customerAddress.setTextColor(Color.GRAY);

                        customerPostSpinner.setEnabled(false);
                        customerCacSpinner.setEnabled(false);
                        customerAreaSpinner.setEnabled(false);

                        notCustomerCheck.setEnabled(false);
                        notCustomerCheck.setTextColor(Color.GRAY);

                        //填空欄位
                        if (TextUtils.isEmpty(getTrimmedText(customerName)))
                            customerName.setText("無");

                        // Placeholders go only into fields that are still empty, so loaded
                        // employer data stays visible though locked.
                        if (TextUtils.isEmpty(getTrimmedText(customerPhone)))
                            customerPhone.setText("--");

                        // When no employer address exists, the city and area rows are hidden along
                        // with the placeholder.
                        if (TextUtils.isEmpty(getTrimmedText(customerAddress))) {
                            customerAddress.setText("無");
                            customerSpinnerLayout.setVisibility(View.GONE);
                            customerLineLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }


    //================== 表單驗證 ==================
    public boolean validateForm() {
        // Checks run in a fixed if/else-if chain. The first failure shows its toast and returns
        // false, so one press gives at most one message. Text is trimmed before every emptiness
        // test.
        String adCensus = censusAddress.getText().toString().trim();
        String adContact = contactAddress.getText().toString().trim();
        // isG is true only for G without S010. G with S010 must pass the same phone,
        // emergency-contact and employer checks as C.
        boolean isG = false;
        if (openType.equals("G")) {
            isG = true;
            isG = isG && !signS010Flag;
        }
        // Name, sex, birth date and the census and contact address checks apply only to C, because
        // G locks those fields to loaded values.
        if (openType.equals("C") && TextUtils.isEmpty(nameInput.getText().toString().trim())) {
            ToastUtils.showToast(mainActivity, "委託人姓名未填寫");
            return false;
        } else if (openType.equals("C") && getCheckedIndex(sexGroup) < 1) {
            ToastUtils.showToast(mainActivity, "性別未選擇");
            return false;
        } else if ((openType.equals("C") && !birthDateText.getText().toString().trim().contains("/"))) {
            ToastUtils.showToast(mainActivity, "出生年月日未選擇");
            return false;
        } else if (educationSpinner.getSelectedItemPosition() < 1) {
            ToastUtils.showToast(mainActivity, "教育程度未選擇");
            return false;
        } else if (TextUtils.isEmpty(emailInput.getText().toString().trim())
                || !emailInput.getText().toString().trim().contains("@")) {
            // An email passes when it is non-empty and contains @; no other format test is made.
            ToastUtils.showToast(mainActivity, "EMAIL未填寫或格式不符");
            return false;
        } else if (!isG && TextUtils.isEmpty(homePhone.getText().toString().trim())) {
            ToastUtils.showToast(mainActivity, "連絡電話未填寫");
            return false;
        } else if (openType.equals("C") && TextUtils.isEmpty(adCensus)) {
            ToastUtils.showToast(mainActivity, "戶籍地址未填寫");
            return false;
        } else if (openType.equals("C") && (censusCacSpinner.getSelectedItemPosition() == 0
                || censusAreaSpinner.getSelectedItemPosition() == 0
                || !(adCensus.contains("村") || adCensus.contains("里"))
                || !adCensus.contains("鄰"))) {
            // A complete census address needs both spinners past position 0, text containing 村 or
            // 里, and text containing 鄰. Text with 里 but no 鄰 fails here.
            ToastUtils.showToast(mainActivity, "戶籍地址未填寫完整");
            return false;
        } else if (openType.equals("C") && !sameAddressCheck.isChecked()
                && TextUtils.isEmpty(adContact)) {
            ToastUtils.showToast(mainActivity, "通訊地址未填寫完成");
            return false;
        } else if (openType.equals("C") && !sameAddressCheck.isChecked()
                && (contactCacSpinner.getSelectedItemPosition() == 0
                || contactAreaSpinner.getSelectedItemPosition() == 0
                || TextUtils.isEmpty(adContact))) {
            // The contact address is required only when the same-address box is unticked, and then
            // both of its spinners are required as well.
            ToastUtils.showToast(mainActivity, "通訊地址未填寫完整");
            return false;
        } else if (getCheckedIndex(bankStatementGroup) < 1) {
            ToastUtils.showToast(mainActivity, "電子對帳單未寄達之備用選項未填寫");
            return false;
        } else if (!isG && TextUtils.isEmpty(emergencyContactName.getText().toString().trim())) {
            ToastUtils.showToast(mainActivity, "緊急聯絡人未填寫");
            return false;
        } else if (!isG && TextUtils.isEmpty(emergencyContactPhone.getText().toString().trim())) {
            ToastUtils.showToast(mainActivity, "緊急聯絡人電話未填寫");
            return false;
        } else if (!isG &&
                (emergencyContactPhone.getText().toString().trim().equals(homePhone.getText().toString().trim())
                        || emergencyContactPhone.getText().toString().trim().equals(mobilePhone.getText().toString().trim()))) {
            // The emergency phone must differ from both the home and the mobile number, compared
            // after trimming.
            ToastUtils.showToast(mainActivity, "緊急聯絡人電話不得與您的手機號碼或連絡電話一樣");
            return false;
        } else if (shipSpinner.getSelectedItemPosition() < 1 ||
                (shipSpinner.getSelectedItemPosition() == shipOptions.length - 1
                        && TextUtils.isEmpty(shipOtherText.getText().toString().trim()))) {
            // Position 0 means no relation was chosen; the last position also needs the free-text
            // field filled.
            ToastUtils.showToast(mainActivity, "緊急聯絡人關係未填寫");
            return false;
        } else if (!isG && !notCustomerCheck.isChecked()
                && TextUtils.isEmpty(customerName.getText().toString().trim())) {
            // Employer name, job, phone and address are required only when the not-customer box is
            // unticked and isG is false.
            ToastUtils.showToast(mainActivity, "服務機構未填寫完整");
            return false;
        } else if (!isG && !notCustomerCheck.isChecked()
                && customerPostSpinner.getSelectedItemPosition() < 1) {
            ToastUtils.showToast(mainActivity, "擔任職務未填寫完整");
            return false;
        } else if (!isG && !notCustomerCheck.isChecked()
                && TextUtils.isEmpty(customerPhone.getText().toString().trim())) {
            ToastUtils.showToast(mainActivity, "機構電話未填寫完整");
            return false;
        } else if (!isG && !notCustomerCheck.isChecked()
                && (customerCacSpinner.getSelectedItemPosition() == 0
                || customerAreaSpinner.getSelectedItemPosition() == 0
                || TextUtils.isEmpty(customerAddress.getText().toString().trim()))) {
            ToastUtils.showToast(mainActivity, "機構地址未填寫完整");
            return false;
            //入金台幣帳號第一組必填
        } else if (!(!TextUtils.isEmpty(getTrimmedText(intoNtBank1Edit))
                && (!TextUtils.isEmpty(getTrimmedText(intoNtBankSub1Edit)) ||
                !TextUtils.isEmpty(getTrimmedText(intoNtBankSub1Label)))
                && !TextUtils.isEmpty(getTrimmedText(intoNtAccount1Edit))
                && !TextUtils.isEmpty(imagePathMap.get(21)))) {
            // intoNt group 1 is mandatory. It needs a bank code, a branch from either the typed
            // field or the picker label, an account number, and the image in slot 21.
            ToastUtils.showToast(mainActivity, "入金台幣帳號未填寫完整(第一組)");
            return false;
            //第二組
        } else if (!((TextUtils.isEmpty(getTrimmedText(intoNtBankSub2Edit))
                && TextUtils.isEmpty(getTrimmedText(intoNtBankSub2Label)) && TextUtils.isEmpty(getTrimmedText(intoNtAccount2Edit))
                && TextUtils.isEmpty(imagePathMap.get(22)))
                || (!TextUtils.isEmpty(getTrimmedText(intoNtBank2Edit))
                && (!TextUtils.isEmpty(getTrimmedText(intoNtBankSub2Edit)) ||
                !TextUtils.isEmpty(getTrimmedText(intoNtBankSub2Label))) && !TextUtils.isEmpty(getTrimmedText(intoNtAccount2Edit))
                && !TextUtils.isEmpty(imagePathMap.get(22))))) {
            // An optional group passes in two cases: branch, label, account and image are all
            // empty, or bank, branch, account and image are all present. A group with an account
            // but no image fails. The bank code is left out of the all-empty test because choosing
            // the 822 option fills it.
            ToastUtils.showToast(mainActivity, "入金台幣帳號未填寫完整(第二組)");
            return false;
            //第三組
        } else if (!((TextUtils.isEmpty(getTrimmedText(intoNtBankSub3Edit))
                && TextUtils.isEmpty(getTrimmedText(intoNtBankSub3Label)) &&
                TextUtils.isEmpty(getTrimmedText(intoNtAccount3Edit)) && TextUtils.isEmpty(imagePathMap.get(23)))
                || (!TextUtils.isEmpty(getTrimmedText(intoNtBank3Edit))
                && (!TextUtils.isEmpty(getTrimmedText(intoNtBankSub3Edit)) ||
                !TextUtils.isEmpty(getTrimmedText(intoNtBankSub3Label)))
                && !TextUtils.isEmpty(getTrimmedText(intoNtAccount3Edit))
                && !TextUtils.isEmpty(imagePathMap.get(23))))) {
            ToastUtils.showToast(mainActivity, "入金台幣帳號未填寫完整(第三組)");
            return false;
            //入金外幣帳號
        } else if (!((TextUtils.isEmpty(getTrimmedText(intoExchangeBankSub1Edit)) &&
                TextUtils.isEmpty(getTrimmedText(intoExchangeBankSub1Label)) && TextUtils.isEmpty(getTrimmedText(intoExchangeAccount1Edit))
                && TextUtils.isEmpty(imagePathMap.get(24)))
                || (!TextUtils.isEmpty(getTrimmedText(intoExchangeBank1Edit))
                && (!TextUtils.isEmpty(getTrimmedText(intoExchangeBankSub1Edit)) ||
                !TextUtils.isEmpty(getTrimmedText(intoExchangeBankSub1Label)))
                && !TextUtils.isEmpty(getTrimmedText(intoExchangeAccount1Edit))
                && !TextUtils.isEmpty(imagePathMap.get(24))))) {
            // The three intoExchange groups, slots 24 to 26, follow the same all-or-nothing rule,
            // so none of them is mandatory.
            ToastUtils.showToast(mainActivity, "入金外幣帳號未填寫完整(第一組)");
            return false;
            //第二組
        } else if (!((TextUtils.isEmpty(getTrimmedText(intoExchangeBankSub2Edit)) &&
                TextUtils.isEmpty(getTrimmedText(intoExchangeBankSub2Label)) && TextUtils.isEmpty(getTrimmedText(intoExchangeAccount2Edit))
                && TextUtils.isEmpty(imagePathMap.get(25)))
                || (!TextUtils.isEmpty(getTrimmedText(intoExchangeBank2Edit))
                && (!TextUtils.isEmpty(getTrimmedText(intoExchangeBankSub2Edit)) ||
                !TextUtils.isEmpty(getTrimmedText(intoExchangeBankSub2Label)))
                && !TextUtils.isEmpty(getTrimmedText(intoExchangeAccount2Edit))
                && !TextUtils.isEmpty(imagePathMap.get(25))))) {
            ToastUtils.showToast(mainActivity, "入金外幣帳號未填寫完整(第二組)");
            return false;
            //第三組
        } else if (!((TextUtils.isEmpty(getTrimmedText(intoExchangeBankSub3Edit)) &&
                TextUtils.isEmpty(getTrimmedText(intoExchangeBankSub3Label)) && TextUtils.isEmpty(getTrimmedText(intoExchangeAccount3Edit))
                && TextUtils.isEmpty(imagePathMap.get(26)))
                || (!TextUtils.isEmpty(getTrimmedText(intoExchangeBank3Edit))
                && (!TextUtils.isEmpty(getTrimmedText(intoExchangeBankSub3Edit)) ||
                !TextUtils.isEmpty(getTrimmedText(intoExchangeBankSub3Label)))
                && !TextUtils.isEmpty(getTrimmedText(intoExchangeAccount3Edit))
                && !TextUtils.isEmpty(imagePathMap.get(26))))) {
            ToastUtils.showToast(mainActivity, "入金外幣帳號未填寫完整(第三組)");
            return false;

            //======================================
            //出金台幣帳號必填
        } else if (!(!TextUtils.isEmpty(getTrimmedText(outNtBank1Edit)) &&
                (!TextUtils.isEmpty(getTrimmedText(outNtBankSub1Edit)) ||
                        !TextUtils.isEmpty(getTrimmedText(outNtBankSub1Label)))
                && !TextUtils.isEmpty(getTrimmedText(outNtAccount1Edit)) &&
                !TextUtils.isEmpty(imagePathMap.get(27)))) {
            // The outNt group, slot 27, is mandatory like intoNt group 1. The outExchange group,
            // slot 28, is all-or-nothing.
            ToastUtils.showToast(mainActivity, "出金台幣帳號未填寫完整");
            return false;
            //出金外幣帳號
        } else if (!((TextUtils.isEmpty(getTrimmedText(outExchangeBankSub1Edit)) &&
                TextUtils.isEmpty(getTrimmedText(outExchangeBankSub1Label)) && TextUtils.isEmpty(getTrimmedText(outExchangeAccount1Edit))
                && TextUtils.isEmpty(imagePathMap.get(28)))
                || (!TextUtils.isEmpty(getTrimmedText(outExchangeBank1Edit)) &&
                (!TextUtils.isEmpty(getTrimmedText(outExchangeBankSub1Edit)) ||
                        !TextUtils.isEmpty(getTrimmedText(outExchangeBankSub1Label)))
                && !TextUtils.isEmpty(getTrimmedText(outExchangeAccount1Edit))
                && !TextUtils.isEmpty(imagePathMap.get(28))))) {
            ToastUtils.showToast(mainActivity, "出金外幣帳號未填寫完整");
            return false;
        } else if (openType.equals("C")) {
            // Outside prefilled mode the record is re-read, so statementImage reflects any image
            // attached in an earlier step.
            if (!prefilled)
                loadOpenAccountData();
            // Addresses are compared with the spinner item texts included. With the same-address
            // box ticked the two strings are identical and this check passes.
            String addrCensus = censusCacSpinner.getSelectedItem().toString() +
                    censusAreaSpinner.getSelectedItem().toString() +
                    censusAddress.getText().toString().trim();
            String addrContact = sameAddressCheck.isChecked() ?
                    addrCensus : contactCacSpinner.getSelectedItem().toString() +
                    contactAreaSpinner.getSelectedItem().toString() +
                    contactAddress.getText().toString().trim();
            // 通訊地址與戶籍不同時需有對帳單附檔
            if (!addrCensus.equals(addrContact) && TextUtils.isEmpty(openAccountData.statementImage)) {
                // A contact address that differs from the census address, with no statement image,
                // sends the flow back to step 1 of the parent navigator.
                ToastUtils.showToast(mainActivity, "您填寫的通訊地址與戶籍不同，請上傳對帳單圖檔");
                if (stepNavigator != null)
                    stepNavigator.setStep(1);
                return false;
            }
        }
        // Offline, the hand-typed ID and mobile are checked with CommonHelper, after every other
        // check has passed; online they are not checked here.
        if (mainActivity != null && !networkAvailable) {
            if (!CommonHelper.isValidIdNumber(idInput.getText().toString().trim())) {
                ToastUtils.showToast(mainActivity, "身分證字號未填寫");
                return false;
            } else if (!CommonHelper.isMobileNumber(mobilePhone.getText().toString().trim())) {
                ToastUtils.showToast(mainActivity, "行動電話未填寫");
                return false;
            }
        }
        return true;
    }

    //帶入暫存的身分資料
    public void prefillFromSession() {
        // The whole method sits in one try. An exception, for example from a null sex value, stops
        // the remaining steps, including the offline ID fill.
        try {
            if (!TextUtils.isEmpty(store.getSecureString("name")))
                nameInput.setText(store.getSecureString("name"));

            if (!TextUtils.isEmpty(store.getSecureString("address"))) {
                censusAddress.setText(censusAreaHelper.matchAddressAreaLegacy(
                        store.getSecureString("address"), censusCacSpinner));
            }

            String birthday = store.getSecureString("birthday");
            try {
                if (!TextUtils.isEmpty(birthday)) {
                    // The session year is offset by 1911 and the parts may lack zero padding. Year
                    // 70 becomes 1981, and a one-digit month or day gets a leading zero.
                    // Non-numeric parts throw before anything is shown, and the inner catch then
                    // leaves the placeholder.
                    String[] raw = birthday.split("/");
                    if (raw != null && raw.length == 3) {
                        //民國年轉西元，月、日補0
                        String day_str = "" + (Integer.parseInt(raw[0]) + 1911);

                        String formattedY = day_str + "/" +
                                (raw[1].length() == 2 ? raw[1] : "0" + raw[1]) + "/" +
                                (raw[2].length() == 2 ? raw[2] : "0" + raw[2]);

                        birthDateText.setTextColor(mainActivity.getResources().getColor(R.color.black));
                        birthDateText.setText(formattedY);
                        birthCalendar.set(Calendar.YEAR, Integer.parseInt(raw[0]) + 1911);
                        birthCalendar.set(Calendar.MONTH, Integer.parseInt(raw[1]) - 1);
                        birthCalendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(raw[2]));

                        birthDateSet = true;
                    }
                }
            } catch (Exception e) {
            }

            // The session holds sex as 男 or 女, mapped to the M and F radio buttons. Other values
            // leave both unchecked.
            String sex = store.getSecureString("sex");
            if (sex.equals("男"))
                sexGroup.check(R.id.radiobutton_sex_m);
            else if (sex.equals("女"))
                sexGroup.check(R.id.radiobutton_sex_f);

            // The session ID number is used only offline, when the ID field is editable.
            if (!networkAvailable) {
                idInput.setText(store.getSecureString("idno"));
            }
        } catch (Exception e) {
        }
    }

    //============== 圖片處理 ==============
    private void showCapturedImage(String path, int requestCode) {
        // A bounds-only decode reads the image size without allocating pixels.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int width = options.outWidth;
        int height = options.outHeight;
        // scale grows by one for each halving that keeps both sides at 70 or more. For 1000x800:
        // 500x400 gives 2, 250x200 gives 3, 125x100 gives 4, then width 62 stops the loop at scale
        // 4. BitmapFactory rounds non-power-of-two sample sizes down, so 3 decodes like 2.
        int scale = 1;
        while (true) {
            width /= 2;
            if (width < 70)
                break;
            height /= 2;
            if (height < 70)
                break;
            scale++;
        }

        options = new BitmapFactory.Options();
        options.inSampleSize = scale;
        Bitmap bm = BitmapFactory.decodeFile(path, options);
        // The path is stored before the switch, so any request code reaches imagePathMap even when
        // no view matches it.
        imagePathMap.put(requestCode, path);

        // Showing an image hides the slot's camera button and shows its delete button. The delete
        // cases in onClick reverse exactly these changes.
        switch (requestCode) {
            case 21:
                intoNtImage1.setImageBitmap(bm);
                intoNtDelete1Button.setVisibility(View.VISIBLE);
                intoNtImage1.setVisibility(View.VISIBLE);
                intoNtCamera1Button.setVisibility(View.GONE);
                break;
            case 22:
                intoNtImage2.setImageBitmap(bm);
                intoNtDelete2Button.setVisibility(View.VISIBLE);
                intoNtImage2.setVisibility(View.VISIBLE);
                intoNtCamera2Button.setVisibility(View.GONE);
                break;
            case 23:
                intoNtImage3.setImageBitmap(bm);
                intoNtDelete3Button.setVisibility(View.VISIBLE);
                intoNtImage3.setVisibility(View.VISIBLE);
                intoNtCamera3Button.setVisibility(View.GONE);
                break;
            case 24:
                intoExchangeImage1.setImageBitmap(bm);
                intoExchangeDelete1Button.setVisibility(View.VISIBLE);
                intoExchangeImage1.setVisibility(View.VISIBLE);
                intoExchangeCamera1Button.setVisibility(View.GONE);
                break;
            case 25:
                intoExchangeImage2.setImageBitmap(bm);
                intoExchangeDelete2Button.setVisibility(View.VISIBLE);
                intoExchangeImage2.setVisibility(View.VISIBLE);
                intoExchangeCamera2Button.setVisibility(View.GONE);
                break;
            case 26:
                intoExchangeImage3.setImageBitmap(bm);
                intoExchangeDelete3Button.setVisibility(View.VISIBLE);
                intoExchangeImage3.setVisibility(View.VISIBLE);
                intoExchangeCamera3Button.setVisibility(View.GONE);
                break;

            case 27:
                outNtImage1.setImageBitmap(bm);
                outNtDelete1Button.setVisibility(View.VISIBLE);
                outNtImage1.setVisibility(View.VISIBLE);
                outNtCamera1Button.setVisibility(View.GONE);
                break;
            case 28:
                outExchangeImage1.setImageBitmap(bm);
                outExchangeDelete1Button.setVisibility(View.VISIBLE);
                outExchangeImage1.setVisibility(View.VISIBLE);
                outExchangeCamera1Button.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds imagePathMap from the comma list that buildSubBankString writes, with position i
     * feeding slot 21 + i, and shows each image.
     */
    private void restoreImagePaths(String pathString) {    //暫存檔轉換
        imagePathMap.clear(); //先清空動態圖片Path對應關係Table
        // The -1 limit keeps trailing empty entries. Blank or single-space entries, which
        // buildSubBankString writes for empty slots, are skipped, so ' ,/a.jpg, ,' restores only
        // slot 22. Entries after the eighth are ignored.
        String[] raw = pathString.split(",", -1);
        for (int i = 0; i < raw.length; i++) {
            if (!TextUtils.isEmpty(raw[i].trim())) {
                if (i == 0) {
                    // showCapturedImage repeats this put while decoding and displaying the file.
                    imagePathMap.put(21, raw[i]);
                    showCapturedImage(raw[i], 21);
                } else if (i == 1) {
                    imagePathMap.put(22, raw[i]);
                    showCapturedImage(raw[i], 22);
                } else if (i == 2) {
                    imagePathMap.put(23, raw[i]);
                    showCapturedImage(raw[i], 23);
                } else if (i == 3) {
                    imagePathMap.put(24, raw[i]);
                    showCapturedImage(raw[i], 24);
                } else if (i == 4) {
                    imagePathMap.put(25, raw[i]);
                    showCapturedImage(raw[i], 25);
                } else if (i == 5) {
                    imagePathMap.put(26, raw[i]);
                    showCapturedImage(raw[i], 26);
                } else if (i == 6) {
                    imagePathMap.put(27, raw[i]);
                    showCapturedImage(raw[i], 27);
                } else if (i == 7) {
                    imagePathMap.put(28, raw[i]);
                    showCapturedImage(raw[i], 28);
                }
            }
        }
    }

    /**
     * Removes every queued file that still exists, ignoring any failure per file. It then empties
     * the queue, so a later save does not try the same paths again.
     */
    private void deleteTempImages() {
        for (String path : imagesToDelete) {
            try {
                File file = new File(path);
                if (file.exists())
                    file.delete();
            } catch (Exception e) {
            }
        }
        imagesToDelete.clear();
    }

    /**
     * Frees one image slot and queues its path for deletion only when no other slot still
     * references it. After a same-as copy, slots 21 and 27 share one file, so deleting 27 keeps
     * the file for 21.
     */
    private void removeImageSlot(int requestCode) {
        if (imagePathMap.containsKey(requestCode)) {
            String path = imagePathMap.get(requestCode);
            imagePathMap.remove(requestCode);
            if (!imagePathMap.containsValue(path)) {
                imagesToDelete.add(path);
            }
        }
    }
    //============== 表單資料拼接 ==============

// 台幣
    private String buildBankString() {
        // Serializes the eight slots in a fixed order: intoNt 1 to 3, intoExchange 1 to 3, outNt,
        // then outExchange. Each slot is bank,branch,account, joined by | with no trailing bar.
        // Branch is the typed field plus the picker label, and setBankSubInputVisibility keeps at
        // most one of them non-empty. With only intoNt 1 and outNt filled the result is
        // 822,B,111|,,|,,|,,|,,|,,|822,B,111|,,.
        String formValue = "";

        //有填資料
        if (!(TextUtils.isEmpty(getTrimmedText(intoNtBank1Edit))) &&
                !(TextUtils.isEmpty(getTrimmedText(intoNtBankSub1Edit)) &&
                        TextUtils.isEmpty(getTrimmedText(intoNtBankSub1Label))) &&
                !(TextUtils.isEmpty(getTrimmedText(intoNtAccount1Edit))) &&
                !(TextUtils.isEmpty(imagePathMap.get(21)))) {
            formValue += getTrimmedText(intoNtBank1Edit) +
                    "," + getTrimmedText(intoNtBankSub1Edit) + getTrimmedText(intoNtBankSub1Label) +
                    "," + getTrimmedText(intoNtAccount1Edit) + "|";
        } else {
            // An incomplete slot, including one without an image, becomes ,, so the string always
            // holds eight slots. restoreBankAccounts relies on this, using each slot's position
            // between the bars as its number.
            formValue += "" + ",,|";
        }

        if (!(TextUtils.isEmpty(getTrimmedText(intoNtBank2Edit))) &&
                !(TextUtils.isEmpty(getTrimmedText(intoNtBankSub2Edit)) &&
                        TextUtils.isEmpty(getTrimmedText(intoNtBankSub2Label))) &&
                !(TextUtils.isEmpty(getTrimmedText(intoNtAccount2Edit))) &&
                !(TextUtils.isEmpty(imagePathMap.get(22)))) {
            formValue += getTrimmedText(intoNtBank2Edit) +
                    "," + getTrimmedText(intoNtBankSub2Edit) + getTrimmedText(intoNtBankSub2Label) +
                    "," + getTrimmedText(intoNtAccount2Edit) + "|";
        } else {
            formValue += ",,|";
        }

        if (!(TextUtils.isEmpty(getTrimmedText(intoNtBank3Edit))) &&
                !(TextUtils.isEmpty(getTrimmedText(intoNtBankSub3Edit)) &&
                        TextUtils.isEmpty(getTrimmedText(intoNtBankSub3Label))) &&
                !(TextUtils.isEmpty(getTrimmedText(intoNtAccount3Edit))) &&
                !(TextUtils.isEmpty(imagePathMap.get(23)))) {
            formValue += getTrimmedText(intoNtBank3Edit) +
                    "," + getTrimmedText(intoNtBankSub3Edit) + getTrimmedText(intoNtBankSub3Label) +
                    "," + getTrimmedText(intoNtAccount3Edit) + "|";
        } else {
            formValue += ",,|";
        }

// 外幣
        if (!(TextUtils.isEmpty(getTrimmedText(intoExchangeBank1Edit))) &&
                !(TextUtils.isEmpty(getTrimmedText(intoExchangeBankSub1Edit)) &&
                        TextUtils.isEmpty(getTrimmedText(intoExchangeBankSub1Label))) &&
                !(TextUtils.isEmpty(getTrimmedText(intoExchangeAccount1Edit))) &&
                !(TextUtils.isEmpty(imagePathMap.get(24)))) {
            formValue += getTrimmedText(intoExchangeBank1Edit) +
                    "," + getTrimmedText(intoExchangeBankSub1Edit) + getTrimmedText(intoExchangeBankSub1Label) +
                    "," + getTrimmedText(intoExchangeAccount1Edit) + "|";
        } else {
            formValue += ",,|";
        }

        if (!(TextUtils.isEmpty(getTrimmedText(intoExchangeBank2Edit))) &&
                !(TextUtils.isEmpty(getTrimmedText(intoExchangeBankSub2Edit)) &&
                        TextUtils.isEmpty(getTrimmedText(intoExchangeBankSub2Label))) &&
                !(TextUtils.isEmpty(getTrimmedText(intoExchangeAccount2Edit))) &&
                !(TextUtils.isEmpty(imagePathMap.get(25)))) {
            formValue += getTrimmedText(intoExchangeBank2Edit) +
                    "," + getTrimmedText(intoExchangeBankSub2Edit) + getTrimmedText(intoExchangeBankSub2Label) +
                    "," + getTrimmedText(intoExchangeAccount2Edit) + "|";
        } else {
            formValue += ",,|";
        }

        if (!(TextUtils.isEmpty(getTrimmedText(intoExchangeBank3Edit))) &&
                !(TextUtils.isEmpty(getTrimmedText(intoExchangeBankSub3Edit)) &&
                        TextUtils.isEmpty(getTrimmedText(intoExchangeBankSub3Label))) &&
                !(TextUtils.isEmpty(getTrimmedText(intoExchangeAccount3Edit))) &&
                !(TextUtils.isEmpty(imagePathMap.get(26)))) {
            formValue += getTrimmedText(intoExchangeBank3Edit) +
                    "," + getTrimmedText(intoExchangeBankSub3Edit) + getTrimmedText(intoExchangeBankSub3Label) +
                    "," + getTrimmedText(intoExchangeAccount3Edit) + "|";
        } else {
            formValue += ",,|";
        }

// 出金帳號
        if (!(TextUtils.isEmpty(getTrimmedText(outNtBank1Edit))) &&
                !(TextUtils.isEmpty(getTrimmedText(outNtBankSub1Edit)) &&
                        TextUtils.isEmpty(getTrimmedText(outNtBankSub1Label))) &&
                !(TextUtils.isEmpty(getTrimmedText(outNtAccount1Edit))) &&
                !(TextUtils.isEmpty(imagePathMap.get(27)))) {
            formValue += getTrimmedText(outNtBank1Edit) +
                    "," + getTrimmedText(outNtBankSub1Edit) + getTrimmedText(outNtBankSub1Label) +
                    "," + getTrimmedText(outNtAccount1Edit) + "|";
        } else {
            formValue += ",,|";
        }

        // The last slot has no | after it, so the string ends right after slot 8.
        if (!(TextUtils.isEmpty(getTrimmedText(outExchangeBank1Edit))) &&
                !(TextUtils.isEmpty(getTrimmedText(outExchangeBankSub1Edit)) &&
                        TextUtils.isEmpty(getTrimmedText(outExchangeBankSub1Label))) &&
                !(TextUtils.isEmpty(getTrimmedText(outExchangeAccount1Edit))) &&
                !(TextUtils.isEmpty(imagePathMap.get(28)))) {
            formValue += getTrimmedText(outExchangeBank1Edit) +
                    "," + getTrimmedText(outExchangeBankSub1Edit) + getTrimmedText(outExchangeBankSub1Label) +
                    "," + getTrimmedText(outExchangeAccount1Edit) ;
        } else {
            formValue += ",,";
        }

        return formValue;
    }

    /**
     * Lists the image paths of slots 21 to 28 in order, comma-separated. An empty slot among the
     * first seven becomes a single space, which restoreImagePaths skips. An empty slot 28 adds
     * nothing, so with no images the result is seven ' ,' pairs, and split(',', -1) still yields
     * eight entries.
     */
    private String buildSubBankString() {
        String formValue = "";

        if (!TextUtils.isEmpty(imagePathMap.get(21))) {
            formValue += imagePathMap.get(21) + ",";
        } else {
            formValue += " ,";
        }
        if (!TextUtils.isEmpty(imagePathMap.get(22))) {
            formValue += imagePathMap.get(22) + ",";
        } else {
            formValue += " ,";
        }
        if (!TextUtils.isEmpty(imagePathMap.get(23))) {
            formValue += imagePathMap.get(23) + ",";
        } else {
            formValue += " ,";
        }
        if (!TextUtils.isEmpty(imagePathMap.get(24))) {
            formValue += imagePathMap.get(24) + ",";
        } else {
            formValue += " ,";
        }
        if (!TextUtils.isEmpty(imagePathMap.get(25))) {
            formValue += imagePathMap.get(25) + ",";
        } else {
            formValue += " ,";
        }
        if (!TextUtils.isEmpty(imagePathMap.get(26))) {
            formValue += imagePathMap.get(26) + ",";
        } else {
            formValue += " ,";
        }
        if (!TextUtils.isEmpty(imagePathMap.get(27))) {
            formValue += imagePathMap.get(27) + ",";
        } else {
            formValue += " ,";
        }
        if (!TextUtils.isEmpty(imagePathMap.get(28))) {
            formValue += imagePathMap.get(28);
        }
        return formValue;
    }

    /**
     * Maps spinner positions 1 to 6 onto codes 6 down to 1 and position 7 onto 7. Position 0 or
     * any other position gives an empty code. selectEducationLevel is the exact inverse, so the
     * two must change together if the education list is reordered.
     */
    private String getEducationCode() {
        String code = "";

        if (educationSpinner.getSelectedItemPosition() > 0) {
            switch (educationSpinner.getSelectedItemPosition()) {
                case 1:
                    code = "6";
                    break;
                case 2:
                    code = "5";
                    break;
                case 3:
                    code = "4";
                    break;
                case 4:
                    code = "3";
                    break;
                case 5:
                    code = "2";
                    break;
                case 6:
                    code = "1";
                    break;
                case 7:
                    code = "7";
                    break;
            }
        }
        return code;
    }

    // 補件：更新帶入資料並返回
    private void saveLocally() {
        // Runs only in prefilled mode. It writes the form back into the openAccountData object
        // from the arguments instead of the database, leaves the ID, branch and recommender
        // untouched, and then returns to the root screen.
        openAccountData.name = nameInput.getText().toString().trim();
        // Sex index 1 gives M; anything else, including no selection, gives F.
        openAccountData.sex = getCheckedIndex(sexGroup) == 1 ? "M" : "F";
        openAccountData.birthday = birthDateText.getText().toString()
                .toString().trim();
        openAccountData.countryCode = countryHelper.getCodeAt(
                countrySpinner.getSelectedItemPosition(), countryHelper.getCntyOptions());
        openAccountData.email = emailInput.getText().toString().trim();
        openAccountData.censusAddress = (censusCacSpinner.getSelectedItemPosition() > 0 ?
                censusCacSpinner.getSelectedItem().toString() : "") +
                (censusAreaSpinner.getSelectedItemPosition() > 0 ?
                        censusAreaSpinner.getSelectedItem().toString() : "") +
                censusAddress.getText().toString().trim();
        // With the same-address box ticked, the contact address copies the census address just
        // built, spinner texts included.
        openAccountData.contactAddress = (sameAddressCheck.isChecked() ?
                openAccountData.censusAddress : (contactCacSpinner.getSelectedItemPosition() > 0 ?
                contactCacSpinner.getSelectedItem().toString() : "") +
                (contactAreaSpinner.getSelectedItemPosition() > 0 ?
                        contactAreaSpinner.getSelectedItem().toString() : "") +
                contactAddress.getText().toString().trim());
        openAccountData.mobilePhone = mobilePhone.getText().toString().trim();
        openAccountData.homePhone = homePhone.getText().toString().trim();
        // Contact time is stored as the selected item's text.
        openAccountData.contactTime = timeSpinner.getSelectedItem().toString();
        openAccountData.emergencyContactName = emergencyContactName.getText().toString().trim();
        openAccountData.emergencyContactRelation = shipSpinner.getSelectedItemPosition() == shipOptions.length - 1 ?
                shipOtherText.getText().toString().trim() :
                shipSpinner.getSelectedItem().toString();
        openAccountData.emergencyContactPhone = emergencyContactPhone.getText().toString().trim();

        // The employer name, job, phone, address and not-customer flag reach the data object
        // through AccountFormData and applyTo, as they also do for the database record in
        // saveFormData.
        AccountFormData accountFormData = AccountFormData.create();
        accountFormData.setAccountNumber(customerName);
        accountFormData.setBank(customerPostSpinner, countryHelper, notCustomerCheck.isChecked());
        accountFormData.setAccountName(customerPhone);
        accountFormData.setPhone(customerCacSpinner, customerAreaSpinner, customerAddress,
                notCustomerCheck.isChecked());
        accountFormData.applyTo(openAccountData);

        //教育程度
        openAccountData.education = getEducationCode();
        //電子對帳單 R/M
        openAccountData.bankStatementMode = (getCheckedIndex(bankStatementGroup) == 1) ? "R" : "M";
        // Bank and image strings come from the same builders that saveFormData uses, so
        // fillFormFromData restores this object the same way as a database record.
        openAccountData.bankAccounts = buildBankString();
        openAccountData.accountImagePaths = buildSubBankString();
        //---------------------------------------------------

        ToastUtils.showToast(mainActivity, "儲存成功，記得送出資料");
        // The toast reports the save and reminds the user to submit; navigateToRoot then leaves
        // this form.
        mainActivity.navigateToRoot();
    }

    //============== 表單資料儲存 ==============

    //儲存填寫內容
    protected long saveFormData() {
        // Files of images removed since the last save are deleted before the record is rewritten.
        deleteTempImages();

        // The record is re-read so that fields this method does not set keep their stored values.
        // The result is ignored, so with no stored record formData keeps whatever it already held.
        dbHelper.searchByID(formData, formId, "F", openType);
        // Indexes mirror loadOpenAccountData; note that mobile goes to 10 and home phone to 9.
        formData.fields[0].value = idInput.getText().toString().trim();
        formData.fields[2].value = nameInput.getText().toString().trim();
        formData.fields[3].value = getCheckedIndex(sexGroup) == 1 ? "M" : "F";
        formData.fields[4].value = birthDateText.getText().toString().toString().trim();
        formData.fields[5].value = countryHelper.getCodeAt(
                countrySpinner.getSelectedItemPosition(), countryHelper.getCntyOptions());
        formData.fields[6].value = emailInput.getText().toString().trim();
        formData.fields[7].value = (censusCacSpinner.getSelectedItemPosition() > 0 ?
                censusCacSpinner.getSelectedItem().toString() : "") +
                (censusAreaSpinner.getSelectedItemPosition() > 0 ?
                        censusAreaSpinner.getSelectedItem().toString() : "") +
                censusAddress.getText().toString().trim();
        formData.fields[8].value = (sameAddressCheck.isChecked() ?
                formData.fields[7].value : (contactCacSpinner.getSelectedItemPosition() > 0 ?
                contactCacSpinner.getSelectedItem().toString() : "") +
                (contactAreaSpinner.getSelectedItemPosition() > 0 ?
                        contactAreaSpinner.getSelectedItem().toString() : "") +
                contactAddress.getText().toString().trim());
        formData.fields[10].value = mobilePhone.getText().toString().trim();
        formData.fields[9].value = homePhone.getText().toString().trim();
        formData.fields[11].value = timeSpinner.getSelectedItem().toString();
        formData.fields[12].value = emergencyContactName.getText().toString().trim();
        formData.fields[13].value = shipSpinner.getSelectedItemPosition() == shipOptions.length - 1 ?
                shipOtherText.getText().toString().trim() : shipSpinner.getSelectedItem().toString();
        formData.fields[14].value = emergencyContactPhone.getText().toString().trim();
        // Branch and recommender are written only for C; G keeps whatever the re-read record held.
        if (openType.equals("C")) {
            formData.fields[33].value = branchCodes.get(recommendBidSpinner.getSelectedItemPosition());
            // Branch positions 0 and 1 both save code 000 with recommender B01, which
            // fillFormFromData reloads as position 0. From position 2 on, an agent position below
            // 0 (no adapter loaded yet) saves an empty code. Any other agent position saves
            // salesCodes at that position, and position 0 there is also empty.
            formData.fields[34].value = (recommendBidSpinner.getSelectedItemPosition() < 2)
                    ? "B01" : (recommendAgentSpinner.getSelectedItemPosition() < 0)
                    ? "" : salesCodes.get(recommendAgentSpinner.getSelectedItemPosition());
        }
        AccountFormData accountFormData = AccountFormData.create();
        accountFormData.setAccountNumber(customerName);
        accountFormData.setAccountName(customerPhone);
        accountFormData.setBank(customerPostSpinner, countryHelper, notCustomerCheck.isChecked());
        accountFormData.setPhone(customerCacSpinner, customerAreaSpinner, customerAddress,
                notCustomerCheck.isChecked());
        accountFormData.applyTo(formData);

        //---------------------------------------------------
        formData.fields[37].value = getEducationCode();
        formData.fields[39].value = (getCheckedIndex(bankStatementGroup) == 1) ? "R" : "M";//電子對帳單
        formData.fields[40].value = buildBankString();
        formData.fields[41].value = buildSubBankString();


        // The record key becomes the entered ID, which the insert below also uses.
        formId = formData.fields[0].value;

        // Returns the database helper's insert result, which SaveDataTask does not read.
        return dbHelper.insert(formData, formData.fields[0].value, "F", openType);
    }

    //==================== 事件監聽器 ====================
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each bank group offers two options. The 822 option fixes the bank code to 822, hides the
        // code row and puts the branch in picker mode. The other option empties and shows the code
        // input and puts the branch in free-text mode. Both clear the branch texts, so code that
        // restores data must check the radio before writing the branch.
        switch (checkedId) {
            case R.id.radiobutton_INTO_NT_CTBC1:
                intoNtBankLine1Layout.setVisibility(View.GONE);
                intoNtBank1Edit.setText("822");
                intoNtBank1Edit.setVisibility(View.GONE);
                setBankSubInputVisibility(intoNtBankSub1Edit, intoNtBankSub1Label, true);
                break;
            case R.id.radiobutton_INTO_NT_Other1:
                intoNtBankLine1Layout.setVisibility(View.VISIBLE);
                intoNtBank1Edit.setText("");
                intoNtBank1Edit.setVisibility(View.VISIBLE);
                intoNtBank1Edit.requestFocus();
                setBankSubInputVisibility(intoNtBankSub1Edit, intoNtBankSub1Label, false);
                break;
            case R.id.radiobutton_INTO_NT_CTBC2:
                intoNtBankLine2Layout.setVisibility(View.GONE);
                intoNtBank2Edit.setText("822");
                intoNtBank2Edit.setVisibility(View.GONE);
                setBankSubInputVisibility(intoNtBankSub2Edit, intoNtBankSub2Label, true);
                break;
            case R.id.radiobutton_INTO_NT_Other2:
                intoNtBankLine2Layout.setVisibility(View.VISIBLE);
                intoNtBank2Edit.setText("");
                intoNtBank2Edit.setVisibility(View.VISIBLE);
                intoNtBank2Edit.requestFocus();
                setBankSubInputVisibility(intoNtBankSub2Edit, intoNtBankSub2Label, false);
                break;
            case R.id.radiobutton_INTO_NT_CTBC3:
                intoNtBankLine3Layout.setVisibility(View.GONE);
                intoNtBank3Edit.setText("822");
                intoNtBank3Edit.setVisibility(View.GONE);
                setBankSubInputVisibility(intoNtBankSub3Edit, intoNtBankSub3Label, true);
                break;
            case R.id.radiobutton_INTO_NT_Other3:
                intoNtBankLine3Layout.setVisibility(View.VISIBLE);
                intoNtBank3Edit.setText("");
                intoNtBank3Edit.setVisibility(View.VISIBLE);
                intoNtBank3Edit.requestFocus();
                setBankSubInputVisibility(intoNtBankSub3Edit, intoNtBankSub3Label, false);
                break;
            case R.id.radiobutton_INTO_EXCHANGE_CTBC1:
                intoExchangeBankLine1Layout.setVisibility(View.GONE);
                intoExchangeBank1Edit.setText("822");
                intoExchangeBank1Edit.setVisibility(View.GONE);
                setBankSubInputVisibility(intoExchangeBankSub1Edit, intoExchangeBankSub1Label, true);
                break;
            case R.id.radiobutton_INTO_EXCHANGE_Other1:
                intoExchangeBankLine1Layout.setVisibility(View.VISIBLE);
                intoExchangeBank1Edit.setText("");
                intoExchangeBank1Edit.setVisibility(View.VISIBLE);
                intoExchangeBank1Edit.requestFocus();
                setBankSubInputVisibility(intoExchangeBankSub1Edit, intoExchangeBankSub1Label, false);
                break;
            case R.id.radiobutton_INTO_EXCHANGE_CTBC2:
                intoExchangeBankLine2Layout.setVisibility(View.GONE);
                intoExchangeBank2Edit.setText("822");
                intoExchangeBank2Edit.setVisibility(View.GONE);
                setBankSubInputVisibility(intoExchangeBankSub2Edit, intoExchangeBankSub2Label, true);
                break;
            case R.id.radiobutton_INTO_EXCHANGE_Other2:
                intoExchangeBankLine2Layout.setVisibility(View.VISIBLE);
                intoExchangeBank2Edit.setText("");
                intoExchangeBank2Edit.setVisibility(View.VISIBLE);
                intoExchangeBank2Edit.requestFocus();
                setBankSubInputVisibility(intoExchangeBankSub2Edit, intoExchangeBankSub2Label, false);
                break;
            case R.id.radiobutton_INTO_EXCHANGE_CTBC3:
                intoExchangeBankLine3Layout.setVisibility(View.GONE);
                intoExchangeBank3Edit.setText("822");
                intoExchangeBank3Edit.setVisibility(View.GONE);
                setBankSubInputVisibility(intoExchangeBankSub3Edit, intoExchangeBankSub3Label, true);
                break;
            case R.id.radiobutton_INTO_EXCHANGE_Other3:
                intoExchangeBankLine3Layout.setVisibility(View.VISIBLE);
                intoExchangeBank3Edit.setText("");
                intoExchangeBank3Edit.setVisibility(View.VISIBLE);
                intoExchangeBank3Edit.requestFocus();
                setBankSubInputVisibility(intoExchangeBankSub3Edit, intoExchangeBankSub3Label, false);
                break;
            case R.id.radiobutton_OUT_NT_CTBC1:
                outNtBankLine1Layout.setVisibility(View.GONE);
                outNtBank1Edit.setText("822");
                outNtBank1Edit.setVisibility(View.GONE);
                setBankSubInputVisibility(outNtBankSub1Edit, outNtBankSub1Label, true);
                break;
            case R.id.radiobutton_OUT_NT_Other1:
                outNtBankLine1Layout.setVisibility(View.VISIBLE);
                outNtBank1Edit.setText("");
                outNtBank1Edit.setVisibility(View.VISIBLE);
                outNtBank1Edit.requestFocus();
                setBankSubInputVisibility(outNtBankSub1Edit, outNtBankSub1Label, false);
                break;
            case R.id.radiobutton_OUT_EXCHANGE_CTBC1:
                outExchangeBankLine1Layout.setVisibility(View.GONE);
                outExchangeBank1Edit.setText("822");
                outExchangeBank1Edit.setVisibility(View.GONE);
                setBankSubInputVisibility(outExchangeBankSub1Edit, outExchangeBankSub1Label, true);
                break;
            case R.id.radiobutton_OUT_EXCHANGE_Other1:
                outExchangeBankLine1Layout.setVisibility(View.VISIBLE);
                outExchangeBank1Edit.setText("");
                outExchangeBank1Edit.setVisibility(View.VISIBLE);
                outExchangeBank1Edit.requestFocus();
                setBankSubInputVisibility(outExchangeBankSub1Edit, outExchangeBankSub1Label, false);
                break;
            default:
                break;
        }
    }

    // CheckBox
    @Override
    public void onCheckedChanged(CompoundButton checkbox, boolean isChecked) {
        // The same-address box hides or shows the whole contact section. Both directions clear the
        // contact text, so unticking always starts the contact address empty.
        if (checkbox == sameAddressCheck) {
            if (isChecked) {
                contactAddress.setEnabled(false);
                addContactLineLayout.setVisibility(View.GONE);
                addContactLayout.setVisibility(View.GONE);
                contactFirstLayout.setVisibility(View.GONE);
                addContactFirstLineLayout.setVisibility(View.GONE);
                contactAddress.setText("");
            } else {
                contactAddress.setEnabled(true);
                addContactLineLayout.setVisibility(View.VISIBLE);
                addContactLayout.setVisibility(View.VISIBLE);
                contactFirstLayout.setVisibility(View.VISIBLE);
                addContactFirstLineLayout.setVisibility(View.VISIBLE);
                contactAddress.setText("");

                contactAddress.requestFocus();
            }
        } else if (checkbox == notCustomerCheck) {
            // Enabling, disabling and placeholder filling for the employer fields all happen in
            // setNotCustomerMode.
            setNotCustomerMode(isChecked);
        } else if (checkbox == outNtSameCheck) {
            // Ticking copies intoNt group 1 into the outNt group, but only when group 1 is
            // complete with an image; otherwise the box unticks itself and shows a toast.
            // Unticking leaves the copied values in place.
            if (isChecked) {
                if ((!TextUtils.isEmpty(getTrimmedText(intoNtBank1Edit)) &&
                        !(TextUtils.isEmpty(getTrimmedText(intoNtBankSub1Edit)) && TextUtils.isEmpty(getTrimmedText(intoNtBankSub1Label))) &&
                        !TextUtils.isEmpty(getTrimmedText(intoNtAccount1Edit))) &&
                        !TextUtils.isEmpty(imagePathMap.get(21))) {   // 第一組有填且有照片
                    // An existing outNt image is removed first through its delete button, which
                    // queues its file unless another slot shares the path.
                    if (outNtDelete1Button.getVisibility() == View.VISIBLE)
                        outNtDelete1Button.performClick();
                    // The radio is checked before the texts are set, because its listener clears
                    // the branch texts and, for the non-822 option, the bank code.
                    outNtBankGroup1.check(
                            getTrimmedText(intoNtBank1Edit).equals("822") ?
                                    R.id.radiobutton_OUT_NT_CTBC1 : R.id.radiobutton_OUT_NT_Other1);
                    outNtBank1Edit.setText(getTrimmedText(intoNtBank1Edit));
                    if (getTrimmedText(intoNtBank1Edit).equals("822"))
                        outNtBankSub1Label.setText(getTrimmedText(intoNtBankSub1Label));
                    else
                        outNtBankSub1Edit.setText(getTrimmedText(intoNtBankSub1Edit));
                    outNtAccount1Edit.setText(getTrimmedText(intoNtAccount1Edit));

                    // Slot 27 now points at the same file as slot 21; removeImageSlot accounts for
                    // this shared path.
                    imagePathMap.put(27, imagePathMap.get(21));
                    showCapturedImage(imagePathMap.get(21), 27);
                } else {
                    // Unticking re-enters this listener with false, which does nothing for this
                    // box.
                    checkbox.setChecked(false);
                    ToastUtils.showToast(getActivity(), "請先將第一組入金台幣帳號填寫完畢");
                }
            }
        } else if (checkbox == outExchangeSameCheck) {
            // Same flow for outExchange, copying from intoExchange group 1 and from image slot 24
            // into slot 28.
            if (isChecked) {
                if ((!TextUtils.isEmpty(getTrimmedText(intoExchangeBank1Edit)) &&
                        !(TextUtils.isEmpty(getTrimmedText(intoExchangeBankSub1Edit)) && TextUtils.isEmpty(getTrimmedText(intoExchangeBankSub1Label))) &&
                        !TextUtils.isEmpty(getTrimmedText(intoExchangeAccount1Edit))) &&
                        !TextUtils.isEmpty(imagePathMap.get(24))) { // 第一組有填且有照片
                    if (outExchangeDelete1Button.getVisibility() == View.VISIBLE)
                        outExchangeDelete1Button.performClick();
                    outExchangeBankGroup2.check(
                            getTrimmedText(intoExchangeBank1Edit).equals("822") ?
                                    R.id.radiobutton_OUT_EXCHANGE_CTBC1 : R.id.radiobutton_OUT_EXCHANGE_Other1);
                    outExchangeBank1Edit.setText(getTrimmedText(intoExchangeBank1Edit));
                    if (getTrimmedText(intoExchangeBank1Edit).equals("822"))
                        outExchangeBankSub1Label.setText(getTrimmedText(intoExchangeBankSub1Label));
                    else
                        outExchangeBankSub1Edit.setText(getTrimmedText(intoExchangeBankSub1Edit));
                    outExchangeAccount1Edit.setText(getTrimmedText(intoExchangeAccount1Edit));

                    imagePathMap.put(28, imagePathMap.get(24));
                    showCapturedImage(imagePathMap.get(24), 28);
                } else {
                    checkbox.setChecked(false);
                    ToastUtils.showToast(getActivity(), "請先將第一組入金外幣帳號填寫完畢");
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        // Ids not listed fall through to default and are ignored.
        switch (view.getId()) {
            // A section title toggles its body; the icon shows chevron_down while the body is open
            // and chevron_up while it is collapsed.
            case R.id.relativelayout_INTO_EXCHANGE_title:
                intoExchangeViewLayout.setVisibility(intoExchangeViewLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                intoExchangeTitleImage.setImageResource(intoExchangeViewLayout.getVisibility() == View.VISIBLE ? R.drawable.chevron_down : R.drawable.chevron_up);
                break;
            case R.id.relativelayout_OUT_EXCHANGE_title:
                outExchangeViewLayout.setVisibility(outExchangeViewLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                outExchangeTitleImage.setImageResource(outExchangeViewLayout.getVisibility() == View.VISIBLE ? R.drawable.chevron_down : R.drawable.chevron_up);
                break;

            case R.id.button_birth:
                // navigateBack runs first. The dialog is then rebuilt on every tap from
                // birthDateSet, birthCalendar and dateSetListener.
                navigateBack();
                birthDatePicker = DatePickerFactory.createDialog(requireContext(), birthDateSet, birthCalendar, dateSetListener);
                DatePickerFactory.applyStyle(birthDatePicker);
                DatePickerFactory.clearStyle(birthDatePicker);
                birthDatePicker.show();
                break;

            case R.id.button_INTO_NT_delete1:
                // Each delete frees its slot through removeImageSlot and brings back the camera
                // button. A same-as checkbox that was ticked stays ticked.
                removeImageSlot(21);
                intoNtImage1.setImageBitmap(null);
                intoNtDelete1Button.setVisibility(View.GONE);
                intoNtImage1.setVisibility(View.GONE);
                intoNtCamera1Button.setVisibility(View.VISIBLE);
                break;
            case R.id.button_INTO_NT_delete2:
                removeImageSlot(22);
                intoNtImage2.setImageBitmap(null);
                intoNtDelete2Button.setVisibility(View.GONE);
                intoNtImage2.setVisibility(View.GONE);
                intoNtCamera2Button.setVisibility(View.VISIBLE);
                break;
            case R.id.button_INTO_NT_delete3:
                removeImageSlot(23);
                intoNtImage3.setImageBitmap(null);
                intoNtDelete3Button.setVisibility(View.GONE);
                intoNtImage3.setVisibility(View.GONE);
                intoNtCamera3Button.setVisibility(View.VISIBLE);
                break;
            case R.id.button_OUT_NT_delete1:
                removeImageSlot(27);
                outNtImage1.setImageBitmap(null);
                outNtDelete1Button.setVisibility(View.GONE);
                outNtImage1.setVisibility(View.GONE);
                outNtCamera1Button.setVisibility(View.VISIBLE);
                break;
            case R.id.button_INTO_EXCHANGE_delete1:
                removeImageSlot(24);
                intoExchangeImage1.setImageBitmap(null);
                intoExchangeDelete1Button.setVisibility(View.GONE);
                intoExchangeImage1.setVisibility(View.GONE);
                intoExchangeCamera1Button.setVisibility(View.VISIBLE);
                break;
            case R.id.button_INTO_EXCHANGE_delete2:
                removeImageSlot(25);
                intoExchangeImage2.setImageBitmap(null);
                intoExchangeDelete2Button.setVisibility(View.GONE);
                intoExchangeImage2.setVisibility(View.GONE);
                intoExchangeCamera2Button.setVisibility(View.VISIBLE);
                break;
            case R.id.button_INTO_EXCHANGE_delete3:
                removeImageSlot(26);
                intoExchangeImage3.setImageBitmap(null);
                intoExchangeDelete3Button.setVisibility(View.GONE);
                intoExchangeImage3.setVisibility(View.GONE);
                intoExchangeCamera3Button.setVisibility(View.VISIBLE);
                break;
            case R.id.button_OUT_EXCHANGE_delete1:
                removeImageSlot(28);
                outExchangeImage1.setImageBitmap(null);
                outExchangeDelete1Button.setVisibility(View.GONE);
                outExchangeImage1.setVisibility(View.GONE);
                outExchangeCamera1Button.setVisibility(View.VISIBLE);
                break;

            case R.id.button_INTO_NT_groupDelete_2:
                // Group delete clears the typed bank, branch and account and removes the image.
                // The branch picker label is not cleared.
                intoNtBank2Edit.setText("");
                intoNtBankSub2Edit.setText("");
                intoNtAccount2Edit.setText("");
                if (intoNtDelete2Button.getVisibility() == View.VISIBLE)
                    intoNtDelete2Button.performClick();
                // The layout held in outExchangeBankGroup is the one bound to
                // linearlayout_INTO_NT_view2. Hiding it also hides the add button for group 3 and
                // shows the one for group 2.
                outExchangeBankGroup.setVisibility(View.GONE);
                intoNtAdd2Button.setVisibility(View.VISIBLE);
                intoNtAdd3Button.setVisibility(View.GONE);
                break;
            case R.id.button_INTO_NT_groupDelete_3:
                intoNtBank3Edit.setText("");
                intoNtBankSub3Edit.setText("");
                intoNtAccount3Edit.setText("");
                if (intoNtDelete3Button.getVisibility() == View.VISIBLE)
                    intoNtDelete3Button.performClick();
                intoNtView3Layout.setVisibility(View.GONE);
                intoNtAdd3Button.setVisibility(View.VISIBLE);
                break;
            case R.id.button_INTO_EXCHANGE_groupDelete_2:
                intoExchangeBank2Edit.setText("");
                intoExchangeBankSub2Edit.setText("");
                intoExchangeAccount2Edit.setText("");
                if (intoExchangeDelete2Button.getVisibility() == View.VISIBLE)
                    intoExchangeDelete2Button.performClick();
                intoExchangeView2Layout.setVisibility(View.GONE);
                intoExchangeAdd2Button.setVisibility(View.VISIBLE);
                intoExchangeAdd3Button.setVisibility(View.GONE);
                break;
            case R.id.button_INTO_EXCHANGE_groupDelete_3:
                intoExchangeBank3Edit.setText("");
                intoExchangeBankSub3Edit.setText("");
                intoExchangeAccount3Edit.setText("");
                if (intoExchangeDelete3Button.getVisibility() == View.VISIBLE)
                    intoExchangeDelete3Button.performClick();
                intoExchangeView3Layout.setVisibility(View.GONE);
                intoExchangeAdd3Button.setVisibility(View.VISIBLE);
                break;

            case R.id.button_INTO_NT_add2:
                // A new group opens only when the previous group is complete with its image, which
                // keeps groups filled in order. restoreBankAccounts relies on this by clicking
                // these buttons after the images are restored.
                if ((!TextUtils.isEmpty(getTrimmedText(intoNtBank1Edit)) &&
                        !(TextUtils.isEmpty(getTrimmedText(intoNtBankSub1Edit)) && TextUtils.isEmpty(getTrimmedText(intoNtBankSub1Label))) &&
                        !TextUtils.isEmpty(getTrimmedText(intoNtAccount1Edit))) &&
                        !TextUtils.isEmpty(imagePathMap.get(21))) { // 第一組有填且有照片
                    intoNtAdd2Button.setVisibility(View.GONE);
                    intoNtAdd3Button.setVisibility(View.VISIBLE);
                    outExchangeBankGroup.setVisibility(View.VISIBLE);
                } else {
                    ToastUtils.showToast(getActivity(), "請先將第一組入金台幣帳號填寫完畢");
                }
                break;
            case R.id.button_INTO_NT_add3:
                if ((!TextUtils.isEmpty(getTrimmedText(intoNtBank2Edit)) &&
                        !(TextUtils.isEmpty(getTrimmedText(intoNtBankSub2Edit)) && TextUtils.isEmpty(getTrimmedText(intoNtBankSub2Label))) &&
                        !TextUtils.isEmpty(getTrimmedText(intoNtAccount2Edit))) &&
                        !TextUtils.isEmpty(imagePathMap.get(22))) { // 第二組有填且有照片
                    intoNtAdd3Button.setVisibility(View.GONE);
                    intoNtView3Layout.setVisibility(View.VISIBLE);
                } else {
                    ToastUtils.showToast(getActivity(), "請先將第二組入金台幣帳號填寫完畢");
                }
                break;
            case R.id.button_INTO_EXCHANGE_add2:
                if ((!TextUtils.isEmpty(getTrimmedText(intoExchangeBank1Edit)) &&
                        !(TextUtils.isEmpty(getTrimmedText(intoExchangeBankSub1Edit)) && TextUtils.isEmpty(getTrimmedText(intoExchangeBankSub1Label))) &&
                        !TextUtils.isEmpty(getTrimmedText(intoExchangeAccount1Edit))) &&
                        !TextUtils.isEmpty(imagePathMap.get(24))) { // 第一組有填且有照片
                    intoExchangeAdd2Button.setVisibility(View.GONE);
                    intoExchangeAdd3Button.setVisibility(View.VISIBLE);
                    intoExchangeView2Layout.setVisibility(View.VISIBLE);
                } else {
                    ToastUtils.showToast(getActivity(), "請先將第一組入金外幣帳號填寫完畢");
                }
                break;
            case R.id.button_INTO_EXCHANGE_add3:
                if ((!TextUtils.isEmpty(getTrimmedText(intoExchangeBank2Edit)) &&
                        !(TextUtils.isEmpty(getTrimmedText(intoExchangeBankSub2Edit)) && TextUtils.isEmpty(getTrimmedText(intoExchangeBankSub2Label))) &&
                        !TextUtils.isEmpty(getTrimmedText(intoExchangeAccount2Edit))) &&
                        !TextUtils.isEmpty(imagePathMap.get(25))) { // 第二組有填且有照片
                    intoExchangeAdd3Button.setVisibility(View.GONE);
                    intoExchangeView3Layout.setVisibility(View.VISIBLE);
                } else {
                    ToastUtils.showToast(getActivity(), "請先將第二組入金外幣帳號填寫完畢");
                }
                break;

            case R.id.button_INTO_NT_camera1:
                // Each camera button launches Camera_Activity with its slot number as the request
                // code, and onActivityResult passes that code on to showCapturedImage.
                intent = new Intent(mainActivity, Camera_Activity.class);
                startActivityForResult(intent, 21);
                break;
            case R.id.button_INTO_NT_camera2:
                intent = new Intent(mainActivity, Camera_Activity.class);
                startActivityForResult(intent, 22);
                break;
            case R.id.button_INTO_NT_camera3:
                intent = new Intent(mainActivity, Camera_Activity.class);
                startActivityForResult(intent, 23);
                break;
            case R.id.button_INTO_EXCHANGE_camera1:
                intent = new Intent(mainActivity, Camera_Activity.class);
                startActivityForResult(intent, 24);
                break;
            case R.id.button_INTO_EXCHANGE_camera2:
                intent = new Intent(mainActivity, Camera_Activity.class);
                startActivityForResult(intent, 25);
                break;
            case R.id.button_INTO_EXCHANGE_camera3:
                intent = new Intent(mainActivity, Camera_Activity.class);
                startActivityForResult(intent, 26);
                break;
            case R.id.button_OUT_NT_camera1:
                intent = new Intent(mainActivity, Camera_Activity.class);
                startActivityForResult(intent, 27);
                break;
            case R.id.button_OUT_EXCHANGE_camera1:
                intent = new Intent(mainActivity, Camera_Activity.class);
                startActivityForResult(intent, 28);
                break;

            case R.id.button_confirm:
                // In prefilled mode refreshFragment("Search") runs before saveLocally. Otherwise
                // SaveDataTask stores the record and moves the flow on. A failed validation does
                // nothing beyond the toast it already showed.
                if (validateForm()) {
                    if (prefilled) {
                        refreshFragment("Search");
                        saveLocally();
                    } else {
                        // 儲存送出
                        SaveDataTask task = new SaveDataTask();
                        task.execute();
                    }
                }
                break;
            default:
                break;
        }
    }

    // 回傳圖片路徑
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera result must be RESULT_OK and carry a PATH extra; a cancelled capture or a
        // missing path leaves the slot unchanged.
        String path = data != null ? data.getStringExtra("PATH") : null;
        if (resultCode == Activity.RESULT_OK && path != null) {
            // requestCode is used directly as the image slot, so only 21 to 28 show an image.
            showCapturedImage(path, requestCode);
        }
    }

    // 設定 RequestCode
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Every launch from this fragment also puts its request code into an extra named
        // requestCode, which the launched activity can read.
        intent.putExtra("requestCode", requestCode);
        super.startActivityForResult(intent, requestCode);
    }

    // 生日變數
    private DatePickerDialog.OnDateSetListener dateSetListener =
            new DatePickerDialog.OnDateSetListener() {
                // The month arrives zero-based, like Calendar.MONTH, and is stored unchanged. The
                // yyyy/MM/dd format adds one and pads when displaying, so month 0 shows as 01.
                @Override
                public void onDateSet(DatePicker view, int century,
                                      int monthOfYear,
                                      int dayOfMonth) {
                    birthCalendar.set(Calendar.YEAR, century);
                    birthCalendar.set(Calendar.MONTH, monthOfYear);
                    birthCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                    birthDateSet = true;

                    // validateForm's slash test and saveFormData's field 4 both read this
                    // yyyy/MM/dd text, so changing the pattern affects both.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.TAIWAN);
                    birthDateText.setTextColor(mainActivity.getResources().getColor(R.color.black));
                    birthDateText.setText(sdf.format(birthCalendar.getTime()));
                }
            };

    /**
     * Saves the form on a background thread behind a non-cancelable progress dialog. Back on the
     * main thread it then submits and moves the parent to step 3.
     */
    class SaveDataTask extends AsyncTask<Void, Void, Integer> {
        private Dialog progressDialog = new Dialog(mainActivity, R.style.Dialog);

        public SaveDataTask() {
            progressDialog.setCancelable(false);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // After saving, the step-done flag and the saved name are stored under stepKey and
            // nameKey, which are empty strings when there is no parent navigator.
            saveFormData();
            store.putBoolean2(stepKey, true);
            store.putSecureString(nameKey, formData.fields[2].value);
            // The result is always null, and onPostExecute does not use it.
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProcessingDialog();
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);

            dismissDialog();
            // The submit call runs only after the record is written and the dialog is closed.
            // openType is passed along with the fixed arguments.
            submitOpenAccountBasic("30", "F", openType);

            if (stepNavigator != null)
                stepNavigator.setStep(3);
        }

        private void showProcessingDialog() {
            progressDialog.setContentView(R.layout.my_dialog);
            TextView textview = progressDialog.findViewById(R.id.textView_dialogText1);
            textview.setText("資料處理中");
            progressDialog.show();
        }

        private void dismissDialog() {
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
        }
    }

    /**
     * Turns a branch label into a picker. Tapping it opens SubBankSelection with type 1 and the
     * bank data string from prefs, and the chosen branch name replaces the label text. The branch
     * code from the picker is dropped, so buildBankString saves the name.
     */
    private void bindSubBankPicker(TextView target) {

        target.setText("");

        target.setOnClickListener(view -> {
            SubBankSelection bankSelection = new SubBankSelection();
            Bundle bundle = new Bundle();
            bundle.putInt("type", 1);
            bundle.putString("data", app.getPrefs().getString("bank"));

            bankSelection.setArguments(bundle);
            bankSelection.show(getActivity().getFragmentManager(), "subBankSelection");
            bankSelection.setSelectionListener((branchName, branchCode) -> target.setText(branchName));
        });
    }

    // 切換分行輸入框/選單
    private void setBankSubInputVisibility(EditText editText, TextView textView, boolean isCTBC) {
        // Both inputs are cleared on every switch, so at most one holds text when buildBankString
        // joins them. true selects picker mode, which is what the 822 option passes.
        editText.setText("");
        textView.setText("");
        textView.setVisibility(isCTBC ? View.VISIBLE : View.GONE);
        editText.setVisibility(isCTBC ? View.GONE : View.VISIBLE);
    }


    // ======== 是否非本行客戶 ========
    private void setNotCustomerMode(boolean isNonCustomer) {
        // Ticking fills name, phone and address with 無, -- and 無, greys and disables them, and
        // hides the city and area rows. Unticking clears all three for fresh input. The job
        // spinner goes back to position 0 either way.
        final int disabledColor = mainActivity.getResources().getColor(R.color.ctbc_gray);
        final int enabledColor = mainActivity.getResources().getColor(R.color.black);

        customerName.setText(isNonCustomer ? "無" : "");
        customerPhone.setText(isNonCustomer ? "--" : "");
        customerAddress.setText(isNonCustomer ? "無" : "");

        customerPostSpinner.setSelection(0);
        customerPostSpinner.setEnabled(!isNonCustomer);

        customerSpinnerLayout.setVisibility(isNonCustomer ? View.GONE : View.VISIBLE);
        customerLineLayout.setVisibility(isNonCustomer ? View.GONE : View.VISIBLE);
        customerName.setTextColor(isNonCustomer ? disabledColor : enabledColor);
        customerPhone.setTextColor(isNonCustomer ? disabledColor : enabledColor);
        customerAddress.setTextColor(isNonCustomer ? disabledColor : enabledColor);

        customerName.setEnabled(!isNonCustomer);
        customerPhone.setEnabled(!isNonCustomer);
        customerAddress.setEnabled(!isNonCustomer);
    }

    /**
     * Inverse of getEducationCode; codes outside 1 to 7 leave the spinner where it was.
     */
    private void selectEducationLevel(String value) {
        switch (value) {
            case "6":
                educationSpinner.setSelection(1);
                break;
            case "5":
                educationSpinner.setSelection(2);
                break;
            case "4":
                educationSpinner.setSelection(3);
                break;
            case "3":
                educationSpinner.setSelection(4);
                break;
            case "2":
                educationSpinner.setSelection(5);
                break;
            case "1":
                educationSpinner.setSelection(6);
                break;
            case "7":
                educationSpinner.setSelection(7);
                break;
        }
    }

    /**
     * Parses the output of buildBankString back into the eight slots. The position between | bars
     * picks the slot, and the position between commas picks bank code, branch or account.
     */
    private void restoreBankAccounts(String bankAccountInfo) {   //restore bank accounts
        String firstIntoNtGroup = "", firstIntoExchangeGroup = "";
        // The bar is escaped because split takes a regular expression, where a bare | would split
        // between every character.
        String[] raw = bankAccountInfo.split("\\|");
        for (int i = 0; i < raw.length; i++) {
            // split(",") drops trailing empty parts, so an empty slot ,, yields no parts and the
            // inner loop never runs for it, skipping its add click and checkbox logic. A slot such
            // as 822,B, yields two parts and leaves the account empty.
            String[] raw2 = raw[i].split(",");
            for (int j = 0; j < raw2.length; j++) {
                if (i == 0) {
                    // The raw text of group 1 is kept to compare with the outNt slot at position
                    // 6.
                    firstIntoNtGroup = raw[i];
                    if (j == 0) {
                        // The radio is checked first because its listener clears the branch texts,
                        // which the next part then writes.
                        intoNtBankGroup1.check(raw2[j].equals("822") ?
                                R.id.radiobutton_INTO_NT_CTBC1 : R.id.radiobutton_INTO_NT_Other1);
                        intoNtBank1Edit.setText(raw2[j]);
                    }
                    if (j == 1) {
                        // The branch goes to the picker label when the code is 822 and to the
                        // typed field otherwise, matching which one the radio listener made
                        // visible.
                        if (raw2[0].equals("822")) {
                            intoNtBankSub1Label.setText(raw2[j]);
                        } else {
                            intoNtBankSub1Edit.setText(raw2[j]);
                        }
                    }
                    if (j == 2) {
                        intoNtAccount1Edit.setText(raw2[j]);
                    }
                } else if (i == 1) {
                    // Clicking add opens group 2 or 3 only if the previous group, image included,
                    // is already complete. The click repeats for each part, which only resets the
                    // same visibilities.
                    intoNtAdd2Button.performClick();
                    if (j == 0) {
                        intoNtBankGroup2.check(raw2[j].equals("822") ?
                                R.id.radiobutton_INTO_NT_CTBC2 : R.id.radiobutton_INTO_NT_Other2);
                        intoNtBank2Edit.setText(raw2[j]);
                    }
                    if (j == 1) {
                        if (raw2[0].equals("822")) {
                            intoNtBankSub2Label.setText(raw2[j]);
                        } else {
                            intoNtBankSub2Edit.setText(raw2[j]);
                        }
                    }
                    if (j == 2) {
                        intoNtAccount2Edit.setText(raw2[j]);
                    }

                } else if (i == 2) {
                    intoNtAdd3Button.performClick();
                    if (j == 0) {
                        intoNtBankGroup3.check(raw2[j].equals("822") ?
                                R.id.radiobutton_INTO_NT_CTBC3 : R.id.radiobutton_INTO_NT_Other3);
                        intoNtBank3Edit.setText(raw2[j]);
                    }
                    if (j == 1) {
                        if (raw2[0].equals("822")) {
                            intoNtBankSub3Label.setText(raw2[j]);
                        } else {
                            intoNtBankSub3Edit.setText(raw2[j]);
                        }
                    }
                    if (j == 2) {
                        intoNtAccount3Edit.setText(raw2[j]);
                    }
                } else if (i == 3) {
                    // Any content in an intoExchange slot expands that section and shows the open
                    // chevron.
                    firstIntoExchangeGroup = raw[i];
                    intoExchangeViewLayout.setVisibility(View.VISIBLE);
                    intoExchangeTitleImage.setImageResource(R.drawable.chevron_down);
                    if (j == 0) {
                        intoExchangeBankGroup1.check(raw2[j].equals("822") ?
                                R.id.radiobutton_INTO_EXCHANGE_CTBC1 : R.id.radiobutton_INTO_EXCHANGE_Other1);
                        intoExchangeBank1Edit.setText(raw2[j]);
                    }
                    if (j == 1) {
                        if (raw2[0].equals("822")) {
                            intoExchangeBankSub1Label.setText(raw2[j]);
                        } else {
                            intoExchangeBankSub1Edit.setText(raw2[j]);
                        }
                    }
                    if (j == 2) {
                        intoExchangeAccount1Edit.setText(raw2[j]);
                    }
                } else if (i == 4) {
                    intoExchangeViewLayout.setVisibility(View.VISIBLE);
                    intoExchangeTitleImage.setImageResource(R.drawable.chevron_down);
                    intoExchangeAdd2Button.performClick();
                    if (j == 0) {
                        intoExchangeBankGroup2.check(raw2[j].equals("822") ?
                                R.id.radiobutton_INTO_EXCHANGE_CTBC2 : R.id.radiobutton_INTO_EXCHANGE_Other2);
                        intoExchangeBank2Edit.setText(raw2[j]);
                    }
                    if (j == 1) {
                        if (raw2[0].equals("822")) {
                            intoExchangeBankSub2Label.setText(raw2[j]);
                        } else {
                            intoExchangeBankSub2Edit.setText(raw2[j]);
                        }
                    }
                    if (j == 2) {
                        intoExchangeAccount2Edit.setText(raw2[j]);
                    }
                } else if (i == 5) {
                    intoExchangeViewLayout.setVisibility(View.VISIBLE);
                    intoExchangeTitleImage.setImageResource(R.drawable.chevron_down);
                    intoExchangeAdd3Button.performClick();
                    if (j == 0) {
                        intoExchangeBankGroup3.check(raw2[j].equals("822") ?
                                R.id.radiobutton_INTO_EXCHANGE_CTBC3 : R.id.radiobutton_INTO_EXCHANGE_Other3);
                        intoExchangeBank3Edit.setText(raw2[j]);
                    }
                    if (j == 1) {
                        if (raw2[0].equals("822")) {
                            intoExchangeBankSub3Label.setText(raw2[j]);
                        } else {
                            intoExchangeBankSub3Edit.setText(raw2[j]);
                        }
                    }
                    if (j == 2) {
                        intoExchangeAccount3Edit.setText(raw2[j]);
                    }
                } else if (i == 6) {
                    // When the outNt text equals the raw text of intoNt group 1, ticking
                    // outNtSameCheck copies group 1 and its image into slot 27. The writes that
                    // follow then set the same values again.
                    if (raw[i].equals(firstIntoNtGroup))
                        outNtSameCheck.setChecked(true);
                    if (j == 0) {
                        outNtBankGroup1.check(raw2[j].equals("822") ?
                                R.id.radiobutton_OUT_NT_CTBC1 : R.id.radiobutton_OUT_NT_Other1);
                        outNtBank1Edit.setText(raw2[j]);
                    }
                    if (j == 1) {
                        if (raw2[0].equals("822")) {
                            outNtBankSub1Label.setText(raw2[j]);
                        } else {
                            outNtBankSub1Edit.setText(raw2[j]);
                        }
                    }
                    if (j == 2)
                        outNtAccount1Edit.setText(raw2[j]);
                } else if (i == 7) {
                    outExchangeViewLayout.setVisibility(View.VISIBLE);
                    outExchangeTitleImage.setImageResource(R.drawable.chevron_down);
                    if (raw[i].equals(firstIntoExchangeGroup))
                        outExchangeSameCheck.setChecked(true);
                    if (j == 0) {
                        outExchangeBankGroup2.check(raw2[j].equals("822") ?
                                R.id.radiobutton_OUT_EXCHANGE_CTBC1 : R.id.radiobutton_OUT_EXCHANGE_Other1);
                        outExchangeBank1Edit.setText(raw2[j]);
                    }
                    if (j == 1) {
                        if (raw2[0].equals("822")) {
                            outExchangeBankSub1Label.setText(raw2[j]);
                        } else {
                            outExchangeBankSub1Edit.setText(raw2[j]);
                        }
                    }
                    if (j == 2)
                        outExchangeAccount1Edit.setText(raw2[j]);
                } else {
                    // Positions after 7 are ignored.
                    continue;
                }
            }
        }
    }

    //============== 分行下拉 ==============
    private void loadBranchSpinner() {
        // 補件時不可更動
        if (prefilled) {
            // In prefilled mode both branch and agent spinners are disabled, and the listeners
            // below grey their selected text.
            recommendAgentSpinner.setEnabled(false);
            recommendBidSpinner.setEnabled(false);
        }

        // The broker JSON cached in prefs is required. Without it a toast appears, the spinner
        // gets no adapter, and branchCodes stays empty.
        String broker = app.getPrefs().getString("broker");
        if (TextUtils.isEmpty(broker)) {
            ToastUtils.showToast(getActivity(), "系統異常！");
            return;
        }
        Gson_Branch branchData = new Gson().fromJson(broker, Gson_Branch.class);
        branchLabels.clear();
        branchCodes.clear();

        // Two fixed entries come first: a grey 不指定 label and a 000 entry, both with code 000.
        // saveFormData maps both of them to recommender B01.
        branchLabels.add("<font color=\"#A8A8A8\">不指定</font>");
        branchCodes.add("000");

        branchLabels.add("數位通路(" + "000" + ")");
        branchCodes.add("000");

        // Only rows of type F that are flagged for display become branches. They are listed in
        // response order from position 2.
        for (Gson_Branch.Row r : branchData.getResult().getData().getRow()) {
            if (r.getType().equals("F") && r.isShowBranch()) {
                branchLabels.add(r.getBranchName() + "(" + r.getBranchID() + ")");
                branchCodes.add(r.getBranchID());
            }
        }
        Spanned[] data = new Spanned[branchLabels.size()];
        for (int i = 0; i < branchLabels.size(); i++)
            data[i] = Html.fromHtml(branchLabels.get(i));
        recommendBidSpinner.setAdapter(new ArrayAdapter<>(mainActivity, R.layout.spinner_item, data));
        recommendBidSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // In prefilled or G mode the selected text, child 0 of the spinner, is greyed to
                // look read-only.
                if ((prefilled || openType.equals("G")) && ((TextView) parent.getChildAt(0)) != null)
                    ((TextView) parent.getChildAt(0)).setTextColor(getResources().getColor(R.color.ctbc_gray));

                // Agent selection applies only to real branches at position 2 and above. Each such
                // selection starts a new agent query for that branch.
                recommendAgentLayout.setVisibility(position > 1 ? View.VISIBLE : View.GONE);
                if (position > 1) {
                    StatusQueryTask statusQueryTask = new StatusQueryTask(mainActivity, new BaseApiTask.TaskCallback() {
                        @Override
                        public void onSuccess(Object result) {
                            String rawData = (String) result;
                            Gson_Sales salesData = null;
                            try {
                                // A response that fails to parse is ignored, leaving only the 不指定
                                // entry in the rebuilt list.
                                salesData = new Gson().fromJson(rawData, Gson_Sales.class);
                            } catch (Exception e) {
                            }

                            // The lists are cleared and rebuilt on every successful query, so
                            // their positions match the adapter set below.
                            salesLabels.clear();
                            salesCodes.clear();

                            salesLabels.add("<font color=\"#A8A8A8\">不指定</font>");
                            salesCodes.add("");

                            if (salesData != null &&
                                    salesData.getResult() != null &&
                                    salesData.getResult().getData() != null &&
                                    salesData.getResult().getData().getRow() != null) {
                                for (Gson_Sales.Row r : salesData.getResult().getData().getRow()) {
                                    salesLabels.add(r.getNAME() + "(" + r.getSID() + ")");
                                    salesCodes.add(r.getSID());
                                }
                            }
                            Spanned[] data = new Spanned[salesLabels.size()];
                            for (int i = 0; i < salesLabels.size(); i++)
                                data[i] = Html.fromHtml(salesLabels.get(i));
                            recommendAgentSpinner.setAdapter(new ArrayAdapter<>(mainActivity, R.layout.spinner_item, data));

                            recommendAgentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    if ((prefilled || openType.equals("G")) && ((TextView) parent.getChildAt(0)) != null)
                                        ((TextView) parent.getChildAt(0)).setTextColor(getResources().getColor(R.color.ctbc_gray));
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });

                            // A loaded recommender code is selected once its branch's agents
                            // arrive. That is how the branch chosen in fillFormFromData leads to
                            // the stored agent being shown.
                            if (openAccountData != null &&
                                    !TextUtils.isEmpty(openAccountData.name) &&
                                    !TextUtils.isEmpty(openAccountData.recommendCode)) {
                                int salesPos = salesCodes.indexOf(openAccountData.recommendCode);
                                if (salesPos > -1)
                                    recommendAgentSpinner.setSelection(salesPos);
                            }
                        }

                        // A failed query changes nothing, so the agent spinner keeps its previous
                        // list, or stays without one.
                        @Override
                        public void onFailure(Object error) {

                        }
                    });

                    // The query receives the code at the selected branch position and the F type.
                    statusQueryTask.execute(branchCodes.get(position), "F");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

}
