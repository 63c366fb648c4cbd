/*
 * Either displays a web page or downloads a file into an app folder on external storage, depending
 * on an integer type extra. onCreate reads the URL and name under PlayerActivity's keys and the
 * type under key_type, then sets up the WebView and toolbar. For a download it asks once for
 * consent, which is remembered in the activity's preferences. Exe checks the storage permission
 * and either starts DownloadZip through Downloadfile or requests the permission, resuming in
 * onRequestPermissionsResult. DownloadZip streams the response into a file named after the name
 * extra, reports percentage progress to a dialog and returns either an error string or null.
 */
package com.brimevel.ricos.activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.brimevel.ricos.R;
import com.brimevel.ricos.utils.ConfigApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class HtmlViewerActivity extends AppCompatActivity  {

    /**
     * key_ur is used as the preferences key that records download consent; key_type names the int
     * extra that selects page mode (1) or download mode (2).
     */
    public static final String key_ur="urlsdad";
    public static final String key_name="sdasdasff";
    public static final String key_type="tyepp";

    /**
     * urle carries the download URL from onCreate to Exe and the permission callback, which
     * receive no URL of their own.
     */
    private String name,urle;
    private int type;
    private ProgressBar progressBar;
    private ProgressDialog barProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_html_viewer);
        Bundle bundle=getIntent().getExtras();
        // With no extras, urls stays empty and type stays 0, so neither branch below runs and only
        // the toolbar is shown.
        String urls="";
        SharedPreferences preferences=getPreferences(MODE_PRIVATE);
        if (bundle != null) {
            urls=bundle.getString(PlayerActivity.key_url);
            name=bundle.getString(PlayerActivity.key_name);
            type=bundle.getInt(key_type);
        }
        WebView mw=findViewById(R.id.web_view);
        progressBar=findViewById(R.id.progress_loading);
        // The progress bar is hidden when a page finishes loading and nothing here shows it again.
        mw.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
                Log.e("MAIN", "onPageFinished: "+url );
            }
        });
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.back_ic);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setTitle(name);

        // Type 1 loads the page into the WebView; only type 2 starts a download.
        if(type==1){
            mw.loadUrl(urls);
        }
        if(type==2){
            urle=urls;
            // Once the user has accepted, later downloads skip the dialog. Declining closes the
            // activity without storing anything, so the dialog appears again next time.
            if(preferences.getBoolean(key_ur,false)){
                Exe();
            }
            else{
                ConfigApp.getDialogPersonalized(HtmlViewerActivity.this,getString(R.string.desc_download), getString(R.string.title_info_download), "OK", "DESACUERDO",R.color.backg,R.drawable.ic_noads,new ConfigApp.ClickDialogListener() {
                    @Override
                    public void OnPositive() {
                        Exe();
                        // commit() writes synchronously; the flag is stored after Exe() starts,
                        // which does not read it.
                        preferences.edit().putBoolean(key_ur,true).commit();
                    }

                    @Override
                    public void OnNegative() {
                        finish();
                    }
                });
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 203 must match the request code used in Exe(); a refused permission downloads nothing.
        if(requestCode==203 && grantResults.length>0 && grantResults[0]==PackageManager.PERMISSION_GRANTED){
            Downloadfile(urle);
        }
    }

    private void Downloadfile(String urls) {
        DownloadZip downloadZip=new DownloadZip();
        // barProgress must exist before execute(), because onPreExecute shows it and the task
        // reaches it through the enclosing activity.
        barProgress = new ProgressDialog(this);
        barProgress.setMessage(getString(R.string.downloading_mess));
        barProgress.setIndeterminate(true);
        barProgress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        barProgress.setCancelable(true);
        // Cancelling the dialog cancels the task with interruption. The copy loop then stops at
        // its next isCancelled check, and AsyncTask calls onCancelled instead of onPostExecute, so
        // no result dialog appears.
        barProgress.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                downloadZip.cancel(true);
            }
        });
        downloadZip.execute(urls);
    }

    /**
     * Writing to external storage needs WRITE_EXTERNAL_STORAGE. Without it, the download resumes
     * from onRequestPermissionsResult once the user grants it.
     */
    private void Exe(){
        if(ActivityCompat.checkSelfPermission(HtmlViewerActivity.this,Manifest.permission.WRITE_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED){
            Downloadfile(urle);
        }
        else{
            ActivityCompat.requestPermissions(HtmlViewerActivity.this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},203);
        }
    }

    class DownloadZip extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            barProgress.show();
        }
        @Override
        protected void onPostExecute(String errors) {
            super.onPostExecute(errors);
            barProgress.dismiss();
            // A null result means success and opens a dialog whose OK button closes the activity;
            // any other text is shown as a toast prefixed with "Error: ".
            if(errors!=null){
                Toast.makeText(HtmlViewerActivity.this, "Error: "+errors, Toast.LENGTH_SHORT).show();
            }
            else{
                ConfigApp.getDialog(HtmlViewerActivity.this,getString(R.string.desc_download_finished)+" "+getString(R.string.app_name),getString(R.string.download_finished),"OK", new ConfigApp.ClickDialogListener() {
                    @Override
                    public void OnPositive() {
                        finish();
                    }
                    @Override
                    public void OnNegative() {

                    }
                });
            }
        }
        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // The first update switches the dialog from indeterminate to a 0–100 bar; if the
            // length is unknown no update arrives and the bar stays indeterminate.
            barProgress.setIndeterminate(false);
            barProgress.setMax(100);
            barProgress.setProgress(values[0]);
        }

        @Override
        protected String doInBackground(String... params) {
            String urls=params[0];
            InputStream input = null;
            OutputStream output = null;
            HttpURLConnection connection = null;
            try {
                URL url = new URL(urls);
                connection = (HttpURLConnection) url.openConnection();

                connection.connect();
                // Any status other than 200, including a redirect, ends the task with the server's
                // response message.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return "Server error " + connection.getResponseMessage();
                }
                int fileLength = connection.getContentLength();
                input = connection.getInputStream();

                // mkdir's result is ignored; it simply returns false when the folder already
                // exists.
                new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getString(R.string.app_name)).mkdir();
                String nameFile = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getString(R.string.app_name) + "/" + name;
                // The target path is built from the name extra, so a name such as "../x.pdf" would
                // resolve outside the app folder; this check rejects that case before any file is
                // opened.
                if (!isInsideFolder(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getString(R.string.app_name)), new File(nameFile))) {
                    return "Invalid file name";
                }
                Log.e("MAIN", "doInBackground: " + nameFile);
                output = new FileOutputStream(nameFile);

                byte data[] = new byte[4096];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    // On cancel only the input is closed here; the finally block still closes both
                    // streams and disconnects.
                    if (isCancelled()) {
                        input.close();
                        return null;
                    }
                    // total is a long, so total * 100 cannot overflow on large files; for example
                    // 2048 of 8192 bytes publishes 25.
                    total += count;
                    // progress is only known when the server sends a content length
                    if (fileLength > 0)
                        publishProgress((int) (total * 100 / fileLength));
                    output.write(data, 0, count);
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return e.toString();
            } catch (IOException e) {
                e.printStackTrace();
                return e.toString();
            } finally {
                try {
                    if (output != null)
                        output.close();
                    if (input != null)
                        input.close();
                } catch (IOException ignored) {
                    // Close failures are only printed and do not change the value the task
                    // returns.
                    ignored.printStackTrace();
                }
                if (connection != null)
                    connection.disconnect();
            }
            return null;
        }

        private boolean isInsideFolder(File folder, File file) throws IOException {
            String folderPath = folder.getCanonicalPath();
            // The trailing separator stops a sibling such as ".../App2/f" from matching the folder
            // ".../App" on prefix alone.
            if (!folderPath.endsWith(File.separator)) {
                folderPath = folderPath + File.separator;
            }
            return file.getCanonicalPath().startsWith(folderPath);
        }
    }
}
