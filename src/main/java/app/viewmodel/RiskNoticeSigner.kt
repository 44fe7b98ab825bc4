/*
 * Signs a risk-notice text through a certificate-apply task chosen by open type, then records the
 * returned key data in SecuritiesDataStore and notifies the caller. Read accessors expose values
 * held by that same store. Companion helpers map a stored model's field list into OpenAccountData,
 * combine two Y/N flags into a code, and save notice and statement text, version and date to
 * preferences.
 */
package app.viewmodel

import android.text.TextUtils
import com.belvatra.CALOpen.DBTool.models.MODEL_DATA
import com.belvatra.CALOpen.application.CALopenApplication
import com.belvatra.CALOpen.common.CommonHelper
import com.belvatra.CALOpen.main.MainActivity
import com.belvatra.CALOpen.`object`.OpenAccountData
import com.belvatra.CALOpen.utils.AppDialogs
import com.belvatra.CALOpen.utils.PreferenceStore
import app.account.data.SecuritiesDataStore
import app.account.task.CertApplyTask
import app.account.task.CertApplyTask2

class RiskNoticeSigner(
    private val activity: MainActivity,
    private val userID: String,
    accountType: String,
    private val openType: String
) {
    private val TAG = this::class.java.simpleName
    private val application = activity.application as CALopenApplication
    /**
     * Holds the CA data written after signing; the getters below read back from it.
     */
    private val signer = SecuritiesDataStore(activity, userID, accountType, openType)

    fun startSign(
        plainText: String, plainVersion: String, plainDate: String,
        plainTime: String?, callback: SignCallback?
    ) {
        CommonHelper.logInfo(
            TAG, "callTaskSign $plainVersion/$plainDate/$plainTime\n" +
                    "$plainText}"
        )
        if (!plainText.isEmpty()) {
            if ((openType == "C")) {
                // Open type "C" uses CertApplyTask2; on success the key and user ids are saved
                // together with the document version, date and time before onSigned fires.
                CertApplyTask2(application, activity, object : CertApplyTask2.ApplyCallback {
                    override fun onSuccess(kid: String, uid: String) {
                        signer.saveCaInfo(kid, uid, plainVersion, plainDate, plainTime)
                        callback?.onSigned()
                    }

                    // Failure only shows a one-button dialog with the returned message; the
                    // caller's callback is not invoked.
                    override fun onFailure(data: String) {
                        AppDialogs.showOneButtonDialog(
                            activity, "文件簽署", data, "確定",
                            null, true, true
                        )
                    }
                }).execute(userID, plainText)
            } else if ((openType == "G") || (openType == "I")
                || (openType == "H") || (openType == "J")
            ) {
                // Open types G, I, H and J use CertApplyTask with the same success and failure
                // handling as type "C", plus two extra flags, true and false.
                CertApplyTask(
                    application, activity,
                    object : CertApplyTask2.ApplyCallback {
                        override fun onSuccess(kid: String, uid: String) {
                            signer.saveCaInfo(kid, uid, plainVersion, plainDate, plainTime)
                            callback?.onSigned()
                        }

                        override fun onFailure(data: String) {
                            AppDialogs.showOneButtonDialog(
                                activity, "文件簽署", data, "確定",
                                null, true, true
                            )
                        }
                    }, true, false
                ).execute(userID, plainText)
            }
        }
    }

    fun getKeyName(): String {
        return signer.name
    }

    fun hasSignature(): Boolean {
        // Signed means the store's mobile value is non-empty; both null and "" count as unsigned.
        return !signer.mobile.isNullOrEmpty()
    }

    fun getSignLog(): String {
        return signer.id
    }

    fun setSignPath(signPath: String) {
        signer.saveSignPath(signPath)
    }

    /**
     * Called only after CA info has been saved, never on failure.
     */
    interface SignCallback {
        fun onSigned()
    }

    companion object {

        @JvmStatic
        fun toAccountData(modelData: MODEL_DATA): OpenAccountData {
            val data = OpenAccountData()
            data.idNumber = modelData.fields[0].value
            data.accountType = modelData.fields[1].value
            data.name = modelData.fields[2].value
            data.sex = modelData.fields[3].value
            data.birthday = modelData.fields[4].value
            data.countryCode = modelData.fields[5].value
            data.email = modelData.fields[6].value
            data.censusAddress = modelData.fields[7].value
            data.contactAddress = modelData.fields[8].value
            // When fields 54 or 55 are empty, the zip codes stay unset.
            if (!TextUtils.isEmpty(modelData.fields[54].value)) {
                data.nativeZip = modelData.fields[54].value
            }
            if (!TextUtils.isEmpty(modelData.fields[55].value)) {
                data.contactZip = modelData.fields[55].value
            }
            data.homePhone = modelData.fields[9].value
            data.mobilePhone = modelData.fields[10].value
            data.contactTime = modelData.fields[11].value
            data.emergencyContactName = modelData.fields[12].value
            data.emergencyContactRelation = modelData.fields[13].value
            data.emergencyContactPhone = modelData.fields[14].value
            data.bankCode = modelData.fields[15].value
            data.bankAccount = modelData.fields[16].value
            data.idFrontPath = modelData.fields[22].value
            data.idBackPath = modelData.fields[23].value
            data.healthCardPath = modelData.fields[24].value
            data.bankbookImagePath = modelData.fields[25].value
            data.statementImage = modelData.fields[44].value
            data.questionAnswers = modelData.fields[26].value
            data.openArea = modelData.fields[17].value
            data.openTime = modelData.fields[18].value
            data.haveCtbcCard = modelData.fields[19].value
            data.applyMobile = modelData.fields[20].value
            data.applyMobileBank = modelData.fields[21].value
            data.caKey = modelData.fields[27].value
            data.caLog = modelData.fields[35].value
            data.companyName = modelData.fields[28].value
            data.jobTitle = modelData.fields[29].value
            data.careerTitle = modelData.fields[51].value
            data.companyPhone = modelData.fields[30].value
            data.companyAddress = modelData.fields[31].value
            data.contractVersion = modelData.fields[32].value
            data.contractDate = modelData.fields[45].value
            data.contractYN = modelData.fields[46].value
            data.branchId = modelData.fields[33].value
            data.recommendCode = modelData.fields[34].value
            data.education = modelData.fields[37].value
            data.professionCode = modelData.fields[38].value
            data.bankStatementMode = modelData.fields[39].value
            data.bankAccounts = modelData.fields[40].value
            data.accountImagePaths = modelData.fields[41].value
            data.accountNumber = modelData.fields[43].value
            return data
        }

        @JvmStatic
        fun combineRiskFlags(pA: String, bankCommonSale: String): String {
            return when {
                pA == "N" && bankCommonSale == "N" -> {
                    "0"
                }
                pA == "Y" && bankCommonSale == "N" -> {
                    "1"
                }
                pA == "N" && bankCommonSale == "Y" -> {
                    "2"
                }
                pA == "Y" && bankCommonSale == "Y" -> {
                    "3"
                }
                else -> {
                    "0"
                }
            }
        }

        @JvmStatic
        fun saveRiskNoticePrefs(
            preferencesUtils: PreferenceStore,
            plainText: String?, docVersion: String?, docDate: String?
        ) {
            // Each value is written only when non-null, so a null argument keeps whatever was
            // stored under that key before.
            if (plainText != null) {
                // 存入 preference
                preferencesUtils.putString2("RiskNoticePlainText", plainText)
            }

            if (docVersion != null) {
                // 存入 preference
                preferencesUtils
                    .putString2("RiskNoticePlainVersion", docVersion)
            }

            if (docDate != null) {
                // 存入 preference
                preferencesUtils
                    .putString2("RiskNoticePlainDate", docDate)
            }
        }

        @JvmStatic
        fun saveStatementPrefs(
            preferencesUtils: PreferenceStore,
            decodeBase64: String?, plainVersion: String?, plainDate: String?
        ) {
            // Stores the text under the statement keys, separate from the risk-notice keys above,
            // with the same rule that null leaves the old value in place.
            if (decodeBase64 != null) {
                // 存入 preference
                preferencesUtils.putString2("StatementPlainText", decodeBase64)
            }

            if (plainVersion != null) {
                // 存入 preference
                preferencesUtils.putString2("StatementPlainVersion", plainVersion)
            }

            if (plainDate != null) {
                // 存入 preference
                preferencesUtils.putString2("StatementPlainDate", plainDate)
            }
        }
    }

}
