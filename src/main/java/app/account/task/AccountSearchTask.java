/*
 * Loads one stored account-opening record from the local database and turns it into one or two
 * OpenAccountData objects for the caller. doInBackground takes three strings and asks the
 * SearchSource's DBHelper to fill a MODEL_DATA with them. It then copies fixed field indexes into
 * the task's own OpenAccountData, and when field 70 is non-empty it adds a second copy for that
 * account type. onPostExecute hands the list to the callback as success, or reports failure when
 * the result is null. Nothing is reported unless a source is set.
 */
package app.account.task;

import android.content.Context;
import android.text.TextUtils;

import com.belvatra.CALOpen.DBTool.DBHelper;
import com.belvatra.CALOpen.DBTool.models.MODEL_DATA;
import com.belvatra.CALOpen.object.OpenAccountData;

import java.util.ArrayList;
import java.util.List;

public class AccountSearchTask extends BaseApiTask {
    /**
     * Holds the same callback that was passed to the base constructor; onPostExecute reports only
     * through this reference.
     */
    private TaskCallback callback7;
    /**
     * Supplies the database helper and receives the value of field 57. When it is null the task
     * neither searches nor reports.
     */
    private AccountSearchTask.SearchSource source;
    /**
     * Filled in place by doInBackground and then added to the result list itself, so the first
     * list entry is this same object.
     */
    private OpenAccountData accountData;
    /**
     * Buffer that searchByID fills; its fields array is then read by fixed index.
     */
    private MODEL_DATA modelData;

    public AccountSearchTask(Context context, TaskCallback callback, AccountSearchTask.SearchSource source) {
        super(context, callback);
        this.accountData = new OpenAccountData();
        this.modelData = new MODEL_DATA();
        this.callback7 = callback;
        this.source = source;
    }

    // Copy of the record for its second account type (field 70), marked with open type "H".
    private OpenAccountData cloneWithId(OpenAccountData data, String accountType) throws CloneNotSupportedException {
        OpenAccountData copy = data.clone();
        copy.accountType = accountType;
        copy.openType = "H";
        return copy;
    }

    @Override
    protected Object doInBackground(Object... params) {
        List<OpenAccountData> dataList = new ArrayList();

        try {
            // A null source returns before any lookup, and onPostExecute then skips both callbacks
            // because it checks the source as well.
            if (this.source == null) {
                return null;
            }

            // params must hold at least three strings: the search type and two keys, passed
            // unchanged to searchByID. Fewer elements or a non-string throws, and the catch below
            // turns that into a null result.
            String type = (String)params[0];
            String key1 = (String)params[1];
            String key2 = (String)params[2];
            this.source.getDbHelper().searchByID(this.modelData, type, key1, key2);
            // The indexes are not in order, since each property reads one fixed slot; for example
            // sameAddress comes from 68 and education from 37. Any change to the model's field
            // layout must be matched here.
            this.accountData.idNumber = this.modelData.fields[0].value;
            this.accountData.accountType = this.modelData.fields[1].value;
            this.accountData.name = this.modelData.fields[2].value;
            this.accountData.sex = this.modelData.fields[3].value;
            this.accountData.birthday = this.modelData.fields[4].value;
            this.accountData.countryCode = this.modelData.fields[5].value;
            this.accountData.email = this.modelData.fields[6].value;
            this.accountData.censusAddress = this.modelData.fields[7].value;
            this.accountData.contactAddress = this.modelData.fields[8].value;
            this.accountData.sameAddress = this.modelData.fields[68].value;
            this.accountData.homePhone = this.modelData.fields[9].value;
            this.accountData.mobilePhone = this.modelData.fields[10].value;
            this.accountData.contactTime = this.modelData.fields[11].value;
            this.accountData.education = this.modelData.fields[37].value;
            this.accountData.emergencyContactName = this.modelData.fields[12].value;
            this.accountData.emergencyContactRelation = this.modelData.fields[13].value;
            this.accountData.emergencyContactPhone = this.modelData.fields[14].value;
            this.accountData.bankCode = this.modelData.fields[15].value;
            this.accountData.bankAccount = this.modelData.fields[16].value;
            this.accountData.idFrontPath = this.modelData.fields[22].value;
            this.accountData.idBackPath = this.modelData.fields[23].value;
            this.accountData.healthCardPath = this.modelData.fields[24].value;
            this.accountData.bankbookImagePath = this.modelData.fields[25].value;
            this.accountData.statementImage = this.modelData.fields[44].value;
            this.accountData.questionAnswers = this.modelData.fields[26].value;
            this.accountData.quota = this.modelData.fields[69].value;
            this.accountData.openArea = this.modelData.fields[17].value;
            this.accountData.openTime = this.modelData.fields[18].value;
            // openType comes from field 42. This is the value the clone below replaces with
            // "H".
            this.accountData.openType = this.modelData.fields[42].value;
            this.accountData.haveCtbcCard = this.modelData.fields[19].value;
            this.accountData.applyMobile = this.modelData.fields[20].value;
            this.accountData.applyMobileBank = this.modelData.fields[21].value;
            this.accountData.caKey = this.modelData.fields[27].value;
            this.accountData.caLog = this.modelData.fields[35].value;
            this.accountData.professionCode = this.modelData.fields[38].value;
            this.accountData.companyName = this.modelData.fields[28].value;
            this.accountData.jobTitle = this.modelData.fields[29].value;
            this.accountData.careerTitle = this.modelData.fields[51].value;
            this.accountData.companyPhone = this.modelData.fields[30].value;
            this.accountData.companyAddress = this.modelData.fields[31].value;
            this.accountData.contractVersion = this.modelData.fields[32].value;
            this.accountData.contractDate = this.modelData.fields[45].value;
            this.accountData.contractYN = this.modelData.fields[46].value;
            this.accountData.branchId = this.modelData.fields[33].value;
            this.accountData.recommendCode = this.modelData.fields[34].value;
            this.accountData.introBankCode = this.modelData.fields[47].value;
            this.accountData.introEmployeeId = this.modelData.fields[48].value;
            this.accountData.introBid = this.modelData.fields[49].value;
            this.accountData.introSn = this.modelData.fields[50].value;
            this.accountData.subAccountFlag = this.modelData.fields[58].value;
            this.accountData.subBranchCode = this.modelData.fields[60].value;
            this.accountData.subAccountContractVersion = this.modelData.fields[59].value;
            this.accountData.englishName = this.modelData.fields[61].value;
            this.accountData.idIssueDate = this.modelData.fields[65].value;
            this.accountData.idIssuePlace = this.modelData.fields[66].value;
            this.accountData.idIssueType = this.modelData.fields[67].value;
            // Field 57 is not stored on the record. It is only passed to the source, and this
            // happens before the list is built.
            String value = this.modelData.fields[57].value;
            this.source.onValueLoaded(value);
            this.accountData.eventSn = this.modelData.fields[56].value;
            this.accountData.accountNumber = this.modelData.fields[43].value;
            // The list always starts with the full record, and a second entry appears only when
            // field 70 holds text.
            dataList.add(this.accountData);
            if (!TextUtils.isEmpty(this.modelData.fields[70].value)) {
                // The clone is taken after every field is set, so it carries all the same values
                // except accountType and openType.
                dataList.add(this.cloneWithId(this.accountData, this.modelData.fields[70].value));
            }

            return dataList;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String getMessage() {
        return "資料處理中";
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        // Both the callback and the source must be set. With a null source, the null result from
        // doInBackground is dropped without any callback.
        if (this.callback7 != null && this.source != null) {
            if (result != null) {
                this.callback7.onSuccess(result);
            } else {
                // onFailure always receives null here, because this branch runs only for a null
                // result.
                this.callback7.onFailure(result);
            }
        }

    }

    public interface SearchSource {
        DBHelper getDbHelper();

        void onValueLoaded(String value);
    }
}
