/*
 * Submitting an application and uploading its files; both calls suspend and return a StateResult.
 */
package app.repository

import com.belvatra.domain.model.StateResult
import com.belvatra.domain.model.api.AddOpenAccountRequest
import com.belvatra.domain.model.api.UploadRequest

/** Sends an application and its files (UploadRepository). */
interface AccountRepository : BaseRepository {
    suspend fun upload(uploadRequest: UploadRequest): StateResult

    suspend fun addOpenAccount(addOpenAccountRequest: AddOpenAccountRequest): StateResult
}
