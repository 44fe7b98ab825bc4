/*
 * Shows a searchable list of service branches read from a bundled JSON asset, with each row
 * showing its distance from the device when a location is known. Location comes from a
 * BranchLocationViewModel created in onCreate. Its observed state results do three things:
 * permission errors re-run the permission request, resolvable errors are sent to resolution, and
 * successes refresh the list so distances redraw. Tapping a row saves its coordinates and name in
 * fragment fields and opens a popup to dial, show the map or navigate. Navigation without
 * permission resumes in onRequestPermissionsResult under request code 1.
 */
package app.consent.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.viewmodel.AppViewModelFactory;
import app.viewmodel.BranchLocationViewModel;
import app.data.LocationProvider;

import com.belvatra.CALOpen.R;
import com.belvatra.CALOpen.common.BaseFragment;
import com.belvatra.CALOpen.common.CommonHelper;
import com.belvatra.CALOpen.main.MainActivity;
import com.belvatra.CALOpen.utils.PackageUtils;
import com.belvatra.CALOpen.utils.ToastUtils;
import com.belvatra.CALOpen.widget.BottomPopupWindow;
import com.belvatra.domain.model.StateResult;
import com.google.android.gms.common.api.ResolvableApiException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 服務據點
 */
public class BranchServiceFragment extends BaseFragment implements LocationListener {
    // 定位ＶＭ
    private BranchLocationViewModel locationViewModel;

    private EditText searchEditText;
    private ImageView clearImage;
    private RecyclerView recyclerView;
    private TextView noMatchView;
    // 存取據點資料清單
    private List<BranchInfo> branches;
    // 據點清單轉接器
    private BranchAdapter adapter;

    /**
     * Coordinates and name of the row tapped last; for request code 1, onRequestPermissionsResult
     * navigates to these latitude and longitude values, so they must be set before
     * requestLocationPermissions(1) is called.
     */
    private String latitude, longitude, branchName;

    /**
     * Binds the views and wires the clear button and the search watcher. The adapter is attached
     * later by loadBranches, which runs from onActivityCreated, so the list is empty until then.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // 設置標題
        setTitle("服務據點");

        mainActivity.setToolbarMode(MainActivity.ToolbarMode.None);
        mainActivity.showLineView();

        View view = inflater.inflate(R.layout.branch_service_info, container, false);
        searchEditText = view.findViewById(R.id.et_search);
        recyclerView = view.findViewById(R.id.recyclerView);
        noMatchView = view.findViewById(R.id.no_match);
        clearImage = view.findViewById(R.id.clear_img);

        //	清除輸入框文字
        clearImage.setOnClickListener(v -> searchEditText.setText(""));

        // 據點清單
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mainActivity);
        //	垂直排列
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        //	設置佈局管理員
        recyclerView.setLayoutManager(linearLayoutManager);
        //	編輯框值變化時
        searchEditText.addTextChangedListener(searchWatcher);

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The view model is created here, before any view exists, because onResume, onPause and
        // every row bind call into it.
        super.onCreate(savedInstanceState);
        mainActivity.logAnalyticsEvent("服務據點");
        initLocationViewModel();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 3011 with RESULT_OK restarts the permission check and location
        // updates; any other result does nothing beyond the superclass handling.
        if ((requestCode == 3011) && (resultCode == Activity.RESULT_OK))
            requestLocationUpdate();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs after onCreateView, so recyclerView is already bound when loadBranches attaches the
        // adapter.
        super.onActivityCreated(savedInstanceState);
        // 開始
        requestLocationUpdate();
        // 讀取文件
        loadBranches();
    }

    @Override
    public void onResume() {
        super.onResume();
        CommonHelper.logInfo(tag, "onResume");
        // Paired with stopUpdates in onPause, so updates run only while the fragment is resumed.
        locationViewModel.requestUpdate();
    }

    @Override
    public void onPause() {
        super.onPause();
        CommonHelper.logInfo(tag, "onPause");
        locationViewModel.stopUpdates();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked. On a grant, fine accuracy is requested only when the
        // first permission asked for was ACCESS_FINE_LOCATION; requestLocationPermissions asks for
        // that only once coarse is already held. Code 0 (from requestLocationUpdate) needs nothing
        // more. Code 1 (from the popup's navigation option) continues to navigateTo with the saved
        // fields.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 請求被中斷時結果為空
        if (grantResults.length == 0) {
            return;
        }
        CommonHelper.logInfo(tag, "onRequestPermissionsResult: " + requestCode + ", " + grantResults[0]);

        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            locationViewModel.requestLocation(permissions[0].equals(Manifest.permission.ACCESS_FINE_LOCATION), BranchLocationViewModel.LocationMode.UpdatingLocation);

            switch (requestCode) {
                // 定位
                case 0:
                    break;

                // 導航
                case 1:
                    // 開啟地圖 導航
                    navigateTo(latitude, longitude);
                    break;

            }
        } else {
            // 無法取得 位置權限
            ToastUtils.showToast(mainActivity, "無法取得位置權限");
        }
    }

    /**
     * These listener callbacks are empty; location changes reach the list through the view model
     * observer set up in initLocationViewModel.
     */
    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    /**
     * Keeps the full list and the shown subset. Both start as the same list object, and filtering
     * replaces only filteredBranches with a new list, so a search never changes the full list.
     */
    public class BranchAdapter extends RecyclerView.Adapter<BranchAdapter.BranchViewHolder> implements Filterable {
        private List<BranchInfo> branches;
        private List<BranchInfo> filteredBranches;
        private BranchFilter filter = new BranchFilter();

        public BranchAdapter(List<BranchInfo> dataset) {
            this.branches = dataset;
            this.filteredBranches = dataset;
        }

        // Provide a reference to the views for each data item
        // Complex data items may need more than one view per item, and
        // you provide access to all the views for a data item in a view holder
        public class BranchViewHolder extends RecyclerView.ViewHolder {
            public RelativeLayout mainLayout;
            public TextView nameView, addressView, phoneView, distanceView;
            public ImageView shareButton;

            public BranchViewHolder(View v) {
                super(v);
                mainLayout = v.findViewById(R.id.main_layout);
                nameView = v.findViewById(R.id.branch_name);
                addressView = v.findViewById(R.id.branch_address);
                phoneView = v.findViewById(R.id.branch_phone);
                distanceView = v.findViewById(R.id.distance);
                shareButton = v.findViewById(R.id.share_img);
            }
        }

        @Override
        public BranchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.branch_item, parent, false);
            return new BranchViewHolder(v);
        }

        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(final BranchViewHolder holder, final int position) {
            // Positions index filteredBranches, so after a search they refer to the filtered
            // order, not the full list.
            holder.nameView.setText(filteredBranches.get(position).name);
            holder.addressView.setText(filteredBranches.get(position).address);
            holder.phoneView.setText(filteredBranches.get(position).phone);

            // 取得坐標點
            String latitude = filteredBranches.get(position).latitude;
            String longitude = filteredBranches.get(position).longitude;

            // 計算 到據點 距離
            String distance = locationViewModel.getDistanceText(requireContext(), latitude, longitude);
            if (!TextUtils.isEmpty(distance)) {
                holder.distanceView.setVisibility(View.VISIBLE);
                holder.distanceView.setText(distance);
            } else {
                holder.distanceView.setVisibility(View.GONE);
            }

            // 分享 據點資訊
            holder.shareButton.setOnClickListener((View.OnClickListener) v -> {
                        // Sharing is attempted only when the LINE package is installed; otherwise
                        // the store page for that package opens. The shared text is read back from
                        // the bound views as name, phone and address on separate lines.
                        if (PackageUtils.isAppInstalled(mainActivity, "jp.naver.line.android")) {
                            // 組據點資訊文字
                            String infoText = holder.nameView.getText().toString() + "\n"
                                    + holder.phoneView.getText().toString() + "\n"
                                    + holder.addressView.getText().toString();
                            PackageUtils.shareText(mainActivity, infoText);
                        } else {
                            // 開啟 應用程式商店
                            PackageUtils.openAppStore(mainActivity, "jp.naver.line.android");
                        }
                    }
            );

            // 點據點
            holder.mainLayout.setOnClickListener((View.OnClickListener) v -> {
                        // 開啟 氣泡 提示框
                        View layout = LayoutInflater.from(mainActivity).inflate(R.layout.layout_tip_for_branchs, null);

                        // Saves this row's values in fragment fields so that navigation resumed
                        // after a permission grant targets the branch tapped last.
                        BranchServiceFragment.this.latitude = latitude;
                        BranchServiceFragment.this.longitude = longitude;
                        // The navigation entries below are shown only when the view model already
                        // holds a location, because navigateTo needs it as the start point.
                        branchName = holder.nameView.getText().toString();

                        // 	已取得 定位
                        if (isLocationReady()) {
                            // 顯示 立即導航 選項
                            layout.findViewById(R.id.nav_line).setVisibility(View.VISIBLE);
                            layout.findViewById(R.id.go_nav).setVisibility(View.VISIBLE);
                        } else {
                            // 隱藏 立即導航 選項
                            layout.findViewById(R.id.nav_line).setVisibility(View.GONE);
                            layout.findViewById(R.id.go_nav).setVisibility(View.GONE);
                        }

                        // Anchored to the row's name view. The popup closes on outside taps but
                        // not inside ones, so it closes either on an outside tap or when an option
                        // dismisses it before acting.
                        final BottomPopupWindow bottomPopupWindow = new BottomPopupWindow(mainActivity);
                        bottomPopupWindow.setContentView(layout);
                        bottomPopupWindow.setBackgroundColor(mainActivity.getResources().getColor(R.color.ctbc_light_green));
                        bottomPopupWindow.setAnchorView(holder.nameView);
                        bottomPopupWindow.setPosition(3);
                        bottomPopupWindow.setShowAnimation(600, 0, 1.0f);
                        bottomPopupWindow.setDismissAnimation(300, 1.0f, 0);
                        bottomPopupWindow.setDismissOnTouchOutside(true);
                        bottomPopupWindow.setDismissOnTouchInside(false);
                        bottomPopupWindow.setDimColor(mainActivity.getResources().getColor(R.color.transparent));
                        bottomPopupWindow.show();

                        layout.findViewById(R.id.make_call).setOnClickListener(v1 -> {
                                    bottomPopupWindow.dismiss();

                                    // ACTION_DIAL only opens the dialer with the number filled in
                                    // and places no call. Any failure to start it falls into the
                                    // toast.
                                    try {
                                        // 開啟 拔打電話
                                        String uri = "tel:" + holder.phoneView.getText();
                                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(uri));
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    } catch (Exception e) {
                                        ToastUtils.showToast(mainActivity, "無法撥打電話");
                                    }
                                }
                        );

                        layout.findViewById(R.id.go_map).setOnClickListener(v1 -> {
                                    bottomPopupWindow.dismiss();
                                    // 開啟 地圖
                                    openMap(latitude, longitude, branchName);

                                }
                        );

                        layout.findViewById(R.id.go_nav).setOnClickListener(v1 -> {
                                    bottomPopupWindow.dismiss();
                                    // Either coarse or fine permission is enough to navigate.
                                    // Otherwise the request goes out with code 1, and
                                    // onRequestPermissionsResult calls navigateTo after a grant.
                                    if (hasLocationPermission()) {
                                        // 開啟 導航
                                        navigateTo(latitude, longitude);
                                    } else {
                                        // 獲得必要的許可權
                                        requestLocationPermissions(1);
                                    }
                                }
                        );
                    }
            );
        }

        // Return the size of your dataset (invoked by the layout manager)
        @Override
        public int getItemCount() {
            return filteredBranches.size();
        }

        private class BranchFilter extends Filter {
            @Override
            protected FilterResults performFiltering(CharSequence prefix) {
                // Runs on the Filter's worker thread and builds a new list from the full branches
                // list, keeping items whose name, address or phone contains the query. The match
                // is a plain case-sensitive substring test. An empty query keeps every branch,
                // since every string contains the empty string.
                FilterResults filteredBranchList = new FilterResults();
                //obtain the search values
                String filterString = prefix.toString();

                List<BranchInfo> branchList = branches;
                int count = branchList.size();
                final ArrayList<BranchInfo> nBranchList = new ArrayList<>(count);

                //iterate through the Complete Data-list
                for (int i = 0; i < count; i++) {
                    BranchInfo filterableItem = branchList.get(i);

                    if (filterableItem.name.contains(filterString)
                            || filterableItem.address.contains(filterString)
                            || filterableItem.phone.contains(filterString)) {
                        nBranchList.add(filterableItem);
                    }
                }


                filteredBranchList.values = nBranchList;
                filteredBranchList.count = nBranchList.size();

                return filteredBranchList;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the main thread, swaps in the new list and shows the no-match view
                // exactly when the list is empty.
                filteredBranches = (ArrayList<BranchInfo>) results.values;

                int size = filteredBranches.size();
                noMatchView.setVisibility(size > 0 ? View.GONE : View.VISIBLE);
                notifyDataSetChanged(); // Method of recyclerview Adapter to notify data set changed
            }
        }

        @Override
        public Filter getFilter() {
            return filter;
        }
    }

    /**
     * Coordinates stay as the raw strings from the asset and are passed unparsed into URIs and
     * into the distance call.
     */
    private class BranchInfo {
        public String name;
        public String address;
        public String phone;
        public String latitude;
        public String longitude;
    }

    // 	開啟 地圖
    private void openMap(String latitude, String longitude, String branchName) {
        // Builds a geo URI centred on the point, labelled with the name. For example, latitude
        // 25.0, longitude 121.5 and name X give geo:25.0,121.5?q=25.0,121.5(X). A missing handler
        // or a bad URI shows the toast.
        try {
            String uri = "geo:" + latitude + "," + longitude + "?q=" + latitude + "," + longitude + "(" + branchName + ")";
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
        } catch (Exception e) {
            ToastUtils.showToast(mainActivity, "無法顯示地圖");
        }
    }

    //  開始
    private void requestLocationUpdate() {
        // Starts fine-accuracy updates only when coarse and fine are both held. Otherwise a
        // request goes out with code 0, and onRequestPermissionsResult starts updates once it is
        // granted.
        if (requestLocationPermissions(0)) {
            locationViewModel.requestLocation(true, BranchLocationViewModel.LocationMode.UpdatingLocation);
        }
    }

    // 是否已有位置權限
    private boolean hasLocationPermission() {
        // Either permission alone counts here, unlike requestLocationPermissions, which returns
        // true only when both are held.
        return hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION) || hasPermission(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    // 	開啟 導航
    private void navigateTo(String latitude, String longitude) {
        // 開啟 導航
        if (isLocationReady()) {
            // Builds a Google Maps directions URL from the view model's current position to the
            // target. The early return on success is what skips the failure toast; no location or
            // a failed start falls through to it.
            try {
                String uri = "http://maps.google.com/maps?saddr=" + locationViewModel.getLatitude() + "," + locationViewModel.getLongitude() + "&daddr=" + latitude + "," + longitude;
                startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri)));
                return;
            } catch (Exception ignored) {
            }
        }
        // 無法進行 導航
        ToastUtils.showToast(mainActivity, "無法導航");
    }

    // 初始化 位置ＶＭ
    private void initLocationViewModel() {
        // When this runs again, the previous instance is detached before it is replaced.
        if (locationViewModel != null)
            locationViewModel.detach(this);

        locationViewModel = AppViewModelFactory.createForFragment(this, BranchLocationViewModel.class,
                new LocationProvider(requireContext()));

        // Tied to the fragment's lifecycle. Permission errors loop back into
        // requestLocationUpdate, which requests whatever is missing. Resolvable API errors stop
        // updates before resolution starts. Success only redraws rows so distances update, and is
        // skipped until loadBranches has created the adapter.
        locationViewModel.getStateResult().observe(this, result -> {

            CommonHelper.logInfo(tag, "observer, result: " + result);
            if (result instanceof StateResult.Error) {
                StateResult.Error errorResult = (StateResult.Error) result;

                if (errorResult.getType() == StateResult.CommonError.Permission) {
                    requestLocationUpdate();
                } else if (errorResult.getError() instanceof ResolvableApiException) {
                    // 確認是可解決的 Exception
                    // 停止所有位置更新
                    locationViewModel.stopUpdates();
                    BranchLocationViewModel.resolveLocationError(this, result);
                }

            } else if (result instanceof StateResult.Success) {
                if (adapter != null)
                    adapter.notifyDataSetChanged();
            }
        });
    }

    private boolean isLocationReady() {
        return locationViewModel.hasLocation();
    }

    private void loadBranches() {
        // 讀取 branchs.txt
        String fileContents = CommonHelper.readAssetText(mainActivity, "branchs.txt");

        branches = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(fileContents);
            JSONArray branchArrayData = jsonObject.getJSONArray("branch");
            for (int i = 0; i < branchArrayData.length(); i++) {
                JSONObject data = branchArrayData.getJSONObject(i);
                BranchInfo info = new BranchInfo();
                info.name = data.getString("name");
                info.address = data.getString("address");
                info.phone = data.getString("phone");
                info.latitude = data.getString("latitude");
                info.longitude = data.getString("longitude");
                branches.add(info);
            }
            adapter = new BranchAdapter(branches);
            recyclerView.setAdapter(adapter);
        } catch (Exception e) {
            ToastUtils.showToast(mainActivity, "解析異常");
        }
    }

    private boolean requestLocationPermissions(final int requestCode) {
        // Asks for one permission per call, coarse first and then fine. It returns true only when
        // both are already held. False means a request was handed to requestPermissionIfNeeded or
        // an exception occurred, and the caller then relies on onRequestPermissionsResult.
        try {
            // 检查「任何」地点权限
            if (!hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                requestPermissionIfNeeded(Manifest.permission.ACCESS_COARSE_LOCATION, requestCode);
                return false;
            }
            // 检查「精确」的地点许可
            if (!hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
                requestPermissionIfNeeded(Manifest.permission.ACCESS_FINE_LOCATION, requestCode);
                return false;
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    // 	偵測 關鍵字
    private TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The clear icon shows only while there is text. Each edit re-filters the list, and
            // the null check covers edits made before loadBranches has run or after it failed.
            clearImage.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            if (adapter != null) {
                adapter.getFilter().filter(s);
            }
        }
    };
}
