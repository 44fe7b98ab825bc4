package app.viewmodel

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import app.account.task.BaseApiTask
import app.account.task.QueryAccountTask
import app.account.task.RequestTask
import com.belvatra.CALOpen.DBTool.SecuritiesDBAgent
import com.belvatra.CALOpen.common.CommonHelper
import com.belvatra.CALOpen.common.FragmentNavigator
import com.belvatra.CALOpen.utils.AppDialogs
import org.json.JSONObject

class AccountOpenController {

    /**
     * selection is kept so a restart can run the same account choice again.
     */
    inner class SubbrokerResultHandler(private val selection: Int) : BaseApiTask.TaskCallback {

        @SuppressLint("ApplySharedPref")
        override fun onSuccess(response: Any?) {
            val subbrokerDBAgent = SecuritiesDBAgent(activity, userGroup.groupId, "C", "H")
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
                preferencesUtils.putSecureString("subbroker_g_is_opening_id", userGroup.groupId)
                //1. 沒有紀錄則直接往下作業
                consentStatus = ConsentStatus.SIGN_EFF
                // The step is set before execute so it is in place when the task reports back to
                // this controller.
                currentStep = OpenStep.SECURITIES_SUBBROKER
                QueryAccountTask(activity, userGroup.findAccount(selectedAid), this@AccountOpenController).execute()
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
                        .execute(userGroup.groupId)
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

            }
        }

        @SuppressLint("ApplySharedPref")
        inner class ContinueClickListener : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                dialog.dismiss()
                consentStatus = ConsentStatus.SIGN_EFF
                currentStep = OpenStep.SECURITIES_SUBBROKER
                QueryAccountTask(activity, userGroup.findAccount(selectedAid), this@AccountOpenController).execute()
            }
        }

        @SuppressLint("ApplySharedPref")
        inner class RestartClickListener : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                // The opening id is written before the saved "C"/"H" data is cleared. Selection
                // then restarts with the original index.
                preferencesUtils.putSecureString("subbroker_g_is_opening_id", userGroup.groupId)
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
