/*
 * Shows the user's online consent documents for one account type and routes each tap to a signing
 * screen. onStart fetches the list over the network, loadConsents parses the JSON reply into
 * SortableItem rows and records whether the type "4" and type "5" consents are signed, and
 * sortConsents orders the rows for ConsentAdapter. The adapter draws each row by its status:
 * signed rows expand and collapse an animated detail panel, other rows open a signing screen.
 * checkedState holds which signed rows are expanded so that recycled row views come back in the
 * same state.
 */
package app.consent.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.belvatra.CALOpen.R;
import com.belvatra.CALOpen.common.BaseFragment;
import com.belvatra.CALOpen.common.FragmentNavigator;
import com.belvatra.CALOpen.common.CommonHelper;
import com.belvatra.CALOpen.main.MainActivity;
import com.belvatra.CALOpen.object.SortableItem;
import com.belvatra.CALOpen.object.UserGroup;
import com.belvatra.CALOpen.utils.AppDialogs;
import com.belvatra.CALOpen.utils.ToastUtils;

import app.account.task.BaseApiTask;
import app.account.task.ContentFetchTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SignOnlineFragment extends BaseFragment {

    /**
     * Shared singleton; supplies the type label used in the title and the analytics event name.
     */
    private UserGroup ug;

    /**
     * Account type code sent to the fetch task and forwarded to every signing screen; defaults to
     * "S" when no argument is given.
     */
    private String typeList = "S";

    /**
     * Set only while parsing, and only ever to true; they decide which extra path a tap on an
     * unsigned type "4" or "5" row takes.
     */
    private boolean signedType5 = false;
    private boolean signedType4 = false;
    /**
     * Sign data of an unsigned type "5" row; when several such rows arrive, the last one parsed
     * wins. signUrl stays null if there is none, which turns off the combined type "4" path.
     */
    private String consentType;
    private String consentVersion;
    private String consentName;
    private String signUrl;

    /**
     * Consent type to open right after the list loads, taken from the "consentType" argument; an
     * empty value means open nothing.
     */
    private String pendingConsentType = "";

    private ListView listview;

    /**
     * Pixel height that a signed row's detail panel grows to, and the margin used to decide
     * whether the list must scroll to show it.
     */
    private int height_collapsed;

    /**
     * Callback run on every animation frame; it is replaced each time a row is expanded and is not
     * cleared on collapse.
     */
    private OnStepListener onStepListener;

    private LinkedList<SortableItem> consents;
    /**
     * Expanded flag per adapter position, all false after each load; filled only when "Row" is an
     * array.
     */
    private HashMap<Integer, Boolean> checkedState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.ug = UserGroup.getInstance();
        if (getArguments() != null) {
            typeList = getArguments().getString("TypeList", "S");
            pendingConsentType = getArguments().getString("consentType", "");
        }
        height_collapsed = (int) getResources().getDimension(R.dimen.dp_80);
        // The event name is the type label followed by a fixed suffix, so each account type is
        // logged under its own event.
        mainActivity.logAnalyticsEvent(ug.getTypeLabel(typeList) + "_線上簽署");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setTitle(ug.getTypeLabel(typeList) + "線上簽署");
        mainActivity.setToolbarMode(MainActivity.ToolbarMode.CallService);
        mainActivity.showLineView();
        View view = inflater.inflate(R.layout.fragment_signonline_list, container, false);
        listview = view.findViewById(R.id.listview);
        return view;
    }

    /**
     * Runs on every start, so coming back to this screen fetches and rebuilds the list again.
     */
    @Override
    public void onStart() {
        super.onStart();

        new ContentFetchTask(mainActivity, new BaseApiTask.TaskCallback() {
            @Override
            public void onSuccess(Object result) {
                // The task's result is expected to be the raw JSON text of the reply.
                String resultStr = (String) result;

                loadConsents(resultStr);
            }

            @Override
            public void onFailure(Object result) {
                ToastUtils.showToast(mainActivity, "取得列表失敗");
            }
        }, typeList).execute();
    }

    /**
     * Rebuilds consents and checkedState from the reply, binds the sorted list to the ListView
     * and, when a pending type was passed in, navigates straight to that consent.
     */
    private void loadConsents(final String data) {
        try {
            consents = new LinkedList<>();
            // Both collections are created before any parsing, so a failed parse still leaves them
            // non-null for the adapter below.
            checkedState = new HashMap<>();

            // The reply must hold Result.Data.Row; a missing key throws and is handled by the
            // catch below.
            JSONObject jsonObject = new JSONObject(data).getJSONObject("Result")
                    .getJSONObject("Data");
            // "Row" can come back as a single object instead of an array. That branch adds no
            // checkedState entries.
            if (jsonObject.get("Row") instanceof JSONArray) {
                JSONArray ja = jsonObject.getJSONArray("Row");
                // Counts only the rows that are kept, so the keys run 0..n-1 over the shown rows
                // rather than over every row in the reply.
                int count = 0;

                for (int i = 0; i < ja.length(); i++) {
                    SortableItem mi = new SortableItem();
                    JSONObject jo = ja.getJSONObject(i);
                    // Field mapping used by every later getter: AgreeDate to id, Describe to
                    // reserved, URL to name, Version to date, IsShow == "1" to selected,
                    // FinalStatus to code, SignTime to category, Name to subCategory and Type to
                    // remark.
                    mi.setId(jo.getString("AgreeDate"));
                    mi.setReserved(jo.getString("Describe"));
                    mi.setName(jo.getString("URL"));
                    mi.setDate(jo.getString("Version"));
                    mi.setSelected(jo.getString("IsShow").equals("1"));
                    mi.setCode(jo.getString("FinalStatus"));
                    mi.setCategory(jo.getString("SignTime"));
                    mi.setSubCategory(jo.getString("Name"));
                    mi.setRemark(jo.getString("Type"));

                    // A signed type "4" row only sets its flag; an unsigned one falls through to
                    // the else-if, fails the type "5" test and records nothing here.
                    if (mi.getRemark().equals("4") && isStatusSigned(mi.getCode())) {
                        signedType4 = true;
                    } else if (mi.getRemark().equals("5")) {
                        if (isStatusSigned(mi.getCode())) {
                            signedType5 = true;
                        } else {
                            consentType = mi.getRemark();
                            consentVersion = mi.getDate();
                            consentName = mi.getSubCategory();
                            signUrl = mi.getName();
                        }
                    }

                    // A row is listed only when IsShow is "1" and its Name is not W8BEN; hidden
                    // rows still count toward the type flags above.
                    if (mi.isSelected() && !mi.getSubCategory().equals("W8BEN")) { // 排除W8BEN
                        consents.add(mi);
                        checkedState.put(count++, false);
                    }
                }
            } else {
                JSONObject jo = jsonObject.getJSONObject("Row");
                SortableItem mi = new SortableItem();

                mi.setId(jo.getString("AgreeDate"));
                mi.setReserved(jo.getString("Describe"));
                mi.setName(jo.getString("URL"));
                mi.setDate(jo.getString("Version"));
                mi.setSelected(jo.getString("IsShow").equals("1"));
                mi.setCode(jo.getString("FinalStatus"));
                mi.setCategory(jo.getString("SignTime"));
                mi.setSubCategory(jo.getString("Name"));
                mi.setRemark(jo.getString("Type"));

                if (mi.getRemark().equals("4") && isStatusSigned(mi.getCode())) {
                    signedType4 = true;
                } else if (mi.getRemark().equals("5")) {
                    if (isStatusSigned(mi.getCode())) {
                        signedType5 = true;
                    } else {
                        consentType = mi.getRemark();
                        consentVersion = mi.getDate();
                        consentName = mi.getSubCategory();
                        signUrl = mi.getName();
                    }
                }

                if (mi.isSelected() && !mi.getSubCategory().equals("W8BEN")) { // 排除W8BEN
                    consents.add(mi);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast(mainActivity, "取得列表失敗");
        }

        // The adapter gets the sorted copy, while consents keeps the parse order, so the pending
        // lookup below searches the unsorted list.
        listview.setAdapter(new ConsentAdapter(sortConsents(consents)));

        // For example, an argument of "5" with an unsigned type "5" row opens that row's
        // SignOnline screen at once with the same arguments a tap would send.
        if (!TextUtils.isEmpty(pendingConsentType)) {
            for (int i=0; i<consents.size(); i++) {
                if (consents.get(i).getRemark().equals(pendingConsentType)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("SignURL", consents.get(i).getName());
                    bundle.putString("consentType", consents.get(i).getRemark());
                    bundle.putString("consentVersion", consents.get(i).getDate());
                    bundle.putString("consentName", consents.get(i).getSubCategory());
                    bundle.putString("TypeList", typeList);
                    FragmentNavigator.navigateWithArgs(
                            mainActivity.getSupportFragmentManager(),
                            FragmentNavigator.Screen.SignOnline,
                            bundle);
                    // Clearing the pending type means the next reload in onStart does not open the
                    // signing screen again.
                    pendingConsentType = "";
                }
            }
        }
    }

    /**
     * FinalStatus "0" is treated as pending, "2" as refused and "1" as signed; every other value
     * matches none of the three helpers.
     */
    private boolean isStatusPending(String code) {
        if (code.equals("0")) {
            return true;
        } else {
            return false;
        }
    }

    private boolean isStatusRefused(String code) {
        if (code.equals("2")) {
            return true;
        } else {
            return false;
        }
    }

    private boolean isStatusSigned(String code) {
        if (code.equals("1")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * First sorts the source in place by SortableItem's natural order, then builds the output in
     * three passes: refused, then pending, then signed, each group keeping that sorted order. Rows
     * whose code matches none of the three are dropped; for example codes [1, 0, 2, 3] become [2,
     * 0, 1].
     */
    private LinkedList<SortableItem> sortConsents(LinkedList<SortableItem> source) {
        LinkedList<SortableItem> output = new LinkedList<>();
        Collections.sort(source);
        for (SortableItem item : source) {
            if (isStatusRefused(item.getCode()))
                output.addLast(item);
        }
        for (SortableItem item : source) {
            if (isStatusPending(item.getCode()))
                output.addLast(item);
        }
        for (SortableItem item : source) {
            if (isStatusSigned(item.getCode()))
                output.addLast(item);
        }
        return output;
    }

    /**
     * Binds the sorted rows; it holds that list rather than the parse-order field of the same
     * name, so every position below refers to the sorted order.
     */
    private class ConsentAdapter extends BaseAdapter {
        private LinkedList<SortableItem> consents;

        public ConsentAdapter(LinkedList<SortableItem> consents) {
            this.consents = consents;
        }

        @Override
        public int getCount() {
            // Returns 0 for a null list so the ListView shows nothing instead of failing.
            return consents == null ? 0 : consents.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final View view;
            final ViewHolder viewHolder;
            // New views are inflated once and their child views cached in a ViewHolder tag;
            // recycled views reuse that holder.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                view = mainActivity.getLayoutInflater().inflate(R.layout.signonline_list_item,
                        parent, false);
                viewHolder.layoutFrame = view.findViewById(R.id.frame_layout);
                viewHolder.detailLayout = view.findViewById(R.id.detail_layout);
                viewHolder.titleView = view.findViewById(R.id.title_tv);
                viewHolder.statusImage = view.findViewById(R.id.status_img);
                viewHolder.signDateView = view.findViewById(R.id.sign_date);
                viewHolder.availableDateView = view.findViewById(R.id.available_date);
                viewHolder.revisionDateView = view.findViewById(R.id.revision_date);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.titleView.setText(consents.get(position).getSubCategory());
            // The line count is only known once the title has a text layout. Until then, the same
            // sizing runs once in a global layout listener, which removes itself after the first
            // pass.
            if (viewHolder.titleView.getLayout() != null) {
                LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams)
                        viewHolder.layoutFrame.getLayoutParams();
                // The row frame height follows the title's line count: 3 lines use dp_90, 4 use
                // dp_110, 5 use dp_130, and any other count uses dp_70.
                if (viewHolder.titleView.getLineCount() == 3) {
                    layout.height = (int) mainActivity.getResources().getDimension(R.dimen.dp_90);
                } else if (viewHolder.titleView.getLineCount() == 4) {
                    layout.height = (int) mainActivity.getResources().getDimension(R.dimen.dp_110);
                } else if (viewHolder.titleView.getLineCount() == 5) {
                    layout.height = (int) mainActivity.getResources().getDimension(R.dimen.dp_130);
                } else {
                    layout.height = (int) mainActivity.getResources().getDimension(R.dimen.dp_70);
                }
                viewHolder.layoutFrame.setLayoutParams(layout);
            } else {
                viewHolder.titleView.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams)
                                        viewHolder.layoutFrame.getLayoutParams();
                                if (viewHolder.titleView.getLineCount() == 3) {
                                    layout.height = (int) mainActivity.getResources().getDimension(R.dimen.dp_90);
                                } else if (viewHolder.titleView.getLineCount() == 4) {
                                    layout.height = (int) mainActivity.getResources().getDimension(R.dimen.dp_110);
                                } else if (viewHolder.titleView.getLineCount() == 5) {
                                    layout.height = (int) mainActivity.getResources().getDimension(R.dimen.dp_130);
                                } else {
                                    layout.height = (int) mainActivity.getResources().getDimension(R.dimen.dp_70);
                                }
                                viewHolder.layoutFrame.setLayoutParams(layout);
                                viewHolder.titleView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        });
            }

            String status = consents.get(position).getCode();
            // Sign date shows SignTime, the available date shows AgreeDate, and the revision date
            // shows Version, following the mapping in loadConsents.
            viewHolder.signDateView.setText(consents.get(position).getCategory());
            viewHolder.availableDateView.setText(consents.get(position).getId());
            viewHolder.revisionDateView.setText(consents.get(position).getDate());

            // Tapping the detail panel of an expanded row opens that consent's SignOnline screen
            // with the same arguments a tap on an unsigned row sends.
            viewHolder.detailLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("SignURL", consents.get(position).getName());
                    bundle.putString("consentType", consents.get(position).getRemark());
                    bundle.putString("consentVersion", consents.get(position).getDate());
                    bundle.putString("consentName", consents.get(position).getSubCategory());
                    bundle.putString("TypeList", typeList);
                    FragmentNavigator.navigateWithArgs(mainActivity.getSupportFragmentManager(),
                            FragmentNavigator.Screen.SignOnline, bundle);
                }
            });

            // Restores a recycled view's panel state from checkedState; when the key is missing,
            // as after a single-object reply, the view keeps whatever visibility it last had.
            if (checkedState.containsKey(position)) {
                if (checkedState.size() > position && checkedState.get(position)) {
                    viewHolder.detailLayout.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.detailLayout.setVisibility(View.GONE);
                }
            }

            if (isStatusSigned(status)) {
                viewHolder.statusImage.setImageResource(R.drawable.checked);
                // For signed rows, a tap toggles the detail panel and records the new state so
                // that scrolling and recycling keep it.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (viewHolder.detailLayout.isShown()) {
                            collapseView(viewHolder.detailLayout);
                            checkedState.put(position, false);
                        } else {
                            expandView(viewHolder.detailLayout);
                            checkedState.put(position, true);
                            // Installed on expand and run on every animation frame: when the
                            // panel's top plus height_collapsed would pass the bottom of the
                            // screen, the list scrolls so that this position comes into view.
                            onStepListener = new OnStepListener() {
                                @Override
                                public void onStep() {
                                    int[] location = new int[2];
                                    viewHolder.detailLayout.getLocationOnScreen(location);
                                    int view_y = location[1];
                                    if (view_y + height_collapsed > CommonHelper.getScreenHeight(mainActivity)) {
                                        // The scroll is posted so that it runs after the current
                                        // layout pass rather than during the animation update.
                                        listview.post(new Runnable() {
                                            public void run() {
                                                listview.smoothScrollToPosition(position);
                                            }
                                        });
                                    }
                                }
                            };
                        }
                    }
                });
            } else {
                int imageResId;
                // Refused rows show process_uncheck; every other unsigned row, which after sorting
                // can only be pending, shows banned.
                if (isStatusRefused(status)) {
                    imageResId = R.drawable.process_uncheck;
                } else {
                    imageResId = R.drawable.banned;
                }
                viewHolder.statusImage.setImageResource(imageResId);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("SignURL", consents.get(position).getName());
                        bundle.putString("consentType", consents.get(position).getRemark());
                        bundle.putString("consentVersion", consents.get(position).getDate());
                        bundle.putString("consentName", consents.get(position).getSubCategory());
                        bundle.putString("TypeList", typeList);

                        // Tapping an unsigned type "5" row while type "4" is still unsigned first
                        // shows a notice. The SignOnline screen opens only after the user
                        // confirms, and the notice is not cancelable.
                        if (consents.get(position).getRemark().equals("5") && !signedType4) {
                            AppDialogs.showOneButtonDialog(mainActivity, "提示訊息",
                                    "欲從事現股當沖之客戶請直接簽署【現股當沖暨證券商辦理應付當日沖銷券差有價證券借貸契約書】",
                                    "確定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            FragmentNavigator.navigateWithArgs(mainActivity.getSupportFragmentManager(),
                                                    FragmentNavigator.Screen.SignOnline, bundle);
                                        }
                                    }, false, false);
                        } else if (consents.get(position).getRemark().equals("4") && !signedType5
                                && signUrl != null) {
                            FragmentManager fragmentManager;
                            FragmentNavigator.Screen screen;

                            ArrayList<Bundle> signingArrayList = new ArrayList<>();
                            Bundle type5Bundle = new Bundle();
                            type5Bundle.putString("SignURL", signUrl);
                            type5Bundle.putString("consentType", consentType);
                            type5Bundle.putString("consentVersion", consentVersion);
                            type5Bundle.putString("consentName", consentName);
                            type5Bundle.putString("TypeList", typeList);
                            signingArrayList.add(type5Bundle);
                            bundle.putParcelableArrayList("signingArrayList", signingArrayList);
                            screen = FragmentNavigator.Screen.SignOnlineBundleMode;
                            fragmentManager = mainActivity.getSupportFragmentManager();

                            FragmentNavigator.navigateWithArgs(fragmentManager, screen, bundle);
                        } else {
                            FragmentNavigator.navigateWithArgs(mainActivity.getSupportFragmentManager(),
                                    FragmentNavigator.Screen.SignOnline, bundle);
                        }
                    }
                });
            }

            return view;
        }

        private class ViewHolder {
            LinearLayout layoutFrame;
            LinearLayout detailLayout;
            TextView titleView;
            ImageView statusImage;
            TextView signDateView;
            TextView availableDateView;
            TextView revisionDateView;
        }

        /**
         * Animates from the panel's current height down to 0 and sets it to GONE only when the
         * animation ends, so it stays drawn while it shrinks.
         */
        private void collapseView(final View v) {
            ValueAnimator va = animateHeight(v, v.getHeight(), 0);
            va.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    v.setVisibility(View.GONE);
                }
            });
            va.start();
        }

        /**
         * The panel must be VISIBLE before it grows from 0 to height_collapsed, or the height
         * animation would not be seen.
         */
        private void expandView(View view) {
            view.setVisibility(View.VISIBLE);
            ValueAnimator va = animateHeight(view, 0, height_collapsed);
            va.start();
        }

        /**
         * Writes the animated value into the view's layout height on each frame and then runs
         * onStepListener. Collapses also trigger the last expand's scroll check, because that
         * listener is never cleared.
         */
        private ValueAnimator animateHeight(final View v, int startHeight, int endHeight) {
            ValueAnimator va = ValueAnimator.ofInt(startHeight, endHeight);
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (int) animation.getAnimatedValue();
                    ViewGroup.LayoutParams mLayoutParams = v.getLayoutParams();
                    mLayoutParams.height = value;
                    v.setLayoutParams(mLayoutParams);
                    if (onStepListener != null) {
                        onStepListener.onStep();
                    }
                }
            });
            return va;
        }
    }

    /**
     * Per-frame hook called by animateHeight; the only implementation shown is the scroll check
     * set up when a row is expanded.
     */
    private interface OnStepListener {
        void onStep();
    }

}
