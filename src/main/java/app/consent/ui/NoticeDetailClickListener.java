package app.consent.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.belvatra.CALOpen.application.CALopenApplication;
import com.belvatra.CALOpen.utils.ToastUtils;

/**
 * The "詳情" button of the remote notice on the main menu: closes the notice and opens the
 * brokerage's announcement page (ApiUrls.contractUrl, "合約/公告") in the browser.
 */
public class NoticeDetailClickListener implements DialogInterface.OnClickListener {
    private final MainMenuFragment fragment;

    public NoticeDetailClickListener(MainMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Activity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        String url = ((CALopenApplication) activity.getApplication()).getAppConfig().contractUrl;
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            ToastUtils.showToast(activity, "無法開啟公告頁面");
        }
    }
}
