package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the brokerage's legacy form API that the tasks of app/account/task call (paths as
 * ApiUrls builds them: {@code /SC/...}, {@code /UI/...}, {@code /VA/OTP}, {@code /MI/...}).
 * State in memory: the ComTokens it issued, the customers and their login tokens, OTP codes
 * issued per token, uploaded files per application (SEQ). Answers use the envelope the app
 * parses: {"Result":{"Data":{"Row":..}}} or {"Result":{"Error":{"Code","Msg"}}}.
 */
public final class MemberApi {

    /** How many wrong passwords lock a login. */
    static final int LOGIN_LIMIT = 3;

    private final Set<String> comTokens = new HashSet<>();
    private final Map<String, Customer> customers = new LinkedHashMap<>();
    private final Map<String, String> sessions = new LinkedHashMap<>();
    private final Map<String, String> sessionComTokens = new LinkedHashMap<>();
    private final Map<String, Otp> otps = new LinkedHashMap<>();
    private final Map<String, String> lastCodeByMobile = new LinkedHashMap<>();
    private final Map<String, List<JsonObject>> uploads = new LinkedHashMap<>();
    private final Map<String, List<String>> steps = new LinkedHashMap<>();
    private final Map<String, List<JsonObject>> consents = new LinkedHashMap<>();
    private final Map<String, String> deviceTokens = new LinkedHashMap<>();
    private final List<String> log = new ArrayList<>();
    private final Map<String, List<JsonObject>> applications = new LinkedHashMap<>();
    private final Map<String, Map<String, String>> applicationParameters = new LinkedHashMap<>();
    private final Map<String, List<JsonObject>> bankBookApplies = new LinkedHashMap<>();
    private final Map<String, String> tradingPasswords = new LinkedHashMap<>();
    private final Map<String, String> bankBookContracts = new LinkedHashMap<>();
    private final Map<String, JsonObject> kycAnswers = new LinkedHashMap<>();
    private final Map<String, JsonObject> billOrders = new LinkedHashMap<>();
    private final List<JsonObject> changes = new ArrayList<>();
    private final Map<String, List<String>> signatureVideos = new LinkedHashMap<>();
    private final Map<String, JsonObject> documents = new LinkedHashMap<>();
    private final Map<String, JsonObject> consentDocuments = new LinkedHashMap<>();
    private final CertificateAuthority ca;
    private final OpenAccountApi codeTables;
    private final JsonArray ads = new JsonArray();
    private final Map<String, List<JsonObject>> positions = new LinkedHashMap<>();
    private final List<JsonObject> sales = new ArrayList<>();
    private final Map<String, JsonObject> riskCases = new LinkedHashMap<>();
    private final Map<String, String> recommendCodes = new LinkedHashMap<>();
    private final Map<String, List<JsonObject>> videoSignMessages = new LinkedHashMap<>();
    private int nextSeq = 1;

    /**
     * The code tables (banks, jobs, countries, industries, branches) are those of the JSON API;
     * the signed consents are verified against the members' certificates of the CA.
     */
    MemberApi(OpenAccountApi codeTables, CertificateAuthority ca) {
        this.codeTables = codeTables;
        this.ca = ca;
    }
    private final SecureRandom random = new SecureRandom();
    private String release = "1.0.9";
    private String minimal = "1.0.0";

    private static final class Customer {
        final String id;
        final String name;
        final String branch;
        final String account;
        String mobile;
        final String birthday;
        String password;
        String bankNo;
        String bankAccount;
        String email = "";
        String address = "";
        String phone = "";
        String employer = "";
        /** The emergency contact, the employer's phone and address and the post (a JOB_CODE), as the data change sets them. */
        String urgentName = "";
        String urgentTel = "";
        String companyTel = "";
        String careerAddress = "";
        String careerTitle = "";
        boolean dayTrade;
        int trades;
        boolean creditAccount;
        /** The customer's other accounts: type, branch, account. */
        final List<String[]> accounts = new ArrayList<>();
        int failures;

        Customer(String id, String password, String name, String branch, String account, String mobile,
                 String birthday) {
            this.id = id;
            this.mobile = mobile;
            // One birthday, yyyyMMdd; one seeded as a Republic of China date (yyyMMdd) is year 1911 + yyy.
            this.birthday = birthday.length() == 7 ? String.valueOf(Integer.parseInt(birthday) + 19110000) : birthday;
            this.password = password;
            this.name = name;
            this.branch = branch;
            this.account = account;
        }
    }

    private static final class Otp {
        final String mobile;
        final String code;

        Otp(String mobile, String code) {
            this.mobile = mobile;
            this.code = code;
        }
    }

    /** Endpoint whose form the app posts; answers the Result (an object, or a value). */
    private interface Form {
        JsonElement answer(StubServer.Request request);
    }

    void register(StubServer server) {
        server.register("/SC/ExtendToken", request -> StubServer.Reply.json(comToken(request).toString()));
        form(server, "/UI/Login", this::login);
        form(server, "/SC/ExpiredLogin", this::logout);
        form(server, "/VA/OTP", this::otp);
        form(server, "/MI/UploadFile", this::uploadFile);
        form(server, "/SC/AppVersion", this::appVersion);
        form(server, "/SC/ServerTimeDiff", request -> new JsonPrimitive(System.currentTimeMillis()));
        form(server, "/MI/PwdUnlock", this::unlock);
        form(server, "/UI/ChangPwd", this::changePassword);
        form(server, "/MI/SettingPwd", this::resetPassword);
        form(server, "/UI/UserStep", this::userStep);
        form(server, "/MI/OpenAccountIdno", this::progress);
        form(server, "/MI/ConsentCheck", this::consentCheck);
        form(server, "/MI/Consent", this::consent);
        form(server, "/MI/QueryAccount", this::queryAccount);
        form(server, "/MI/FqueryAccount", this::queryAccount);
        form(server, "/RA/SetDeviceToken", this::deviceToken);
        form(server, "/MI/CALOG", this::log);
        form(server, "/RA/Platform", this::log);
        form(server, "/MI/OpenAccount2", this::openAccount);
        form(server, "/MI/OpenAccountCheck", this::openAccountCheck);
        form(server, "/MI/OpenAccountPwd", this::openAccountPassword);
        form(server, "/MI/MobileBookApply", this::bankBookApply);
        form(server, "/MI/MobileBookStatus", this::bankBookStatus);
        form(server, "/MI/QueryAccountCheck", this::queryAccountCheck);
        form(server, "/MI/BillhunterNotice", this::billOrder);
        form(server, "/MI/BillhunterSatus", this::billStatus, false);
        form(server, "/SC/UserChangeData", this::changeData);
        form(server, "/MI/VideoSignature", this::videoSignature);
        form(server, "/MI/VideoSignMSG", this::videoSignMessage);
        form(server, "/ST/RtsQueryLedge", this::ledger);
        form(server, "/MI/ConsentList", this::consentList);
        // The consent pages the sign-online screen opens in its WebView (no ComToken).
        server.register("/agreelist/", request -> consentPage(request));
        form(server, "/SC/CtbcBank", this::bankBranches);
        form(server, "/SC/QueryBank", request -> table("BANK", null, "BankCode", "BankName"));
        form(server, "/SC/QueryJobPosition", request -> table("JOB_CODE", null, "Code", "Value"));
        form(server, "/SC/QueryCountry", request -> table("CNTY", null, "Code", "Name"));
        form(server, "/SC/QueryIndustry", request -> table("PROFESSION", null, "Code", "Value"));
        form(server, "/SC/broker", this::branches);
        form(server, "/SC/ADMessage", this::ads, false);
        form(server, "/MI/RiskAccount", this::riskCase);
        form(server, "/MI/Recommend", this::recommendCode);
        form(server, "/MI/OpenAccountCreditInfo", this::creditInfo);
        form(server, "/ST/RtPosition", this::positions);
        form(server, "/MI/QueryOpenAccount", this::sales);
        form(server, "/MI/VerifyOpenKYC", this::verifyKyc);
        // StatementInfoTask's second request and TranslateTask send no ComToken. Without a doctype,
        // the page of the contract of that Type (the statement screens' WebViews).
        server.register("/RA/contract", request -> request.param("doctype") == null ? server.pages.page(request)
                : StubServer.Reply.json(document(request).toString()));
        server.register("/MI/TranslationName", request -> StubServer.Reply.json(translation(request).toString()));
        // The ID-card OCR (ppidCardApiUrl): reading a card image is beyond this stand-in, so it
        // recognizes no field and the customer types the data in.
        server.register("/PPIDCardApi.dll", request -> StubServer.Reply.json("{\"fields\":[]}"));
    }

    /** Adds a holding of the customer (the real-time inventory). */
    public synchronized void putPosition(String id, String stockId, String stockName, int quantity, double price) {
        JsonObject position = new JsonObject();
        position.addProperty("StockID", stockId);
        position.addProperty("StockName", stockName);
        position.addProperty("Qty0Info1", String.valueOf(quantity));
        position.addProperty("RefPrice", String.valueOf(price));
        position.addProperty("AMT", String.valueOf(Math.round(quantity * price)));
        position.addProperty("Type", "0");
        positions.computeIfAbsent(id, k -> new ArrayList<>()).add(position);
    }

    /** Adds a salesperson of a branch (exchange TSE securities, TFE futures). */
    public synchronized void putSales(String branch, String exchange, String salesId, String name) {
        JsonObject row = new JsonObject();
        row.addProperty("BID", branch);
        row.addProperty("EXCHID", exchange);
        row.addProperty("SID", salesId);
        row.addProperty("NAME", name);
        sales.add(row);
    }

    /** Adds a message the app shows on its start page (ADMessage). */
    public synchronized void putAd(String title, String subtitle, String pageId) {
        JsonObject ad = new JsonObject();
        ad.addProperty("TITLE", title);
        ad.addProperty("SUBTITLE", subtitle);
        ad.addProperty("HINT", "");
        ad.addProperty("PAGEID", pageId);
        ads.add(ad);
    }

    /**
     * Sets the text of a document the app shows (doctype UseStatement: its title and fields; a web
     * page's document, see WebPages: its Title, Text, Version, Date and the Voice it names).
     */
    public synchronized void putDocument(String doctype, Map<String, String> fields) {
        JsonObject document = new JsonObject();
        fields.forEach(document::addProperty);
        documents.put(doctype, document);
    }

    /** The document of that doctype, or null. */
    synchronized JsonObject heldDocument(String doctype) {
        return documents.get(doctype);
    }

    /**
     * Adds a consent the members are to sign online, in list S (securities), F (futures) or H
     * (sub-brokerage): its Type, Name, Version, Describe, IsShow ("1" listed) and Text, the text
     * its page asks the member to sign. Its page is /agreelist/&lt;list&gt;&lt;Type&gt;.html.
     */
    public synchronized void putConsent(String list, Map<String, String> fields) {
        JsonObject consent = new JsonObject();
        fields.forEach(consent::addProperty);
        consent.addProperty("URL", list + fields.get("Type") + ".html");
        consentDocuments.put(list + fields.get("Type"), consent);
    }

    /** The consents the customer of that ID signed (verified against the member's certificate), in order. */
    public synchronized List<JsonObject> signedConsents(String id) {
        return new ArrayList<>(consents.getOrDefault(id, new ArrayList<>()));
    }

    /**
     * Adds a customer who can log in with the ID and password (one securities account), born on
     * birthday, yyyyMMdd or the Republic of China's yyyMMdd.
     */
    public synchronized void seedCustomer(String id, String password, String name, String branch, String account,
                                          String mobile, String birthday) {
        customers.put(id, new Customer(id, password, name, branch, account, mobile, birthday));
    }

    /** Gives a seeded customer another account the login answers (type R: a sub-brokerage account). */
    public synchronized void addAccount(String id, String type, String branch, String account) {
        customers.get(id).accounts.add(new String[]{type, branch, account});
    }

    /**
     * The member data of a seeded customer that the member area reads: e-mail, address, phone and
     * employer (the QueryAccount row), day trading (the login's DayTradeFlag), the trades of the
     * last year (the credit state's BSCount) and whether a credit account is held
     * (CreditAccountInfo).
     */
    public synchronized void setMemberData(String id, String email, String address, String phone, String employer,
                                           boolean dayTrade, int trades, boolean creditAccount) {
        Customer customer = customers.get(id);
        customer.email = email;
        customer.address = address;
        customer.phone = phone;
        customer.employer = employer;
        customer.dayTrade = dayTrade;
        customer.trades = trades;
        customer.creditAccount = creditAccount;
    }

    /** The address of a seeded customer's employer (the QueryAccount row's CareerAddress). */
    public synchronized void setEmployerAddress(String id, String address) {
        customers.get(id).careerAddress = address;
    }

    /** The phone of a seeded customer's employer (the QueryAccount row's CompanyTel). */
    public synchronized void setEmployerPhone(String id, String tel) {
        customers.get(id).companyTel = tel;
    }

    /** The post of a seeded customer (the QueryAccount row's CareerTitle, a JOB_CODE; 7 無任職機構). */
    public synchronized void setPost(String id, String careerTitle) {
        customers.get(id).careerTitle = careerTitle;
    }

    /** The FCM token the member (ID) registered for notices, or null. */
    public synchronized String deviceToken(String id) {
        return deviceTokens.get("CTS-" + id);
    }

    /** The customer's settlement bank account (bank code and account number) of the securities account. */
    public synchronized void setSettlementBank(String id, String bankNo, String bankAccount) {
        customers.get(id).bankNo = bankNo;
        customers.get(id).bankAccount = bankAccount;
    }

    /** The state of the bank-book custody contract of an account (branch + account): 0 not signed, 1 signed, not in effect. */
    public synchronized void setBankBookContract(String branch, String account, String signed) {
        bankBookContracts.put(branch + account, signed);
    }

    /** The risk-information messages (VideoSignMSG) the customer of that ID submitted, in order. */
    public synchronized List<JsonObject> videoSignMessages(String id) {
        return new ArrayList<>(videoSignMessages.getOrDefault(id, new ArrayList<>()));
    }

    /** The video signatures (the zips, Base64) uploaded for the application of that SEQ, in order. */
    public synchronized List<String> videoSignatures(String seq) {
        return new ArrayList<>(signatureVideos.getOrDefault(seq, new ArrayList<>()));
    }

    /** The applications filed for the ID (OpenAccount2 p0 U), in order, as the search answers them. */
    public synchronized List<JsonObject> applications(String id) {
        List<JsonObject> copies = new ArrayList<>();
        applications.getOrDefault(id, new ArrayList<>()).forEach(application -> copies.add(application.deepCopy()));
        return copies;
    }

    /** The files uploaded for the application of that SEQ (UploadFile p0 U: FileType, FileData), in order. */
    public synchronized List<JsonObject> applicationFiles(String seq) {
        return new ArrayList<>(uploads.getOrDefault(seq, new ArrayList<>()));
    }

    /** The parameters the application of that SEQ was filed with (OpenAccount2 p0 U), or null. */
    public synchronized Map<String, String> applicationParameters(String seq) {
        return applicationParameters.get(seq);
    }

    /** The versions the version check hands out: the latest and the lowest still allowed. */
    public synchronized void setAppVersions(String release, String minimal) {
        this.release = release;
        this.minimal = minimal;
    }

    /** The code last sent by SMS to the mobile (what the customer reads on the phone). */
    public synchronized String lastOtpCode(String mobile) {
        return lastCodeByMobile.get(mobile);
    }

    /** Answers only requests that carry a ComToken this server issued (else error FLT0008). */
    private void form(StubServer server, String path, Form form) {
        form(server, path, form, true);
    }

    /** As above; unwrapped, the answer is the whole body rather than its Result. */
    private void form(StubServer server, String path, Form form, boolean wrapped) {
        server.register(path, request -> {
            if (!request.path.equals(path)) {
                return new StubServer.Reply(404, "text/plain", new byte[0]);
            }
            JsonElement result;
            synchronized (this) {
                result = comTokens.contains(String.valueOf(request.header("ComToken")))
                        ? form.answer(request) : error("FLT0008", "連線逾時，請重新操作");
            }
            JsonObject body = new JsonObject();
            if (!wrapped && !result.getAsJsonObject().has("Error")) {
                return StubServer.Reply.json(result.toString());
            }
            if (result.isJsonObject()) {
                result.getAsJsonObject().addProperty("ServerTime", now("yyyy/MM/dd HH:mm:ss"));
            }
            body.add("Result", result);
            return StubServer.Reply.json(body.toString());
        });
    }

    /** A ComToken for the client GUID, valid for an hour. */
    private synchronized JsonObject comToken(StubServer.Request request) {
        JsonObject answer = new JsonObject();
        if (!"0".equals(request.param("p0")) || isEmpty(request.param("ComGuid"))) {
            answer.add("Result", error("FLT0001", "無效的用戶端"));
            return answer;
        }
        String token = UUID.randomUUID().toString();
        comTokens.add(token);
        answer.addProperty("Token", token);
        answer.addProperty("TokenExpV2", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new Date(System.currentTimeMillis() + 3600_000L)));
        return answer;
    }

    /** p1 ID, p2 password: the customer's accounts and a login token, or the reason it failed. */
    private JsonObject login(StubServer.Request request) {
        Customer customer = customers.get(String.valueOf(request.param("p1")));
        if (customer == null) {
            return error("LGN0001", "帳號或密碼錯誤");
        }
        if (customer.failures >= LOGIN_LIMIT) {
            return error("LGN0003", "密碼已鎖定，請解除鎖定後再登入");
        }
        if (!customer.password.equals(request.param("p2"))) {
            customer.failures++;
            return error("LGN0002", "帳號或密碼錯誤，錯誤次數 " + customer.failures);
        }
        customer.failures = 0;
        String token = UUID.randomUUID().toString();
        sessions.put(token, customer.id);
        sessionComTokens.put(token, request.header("ComToken"));
        JsonArray rows = new JsonArray();
        List<String[]> accounts = new ArrayList<>();
        accounts.add(new String[]{"S", customer.branch, customer.account});
        accounts.addAll(customer.accounts);
        for (String[] account : accounts) {
            JsonObject row = new JsonObject();
            row.addProperty("ID", customer.id);
            row.addProperty("BID", account[1]);
            row.addProperty("AID", account[2]);
            row.addProperty("Type", account[0]);
            row.addProperty("Name", customer.name);
            row.addProperty("Token", token);
            row.addProperty("DayTradeFlag", customer.dayTrade ? "Y" : "N");
            rows.add(row);
        }
        JsonObject result = data(rows);
        result.addProperty("Token", token);
        // The customer's current certificate at the CA (blank serial and date when none).
        java.security.cert.X509Certificate cert = this.ca.certificateOf(customer.id);
        JsonObject ca = new JsonObject();
        ca.addProperty("CAID", customer.id);
        ca.addProperty("CA_NO", cert == null ? "" : cert.getSerialNumber().toString(16));
        ca.addProperty("CA_NotAfter", cert == null ? "" : new SimpleDateFormat("yyyyMMdd").format(cert.getNotAfter()));
        JsonArray certificates = new JsonArray();
        certificates.add(ca);
        result.add("CA", certificates);
        return result;
    }

    /** The ComToken sent, and the logins made with it, are no longer valid; answers true (LogoutTask). */
    private JsonElement logout(StubServer.Request request) {
        String comToken = request.header("ComToken");
        comTokens.remove(comToken);
        sessions.keySet().removeIf(token -> comToken.equals(sessionComTokens.get(token)));
        return new JsonPrimitive(true);
    }

    /** p0 U: sends a code to the mobile p2 and answers its token; p0 I: checks code p5 of token p6. */
    private JsonObject otp(StubServer.Request request) {
        JsonObject row = new JsonObject();
        if ("U".equals(request.param("p0"))) {
            String mobile = String.valueOf(request.param("p2"));
            if (!mobile.matches("09\\d{8}")) {
                row.addProperty("EXMSG", "手機號碼錯誤");
                return data(row);
            }
            String code = String.format("%06d", random.nextInt(1000000));
            String token = UUID.randomUUID().toString();
            otps.put(token, new Otp(mobile, code));
            lastCodeByMobile.put(mobile, code);
            row.addProperty("TOKEN", token);
            row.addProperty("KEYCODE", token.substring(0, 4).toUpperCase());
            row.addProperty("MSGID", String.valueOf(otps.size()));
            return data(row);
        }
        Otp otp = otps.get(request.param("p6"));
        boolean pass = otp != null && otp.code.equals(request.param("p5"));
        if (pass) {
            otps.remove(request.param("p6"));
        }
        row.addProperty("IsPass", pass ? "Y" : "N");
        row.addProperty("Msg", pass ? "" : otp == null ? "驗證碼已失效，請重新發送" : "驗證碼錯誤");
        return data(row);
    }

    /**
     * p0 U keeps the file (p3 name, p5 Base64 data, p6 type) under application p1; p0 I answers
     * the files of application p1, of type p6 when given.
     */
    private JsonObject uploadFile(StubServer.Request request) {
        String seq = String.valueOf(request.param("p1"));
        List<JsonObject> files = uploads.computeIfAbsent(seq, k -> new ArrayList<>());
        if ("U".equals(request.param("p0"))) {
            if (isEmpty(request.param("p5"))) {
                return error("UPL0001", "檔案內容空白");
            }
            JsonObject file = new JsonObject();
            file.addProperty("FileID", String.valueOf(files.size() + 1));
            file.addProperty("FileType", request.param("p6"));
            file.addProperty("FileNameOld", request.param("p3"));
            file.addProperty("FileNameNew", seq + "_" + request.param("p4"));
            file.addProperty("FileData", request.param("p5"));
            files.add(file);
            JsonObject row = new JsonObject();
            row.addProperty("FileID", file.get("FileID").getAsString());
            return data(row);
        }
        String type = request.param("p6");
        JsonArray rows = new JsonArray();
        for (JsonObject file : files) {
            if (isEmpty(type) || type.equals(file.get("FileType").getAsString())) {
                rows.add(file);
            }
        }
        return data(rows);
    }

    private JsonObject appVersion(StubServer.Request request) {
        JsonObject result = new JsonObject();
        result.addProperty("Release", release);
        result.addProperty("Minimal", minimal);
        result.addProperty("Invest_open_status", "Y");
        return result;
    }

    /** u1 ID: the login locked by wrong passwords is opened again. */
    private JsonObject unlock(StubServer.Request request) {
        Customer customer = customers.get(String.valueOf(request.param("u1")));
        JsonObject row = new JsonObject();
        row.addProperty("Result", customer != null ? "Y" : "N");
        row.addProperty("Msg", customer != null ? "" : "查無此客戶");
        if (customer != null) {
            customer.failures = 0;
        }
        return data(row);
    }

    /** p1 ID, p2 old password, p3 new password: the password is changed when the old one is right. */
    private JsonObject changePassword(StubServer.Request request) {
        Customer customer = customers.get(String.valueOf(request.param("p1")));
        if (customer == null || !customer.password.equals(request.param("p2"))) {
            return error("PWD0001", "原密碼錯誤");
        }
        if (isEmpty(request.param("p3"))) {
            return error("PWD0002", "新密碼不可空白");
        }
        customer.password = request.param("p3");
        customer.failures = 0;
        JsonObject result = new JsonObject();
        result.addProperty("Code", "0");
        return result;
    }

    /** u0 branch-account, p1 ID, p2 new password: the password of the customer who holds that account is set. */
    private JsonObject resetPassword(StubServer.Request request) {
        Customer customer = customers.get(String.valueOf(request.param("p1")));
        if (customer == null || !(customer.branch + "-" + customer.account).equals(request.param("u0"))) {
            return error("PWD0003", "身分證字號與帳號不符");
        }
        if (isEmpty(request.param("p2"))) {
            return error("PWD0002", "新密碼不可空白");
        }
        customer.password = request.param("p2");
        customer.failures = 0;
        JsonObject row = new JsonObject();
        row.addProperty("ReturnCode", "Y");
        return data(row);
    }

    /** Step, id: the step the applicant reached is recorded. */
    private JsonObject userStep(StubServer.Request request) {
        steps.computeIfAbsent(String.valueOf(request.param("id")), k -> new ArrayList<>()).add(request.param("Step"));
        JsonObject result = new JsonObject();
        result.addProperty("Code", "0");
        return result;
    }

    /** p0 ID: whether an application of that ID is under way (a step was recorded). */
    private JsonObject progress(StubServer.Request request) {
        JsonObject row = new JsonObject();
        row.addProperty("IsProgress", steps.containsKey(String.valueOf(request.param("p0"))) ? "Y" : "N");
        return data(row);
    }

    /**
     * p0 U keeps the signed consent (p1 kind, p3 version, p4 the page's signing status, p5 the
     * PKCS#7 signature, which the current certificate of customer u1 must have made; of a consent
     * this server holds, over its text) of customer u1 and answers its key; p0 I answers the last
     * consent of kind p1 (AgreeDate empty when none).
     */
    private JsonObject consentCheck(StubServer.Request request) {
        List<JsonObject> signed = consents.computeIfAbsent(String.valueOf(request.param("u1")), k -> new ArrayList<>());
        if ("U".equals(request.param("p0"))) {
            if (isEmpty(request.param("p5"))) {
                return error("CST0001", "簽章空白");
            }
            String text = ca.signedText(request.param("u1"), request.param("p5"));
            JsonObject document = consentDocuments.get(request.param("p6") + request.param("p1"));
            if (text == null || document != null
                    && !text.equals(document.get("Text").getAsString().replace("\n", "").replace(" ", ""))) {
                return error("CST0002", "簽章驗證失敗");
            }
            JsonObject signing = consentRow(request, request.param("p1"));
            signing.addProperty("SEQ", String.format("%08d", nextSeq++));
            signed.add(signing);
            // Data names the signing's record (SEQ), under which its video signature is uploaded.
            JsonObject record = new JsonObject();
            record.addProperty("SEQ", signing.get("SEQ").getAsString());
            JsonObject result = new JsonObject();
            result.addProperty("Code", "0");
            result.add("Data", record);
            return result;
        }
        JsonObject row = new JsonObject();
        row.addProperty("Type", request.param("p1"));
        row.addProperty("AgreeDate", "");
        for (JsonObject consent : signed) {
            if (consent.get("Type").getAsString().equals(request.param("p1"))) {
                row = consent;
            }
        }
        return data(row);
    }

    /** p2 consent kind, p3 its version: customer u1 agreed to it (kept once with its signing). */
    private JsonObject consent(StubServer.Request request) {
        List<JsonObject> signed = consents.computeIfAbsent(String.valueOf(request.param("u1")), k -> new ArrayList<>());
        if (signing(signed, request.param("p2"), request.param("p3")) == null) {
            signed.add(consentRow(request, request.param("p2")));
        }
        JsonObject result = new JsonObject();
        result.addProperty("Code", "0");
        return result;
    }

    private JsonObject consentRow(StubServer.Request request, String type) {
        JsonObject row = new JsonObject();
        row.addProperty("ID", request.param("u1"));
        row.addProperty("Type", type);
        row.addProperty("Version", isEmpty(request.param("p3")) ? "" : request.param("p3"));
        row.addProperty("Status", isEmpty(request.param("p4")) ? "" : request.param("p4"));
        row.addProperty("AID", request.param("u0"));
        row.addProperty("SignTime", now("yyyy/MM/dd HH:mm:ss"));
        row.addProperty("AgreeDate", now("yyyyMMdd"));
        row.addProperty("C_Status", "Y");
        // The W-8BEN (service 004) also sends the English name and addresses it states.
        if (!isEmpty(request.param("p7"))) {
            row.addProperty("EngName", request.param("p7"));
            row.addProperty("EngAddress", request.param("p8"));
            row.addProperty("EngCommAddress", request.param("p9"));
        }
        return row;
    }

    /** The customer whose login token is the bearer, or null. */
    private Customer loggedIn(StubServer.Request request) {
        String bearer = String.valueOf(request.header("Authorization")).replace("Bearer ", "");
        return customers.get(String.valueOf(sessions.get(bearer)));
    }

    /** The accounts of the customer whose login token is the bearer. */
    private JsonObject queryAccount(StubServer.Request request) {
        Customer customer = loggedIn(request);
        if (customer == null) {
            return error("FLT0007", "請重新登入");
        }
        JsonObject row = new JsonObject();
        row.addProperty("AID", customer.branch + "-" + customer.account);
        row.addProperty("SFID", customer.id);
        row.addProperty("SSN", customer.id);
        row.addProperty("Name", customer.name);
        // The second character of a national ID tells the sex: 1 male, 2 female.
        row.addProperty("Sex", customer.id.charAt(1) == '2' ? "F" : "M");
        row.addProperty("Birthday", customer.birthday);
        row.addProperty("Mobile1", customer.mobile);
        row.addProperty("Email", customer.email);
        row.addProperty("ResidenceAddr", customer.address);
        row.addProperty("ContactAddr", customer.address);
        row.addProperty("ResidenceTel", customer.phone);
        row.addProperty("ContactTel", customer.phone);
        row.addProperty("CareerOrg", customer.employer);
        row.addProperty("CareerTitle", customer.careerTitle);
        row.addProperty("CareerAddress", customer.careerAddress);
        row.addProperty("CompanyTel", customer.companyTel);
        row.addProperty("UrgentName1", customer.urgentName);
        row.addProperty("UrgentTel1", customer.urgentTel);
        row.addProperty("DayTradeFlag", customer.dayTrade ? "Y" : "N");
        row.addProperty("CreditAccountInfo", customer.creditAccount ? customer.branch + "-" + customer.account : "");
        row.addProperty("Type", "S");
        return data(row);
    }

    /** b the member (CTS-ID), e the FCM token, f "7" to receive notices or "" to stop them. */
    private JsonObject deviceToken(StubServer.Request request) {
        JsonObject result = new JsonObject();
        if (isEmpty(request.param("b")) || isEmpty(request.param("e"))) {
            result.addProperty("Message", "DeviceToken Missing");
            return result;
        }
        if ("7".equals(request.param("f"))) {
            deviceTokens.put(request.param("b"), request.param("e"));
        } else {
            deviceTokens.remove(request.param("b"));
        }
        result.addProperty("Message", "DeviceToken Received");
        return result;
    }

    /** Operation and terminal records: kept in order. */
    private JsonObject log(StubServer.Request request) {
        log.add(request.path + " " + request.body);
        JsonObject result = new JsonObject();
        result.addProperty("Code", "0");
        return result;
    }

    /** The parameters of an application answered back, under the names its readers parse. */
    private static final String[][] APPLICATION_FIELDS = {
            {"p1", "BID"}, {"p3", "AccountType"}, {"p4", "OpenType"}, {"p5", "CustName"}, {"p6", "Sex"},
            {"p7", "Birthday"}, {"p8", "RegionCountry"}, {"p9", "NativeZip"}, {"p10", "NativeAddress"},
            {"p11", "Zip"}, {"p12", "Address"}, {"p22", "CareerOrgZip"}, {"p23", "CareerOrgAddress"},
            {"p40", "ContactTime"}, {"p48", "SellCreditLimit"}, {"p49", "BuyCreditLimit"}, {"p81", "IDZone"},
            {"p82", "IDDate"}, {"p83", "IDType"}};

    /**
     * p0 U keeps the application of ID p2 with all its parameters (readable with
     * applicationParameters(SEQ); the account and mobile of a customer the server holds) under a new
     * SEQ, or under the SEQ of the application it supplements; p0 I answers the applications of ID
     * p2 (of type p3 when given), the parameters under the names of APPLICATION_FIELDS.
     */
    private JsonObject openAccount(StubServer.Request request) {
        String id = String.valueOf(request.param("p2"));
        List<JsonObject> own = applications.computeIfAbsent(id, k -> new ArrayList<>());
        if ("U".equals(request.param("p0"))) {
            if (!id.matches("[A-Z][12]\\d{8}")) {
                return error("OPN0001", "身分證字號錯誤");
            }
            // The filing of a type whose review asked for a supplement (E) is that supplement: it
            // updates the application, which keeps its SEQ and goes back under review (D).
            JsonObject application = null;
            for (JsonObject kept : own) {
                if (kept.get("AccountType").getAsString().equals(request.param("p3")) && "E".equals(kept.get("State").getAsString())) {
                    application = kept;
                }
            }
            boolean supplement = application != null;
            if (!supplement) {
                application = new JsonObject();
                application.addProperty("SEQ", String.format("%08d", nextSeq++));
                application.addProperty("CreateTime", now("yyyy/MM/dd HH:mm:ss"));
                own.add(application);
            }
            application.addProperty("IDNO", id);
            for (String[] field : APPLICATION_FIELDS) {
                String value = request.param(field[0]);
                // The upload appends 「0000」 to the credit limits; they are answered without it, as
                // the supplement reads them and sends them again.
                application.addProperty(field[1], value != null && field[1].endsWith("CreditLimit") ? value.replaceFirst("0000$", "") : value);
            }
            Map<String, String> parameters = StubServer.parseQuery(request.body);
            parameters.putAll(request.query);
            applicationParameters.put(application.get("SEQ").getAsString(), parameters);
            Customer customer = customers.get(id);
            if (customer != null) {
                application.addProperty("AID", customer.account);
                application.addProperty("MobileTel1", customer.mobile);
            }
            // Under review as each progress screen reads it (A, investment 0 awaiting the advisor's
            // call; D once supplemented); setApplicationState sets the review's later states
            application.addProperty("State", supplement ? "D" : "I".equals(request.param("p3")) ? "0" : "A");
            application.addProperty("StateNote", "");
            application.addProperty("CreditOptions", "");
            JsonObject row = new JsonObject();
            row.addProperty("SEQ", application.get("SEQ").getAsString());
            return data(row);
        }
        JsonArray rows = new JsonArray();
        for (JsonObject application : own) {
            if (isEmpty(request.param("p3")) || request.param("p3").equals(application.get("AccountType").getAsString())) {
                rows.add(application);
            }
        }
        return data(rows);
    }

    /**
     * p0 account type, p1 ID: an ID with an application of that type under way can't apply again
     * (800015, the code on which the member area searches that application instead).
     */
    private JsonObject openAccountCheck(StubServer.Request request) {
        for (JsonObject application : applications.getOrDefault(String.valueOf(request.param("p1")), new ArrayList<>())) {
            if (application.get("AccountType").getAsString().equals(request.param("p0"))) {
                return error("800015", "您已有申請中的開戶案件");
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("Code", "0");
        return result;
    }

    /**
     * The review of the ID's applications of that account type (outside the app): the state the
     * progress screen reads (A, D, F, H, I, J under review; E supplement asked, stateNote the items
     * "1|2|3|4|5"; B, C, G finished, with the finish date yyyyMMdd and the account opened).
     */
    public synchronized void setApplicationState(String id, String accountType, String state, String stateNote,
                                                 String finishDate, String account) {
        for (JsonObject application : applications.getOrDefault(id, new ArrayList<>())) {
            if (application.get("AccountType").getAsString().equals(accountType)) {
                application.addProperty("State", state);
                application.addProperty("StateNote", stateNote);
                application.addProperty("FinishDate", finishDate);
                application.addProperty("AID", account);
                application.addProperty("PwdNetFlag", "N");
                application.addProperty("PwdCertFlag", "N");
                application.addProperty("AgreeType", "Y");
            }
        }
    }

    /** The trading password set for the ID's account (OpenAccountPwd), or null. */
    public synchronized String tradingPassword(String id, String account) {
        return tradingPasswords.get(id + "/" + account);
    }

    /** p0 the password code, p1 ID, p3 account: sets the trading password of that account. */
    private JsonObject openAccountPassword(StubServer.Request request) {
        if (isEmpty(request.param("p0")) || isEmpty(request.param("p1"))) {
            return error("PWD0004", "密碼設定資料不足");
        }
        tradingPasswords.put(request.param("p1") + "/" + request.param("p3"), request.param("p0"));
        for (JsonObject application : applications.getOrDefault(request.param("p1"), new ArrayList<>())) {
            if (application.has("AID") && application.get("AID").getAsString().equals(request.param("p3"))) {
                application.addProperty("PwdNetFlag", "Y");
                application.addProperty("PwdCertFlag", "Y");
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("Code", "0");
        return result;
    }

    /**
     * p0 U files an application of account u0 (p2 kind, p5 mobile, p6 e-mail) and answers its
     * SEQ; p0 I answers the applications of account u0.
     */
    private JsonObject bankBookApply(StubServer.Request request) {
        String account = String.valueOf(request.param("u0")).replace("-", "");
        List<JsonObject> own = bankBookApplies.computeIfAbsent(account, k -> new ArrayList<>());
        if ("U".equals(request.param("p0"))) {
            JsonObject apply = new JsonObject();
            String[] parts = String.valueOf(request.param("u0")).split("-");
            apply.addProperty("SEQ", String.format("%08d", nextSeq++));
            apply.addProperty("BID", parts[0]);
            apply.addProperty("AID", parts.length > 1 ? parts[1] : "");
            apply.addProperty("ACTION", request.param("p2"));
            apply.addProperty("APPLY_TYPE", request.param("p2"));
            apply.addProperty("CID", request.param("p4"));
            apply.addProperty("ACTION_TIME", now("yyyyMMddHHmm"));
            apply.addProperty("APPLY_MOBILE_TEL", request.param("p5"));
            apply.addProperty("APPLY_EMAIL", request.param("p6"));
            own.add(apply);
            JsonObject row = new JsonObject();
            row.addProperty("SEQ", apply.get("SEQ").getAsString());
            return data(row);
        }
        JsonArray rows = new JsonArray();
        own.forEach(rows::add);
        return data(rows);
    }

    /**
     * p0 branch, p1 account: the bank-book state of the account: Signed (0 the custody contract not
     * signed, 1 signed but not in effect, 2 in effect; set with setBankBookContract) and what may be
     * applied for now: CanNew with no application under way, CanResend (the activation code) once one
     * is; the contacts and action of the last application.
     */
    private JsonObject bankBookStatus(StubServer.Request request) {
        List<JsonObject> own = bankBookApplies.getOrDefault(request.param("p0") + request.param("p1"), new ArrayList<>());
        JsonObject row = new JsonObject();
        row.addProperty("BID", request.param("p0"));
        row.addProperty("AID", request.param("p1"));
        row.addProperty("Signed", bankBookContracts.getOrDefault(request.param("p0") + request.param("p1"), "2"));
        row.addProperty("CanNew", own.isEmpty() ? "1" : "0");
        row.addProperty("CanResend", own.isEmpty() ? "0" : "1");
        row.addProperty("CanLossReq", "0");
        if (!own.isEmpty()) {
            JsonObject apply = own.get(own.size() - 1);
            row.addProperty("CID", apply.get("CID").getAsString());
            row.addProperty("Action", apply.get("ACTION").getAsString());
            row.addProperty("EMail", apply.get("APPLY_EMAIL").getAsString());
            row.addProperty("Mobile", apply.get("APPLY_MOBILE_TEL").getAsString());
        }
        return data(row);
    }

    /** u1 ID, p2 branch, p3 birthday: the customer's account and contacts when all three match. */
    private JsonObject queryAccountCheck(StubServer.Request request) {
        Customer customer = customers.get(String.valueOf(request.param("u1")));
        if (customer == null || !customer.branch.equals(request.param("p2"))
                || !customer.birthday.equals(request.param("p3"))) {
            return error("QAC0001", "查無符合的客戶資料");
        }
        JsonObject row = new JsonObject();
        row.addProperty("AID", customer.account);
        row.addProperty("BID", customer.branch);
        row.addProperty("Birthday", customer.birthday);
        row.addProperty("Mobile", customer.mobile);
        row.addProperty("Mail", customer.email);
        row.addProperty("Name", customer.name);
        return data(row);
    }

    /** The e-statement order (user_order Y) or its cancellation of the account, with e-mail and bill name. */
    private JsonObject billOrder(StubServer.Request request) {
        if (isEmpty(request.param("user_account"))) {
            return error("BIL0001", "帳號空白");
        }
        JsonObject order = new JsonObject();
        order.addProperty("IsOrder", "Y".equals(request.param("user_order")) ? "Y" : "N");
        order.addProperty("EnableOrder", "Y");
        order.addProperty("Email", request.param("user_email"));
        order.addProperty("Billname", request.param("user_billname"));
        order.addProperty("InitialOrderTime", now("yyyy/MM/dd HH:mm:ss"));
        billOrders.put(request.param("user_securities_id") + request.param("user_cust_account"), order);
        JsonObject result = new JsonObject();
        result.addProperty("Code", "0");
        return result;
    }

    /**
     * branch, account: the account's e-statement order ({"Data":..}; when none, IsOrder N and the
     * e-mail of the customer who holds the account).
     */
    private JsonObject billStatus(StubServer.Request request) {
        JsonObject order = billOrders.get(request.param("branch") + request.param("account"));
        if (order == null) {
            String email = "";
            for (Customer customer : customers.values()) {
                if ((customer.branch + customer.account).equals(request.param("branch") + request.param("account"))) {
                    email = customer.email;
                }
            }
            order = new JsonObject();
            order.addProperty("IsOrder", "N");
            order.addProperty("EnableOrder", "Y");
            order.addProperty("Email", email);
            order.addProperty("Billname", "");
            order.addProperty("InitialOrderTime", "");
        }
        JsonObject answer = new JsonObject();
        answer.add("Data", order);
        return answer;
    }

    /** u0 account, u1 ID, p1 item codes, p2 their new values, p3 the order, p4 date: a change of basic data is filed. */
    private JsonObject changeData(StubServer.Request request) {
        if (isEmpty(request.param("p1"))) {
            return error("CHG0001", "未選擇變更項目");
        }
        JsonObject change = new JsonObject();
        for (String key : new String[]{"u0", "u1", "p1", "p2", "p3", "p4"}) {
            change.addProperty(key, request.param(key));
        }
        changes.add(change);
        // The customer's data takes the new values: 3 mobile, 4 phone, 5 e-mail, 6 and 7 the emergency
        // contact's name and phone, 8 the employer's phone, 9 employer, 10 its address, 11 the post.
        Customer customer = customers.get(String.valueOf(request.param("u1")));
        String[] codes = request.param("p1").split(",");
        String[] values = String.valueOf(request.param("p2")).split(",", -1);
        for (int i = 0; customer != null && i < codes.length && i < values.length; i++) {
            switch (codes[i]) {
                case "3": customer.mobile = values[i]; break;
                case "4": customer.phone = values[i]; break;
                case "5": customer.email = values[i]; break;
                case "6": customer.urgentName = values[i]; break;
                case "7": customer.urgentTel = values[i]; break;
                case "8": customer.companyTel = values[i]; break;
                case "9": customer.employer = values[i]; break;
                case "10": customer.careerAddress = values[i]; break;
                case "11": customer.careerTitle = values[i]; break;
                default: break;
            }
        }
        // One row a changed item, in the order of p1 (the app reads them by index).
        JsonArray rows = new JsonArray();
        for (String code : codes) {
            JsonObject row = new JsonObject();
            row.addProperty("Result", "0");
            row.addProperty("Msg", "");
            rows.add(row);
        }
        return data(rows);
    }

    /** p0 record, p2 the zipped video signature in Base64: kept under the record. */
    private JsonObject videoSignature(StubServer.Request request) {
        JsonObject result = new JsonObject();
        boolean kept = "zip".equals(request.param("p1")) && !isEmpty(request.param("p2"));
        if (kept) {
            signatureVideos.computeIfAbsent(String.valueOf(request.param("p0")), k -> new ArrayList<>()).add(request.param("p2"));
        }
        result.addProperty("status", kept ? "Success" : "Fail");
        return result;
    }

    /**
     * u1 customer ID, u0 the customer's branch-account, p0..p2 the message: kept under the
     * customer, answered with its SEQ.
     */
    private JsonObject videoSignMessage(StubServer.Request request) {
        Customer customer = customers.get(String.valueOf(request.param("u1")));
        if (customer == null || !(customer.branch + "-" + customer.account).equals(request.param("u0"))) {
            return error("VSM0001", "身分證字號與帳號不符");
        }
        JsonObject message = new JsonObject();
        message.addProperty("SEQ", String.format("%08d", nextSeq++));
        message.addProperty("AID", request.param("u0"));
        for (String key : new String[]{"p0", "p1", "p2"}) {
            message.addProperty(key, request.param(key));
        }
        message.addProperty("SignTime", now("yyyy/MM/dd HH:mm:ss"));
        videoSignMessages.computeIfAbsent(customer.id, k -> new ArrayList<>()).add(message);
        JsonObject row = new JsonObject();
        row.addProperty("SEQ", message.get("SEQ").getAsString());
        return data(row);
    }

    /** p0 the ID of the customer whose login token is the bearer: the settlement bank of the securities account. */
    private JsonObject ledger(StubServer.Request request) {
        Customer customer = loggedIn(request);
        if (customer == null || !customer.id.equals(request.param("p0"))) {
            return error("FLT0007", "請重新登入");
        }
        if (customer.bankAccount == null) {
            return error("LDG0001", "查無交割帳戶");
        }
        JsonObject row = new JsonObject();
        row.addProperty("AID", customer.account);
        row.addProperty("BID", customer.branch);
        row.addProperty("BankNo", customer.bankNo);
        row.addProperty("BankAccount", customer.bankAccount);
        return data(row);
    }

    /** The customer's last signing of that consent kind and version, or null. */
    private static JsonObject signing(List<JsonObject> signed, String type, String version) {
        JsonObject last = null;
        for (JsonObject row : signed) {
            if (row.get("Type").getAsString().equals(type) && row.get("Version").getAsString().equals(isEmpty(version) ? "" : version)) {
                last = row;
            }
        }
        return last;
    }

    /**
     * p1 customer ID, p2 list (S, F, H): the consents of the list with the customer's state of each
     * (FinalStatus 0 to sign, 1 signed, 2 refused on the page; SignTime and AgreeDate of the signing).
     */
    private JsonObject consentList(StubServer.Request request) {
        JsonArray rows = new JsonArray();
        List<JsonObject> signed = consents.getOrDefault(String.valueOf(request.param("p1")), new ArrayList<>());
        for (Map.Entry<String, JsonObject> entry : consentDocuments.entrySet()) {
            if (entry.getKey().startsWith(String.valueOf(request.param("p2")))) {
                JsonObject row = entry.getValue().deepCopy();
                row.remove("Text");
                JsonObject signing = signing(signed, row.get("Type").getAsString(), row.get("Version").getAsString());
                row.addProperty("FinalStatus", signing == null ? "0" : "N".equals(signing.get("Status").getAsString()) ? "2" : "1");
                row.addProperty("SignTime", signing == null ? "" : signing.get("SignTime").getAsString());
                row.addProperty("AgreeDate", signing == null ? "" : signing.get("AgreeDate").getAsString());
                rows.add(row);
            }
        }
        return data(rows);
    }

    /**
     * The page of a consent (POST p0 the member's ID): its text, and the script that hands the
     * app the member's accounts, the signing status and the text to sign (bridge ctsapp).
     */
    private synchronized StubServer.Reply consentPage(StubServer.Request request) {
        String file = request.path.substring(request.path.lastIndexOf('/') + 1).replace(".html", "");
        JsonObject consent = consentDocuments.get(file);
        if (consent == null) {
            return new StubServer.Reply(404, "text/plain", new byte[0]);
        }
        Customer customer = customers.get(String.valueOf(request.param("p0")));
        String text = consent.get("Text").getAsString();
        String script = customer == null ? "ctsapp.ErrorMessage(\"查無客戶資料\");\n"
                : "ctsapp.UserList(" + new JsonPrimitive(customer.branch + "-" + customer.account) + ");\n"
                + "ctsapp.SigningStatus(\"Y\");\nctsapp.postMessage(" + new JsonPrimitive(text) + ");\n";
        String form = "";
        if (consent.get("Name").getAsString().toUpperCase().replace("-", "").contains("W8BEN")) {
            // The W-8BEN form (W8BenSignFragment): the app fills in the member's data (ReadUserDataJson),
            // the ticked statement hands back the text to sign (postChangeData), ValidateSelection
            // tells whether it is ticked, and the page's voice enables 同意.
            form = "<p>姓名 <span id=\"custname\"></span><br>身分證字號 <span id=\"idno\"></span><br>出生日期 <span id=\"birthday\"></span>"
                    + "<br>永久居住地址 <span id=\"address\"></span><br>通訊地址 <span id=\"commaddress\"></span></p>\n"
                    + "<label><input type=\"checkbox\" id=\"agree\" onchange=\"changed()\">本人聲明以上所填資料正確</label>\n";
            script = "function ReadUserDataJson(json) {\n  var data = JSON.parse(json);\n"
                    + "  for (var key in data) { var e = document.getElementById(key); if (e) e.textContent = data[key]; }\n}\n"
                    + "function changed() {\n  ctsapp.postChangeData(JSON.stringify({contractVersion: "
                    + new JsonPrimitive(consent.get("Version").getAsString()) + ", datasign: " + new JsonPrimitive(text) + "}));\n}\n"
                    + "function ValidateSelection() {\n  return document.getElementById(\"agree\").checked;\n}\n"
                    + "ctsapp.Voice(\"w8ben.mp3\");\n";
        }
        String html = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + consent.get("Name").getAsString()
                + "</title></head>\n<body><h3>" + consent.get("Name").getAsString() + "</h3>\n<p>" + text
                + "</p>\n" + form + "<script>\n" + script + "</script></body></html>\n";
        return new StubServer.Reply(200, "text/html; charset=utf-8", html.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    /** doctype: the document of that type as the server holds it ({"Result":{..}}). */
    private synchronized JsonObject document(StubServer.Request request) {
        JsonObject document = documents.get(String.valueOf(request.param("doctype")));
        JsonObject answer = new JsonObject();
        answer.add("Result", document != null ? document.deepCopy() : error("DOC0001", "查無文件"));
        return answer;
    }

    /**
     * p0 a name, p1 the residence and p2 the mailing address in Chinese: their romanization
     * ({"Name":..,"ResidenceAddress":..,"MailingAddress":..}).
     */
    private static JsonObject translation(StubServer.Request request) {
        android.icu.text.Transliterator latin = android.icu.text.Transliterator.getInstance("Han-Latin; Latin-ASCII; Upper");
        JsonObject answer = new JsonObject();
        answer.addProperty("Name", latin.transliterate(String.valueOf(request.param("p0"))));
        answer.addProperty("ResidenceAddress", request.param("p1") == null ? "" : latin.transliterate(request.param("p1")));
        answer.addProperty("MailingAddress", request.param("p2") == null ? "" : latin.transliterate(request.param("p2")));
        return answer;
    }

    /**
     * The rows of a code table of the JSON API (of codes starting with prefix when given) under
     * the names the caller's model reads: code first, then the name under each other name.
     */
    private JsonObject table(String key, String prefix, String codeName, String... nameNames) {
        JsonArray rows = new JsonArray();
        for (JsonElement entry : codeTables.codeTable(key)) {
            String code = entry.getAsJsonObject().get("Code").getAsString();
            if (isEmpty(prefix) || code.startsWith(prefix)) {
                JsonObject row = new JsonObject();
                row.addProperty(codeName, code);
                for (String name : nameNames) {
                    row.addProperty(name, entry.getAsJsonObject().get("Name").getAsString());
                }
                rows.add(row);
            }
        }
        return data(rows);
    }

    /**
     * p2 a bank code: its branches (the longer BANK codes that begin with it), each of the kind p1
     * asked (ExchID; N the branches of a settlement account) and shown.
     */
    private JsonObject bankBranches(StubServer.Request request) {
        JsonObject answer = table("BANK", request.param("p2"), "BankID", "BankName", "ShortName");
        JsonArray rows = answer.getAsJsonObject("Data").getAsJsonArray("Row");
        for (int i = rows.size() - 1; i >= 0; i--) {
            JsonObject row = rows.get(i).getAsJsonObject();
            if (row.get("BankID").getAsString().equals(request.param("p2"))) {
                rows.remove(i);
            }
            row.addProperty("ExchID", String.valueOf(request.param("p1")));
            row.addProperty("IsShow", "Y");
        }
        return answer;
    }

    /** The securities branches (code table BRANCH of the JSON API), each shown. */
    private JsonObject branches(StubServer.Request request) {
        JsonArray rows = new JsonArray();
        for (JsonElement entry : codeTables.codeTable("BRANCH")) {
            JsonObject row = new JsonObject();
            row.addProperty("Type", "S");
            row.addProperty("BranchID", entry.getAsJsonObject().get("Code").getAsString());
            row.addProperty("BranchName", entry.getAsJsonObject().get("Name").getAsString());
            row.addProperty("ShowBranch", true);
            row.addProperty("Visible", true);
            rows.add(row);
        }
        return data(rows);
    }

    /** The start-page messages ({"ENABLE":1 when there are any,"MESSAGELIST":[..]}). */
    private JsonObject ads(StubServer.Request request) {
        JsonObject answer = new JsonObject();
        answer.addProperty("IMGURL", "");
        answer.addProperty("ENABLE", ads.size() > 0 ? 1 : 0);
        answer.add("MESSAGELIST", ads.deepCopy());
        return answer;
    }

    /** u0 account, p0 kind: the account's risk review case (one per kind), made on first asking. */
    private JsonObject riskCase(StubServer.Request request) {
        String key = request.param("u0") + "/" + request.param("p0");
        JsonObject row = riskCases.get(key);
        if (row == null) {
            row = new JsonObject();
            row.addProperty("SEQ", String.format("%08d", nextSeq++));
            row.addProperty("AID", request.param("u0"));
            row.addProperty("TYPE", request.param("p0"));
            row.addProperty("STATUS", "0");
            row.addProperty("APPLY_DATE", now("yyyyMMdd"));
            riskCases.put(key, row);
        }
        return data(row.deepCopy());
    }

    /** p0 customer ID: the customer's recommend code, made on first asking. */
    private JsonObject recommendCode(StubServer.Request request) {
        Customer customer = customers.get(String.valueOf(request.param("p0")));
        if (customer == null) {
            return error("REC0001", "查無此客戶");
        }
        JsonObject row = new JsonObject();
        row.addProperty("RECOMMENDCODE", recommendCodes.computeIfAbsent(customer.id,
                k -> customer.branch + String.format("%04d", recommendCodes.size() + 1)));
        return data(row);
    }

    /**
     * u0 customer ID: the customer's credit state, each flag "1" or "0". A new credit account may
     * be opened by an adult without one or an application for one (type B), with ten trades a year
     * and holdings worth 250,000; a held one may be changed; credit applications (type B) under way
     * of open type B (new), D (renewal) and E (quota) are pending.
     */
    private JsonObject creditInfo(StubServer.Request request) {
        Customer customer = customers.get(String.valueOf(request.param("u0")));
        if (customer == null) {
            return error("CRD0001", "查無此客戶");
        }
        Set<String> applied = new HashSet<>();
        for (JsonObject application : applications.getOrDefault(customer.id, new ArrayList<>())) {
            if ("B".equals(application.get("AccountType").getAsString())) {
                applied.add(application.get("OpenType").getAsString());
            }
        }
        long amount = 0;
        for (JsonObject position : positions.getOrDefault(customer.id, new ArrayList<>())) {
            amount += position.get("AMT").getAsLong();
        }
        boolean minor = Integer.parseInt(now("yyyyMMdd")) - Integer.parseInt(customer.birthday) < 200000;
        boolean eligible = !customer.creditAccount && !applied.contains("B") && !minor && customer.trades >= 10 && amount >= 250000;
        JsonObject row = new JsonObject();
        row.addProperty("Aid", customer.account);
        row.addProperty("Bid", customer.branch);
        row.addProperty("IdNo", customer.id);
        row.addProperty("CustName", customer.name);
        row.addProperty("CreditNo", customer.creditAccount ? customer.account : "");
        row.addProperty("HasCreditAccount", flag(customer.creditAccount));
        row.addProperty("CanNewOpen", flag(eligible));
        row.addProperty("CanReNew", "0");
        row.addProperty("CanModify", flag(customer.creditAccount && !applied.contains("E")));
        row.addProperty("ReqForNewOpen", flag(applied.contains("B")));
        row.addProperty("ReqForReNew", flag(applied.contains("D")));
        row.addProperty("ReqForQuota", flag(applied.contains("E")));
        row.addProperty("LessThanTwenty", flag(minor));
        row.addProperty("LessThanThreeMonth", "0");
        row.addProperty("MoreThanAmount", flag(amount >= 250000));
        row.addProperty("Amount", String.valueOf(amount));
        row.addProperty("PosValue", String.valueOf(amount));
        row.addProperty("BSCount", String.valueOf(customer.trades));
        row.addProperty("IsWOpen", "Y");
        return data(row);
    }

    private static String flag(boolean value) {
        return value ? "1" : "0";
    }

    /** u1 customer ID: the customer's holdings. */
    private JsonObject positions(StubServer.Request request) {
        JsonArray rows = new JsonArray();
        for (JsonObject position : positions.getOrDefault(String.valueOf(request.param("u1")), new ArrayList<>())) {
            JsonObject row = position.deepCopy();
            row.addProperty("AID", request.param("u0"));
            rows.add(row);
        }
        return data(rows);
    }

    /** p1 exchange (TSE/TFE), p2 branch: the branch's salespeople. */
    private JsonObject sales(StubServer.Request request) {
        JsonArray rows = new JsonArray();
        for (JsonObject row : sales) {
            if (row.get("BID").getAsString().equals(request.param("p2"))
                    && row.get("EXCHID").getAsString().equals(request.param("p1"))) {
                rows.add(row);
            }
        }
        return data(rows);
    }

    /** The online KYC answers (p0..p2) last given for the ID, or null. */
    public synchronized JsonObject kycAnswers(String id) {
        JsonObject answers = kycAnswers.get(id);
        return answers != null ? answers.deepCopy() : null;
    }

    /**
     * JSON u1, p0..p2 (the KYC answers): the check passes when every answer is given; the answers
     * are kept under the ID u1.
     */
    private JsonObject verifyKyc(StubServer.Request request) {
        JsonObject body = com.google.gson.JsonParser.parseString(request.body).getAsJsonObject();
        boolean complete = true;
        for (String key : new String[]{"u1", "p0", "p1", "p2"}) {
            complete &= body.has(key) && !body.get(key).isJsonNull() && !body.get(key).getAsString().isEmpty();
        }
        if (complete) {
            JsonObject answers = new JsonObject();
            for (String key : new String[]{"p0", "p1", "p2"}) {
                answers.add(key, body.get(key));
            }
            kycAnswers.put(body.get("u1").getAsString(), answers);
        }
        JsonObject row = new JsonObject();
        row.addProperty("CODE", complete ? "0" : "1");
        row.addProperty("MSG", complete ? "KYC 驗證通過" : "KYC 資料不完整");
        JsonObject result = new JsonObject();
        result.add("Data", row);
        return result;
    }

    private static JsonObject data(JsonElement row) {
        JsonObject data = new JsonObject();
        data.add("Row", row);
        JsonObject result = new JsonObject();
        result.addProperty("Code", "0");
        result.add("Data", data);
        return result;
    }

    private static JsonObject error(String code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("Code", code);
        error.addProperty("Msg", message);
        JsonObject result = new JsonObject();
        result.add("Error", error);
        return result;
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
