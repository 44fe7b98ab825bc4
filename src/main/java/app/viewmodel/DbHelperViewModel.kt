package app.viewmodel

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
import kotlinx.coroutines.withContext

class DbHelperViewModel(
    private val repository: DbRepository,
    private val preferencesUtils: PreferenceStore
) : ViewModel() {

    private val entityLiveData: MutableLiveData<BaseEntity> by lazy { MutableLiveData() }

    // LiveData to observe search results
    val searchResults: MutableLiveData<List<FieldSet>> by lazy { MutableLiveData() }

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
     * !!NOTE encrypt all FieldsData values
     */
    private fun encryptEntries(preferencesUtils: PreferenceStore, entries: FieldSet) {
        entries.fields.let {
            for (field in it) {
                field.value = SecureManager.encrypt(preferencesUtils, field.value)
            }
        }
    }

    fun deleteAll() {
        viewModelScope.launch {
            repository.deleteAll()
        }
    }

    /**
     * The model's fields stay encrypted after this call returns, because nothing decrypts the
     * caller's object afterwards.
     */
    fun insert(model: FieldSet) {
        // encrypt all FieldsData values
        encryptEntries(preferencesUtils, model)
        viewModelScope.launch {
            repository.insert(model)
        }
    }

    fun searchByID(eMail: String) {
        // Perform query in a background coroutine
        viewModelScope.launch {
            // encrypt email parameter
            var encryptedEmail = SecureManager.encrypt(preferencesUtils, eMail)
            // perform database query to search by email
            var resultList = repository.searchByID(encryptedEmail)
            // decrypt all entries in result list
            resultList.also {
                for (entry in it) {
                    decryptEntries(entry)
                }
            }
            // Switch to main thread and update LiveData
            withContext(Dispatchers.Main) {
                searchResults.value = resultList
            }
        }
    }

    /**
     * Encryption runs before launch and decryption only after the update finishes, so the model
     * holds ciphertext while the write is pending.
     */
    fun update(model: FieldSet) {
        // encrypt all FieldsData values
        encryptEntries(preferencesUtils, model)
        viewModelScope.launch {
            repository.update(model)
            // decrypt all FieldsData values
            decryptEntries(model)
        }
    }
}
