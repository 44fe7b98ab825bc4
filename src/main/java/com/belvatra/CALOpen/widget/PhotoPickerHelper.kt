/*
 * Lets a fragment pick a photo from an in-app camera screen or from the gallery, and reports the
 * resulting file path through PhotoCallback. A listener from createTipClickListener shows a bottom
 * tip popup. Its camera and gallery buttons set fromCamera and start an activity for result, and
 * the gallery path checks storage-read permission first. The host fragment forwards its
 * onActivityResult here, where fromCamera decides how the result is read. Gallery URIs pass
 * through ImageCompressTask, which writes a downsized copy into the cache directory before the
 * callback fires.
 */
package com.belvatra.CALOpen.widget

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import app.account.task.BaseApiTask

import com.belvatra.CALOpen.R
import com.belvatra.CALOpen.camera.Camera_Activity
import com.belvatra.CALOpen.utils.ToastUtils

import org.apache.commons.io.IOUtils

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream

/**
 * 統一的相片選擇幫助類別
 * 處理從相機或相簿選擇照片的邏輯
 */
class PhotoPickerHelper(private val fragment: Fragment) {

    /**
     * Written by the camera and gallery listeners just before launching and read by
     * onActivityResult. It starts true, so a result that arrives before any choice is treated as a
     * camera result.
     */
    private var fromCamera = true
    private var callback: PhotoCallback? = null

    interface PhotoCallback {
        fun onImageSelected(imagePath: String, requestCode: Int)
    }

    companion object {
        /**
         * Shared by every instance through the companion object. The gallery listener stores its
         * code here when it has to request permission.
         */
        var requestCode = 0
    }

    /**
     * 檢查權限
     */
    private fun checkPermission(permission: String): Boolean {
        // Forcing context non-null makes this throw if the fragment is not attached.
        return ContextCompat.checkSelfPermission(fragment.context!!, permission) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * 請求權限
     */
    private fun requestPermissionIfNeeded(permission: String, requestCode: Int) {
        // Requests only when the permission is not yet granted, and the answer comes back through
        // the fragment's onRequestPermissionsResult with this requestCode.
        if (!checkPermission(permission)) {
            val permissions = ArrayList<String>()
            permissions.add(permission)
            fragment.requestPermissions(permissions.toTypedArray(), requestCode)
        }
    }

    /**
     * 設置點擊監聽器的工廠方法
     */
    fun createTipClickListener(requestCode: Int): View.OnClickListener {
        // Each listener keeps its own requestCode, which travels through startActivityForResult
        // and back out to onImageSelected.
        return ShowTipClickListener(requestCode)
    }

    /**
     * 處理相機或相簿回傳的照片
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // requestCode is not checked here, so the branch depends only on which button was tapped
        // last.
        if (fromCamera) {
            val imagePath = data?.getStringExtra("PATH")
            // Cancelled captures and results without the PATH extra are dropped without any
            // message.
            if (resultCode == Activity.RESULT_OK && imagePath != null) {
                callback?.onImageSelected(imagePath, requestCode)
            }
        } else {
            try {
                if (resultCode == Activity.RESULT_OK) {
                    // A null intent throws here, and the catch below logs it and shows a failure
                    // toast.
                    val imageUri = data!!.data
                    if (imageUri == null) {
                        ToastUtils.showToast(fragment.context!!, "縮圖失敗")
                        return
                    }

                    ImageCompressTask(
                        fragment.context!!,
                        imageUri,
                        object : BaseApiTask.TaskCallback {
                            override fun onSuccess(data: Any) {
                                // The anonymous callback captures the requestCode that was passed
                                // to onActivityResult.
                                callback?.onImageSelected(data as String, requestCode)
                            }

                            override fun onFailure(data: Any) {
                                ToastUtils.showToast(fragment.context!!, data as String)
                            }
                        }
                    ).execute()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                fragment.context?.let { ToastUtils.showToast(it, "縮圖失敗") }
            }
        }
    }

    /**
     * 打開相簿
     */
    fun openGallery(requestCode: Int) {
        // Lollipop and later use a GET_CONTENT chooser with the given code. Older versions use
        // ACTION_PICK with the given code.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val getFromAlbum = Intent()
            getFromAlbum.setType("image/*")
            getFromAlbum.setAction("android.intent.action.GET_CONTENT")
            fragment.startActivityForResult(
                Intent.createChooser(getFromAlbum, "選擇照片"),
                requestCode
            )
        } else {
            val intent = Intent(
                Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            )
            fragment.startActivityForResult(intent, requestCode)
        }
    }

    fun setCallback(listener: PhotoCallback) {
        callback = listener
    }

    /**
     * 顯示提示對話框的點擊監聽器
     */
    private inner class ShowTipClickListener(private val requestCode: Int) : View.OnClickListener {

        override fun onClick(view: View) {
            // The tip popup is rebuilt on every click, and its button listeners are attached after
            // show on the same inflated view.
            val tipView = LayoutInflater.from(fragment.activity!!)
                .inflate(R.layout.layout_tip_for_photo, null)
            val popup = BottomPopupWindow(fragment.context!!)
            popup.setContentView(tipView)
            popup.setBackgroundColor(fragment.activity!!.getResources().getColor(R.color.ctbc_light_green))
            popup.setAnchorView(view)
            popup.setPosition(0)
            popup.setShowAnimation(600, 0f, 1f)
            popup.setDismissAnimation(600, 1f, 0f)
            popup.setDismissOnTouchOutside(true)
            popup.setDismissOnTouchInside(false)
            popup.setDimColor(fragment.activity!!.getResources().getColor(R.color.transparent))
            popup.show()

            tipView.findViewById<View>(R.id.go_camera)!!
                .setOnClickListener(CameraClickListener(popup))
            tipView.findViewById<View>(R.id.go_gallery)!!
                .setOnClickListener(GalleryClickListener(popup))
        }

        private inner class CameraClickListener(private val popup: BottomPopupWindow) :
            View.OnClickListener {
            override fun onClick(v: View) {
                popup.dismiss()
                // With no callback set, the button only closes the popup.
                if (callback != null) {
                    fromCamera = true
                    val cameraActivity = Intent(fragment.context!!, Camera_Activity::class.java)
                    fragment.startActivityForResult(cameraActivity, this@ShowTipClickListener.requestCode)
                }
            }
        }

        private inner class GalleryClickListener(private val popup: BottomPopupWindow) :
            View.OnClickListener {
            override fun onClick(v: View) {
                popup.dismiss()
                if (callback != null) {
                    fromCamera = false
                    // With permission already held, the gallery opens at once; otherwise only the
                    // permission request is sent.
                    if (checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        openGallery(this@ShowTipClickListener.requestCode)
                    } else {
                        PhotoPickerHelper.requestCode = this@ShowTipClickListener.requestCode
                        requestPermissionIfNeeded(
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            PhotoPickerHelper.requestCode
                        )
                    }
                }
            }
        }
    }

    /**
     * 圖片壓縮任務
     */
    private inner class ImageCompressTask(
        context: Context,
        private val imageUri: Uri,
        callback: BaseApiTask.TaskCallback
    ) : BaseApiTask(context, callback) {

        override fun getMessage(): String = "處理中"

        override fun doInBackground(vararg params: Any?): Any? {
            try {
                var inputStream = context.contentResolver.openInputStream(imageUri)
                val outputStream: FileOutputStream

                // Each run writes a new cache file named from the current millisecond count plus
                // ".jpg".
                val path =
                    context.cacheDir.toString() + String.format("/%d" + ".jpg", System.currentTimeMillis())
                var file = File(path)
                if (!file.exists()) {
                    file.createNewFile()
                }
                // Any failure, such as a null stream or bytes BitmapFactory cannot decode, lands
                // in the catch and returns null, which onPostExecute turns into onFailure.
                val originByte = inputStream!!.use { IOUtils.toByteArray(it) }
                val compressByte = compressImage(originByte)
                outputStream = FileOutputStream(path)
                outputStream.use { it.write(compressByte) }
                return path
            } catch (e: Exception) {
                return null
            }
        }

        /**
         * Caps the longer side at 1600 pixels while keeping the aspect ratio.
         */
        fun compressImage(origin: ByteArray): ByteArray {
            val maxSize = 1600
            val bitmap = BitmapFactory.decodeByteArray(origin, 0, origin.size)
            val originWidth = bitmap.width
            val originHeight = bitmap.height
            // When both sides are 1600 or less, the original bytes are returned and written
            // unchanged.
            if (originWidth > maxSize || originHeight > maxSize) {
                val targetWidth: Float
                val targetHeight: Float
                // The longer side is pinned to 1600 and the other side scaled by the same factor.
                // For example, 4000x3000 gives 0.4 and 1600x1200, and a square 2000x2000 takes the
                // else branch and becomes 1600x1600.
                if (originWidth > originHeight) {
                    targetWidth = maxSize.toFloat()
                    targetHeight = originHeight * (targetWidth / originWidth)
                } else {
                    targetHeight = maxSize.toFloat()
                    targetWidth = originWidth * (targetHeight / originHeight)
                }
                // ratioX and ratioY come out equal apart from float rounding, so the matrix scales
                // both axes alike.
                val ratioX = targetWidth / originWidth
                val ratioY = targetHeight / originHeight
                val matrix = Matrix()
                matrix.postScale(ratioX, ratioY)
                val resizeBitmap =
                    Bitmap.createBitmap(bitmap, 0, 0, originWidth, originHeight, matrix, false)
                val byteArrayOutputStream = ByteArrayOutputStream()
                // Re-encoded as JPEG at quality 90.
                resizeBitmap.compress(Bitmap.CompressFormat.JPEG, 90, byteArrayOutputStream)
                val compressed = byteArrayOutputStream.toByteArray()
                bitmap.recycle()
                return compressed
            }
            return origin
        }

        /**
         * A path result goes to onSuccess, and a null result goes to onFailure with the failure
         * text.
         */
        override fun onPostExecute(result: Any?) {
            super.onPostExecute(result)
            val taskCallback = this.callback
            if (taskCallback != null) {
                if (result != null) {
                    taskCallback.onSuccess(result)
                } else {
                    taskCallback.onFailure("縮圖失敗")
                }
            }
        }
    }
}
