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
            // "C" goes through CertApplyTask2. G, I, H and J go through CertApplyTask with the
            // flags true and false.
            if ((openType == "C")) {
                CertApplyTask2(application, activity, object : CertApplyTask2.ApplyCallback {
                    override fun onSuccess(kid: String, uid: String) {
                        // The CA info is saved before onSigned, so the listener already sees the
                        // stored values.
                        signer.saveCaInfo(kid, uid, plainVersion, plainDate, plainTime)
                        callback?.onSigned()
                    }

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

    /**
     * True when the stored mobile value is non-empty.
     */
    fun hasSignature(): Boolean {
        return !signer.mobile.isNullOrEmpty()
    }

    fun getSignLog(): String {
        return signer.id
    }

    fun setSignPath(signPath: String) {
        signer.saveSignPath(signPath)
    }

    interface SignCallback {
        fun onSigned()
    }

    companion object {

        @JvmStatic
        fun toAccountData(modelData: MODEL_DATA): OpenAccountData {
            val data = OpenAccountData()
            data.a = modelData.fields[0].value
            data.b = modelData.fields[1].value
            data.c = modelData.fields[2].value
            data.d = modelData.fields[3].value
            data.e = modelData.fields[4].value
            data.g = modelData.fields[5].value
            data.h = modelData.fields[6].value
            data.j = modelData.fields[7].value
            data.l = modelData.fields[8].value
            // When fields 54 or 55 are empty, x0 and y0 keep the defaults set by OpenAccountData.
            if (!TextUtils.isEmpty(modelData.fields[54].value)) {
                data.x0 = modelData.fields[54].value
            }
            if (!TextUtils.isEmpty(modelData.fields[55].value)) {
                data.y0 = modelData.fields[55].value
            }
            data.n = modelData.fields[9].value
            data.p = modelData.fields[10].value
            data.q = modelData.fields[11].value
            data.s = modelData.fields[12].value
            data.t = modelData.fields[13].value
            data.u = modelData.fields[14].value
            data.v = modelData.fields[15].value
            data.w = modelData.fields[16].value
            data.O = modelData.fields[22].value
            data.P = modelData.fields[23].value
            data.Q = modelData.fields[24].value
            data.R = modelData.fields[25].value
            data.S = modelData.fields[44].value
            data.N = modelData.fields[26].value
            data.c0 = modelData.fields[17].value
            data.d0 = modelData.fields[18].value
            data.e0 = modelData.fields[19].value
            data.f0 = modelData.fields[20].value
            data.g0 = modelData.fields[21].value
            data.r = modelData.fields[27].value
            data.A0 = modelData.fields[35].value
            data.h0 = modelData.fields[28].value
            data.i0 = modelData.fields[29].value
            data.j0 = modelData.fields[51].value
            data.k0 = modelData.fields[30].value
            data.l0 = modelData.fields[31].value
            data.v0 = modelData.fields[32].value
            data.J0 = modelData.fields[45].value
            data.K0 = modelData.fields[46].value
            data.a0 = modelData.fields[33].value
            data.w0 = modelData.fields[34].value
            data.D0 = modelData.fields[37].value
            data.E0 = modelData.fields[38].value
            data.F0 = modelData.fields[39].value
            data.G0 = modelData.fields[40].value
            data.H0 = modelData.fields[41].value
            data.b0 = modelData.fields[43].value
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
