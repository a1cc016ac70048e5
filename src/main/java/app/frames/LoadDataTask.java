/*
 * Runs a startup job off the main thread. onPreExecute stores the activity's private
 * SharedPreferences in AppConstant. doInBackground then downloads a JSON list of apps, inserts
 * each entry into the app table through DatabaseHelper, and posts a view record with app and
 * device details. onPreExecute has to run first because sendView reads those preferences through
 * AppConstant.getPref(). Most failures are reported through ErrorReportTask rather than thrown,
 * and the Boolean result is false only when an exception escapes error reporting or sendView.
 */
package app.frames;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.ixritro.ganeshphotoframes.SplashActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LoadDataTask extends AsyncTask {
  public final SplashActivity activity;

  public LoadDataTask(SplashActivity splashActivity) {
    this.activity = splashActivity;
  }

  @Override
  public void onPreExecute() {
    super.onPreExecute();
    SharedPreferences sharedPreferences = this.activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
    AppConstant.setPref(sharedPreferences);
  }

  @Override
  public Object doInBackground(Object[] objArr) {
    try {
      // On an IOException this returns an empty string, so parsing is skipped.
      String loadJsonFromUrl = loadJsonFromUrl();
      // isEmpty is also true for null.
      if (!TextUtils.isEmpty(loadJsonFromUrl)) {
        parseJsonData(loadJsonFromUrl);
      }
    } catch (Exception e) {
      // If reporting the parse error itself throws, the task returns false here and sendView is
      // never reached.
      try {
        new ErrorReportTask().execute("LoadData - parseData", e.getLocalizedMessage());
      } catch (Exception e2) {
        return false;
      }
    }
    // Runs even when the download or parsing failed.
    try {
      sendView();
    } catch (Exception e) {
      return false;
    }
    return true;
  }

  @Override
  public void onPostExecute(Object obj) {
    // The result is cast to Boolean and not used further.
    super.onPostExecute((Boolean) obj);
  }

  public final String loadJsonFromUrl() {
    try {
      // Kotlin's URL.readBytes loads the whole response into memory at once.
      byte[] source = kotlin.io.TextStreamsKt.readBytes(new URL("https://frames.example/data/apps.php"));
      // Always decoded as UTF-8, whatever charset the server declares.
      Charset charset = StandardCharsets.UTF_8;
      return new String(source, charset);
    } catch (IOException e) {
      new ErrorReportTask().execute("LoadData-loadJSONFromUrl()", e.getLocalizedMessage());
      return "";
    }
  }

  public final void parseJsonData(String str) {
    try {
      // A missing or non-array "apps" key throws JSONException, which is reported by the outer
      // catch.
      JSONArray jSONArray = new JSONObject(str).getJSONArray("apps");
      if (jSONArray == null) {
        return;
      }
      // The database is opened only after the JSON has parsed and the array has been found.
      DatabaseHelper databaseHelper = new DatabaseHelper(this.activity);
      SQLiteDatabase writableDatabase = databaseHelper.getWritableDatabase();
      int length = jSONArray.length();
      // Every run inserts all rows again, replacing same-name rows; a missing key throws
      // JSONException and stops the loop, leaving rows already inserted. The helper is closed
      // either way.
      try {
        for (int i = 0; i < length; i++) {
          JSONObject jSONObject = jSONArray.getJSONObject(i);
          String string = jSONObject.getString("appname");
          String string2 = jSONObject.getString("appurl");
          String string3 = jSONObject.getString("iconurl");
          String string4 = jSONObject.getString("datetime");
          try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("appname", string);
            contentValues.put("appurl", string2);
            contentValues.put("iconurl", string3);
            contentValues.put("datetime", string4);
            writableDatabase.insert("app", null, contentValues);
          } catch (Exception e) {
            // A failed insert is reported and the loop moves on to the next row.
            new ErrorReportTask().execute("DBManager-insertApp", e.getLocalizedMessage());
          }
        }
      } finally {
        databaseHelper.close();
      }
    } catch (JSONException e2) {
      new ErrorReportTask().execute("LoadData-parsingJsonData()", e2.getLocalizedMessage());
    }
  }

  // Posts the app name, package and device details.
  public final void sendView() {
    try {
      // Builds a form-encoded body of key=value pairs joined by &. For example, appname "Foo" with
      // version "1.2" becomes appname=Foo+%281.2%29. With both preferences missing the value is "
      // ()", which is sent as +%28%29.
      String urlParameters = URLEncoder.encode("appname", "UTF-8");
      String urlParameters2 = urlParameters + "=" + URLEncoder.encode(AppConstant.getPref().getString("appname", "") + " (" + AppConstant.getPref().getString("version", "") + ")", "UTF-8");
      String urlParameters3 = (urlParameters2 + "&" + URLEncoder.encode("packagename", "UTF-8") + "=" + URLEncoder.encode(AppConstant.getPref().getString("package", "") ,"UTF-8")) ;
      String urlParameters4 = (urlParameters3 + "&" + URLEncoder.encode("brand", "UTF-8") + "=" + URLEncoder.encode(Build.BRAND, "UTF-8")) ;
      String urlParameters5 = (urlParameters4 + "&" + URLEncoder.encode("model", "UTF-8") + "=" + URLEncoder.encode(Build.MODEL, "UTF-8")) ;
      URLConnection openConnection = new URL("https://frames.example/data/view.php").openConnection();
      // On an HTTP connection, enabling output makes the request a POST.
      openConnection.setDoOutput(true);
      // Uses the platform default charset, which is fine here because the body is ASCII after
      // URLEncoder.
      OutputStreamWriter outputStreamWriter = new OutputStreamWriter(openConnection.getOutputStream());
      StringBuilder apilevel = new StringBuilder();
      apilevel.append(urlParameters5);
      apilevel.append("&");
      apilevel.append(URLEncoder.encode("apilevel", "UTF-8"));
      apilevel.append("=");
      // SDK_INT is turned into a string by concatenation before it is encoded.
      apilevel.append(URLEncoder.encode(Build.VERSION.SDK_INT+"", "UTF-8"));
      outputStreamWriter.write(apilevel.toString());
      outputStreamWriter.flush();
      // The body has to be fully written and closed before the response stream is opened.
      outputStreamWriter.close();
      // Opening the input stream completes the request; the response is not read, only closed.
      new BufferedReader(new InputStreamReader(openConnection.getInputStream())).close();
    } catch (Exception e) {
      new ErrorReportTask().execute("LoadData - SendView", e.getLocalizedMessage());
    }
  }
}
