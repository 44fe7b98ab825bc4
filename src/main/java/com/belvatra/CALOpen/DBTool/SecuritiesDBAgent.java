/*
 * Same agent shape as OneTimePasswordDBAgent, but over the 71-slot MODEL_DATA record: a fixed user
 * ID, account type and open type key every dbHelper call, and all methods share one model object.
 */
package com.belvatra.CALOpen.DBTool;

import com.belvatra.CALOpen.DBTool.models.MODEL_DATA;
import com.belvatra.CALOpen.main.MainActivity;

import java.util.HashMap;

public class SecuritiesDBAgent extends AbstractDatabaseAgent {
    private MODEL_DATA modelData;
    private String userID;
    private String accountType;
    private String openType;

    public SecuritiesDBAgent(MainActivity activity, String userID, String accountType, String openType) {
        super(activity);
        this.modelData = new MODEL_DATA();
        this.userID = userID;
        this.accountType = accountType;
        this.openType = openType;
        dbHelper.searchByID(modelData, userID, accountType, openType);
    }

    @Override
    public void deleteRecord() {
        dbHelper.deleteByID(modelData, userID, accountType, openType);
    }

    @Override
    public String getData(int key) {
        // Pass a MODEL_DATA.Key constant: Key.EMAIL reads slot 6, and 71 or more throws
        // ArrayIndexOutOfBoundsException.
        return modelData.fields[key].value;
    }

    @Override
    public Boolean haveRecord() {
        return dbHelper.searchByID(modelData, userID, accountType, openType);
    }

    @Override
    public void saveData(HashMap<Integer, String> saveMap) {
        modelData.clear();
        dbHelper.searchByID(modelData, userID, accountType, openType);
        // The loop body is only the next statement; a key mapped to null stores null in that slot.
        for (Integer key: saveMap.keySet())
            modelData.fields[key].value = saveMap.get(key);
        dbHelper.insert(modelData, userID, accountType, openType);
    }
}
