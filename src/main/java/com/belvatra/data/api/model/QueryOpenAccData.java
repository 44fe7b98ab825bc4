/*
 * Holds one application record as Gson decodes it from the QUERYOPENACCOUNT JSON, with every value
 * kept as a String and each field bound to the upper-case key in its SerializedName annotation.
 * Gson fills the fields by reflection, so most of them have only getters. Only the *_PATH fields,
 * the sign path and the two Base64 fields can change after decoding. The two transient Base64
 * fields are skipped by Gson and by Java serialization, so a copy sent as a Serializable arrives
 * without them.
 */
package com.belvatra.data.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * One application as QUERYOPENACCOUNT returns it (ROW[0]); the *_PATH values are set by the
 * app to the local copies of the uploaded files.
 */
public class QueryOpenAccData implements java.io.Serializable {
    /**
     * Gson matches each annotated key exactly, case included. A key missing from the response
     * leaves its field null, so any getter in this class can return null, and callers must allow
     * for that before comparing or displaying a value.
     */
    @SerializedName("AD1_PATH")
    private String ad1Path;
    /**
     * ADDR_COM is its own key beside the three ADDR_COM_* parts. Each address group (COM, CONT,
     * REG) is split into separate address, city and zip strings, kept exactly as sent; nothing
     * here joins or checks them.
     */
    @SerializedName("ADDR_COM")
    private String addrCom;
    @SerializedName("ADDR_COM_ADDR")
    private String addrComAddr;
    @SerializedName("ADDR_COM_CITY")
    private String addrComCity;
    @SerializedName("ADDR_COM_ZIP")
    private String addrComZip;
    @SerializedName("ADDR_CONT_ADDR")
    private String addrContAddr;
    @SerializedName("ADDR_CONT_CITY")
    private String addrContCity;
    @SerializedName("ADDR_CONT_ZIP")
    private String addrContZip;
    @SerializedName("ADDR_REG_ADDR")
    private String addrRegAddr;
    @SerializedName("ADDR_REG_CITY")
    private String addrRegCity;
    @SerializedName("ADDR_REG_ZIP")
    private String addrRegZip;
    @SerializedName("ADVPY")
    private String advpy;
    // The account the review opened the application (none while under review)
    @SerializedName("AID")
    private String aid;
    /**
     * AML1 to AML5 and the AML_* keys below are stored as raw strings. Whatever encoding the
     * server uses passes through unchanged, and callers interpret it.
     */
    @SerializedName("AML1")
    private String aml1;
    @SerializedName("AML2")
    private String aml2;
    @SerializedName("AML3")
    private String aml3;
    @SerializedName("AML4")
    private String aml4;
    @SerializedName("AML5")
    private String aml5;
    @SerializedName("AML5_TEXT")
    private String aml5Text;
    @SerializedName("AML5_TEXT2")
    private String aml5Text2;
    @SerializedName("AML_COU")
    private String amlCou;
    @SerializedName("AML_PEP")
    private String amlPep;
    @SerializedName("AML_SAN")
    private String amlSan;
    @SerializedName("AML_TR")
    private String amlTr;
    @SerializedName("AML_TR_N")
    private String amlTrN;
    @SerializedName("AREA")
    private String area;
    /**
     * ASSET_A to ASSET_E map one key to one field each. They are not collected into a list, so
     * adding a sixth means adding both a field and a getter.
     */
    @SerializedName("ASSET_A")
    private String assetA;
    @SerializedName("ASSET_B")
    private String assetB;
    @SerializedName("ASSET_C")
    private String assetC;
    @SerializedName("ASSET_D")
    private String assetD;
    @SerializedName("ASSET_E")
    private String assetE;
    @SerializedName("BANK_NO")
    private String bankNo;
    @SerializedName("BID")
    private String bid;
    /**
     * The birth date arrives as three separate strings for year, month and day. Nothing here
     * parses or combines them, so a partial response leaves one or two of them null while the
     * others are filled.
     */
    @SerializedName("BIRTH_D")
    private String birthD;
    @SerializedName("BIRTH_M")
    private String birthM;
    @SerializedName("BIRTH_Y")
    private String birthY;
    @SerializedName("CC_DUE_D")
    private String ccDueD;
    @SerializedName("CC_DUE_Y")
    private String ccDueY;
    @SerializedName("CC_ISSUE_Y")
    private String ccIssueY;
    @SerializedName("CC_NO")
    private String ccNo;
    @SerializedName("CELL")
    private String cell;
    @SerializedName("CHILDREN")
    private String children;
    @SerializedName("CID")
    private String cid;
    @SerializedName("CITY")
    private String city;
    @SerializedName("CLEARANCE")
    private String clearance;
    @SerializedName("COMPANY")
    private String company;
    @SerializedName("CONTACT_EMAIL")
    private String contactEmail;
    @SerializedName("CTRL")
    private String ctrl;
    @SerializedName("CTRL_OTHER")
    private String ctrlOther;
    /**
     * DP1_PATH to DP5_PATH are five independent slots, each with its own setter. Replacing one
     * with a local path leaves the other four as Gson decoded them.
     */
    @SerializedName("DP1_PATH")
    private String dp1Path;
    @SerializedName("DP2_PATH")
    private String dp2Path;
    @SerializedName("DP3_PATH")
    private String dp3Path;
    @SerializedName("DP4_PATH")
    private String dp4Path;
    @SerializedName("DP5_PATH")
    private String dp5Path;
    @SerializedName("EDU")
    private String edu;
    @SerializedName("EMAIL")
    private String email;
    @SerializedName("ESTMT_TYPE_PAP")
    private String estmtTypePap;
    @SerializedName("EXISTING_CUSTOMER")
    private String existingCustomer;
    @SerializedName("FORM_TYPE")
    private String formType;
    @SerializedName("HEA_RPL")
    private String heaRpl;
    @SerializedName("IC1_PATH")
    private String ic1Path;
    @SerializedName("IC2_PATH")
    private String ic2Path;
    /**
     * Each IN_SOURCE_A to IN_SOURCE_E key is paired with its own *SHARE key, and C and E also have
     * a *SPEC key. All are stored independently, with no check that the shares agree with one
     * another.
     */
    @SerializedName("IN_ALL")
    private String inAll;
    @SerializedName("IN_SALARY")
    private String inSalary;
    @SerializedName("IN_SOURCE_A")
    private String inSourceA;
    @SerializedName("IN_SOURCE_ASHARE")
    private String inSourceAShare;
    @SerializedName("IN_SOURCE_B")
    private String inSourceB;
    @SerializedName("IN_SOURCE_BSHARE")
    private String inSourceBShare;
    @SerializedName("IN_SOURCE_C")
    private String inSourceC;
    @SerializedName("IN_SOURCE_CSHARE")
    private String inSourceCShare;
    @SerializedName("IN_SOURCE_CSPEC")
    private String inSourceCSpec;
    @SerializedName("IN_SOURCE_D")
    private String inSourceD;
    @SerializedName("IN_SOURCE_DSHARE")
    private String inSourceDShare;
    @SerializedName("IN_SOURCE_E")
    private String inSourceE;
    @SerializedName("IN_SOURCE_ESHARE")
    private String inSourceEShare;
    @SerializedName("IN_SOURCE_ESPEC")
    private String inSourceESpec;
    /**
     * The issue date is split into year, month and day like the birth date, and each part is read
     * separately by its own getter.
     */
    @SerializedName("ISSUE_CITY")
    private String issueCity;
    @SerializedName("ISSUE_D")
    private String issueD;
    @SerializedName("ISSUE_M")
    private String issueM;
    @SerializedName("ISSUE_REASON")
    private String issueReason;
    @SerializedName("ISSUE_REASON_LOST")
    private String issueReasonLost;
    @SerializedName("ISSUE_REASON_REPLACE")
    private String issueReasonReplace;
    @SerializedName("ISSUE_TYPE")
    private String issueType;
    @SerializedName("ISSUE_Y")
    private String issueY;
    @SerializedName("JOB")
    private String job;
    @SerializedName("JOB_TITLE")
    private String jobTitle;
    @SerializedName("MARRIED")
    private String married;
    @SerializedName("MED_RPL")
    private String medRpl;
    @SerializedName("NAME")
    private String name;
    @SerializedName("NATION")
    private String nation;
    @SerializedName("OC_INTRO_EMP_NAME")
    private String ocIntroEmpName;
    @SerializedName("OC_INTRO_TEL")
    private String ocIntroTel;
    /**
     * The OPT_A* fields follow the alphabetical order of their keys, so OPT_A10 to OPT_A15 come
     * between OPT_A1 and OPT_A1_COUNT. Gson matches fields by name, not position, so this order
     * has no effect on decoding.
     */
    @SerializedName("OPT")
    private String opt;
    @SerializedName("OPT_A1")
    private String optA1;
    @SerializedName("OPT_A10")
    private String optA10;
    @SerializedName("OPT_A11")
    private String optA11;
    @SerializedName("OPT_A12")
    private String optA12;
    @SerializedName("OPT_A13")
    private String optA13;
    @SerializedName("OPT_A14")
    private String optA14;
    @SerializedName("OPT_A15")
    private String optA15;
    @SerializedName("OPT_A15_TEXT")
    private String optA15Text;
    @SerializedName("OPT_A1_COUNT")
    private String optA1Count;
    @SerializedName("OPT_A2")
    private String optA2;
    @SerializedName("OPT_A3")
    private String optA3;
    @SerializedName("OPT_A4")
    private String optA4;
    @SerializedName("OPT_A5")
    private String optA5;
    @SerializedName("OPT_A6")
    private String optA6;
    @SerializedName("OPT_A7")
    private String optA7;
    @SerializedName("OPT_A8")
    private String optA8;
    @SerializedName("OPT_A9")
    private String optA9;
    @SerializedName("OPT_RPL")
    private String optRpl;
    /**
     * Each numbered OTHER_TAX_COUNTRY and OTHER_TAX_NUMBER key maps to its own field. Nothing in
     * this class pairs a country with a number.
     */
    @SerializedName("OTHER_TAX_COUNTRY1")
    private String otherTaxCountry1;
    @SerializedName("OTHER_TAX_COUNTRY2")
    private String otherTaxCountry2;
    @SerializedName("OTHER_TAX_COUNTRY3")
    private String otherTaxCountry3;
    @SerializedName("OTHER_TAX_NUMBER1")
    private String otherTaxNumber1;
    @SerializedName("OTHER_TAX_NUMBER2")
    private String otherTaxNumber2;
    @SerializedName("PHONE")
    private String phone;
    @SerializedName("POL_ORG")
    private String polOrg;
    @SerializedName("POL_ORG_NAME")
    private String polOrgName;
    @SerializedName("POL_REL")
    private String polRel;
    @SerializedName("POL_REL_PAR")
    private String polRelPar;
    @SerializedName("PS1_PATH")
    private String ps1Path;
    @SerializedName("RFT")
    private String rft;
    @SerializedName("RING")
    private String ring;
    @SerializedName("RM1_PATH")
    private String rm1Path;
    /**
     * rs1Path is written by setRs1Path and also by setSignPath. Whichever of the two runs last
     * decides the path that is read back through getRs1Path.
     */
    @SerializedName("RS1_PATH")
    private String rs1Path;
    @SerializedName("SEX")
    private String sex;
    @SerializedName("SEX_ED")
    private String sexEd;
    @SerializedName("SEX_GA")
    private String sexGa;
    @SerializedName("SEX_ID")
    private String sexId;
    @SerializedName("SEX_SA")
    private String sexSa;
    @SerializedName("SEX_SE")
    private String sexSe;
    /**
     * Unlike the other *_PATH fields, spPath has no setter, so it only ever holds what Gson
     * decoded from SP_PATH.
     */
    @SerializedName("SP_PATH")
    private String spPath;
    @SerializedName("SUB_COMPANY")
    private String subCompany;
    @SerializedName("SUB_JOB")
    private String subJob;
    @SerializedName("SUB_SALARY")
    private String subSalary;
    @SerializedName("SUB_TIME_M")
    private String subTimeM;
    @SerializedName("SUB_TIME_Y")
    private String subTimeY;
    @SerializedName("TAX")
    private String tax;
    @SerializedName("TAX_MAIN")
    private String taxMain;
    @SerializedName("TW_TAX_COUNTRY")
    private String twTaxCountry;
    @SerializedName("TW_TAX_NUMBER")
    private String twTaxNumber;
    @SerializedName("US_BTHPLC")
    private String usBthplc;
    @SerializedName("US_TEL")
    private String usTel;
    @SerializedName("ZIP")
    private String zip;

    /**
     * Getters return the stored reference as it is, with no default for null or empty. Each setter
     * simply overwrites the field, and a null argument clears it.
     */
    public String getAd1Path() {
        return ad1Path;
    }

    /**
     * Every setter that takes a plain field value, apart from setSignPath, belongs to a *_PATH
     * field. The non-path values therefore keep exactly what Gson wrote for the life of the
     * object.
     */
    public void setAd1Path(String ad1Path) {
        this.ad1Path = ad1Path;
    }

    public String getAddrCom() {
        return addrCom;
    }

    public String getAddrComAddr() {
        return addrComAddr;
    }

    public String getAddrComCity() {
        return addrComCity;
    }

    public String getAddrComZip() {
        return addrComZip;
    }

    public String getAddrContAddr() {
        return addrContAddr;
    }

    public String getAddrContCity() {
        return addrContCity;
    }

    public String getAddrContZip() {
        return addrContZip;
    }

    public String getAddrRegAddr() {
        return addrRegAddr;
    }

    public String getAddrRegCity() {
        return addrRegCity;
    }

    public String getAddrRegZip() {
        return addrRegZip;
    }

    public String getAdvpy() {
        return advpy;
    }

    public String getAid() {
        return aid;
    }

    public String getAml1() {
        return aml1;
    }

    public String getAml2() {
        return aml2;
    }

    public String getAml3() {
        return aml3;
    }

    public String getAml4() {
        return aml4;
    }

    public String getAml5() {
        return aml5;
    }

    public String getAml5Text() {
        return aml5Text;
    }

    public String getAml5Text2() {
        return aml5Text2;
    }

    public String getAmlCou() {
        return amlCou;
    }

    public String getAmlPep() {
        return amlPep;
    }

    public String getAmlSan() {
        return amlSan;
    }

    public String getAmlTr() {
        return amlTr;
    }

    public String getAmlTrN() {
        return amlTrN;
    }

    public String getArea() {
        return area;
    }

    public String getAssetA() {
        return assetA;
    }

    public String getAssetB() {
        return assetB;
    }

    public String getAssetC() {
        return assetC;
    }

    public String getAssetD() {
        return assetD;
    }

    public String getAssetE() {
        return assetE;
    }

    public String getBankNo() {
        return bankNo;
    }

    public String getBid() {
        return bid;
    }

    public String getBirthD() {
        return birthD;
    }

    public String getBirthM() {
        return birthM;
    }

    public String getBirthY() {
        return birthY;
    }

    public String getCcDueD() {
        return ccDueD;
    }

    public String getCcDueY() {
        return ccDueY;
    }

    public String getCcIssueY() {
        return ccIssueY;
    }

    public String getCcNo() {
        return ccNo;
    }

    public String getCell() {
        return cell;
    }

    public String getChildren() {
        return children;
    }

    public String getCid() {
        return cid;
    }

    public String getCity() {
        return city;
    }

    public String getClearance() {
        return clearance;
    }

    public String getCompany() {
        return company;
    }

    public String getContactEmail() {
        return contactEmail;
    }

    public String getCtrl() {
        return ctrl;
    }

    public String getCtrlOther() {
        return ctrlOther;
    }

    /**
     * The DP getters return either the decoded value or a local path set afterwards. The result
     * depends on whether the matching setter has run yet, so callers must read after any rewrite.
     */
    public String getDp1Path() {
        return dp1Path;
    }

    public void setDp1Path(String dp1Path) {
        this.dp1Path = dp1Path;
    }

    public String getDp2Path() {
        return dp2Path;
    }

    public void setDp2Path(String dp2Path) {
        this.dp2Path = dp2Path;
    }

    public String getDp3Path() {
        return dp3Path;
    }

    public void setDp3Path(String dp3Path) {
        this.dp3Path = dp3Path;
    }

    public String getDp4Path() {
        return dp4Path;
    }

    public void setDp4Path(String dp4Path) {
        this.dp4Path = dp4Path;
    }

    public String getDp5Path() {
        return dp5Path;
    }

    public void setDp5Path(String dp5Path) {
        this.dp5Path = dp5Path;
    }

    public String getEdu() {
        return edu;
    }

    public String getEmail() {
        return email;
    }

    public String getEstmtTypePap() {
        return estmtTypePap;
    }

    public String getExistingCustomer() {
        return existingCustomer;
    }

    public String getFormType() {
        return formType;
    }

    public String getHeaRpl() {
        return heaRpl;
    }

    public String getIc1Path() {
        return ic1Path;
    }

    /**
     * Replaces the decoded IC1_PATH value in place. No copy of the earlier value is kept.
     */
    public void setIc1Path(String ic1Path) {
        this.ic1Path = ic1Path;
    }

    public String getIc2Path() {
        return ic2Path;
    }

    public void setIc2Path(String ic2Path) {
        this.ic2Path = ic2Path;
    }

    public String getInAll() {
        return inAll;
    }

    public String getInSalary() {
        return inSalary;
    }

    public String getInSourceA() {
        return inSourceA;
    }

    public String getInSourceAShare() {
        return inSourceAShare;
    }

    public String getInSourceB() {
        return inSourceB;
    }

    public String getInSourceBShare() {
        return inSourceBShare;
    }

    public String getInSourceC() {
        return inSourceC;
    }

    public String getInSourceCShare() {
        return inSourceCShare;
    }

    public String getInSourceCSpec() {
        return inSourceCSpec;
    }

    public String getInSourceD() {
        return inSourceD;
    }

    public String getInSourceDShare() {
        return inSourceDShare;
    }

    public String getInSourceE() {
        return inSourceE;
    }

    public String getInSourceEShare() {
        return inSourceEShare;
    }

    public String getInSourceESpec() {
        return inSourceESpec;
    }

    public String getIssueCity() {
        return issueCity;
    }

    public String getIssueD() {
        return issueD;
    }

    public String getIssueM() {
        return issueM;
    }

    public String getIssueReason() {
        return issueReason;
    }

    public String getIssueReasonLost() {
        return issueReasonLost;
    }

    public String getIssueReasonReplace() {
        return issueReasonReplace;
    }

    public String getIssueType() {
        return issueType;
    }

    public String getIssueY() {
        return issueY;
    }

    public String getJob() {
        return job;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public String getMarried() {
        return married;
    }

    public String getMedRpl() {
        return medRpl;
    }

    /**
     * NAME is returned as decoded. It is not split or trimmed here.
     */
    public String getName() {
        return name;
    }

    public String getNation() {
        return nation;
    }

    public String getOcIntroEmpName() {
        return ocIntroEmpName;
    }

    public String getOcIntroTel() {
        return ocIntroTel;
    }

    public String getOpt() {
        return opt;
    }

    public String getOptA1() {
        return optA1;
    }

    public String getOptA10() {
        return optA10;
    }

    public String getOptA11() {
        return optA11;
    }

    public String getOptA12() {
        return optA12;
    }

    public String getOptA13() {
        return optA13;
    }

    public String getOptA14() {
        return optA14;
    }

    public String getOptA15() {
        return optA15;
    }

    public String getOptA15Text() {
        return optA15Text;
    }

    public String getOptA1Count() {
        return optA1Count;
    }

    public String getOptA2() {
        return optA2;
    }

    public String getOptA3() {
        return optA3;
    }

    public String getOptA4() {
        return optA4;
    }

    public String getOptA5() {
        return optA5;
    }

    public String getOptA6() {
        return optA6;
    }

    public String getOptA7() {
        return optA7;
    }

    public String getOptA8() {
        return optA8;
    }

    public String getOptA9() {
        return optA9;
    }

    public String getOptRpl() {
        return optRpl;
    }

    public String getOtherTaxCountry1() {
        return otherTaxCountry1;
    }

    public String getOtherTaxCountry2() {
        return otherTaxCountry2;
    }

    public String getOtherTaxCountry3() {
        return otherTaxCountry3;
    }

    public String getOtherTaxNumber1() {
        return otherTaxNumber1;
    }

    public String getOtherTaxNumber2() {
        return otherTaxNumber2;
    }

    public String getPhone() {
        return phone;
    }

    public String getPolOrg() {
        return polOrg;
    }

    public String getPolOrgName() {
        return polOrgName;
    }

    public String getPolRel() {
        return polRel;
    }

    public String getPolRelPar() {
        return polRelPar;
    }

    public String getPs1Path() {
        return ps1Path;
    }

    /**
     * Overwrites PS1_PATH in the same way as the other path setters.
     */
    public void setPs1Path(String ps1Path) {
        this.ps1Path = ps1Path;
    }

    public String getRft() {
        return rft;
    }

    public String getRing() {
        return ring;
    }

    public String getRm1Path() {
        return rm1Path;
    }

    /**
     * Sets the RM1 path. rm1Base64 is stored separately through setRm1Base64, and nothing here
     * derives one from the other.
     */
    public void setRm1Path(String rm1Path) {
        this.rm1Path = rm1Path;
    }

    public String getRs1Path() {
        return rs1Path;
    }

    /**
     * Shares its field with setSignPath, so calling either one replaces the value the other wrote.
     */
    public void setRs1Path(String rs1Path) {
        this.rs1Path = rs1Path;
    }

    public String getSex() {
        return sex;
    }

    public String getSexEd() {
        return sexEd;
    }

    public String getSexGa() {
        return sexGa;
    }

    public String getSexId() {
        return sexId;
    }

    public String getSexSa() {
        return sexSa;
    }

    public String getSexSe() {
        return sexSe;
    }

    /** The recorded sign zip is the RS1 file the supplement uploads (collectPhotoFiles reads getRs1Path). */
    public void setSignPath(String signPath) {
        // Replaces whatever RS1_PATH held, whether decoded or set earlier through setRs1Path. A
        // null argument leaves rs1Path null.
        this.rs1Path = signPath;
    }

    /** Base64 of the local sign video and remittance slip, kept out of the Bundle; the uploads make it from the paths. */
    private transient String signBase64;
    /**
     * Because it is transient, Gson neither reads nor writes this field, and Java serialization
     * drops it. An instance restored from a Bundle or other serialized form comes back with null
     * here even if it was set before.
     */
    private transient String rm1Base64;

    /**
     * Stores the string on this in-memory instance only. Nothing in this class encodes or checks
     * it, so the caller must pass finished Base64.
     */
    public void setSignBase64(String signBase64) {
        this.signBase64 = signBase64;
    }

    /**
     * Like setSignBase64, this is held only until the instance is serialized, after which it is
     * null again.
     */
    public void setRm1Base64(String rm1Base64) {
        this.rm1Base64 = rm1Base64;
    }

    /**
     * Returns only the decoded SP_PATH value, because no setter can replace it.
     */
    public String getSpPath() {
        return spPath;
    }

    public String getSubCompany() {
        return subCompany;
    }

    public String getSubJob() {
        return subJob;
    }

    public String getSubSalary() {
        return subSalary;
    }

    public String getSubTimeM() {
        return subTimeM;
    }

    public String getSubTimeY() {
        return subTimeY;
    }

    public String getTax() {
        return tax;
    }

    public String getTaxMain() {
        return taxMain;
    }

    public String getTwTaxCountry() {
        return twTaxCountry;
    }

    public String getTwTaxNumber() {
        return twTaxNumber;
    }

    public String getUsBthplc() {
        return usBthplc;
    }

    public String getUsTel() {
        return usTel;
    }

    /**
     * ZIP is a key of its own, separate from the three ADDR_*_ZIP fields, and is returned as
     * decoded.
     */
    public String getZip() {
        return zip;
    }
}
