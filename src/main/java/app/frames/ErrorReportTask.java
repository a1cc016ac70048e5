package app.frames;

import android.os.AsyncTask;

import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

/**
 * Posts a caught error (tag, message) in the background; a report that fails is dropped.
 */
public final class ErrorReportTask extends AsyncTask<String, Void, Void> {

    @Override
    public Void doInBackground(String... strArr) {
        try {
            String body = URLEncoder.encode("tag", "UTF-8") + "=" + URLEncoder.encode(String.valueOf(strArr[0]), "UTF-8")
                    + "&" + URLEncoder.encode("message", "UTF-8") + "=" + URLEncoder.encode(String.valueOf(strArr[1]), "UTF-8");
            URLConnection openConnection = new URL("https://frames.example/data/error.php").openConnection();
            openConnection.setDoOutput(true);
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(openConnection.getOutputStream());
            outputStreamWriter.write(body);
            outputStreamWriter.flush();
            openConnection.getInputStream().close();
        } catch (Exception e) {
            // Not reported again, so a failing report can't loop.
        }
        return null;
    }
}
