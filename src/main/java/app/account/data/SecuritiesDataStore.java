/*
 * Wraps a SecuritiesDBAgent built from the activity, user id, account type and open type. Reads
 * fetch single keys, and writes send small index-keyed maps to saveData. accountType is also kept
 * to pick a default agreement version when CA data is saved.
 */
package app.account.data;

import android.text.TextUtils;

import com.belvatra.CALOpen.DBTool.SecuritiesDBAgent;
import com.belvatra.CALOpen.DBTool.models.MODEL_DATA;
import com.belvatra.CALOpen.main.MainActivity;

import java.util.HashMap;

/**
 * Reads and saves open-account data through {@link SecuritiesDBAgent}.
 */
public final class SecuritiesDataStore {
    private final SecuritiesDBAgent dbAgent;
    private final String accountType;
    private final String openType;

    public SecuritiesDataStore(MainActivity activity, String userId, String accountType, String openType) {
        this.accountType = accountType;
        this.openType = openType;
        this.dbAgent = new SecuritiesDBAgent(activity, userId, accountType, openType);
    }

    public String getName() {
        return dbAgent.getData(MODEL_DATA.Key.NAME);
    }

    public String getId() {
        return dbAgent.getData(MODEL_DATA.Key.ID);
    }

    public String getMobile() {
        // Key 70 is read by its number, not through a MODEL_DATA.Key constant.
        return dbAgent.getData(70);
    }

    public void saveSignPath(String signPath) {
        HashMap<Integer, String> data = new HashMap<>();
        data.put(57, signPath);
        dbAgent.saveData(data);
    }

    /**
     * An empty or null plainVersion is replaced by the account-type default, and an empty or null
     * plainDate by "", so keys 32 and 45 are always written. Key 46 is written only when
     * extraSignText is non-null.
     */
    public void saveCaInfo(String caKey, String caLog, String plainVersion, String plainDate, String extraSignText) {
        String resolvedVersion = TextUtils.isEmpty(plainVersion) ? resolveAgreementVersion(accountType) : plainVersion;
        String resolvedDate = TextUtils.isEmpty(plainDate) ? "" : plainDate;

        HashMap<Integer, String> data = new HashMap<>();
        data.put(27, caKey);
        data.put(35, caLog);
        data.put(32, resolvedVersion);
        data.put(45, resolvedDate);
        if (extraSignText != null) {
            data.put(46, extraSignText);
        }
        dbAgent.saveData(data);
    }

    /**
     * A switch on a String throws NullPointerException when accountType is null. "A", "C" and any
     * unlisted type all return the default version.
     */
    private String resolveAgreementVersion(String accountType) {
        switch (accountType) {
            case "B":
            case "F":
                return "202009250001";
            case "E":
                return "202005290001";
            case "I":
                return "201810050001";
            case "A":
            case "C":
            default:
                return "202012250001";
        }
    }
}
