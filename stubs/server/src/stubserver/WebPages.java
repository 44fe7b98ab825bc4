package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

/**
 * Stand-in for the pages of the brokerage's web hosts that the app shows in its WebViews (paths as
 * ApiUrls builds them: the statements {@code /html/all-doc.html}, the risk notices
 * {@code /html/risk-disclosure.html}, {@code /html/APP-00.html}, the credit contract
 * {@code /DocCtrlContracts/ContractText.aspx}, the futures contract {@code /FuturesOpen/Step6.aspx},
 * {@code /AgreeList/Futures/PhoneFuturesMoney.aspx} and the contracts of {@code /RA/contract}),
 * their voices and the main menu's popup banner. Each page is a plain HTML page with the title and
 * text of its documents, held by MemberApi (putDocument) under the page's name (its file name
 * without extension) and the code the address asks after "-" (e.g. all-doc-NM, risk-disclosure-H,
 * contract-I); its script makes the bridge (ctsapp) calls the screens wait on: Voice with the clip a
 * document names, then, for a document with a Version (one to sign), postMessage with the text, the
 * version and the date. Each voice is one second of silence (WAV) and the banner a plain image, both
 * made here.
 */
public final class WebPages {

    /** The voices the screens play (ApiUrls) and the W-8BEN page names. */
    private static final String[] VOICES = {"/stockopen/Media/20180921.mp3", "/stockopen/Media/20180921_Sub.mp3",
            "/Areas/RWD/Media/ACC/20210115.mp3", "/FuturesOpen/Media/20180921.mp3", "/InvestmentOpen/Media/20181005.mp3",
            "/CreditOpen/Media/20161024.mp3", "/agreelist/w8ben.mp3"};

    private final MemberApi documents;

    WebPages(MemberApi documents) {
        this.documents = documents;
    }

    void register(StubServer server) {
        for (String path : new String[] {"/html/all-doc.html", "/html/risk-disclosure.html", "/html/APP-00.html",
                "/DocCtrlContracts/ContractText.aspx", "/FuturesOpen/Step6.aspx", "/AgreeList/Futures/PhoneFuturesMoney.aspx"}) {
            server.register(path, this::page);
        }
        // Also under the risk notices' folder: the futures risk notice takes a voice relative to its page.
        for (String path : VOICES) {
            for (String folder : new String[] {"", "/html/"}) {
                server.register(folder + path, request -> new StubServer.Reply(200, "audio/wav", silence()));
            }
        }
        server.register("/2020/n3-app/pop-up.jpg", request -> new StubServer.Reply(200, "image/jpeg", banner()));
    }

    /**
     * The page of the documents the address asks: one section a code of FORM (the statements'
     * form codes, split by the documents held), else of Type, else the page's own document. The
     * screens that add their Type with '&' to an address without a query have it read as the query.
     */
    StubServer.Reply page(StubServer.Request request) {
        String path = request.path;
        Map<String, String> query = new LinkedHashMap<>(request.query);
        if (path.indexOf('&') >= 0) {
            query.putAll(StubServer.parseQuery(path.substring(path.indexOf('&') + 1)));
            path = path.substring(0, path.indexOf('&'));
        }
        String name = path.substring(path.lastIndexOf('/') + 1).replaceFirst("\\.[a-z]+$", "");
        String codes = query.getOrDefault("FORM", query.getOrDefault("Type", ""));
        List<JsonObject> sections = new ArrayList<>();
        if (codes.isEmpty() && documents.heldDocument(name) != null) {
            sections.add(documents.heldDocument(name));
        }
        for (int i = 0; i < codes.length(); ) {
            // The longest code held from here on; a letter no code begins with is passed over.
            int end = codes.length();
            JsonObject section = null;
            while (end > i && (section = documents.heldDocument(name + "-" + codes.substring(i, end))) == null) {
                end--;
            }
            if (section != null) {
                sections.add(section);
            }
            i = section == null ? i + 1 : end;
        }
        if (sections.isEmpty()) {
            return new StubServer.Reply(404, "text/plain", new byte[0]);
        }
        StringBuilder body = new StringBuilder();
        List<String> titles = new ArrayList<>();
        List<String> texts = new ArrayList<>();
        String voice = null;
        for (JsonObject section : sections) {
            titles.add(field(section, "Title"));
            texts.add(field(section, "Text"));
            body.append("<h3>").append(field(section, "Title")).append("</h3>\n<p>").append(field(section, "Text")).append("</p>\n");
            voice = voice != null || !section.has("Voice") ? voice : field(section, "Voice");
        }
        String script = "function ValidateSelection() {\n  return document.getElementById(\"agree\").checked;\n}\n"
                + (voice == null ? "" : "ctsapp.Voice(" + new JsonPrimitive(voice) + ");\n")
                + (!sections.get(0).has("Version") ? "" : "ctsapp.postMessage(" + new JsonPrimitive(String.join("\n", texts)) + ", "
                + new JsonPrimitive(field(sections.get(0), "Version")) + ", " + new JsonPrimitive(field(sections.get(0), "Date")) + ");\n");
        String html = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + String.join("、", titles)
                + "</title></head>\n<body>" + body + "<label><input type=\"checkbox\" id=\"agree\">本人已詳閱並同意</label>\n"
                + "<script>\n" + script + "</script></body></html>\n";
        return new StubServer.Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static String field(JsonObject document, String name) {
        return document.has(name) ? document.get(name).getAsString() : "";
    }

    /** One second of silence: 8 kHz, 16-bit mono PCM in a WAV file. */
    private static byte[] silence() throws Exception {
        AudioFormat format = new AudioFormat(8000f, 16, 1, true, false);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(new byte[16000]), format, 8000),
                AudioFileFormat.Type.WAVE, out);
        return out.toByteArray();
    }

    /** A plain image of the popup banner's shape. */
    private static byte[] banner() throws Exception {
        BufferedImage image = new BufferedImage(300, 400, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(new Color(0, 120, 200));
        graphics.fillRect(0, 0, 300, 400);
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }
}
