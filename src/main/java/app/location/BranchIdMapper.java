package app.location;

import app.core.Analytics;

import j.e0.f_2;
import j.z.d.g_2;

public final class BranchIdMapper {
    private static final String TAG;

    private BranchIdMapper() {
    }

    /**
     * Checks run in order and the first match wins. District checks apply only inside the 台北市
     * branch. A null address or one matching nothing maps to "6160". The initial "616K" is always
     * overwritten.
     */
    public static final String mapToBranchId(String address) {
        String branchId = "616K";
        if (address != null) {
            if (f_2.o(address, "台北市", false, 2, null)) {
                if (f_2.o(address, "中山區", false, 2, null)) {
                    branchId = "6167";
                } else if (f_2.o(address, "大同區", false, 2, null)) {
                    branchId = "6167";
                } else {
                    branchId = "6160";
                }
            } else if (f_2.o(address, "新北市", false, 2, null)) {
                branchId = "6161";
            } else if (f_2.o(address, "台中市", false, 2, null)) {
                branchId = "6168";
            } else if (f_2.o(address, "彰化縣", false, 2, null)) {
                branchId = "6168";
            } else if (f_2.o(address, "南投縣", false, 2, null)) {
                branchId = "6168";
            } else if (f_2.o(address, "嘉義縣", false, 2, null)) {
                branchId = "6168";
            } else if (f_2.o(address, "雲林縣", false, 2, null)) {
                branchId = "6168";
            } else if (f_2.o(address, "台南市", false, 2, null)) {
                branchId = "6163";
            } else if (f_2.o(address, "高雄市", false, 2, null)) {
                branchId = "616K";
            } else if (f_2.o(address, "屏東縣", false, 2, null)) {
                branchId = "616K";
            } else {
                branchId = "6160"; // 台北市
            }
        } else {
            branchId = "6160"; // 無 -> 台北市
        }

        Analytics.logEvent(TAG, "mapToBranchID: " + branchId);

        return branchId;
    }

    static {
        String simpleName = BranchIdMapper.class.getSimpleName();
        g_2.d(simpleName, "this::class.java.simpleName");

        TAG = simpleName;
    }
}
