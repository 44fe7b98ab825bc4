/*
 * Ties one model object to a single user ID and runs every record operation through the inherited
 * helper with that ID; the constructor already calls searchByID, and saveData rebuilds the model
 * before inserting it.
 */
package com.belvatra.CALOpen.DBTool;

import com.belvatra.CALOpen.DBTool.models.MODEL_SII;
import com.belvatra.CALOpen.main.MainActivity;

import java.util.HashMap;
import java.util.Iterator;

public final class AccountSettingDBAgent extends AbstractDatabaseAgent {

    public AccountSettingDBAgent(MainActivity activity, String userID) {
        super(activity);
        modelAccountSetting = new MODEL_SII();
        this.userID = userID;
        dbHelper.searchByID(modelAccountSetting, userID);
    }

    @Override
    public void deleteRecord() {
        dbHelper.deleteByID(modelAccountSetting, userID);
    }

    @Override
    public String getData(int key) {
        String v = modelAccountSetting.fields[key].value;
        return v;
    }

    public final String getUserID() {
        return userID;
    }

    @Override
    public Boolean haveRecord() {
        return dbHelper.searchByID(modelAccountSetting, userID);
    }

    @Override
    public void saveData(HashMap<Integer, String> saveMap) {
        // Values are blanked and searchByID runs again before the map is applied, so keys absent
        // from saveMap keep whatever that search leaves in the model.
        modelAccountSetting.clear();
        dbHelper.searchByID(modelAccountSetting, userID);
        Integer key;
        // The update clause writes each map value at its key after the body reads the key; every
        // key must be a valid index into fields.
        for (Iterator iterator = saveMap.keySet().iterator(); iterator.hasNext(); modelAccountSetting.fields[key.intValue()].value = (String) saveMap.get(key)) {
            key = (Integer) iterator.next();
        }

        dbHelper.insert(modelAccountSetting, userID);
    }

    private MODEL_SII modelAccountSetting;
    private final String userID;
}
