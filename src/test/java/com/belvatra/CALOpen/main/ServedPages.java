package com.belvatra.CALOpen.main;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StubServer;

/** The documents of the web hosts' pages, and their scripts as a WebView would run them. */
public final class ServedPages {

    private static final String STOCK = "/stockopen/Media/20180921.mp3";
    private static final String ACCOUNT = "/Areas/RWD/Media/ACC/20210115.mp3";

    /**
     * Seeds the documents the statement, contract and risk-notice pages show (WebPages): the
     * 4-step statement's sections by form code, named as its contract list names them; those to
     * sign with a version and date, the voice their screens play.
     */
    public static void seed(StubServer server) {
        String[][] forms = {{"NM", "一般證券帳戶開戶書條款"}, {"PR", "專業投資者帳戶開戶書條款"}, {"RK", "風險披露聲明書"},
                {"ANN", "身分聲明書自然人(合拼版)聲明書"}, {"W8", "W-8BEN 聲明書"}, {"CHR", "投資中華通證券的關聯風險聲明書"},
                {"CHA", "中華通北向交易買賣資料收集同意聲明"}, {"US", "美國股票市場買賣指引聲明書"},
                {"FIA", "台股(EXAMPLEBANK FINI Investment Agreement) 契約書"}, {"EL", "長者客戶開戶聲明書"},
                {"ET", "電子交易契約書"}, {"DEV", "衍生產品聲明書"}, {"AM", "客戶款項常設授權"}};
        for (String[] form : forms) {
            document(server, "all-doc-" + form[0], form[1], STOCK);
        }
        // The page without a form code: the 文件下載 link, and OpenStep's statement, which signs it
        document(server, "all-doc", "開戶文件下載", STOCK);
        document(server, "all-doc-H", "複委託受託契約", ACCOUNT);
        document(server, "all-doc-E", "有價證券借貸契約", ACCOUNT);
        server.member.putDocument("all-doc-I", Map.of("Title", "投資顧問委任約定書", "Text", "投資顧問委任約定書的內容"));
        document(server, "risk-disclosure", "風險預告書", ACCOUNT);
        document(server, "risk-disclosure-H", "複委託風險預告書", ACCOUNT);
        document(server, "risk-disclosure-E", "有價證券借貸風險預告書", ACCOUNT);
        document(server, "APP-00", "線上合約與聲明書", ACCOUNT);
        document(server, "ContractText-Credit", "信用交易契約", "/CreditOpen/Media/20161024.mp3");
        document(server, "Step6-F", "期貨開戶契約", "Media/20180921.mp3");
        server.member.putDocument("PhoneFuturesMoney", Map.of("Title", "期貨電子出入金約定書", "Text", "期貨電子出入金約定書的內容"));
        server.member.putDocument("contract", Map.of("Title", "合約/公告", "Text", "合約/公告的內容"));
        document(server, "contract-S", "證券開戶契約", STOCK);
        document(server, "contract-Ssub", "證券分戶帳約定書", "/stockopen/Media/20180921_Sub.mp3");
        document(server, "contract-F", "期貨開戶契約", "/FuturesOpen/Media/20180921.mp3");
        document(server, "contract-I", "投顧會員服務契約", "/InvestmentOpen/Media/20181005.mp3");
    }

    private static void document(StubServer server, String name, String title, String voice) {
        server.member.putDocument(name, Map.of("Title", title, "Text", "本人已詳閱" + title, "Version", "1", "Date", "20240101", "Voice", voice));
    }

    /**
     * The script of the page the WebView last loaded, as the WebView would run it: the page is
     * fetched from the stub server and each bridge (ctsapp) call of its script is made in order,
     * with its arguments. Returns the text the page posts (postMessage), or null.
     */
    public static String play(WebView web) throws Exception {
        String page;
        try (InputStream in = new URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        return play(shadowOf(web).getJavascriptInterface("ctsapp"), page);
    }

    /** Makes each bridge (ctsapp) call of the page's script in order; returns the text it posts, or null. */
    static String play(Object bridge, String page) throws Exception {
        String posted = null;
        Matcher call = Pattern.compile("^ctsapp\\.(\\w+)\\((.*)\\);$", Pattern.MULTILINE).matcher(page);
        while (call.find()) {
            JsonArray args = JsonParser.parseString("[" + call.group(2) + "]").getAsJsonArray();
            Object[] values = new Object[args.size()];
            Class<?>[] types = new Class<?>[args.size()];
            Arrays.fill(types, String.class);
            for (int i = 0; i < values.length; i++) values[i] = args.get(i).getAsString();
            Method method = bridge.getClass().getMethod(call.group(1), types);
            method.setAccessible(true);
            method.invoke(bridge, values);
            if (call.group(1).equals("postMessage")) posted = (String) values[0];
            shadowOf(Looper.getMainLooper()).idle();
        }
        return posted;
    }
}
