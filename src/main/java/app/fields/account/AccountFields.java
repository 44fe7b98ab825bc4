/*
 * Builds a fixed table of 141 name and value pairs by calling reset(141) and then giving fixed
 * names to most positions in the inherited array. Every value starts as the empty string set by
 * reset, and the names are never changed again here, so a name's position in getFields() is fixed
 * by this constructor alone. Four positions are skipped: 103, 104, 111 and 112. They keep the null
 * name they got from reset but still have an empty value, so the array length stays 141. Values
 * are filled in later through each Field's setValue, and clearValues empties them again without
 * touching the names.
 */
package app.fields.account;

import app.fields.Field;
import app.fields.FieldSet;

/**
 * Final subclass whose only behaviour is the naming done in its constructor; the index and the
 * value handling come from FieldSet.
 */
public final class AccountFields extends FieldSet {
    /**
     * The order of steps matters. The naming must come after reset, because reset replaces the
     * whole array with fresh unnamed pairs and any name set earlier would be lost.
     */
    public AccountFields() {
        // 141 creates indices 0 through 140, which is exactly the highest index named below; a
        // smaller number would make a later getFields()[i] throw ArrayIndexOutOfBoundsException.
        reset(141);
        // Each block reads one slot and sets its name only if the slot is non-null. reset has just
        // filled every slot, so these checks pass throughout this constructor, and the value set
        // by reset stays as the empty string.
        Field field0 = getFields()[0];
        if (field0 != null) {
            field0.setName("acctype");
        }
        Field field1 = getFields()[1];
        if (field1 != null) {
            field1.setName("opentype");
        }
        Field field2 = getFields()[2];
        if (field2 != null) {
            field2.setName("assettype");
        }
        // Indices 3 through 10 form one run of names sharing the kyc_ prefix, so code that walks
        // that prefix by position finds it in eight consecutive slots starting at 3.
        Field field3 = getFields()[3];
        if (field3 != null) {
            field3.setName("kyc_source");
        }
        Field field4 = getFields()[4];
        if (field4 != null) {
            field4.setName("kyc_isvisit");
        }
        Field field5 = getFields()[5];
        if (field5 != null) {
            field5.setName("kyc_date");
        }
        Field field6 = getFields()[6];
        if (field6 != null) {
            field6.setName("kyc_add");
        }
        Field field7 = getFields()[7];
        if (field7 != null) {
            field7.setName("kyc_theme");
        }
        Field field8 = getFields()[8];
        if (field8 != null) {
            field8.setName("kyc_is_cont");
        }
        Field field9 = getFields()[9];
        if (field9 != null) {
            field9.setName("kyc_contway");
        }
        Field field10 = getFields()[10];
        if (field10 != null) {
            field10.setName("kyc_istrade");
        }
        // name_eng sits at 11, before name at 12. Lookups by position must use these exact indices
        // rather than any alphabetical or grouping order.
        Field field11 = getFields()[11];
        if (field11 != null) {
            field11.setName("name_eng");
        }
        Field field12 = getFields()[12];
        if (field12 != null) {
            field12.setName("name");
        }
        Field field13 = getFields()[13];
        if (field13 != null) {
            field13.setName("id_no");
        }
        Field field14 = getFields()[14];
        if (field14 != null) {
            field14.setName("passno");
        }
        Field field15 = getFields()[15];
        if (field15 != null) {
            field15.setName("btd");
        }
        Field field16 = getFields()[16];
        if (field16 != null) {
            field16.setName("gender");
        }
        Field field17 = getFields()[17];
        if (field17 != null) {
            field17.setName("cntry");
        }
        Field field18 = getFields()[18];
        if (field18 != null) {
            field18.setName("btdp");
        }
        // Contact names run from tel_job at 19 through add_rsdn at 24. Their later variants ending
        // in _c or _e are placed far away, from 105 onward, not next to these.
        Field field19 = getFields()[19];
        if (field19 != null) {
            field19.setName("tel_job");
        }
        Field field20 = getFields()[20];
        if (field20 != null) {
            field20.setName("tel_home");
        }
        Field field21 = getFields()[21];
        if (field21 != null) {
            field21.setName("mobile");
        }
        Field field22 = getFields()[22];
        if (field22 != null) {
            field22.setName("email");
        }
        Field field23 = getFields()[23];
        if (field23 != null) {
            field23.setName("add_mail");
        }
        Field field24 = getFields()[24];
        if (field24 != null) {
            field24.setName("add_rsdn");
        }
        Field field25 = getFields()[25];
        if (field25 != null) {
            field25.setName("martyp");
        }
        Field field26 = getFields()[26];
        if (field26 != null) {
            field26.setName("job");
        }
        Field field27 = getFields()[27];
        if (field27 != null) {
            field27.setName("bossnm");
        }
        Field field28 = getFields()[28];
        if (field28 != null) {
            field28.setName("position");
        }
        Field field29 = getFields()[29];
        if (field29 != null) {
            field29.setName("job_date");
        }
        Field field30 = getFields()[30];
        if (field30 != null) {
            field30.setName("bosstyp");
        }
        Field field31 = getFields()[31];
        if (field31 != null) {
            field31.setName("asset_evl");
        }
        // asset_evl, income_y and the source names occupy 31 through 35 in a row; reordering any
        // of these blocks would shift which pair a caller reading by index receives.
        Field field32 = getFields()[32];
        if (field32 != null) {
            field32.setName("income_y");
        }
        Field field33 = getFields()[33];
        if (field33 != null) {
            field33.setName("p_source");
        }
        Field field34 = getFields()[34];
        if (field34 != null) {
            field34.setName("m_source_typ");
        }
        Field field35 = getFields()[35];
        if (field35 != null) {
            field35.setName("m_source_cty");
        }
        Field field36 = getFields()[36];
        if (field36 != null) {
            field36.setName("banknm");
        }
        Field field37 = getFields()[37];
        if (field37 != null) {
            field37.setName("bankno");
        }
        Field field38 = getFields()[38];
        if (field38 != null) {
            field38.setName("inv_pur");
        }
        // The inv_ names run from inv_pur at 38 to inv_amt_m at 45, while inv_pur_desc is placed
        // separately at 98.
        Field field39 = getFields()[39];
        if (field39 != null) {
            field39.setName("inv_epyr");
        }
        Field field40 = getFields()[40];
        if (field40 != null) {
            field40.setName("inv_exp");
        }
        Field field41 = getFields()[41];
        if (field41 != null) {
            field41.setName("inv_exp_stk");
        }
        Field field42 = getFields()[42];
        if (field42 != null) {
            field42.setName("inv_exp_bond");
        }
        Field field43 = getFields()[43];
        if (field43 != null) {
            field43.setName("inv_exp_fnd");
        }
        Field field44 = getFields()[44];
        if (field44 != null) {
            field44.setName("inv_exp_drv");
        }
        Field field45 = getFields()[45];
        if (field45 != null) {
            field45.setName("inv_amt_m");
        }
        Field field46 = getFields()[46];
        if (field46 != null) {
            field46.setName("risk_q1");
        }
        // risk_q1 through risk_q5 sit at 46 through 50, so the number in each name equals its
        // index minus 45; for example, risk_q3 is at 48.
        Field field47 = getFields()[47];
        if (field47 != null) {
            field47.setName("risk_q2");
        }
        Field field48 = getFields()[48];
        if (field48 != null) {
            field48.setName("risk_q3");
        }
        Field field49 = getFields()[49];
        if (field49 != null) {
            field49.setName("risk_q4");
        }
        Field field50 = getFields()[50];
        if (field50 != null) {
            field50.setName("risk_q5");
        }
        Field field51 = getFields()[51];
        if (field51 != null) {
            field51.setName("isdrv");
        }
        Field field52 = getFields()[52];
        if (field52 != null) {
            field52.setName("drv_exp");
        }
        Field field53 = getFields()[53];
        if (field53 != null) {
            field53.setName("is_last");
        }
        // The l_ prefixed names from 54 to 66 have no fixed offset from their unprefixed
        // counterparts: l_name at 54 minus name at 12 is 42, while l_name_eng at 55 minus name_eng
        // at 11 is 44. One index can't be computed from the other.
        Field field54 = getFields()[54];
        if (field54 != null) {
            field54.setName("l_name");
        }
        Field field55 = getFields()[55];
        if (field55 != null) {
            field55.setName("l_name_eng");
        }
        Field field56 = getFields()[56];
        if (field56 != null) {
            field56.setName("l_relation");
        }
        Field field57 = getFields()[57];
        if (field57 != null) {
            field57.setName("l_idno");
        }
        Field field58 = getFields()[58];
        if (field58 != null) {
            field58.setName("l_passno");
        }
        Field field59 = getFields()[59];
        if (field59 != null) {
            field59.setName("l_country");
        }
        Field field60 = getFields()[60];
        if (field60 != null) {
            field60.setName("l_btd");
        }
        Field field61 = getFields()[61];
        if (field61 != null) {
            field61.setName("l_tel_job");
        }
        Field field62 = getFields()[62];
        if (field62 != null) {
            field62.setName("l_tel_home");
        }
        Field field63 = getFields()[63];
        if (field63 != null) {
            field63.setName("l_mobile");
        }
        Field field64 = getFields()[64];
        if (field64 != null) {
            field64.setName("l_email");
        }
        Field field65 = getFields()[65];
        if (field65 != null) {
            field65.setName("l_add_mail");
        }
        Field field66 = getFields()[66];
        if (field66 != null) {
            field66.setName("l_add_rsdn");
        }
        // Indices 67 through 84 pair flag style names such as ispep, isrel and isbnft with a
        // following detail name, each flag placed one slot before its partner; for example, ispep
        // is at 67 and pep_desc at 68.
        Field field67 = getFields()[67];
        if (field67 != null) {
            field67.setName("ispep");
        }
        Field field68 = getFields()[68];
        if (field68 != null) {
            field68.setName("pep_desc");
        }
        Field field69 = getFields()[69];
        if (field69 != null) {
            field69.setName("isrel");
        }
        Field field70 = getFields()[70];
        if (field70 != null) {
            field70.setName("rel_desc");
        }
        Field field71 = getFields()[71];
        if (field71 != null) {
            field71.setName("isbnft");
        }
        Field field72 = getFields()[72];
        if (field72 != null) {
            field72.setName("bnft_desc");
        }
        Field field73 = getFields()[73];
        if (field73 != null) {
            field73.setName("is_emp");
        }
        Field field74 = getFields()[74];
        if (field74 != null) {
            field74.setName("emp_bossnm");
        }
        Field field75 = getFields()[75];
        if (field75 != null) {
            field75.setName("emp_position");
        }
        Field field76 = getFields()[76];
        if (field76 != null) {
            field76.setName("is_sholder");
        }
        Field field77 = getFields()[77];
        if (field77 != null) {
            field77.setName("sholder_nm");
        }
        Field field78 = getFields()[78];
        if (field78 != null) {
            field78.setName("compy_nm");
        }
        Field field79 = getFields()[79];
        if (field79 != null) {
            field79.setName("stock");
        }
        Field field80 = getFields()[80];
        if (field80 != null) {
            field80.setName("tax");
        }
        Field field81 = getFields()[81];
        if (field81 != null) {
            field81.setName("tax_region");
        }
        Field field82 = getFields()[82];
        if (field82 != null) {
            field82.setName("taxno");
        }
        Field field83 = getFields()[83];
        if (field83 != null) {
            field83.setName("istaxus");
        }
        Field field84 = getFields()[84];
        if (field84 != null) {
            field84.setName("isuse");
        }
        // The path_ names fill 85 through 95. path_dp1 through path_dp5 sit at 91 through 95, so
        // their number equals the index minus 90; for example, path_dp4 is at 94.
        Field field85 = getFields()[85];
        if (field85 != null) {
            field85.setName("path_ic1");
        }
        Field field86 = getFields()[86];
        if (field86 != null) {
            field86.setName("path_ic2");
        }
        Field field87 = getFields()[87];
        if (field87 != null) {
            field87.setName("path_ps1");
        }
        Field field88 = getFields()[88];
        if (field88 != null) {
            field88.setName("path_ad1");
        }
        Field field89 = getFields()[89];
        if (field89 != null) {
            field89.setName("path_rm1");
        }
        Field field90 = getFields()[90];
        if (field90 != null) {
            field90.setName("path_rs1");
        }
        Field field91 = getFields()[91];
        if (field91 != null) {
            field91.setName("path_dp1");
        }
        Field field92 = getFields()[92];
        if (field92 != null) {
            field92.setName("path_dp2");
        }
        Field field93 = getFields()[93];
        if (field93 != null) {
            field93.setName("path_dp3");
        }
        Field field94 = getFields()[94];
        if (field94 != null) {
            field94.setName("path_dp4");
        }
        Field field95 = getFields()[95];
        if (field95 != null) {
            field95.setName("path_dp5");
        }
        // The _desc names at 96, 97 and 98 belong with p_source at 33, m_source_typ at 34 and
        // inv_pur at 38, yet they are stored far from them.
        Field field96 = getFields()[96];
        if (field96 != null) {
            field96.setName("p_source_desc");
        }
        Field field97 = getFields()[97];
        if (field97 != null) {
            field97.setName("m_source_desc");
        }
        Field field98 = getFields()[98];
        if (field98 != null) {
            field98.setName("inv_pur_desc");
        }
        Field field99 = getFields()[99];
        if (field99 != null) {
            field99.setName("announce");
        }
        Field field100 = getFields()[100];
        if (field100 != null) {
            field100.setName("l_gender");
        }
        Field field101 = getFields()[101];
        if (field101 != null) {
            field101.setName("name_eng_first");
        }
        // Naming stops at 102 and resumes at 105, so slots 103 and 104 keep a null name; printing
        // one gives Field(name=null, value=) because its value is the empty string.
        Field field102 = getFields()[102];
        if (field102 != null) {
            field102.setName("name_eng_last");
        }
        // Because slots 103 and 104 both hold a null name and an empty value, equals reports them
        // equal and hashCode gives them the same number, even though they are separate objects.
        Field field105 = getFields()[105];
        if (field105 != null) {
            field105.setName("tel_job_c");
        }
        Field field106 = getFields()[106];
        if (field106 != null) {
            field106.setName("tel_job_e");
        }
        Field field107 = getFields()[107];
        if (field107 != null) {
            field107.setName("tel_home_c");
        }
        Field field108 = getFields()[108];
        if (field108 != null) {
            field108.setName("mobile_c");
        }
        Field field109 = getFields()[109];
        if (field109 != null) {
            field109.setName("l_name_eng_first");
        }
        Field field110 = getFields()[110];
        if (field110 != null) {
            field110.setName("l_name_eng_last");
        }
        // Slots 111 and 112 are skipped the same way, between l_name_eng_last at 110 and
        // l_tel_job_c at 113, so any loop over getFields() that reads names must accept null at
        // these four positions.
        Field field113 = getFields()[113];
        if (field113 != null) {
            field113.setName("l_tel_job_c");
        }
        Field field114 = getFields()[114];
        if (field114 != null) {
            field114.setName("l_tel_job_e");
        }
        Field field115 = getFields()[115];
        if (field115 != null) {
            field115.setName("l_tel_home_c");
        }
        Field field116 = getFields()[116];
        if (field116 != null) {
            field116.setName("l_mobile_c");
        }
        // ct_version at 117 sits among the contact variants rather than at the end of the table.
        // Its position is fixed only by this block.
        Field field117 = getFields()[117];
        if (field117 != null) {
            field117.setName("ct_version");
        }
        Field field118 = getFields()[118];
        if (field118 != null) {
            field118.setName("add_mail_c");
        }
        Field field119 = getFields()[119];
        if (field119 != null) {
            field119.setName("add_rsdn_c");
        }
        // seq is at 120 and l_btdp at 121, separated from btdp at 18 and l_btd at 60.
        Field field120 = getFields()[120];
        if (field120 != null) {
            field120.setName("seq");
        }
        Field field121 = getFields()[121];
        if (field121 != null) {
            field121.setName("l_btdp");
        }
        Field field122 = getFields()[122];
        if (field122 != null) {
            field122.setName("path_sp");
        }
        // Names from 123 through 139 are upper case with a CUS_ prefix. setName stores the string
        // exactly, so a case-sensitive comparison against a lower-case form would not match.
        Field field123 = getFields()[123];
        if (field123 != null) {
            field123.setName("CUS_AGE");
        }
        Field field124 = getFields()[124];
        if (field124 != null) {
            field124.setName("CUS_EDU");
        }
        Field field125 = getFields()[125];
        if (field125 != null) {
            field125.setName("CUS_INC");
        }
        Field field126 = getFields()[126];
        if (field126 != null) {
            field126.setName("CUS_PROP");
        }
        Field field127 = getFields()[127];
        if (field127 != null) {
            field127.setName("CUS_FIN");
        }
        Field field128 = getFields()[128];
        if (field128 != null) {
            field128.setName("CUS_DOMT");
        }
        Field field129 = getFields()[129];
        if (field129 != null) {
            field129.setName("CUS_TAG");
        }
        Field field130 = getFields()[130];
        if (field130 != null) {
            field130.setName("CUS_EXP");
        }
        Field field131 = getFields()[131];
        if (field131 != null) {
            field131.setName("CUS_FDAT");
        }
        Field field132 = getFields()[132];
        if (field132 != null) {
            field132.setName("CUS_FQC");
        }
        Field field133 = getFields()[133];
        if (field133 != null) {
            field133.setName("CUS_FEXP");
        }
        // The run of CUS_ names continues without gaps: CUS_PRF at 134 through CUS_LOSS at 139
        // fill each remaining slot before the last.
        Field field134 = getFields()[134];
        if (field134 != null) {
            field134.setName("CUS_PRF");
        }
        Field field135 = getFields()[135];
        if (field135 != null) {
            field135.setName("CUS_LVR");
        }
        Field field136 = getFields()[136];
        if (field136 != null) {
            field136.setName("CUS_BB");
        }
        Field field137 = getFields()[137];
        if (field137 != null) {
            field137.setName("CUS_FIF");
        }
        Field field138 = getFields()[138];
        if (field138 != null) {
            field138.setName("CUS_DWN");
        }
        Field field139 = getFields()[139];
        if (field139 != null) {
            field139.setName("CUS_LOSS");
        }
        // RISK_TOTAL takes index 140, the last slot that reset(141) created. Naming a further slot
        // needs a larger reset argument first, or getFields()[141] throws
        // ArrayIndexOutOfBoundsException.
        Field field140 = getFields()[140];
        if (field140 != null) {
            field140.setName("RISK_TOTAL");
        }
    }
}
