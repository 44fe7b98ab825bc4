/*
 * Builds the full set of service and page addresses the app calls and stores each one in a public
 * string field. The constructor makes a UrlConfig from the given Context, reads five base URLs
 * from it and appends a fixed path to each base. A few fields are instead fixed absolute addresses
 * that ignore UrlConfig. Callers read the fields directly after construction, and because every
 * field is public and non-final, any caller can overwrite one for all later readers of the same
 * instance. Nothing is recomputed later, so a change in the configured bases reaches these fields
 * only through a new ApiUrls.
 */
package com.belvatra.CALOpen.common;

import android.content.Context;

import com.belvatra.CALOpen.utils.UrlConfig;

public class ApiUrls {
    /**
     * Created in the constructor from the caller's Context and kept afterwards. Only its five
     * base-URL getters are read here, once each, so later changes in what it returns do not reach
     * fields already built.
     */
    public UrlConfig urlProvider;

    /**
     * Each field holds a complete URL, base plus path. Which base a field uses is decided in the
     * constructor, not by its place in this list.
     */
    public String otpUrl;
    public String loginUrl;
    public String expiredLoginUrl;
    public String userStepUrl;
    public String contractUrl;
    public String platformUrl;
    public String serverTimeDiffUrl;//伺服器時間差
    public String brokerUrl;
    public String ctbcBankUrl;
    public String queryBankUrl;
    public String salesUrl;
    public String extendTokenUrl;
    public String userChangeDataUrl;
    public String queryJobPositionUrl;
    public String queryCountryUrl;
    public String queryIndustryUrl;
    public String adMessageUrl;
    public String rtPositionUrl;
    public String rtsQueryLedgeUrl;
    public String openAccountUrl;
    public String consentIdnoListUrl;
    public String consentQueryUrl;
    public String caMobileUrl;
    public String caVerifyUrl;
    public String consentUrl;
    public String openAccountPwdUrl;
    public String consentCheckUrl;
    public String openAccountCreditInfoUrl;
    public String uploadFileUrl;
    public String logUrl;
    public String queryAccountUrl;
    public String fqueryAccountUrl;
    public String riskAccountUrl;
    public String billhunterNoticeUrl;
    public String billhunterStatusUrl;
    public String queryAccountCheckUrl;
    public String changePwdUrl;
    public String settingPwdUrl;
    public String pwdUnlockUrl;
    public String applyPwdUrl;
    public String recommendUrl;//推薦人
    public String mobileBookApplyUrl;
    public String mobileBookStatusUrl;
    public String openAccountCheckUrl;
    public String openAccountIdnoUrl;
    public String translationNameUrl;
    public String verifyOpenKycUrl;
    public String futuresMoneyAgreementUrl;//線上合約
    public String agreeListUrl;
    public String allDocUrl;//開戶合約
    public String riskDisclosureUrl;//開戶合約
    public String app00Url;//線上合約與聲明書
    public String configJsonUrl;//設定檔
    public String rwdContractsUrl;//線上合約
    public String futuresStep6Url;
    /**
     * The audio fields hold direct addresses of mp3 files rather than service endpoints, so they
     * take no query string.
     */
    public String stockOpenAudio;
    public String accountOpenAudio;
    public String futuresOpenAudio;
    public String investmentOpenAudio;
    public String stockOpenSubAudio;
    public String creditContractUrl;
    public String creditContractCategoryUrl;
    public String creditOpenAudio;
    public String ppidCardApiUrl;
    public String rwdChangePwdUrl;
    public String rwdForgotPwdUrl;
    public String videoSignatureUrl;
    public String setDeviceTokenUrl;
    public String consentListUrl;
    public String queryOpenAccountUrl;
    public String videoSignMsgUrl;
    public String versionCheckUrl;//版本檢查

    /**
     * These four are set to fixed absolute addresses in the constructor, not built from UrlConfig,
     * so switching the configured bases leaves them unchanged.
     */
    public String article1Url;
    public String article2Url;
    public String downloadAreaUrl;
    public String futuresContractPdfUrl;

    /**
     * The five bases are read before any field is built, and each field is then a single
     * concatenation of a base and a literal path. Java string concatenation turns a null base into
     * the text null instead of throwing, so a missing base yields addresses such as null/VA/OTP?
     * rather than an exception here.
     */
    public ApiUrls(Context context) {
        urlProvider = new UrlConfig(context);
        String stMainUrl = urlProvider.getMainUrl();//1. 行動服務
        String stMobileMainUrl = urlProvider.getMobileMainUrl();//2. 通用行動服務
        String stWnMainUrl = urlProvider.getWnMainUrl();
        String stPPidMainUrl = urlProvider.getPpidMainUrl();//3. 臉部身分驗證
        String stRWdMainUrl = urlProvider.getRwdMainUrl();//線上合約與證明文件

        String bannerUrl = stMainUrl + "/wn/banner";//新開戶證券業務

        // Endpoints under the main base end in '?', so a caller can append key=value pairs joined
        // by '&' directly. For a base B, otpUrl is B/VA/OTP?, and adding id=1 gives B/VA/OTP?id=1.
        otpUrl = stMainUrl + "/VA/OTP?";//otp
        loginUrl = stMainUrl + "/UI/Login?";//登入
        expiredLoginUrl = stMainUrl + "/SC/ExpiredLogin?";//重新登入
        userStepUrl = stMainUrl + "/UI/UserStep?";//客戶申請進度查詢
        contractUrl = stMainUrl + "/RA/contract?";//合約/公告
        platformUrl = stMainUrl + "/RA/Platform?";//終端紀錄
        serverTimeDiffUrl = stMainUrl + "/SC/ServerTimeDiff?";//伺服器時間差
        brokerUrl = stMainUrl + "/SC/broker?";//分公司資訊
        ctbcBankUrl = stMainUrl + "/SC/CtbcBank?";//銀行資訊
        queryBankUrl = stMainUrl + "/SC/QueryBank?";//目前啟用銀行
        salesUrl = stMainUrl + "/SC/Sales?";//業務員+所屬分公司資訊
        extendTokenUrl = stMainUrl + "/SC/ExtendToken?";//TOKEN展延
        userChangeDataUrl = stMainUrl + "/SC/UserChangeData?";//客戶簽核資料紀錄
        queryJobPositionUrl = stMainUrl + "/SC/QueryJobPosition?";//基本資料查詢-職業
        queryCountryUrl = stMainUrl + "/SC/QueryCountry?";//基本資料查詢-國籍
        // Unlike its neighbours, queryIndustryUrl ends at the path with no '?', so anyone
        // appending parameters must add the separator; caMobileUrl below is built the same way.
        queryIndustryUrl = stMainUrl + "/SC/QueryIndustry";//產業別查詢
        adMessageUrl = stMainUrl + "/SC/ADMessage?";//廣告訊息
        versionCheckUrl = stMainUrl + "/SC/AppVersion?";//版本檢查
        rtPositionUrl = stMainUrl + "/ST/RtPosition?";//即時庫存查詢
        rtsQueryLedgeUrl = stMainUrl + "/ST/RtsQueryLedge?";//即時收益查詢
        consentListUrl = stMainUrl + "/MI/ConsentList?";//合約/公告歷史查詢
        openAccountUrl = stMainUrl + "/MI/OpenAccount2?";//申請開戶資料
        consentIdnoListUrl = stMainUrl + "/MI/ConsentIdnoList?";//申請書最後一次狀態(重行申請用)
        consentQueryUrl = stMainUrl + "/MI/ConsentQuery?";//申請書狀態
        caMobileUrl = stMainUrl + "/MI/CAMobile";//線上CA註冊
        caVerifyUrl = stMainUrl + "/MI/CAVerify?";//線上CA驗證
        consentUrl = stMainUrl + "/MI/Consent?";//合約拒絕/同意
        openAccountPwdUrl = stMainUrl + "/MI/OpenAccountPwd?";//線上開戶填寫密碼
        queryOpenAccountUrl = stMainUrl + "/MI/QueryOpenAccount?";//申請預選查詢
        consentCheckUrl = stMainUrl + "/MI/ConsentCheck?";//合約檢查
        openAccountCreditInfoUrl = stMainUrl + "/MI/OpenAccountCreditInfo?";//申請融資資料
        uploadFileUrl = stMainUrl + "/MI/UploadFile?";//上傳申請書、身分證正/反面
        logUrl = stMainUrl + "/MI/CALOG?";//操作紀錄
        queryAccountUrl = stMainUrl + "/MI/QueryAccount?";//查詢帳號是否存在
        fqueryAccountUrl = stMainUrl + "/MI/FqueryAccount?";//查詢客戶帳號資料
        riskAccountUrl = stMainUrl + "/MI/RiskAccount?";//交易風險控管
        videoSignMsgUrl = stMainUrl + "/MI/VideoSignMSG?";//風險資訊聲明
        billhunterNoticeUrl = stMainUrl + "/MI/BillhunterNotice?";//新戶開戶風險通知_推播
        billhunterStatusUrl = stMainUrl + "/MI/BillhunterSatus?";//新戶開戶風險通知_推播_狀態
        queryAccountCheckUrl = stMainUrl + "/MI/QueryAccountCheck?";//業務員條碼+ID+生日
        changePwdUrl = stMainUrl + "/UI/ChangPwd?";//裝置註冊_清除官網密碼
        settingPwdUrl = stMainUrl + "/MI/SettingPwd?";//設定交易及官網密碼
        pwdUnlockUrl = stMainUrl + "/MI/PwdUnlock?";//解除密碼鎖定
        applyPwdUrl = stMainUrl + "/MI/ApplyPwd?";//查詢交易密碼狀態
        recommendUrl = stMainUrl + "/MI/Recommend?";//推薦人
        mobileBookApplyUrl = stMainUrl + "/MI/MobileBookApply?";//APP預約
        mobileBookStatusUrl = stMainUrl + "/MI/MobileBookStatus?";//APP預約
        openAccountCheckUrl = stMainUrl + "/MI/OpenAccountCheck?";//開戶狀態查詢
        openAccountIdnoUrl = stMainUrl + "/MI/OpenAccountIdno?";//取得暫存資料
        translationNameUrl = stMainUrl + "/MI/TranslationName?";//英文姓名翻譯
        verifyOpenKycUrl = stMainUrl + "/MI/VerifyOpenKYC?";//驗證KYC
        // From here most page and document addresses use the Wn base, with full file paths to
        // .aspx, .html or .json pages instead of the '?'-terminated service paths above.
        futuresMoneyAgreementUrl = stWnMainUrl + "/AgreeList/Futures/PhoneFuturesMoney.aspx";//線上合約MAIL
        agreeListUrl = stWnMainUrl + "/agreelist/";//網頁
        allDocUrl = stWnMainUrl + "/html/all-doc.html";
        riskDisclosureUrl = stWnMainUrl + "/html/risk-disclosure.html";
        app00Url = stWnMainUrl + "/html/APP-00.html";//線上合約與聲明書
        configJsonUrl = stWnMainUrl + "/html/Config.json";//線上合約與聲明書
        // rwdContractsUrl is built on the main service base, not the RWD base used for the two
        // password pages below, so the two kinds of RWD address can resolve to different hosts.
        rwdContractsUrl = stMainUrl + "/RWD/Web/RWD/RWDDocCtrlContracts";
        // The query string is complete and fixed to platform=android, so any extra parameter has
        // to be joined with '&'.
        futuresStep6Url = stWnMainUrl + "/FuturesOpen/Step6.aspx?platform=android";//期貨
        stockOpenAudio = stWnMainUrl + "/stockopen/Media/20180921.mp3";
        // accountOpenAudio is the one audio address taken from the main base under /Areas/RWD; the
        // other audio files come from the Wn base.
        accountOpenAudio = stMainUrl + "/Areas/RWD/Media/ACC/20210115.mp3";
        futuresOpenAudio = stWnMainUrl + "/FuturesOpen/Media/20180921.mp3";
        investmentOpenAudio = stWnMainUrl + "/InvestmentOpen/Media/20181005.mp3";
        stockOpenSubAudio = stWnMainUrl + "/stockopen/Media/20180921_Sub.mp3";
        // Both credit contract addresses point at the same ContractText page with Type=Credit; the
        // first adds platform=android and the second adds Category=3 instead.
        creditContractUrl = stWnMainUrl + "/DocCtrlContracts/ContractText.aspx?Type=Credit&platform=android";
        creditContractCategoryUrl = stWnMainUrl + "/DocCtrlContracts/ContractText.aspx?Type=Credit&Category=3";
        creditOpenAudio = stWnMainUrl + "/CreditOpen/Media/20161024.mp3";
        // The identity-verification address carries its whole query string inline, so it is used
        // as is; any further parameter must be joined with '&' after FileSave=false.
        ppidCardApiUrl = stPPidMainUrl + "/PPIDCardApi.dll?cid=YOUR_CLIENT_ID&op=ufreg&rv=100&rl=zh-TW&Log=TRUE&FileSave=false";//3. 臉部身分驗證
        rtPositionUrl = stMainUrl + "/ST/RtPosition?";//即時庫存查詢
        changePwdUrl = stMainUrl + "/UI/ChangPwd?";//裝置註冊_清除官網密碼
        settingPwdUrl = stMainUrl + "/MI/SettingPwd?";//設定交易及官網密碼
        applyPwdUrl = stMainUrl + "/MI/ApplyPwd?";//查詢交易密碼狀態
        recommendUrl = stMainUrl + "/MI/Recommend?";//推薦人
        mobileBookStatusUrl = stMainUrl + "/MI/MobileBookStatus?";//APP預約
        // The RWD base serves only these two password pages, which are plain .aspx addresses with
        // no query.
        rwdChangePwdUrl = stRWdMainUrl + "/RWDChgPwd.aspx";
        rwdForgotPwdUrl = stRWdMainUrl + "/RWDFogPwd.aspx";
        // These two endpoints use the general mobile base instead of the main base, so although
        // their /MI and /RA paths follow the pattern above, they can resolve to a different host.
        videoSignatureUrl = stMobileMainUrl + "/MI/VideoSignature?";
        setDeviceTokenUrl = stMobileMainUrl + "/RA/SetDeviceToken?";
        // both environments use the same article links
        if (CommonHelper.getEnvironmentType(context) == 1) {
            article1Url = "https://info.broker.example/Article/Info/2f78b06e-9591-47dc-99af-02683a016723";
            article2Url = "https://info.broker.example/Article/Info/a9bb0303-5a8c-418e-8f22-8d950ebd880c";
        } else {
            article1Url = "https://info.broker.example/Article/Info/2f78b06e-9591-47dc-99af-02683a016723";
            article2Url = "https://info.broker.example/Article/Info/a9bb0303-5a8c-418e-8f22-8d950ebd880c";
        }
        // These last two addresses are fixed literals, independent of both UrlConfig and the
        // environment check; the PDF file name is kept in Chinese characters as written, not
        // percent-encoded.
        downloadAreaUrl = "https://www.download-site.example/DownloadArea01?id=74ec7b6f5ad0495fb81a3d03f744d642";
        futuresContractPdfUrl = "https://open.broker.example/pdf/期貨線上開戶契約.pdf";

    }

}
