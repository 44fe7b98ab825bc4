/*
 * Sends one multipart/form-data POST. The constructor opens the connection and its body stream at
 * once. Callers then add any number of file parts and finish with a single readResponse, which
 * writes the closing boundary, ends the body and returns the reply text. Part headers go through
 * the PrintWriter while file bytes go straight to the stream, so each switch between them needs a
 * flush.
 */
package com.belvatra.CALOpen.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URLConnection;

public class MultipartUploader {
    private final String boundary;
    private HttpURLConnection connection;
    private OutputStream outputStream;
    private PrintWriter writer;

    public MultipartUploader(String requestURL, String charset) throws IOException {
        // creates a unique boundary based on time stamp
        boundary = "===" + System.currentTimeMillis() + "===";

        connection = HttpRequestUtil.openConnection(requestURL);
        connection.setUseCaches(false);
        connection.setDoOutput(true);
        connection.setDoInput(true);
        // Only the connect timeout is set; reads keep the connection's default.
        connection.setConnectTimeout(30000);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("ENCTYPE", "multipart/form-data");
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        connection.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 6.3; WOW64; rv:36.0) Gecko/20100101 Firefox/36.0");
        outputStream = connection.getOutputStream();
        // PrintWriter's auto-flush acts only on println, printf and format, never on append, hence
        // the explicit flushes.
        writer = new PrintWriter(new OutputStreamWriter(outputStream, charset),true);
    }

    public void addFilePart(String fieldName, File uploadFile) throws IOException {
        String fileName = uploadFile.getName();
        writer.append("--" + boundary).append("\r\n");
        writer.append("Content-Disposition: form-data; name=\"" + fieldName + "\"; filename=\"" + fileName + "\"")
                .append("\r\n");
        writer.append("Content-Type: " + URLConnection.guessContentTypeFromName(fileName)).append("\r\n");
        writer.append("Content-Transfer-Encoding: binary").append("\r\n");
        writer.append("\r\n");
        // Without this flush the buffered headers would reach the stream after the file bytes.
        writer.flush();

        FileInputStream inputStream = new FileInputStream(uploadFile);
        try {
            // The buffer matches the file length, so the whole file sits in memory at once; a 2 MB
            // file takes a 2 MB buffer.
            RandomAccessFile sizeReader = new RandomAccessFile(uploadFile, "r");
            // at least one byte, so that reading an empty file reaches the end of stream
            byte[] buffer = new byte[Math.max(1, (int) sizeReader.length())];
            sizeReader.close();
            int bytesRead = -1;

            while ((bytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }

            // Important before continuing with writer!:
            outputStream.flush();
        } finally {
            inputStream.close();
        }
        // Ends the part's data before the next boundary line.
        writer.append("\r\n");
        writer.flush();
    }

    public String readResponse() throws IOException {
        String response = new String();

        // closing boundary: --boundary--
        writer.append("--" + boundary + "--").append("\r\n");
        // Closing the writer closes the output stream and completes the body, so no part can be
        // added afterward.
        writer.close();

        // checks server's status code first
        int status = connection.getResponseCode();
        // Any status other than 200, including other 2xx codes, ends in an IOException after
        // disconnecting.
        if (status != HttpURLConnection.HTTP_OK) {
            connection.disconnect();
            throw new IOException("Server returned non-OK status: " + status);
        }

        BufferedReader reader = new BufferedReader(new InputStreamReader(
                connection.getInputStream()));
        String line = null;
        // readLine drops line breaks, so a multi-line reply comes back joined; this reader uses
        // the platform charset, not the constructor's.
        while ((line = reader.readLine()) != null) {
            response += line;
        }
        reader.close();
        connection.disconnect();

        return response;
    }
}
