/*
 * Because it extends AccountRepository, implementations must also provide upload and
 * addOpenAccount; each added call suspends and returns a StateResult.
 */
package app.repository

import com.belvatra.domain.model.StateResult
import com.belvatra.domain.model.api.OpenAccountCheckRequest
import com.belvatra.domain.model.api.QueryOpenAccountRequest
import com.belvatra.domain.model.api.QueryUploadRequest

/** The JSON API of an application's progress (OpenAccountApiSource). */
interface OpenAccountRepository : AccountRepository {
    suspend fun openAccountCheck(openAccCheckRequest: OpenAccountCheckRequest): StateResult

    suspend fun queryOpenAccount(queryOpenAccountRequest: QueryOpenAccountRequest): StateResult

    suspend fun queryUpload(queryUploadRequest: QueryUploadRequest): StateResult
}
