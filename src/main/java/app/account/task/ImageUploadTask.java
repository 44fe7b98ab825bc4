/*
 * Uploads a set of account images one by one as URL-encoded form posts, each carrying a file's
 * bytes as base64 text, and reports one combined outcome. Each of the three list-building
 * constructors chains to the general constructor, which sets up the user id, app version and
 * signer. Each then fills the images list with (type code, path, file name) entries taken from the
 * account data, a device type or a picture table. doInBackground builds an ordered form per image
 * and sends it through postForm, feeding the progress dialog as the bytes go out and counting
 * failed posts in failCount. onPostExecute then reads failCount together with the returned text to
 * choose onSuccess or onFailure.
 */
package app.account.task;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.belvatra.CALOpen.common.CommonHelper;
import com.belvatra.CALOpen.object.OpenAccountData;
import com.belvatra.CALOpen.object.UserGroup;
import com.belvatra.CALOpen.utils.HttpRequestUtil;
import com.belvatra.CALOpen.utils.TokenSigner;
import com.belvatra.CALOpen.widget.ProgressPercentDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.io.IOUtils;

public class ImageUploadTask extends BaseApiTask {

    private Context taskContext;
    private ProgressPercentDialog progressBar2;
    private ArrayList<ImageItem> images = new ArrayList<>();
    private String uploadType, channel;
    private UserGroup userGroup;
    private TokenSigner deviceInfo;
    /**
     * Every constructor chains to the general one, which overwrites this default with its
     * statusText argument; the three list-building constructors pass an empty string.
     */
    private String statusText = "資料傳送中";
    /**
     * Holds the highest percent pushed to the dialog so far. Starting at -1 lets a first value of
     * 0 through, and because it is kept across images the bar never moves back during one task.
     */
    private int lastPercent=-1;
    /**
     * Counts images whose post threw or got an empty reply; doInBackground uses it to blank the
     * result, and onPostExecute puts it in the failure text.
     */
    private int failCount = 0;
    private String userId;
    private String appVersion;
    /**
     * The cumulative share of 100 reached once the current image is sent; set before each post and
     * read by the progress lambda.
     */
    private float progressWeight;

    /**
     * The user id argument is empty here, so the general constructor falls back to the group name.
     * Each image slot is added only when its path is non-empty.
     */
    public ImageUploadTask(Context context, String channel, OpenAccountData openAccount, TaskCallback taskCallback, ProgressPercentDialog progressBar2) {
        this(context, channel, "", taskCallback, "", false);
        this.progressBar2 = progressBar2;
        this.uploadType = "OPEN_ACCOUNT";

        images.clear();
        if (!TextUtils.isEmpty(openAccount.idFrontPath))
            images.add(new ImageItem("11", openAccount.idFrontPath, "ID1.jpg"));
        if (!TextUtils.isEmpty(openAccount.idBackPath))
            images.add(new ImageItem("12", openAccount.idBackPath, "ID2.jpg"));
        if (!TextUtils.isEmpty(openAccount.healthCardPath))
            images.add(new ImageItem("21", openAccount.healthCardPath, "HealthCard.jpg"));
        if (!TextUtils.isEmpty(openAccount.bankbookImagePath))
            images.add(new ImageItem("31", openAccount.bankbookImagePath, "Delivery.jpg"));
        if (!TextUtils.isEmpty(openAccount.statementImage))
            images.add(new ImageItem("61", openAccount.statementImage, "MatchInvoice.jpg"));
        if (!TextUtils.isEmpty(openAccount.propertyPhotoPaths)) {
            // The limit of -1 keeps empty pieces, so "a,,b" gives First1.jpg, First2.jpg and
            // First3.jpg, and the blank middle path is later sent as an empty p5.
            String[] arr = openAccount.propertyPhotoPaths.split(",", -1);
            int num = 0;
            for (String str : arr)
                images.add(new ImageItem("41", str, "First" + (++num) + ".jpg"));
        }
    }

    /**
     * percentMode is turned on for every instance, while showProgress comes from the caller. The
     * signer is initialised with the raw userId argument, not the group-name fallback. If the
     * package lookup throws, appVersion stays null and init is not reached.
     */
    public ImageUploadTask(Context context, String channel, String userId, TaskCallback taskCallback, String statusText, boolean showProgress) {
        super(context, taskCallback);
        this.percentMode = true;
        this.callback = taskCallback;
        this.taskContext = context;
        this.userGroup = UserGroup.getInstance();
        this.deviceInfo = TokenSigner.getInstance();
        this.channel = channel;
        this.statusText = statusText;
        this.showProgress = showProgress;
        this.userId = userGroup.getGroupName();
        if(!TextUtils.isEmpty(userId))
            this.userId = userId;
        try {
            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            deviceInfo.init(appVersion, userId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The device type selects the slots. "A" and "C" take ID front and back, health card, bankbook
     * and statement; "F" drops the bankbook and adds the account images; "I" takes ID, health card
     * and statement. "E" is a separate check that adds only the two ID sides, and any other type
     * leaves the list empty.
     */
    public ImageUploadTask(Context context, String deviceType, String channel, String userId, OpenAccountData openAccount, TaskCallback taskCallback, ProgressPercentDialog progressBar2) {
        this(context, channel, userId, taskCallback, "", false);
        this.progressBar2 = progressBar2;
        this.uploadType = "OPEN_ACCOUNT";

        images.clear();
        if (deviceType.equals("A") || deviceType.equals("C")) {
            if (!TextUtils.isEmpty(openAccount.idFrontPath))
                images.add(new ImageItem("11", openAccount.idFrontPath, "ID1.jpg"));
            if (!TextUtils.isEmpty(openAccount.idBackPath))
                images.add(new ImageItem("12", openAccount.idBackPath, "ID2.jpg"));
            if (!TextUtils.isEmpty(openAccount.healthCardPath))
                images.add(new ImageItem("21", openAccount.healthCardPath, "HealthCard.jpg"));
            if (!TextUtils.isEmpty(openAccount.bankbookImagePath))
                images.add(new ImageItem("31", openAccount.bankbookImagePath, "Delivery.jpg"));
            if (!TextUtils.isEmpty(openAccount.statementImage))
                images.add(new ImageItem("61", openAccount.statementImage, "MatchInvoice.jpg"));

        } else if (deviceType.equals("F")) {
            if (!TextUtils.isEmpty(openAccount.idFrontPath))
                images.add(new ImageItem("11", openAccount.idFrontPath, "ID1.jpg"));
            if (!TextUtils.isEmpty(openAccount.idBackPath))
                images.add(new ImageItem("12", openAccount.idBackPath, "ID2.jpg"));
            if (!TextUtils.isEmpty(openAccount.healthCardPath))
                images.add(new ImageItem("21", openAccount.healthCardPath, "HealthCard.jpg"));
            if (!TextUtils.isEmpty(openAccount.statementImage))
                images.add(new ImageItem("61", openAccount.statementImage, "MatchInvoice.jpg"));
            if (!TextUtils.isEmpty(openAccount.accountImagePaths)) {
                String[] arr = openAccount.accountImagePaths.split(",", -1);
                // Each position has its own type code and name; for example "p,q,r" gives
                // 32/TinAccount1, 33/TinAccount2 and 34/TinAccount3. Pieces past the eighth match
                // no case and are dropped.
                for (int i = 0; i < arr.length; i++)
                    switch (i) {
                        case 0:
                            images.add(new ImageItem("32", arr[i], "TinAccount1.jpg"));
                            break;
                        case 1:
                            images.add(new ImageItem("33", arr[i], "TinAccount2.jpg"));
                            break;
                        case 2:
                            images.add(new ImageItem("34", arr[i], "TinAccount3.jpg"));
                            break;
                        case 3:
                            images.add(new ImageItem("35", arr[i], "FinAccount1.jpg"));
                            break;
                        case 4:
                            images.add(new ImageItem("36", arr[i], "FinAccount2.jpg"));
                            break;
                        case 5:
                            images.add(new ImageItem("37", arr[i], "FinAccount3.jpg"));
                            break;
                        case 6:
                            images.add(new ImageItem("38", arr[i], "ToutAccount.jpg"));
                            break;
                        case 7:
                            images.add(new ImageItem("39", arr[i], "FoutAccount.jpg"));
                            break;
                    }
            }
        } else if (deviceType.equals("I")) {
            if (!TextUtils.isEmpty(openAccount.idFrontPath))
                images.add(new ImageItem("11", openAccount.idFrontPath, "ID1.jpg"));
            if (!TextUtils.isEmpty(openAccount.idBackPath))
                images.add(new ImageItem("12", openAccount.idBackPath, "ID2.jpg"));
            if (!TextUtils.isEmpty(openAccount.healthCardPath))
                images.add(new ImageItem("21", openAccount.healthCardPath, "HealthCard.jpg"));
            if (!TextUtils.isEmpty(openAccount.statementImage))
                images.add(new ImageItem("61", openAccount.statementImage, "MatchInvoice.jpg"));
        }
        if (deviceType.equals("E")) {
            if (!TextUtils.isEmpty(openAccount.idFrontPath))
                images.add(new ImageItem("11", openAccount.idFrontPath, "ID1.jpg"));
            if (!TextUtils.isEmpty(openAccount.idBackPath))
                images.add(new ImageItem("12", openAccount.idBackPath, "ID2.jpg"));
        }
    }

    /**
     * Keys other than the two picture paths and the "frame_layout_" prefix are ignored. Hashtable
     * key order is unspecified, so the numbering of the other images follows whatever order the
     * table yields.
     */
    public ImageUploadTask(Context context, String channel, Hashtable<String, String> pictureList, TaskCallback taskCallback, ProgressPercentDialog progressBar2) {
        this(context, channel, "", taskCallback, "", false);
        this.progressBar2 = progressBar2;
        this.uploadType = "REVIEW_APPLY_LIST";

        images.clear();
        int num = 1;
        for (String key : pictureList.keySet()) {
            if (key.equals("picturePath1"))
                images.add(new ImageItem("11", pictureList.get(key), "middleRiskReviewPersonalLicenceImg1.jpg"));
            else if (key.equals("picturePath2"))
                images.add(new ImageItem("12", pictureList.get(key), "middleRiskReviewPersonalLicenceImg2.jpg"));
            else if (key.startsWith("frame_layout_")) {
                images.add(new ImageItem("71", pictureList.get(key), "middleRiskReviewOtherImg" + (num++) + ".jpg"));
            }
        }
    }

    /**
     * Writes params as the request body, then returns the response lines joined with "\n" after
     * each line. Any exception, including the one getInputStream throws for an error status, is
     * printed and gives null.
     */
    private String postForm(String strUrlPath, String params, HashMap<String, String> header, ProgressListener progressListener) {
        HttpURLConnection httpUrlConnection = null;
        BufferedReader bufferedReader = null; //管道式 單向讀資料
        StringBuilder buffer = new StringBuilder();
        try {
            // 使用HttpURLConnection打開连接
            httpUrlConnection = HttpRequestUtil.openConnection(strUrlPath);
            httpUrlConnection.setRequestMethod("POST");
            httpUrlConnection.setConnectTimeout(30000);
            httpUrlConnection.setReadTimeout(30000);

            // 设置服务器使用Content-Type解析收到的数据
            httpUrlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // 设置请求的头
            if (header != null) {
                for (String key : header.keySet())
                    httpUrlConnection.setRequestProperty(key, header.get(key));
            }

            // 设置是否使用缓存
            httpUrlConnection.setUseCaches(false);
            httpUrlConnection.setAllowUserInteraction(false);
            httpUrlConnection.setInstanceFollowRedirects(false);
            httpUrlConnection.setDoOutput(true);
            // The body is sent in 1500-byte chunks so the listener fires once per chunk.
            byte[] buffer3 = new byte[1500];

            InputStream in = IOUtils.toInputStream(params, "UTF-8");
            // The stream is in memory, so available() gives the full byte count that serves as the
            // progress total.
            int len = in.available();
            int rest = 0;
            int sent = 0;
            OutputStream out = httpUrlConnection.getOutputStream();
            try {
                // read gives -1 at the end. A 4000-byte body goes out as 1500, 1500 and 1000
                // bytes, reporting 1500/4000, 3000/4000 and 4000/4000.
                while ((rest = in.read(buffer3, 0, buffer3.length)) >= 0) {
                    out.write(buffer3, 0, rest);
                    sent += rest;
                    if(progressListener!=null) {
                        progressListener.onProgress(sent, len);
                    }
                }
            } finally {
                out.close();
                in.close();
            }

            // This call makes the connection finish the request before the reply is read; the
            // status value itself is not used.
            httpUrlConnection.getResponseCode();

            bufferedReader = new BufferedReader(new InputStreamReader(httpUrlConnection.getInputStream()));
            String line = "";
            while ((line = bufferedReader.readLine()) != null) {
                buffer.append(line + "\n");
            }
            return buffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (httpUrlConnection != null) {
                httpUrlConnection.disconnect();
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Reads the whole file and returns its base64 text with all line breaks removed. A blank path
     * (a slot left empty) gives "", which is still posted; a named file that can't be read gives
     * null, which buildQuery refuses, so it counts as a failure.
     */
    private String encodeFile(String path) {
        // If the path is blank, opening the file fails and the catch leaves this preset "" in
        // place.
        String result = TextUtils.isEmpty(path.trim()) ? "" : null;
        FileInputStream fis = null;
        RandomAccessFile f = null;
        try {
            File file = new File(path);
            fis = new FileInputStream(file);
            f = new RandomAccessFile(file, "r");
            // The buffer is sized from the length read through the RandomAccessFile handle, and
            // one read on the other stream fills it.
            byte[] b_data = new byte[(int) f.length()];
            fis.read(b_data);
            // Flag 0 is Base64.DEFAULT, which wraps lines. The regex strips all whitespace so p5
            // holds a single unbroken string before URL encoding.
            result = Base64.encodeToString(b_data, 0).trim().replaceAll("\\s*|\t|\r|\n", "");
        } catch (Exception ex) {
        } finally {
            IOUtils.closeQuietly(fis);
            IOUtils.closeQuietly(f);
        }
        return result;
    }


    /**
     * Joins the entries in the map's iteration order as key=value pairs separated by "&", each
     * side URL-encoded as UTF-8. For example u0="a b" gives "u0=a+b". A null value makes the
     * encoder throw, and doInBackground counts that as a failure.
     */
    private String buildQuery(HashMap<String, String> bodyMap) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (Map.Entry<String, String> entry : bodyMap.entrySet()) {
            if (first)
                first = false;
            else
                sb.append("&");

            sb.append(URLEncoder.encode(entry.getKey(), "utf-8").trim());
            sb.append("=");
            sb.append(URLEncoder.encode(entry.getValue(), "utf-8").trim());
        }

        return sb.toString();
    }

    @Override
    public String getMessage() {
        return statusText;
    }

    @Override
    protected String doInBackground(Object... params) {
        super.doInBackground(params);

        String url = getUploadUrl();
        HashMap<String, String> header = buildHeaders(null);

        // Only the last post's reply survives the loop. If the list is empty or every entry is
        // skipped, this marker is returned unchanged and the task reports success with it.
        String reply = "uploadProperty";
        header.put("ClientVersion", appVersion);
        header.put("ClientHash", deviceInfo.encrypt());

        for (int i = 0; i < images.size(); i++) {
            // Paths containing "ignore_" are skipped and count neither as sent nor as failed.
            if(images.get(i).data.contains("ignore_"))
                continue;

            int next = i+1;
            int end = images.size();

            // Insertion order is kept so buildQuery emits the fields in exactly this sequence.
            HashMap<String,String> bodyMap = new LinkedHashMap<>();//維持放入順序
            bodyMap.put("u0", userId);
            bodyMap.put("u5", CommonHelper.getLocalIpAddress());
            bodyMap.put("u6", CommonHelper.getDeviceCode(taskContext));
            bodyMap.put("p0", "U");
            bodyMap.put("p1", channel);
            bodyMap.put("p2", uploadType);
            bodyMap.put("p3", images.get(i).fileName);
            bodyMap.put("p4", images.get(i).fileName);
            bodyMap.put("p5", encodeFile(images.get(i).data));
            bodyMap.put("p6", images.get(i).type);
            bodyMap.put("im", CommonHelper.getDeviceId(taskContext));
            bodyMap.put("T0", deviceInfo.getTimestamp());

            // With 4 images, i=0 gives 25, i=2 gives 75, and the last image (next == end) gets
            // 100.
            progressWeight = 100f;
            if(next<end)
                progressWeight = next / (float)end * 100f;

            try {
                reply = postForm(url, buildQuery(bodyMap), header, (sent, total) -> {
                    if (progressBar2 != null) {
                        // Example: weight 50 with half the bytes sent gives 25. With stepPercent
                        // 40 and currentPercent 10 that becomes 10 + 25×40/100 = 20. The value is
                        // pushed only if it is above lastPercent and below 100, so this loop never
                        // shows 100 itself.
                        float percent = progressWeight * (sent / (float) total);
                        int currentPecent = (int)(percent * progressBar2.stepPercent() / 100.0F) + progressBar2.currentPercent();
                        if (currentPecent > lastPercent && currentPecent < 100) {
                            lastPercent = currentPecent;
                            progressBar2.updateProgress(currentPecent);
                        }
                    }
                });

                // postForm signals every error as null, so an empty reply is counted here.
                if(TextUtils.isEmpty(reply))
                    failCount++;

            } catch (Exception e) {
                failCount++;
                e.printStackTrace();
            }
        }

        // A single failure blanks the result even when other images went through.
        if (failCount > 0)
            return "";
        else
            return reply;
    }

    @Override
    protected void onPostExecute(Object object) {
        super.onPostExecute(object);

        String response = (String) object;
        if (callback != null) {
            if (!TextUtils.isEmpty(response)) {
                callback.onSuccess(response);
            } else {
                if (failCount > 0) {
                    callback.onFailure( "共有" + failCount + "張圖片上傳失敗");
                } else {
                    callback.onFailure("");
                }
            }
        }
    }

    public String getUploadUrl() {
        return apiUrls.uploadFileUrl;
    }

    /**
     * type is sent as p6 and fileName as both p3 and p4. data is the file path, which is checked
     * for "ignore_" and read by encodeFile.
     */
    private class ImageItem {
        public String type;
        public String data;
        public String fileName;

        public ImageItem(String type, String data, String fileName) {
            this.type = type;
            this.data = data;
            this.fileName = fileName;
        }
    }

    /**
     * Called after each chunk with the bytes written so far and the body's total byte count.
     */
    public interface ProgressListener{
        void onProgress(int sent, int total);
    }

}
