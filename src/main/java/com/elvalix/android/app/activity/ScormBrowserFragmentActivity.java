/*
 * Shows a web page, usually a SCORM course, in a WebView that is built at runtime and placed in
 * the webViewContainer frame, under a toolbar with the page title, a reload item and a back
 * button. Most exits go through about:blank: the back button, the up item and the back key load
 * it, and ViewClient.onPageFinished then either starts a SCORM data sync through ServiceHelper or
 * returns RESULT_OK with KEY_POSITION and finishes. A sync ends in onEventMainThread, which
 * dismisses the progress dialog and finishes. ChromeClient links page requests for microphone
 * access and file upload to runtime permissions and to the camera or content picker. The state for
 * those requests is kept in permissionRequest, mFilePathCallback and mCameraPhotoPath until
 * onRequestPermissionsResult or onActivityResult uses it.
 */
package com.elvalix.android.app.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.view.MenuItemCompat;

import com.elvalix.android.app.App;
import com.elvalix.android.app.Contract;
import com.elvalix.android.app.PermissionHandler;
import com.elvalix.android.app.R;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.models.ErrorEventModel;
import com.elvalix.android.app.services.ServiceHelper;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.Utils;
import com.elvalix.android.app.utils.ViewUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class ScormBrowserFragmentActivity extends BaseActivity {

    public static final String TAG = ScormBrowserFragmentActivity.class.getSimpleName();
    /**
     * Page load progress bar, driven by ChromeClient.onProgressChanged and hidden once progress
     * reaches 100.
     */
    private ProgressBar pb;
    /**
     * Blocking, non-cancelable dialog shown while a SCORM sync runs or about:blank loads; the
     * event handlers dismiss it.
     */
    private ProgressDialog pd;
    private Toolbar toolbar;
    /**
     * Last WebView permission request, kept so it can be granted after the user answers the
     * Android runtime permission prompt.
     */
    private PermissionRequest permissionRequest;
    /**
     * Request code that onRequestPermissionsResult matches for the microphone prompt.
     */
    private static final int AUDIO_PERMISSION_REQUEST_CODE = 1002;
    /**
     * Request code that onActivityResult matches for the file chooser started in
     * onShowFileChooser.
     */
    private static final int REQ_CODE_FILE_CHOOSER = 0;
    /**
     * Pending upload callback from the page; it is set in onShowFileChooser and answered and
     * cleared in onActivityResult.
     */
    private ValueCallback<Uri[]> mFilePathCallback;
    private ServiceHelper helper;
    String url;
    /**
     * Content URI string of the file the camera was told to write, used when the chooser returns
     * without data.
     */
    private String mCameraPhotoPath;
    /**
     * Set once a navigation happens while the current URL contains a SCORM engine marker; it
     * decides whether about:blank triggers a sync or a plain finish.
     */
    private boolean isScormLaunched;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scorm_browser_layout);
        toolbar = findViewById(R.id.toolbar);
        helper = new ServiceHelper(this);
        pb = findViewById(R.id.progress);
        setSupportActionBar(toolbar);

        // Custom progress dialog that swaps in its own layout and a transparent window background,
        // so only the loading view appears.
        pd = new ProgressDialog(this) {
            @Override
            protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.starring_classroom_progress);
                findViewById(R.id.loadingTextView).setVisibility(View.VISIBLE);
                pd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        };
        pd.setCancelable(false);
        pd.setIndeterminate(true);
        toolbar.setOverflowIcon(ContextCompat.getDrawable(this, R.drawable.ic_more_vert_white_24px));
        // Toolbar back button. A page whose URL contains /take/ asks before leaving; otherwise
        // section or event extras reopen their screens, and any other case loads about:blank.
        findViewById(R.id.base_list_frag_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only on the topmost WebView in the container; with no WebView added yet the
                // tap does nothing.
                if (viewSet.getChildCount() > 0) {
                    WebView view = (WebView) viewSet.getChildAt(viewSet.getChildCount() - 1);
                    String currentUrl = view.getUrl();
                    if (currentUrl != null && currentUrl.contains("/take/")) {
                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(ScormBrowserFragmentActivity.this, R.style.AlertDialogStyle);
                        dialogBuilder.setMessage(getResources().getString(R.string.quiz_dialog_message));
                        dialogBuilder.setCancelable(false);
                        dialogBuilder.setPositiveButton(R.string.stay, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int which) {
                                dialog.dismiss();
                            }
                        })
                                .setNegativeButton(R.string.leave, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(final DialogInterface dialog, final int which) {
                                        // Loading about:blank makes ViewClient.onPageFinished
                                        // either sync SCORM data or set the result and finish.
                                        webView.loadUrl("about:blank");

                                    }
                                });
                        AlertDialog alertDialog = dialogBuilder.create();
                        alertDialog.show();


                    } else if (getIntent().hasExtra("section")) {
                        Intent intent = new Intent(ScormBrowserFragmentActivity.this, ClassroomNewsFeedActivity.class);
                        // CLEAR_TOP brings back an existing instance of the target activity and
                        // removes the activities above it, instead of stacking a new copy.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP  | Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("section", getIntent().getSerializableExtra("section"));
                        startActivity(intent);
                        finish();
                    } else if (getIntent().hasExtra("event")) {
                        Intent intent = new Intent(ScormBrowserFragmentActivity.this, FragmentContainerActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP  | Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("event", getIntent().getSerializableExtra("event"));
                        startActivity(intent);
                        finish();
                    } else {
                        webView.loadUrl("about:blank");

                        if (getIntent().hasExtra("scorm_entity_type")) {
                            // For SCORM launches, show the dialog at once so the screen stays
                            // blocked while about:blank loads and the sync starts.
                            pd.show();
                        }
                    }


                }
            }
        });
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        viewSet = findViewById(R.id.webViewContainer);
        // The url extra is required for content; when it is null no WebView is created and the
        // container stays empty.
        Bundle extras = getIntent().getExtras();
        url = extras.getString("url");
        if (url != null) {
            createWebView(url + "");
        }


    }

    /**
     * Reads the SCORM ids from the intent and asks ServiceHelper for the detailed view. Completion
     * comes back through the onEventMainThread handlers, which dismiss pd and finish.
     */
    private void syncScormData() {
        String entityId = getIntent().getStringExtra("scorm_entity_id");
        String classroomId = getIntent().getStringExtra("scorm_classroom_id");
        String entityType = getIntent().getStringExtra("scorm_entity_type");
        // Showing a dialog while the activity is finishing can fail its window token, so the
        // dialog is skipped then.
        if (!isFinishing()) pd.show();
        helper.getScormDetailedView(classroomId, entityId, entityType);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // this adds items to the action bar if it is present.
        menu.add(0, R.id.menu_item_reload_webview, 0, R.string.reload_webview);

        final MenuItem add = menu.findItem(R.id.menu_item_reload_webview);
        add.setIcon(Utils.changeDrawableColorByNavTextColor(this, null, R.drawable.ic_refresh_white_24px));
        // SHOW_AS_ACTION_NEVER keeps reload in the overflow menu behind the white overflow icon
        // set in onCreate.
        MenuItemCompat.setShowAsAction(add, MenuItem.SHOW_AS_ACTION_NEVER);

        return true;
    }

    /**
     * Holds the stack of WebViews; the last child is the one shown and the one that back and
     * reload act on.
     */
    FrameLayout viewSet;
    /**
     * Most recent WebView created by createWebView; lifecycle calls and about:blank exits use it.
     */
    private WebView webView;

    /**
     * An empty or null URL ends the activity with an error toast; otherwise a new WebView gets the
     * container's layout params and is configured and loaded.
     */
    private void createWebView(String urlLoaded) {

        if (urlLoaded == null || urlLoaded.isEmpty()) {
            Log.e(TAG, "No URL found!");
            Toast.makeText(this, getString(R.string.error_url_missing),
                    Toast.LENGTH_SHORT).show();
            finish();
        } else {
            webView = new WebView(this);
            final ViewGroup.LayoutParams layoutParams = viewSet.getLayoutParams();
            webView.setLayoutParams(layoutParams);
            initWebView(webView, urlLoaded);

        }
    }

    /**
     * Configures the WebView, clears cached and stored web data, and installs the session cookies.
     * Only after that does it load the URL with the merge-session header and add the view to the
     * container.
     */
    private void initWebView(WebView webView, String url) {
        // Hides any WebViews already in the container, so the one added at the end of this method
        // is the only visible child.
        collapseWebViews();

        webView.clearCache(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);

        // Compatibility mode lets an HTTPS page load some HTTP subresources, such as images, while
        // still blocking others.
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setDownloadListener(new Downloader());
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        //Set the Windows with default settings as per web.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        // Hardware layer rendering for the content, which helps animated or media-heavy course
        // pages.
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        webView.getSettings().setDomStorageEnabled(true);

        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebChromeClient(new ChromeClient());
        webView.setWebViewClient(new ViewClient());

        webView.clearCache(true);
        webView.clearHistory();

        // Removes Web Storage and related data for every origin in the app's WebViews, so a launch
        // does not resume state from a previous session.
        WebStorage.getInstance().deleteAllData();

        // A javascript: URL runs the script in the current document; at this point no page has
        // been loaded yet.
        String cmd = "javascript:localStorage.clear()";
        webView.loadUrl(cmd);

        webView.getSettings().setAllowFileAccessFromFileURLs(true);

        final CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        // Third-party cookies are needed when the launched course is served from another domain
        // than the site URL.
        cookieManager.setAcceptThirdPartyCookies(webView, true);

        // All cookies but the last are set without waiting. The last one is set with a callback
        // that loads the page and attaches the view. With three cookies, indices 0 and 1 are set
        // directly and index 2 carries the callback.
        if (App.getInstance().getCookies() != null && !App.getInstance().getCookies().isEmpty()) {
            ArrayList<String> cookieList = App.getInstance().getCookies();
            for (int i = 0; i < cookieList.size(); i++) {
                if (i != (cookieList.size() - 1)) {
                    cookieManager.setCookie(App.getInstance().getSiteUrl(), cookieList.get(i));
                } else {
                    // Copied into a local so the anonymous callback can capture it.
                    String finalUrl = url;
                    ValueCallback<Boolean> callback = new ValueCallback<Boolean>() {
                        @Override
                        public void onReceiveValue(Boolean aBoolean) {
                            // Cookie writes are asynchronous; waiting for the last write and
                            // flushing means the first request already carries every session
                            // cookie.
                            cookieManager.flush();

                            if (finalUrl != null) {
                                webView.loadUrl(finalUrl, Utils.getMergeSessionHeader(finalUrl));
                            }
                            webView.setClickable(false);
                            // The WebView joins the container only in this callback, so with
                            // cookies present it stays off screen until they are stored.
                            viewSet.addView(webView);
                        }
                    };
                    cookieManager.setCookie(App.getInstance().getSiteUrl(), cookieList.get(i), callback);
                }

            }
        } else {
            // With no stored cookies there is nothing to wait for, so the page loads and the view
            // is attached at once.
            if (url != null) {
                webView.loadUrl(url, Utils.getMergeSessionHeader(url));
            }
            webView.setClickable(false);
            viewSet.addView(webView);
        }
    }

    /**
     * Sets every existing child to GONE without removing it, so back navigation can show it again
     * later.
     */
    private void collapseWebViews() {
        for (int i = 0; i < viewSet.getChildCount(); i++) {
            viewSet.getChildAt(i).setVisibility(View.GONE);
        }
    }

    /**
     * Handles page-level browser events: progress, title, fullscreen video, dialogs, media
     * permissions and file uploads.
     */
    private class ChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            pb.setProgress(newProgress);
            pb.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // Reports the custom view as hidden at once, so fullscreen requests such as video
            // fullscreen are refused and the content stays inline.
            callback.onCustomViewHidden();
        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsBeforeUnload(WebView view, String url,
                                        String message, JsResult result) {
            // Answers every beforeunload prompt with cancel and returns true, so no leave-page
            // dialog is ever shown to the user.
            result.cancel();
            return true;
        }

        @Override
        public void onPermissionRequest(PermissionRequest request) {
            // Stored before any check so the runtime permission callbacks can grant it later.
            permissionRequest = request;
            String[] requestedResources = request.getResources();
            for (final String permission : requestedResources) {
                Log.d("tag browser permission", permission);
                // Only audio capture is handled; other requested resource types are logged and the
                // request is left unanswered for them.
                switch (permission) {
                    case PermissionRequest.RESOURCE_AUDIO_CAPTURE: {
                        checkForAudioPermission(Manifest.permission.RECORD_AUDIO, AUDIO_PERMISSION_REQUEST_CODE);
                    }
                    break;
                }
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            TextView textView = findViewById(R.id.screen_title);
            textView.setText(title);
            super.onReceivedTitle(view, title);

        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            if (checkCameraAndWriteStoragePermission()) {

                // Double check that we don't have any existing callbacks
                if (mFilePathCallback != null) {
                    // The WebView waits for an answer to every callback; sending null cancels an
                    // earlier chooser that never returned before the new one replaces it.
                    mFilePathCallback.onReceiveValue(null);
                }
                mFilePathCallback = filePathCallback;
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                    // When no file or URI can be made, the camera option is dropped and the
                    // chooser offers only content selection.
                    Uri imageUri = getImageUri();
                    if (imageUri != null) {
                        mCameraPhotoPath = imageUri.toString();
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    } else {
                        takePictureIntent = null;
                    }

                }
                Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
                contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
                // Any MIME type is accepted; the page's accept filter in fileChooserParams is not
                // applied.
                contentSelectionIntent.setType("*/*");
                Intent[] intentArray;
                if (takePictureIntent != null) {
                    intentArray = new Intent[]{takePictureIntent};
                } else {
                    intentArray = new Intent[0];
                }

                Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
                chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
                chooserIntent.putExtra(Intent.EXTRA_TITLE, "File Chooser");
                // The camera intent, when present, appears beside the content pickers as an extra
                // choice in the same chooser.
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);
                startActivityForResult(chooserIntent, REQ_CODE_FILE_CHOOSER);
                return true;

            } else {

                // Request code 3 is matched in onRequestPermissionsResult; the callback here
                // ignores the result, so the page must ask for the file again after access is
                // granted.
                PermissionHandler.INSTANCE.checkForCameraAndStoragePermission(ScormBrowserFragmentActivity.this, 3, (result) -> {
                    return null;
                });

            }
            return false;

        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Runs only while a chooser callback is pending, so a result that arrives twice or
            // late is ignored.
            if (requestCode == REQ_CODE_FILE_CHOOSER && mFilePathCallback != null) {
                Uri[] results = null;

                // Check that the response is a good one
                if (resultCode == RESULT_OK) {
                    // Camera apps that write to EXTRA_OUTPUT usually return no data Uri, so the
                    // path saved before launch is used instead.
                    if (intent == null || intent.getData() == null) {

                        // If there is not data, then we may have taken a photo
                        if (mCameraPhotoPath != null) {
                            results = new Uri[]{Uri.parse(mCameraPhotoPath)};
                        }
                    } else {
                        String dataString = intent.getDataString();
                        if (dataString != null) {
                            results = new Uri[]{Uri.parse(dataString)};
                        }
                    }
                }

                mFilePathCallback.onReceiveValue(results);
                // Cleared so the next chooser starts clean and the same callback is never answered
                // twice.
                mFilePathCallback = null;
            }
        }

    }

    /**
     * The permission and request key are handed to PermissionHandler; once it reports back, the
     * pending WebView request gets every resource it asked for and the current page reloads so the
     * media can start.
     */
    public void checkForAudioPermission(final String permission, final int key) {
        PermissionHandler.INSTANCE.checkForAudioPermission(this, key, result -> {
            if (permissionRequest != null) {
                permissionRequest.grant(permissionRequest.getResources());
                webView.loadUrl(webView.getUrl(), Utils.getMergeSessionHeader(webView.getUrl()));
            }
            return null;
        });
    }

    /**
     * Creates an empty JPEG in the app's external DCIM directory and returns a content URI for it
     * through this app's FileProvider, whose authority is the package name plus .provider.
     */
    private Uri getImageUri() {
        // Create an image file name
        File galleryDir = new File("" + getExternalFilesDir(Environment.DIRECTORY_DCIM));

        galleryDir.mkdirs();
        // The file name has one-second precision, so two captures within the same second map to
        // the same name.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Calendar.getInstance().getTime());
        File imageFile = new File(galleryDir, timeStamp + ".jpg");
        // An existing file with that name is deleted so createNewFile starts from an empty file.
        if (imageFile.exists()) {
            imageFile.delete();
        }
        String photoFileUri = null;
        try {
            imageFile.createNewFile();

            photoFileUri = FileProvider.getUriForFile(this, this.getPackageName() + ".provider", imageFile).toString();

        } catch (IOException exc) {
            exc.printStackTrace();
        }

        // Null when file creation or FileProvider fails, which makes onShowFileChooser drop the
        // camera option.
        return photoFileUri != null ? Uri.parse(photoFileUri) : null;

    }

    /**
     * Decides if the file chooser may open. On Android 13 and newer it needs camera plus the three
     * READ_MEDIA permissions; on older versions it needs camera plus external storage read and
     * write.
     */
    public boolean checkCameraAndWriteStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            int permissionCamera = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
            int permissionReadMediaImages = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES);
            int permissionReadMediaAudio = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_AUDIO);
            int permissionReadMediaVideo = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VIDEO);

            return permissionCamera == PackageManager.PERMISSION_GRANTED
                    && permissionReadMediaImages == PackageManager.PERMISSION_GRANTED
                    && permissionReadMediaAudio == PackageManager.PERMISSION_GRANTED
                    && permissionReadMediaVideo == PackageManager.PERMISSION_GRANTED;

        } else {
            int permissionWriteStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int permissionReadStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            int permissionCamera = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);

            return permissionWriteStorage == PackageManager.PERMISSION_GRANTED
                    && permissionReadStorage == PackageManager.PERMISSION_GRANTED
                    && permissionCamera == PackageManager.PERMISSION_GRANTED;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 3 is the camera and storage request sent from onShowFileChooser.
        if (requestCode == 3) {
            // A result with fewer than three entries counts as refused, so the indexes below are
            // never read out of range.
            if (grantResults.length < 3 ||
                    grantResults[0] != PackageManager.PERMISSION_GRANTED ||
                    grantResults[1] != PackageManager.PERMISSION_GRANTED ||
                    grantResults[2] != PackageManager.PERMISSION_GRANTED) {

                // The storage check uses the permission names of the running platform version and
                // asks the system for each one's current state rather than reading grantResults.
                boolean storageDenied = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                        ? isPermissionDenied(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO)
                        : isPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                if (storageDenied) {
                    // A rationale means the user refused without choosing to never be asked again,
                    // so a toast is enough; otherwise the helper is shown with the title and alert
                    // strings.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                            ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {

                        ViewUtils.showToast(Toast.makeText(this, getString(R.string.storage_permission_denied), Toast.LENGTH_LONG), Toast.LENGTH_LONG);
                    } else {
                        Utils.permissionDenied(this, getString(R.string.storage_permission_title), getString(R.string.storage_permission_alert));
                    }
                }
                if (isPermissionDenied(Manifest.permission.CAMERA)) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                        ViewUtils.showToast(Toast.makeText(this, getString(R.string.camera_permission_denied), Toast.LENGTH_LONG), Toast.LENGTH_LONG);
                    } else {
                        Utils.permissionDenied(this, getString(R.string.camera_permission_title), getString(R.string.camera_permission_alert));

                    }
                }
            }
        } else if (requestCode == AUDIO_PERMISSION_REQUEST_CODE) {
            // An empty grantResults array means the prompt was interrupted and is treated as a
            // refusal.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                if (permissionRequest != null) {
                    permissionRequest.grant(permissionRequest.getResources());
                    // Reloading the current URL makes the page ask for the microphone again now
                    // that access is granted.
                    webView.loadUrl(webView.getUrl(), Utils.getMergeSessionHeader(webView.getUrl()));
                }

            }
        }
    }

    /**
     * True as soon as one permission is not granted, checked in order; with no arguments it
     * returns false.
     */
    private boolean isPermissionDenied(String... perms) {
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    private void reloadCurrentWebView() {
        // getChildAt returns null for an index out of range, so an empty container gives index -1
        // and the method does nothing.
        WebView view = (WebView) viewSet.getChildAt(viewSet.getChildCount() - 1);
        if (view == null) return;
        view.reload();
    }

    /**
     * Hands each download the page starts to the app's file viewer, with its MIME type, content
     * disposition and URL.
     */
    private class Downloader implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            Utils.loadFileViewerActivity(ScormBrowserFragmentActivity.this, mimetype, contentDisposition, url, null);
        }
    }

    /**
     * Applies the theme's status bar and nav bar colors to the toolbar, title and back icon; it
     * runs again on each resume and configuration change, so the colors follow dark mode.
     */
    private void setUpColor() {
        Utils.setStatusBarColor(this);


        DarkModeUtils.Companion.setUpColor(this, toolbar, DarkModeEnum.NAV_BAR_BG, 1f);

        DarkModeUtils.Companion.setUpColor(this, (TextView) findViewById(R.id.screen_title), DarkModeEnum.NAV_BAR_TEXT, 1f);

        DarkModeUtils.Companion.setUpColor(this, (ImageView) findViewById(R.id.base_list_frag_back), DarkModeEnum.NAV_BAR_TEXT,1f);


    }


    @Override
    protected void onResume() {
        super.onResume();
        setUpColor();

        // Resumes the WebView's timers and media that onPause stopped.
        webView.onResume();
        Utils.trackingScreenViews("/webview/*", "SCORM");

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setUpColor();
    }

    @Override
    public void onPause() {
        super.onPause();

        webView.onPause();
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Asks for transient audio focus on the music stream when the screen is paused; the
        // listener ignores any focus changes.
        audioManager.requestAudioFocus(new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
            }
        }, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up loads about:blank, so ViewClient ends the screen the same way as the toolbar
                // back button.
                webView.loadUrl("about:blank");
                break;
            case R.id.menu_item_reload_webview:
                reloadCurrentWebView();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed() {
        // The system default is never called; decideBackAction handles every back press.
        decideBackAction();

    }

    /**
     * With more than one WebView it goes back in the top one's history, or removes that view and
     * shows the one below. With one view or none it loads about:blank, which ends the screen
     * through ViewClient.
     */
    private void decideBackAction() {
        if (viewSet.getChildCount() > 1) {
            WebView innerWb = (WebView) viewSet.getChildAt(viewSet.getChildCount() - 1);
            if (innerWb == null) {
                finish();
            }
            String currentUrl = innerWb.getUrl();
            // The quiz warning is shown, but the history step below still runs in the same call.
            if (currentUrl != null && currentUrl.contains("/take/")) {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this, R.style.AlertDialogStyle);
                dialogBuilder.setMessage(getResources().getString(R.string.quiz_dialog_message));
                dialogBuilder.setCancelable(false);
                dialogBuilder.setPositiveButton(R.string.stay, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        dialog.dismiss();
                    }
                })
                        .setNegativeButton(R.string.leave, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int which) {
                                finish();
                            }
                        });
                AlertDialog alertDialog = dialogBuilder.create();
                alertDialog.show();
            }
            if (innerWb.canGoBack()) {
                innerWb.goBack();
            } else {
                viewSet.removeView(innerWb);
                // Once only the first WebView is left, it is blanked so the exit or sync flow
                // starts instead of showing it again.
                if (viewSet.getChildCount() == 1) {
                    webView.loadUrl("about:blank");
                    if (getIntent().hasExtra("scorm_entity_type")) {
                        pd.show();
                    }

                } else {
                    WebView previousView = (WebView) viewSet.getChildAt(viewSet.getChildCount() - 1);
                    previousView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            webView.loadUrl("about:blank");
        }

    }

    @Override
    public void onEventMainThread(Contract.EventResponse resp) {
        // Event command 62 ends the SCORM sync: the result holds KEY_POSITION (0 when absent) so
        // the caller can refresh that row.
        if (resp.cmd == 62) {
            if (pd != null) {
                pd.dismiss();
            }
            Intent resultIntent = new Intent();
            resultIntent.putExtra("KEY_POSITION", getIntent().hasExtra("KEY_POSITION") ? getIntent().getIntExtra("KEY_POSITION", 0) : 0);
            setResult(RESULT_OK, resultIntent);
            finish();
        }

    }

    /**
     * Any error event closes the screen, then passes the message to the token-refresh helper and
     * logs the exception as non-fatal.
     */
    public void onEventMainThread(ErrorEventModel errorEventModel) {
        if (pd != null) {
            pd.dismiss();
        }
        finish();
        Utils.refreshTokenCallback(this, errorEventModel.getMessage());
        ViewUtils.nonfatalCrashLogs(errorEventModel.getE());

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            App app = App.getInstance();
            // The flag is cleared before deleting, so a failed delete is not retried on a later
            // destroy.
            if (app.getSharedPrefsPreserveAddAccount().getBoolean("PREF_WEBVIEW_URL_CHANGED", false)) {
                app.getSharedPrefsPreserveAddAccount().edit().putBoolean("PREF_WEBVIEW_URL_CHANGED", false).apply();
                try {
                    File dir = null;
                    // getDataDir exists only from API 24; on older versions dir stays null and
                    // nothing is deleted.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        dir = getDataDir();
                    }
                    if (dir != null)
                        deleteDir(new File(dir.getPath() + "/app_webview/"));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Destroyed before the container is cleared, and the field is nulled so later calls
            // cannot reach a destroyed view.
            webView.destroy();
            viewSet.removeAllViews();
        }
        webView = null;
    }

    /**
     * Deletes a file or a directory tree, depth first. It returns false for null or a missing path
     * and stops at the first child that cannot be deleted.
     */
    private static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            if (children != null) {
                for (String child : children) {
                    boolean success = deleteDir(new File(dir, child));
                    if (!success) {
                        return false;
                    }
                }
            }

            // The directory is now empty so delete it
            return dir.delete();
        } else if (dir != null && dir.isFile()) {
            return dir.delete();

        } else {
            return false;
        }
    }

    /**
     * Watches navigation to detect SCORM engine launches and to turn about:blank into the end of
     * the screen.
     */
    private class ViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            if (url.equalsIgnoreCase("about:blank")) {
                // The dialog is shown only for SCORM launches that reached the engine, and never
                // while finishing, when the dialog window could no longer attach.
                if (getIntent().hasExtra("scorm_entity_type") && isScormLaunched && !isFinishing()) {
                    pd.show();
                }
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Tests the page being left, not the request target, so the flag is set when a link or
            // redirect leaves a SCORM engine page.
            if (view.getUrl().contains("ScormEngineInterface") || view.getUrl().contains("RusticiEngine")) {
                isScormLaunched = true;
            }
            // Returning false lets the WebView load every URL itself; nothing is opened in an
            // outside app.
            return false;
        }

        @Override
        public void onPageFinished(final WebView view, final String url) {
            super.onPageFinished(view, url);
            if (url.equalsIgnoreCase("about:blank")) {
                // A SCORM launch that reached the engine syncs its data before closing; any other
                // page returns RESULT_OK with KEY_POSITION (0 when absent) and finishes right
                // away.
                if (getIntent().hasExtra("scorm_entity_type") && isScormLaunched) {
                    syncScormData();
                } else {
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("KEY_POSITION", getIntent().hasExtra("KEY_POSITION") ? getIntent().getIntExtra("KEY_POSITION", 0) : 0);
                    setResult(RESULT_OK, resultIntent);
                    finish();
                }
            }
        }


    }


}
