/*
 * Shows how far an account application has got and lets the applicant send the supplementary items
 * the server asks for. onCreate reads the stage dates and the AddDoc codes from the arguments (or
 * from saved state), asks QueryProgressViewModel for the application, and routes each state it
 * emits to handleState on success or handleError otherwise. handleState keeps the server record in
 * accountData, fetches files already uploaded, and redraws the progress steps and section buttons
 * when a new status arrives. Supplement screens report back through onDataReceived and the sign
 * video through onActivityResult; both set per-section flags that enable the confirm button. On
 * confirm, buildUploadData merges the server record with the device's saved record, the
 * application is sent, the collected photos are uploaded, and the status is queried again.
 */
package app.consent.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belvatra.CALOpen.R;
import com.belvatra.CALOpen.common.BaseFragment;
import com.belvatra.CALOpen.common.CommonHelper;
import com.belvatra.CALOpen.common.FragmentNavigator;
import com.belvatra.CALOpen.main.MainActivity;
import com.belvatra.CALOpen.object.OpenAccountData;
import com.belvatra.CALOpen.object.UserGroup;
import com.belvatra.CALOpen.signature.SignVideo_Activity;
import com.belvatra.CALOpen.utils.AppDialogs;
import com.belvatra.CALOpen.utils.ToastUtils;
import com.belvatra.CALOpen.widget.ProgressPercentDialog;
import com.belvatra.data.api.model.ApiOpenAccountCheckData;
import com.belvatra.data.api.model.QueryOpenAccData;
import com.belvatra.domain.model.StateResult;
import com.belvatra.domain.model.api.AddOpenAccResponse;
import com.belvatra.domain.model.api.FILEItem;
import com.belvatra.domain.model.api.QueryUploadResponse;
import com.belvatra.domain.model.api.UploadResponse;
import com.belvatra.domain.model.gson.PhotoFile;

import app.data.OpenAccountApiSource;
import app.fields.FieldSet;
import app.fields.account.AccountFields;
import app.ui.binding.FragmentQueryProgressBinding;
import app.viewmodel.DbHelperViewModel;
import app.viewmodel.PassportArguments;
import app.viewmodel.QueryProgressViewModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ProgressFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Set in onCreateView, so every method that touches a view must run after the view exists.
     */
    private FragmentQueryProgressBinding binding;

    /**
     * Made in onCreate; it makes every server call here, and its state stream drives handleState
     * and handleError.
     */
    private QueryProgressViewModel presenter;
    /**
     * Local store of saved applications: keepApplicationRecord inserts into it and onViewCreated
     * searches it by e-mail.
     */
    private DbHelperViewModel viewModel;
    /**
     * Passed to the sign-video screen as UserID; it stays null until the first OpenAccResult sets
     * it from the applicant's ID.
     */
    private String userId;
    /**
     * Set with userId from the applicant's ID; sent to the OTP screen as "aid" and saved with the
     * instance state.
     */
    private String accountId;
    private String phone;
    /**
     * Set with displayBranchId from the record's branch; both go to the OTP screen and into saved
     * state.
     */
    private String branchId;
    private String displayBranchId;
    private String email;
    private String accountType;
    /**
     * Read from the arguments under "OpenType" and handed on to the view model, the sign-video
     * screen and every navigation bundle.
     */
    private String openType;
    /**
     * Passed to the futures data screen as SIGN_S010 and saved with the instance state.
     */
    private boolean signed = false;
    /**
     * Stage dates: an empty string means that stage has not been reached, and updateProgressView
     * picks the step from which ones are filled.
     */
    private String startDate;
    private String checkDate;
    /**
     * "Y" when the remittance stage applies; the default is "N" when neither the arguments nor the
     * saved state give a value.
     */
    private String canRm;
    private String rmDate;
    private String finishDate;
    /**
     * Supplement codes joined by '|', such as "UP1|UP3"; an empty string means nothing has to be
     * supplied, and the confirm button is then hidden.
     */
    private String addDoc;
    /**
     * Restores the supplement panel's open or closed state when the view is built again.
     */
    private boolean additionalExpanded = false;
    /**
     * Null until the first OpenAccResult arrives, which is why the click handlers return early
     * while it is missing.
     */
    private QueryOpenAccData accountData;
    private QueryUploadResponse uploadResponse;
    private Dialog loadingDialog;
    /**
     * A new one is made on each confirm click; handleError checks it for null because no submit
     * may have started yet.
     */
    private ProgressPercentDialog submitDialog;
    /**
     * True once a submit has finished; toggleUploadLayout shows the finished block only when it is
     * set.
     */
    private boolean uploadDone = false;
    /**
     * One flag for each supplement code, UP1 to UP4. They are only ever set to true here, by
     * onDataReceived or, for UP4, by a sign video result, and they gate the confirm button.
     */
    private boolean up1Modified = false;
    private boolean up2Modified = false;
    private boolean up3Modified = false;
    private boolean up4Modified = false;
    /**
     * Newest saved record for this e-mail from the local store, or null when none exists;
     * buildUploadData copies its non-empty values over the server's values.
     */
    private AccountFields lastItem;

    /**
     * Takes the last element of each result list as the newest record; an empty list leaves
     * lastItem as it was.
     */
    private Observer<List<FieldSet>> itemObserver = new Observer<List<FieldSet>>() {
        @Override
        public void onChanged(List<FieldSet> fields) {
            if (fields.size() > 0) {
                lastItem = (AccountFields) fields.get(fields.size() - 1);
            }
        }
    };

    /**
     * The confirm button is enabled only when every section that AddDoc turned on has been
     * reported done. For example, with AddDoc "UP1|UP3" and only UP1 reported, sw ends false; once
     * UP3 is also reported it ends true. If no section is enabled, sw stays true, although
     * onCreateView hides the button when AddDoc is empty.
     */
    private void updateSubmitButton() {
        boolean sw = true;
        // Reads the layout's enabled state, so enableUploadButtons has to run before this method
        // for the result to reflect the current AddDoc.
        if (binding.uploadImgLayout.isEnabled()) {
            if (!up1Modified) {
                sw = false;
            }
        }
        if (binding.basicDataLayout.isEnabled()) {
            if (!up2Modified) {
                sw = false;
            }
        }
        if (binding.questionDataLayout.isEnabled()) {
            if (!up3Modified) {
                sw = false;
            }
        }
        if (binding.signvideoLayout.isEnabled()) {
            if (!up4Modified) {
                sw = false;
            }
        }
        binding.buttonConfirm.setEnabled(sw);
    }

    /**
     * Removes from the device the files that were just uploaded, skipping any that are already
     * gone and ignoring failures, then empties the list so that a later submit starts fresh.
     */
    private void deletePhotoFiles() {
        for (PhotoFile photoFile : photoFiles) {
            try {
                File file = new File(photoFile.getFilePath());
                if (file.exists()) {
                    file.delete();
                }
            } catch (Exception e) {
            }
        }
        photoFiles.clear();
    }

    /**
     * Shared by collectPhotoFiles, which fills it, and deletePhotoFiles, which clears it after a
     * successful upload.
     */
    ArrayList<PhotoFile> photoFiles = new ArrayList<>();

    /**
     * Builds one PhotoFile for each non-empty path on the record, giving the type code, the local
     * path, the upload name and the file's Base64 content, in a fixed order. For example, a record
     * with IC1 and DP2 paths gives two entries, IC1 first. The list is cleared first, so a
     * repeated submit does not add duplicates.
     */
    private ArrayList<PhotoFile> collectPhotoFiles() {
        photoFiles.clear();
        if (accountData.getIc1Path() != null && !accountData.getIc1Path().isEmpty()) {
            photoFiles.add(new PhotoFile("IC1", accountData.getIc1Path(), "ID1.jpg", CommonHelper.fileToBase64(accountData.getIc1Path())));
        }
        if (accountData.getIc2Path() != null && !accountData.getIc2Path().isEmpty()) {
            photoFiles.add(new PhotoFile("IC2", accountData.getIc2Path(), "IC2.jpg", CommonHelper.fileToBase64(accountData.getIc2Path())));
        }
        if (accountData.getPs1Path() != null && !accountData.getPs1Path().isEmpty()) {
            photoFiles.add(new PhotoFile("PS1", accountData.getPs1Path(), "PS1.jpg", CommonHelper.fileToBase64(accountData.getPs1Path())));
        }
        if (accountData.getRm1Path() != null && !accountData.getRm1Path().isEmpty()) {
            photoFiles.add(new PhotoFile("RM1", accountData.getRm1Path(), "RM1.jpg", CommonHelper.fileToBase64(accountData.getRm1Path())));
        }
        if (accountData.getAd1Path() != null && !accountData.getAd1Path().isEmpty()) {
            photoFiles.add(new PhotoFile("AD1", accountData.getAd1Path(), "AD1.jpg", CommonHelper.fileToBase64(accountData.getAd1Path())));
        }
        if (accountData.getDp1Path() != null && !accountData.getDp1Path().isEmpty()) {
            photoFiles.add(new PhotoFile("DP1", accountData.getDp1Path(), "DP1.jpg", CommonHelper.fileToBase64(accountData.getDp1Path())));
        }
        if (accountData.getDp2Path() != null && !accountData.getDp2Path().isEmpty()) {
            photoFiles.add(new PhotoFile("DP2", accountData.getDp2Path(), "DP2.jpg", CommonHelper.fileToBase64(accountData.getDp2Path())));
        }
        if (accountData.getDp3Path() != null && !accountData.getDp3Path().isEmpty()) {
            photoFiles.add(new PhotoFile("DP3", accountData.getDp3Path(), "DP3.jpg", CommonHelper.fileToBase64(accountData.getDp3Path())));
        }
        if (accountData.getDp4Path() != null && !accountData.getDp4Path().isEmpty()) {
            photoFiles.add(new PhotoFile("DP4", accountData.getDp4Path(), "DP4.jpg", CommonHelper.fileToBase64(accountData.getDp4Path())));
        }
        if (accountData.getDp5Path() != null && !accountData.getDp5Path().isEmpty()) {
            photoFiles.add(new PhotoFile("DP5", accountData.getDp5Path(), "DP5.jpg", CommonHelper.fileToBase64(accountData.getDp5Path())));
        }
        // RS1 is uploaded under a .zip name, unlike the .jpg of every other type here.
        if (accountData.getRs1Path() != null && !accountData.getRs1Path().isEmpty()) {
            photoFiles.add(new PhotoFile("RS1", accountData.getRs1Path(), "RS1.zip", CommonHelper.fileToBase64(accountData.getRs1Path())));
        }
        if (accountData.getSpPath() != null && !accountData.getSpPath().isEmpty()) {
            photoFiles.add(new PhotoFile("SP", accountData.getSpPath(), "SP.jpg", CommonHelper.fileToBase64(accountData.getSpPath())));
        }
        return photoFiles;
    }


    /**
     * Turns on the section for each code in AddDoc. For example, "UP2|UP4" enables the basic data
     * and sign video sections and their buttons. Unknown codes are skipped, and an empty AddDoc
     * splits to a single empty string that matches nothing. It only ever enables: onCreateView
     * disables all four sections first.
     */
    private void enableUploadButtons() {
        // split takes a regex, so the bar is escaped; a bare "|" would match the empty string and
        // split between every character.
        String[] items = addDoc.split("\\|");
        for (int x = 0; x < items.length; x++) {
            Button button = null;
            if (items[x].equals("UP1")) {
                binding.uploadImgLayout.setEnabled(true);
                button = binding.buttonUploadImg;
            } else if (items[x].equals("UP2")) {
                binding.basicDataLayout.setEnabled(true);
                button = (binding.buttonBasicData);
            } else if (items[x].equals("UP3")) {
                binding.questionDataLayout.setEnabled(true);
                button = binding.buttonQuestionData;
            } else if (items[x].equals("UP4")) {
                binding.signvideoLayout.setEnabled(true);
                button = binding.buttonSignvideo;
            }
            if (button != null) {
                button.setEnabled(true);
            }
        }
    }

    /**
     * Expects every date, addDoc and canRm to be non-null, as the arguments' "" and "N" defaults
     * ensure. Example: start and check dates filled with an empty remittance date gives step 2,
     * because step 3 needs the start, check and remittance dates and step 4 also needs the finish
     * date.
     */
    private void updateProgressView() {
        // How far the application has got, judged by which dates are already filled in
        int step = 2;
        if (!startDate.isEmpty() && !checkDate.isEmpty() && !rmDate.isEmpty() && !finishDate.isEmpty()) {
            step = 4;
        } else if (!startDate.isEmpty() && !checkDate.isEmpty() && !rmDate.isEmpty()) {
            step = 3;
        } else {
            step = 2;
        }
        // Each case sets all the step views it covers, because the same views are drawn again on
        // every status refresh.
        switch (step) {
            case 2:
                binding.textStartDate.setText(startDate);
                binding.textStartTitle.setTextColor(Color.BLACK);
                binding.startDot.setImageResource(R.drawable.process_finish_dot);
                binding.startLine.setImageResource(R.drawable.process_dot_line);
                binding.checkDot.setImageResource(R.drawable.process_doing_dot);
                // With no supplement requested, CanRM decides the layout: "Y" marks the review as
                // done and opens the remittance row with the upload button, while anything else
                // keeps the review shown as in progress.
                if (addDoc.isEmpty()) {
                    if (canRm.equals("Y")) {
                        binding.textCheckTitle.setTextColor(Color.BLACK);
                        binding.textCheckTitle.setTypeface(null, Typeface.NORMAL);
                        binding.textCheckTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dp_16));
                        binding.textCheckTitle.setText("本公司進行資料審查");
                        binding.checkDot.setImageResource(R.drawable.process_finish_dot);
                        binding.textCheckDate.setText(checkDate);
                        binding.buttonUpload.setVisibility(View.VISIBLE);
                        binding.rmLayout.setVisibility(View.VISIBLE);

                        binding.textRmDate.setText("點擊右邊 [上傳] 鈕，進行拍照上傳");
                        binding.textRmTitle.setTextColor(getResources().getColor(R.color.ctbc_green, null));
                        binding.textRmTitle.setTypeface(null, Typeface.BOLD);
                        binding.textRmTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dp_18));
                        binding.rmDot.setImageResource(R.drawable.process_doing_dot);
                    } else {
                        binding.textCheckTitle.setTextColor(getResources().getColor(R.color.ctbc_green, null));
                        binding.textCheckTitle.setTypeface(null, Typeface.BOLD);
                        binding.textCheckTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dp_18));
                        binding.textCheckTitle.setText("本公司進行資料審查 ： 審查中");
                        binding.textCheckDate.setText("本公司進行審查中");
                        binding.buttonUpload.setVisibility(View.GONE);

                        binding.textRmTitle.setTextColor(getResources().getColor(R.color.ctbc_gray, null));
                        binding.checkLine.setImageResource(R.drawable.process_unfinish_dot_line);
                        binding.rmDot.setImageResource(R.drawable.process_unfinish_dot);
                        binding.textRmDate.setText("");
                    }

                } else {
                    binding.textCheckTitle.setTextColor(getResources().getColor(R.color.ctbc_green, null));
                    binding.textCheckTitle.setTypeface(null, Typeface.BOLD);
                    binding.textCheckTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dp_18));
                    binding.textCheckTitle.setText("本公司進行資料審查:請補件");
                    binding.textCheckDate.setText("您的資料尚未齊全，請至［補件專區］補件");
                    binding.buttonUpload.setVisibility(View.GONE);
                    binding.textRmTitle.setTextColor(getResources().getColor(R.color.ctbc_gray, null));
                    binding.checkLine.setImageResource(R.drawable.process_unfinish_dot_line);
                    binding.rmDot.setImageResource(R.drawable.process_unfinish_dot);
                    binding.textRmDate.setText("");
                }
                // In step 2 the finish stage is always drawn as not yet reached, whichever branch
                // ran above.
                binding.textFinishTitle.setTextColor(getResources().getColor(R.color.ctbc_gray, null));
                binding.textFinishDate.setText("");
                binding.rmLine.setImageResource(R.drawable.process_unfinish_dot_line);
                binding.finishDot.setImageResource(R.drawable.process_unfinish_dot);
                break;
            // Review done; the remittance row is hidden when CanRM is "N", and otherwise it is
            // shown as done with its date. The finish stage stays pending.
            case 3:
                binding.textStartDate.setText(startDate);
                binding.textStartTitle.setTextColor(Color.BLACK);
                binding.textCheckTitle.setTextColor(Color.BLACK);
                binding.textFinishTitle.setTextColor(getResources().getColor(R.color.ctbc_gray, null));
                binding.textCheckDate.setText(checkDate);
                binding.textFinishDate.setText("");
                binding.startDot.setImageResource(R.drawable.process_finish_dot);
                binding.startLine.setImageResource(R.drawable.process_dot_line);
                binding.checkDot.setImageResource(R.drawable.process_finish_dot);
                binding.checkLine.setImageResource(R.drawable.process_dot_line);
                binding.buttonUpload.setVisibility(View.GONE);
                if (canRm.equals("N")) {
                    binding.rmLayout.setVisibility(View.GONE);
                    binding.rmDot.setImageResource(R.drawable.process_unfinish_dot);
                } else {
                    binding.rmLayout.setVisibility(View.VISIBLE);
                    binding.textRmTitle.setTextColor(Color.BLACK);
                    binding.textRmDate.setText(rmDate);
                    binding.rmDot.setImageResource(R.drawable.process_finish_dot);
                }
                binding.rmLine.setImageResource(R.drawable.process_unfinish_dot_line);
                binding.finishDot.setImageResource(R.drawable.process_unfinish_dot);
                break;
            // Every stage is drawn as done with its date, and the remittance row is always shown.
            case 4:
                binding.textStartDate.setText(startDate);
                binding.textStartTitle.setTextColor(Color.BLACK);
                binding.textCheckTitle.setTextColor(Color.BLACK);
                binding.textRmTitle.setTextColor(Color.BLACK);
                binding.textFinishTitle.setTextColor(Color.BLACK);
                binding.textCheckDate.setText(checkDate);
                binding.textRmDate.setText(rmDate);
                binding.textFinishDate.setText(finishDate);
                binding.startDot.setImageResource(R.drawable.process_finish_dot);
                binding.startLine.setImageResource(R.drawable.process_dot_line);
                binding.checkDot.setImageResource(R.drawable.process_finish_dot);
                binding.checkLine.setImageResource(R.drawable.process_dot_line);
                binding.rmDot.setImageResource(R.drawable.process_finish_dot);
                binding.rmLine.setImageResource(R.drawable.process_dot_line);
                binding.finishDot.setImageResource(R.drawable.process_finish_dot);
                binding.rmLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Adds the IDs and phone to the shared bundle. accountId and branchId are null until the first
     * OpenAccResult arrives, and unlike the other navigations this one does not check for that.
     */
    private void openOtpVerification(Bundle bundle) {
        bundle.putString("aid", accountId);
        bundle.putString("bid", branchId);
        bundle.putString("displayBID", displayBranchId);
        bundle.putString("phone", phone);
        bundle.putString("from", PassportArguments.EntryFrom.QuestionOnline.name());
        FragmentNavigator.navigateWithArgs(mainActivity.getSupportFragmentManager(), FragmentNavigator.Screen.OTP, bundle);
    }

    /**
     * Routes by account type. Types E and C open the same screens as openWriteData but with
     * DisplayMode 2 instead of 1. Type A first makes sure a local record exists. Any other type
     * gets the record as an OpenAccountData under "UserData", which replaces the Serializable that
     * onClick put under that key.
     */
    private void openQuestionData(Bundle bundle) {
        switch (accountType) {
            case "E":
                bundle.putInt("DisplayMode", 2);
                FragmentNavigator.navigateWithArgs(mainActivity.getSupportFragmentManager(), FragmentNavigator.Screen.Bidirection_Data, bundle);
                break;
            case "C":
                bundle.putInt("DisplayMode", 2);
                FragmentNavigator.navigateWithArgs(mainActivity.getSupportFragmentManager(), FragmentNavigator.Screen.SubBroker_Data, bundle);
                break;
            case "F":
                FragmentNavigator.navigateWithArgs(mainActivity.getSupportFragmentManager(), FragmentNavigator.Screen.Futures_Questions, bundle);
                break;
            case "A":
                keepApplicationRecord();
                FragmentNavigator.navigateWithArgs(mainActivity.getSupportFragmentManager(), FragmentNavigator.Screen.Question_CAL, bundle);
                break;
            default:
                bundle.putInt("DisplayMode", 2);
                bundle.putParcelable("UserData", toOpenAccountData());
                FragmentNavigator.navigateWithArgs(mainActivity.getSupportFragmentManager(), FragmentNavigator.Screen.WriteDataV2, bundle);
                break;
        }
    }

    /**
     * The data and questionnaire pages read and save the device's record of the application, which
     * the sent application deleted: the application as the server answers it takes its place.
     */
    private void keepApplicationRecord() {
        // Only when the local search found nothing. At this point lastItem is null, so
        // buildUploadData copies server values alone, and the inserted record becomes lastItem for
        // the next submit.
        if (lastItem == null) {
            lastItem = buildUploadData(accountData);
            viewModel.insert(lastItem);
        }
    }

    /**
     * Every branch gets AccountType. There is no case for type F, so F falls to the default
     * DocumentsV2 screen together with any other type.
     */
    private void openDocuments(Bundle bundle) {
        bundle.putString("AccountType", accountType);
        switch (accountType) {
            case "E":
                FragmentNavigator.navigateWithArgs(mainActivity.getSupportFragmentManager(), FragmentNavigator.Screen.Bidirection_Documents, bundle);
                break;
            case "C":
                FragmentNavigator.navigateWithArgs(mainActivity.getSupportFragmentManager(), FragmentNavigator.Screen.SubBroker_Documents, bundle);
                break;
            case "A":
                FragmentNavigator.navigateWithArgs(mainActivity.getSupportFragmentManager(), FragmentNavigator.Screen.Documents_CAL, bundle);
                break;
            default:
                bundle.putParcelable("UserData", toOpenAccountData());
                FragmentNavigator.navigateWithArgs(mainActivity.getSupportFragmentManager(), FragmentNavigator.Screen.DocumentsV2, bundle);
                break;
        }
    }

    /**
     * The flag tells the upload screen to take the remittance slip.
     */
    private void openUploadRemit(Bundle bundle) {
        bundle.putBoolean("uploadMoneyOrder", true);
        FragmentNavigator.navigateWithArgs(mainActivity.getSupportFragmentManager(), FragmentNavigator.Screen.UploadRemit, bundle);
    }

    /**
     * Type F also gets the signed flag as SIGN_S010. The default branch replaces the Serializable
     * "UserData" with the Parcelable form, as openQuestionData does.
     */
    private void openWriteData(Bundle bundle) {
        switch (accountType) {
            case "E":
                bundle.putInt("DisplayMode", 1);
                FragmentNavigator.navigateWithArgs(mainActivity.getSupportFragmentManager(), FragmentNavigator.Screen.Bidirection_Data, bundle);
                break;
            case "C":
                bundle.putInt("DisplayMode", 1);
                FragmentNavigator.navigateWithArgs(mainActivity.getSupportFragmentManager(), FragmentNavigator.Screen.SubBroker_Data, bundle);
                break;
            case "F":
                bundle.putBoolean("SIGN_S010", signed);
                FragmentNavigator.navigateWithArgs(mainActivity.getSupportFragmentManager(), FragmentNavigator.Screen.Futures_WriteData, bundle);
                break;
            case "A":
                keepApplicationRecord();
                FragmentNavigator.navigateWithArgs(mainActivity.getSupportFragmentManager(), FragmentNavigator.Screen.Data_CAL, bundle);
                break;
            default:
                bundle.putInt("DisplayMode", 1);
                bundle.putParcelable("UserData", toOpenAccountData());
                FragmentNavigator.navigateWithArgs(mainActivity.getSupportFragmentManager(), FragmentNavigator.Screen.WriteDataV2, bundle);
                break;
        }
    }

    /** The application as DocumentsV2 and WriteDataV2 read it: a Parcelable OpenAccountData. */
    private OpenAccountData toOpenAccountData() {
        // Copies only the ID number, name, e-mail, mobile and the three ID-card and health-card
        // image paths; the other fields keep the defaults of a new OpenAccountData.
        OpenAccountData data = new OpenAccountData();
        data.idNumber = accountData.getCid();
        data.name = accountData.getName();
        data.email = accountData.getEmail();
        data.mobilePhone = accountData.getCell();
        data.idFrontPath = accountData.getIc1Path();
        data.idBackPath = accountData.getIc2Path();
        data.healthCardPath = accountData.getPs1Path();
        return data;
    }

    /**
     * observeViewModel calls this only for Success results, which is what makes the unchecked
     * casts to StateResult.Success hold. Each branch handles one reply: the application record,
     * the list of uploaded files, the send result, the photo upload result and the status check.
     */
    private void handleState(QueryProgressViewModel.OpenAccountState state) {
        if (state instanceof QueryProgressViewModel.OpenAccountState.OpenAccResult) {
            StateResult.Success<QueryOpenAccData> result = (StateResult.Success<QueryOpenAccData>) state.getStateResult();
            accountData = result.getData();
            // The applicant's ID and branch, which the OTP and sign-video screens are opened with
            userId = accountId = accountData.getCid();
            branchId = displayBranchId = accountData.getBid();
            // Uploaded files are fetched only when the server asks for UP1 and the record has an
            // e-mail. The loading dialog stays up until QueryUploadResult or handleError dismisses
            // it.
            if (!addDoc.isEmpty()) {
                if (accountData.getEmail() != null && !accountData.getEmail().isEmpty()) {
                    if (addDoc.contains("UP1")) {
                        loadingDialog.show();
                        presenter.queryUpload(accountData.getEmail());
                    }
                }
            }
        } else if (state instanceof QueryProgressViewModel.OpenAccountState.QueryUploadResult) {
            StateResult.Success<QueryUploadResponse> result = (StateResult.Success<QueryUploadResponse>) state.getStateResult();
            uploadResponse = result.getData();
            // An empty file list leaves the record's paths untouched, and the dialog is still
            // dismissed.
            if (uploadResponse.getFILE().size() > 0) {
                applyUploadedFileNames(uploadResponse);
            }
            loadingDialog.dismiss();
        } else if (state instanceof QueryProgressViewModel.OpenAccountState.AddOpenAccResult) {
            StateResult.Success<AddOpenAccResponse> result = (StateResult.Success<AddOpenAccResponse>) state.getStateResult();
            AddOpenAccResponse responseData = result.getData();
            // UPLOAD "Y" means the application itself was accepted. Photos are then uploaded; with
            // none to send, the submit ends here, on the same steps as a successful UploadResult.
            if (responseData != null && responseData.getUPLOAD().equals("Y")) {
                ArrayList<PhotoFile> photoFiles = collectPhotoFiles();
                if (photoFiles.size() > 0) {
                    presenter.uploadPhotos(photoFiles,accountData.getEmail());
                } else {
                    // The confirm handler set the dialog's total to 1, so this is that single
                    // step.
                    submitDialog.advance();
                    // refreshUploadStatus hides the finished block and the back button, so the two
                    // lines that show them again have to come after this call.
                    refreshUploadStatus();
                    setProgressExpanded(false);
                    setAdditionalExpanded(false);
                    binding.additionalLayout.setEnabled(false);
                    binding.finishedLayout.setVisibility(View.VISIBLE);
                    binding.buttonBack.setVisibility(View.VISIBLE);
                    uploadDone = true;
                    ToastUtils.showToast(mainActivity, "資料送出成功");
                }
            } else {
                submitDialog.dismiss();
                ToastUtils.showToast(mainActivity, "送出資料發生錯誤");
            }
        } else if (state instanceof QueryProgressViewModel.OpenAccountState.UploadResult) {
            StateResult.Success<UploadResponse> result = (StateResult.Success<UploadResponse>) state.getStateResult();
            UploadResponse responseData = result.getData();
            if (responseData.getUPLOAD().equals("Y")) {
                submitDialog.advance();
                refreshUploadStatus();
                setProgressExpanded(false);
                setAdditionalExpanded(false);
                binding.additionalLayout.setEnabled(false);
                binding.finishedLayout.setVisibility(View.VISIBLE);
                binding.buttonBack.setVisibility(View.VISIBLE);
                uploadDone = true;
                deletePhotoFiles();
                ToastUtils.showToast(mainActivity, "資料送出成功");
            } else {
                submitDialog.dismiss();
                ToastUtils.showToast(mainActivity, "送出資料發生錯誤");
            }
        } else if (state instanceof QueryProgressViewModel.OpenAccountState.QueryOpenAccResult) {
            StateResult.Success<ApiOpenAccountCheckData> result = (StateResult.Success<ApiOpenAccountCheckData>) state.getStateResult();
            ApiOpenAccountCheckData data = result.getData();
            String errMsg = data.getErrMsg();
            if (errMsg.isEmpty()) {
                startDate = data.getStartDate();
                checkDate = data.getCheckDate();
                canRm = data.getCanRM();
                rmDate = data.getRmDate();
                finishDate = data.getFinishDate();
                addDoc = data.getAddDoc();
                enableUploadButtons();
                updateModifyButtons();
                updateProgressView();
                updateRefreshing(false);
                updateSubmitButton();
            } else {
                ToastUtils.showToast(mainActivity, errMsg);
                updateRefreshing(false);
            }
        }
    }

    /**
     * Hides the finished block and the back button until the new status arrives; the query uses
     * the e-mail and phone taken from the arguments.
     */
    private void refreshUploadStatus() {
        binding.finishedLayout.setVisibility(View.GONE);
        binding.buttonBack.setVisibility(View.GONE);
        presenter.checkOpenAccount(email, phone);
    }

    /**
     * The finished block and the back button are visible only when both panels are collapsed and a
     * submit has finished. isShown() also checks the parent views, not just the panel's own
     * visibility.
     */
    private void toggleUploadLayout() {
        int visibility = (!binding.progressContent.isShown() && !binding.additionalContent.isShown() && uploadDone) ? View.VISIBLE : View.GONE;
        binding.finishedLayout.setVisibility(visibility);
        binding.buttonBack.setVisibility(visibility);
    }

    /**
     * A section's button gets the finished background once its code has been reported, and the
     * plain one otherwise.
     */
    private void updateModifyButtons() {
        if (up1Modified) {
            binding.buttonUploadImg.setBackgroundResource(R.drawable.button_modify_end);
        } else {
            binding.buttonUploadImg.setBackgroundResource(R.drawable.button_modify);
        }
        if (up2Modified) {
            binding.buttonBasicData.setBackgroundResource(R.drawable.button_modify_end);
        } else {
            binding.buttonBasicData.setBackgroundResource(R.drawable.button_modify);
        }
        if (up3Modified) {
            binding.buttonQuestionData.setBackgroundResource(R.drawable.button_modify_end);
        } else {
            binding.buttonQuestionData.setBackgroundResource(R.drawable.button_modify);
        }
        if (up4Modified) {
            binding.buttonSignvideo.setBackgroundResource(R.drawable.button_modify_end);
        } else {
            binding.buttonSignvideo.setBackgroundResource(R.drawable.button_modify);
        }
    }

    /**
     * Registered in onCreate with the fragment as lifecycle owner. Every non-Success result is
     * cast to StateResult.Error and passed to handleError.
     */
    private void observeViewModel() {
        presenter.getState().observe(this, new Observer<QueryProgressViewModel.OpenAccountState>() {
            @Override
            public void onChanged(QueryProgressViewModel.OpenAccountState openAccountState) {
                StateResult stateResult = openAccountState.getStateResult();
                if (stateResult instanceof StateResult.Success) {
                    handleState(openAccountState);
                } else {
                    handleError((StateResult.Error<?>) stateResult);
                }
            }
        });
    }

    private void updateRefreshing(boolean isRefreshing) {
        if (binding.swipeRefreshLayout != null) {
            binding.swipeRefreshLayout.setRefreshing(isRefreshing);
        }
    }

    /**
     * A pull-down hides the finished block and asks the server for the status again; the spinner
     * stops when QueryOpenAccResult or handleError arrives.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            updateRefreshing(true);
            refreshUploadStatus();
        }
    };


    /**
     * Copies the server record into an AccountFields for resubmission. Each index is a fixed slot
     * in the AccountFields field array, the slot of the name AddOpenAccountRequest sends the value
     * under. The indexes are not in order, and slots never written here keep whatever
     * AccountFields starts with.
     */
    private AccountFields buildUploadData(QueryOpenAccData data) {
        AccountFields fields = new AccountFields();

        // SEQ: the application is known by its e-mail
        fields.getFields()[120].setValue(data.getEmail());

        fields.getFields()[12].setValue(data.getName());
        // The data page asks the name in two parts (slots 104, 103), which the server keeps joined
        // (NAME): the first character as the surname and the rest, which join back to the same NAME.
        String name = data.getName() == null ? "" : data.getName();
        // The guards avoid substring on an empty string, which would throw; a null or empty name
        // leaves both parts empty.
        fields.getFields()[104].setValue(name.isEmpty() ? "" : name.substring(0, 1));
        fields.getFields()[103].setValue(name.isEmpty() ? "" : name.substring(1));
        fields.getFields()[13].setValue(data.getCid());
        // Joins the parts as year/month/day; for example 80, 1 and 5 give "80/1/5".
        fields.getFields()[15].setValue(data.getBirthY() + "/" + data.getBirthM() + "/" + data.getBirthD());
        fields.getFields()[16].setValue(data.getSex());
        fields.getFields()[17].setValue(data.getNation());

        fields.getFields()[20].setValue(data.getPhone());
        fields.getFields()[21].setValue(data.getCell());
        fields.getFields()[22].setValue(data.getEmail());
        fields.getFields()[23].setValue(data.getAddrContAddr());
        fields.getFields()[24].setValue(data.getAddrRegAddr());
        fields.getFields()[25].setValue(data.getMarried());

        fields.getFields()[26].setValue(data.getJob());
        fields.getFields()[27].setValue(data.getCompany());
        fields.getFields()[28].setValue(data.getJobTitle());

        fields.getFields()[37].setValue(data.getBankNo());
        fields.getFields()[80].setValue(data.getTax());

        // The applicant's record on this device, as the supplement screens saved it, goes over the
        // server's copy.
        if (lastItem != null) {
            // The index walks AccountFields' own array, so lastItem is read slot for slot. For
            // example, server e-mail "a" in slot 22 with a local value "b" ends as "b", while an
            // empty local slot keeps "a".
            for (int i = 0; i < fields.getFields().length; i++) {
                if (!TextUtils.isEmpty(lastItem.getFields()[i].getValue())) {
                    fields.getFields()[i].setValue(lastItem.getFields()[i].getValue());
                }
            }
        }
        return fields;
    }

    /**
     * Collapsing restores the header icon and the grey and white colours; expanding uses the
     * opposite colours. Either way the result is recorded in additionalExpanded so onCreateView
     * can restore it.
     */
    private void setAdditionalExpanded(boolean expanded) {
        if (!expanded) {
            binding.additionalContent.setVisibility(View.GONE);
            binding.additionalIcon.setImageResource(R.drawable.green_add_v2);
            binding.additionalLayout.setBackgroundColor(mainActivity.getResources().getColor(R.color.brick_grey));
            binding.additionalHeader.setBackgroundColor(mainActivity.getResources().getColor(R.color.white));
            binding.additionalBackground.setBackgroundColor(mainActivity.getResources().getColor(R.color.transparent));
            additionalExpanded = false;
        } else {
            binding.additionalContent.setVisibility(View.VISIBLE);
            binding.additionalIcon.setImageResource(R.drawable.green_subtract_v2);
            binding.additionalLayout.setBackgroundColor(mainActivity.getResources().getColor(R.color.white));
            binding.additionalHeader.setBackgroundColor(mainActivity.getResources().getColor(R.color.ctbcsec));
            binding.additionalBackground.setBackgroundColor(mainActivity.getResources().getColor(R.color.ctbcsec));
            additionalExpanded = true;
        }
    }

    /**
     * The showMore and showLess views swap with the panel's state.
     */
    private void setProgressExpanded(boolean expanded) {
        if (!expanded) {
            binding.progressContent.setVisibility(View.GONE);
            binding.progressIcon.setImageResource(R.drawable.green_add_v2);
            binding.progressLayout.setBackgroundColor(mainActivity.getResources().getColor(R.color.brick_grey));
            binding.progressBackground.setBackgroundColor(mainActivity.getResources().getColor(R.color.transparent));
            binding.showMore.setVisibility(View.VISIBLE);
            binding.showLess.setVisibility(View.GONE);
        } else {
            binding.progressContent.setVisibility(View.VISIBLE);
            binding.progressIcon.setImageResource(R.drawable.green_subtract_v2);
            binding.progressLayout.setBackgroundColor(mainActivity.getResources().getColor(R.color.white));
            binding.progressBackground.setBackgroundColor(mainActivity.getResources().getColor(R.color.ctbcsec));
            binding.showMore.setVisibility(View.GONE);
            binding.showLess.setVisibility(View.VISIBLE);
        }
    }

    /**
     * For the listed error types, only an error whose payload is a String is shown to the user;
     * any other type shows the type's own name. Once a submit dialog exists, every later error
     * also closes it and shows the send-failed message, including errors from a refresh. The
     * refresh spinner and the loading dialog are always stopped.
     */
    private void handleError(StateResult.Error<?> openAccountState) {
        if (openAccountState.getType().equals(StateResult.OpenAccountCheck.NoService) || openAccountState.getType().equals(StateResult.CommonError.Exception) || openAccountState.getType().equals(StateResult.OpenAccountCheck.Query) || openAccountState.getType().equals(StateResult.AddAccount.ServiceError) || openAccountState.getType().equals(StateResult.AddAccount.NoService)) {
            if (openAccountState.getError() instanceof String) {
                ToastUtils.showToast(mainActivity, (String) openAccountState.getError());
            }
        } else {
            ToastUtils.showToast(mainActivity, openAccountState.getType().toString());
        }
        if (submitDialog != null) {
            submitDialog.dismiss();
            ToastUtils.showToast(mainActivity, "送出資料發生錯誤");
        }
        updateRefreshing(false);
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }


    /**
     * Used for the retry after a failed recording. It starts the recorder with request code 1, and
     * onActivityResult handles whatever comes back.
     */
    private void startSignVideo() {
        mainActivity.logAnalyticsEvent(SignVideo_Activity.getSignTypeName(accountType, true));
        Intent it = new Intent(mainActivity, SignVideo_Activity.class);
        it.putExtra("UserID", userId);
        it.putExtra("ACCOUNT_TYPE", this.accountType);
        it.putExtra("OPEN_TYPE", this.openType);
        startActivityForResult(it, 1);
    }

    /**
     * Writes each returned Base64 file to the device and records the saved path under its type
     * code. Codes other than the eleven listed are written but not recorded on the record.
     */
    private void applyUploadedFileNames(QueryUploadResponse data) {
        int x;

        for (x = 0; x < data.getFILE().size(); x++) {
            FILEItem fileItem = (FILEItem) data.getFILE().get(x);
            String fileName = CommonHelper.saveBase64Image(mainActivity, fileItem.getUPLOADFILE());
            if (fileItem.getFTID().equals("IC1")) {
                accountData.setIc1Path(fileName);
            } else if (fileItem.getFTID().equals("IC2")) {
                accountData.setIc2Path(fileName);
            } else if (fileItem.getFTID().equals("PS1")) {
                accountData.setPs1Path(fileName);
            } else if (fileItem.getFTID().equals("AD1")) {
                accountData.setAd1Path(fileName);
            } else if (fileItem.getFTID().equals("RM1")) {
                accountData.setRm1Path(fileName);
            } else if (fileItem.getFTID().equals("RS1")) {
                accountData.setRs1Path(fileName);
            } else if (fileItem.getFTID().equals("DP1")) {
                accountData.setDp1Path(fileName);
            } else if (fileItem.getFTID().equals("DP2")) {
                accountData.setDp2Path(fileName);
            } else if (fileItem.getFTID().equals("DP3")) {
                accountData.setDp3Path(fileName);
            } else if (fileItem.getFTID().equals("DP4")) {
                accountData.setDp4Path(fileName);
            } else if (fileItem.getFTID().equals("DP5")) {
                accountData.setDp5Path(fileName);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Neither the request code nor the result code is checked, and a result without data does
     * nothing. A non-empty SIGN_PATH marks UP4 as done and stores the path and its Base64 content;
     * an empty one shows a warning whose button starts the recording again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            String signPath = data.getStringExtra("SIGN_PATH");
            data.getStringExtra("RUNTIME");
            if (!TextUtils.isEmpty(signPath)) {
                up4Modified = true;
                updateModifyButtons();
                updateSubmitButton();
                accountData.setSignPath(signPath);
                accountData.setSignBase64(CommonHelper.fileToBase64(signPath));
                binding.buttonSignvideo.setBackgroundResource(R.drawable.button_modify_end);
                presenter.saveSignPath(data.getStringExtra("SIGN_PATH"));
            } else {
                AppDialogs.showOneButtonStyleDialog(mainActivity, "警告", "取得錄影簽名失敗，請再試一次", "確定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        startSignVideo();
                    }
                }, false, true);
            }
        }
    }

    /**
     * The bundle is built once for whichever target is clicked; "UserData" holds accountData,
     * which may still be null, so the sections that need it return early.
     */
    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("UserData", accountData);
        bundle.putSerializable("openType", openType);
        bundle.putString("Email", email);
        bundle.putString("phone", phone);
        switch (v.getId()) {
            case R.id.button_back:
                mainActivity.navigateToRoot();
                break;
            case R.id.progress_layout:
                // Toggles from the panel's current visibility, then rechecks whether the finished
                // block should show.
                setProgressExpanded(!binding.progressContent.isShown());
                toggleUploadLayout();
                break;
            case R.id.additional_layout:
                setAdditionalExpanded(!binding.additionalContent.isShown());
                toggleUploadLayout();
                break;
            case R.id.button_basic_data:
            case R.id.basic_data_layout:
                if (accountData == null) {
                    return;
                }
                openWriteData(bundle);
                break;
            case R.id.button_question_data:
            case R.id.question_data_layout:
                if (accountData == null) {
                    return;
                }
                openQuestionData(bundle);
                break;
            case R.id.button_question_online_start:
                openOtpVerification(bundle);
                break;
            case R.id.button_upload_img:
            case R.id.upload_img_layout:
                if (accountData == null) {
                    return;
                }
                openDocuments(bundle);
                break;
            case R.id.button_upload:
                if (accountData == null) {
                    return;
                }
                openUploadRemit(bundle);
                break;
            case R.id.button_signvideo:
            case R.id.signvideo_layout:
                if (accountData == null) {
                    return;
                }
                // Opens the recorder with the mobile number, the account type and the open type;
                // the result comes back through onActivityResult.
                SignVideo_Activity.launch(this, accountData.getCell(), accountType, openType);
                break;
            case R.id.button_confirm:
                // The fields are built at click time, from lastItem and accountData as they are
                // now, before the user answers the dialog.
                AccountFields fields = buildUploadData(accountData);
                submitDialog = new ProgressPercentDialog(mainActivity);
                AppDialogs.showTwoButtonStyleDialog(mainActivity, "補件資料送出", "請確認資料是否皆已修正，確認將送出補件資料！", "確定", "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        submitDialog.setMessage("資料上傳中");
                        submitDialog.setTotal(1);
                        submitDialog.show();
                        // Sending begins only on the confirm button; the cancel button has no
                        // listener.
                        presenter.addOpenAccount(fields);
                    }
                }, null, true, false);
                break;
            case R.id.button_apply:
                // The callback swaps the apply button for the applied view.
                presenter.requestApply(()->{
                    binding.buttonApply.setVisibility(View.GONE);
                    binding.appliedView.setVisibility(View.VISIBLE);
                });
                break;
        }
    }

    /**
     * Each value comes from the arguments, then from the saved state, then from a default. The
     * arguments are cleared after reading, so when the fragment is recreated the keys are missing
     * and the saved-state values are used.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            phone = args.getString("phone", savedInstanceState != null ? savedInstanceState.getString("phone") : "");
            accountType = args.getString("ACCOUNT_TYPE", savedInstanceState != null ? savedInstanceState.getString("ACCOUNT_TYPE") : "");
            openType = args.getString("OpenType", savedInstanceState != null ? savedInstanceState.getString("OpenType") : "");
            email = args.getString("eMail", savedInstanceState != null ? savedInstanceState.getString("eMail") : "");
            startDate = args.getString("StartDate", savedInstanceState != null ? savedInstanceState.getString("StartDate") : "");
            checkDate = args.getString("CheckDate", savedInstanceState != null ? savedInstanceState.getString("CheckDate") : "");
            canRm = args.getString("CanRM", savedInstanceState != null ? savedInstanceState.getString("CanRM") : "N");
            rmDate = args.getString("RmDate", savedInstanceState != null ? savedInstanceState.getString("RmDate") : "");
            finishDate = args.getString("FinishDate", savedInstanceState != null ? savedInstanceState.getString("FinishDate") : "");
            addDoc = args.getString("AddDoc", savedInstanceState != null ? savedInstanceState.getString("AddDoc") : "");
            getArguments().clear();
            UserGroup.getInstance().setGroupDesc(email);
        }
        // Made after the account and open types are read, because both are passed to its
        // constructor.
        presenter = new QueryProgressViewModel(mainActivity, accountType, openType, new OpenAccountApiSource());
        mainActivity.logAnalyticsEvent("CAL_進度查詢");
        viewModel = getApp2().getApiService();
        // The first status query starts here, before any view exists; the reply fills accountData
        // and redraws the steps.
        presenter.queryOpenAccount(email, phone);
        observeViewModel();
    }


    @Override
    public android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container,
                                          Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        binding = FragmentQueryProgressBinding.inflate(inflater, container, false);
        mainActivity.resetToolbar();
        mainActivity.setToolbarMode(MainActivity.ToolbarMode.CallService);
        mainActivity.showLineView();
        mainActivity.commitFragments();

        setTitle("進度查詢");
        View view = binding.getRoot();

        // Draws the steps from the dates given in the arguments before the server answers.
        updateProgressView();

        if (accountType.equals("A") || accountType.equals("C")) {
            binding.signvideoLayout.setVisibility(View.VISIBLE);
        } else {
            binding.signvideoLayout.setVisibility(View.GONE);
        }

        RelativeLayout rlEmail = view.findViewById(R.id.rl_email);
        RelativeLayout rlQuestionOnline = view.findViewById(R.id.rl_question_online);
        RelativeLayout rlPwd = view.findViewById(R.id.rl_pwd);
        RelativeLayout rlFinishDate = view.findViewById(R.id.rl_finish_date);
        View reviewLine = view.findViewById(R.id.review_line);
        if (accountType.equals("C")) {
            reviewLine.setVisibility(View.INVISIBLE);
            rlEmail.setVisibility(View.GONE);
            rlQuestionOnline.setVisibility(View.GONE);
            rlPwd.setVisibility(View.GONE);
            rlFinishDate.setVisibility(View.GONE);
        }
        if(accountType.equals("E")){
            rlEmail.setVisibility(View.GONE);
            rlQuestionOnline.setVisibility(View.GONE);
            rlPwd.setVisibility(View.GONE);
        }

        if(accountType.equals("F")){
            binding.uploadImgTitle.setText("上傳證件");
            binding.basicDataTitle.setText("填寫開戶資料與存摺圖檔");
        }

        // All four sections start disabled so that enableUploadButtons turns on only the ones that
        // AddDoc names.
        binding.signvideoLayout.setEnabled(false);
        binding.uploadImgLayout.setEnabled(false);
        binding.basicDataLayout.setEnabled(false);
        binding.questionDataLayout.setEnabled(false);
        binding.signvideoLayout.setOnClickListener(this);
        binding.uploadImgLayout.setOnClickListener(this);
        binding.basicDataLayout.setOnClickListener(this);
        binding.questionDataLayout.setOnClickListener(this);
        binding.buttonUploadImg.setOnClickListener(this);
        binding.buttonBasicData.setOnClickListener(this);
        binding.buttonQuestionData.setOnClickListener(this);
        binding.buttonConfirm.setOnClickListener(this);
        binding.buttonApply.setOnClickListener(this);
        binding.buttonSignvideo.setOnClickListener(this);
        binding.progressLayout.setOnClickListener(this);
        binding.additionalLayout.setOnClickListener(this);
        binding.buttonBack.setOnClickListener(this);
        binding.buttonQuestionOnlineStart.setOnClickListener(this);
        binding.buttonUpload.setOnClickListener(this);

        binding.swipeRefreshLayout.setOnRefreshListener(refreshListener);
        binding.swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_blue_light, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_purple);

        // Pull-to-refresh only while the content is scrolled to the top
        final ViewTreeObserver.OnScrollChangedListener onScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {

                if (binding.scrollView.getScrollY() == 0)
                    binding.swipeRefreshLayout.setEnabled(true);
                else
                    binding.swipeRefreshLayout.setEnabled(false);
            }
        };

        // Registers the scroll listener on the first touch, and again on a later touch if the
        // stored observer is no longer alive. Returning false lets the scroll view still handle
        // the touch.
        binding.scrollView.setOnTouchListener(new View.OnTouchListener() {
            private ViewTreeObserver observer;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (observer != null) {
                    if (observer != null && observer.isAlive()) {
                    } else {
                        if (observer != null) {
                            observer.removeOnScrollChangedListener(onScrollChangedListener);
                        }
                        observer = binding.scrollView.getViewTreeObserver();
                        observer.addOnScrollChangedListener(onScrollChangedListener);
                    }
                } else {
                    observer = binding.scrollView.getViewTreeObserver();
                    observer.addOnScrollChangedListener(onScrollChangedListener);
                }
                return false;
            }

        });

        // The new view is not yet attached, so isShown() is false and the progress panel opens
        // expanded.
        setProgressExpanded(!binding.progressContent.isShown());
        setAdditionalExpanded(additionalExpanded);
        enableUploadButtons();
        updateModifyButtons();
        // With no supplement codes the confirm button is hidden; otherwise its state follows the
        // section flags.
        if (addDoc.isEmpty()) {
            binding.buttonConfirm.setVisibility(View.GONE);
        } else {
            updateSubmitButton();
        }

        // Built here, not in onCreate, so handleState's use of it depends on the view already
        // existing.
        loadingDialog = new Dialog(mainActivity, R.style.Dialog);
        loadingDialog.setCancelable(false);
        loadingDialog.setContentView(R.layout.my_dialog);
        TextView tvDialogText1 = ((TextView) loadingDialog.findViewById(R.id.textView_dialogText1));
        tvDialogText1.setText("檔案處理中");
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Temporary files are removed when the fragment is destroyed.
        presenter.deleteTempFiles();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // onCreate reads back phone, eMail, ACCOUNT_TYPE, OpenType, the date keys, CanRM and
        // AddDoc when the arguments lack them.
        super.onSaveInstanceState(outState);
        outState.putString("aid", accountId);
        outState.putString("phone", phone);
        outState.putString("eMail", email);
        outState.putString("bid", branchId);
        outState.putString("displayBID", displayBranchId);
        outState.putString("ACCOUNT_TYPE", accountType);
        outState.putString("OpenType", openType);
        outState.putBoolean("SIGN_S010", signed);
        outState.putString("StartDate", startDate);
        outState.putString("CheckDate", checkDate);
        outState.putString("CanRM", canRm);
        outState.putString("RmDate", rmDate);
        outState.putString("FinishDate", finishDate);
        outState.putString("AddDoc", addDoc);
    }


    @Override
    public void onViewCreated(android.view.View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts the local search whose results (this search's alone) reach itemObserver.
        viewModel.searchByID(email).observe(getViewLifecycleOwner(), itemObserver);
    }


    /**
     * A supplement screen reports which code it finished. UP1 to UP4 set the matching flag, and
     * "8" or any other value only triggers the refresh. The button states are redrawn when the
     * refreshed status arrives, because that branch calls updateModifyButtons and
     * updateSubmitButton.
     */
    @Override
    public void onDataReceived(String data) {
        CommonHelper.logInfo(tag, "doExtraAction: " + data);
        switch (data) {
            case "UP1":
                up1Modified = true;
                break;
            case "UP2":
                up2Modified = true;
                break;
            case "UP3":
                up3Modified = true;
                break;
            case "UP4":
                up4Modified = true;
                break;
            case "8":
                break;
        }
        refreshUploadStatus();
    }
}
