package app.repository

import com.belvatra.domain.model.StateResult
import com.belvatra.domain.model.StatementInfo
import com.belvatra.domain.model.api.OpenAccountCheckRequest

/** The statement texts of the day and the open-account check (StatementRepository). */
interface TaskDefaultRepository : BaseRepository {
    suspend fun openAccountCheck(queryOpenAccountRequest: OpenAccountCheckRequest): StateResult

    fun saveStatement(statement: StatementInfo?)

    fun getStatement(): StatementInfo

    fun checkCached(today: String, state: (StateResult) -> Unit)
}
