/*
 * Runs the account-opening submission as a chain of background tasks, with the view model's
 * current step acting as the state that decides what happens next. checkDataAndSubmit starts the
 * chain with a search task. Each task reports to onSuccess, which hands the result to
 * handleTaskResult; that method reads the step, sets the next step, and starts the next task in
 * the order CreateUserData, OpenAccountCheck, OPEN_ACCOUNT, UPLOAD_PICTURE, UPLOAD_SIGN, CALOG,
 * then End. Failures are passed to viewModel.postResult, and events from the view model's callback
 * LiveData go to onTaskEvent, which shows progress, errors or the finish page. The step name is
 * saved in onSaveInstanceState and restored in onCreate, while loadingDialog and lastResult are
 * shared between the steps.
 */
package com.belvatra.CALOpen.common;

import android.os.Bundle;
import android.text.TextUtils;

import com.belvatra.CALOpen.DBTool.DBHelper;
import com.belvatra.CALOpen.DBTool.SecuritiesDBAgent;
import com.belvatra.CALOpen.main.MainActivity;
import com.belvatra.CALOpen.object.OpenAccountData;
import com.belvatra.CALOpen.utils.AppDialogs;
import com.belvatra.CALOpen.utils.PreferenceStore;
import com.belvatra.CALOpen.utils.ToastUtils;
import com.belvatra.CALOpen.widget.ProgressPercentDialog;

import app.account.task.AccountSearchTask;
import app.account.task.AppVersionReportTask;
import app.account.task.BaseApiTask;
import app.account.task.FileUploadTask;
import app.account.task.ImageUploadTask;
import app.account.task.OpenAccountUploadTask;
import app.account.task.OpenAccountUploadTask2;
import app.viewmodel.AccountOpenViewModel;
import app.viewmodel.AppViewModelFactory;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 開戶送件流程：寫入資料、開戶檢核、送出開戶資料、上傳照片與簽名檔
 */
public abstract class BaseTaskActivity extends BaseFragment implements BaseApiTask.TaskCallback {

    /**
     * Checked against "A" in checkDataAndSubmit, so it must be non-null before submitting; it is
     * also used to clear stored data on failures.
     */
    protected String accountType;
    protected String applicantId;
    /**
     * On an open-account check failure, "C" leads to goToOpenAccount and any other value leads to
     * the member area.
     */
    protected String applyType;
    protected boolean flagSet;

    /**
     * Created in onCreate and may stay null if the factory returns none; its current step chooses
     * the branch in handleTaskResult.
     */
    private AccountOpenViewModel viewModel;
    /**
     * Built in onCreate and passed to the image and file upload tasks; each finished upload step
     * calls advance on it, and upload failures dismiss it.
     */
    private ProgressPercentDialog loadingDialog;

    /**
     * Set by the search task's onValueLoaded and later passed to FileUploadTask, so the signature
     * upload uses whatever the search reported.
     */
    private String lastResult;

    /**
     * Copies the stored id, name and phone into the rate_opening_* keys from the key set for the
     * account type: is_opening_* for A, subbroker_g_* for C, bidirection_g_* for E. It then
     * submits a status of "65" for A with subAccountFlag "Y", "60" for other A, and "50" for C and E.
     */
    private void applyRateOpening() {
        // Called only from the End success event, so it runs after every upload has finished.
        OpenAccountData accountData = viewModel.getCurrentUserData().getOpenAccountData();
        String accountType = accountData.accountType;
        String openType = accountData.openType;
        switch (accountType) {
            case "A":
                PreferenceStore store = this.store;
                store.putSecureString("rate_opening_id", store.getSecureString("is_opening_id"));

                store = this.store;
                store.putSecureString("rate_opening_name", store.getSecureString("is_opening_name"));

                store = this.store;
                store.putSecureString("rate_opening_phone", store.getSecureString("is_opening_phone"));

                String status = viewModel.getCurrentUserData().getOpenAccountData().subAccountFlag.equals("Y") ? "65" : "60";
                this.submitOpenAccountBasic(status, accountType, openType);
                break;
            case "C":
                store = this.store;
                store.putSecureString("rate_opening_id", store.getSecureString("subbroker_g_is_opening_id"));

                store = this.store;
                store.putSecureString("rate_opening_name", store.getSecureString("subbroker_g_is_opening_name"));

                store = this.store;
                store.putSecureString("rate_opening_phone", store.getSecureString("subbroker_g_is_opening_phone"));

                this.submitOpenAccountBasic("50", accountType, openType);
                break;
            case "E":
                store = this.store;
                store.putSecureString("rate_opening_id", store.getSecureString("bidirection_g_is_opening_id"));

                store = this.store;
                store.putSecureString("rate_opening_name", store.getSecureString("bidirection_g_is_opening_name"));

                store = this.store;
                store.putSecureString("rate_opening_phone", store.getSecureString("bidirection_g_is_opening_phone"));

                this.submitOpenAccountBasic("50", accountType, openType);
                break;
        }
        // Runs after the switch for every account type, including any value that matches no case.
        CommonHelper.clearAccountData(mainActivity, accountType, openType);
    }

    private void submitUserData() {
        if (viewModel != null) {
            // The step is set before the task runs so that its onSuccess result is handled by the
            // CreateUserData branch.
            viewModel.setCurrentStep(AccountOpenViewModel.Step.CreateUserData);
        }
        new AccountSearchTask(
                mainActivity, BaseTaskActivity.this,
                new AccountSearchTask.SearchSource() {
                    @Override
                    public DBHelper getDbHelper() {
                        return BaseTaskActivity.this.dbHelper;
                    }

                    @Override
                    public void onValueLoaded(String value) {
                        BaseTaskActivity.this.lastResult = value;
                    }
                })
                .execute(this.applicantId, this.accountType, this.applyType);
    }

    private void openFinishPage() {
        OpenAccountData accountData = viewModel.getCurrentUserData().getOpenAccountData();
        Bundle bundle = new Bundle();
        // With this flag false, FragmentNavigator swaps the current back-stack entry for the
        // finish page instead of adding a new one.
        bundle.putBoolean("addToBackStack", false); // 無法 back
        bundle.putString("ACCOUNT_TYPE", accountData.accountType);
        bundle.putString("openType", accountData.openType);
        bundle.putString("BID", accountData.branchId);
        bundle.putBoolean("HasMultiType", viewModel.hasMultipleUsers());
        FragmentNavigator.navigateWithArgs(mainActivity.getSupportFragmentManager(), FragmentNavigator.Screen.OpenAccountFinishV2, bundle);
    }

    private void handleTaskResult(Object result) {
        // The step is read once up front; each branch sets the next step before starting the next
        // task, so that task's result arrives in the matching branch.
        AccountOpenViewModel.Step taskType = viewModel.getCurrentStep();
        if (taskType == AccountOpenViewModel.Step.CreateUserData) {
            // 寫入使用者資料
            viewModel.addUserDataList(result);
            viewModel.setCurrentStep(AccountOpenViewModel.Step.OpenAccountCheck);

            // 開戶檢核
            OpenAccountData accountData = viewModel.getCurrentUserData().getOpenAccountData();
            // Starts the check step with openType, applicantId and branchId.
            new AppVersionReportTask(mainActivity, app, this).execute(accountData.openType, this.applicantId, accountData.branchId);

        } else if (taskType == AccountOpenViewModel.Step.OpenAccountCheck) {
            OpenAccountData accountData = viewModel.getCurrentUserData().getOpenAccountData();
            // The check passed, so the open-account data is sent.
            startOpenAccount(accountData);

        } else if (taskType == AccountOpenViewModel.Step.OPEN_ACCOUNT) {
            try {
                // An exception from parsing or from the callback is reported as a failure with the
                // message "開戶資料傳送失敗".
                viewModel.parseResponse(result);
                // When the callback gets true, the open-account upload is sent again with the
                // response's data; when it gets false, picture upload starts. The lambda returns
                // succeed unchanged.
                viewModel.applyTwiceAction((succeed, response) -> {
                    if (succeed) {
                        OpenAccountData accountData = response.getOpenAccountData();
                        startOpenAccount(accountData);
                    } else {
                        uploadPicture(response);
                    }
                    return succeed;
                });
            } catch (Exception e) {
                viewModel.postResult(false, "開戶資料傳送失敗");
            }
        } else if (taskType == AccountOpenViewModel.Step.UPLOAD_PICTURE) {
            // True uploads the pictures again for the response. False ends the picture step: type
            // "E" finishes here without a signature upload, and other types go on to the signature
            // upload.
            viewModel.applyTwiceAction((succeed, response) -> {
                if (succeed) {
                    uploadPicture(response);
                } else {
                    loadingDialog.advance();
                    String accountType = response.getOpenAccountData().accountType;
                    if (accountType.equals("E")) {
                        viewModel.setCurrentStep(AccountOpenViewModel.Step.End);
                        viewModel.postResult(true, null);
                    } else {
                        uploadSignature(response);
                    }
                }
                return succeed;
            });

        } else if (taskType == AccountOpenViewModel.Step.UPLOAD_SIGN) {
            // True uploads the signature again. False moves on to CALOG, which sends the second
            // open-account upload with the response's SEQ.
            viewModel.applyTwiceAction((succeed, response) -> {
                if (succeed) {
                    uploadSignature(response);
                } else {
                    loadingDialog.advance();
                    viewModel.setCurrentStep(AccountOpenViewModel.Step.CALOG);
                    OpenAccountData accountData = response.getOpenAccountData();
                    new OpenAccountUploadTask2(mainActivity, this, accountData, response.getSEQ()).execute();
                }
                return succeed;
            });
        } else if (taskType == AccountOpenViewModel.Step.CALOG) {
            // Last step: the step is set to End before posting success.
            viewModel.setCurrentStep(AccountOpenViewModel.Step.End);
            viewModel.postResult(true, null);
        }
    }

    /**
     * Picks the message from the step carried by the failure, not from the view model's current
     * step.
     */
    private void showTaskError(AccountOpenViewModel.CallBackResult.Fail result) {
        String s = "開戶資料送出";
        AccountOpenViewModel.Step taskType = result.getCallBackType();
        if (taskType == AccountOpenViewModel.Step.CreateUserData) {
            ToastUtils.showToast(mainActivity, "資料寫入失敗");
        } else if (taskType == AccountOpenViewModel.Step.OpenAccountCheck) {
            try {
                // Failure data for this step is read as a JSON string with Result.Error.Msg;
                // unparsable data or a missing key falls to the catch and shows a toast instead.
                JSONObject jsonObject = new JSONObject((String) result.getData());
                JSONObject resultObject = jsonObject.getJSONObject("Result");
                JSONObject errorObject = resultObject.getJSONObject("Error");
                String errorMsg = errorObject.getString("Msg");
                String title = "提示";
                AppDialogs.showOneButtonDialog(mainActivity, title, errorMsg, "確定", null, true, true);
                CommonHelper.clearAccountData(mainActivity, accountType, applyType);
                if (applyType.equals("C")) {
                    goToOpenAccount();
                } else {
                    goToMemberArea();
                }
            } catch (Exception e) {
                ToastUtils.showToast(mainActivity, "取得資料異常");
            }
        } else if (taskType == AccountOpenViewModel.Step.OPEN_ACCOUNT) {
            AppDialogs.showOneButtonDialog(mainActivity, s, (String) result.getData(), "確定", null, true, true);
        } else if (taskType == AccountOpenViewModel.Step.UPLOAD_PICTURE) {
            AppDialogs.showOneButtonDialog(mainActivity, "開戶照片檔案",
                    "照片檔案傳送失敗，請確認網路狀態。", "確定", null, true, true);
            // Upload failures also close the progress dialog, since no further step will advance
            // it.
            loadingDialog.dismiss();
        } else if (taskType == AccountOpenViewModel.Step.UPLOAD_SIGN) {
            AppDialogs.showOneButtonDialog(mainActivity, "開戶錄影簽名檔案",
                    "錄影簽名檔案傳送失敗，請確認網路狀態。", "確定", null, true, true);
            loadingDialog.dismiss();
        } else if (taskType == AccountOpenViewModel.Step.CALOG) {
            // A CALOG failure only closes the dialog and shows no message.
            loadingDialog.dismiss();
        }
    }

    private void onTaskEvent(AccountOpenViewModel.CallBackResult event) {
        // Of the success events, only OPEN_ACCOUNT and End cause any action; other steps are
        // ignored.
        if (event instanceof AccountOpenViewModel.CallBackResult.Success) {
            switch (event.getCallBackType()) {
                case OPEN_ACCOUNT:
                    loadingDialog.show();
                    break;
                case End:
                    // The stored values are copied before the finish page opens.
                    applyRateOpening();
                    loadingDialog.advance();
                    openFinishPage();
                    break;
            }
        } else if (event instanceof AccountOpenViewModel.CallBackResult.Fail) {
            AccountOpenViewModel.CallBackResult.Fail callBackResult = (AccountOpenViewModel.CallBackResult.Fail) event;
            showTaskError(callBackResult);
        }
    }

    private void startOpenAccount(OpenAccountData accountData) {
        // The step is set first so that both the first send and any repeat send land in the
        // OPEN_ACCOUNT branch.
        viewModel.setCurrentStep(AccountOpenViewModel.Step.OPEN_ACCOUNT);
        new OpenAccountUploadTask(mainActivity, this, accountData, accountData.openType).execute();
    }

    private void uploadPicture(AccountOpenViewModel.UserData data) {
        OpenAccountData accountData = data.getOpenAccountData();
        String accountType = accountData.accountType;
        loadingDialog.setMessage("圖片上傳中");
        // Type "E" gets a total of 1 and all other types get 3, matching "E" skipping the
        // signature upload.
        loadingDialog.setTotal(accountType.equals("E") ? 1 : 3);
        // Posted while the step is still OPEN_ACCOUNT, ahead of the step change below.
        viewModel.postResult(true, null);
        viewModel.setCurrentStep(AccountOpenViewModel.Step.UPLOAD_PICTURE);
        new ImageUploadTask(
                mainActivity, accountType, data.getSEQ(), applicantId,
                accountData, this, loadingDialog).execute();

    }

    private void uploadSignature(AccountOpenViewModel.UserData data) {
        viewModel.setCurrentStep(AccountOpenViewModel.Step.UPLOAD_SIGN);
        // Sends the search value kept in lastResult along with the fixed argument "1".
        new FileUploadTask(mainActivity, data.getSEQ(), this, lastResult, applicantId,
                "1", loadingDialog).execute();
    }

    /**
     * Called only for account type "A"; it updates a record only when one already exists, writing
     * "N" to key 58 and empty strings to keys 59 and 60.
     */
    private void resetSecuritiesRecord() {
        SecuritiesDBAgent agent = new SecuritiesDBAgent(mainActivity,
                applicantId, accountType, applyType);
        if (agent.haveRecord()) {
            HashMap<Integer, String> map = new HashMap<>();
            map.put(58, "N");
            map.put(59, "");
            map.put(60, "");
            agent.saveData(map);
        }
    }

    protected void popToQueryProgress() {
        // Flag 0 pops everything above the most recent entry named "QueryProgress" but keeps that
        // entry; FragmentNavigator names entries with Screen names, so this matches
        // Screen.QueryProgress.
        mainActivity.getSupportFragmentManager().popBackStack("QueryProgress", 0);
    }

    protected void checkDataAndSubmit() {
        // A null or empty applicantId aborts: stored data is cleared and the app returns to the
        // root screen.
        if (!TextUtils.isEmpty(applicantId)) {
            if (this.accountType.equals("A")) {
                resetSecuritiesRecord();
            }
            submitUserData();
        } else {
            ToastUtils.showToast(mainActivity, "資料異常");
            CommonHelper.clearAccountData(mainActivity, accountType, applyType);
            mainActivity.navigateToRoot();
        }
    }

    // ===== BaseApiTask.TaskCallback Interface ===

    @Override
    public void onSuccess(Object result) {
        handleTaskResult(result);
    }

    @Override
    public void onFailure(Object data) {
        // The raw data is posted as is; showTaskError later reads it as a plain String for
        // OPEN_ACCOUNT and as JSON text for OpenAccountCheck.
        viewModel.postResult(false, data);
    }

    // =============  Lifecycle Functions ============= //

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the view model so it exists before any task event can arrive.
        loadingDialog = new ProgressPercentDialog(mainActivity);

        viewModel = AppViewModelFactory.createForFragment(this, AccountOpenViewModel.class, null);
        if (viewModel != null) {
            viewModel.getCallbackLiveData().observe(this, this::onTaskEvent);
            if (savedInstanceState != null) {
                // Restores the step saved under "BundleTaskType", so a result arriving after
                // recreation still reaches the right branch.
                String taskType = savedInstanceState.getString("BundleTaskType");
                viewModel.setCurrentStepByName(taskType);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        String taskType = viewModel.getCurrentStep().name();
        // Saved by name; onCreate turns it back into a step with setCurrentStepByName.
        outState.putString("BundleTaskType", taskType);
        super.onSaveInstanceState(outState);
    }

}
