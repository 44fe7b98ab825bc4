/*
 * Holds the branch list and the account-opening arguments taken from a Bundle, and passes
 * open-account and OTP requests through to the API helpers. parseBranches must run first: it fills
 * the shared branches list, which getSelectedIndex then changes by making the promo code's target
 * branch visible, so getVisibleBranches returns more entries after that call. The three suspend
 * calls each wrap request.param as a plain-text body and return whatever the matching API helper
 * returns.
 */
package app.data

import android.os.Bundle
import app.data.api.util.ApiOTPConfirm
import app.data.api.util.ApiOTPGetCode
import app.data.api.util.ApiOpenAccountCheck
import app.repository.BranchSource
import com.belvatra.data.model.PromoCode
import com.belvatra.domain.model.Branch
import com.belvatra.domain.model.BranchItem
import com.belvatra.domain.model.StateResult
import com.belvatra.domain.model.api.OTPRequest
import com.belvatra.domain.model.api.OpenAccountCheckRequest
import com.belvatra.domain.model.gson.Gson_Branch
import com.google.gson.Gson
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject
import java.util.Locale

class BranchPicker(
    args: Bundle?
) : BranchSource {

    private val promoCode: PromoCode?
    private val branches = mutableListOf<Branch>()
    private val multiType: String?
    private val accType: String?
    private val openType: String?
    private val assetType: String?
    private val selectedMultiType: String?

    init {
        // All values are read once here. The Bundle is then cleared, so any later reader of the
        // same Bundle finds it empty.
        promoCode = args?.getParcelable("PromoCode")
        args?.getBoolean("AutoRedirectType", false)
        multiType = args?.getString("multiType")
        accType = args?.getString("accType", "0")
        openType = args?.getString("openType", OpenAccountCheckRequest.OpenType.normal)
        assetType = args?.getString("assetType", "")
        args?.clear()
        selectedMultiType = multiType
    }

    /**
     * The three getters use !!, so they throw if the constructor got a null Bundle; with a
     * non-null Bundle the getString defaults keep them non-null.
     */
    override fun getAccType(): String {
        return accType!!
    }

    override fun getAssetType(): String {
        return assetType!!
    }

    override fun getOpenType(): String {
        return openType!!
    }

    @Synchronized
    override fun parseBranches(branchJson: String) {
        // Clearing first means a second call replaces the list instead of appending to it.
        branches.clear()
        val branchSet = Gson().fromJson(branchJson, Gson_Branch::class.java)
        // A fixed entry with id 6160 always comes first, ahead of the parsed rows;
        // getSelectedIndex relies on it being first().
        branches.add(Branch("6160", "數位通路(6160)"))
        val rows = branchSet.result.data.row
        for (branch in rows) {
            // Only rows of type "S" that are flagged for display are added; their own visibility
            // flag is carried into the Branch.
            if (branch.type == "S" && branch.isShowBranch) {
                branches.add(Branch(branch.branchID, branch.branchName + "(" + branch.branchID + ")", branch.isVisible))
            }
        }
        // A second 6160 entry is always last and starts hidden; getSelectedIndex reaches it
        // through last().
        branches.add(Branch("6160", "法人科(6160)", false))
    }

    /**
     * Keys the map by branch name, so a later entry with the same name replaces an earlier one.
     * Any missing key or malformed JSON is caught and reported as an Error carrying the exception,
     * and no partial map is sent.
     */
    override fun parseBranchJson(branchJson: String, callback: (StateResult) -> Unit) {
        val json = branchJson
        val branchItems: MutableMap<String, BranchItem> = mutableMapOf()

        try {
            val jsonObject = JSONObject(json)
            val jsonArray = jsonObject.getJSONArray("branch")
            for (i in 0 until jsonArray.length()) {
                val data = jsonArray.getJSONObject(i)
                val name = data.getString("name")
                val address = data.getString("address")
                val mobile = data.getString("phone")
                val branchItem = BranchItem(name, address, mobile)
                branchItems[branchItem.name] = branchItem
            }

            callback(StateResult.Success(branchItems))
        } catch (exception: Exception) {
            callback(StateResult.Error<Exception>(StateResult.CommonError.Exception, exception))
        }
    }

    /**
     * Returns 0 when there is no promo code, or when the target branch is not found among the
     * visible branches.
     */
    override fun getSelectedIndex(): Int {
        var index = 0
        if (promoCode != null) {
            var targetBranch: Branch? = null
            // For 6160 the subCode picks an end of the list: "B02" (any case) picks the hidden
            // last entry, anything else the first. Either way the entry is made visible, and on an
            // empty list last() or first() throws.
            when (promoCode.branchId) {
                "6160" -> {
                    // 數位通路會依照subCode帶到不同分行
                    targetBranch = when (promoCode.subCode?.toUpperCase(Locale.getDefault())) {
                        "B02" -> branches.last().apply { isVisible = true }
                        else -> branches.first().apply { isVisible = true }
                    }
                }
                else -> {
                    // For other ids the first branch with a matching id is made visible, so it
                    // appears in the list searched below.
                    targetBranch = branches.firstOrNull { it.id == promoCode.branchId }?.also {
                        it.isVisible = true
                    }
                }
            }
            // The index is taken in the visible list, not in the full list. With visible entries
            // [6160, 1001] and promo id 1001, the result is 1.
            targetBranch?.let { index = getVisibleBranches().indexOf(it).takeIf { it != -1 } ?: 0 }
        }
        return index
    }

    /**
     * Builds a new list on each call, so changes to it do not reach the internal branches.
     */
    override fun getVisibleBranches(): MutableList<Branch> {
        return mutableListOf<Branch>().apply {
            branches.forEach {
                if (it.isVisible) add(it)
            }
        }
    }

    override suspend fun checkOpenAccount(request: OpenAccountCheckRequest): StateResult {
        val requestParam = RequestBody.create(MediaType.parse("text/plain"), request.param)
        return ApiOpenAccountCheck.openAccountCheck(requestParam)
    }

    override suspend fun sendOtp(request: OTPRequest): StateResult {
        val requestParam = RequestBody.create(MediaType.parse("text/plain"), request.param)
        return ApiOTPGetCode.getOtpCode(requestParam)
    }

    override suspend fun sendOtpBackup(request: OTPRequest): StateResult {
        val requestParam = RequestBody.create(MediaType.parse("text/plain"), request.param)
        return ApiOTPConfirm.confirmOtp(requestParam)
    }

    override fun getSelectedMultiType(): String? {
        return selectedMultiType
    }

    fun hasPromoCode() = promoCode != null
    /**
     * Only sets addToBackStack to false; none of the stored values are copied in.
     */
    fun createArgs(): Bundle {
        val selectArgs = Bundle().apply {
            putBoolean("addToBackStack", false)
        }
        return selectArgs
    }
}
