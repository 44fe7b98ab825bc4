/*
 * Supplies statement texts from three sources: an in-memory StatementInfo, a copy stored field by
 * field in the key-value store, and a default built from string resources at construction.
 * saveStatement fills both the memory cache and the store. getStatement returns the memory cache
 * or the default. checkCached rebuilds a statement from the store only when the stored contract
 * date equals the given day and both section titles are non-empty, and reports the outcome through
 * a callback.
 */
package app.data;

import android.content.Context;

import app.core.Analytics;
import app.core.StringResources;
import app.data.api.util.ApiOpenAccountCheck;

import app.prefs.secure.store.KeyValueStore;
import app.repository.TaskDefaultRepository;

import com.belvatra.domain.model.StateResult;
import com.belvatra.domain.model.StatementInfo;
import com.belvatra.domain.model.api.OpenAccountCheckRequest;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public final class StatementRepository implements TaskDefaultRepository {
    /**
     * Stores each saved statement under fixed string keys that checkCached reads back, so the key
     * names must match in both places.
     */
    private final KeyValueStore prefs;
    /**
     * Fallback built once from string resources; its second, third and last three slots are empty
     * strings.
     */
    private final StatementInfo defaultStatement;
    /**
     * Set only by saveStatement and never loaded from the store, so it stays null after
     * construction until a save.
     */
    private StatementInfo cachedStatement;
    private final String tag;

    public StatementRepository(Context context, KeyValueStore pref) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(pref, "pref");

        this.prefs = pref;

        String simpleName = StatementRepository.class.getSimpleName();
        Intrinsics.checkNotNullExpressionValue(simpleName, "this::class.java.simpleName");
        tag = simpleName;

        // Each content string joins a content resource, a newline and a remark. The first one also
        // appends a second remark with no separator.
        String bankCommonSaleContent = context.getString(StringResources.content_1) + '\n' + context.getString(StringResources.remark_1) + context.getString(StringResources.remark_2);
        String personInformContent = context.getString(StringResources.content_2) + '\n' + context.getString(StringResources.remark_1);
        String statementTitle = context.getString(StringResources.contract_title);
        Intrinsics.checkNotNullExpressionValue(statementTitle, "getString(R.string.contract_title)");
        String statementSubTitle = context.getString(StringResources.paragraph_1);
        Intrinsics.checkNotNullExpressionValue(statementSubTitle, "getString(R.string.paragraph_1)");
        String commondSalesTitle = context.getString(StringResources.bankCommonSaleSubTitle);
        Intrinsics.checkNotNullExpressionValue(commondSalesTitle, "getString(R.string.bankCommonSaleSubTitle)");
        String personAgreeTitle = context.getString(StringResources.paragraph_2);
        Intrinsics.checkNotNullExpressionValue(personAgreeTitle, "getString(R.string.paragraph_2)");
        String personAgreeSubTitle = context.getString(StringResources.personAgreeSubTitle);
        Intrinsics.checkNotNullExpressionValue(personAgreeSubTitle, "getString(R.string.personAgreeSubTitle)");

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
     * A single empty title is enough to report that no record exists; the outcome is also logged.
     */
    private final boolean isEmptyRecord(String bankCommonSaleTitle, String personAgreeTitle) {
        boolean hasNoRecord = bankCommonSaleTitle.length() == 0 || personAgreeTitle.length() == 0;
        Analytics.logEvent(tag, "hasNoRecord: #" + hasNoRecord);

        return hasNoRecord;
    }

    /**
     * Uses string equality, so the stored date and the day must share one format. A missing stored
     * date never equals a non-null day.
     */
    private final boolean isTodayRecord(String today) {
        boolean hasTodayRecord = Intrinsics.areEqual(prefs.getString("ContractVersionDate"), today);
        Analytics.logEvent(tag, "hasTodayRecord: " + hasTodayRecord);

        return hasTodayRecord;
    }

    @Override
    public Object openAccountCheck(OpenAccountCheckRequest queryOpenAccountRequest, Continuation<? super StateResult> continuation) {
        Object result;
        ApiOpenAccountCheck apiOpenAccountCheck = ApiOpenAccountCheck.INSTANCE;
        RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain"), queryOpenAccountRequest.getParam());
        Intrinsics.checkNotNullExpressionValue(requestBody, "RequestBody.create(Media…ueryOpenAccRequest.param)");
        result = apiOpenAccountCheck.openAccountCheck(requestBody, continuation);

        return result;
    }


    @Override
    public void saveStatement(StatementInfo statement) {
        this.cachedStatement = statement;
        StatementInfo it = this.cachedStatement;
        if (it != null) {
            this.prefs.putString2("UseStatementTitle", it.getStatementTitle());
            this.prefs.putString2("UseStatementSubTitle", it.getStatementSubtitle());
            this.prefs.putString2("UseStatementVersion", it.getStatementVersion());
            this.prefs.putString2("BankCommonSaleTitle", it.getBankCommonSaleTitle());
            this.prefs.putString2("BankCommonSaleSubTitle", it.getBankCommonSaleSubtitle());
            this.prefs.putString2("BankCommonSaleContent", it.getBankCommonSaleContent());
            this.prefs.putString2("PersonAgreeTitle", it.getPersonAgreeTitle());
            this.prefs.putString2("PersonAgreeSubTitle", it.getPersonAgreeSubtitle());
            this.prefs.putString2("PersonAgreeContent", it.getPersonAgreeContent());
            this.prefs.putString2("PersonInformTitle", it.getPersonInfoTitle());
            this.prefs.putString2("PersonInformMsg", it.getPersonInfoMsg());
            // checkCached compares this key with the day, so saving a statement dated the current
            // day makes the next checkCached succeed.
            this.prefs.putString2("ContractVersionDate", it.getContractVersionDate());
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
    public void checkCached(String today, Function1<? super StateResult, Unit> state) {
        Intrinsics.checkNotNullParameter(today, "today");
        Intrinsics.checkNotNullParameter(state, "state");

        Analytics.logEvent(tag, "checkCached: " + this.cachedStatement);

        StateResult result;

        if (!isTodayRecord(today)) {
            // Only the date key is removed; the other stored fields remain until the next save
            // overwrites them.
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

                // Uses the same twelve-field order that saveStatement writes, ending with the
                // contract date.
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
        state.invoke(result);
    }
}
