package com.belvatra.CALOpen.utils;

import android.util.Log;

import okhttp3.HttpUrl;

import org.apache.commons.io.IOUtils;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * The legacy HTTP calls of the tasks: a GET with a query, or a POST of a form, of a text or of a
 * JSON object; each returns the answer's body as text, or null when the call fails.
 */
public class HttpRequestUtil {

    private static final int TIMEOUT_MS = 60000;

    public static HttpURLConnection openConnection(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        return connection;
    }

    /**
     * GETs the address with the query appended (the addresses end in "?"). The callers append
     * their values, URL-encoding those that may hold & + = or # (a name, say); the rest of the
     * URL is sent percent-encoded, as a device's HTTP stack sends it.
     */
    public static String get(String url, String query, Map<String, String> headers) {
        try {
            HttpURLConnection connection = openConnection(HttpUrl.get(query == null || query.isEmpty() ? url : url + query).toString());
            addHeaders(connection, headers);
            return read(connection);
        } catch (IOException e) {
            Log.e("HttpRequestUtil", "GET " + url, e);
            return null;
        }
    }

    /** POSTs the text as a form body. */
    public static String post(String url, String body, Map<String, String> headers) {
        return send(url, body, "application/x-www-form-urlencoded; charset=UTF-8", headers);
    }

    /** POSTs the parameters as a form. */
    public static String post(String url, Map<String, String> params, Map<String, String> headers) {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(entry.getKey(), StandardCharsets.UTF_8)).append('=')
                    .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), StandardCharsets.UTF_8));
        }
        return post(url, body.toString(), headers);
    }

    /** POSTs the parameters as a JSON object. */
    public static String postJson(String url, Map<String, String> params, Map<String, String> headers) {
        return send(url, new JSONObject(params).toString(), "application/json; charset=UTF-8", headers);
    }

    private static String send(String url, String body, String contentType, Map<String, String> headers) {
        try {
            HttpURLConnection connection = openConnection(url);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", contentType);
            addHeaders(connection, headers);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            return read(connection);
        } catch (IOException e) {
            Log.e("HttpRequestUtil", "POST " + url, e);
            return null;
        }
    }

    private static void addHeaders(HttpURLConnection connection, Map<String, String> headers) {
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
        }
    }

    private static String read(HttpURLConnection connection) throws IOException {
        try (InputStream in = connection.getResponseCode() < 400
                ? connection.getInputStream() : connection.getErrorStream()) {
            return in == null ? "" : IOUtils.toString(in, StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }
}
