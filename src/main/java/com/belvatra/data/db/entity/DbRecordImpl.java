/*
 * Represents one MODEL_DATA_CAL row as a key, a name and a String array parallel to COLUMNS, so
 * that values[i] belongs to COLUMNS[i]. The DAO builds its SQL, binds parameters and reads cursors
 * by walking COLUMNS in order. Adding, removing or reordering a name here therefore shifts every
 * statement and every index together.
 */
package com.belvatra.data.db.entity;

/**
 * One row of MODEL_DATA_CAL: the key `_id`, the record's name (column `id`, the applicant's
 * e-mail) and one value for each column of COLUMNS, in table order.
 */
public class DbRecordImpl extends BaseEntity {

    /** The data columns of MODEL_DATA_CAL, in the order of its CREATE statement. */
    public static final String[] COLUMNS = {
            "ACCTYPE", "OPENTYPE", "ASSETTYPE", "KYC_SOURCE", "KYC_ISVISIT", "KYC_DATE", "KYC_ADD",
            "KYC_THEME", "KYC_IS_CONT", "KYC_CONTWAY", "KYC_ISETRADE", "NAME_ENG", "NAME", "ID_NO", "PASSNO",
            "BTD", "GENDER", "CNTRY", "BTDP", "TEL_JOB", "TEL_HOME", "MOBILE", "EMAIL", "ADD_MAIL", "ADD_RSDN",
            "MARTYP", "JOB", "BOSSNM", "POSITION", "JOB_DATE", "BOSSTYP", "ASSET_EVL", "INCOME_Y", "P_SOURCE",
            "M_SOURCE_TYP", "M_SOURCE_CTY", "BANKNM", "BANKNO", "INV_PUR", "INV_EPYR", "INV_EXP",
            "INV_EXP_STK", "INV_EXP_BOND", "INV_EXP_FND", "INV_EXP_DRV", "INV_AMT_M", "RISK_Q1", "RISK_Q2",
            "RISK_Q3", "RISK_Q4", "RISK_Q5", "ISDRV", "DRV_EXP", "IS_LAST", "L_NAME", "L_NAME_ENG",
            "L_RELATION", "L_IDNO", "L_PASSNO", "L_COUNTRY", "L_BTD", "L_TEL_JOB", "L_TEL_HOME", "L_MOBILE",
            "L_EMAIL", "L_ADD_MAIL", "L_ADD_RSDN", "ISPEP", "PEP_DESC", "ISREL", "REL_DESC", "ISBNFT",
            "BNFT_DESC", "IS_EMP", "EMP_BOSSNM", "EMP_POSITION", "IS_SHOLDER", "SHOLDER_NM", "COMPY_NM",
            "STOCK", "TAX", "TAX_REGION", "TAXNO", "ISTAXUS", "ISUSE", "PATH_IC1", "PATH_IC2", "PATH_PS1",
            "PATH_AD1", "PATH_RM1", "PATH_RS1", "PATH_DP1", "PATH_DP2", "PATH_DP3", "PATH_DP4", "PATH_DP5",
            "PATH_SP", "P_SOURCE_DESC", "M_SOURCE_DESC", "INV_PUR_DESC", "ANNOUNCE", "L_GENDER",
            "NAME_ENG_FIRST", "NAME_ENG_LAST", "NAME_FIRST", "NAME_LAST", "TEL_JOB_C", "TEL_JOB_E",
            "TEL_HOME_C", "MOBILE_C", "L_NAME_ENG_FIRST", "L_NAME_ENG_LAST", "L_NAME_FIRST", "L_NAME_LAST",
            "L_TEL_JOB_C", "L_TEL_JOB_E", "L_TEL_HOME_C", "L_MOBILE_C", "CT_VERSION", "ADD_MAIL_C",
            "ADD_RSDN_C", "CUS_AGE", "CUS_EDU", "CUS_INC", "CUS_PROP", "CUS_FIN", "CUS_DOMT", "CUS_TAG",
            "CUS_EXP", "CUS_FDAT", "CUS_FQC", "CUS_FEXP", "CUS_PRF", "CUS_LVR", "CUS_BB", "CUS_FIF", "CUS_DWN",
            "CUS_LOSS", "RISK_TOTAL"
    };

    /**
     * The array is sized from COLUMNS and starts with every entry null. The reference is final,
     * but its entries are written directly by the DAO and the mapper, and no copy is made.
     */
    public final String[] values = new String[COLUMNS.length];

    /**
     * Passes null as BaseEntity's third constructor argument. No column value is set here, so a
     * new record stays all null until its values are filled.
     */
    public DbRecordImpl(Integer id, String name) {
        super(id, name, null);
    }
}
