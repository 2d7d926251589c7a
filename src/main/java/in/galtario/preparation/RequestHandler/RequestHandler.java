package in.galtario.preparation.RequestHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Blocking HTTP client, so it must run off the main thread (every caller uses doInBackground).
 */
public class RequestHandler {

    /**
     * POSTs the map as UTF-8 form fields and returns the response body. It never returns null: an
     * I/O failure, an HTTP error status included, returns {"error":true,"message":"..."}. When the
     * system property "server.url" is set (e.g. http://localhost:8080), it replaces the scheme and
     * host of requestURL; the path and query are kept.
     */
    public String sendPostRequest(String requestURL, HashMap<String, String> postDataParams) {
        try {
            URL url = new URL(requestURL);
            String serverUrl = System.getProperty("server.url");
            if (serverUrl != null) {
                url = new URL(serverUrl + url.getFile());
            }
            StringBuilder postData = new StringBuilder();
            for (Map.Entry<String, String> entry : postDataParams.entrySet()) {
                if (postData.length() != 0) {
                    postData.append('&');
                }
                postData.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream os = conn.getOutputStream();
            os.write(postData.toString().getBytes("UTF-8"));
            os.close();
            // getInputStream throws IOException for a 4xx or 5xx status.
            InputStream is = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = is.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            is.close();
            conn.disconnect();
            return body.toString("UTF-8");
        } catch (IOException e) {
            // JSONObject.quote escapes the message, so the result is always valid JSON.
            return "{\"error\":true,\"message\":" + JSONObject.quote(String.valueOf(e)) + "}";
        }
    }
}
