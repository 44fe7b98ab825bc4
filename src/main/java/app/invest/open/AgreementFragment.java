/*
 * Shows the investment-account statement in a WebView, makes the user start its audio and tick the
 * agree box, then launches video signing and, on its result, uploads the account through a chain
 * of asynchronous tasks. Each task reports to this fragment's onSuccess or onFailure, which read
 * the shared uploadStep field to tell which task finished, then set the next step and start the
 * next one. The account data, the server sequence number and the signature path are kept in fields
 * so every later task can reuse them. The last success clears local account data and opens the
 * finish screen.
 */
package app.invest.open;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.belvatra.CALOpen.DBTool.BaseModel;
import com.belvatra.CALOpen.DBTool.models.MODEL_DATA;
import com.belvatra.CALOpen.R;
import com.belvatra.CALOpen.common.BaseFragment;
import com.belvatra.CALOpen.common.BaseOpenFragment;
import com.belvatra.CALOpen.common.CommonHelper;
import com.belvatra.CALOpen.common.FragmentNavigator;
import com.belvatra.CALOpen.common.MyScrollView;
import com.belvatra.CALOpen.gson.Gson_eOpenAccount2;
import com.belvatra.CALOpen.main.MainActivity;
import com.belvatra.CALOpen.object.OpenAccountData;
import com.belvatra.CALOpen.signature.SignVideo_Activity;
import com.belvatra.CALOpen.utils.AnimationHelper;
import com.belvatra.CALOpen.utils.AppDialogs;
import com.belvatra.CALOpen.utils.CustomWebView;
import com.belvatra.CALOpen.utils.ToastUtils;
import com.belvatra.CALOpen.widget.ProgressPercentDialog;
import com.google.gson.Gson;

import app.account.task.AppVersionReportTask;
import app.account.task.BaseApiTask;
import app.account.task.FileUploadTask;
import app.account.task.ImageUploadTask;
import app.account.task.OpenAccountUploadTask;
import app.account.task.OpenAccountUploadTask2;

import java.io.File;

import org.json.JSONObject;

public class AgreementFragment extends BaseFragment implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener, MyScrollView.OnScrollBottomListener,
		BaseApiTask.TaskCallback {

	private Button statementButton, confirmButton, musicButton;

	/**
	 * Secure-store key for the opening id; it is set in onCreate before the id is read.
	 */
	private String openingIdKey;

	private String openingId;

	private String statementUrl;

	private ProgressPercentDialog progressDialog;

	/**
	 * Names the upload task now running. It must be set before each task starts, because the
	 * shared callbacks branch on it.
	 */
	private UploadStep uploadStep;

	/**
	 * Local signature file returned by the signing activity. It is deleted after the sign upload
	 * succeeds and again in onDestroy.
	 */
	private String signPath;

	private String seqNumber;

	private CustomWebView webView;

	private int webviewHeight;

	private LinearLayout continueLayout, webviewLayout, progressLayout;

	private RelativeLayout statementControlLayout;

	private CheckBox agreeCheckBox;

	private TextView statementControlText;

	/**
	 * Starts as the session audio URL and is replaced whenever the page's script reports a
	 * non-empty audio path.
	 */
	private String audioUrl;

	/**
	 * Account data built once per signing result and reused by the CA log and image upload tasks.
	 */
	private OpenAccountData od;

	/**
	 * Declaration order differs from run order: the tasks run OPEN_ACCOUNT, CA_LOG,
	 * UPLOAD_PICTURE, then UPLOAD_SIGN.
	 */
	private enum UploadStep {
		OPEN_ACCOUNT, UPLOAD_PICTURE, UPLOAD_SIGN, CA_LOG
	}

	public AgreementFragment() {
		new MODEL_DATA();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		setTitle(getAccountTitle("I"));
		mainActivity.setToolbarMode(MainActivity.ToolbarMode.CallService);
		mainActivity.showLineView();
		View v = inflater
				.inflate(R.layout.fragment_investment, container, false);
		ScrollView scrollView = v.findViewById(R.id.scrollView);
		continueLayout = (LinearLayout) v
				.findViewById(R.id.linearlayout_continue);
		webviewLayout = v.findViewById(R.id.layout_webview);
		progressLayout = (LinearLayout) v
				.findViewById(R.id.layout_progressBar);
		statementControlLayout = (RelativeLayout) v
				.findViewById(R.id.relativeLayou_statment_control);
		agreeCheckBox = v.findViewById(R.id.checkbox_agree);
		statementControlText = (TextView) v
				.findViewById(R.id.textview_statement_control);
		webView = v.findViewById(R.id.webview);
		webView.setVisibility(View.GONE);
		confirmButton = v.findViewById(R.id.button_confirm);
		musicButton = v.findViewById(R.id.statement_button_music);
		statementButton = v.findViewById(R.id.button_statment_control);

		agreeCheckBox.setOnCheckedChangeListener(this);
		confirmButton.setOnClickListener(this);
		musicButton.setOnClickListener(this);
		statementControlText.setOnClickListener(this);
		statementButton.setOnClickListener(this);
		statementControlLayout.setOnClickListener(this);

		if (!agreeCheckBox.isEnabled()) {
			agreeCheckBox.setEnabled(true);
		}

		// Exposes JsBridge to page scripts so the statement page can report its audio file path.
		webView.addJavascriptInterface(new JsBridge(), "ctsapp");
		// Loading is deferred to a posted task so it starts after onCreateView returns. By then
		// the WebViewClient below is installed and will receive onPageFinished.
		new Handler().post(new Runnable() {

			@Override
			public void run() {
				webView.loadUrl(statementUrl);
			}
		});
		webView.setWebViewClient(new WebViewClient() {
			// Reveals the page and the play button only when loading ends, so the audio cannot be
			// started before the statement is shown.
			@Override
			public void onPageFinished(WebView view, String url) {
				musicButton.setVisibility(View.VISIBLE);
				webView.setVisibility(View.VISIBLE);
				progressLayout.setVisibility(View.GONE);
			}
		});

		return v;
	}

	private class JsBridge {
		@JavascriptInterface
		public void Voice(String path) {
			if (!TextUtils.isEmpty(path)) {
				audioUrl = statementUrl.substring(0, statementUrl.lastIndexOf("/") + 1)
						+ path;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webviewHeight = (int) getResources().getDimension(R.dimen.dp_200);
		statementUrl = session.allDocUrl;
		BaseOpenFragment parent = (BaseOpenFragment) getParentFragment();
		openingIdKey = "invest_g_is_opening_id";
		statementUrl += "&Type=I&Category=1";
		audioUrl = session.investmentOpenAudio;
		openingId = store.getSecureString(openingIdKey);
		progressDialog = new ProgressPercentDialog(mainActivity);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		Button button;
		switch (v.getId()) {
		case R.id.button_statment_control:
		case R.id.relativeLayou_statment_control:
		case R.id.textview_statement_control:
			// Toggles the statement panel, and all three controls share this behaviour. A visible
			// panel collapses and its button shows the up arrow; otherwise the panel expands to
			// webviewHeight and the button shows the down arrow.
			if (webviewLayout.getVisibility() == View.VISIBLE) {
				AnimationHelper.collapse(webviewLayout);
				button = statementButton;
				button.setBackgroundResource(R.drawable.up);
			} else {
				AnimationHelper.expand(webviewLayout, webviewHeight);
				button = statementButton;
				button.setBackgroundResource(R.drawable.down);
			}
			break;
		case R.id.button_confirm:
			// Confirming needs the agree box ticked; otherwise a toast is shown and nothing is
			// launched.
			if (!agreeCheckBox.isChecked()) {
				ToastUtils.showToast(mainActivity, "請確實勾選");
				return;
			}
			mainActivity.logAnalyticsEvent(SignVideo_Activity
					.getSignTypeName("I", false));

			// Request code 1 is not checked in onActivityResult; any result that carries data
			// starts the upload chain.
			intent = new Intent(getActivity(), SignVideo_Activity.class);
			intent.putExtra("UserID", openingId);
			intent.putExtra("ACCOUNT_TYPE", "I");
			intent.putExtra("OPEN_TYPE", "I");
			startActivityForResult(intent, 1);
			break;
		case R.id.statement_button_music:
			// Runs only while the continue area is hidden. The first press starts the audio panel,
			// reveals the agree and confirm controls and hides this button, so later presses
			// cannot happen.
			if (continueLayout.getVisibility() == View.GONE) {
				mainActivity.updateMusicPanel("", audioUrl);
				continueLayout.setVisibility(View.VISIBLE);
				confirmButton.setVisibility(View.VISIBLE);
				musicButton.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		confirmButton.setEnabled(isChecked);
		confirmButton
				.setBackgroundResource(isChecked ? R.drawable.button_blue_bg
						: R.drawable.button_gray_bg);
	}

	@Override
	public void onScrollBottom() {
		if (!agreeCheckBox.isEnabled()) {
			agreeCheckBox.setEnabled(true);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A signing result without data leaves the fragment as it is. With data, the account is
		// built first and the app version report runs before any upload starts.
		if (data != null) {
			signPath = data.getStringExtra("SIGN_PATH");
			final OpenAccountData account = buildOpenAccountData();
			new AppVersionReportTask(mainActivity, app,
					new BaseApiTask.TaskCallback() {

						@Override
						public void onSuccess(Object result) {
							// The step is set before the task runs so that the fragment's own
							// onSuccess treats the reply as the open-account response.
							uploadStep = UploadStep.OPEN_ACCOUNT;
							new OpenAccountUploadTask(mainActivity,
									AgreementFragment.this, account, "I")
									.execute();
						}

						@Override
						public void onFailure(Object result) {
							try {
								// The failure payload is read as JSON and the message is taken
								// from Result.Error.Msg. After the message is shown, local account
								// data for this type is cleared and the back stack is popped,
								// leaving the flow. Any parsing problem, including a result that
								// is not a string, only shows a toast.
								JSONObject object = new JSONObject(
										(String) result);
								String msg = object.getJSONObject("Result")
										.getJSONObject("Error").getString("Msg");

								AppDialogs.showOneButtonDialog(mainActivity,
										"提示", msg, "確定", null, true, true);
								CommonHelper.clearAccountData(mainActivity,
										"I", "I");
								FragmentManager fm = mainActivity
										.getSupportFragmentManager();
								fm.popBackStack();

							} catch (Exception e) {
								ToastUtils.showToast(mainActivity, "取得資料異常");
							}
						}
					}).execute("I", openingId, account.accountCode);
		}

	}

	private OpenAccountData buildOpenAccountData() {
		// Loads the stored record for openingId and copies values by fixed position in
		// model.fields. These positions must follow the field order of MODEL_DATA, or wrong values
		// are sent without any error.
		BaseModel model = new MODEL_DATA();
		dbHelper.searchByID(model, openingId, "I", "I");
		od = new OpenAccountData();
		od.idNumber = model.fields[0].value;
		od.accountType = model.fields[1].value;

		od.name = model.fields[2].value;
		od.sex = model.fields[3].value;
		od.birthday = model.fields[4].value;
		od.countryCode = model.fields[5].value;
		od.email = model.fields[6].value;
		od.censusAddress = model.fields[7].value;
		od.contactAddress = model.fields[8].value;
		od.homePhone = model.fields[9].value;
		od.mobilePhone = model.fields[10].value;
		od.contactTime = model.fields[11].value;
		od.emergencyContactName = model.fields[12].value;

		od.emergencyContactRelation = model.fields[13].value;
		od.emergencyContactPhone = model.fields[14].value;
		od.bankCode = model.fields[15].value;
		od.bankAccount = model.fields[16].value;

		od.idFrontPath = model.fields[22].value;
		od.idBackPath = model.fields[23].value;
		od.healthCardPath = model.fields[24].value;
		od.bankbookImagePath = model.fields[25].value;
		od.statementImage = model.fields[44].value;
		od.questionAnswers = model.fields[26].value;

		od.openArea = model.fields[17].value;
		od.openTime = model.fields[18].value;
		od.haveCtbcCard = model.fields[19].value;
		od.applyMobile = model.fields[20].value;
		od.applyMobileBank = model.fields[21].value;

		od.caKey = model.fields[27].value;
		od.caLog = model.fields[35].value;

		od.companyName = model.fields[28].value;
		od.jobTitle = model.fields[29].value;
		od.careerTitle = model.fields[51].value;
		od.companyPhone = model.fields[30].value;
		od.companyAddress = model.fields[31].value;
		od.contractVersion = model.fields[32].value;
		od.contractDate = model.fields[45].value;
		od.contractYN = model.fields[46].value;

		od.accountCode = model.fields[33].value;
		od.branchId = model.fields[33].value;
		od.recommendCode = model.fields[34].value;
		od.education = model.fields[37].value;
		od.professionCode = model.fields[38].value;

		od.bankStatementMode = model.fields[39].value;
		od.bankAccounts = model.fields[40].value;
		od.accountImagePaths = model.fields[41].value;

		od.accountNumber = model.fields[43].value;
		od.maritalStatus = model.fields[52].value;
		// Every built record starts as unsigned with status 0, whatever the stored row holds.
		od.signedFlag = "N";
		od.statusCode = "0";
		return od;
	}

	@Override
	public void onSuccess(Object result) {
		if (uploadStep == UploadStep.OPEN_ACCOUNT) {
			// A parse failure is reported as a failed open-account upload and the chain stops.
			try {
				String rs = (String) result;
				Gson gson = new Gson();
				Gson_eOpenAccount2 go = gson.fromJson(rs,
						Gson_eOpenAccount2.class);
				seqNumber = go.getResult().getData().getRow().getSEQ();

			} catch (Exception e) {
				onFailure(result);
				return;
			}
			// The dialog appears only after the open-account reply. Its total of 3 matches the
			// three advance calls that follow the CA log, picture and sign steps.
			progressDialog.setMessage("資料傳送中");
			progressDialog.setTotal(3);
			progressDialog.show();
			uploadStep = UploadStep.CA_LOG;
			new OpenAccountUploadTask2(mainActivity, this, od, seqNumber)
					.execute();
		} else if (uploadStep == UploadStep.CA_LOG) {
			// Reached when the CA log upload succeeds. onFailure runs the same steps, so a failed
			// CA log never stops the chain.
			progressDialog.advance();
			uploadStep = UploadStep.UPLOAD_PICTURE;
			new ImageUploadTask(mainActivity, "I", seqNumber, openingId,
					od, this, progressDialog).execute();
		} else if (uploadStep == UploadStep.UPLOAD_PICTURE) {
			progressDialog.advance();
			uploadStep = UploadStep.UPLOAD_SIGN;
			new FileUploadTask(mainActivity, seqNumber, this,
					signPath, openingId, "1", progressDialog).execute();
		} else if (uploadStep == UploadStep.UPLOAD_SIGN) {
			progressDialog.advance();
			// The signature file is removed once it is uploaded; an empty path skips deletion.
			if (!TextUtils.isEmpty(signPath)) {
				File file = new File(signPath);
				if (file.exists()) {
					file.delete();
				}
			}
			// Upload success save opening id.
			store.putSecureString("rate_opening_id",
					store.getSecureString("invest_g_is_opening_id"));
			store.putSecureString("rate_opening_name",
					store.getSecureString("invest_g_is_opening_name"));
			store.putSecureString("rate_opening_phone",
					store.getSecureString("invest_g_is_opening_phone"));

			CommonHelper.clearAccountData(mainActivity, "I", "I");

			Bundle bundle = new Bundle();
			bundle.putBoolean("addToBackStack", false);
			bundle.putString("ACCOUNT_TYPE", "I");
			bundle.putString("openType", "I");
			FragmentManager manager = mainActivity.getSupportFragmentManager();
			FragmentNavigator.navigateWithArgs(manager,
					FragmentNavigator.Screen.OpenAccountFinish, bundle);

		}
	}

	@Override
	public void onFailure(Object result) {
		// No progress dialog is dismissed here, because the dialog is shown only after a
		// successful open-account reply.
		if (uploadStep == UploadStep.OPEN_ACCOUNT) {
			AppDialogs.showOneButtonDialog(getActivity(), "開戶資料",
					"資料傳送失敗，請確認網路狀態", "確定", null, true, true);
		} else if (uploadStep == UploadStep.UPLOAD_PICTURE) {
			// Picture and sign failures end the chain: the dialog is closed and no further task
			// starts.
			AppDialogs.showOneButtonDialog(getActivity(), "開戶照片檔案",
					"照片檔案傳送失敗，請確認網路狀態。", "確定", null, true, true);
			progressDialog.dismiss();
		} else if (uploadStep == UploadStep.UPLOAD_SIGN) {
			AppDialogs.showOneButtonDialog(getActivity(), "開戶錄影簽名檔案",
					"錄影簽名檔案傳送失敗，請確認網路狀態。", "確定", null, true, true);
			progressDialog.dismiss();
		} else if (uploadStep == UploadStep.CA_LOG) {
			// A CA log failure is not reported; progress advances and the image upload proceeds as
			// if the CA log had succeeded.
			progressDialog.advance();
			uploadStep = UploadStep.UPLOAD_PICTURE;
			new ImageUploadTask(mainActivity, "I", seqNumber, openingId,
					od, this, progressDialog).execute();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Also deletes the signature file when the fragment goes away before the chain finishes,
		// for example after a failed upload.
		if (!TextUtils.isEmpty(signPath)) {
			File file = new File(signPath);
			if (file.exists()) {
				file.delete();
			}
		}
	}

}
