package app.viewmodel

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import app.account.task.AppVersionReportTask
import app.account.task.BaseApiTask
import app.account.task.CertApplyTask
import app.account.task.CertApplyTask2
import app.account.task.CertStatusTask
import app.account.task.ContentFetchTask
import app.account.task.FcmTokenTask
import app.account.task.LedgerQueryTask
import app.account.task.QueryAccountTask
import app.account.task.RecommendCodeTask
import app.account.task.RequestTask
import com.belvatra.CALOpen.DBTool.SecuritiesDBAgent
import com.belvatra.CALOpen.common.CommonHelper
import com.belvatra.CALOpen.common.FragmentNavigator
import com.belvatra.CALOpen.main.MainActivity
import com.belvatra.CALOpen.`object`.UserGroup
import com.belvatra.CALOpen.`object`.UserInfo
import com.belvatra.CALOpen.`object`.W8BenInfo
import com.belvatra.CALOpen.utils.AppDialogs
import com.belvatra.CALOpen.utils.PreferenceStore
import com.belvatra.CALOpen.utils.ToastUtils
import org.json.JSONArray
import org.json.JSONObject

/**
 * Presenter of the member area: each entry of MemberAreaFragment runs its query here and opens the
 * screen it leads to with the arguments that screen reads. The task answers come back to
 * onSuccess/onFailure, told apart by currentStep.
 */
class AccountOpenController(val activity: MainActivity) : BaseApiTask.TaskCallback {

    enum class ConsentStatus { NONE, SIGN_EFF }

    enum class OpenStep { NONE, SECURITIES_SUBBROKER, SEARCH_SUBBROKER, SEARCH_OPENING, MEMBER_DATA, BASIC_INFO, LEDGERS, INTRODUCER_CODE, W8BEN }

    val userGroup: UserGroup = UserGroup.getInstance()
    val preferencesUtils: PreferenceStore = activity.app.prefs
    var consentStatus = ConsentStatus.NONE
    var currentStep = OpenStep.NONE
    var selectedAid: String? = null
        private set
    var selectedBid: String? = null
    var errorMessage: String? = null
    var errorCode: String? = null
    private var openingType = ""
    private var openingOpenType = ""
    private var fingerDialog = false
    private var fcmToken = false
    private var certificateCheck = false
    private var passwordCheck = false
    private var released = false

    /** The one-shot checks asked for by the login; openAccountInfo runs them. */
    fun setPendingDialogs(finger: Boolean, fcm: Boolean, cert: Boolean, pwStatus: Boolean) {
        fingerDialog = finger
        fcmToken = fcm
        certificateCheck = cert
        passwordCheck = pwStatus
    }

    /** Runs the pending checks once each: push token, certificate, password change, fingerprint. */
    fun openAccountInfo() {
        val user = userGroup.firstUser ?: return
        if (fcmToken) {
            fcmToken = false
            FcmTokenTask(activity, null, user.idNo, true).execute()
        }
        if (certificateCheck) {
            certificateCheck = false
            CertStatusTask(activity.app, activity, object : BaseApiTask.TaskCallback {
                override fun onSuccess(obj: Any?) {}
                override fun onFailure(msg: Any?) {
                    if (!released) AppDialogs.showOneButtonDialog(activity, "憑證", "您的憑證無效或已過期，簽署前將重新申請憑證", "確認", null, true, false)
                }
            }).execute(userGroup.groupName)
        }
        if (passwordCheck) {
            passwordCheck = false
            AppDialogs.showTwoButtonDialog(activity, "變更密碼", "為保障您的帳戶安全，建議您定期變更登入密碼", "變更", "稍後",
                DialogInterface.OnClickListener { dialog, _ ->
                    dialog.dismiss()
                    val bundle = Bundle()
                    bundle.putString("userID", user.idNo)
                    bundle.putString("mode", "RENEW")
                    FragmentNavigator.navigateWithArgs(activity.supportFragmentManager, FragmentNavigator.Screen.ResetPW_NewPassword, bundle)
                }, null, true, false)
        }
        if (fingerDialog) {
            fingerDialog = false
            AppDialogs.showTwoButtonDialog(activity, "指紋登入", "是否啟用指紋登入？", "設定", "取消",
                DialogInterface.OnClickListener { dialog, _ ->
                    dialog.dismiss()
                    FragmentNavigator.navigate(activity.supportFragmentManager, FragmentNavigator.Screen.AccountSetting)
                }, null, true, false)
        }
    }

    /**
     * Credit account: the member's certificate is fetched first (CertApplyTask's register-only mode
     * applies one, keeps the stored one or renews it), then the credit status screen opens.
     */
    fun fetchCertificate() {
        if (noStockUser()) return
        CertApplyTask(activity.app, activity, object : CertApplyTask2.ApplyCallback {
            override fun onSuccess(certificate: String, p7: String) {
                if (!released) FragmentNavigator.navigate(activity.supportFragmentManager, FragmentNavigator.Screen.OpenCreditAccountStatus)
            }
            override fun onFailure(failError: String) {
                if (!released) AppDialogs.showOneButtonDialog(activity, "錯誤訊息", failError, "確認", null, true, true)
            }
        }, true, true).execute(userGroup.groupName, "")
    }

    /** Periodic (medium-risk) review of the stock customer. */
    fun checkRickAccount() {
        if (noStockUser()) return
        val bundle = Bundle()
        bundle.putString("UserID", userGroup.stockUser.idNo)
        FragmentNavigator.navigateWithArgs(activity.supportFragmentManager, FragmentNavigator.Screen.MediumRiskReview, bundle)
    }

    fun showIntroducerCode() {
        if (noStockUser()) return
        currentStep = OpenStep.INTRODUCER_CODE
        RecommendCodeTask(activity, this).execute()
    }

    /** W-8BEN: the sub-brokerage consents are listed, and the W-8BEN one opens when unsigned. */
    fun querySignStatus() {
        released = false
        currentStep = OpenStep.W8BEN
        ContentFetchTask(activity, this, "R").execute()
    }

    /** Settlement accounts of the stock customer. */
    fun queryLedgers() {
        if (noStockUser()) return
        currentStep = OpenStep.LEDGERS
        LedgerQueryTask(activity, this).execute()
    }

    /** Basic data change: the stock account's data is queried and handed to the change screen. */
    fun startBasicInfoChange() {
        if (noStockUser()) return
        currentStep = OpenStep.BASIC_INFO
        QueryAccountTask(activity, userGroup.stockUser, this).execute()
    }

    fun startFuturesOpen() = searchOpening("F", "G")

    fun startBidirectionalOpen() = searchOpening("E", "J")

    /** Sub-brokerage is opened on a securities account: one is asked for when there are several. */
    fun startSubbrokerOpen() {
        released = false
        val users = userGroup.getUsersByType("S")
        if (users.isEmpty()) {
            ToastUtils.showToast(activity, "無證券帳號")
        } else if (users.size == 1) {
            dispatchSelectAccount(0, "C")
        } else {
            val names = users.map { it.code }.toTypedArray()
            androidx.appcompat.app.AlertDialog.Builder(activity)
                .setTitle("請選擇證券帳號")
                .setItems(names) { dialog: DialogInterface, which: Int ->
                    dialog.dismiss()
                    dispatchSelectAccount(which, "C")
                }
                .show()
        }
    }

    fun startInvestOpen() = searchOpening("I", "I")

    /**
     * Futures, investment and bidirectional openings: the customer's applications of the type are
     * searched for. As SubbrokerResultHandler reads the answer, a success with no application means
     * the customer may open (the opening steps); one under way opens its progress screen.
     */
    private fun searchOpening(type: String, openType: String) {
        if (noStockUser()) return
        selectedBid = userGroup.stockUser.branchCode
        openingType = type
        openingOpenType = openType
        currentStep = OpenStep.SEARCH_OPENING
        RequestTask(activity, this, true, selectedBid, null, type, openType).execute(userGroup.groupName)
    }

    /** No application of the type is under way: its opening steps start for this customer. */
    private fun openSteps(type: String) {
        val bundle = Bundle()
        bundle.putString("openType", openingOpenType)
        val screen = when (type) {
            "F" -> {
                preferencesUtils.putSecureString("future_g_is_opening_id", userGroup.groupName)
                bundle.putString("BID", selectedBid)
                bundle.putBoolean("SIGN_S010", consentStatus == ConsentStatus.SIGN_EFF)
                FragmentNavigator.Screen.Futures_OpenStep
            }
            "I" -> {
                preferencesUtils.putSecureString("invest_g_is_opening_id", userGroup.groupName)
                FragmentNavigator.Screen.Invest_OpenStep
            }
            else -> {
                preferencesUtils.putSecureString("bidirection_g_is_opening_id", userGroup.groupName)
                FragmentNavigator.Screen.Bidirection_OpenStep
            }
        }
        FragmentNavigator.navigateWithArgs(activity.supportFragmentManager, screen, bundle)
    }

    /** The screen's view is gone: answers that come later open nothing until the next action. */
    fun release() {
        released = true
    }

    fun setSelectedAid(aid: String?) {
        selectedAid = aid
    }

    /** Back to the start of a flow: no step, no consent state, no error. */
    fun resetFlow() {
        currentStep = OpenStep.NONE
        consentStatus = ConsentStatus.NONE
        errorMessage = null
        errorCode = null
    }

    /**
     * Asks the server whether an application of the type may start on the securities account picked
     * (the open-account check, whose refusal SubbrokerResultHandler reads by its code).
     */
    fun dispatchSelectAccount(selection: Int, type: String) {
        val user = userGroup.getUsersByType("S")[selection]
        selectedAid = user.code
        selectedBid = user.branchCode
        AppVersionReportTask(activity, activity.app, SubbrokerResultHandler(selection))
            .execute(type, userGroup.groupName, user.branchCode)
    }

    /** Each action starts here: answers count again after the view of a released screen is back. */
    private fun noStockUser(): Boolean {
        released = false
        if (userGroup.stockUser == null) {
            ToastUtils.showToast(activity, "無證券帳號")
            return true
        }
        return activity.showErrorMessage("網路連線錯誤，請確認網路狀態", MainActivity.ErrorDisplayMode.Toast)
    }

    override fun onSuccess(obj: Any?) {
        if (released) return
        val step = currentStep
        currentStep = OpenStep.NONE
        when (step) {
            OpenStep.SECURITIES_SUBBROKER -> {
                // The application starts on the account picked; ContinueClickListener reads its
                // account (slot 43) and branch (slot 33) back from the record.
                saveMemberData(obj as String, "C", "H", selectedBid)
                SecuritiesDBAgent(activity, userGroup.groupName, "C", "H").saveData(hashMapOf(43 to selectedAid))
                val bundle = Bundle()
                bundle.putString("openType", "H")
                FragmentNavigator.navigateWithArgs(activity.supportFragmentManager, FragmentNavigator.Screen.SubBroker_OpenStep, bundle)
            }
            OpenStep.SEARCH_SUBBROKER -> {
                val bundle = Bundle()
                bundle.putString("aid", userGroup.groupName)
                bundle.putString("bid", selectedBid)
                bundle.putString("ACCOUNT_TYPE", "C")
                bundle.putString("OpenType", "H")
                bundle.putString("DATA", obj as String)
                bundle.putString("phone", applicationMobile(obj))
                bundle.putBoolean("SIGN_S010", consentStatus == ConsentStatus.SIGN_EFF)
                FragmentNavigator.navigateWithArgs(activity.supportFragmentManager, FragmentNavigator.Screen.Search, bundle)
            }
            OpenStep.SEARCH_OPENING -> {
                if (rows(obj as String).length() == 0) {
                    // The futures and bidirectional forms show the member's data on record: the
                    // account query fills the opening's record before its first step opens.
                    if (openingType == "I") return openSteps(openingType)
                    currentStep = OpenStep.MEMBER_DATA
                    QueryAccountTask(activity, userGroup.stockUser, this).execute()
                    return
                }
                val bundle = Bundle()
                bundle.putString("aid", userGroup.groupName)
                bundle.putString("bid", selectedBid)
                bundle.putString("DATA", obj as String)
                if (openingType == "I") {
                    FragmentNavigator.navigateWithArgs(activity.supportFragmentManager, FragmentNavigator.Screen.Invest_Search, bundle)
                } else {
                    bundle.putString("ACCOUNT_TYPE", openingType)
                    bundle.putString("OpenType", openingOpenType)
                    bundle.putString("phone", applicationMobile(obj))
                    bundle.putBoolean("SIGN_S010", consentStatus == ConsentStatus.SIGN_EFF)
                    FragmentNavigator.navigateWithArgs(activity.supportFragmentManager, FragmentNavigator.Screen.Search, bundle)
                }
            }
            OpenStep.MEMBER_DATA -> {
                saveMemberData(obj as String, openingType, openingOpenType, selectedBid)
                openSteps(openingType)
            }
            OpenStep.BASIC_INFO -> {
                val bundle = Bundle()
                bundle.putString("DATA", obj as String)
                bundle.putString("ID", userGroup.stockUser.idNo)
                FragmentNavigator.navigateWithArgs(activity.supportFragmentManager, FragmentNavigator.Screen.ChangeUserData, bundle)
            }
            OpenStep.INTRODUCER_CODE ->
                AppDialogs.showOneButtonDialog(activity, "推薦碼", "您的推薦碼：$obj", "確認", null, true, false)
            OpenStep.LEDGERS -> showLedgers(obj as String)
            OpenStep.W8BEN -> openW8Ben(obj as String)
            else -> {}
        }
    }

    override fun onFailure(msg: Any?) {
        if (released) return
        currentStep = OpenStep.NONE
        val text = msg?.toString()
        AppDialogs.showOneButtonDialog(activity, "錯誤訊息", if (text.isNullOrEmpty()) "查詢失敗，請稍後再試" else text, "確認", null, true, true)
    }

    /**
     * The member's data as the account query answers it, written into the opening's record of the
     * type (the slots InvestOpeningFragment writes from the same answer): ID, name, sex, birthday,
     * e-mail, addresses, phones, emergency contact, employer, the account, and the branch it opens
     * at. A record that already holds a name (an opening taken up again) keeps what the member
     * entered.
     */
    private fun saveMemberData(response: String, type: String, openType: String, branch: String?) {
        val record = SecuritiesDBAgent(activity, userGroup.groupName, type, openType)
        if (record.haveRecord() && !record.getData(2).isNullOrEmpty()) return
        val row = try { rows(response).getJSONObject(0) } catch (e: Exception) { JSONObject() }
        fun value(name: String) = if (row.isNull(name)) "" else row.optString(name)
        // The record keeps the birthday as the forms write it, yyyy/MM/dd.
        val birthday = value("Birthday").replace(Regex("^(\\d{4})(\\d{2})(\\d{2})$"), "$1/$2/$3")
        record.saveData(hashMapOf(
            0 to userGroup.groupName, 1 to type, 42 to openType, 33 to branch,
            2 to value("Name"), 3 to value("Sex"), 4 to birthday, 6 to value("Email"),
            7 to value("ResidenceAddr"), 8 to value("ContactAddr"), 9 to value("ContactTel"), 10 to value("Mobile1"),
            12 to value("UrgentName1"), 14 to value("UrgentTel1"), 28 to value("CareerOrg"),
            30 to value("CompanyTel"), 31 to value("CareerAddress"), 51 to value("CareerTitle"), 43 to value("AID")))
    }

    /**
     * The mobile the member's application was filed with, which the progress screen checks its
     * answer against (it asks an applicant who is not logged in for it).
     */
    private fun applicationMobile(response: String): String =
        rows(response).optJSONObject(0)?.optString("MobileTel1") ?: ""

    private fun rows(response: String): JSONArray {
        val row = JSONObject(response).getJSONObject("Result").getJSONObject("Data").get("Row")
        return if (row is JSONArray) row else JSONArray().put(row)
    }

    private fun showLedgers(response: String) {
        val text = StringBuilder()
        val rows = rows(response)
        for (i in 0 until rows.length()) {
            val row = rows.getJSONObject(i)
            text.append(row.optString("BID")).append("-").append(row.optString("AID")).append("：")
                .append(row.optString("BankNo")).append(" ").append(row.optString("BankAccount")).append("\n")
        }
        AppDialogs.showOneButtonDialog(activity, "交割帳戶", text.toString().trim(), "確認", null, true, false)
    }

    private fun openW8Ben(response: String) {
        val rows = rows(response)
        for (i in 0 until rows.length()) {
            val row = rows.getJSONObject(i)
            if (!row.optString("Name").uppercase().replace("-", "").contains("W8BEN")) continue
            if (row.optString("FinalStatus") == "1") {
                ToastUtils.showToast(activity, "W8BEN已簽署")
                return
            }
            val user: UserInfo = userGroup.getUsersByType("R")[0]
            val info = W8BenInfo.getInstance()
            info.setAccountCode(user.code)
            // The sign page finds the account by branch + "-" + code (W8BenSignFragment).
            info.setAccountType(user.branchCode)
            info.setIdNo(user.idNo)
            info.setName(user.name)
            val bundle = Bundle()
            bundle.putString("URL", row.optString("URL"))
            bundle.putString("Type", row.optString("Type"))
            FragmentNavigator.navigateWithArgs(activity.supportFragmentManager, FragmentNavigator.Screen.W8Ben_Fetch, bundle)
            return
        }
        ToastUtils.showToast(activity, "查無W8BEN文件")
    }

    /**
     * selection is kept so a restart can run the same account choice again.
     */
    inner class SubbrokerResultHandler(private val selection: Int) : BaseApiTask.TaskCallback {

        @SuppressLint("ApplySharedPref")
        override fun onSuccess(response: Any?) {
            val subbrokerDBAgent = SecuritiesDBAgent(activity, userGroup.groupName, "C", "H")
            val exitBroker = subbrokerDBAgent.haveRecord()
            if(exitBroker) {
                // The aid is stored before the dialog opens because ContinueClickListener looks up
                // the account through selectedAid.
                val aid = subbrokerDBAgent.getData(43)
                setSelectedAid(aid)
                val brokerName = subbrokerDBAgent.getData(33)
                AppDialogs.showTwoButtonDialog(
                    activity,
                    "是否繼續前次作業",
                    "是否繼續上次(分公司$brokerName)的作業，不繼續則清除上次資料重新開戶。",
                    "繼續",
                    "重新開戶",
                    ContinueClickListener(),
                    RestartClickListener(),
                    true,
                    false
                )
            } else {
                // With no saved record, step flags 2 through 8 are cleared so a fresh opening does
                // not inherit earlier progress. The opening id is then recorded for this user
                // group.
                preferencesUtils.putBoolean2("subbroker_g_step_2" , false)
                preferencesUtils.putBoolean2("subbroker_g_step_3" , false)
                preferencesUtils.putBoolean2("subbroker_g_step_4" , false)
                preferencesUtils.putBoolean2("subbroker_g_step_5" , false)
                preferencesUtils.putBoolean2("subbroker_g_step_6" , false)
                preferencesUtils.putBoolean2("subbroker_g_step_7" , false)
                preferencesUtils.putBoolean2("subbroker_g_step_8" , false)
                preferencesUtils.putSecureString("subbroker_g_is_opening_id", userGroup.groupName)
                //1. 沒有紀錄則直接往下作業
                consentStatus = ConsentStatus.SIGN_EFF
                // The step is set before execute so it is in place when the task reports back to
                // this controller.
                currentStep = OpenStep.SECURITIES_SUBBROKER
                QueryAccountTask(activity, userGroup.findUserByCode(selectedAid), this@AccountOpenController).execute()
            }
        }

        override fun onFailure(data: Any) {
            try {
                // Expects a String shaped as Result.Error with Msg and Code. errorMessage and
                // errorCode are kept on the controller for later steps.
                val result = JSONObject(data as String).getJSONObject("Result")
                val err = result.getJSONObject("Error")
                errorMessage = err.getString("Msg")
                errorCode = err.getString("Code")
                // 800015 moves on to a subbroker search for selectedBid. 800014 resets the flow
                // and offers the sign-online list. Any other code shows the message with a single
                // button.
                if (errorCode == "800015") {
                    currentStep = OpenStep.SEARCH_SUBBROKER
                    RequestTask(activity, this@AccountOpenController, true, selectedBid, null, "C", "H")
                        .execute(userGroup.groupName)
                } else if (errorCode == "800014") {
                    resetFlow()
                    AppDialogs.showTwoButtonDialog(activity,
                        "錯誤訊息",
                        errorMessage,
                        "前往",
                        "關閉",
                        SignOnlineListClickListener(),
                        null,
                        true,
                        true
                    )
                } else {
                    AppDialogs.showOneButtonDialog(
                        activity,
                        "錯誤訊息",
                        errorMessage,
                        "確認",
                        null,
                        true,
                        true
                    )
                }
            } catch (e: Exception) {
                this@AccountOpenController.onFailure(data)
            }
        }

        @SuppressLint("ApplySharedPref")
        inner class ContinueClickListener : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                dialog.dismiss()
                consentStatus = ConsentStatus.SIGN_EFF
                currentStep = OpenStep.SECURITIES_SUBBROKER
                QueryAccountTask(activity, userGroup.findUserByCode(selectedAid), this@AccountOpenController).execute()
            }
        }

        @SuppressLint("ApplySharedPref")
        inner class RestartClickListener : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                // The opening id is written before the saved "C"/"H" data is cleared. Selection
                // then restarts with the original index.
                preferencesUtils.putSecureString("subbroker_g_is_opening_id", userGroup.groupName)
                CommonHelper.clearAccountData(activity, "C", "H")
                dialog.dismiss()
                dispatchSelectAccount(selection, "C")
            }
        }

        inner class SignOnlineListClickListener : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                dialog.dismiss()
                val bundle =
                    Bundle()
                bundle.putString("TypeList", "S")
                bundle.putString("consentType", "S010")
                FragmentNavigator.navigateWithArgs(
                    activity.supportFragmentManager,
                    FragmentNavigator.Screen.SignOnlineList,
                    bundle
                )

            }
        }

    }
}
