/*
 * Uploads one file as a URL-encoded form POST, with the whole file read and Base64-encoded, and
 * passes the server's JSON verdict to the callback. The constructor must run first: it sets up the
 * shared TokenSigner with the app's version name and key, and doInBackground later takes the
 * ClientHash header from it. doInBackground builds the four-field body, and postRequest streams it
 * while an anonymous ProgressListener moves the dialog forward. The resulting string goes to
 * onPostExecute, which reads Result.status from it and picks onSuccess or onFailure.
 */
package app.account.task;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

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
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.json.JSONObject;

import com.belvatra.CALOpen.utils.HttpRequestUtil;
import com.belvatra.CALOpen.utils.TokenSigner;
import com.belvatra.CALOpen.widget.ProgressPercentDialog;

/**
 * 錄影檔案上傳 Task
 */
public class FileUploadTask extends BaseApiTask {

	/**
	 * Called after each chunk postRequest writes, with the bytes sent so far and the total byte
	 * count.
	 */
	public interface ProgressListener {
		void onProgress(int c, int total);
	}
	
	private String recordId;

	private String statusMessage = "資料傳送中";
	private String filePath;
	private String signerName;
	private TokenSigner clientInfo;
	private String clientVersion;
	private ProgressPercentDialog progressView;
	/**
	 * Highest percent pushed to the dialog so far, so the bar never moves backward; -1 lets the
	 * first computed value through.
	 */
	private int lastProgress2 = -1;
	/**
	 * Any nonzero count makes doInBackground return an empty string instead of the response.
	 */
	private int failCount = 0;
	/**
	 * Share of the dialog's current step that this upload fills, as a percent; it is set to 100
	 * just before posting.
	 */
	private float progressScale = 0;
	
	public FileUploadTask(Context context, String recodeid, TaskCallback callback
			, String zipFilePath, String VerifyKey, String p3
			, ProgressPercentDialog progressView
	){
		super(context, callback);	
		percentMode = true;
		this.callback = callback;
		recordId = recodeid;
		statusMessage = "檔案傳送中";
		showProgress = false;
		filePath = zipFilePath;
		signerName = p3;
		this.progressView = progressView;
		clientInfo = TokenSigner.getInstance();
		// If the package lookup throws, clientVersion stays null and init is skipped, but the task
		// is still built.
		try {
			clientVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			clientInfo.init(clientVersion, VerifyKey);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the whole response body with each line ended by "\n", or null when any step throws,
	 * such as a failed connection or read.
	 */
	private String postRequest(String url, String params,
			HashMap<String, String> header, ProgressListener progressListener) {
		HttpURLConnection connection = null;
		BufferedReader reader = null;
		try {
			connection = HttpRequestUtil.openConnection(url);
			connection.setRequestMethod("POST");
			connection.setConnectTimeout(30 * 1000);
			connection.setReadTimeout(30 * 1000);
			connection.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			if (header != null) {
				for (String key : header.keySet()) {
					connection.setRequestProperty(key, header.get(key));
				}
			}
			connection.setUseCaches(false);
			connection.setAllowUserInteraction(false);
			// Redirects are not followed, so the reply is read from the redirecting response
			// itself.
			connection.setInstanceFollowRedirects(false);
			// out
			connection.setDoOutput(true);
			InputStream postStream = IOUtils.toInputStream(params, "UTF-8");
			// Read before any bytes are consumed, so for this in-memory stream it is the full body
			// length that the listener divides by.
			int total = postStream.available();
			OutputStream out = connection.getOutputStream();
			// Example: a 4000-byte body is written as 1500, 1500 and 1000 bytes, reporting 1500,
			// 3000 and 4000 of 4000.
			byte[] buffer = new byte[1500];
			int c = 0;
			int sent = 0;
			try {
				while ((c = postStream.read(buffer, 0, 1500)) >= 0) {
					out.write(buffer, 0, c);
					sent += c;
					if (progressListener != null)
						progressListener.onProgress(sent, total);
				}
			} finally {
				out.close();
				postStream.close();
			}

			// in
			connection.getResponseCode(); // make connection
			reader = new BufferedReader(new InputStreamReader(
					connection.getInputStream()));
			StringBuilder sb = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
			String response = sb.toString();

			return response;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (connection != null)
				connection.disconnect();
			if (reader != null)
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		return null;
	}

	/**
	 * Returns null if the file cannot be read, and buildQueryString then throws, which
	 * doInBackground counts as a failure.
	 */
	private String readFileAsBase64(String filePath) {
		FileInputStream fis = null;
		RandomAccessFile f = null;
		try {
			File myFile = new File(filePath);
			fis = new FileInputStream(myFile);
			f = new RandomAccessFile(myFile, "r");
			// The buffer is sized from the file's length, so the whole file must fit in memory and
			// within the int range.
			byte[] b = new byte[(int) f.length()];
			fis.read(b);
			String value = Base64.encodeToString(b, Base64.DEFAULT).trim();
			// Base64.DEFAULT wraps its output with line breaks; these are stripped so the value is
			// one continuous string before URL encoding.
			value = value.replaceAll("\\s*|\t|\r|\n", "");
			return value;
		} catch (Exception e) {
			return null;
		} finally {
			if (fis != null)
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			if (f != null)
				try {
					f.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
	}
	
	/**
	 * Joins entries as key=value pairs separated by "&", each side UTF-8 URL-encoded, in the map's
	 * iteration order; an empty map gives an empty string and a null key or value throws.
	 */
	private String buildQueryString(HashMap<String,String> params) throws UnsupportedEncodingException{
		StringBuilder sb = new StringBuilder();
		boolean first = true;
		for (Map.Entry<String, String> entry: params.entrySet()){
			if (first)
				first = false;
			else
				sb.append("&");
			sb.append(URLEncoder.encode(entry.getKey(),"utf-8").trim());
			sb.append("=");
			sb.append(URLEncoder.encode(entry.getValue(),"utf-8").trim());
		}
		return sb.toString();
	}
	
	@Override
	public String getMessage() {
		return statusMessage;
	}
	
	@Override
	protected void onPostExecute(Object obj)
	{
		super.onPostExecute(obj);
		
		// A null or empty result, or any text that is not JSON holding Result.status, lands in the
		// catch and is reported as failure.
		String result = (String)obj;
		
		if (callback != null)
		{
			try {
				JSONObject json = new JSONObject(result);
				// Only the exact string "Success" counts; any other status, including a different
				// letter case, reports failure.
				String status = json.getJSONObject("Result").getString("status");
				if (status.equals("Success"))
					callback.onSuccess(result);
				else
					callback.onFailure("錄影簽名檔案上傳失敗");
			} catch (Exception e) {
				callback.onFailure("錄影簽名檔案上傳失敗");
			}
		}
	}
	

	@Override
	protected String doInBackground(Object... params)
	{
		super.doInBackground(params);

		HashMap<String, String> headers;
		String url;
		url = getUploadUrl();
		// buildHeaders is called with null for extra values, and the version and hash headers are
		// added on top of its map.
		headers = buildHeaders(null);
		headers.put("ClientVersion", clientVersion);
		headers.put("ClientHash", clientInfo.encrypt());

		String result = "uploadProperty";
		
		try {
			// Paths containing "ignore_" skip the upload and return the literal "uploadProperty",
			// which onPostExecute cannot parse as JSON and so reports as failure.
			if (filePath.contains("ignore_"))
				return result;
			
			// LinkedHashMap keeps p0 to p3 in insertion order in the body, and as a HashMap
			// subclass it fits buildQueryString.
			LinkedHashMap<String, String> postData = new LinkedHashMap<String, String>();
			postData.put("p0", recordId);
			postData.put("p1", "zip" );
			postData.put("p2", readFileAsBase64(filePath));
			postData.put("p3", signerName);
			
			progressScale = 100f;
			
			result = postRequest(url, buildQueryString(postData), headers, new ProgressListener(){
				@Override
				public void onProgress(int c, int total) {
					if (progressView != null)
					{
						// Maps this upload's fraction onto the dialog's current step. Example:
						// with stepPercent 20, currentPercent 40 and half the body sent, 100 × 0.5
						// × 20 / 100 = 10, so p2 is 50.
						int p2 = (int) (progressScale * ((float) c / total) * progressView.stepPercent() / 100f)
								+ progressView.currentPercent();
						// Values of 100 or more are held back, so this listener never fills the
						// bar to 100.
						if (p2 > lastProgress2 && p2 < 100)
						{
							lastProgress2 = p2;
							progressView.updateProgress(lastProgress2);							
						}
					}
				}
			});
			// A null or empty response counts as a failure.
			if (TextUtils.isEmpty(result))
				failCount++;
			
		} catch (Exception e) {
			failCount++;
			e.printStackTrace();
		}

		if (failCount > 0)
			return "";
		else
			return result;
	}
	
	public String getUploadUrl(){
		return apiUrls.videoSignatureUrl;
	}
	
}
