/*
 * Besides the selection values for a new application, this contract lists branches and suspends
 * for the open-account check and the OTP.
 */
package app.repository

import com.belvatra.domain.model.Branch
import com.belvatra.domain.model.StateResult
import com.belvatra.domain.model.api.OTPRequest
import com.belvatra.domain.model.api.OpenAccountCheckRequest

/** The branches to pick from, the open-account check and the OTP of a new application (BranchPicker). */
interface BranchSource : BaseRepository {
    fun getAccType(): String

    fun getAssetType(): String

    fun getOpenType(): String

    fun getSelectedMultiType(): String?

    fun getSelectedIndex(): Int

    fun getVisibleBranches(): MutableList<Branch>

    /**
     * This form only parses; parseBranchJson reports its outcome to a StateResult callback.
     */
    fun parseBranches(branchJson: String)

    fun parseBranchJson(branchJson: String, callback: (StateResult) -> Unit)

    suspend fun checkOpenAccount(request: OpenAccountCheckRequest): StateResult

    suspend fun sendOtp(request: OTPRequest): StateResult

    /**
     * Has the same request type as sendOtp, as a second route for the OTP.
     */
    suspend fun sendOtpBackup(request: OTPRequest): StateResult
}
