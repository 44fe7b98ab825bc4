/*
 * Holds the state of a multi-applicant account-opening flow: a list of applicants, an index
 * picking the current one, and the step being run. Callers load applicants with addUserDataList,
 * move between them with applyTwiceAction, and store the server's sequence number on the current
 * applicant with parseResponse. Each step's outcome is posted as a Success or Fail tagged with
 * currentStep, so the step must be set before postResult is called.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.belvatra.CALOpen.common.CommonHelper
import com.belvatra.CALOpen.gson.Gson_eOpenAccount2
import com.belvatra.CALOpen.gson.Gson_eOpenAccount2_Row
import com.belvatra.CALOpen.gson.Gson_eOpenAccount2s
import com.belvatra.CALOpen.`object`.OpenAccountData
import com.google.gson.Gson
import org.json.JSONException
import org.json.JSONObject

class AccountOpenViewModel : ViewModel() {

    private val tag = AccountOpenViewModel::class.java.simpleName
    /**
     * The also block runs once, on the initial value, so only the Default step is logged and later
     * assignments are not.
     */
    var currentStep = Step.Default.also {
        CommonHelper.logInfo(tag, "[Step] $it")
    }

    private var currentIndex = 0
    private val userDataList: ArrayList<UserData> by lazy { ArrayList<UserData>() }

    val callbackLiveData =
        MutableLiveData<CallBackResult>()

    enum class Step {
        CreateUserData, OpenAccountCheck, OPEN_ACCOUNT, UPLOAD_PICTURE, UPLOAD_SIGN, CALOG, Default, End
    }

    fun applyTwiceAction(twiceAction: (twiceAction: Boolean, currentUserData: UserData) -> Boolean) {
        // Alternates between the first two applicants: with two or more, 0 becomes 1 and 1 becomes
        // 0; with one, it stays 0. The lambda's Boolean result is ignored.
        currentIndex = if (hasMultipleUsers() && currentIndex == 0) 1 else 0
        twiceAction.invoke(currentIndex != 0, currentUserData)
    }

    fun hasMultipleUsers(): Boolean {
        return userDataList.size > 1
    }

    /**
     * An out-of-range index falls back to the first applicant; an empty list throws.
     */
    val currentUserData: UserData
        get() = if (currentIndex < userDataList.size) userDataList[currentIndex] else userDataList[0]

    @Throws(JSONException::class)
    fun parseResponse(data: Any) {
        val `object` = JSONObject(data as String).getJSONObject("Result")
            .getJSONObject("Data").get("Row")
        var row: Gson_eOpenAccount2_Row.Row? = null
        // Row comes back as a single object or as an array, and each shape is parsed with its own
        // Gson model.
        if (`object` is JSONObject) {
            val eOpenAccount2 =
                Gson().fromJson(
                    data,
                    Gson_eOpenAccount2::class.java
                )
            row = eOpenAccount2.result.data.row
        } else {
            val eOpenAccount2s =
                Gson().fromJson(
                    data,
                    Gson_eOpenAccount2s::class.java
                )
            // An empty or missing array leaves SEQ unchanged.
            if (eOpenAccount2s.result.data.row != null && eOpenAccount2s.result.data.row.size > 0) row =
                eOpenAccount2s.result.data.row[0]
        }
        if (row != null) {
            currentUserData.SEQ = row.seq
        }
    }

    fun setCurrentStepByName(name: String?) {
        try {
            if (name != null) {
                // An unknown name makes valueOf throw; the exception is caught, so the step stays
                // as it was.
                currentStep = Step.valueOf(name)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun addUserDataList(data: Any) {
        if (data is List<*>) {
            // Input that is not a List is ignored. Each element must be an OpenAccountData, and
            // its SEQ stays blank until parseResponse fills it.
            userDataList.addAll(data.map { UserData("", it as OpenAccountData) })
        }
    }

    data class UserData(var SEQ: String, val openAccountData: OpenAccountData)

    sealed class CallBackResult(open val callBackType: Step) {
        data class Success(override val callBackType: Step) : CallBackResult(callBackType)
        data class Fail(override val callBackType: Step, val data: Any?) : CallBackResult(callBackType)
    }

    /**
     * postValue delivers on the main thread. The step is read here, at post time.
     */
    fun postResult(success: Boolean, data: Any?) {
        callbackLiveData.postValue(
            if (success) CallBackResult.Success(currentStep)
            else CallBackResult.Fail(currentStep, data)
        )
    }


}
