/*
 * Fetches the day's statement info and runs an open-account progress check, publishing each
 * outcome through its own LiveData. For statements, checkStatement goes to checkCached, which
 * serves the repository's cached data on success and falls back to callApi only when the cache
 * lookup reports an error. checkOpenAccount runs independently in viewModelScope and sets
 * openAccountCheck on the main thread. The last started task is kept in runningTask so onCleared
 * can cancel it.
 */
package app.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.account.task.BaseApiTask
import app.account.task.StatementInfoTask
import app.repository.TaskDefaultRepository
import app.task.TaskFail
import app.task.TaskResult
import app.task.TaskSuccess
import com.belvatra.CALOpen.common.CommonHelper
import com.belvatra.CALOpen.utils.DateUtils
import com.belvatra.domain.model.StateResult
import com.belvatra.domain.model.StatementInfo
import com.belvatra.domain.model.api.OpenAccountCheckRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DefaultTaskViewModel(
    application: Application,
    private val repository: TaskDefaultRepository) : AndroidViewModel(application) {

    private val tag = DefaultTaskViewModel::class.java.simpleName

    // 使用 LiveData 來觀察 StatementInfo
    val statementInfoLiveData: MutableLiveData<TaskResult> by lazy {
        MutableLiveData<TaskResult>()
    }

    val openAccountCheck: MutableLiveData<TaskState> by lazy {
        MutableLiveData<TaskState>()
    }

    /**
     * Holds only the most recent task, so a second checkStatement that reaches callApi replaces
     * the reference and onCleared cancels just that one.
     */
    private var runningTask: StatementInfoTask? = null

    private fun callApi(callback: (TaskResult) -> Unit) {
        CommonHelper.logInfo(tag, "callAPI TaskDefault")
        StatementInfoTask(getApplication(), object : BaseApiTask.TaskCallback {
            override fun onSuccess(result: Any?) {
                CommonHelper.logInfo(tag, "TaskDefault result: $result")
                // A success result that is not a StatementInfo calls no callback, so
                // statementInfoLiveData receives nothing for that run.
                if (result is StatementInfo) {
                    // Task success, save StatementInfo and pass the reloaded one to the callback
                    repository.saveStatement(result)
                    // The callback gets what the repository returns after saving, not the raw task
                    // result.
                    callback(TaskSuccess(repository.getStatement()))
                }
            }
            override fun onFailure(result: Any?) {
                // Task failed, reset StatementInfo and report the failure
                repository.saveStatement(null)
                callback(TaskFail("No update or exception"))
            }
        }).also {
            it.execute()
            // save to cancel request when ViewModel is destroy
            runningTask = it
        }
    }

    private fun checkCached(callback: (TaskResult) -> Unit) {
        // The cache is looked up by today's date in yyyyMMdd form, so a lookup on another day uses
        // a different key.
        val today = DateUtils.formatNow("yyyyMMdd")
        repository.checkCached(today) {
            CommonHelper.logInfo(tag, "checkCached: $it")
            // A StateResult that is neither Success nor Error triggers no callback at all.
            if (it is StateResult.Success<*>) {
                callback(TaskSuccess(it.data)) // cached state data
            } else if (it is StateResult.Error<*>) {
                callApi(callback)    // call api
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Cancel all running tasks when this viewModel is no longer used
        runningTask?.cancel(true)
    }

    // ======================
    // External API
    // ======================
    fun checkOpenAccount(email: String, mobile: String) {
        viewModelScope.launch {
            val stateResult = repository.openAccountCheck(OpenAccountCheckRequest(
                email,
                mobile,
                "",
                "",
                OpenAccountCheckRequest.QueryType.progress))

            withContext(Dispatchers.Main) {
                openAccountCheck.value = TaskState.OpenAccountCheck(stateResult)
            }
        }
    }

    fun checkStatement() {
        checkCached {
            CommonHelper.logInfo(tag, "checkStatementInfo: $it")
            if (it is TaskSuccess<*> || it is TaskFail) {
                // postValue can be called off the main thread; if several posts land before the
                // main thread runs, observers see only the last.
                statementInfoLiveData.postValue(it)
            }
        }
    }

    /**
     * Observers of openAccountCheck match on this sealed type; it has one subtype so far.
     */
    sealed class TaskState(open val stateResult: StateResult) {

        data class OpenAccountCheck(
            override val stateResult: StateResult
        ): TaskState(stateResult)
    }
}
