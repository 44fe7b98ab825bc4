/*
 * Runs an account-opening step in which the user enters an email and a phone number with a country
 * code. checkOpenAccount decides whether they may open an account, then a one-time code is sent
 * and confirmed, and the entered data is saved before navigating on. Results come back as
 * SelectBidViewModel events, which handleOtpResult walks in order: check passed, code sent, code
 * confirmed. Separately, the device location goes to FetchAddressService, which turns it into an
 * address and sends it back through addressReceiver, so BranchLocationViewModel can preselect a
 * branch in the spinner. A countdown of 600 seconds, restarted on each send, shows the time left
 * for the code.
 */
package app.account.selecttype;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.belvatra.CALOpen.DBTool.BaseModel;
import com.belvatra.CALOpen.DBTool.models.MODEL_DATA;
import com.belvatra.CALOpen.R;
import com.belvatra.CALOpen.common.BaseFragment;
import com.belvatra.CALOpen.common.CommonHelper;
import com.belvatra.CALOpen.common.FragmentNavigator;
import com.belvatra.CALOpen.object.UserGroup;
import com.belvatra.CALOpen.utils.AdPopupHelper;
import com.belvatra.CALOpen.utils.AnimationHelper;
import com.belvatra.CALOpen.utils.AppDialogs;
import com.belvatra.CALOpen.utils.DropdownHelper;
import com.belvatra.CALOpen.utils.PopupAdStyle;
import com.belvatra.CALOpen.utils.ToastUtils;
import com.belvatra.data.api.model.ApiOpenAccountCheckData;
import com.belvatra.data.geo.AddressResultReceiver;
import com.belvatra.data.geo.FetchAddressService;
import com.belvatra.domain.model.BranchItem;
import com.belvatra.domain.model.StateResult;
import com.belvatra.domain.model.api.OTPResponseConfirm;
import com.belvatra.domain.model.api.OTPResponseGet;

import app.account.task.BaseApiTask;
import app.fields.FieldSet;
import app.fields.account.AccountFields;
import app.data.BranchPicker;
import app.data.LocationProvider;
import app.location.CallbackHandler;
import app.ui.binding.SelectBidFragmentBinding;
import app.viewmodel.AppViewModelFactory;
import app.viewmodel.BranchLocationViewModel;
import app.viewmodel.SelectBidViewModel;

import java.util.Objects;

import org.json.JSONObject;

/**
 * Implements TaskCallback, whose onSuccess and onFailure handle a task result; the click and focus
 * listeners are attached to views in onCreateView.
 */
public class AccountOpenFragment extends BaseFragment implements View.OnClickListener, View.OnFocusChangeListener , BaseApiTask.TaskCallback{
    private String email;
    private String phone;
    private String token;
    private String accountId;
    private SelectBidFragmentBinding binding;
    /**
     * Seconds left on the code. Field initializers run before the constructor body, so the timer
     * below is built for 600 * 1000 ms, and restartCountdown resets this to 600 before each run.
     */
    private int countdownSeconds = 600;
    private DropdownHelper spinnerAdapter ;
    private BranchLocationViewModel locationViewModel;
    private CountDownTimer countdownTimer ;
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    private int permissionRequestCode = 1;
    /**
     * Closed by dismissDialog in onDestroy; showDigitalChannelDialog uses its own local dialog,
     * not this field.
     */
    private Dialog dialog;
    /**
     * Label of the branch last chosen by the user, written by BranchSelectionListener. The
     * starting label has no parenthesis, so the location button uses the fixed fallback name until
     * a branch is picked.
     */
    String selectedBranch = "請選擇分公司" ;
    /**
     * True until the spinner's first selection callback, which BranchSelectionListener ignores.
     */
    boolean initialSelection = true ;

    private SelectBidViewModel viewModel;
    /** Receives the address FetchAddressService finds for the location; its answer selects the branch. */
    private final AddressResultReceiver addressReceiver;
    public AccountOpenFragment(){
        // The callback reads viewModel and locationViewModel when an address arrives, so both must
        // already be set, which onCreate does before any location request.
        addressReceiver = new AddressResultReceiver(new CallbackHandler(addressStateResult -> {
            locationViewModel.selectBranch(addressStateResult,viewModel.getBranches());
            return true;
        }));
        countdownTimer = new CountDownTimer(countdownSeconds * 1000, 1000) {
            public void onTick(long millisUntilFinished) {
                // Counts down once per tick and formats mm:ss. For example, 599 gives time 599, m
                // 9 and s 59, and the timer shows 09:59; % 3600 keeps only the part below an hour.
                countdownSeconds--;
                int time = countdownSeconds % 3600;
                int m = time / 60;
                int s = time % 60;
                String minuteStr = m < 10 ? "0" + m : String.valueOf(m);
                String secondStr = s < 10 ? "0" + s : String.valueOf(s);
                binding.textViewTimer.setText("剩餘" + minuteStr + ":" + secondStr);
            }

            public void onFinish() {
                // Shown once the full 600 seconds pass without a restart.
                binding.textViewTimer.setText("超過十分鐘!請重新發送驗證碼。");
            }
        };
    }

    /**
     * Checks the email first, then the phone by country code position. Position 0 means no code is
     * chosen; 1 needs 8 digits starting with 5, 6 or 9; 2 needs 11 digits, a 1 and then 3, 5 or 8;
     * 3 needs 9 digits starting with 9; 4 needs 8 digits starting with 6. Other positions accept
     * any phone. The first failure shows a toast and returns false.
     */
    private Boolean validateInput() {
        if(TextUtils.isEmpty(binding.editTextId.getText().toString().trim()) || !CommonHelper.isValidEmail(binding.editTextId.getText().toString().trim())) {
            ToastUtils.showToast(mainActivity, "EMAIL未填寫或格式不符");
            return false;
        } else if (binding.spinnerPhone.getSelectedItemPosition() == 0) {
            ToastUtils.showToast(mainActivity, "未選擇國碼");
            return false;
        } else if (binding.spinnerPhone.getSelectedItemPosition() == 1 &&
                !binding.editTextPhone.getText().toString().matches("^[569][0-9]{7}$")) {
            ToastUtils.showToast(mainActivity, "手機電話格式不符");
            return false;
        } else if (binding.spinnerPhone.getSelectedItemPosition() == 2 &&
                !binding.editTextPhone.getText().toString().matches("^[1][358][0-9]{9}$")) {
            ToastUtils.showToast(mainActivity, "手機電話格式不符");
            return false;
        } else if (binding.spinnerPhone.getSelectedItemPosition() == 3 &&
                !binding.editTextPhone.getText().toString().matches("^[9][0-9]{8}$")) {
            ToastUtils.showToast(mainActivity, "手機電話格式不符");
            return false;
        } else if (binding.spinnerPhone.getSelectedItemPosition() == 4 &&
                !binding.editTextPhone.getText().toString().matches("^[6][0-9]{7}$")) {
            ToastUtils.showToast(mainActivity, "手機電話格式不符");
            return false;
        }
        return true;
    }

    /**
     * Maps the branch spinner position to a code: the first item gives B01, the last entry of
     * viewModel.getBranches() gives B02, and any other gives an empty string. Spinner positions
     * are compared with that list's size.
     */
    private String getBranchCode() {
        if (binding.spinnerRecommandBid.getSelectedItemPosition() == 0) {
            return "B01";
        } else if (binding.spinnerRecommandBid.getSelectedItemPosition() == viewModel.getBranches().size() - 1) {
            return "B02";
        }
        return "";
    }


    private void observeBranches() {
        // Posted so the listener is attached after the current layout pass;
        // BranchSelectionListener still skips its first callback through initialSelection.
        binding.spinnerRecommandBid.post(() -> binding.spinnerRecommandBid.setOnItemSelectedListener(new BranchSelectionListener(this)));

        viewModel.getStateResultLiveData().observe(getViewLifecycleOwner(), new Observer<StateResult>() {
            @Override
            public void onChanged(StateResult t) {
            }
        });
        // Each new branch list replaces the adapter and restores the selection that the data
        // carries.
        viewModel.getBranchLiveData().observe(getViewLifecycleOwner(), spinnerData -> {
            binding.spinnerRecommandBid.setAdapter(new ArrayAdapter<>(mainActivity, R.layout.spinner_item, spinnerData.getSpannedList()));
            binding.spinnerRecommandBid.setSelection(spinnerData.getSelection());
        });

        //地址
        viewModel.getStateResultLiveData().observe(getViewLifecycleOwner(), result -> {
            // An Error shows its payload as text; a Success carries a BranchItem whose name,
            // address and phone are shown in a one-button dialog.
            if (result instanceof StateResult.Error) {
                ToastUtils.showToast(requireContext(), String.valueOf(((StateResult.Error<?>) result).getError()));
            } else if (result instanceof StateResult.Success) {
                BranchItem branchItem = ((StateResult.Success<BranchItem>) result).getData();
                AppDialogs.showOneButtonDialog(mainActivity, "位置資訊",
                        branchItem.getName() + "\n" + branchItem.getAddress() + "\n" + branchItem.getPhone(), "關閉", null,
                        true, false);
            }
        });
    }

    /**
     * Handles successful events in the order the flow produces them. The open-account check sends
     * the code when allowed, the send reply starts the countdown and shows the key code, and the
     * confirm reply saves the data and moves on. A null parsed reply is ignored.
     */
    private void handleOtpResult(SelectBidViewModel.UiEvent event) {
        if (event instanceof SelectBidViewModel.UiEvent.QueryOpenAccountEvent) {
            ApiOpenAccountCheckData data = ((StateResult.Success<ApiOpenAccountCheckData>) ((StateResult.Success<?>) event.getState())).getData();
            if (data != null) {
                // Only Y allows opening. The inputs are then locked, so the email and phone cannot
                // change between sending and confirming the code.
                if (TextUtils.equals(data.getCanOpen(), "Y")) {
                    binding.editTextPhone.setEnabled(false);
                    binding.spinnerPhone.setEnabled(false);
                    binding.editTextId.setEnabled(false);
                    // Position 3 sends the phone as stored, already prefixed with 0 in onClick;
                    // the other positions put the country code label in front of the phone.
                    String phoneCode = binding.spinnerPhone.getSelectedItemPosition() == 3 ? phone :
                            spinnerAdapter.getCountryCodeOptions().get(binding.spinnerPhone.getSelectedItemPosition()).getLabel() + phone;
                    viewModel.sendOtpCode(phoneCode);
                } else {
                    AppDialogs.showOneButtonDialog(mainActivity, "錯誤", data.getErrMsg(), "確認", null, true, true);
                }
            }
        } else if (event instanceof SelectBidViewModel.UiEvent.GetOtpEvent) {
            OTPResponseGet data = viewModel.parseOtpGetResponse(((StateResult.Success<?>) event.getState()).getData());
            if (data == null) return;
            // An empty error message means success. The token kept here is sent back by button_go
            // when confirming.
            if (TextUtils.isEmpty(data.getExMsg())) {
                restartCountdown();
                token = data.getToken();
                // Swaps the send button for the key code area and the confirm button.
                binding.btnSend.setVisibility(View.GONE);
                binding.relativeLayoutKeycode.setVisibility(View.VISIBLE);
                binding.textViewKeycode.setText(data.getKeyCode());
                binding.btnGo.setVisibility(View.VISIBLE);
            } else {
                ToastUtils.showToast(mainActivity, data.getExMsg());
            }
        } else if (event instanceof SelectBidViewModel.UiEvent.ConfirmOtpEvent) {
            OTPResponseConfirm data = viewModel.parseOtpConfirmResponse(((StateResult.Success<?>) event.getState()).getData());
            if (data == null) return;
            // Both an empty error message and Ispass equal to Y are required.
            if (TextUtils.isEmpty(data.getExMsg()) && TextUtils.equals(data.getIspass(), "Y")) {
                store.putBoolean2("step_1", true);
                store.putSecureString("is_opening_phone_code", spinnerAdapter.getCountryCodeOptions().get(binding.spinnerPhone.getSelectedItemPosition()).getLabel());

                // Fields are filled by fixed index; field 117 is set only when the cached CTVER
                // list has at least one item.
                FieldSet fields = new AccountFields();
                fields.getFields()[0].setValue(viewModel.getUserId());
                fields.getFields()[1].setValue(viewModel.getChannelCode());
                fields.getFields()[22].setValue(email);
                fields.getFields()[108].setValue(spinnerAdapter.getCountryCodeOptions().get(binding.spinnerPhone.getSelectedItemPosition()).getLabel());
                fields.getFields()[21].setValue(phone);
                fields.getFields()[2].setValue(viewModel.getCustomerName());
                if (mainActivity.getCachedItems().get("CTVER") != null &&
                        mainActivity.getCachedItems().get("CTVER").size() > 0) {
                    fields.getFields()[117].setValue(mainActivity.getCachedItems().get("CTVER").get(0).getValue());
                }
                // The insert goes through the API service before navigating to Open4Step with the
                // view model's arguments.
                getApp2().getApiService().insert(fields);

                FragmentNavigator.navigateWithArgs(mainActivity.getSupportFragmentManager(), FragmentNavigator.Screen.Open4Step, viewModel.getArguments());
            } else {
                ToastUtils.showToast(mainActivity, data.getExMsg());
            }
        }
    }

    /**
     * Shows the dialog_specialist layout when the chosen label contains the text checked here;
     * otherwise it posts a small popup ad anchored to the back button. BranchSelectionListener
     * calls this after each user selection.
     */
    final void showDigitalChannelDialog() {
        if (selectedBranch.contains("數位通路")) {
            View dialogView = mainActivity.getLayoutInflater().inflate(R.layout.dialog_specialist, null);
            // This local dialog shadows the field, so dismissDialog does not close it; its close
            // button dismisses it.
            AlertDialog dialog = AppDialogs.createDialog(mainActivity, dialogView);
            Button closeButton = dialogView.findViewById(R.id.closeButton);
            closeButton.setOnClickListener(v -> dialog.dismiss());
            dialog.show();
        } else {
            AdPopupHelper.postShowPopup(binding.buttonBack, mainActivity, PopupAdStyle.SMALL, "https://open.brokerage.example/n3-app/message.jpg", null);
        }
    }

    private void observeOtpState() {
        // The fragment, not its view, is the owner, because this is registered in onCreate before
        // any view exists. Any state that is not a Success is cast to an Error.
        viewModel.getEventLiveData().observe(this, new Observer<SelectBidViewModel.UiEvent>() {
            @Override
            public void onChanged(SelectBidViewModel.UiEvent event) {
                StateResult state = event.getState();
                if (state instanceof StateResult.Success) {
                    handleOtpResult(event);
                } else {
                    handleStateError((StateResult.Error<?>) state);
                }
            }
        });
    }

    /**
     * For the four listed types, the payload is shown only when it is a String and is dropped
     * otherwise; any other type shows the type's own string form.
     */
    private void handleStateError(StateResult.Error<?> error) {
        if (Objects.equals(error.getType(), StateResult.OpenAccountCheck.NoService) ||
                error.getType().equals(StateResult.CommonError.Exception) ||
                error.getType().equals(StateResult.OTP.GetCode) ||
                error.getType().equals(StateResult.OTP.Confirm)) {
            if (!(error.getError() instanceof String)) return;
            ToastUtils.showToast(mainActivity, (String) error.getError());
        } else {
            ToastUtils.showToast(mainActivity, error.getType().toString());
        }
    }

    /**
     * Confirming dismisses the dialog and returns to the root screen.
     */
    private void showIdentityError(String message) {
        AppDialogs.showTwoButtonDialog(mainActivity, "身分驗證", message,
                "確認", null, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        mainActivity.navigateToRoot();
                    }
                }, null, true, true);
    }

    /**
     * Resets the seconds before starting, so the display counts down from 600; cancel first stops
     * any run already going on this same timer.
     */
    private void restartCountdown() {
        countdownSeconds = 600;
        countdownTimer.cancel();
        countdownTimer.start();
    }

    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Skips the lookup when a branch is already chosen. With fine permission it passes true, with
     * only coarse permission false; with neither, both are requested and
     * onRequestPermissionsResult calls back here.
     */
    public void requestLocation() {
        if (viewModel.hasBranchSelection()) return;
        if (hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            locationViewModel.requestLocation(true, BranchLocationViewModel.LocationMode.FetchAddress);
        } else if (hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            locationViewModel.requestLocation(false, BranchLocationViewModel.LocationMode.FetchAddress);
        } else {
            // If permissions are not granted, request them
            requestPermissions(new String[]{
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION
            }, permissionRequestCode);
        }
    }


    @Override
    public void onSuccess(Object response) {
        String id = viewModel.getBranches().get(binding.spinnerRecommandBid.getSelectedItemPosition()).getId();
        String name = viewModel.getBranches().get(binding.spinnerRecommandBid.getSelectedItemPosition()).getName();
        BaseModel data = new MODEL_DATA();
        data.fields[0].value = accountId;
        data.fields[1].value = "A";
        data.fields[70].value = viewModel.getSessionToken() ;
        data.fields[10].value = phone;
        data.fields[42].value = "C";
        data.fields[33].value = id;
        // Field 34 gets the code from getBranchCode, which is empty for a branch that is neither
        // first nor last.
        data.fields[34].value = getBranchCode();
        dbHelper.insert(data, accountId, "A", "C");


        store.putBoolean2("step_1", true);
        store.putSecureString("is_opening_id", accountId);
        store.putSecureString("is_opening_phone", phone);

        UserGroup.getInstance().setGroupDesc(accountId);
        submitOpenAccountWithExtra("10", "A", "C",name);
        FragmentNavigator.navigateWithArgs(mainActivity.getSupportFragmentManager(), FragmentNavigator.Screen.OpenStep, viewModel.getArguments());
    }

    @Override
    public void onFailure(Object error) {
        try{
            JSONObject errorObject = new JSONObject((String)error);
            JSONObject resultObject = errorObject.getJSONObject("Result");
            JSONObject errorDetails = resultObject.getJSONObject("Error");
            String msg = errorDetails.getString("Msg");
            showIdentityError(msg);
        } catch (Exception e) {
            showIdentityError("資料有誤");
        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CommonHelper.logInfo(tag,"onActivityResult: "+requestCode + ", " + resultCode);

        // Request code 3011 with RESULT_OK (-1) retries the location lookup; other results are
        // only logged.
        if (requestCode == 3011) {
            if (resultCode == -1) {
                requestLocation();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Send and verification2 do the same work, except that verification2 first clears the
        // entered code.
        switch (v.getId()){
            case R.id.iv_AD:
                if(binding.adMessage.isShown()){
                    AnimationHelper.zoomOutView(mainActivity,binding.adMessage);
                    binding.adMessage.setVisibility(View.GONE);
                }else{
                    AnimationHelper.zoomInView(mainActivity,binding.adMessage);
                    binding.adMessage.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.button_send:
                if (validateInput()) {
                    email = binding.editTextId.getText().toString().trim();
                    accountId = email;
                    // Position 3 prefixes 0, so an entry of 912345678 is kept as 0912345678; other
                    // positions keep the digits as typed.
                    phone = binding.spinnerPhone.getSelectedItemPosition() == 3 ? "0" + binding.editTextPhone.getText().toString().trim() :
                            binding.editTextPhone.getText().toString().trim();
                    store.putSecureString("is_opening_id", email);
                    store.putSecureString("is_opening_mail", email);
                    store.putSecureString("is_opening_phone",  phone);
                    viewModel.checkOpenAccount(email, phone);
                    // The countdown restarts here on send and again when the send reply arrives.
                    restartCountdown();
                }
                break;

            case R.id.button_verification2:
                binding.editTextVerification.setText("");
                if (validateInput()) {
                    email = binding.editTextId.getText().toString().trim();
                    accountId = email;
                    phone = binding.spinnerPhone.getSelectedItemPosition() == 3 ? "0" + binding.editTextPhone.getText().toString().trim() :
                            binding.editTextPhone.getText().toString().trim();
                    store.putSecureString("is_opening_id", email);
                    store.putSecureString("is_opening_mail", email);
                    store.putSecureString("is_opening_phone", phone);
                    viewModel.checkOpenAccount(email, phone);
                    restartCountdown();
                }
                break;
            case R.id.button_go:
                // Uses the phone and token saved by the earlier send, not the current text in the
                // phone field.
                String phoneCode = binding.spinnerPhone.getSelectedItemPosition() == 3 ? phone :
                        spinnerAdapter.getCountryCodeOptions().get(binding.spinnerPhone.getSelectedItemPosition()).getLabel() + phone;
                viewModel.confirmOtpCode(binding.editTextVerification.getText().toString().trim(), token, phoneCode);
                break;
            case R.id.button_back:
                mainActivity.getSupportFragmentManager().popBackStack();
                break;
            case R.id.branch_location_img:
                // Keeps the text before the first parenthesis and adds a suffix, so a label X(Y)
                // becomes X plus the suffix; a label without a parenthesis uses the fixed fallback
                // name.
                String branchName = selectedBranch.contains("(") ?
                        selectedBranch.split("\\(")[0] + "分公司" : "經紀部";
                viewModel.selectBranch(branchName);
                break;

        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both view models are built here, before any view, because addressReceiver and the
        // observers below use them.
        super.onCreate(savedInstanceState);
        viewModel = AppViewModelFactory.createForFragment(this, SelectBidViewModel.class,new BranchPicker(getArguments()));
        mainActivity.logAnalyticsEvent("CAL_OTP驗證");
        viewModel.getFlowType();
        spinnerAdapter = new DropdownHelper(mainActivity, app.getPrefs());
        locationViewModel = AppViewModelFactory.createForFragment(this, BranchLocationViewModel.class, new LocationProvider(requireContext()));
        // The location found is turned into an address, whose branch is selected.
        locationViewModel.getStateResult().observe(this, result -> {
            if (result instanceof StateResult.Success && ((StateResult.Success<?>) result).getData() instanceof Location) {
                // Passes the receiver and the Location to FetchAddressService as extras; the
                // answer comes back through addressReceiver.
                mainActivity.startService(new Intent(mainActivity, FetchAddressService.class)
                        .putExtra("com.ctbcsec.eopen.RECEIVER", addressReceiver)
                        .putExtra("com.ctbcsec.eopen.LOCATION_DATA_EXTRA", (Location) ((StateResult.Success<?>) result).getData()));
            } else {
                // Any other result, including a Success without a Location, goes to
                // resolveLocationError.
                BranchLocationViewModel.resolveLocationError(this, result);
            }
        });
        // getFirst is used as the spinner position of the matched branch.
        locationViewModel.getBranchResult().observe(this, branch -> binding.spinnerRecommandBid.setSelection(branch.getFirst()));
        // Registered here, so events are observed for the fragment's whole lifetime.
        observeOtpState();
    }

    @Override
    public void setArguments(@Nullable Bundle args) {
        super.setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setTitle(getAccountTitle("A"));
        // The binding must exist before observeBranches, whose observers write to it.
        binding = SelectBidFragmentBinding.inflate(inflater,container,false);
        View view = binding.getRoot();
        binding.ivAd.setOnClickListener(this);

        binding.editTextId.setOnEditorActionListener(editorActionListener);
        binding.editTextPhone.setOnEditorActionListener(editorActionListener);
        binding.editTextId.setOnFocusChangeListener(this);
        binding.editTextPhone.setOnFocusChangeListener(this);
        observeBranches();
        ImageView branchLocationImage = view.findViewById(R.id.branch_location_img);
        // Both loads are started; the branch observer refills the spinner each time the branch
        // data changes.
        viewModel.loadBranches();
        viewModel.loadBranchesFromAsset(requireContext());

        spinnerAdapter.setupCodeSpinner(binding.spinnerPhone, spinnerAdapter.getCountryCodeOptions());
        binding.btnGo.setOnClickListener(this);
        branchLocationImage.setOnClickListener(this);
        binding.buttonBack.setOnClickListener(this);
        binding.btnSend.setOnClickListener(this);
        binding.btnVerification2.setOnClickListener(this);
        binding.editTextPhone.setEnabled(true);
        binding.editTextId.setEnabled(true);
        binding.spinnerPhone.setEnabled(true);
        // Position 1 is the default country code; its phone rule is 8 digits starting with 5, 6 or
        // 9.
        binding.spinnerPhone.setSelection(1);
        // The branch nearest the user is preselected.
        requestLocation();
        return view;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the address service, location updates and countdown, and closes any open dialog.
        FetchAddressService.stopFetch(mainActivity);
        countdownTimer.cancel();
        locationViewModel.stopUpdates();
        dismissDialog();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        String content;
        switch (v.getId()) {
            case R.id.editText_id:
                content = binding.editTextId.getText().toString();

                if (!hasFocus) {
                    if (!content.equals("")) return;

                    binding.editTextId.setText("必填欄");
                    binding.editTextId.setTextColor(Color.RED);
                } else {
                    if (content.equals("必填欄") || binding.editTextId.getText().toString().equals("格式錯誤")) {
                        binding.editTextId.setText("");
                        binding.editTextId.setTextColor(Color.BLACK);
                    }
                }

                break;
            case R.id.editText_phone:
                content = binding.editTextPhone.getText().toString();
                if (!hasFocus) {
                    if (!content.equals("")) return;

                    binding.editTextPhone.setText("必填欄");
                    binding.editTextPhone.setTextColor(Color.RED);
                } else {
                    if (content.equals("必填欄") || binding.editTextPhone.getText().toString()
                            .equals("格式錯誤")) {
                        binding.editTextPhone.setText("");
                        binding.editTextPhone.setTextColor(Color.BLACK);
                    }
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == permissionRequestCode) {
            if (permissions.length >= 1) {
                CommonHelper.logInfo(tag,"onRequestPermissionsResult: " + permissions[0] + ", " + grantResults[0]);
                CommonHelper.logInfo(tag,"onRequestPermissionsResult: " + permissions[1] + ", " + grantResults[1]);
                if (grantResults[0] == 0 || grantResults[1] == 0) {
                    requestLocation();
                }
            }
        }
    }

}
