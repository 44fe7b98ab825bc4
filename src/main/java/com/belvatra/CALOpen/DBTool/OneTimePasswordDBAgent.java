/*
 * Keeps one MODEL_OTP record tied to a fixed user ID, account type and open type, and passes that
 * model plus the same key triple to the inherited dbHelper for every lookup, save and delete.
 * getData reads by index from the single model object that the constructor, haveRecord and
 * saveData all pass to searchByID.
 */
package com.belvatra.CALOpen.DBTool;

import com.belvatra.CALOpen.DBTool.models.MODEL_OTP;
import com.belvatra.CALOpen.main.MainActivity;

import java.util.HashMap;
import java.util.Iterator;

public final class OneTimePasswordDBAgent extends AbstractDatabaseAgent {
    private final String userID;
    private final String accountType;
    private final String openType;
    private MODEL_OTP modelOTP;

    public OneTimePasswordDBAgent(MainActivity activity, String userID, String accountType, String openType) {
        super(activity);
        this.userID = userID;
        this.accountType = accountType;
        this.openType = openType;
        this.modelOTP = new MODEL_OTP();
        this.dbHelper.searchByID(this.modelOTP, this.userID, this.accountType, this.openType);
    }

    public final String getAccountType() {
        return this.accountType;
    }

    @Override
    public String getData(int key) {
        // key is a slot index, so 2 reads the "phone" slot and 4 throws
        // ArrayIndexOutOfBoundsException.
        String value = this.modelOTP.fields[key].value;
        return value;
    }

    public final String getOpenType() {
        return this.openType;
    }

    public final String getUserID() {
        return this.userID;
    }

    @Override
    public Boolean haveRecord() {
        return this.dbHelper.searchByID(this.modelOTP, this.userID, this.accountType, this.openType);
    }

    @Override
    public void saveData(HashMap<Integer, String> saveMap) {
        // The reset and re-query run before the overlay, so saveMap needs only the changed keys;
        // slots it omits keep whatever the model holds after the lookup.
        this.modelOTP.clear();
        this.dbHelper.searchByID(this.modelOTP, this.userID, this.accountType, this.openType);
        Iterator<Integer> iterator = saveMap.keySet().iterator();

        while (iterator.hasNext()) {
            Integer key = iterator.next();
            Field[] fields = this.modelOTP.fields;
            fields[key].value = saveMap.get(key);
        }

        this.dbHelper.insert(this.modelOTP, this.userID, this.accountType, this.openType);
    }

    @Override
    public void deleteRecord() {
        this.dbHelper.deleteByID(this.modelOTP, this.userID, this.accountType, this.openType);
    }
}
