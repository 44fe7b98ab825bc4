package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.fields.FieldSet
import app.repository.DbRepository
import com.belvatra.CALOpen.DBTool.SecureManager
import com.belvatra.CALOpen.utils.PreferenceStore
import com.belvatra.data.db.entity.BaseEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class DbHelperViewModel(
    private val repository: DbRepository,
    private val preferencesUtils: PreferenceStore
) : ViewModel() {

    private val entityLiveData: MutableLiveData<BaseEntity> by lazy { MutableLiveData() }

    // LiveData to observe search results
    val searchResults: MutableLiveData<List<FieldSet>> by lazy { MutableLiveData() }

    /**
     * Inserts, updates and searches run one at a time in the order they were asked for, so a
     * search asked for after an update finds what the update wrote.
     */
    private val queue = Mutex()

    /**
     * !!NOTE decrypt all FieldsData values
     */
    private fun decryptEntries(entries: FieldSet) {
        // Fields are overwritten in place, so the caller's FieldSet itself changes from ciphertext
        // to plaintext.
        entries.fields.let {
            for (field in it) {
                field.value = SecureManager.decrypt(preferencesUtils, field.value)
            }
        }
    }

    /**
     * !!NOTE encrypt all FieldsData values, into a copy: the caller's object keeps its plaintext
     * while the write is pending.
     */
    private fun encryptEntries(preferencesUtils: PreferenceStore, entries: FieldSet): FieldSet {
        val copy = entries.javaClass.getDeclaredConstructor().newInstance()
        copy.index = entries.index
        for (i in entries.fields.indices) {
            copy.fields[i].value = SecureManager.encrypt(preferencesUtils, entries.fields[i].value)
        }
        return copy
    }

    fun deleteAll() {
        viewModelScope.launch {
            repository.deleteAll()
        }
    }

    fun insert(model: FieldSet) {
        // encrypt all FieldsData values
        val encrypted = encryptEntries(preferencesUtils, model)
        viewModelScope.launch {
            queue.withLock { repository.insert(encrypted) }
        }
    }

    /**
     * The result goes to searchResults and to the LiveData returned, which holds this search's
     * result only.
     */
    fun searchByID(eMail: String): LiveData<List<FieldSet>> {
        val result = MutableLiveData<List<FieldSet>>()
        // Perform query in a background coroutine
        viewModelScope.launch {
            val resultList = queue.withLock { find(eMail) }
            // Switch to main thread and update LiveData
            withContext(Dispatchers.Main) {
                searchResults.value = resultList
                result.value = resultList
            }
        }
        return result
    }

    private suspend fun find(eMail: String): List<FieldSet> {
        // encrypt email parameter
        val encryptedEmail = SecureManager.encrypt(preferencesUtils, eMail)
        // perform database query to search by email, then decrypt all entries in result list
        return repository.searchByID(encryptedEmail).onEach { decryptEntries(it) }
    }

    fun update(model: FieldSet) {
        // encrypt all FieldsData values
        val encrypted = encryptEntries(preferencesUtils, model)
        viewModelScope.launch {
            queue.withLock { repository.update(encrypted) }
        }
    }

    /**
     * Writes a page's slots (index to value, worked out from the record) into the records of this
     * e-mail as they are when the write runs; the other slots keep what the other pages saved.
     */
    fun updateFields(eMail: String, values: (FieldSet) -> Map<Int, String>) {
        viewModelScope.launch {
            queue.withLock {
                for (record in find(eMail)) {
                    for ((index, value) in values(record)) record.fields[index].value = value
                    repository.update(encryptEntries(preferencesUtils, record))
                }
            }
        }
    }
}
