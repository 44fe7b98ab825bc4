/*
 * Sends a password-change request for one user and reports the outcome to an optional callback.
 * doInBackground posts the fields from buildParams, with headers from buildHeaders, to
 * apiUrls.changePwdUrl on a background thread, and onPostExecute then parses the reply. The only
 * state besides the constructor values is isChangePwd, and it affects p7 alone.
 */
package app.account.task

import android.content.Context
import app.account.task.BaseApiTask.TaskCallback
import com.belvatra.CALOpen.common.CommonHelper
import com.belvatra.CALOpen.utils.HttpRequestUtil
import org.json.JSONObject

/**
 * 更變密碼
 */
class ChangePasswordTask(
    context: Context,
    private val userID: String,
    private val oldPwd: String,
    private val newPwd: String,
    callback: TaskCallback?
) : BaseApiTask(context, callback) {

    //只傳入單一密碼建立時為 false，影響 p7
    private var isChangePwd =  true

    /**
     *  更改密碼
     */
    constructor(
        context: Context,
        userID: String,
        pwd: String
    ) : this(context, userID, pwd, pwd, null) {
        // This runs after the primary constructor, so it overrides the true initialiser. This path
        // passes no callback, so onPostExecute reports nothing.
        isChangePwd = false
    }

    override fun getMessage() = "處理中"

    fun getVerifyUrl(): String {
        return apiUrls.changePwdUrl
    }

    override fun doInBackground(vararg params: Any?): Any? {
        super.doInBackground(*params)

        var result = HttpRequestUtil.post(
            getVerifyUrl(),
            buildParams(),
            buildHeaders(null)
        )

        // A null reply becomes the empty string, which onPostExecute treats as failure.
        if (result == null) {
            result = ""
        }

        return result
    }

    /**
     * p1 :新網路銀行代號
     * p2 :舊密碼
     * p3 :新密碼
     * p4 :CID
     * p5 :IP
     * p6 :末5碼
     */
    private fun buildParams(): HashMap<String, String> {
        val params = HashMap<String, String>()

        params["p0"] = "0"
        params["p1"] = this.userID
        params["p2"] = this.oldPwd
        params["p3"] = this.newPwd
        params["p4"] = CommonHelper.getDeviceCode(context)
        params["p5"] = CommonHelper.getLocalIpAddress()
        // This takes the last five characters of userID, so "A123456789" gives "56789". A userID
        // shorter than five characters makes substring throw.
        params["p6"] = this.userID.substring(this.userID.length - 5)
        // The value is "0" when built with the five-argument constructor and "1" when built with
        // the three-argument one.
        params["p7"] = if (isChangePwd) "0" else "1"

        params["u55"] = CommonHelper.getLocalIpAddress()

        return params
    }

    override fun onPostExecute(data: Any) {
        super.onPostExecute(data)

        if (this.callback != null) {
            if (data != "") {
                try {
                    val dataJson = data.toString()
                    val getJson = JSONObject(dataJson)
                    // A reply without a Result object throws and reaches the catch. Success means
                    // Result has no Error object.
                    val getData = getJson.getJSONObject("Result").optJSONObject("Error")

                    if (getData == null) {
                        this.callback.onSuccess("")
                    } else {
                        this.callback.onFailure(getData.toString())
                    }
                } catch (e: Exception) {
                    this.callback.onFailure("")
                }

            } else {
                this.callback.onFailure("")
            }
        }
    }
}
