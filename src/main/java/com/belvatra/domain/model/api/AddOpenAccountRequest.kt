package com.belvatra.domain.model.api

import app.fields.account.AccountFields

data class AddOpenAccountRequest(val model: AccountFields) {

    // Request body for the ADDOPENACCOUNT API, built from the values at fixed indices of the model's fields
    val param: String
        get() {
            val req = "{\"API\":\"ADDOPENACCOUNT\",\"Param\":{" +
                    "\"SEQ\":\"" + model.fields[120]!!.value + "\"," +
                    "\"ACCTYPE\":\"" + model.fields[0]!!.value + "\"," +
                    "\"OPENTYPE\":\"" + model.fields[1]!!.value + "\"," +
                    "\"ASSETTYPE\":\"" + model.fields[2]!!.value + "\"," +
                    "\"KYC_SOURCE\":\"" + model.fields[3]!!.value + "\"," +
                    "\"KYC_ISVISIT\":\"" + model.fields[4]!!.value + "\"," +
                    "\"KYC_DATE\":\"" + model.fields[5]!!.value + "\"," +
                    "\"KYC_ADD\":\"" + model.fields[6]!!.value + "\"," +
                    "\"KYC_THEME\":\"" + model.fields[7]!!.value + "\"," +
                    "\"KYC_IS_CONT\":\"" + model.fields[8]!!.value + "\"," +
                    "\"KYC_CONTWAY\":\"" + model.fields[9]!!.value + "\"," +
                    "\"NAME_ENG_FIRST\":\"" + model.fields[101]!!.value + "\"," +
                    "\"NAME_ENG_LAST\":\"" + model.fields[102]!!.value + "\"," +
                    "\"NAME\":\"" + model.fields[12]!!.value + "\"," +
                    "\"ID_NO\":\"" + model.fields[13]!!.value + "\"," +
                    "\"PASSNO\":\"" + model.fields[14]!!.value + "\"," +
                    "\"BTD\":\"" + model.fields[15]!!.value + "\"," +
                    "\"GENDER\":\"" + model.fields[16]!!.value + "\"," +
                    "\"CNTRY\":\"" + model.fields[17]!!.value + "\"," +
                    "\"BTDP\":\"" + model.fields[18]!!.value + "\"," +
                    "\"TEL_JOB\":\"" + model.fields[19]!!.value + "\"," +
                    "\"TEL_HOME\":\"" + model.fields[20]!!.value + "\"," +
                    "\"MOBILE\":\"" + model.fields[21]!!.value + "\"," +
                    "\"EMAIL\":\"" + model.fields[22]!!.value + "\"," +
                    "\"ADD_MAIL\":\"" + model.fields[23]!!.value + "\"," +
                    "\"ADD_RSDN\":\"" + model.fields[24]!!.value + "\"," +
                    "\"MARTYP\":\"" + model.fields[25]!!.value + "\"," +
                    "\"JOB\":\"" + model.fields[26]!!.value + "\"," +
                    "\"BOSSNM\":\"" + model.fields[27]!!.value + "\"," +
                    "\"POSITION\":\"" + model.fields[28]!!.value + "\"," +
                    "\"JOB_DATE\":\"" + model.fields[29]!!.value + "\"," +
                    "\"BOSSTYP\":\"" + model.fields[30]!!.value + "\"," +
                    "\"ASSET_EVL\":\"" + model.fields[31]!!.value + "\"," +
                    "\"INCOME_Y\":\"" + model.fields[32]!!.value + "\"," +
                    "\"P_SOURCE\":\"" + model.fields[33]!!.value + "\"," +
                    "\"P_SOURCE_DESC\":\"" + model.fields[96]!!.value + "\"," +
                    "\"M_SOURCE_TYP\":\"" + model.fields[34]!!.value + "\"," +
                    "\"M_SOURCE_DESC\":\"" + model.fields[97]!!.value + "\"," +
                    "\"M_SOURCE_CTY\":\"" + model.fields[35]!!.value + "\"," +
                    "\"KYC_ISETRADE\":\"" + model.fields[10]!!.value + "\"," +
                    "\"BANKNM\":\"" + model.fields[36]!!.value + "\"," +
                    "\"BANKNO\":\"" + model.fields[37]!!.value + "\"," +
                    "\"INV_PUR\":\"" + model.fields[38]!!.value + "\"," +
                    "\"INV_PUR_DESC\":\"" + model.fields[98]!!.value + "\"," +
                    "\"INV_EPYR\":\"" + model.fields[39]!!.value + "\"," +
                    "\"INV_EXP\":\"" + model.fields[40]!!.value + "\"," +
                    "\"INV_EXP_STK\":\"" + model.fields[41]!!.value + "\"," +
                    "\"INV_EXP_BOND\":\"" + model.fields[42]!!.value + "\"," +
                    "\"INV_EXP_FND\":\"" + model.fields[43]!!.value + "\"," +
                    "\"INV_EXP_DRV\":\"" + model.fields[44]!!.value + "\"," +
                    "\"INV_AMT_M\":\"" + model.fields[45]!!.value + "\"," +
                    "\"RISK_Q1\":\"" + model.fields[46]!!.value + "\"," +
                    "\"RISK_Q2\":\"" + model.fields[47]!!.value + "\"," +
                    "\"RISK_Q3\":\"" + model.fields[48]!!.value + "\"," +
                    "\"RISK_Q4\":\"" + model.fields[49]!!.value + "\"," +
                    "\"RISK_Q5\":\"" + model.fields[50]!!.value + "\"," +
                    "\"ISDRV\":\"" + model.fields[51]!!.value + "\"," +
                    "\"DRV_EXP\":\"" + model.fields[52]!!.value + "\"," +
                    "\"IS_LAST\":\"" + model.fields[53]!!.value + "\"," +
                    "\"L_NAME\":\"" + model.fields[54]!!.value + "\"," +
                    "\"L_NAME_ENG_FIRST\":\"" + model.fields[109]!!.value + "\"," +
                    "\"L_NAME_ENG_LAST\":\"" + model.fields[110]!!.value + "\"," +
                    "\"L_RELATION\":\"" + model.fields[56]!!.value + "\"," +
                    "\"L_IDNO\":\"" + model.fields[57]!!.value + "\"," +
                    "\"L_PASSNO\":\"" + model.fields[58]!!.value + "\"," +
                    "\"L_COUNTRY\":\"" + model.fields[59]!!.value + "\"," +
                    "\"L_BTD\":\"" + model.fields[60]!!.value + "\"," +
                    "\"L_GENDER\":\"" + model.fields[100]!!.value + "\"," +
                    "\"L_TEL_JOB\":\"" + model.fields[61]!!.value + "\"," +
                    "\"L_TEL_HOME\":\"" + model.fields[62]!!.value + "\"," +
                    "\"L_MOBILE\":\"" + model.fields[63]!!.value + "\"," +
                    "\"L_EMAIL\":\"" + model.fields[64]!!.value + "\"," +
                    "\"L_ADD_MAIL\":\"" + model.fields[65]!!.value + "\"," +
                    "\"L_ADD_RSDN\":\"" + model.fields[66]!!.value + "\"," +
                    "\"ISPEP\":\"" + model.fields[67]!!.value + "\"," +
                    "\"PEP_DESC\":\"" + model.fields[68]!!.value + "\"," +
                    "\"ISREL\":\"" + model.fields[69]!!.value + "\"," +
                    "\"REL_DESC\":\"" + model.fields[70]!!.value + "\"," +
                    "\"ISBNFT\":\"" + model.fields[71]!!.value + "\"," +
                    "\"BNFT_DESC\":\"" + model.fields[72]!!.value + "\"," +
                    "\"IS_EMP\":\"" + model.fields[73]!!.value + "\"," +
                    "\"EMP_BOSSNM\":\"" + model.fields[74]!!.value + "\"," +
                    "\"EMP_POSITION\":\"" + model.fields[75]!!.value + "\"," +
                    "\"IS_SHOLDER\":\"" + model.fields[76]!!.value + "\"," +
                    "\"SHOLDER_NM\":\"" + model.fields[77]!!.value + "\"," +
                    "\"COMPY_NM\":\"" + model.fields[78]!!.value + "\"," +
                    "\"STOCK\":\"" + model.fields[79]!!.value + "\"," +
                    "\"TAX\":\"" + model.fields[80]!!.value + "\"," +
                    "\"TAX_REGION\":\"" + model.fields[81]!!.value + "\"," +
                    "\"TAXNO\":\"" + model.fields[82]!!.value + "\"," +
                    "\"ISTAXUS\":\"" + model.fields[83]!!.value + "\"," +
                    "\"ISUSE\":\"" + model.fields[84]!!.value + "\"," +
                    "\"ANNOUNCE\":\"" + model.fields[99]!!.value + "\"," +
                    "\"TEL_JOB_C\":\"" + model.fields[105]!!.value + "\"," +
                    "\"TEL_JOB_E\":\"" + model.fields[106]!!.value + "\"," +
                    "\"TEL_HOME_C\":\"" + model.fields[107]!!.value + "\"," +
                    "\"MOBILE_C\":\"" + model.fields[108]!!.value + "\"," +
                    "\"L_TEL_JOB_C\":\"" + model.fields[113]!!.value + "\"," +
                    "\"L_TEL_JOB_E\":\"" + model.fields[114]!!.value + "\"," +
                    "\"L_TEL_HOME_C\":\"" + model.fields[115]!!.value + "\"," +
                    "\"L_MOBILE_C\":\"" + model.fields[116]!!.value + "\"," +
                    "\"CT_VERSION\":\"" + model.fields[117]!!.value + "\"," +
                    "\"ADD_MAIL_C\":\"" + model.fields[118]!!.value + "\"," +
                    "\"ADD_RSDN_C\":\"" + model.fields[119]!!.value + "\"," +
                    "\"CUS_AGE\":\"" + model.fields[123]!!.value + "\"," +
                    "\"CUS_EDU\":\"" + model.fields[124]!!.value + "\"," +
                    "\"CUS_INC\":\"" + model.fields[125]!!.value + "\"," +
                    "\"CUS_PROP\":\"" + model.fields[126]!!.value + "\"," +
                    "\"CUS_FIN\":\"" + model.fields[127]!!.value + "\"," +
                    "\"CUS_DOMT\":\"" + model.fields[128]!!.value + "\"," +
                    "\"CUS_TAG\":\"" + model.fields[129]!!.value + "\"," +
                    "\"CUS_EXP\":\"" + model.fields[130]!!.value + "\"," +
                    "\"CUS_FDAT\":\"" + model.fields[131]!!.value + "\"," +
                    "\"CUS_FQC\":\"" + model.fields[132]!!.value + "\"," +
                    "\"CUS_FEXP\":\"" + model.fields[133]!!.value + "\"," +
                    "\"CUS_PRF\":\"" + model.fields[134]!!.value + "\"," +
                    "\"CUS_LVR\":\"" + model.fields[135]!!.value + "\"," +
                    "\"CUS_BB\":\"" + model.fields[136]!!.value + "\"," +
                    "\"CUS_FIF\":\"" + model.fields[137]!!.value + "\"," +
                    "\"CUS_DWN\":\"" + model.fields[138]!!.value + "\"," +
                    "\"CUS_LOSS\":\"" + model.fields[139]!!.value + "\"," +
                    "\"RISK_TOTAL\":\"" + model.fields[140]!!.value + "\"" +
                    "},\"Token\":\"\"}"
            return req
        }
}
