/*
 * Collects the settlement bank and account number for an account opening and submits the stored
 * application record. On creation it observes a database search for the saved record; the first
 * result fills the disabled name box and hands the record's non-empty file paths to the upload
 * view model. Pressing continue validates the inputs, writes the bank and account into the
 * record's fields, shows a progress dialog and sends the record. A send result marked "Y" starts
 * the photo upload with the returned sequence, and an upload result marked "Y" moves to the finish
 * screen and clears the stored data and local files.
 */
package app.account.opening

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import androidx.lifecycle.Observer
import app.data.UploadRepository
import app.fields.FieldSet
import app.ui.binding.DividedBankBinding
import app.viewmodel.AccountViewModel
import app.viewmodel.AppViewModelFactory
import app.viewmodel.DbHelperViewModel
import com.belvatra.CALOpen.R
import com.belvatra.CALOpen.common.BaseFragment
import com.belvatra.CALOpen.common.CommonHelper
import com.belvatra.CALOpen.common.FragmentNavigator
import com.belvatra.CALOpen.utils.DropdownHelper
import com.belvatra.CALOpen.utils.ToastUtils
import com.belvatra.CALOpen.widget.ProgressPercentDialog
import app.fields.account.AccountFields
import com.belvatra.domain.model.StateResult
import com.belvatra.domain.model.api.AddOpenAccResponse
import com.belvatra.domain.model.api.UploadResponse
import com.belvatra.domain.model.gson.PhotoFile
import java.io.File

/**
 * 交割銀行設定
 */
class DividedBankFragment : BaseFragment(), View.OnClickListener {
    /**
     * Typed as the database helper and taken from the app's apiService; used here for the record
     * search, for clearing stored records and for releasing observers in onStop.
     */
    val accountViewModel: DbHelperViewModel by lazy {
        getApp2().apiService
    }
    private val bankViewModel: AccountViewModel by lazy {
        AppViewModelFactory.createForFragment(this, AccountViewModel::class.java, UploadRepository())
    }
    lateinit var binding: DividedBankBinding

    /**
     * Null until the first non-empty search result; the !! uses in fillUsername, buildUploadPaths
     * and onClick rely on it being set by then.
     */
    private var selectedRecord: AccountFields? = null
    private var loadingDialog: ProgressPercentDialog? = null

    /**
     * Maps keys such as path_ic1 to local file paths; built in buildUploadPaths and reused by
     * deleteUploadedFiles to remove those same files.
     */
    private var uploadPaths: HashMap<String, String>? = null
    /**
     * Holds the latest list published by photoListLiveData and is what upLoad sends; it stays
     * empty until that LiveData publishes.
     */
    private var selectedPhotos = ArrayList<PhotoFile>()

    private lateinit var spinnerSettingHelper: DropdownHelper
    private lateinit var spinnerDividedBank: Spinner
    private lateinit var edittextUsernameBank: EditText
    private lateinit var edittextAccount: EditText
    private lateinit var buttonContinue: Button

    /**
     * True while the chosen bank option has code "099"; it decides whether the free-text bank box
     * is shown, whether validateInput requires it, and whether onClick takes the bank name from
     * it.
     */
    private var otherBankSelected = false // 其他銀行選項状态

    /**
     * Clears all records through the database helper, then deletes each file named in uploadPaths
     * that still exists; when no map has been built, only the records are cleared.
     */
    fun deleteUploadedFiles() {
        accountViewModel.deleteAll()
        uploadPaths?.let {
            for (key in it.keys) {
                val file = File(it[key]!!)
                if (file.exists()) {
                    file.delete()
                }
            }
        }
    }

    /**
     * Checks run in order and only the first failure is toasted, so with the spinner at position 0
     * the bank message shows even if the account is also empty. Returns true only when every check
     * passes.
     */
    private fun validateInput(): Boolean {
        val message = when {
            spinnerDividedBank.selectedItemPosition == 0 -> "未選擇交割銀行"
            otherBankSelected && binding.edittextOtherBank.text.isEmpty() -> "未填寫交割銀行"
            edittextAccount.text.toString().isEmpty() -> "未填寫銀行帳號"
            else -> return true
        }
        ToastUtils.showToast(mainActivity, message)
        return false
    }

    /**
     * Dismisses the dialog first so it does not stay open after an error. For the three listed
     * service or exception types the message is the error payload, and if that payload is not a
     * String nothing is shown; any other type is shown by its toString.
     */
    private fun handleStateError(error: StateResult.Error<*>) {
        loadingDialog?.dismiss()
        val message = if (error.type == StateResult.AddAccount.NoService ||
            error.type == StateResult.CommonError.Exception ||
            error.type == StateResult.AddAccount.ServiceError
        ) {
            if (error.error is String) {
                error.error as String
            } else {
                return
            }
        } else {
            error.type.toString()
        }
        ToastUtils.showToast(mainActivity, message)
    }

    /**
     * Copies field 12 into the name box with dashes removed, so "12-34" shows as "1234".
     */
    fun fillUsername() {
        val fetchExt9 = selectedRecord!!.fields[12]!!
        edittextUsernameBank.setText(fetchExt9.value.toString().replace("-",""))
    }

    /**
     * Rebuilds uploadPaths from the record's file fields 85 to 95 and 122, skipping empty values;
     * with only fields 85 and 86 filled the map holds path_ic1 and path_ic2. Each listed field and
     * its value must be non-null or the !! throws. The finished map is then passed to
     * uploadPhotoPaths.
     */
    fun buildUploadPaths() {
        uploadPaths = hashMapOf()
        val f = selectedRecord!!.fields
        // 只記錄有內容的檔案路徑
        fun addPath(index: Int, key: String) {
            if (f[index]!!.value!!.isNotEmpty()) uploadPaths!![key] = f[index]!!.value!!
        }
        addPath(85, "path_ic1")
        addPath(86, "path_ic2")
        addPath(87, "path_ps1")
        addPath(88, "path_ad1")
        addPath(89, "path_rm1")
        addPath(91, "path_dp1")
        addPath(92, "path_dp2")
        addPath(93, "path_dp3")
        addPath(94, "path_dp4")
        addPath(95, "path_dp5")
        addPath(90, "path_rs1")
        addPath(122, "path_sp")

        bankViewModel.uploadPhotoPaths(uploadPaths!!)
    }

    fun observeViewModels() {
        // The record is looked up by the ID kept under "is_opening_mail", as the pages saved it:
        // this search's own result, not an earlier one the shared results still hold.
        accountViewModel.searchByID(store.getSecureString("is_opening_mail")).observe(this, object : Observer<List<FieldSet>> {
            override fun onChanged(value: List<FieldSet>) {
                // Only the first non-empty result is used, so the upload paths and the username
                // are set up only once.
                if (value.isNotEmpty() && selectedRecord == null) {
                    selectedRecord = value.first() as AccountFields
                    buildUploadPaths()
                    fillUsername()
                }
            }
        })

        // Handles the result of sendAddOpenAccount: a Success marked "Y" passes the returned
        // sequence and the current photo list to upLoad and keeps the dialog open, while any other
        // success closes it with a send error toast.
        bankViewModel.sendStateLiveData.observe(this, object : Observer<StateResult> {
            override fun onChanged(value: StateResult) {
                when (value) {
                    is StateResult.Success<*> -> {
                        val result = value.data as AddOpenAccResponse
                        if (result.uPLOAD == "Y") {
                            bankViewModel.upLoad(selectedPhotos, result.sEQ!!)
                        } else {
                            loadingDialog!!.dismiss()
                            ToastUtils.showToast(mainActivity, "送出資料發生錯誤")
                        }
                    }
                    else -> {
                        handleStateError(value as StateResult.Error<*>)
                    }
                }
            }
        })

        // On an upload Success marked "Y" the dialog is advanced, the finish screen is shown, the
        // stored account data is cleared and the local records and files are deleted, in that
        // order; otherwise the dialog closes with an error toast.
        bankViewModel.uploadStateLiveData.observe(this, object : Observer<StateResult> {
            override fun onChanged(value: StateResult) {
                when (value) {
                    is StateResult.Success<*> -> {
                        val result = value.data as UploadResponse
                        if (result.uPLOAD == "Y") {
                            loadingDialog!!.advance()
                            FragmentNavigator.navigate(
                                mainActivity.supportFragmentManager, FragmentNavigator.Screen.OpenAccountFinish_CAL
                            )
                            CommonHelper.clearAccountData(mainActivity, "A", "C")
                            deleteUploadedFiles()
                        } else {
                            loadingDialog!!.dismiss()
                            ToastUtils.showToast(mainActivity, "送出資料發生錯誤")
                        }
                    }
                    else -> {
                        handleStateError(value as StateResult.Error<*>)
                    }
                }
            }
        })

        bankViewModel.photoListLiveData.observe(this@DividedBankFragment) { photos: ArrayList<PhotoFile> ->
            selectedPhotos = photos
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.button_continue -> {
                if (validateInput()) {
                    // Writes the bank name into field 36, taken from the typed box when the
                    // other-bank option is chosen, and the account number into field 37, so the
                    // record sent carries the user's inputs.
                    val form = selectedRecord!!.fields
                    // 交割銀行
                    form[36]!!.value = if (otherBankSelected) {
                        binding.edittextOtherBank.text.toString()
                    } else {
                        spinnerDividedBank.selectedItem.toString()
                    }
                    // 銀行帳號
                    form[37]!!.value = edittextAccount.text.toString()

                    // A new dialog is made for each submit with a total of one step; the upload
                    // observer advances it once on success, and the error paths dismiss it.
                    loadingDialog = ProgressPercentDialog(mainActivity)
                    loadingDialog!!.setMessage("資料上傳中")
                    loadingDialog!!.setTotal(1)
                    loadingDialog!!.show()
                    bankViewModel.sendAddOpenAccount(selectedRecord!!)
                }
            }
        }
    }

    /**
     * Observers are registered here with the fragment as lifecycle owner, and the DropdownHelper
     * is created here because onCreateView needs it for the bank options.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle("交割銀行設定")
        mainActivity.showLineView()
        mainActivity.commitFragments()
        mainActivity.logAnalyticsEvent("CAL_交割銀行設定")
        spinnerSettingHelper = DropdownHelper(mainActivity, app.prefs)
        observeViewModels()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DividedBankBinding.inflate(inflater, container, false)
        val root = binding.root

        spinnerDividedBank = root.findViewById(R.id.spinner_divided_bank)!!
        edittextUsernameBank = root.findViewById(R.id.edittext_username_bank)!!
        // The name comes from the saved record, so the user cannot edit it.
        edittextUsernameBank.isEnabled = false



        edittextAccount = root.findViewById(R.id.edittext_account)!!
        buttonContinue = root.findViewById(R.id.button_continue)!!

        spinnerSettingHelper.setSpinnerOptions(spinnerDividedBank, spinnerSettingHelper.bankOptions)
        buttonContinue.setOnClickListener(this)

        // Selecting an option looks up its code; code "099" shows the other-bank box, and any
        // other code hides it and clears its text so an earlier entry is not submitted.
        binding.dividedBankSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val code = spinnerSettingHelper.getCodeAt(binding.dividedBankSpinner.selectedItemPosition, spinnerSettingHelper.bankOptions)
                otherBankSelected = code == "099"
                if (otherBankSelected) {
                    binding.edittextOtherBank.visibility = View.VISIBLE
                } else {
                    binding.edittextOtherBank.visibility = View.GONE
                    binding.edittextOtherBank.text.clear()
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        return root
    }

    override fun onStop() {
        super.onStop()
        // Drops this fragment's observers from the shared search results when it stops.
        accountViewModel.searchResults.removeObservers(this)
    }
}
