/*
 * Loads a branch list, runs mobile OTP requests and checks whether an account is already open,
 * with every outcome exposed to the UI through LiveData. Branch data comes from two routes:
 * loadBranches parses through the repository and posts display strings to branchLiveData, while
 * loadBranchesFromAsset fills an in-memory map that selectBranch later reads. OTP and
 * account-check calls are launched in viewModelScope, and their StateResult is wrapped in a
 * UiEvent subtype so one observer can tell the three responses apart. Load failures go to
 * stateResultLiveData, which selectBranch also uses to deliver the chosen BranchItem.
 */
package app.viewmodel

import android.content.Context
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.BranchPicker
import app.repository.BranchSource
import com.belvatra.CALOpen.`object`.AdContentStore
import com.belvatra.CALOpen.common.CommonHelper
import com.belvatra.CALOpen.utils.PreferenceStore
import com.belvatra.domain.model.Branch
import com.belvatra.domain.model.BranchItem
import com.belvatra.domain.model.StateResult
import com.belvatra.domain.model.api.OTPRequest
import com.belvatra.domain.model.api.OTPResponseConfirm
import com.belvatra.domain.model.api.OTPResponseGet
import com.belvatra.domain.model.api.OpenAccountCheckRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SelectBidViewModel(
    preferencesUtils: PreferenceStore,
    private val repository: BranchSource,
) : ViewModel() {

    private val tag = SelectBidViewModel::class.java.simpleName

    /**
     * Built once on first read of arguments; only a BranchPicker repository supplies real values,
     * any other source yields an empty Bundle.
     */
    private val bundle by lazy {
        if (repository is BranchPicker) repository.createArgs() else Bundle()
    }

    private val stateLiveData by lazy { MutableLiveData<StateResult?>() }
    val branchLiveData: MutableLiveData<BranchInfo?> by lazy { MutableLiveData<BranchInfo?>() }

    /**
     * Read a single time at construction, so a later change to the stored preference does not
     * reach loadBranches.
     */
    private val branchKey: String = preferencesUtils.getString("broker")
    /**
     * Keyed by branch key; cleared and refilled only by loadBranchesFromAsset.
     */
    private val itemList = mutableMapOf<String, BranchItem>()
    private val resultLiveData by lazy { MutableLiveData<UiEvent>() }

    val flowType: AdContentStore get() = AdContentStore.INSTANCE
    val eventLiveData: MutableLiveData<UiEvent> get() = resultLiveData
    val arguments: Bundle get() = bundle
    val stateResultLiveData get() = stateLiveData
    /**
     * These getters ask the repository on every read instead of caching, so they reflect its
     * current selection state.
     */
    val userId get() = repository.getAccType()
    val customerName get() = repository.getAssetType()
    val sessionToken get() = repository.getSelectedMultiType()
    val channelCode get() = repository.getOpenType()
    val branches: List<Branch> get() = repository.getVisibleBranches()

    /**
     * The subtype says which request produced the shared state, because all three requests post to
     * the same LiveData.
     */
    sealed class UiEvent(open val state: StateResult) {
        data class GetOtpEvent(override val state: StateResult) : UiEvent(state)
        data class ConfirmOtpEvent(override val state: StateResult) : UiEvent(state)
        data class QueryOpenAccountEvent(override val state: StateResult) : UiEvent(state)
    }

    /**
     * The selection index comes from the repository as it stands, so this must run after
     * parseBranches has updated it.
     */
    private fun postBranchList() {
        val index = repository.getSelectedIndex()
        // Names are treated as HTML, so markup such as bold tags becomes styled Spanned text.
        val brokerList = branches.map { Html.fromHtml(it.name) }.toTypedArray()
        branchLiveData.value = BranchInfo(index, brokerList)
    }

    fun loadBranches() {
        // On failure an error state is posted and branchLiveData keeps its previous value.
        try {
            repository.parseBranches(branchKey)
            postBranchList()
        } catch (e: Exception) {
            CommonHelper.logInfo(tag, "loadBranches: ${e.message}")
            stateResultLiveData.value = StateResult.Error<String>(
                type = StateResult.CommonError.Others,
                error = "分行列表載入失敗"
            )
        }
    }


    fun sendOtpCode(mobile: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // A GENERATE request carries only the mobile number; the password and token fields
            // stay empty until confirmation.
            OTPRequest(OTPRequest.UseTyp.GENERATE, mobile, "", "").run {
                val result = repository.sendOtp(this)
                withContext(Dispatchers.Main) {
                    resultLiveData.value = UiEvent.GetOtpEvent(result)
                }
            }
        }
    }

    fun confirmOtpCode(
        otpPwd: String,
        otpToken: String,
        mobile: String,
    ) {
        // The repository call runs on IO and the result is handed back on Main, since
        // LiveData.value may only be set from the main thread.
        viewModelScope.launch(Dispatchers.IO) {
            OTPRequest(
                OTPRequest.UseTyp.VERIFICATION,
                mobile,
                otpPwd,
                otpToken,
            ).run {
                val result = repository.sendOtpBackup(this)
                withContext(Dispatchers.Main) {
                    resultLiveData.value = UiEvent.ConfirmOtpEvent(result)
                }
            }
        }
    }

    /**
     * 查詢是否已開立帳戶
     */
    fun checkOpenAccount(email: String, mobile: String) {
        // No dispatcher is given, so the repository call starts on viewModelScope's default Main
        // dispatcher.
        viewModelScope.launch {
            OpenAccountCheckRequest(
                email,
                mobile,
                repository.getOpenType(),
                repository.getAccType(),
                OpenAccountCheckRequest.QueryType.query,
            ).run {
                val result = repository.checkOpenAccount(this)
                withContext(Dispatchers.Main) {
                    resultLiveData.value = UiEvent.QueryOpenAccountEvent(result)
                }
            }
        }
    }

    /**
     * Only a BranchPicker repository can answer; for any other source this is false.
     */
    fun hasBranchSelection() = if (repository is BranchPicker) repository.hasPromoCode() else false

    fun parseOtpGetResponse(data: Any): OTPResponseGet? {
        // Takes the first element of the right type; a list with none of them throws, and any
        // non-list value gives null.
        return if (data is List<*>) data.filterIsInstance<OTPResponseGet>()[0] else null
    }

    fun parseOtpConfirmResponse(data: Any): OTPResponseConfirm? {
        return if (data is List<*>) data.filterIsInstance<OTPResponseConfirm>()[0] else null
    }

    fun selectBranch(searchBranchKey: String) {
        // An unknown key falls back to the first entry in map order, so itemList must already be
        // filled by loadBranchesFromAsset or this throws.
        stateResultLiveData.value = StateResult.Success(itemList[searchBranchKey] ?: itemList.values.toTypedArray()[0])
    }

    fun loadBranchesFromAsset(context: Context) {
        // The file is read synchronously on the caller's thread before parsing.
        val branchJSON = CommonHelper.readAssetText(context, "branchs.txt")
        // Cleared first so a failed parse leaves no stale entries from an earlier load.
        itemList.clear()
        // On success the parsed map is merged into itemList; Loading is ignored; after every
        // result the map contents are logged.
        repository.parseBranchJson(branchJSON) { result ->
            when (result) {
                is StateResult.Success<*> -> itemList.putAll(result.data as Map<String, BranchItem>)
                is StateResult.Error<*> ->
                stateResultLiveData.value = StateResult.Error<String>(
                    type = StateResult.CommonError.Others,
                    error = "分行列表載入失敗"
                ).also { CommonHelper.logInfo(tag, "loadBranchesFromAsset: ${result.error}") }
                StateResult.Loading -> {}
            }
            CommonHelper.logInfo(tag, "itemList: $itemList")
        }
    }

    /**
     * The selection index plus styled branch names, posted together so the UI can fill a list and
     * preselect one entry.
     */
    data class BranchInfo(
        val selection: Int,
        val spannedList: Array<Spanned>,
    ) {
        /**
         * Arrays compare by reference in generated data-class equality, so this compares their
         * contents instead: two instances with index 2 and equal name arrays count as equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as BranchInfo

            if (selection != other.selection) return false
            if (!spannedList.contentEquals(other.spannedList)) return false

            return true
        }

        /**
         * Uses the array's content hash to stay consistent with equals: 31 times selection plus
         * contentHashCode.
         */
        override fun hashCode(): Int {
            var result = selection
            result = 31 * result + spannedList.contentHashCode()
            return result
        }
    }


}
