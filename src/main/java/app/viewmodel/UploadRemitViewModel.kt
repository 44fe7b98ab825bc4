/*
 * Uploads a list of photos for a given sequence through AccountRepository. It runs the call on the
 * IO dispatcher and then switches to the main thread to publish the returned StateResult in
 * stateLiveData.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.repository.AccountRepository
import com.belvatra.domain.model.StateResult
import com.belvatra.domain.model.api.UploadRequest
import com.belvatra.domain.model.gson.PhotoFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class UploadRemitViewModel(private val repository: AccountRepository) : ViewModel() {
    val stateLiveData by lazy { MutableLiveData<StateResult>() }

    fun uploadPhotos(photoList: ArrayList<PhotoFile>, seq: String) {
        // The repository call runs on IO; switching to Main is needed because LiveData.value may
        // only be set on the main thread.
        viewModelScope.launch(Dispatchers.IO) {
            // The request is built from seq, an empty second argument and the given photo list.
            val result = repository.upload(UploadRequest(seq, "", photoList))
            withContext(Dispatchers.Main) {
                stateLiveData.value = result
            }
        }
    }
}
