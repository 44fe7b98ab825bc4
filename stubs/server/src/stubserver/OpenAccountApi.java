package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the brokerage's account-opening JSON API (Retrofit host, {@code /APP/api/TASK/<NAME>})
 * and for the code tables the app fetches at start ({@code /html/Config.json}). State in memory:
 * applications by e-mail, OTP codes issued per token, uploaded files per SEQ, the code tables.
 * Answers use the envelope the app parses: {"Status":..,"Result":{"ROW":[..]}}.
 */
public final class OpenAccountApi {

    /** How many wrong codes an OTP token takes before it is spent. */
    static final int OTP_LIMIT_COUNT = 3;

    /** The names QUERYOPENACCOUNT answers (QueryOpenAccData's), each with the ADDOPENACCOUNT name it is kept under. */
    private static final String[] QUERY_NAMES = {"CID", "ID_NO", "NAME", "NAME", "EMAIL", "EMAIL", "CELL", "MOBILE",
            "PHONE", "TEL_HOME", "SEX", "GENDER", "NATION", "CNTRY", "ADDR_CONT_ADDR", "ADD_MAIL", "ADDR_REG_ADDR", "ADD_RSDN",
            "MARRIED", "MARTYP", "JOB", "JOB", "COMPANY", "BOSSNM", "JOB_TITLE", "POSITION", "BANK_NO", "BANKNO", "TAX", "TAX", "AID", "AID"};

    private final Map<String, JsonObject> applications = new LinkedHashMap<>();
    private final Map<String, Otp> otps = new LinkedHashMap<>();
    private final Map<String, JsonArray> uploads = new LinkedHashMap<>();
    private final Map<String, String> lastCodeByMobile = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private JsonObject codeTables = new JsonObject();
    private int nextSeq = 1;
    private int nextAccount = 1;

    private static final class Otp {
        final String mobile;
        final String code;
        int wrong;

        Otp(String mobile, String code) {
            this.mobile = mobile;
            this.code = code;
        }
    }

    void register(StubServer server) {
        server.register("/APP/api/TASK/", request -> {
            String name = request.path.substring(request.path.lastIndexOf('/') + 1);
            // QUERYUPLOAD's Param ends in a comma before its brace.
            JsonObject body = JsonParser.parseString(request.body.replaceAll(",\\s*}", "}")).getAsJsonObject();
            JsonObject param = body.getAsJsonObject("Param");
            return StubServer.Reply.json(envelope(answer(name, param)).toString());
        });
        server.register("/html/Config.json", request -> StubServer.Reply.json(codeTablesJson()));
    }

    /** Sets one code table ({"Code":..,"Name":..} rows) the server hands out. */
    public synchronized void putCodeTable(String key, String... codeNamePairs) {
        JsonArray rows = new JsonArray();
        for (int i = 0; i + 1 < codeNamePairs.length; i += 2) {
            JsonObject row = new JsonObject();
            row.addProperty("Code", codeNamePairs[i]);
            row.addProperty("Name", codeNamePairs[i + 1]);
            rows.add(row);
        }
        codeTables.add(key, rows);
    }

    /** The code last sent by SMS to the mobile (what the applicant reads on the phone). */
    public synchronized String lastOtpCode(String mobile) {
        return lastCodeByMobile.get(mobile);
    }

    /** The files sent (UPLOAD) for the SEQ, each {"FILE_NAME","FILE_DATA","FTID"}, in the order sent. */
    public synchronized JsonArray uploadedFiles(String seq) {
        JsonArray files = uploads.get(seq);
        return files != null ? files.deepCopy() : new JsonArray();
    }

    /** The rows ({"Code","Name"}) of one code table, for the other parts of the server. */
    synchronized JsonArray codeTable(String key) {
        JsonArray rows = codeTables.getAsJsonArray(key);
        return rows != null ? rows.deepCopy() : new JsonArray();
    }

    private synchronized String codeTablesJson() {
        return codeTables.toString();
    }

    private static JsonObject envelope(JsonObject row) {
        JsonArray rows = new JsonArray();
        rows.add(row);
        JsonObject result = new JsonObject();
        result.add("ROW", rows);
        JsonObject envelope = new JsonObject();
        envelope.addProperty("Status", "0000");
        envelope.add("Result", result);
        return envelope;
    }

    private synchronized JsonObject answer(String name, JsonObject param) {
        switch (name) {
            case "OPENACCOUNTCHECK":
                return openAccountCheck(param);
            case "OTP":
                return "GENERATE".equals(text(param, "USETYP")) ? generateOtp(param) : confirmOtp(param);
            case "ADDOPENACCOUNT":
                return addOpenAccount(param);
            case "QUERYOPENACCOUNT":
                return queryOpenAccount(param);
            case "UPLOAD":
                return upload(param);
            case "QUERYUPLOAD":
                return queryUpload(param);
            default:
                throw new IllegalArgumentException("unknown API " + name);
        }
    }

    /**
     * The review of an application (outside the app): its check, remittance and finish dates, whether a
     * remittance proof may be uploaded (canRm Y/N) and the supplements asked for ("UP1|UP2", "" none).
     * An application opened (a finish date) is given its account (AID).
     */
    public synchronized void setReview(String email, String checkDate, String canRm, String rmDate, String finishDate,
                                       String addDoc) {
        JsonObject application = applications.get(email);
        application.addProperty("CHECKDATE", checkDate);
        application.addProperty("CANRM", canRm);
        application.addProperty("RMDATE", rmDate);
        application.addProperty("FINISHDATE", finishDate);
        application.addProperty("ADDDOC", addDoc);
        if (!finishDate.isEmpty() && text(application, "AID").isEmpty()) {
            application.addProperty("AID", String.format("%07d", nextAccount++));
        }
    }

    /** The application kept under the e-mail (as filed and supplemented), or null. */
    public synchronized JsonObject application(String email) {
        JsonObject application = applications.get(email);
        return application != null ? application.deepCopy() : null;
    }

    /**
     * QUERYTYPE query: a new applicant may open an account; QUERYTYPE progress: the dates and
     * supplements of the application of that e-mail and mobile.
     */
    private JsonObject openAccountCheck(JsonObject param) {
        JsonObject application = applications.get(text(param, "EMAIL"));
        if ("progress".equals(text(param, "QUERYTYPE"))) {
            return progress(application != null && text(application, "MOBILE").equals(text(param, "MOBILE")) ? application : null);
        }
        JsonObject row = new JsonObject();
        row.addProperty("CANOPEN", application == null ? "Y" : "N");
        row.addProperty("STARTDATE", application == null ? "" : text(application, "STARTDATE"));
        row.addProperty("CHECKDATE", "");
        row.addProperty("CANRM", application == null ? "N" : "Y");
        row.addProperty("RMDATE", "");
        row.addProperty("FINISHDATE", "");
        row.addProperty("ADDDOC", "");
        row.addProperty("ERRMSG", application == null ? "" : "此 E-mail 已有開戶申請");
        return row;
    }

    private static JsonObject progress(JsonObject application) {
        JsonObject row = new JsonObject();
        row.addProperty("CANOPEN", "N");
        for (String key : new String[]{"STARTDATE", "CHECKDATE", "RMDATE", "FINISHDATE", "ADDDOC"}) {
            row.addProperty(key, application == null ? "" : text(application, key));
        }
        row.addProperty("CANRM", application == null || text(application, "CANRM").isEmpty() ? "N" : text(application, "CANRM"));
        row.addProperty("ERRMSG", application == null ? "查無此 E-mail 及手機號碼之開戶申請" : "");
        return row;
    }

    private JsonObject generateOtp(JsonObject param) {
        String mobile = text(param, "MOBILE");
        String code = String.format("%06d", random.nextInt(1000000));
        String token = UUID.randomUUID().toString();
        otps.put(token, new Otp(mobile, code));
        lastCodeByMobile.put(mobile, code);
        JsonObject row = new JsonObject();
        row.addProperty("TOKEN", token);
        row.addProperty("KEYCODE", token.substring(0, 4).toUpperCase());
        row.addProperty("MSGID", String.valueOf(otps.size()));
        row.addProperty("LIMIT_TIME", "300");
        row.addProperty("LIMIT_COUNT", String.valueOf(OTP_LIMIT_COUNT));
        row.addProperty("EXMSG", mobile.isEmpty() ? "請輸入手機號碼" : "");
        row.addProperty("ERRMSG", "");
        return row;
    }

    private JsonObject confirmOtp(JsonObject param) {
        Otp otp = otps.get(text(param, "OTPTOKEN"));
        String message;
        if (otp == null || !otp.mobile.equals(text(param, "MOBILE"))) {
            message = "驗證碼已失效，請重新發送";
        } else if (!otp.code.equals(text(param, "OTPPWD"))) {
            message = ++otp.wrong >= OTP_LIMIT_COUNT ? "驗證碼錯誤次數過多，請重新發送" : "驗證碼錯誤";
            if (otp.wrong >= OTP_LIMIT_COUNT) {
                otps.remove(text(param, "OTPTOKEN"));
            }
        } else {
            message = "";
            otps.remove(text(param, "OTPTOKEN"));
        }
        JsonObject row = new JsonObject();
        row.addProperty("ISPASS", message.isEmpty() ? "Y" : "N");
        row.addProperty("EXCODE", message.isEmpty() ? "" : "E001");
        row.addProperty("EXMSG", message);
        row.addProperty("ERRMSG", "");
        return row;
    }

    /** Keeps the application under its e-mail; a new one gets a SEQ. */
    private JsonObject addOpenAccount(JsonObject param) {
        String email = text(param, "EMAIL");
        if (applications.containsKey(email)) {
            return supplement(applications.get(email), param);
        }
        JsonObject application = param.deepCopy();
        JsonObject known = applications.get(email);
        String seq = known != null ? text(known, "SEQ") : text(param, "SEQ");
        if (seq.isEmpty()) {
            seq = String.format("%08d", nextSeq++);
        }
        application.addProperty("SEQ", seq);
        application.addProperty("STARTDATE", new SimpleDateFormat("yyyyMMdd").format(new Date()));
        applications.put(email, application);
        JsonObject row = new JsonObject();
        row.addProperty("ERRMSG", email.isEmpty() ? "E-mail 不可空白" : "");
        row.addProperty("UPLOAD", email.isEmpty() ? "N" : "Y");
        row.addProperty("SEQ", seq);
        return row;
    }

    /**
     * A supplement of a kept application: the values it sends replace those kept (its SEQ, the
     * e-mail, stays the application's), and the supplements asked for are answered.
     */
    private static JsonObject supplement(JsonObject application, JsonObject param) {
        for (Map.Entry<String, JsonElement> entry : param.entrySet()) {
            if (!entry.getKey().equals("SEQ") && !text(param, entry.getKey()).isEmpty()) {
                application.add(entry.getKey(), entry.getValue());
            }
        }
        application.addProperty("ADDDOC", "");
        JsonObject row = new JsonObject();
        row.addProperty("ERRMSG", "");
        row.addProperty("UPLOAD", "Y");
        row.addProperty("SEQ", text(application, "SEQ"));
        return row;
    }

    private JsonObject queryOpenAccount(JsonObject param) {
        JsonObject application = applications.get(text(param, "EMAIL"));
        if (application == null || !text(application, "MOBILE").equals(text(param, "MOBILE"))) {
            JsonObject row = new JsonObject();
            row.addProperty("ERRMSG", "查無申請資料");
            return row;
        }
        JsonObject row = new JsonObject();
        for (int i = 0; i + 1 < QUERY_NAMES.length; i += 2) {
            row.addProperty(QUERY_NAMES[i], text(application, QUERY_NAMES[i + 1]));
        }
        // BTD is kept as yyyy/mm/dd
        String[] birthday = (text(application, "BTD") + "//").split("/", -1);
        row.addProperty("BIRTH_Y", birthday[0]);
        row.addProperty("BIRTH_M", birthday[1]);
        row.addProperty("BIRTH_D", birthday[2]);
        return row;
    }

    private JsonObject upload(JsonObject param) {
        String seq = uploadKey(text(param, "SEQ"));
        JsonArray files = uploads.computeIfAbsent(seq, k -> new JsonArray());
        for (JsonElement file : param.getAsJsonArray("FILE")) {
            files.add(file);
        }
        JsonObject row = new JsonObject();
        row.addProperty("ERRMSG", "");
        row.addProperty("UPLOAD", "Y");
        return row;
    }

    /** Files are kept under the application's SEQ; an e-mail stands for the SEQ of its application. */
    private String uploadKey(String seq) {
        JsonObject application = applications.get(seq);
        return application != null ? text(application, "SEQ") : seq;
    }

    /** The files kept for the SEQ (or for the application of that e-mail). */
    private JsonObject queryUpload(JsonObject param) {
        JsonArray files = uploads.get(uploadKey(text(param, "SEQ")));
        JsonArray answer = new JsonArray();
        if (files != null) {
            for (JsonElement file : files) {
                JsonObject item = new JsonObject();
                item.addProperty("FTID", text(file.getAsJsonObject(), "FTID"));
                item.addProperty("UPLOADFILE", text(file.getAsJsonObject(), "FILE_DATA"));
                answer.add(item);
            }
        }
        JsonObject row = new JsonObject();
        row.addProperty("ERRMSG", "");
        row.addProperty("QUERY", files != null ? "Y" : "N");
        row.add("FILE", answer);
        return row;
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
