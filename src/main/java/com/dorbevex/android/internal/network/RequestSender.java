package com.dorbevex.android.internal.network;

import com.dorbevex.android.internal.Configuration;
import com.dorbevex.android.internal.utils.Ln;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends one request (POST by default, with the content as its body) and reads the JSON reply.
 * Network failures and error statuses are retried up to Configuration's retry count.
 */
class RequestSender {

    private static final String TAG = RequestSender.class.getName();

    private URL url;
    private String content;
    private String requestMethod = "POST";

    void setUrl(URL url) {
        this.url = url;
    }

    void setContent(String content) {
        this.content = content;
    }

    void setRequestMethod(String requestMethod) {
        this.requestMethod = requestMethod;
    }

    /**
     * @return the reply, or null when there is no URL, no answer after every try, or the answer
     * is not a JSON object.
     */
    JSONObject sendRequest() {
        if (url == null) {
            Ln.e(TAG, "No url to send the request to");
            return null;
        }
        for (int attempt = 0; attempt <= Configuration.getRequestRetryCount(); attempt++) {
            try {
                String reply = send();
                if (reply != null) {
                    return new JSONObject(reply);
                }
            } catch (IOException e) {
                Ln.e(TAG, "Request to " + url + " failed (try " + (attempt + 1) + ")", e);
            } catch (JSONException e) {
                Ln.e(TAG, "Reply of " + url + " is not JSON", e);
                return null;
            }
        }
        return null;
    }

    /**
     * @return the reply's body, or null on an error status
     */
    private String send() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setConnectTimeout(Configuration.getRequestTimeout());
            connection.setReadTimeout(Configuration.getRequestTimeout());
            connection.setRequestMethod(requestMethod);
            if (content != null && !"GET".equals(requestMethod)) {
                // The domain request sends "FAID=..." as a form, every other one JSON.
                connection.setRequestProperty("Content-Type", content.startsWith("{")
                        ? "application/json; charset=UTF-8" : "application/x-www-form-urlencoded; charset=UTF-8");
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(content.getBytes("UTF-8"));
                out.close();
            }
            int status = connection.getResponseCode();
            Ln.d(TAG, requestMethod + " " + url + " : " + status);
            if (status < 200 || status >= 300) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int read; (read = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, read);
            }
            in.close();
            return body.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
