/*
 * Sends one form POST over HttpURLConnection with four URL-encoded fields and reads the whole
 * reply as UTF-8 text. The connection is disconnected on success and on failure alike.
 */
package tv.ixtavik.commentlib;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Posts a live comment as a form and returns the reply body, or null when the request fails. The app's
 * backend setting (app.backend, as in utils.OkHttp) sends it to that host instead, keeping path and query.
 */
public class RequestHttp {
    public static String sendCommentRequest(
            String url,
            String text,
            String user,
            String userID,
            String avatarUrl
    ) {
        HttpURLConnection conn = null;
        try {
            // URLEncoder throws on a null field; that exception is also caught below, so the
            // result is null.
            String body = "text=" + URLEncoder.encode(text, "UTF-8")
                    + "&user=" + URLEncoder.encode(user, "UTF-8")
                    + "&userID=" + URLEncoder.encode(userID, "UTF-8")
                    + "&avatarUrl=" + URLEncoder.encode(avatarUrl, "UTF-8");
            URL target = new URL(url);
            // Read on every call, so a change to the property applies to the next request.
            String backend = System.getProperty("app.backend");
            if (backend != null && !backend.isEmpty()) {
                // getFile starts with a slash, so any path in the backend URL is replaced. A url
                // whose file is /api/send?room=1 goes to /api/send?room=1 on the backend host.
                target = new URL(new URL(backend), target.getFile());
            }
            conn = (HttpURLConnection) target.openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            // getInputStream throws for error status codes, which sends those replies down the
            // null path.
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] bytes = new byte[1024];
            int n;
            while ((n = in.read(bytes)) != -1) {
                buffer.write(bytes, 0, n);
            }
            in.close();
            return buffer.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
