/*
 * Sends the image file named by params[0] as the multipart part "Filedata" to the ID-card
 * recognition URL and parses the "fields" array of the JSON reply. Each field's data is saved in
 * secure prefs under its type and appended to a "type : data" text. An address field also saves up
 * to three entries of its first Detail object. Any exception is printed, and the text built so far
 * is returned. onPostExecute always hands that text to onSuccess, never to onFailure.
 */
package app.account.task;

import android.content.Context;

import com.belvatra.CALOpen.application.CALopenApplication;
import com.belvatra.CALOpen.utils.MultipartUploader;

import java.io.File;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class OcrRecognizeTask extends BaseApiTask {
    private BaseApiTask.TaskCallback listener;
    private CALopenApplication app;

    public OcrRecognizeTask(Context context, CALopenApplication app, BaseApiTask.TaskCallback listener) {
        super(context, listener);
        this.listener = listener;
        this.app = app;
    }

    @Override
    public String getMessage() {
        return "證件辨識中";
    }

    @Override
    protected String doInBackground(Object... params) {

        // Starts empty, so a failure before the first field yields "".
        String result = new String();
        String filePath = (String) params[0];
        File uploadFile = new File(filePath);

        try {
            MultipartUploader multipart = new MultipartUploader(apiUrls.ppidCardApiUrl, "UTF-8");

            multipart.addFilePart("Filedata", uploadFile);

            String response = multipart.readResponse();

            JSONArray fields=new JSONObject(response).getJSONArray("fields");
            for(int i=0;i<fields.length();i++){
                JSONObject field=fields.getJSONObject(i);
                String type = field.getString("type");
                // A field with type "name" and data "X" adds the line "name : X\r\n".
                result = result + type + " : ";
                String data = field.getString("data");
                result = result + data + "\r\n";
                // Each field is stored as soon as it is read, so fields parsed before a later
                // error stay saved.
                app.getPrefs().putSecureString(type, data);
                if (type.equals("address")) {
                    // the first three entries of the address detail are stored under their own keys
                    JSONObject detail = field.getJSONArray("Detail").getJSONObject(0);
                    Iterator<String> keys = detail.keys();
                    // With fewer than three detail keys, only the keys present are stored.
                    for (int j = 0; j < 3 && keys.hasNext(); j++) {
                        String key = keys.next();
                        String value = detail.getString(key);
                        app.getPrefs().putSecureString(key, value);
                    }
                }
            }

        } catch (Exception ex) {
            System.err.println(ex);
        }

        return result;
    }

    @Override
    protected void onPostExecute(Object object) {
        super.onPostExecute(object);
        System.currentTimeMillis();
        if (listener != null) {
            // This runs even when the text is empty, because this task has no failure path.
            listener.onSuccess(object);
        }
    }
}
