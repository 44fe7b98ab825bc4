/*
 * Lets the user pick one photo, shows a downscaled preview and uploads it as Base64 through
 * UploadRemitViewModel. PhotoPickerHelper's callback calls displayPicture and enables the confirm
 * button, and deleting the photo restores the placeholder and disables it again. Confirm shows a
 * non-cancelable progress dialog and runs UploadTask, which encodes the file off the main thread,
 * copies it into userData, then passes the photo list to the view model. The result comes back
 * through the LiveData observer registered in onCreate, which either navigates to the root or
 * shows a toast.
 */
package app.consent.ui

import android.app.Dialog
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.AsyncTask
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Observer

import com.belvatra.CALOpen.R
import com.belvatra.CALOpen.common.BaseFragment
import com.belvatra.CALOpen.common.CommonHelper
import com.belvatra.CALOpen.main.MainActivity
import com.belvatra.CALOpen.utils.ToastUtils
import com.belvatra.CALOpen.widget.PhotoPickerHelper
import com.belvatra.data.api.model.QueryOpenAccData
import com.belvatra.domain.model.StateResult
import com.belvatra.domain.model.api.UploadResponse
import com.belvatra.domain.model.gson.PhotoFile

import app.data.UploadRepository
import app.viewmodel.AppViewModelFactory
import app.viewmodel.UploadRemitViewModel

import java.util.Hashtable

class RemitUploadFragment : BaseFragment(), View.OnClickListener {

    /**
     * Views are looked up in onCreateView and stay null until then, so their uses are null-safe
     * calls.
     */
    private var imageLayout: RelativeLayout? = null
    private var defaultLayout: RelativeLayout? = null
    private var deleteButton: Button? = null
    private var imageView: ImageView? = null
    private lateinit var confirmButton: Button
    /**
     * Only assigned when the arguments contain "UserData", so onClick checks isInitialized before
     * uploading.
     */
    private lateinit var userData: QueryOpenAccData
    private lateinit var progressDialog: Dialog
    private var cache: HashMap<*, *>? = null
    private val imagePicker = PhotoPickerHelper(this)
    /**
     * Holds the chosen photo's path under "picturePath1", which is the key UploadTask reads.
     */
    private val pictureMap = Hashtable<String, String>()
    /**
     * Receives each path that removePicture drops from pictureMap.
     */
    private val pictureList = ArrayList<String>()

    /**
     * Created on first access, which is observeUploadState during onCreate.
     */
    private val viewModel: UploadRemitViewModel by lazy {
        AppViewModelFactory.createForFragment(this, UploadRemitViewModel::class.java, UploadRepository())
    }

    /**
     * Does nothing when the key is absent, so pressing delete twice changes nothing.
     */
    private fun removePicture(key: String) {
        if (pictureMap.containsKey(key)) {
            pictureList.add(pictureMap[key]!!)
            pictureMap.remove(key)
        }
    }

    private fun setButtonEnabled(button: Button, enabled: Boolean) {
        button.isEnabled = enabled
    }

    private fun observeUploadState() {
        // The fragment itself is the lifecycle owner here, and any result that is not a Success is
        // cast to Error.
        viewModel.stateLiveData.observe(this, Observer { result ->
            when (result) {
                is StateResult.Success<*> -> {
                    // The cast assumes every success payload of this view model is an
                    // UploadResponse.
                    val response = result.data as UploadResponse
                    // The dialog is dismissed for any reply; only UPLOAD "Y" moves on, any other
                    // reply shows a toast.
                    if (response.uPLOAD == "Y") {
                        progressDialog.dismiss()
                        mainActivity.navigateToRoot()
                        sendDataToFragment("QueryProgress", "8")
                    } else {
                        progressDialog.dismiss()
                        ToastUtils.showToast(mainActivity, "送出資料發生錯誤")
                    }
                }
                else -> handleError(result as StateResult.Error<*>)
            }
        })
    }

    private fun displayPicture(path: String, index: Int) {
        // A bounds-only decode fills outWidth and outHeight without allocating the pixels.
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, options)

        var width = options.outWidth
        var height = options.outHeight
        var inSampleSize = 1

        // Halve the size until either side drops below 70 pixels
        while (true) {
            width /= 2
            if (width < 70) break
            height /= 2
            if (height < 70) break
            // Example: for 1000x800, passes give 500x400 and 250x200 and 125x100, so inSampleSize
            // reaches 4, then width 62 stops the loop.
            inSampleSize++
        }

        val bitmap =
            BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { this.inSampleSize = inSampleSize })

        // Only index 2 is handled, and it matches the index passed to createTipClickListener, so
        // other indices decode the bitmap and discard it.
        when (index) {
            2 -> {
                imageView?.setImageBitmap(bitmap)
                pictureMap["picturePath1"] = path
                deleteButton?.visibility = View.VISIBLE
                imageLayout?.visibility = View.VISIBLE
                defaultLayout?.visibility = View.GONE
            }
        }
    }

    /**
     * NoService and Exception errors show their payload only when it is a String. Every other type
     * shows the type's name.
     */
    private fun handleError(e: StateResult.Error<*>) {
        when {
            e.type == StateResult.OpenAccountCheck.NoService ||
                    e.type == StateResult.CommonError.Exception -> {
                when (val error = e.error) {
                    is String -> ToastUtils.showToast(mainActivity, error)
                }
            }

            else -> ToastUtils.showToast(mainActivity, e.type.toString())
        }
        // Checked first, so an error that arrives with no upload running leaves the dialog alone.
        if (progressDialog.isShowing) progressDialog.dismiss()
    }

    fun clearCache() {
        cache?.clear()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarded so the helper can deliver the picked image through the callback set in
        // onCreate.
        imagePicker.onActivityResult(requestCode, resultCode, data)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.button_delete01 -> {
                removePicture("picturePath1")
                imageView?.setImageBitmap(null)
                deleteButton?.visibility = View.GONE
                imageLayout?.visibility = View.GONE
                defaultLayout?.visibility = View.VISIBLE
                // With no photo, confirm stays off, so UploadTask is not started without a path.
                setButtonEnabled(confirmButton, false)
            }

            R.id.button_confirm -> {
                // Without the UserData argument, confirm does nothing, because UploadTask and
                // onPostExecute read userData.
                if (::userData.isInitialized) {
                    progressDialog.show()
                    UploadTask().execute()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mainActivity.logAnalyticsEvent("CAL_補件_上傳匯款單")

        arguments?.let {
            if (it.containsKey("UserData")) {
                userData = it.getSerializable("UserData") as QueryOpenAccData
            }
        }

        // Set in onCreate so the callback exists before any picker result can come back through
        // onActivityResult.
        imagePicker.setCallback(object : PhotoPickerHelper.PhotoCallback {
            override fun onImageSelected(path: String, index: Int) {
                displayPicture(path, index)
                setButtonEnabled(confirmButton, true)
            }
        })

        observeUploadState()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_opload_remit, container, false)

        imageLayout = view.findViewById(R.id.relativeLayou_image1)
        defaultLayout = view.findViewById(R.id.relativeLayou_defult1)
        deleteButton = view.findViewById(R.id.button_delete01)
        // The non-null assertion is there because confirmButton is lateinit and cannot take a
        // null.
        confirmButton = view.findViewById<Button>(R.id.button_confirm)!!
        imageView = view.findViewById(R.id.image_01)

        defaultLayout?.setOnClickListener(imagePicker.createTipClickListener(2))
        deleteButton?.setOnClickListener(this)
        confirmButton.setOnClickListener(this)

        // The dialog is built here, so the observer, handleError and onClick all expect
        // onCreateView to have run. Because it is not cancelable, only the observer or handleError
        // closes it.
        progressDialog = Dialog(mainActivity, R.style.Dialog).apply {
            setCancelable(false)
            setContentView(R.layout.my_dialog)
            findViewById<TextView>(R.id.textView_dialogText1)!!.text = "檔案處理中"
        }

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

    inner class UploadTask : AsyncTask<Any, String, ArrayList<PhotoFile>>() {
        /**
         * Runs off the main thread. pictureMap is a Hashtable, whose methods are synchronized.
         */
        override fun doInBackground(vararg params: Any): ArrayList<PhotoFile> {
            val photoFiles = mutableListOf<PhotoFile>()
            val photoName = ""
            val photoFile = CommonHelper.fileToBase64(pictureMap["picturePath1"].toString())

            photoFiles.add(PhotoFile("RM1", photoName, "RM1.jpg", photoFile))
            // The encoded image and its path are also kept on userData, next to the PhotoFile sent
            // in the list.
            userData.setRm1Base64(photoFile)
            userData.setRm1Path(pictureMap["picturePath1"].toString())
            return ArrayList(photoFiles)
        }

        override fun onPostExecute(result: ArrayList<PhotoFile>) {
            super.onPostExecute(result)
            // Runs on the main thread after encoding and requires userData to carry an email,
            // given the non-null assertion.
            viewModel.uploadPhotos(result, userData.getEmail()!!)
        }

        override fun onProgressUpdate(vararg progress: String?) {
            super.onProgressUpdate(*progress)
        }
    }
}
