package app.data;

import android.content.Context;

import app.core.Analytics;
import app.core.StringResources;
import app.data.api.util.ApiOpenAccountCheck;

import app.core.domain.repository.DbRepository;
import app.core.domain.repository.TaskDefaultRepository;

import com.belvatra.domain.model.StateResult;
import com.belvatra.domain.model.StatementInfo;
import com.belvatra.domain.model.api.OpenAccountCheckRequest;

import j.t;
import j.w.d_2;
import j.z.c.l_2;
import j.z.d.g_2;

import m.b0;
import m.h0;

/**
 * Holds statement text in memory and in prefs under fixed keys. checkCached reads prefs, and
 * saveStatement writes both the memory cache and prefs.
 */
public final class StatementRepository implements TaskDefaultRepository {
    private final DbRepository prefs;
    private final StatementInfo defaultStatement;
    private StatementInfo cachedStatement;
    private final String tag;

    public StatementRepository(Context context, DbRepository pref) {
        g_2.e(context, "context");
        g_2.e(pref, "pref");

        this.prefs = pref;

        String simpleName = StatementRepository.class.getSimpleName();
        g_2.d(simpleName, "this::class.java.simpleName");
        tag = simpleName;

        // Built from string resources, so text follows the context's locale at construction time.
        String bankCommonSaleContent = context.getString(StringResources.content_1) + '\n' + context.getString(StringResources.remark_1) + context.getString(StringResources.remark_2);
        String personInformContent = context.getString(StringResources.content_2) + '\n' + context.getString(StringResources.remark_1);
        String statementTitle = context.getString(StringResources.contract_title);
        g_2.d(statementTitle, "getString(R.string.contract_title)");
        String statementSubTitle = context.getString(StringResources.paragraph_1);
        g_2.d(statementSubTitle, "getString(R.string.paragraph_1)");
        String commondSalesTitle = context.getString(StringResources.bankCommonSaleSubTitle);
        g_2.d(commondSalesTitle, "getString(R.string.bankCommonSaleSubTitle)");
        String personAgreeTitle = context.getString(StringResources.paragraph_2);
        g_2.d(personAgreeTitle, "getString(R.string.paragraph_2)");
        String personAgreeSubTitle = context.getString(StringResources.personAgreeSubTitle);
        g_2.d(personAgreeSubTitle, "getString(R.string.personAgreeSubTitle)");

        // The fallback used by getStatement when nothing has been saved. Version, person-inform
        // fields and the contract date stay empty.
        this.defaultStatement = new StatementInfo(
                statementTitle,
                "",
                "",
                statementSubTitle,
                commondSalesTitle,
                bankCommonSaleContent,
                personAgreeTitle,
                personAgreeSubTitle,
                personInformContent,
                "",
                "",
                ""
        );
    }

    /**
     * A record counts as missing if either title is empty. Both must be present for checkCached to
     * rebuild it.
     */
    private final boolean isEmptyRecord(String bankCommonSaleTitle, String personAgreeTitle) {
        boolean hasNoRecord = bankCommonSaleTitle.length() == 0 || personAgreeTitle.length() == 0;
        Analytics.logEvent(tag, "hasNoRecord: #" + hasNoRecord);

        return hasNoRecord;
    }

    /**
     * Compares the stored ContractVersionDate with today.
     */
    private final boolean isTodayRecord(String today) {
        boolean hasTodayRecord = g_2.a(prefs.getString("ContractVersionDate"), today);
        Analytics.logEvent(tag, "hasTodayRecord: " + hasTodayRecord);

        return hasTodayRecord;
    }

    @Override
    public Object openAccountCheck(OpenAccountCheckRequest queryOpenAccountRequest, d_2<? super StateResult> continuation) {
        Object result;
        ApiOpenAccountCheck apiOpenAccountCheck = ApiOpenAccountCheck.INSTANCE;
        h0 requestBody = h0.d(b0.d("text/plain"), queryOpenAccountRequest.getParam());
        g_2.d(requestBody, "RequestBody.create(Media…ueryOpenAccRequest.param)");
        result = apiOpenAccountCheck.openAccountCheck(requestBody, continuation);

        return result;
    }


    @Override
    public void saveStatement(StatementInfo statement) {
        this.cachedStatement = statement;
        StatementInfo it = this.cachedStatement;
        if (it != null) {
            this.prefs.putString("UseStatementTitle", it.getStatementTitle());
            this.prefs.putString("UseStatementSubTitle", it.getStatementSubtitle());
            this.prefs.putString("UseStatementVersion", it.getStatementVersion());
            this.prefs.putString("BankCommonSaleTitle", it.getBankCommonSaleTitle());
            this.prefs.putString("BankCommonSaleSubTitle", it.getBankCommonSaleSubtitle());
            this.prefs.putString("BankCommonSaleContent", it.getBankCommonSaleContent());
            this.prefs.putString("PersonAgreeTitle", it.getPersonAgreeTitle());
            this.prefs.putString("PersonAgreeSubTitle", it.getPersonAgreeSubtitle());
            this.prefs.putString("PersonAgreeContent", it.getPersonAgreeContent());
            this.prefs.putString("PersonInformTitle", it.getPersonInfoTitle());
            this.prefs.putString("PersonInformMsg", it.getPersonInfoMsg());
            // Writing the date marks the stored record as valid for that day in checkCached.
            this.prefs.putString("ContractVersionDate", it.getContractVersionDate());
        }
    }

    @Override
    public StatementInfo getStatement() {
        StatementInfo statement = this.cachedStatement;
        if (statement == null) statement = this.defaultStatement;

        Analytics.logEvent(tag, "has statementFromAPI: " + (statement == this.cachedStatement));

        return statement;
    }

    @Override
    public void checkCached(String today, l_2<? super StateResult, t> state) {
        g_2.e(today, "today");
        g_2.e(state, "state");

        Analytics.logEvent(tag, "checkCached: " + this.cachedStatement);

        StateResult result;

        // A date mismatch removes only the date key; the other keys stay but are ignored until a
        // new date is saved.
        if (!isTodayRecord(today)) {
            this.prefs.remove("ContractVersionDate");
            result = new StateResult.Error();

        } // -> 2. is no local records
        else {
            String bankCommonSaleTitle = this.prefs.getString("BankCommonSaleTitle");
            String personAgreeTitle = this.prefs.getString("PersonAgreeTitle");

            if (isEmptyRecord(bankCommonSaleTitle, personAgreeTitle)) {
                result = new StateResult.Error();

            } // -> 3. has local records
            else {
                String bankCommonSaleSubTitle = this.prefs.getString("BankCommonSaleSubTitle");
                String bankCommonSaleContent = this.prefs.getString("BankCommonSaleContent");
                String personAgreeSubTitle = this.prefs.getString("PersonAgreeSubTitle");
                String personAgreeContent = this.prefs.getString("PersonAgreeContent");
                String statementTitle = this.prefs.getString("UseStatementTitle");
                String statementSubTitle = this.prefs.getString("UseStatementSubTitle");
                String statementVersion = this.prefs.getString("UseStatementVersion");
                String personInformTitle = this.prefs.getString("PersonInformTitle");
                String personInformMsg = this.prefs.getString("PersonInformMsg");
                String contractVersionDate = this.prefs.getString("ContractVersionDate");

                // Arguments follow StatementInfo's positional order; keep it in step with the keys
                // saveStatement writes.
                result = new StateResult.Success(new StatementInfo(
                        statementTitle,
                        statementSubTitle,
                        statementVersion,
                        bankCommonSaleTitle,
                        bankCommonSaleSubTitle,
                        bankCommonSaleContent,
                        personAgreeTitle,
                        personAgreeSubTitle,
                        personAgreeContent,
                        personInformTitle,
                        personInformMsg,
                        contractVersionDate
                ));
            }
        }
        state.g(result);
    }
}
