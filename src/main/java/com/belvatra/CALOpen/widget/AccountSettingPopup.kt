/*
 * Shows a full-screen, focusable popup of per-account toggles for fingerprint and notification,
 * built from a settings map that is read once. The init block runs setupViews, which inflates the
 * layout, seeds both toggles and wires them, so the popup is complete before show is called.
 * Toggle changes reach the caller's checkedListener only when the account is logged in. Otherwise
 * the toggles are disabled and a warning view takes the clicks instead. A non-empty
 * notSupportMessage hides the fingerprint toggle and shows a text that repeats the message as a
 * toast.
 */
package com.belvatra.CALOpen.widget

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.GestureDetector
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ToggleButton

import app.resources.ViewIds

import com.belvatra.CALOpen.R
import com.belvatra.CALOpen.utils.ToastUtils

/**
 * position is stored on both toggles as their tag, and anchorView only supplies the window that
 * showAtLocation attaches to.
 */
class AccountSettingPopup(
    private val activity: Activity,
    private val anchorView: View,
    private val settings: HashMap<String, *>,
    private val position: Int,
    private val notSupportMessage: String?,
    private val checkedListener: CompoundButton.OnCheckedChangeListener
) : PopupWindow() {

    /**
     * Inflating with a null root means the layout's own root params are not applied, and tapping
     * back_layout dismisses this popup.
     */
    protected fun inflateContentView(): View {
        val contentView = LayoutInflater.from(activity)
            .inflate(R.layout.popup_for_account_setting, null)

        val title: TextView = contentView.findViewById(R.id.title_tv)!!

        val backLay: LinearLayout = contentView.findViewById(R.id.back_layout)!!
        backLay.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                this@AccountSettingPopup.dismiss()
            }
        })

        return contentView
    }

    private inner class GestureListener : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            this@AccountSettingPopup.show()
            return true
        }
    }

    private fun setupViews() {
        val detector = GestureDetector(activity, GestureListener())
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
        this.contentView = inflateContentView()

        // Each cast throws when its key is missing or holds another type, so the map must carry
        // all four entries before construction.
        val id = settings["ID"] as String
        val isLogin: Boolean = (settings["IS_LOGIN"] as Boolean)
        val supportFingerPrint: Boolean = (settings["FINGERPRINT"] as Boolean)
        val notification: Boolean = (settings["NOTIFICATION"] as Boolean)

        val switchBtnLayout =
            this.contentView.findViewById<View>(ViewIds.switch_btn_layout) as RelativeLayout
        switchBtnLayout.visibility = View.VISIBLE

        val fingerprintSwitch =
            this.contentView.findViewById<View>(ViewIds.fingerprint_switchbutton) as ToggleButton
        // Checked states are set before any listener is attached, so seeding them does not fire
        // checkedListener.
        fingerprintSwitch.isChecked = supportFingerPrint

        val notificationSwitch =
            this.contentView.findViewById<View>(ViewIds.notification_switchbutton) as ToggleButton
        notificationSwitch.isChecked = notification

        fingerprintSwitch.setEnabled(isLogin)
        notificationSwitch.setEnabled(isLogin)
        // Both toggles share one listener, so the tag is what tells it which position changed.
        fingerprintSwitch.tag = position
        notificationSwitch.tag = position
        // When logged out, the toggle is disabled and its listener is removed, so no change
        // reaches the caller.
        fingerprintSwitch.setOnCheckedChangeListener(if (isLogin) checkedListener else null)
        notificationSwitch.setOnCheckedChangeListener(if (isLogin) checkedListener else null)
        val warningView = this.contentView.findViewById<View>(ViewIds.warning_view) as View
        warningView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(vv: View) {
                    ToastUtils.showToast(activity, "請登入後再更改狀態")
                }
            })

        // The warning view is visible only when logged out, and there it answers clicks with a
        // sign-in toast.
        warningView.setVisibility(if (isLogin) View.GONE else View.VISIBLE)

        // TextUtils.isEmpty treats null and "" alike, so both take the else branch and keep the
        // fingerprint toggle visible.
        if (!TextUtils.isEmpty(notSupportMessage)) {
            val notSupport =
                this.contentView.findViewById<View>(ViewIds.not_support_text) as TextView
            notSupport.visibility = View.VISIBLE
            fingerprintSwitch.visibility = View.GONE
            notSupport.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    ToastUtils.showToast(activity, notSupportMessage!!)
                }
            })
        } else {
            val notSupport =
                this.contentView.findViewById<View>(ViewIds.not_support_text) as TextView
            notSupport.visibility = View.GONE
            fingerprintSwitch.visibility = View.VISIBLE
        }

        this.setBackgroundDrawable(ColorDrawable(0x0000))
        // Outside touches do not dismiss the popup, and being focusable lets it receive key events
        // such as back.
        this.setOutsideTouchable(false)
        this.setFocusable(true)
        this.setAnimationStyle(R.style.PopupAnimation)
    }

    fun show() {
        this.showAtLocation(this.anchorView, Gravity.CENTER, 0, 0)
    }

    init {
        setupViews()
    }
}
