/*
 * Binds a list of per-account maps to list rows and routes row actions to an ItemActionListener.
 * Each map supplies "ID" and "IS_LOGIN", and outside detail mode also "FINGERPRINT" and
 * "NOTIFICATION" booleans. In detail mode each row opens an AccountSettingPopup; otherwise it
 * shows an expandable pair of toggle switches. Switch changes and trash clicks reach the adapter's
 * own onCheckedChanged and onClick and are forwarded to the listener, so setListener must be
 * called before rows can be touched.
 */
package app.account.fingerprint;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.belvatra.CALOpen.R;
import com.belvatra.CALOpen.common.CommonHelper;
import com.belvatra.CALOpen.utils.AnimationHelper;
import com.belvatra.CALOpen.utils.ToastUtils;
import com.belvatra.CALOpen.widget.AccountSettingPopup;

import java.util.HashMap;
import java.util.List;

public class AccountSettingAdapter extends BaseAdapter implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    public interface ItemActionListener {

        void onSwitchChanged(CompoundButton buttonView, boolean isChecked);

        void onTrashClick(View view);
    }

    private final boolean detailMode;
    List<HashMap> items;
    private ItemActionListener listener;
    private Activity activity;
    /**
     * Availability message computed once, when the adapter is built. Null or empty means
     * fingerprint can be used; any text is shown in place of the fingerprint switch. A change in
     * device state is only seen by a new adapter.
     */
    private String fingerprintError;

    public AccountSettingAdapter(List<HashMap> items, Activity activity, boolean detailMode) {
        this.items = items;
        this.activity = activity;
        this.fingerprintError = FingerprintUtils.checkFingerprintAvailability(activity);
        this.detailMode = detailMode;
    }

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Shared by every row's warning view, which is visible only on rows that are not logged in. It
     * shows a toast, so taps over their disabled switches still give feedback.
     */
    private View.OnClickListener loginRequiredListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ToastUtils.showToast(activity, "請登入後再更改狀態");
        }
    };

    /**
     * A recycled row is found through its ViewHolder tag, and then every per-row value is bound
     * again. A recycled view still carries the previous row's tags, listeners, visibility and
     * checked state.
     */
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;

        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(activity).inflate(R.layout.account_setting_adapter_item, null);

            holder.fingerprintSwitch = view.findViewById(R.id.fingerprint_switchbutton);
            holder.notificationSwitch = view.findViewById(R.id.notification_switchbutton);

            holder.trashIcon = view.findViewById(R.id.image_trash);
            holder.arrowImage = view.findViewById(R.id.arrow_image);

            holder.idText = view.findViewById(R.id.textview_id);
            holder.notSupportText = view.findViewById(R.id.not_support_text);
            holder.statusText = view.findViewById(R.id.textview_status);

            holder.switchButtonLayout = view.findViewById(R.id.switch_btn_layout);

            holder.expandLayout = view.findViewById(R.id.expand_layout);
            holder.warningView = view.findViewById(R.id.warning_view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // The position tag is what onTrashClick reads to find the account. It is reset on each
        // bind because the view may have served another row.
        holder.trashIcon.setTag(position);
        holder.trashIcon.setOnClickListener(this);

        String id = (String) items.get(position).get("ID");
        holder.idText.setText(CommonHelper.maskLastFour(id));

        // This unboxing cast fails on a map without an "IS_LOGIN" Boolean, so every map must carry
        // one.
        boolean isLogin = (boolean) items.get(position).get("IS_LOGIN");

        holder.trashIcon.setVisibility(isLogin ? View.GONE : View.VISIBLE);
        holder.statusText.setVisibility(isLogin ? View.VISIBLE : View.GONE);

        if (detailMode) {
            holder.arrowImage.setImageResource(R.drawable.right_arrow);

            // The lambda captures this bind's position. It passes the row map, the cached
            // availability message and the adapter itself to the popup.
            holder.expandLayout.setOnClickListener(v -> {
                AccountSettingPopup accountSettingPopup = new AccountSettingPopup(activity, v, items.get(position), position, fingerprintError, this);
                accountSettingPopup.show();
            });
        } else {
            holder.fingerprintSwitch.setTag(position);
            holder.notificationSwitch.setTag(position);

            holder.expandLayout.setOnClickListener(v -> {
                int arrow;
                // isShown picks the direction. A visible switch area collapses and the arrow
                // points down; otherwise the area expands to the dp_70 height and the arrow points
                // up.
                if (holder.switchButtonLayout.isShown()) {
                    AnimationHelper.collapse(holder.switchButtonLayout);
                    arrow = R.drawable.down_arrow_icon;
                } else {
                    AnimationHelper.expand(holder.switchButtonLayout, (int) this.activity.getResources().getDimension(R.dimen.dp_70));
                    arrow = R.drawable.up_arrow_icon;
                }
                holder.arrowImage.setImageResource(arrow);
            });

            boolean fingerprintSetting = (boolean) items.get(position).get("FINGERPRINT");
            boolean notificationSetting = (boolean) items.get(position).get("NOTIFICATION");

            // Listeners are cleared before setChecked. Otherwise restoring a recycled row's state
            // would fire onSwitchChanged with a change the user never made.
            holder.fingerprintSwitch.setOnCheckedChangeListener(null);
            holder.notificationSwitch.setOnCheckedChangeListener(null);
            holder.fingerprintSwitch.setChecked(fingerprintSetting);
            holder.notificationSwitch.setChecked(notificationSetting);

            holder.fingerprintSwitch.setEnabled(isLogin);
            holder.notificationSwitch.setEnabled(isLogin);

            // Rows that are not logged in get disabled switches with no listener, so only
            // logged-in accounts can change settings here.
            holder.fingerprintSwitch.setOnCheckedChangeListener(isLogin ? this : null);
            holder.notificationSwitch.setOnCheckedChangeListener(isLogin ? this : null);

            holder.warningView.setOnClickListener(loginRequiredListener);
            holder.warningView.setVisibility(isLogin ? View.GONE : View.VISIBLE);

            // When fingerprint is unavailable, the switch is replaced by a text that toasts the
            // reason on tap. The else branch restores both views on recycled rows.
            if (!TextUtils.isEmpty(fingerprintError)) {
                holder.notSupportText.setVisibility(View.VISIBLE);
                holder.fingerprintSwitch.setVisibility(View.GONE);

                holder.notSupportText.setOnClickListener(v -> {
                    ToastUtils.showToast(activity, fingerprintError);
                });
            } else {
                holder.notSupportText.setVisibility(View.GONE);
                holder.fingerprintSwitch.setVisibility(View.VISIBLE);
            }
        }

        return view;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        listener.onSwitchChanged(buttonView, isChecked);
    }

    @Override
    public void onClick(View view) {
        listener.onTrashClick(view);
    }

    public static final class ViewHolder {
        ImageView trashIcon;
        ImageView arrowImage;
        ToggleButton fingerprintSwitch;
        ToggleButton notificationSwitch;
        TextView idText;
        TextView notSupportText;
        TextView statusText;
        LinearLayout expandLayout;
        RelativeLayout switchButtonLayout;
        View warningView;
    }
}
