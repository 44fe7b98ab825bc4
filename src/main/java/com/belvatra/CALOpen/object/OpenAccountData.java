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
public class OpenAccountData implements Parcelable {

    public String A, a, A0, a0, account, accountCode, accountId, accountImagePaths;
    public String accountNo, accountNumber, accountType, address, addressProofImage, agentId, agentName, agentPhone;
    public String aid, altParamP37, applicantId, applicantName, applicationId, appliedQuota, applyCode, applyId;
    public String applyType, B, b, b0, bankAccNo, bankAccount, bankAccounts, bankbookImageData;
    public String bankbookImagePath, bankBranch, bankCode, bankData, bankName, bankStatementMode, BANK_DATA_PICTURE, base64Image1;
    public String base64Image2, base64Image3, base64Image4, base64Image5, bid, birthDate, birthday, branchCode;
    public String branchId, branchUserId, brokerCode, buyCreditLimit, C, c, c0, caKey;
    public String caLog, career, careerAddress, careerCategory, careerOrg, careerOrgAddress, careerTitle, censusAddress;
    public String certificate, channelCode, city, column0, column10, column11, column12, column13;
    public String column14, column15, column16, column17, column18, column19, column2, column20;
    public String column21, column22, column23, column24, column25, column26, column27, column28;
    public String column29, column3, column30, column31, column32, column33, column34, column35;
    public String column37, column38, column4, column43, column44, column45, column46, column47;
    public String column48, column49, column5, column50, column51, column56, column58, column59;
    public String column6, column60, column61, column65, column66, column67, column68, column69;
    public String column7, column8, column9, COLUMN_0, COLUMN_1, COLUMN_10, COLUMN_11, COLUMN_12;
    public String COLUMN_13, COLUMN_14, COLUMN_15, COLUMN_16, COLUMN_2, COLUMN_26, COLUMN_28, COLUMN_29;
    public String COLUMN_3, COLUMN_30, COLUMN_31, COLUMN_33, COLUMN_37, COLUMN_38, COLUMN_4, COLUMN_44;
    public String COLUMN_47, COLUMN_48, COLUMN_5, COLUMN_50, COLUMN_51, COLUMN_56, COLUMN_6, COLUMN_61;
    public String COLUMN_65, COLUMN_66, COLUMN_67, COLUMN_68, COLUMN_7, COLUMN_8, COLUMN_9, commFlag;
    public String companyAddress, companyName, companyPhone, companyPostCode, companyPostLabel, companyTel, contactAddr, contactAddress;
    public String contactEmail, contactName, contactPhone, contactRelation, contactTel, contactTime, contactTime2, contactZip;
    public String contractDate, contractPersonAgree, contractSDate, contractVerNo, contractVersion, country, countryCode, creditAccount;
    public String creditAccountInfo, creditColumn10, creditColumn11, creditColumn12, creditColumn13, creditColumn14, creditColumn15, creditColumn16;
    public String creditColumn18, creditColumn19, creditColumn20, creditColumn7, creditColumn7Copy, creditColumn8, creditExpireDate, creditOptions;
    public String creditOptions2, creditPeriod, creditQuota, custName, customerId, D, d, D0;
    public String d0, dataColumn1, dataColumn15, dataColumn16, dataColumn38, deliveryAccount, deliveryAccountNote, deliveryAccountType;
    public String deliveryBankCode, deliveryFlag, deliveryPath, district, docNumber, docType, E, e;
    public String E0, e0, ebill, education, educationCode, educationLevel, email, emergencyContactName;
    public String emergencyContactPhone, emergencyContactRelation, emergencyName, emergencyPhone, emergencyRelation, employer, encodedParams, englishName;
    public String eventSn, experience, extraImagePaths, extraPhotoPaths, F, f, F0, f0;
    public String failRecord, field4Value, fifthPhotoPath, firstImagePaths, firstPhotoPath, firstSubAreaCode, formType, formVersion;
    public String fourthPhotoPath, fundSource, G, g, G0, g0, gender, groupName;
    public String H, h, H0, h0, healthCardPath, homePhone, homeTel, I;
    public String I0, i0, idBackPath, idFrontPath, idNo, idNumber, image1Base64, image2Base64;
    public String image3Base64, imagePath1, imagePath2, imagePath3, imagePaths, income, incomeSources, introBankCode;
    public String introBankEid, introEmployeeId, introRecommendCode, introSn, inventoryData, investAnswers, investDeadline, isHaveAccount;
    public String isSubAcc, isTelbankAgree, isWebBankAgree, J, j, J0, j0, jobCode;
    public String jobTitle, K, K0, k0, kycParamP0, kycParamP1, kycParamP2, L;
    public String l, l0, liveCountry, M, maritalStatus, matchInvoicePath, mobile, mobilePhone;
    public String mobileTel, mobileTel1, N, n, name, nativeAddress, nativeZip, O;
    public String occupation, officeTel, onlineSignature, openLocation, openReason, openReasons, openType, originAid;
    public String othersAnswer, P, p, p0, p1, p12, p15, p16;
    public String p2, p3, p4, p5, p6, p7, p8, p9;
    public String paramP10, paramP11, paramP12, paramP14, paramP15, paramP16, paramP17, paramP18;
    public String paramP20, paramP22, paramP23, paramP24, paramP25, paramP26, paramP28, paramP37;
    public String paramP38, paramP39, paramP42, paramP43, paramP44, paramP47, paramP48, paramP49;
    public String paramP5, paramP50, paramP51, paramP52, paramP53, paramP54, paramP55, paramP56;
    public String paramP57, paramP58, paramP59, paramP6, paramP60, paramP61, paramP63, paramP64;
    public String paramP69, paramP7, paramP70, paramP72, paramP73, paramP74, paramP75, paramP76;
    public String paramP77, paramP78, paramP8, paramP81, paramP82, paramP83, paramP89, paramP9;
    public String paramU1, paramU3, passbookImageBase64, passbookImagePath, payload, payloadVersion, phone, photoParams;
    public String photoPath, photoPath11, photoPath12, photoPath21, photoPath31, photoPath61, picture1Base64, picture2Base64;
    public String picture3Base64, picture4Base64, picture5Base64, picturePath1, picturePath2, picturePath3, picturePath4, picturePath5;
    public String pjCode, position, postalCode, preBuyCreditLimit, preSellCreditLimit, productCode, professionCode, property;
    public String propertyImagePath, propertyPhotoPaths, purpose, purposeDetail, Q, q, questionAnswers, quota;
    public String quotaApplied, quotaCode, R, r, reasonCode, recommandAgentId, recommendCode, RECOMMEND_CODE;
    public String recordId, regionCountry, remark, residenceAddr, residenceAddress, residenceZip, riskLevel, S;
    public String s, salesId, sameAddress, secondAccountType, secondPhotoPath, secondSubAreaCode, sellCreditLimit, seq;
    public String serviceType, sex, signature, signData, signDate, signedFlag, sourceCode, sourceOfFunds;
    public String state, statementImage, statusCode, stockParams, subAccContractVerNo, subAccountFlag, subAccountNo, subAccountPlainVersion;
    public String subBankCode, subBranchCode, t, thirdPhotoPath, thirdSubAreaCode, timeOfDay, tradeFrequency, type;
    public String u, uploadFile1, uploadFile2, uploadFile3, uploadFile4, urgentMobile, urgentName, urgentName1;
    public String urgentRelation, urgentTel, urgentTel1, userCode, userGroup, userId, v, v0;
    public String videoPath, videoStatus, w, w0, x0, y0, yearIncome, zip;

    private final List<String> verifyCodes = new ArrayList<>();

    public OpenAccountData() {
    }

    protected OpenAccountData(Parcel in) {
        for (Field field : stringFields()) {
            try {
                field.set(this, in.readString());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        in.readStringList(verifyCodes);
    }

    public List<String> getVerifyCodes() {
        return verifyCodes;
    }

    private static List<Field> stringFields() {
        List<Field> fields = new ArrayList<>();
        for (Field field : OpenAccountData.class.getDeclaredFields()) {
            if (field.getType() == String.class && !Modifier.isStatic(field.getModifiers())) {
                fields.add(field);
            }
        }
        return fields;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        for (Field field : stringFields()) {
            try {
                dest.writeString((String) field.get(this));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        dest.writeStringList(verifyCodes);
    }

    @Override
    public int describeContents() {
        return 0;
    }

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
