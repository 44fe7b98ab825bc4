/*
 * Base for agents that read, save and delete one record through the database helper taken from the
 * activity's application object; each subclass supplies the four record operations against that
 * shared helper.
 */
package com.belvatra.CALOpen.DBTool;

import com.belvatra.CALOpen.application.CALopenApplication;
import com.belvatra.CALOpen.main.MainActivity;

import java.util.HashMap;

public abstract class AbstractDatabaseAgent {

    public AbstractDatabaseAgent(MainActivity _activity) {
        activity = _activity;
        dbHelper = ((CALopenApplication) activity.getApplication()).getDbHelper();
    }

    abstract void deleteRecord();

    abstract String getData(int i);

    abstract Boolean haveRecord();

    abstract void saveData(HashMap<Integer, String> hashmap);

    protected MainActivity activity;
    protected DBHelper dbHelper;
}
