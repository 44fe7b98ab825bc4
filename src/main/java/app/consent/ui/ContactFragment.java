/*
 * Builds a customer-service screen that logs an analytics event on creation and offers three
 * contact routes: a dial intent, a pre-filled email intent and a browser intent for a web chat
 * page. In debug mode, a hidden quick-tap gesture on the service label opens the environment
 * dialog. The gesture state is shared by the touch listener and a CountDownTimer through the
 * fields lastTapTime and tapCount. A long press on the description label shows a dialog with fixed
 * version details.
 */
package app.consent.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.belvatra.CALOpen.R;
import com.belvatra.CALOpen.common.BaseFragment;
import com.belvatra.CALOpen.common.CommonHelper;
import com.belvatra.CALOpen.main.MainActivity;
import com.belvatra.CALOpen.utils.AppDialogs;
import com.belvatra.CALOpen.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ContactFragment extends BaseFragment {
    /**
     * Three-second window that ticks each second; its only effect on finishing is to reset
     * tapCount, so every counted tap must land within three seconds of the first one.
     */
    private CountDownTimer countDownTimer;
    /**
     * Time of the latest ACTION_DOWN, which ACTION_UP compares against to tell a quick tap from a
     * held press.
     */
    private long lastTapTime;
    /**
     * Quick taps in the current window; at eight it opens the dialog and goes back to zero.
     */
    private int tapCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainActivity.logAnalyticsEvent("聯絡客服");
        // The timer is started at once, so this first window simply expires three seconds after
        // creation; later windows are restarted from the touch listener.
        countDownTimer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                tapCount = 0;
            }
        }.start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setTitle("聯絡客服");
        this.mainActivity.setToolbarMode(MainActivity.ToolbarMode.None);
        this.mainActivity.showLineView();
        View view = inflater.inflate(R.layout.contact_service, container, false);


        TextView serviceTv = view.findViewById(R.id.service_tv);
        if (app.isDebugMode()) {
            // 連續快速點擊八次開啟測試環境設定
            serviceTv.setOnTouchListener((v, e) -> {
                switch (e.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastTapTime = System.currentTimeMillis();
                        // Only the first tap of a sequence restarts the timer, so the three-second
                        // limit counts from that tap and not from the latest one.
                        if (tapCount == 0) {
                            ToastUtils.cancelToast();
                            countDownTimer.cancel();
                            countDownTimer.start();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // A press counts only if it is released within 200 ms of touching down;
                        // slower presses leave the count unchanged.
                        if (System.currentTimeMillis() - lastTapTime < 200) {
                            tapCount++;
                            if (tapCount == 8) {
                                ToastUtils.cancelToast();
                                CommonHelper.showEnvironmentDialog(mainActivity, v);
                                tapCount = 0;
                            } else if (tapCount > 5) {
                                ToastUtils.showToast(mainActivity, "你離測試模式只差" + (8 - tapCount) + "步");
                            }
                        }
                        break;
                }
                // Returning true consumes every touch event, so the label gets no separate click
                // handling while this listener is attached.
                return true;
            });
        }


        TextView serviceDescription = view.findViewById(R.id.service_description_tv);
        serviceDescription.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                View customView = getLayoutInflater().inflate(R.layout.dialog_app_version, null);

                TextView versionCode = customView.findViewById(R.id.version_code);
                versionCode.setText("Code: " + 2022040120);

                TextView versionName = customView.findViewById(R.id.version_name);
                versionName.setText("Name: " + "1.0.9");

                TextView versionSn = customView.findViewById(R.id.version_sn);
                versionSn.setText("SHA-1: 111288a");


                AppDialogs.showCustomViewOneButtonDialog(mainActivity, "Version Information", customView, "確定", null, true, false);
                return false;
            }
        });

        ConstraintLayout callContainer = view.findViewById(R.id.call_service);
        callContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with the number filled in rather than placing the
                // call; any failure to start it falls back to a toast.
                try {
                    Uri number = Uri.parse("tel:0255501234");
                    Intent callIntent = new Intent(Intent.ACTION_DIAL, number);
                    callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(callIntent);
                } catch (Exception e) {
                    ToastUtils.showToast(mainActivity, "無法撥打電話");
                }
            }
        });

        ConstraintLayout mailContainer = view.findViewById(R.id.send_mail);
        mailContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The body records the device time to the minute, the Android release, the app
                // version and the device model, then leaves a line for the user to describe the
                // problem.
                Date date = new Date();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                String deviceTime = sdf.format(date);

                String address = "service@brokerage.example";
                String subject = getActivity().getResources()
                        .getString(R.string.application_name) + "APP問題反應";
                String body = "1.時間：" + deviceTime +
                        "\n2.系統：Android " + Build.VERSION.RELEASE +
                        "\n3.APP版號：" + "1.0.9" +
                        "\n4.裝置型號：" + CommonHelper.getDeviceModelName() +
                        "\n5.問題敘述(請填寫)：" + "\n";

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("plain/text");
                // EXTRA_EMAIL takes a String array, so the single recipient is wrapped in a
                // one-element array.
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{address});
                intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                intent.putExtra(Intent.EXTRA_TEXT, body);

                // Starting the chooser target can fail when no app handles the intent; the catch
                // turns that into a toast instead of a crash.
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    ToastUtils.showToast(mainActivity, "無法寄送E-Mail");
                }
            }
        });

        ConstraintLayout onLineContainer = view.findViewById(R.id.online_chat);
        onLineContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "https://www.brokerage.example/webchat/";
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            }
        });

        return view;
    }
}
