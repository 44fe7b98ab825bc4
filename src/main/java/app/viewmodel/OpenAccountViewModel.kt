/*
 * Collects a risk questionnaire and uploads it as a KYC request. Each single-choice answer is kept
 * as a weight string in optionMessages, keyed by RiskItem. The financial item is multi-select:
 * per-index weights are gathered in selectedOptions, and buildFinancialOptions joins them into
 * that item's entry. submit checks that every item is answered, serialises the answers to JSON in
 * accountData and starts VerifyOpenKycTask. The outcome is posted to resultLiveData.
 */
package app.viewmodel

import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.account.task.BaseApiTask
import app.account.task.VerifyOpenKycTask
import app.task.RiskItem
import app.task.RiskWeightTable
import app.task.TaskFail
import app.task.TaskResult
import app.task.TaskSuccess
import com.belvatra.CALOpen.common.CommonHelper
import com.belvatra.CALOpen.`object`.OpenAccountData
import org.json.JSONObject

class OpenAccountViewModel : ViewModel() {
    private val tag = this::class.java.simpleName
    /**
     * Gets a TaskFail for a missing answer or a failed upload, and a TaskSuccess with an empty
     * message on success; it is written through value, which LiveData requires on the main thread.
     */
    val resultLiveData by lazy { MutableLiveData<TaskResult>() }
    private val accountData by lazy { OpenAccountData() }
    /**
     * Financial multi-select slots, indexed like the weight table; a null slot means that choice
     * is unchecked.
     */
    private val selectedOptions = arrayListOf<Int?>()
    private var uploadTask: VerifyOpenKycTask? = null

    /**
     * The linked map keeps this insertion order, so putOptions checks items in this order and
     * stops at the first one still null, meaning unanswered.
     */
    private val optionMessages = linkedMapOf<RiskItem, String?>(
            RiskItem.Education to null,
            RiskItem.Financial to null,
            RiskItem.Income to null,
            RiskItem.Property to null,
            RiskItem.Experience to null,
            RiskItem.Favorite to null
    )

    /**
     * Must run before setFinancialOption, because setting an index past the list size throws
     * IndexOutOfBoundsException on the empty list.
     */
    fun clearSelectedOptions() {
        selectedOptions.clear()
        repeat(8) {
            selectedOptions.add(null)
        }
    }

    /**
     * Only updates selectedOptions; optionMessages changes only when buildFinancialOptions runs
     * afterwards.
     */
    fun setFinancialOption(index: Int, enabled: Boolean) {
        if (enabled) {
            val opts = RiskWeightTable.instance.getWeights()
            val weight = opts[RiskItem.Financial]?.get(index)
            // Only overwrite the slot when a weight exists for this index
            if (weight != null) {
                selectedOptions[index] = weight
            }
        } else {
            selectedOptions[index] = null
        }
    }

    fun setSingleOption(option: RiskItem?, index: Int) {
        option ?: return
        CommonHelper.logInfo(tag, "setSingleOption: $option, $index")
        val opts = RiskWeightTable.instance.getWeights()
        // A missing weight stores null, so submit treats the item as unanswered.
        optionMessages[option] = opts[option]?.get(index)?.toString()
    }

    /**
     * Joins checked weights in slot order, for example slots [3, null, 5] give "3|5|", then the
     * trailing separator is cut to leave "3|5"; with nothing checked the item becomes null.
     */
    fun buildFinancialOptions() {
        val sb = StringBuilder()
        selectedOptions.forEach {
            if (it != null) {
                sb.append(it).append("|")
            }
        }
        var text = sb.toString()
        if (text.isEmpty()) {
            optionMessages[RiskItem.Financial] = null
        } else {
            // Every appended value is followed by '|', so the last '|' is always the trailing one.
            val index = text.indexOfLast { it == '|' }
            text = text.substring(0, index)
            optionMessages[RiskItem.Financial] = text
        }
    }

    fun submit(context: Context, errorMessage: (RiskItem) -> String?) {
        val options = JSONObject()
        // If any answer is missing, nothing is uploaded and kycParamP2 keeps its previous value.
        if (!putOptions(options, errorMessage)) {
            return
        }
        accountData.kycParamP2 = options.toString()
        startUploadTask(context)
    }

    private fun putOptions(options: JSONObject, errorMessage: (RiskItem) -> String?): Boolean {
        optionMessages.forEach { (key, value) ->
            CommonHelper.logInfo(tag, "option: ($key) $value")
            if (value == null) {
                val text = errorMessage(key)
                if (text != null) {
                    resultLiveData.value = TaskFail(text)
                }
                // Returns false even when errorMessage gives null, in which case submit stops
                // without posting anything.
                return false
            }
            // The JSON key is the item's code, not its name.
            options.put(key.code, value)
        }
        return true
    }

    private fun startUploadTask(context: Context) {
        val callback = object : BaseApiTask.TaskCallback {
            override fun onSuccess(result: Any?) {
                resultLiveData.value = TaskSuccess("")
            }

            override fun onFailure(error: Any?) {
                resultLiveData.value = TaskFail(error?.toString() ?: "")
            }
        }

        // The reference is kept so onCleared can cancel an upload still in progress.
        uploadTask = VerifyOpenKycTask(context, callback).also {
            it.execute(accountData)
        }
    }

    fun restoreFromBundle(bundle: Bundle?) {
        // A null bundle leaves accountData unchanged, so userCode stays unset for the upload.
        if (bundle != null) {
            accountData.apply {
                userCode = bundle.getString("aid")
                kycParamP0 = "C"
                kycParamP1 = "A"
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        if (uploadTask?.status == AsyncTask.Status.RUNNING) {
            uploadTask?.cancel(true)
        }
    }
}
