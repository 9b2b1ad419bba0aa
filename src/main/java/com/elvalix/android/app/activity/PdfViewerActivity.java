/*
 * Shows a PDF inside a WebView through the bundled pdf.js viewer page. A LOCAL_FILE_PATH extra is
 * shown directly. Otherwise the FILE_PATH URL is downloaded by DownloadTask, with the app's
 * cookies, into a randomly named file in the app's files directory while a progress dialog shows,
 * and is then displayed. The downloaded file is remembered in downloadFile so that onDestroy can
 * delete it.
 */
package com.elvalix.android.app.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.elvalix.android.app.App;
import com.elvalix.android.app.R;
import com.elvalix.android.app.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;


public class PdfViewerActivity extends AppCompatActivity {

    public static final String FILE_PATH = "FILE_PATH";
    public static final String LOCAL_FILE_PATH = "LOCAL_FILE_PATH";

    private ProgressDialog progressDialog;
    private File downloadFile ;
    private Toolbar mToolbar;
    private ImageView ivBack ;
    protected WebView wv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_viewer);

        mToolbar = findViewById(R.id.toolbar);
        ivBack = findViewById(R.id.base_list_frag_back);

       ivBack.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               finish();
           }
       });

        // setUpColor must run after mToolbar and ivBack are looked up, because it uses both.
        setUpColor();

        String filePath = getIntent().getStringExtra(FILE_PATH);

        if (getIntent().hasExtra(LOCAL_FILE_PATH)) {
            String localFilePath = getIntent().getStringExtra(LOCAL_FILE_PATH);
            initWebView(localFilePath);
        } else {
            progressDialog = new ProgressDialog(this, R.style.ProgressDialogDialogStyle);
            progressDialog.setMessage(getString(R.string.loading));
            progressDialog.show();

            // If FILE_PATH is missing, new URL(null) throws in the background task, which returns
            // null and leads to the "unable to load" toast.
            new DownloadTask(this).execute(filePath);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        Utils.trackingScreenViews("/newsfeed","Pdf Viewer");
    }

    private void setUpColor() {
        // Stored color strings go through Color.parseColor. A missing key leaves the layout's
        // default color, and an unparseable string throws IllegalArgumentException.
        String navColor = App.getInstance().getSharedPrefs().getString("NAV_COLOR",null);
        String navTextColor = App.getInstance().getSharedPrefs().getString("NAV_TEXT_COLOR",null);

        if(navTextColor != null) {
            ivBack.setColorFilter(Color.parseColor(navTextColor));
        }
        if(navColor != null) {
            mToolbar.setBackgroundColor(Color.parseColor(navColor));
        }
    }

    /**
     * An inner class, so it can read isFinishing, call initWebView and set the activity's
     * downloadFile.
     */
    class DownloadTask extends AsyncTask<String, Void, String> {

        private Context context;

        public DownloadTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Once the activity is finishing, the result is ignored; onDestroy dismisses the
            // dialog anyway.
            if (isFinishing())
                return;

            dismissProgressDialog();


            if (result == null) {
                Toast.makeText(context, getString(R.string.unable_to_load_pdf_file), Toast.LENGTH_LONG).show();
            } else {
                // result holds only the file name and is resolved against getFilesDir, the same
                // directory doInBackground wrote to.
                File file = new File(context.getFilesDir(), result);
                initWebView(file.getPath());

            }
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                String fileName = Utils.generateRandomFilenamePdf();

                // downloadFile is set before the download starts, so onDestroy also removes a
                // partly written file.
                downloadFile = new File(context.getFilesDir(), fileName);
                downloadFileUsingStream(params[0], downloadFile);
                return fileName;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }


        private void downloadFileUsingStream(String path, File file) throws IOException {
            URL url = new URL(path);
            // The Cookie header is every stored cookie string joined in list order, or an empty
            // string when there are none.
            String cookies = "";

            // An https url opens an HttpsURLConnection, which is an HttpURLConnection too.
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            ArrayList<String> cookieList = App.getInstance().getCookies();

            if (cookieList != null) {
                for (String cookieString : cookieList) {
                    cookies += cookieString;
                }
            }

            conn.addRequestProperty("Cookie", cookies);
            try {
                // Only HTTP 200 writes the body, in 1024-byte chunks. Any other code throws, which
                // makes doInBackground return null, and the connection is always disconnected.
                int responseCode = conn.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    try (InputStream inputStream = conn.getInputStream();
                         FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                        int bytesRead = -1;
                        byte[] buffer = new byte[1024];
                        while ((bytesRead = inputStream.read(buffer)) != -1) {
                            fileOutputStream.write(buffer, 0, bytesRead);
                        }
                    }
                } else {
                    throw new IOException("HTTP " + responseCode);
                }
            } finally {
                conn.disconnect();
            }
        }
    }

    private void loadPdfFile(String filePath) {
        try {
            filePath = Uri.encode("file://" + filePath, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        wv.loadUrl("file:///android_asset/pdfviewer/web/viewer.html?file=" + filePath);
    }

    class PdfClient extends WebViewClient {
        /**
         * Every navigation is loaded inside the same WebView rather than handed to another app.
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return super.shouldOverrideUrlLoading(view, url);
        }

        public void onPageStarted(WebView view, java.lang.String url, android.graphics.Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        public void onPageFinished(WebView view, java.lang.String url) {
            super.onPageFinished(view, url);
        }

    }

    private void initWebView(String filePath) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        wv = findViewById(R.id.browser);
        wv.setWebViewClient(new PdfClient());
        wv.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        wv.setScrollbarFadingEnabled(true);
        wv.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        wv.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {

            }
        });
        WebSettings settings = wv.getSettings();
        // The viewer page needs JavaScript, and file URLs may read other files but not content
        // from other origins.
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(true);

        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setLoadWithOverviewMode(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setAllowContentAccess(true);
        settings.setDatabaseEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        // The bundled pdf.js viewer reads the local pdf through a file:// URL
        settings.setAllowFileAccessFromFileURLs(true);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setMediaPlaybackRequiresUserGesture(false);
        loadPdfFile(filePath);
    }

    private void dismissProgressDialog() {
        // The dialog exists only on the download path, so a local file leaves it null.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        dismissProgressDialog();

        // Deletion is tried up to three times: by path, then by canonical path, then with
        // Context.deleteFile by name. Each later step runs only if the file still exists, and any
        // exception is just logged.
        try {
            if (downloadFile != null) {
                downloadFile.delete();
                if (downloadFile.exists()) {
                    downloadFile.getCanonicalFile().delete();
                    if (downloadFile.exists()) {
                        getApplicationContext().deleteFile(downloadFile.getName());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

}
