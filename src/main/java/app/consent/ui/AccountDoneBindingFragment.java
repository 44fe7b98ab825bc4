/*
 * Shows the finished-application screen from a generated view binding and takes over the shared
 * activity chrome while it is up. Creating the view sets the screen title, shows the line view,
 * commits fragments and switches the toolbar title, and once the view exists the back area is
 * pointed at navigateToRoot. Teardown hands the chrome back: destroying the view calls
 * bindBackClick, and destroying the fragment restores the toolbar title and blanks the three
 * rate_opening_* secure-store keys.
 */
package app.consent.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.ui.binding.OpenAccountFinishBinding;

import com.belvatra.CALOpen.common.BaseFragment;

import java.util.HashMap;

public final class AccountDoneBindingFragment extends BaseFragment {

  public OpenAccountFinishBinding binding;

  private HashMap findViewCache;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.mainActivity.logAnalyticsEvent("CAL_開戶完成");
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    binding = OpenAccountFinishBinding.inflate(inflater, container, false);
    LinearLayout root = binding.getRoot();
    setTitle("完成申請 / 後續流程");

    mainActivity.showLineView();
    mainActivity.commitFragments();
    mainActivity.setToolbarTitle("離開");

    return root;
  }

  @Override
  public void onDestroy() {
    mainActivity.setToolbarTitle("返回");
    // Blanked on every destroy, configuration changes included.
    store.putSecureString("rate_opening_id", "");
    store.putSecureString("rate_opening_name", "");
    store.putSecureString("rate_opening_phone", "");

    super.onDestroy();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    mainActivity.bindBackClick();
    clearViewCache();
  }
  public void clearViewCache() {
    if (findViewCache != null) {
      findViewCache.clear();
    }
  }


  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    mainActivity.getBackLayout().setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        mainActivity.navigateToRoot();
      }
    });
  }
}
