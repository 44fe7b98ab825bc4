/*
 * Carries the applicant's form data between screens by writing and reading every String field by
 * reflection, then the verifyCodes list. writeToParcel and the Parcel constructor both walk
 * stringFields, so each value comes back only if getDeclaredFields gives the same order on both
 * sides. Adding a String field makes it join the parcel with no other change. clone shares the
 * String values and gives the copy its own verifyCodes list.
 */
package com.belvatra.CALOpen.object;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * The applicant's form data handed between screens (bundle key "UserData"). Every value is a
 * String field; the parcel carries each of them by name.
 */
public class OpenAccountData implements Parcelable, Cloneable {

    /**
     * These fields start as null. A null written by writeToParcel is read back as null, so an
     * unfilled field stays unfilled after the trip.
     */
    public String account, accountCode, accountNumber;
    /** The eight extra photos of a futures application (upload types 32 to 39), comma-separated: none yet. */
    public String accountImagePaths = "";
    public String accountType, addressProofImage;
    public String applicantId, appliedQuota, applyMobile, applyMobileBank;
    public String bankAccount, bankAccounts, bankbookImageData;
    public String bankbookImagePath, bankCode, bankStatementMode, base64Image1;
    public String base64Image2, base64Image3, base64Image4, base64Image5, birthday, branchCode;
    public String branchId, brokerCode, buyCreditLimit, caKey;
    public String caLog, career, careerAddress, careerTitle, censusAddress, certificate;
    public String commFlag, companyAddress, companyName, companyPhone, contactAddress;
    public String contactTel, contactTime, contactTime2, contactZip;
    public String contractDate, contractPersonAgree, contractSDate, contractVerNo, contractVersion, contractYN, countryCode;
    public String creditAccount, creditExpireDate;
    public String creditOptions2, creditPeriod, creditQuota, customerId;
    public String deliveryAccountNote, deliveryAccountType, deliveryBankCode;
    public String ebill;
    public String education, email, emergencyContactName, emergencyContactPhone, emergencyContactRelation;
    public String englishName, eventSn, experience, ageCategory;
    public String failRecord, field4Value, firstSubAreaCode;
    public String groupName;
    public String haveCtbcCard, healthCardPath, homePhone, idBackPath, idFrontPath;
    public String idIssueDate, idIssuePlace, idIssueType, idNumber, image1Base64, image2Base64, image3Base64;
    public String incomeSources, introBankCode, introBankEid;
    public String introBid, introEmployeeId, introRecommendCode, introSn, inventoryData, investDeadline, isHaveAccount;
    public String isSubAcc, isTelbankAgree, isWebBankAgree, jobCode, jobTitle;
    public String kycParamP0, kycParamP1, kycParamP2;
    public String liveCountry, maritalStatus, mobilePhone;
    public String name, nativeZip, onlineSignature, openArea, openLocation;
    public String openReasons, openTime, openType, originAid, othersAnswer, p0;
    public String p15, p16;
    public String paramP14, paramP15, paramP16, paramP17, paramP18, paramP20, paramP22, paramP24;
    public String paramP25, paramP26, paramP28, paramP38, paramP39, paramP42, paramP43;
    public String paramP44, paramP47, paramP50, paramP51, paramP52;
    public String paramP53, paramP54, paramP55, paramP56, paramP57, paramP58, paramP59;
    public String paramP60, paramP61, paramP63, paramP64, paramP69, paramP70, paramP72;
    public String paramP73, paramP74, paramP75, paramP76, paramP77, paramP78;
    public String paramP89, paramU1, paramU3;
    public String payload, payloadVersion, photoParams;
    public String picture1Base64, picture2Base64, picture3Base64, picture4Base64, picture5Base64;
    public String pjCode, preBuyCreditLimit;
    public String preSellCreditLimit, professionCode, property, propertyPhotoPaths;
    public String questionAnswers, quota, reasonCode;
    public String recommandAgentId, recommendCode, recordId;
    public String sameAddress, secondAccountType, secondSubAreaCode;
    public String sellCreditLimit, seq, sex, signature, signData;
    public String signedFlag, sourceCode, state, statementImage, statusCode, stockParams, subAccContractVerNo;
    public String subAccountContractVersion, subAccountFlag, subAccountPlainVersion, subBranchCode;
    public String thirdSubAreaCode, tradeFrequency, uploadFile1, uploadFile2, uploadFile3;
    public String uploadFile4, userCode, userId;
    public String videoStatus, yearIncome;

    /**
     * This field is not a String, so stringFields skips it. It is parceled on its own after all
     * the strings, starts as an empty list and is never null unless something assigns null.
     */
    private List<String> verifyCodes = new ArrayList<>();

    public OpenAccountData() {
    }

    /**
     * Reads the values in the order writeToParcel wrote them. If the two sides saw the fields in
     * different orders, each value would land in another field, for example bankCode's text in
     * bankAccounts.
     */
    protected OpenAccountData(Parcel in) {
        for (Field field : stringFields()) {
            try {
                // Every String field is public, so this access is allowed. The checked exception
                // can only be rethrown as an unchecked one.
                field.set(this, in.readString());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        // Fills the list the field initializer already created, which runs before this constructor
        // body.
        in.readStringList(verifyCodes);
    }

    public List<String> getVerifyCodes() {
        return verifyCodes;
    }

    /**
     * Rebuilt on each call, with no cache. It holds only fields declared in this class, not
     * inherited ones, and only those whose type is exactly String.
     */
    private static List<Field> stringFields() {
        List<Field> fields = new ArrayList<>();
        for (Field field : OpenAccountData.class.getDeclaredFields()) {
            // Static fields are left out, so a static String constant would not be parceled. The
            // exact type match also leaves out verifyCodes.
            if (field.getType() == String.class && !Modifier.isStatic(field.getModifiers())) {
                fields.add(field);
            }
        }
        return fields;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in the same order the constructor reads. A null value is written as null and read
        // back as null.
        for (Field field : stringFields()) {
            try {
                dest.writeString((String) field.get(this));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        // Must stay last, to match the read after the string loop in the constructor.
        dest.writeStringList(verifyCodes);
    }

    /** A copy of the record (AccountSearchTask: the second account of an application). */
    @Override
    public OpenAccountData clone() throws CloneNotSupportedException {
        // The shallow copy shares every String, which is enough because a String cannot change.
        // verifyCodes is the one mutable field, so without the new list below both records would
        // edit one list.
        OpenAccountData copy = (OpenAccountData) super.clone();
        copy.verifyCodes = new ArrayList<>(verifyCodes);
        return copy;
    }

    @Override
    public int describeContents() {
        // Zero, because the parcel holds only strings and no file descriptors.
        return 0;
    }

    /**
     * Android finds this static field by its name when it turns a parcel back into an
     * OpenAccountData.
     */
    public static final Creator<OpenAccountData> CREATOR = new Creator<OpenAccountData>() {
        @Override
        public OpenAccountData createFromParcel(Parcel in) {
            return new OpenAccountData(in);
        }

        @Override
        public OpenAccountData[] newArray(int size) {
            return new OpenAccountData[size];
        }
    };
}
