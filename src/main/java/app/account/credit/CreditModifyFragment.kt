/*
 * Lets a user request a change to a credit quota: it shows account details, validates the entered
 * quota, optionally collects real-estate proof images, and sends everything through a chain of
 * background tasks. The confirm button starts the chain. A certificate request stores caKey and
 * caLog, OpenAccountDataTask snapshots accountRow and the form into an OpenAccountData, and
 * InstantBalanceTask adds encoded holdings. OpenAccountUploadTask then returns a SEQ, and that SEQ
 * drives the signing upload and the image upload before sendDataSuccess. Each success step
 * advances one shared loadingDialog, and dismissing that dialog opens the rating dialog.
 * accountRow must be loaded by fillAccountViews before submitting, or the data task fails.
 */
package app.account.credit

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RatingBar
import android.widget.TextView

import com.belvatra.CALOpen.R
import com.belvatra.CALOpen.camera.Camera_Activity
import com.belvatra.CALOpen.common.BaseFragment
import com.belvatra.CALOpen.common.FragmentNavigator
import com.belvatra.CALOpen.gson.Gson_Consent
import com.belvatra.CALOpen.gson.Gson_QueryAccount
import com.belvatra.CALOpen.gson.Gson_QueryAccount_Row
import com.belvatra.CALOpen.gson.Gson_QueryAccounts
import com.belvatra.CALOpen.gson.Gson_RTInventory
import com.belvatra.CALOpen.gson.Gson_RTInventory_Row
import com.belvatra.CALOpen.gson.Gson_RTInventorys
import com.belvatra.CALOpen.gson.Gson_eOpenAccount2
import com.belvatra.CALOpen.`object`.OpenAccountData
import com.belvatra.CALOpen.`object`.SortableItem
import com.belvatra.CALOpen.`object`.UserGroup
import com.belvatra.CALOpen.utils.AnimationHelper
import com.belvatra.CALOpen.utils.AppDialogs
import com.belvatra.CALOpen.utils.ToastUtils
import com.belvatra.CALOpen.widget.MultiUploadLayout
import com.belvatra.CALOpen.widget.ProgressPercentDialog

import app.account.task.BaseApiTask
import app.account.task.CertApplyTask
import app.account.task.CertApplyTask2
import app.account.task.ContentFetchTask
import app.account.task.ImageUploadTask
import app.account.task.InstantBalanceTask
import app.account.task.OpenAccountUploadTask
import app.account.task.OpenAccountUploadTask2
import app.account.task.QueryAccountTask
import app.account.task.VersionCheckTask2

import com.google.gson.Gson

import java.io.File
import java.util.LinkedList

import org.json.JSONArray
import org.json.JSONObject

class CreditModifyFragment : BaseFragment() {
    /**
     * Position value from the arguments; it is divided by 10000 for the stock label and sent
     * unchanged as p3 in encodeStockParams.
     */
    private var posValue = 0
    /**
     * Account code used in onActivityCreated to pick the user from userGroup; when no user
     * matches, the group's first user is used instead.
     */
    private var creditAccount: String? = ""
    private var accountList: ArrayList<String>? = null
    private var userGroup: UserGroup? = null
    /**
     * Set only by fillAccountViews; it stays null if the query fails or returns an empty row
     * array, and then the data task started by prepareAccountData fails on its first non-null
     * assertion.
     */
    private var accountRow: Gson_QueryAccount_Row.Row? = null
    /**
     * When true, validateQuota also rejects quotas above 100.
     */
    private var isOnlineOpen = false
    private var accountTextView: TextView? = null
    private var nameTextView: TextView? = null
    private var idTextView: TextView? = null
    private var multiUploadLayout: MultiUploadLayout? = null
    private var photoButton: RadioButton? = null
    private var propertyRadioGroup: RadioGroup? = null
    private var editTextQuota: EditText? = null
    /**
     * A fresh dialog is created on every confirm tap, so the advance and dismiss calls in the task
     * callbacks act on the dialog of the latest submission.
     */
    private var loadingDialog: ProgressPercentDialog? = null
    /**
     * Request code held across the storage permission prompt so onRequestPermissionsResult can
     * match the answer and reopen the picker with the same code MultiUploadLayout asked for.
     */
    private var pendingRequestCode = 0
    private var viewCache: HashMap<Any, Any>? = null
    private var rootView: View? = null
    private var uploadLayout: LinearLayout? = null
    private var warningLayout: LinearLayout? = null
    /**
     * Filled by the certificate callback before prepareAccountData runs, and copied into
     * OpenAccountData there.
     */
    private var caLog: String? = ""
    private var caKey: String? = ""
    private val sendingMessage = "額度資料送出中"
    private val typeCodeB = "B"
    private val typeCodeE = "E"

    fun clearViewCache() {
        if (viewCache != null) {
            viewCache!!.clear()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Without a non-empty accountList nothing is queried, so the header views stay blank and
        // accountRow stays null.
        if (accountList != null && accountList!!.size > 0) {
            val info = userGroup?.findUserByCode(creditAccount) ?: userGroup?.firstUser

            QueryAccountTask(mainActivity, info, object : BaseApiTask.TaskCallback {
                override fun onSuccess(response: Any) {
                    fillAccountViews(response as String)
                }

                override fun onFailure(response: Any) {
                    val text = response as String
                    if (!TextUtils.isEmpty(text)) {
                        ToastUtils.showToast(mainActivity, text)
                    } else {
                        ToastUtils.showToast(mainActivity, "取得資料失敗")
                    }
                }
            }).execute()
            // Started alongside the account query with no ordering between the two. A response
            // that Gson can't parse as Gson_Consent, or a failed call, reveals warningLayout,
            // whose click handler leads to the online signature screen.
            VersionCheckTask2(mainActivity, object : BaseApiTask.TaskCallback {
                override fun onSuccess(response: Any) {
                    val result = response as String
                    try {
                        Gson().fromJson(result, Gson_Consent::class.java)
                    } catch (e: Exception) {
                        AnimationHelper.expand(warningLayout, mainActivity.resources.getDimension(R.dimen.dp_70).toInt())
                    }
                }

                override fun onFailure(response: Any) {
                    ToastUtils.showToast(mainActivity, "取得簽署紀錄失敗")
                    AnimationHelper.expand(warningLayout, mainActivity.resources.getDimension(R.dimen.dp_70).toInt())
                }
            }, "S014", info).execute()
        }
    }

    /**
     * Returns true only when the quota passes every check, and shows a toast or dialog on the
     * first failure. Example: "30" fails the range check; "120" passes it, but when isOnlineOpen
     * is set it is rejected by the dialog, so online accounts accept only 50 to 100.
     */
    private fun validateQuota(): Boolean {
        val quota = editTextQuota!!.text.toString()
        if (editTextQuota!!.text.isEmpty()) {
            ToastUtils.showToast(mainActivity, "尚未填寫申請融資券額度")
            return false
        }
        // Only digits-only text within range is accepted, and 50 and 15000 are both accepted.
        val quotaValue = if (TextUtils.isDigitsOnly(quota)) quota.toIntOrNull() else null
        // toIntOrNull returns null for text too long for an Int, such as "99999999999", so
        // overflowing input is rejected here rather than throwing.
        if (quotaValue == null || quotaValue < 50 || quotaValue > 15000) {
            ToastUtils.showToast(mainActivity, "額度數值需介於 50 ~ 15000之間")
            return false
        }

        // 線上開戶時額度不可超過 100
        if (isOnlineOpen) {
            // parseInt can't throw here, because the same text already converted to an Int above.
            val amount = Integer.parseInt(quota)
            if (amount > 100) {
                AppDialogs.showOneButtonDialog(mainActivity, "超過額度", resources.getString(R.string.online_open_alert_modify), "確定", null, false, true)
                return false
            }
        }
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        userGroup = UserGroup.getInstance()
        val args = arguments
        // Missing arguments leave the defaults: posValue 0, an empty account, no list and online
        // mode off, so onActivityCreated queries nothing.
        if (args != null) {
            posValue = args.getInt("posValue", 0)
            creditAccount = args.getString("appointCreditAccount", "")
            accountList = args.getStringArrayList("accountList")
            isOnlineOpen = args.getBoolean("isOnlineOpen", false)
        }
        loadingDialog = ProgressPercentDialog(mainActivity)

        mainActivity.logAnalyticsEvent("信用三合一_補件_額度變更")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        setTitle("信用額度變更")
        rootView = inflater.inflate(R.layout.fragment_credit_for_modify, container, false)
        val rootView = rootView
        accountTextView = rootView!!.findViewById<View>(R.id.account_tv) as TextView
        nameTextView = rootView.findViewById<View>(R.id.name_tv) as TextView
        idTextView = rootView.findViewById<View>(R.id.id_tv) as TextView
        multiUploadLayout = rootView.findViewById<View>(R.id.append_layout) as MultiUploadLayout
        uploadLayout = rootView.findViewById<View>(R.id.upload_layout) as LinearLayout
        warningLayout = rootView.findViewById<View>(R.id.warning_layout) as LinearLayout
        photoButton = rootView.findViewById<View>(R.id.radiobutton_real_estate) as RadioButton
        propertyRadioGroup = rootView.findViewById<View>(R.id.group_property) as RadioGroup
        // The same listener instance is detached and reattached in updatePhotoButtonText, which is
        // why it is held in a field.
        propertyRadioGroup!!.setOnCheckedChangeListener(propertyChangeListener)
        editTextQuota = rootView.findViewById<View>(R.id.edittext_Quota) as EditText
        editTextQuota!!.setOnEditorActionListener(editorActionListener)
        val tvStock = rootView.findViewById<View>(R.id.total_stock) as TextView
        // Integer division truncates to whole units of 10000: posValue 1234567 shows 123, and any
        // value below 10000 gives 0, which shows the "--" text instead.
        val tenThousand = posValue / 10000
        val n = if (tenThousand == 0) "庫存約當價值 -- 萬元" else "庫存約當價值 $tenThousand 萬元"
        tvStock.text = n
        multiUploadLayout!!.setOnActionEvent(object : MultiUploadLayout.ActionListener {
            override fun onListChanged() {
                updatePhotoButtonText()
            }

            // Camera results come back through onActivityResult, which forwards them to
            // multiUploadLayout with this request code.
            override fun onCameraRequested(requestCode: Int) {
                val it = Intent(activity, Camera_Activity::class.java)
                startActivityForResult(it, requestCode)
            }

            override fun onGalleryRequested(requestCode: Int) {
                if (hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    pickImage(requestCode)
                } else {
                    // The code is stored because the permission result arrives later in
                    // onRequestPermissionsResult, which checks it before opening the picker.
                    pendingRequestCode = requestCode
                    requestPermissionIfNeeded(Manifest.permission.READ_EXTERNAL_STORAGE, pendingRequestCode)
                }
            }
        })
        val addImageView = rootView.findViewById<View>(R.id.add_img) as ImageView
        addImageView.setOnClickListener { multiUploadLayout!!.addItem() }
        val button = rootView.findViewById<View>(R.id.button_confirm) as Button
        button.setOnClickListener {
            // validateQuota already showed its own message, so the tap simply stops here.
            if (!validateQuota()) {
                return@setOnClickListener
            }

            // The same call is made with "40" after the certificate succeeds and with "50" in
            // sendDataSuccess, then submitFullRequest sends "60" from the rating dialog, so these
            // codes go out in that order as the chain proceeds.
            submitRequestWithType(
                    "30",
                    userGroup?.groupName,
                    accountRow?.mobile1,
                    accountRow?.name,
                    typeCodeB,
                    typeCodeE)

            loadingDialog = ProgressPercentDialog(mainActivity)
            loadingDialog!!.setMessage(sendingMessage)
            // On the path with no images to upload, six advance calls are made: after the
            // certificate, after data preparation, at the start of requestSeqNumber, on the SEQ
            // response, in startSigning and in sendDataSuccess.
            loadingDialog!!.setTotal(6)
            // Any dismissal opens the rating dialog, including the dismiss calls made in failure
            // callbacks further down the chain.
            loadingDialog!!.setOnDismissListener { showRatingDialog() }
            loadingDialog!!.show()

            // The second execute argument joins the credit account info, the group name and a
            // fixed label; with a null accountRow the first part becomes the text "null".
            CertApplyTask(app, mainActivity, object : CertApplyTask2.ApplyCallback {
                override fun onSuccess(cakey: String, calog: String) {
                    loadingDialog!!.advance()
                    // Kept in fields because OpenAccountDataTask reads them later when it builds
                    // the upload data.
                    caKey = cakey
                    caLog = calog

                    submitRequestWithType(
                            "40",
                            userGroup?.groupName,
                            accountRow?.mobile1,
                            accountRow?.name,
                            typeCodeB,
                            typeCodeE)

                    prepareAccountData()
                }

                override fun onFailure(err: String) {
                    // Dismissing here also triggers showRatingDialog through the dismiss listener
                    // set above.
                    loadingDialog!!.dismiss()
                    if (TextUtils.isEmpty(err)) {
                        ToastUtils.showToast(mainActivity, "簽署失敗")
                    } else {
                        ToastUtils.showToast(mainActivity, err)
                    }
                }
            }, false, false).execute(userGroup?.groupName,
                    accountRow?.creditAccountInfo + userGroup?.groupName + "信用額度變更")
        }
        // Fetches the list for type "S" and hands it to showOnlineSignature, which navigates only
        // if a shown item of type "S014" exists.
        warningLayout!!.setOnClickListener {
            ContentFetchTask(mainActivity, object : BaseApiTask.TaskCallback {
                override fun onSuccess(response: Any) {
                    val result = response as String
                    showOnlineSignature(result)
                }

                override fun onFailure(response: Any?) {
                    ToastUtils.showToast(mainActivity, "取得列表失敗")
                }
            }, "S").execute()
        }
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * Both camera and gallery results go to multiUploadLayout, which matches them by request code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        multiUploadLayout!!.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Results for other request codes are ignored. A denied or cancelled prompt gives an empty
        // or non-granted array and only shows a toast.
        if (requestCode == pendingRequestCode) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pickImage(requestCode)
            } else {
                ToastUtils.showToast(mainActivity, "無法取得讀取權限")
            }
        }
    }

    /**
     * The Data.Row node may be a single object or an array, so the JSON is read once with org.json
     * to check its shape and then parsed again with the matching Gson type. For an array, only the
     * first row is used. An empty array or a malformed body throws, the exception is only printed,
     * and accountRow keeps its earlier value.
     */
    private fun fillAccountViews(json: String) {
        try {
            val obj = JSONObject(json).getJSONObject("Result").getJSONObject("Data")
            val mData: Gson_QueryAccount_Row.Row
            mData = if (obj.get("Row") is JSONObject) {
                val gson = Gson().fromJson(json, Gson_QueryAccount::class.java)
                gson.result.data.row
            } else {
                val gsons = Gson().fromJson(json, Gson_QueryAccounts::class.java)
                gsons.result.data.row[0]
            }
            accountRow = mData
            accountTextView!!.text = mData.creditAccountInfo
            nameTextView!!.text = mData.name
            idTextView!!.text = userGroup?.groupName
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Choosing stock collapses the upload area. Choosing real estate makes sure there is at least
     * one upload slot, then expands the area to a size that fits all slots. The keyboard is hidden
     * on every change while the listener is attached.
     */
    private val propertyChangeListener = RadioGroup.OnCheckedChangeListener { group, checkedId ->
        if (checkedId == R.id.radiobutton_stock) {
            AnimationHelper.collapse(uploadLayout)
        } else if (checkedId == R.id.radiobutton_real_estate) {
            if (multiUploadLayout!!.currentCount == 0) {
                multiUploadLayout!!.addItem()
            }
            val width = calculateLayoutWidth(multiUploadLayout!!.currentCount)
            AnimationHelper.expand(uploadLayout, width)
        }
        mainActivity.hideKeyboard()
    }

    /**
     * Each slot takes dp_200 plus dp_10 in pixels, multiplied by the slot count: 3 slots give 3 ×
     * (dp_200 + dp_10), and a count of 0 gives 0.
     */
    private fun calculateLayoutWidth(count: Int): Int {
        var width = mainActivity.resources.getDimension(R.dimen.dp_200).toInt()
        width += mainActivity.resources.getDimension(R.dimen.dp_10).toInt()
        return width * count
    }

    /**
     * Runs whenever the upload list changes; the text shows the number of stored photo paths
     * against the upload limit.
     */
    private fun updatePhotoButtonText() {
        if (multiUploadLayout!!.currentCount > 0) {
            photoButton!!.text = "上傳不動產證明圖檔(" + multiUploadLayout!!.photoPaths.size + " of " + multiUploadLayout!!.maxUploadCount + ")"
        } else {
            photoButton!!.text = "上傳不動產證明圖檔"
            // The listener is detached so that clearCheck doesn't run propertyChangeListener once
            // the last slot is removed, then it is restored for later choices.
            propertyRadioGroup!!.setOnCheckedChangeListener(null)
            propertyRadioGroup!!.clearCheck()
            propertyRadioGroup!!.setOnCheckedChangeListener(propertyChangeListener)
        }
    }

    /**
     * From Lollipop on, a GET_CONTENT chooser for any image type is used; older versions pick
     * directly from the external MediaStore images. Both return through onActivityResult with the
     * caller's request code.
     */
    private fun pickImage(requestCode: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val intent = Intent()
            intent.type = "image/*"
            intent.action = Intent.ACTION_GET_CONTENT
            startActivityForResult(Intent.createChooser(intent, "選擇照片"), requestCode)
        } else {
            startActivityForResult(Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), requestCode)
        }
    }

    /**
     * Orders map entries by the number after "frame_layout_", so frame_layout_2 comes before
     * frame_layout_10, which a plain string sort would reverse. A key whose remainder isn't an
     * integer throws NumberFormatException.
     */
    private object FrameIndexComparator : Comparator<Map.Entry<String, String>> {
        override fun compare(one: Map.Entry<String, String>, two: Map.Entry<String, String>): Int {
            val aIndex = one.key.replace("frame_layout_", "").toInt()
            val bIndex = two.key.replace("frame_layout_", "").toInt()
            return when {
                aIndex > bIndex -> 1
                aIndex < bIndex -> -1
                else -> 0
            }
        }
    }

    /**
     * The sorted entries are copied into a LinkedHashMap because its iteration keeps insertion
     * order, which joinMapValues depends on.
     */
    private fun sortMapByFrameIndex(map: Map<String, String>): LinkedHashMap<String, String> {
        val entries = LinkedList(map.entries)
        entries.sortWith(FrameIndexComparator)
        val sorted = LinkedHashMap<String, String>()
        for ((key, value) in entries) {
            sorted[key] = value
        }
        return sorted
    }

    /**
     * Joins the values in frame order with commas; a null map gives an empty string. A comma is
     * added only once ret is non-empty, so empty values at the start vanish: values "", "a", "b"
     * give "a,b".
     */
    private fun joinMapValues(map: Map<String, String>?): String {
        var ret = ""
        if (map != null) {
            for ((_, value) in sortMapByFrameIndex(map)) {
                if (!TextUtils.isEmpty(ret)) {
                    ret += ","
                }
                ret += value
            }
        }
        return ret
    }

    //region prepareAccountData()
    private fun prepareAccountData() {
        // Builds OpenAccountData from the loaded account and the form, advances the dialog once
        // and continues with fetchRealtimeInventory. Failure dismisses the dialog and ends the
        // chain.
        OpenAccountDataTask(mainActivity, object : BaseApiTask.TaskCallback {
            override fun onSuccess(response: Any) {
                loadingDialog!!.advance()
                val info = response as OpenAccountData
                fetchRealtimeInventory(info)
            }

            override fun onFailure(response: Any) {
                loadingDialog!!.dismiss()
                ToastUtils.showToast(mainActivity, "資料寫入失敗")
            }
        }).execute()
    }

    /**
     * Looks up the user for the prepared credit account and fetches its holdings. Success, failure
     * and parse errors all lead on to requestSeqNumber. stockParams is set only when the response
     * has a Data section with no error; otherwise it keeps whatever OpenAccountData already held.
     */
    private fun fetchRealtimeInventory(data: OpenAccountData) {
        val userInfo = userGroup?.findUserByCode(data.creditAccount)
        InstantBalanceTask(mainActivity, userInfo, object : BaseApiTask.TaskCallback {
            override fun onSuccess(response: Any) {
                val result = response as String

                try {

                    // Result.Data may be missing
                    val dataSection = JSONObject(result).getJSONObject("Result")
                            .optJSONObject("Data")
                    if (dataSection != null) {
                        // A missing Row makes get throw, which the catch below absorbs before the
                        // chain continues.
                        if (dataSection.get("Row") is JSONObject) {

                            // Row is a single object
                            val single = Gson().fromJson(result, Gson_RTInventory::class.java)
                            val rtInventorys = single.result
                            // Any non-null error object leaves stockParams unchanged.
                            if (rtInventorys.error == null) {
                                val rows = ArrayList<Gson_RTInventory_Row.Row>()
                                val item = single.result.data
                                rows.add(item.row)
                                data.stockParams = encodeStockParams(rows)
                            }
                        } else {

                            // Row is an array
                            val gsonRTInventorys = Gson().fromJson(result, Gson_RTInventorys::class.java)
                            val result_inventorys = gsonRTInventorys.result
                            if (result_inventorys.error == null) {
                                val dataList = gsonRTInventorys.result.data
                                val rows = dataList.row
                                data.stockParams = encodeStockParams(rows)
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // Called after the try block, so a parsing error never stops the chain.
                requestSeqNumber(data)
            }

            override fun onFailure(response: Any) {
                requestSeqNumber(data)
            }
        }).execute()
    }

    /**
     * Builds "p1=Y&p2=Y&p3=<posValue>&p4=<rows>", where each row is stockID|stockName|type
     * label|qty0Info1 and rows are joined with commas. Only types "0" and "5" are kept, each with
     * its own label. Example: posValue 500000 and one type "0" row with ID 1234, name ABC and
     * quantity 1000 give "p1=Y&p2=Y&p3=500000&p4=1234|ABC|現股|1000", which is UTF-8 encoded and
     * then Base64 encoded. With no kept rows the text ends at "p4=".
     */
    private fun encodeStockParams(rows: List<Gson_RTInventory_Row.Row>): String {
        val sbLeading = StringBuilder("p1=Y&p2=Y&p3=")
        sbLeading.append(posValue)
        sbLeading.append("&p4=")
        val sb = StringBuilder()
        for (i in rows.indices) {
            val r = rows[i]
            val isValidType = r.type == "0" || r.type == "5"
            if (!isValidType) {
                continue
            }
            if (sb.isNotEmpty()) {
                sb.append(",")
            }
            sb.append(r.stockID)
            sb.append("|")
            sb.append(r.stockName)
            sb.append("|")
            val typeText: String = if (r.type == "5") { "興櫃"} else {"現股"}
            sb.append(typeText)
            sb.append("|")
            sb.append(r.qty0Info1)
        }

        sbLeading.append(sb)
        val bytes = sbLeading.toString().toByteArray(Charsets.UTF_8)
        val rawBase64 = Base64.encodeToString(bytes, Base64.NO_WRAP)
        // NO_WRAP already leaves out line breaks; the trim also strips any character at or below
        // the space code point from both ends.
        return rawBase64.trim { it <= ' ' }
    }



    private fun requestSeqNumber(data: OpenAccountData) {
        // This advance happens before the upload, so it counts even if the upload then fails.
        loadingDialog!!.advance()
        OpenAccountUploadTask(mainActivity, object : BaseApiTask.TaskCallback {
            override fun onSuccess(response: Any) {
                loadingDialog!!.advance()
                try {
                    // The SEQ sits at Result.Data.Row. A cast or parse error, including a missing
                    // node, shows a toast and ends the chain by dismissing the dialog.
                    val res = response as String
                    val seq = Gson().fromJson(res, Gson_eOpenAccount2::class.java)
                    val mData = seq.result.data.row
                    val sSEQ = mData.getSEQ()
                    runSigningTask(data, sSEQ)
                } catch (e: Exception) {
                    ToastUtils.showToast(mainActivity, "發生取得SEQ錯誤")
                    loadingDialog!!.dismiss()
                }
            }

            override fun onFailure(response: Any) {
                loadingDialog!!.dismiss()
                val text = response as String
                if (!TextUtils.isEmpty(text)) {
                    ToastUtils.showToast(mainActivity, text)
                } else {
                    ToastUtils.showToast(mainActivity, "資料傳送失敗")
                }
            }
        }, data, typeCodeE).execute()
    }

    /**
     * Both outcomes continue to startSigning with the same SEQ, so a failure here does not stop
     * the submission.
     */
    private fun runSigningTask(data: OpenAccountData, SEQ: String) {
        OpenAccountUploadTask2(activity, object : BaseApiTask.TaskCallback {
            override fun onSuccess(response: Any) {
                startSigning(data, SEQ)
            }

            override fun onFailure(response: Any) {
                startSigning(data, SEQ)
            }
        }, data, SEQ, sendingMessage).execute()
    }

    /**
     * When there are neither photos nor an online signature, the image upload is skipped and the
     * submission completes at once. Otherwise ImageUploadTask receives the SEQ and the shared
     * dialog. On failure it shows a message, dismisses the dialog and deletes the local photo
     * files.
     */
    private fun startSigning(data: OpenAccountData, SEQ: String) {
        loadingDialog!!.advance()
        if (TextUtils.isEmpty(data.photoParams) && TextUtils.isEmpty(data.onlineSignature)) {
            sendDataSuccess()
        } else {
            val task: BaseApiTask.TaskCallback = object : BaseApiTask.TaskCallback {
                override fun onSuccess(response: Any) {
                    sendDataSuccess()
                }

                override fun onFailure(response: Any) {
                    val text = response as String
                    if (TextUtils.isEmpty(text)) {
                        ToastUtils.showToast(mainActivity, "送出資料發生錯誤")
                    } else {
                        ToastUtils.showToast(mainActivity, text)
                    }
                    loadingDialog!!.dismiss()
                    ImageCleanupTask(mainActivity, null).execute()
                }
            }
            ImageUploadTask(mainActivity, SEQ, data, task, loadingDialog).execute()
        }
    }

    /**
     * Final step of the chain: it sends code "50", shows the success toast and deletes the local
     * photo files. It does not dismiss loadingDialog itself, so the rating dialog appears only
     * once that dialog is dismissed.
     */
    private fun sendDataSuccess() {
        loadingDialog!!.advance()
        submitRequestWithType(
                "50",
                userGroup?.groupName,
                accountRow?.mobile1,
                accountRow?.name,
                typeCodeB,
                typeCodeE)
        ToastUtils.showToast(mainActivity, "資料送出成功")
        ImageCleanupTask(mainActivity, null).execute()
    }

    /**
     * Parses Row as an array or a single object and keeps only items whose IsShow is "1". It then
     * opens the online signing screen for the first kept item of type "S014". If no such item
     * exists nothing happens; a missing field throws, and the exception is only printed.
     */
    private fun showOnlineSignature(results: String) {
        try {
            var reOnline: SortableItem? = null
            val items = ArrayList<SortableItem>()
            val dataSection = JSONObject(results).getJSONObject("Result").getJSONObject("Data")
            if (dataSection["Row"] is JSONArray) {
                val arr = dataSection.getJSONArray("Row")
                for (i in 0 until arr.length()) {
                    val item = SortableItem()
                    val obj = arr.getJSONObject(i)
                    item.id = obj.getString("AgreeDate")
                    item.setReserved(obj.getString("Describe"))
                    item.name = obj.getString("URL")
                    item.date = obj.getString("Version")
                    item.isSelected = obj.getString("IsShow") == "1"
                    item.code = obj.getString("FinalStatus")
                    item.category = obj.getString("SignTime")
                    item.subCategory = obj.getString("Name")
                    item.remark = obj.getString("Type")
                    if (item.isSelected) {
                        items.add(item)
                    }
                }
            } else {
                val obj = dataSection.getJSONObject("Row")
                val item = SortableItem()
                item.id = obj.getString("AgreeDate")
                item.setReserved(obj.getString("Describe"))
                item.name = obj.getString("URL")
                item.date = obj.getString("Version")
                item.isSelected = obj.getString("IsShow") == "1"
                item.code = obj.getString("FinalStatus")
                item.category = obj.getString("SignTime")
                item.subCategory = obj.getString("Name")
                item.remark = obj.getString("Type")
                if (item.isSelected) {
                    items.add(item)
                }
            }

            // Type was stored in remark, URL in name, Version in date and Name in subCategory, and
            // the bundle below reads them back from those fields.
            for (i in items) {
                if (i.remark == "S014") {
                    reOnline = i
                    break
                }
            }

            if (reOnline != null) {
                val arg = Bundle()
                arg.putString("SignURL", reOnline.name)
                arg.putString("consentType", reOnline.remark)
                arg.putString("consentVersion", reOnline.date)
                arg.putString("consentName", reOnline.subCategory)
                arg.putString("TypeList", "S")
                FragmentNavigator.navigateWithArgs(mainActivity.supportFragmentManager, FragmentNavigator.Screen.SignOnline, arg)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The dialog can't be cancelled by back or outside taps, so one of its two buttons must close
     * it. The positive button sends code "60" with the rating as text; for example, four stars
     * give "4.0". Both buttons then return to the root screen.
     */
    private fun showRatingDialog() {
        mainActivity.logAnalyticsEvent("信用額度變更_滿意度調查")
        val inflater = mainActivity.layoutInflater
        val dialogView = inflater.inflate(R.layout.dialog_rate, null)
        val alertDialog = AlertDialog.Builder(mainActivity).create()
        alertDialog.setView(dialogView)
        alertDialog.setCancelable(false)

        val ratingBar = dialogView.findViewById<View>(R.id.ratingBar) as RatingBar
        val btn1 = dialogView.findViewById<View>(R.id.button_positive) as Button
        val btn2 = dialogView.findViewById<View>(R.id.button_negative) as Button
        btn1.setOnClickListener {
            submitFullRequest(
                    "60",
                    typeCodeB,
                    typeCodeE,
                    userGroup?.groupName,
                    accountRow?.mobile1,
                    accountRow?.name,
                    "" + ratingBar.rating)
            alertDialog.dismiss()
            mainActivity.navigateToRoot()
        }
        btn2.setOnClickListener {
            alertDialog.dismiss()
            mainActivity.navigateToRoot()
        }
        alertDialog.show()
    }
    //endregion

    //region Task|Class
    private inner class ImageCleanupTask(context: Context, callback: BaseApiTask.TaskCallback?) : BaseApiTask(context, callback) {
        /**
         * Deletes the local files whose paths are in multiUploadLayout's photo map, splitting the
         * joined list back on commas. Files that don't exist are skipped. Any exception makes it
         * return null instead of "ok", with nothing reported.
         */
        override fun doInBackground(vararg params: Any): String? {
            try {
                val paths: MutableList<String> = ArrayList()
                val urlList = joinMapValues(multiUploadLayout!!.photoPaths)
                if (!TextUtils.isEmpty(urlList)) {
                    val array = urlList.split(",")
                    for (url in array) {
                        paths.add(url)
                    }
                }

                // do delete
                for (s in paths) {
                    val file = File(s)
                    if (file.exists()) {
                        file.delete()
                    }
                }
                return "ok"
            } catch (e: Exception) {
                //nothing, ignore delete error
            }
            return null
        }

        override fun getMessage(): String? {
            return "資料處理中"
        }

        init {
            // No progress display is shown for this cleanup.
            showProgress = false
        }
    }

    // prepare raw data
    private inner class OpenAccountDataTask(context: Context, private val taskCallback: BaseApiTask.TaskCallback?) : BaseApiTask(context, taskCallback) {
        /**
         * Created once in init, so each task instance fills and returns the same object.
         */
        private val accountData: OpenAccountData

        override fun getMessage(): String {
            return "資料處理中"
        }

        /**
         * Copies the loaded account row, the form quota, the certificate fields and the photo
         * paths into accountData. The quota text is used for both creditQuota and appliedQuota.
         * Empty sell and buy limits become "0", and an empty contactTel falls back to
         * residenceTel. A null accountRow or any other exception returns null.
         */
        override fun doInBackground(vararg params: Any): OpenAccountData? {
            try {
                accountData.idNumber = userGroup?.groupName
                accountData.creditAccount = accountRow?.creditAccountInfo
                accountData.photoParams = joinMapValues(multiUploadLayout!!.photoPaths)
                accountData.caLog = caLog
                accountData.caKey = caKey
                accountData.creditQuota = editTextQuota!!.text.toString()
                accountData.appliedQuota = editTextQuota!!.text.toString()
                accountData.name = accountRow!!.name
                accountData.sex = accountRow!!.sex
                accountData.birthday = accountRow!!.birthday
                accountData.email = accountRow!!.email
                val sellLimit = if (!TextUtils.isEmpty(accountRow!!.sellCreditLimit)) accountRow!!.sellCreditLimit else "0"
                accountData.sellCreditLimit = sellLimit
                val buyLimit = if (!TextUtils.isEmpty(accountRow!!.buyCreditLimit)) accountRow!!.buyCreditLimit else "0"
                accountData.buyCreditLimit = buyLimit
                accountData.censusAddress = accountRow!!.residenceAddr
                accountData.contactAddress = accountRow!!.contactAddr
                val contactTel = if (!TextUtils.isEmpty(accountRow!!.contactTel)) accountRow!!.contactTel else accountRow!!.residenceTel
                accountData.contactTel = contactTel
                accountData.mobilePhone = accountRow!!.mobile1
                accountData.emergencyContactName = accountRow!!.urgentName1
                accountData.emergencyContactPhone = accountRow!!.urgentTel1
                accountData.emergencyContactRelation = accountRow!!.urgentRelation
                accountData.nativeZip = accountRow!!.residenceZip
                accountData.contactZip = accountRow!!.contactZip
                accountData.recommendCode = accountRow!!.salesID
                accountData.accountType = typeCodeB
            } catch (e: Exception) {
                return null
            }
            return accountData
        }

        /**
         * A null result becomes onFailure(""), which prepareAccountData turns into its own message
         * and a dialog dismissal.
         */
        override fun onPostExecute(result: Any?) {
            super.onPostExecute(result)
            if (taskCallback != null) {
                if (result != null) {
                    taskCallback.onSuccess(result)
                } else {
                    taskCallback.onFailure("")
                }
            }
        }

        init {
            accountData = OpenAccountData()
            showProgress = false
        }
    }
    //endregion
}
