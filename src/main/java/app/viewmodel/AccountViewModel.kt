/*
 * Holds the state of the account-opening flow: it submits the form, uploads photo files, and turns
 * local photo paths into a list of Base64 photo entries. Each operation reports through its own
 * LiveData, which the UI observes, and each result is set on the main thread. The three LiveData
 * objects are created lazily on first read through their getters. Photo conversion runs in an
 * inner AsyncTask, while the two network calls run in viewModelScope coroutines that are cancelled
 * when the ViewModel is cleared.
 */
package app.viewmodel

import android.app.Application
import android.os.AsyncTask
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.fields.FieldSet
import app.repository.AccountRepository
import com.belvatra.CALOpen.common.CommonHelper
import com.belvatra.CALOpen.utils.PreferenceStore
import app.fields.account.AccountFields
import com.belvatra.domain.model.StateResult
import com.belvatra.domain.model.api.AddOpenAccountRequest
import com.belvatra.domain.model.api.UploadRequest
import com.belvatra.domain.model.gson.PhotoFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AccountViewModel(
    val application: Application,
    private val repository: AccountRepository,
    preferencesUtils: PreferenceStore
) : ViewModel() {

    /**
     * These lazy holders build each LiveData only on first read. The getters below then return
     * that same instance every time.
     */
    private val sendState: Lazy<MutableLiveData<StateResult>> = lazy {
        MutableLiveData<StateResult>()
    }

    private val uploadState: Lazy<MutableLiveData<StateResult>> = lazy {
        MutableLiveData<StateResult>()
    }

    private val photoList: Lazy<MutableLiveData<ArrayList<PhotoFile>>> = lazy {
        MutableLiveData<ArrayList<PhotoFile>>()
    }

    val sendStateLiveData: MutableLiveData<StateResult> get() = sendState.value
    val uploadStateLiveData: MutableLiveData<StateResult> get() = uploadState.value
    val photoListLiveData: MutableLiveData<ArrayList<PhotoFile>> get() = photoList.value


    /**
     * This returns at once, and the converted list arrives later through photoListLiveData.
     */
    fun uploadPhotoPaths(photoPaths: HashMap<String, String>) {
        PhotoPathsTask().execute(photoPaths)
    }

    fun sendAddOpenAccount(model: FieldSet) {
        // The coroutine is launched on viewModelScope's default dispatcher. If the ViewModel is
        // cleared before the reply, the coroutine is cancelled and no state is set.
        viewModelScope.launch {
            // model must be an AccountFields, or the cast throws inside the coroutine.
            val stateResult = repository.addOpenAccount(AddOpenAccountRequest(model as AccountFields))
            withContext(Dispatchers.Main) {
                sendStateLiveData.value = stateResult
            }
        }
    }

    fun upLoad(photoList: ArrayList<PhotoFile>, SEQ: String) {
        // This runs on the IO dispatcher, so the result is switched back to Main below, because
        // LiveData.setValue may only be called on the main thread.
        viewModelScope.launch(Dispatchers.IO) {

            val result: StateResult =
                repository.upload(UploadRequest(SEQ, "", photoList))
            withContext(Dispatchers.Main) {
                uploadStateLiveData.value = result
            }
        }
    }


    /**
     * Converts files to Base64 off the main thread. Being inner, it writes straight into this
     * ViewModel's photoListLiveData when done.
     */
    inner class PhotoPathsTask : AsyncTask<Any?, String?, ArrayList<PhotoFile>>() {
        override fun doInBackground(vararg params: Any?): ArrayList<PhotoFile>? {
            // Expects the path map from uploadPhotoPaths as its only argument, and the map's keys
            // decide which entries are built.
            val photoPaths = params[0] as HashMap<String, String>
            val photoFiles = ArrayList<PhotoFile>()


            // Each known key adds one PhotoFile with a fixed type code and file name, in this
            // order: IC1, IC2, PS1, RS1, AD1, DP1 to DP5, SP. Absent keys are skipped and other
            // keys are ignored. So a map holding path_sp and path_ic1 yields IC1 then SP, and an
            // empty map yields an empty list.
            if (photoPaths.containsKey("path_ic1")) {
                val base64 = CommonHelper.fileToBase64(photoPaths["path_ic1"].toString())
                photoFiles.add(PhotoFile("IC1", "", "ID1.jpg", base64))
            }

            if (photoPaths.containsKey("path_ic2")) {
                val base64 = CommonHelper.fileToBase64(photoPaths["path_ic2"].toString())
                photoFiles.add(PhotoFile("IC2", "", "ID2.jpg", base64))
            }

            if (photoPaths.containsKey("path_ps1")) {
                val base64 = CommonHelper.fileToBase64(photoPaths["path_ps1"].toString())
                photoFiles.add(PhotoFile("PS1", "", "PS1.jpg", base64))
            }

            if (photoPaths.containsKey("path_rs1")) {
                val base64 = CommonHelper.fileToBase64(photoPaths["path_rs1"].toString())
                // RS1 is the only entry named as a .zip, and every other entry is a .jpg.
                photoFiles.add(PhotoFile("RS1", "", "RS1.zip", base64))
            }

            if (photoPaths.containsKey("path_ad1")) {
                val base64 = CommonHelper.fileToBase64(photoPaths["path_ad1"].toString())
                photoFiles.add(PhotoFile("AD1", "", "AD1.jpg", base64))
            }

            if (photoPaths.containsKey("path_dp1")) {
                val base64 = CommonHelper.fileToBase64(photoPaths["path_dp1"].toString())
                photoFiles.add(PhotoFile("DP1", "", "DP1.jpg", base64))
            }

            if (photoPaths.containsKey("path_dp2")) {
                val base64 = CommonHelper.fileToBase64(photoPaths["path_dp2"].toString())
                photoFiles.add(PhotoFile("DP2", "", "DP2.jpg", base64))
            }

            if (photoPaths.containsKey("path_dp3")) {
                val base64 = CommonHelper.fileToBase64(photoPaths["path_dp3"].toString())
                photoFiles.add(PhotoFile("DP3", "", "DP3.jpg", base64))
            }

            if (photoPaths.containsKey("path_dp4")) {
                val base64 = CommonHelper.fileToBase64(photoPaths["path_dp4"].toString())
                photoFiles.add(PhotoFile("DP4", "", "DP4.jpg", base64))
            }

            if (photoPaths.containsKey("path_dp5")) {
                val base64 = CommonHelper.fileToBase64(photoPaths["path_dp5"].toString())
                photoFiles.add(PhotoFile("DP5", "", "DP5.jpg", base64))
            }

            if (photoPaths.containsKey("path_sp")) {
                val base64 = CommonHelper.fileToBase64(photoPaths["path_sp"].toString())
                photoFiles.add(PhotoFile("SP", "", "SP.jpg", base64))
            }

            return photoFiles
        }

        override fun onPostExecute(photoFiles: ArrayList<PhotoFile>?) {
            super.onPostExecute(photoFiles)
            // onPostExecute runs on the main thread, so setting value directly is allowed here.
            photoListLiveData.value = photoFiles
        }

        override fun onProgressUpdate(vararg values: String?) {
            super.onProgressUpdate(*values)
        }
    }

}
