package app.viewmodel

import android.app.Dialog
import android.os.AsyncTask
import android.text.Html
import android.text.Spanned
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import app.account.task.BaseApiTask
import app.account.task.StatusQueryTask
import com.belvatra.CALOpen.DBTool.SecuritiesDBAgent
import com.belvatra.CALOpen.R
import com.belvatra.CALOpen.application.CALopenApplication
import com.belvatra.CALOpen.gson.Gson_Sales
import com.belvatra.CALOpen.main.MainActivity
import com.belvatra.CALOpen.`object`.OpenAccountData
import com.belvatra.CALOpen.utils.DropdownHelper
import com.belvatra.CALOpen.utils.PayloadCodec
import com.belvatra.CALOpen.utils.PreferenceStore
import com.belvatra.data.model.PromoCode
import com.belvatra.domain.model.gson.Gson_Branch
import com.google.gson.Gson

/** Business logic for account opening – loading, saving, branch/sales lookups. */
class AccountOpenHelper(
    private val activity: MainActivity,
    subKey: String?,
    private val accountType: String,
    openType: String
) {

    // ── Collaborators ————————————————————————————————————
    private val application: CALopenApplication = activity.application as CALopenApplication
    private val dbAgent = SecuritiesDBAgent(activity, subKey, accountType, openType)

    /** The application's preference store. */
    private val appSettings: PreferenceStore = application.prefs

    // ── Data ——————————————————————————————————————————————
    private var accountData: OpenAccountData? = null
    private var promoCode: PromoCode? = null
    private var promoApplied = false

    /** Sales IDs matching the entries of the sales dropdown. */
    private var salesIds = ArrayList<String>()
    /** Branch IDs matching the entries of the branch dropdown. */
    private val branchIds = ArrayList<String>()
    /** Visible branch IDs shown in the dropdown. */
    private val showBranchIds = ArrayList<String>()

    // ── Callback interfaces ————————————————————————————————
    fun interface DoneListener { fun onComplete() }
    /**
     * defaultIndex is -1 when nothing should be preselected.
     */
    fun interface OptionsListener { fun onOptionsReady(options: Array<Spanned?>, defaultIndex: Int) }

    // region Init / loading

    /** Load account data from the local database. */
    fun loadAccountData() {
        // Without a stored record accountData is left unchanged, null on first load.
        if (!dbAgent.haveRecord()) return

        accountData = OpenAccountData().apply {
            this.idNumber = dbAgent.getData(0)
            this.accountType = dbAgent.getData(1)
            this.name = dbAgent.getData(2)
            this.sex = dbAgent.getData(3)
            this.birthday = dbAgent.getData(4)
            this.countryCode = dbAgent.getData(5)
            this.email = dbAgent.getData(6)
            this.education = dbAgent.getData(37)
            this.censusAddress = dbAgent.getData(7)
            this.contactAddress = dbAgent.getData(8)
            this.sameAddress = dbAgent.getData(68)
            this.homePhone = dbAgent.getData(9)
            this.mobilePhone = dbAgent.getData(10)
            this.contactTime = dbAgent.getData(11)
            this.emergencyContactName = dbAgent.getData(12)
            this.emergencyContactRelation = dbAgent.getData(13)
            this.emergencyContactPhone = dbAgent.getData(14)
            this.bankCode = dbAgent.getData(15)
            this.bankAccount = dbAgent.getData(16)
            this.companyName = dbAgent.getData(28)
            this.jobTitle = dbAgent.getData(29)
            this.careerTitle = dbAgent.getData(51)
            this.companyPhone = dbAgent.getData(30)
            this.companyAddress = dbAgent.getData(31)
            this.professionCode = dbAgent.getData(38)
            this.branchId = dbAgent.getData(33)
            // The recommend code is stored at index 34.
            this.recommendCode = dbAgent.getData(34)
            this.statementImage = dbAgent.getData(44)
            this.introBankCode = dbAgent.getData(47)
            this.introEmployeeId = dbAgent.getData(48)
            this.introSn = dbAgent.getData(50)
            this.eventSn = dbAgent.getData(56)
            this.englishName = dbAgent.getData(61)
            this.idIssueDate = dbAgent.getData(65)
            this.idIssuePlace = dbAgent.getData(66)
            this.idIssueType = dbAgent.getData(67)
        }

        // Column 26 is stored raw for types "A" and "C", otherwise decoded into the data object
        if (!TextUtils.isEmpty(dbAgent.getData(26))) {
            when (accountType) {
                "A", "C" -> {
                    // accountData was set just above, so the !! cannot fail here.
                    accountData!!.questionAnswers = dbAgent.getData(26)
                    PayloadCodec.parseNamedFields(accountData!!)
                }
                else -> PayloadCodec.parseEncodedFields(accountData!!, dbAgent.getData(26))
            }
        }
    }

    // endregion

    // region Branch queries

    /** Build the branch dropdown list (populates [branchIds] and [showBranchIds]). */
    fun buildBranchOptions(): Array<Spanned?> {
        return try {
            val response = Gson().fromJson(
                appSettings.getString("broker"),
                Gson_Branch::class.java
            )

            // options and branchIds are filled in step, so a dropdown position indexes branchIds
            // directly.
            val options = ArrayList<String>()
            branchIds.clear()
            val showOptions = ArrayList<String>()
            showBranchIds.clear()
            // The first and last entries share ID 6160, so indexOfBranchId("6160") always returns
            // 0, the first entry.
            options.add("數位通路(6160)")
            branchIds.add("6160")

            // A missing broker setting, a parse failure or a null row list throws here and is
            // caught below, so the caller gets an empty array.
            for (row in response.result.data.row!!) {
                if ("S" == row.type && row.isShowBranch) {
                    options.add("${row.branchName}(${row.branchID})")
                    branchIds.add(row.branchID)
                    showOptions.add("${row.branchName}(${row.branchID})")
                    this.showBranchIds.add(row.branchID)
                }
            }

            // The closing entry reuses ID 6160, so choosing it yields the same branch ID as the
            // first entry.
            options.add("法人科(6160)")
            branchIds.add("6160")

            Array(options.size) { Html.fromHtml(options[it]) }
        } catch (e: Exception) {
            arrayOfNulls<Spanned>(0)
        }
    }

    /** Number of entries in the branch dropdown. */
    fun getBranchCount(): Int = branchIds.size

    /** Branch ID at the given dropdown position. */
    fun getBranchId(position: Int): String = branchIds[position]

    /** Find the index of a branch ID in the branch dropdown, or -1. */
    fun indexOfBranchId(value: String): Int = branchIds.indexOf(value)

    // endregion

    // region Sales queries

    /**
     * Async-load sales list for the given branch and notify [listener]
     * with formatted display names and default selection index.
     */
    fun loadSalesOptions(branchId: String, listener: OptionsListener) {
        val task = StatusQueryTask(activity, object : BaseApiTask.TaskCallback {
            override fun onSuccess(data: Any) {
                val response = data as String
                var salesGson: Gson_Sales? = null
                try {
                    salesGson = Gson().fromJson(response, Gson_Sales::class.java)
                } catch (e: Exception) { /* parse error — salesGson stays null */ }

                val displayNames = ArrayList<String>()
                // A new list is assigned rather than cleared, so getSalesId keeps working on a
                // complete list.
                salesIds = ArrayList()
                // Index 0 is always the "no preference" placeholder with an empty ID, so real
                // sales entries start at 1.
                displayNames.add("<font color=\"#A8A8A8\">不指定</font>")
                salesIds.add("")

                // On a parse failure or empty result only the placeholder is offered.
                if (salesGson?.result?.data?.row != null) {
                    for (row in salesGson.result.data.row!!) {
                        displayNames.add("${row.name}(${row.sid})")
                        salesIds.add(row.sid)
                    }
                }

                val options = Array(displayNames.size) { Html.fromHtml(displayNames[it]) }

                // Determine default selection
                var defaultIndex = -1
                if (accountData != null && !TextUtils.isEmpty(accountData!!.name)
                    && !TextUtils.isEmpty(accountData!!.recommendCode)
                ) {
                    // Preselects the recommend code only when name is also filled; an unknown
                    // code leaves -1.
                    defaultIndex = indexOfSalesId(accountData!!.recommendCode!!)
                }
                val code = promoCode
                if (code != null) {
                    // A promo code overrides the recommend-code default. A null salesId matches
                    // the "" placeholder at index 0, so the promo counts as applied only when its
                    // sales ID is a real entry (index above 0).
                    defaultIndex = indexOfSalesId(code.salesId ?: "")
                    setPromoApplied(defaultIndex > 0)
                }

                listener.onOptionsReady(options, defaultIndex)
            }

            // On failure the listener is never called, so the dropdown keeps its previous options.
            override fun onFailure(data: Any) { /* no-op */ }
        })
        // StatusQueryTask takes the branch ID first, then the account type.
        task.execute(branchId, accountType)
    }

    /** Sales ID at the given dropdown position (falls back to ""). */
    fun getSalesId(position: Int): String =
        if (salesIds.size > position) salesIds[position] else ""

    /** Find the index of a sales ID in the loaded list, or -1. */
    fun indexOfSalesId(salesId: String): Int = salesIds.indexOf(salesId)

    // endregion

    // region Stored-data helpers

    /** Read a single stored field from the database by index. */
    fun getStoredData(index: Int): String? = dbAgent.getData(index)

    /** Attach a promo code to be applied when loading sales. */
    fun setPromoCode(code: PromoCode) {
        promoCode = code
    }

    // endregion

    // region Quota options

    /** Quota dropdown options from string-array resource. */
    fun getQuotaOptions(): Array<Spanned?> =
        DropdownHelper.buildSpannedOptions(activity, R.array.list_quota, "請選擇")

    // endregion

    // region Time options

    /** Return available time slots. */
    fun getTimeOptions(): Array<Spanned?> {
        val timeArr = activity.resources.getStringArray(R.array.list_time)
        return Array(timeArr.size) { Html.fromHtml(timeArr[it]) }
    }

    // endregion

    // region Persistence

    /**
     * Save the user-entered field values to the database (runs on background thread).
     * @param fieldData map of field-index → value
     * @param callback  notified on the main thread once the write is finished
     */
    fun saveAccountData(fieldData: HashMap<Int, String>, callback: DoneListener?) {
        SaveTask(fieldData, callback).execute()
    }

    /**
     * Shows a blocking dialog, writes on a background thread, then dismisses it and calls back on
     * the main thread.
     */
    inner class SaveTask(
        private val data: HashMap<Int, String>,
        private val callback: DoneListener?
    ) : AsyncTask<Void, Void, Int?>() {

        /**
         * Not cancellable, so the user cannot dismiss the progress dialog while the write is
         * running.
         */
        private var dialog: Dialog? = Dialog(activity, R.style.Dialog).apply {
            setCancelable(false)
        }

        override fun onPreExecute() {
            super.onPreExecute()
            dialog!!.setContentView(R.layout.my_dialog)
            val tv = dialog!!.findViewById<View>(R.id.textView_dialogText1) as TextView
            tv.text = "資料處理中"
            dialog!!.show()
        }

        override fun doInBackground(vararg params: Void?): Int? {
            // The result carries nothing; onPostExecute only signals completion.
            dbAgent.saveData(data)
            return null
        }

        override fun onPostExecute(result: Int?) {
            super.onPostExecute(result)
            if (dialog != null && dialog!!.isShowing) {
                dialog!!.dismiss()
            }
            // Runs after the dialog is gone, so the callback may open new UI.
            callback?.onComplete()
        }
    }

    // endregion

    // region Misc state accessors

    fun isPromoApplied(): Boolean = promoApplied
    fun setPromoApplied(applied: Boolean) { promoApplied = applied }

    /** Re-check for a stored record; the result is not used. */
    fun refreshRecord() {
        dbAgent.haveRecord()
    }

    fun getAccountData(): OpenAccountData? = accountData

    /** Replace the account data object. */
    fun setAccountData(data: OpenAccountData) {
        accountData = data
    }

    // endregion
}
