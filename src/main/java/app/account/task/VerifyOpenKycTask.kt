/*
 * Asks the server for the result of a KYC check and passes the outcome to the callback.
 * doInBackground posts the user code, local IP, device code and three KYC values as JSON to the
 * URL from getVerifyUrl, which a subclass may override. onPostExecute hands a String reply to
 * handleResponse, which reads CODE and MSG from Result.Data.
 */
package app.account.task

import android.content.Context
import app.account.task.BaseApiTask.TaskCallback
import com.belvatra.CALOpen.`object`.OpenAccountData
import com.belvatra.CALOpen.common.CommonHelper
import com.belvatra.CALOpen.utils.HttpRequestUtil
import org.json.JSONObject

/**
 * KYC 執行檢查結果取得
 */
open class VerifyOpenKycTask(
    context: Context,
    callback: TaskCallback
) : BaseApiTask(context, callback) {

    override fun getMessage() = "資料處理中"

    open fun getVerifyUrl(): String {
        return apiUrls.verifyOpenKycUrl
    }

    override fun doInBackground(vararg params: Any?): String? {
        super.doInBackground(*params)
        // A non-null getResult2() skips the request, and the null return makes onPostExecute
        // report errorMessage.
        if (getResult2() != null) {
            return null
        }
        // The first execute argument must be an OpenAccountData, or this cast throws.
        val acountData = params[0] as OpenAccountData
        val map = hashMapOf<String, String>(
            "u1" to acountData.userCode,
            "u5" to CommonHelper.getLocalIpAddress(),
            "u6" to CommonHelper.getDeviceCode(context),
            "p0" to acountData.kycParamP0,
            "p1" to acountData.kycParamP1,
            "p2" to acountData.kycParamP2
        )
        CommonHelper.log(tag, "params: $map")
        return HttpRequestUtil.postJson(
            getVerifyUrl(),
            map,
            buildHeaders(null)
        )
    }

    private fun handleResponse(result: String) {
        try {
            CommonHelper.log(tag, "result: $result")

            val getJson = JSONObject(result)
            val GetData = getJson.getJSONObject("Result").getJSONObject("Data")

            val code = GetData.getString("CODE")
            val msg = GetData.getString("MSG")

            // CODE "0" is a passed check; any other code fails with the server's message.
            if (code == "0") callback.onSuccess(msg) else callback.onFailure(msg)

        } catch (ex: Exception) {
            // Any parse failure, including a missing CODE or MSG, reaches the user as a network
            // error.
            ex.printStackTrace()
            CommonHelper.log(tag, "e: ${ex.message}")
            callback.onFailure("網路連線錯誤，請確認網路狀態")
        }
    }

    override fun onPostExecute(data: Any?) {
        super.onPostExecute(data)

        // A result that is neither a String nor null triggers no callback.
        when (data) {
            is String -> handleResponse(data)
            null -> callback.onFailure(errorMessage)
        }
    }
}
