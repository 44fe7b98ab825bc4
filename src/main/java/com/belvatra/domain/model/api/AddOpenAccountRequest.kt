/*
 * Turns an account form model into the JSON text of an ADDOPENACCOUNT request. The data class
 * holds the model, and its param getter reads fixed indices of model.fields, passes each value
 * through quote, and joins them into a hand-written JSON object with an API name, a Param object
 * and a Token key. quote serialises one value at a time with Gson, so only values are escaped
 * while keys and braces stay literal text. No state is kept between calls: each read of param
 * rebuilds the string from the model's values at that moment.
 */
package com.belvatra.domain.model.api

import app.fields.account.AccountFields
import com.google.gson.GsonBuilder

/**
 * Equality, hashCode, toString and copy are generated from model alone; param has no backing
 * field, so it takes no part in them, and copy shares the same model reference rather than cloning
 * it.
 */
data class AddOpenAccountRequest(val model: AccountFields) {

    // Request body for the ADDOPENACCOUNT API, built from the values at fixed indices of the model's fields
    val param: String
        get() {
            // Key order follows these lines, not index order: SEQ comes first from index 120,
            // KYC_ISETRADE from index 10 sits after M_SOURCE_CTY, and some indices such as 11 and
            // 55 are never read. Every listed entry must be non-null, or the !! throws before any
            // text is returned. Each value becomes a JSON string whatever its type, because quote
            // calls toString first: a value 7 at index 120 gives "SEQ":"7", and a null value gives
            // the string "null" rather than JSON null. The last pair has no trailing comma, so a
            // key added at the end needs a comma before it.
            val req = "{\"API\":\"ADDOPENACCOUNT\",\"Param\":{" +
                    "\"SEQ\":" + quote(model.fields[120]!!.value) + "," +
                    "\"ACCTYPE\":" + quote(model.fields[0]!!.value) + "," +
                    "\"OPENTYPE\":" + quote(model.fields[1]!!.value) + "," +
                    "\"ASSETTYPE\":" + quote(model.fields[2]!!.value) + "," +
                    "\"KYC_SOURCE\":" + quote(model.fields[3]!!.value) + "," +
                    "\"KYC_ISVISIT\":" + quote(model.fields[4]!!.value) + "," +
                    "\"KYC_DATE\":" + quote(model.fields[5]!!.value) + "," +
                    "\"KYC_ADD\":" + quote(model.fields[6]!!.value) + "," +
                    "\"KYC_THEME\":" + quote(model.fields[7]!!.value) + "," +
                    "\"KYC_IS_CONT\":" + quote(model.fields[8]!!.value) + "," +
                    "\"KYC_CONTWAY\":" + quote(model.fields[9]!!.value) + "," +
                    "\"NAME_ENG_FIRST\":" + quote(model.fields[101]!!.value) + "," +
                    "\"NAME_ENG_LAST\":" + quote(model.fields[102]!!.value) + "," +
                    "\"NAME\":" + quote(model.fields[12]!!.value) + "," +
                    "\"ID_NO\":" + quote(model.fields[13]!!.value) + "," +
                    "\"PASSNO\":" + quote(model.fields[14]!!.value) + "," +
                    "\"BTD\":" + quote(model.fields[15]!!.value) + "," +
                    "\"GENDER\":" + quote(model.fields[16]!!.value) + "," +
                    "\"CNTRY\":" + quote(model.fields[17]!!.value) + "," +
                    "\"BTDP\":" + quote(model.fields[18]!!.value) + "," +
                    "\"TEL_JOB\":" + quote(model.fields[19]!!.value) + "," +
                    "\"TEL_HOME\":" + quote(model.fields[20]!!.value) + "," +
                    "\"MOBILE\":" + quote(model.fields[21]!!.value) + "," +
                    "\"EMAIL\":" + quote(model.fields[22]!!.value) + "," +
                    "\"ADD_MAIL\":" + quote(model.fields[23]!!.value) + "," +
                    "\"ADD_RSDN\":" + quote(model.fields[24]!!.value) + "," +
                    "\"MARTYP\":" + quote(model.fields[25]!!.value) + "," +
                    "\"JOB\":" + quote(model.fields[26]!!.value) + "," +
                    "\"BOSSNM\":" + quote(model.fields[27]!!.value) + "," +
                    "\"POSITION\":" + quote(model.fields[28]!!.value) + "," +
                    "\"JOB_DATE\":" + quote(model.fields[29]!!.value) + "," +
                    "\"BOSSTYP\":" + quote(model.fields[30]!!.value) + "," +
                    "\"ASSET_EVL\":" + quote(model.fields[31]!!.value) + "," +
                    "\"INCOME_Y\":" + quote(model.fields[32]!!.value) + "," +
                    "\"P_SOURCE\":" + quote(model.fields[33]!!.value) + "," +
                    "\"P_SOURCE_DESC\":" + quote(model.fields[96]!!.value) + "," +
                    "\"M_SOURCE_TYP\":" + quote(model.fields[34]!!.value) + "," +
                    "\"M_SOURCE_DESC\":" + quote(model.fields[97]!!.value) + "," +
                    "\"M_SOURCE_CTY\":" + quote(model.fields[35]!!.value) + "," +
                    "\"KYC_ISETRADE\":" + quote(model.fields[10]!!.value) + "," +
                    "\"BANKNM\":" + quote(model.fields[36]!!.value) + "," +
                    "\"BANKNO\":" + quote(model.fields[37]!!.value) + "," +
                    "\"INV_PUR\":" + quote(model.fields[38]!!.value) + "," +
                    "\"INV_PUR_DESC\":" + quote(model.fields[98]!!.value) + "," +
                    "\"INV_EPYR\":" + quote(model.fields[39]!!.value) + "," +
                    "\"INV_EXP\":" + quote(model.fields[40]!!.value) + "," +
                    "\"INV_EXP_STK\":" + quote(model.fields[41]!!.value) + "," +
                    "\"INV_EXP_BOND\":" + quote(model.fields[42]!!.value) + "," +
                    "\"INV_EXP_FND\":" + quote(model.fields[43]!!.value) + "," +
                    "\"INV_EXP_DRV\":" + quote(model.fields[44]!!.value) + "," +
                    "\"INV_AMT_M\":" + quote(model.fields[45]!!.value) + "," +
                    "\"RISK_Q1\":" + quote(model.fields[46]!!.value) + "," +
                    "\"RISK_Q2\":" + quote(model.fields[47]!!.value) + "," +
                    "\"RISK_Q3\":" + quote(model.fields[48]!!.value) + "," +
                    "\"RISK_Q4\":" + quote(model.fields[49]!!.value) + "," +
                    "\"RISK_Q5\":" + quote(model.fields[50]!!.value) + "," +
                    "\"ISDRV\":" + quote(model.fields[51]!!.value) + "," +
                    "\"DRV_EXP\":" + quote(model.fields[52]!!.value) + "," +
                    "\"IS_LAST\":" + quote(model.fields[53]!!.value) + "," +
                    "\"L_NAME\":" + quote(model.fields[54]!!.value) + "," +
                    "\"L_NAME_ENG_FIRST\":" + quote(model.fields[109]!!.value) + "," +
                    "\"L_NAME_ENG_LAST\":" + quote(model.fields[110]!!.value) + "," +
                    "\"L_RELATION\":" + quote(model.fields[56]!!.value) + "," +
                    "\"L_IDNO\":" + quote(model.fields[57]!!.value) + "," +
                    "\"L_PASSNO\":" + quote(model.fields[58]!!.value) + "," +
                    "\"L_COUNTRY\":" + quote(model.fields[59]!!.value) + "," +
                    "\"L_BTD\":" + quote(model.fields[60]!!.value) + "," +
                    "\"L_GENDER\":" + quote(model.fields[100]!!.value) + "," +
                    "\"L_TEL_JOB\":" + quote(model.fields[61]!!.value) + "," +
                    "\"L_TEL_HOME\":" + quote(model.fields[62]!!.value) + "," +
                    "\"L_MOBILE\":" + quote(model.fields[63]!!.value) + "," +
                    "\"L_EMAIL\":" + quote(model.fields[64]!!.value) + "," +
                    "\"L_ADD_MAIL\":" + quote(model.fields[65]!!.value) + "," +
                    "\"L_ADD_RSDN\":" + quote(model.fields[66]!!.value) + "," +
                    "\"ISPEP\":" + quote(model.fields[67]!!.value) + "," +
                    "\"PEP_DESC\":" + quote(model.fields[68]!!.value) + "," +
                    "\"ISREL\":" + quote(model.fields[69]!!.value) + "," +
                    "\"REL_DESC\":" + quote(model.fields[70]!!.value) + "," +
                    "\"ISBNFT\":" + quote(model.fields[71]!!.value) + "," +
                    "\"BNFT_DESC\":" + quote(model.fields[72]!!.value) + "," +
                    "\"IS_EMP\":" + quote(model.fields[73]!!.value) + "," +
                    "\"EMP_BOSSNM\":" + quote(model.fields[74]!!.value) + "," +
                    "\"EMP_POSITION\":" + quote(model.fields[75]!!.value) + "," +
                    "\"IS_SHOLDER\":" + quote(model.fields[76]!!.value) + "," +
                    "\"SHOLDER_NM\":" + quote(model.fields[77]!!.value) + "," +
                    "\"COMPY_NM\":" + quote(model.fields[78]!!.value) + "," +
                    "\"STOCK\":" + quote(model.fields[79]!!.value) + "," +
                    "\"TAX\":" + quote(model.fields[80]!!.value) + "," +
                    "\"TAX_REGION\":" + quote(model.fields[81]!!.value) + "," +
                    "\"TAXNO\":" + quote(model.fields[82]!!.value) + "," +
                    "\"ISTAXUS\":" + quote(model.fields[83]!!.value) + "," +
                    "\"ISUSE\":" + quote(model.fields[84]!!.value) + "," +
                    "\"ANNOUNCE\":" + quote(model.fields[99]!!.value) + "," +
                    "\"TEL_JOB_C\":" + quote(model.fields[105]!!.value) + "," +
                    "\"TEL_JOB_E\":" + quote(model.fields[106]!!.value) + "," +
                    "\"TEL_HOME_C\":" + quote(model.fields[107]!!.value) + "," +
                    "\"MOBILE_C\":" + quote(model.fields[108]!!.value) + "," +
                    "\"L_TEL_JOB_C\":" + quote(model.fields[113]!!.value) + "," +
                    "\"L_TEL_JOB_E\":" + quote(model.fields[114]!!.value) + "," +
                    "\"L_TEL_HOME_C\":" + quote(model.fields[115]!!.value) + "," +
                    "\"L_MOBILE_C\":" + quote(model.fields[116]!!.value) + "," +
                    "\"CT_VERSION\":" + quote(model.fields[117]!!.value) + "," +
                    "\"ADD_MAIL_C\":" + quote(model.fields[118]!!.value) + "," +
                    "\"ADD_RSDN_C\":" + quote(model.fields[119]!!.value) + "," +
                    "\"CUS_AGE\":" + quote(model.fields[123]!!.value) + "," +
                    "\"CUS_EDU\":" + quote(model.fields[124]!!.value) + "," +
                    "\"CUS_INC\":" + quote(model.fields[125]!!.value) + "," +
                    "\"CUS_PROP\":" + quote(model.fields[126]!!.value) + "," +
                    "\"CUS_FIN\":" + quote(model.fields[127]!!.value) + "," +
                    "\"CUS_DOMT\":" + quote(model.fields[128]!!.value) + "," +
                    "\"CUS_TAG\":" + quote(model.fields[129]!!.value) + "," +
                    "\"CUS_EXP\":" + quote(model.fields[130]!!.value) + "," +
                    "\"CUS_FDAT\":" + quote(model.fields[131]!!.value) + "," +
                    "\"CUS_FQC\":" + quote(model.fields[132]!!.value) + "," +
                    "\"CUS_FEXP\":" + quote(model.fields[133]!!.value) + "," +
                    "\"CUS_PRF\":" + quote(model.fields[134]!!.value) + "," +
                    "\"CUS_LVR\":" + quote(model.fields[135]!!.value) + "," +
                    "\"CUS_BB\":" + quote(model.fields[136]!!.value) + "," +
                    "\"CUS_FIF\":" + quote(model.fields[137]!!.value) + "," +
                    "\"CUS_DWN\":" + quote(model.fields[138]!!.value) + "," +
                    "\"CUS_LOSS\":" + quote(model.fields[139]!!.value) + "," +
                    "\"RISK_TOTAL\":" + quote(model.fields[140]!!.value) +
                    "},\"Token\":\"\"}"
            // The result is one line with no whitespace between tokens, built afresh on every
            // read. Keys and structural characters are written as raw text and never pass through
            // Gson, so any key added above must not contain quotes or backslashes, or the output
            // stops being valid JSON.
            return req
        }

    /**
     * Gson escapes quotes and backslashes; disableHtmlEscaping leaves < > & = as they are.
     */
    private fun quote(value: Any?): String =
        GsonBuilder().disableHtmlEscaping().create().toJson(value.toString())
}
