/*
 * Drives the account-agreement signing page for one application, where the statement is reviewed
 * and then the risk notice. It then shows a summary of the contracts the signature will cover,
 * launches the video signature and saves the result. observeModel reads the shared search results
 * and builds the form-code string used for the document URL, for the saved form data and for the
 * list in the summary dialog. The stored flags step_10 and step_11 record which reviews are done,
 * and the lifecycle and click handlers read them to choose which panels are expanded and whether
 * the confirm button is enabled. onActivityResult receives the signature and, on success, moves to
 * the account screen.
 */
package app.signing.statement

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import app.fields.account.AccountFields
import app.viewmodel.DbHelperViewModel
import com.belvatra.CALOpen.R
import com.belvatra.CALOpen.common.FragmentNavigator
import com.belvatra.CALOpen.main.MainActivity
import com.belvatra.CALOpen.signature.SignVideo_Activity
import com.belvatra.CALOpen.utils.AnimationHelper
import com.belvatra.CALOpen.utils.AppDialogs
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class StatementFragment2 : StatementSigningFragment() {
    private lateinit var calDescription: TextView
    private lateinit var dataUsageLayout: LinearLayout
    /**
     * Keys into the store for whether the statement (step10Key) and the risk notice (step11Key)
     * have been confirmed; onCreate sets them, so they must not be read before it runs.
     */
    private lateinit var step10Key: String
    private lateinit var step11Key: String
    lateinit var model: AccountFields
    private lateinit var idNo: String
    /**
     * Form codes without the date part; built by the observer and written to slot 99 by saveModel.
     */
    private var formData: StringBuilder? = null
    private var urlBuilder: StringBuilder? = null
    /**
     * Codes listed in the summary dialog; unlike the URL, it never holds RKANNW8 or AM.
     */
    private var contractCodes: ArrayList<String>? = null
    private var cache: HashMap<Any, Any>? = null

    private val viewModelHolder: DbHelperViewModel by lazy { app.apiService }

    private fun showAgreementViews() {
        statementLayout.visibility = View.VISIBLE
        riskNoticeLayout.visibility = View.VISIBLE
        bankSettingLayout.visibility = View.GONE
    }

    /**
     * Registered in onCreate with the fragment as lifecycle owner, so it rebuilds the URLs each
     * time the shared results change while the fragment is active. Any slot read with !! that is
     * missing throws.
     */
    private fun observeModel() {
        viewModelHolder.searchResults.observe(
            this,
            Observer { findDataObjs ->
                // The shared results may still hold another application's record.
                if (findDataObjs.isEmpty() || findDataObjs[0].fields[22]!!.value != store.getSecureString("is_opening_mail")) return@Observer
                model = findDataObjs[0] as AccountFields
                accountType = model.fields[0]!!.value
                applyType = model.fields[1]!!.value
                idNo = model.fields[13]!!.value.toString()
                val str: String? = model.fields[15]!!.value
                val str2: String? = model.fields[10]!!.value
                val str3: String? = model.fields[51]!!.value
                // Example: applyType "1", accountType "1|3", slot 10 "1", slots 15 and 51 not
                // qualifying gives "?FORM=NMRKANNW8CHRCHAFIAETAM&DATE=" plus today's yyyyMMdd, and
                // the codes NM, CHR, CHA, FIA, ET.
                if (accountType!!.isNotEmpty() && applyType!!.isNotEmpty()) {
                    contractCodes = ArrayList()
                    urlBuilder = StringBuilder("?FORM=")
                    formData = StringBuilder()
                    // Each form code goes into the document URL, the saved form data and the list shown before signing
                    if (applyType == "2") {
                        urlBuilder!!.append("PR")
                        formData!!.append("PR")
                        contractCodes?.add("PR")
                    } else {
                        urlBuilder!!.append("NM")
                        formData!!.append("NM")
                        contractCodes?.add("NM")
                    }
                    urlBuilder!!.append("RKANNW8")
                    formData!!.append("RKANNW8")
                    if (accountType != null) {
                        val massage: String = accountType
                        val split: List<String>
                        split =
                            if (massage.contains("\\|")) massage.split("\\|") else massage.split("|")
                        // Parts other than "1", "2" or "3" add nothing. A repeated part appends
                        // its codes again.
                        for (i in split.indices) {
                            val s: String = split[i]
                            when (s) {
                                "1" -> {
                                    urlBuilder!!.append("CHRCHA")
                                    formData!!.append("CHRCHA")
                                    contractCodes?.add("CHR")
                                    contractCodes?.add("CHA")
                                }

                                "2" -> {
                                    urlBuilder!!.append("US")
                                    formData!!.append("US")
                                    contractCodes?.add("US")
                                }

                                "3" -> {
                                    urlBuilder!!.append("FIA")
                                    formData!!.append("FIA")
                                    contractCodes?.add("FIA")
                                }
                            }
                        }
                    }
                    val simpleDateFormat =
                        SimpleDateFormat("yyyy", Locale.TAIWAN)
                    // The first four characters are taken as a year. When the current year minus
                    // that year is 65 or more, EL is added; a difference of 64 is not enough. A
                    // value of four characters or fewer skips the check.
                    if (str!!.length > 4) {
                        val year = str.substring(0, 4)
                        val format = simpleDateFormat.format(Date())
                        if (BigDecimal(format).subtract(BigDecimal(year))
                                .compareTo(BigDecimal(65)) >= 0) {
                            urlBuilder!!.append("EL")
                            formData!!.append("EL")
                            contractCodes?.add("EL")
                        }
                    }
                    // compareTo ignores scale, so "1" and "1.0" both match. A non-numeric value
                    // throws NumberFormatException.
                    if (str2!!.isNotEmpty() && BigDecimal(str2).compareTo(BigDecimal.ONE) == 0) {
                        urlBuilder!!.append("ET")
                        formData!!.append("ET")
                        contractCodes?.add("ET")
                    }
                    if (str3!!.isNotEmpty() && BigDecimal(str3).compareTo(BigDecimal.ONE) == 0) {
                        urlBuilder!!.append("DEV")
                        formData!!.append("DEV")
                        contractCodes?.add("DEV")
                    }
                    urlBuilder!!.append("AM")
                    formData!!.append("AM")
                    val format2: String =
                        SimpleDateFormat("yyyyMMdd", Locale.TAIWAN).format(Date())
                    urlBuilder!!.append("&DATE=").append(format2)
                    // Both web views are started only here, after the URLs are known.
                    statementUrl = session.allDocUrl + urlBuilder
                    riskNoticeUrl = session.riskDisclosureUrl
                    initStatementWebView()
                    riskNoticeWebView.loadUrl(riskNoticeUrl)
                    initRiskNoticeWebView(false)
                }
            },
        )
    }

    /**
     * Shows the confirmation dialog before signing. Its button logs an analytics event and starts
     * the video signature with the current idNo, accountType and applyType.
     */
    override fun onSigningCompleted() {
        val sb = StringBuilder()
        if (contractCodes != null) {
            // Codes with no title are skipped by continue, so only known contract codes reach the
            // list, in the order they were added.
            for (contractCode in contractCodes!!) {
                val format: String
                when (contractCode) {
                    "CHA" -> format = "中華通北向交易買賣資料收集同意聲明\n"
                    "CHR" -> format = "投資中華通證券的關聯風險聲明書\n"
                    "DEV" -> format = "衍生產品聲明書\n"
                    "EL" -> format = "長者客戶開戶聲明書\n"
                    "ET" -> format = "電子交易契約書\n"
                    "FIA" -> format = "台股(EXAMPLEBANK FINI Investment Agreement) 契約書\n"
                    "NM" -> format = "一般證券帳戶開戶書條款\n"
                    "PR" -> format = "專業投資者帳戶開戶書條款\n"
                    "US" -> format = "美國股票市場買賣指引聲明書\n"
                    else -> continue
                }
                sb.append(format)
            }
        }
        // These four titles are always listed, whatever codes were collected.
        val sb2 = sb.append("風險披露聲明書\n")
            .append("身分聲明書自然人(合拼版)聲明書\n")
            .append("W-8BEN 聲明書\n")
            .append("客戶款項常設授權")

        AppDialogs.showIconOneButtonDialogFull(activity,
            R.drawable.sign_confirm_pic,
            "您的簽名\n將會套至下述契約中",
            sb2.toString(),
            "確認",
            { dialogInterface: DialogInterface, _: Int ->
                dialogInterface.dismiss()
                // idNo is lateinit and set only by the observer, so this call needs the observer
                // to have loaded a matching record first.
                mainActivity.logAnalyticsEvent(SignVideo_Activity.getSignTypeName("A",
                    false))
                SignVideo_Activity.launch(this, idNo, accountType, applyType)
            },
            8388611,
            4)
    }

    /**
     * A step icon switches to finished only while its detail panel is collapsed. The send button
     * depends only on step11Key, so the statement alone never enables it.
     */
    override fun updateConfirmButton() {
        if (!statementDetailLayout.isShown) {
            if (store.getBoolean(step10Key)) statementIcon.setImageResource(R.drawable.step_finish_v2)
        }
        if (!riskNoticeDetailLayout.isShown) {
            if (store.getBoolean(step11Key)) riskNoticeIcon.setImageResource(R.drawable.step_finish_v2)
        }
        confirmSendingButton.isEnabled = store.getBoolean(step11Key)
        animateConfirmButton()
    }

    /**
     * When both detail panels are gone, the button fades in. Otherwise it fades out, but only if
     * it is currently shown or set to VISIBLE.
     */
    override fun animateConfirmButton() {
        if (statementDetailLayout.visibility == View.GONE && riskNoticeDetailLayout.visibility == View.GONE) {
            confirmSendingButton.visibility = View.VISIBLE
            confirmSendingButton.startAnimation(AnimationHelper.fadeInAnimation(activity))
            return
        }
        // Skipping an already hidden button avoids replaying the fade-out animation.
        if (!confirmSendingButton.isShown && confirmSendingButton.visibility != View.VISIBLE) return
        confirmSendingButton.visibility = View.GONE
        confirmSendingButton.startAnimation(AnimationHelper.fadeOutAnimation(activity))
    }

    /**
     * Runs when the statement is confirmed. It marks step_10 done and collapses the statement, and
     * opens the risk notice unless step 11 is already done.
     */
    override fun stopStatementMusic() {
        store.putBoolean2("step_10", true)
        showAgreementViews()
        toggleStatementDetail(false)
        if (!store.getBoolean(step11Key)) {
            toggleRiskNoticeDetail(true)
            // Posting defers the load until the expanded web view has been laid out.
            riskNoticeWebView.post {
                riskNoticeWebView.loadUrl(riskNoticeUrl)
                riskNoticeWebView.reload()
            }
            riskNoticeConfirmButton.visibility = View.VISIBLE
        }
        updateLayoutColors()
        updateConfirmButton()
    }

    override fun updateLayoutColors() {
        // The pressed line variant shows while the statement or bank detail panel is open.
        if (statementDetailLayout.isShown || bankSettingDetailLayout.isShown) {
            secondLine.visibility = View.GONE
            secondLinePressed.visibility = View.VISIBLE
        } else {
            secondLine.visibility = View.VISIBLE
            secondLinePressed.visibility = View.GONE
        }
    }

    fun clearCache() {
        if (cache != null) cache!!.clear()
    }

    /**
     * Restores the panels from the stored flags. With no statement confirmation the statement is
     * open. With the statement done the risk notice opens until step 11 is set, and after that
     * both stay closed.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (!store.getBoolean(step10Key)) {
            showAgreementViews()
            toggleStatementDetail(true)
            toggleRiskNoticeDetail(false)
        } else {
            val z: Boolean = store.getBoolean(step11Key)
            showAgreementViews()
            toggleStatementDetail(false)
            if (!z) toggleRiskNoticeDetail(true) else toggleRiskNoticeDetail(false)
        }
        toggleBankSettingDetail(false)
        updateConfirmButton()
        updateLayoutColors()
    }

    /**
     * Acts on any request or result code when extras are present; with no Intent, nothing happens.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (data != null) {
            val signPath = data.getStringExtra("SIGN_PATH")
            val runtime = data.getStringExtra("RUNTIME")
            if (!TextUtils.isEmpty(signPath)) {
                // On a non-empty signature path the step is recorded and the application is
                // submitted. The path is then written to slot 122 before navigation.
                store.putBoolean2("step_12", true)
                submitOpenAccount("55", accountType, "C", runtime, "")
                updateConfirmButton()
                // The signature's path goes into its slot before the bank page reads the record.
                viewModelHolder.updateFields(store.getSecureString("is_opening_mail")) { mapOf(122 to signPath!!) }
                FragmentNavigator.navigate(mainActivity.getSupportFragmentManager(),
                    FragmentNavigator.Screen.Account_CAL)
            } else AppDialogs.showOneButtonStyleDialog(activity,
                "警告",
                "取得錄影簽名失敗，請再試一次",
                "確定",
                object : DialogInterface.OnClickListener {
                    override fun onClick(dialogInterface: DialogInterface?, i: Int) {
                        dialogInterface!!.dismiss()
                        // Dismissing reopens the confirmation dialog so the user can record the
                        // signature again.
                        onSigningCompleted()
                    }
                },
                false,
                true)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Confirming the risk notice pauses its audio and goes straight to the signing
            // summary.
            R.id.risk_notice_button_confirm_signing -> {
                riskNoticeMusicPanel.pause()
                onSigningCompleted()
            }

            R.id.risk_notice_button_music -> {
                // The risk notice panel takes the statement height before its audio starts, then
                // the page scrolls down so the confirm button is visible.
                updateStatementHeight(true)
                riskNoticeWebViewLayout.layoutParams.height = statementHeight
                riskNoticeWebViewLayout.requestLayout()
                riskNoticeMusicPanel.play(riskNoticeAudioUrl)
                riskNoticeConfirmButton.visibility = View.VISIBLE
                riskNoticeMusicButton.visibility = View.GONE
                parentScrollView.post { parentScrollView.fullScroll(130) }
                riskNoticeConfirmButton.setEnabled(true)
            }

            // Marks the statement done before saveModel stores the form codes.
            R.id.statement_button_confirm_signing -> {
                statementMusicPanel.pause()
                stopStatementMusic()
                saveModel()
            }

            // The rest runs only when showErrorMessage returns false. The branch also does nothing
            // while statementContinueLayout is shown.
            R.id.statement_button_music -> if (!mainActivity.showErrorMessage(
                    "無網路連線",
                    MainActivity.ErrorDisplayMode.Toast)) {
                if (statementContinueLayout.isShown) return
                statementMusicPanel.play(statementAudioUrl)
                webViewUpperLine.visibility = View.VISIBLE
                dataUsageLayout.visibility = View.VISIBLE
                statementConfirmButton.visibility = View.VISIBLE
                statementMusicButton.visibility = View.GONE
                // Collapses the statement text so the data-usage section and confirm button come
                // into view.
                AnimationHelper.collapse(statementWebViewLayout)
                statementControlImage.setImageResource(R.drawable.up_arrow_circle)
                parentScrollView.post { parentScrollView.fullScroll(130) }
                statementConfirmButton.setEnabled(true)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The keys and the default types are set before observeModel. The observer later replaces
        // accountType and applyType with the record's values.
        step10Key = "step_10"
        step11Key = "step_11"
        accountType = "A"
        applyType = "C"
        mainActivity.logAnalyticsEvent("CAL_簽署契約")
        observeModel()
    }

    override fun onCreateView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?,
    ): View? {
        // The parent inflates the layout. Both lookups must find their views, or !! throws.
        val viewOnCreateView: View? = super.onCreateView(layoutInflater, viewGroup, bundle)
        calDescription = viewOnCreateView!!.findViewById(R.id.tv_cal_des)!!
        dataUsageLayout = viewOnCreateView.findViewById(R.id.statement_data_usage_layout)!!
        riskNoticeIcon.setImageResource(R.drawable.statement_unfinish)
        calDescription.visibility = View.GONE
        bankSettingLayout.visibility = View.GONE
        bankSettingDetailLayout.visibility = View.GONE
        // Uses the same height as the statement panel so both notices open to equal size.
        riskNoticeWebViewLayout.layoutParams.height = statementHeight
        riskNoticeWebViewLayout.requestLayout()
        return viewOnCreateView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

    /** Writes this page's slot (99, the forms signed) into the record as it is then. */
    fun saveModel() {
        // formData holds only the codes, without the date that the URL also carries.
        val forms = formData.toString()
        viewModelHolder.updateFields(store.getSecureString("is_opening_mail")) { mapOf(99 to forms) }
    }
}
