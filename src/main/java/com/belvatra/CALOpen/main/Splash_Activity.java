/*
 * Requires an up-to-date security provider before the app starts. onCreate first shows a warning
 * when RootDetector reports a rooted device and lets the user continue or leave; otherwise it
 * calls installProvider directly. The install result comes back through the listener callbacks.
 * Success forwards the launch intent to MainActivity after a short delay, while a user-resolvable
 * failure shows a Play services dialog and retries in onPostResume. Any other failure shows a
 * toast and exits the process.
 */
package com.belvatra.CALOpen.main;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.belvatra.CALOpen.R;
import com.belvatra.CALOpen.utils.AppDialogs;
import com.belvatra.CALOpen.utils.RootDetector;
import com.belvatra.CALOpen.utils.ToastUtils;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.security.ProviderInstaller;

/**
 * SplashScreen
 */
public class Splash_Activity extends Activity implements
    ProviderInstaller.ProviderInstallListener {

  private final static String tag = Splash_Activity.class.getSimpleName();
  private boolean resolutionRequested;
  /**
   * Created in the constructor, so posted runnables run on the looper of the thread that creates
   * the activity.
   */
  private Handler handler;
  private int splashDelay = 500; //milliseconds

  public Splash_Activity(){
    this.handler = new Handler();
  }

  private void installProvider() {
      try {
          // This call returns at once; the result arrives later in onProviderInstalled or
          // onProviderInstallFailed.
          ProviderInstaller.installIfNeededAsync(this, this);
      }
      catch(Exception e) {
          Log.d(tag, "Unknown issue trying to install a new security provider.", e);
      }
  }

  private void openMainActivity() {
    this.handler.postDelayed(new Runnable() {
      public void run() {
        // The intent that started the splash is reused, so its data and extras reach MainActivity;
        // only the target class changes.
        Intent intent = Splash_Activity.this.getIntent();
        intent.setClass(Splash_Activity.this, MainActivity.class);
        if(Splash_Activity.this.getIntent().getData() != null) {
          // When the intent carries data, MainActivity starts in a fresh task, and the task's
          // existing activities are cleared.
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        Splash_Activity.this.startActivity(intent);
        Splash_Activity.this.finish();
      }
    }, this.splashDelay);
  }

  private void exitWithError() {
      ToastUtils.showToast(this, "無法啟用Google Play服務，程式將於2秒後自動結束！");
      // The 2000 ms delay keeps the toast visible before System.exit ends the whole process.
      this.handler.postDelayed(() -> System.exit(0), 2000);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // Request code 1 matches the one given to showErrorDialogFragment, so only a return from
      // that resolution marks a retry.
      if (requestCode == 1) {
          this.resolutionRequested = true;
      }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_splash_screen);
      if (RootDetector.isRooted()) {
          AppDialogs.showTwoButtonDialog(this, "風險提示",
             getResources().getString(R.string.string_root_warning),
           "我同意", "離開APP", new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Splash_Activity.this.installProvider();
              }
            }, new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Splash_Activity.this.finish();
              }
            },false, true);
      } else {
        this.installProvider();
      }
  }

  @Override
  protected void onPostResume() {
      super.onPostResume();
      if (this.resolutionRequested) {
          ProviderInstaller.installIfNeededAsync(this, this);
      }
      // Cleared on every resume, so each returned resolution triggers at most one retry.
      this.resolutionRequested = false;
  }

  public void onProviderInstallFailed(int errorCode, Intent resolution) {
      GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
      if (availability.isUserResolvableError(errorCode)) {
          // If the user cancels this dialog, the app gives up; if the resolution completes,
          // control returns through onActivityResult with code 1.
          availability.showErrorDialogFragment(this, errorCode, 1, new DialogInterface.OnCancelListener() {
              public void onCancel(DialogInterface dialog) {
                  Splash_Activity.this.exitWithError();
              }
          });


      } else {
          // unresolvable error occurred
          this.exitWithError();
      }
  }

  public void onProviderInstalled() {
      // security provider is up to date
      this.openMainActivity();
  }

}
