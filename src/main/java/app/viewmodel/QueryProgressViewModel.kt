/*
 * Backs the account-opening progress screen. Each request method launches a coroutine in
 * viewModelScope, calls one OpenAccountRepository method, and posts the StateResult to the single
 * state LiveData, wrapped in a matching OpenAccountState subtype. An observer tells the results
 * apart by that subtype. A successful queryOpenAccount keeps ids in userData; requestApply later
 * reads userData when it sends the password through a BatchVerifyTask, and deleteTempFiles reads
 * it to find image files to remove. So queryOpenAccount must succeed before requestApply's confirm
 * button can get past validation.
 */
package app.viewmodel

import android.content.Context
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.belvatra.CALOpen.R
import com.belvatra.CALOpen.application.CALopenApplication
import com.belvatra.CALOpen.common.CommonHelper
import com.belvatra.CALOpen.main.MainActivity
import com.belvatra.CALOpen.`object`.OpenAccountData
import com.belvatra.CALOpen.utils.AppDialogs
import app.fields.FieldSet
import app.fields.account.AccountFields
import com.belvatra.data.api.model.QueryOpenAccData
import com.belvatra.domain.model.StateResult
import com.belvatra.domain.model.api.AddOpenAccountRequest
import com.belvatra.domain.model.api.OpenAccountCheckRequest
import com.belvatra.domain.model.api.QueryOpenAccountRequest
import com.belvatra.domain.model.api.QueryUploadRequest
import com.belvatra.domain.model.api.UploadRequest
import com.belvatra.domain.model.gson.PhotoFile
import app.repository.OpenAccountRepository
import app.account.task.BaseApiTask
import app.account.task.BatchVerifyTask
import java.io.File
import java.util.regex.Pattern
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The activity supplies dialogs, the layout inflater and system services. An accountType of "F"
 * makes deleteTempFiles also remove the accountImagePaths entries, and openType is passed to
 * BatchVerifyTask.execute.
 */
class QueryProgressViewModel  internal constructor(
        private val activity: MainActivity,
        private val accountType: String,
        private val openType: String,
        val repository: OpenAccountRepository
) : ViewModel() {
    /**
     * The caller of requestApply implements this. stateResult runs only after BatchVerifyTask
     * reports success, never on a validation error or a task failure.
     */
    interface Callback {
        fun stateResult()
    }

    /**
     * The subtype records which request produced the result. checkOpenAccount posts
     * QueryOpenAccResult, while queryOpenAccount posts OpenAccResult.
     */
    sealed class OpenAccountState(open val stateResult: StateResult) {
        data class OpenAccResult(override val stateResult: StateResult) : OpenAccountState(stateResult)
        data class AddOpenAccResult(override val stateResult: StateResult) : OpenAccountState(stateResult)
        data class QueryUploadResult(override val stateResult: StateResult) : OpenAccountState(stateResult)
        data class QueryOpenAccResult(override val stateResult: StateResult) : OpenAccountState(stateResult)
        data class UploadResult(override val stateResult: StateResult) : OpenAccountState(stateResult)
    }

    /**
     * Every request writes here with value inside withContext(Dispatchers.Main), so observers are
     * called on the main thread. An observer that is not active only sees the latest result.
     */
    val state: MutableLiveData<OpenAccountState> by lazy {
        MutableLiveData<OpenAccountState>()
    }

    /**
     * Stays null until queryOpenAccount gets a QueryOpenAccData success. This class fills in only
     * idNumber, branchId, accountCode and the verify code that requestApply adds.
     */
    private var userData: OpenAccountData? = null
    private var app: CALopenApplication
    /**
     * Set by saveSignPath. deleteTempFiles deletes this file along with the others.
     */
    private var pendingPhotoPath: String?= null

    init {
        app = activity.application as CALopenApplication
    }

    /**
     * The listener hides the keyboard for this view's window when the action id is between 0 and 7
     * inclusive. It returns true for every action, so the action is always consumed.
     */
    private fun buildEditorActionListener(editText: View): TextView.OnEditorActionListener {
        return object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {

                if (actionId >= 0 && actionId <= 7) {
                    val inputManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    inputManager.hideSoftInputFromWindow(editText.windowToken, 0)
                }
                return true
            }
        }
    }

    /**
     * Validation runs each time confirm is pressed. On any error the password dialog stays open
     * behind the message dialog, so the user can edit and retry.
     */
    fun requestApply(listener: Callback){
        val layoutInflater = activity.layoutInflater
        val dialogView = layoutInflater.inflate(R.layout.setpw, null)
        val dialog = AppDialogs.createDialog(activity, dialogView)

        dialogView.findViewById<View>(R.id.button_confirm)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Without a network the inputs are not read at all, and only the no-connection
                // message is shown.
                if (CommonHelper.isNetworkAvailable(activity)) {
                    var message = ""
                    val et_apply = dialogView.findViewById<View>(R.id.edittext_apply) as EditText
                    val et_apply2 = dialogView.findViewById<View>(R.id.edittext_apply2) as EditText
                    et_apply.setOnEditorActionListener(buildEditorActionListener(et_apply))
                    et_apply2.setOnEditorActionListener(buildEditorActionListener(et_apply2))
                    val temp1 = et_apply.text.toString()
                    val temp2 = et_apply2.text.toString()
                    // The checks run in order, and the first one that fails sets message. The
                    // order is: both entries equal, length 8 to 10, at least one digit and one
                    // letter, and then the three-character window checks.
                    if (temp1 != temp2) {
                        message = "密碼必須相同"
                    } else if (temp1.length >= 8 && temp1.length <= 10) {
                        // matches() must cover the whole string, so the surrounding (.*) turns
                        // this into a contains-a-digit test. For example, "abcdefg1" passes and
                        // "abcdefgh" fails.
                        val regex1 = Pattern.compile("(.*)[0-9](.*)")
                        if (regex1.matcher(temp1).matches() && (Pattern.compile("(.*)[a-z](.*)").matcher(temp1).matches()
                                        || Pattern.compile("(.*)[A-Z](.*)").matcher(temp1).matches())) {
                            // Length is at least 8 on this path, so these three substrings are
                            // always in range.
                            var previous = temp1.substring(0, 1)
                            var current = temp1.substring(1, 2)
                            var next = temp1.substring(2, 3)
                            val regex = Pattern.compile("[0-9]")
                            // flag: no three identical characters in a row; flag2: no three consecutive digits
                            var flag = true
                            var flag2 = true
                            // j is the exclusive end of a three-character window. At j = 3 the
                            // loop uses the window loaded above, and each later j takes characters
                            // j-3 to j-1. For "ab111xyz", j = 5 sees "111" and clears flag.
                            for (j in 3..temp1.length) {
                                if (j > 3) {
                                    previous = temp1.substring(j - 3, j - 2)
                                    current = temp1.substring(j - 2, j - 1)
                                    next = temp1.substring(j - 1, j)
                                }
                                if (previous == current && previous == next) {
                                    flag = false
                                    break
                                } else {
                                    val a = regex.matcher(previous).matches()
                                    val b = regex.matcher(current).matches()
                                    val c = regex.matcher(next).matches()
                                    if ((a && b) && c) {
                                        // This detects digits that step by one in either
                                        // direction. "321" gives 3 = 2+1 and 3 = 1+2, and "123"
                                        // gives 1 = 2-1 and 1 = 3-2. "135" matches neither and
                                        // passes.
                                        if ((previous.toInt() == current.toInt() + 1 && previous.toInt() == next.toInt() + 2)
                                                || (previous.toInt() == current.toInt() - 1 && previous.toInt() == next.toInt() - 2)) {
                                            flag2 = false
                                            break
                                        }
                                    }
                                }
                            }
                            // The loop breaks at the first bad window, so only one flag can be
                            // cleared, and the message names whichever rule that window broke.
                            if (!flag) {
                                message = "密碼不得連續3位一樣"
                            } else {
                                if (!flag2) {
                                    message = "密碼不得為3個連續性數字"
                                } else {
                                    // Both callbacks show a result dialog, but only onSuccess
                                    // notifies listener.
                                    val batchVerifyTask = BatchVerifyTask(activity, app,
                                            object : BaseApiTask.TaskCallback {
                                                override fun onSuccess(data: Any) {
                                                    AppDialogs.showOneButtonStyleDialog(activity, "電子式交易與憑證密碼", "密碼設定完成",
                                                            "確定", null, true, false)
                                                    listener.stateResult()

                                                }

                                                override fun onFailure(data: Any) {
                                                    AppDialogs.showOneButtonStyleDialog(activity, "電子式交易與憑證密碼", "密碼設定失敗", "確定",
                                                            null, true, true)
                                                }
                                            })
                                    // The dialog is closed right after the task starts. The return
                                    // skips the error dialog below, because message is still empty
                                    // on this path.
                                    // The password is the verify code; the channel is the open type, as in
                                    // ProgressQueryFragment.
                                    userData!!.verifyCodes.clear()
                                    // verifyCodes is cleared just above, so each confirm sends
                                    // only the password typed this time.
                                    userData!!.verifyCodes.add(temp1)
                                    batchVerifyTask.execute(userData, openType)
                                    dialog.dismiss()
                                    return
                                }
                            }
                        } else {
                            message = "請使用英文數字混合密碼"
                        }
                    } else {
                        message = "密碼長度應介於8-10位"
                    }

                    // Every validation failure reaches this line, and message is never empty here
                    // because each failing branch sets it.
                    AppDialogs.showOneButtonStyleDialog(activity, "電子式交易與憑證密碼", message, "確定", null, true, true)
                } else {
                    AppDialogs.showOneButtonStyleDialog(activity, "電子式交易與憑證密碼", "無網路連線！", "確定", null, true, true)
                }
            }
        })
        dialog.show()
    }

    /**
     * Uses the same email and mobile as queryOpenAccount, with the progress query type and two
     * empty fields. It does not touch userData.
     */
    fun checkOpenAccount(email: String, mobile: String) {
        viewModelScope.launch {
            val repo = repository.openAccountCheck(
                    OpenAccountCheckRequest(email, mobile, "",
                            "", OpenAccountCheckRequest.QueryType.progress))

            // LiveData requires value to be set on the main thread. This switch guarantees that
            // regardless of the context the repository call returns on.
            withContext(Dispatchers.Main) {
                state.value = OpenAccountState.QueryOpenAccResult(repo)
            }
        }
    }

    /**
     * Does nothing while userData is null. It collects every non-empty stored path, then deletes
     * only files that exist, and it ignores the result of delete.
     */
    fun deleteTempFiles(){
        if (userData != null) {
            val files = ArrayList<String>()

            if (!TextUtils.isEmpty(userData!!.idFrontPath))
                files.add(userData!!.idFrontPath)
            if (!TextUtils.isEmpty(userData!!.idBackPath))
                files.add(userData!!.idBackPath)
            if (!TextUtils.isEmpty(userData!!.healthCardPath))
                files.add(userData!!.healthCardPath)
            if (!TextUtils.isEmpty(userData!!.bankbookImagePath))
                files.add(userData!!.bankbookImagePath)
            if (!TextUtils.isEmpty(userData!!.statementImage))
                files.add(userData!!.statementImage)
            // This path is added only inside the userData check, so a signature path saved before
            // any successful query is left in place.
            if (!TextUtils.isEmpty(pendingPhotoPath))
                files.add(pendingPhotoPath!!)

            if (accountType == "F") {
                // accountImagePaths holds comma-separated paths. Trailing empty entries are
                // dropped, so "a.jpg,b.jpg," gives two paths. An empty entry in the middle stays,
                // but the exists check below skips it.
                val fnfFrontFiles = userData!!.accountImagePaths.split((",").toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                for (name in fnfFrontFiles) {
                    files.add(name)
                }
            }

            for (f in files) {
                val temp = File(f)
                if (temp.exists()) {
                    temp.delete()
                }
            }
        }
    }

    /**
     * If the result is not a success, or its data is not QueryOpenAccData, userData keeps its
     * previous value. The result is posted as OpenAccResult in every case.
     */
    fun queryOpenAccount(eMail: String, phone: String) {
        viewModelScope.launch {
            val repo = repository.queryOpenAccount(QueryOpenAccountRequest(eMail, phone))
            // The application shown is the one whose password requestApply sets.
            ((repo as? StateResult.Success<*>)?.data as? QueryOpenAccData)?.let {
                // A new OpenAccountData replaces any earlier one, which drops earlier verify codes
                // and paths.
                userData = OpenAccountData().apply {
                    idNumber = it.cid
                    branchId = it.bid
                    accountCode = it.aid
                }
            }
            withContext(Dispatchers.Main) {
                state.value = OpenAccountState.OpenAccResult(repo)
            }
        }
    }

    /**
     * The second request field is always empty. The result is posted as QueryUploadResult.
     */
    fun queryUpload(SEQ: String) {
        viewModelScope.launch {

            val repo = repository.queryUpload(QueryUploadRequest(SEQ, ""))

            withContext(Dispatchers.Main) {
                state.value = OpenAccountState.QueryUploadResult(repo)
            }
        }
    }

    fun addOpenAccount(model: FieldSet) {

        viewModelScope.launch {
            // The model must be an AccountFields. Any other FieldSet throws a ClassCastException
            // inside the coroutine.
            val repo = repository.addOpenAccount(AddOpenAccountRequest(model as AccountFields))
            withContext(Dispatchers.Main) {
                state.value = OpenAccountState.AddOpenAccResult(repo)
            }
        }
    }

    /**
     * photolist is passed with SEQ and an empty second field. The result is posted as
     * UploadResult.
     */
    fun uploadPhotos(photolist: ArrayList<PhotoFile>, SEQ: String) {
        viewModelScope.launch {
            val repo = repository.upload(UploadRequest(SEQ, "", photolist))
            withContext(Dispatchers.Main) {
                state.value = OpenAccountState.UploadResult(repo)
            }
        }
    }

    /**
     * Only records the path. The file is removed later, if at all, by deleteTempFiles.
     */
    fun saveSignPath(value: String){
        pendingPhotoPath = value
    }
}
