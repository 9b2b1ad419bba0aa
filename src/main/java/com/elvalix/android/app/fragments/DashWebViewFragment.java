/*
 * Hosts an in-app web page whose start URL and title code are passed to newInstance and kept in
 * the arguments. onCreateView sets up the WebView and wipes its cache and storage. It then copies
 * the cookies held by App into CookieManager and loads the URL with a merge-session header.
 * shouldOverrideUrlLoading filters navigation: matching links stay in the WebView, a masquerade
 * flag is tracked, and other links go to a separate browser activity. onResume picks the toolbar
 * title and back-button behaviour from the title code, and both back paths refuse to leave while
 * the masquerade flag is set.
 */
package com.elvalix.android.app.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.elvalix.android.app.App;
import com.elvalix.android.app.R;
import com.elvalix.android.app.activity.FragmentContainerActivity;
import com.elvalix.android.app.activity.MainActivity;
import com.elvalix.android.app.activity.SearchActivity;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.json.model.PvtSiteInfo;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.Utils;

import java.util.ArrayList;

public class DashWebViewFragment extends Fragment {

    public static final String TAG = "DashWebViewFragment";
    /**
     * Title codes are stored under the "title" argument, and onResume maps each one to a toolbar
     * title. Code 15 also hides the search button, while codes 17 and 18 hide the whole toolbar
     * instead. An absent code reads as 0 and leaves the toolbar untouched.
     */
    public static final int DASH_FRAG_TITLE_TODO = 1;
    public static final int DASH_FRAG_TITLE_DASHBOARD = 2;
    public static final int DASH_FRAG_TITLE_PEOPLE = 3;
    public static final int DASH_FRAG_TITLE_USER_PROFILE = 4;
    public static final int DASH_FRAG_TITLE_HELP_CENTER = 5;
    public static final int DASH_FRAG_TITLE_CHILDREN = 6;
    public static final int DASH_FRAG_TITLE_MATERIAL = 7;
    public static final int DASH_FRAG_TITLE_GRADEBOOK = 8;
    public static final int DASH_FRAG_TITLE_MEMBERS = 9;
    public static final int DASH_FRAG_TITLE_STORIES = 10;
    public static final int DASH_FRAG_TITLE_CLASSROOM_DASHBOARD = 11;
    public static final int DASH_FRAG_TITLE_ASSESSMENT = 12;
    public static final int DASH_FRAG_TITLE_MEETINGS = 13;
    public static final int DASH_FRAG_TITLE_TEAMS = 14;
    public static final int DASH_FRAG_TITLE_SCORM_VIEW_PROGRESS = 15;
    public static final int DASH_FRAG_TITLE_AVAILABLE_CLASSROOM = 16;
    public static final int DASH_FRAG_TITLE_ABOUT_CLASSROOM = 17;
    public static final int DASH_FRAG_TITLE_CHILDREN_GRADEBOOK = 18;
    private View view;
    private WebView webView;
    private ProgressBar progress;
    private ImageView backButton;
    private Toolbar toolbar;
    private TextView titleText;
    private Activity activity;
    /**
     * Site settings are read once in onAttach and may be null; in that case every title and label
     * falls back to a fixed word or a string resource.
     */
    private PvtSiteInfo info;
    /**
     * Set true when the page navigates to a masquerade switch URL and false on an unswitch URL.
     * While it is true, both the toolbar back button and onBackPress show an alert instead of
     * leaving.
     */
    private boolean isMasquerading;

    /**
     * The URL and title code are read back under these same keys in onCreateView, in the unswitch
     * handler and in onResume.
     */
    public static DashWebViewFragment newInstance(String url, int fragType){
        DashWebViewFragment fragment = new DashWebViewFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putInt("title", fragType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Cached because onCreateView and the click listeners use it; onAttach runs before
        // onCreateView, so it is set by the time the view is built.
        activity = getActivity();
        info = App.getInstance().getPvtSiteInfo();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.dash_web_view_layout, container, false);
        toolbar = view.findViewById(R.id.dash_web_view_toolbar);
        backButton = view.findViewById(R.id.base_list_frag_back);
        webView = view.findViewById(R.id.dash_web_view);
        progress = view.findViewById(R.id.progress);
        titleText = view.findViewById(R.id.dash_web_view_title);

        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccess(false);

        // Remote debugging of the page is switched on only when the installed app carries the
        // debuggable flag.
        WebView.setWebContentsDebuggingEnabled((activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebChromeClient(new WebChromeClient());

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The progress bar is hidden whenever any page finishes loading; the unswitch
                // branch makes it visible again before its reload.
                progress.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.contains("masquerade/unswitch")){
                    // Leaving masquerade reloads the original start URL with a fresh merge-session
                    // header and shows the progress bar. Returning false still lets the tapped URL
                    // proceed.
                    isMasquerading = false;
                    String startUrl = getArguments().getString("url");
                    webView.loadUrl(startUrl, Utils.getMergeSessionHeader(startUrl));
                    progress.setVisibility(View.VISIBLE);
                    return false;
                }else if (url.contains("masquerade/switch")){
                    isMasquerading = true;
                    return false;
                }else if (url.contains("dash") || url.contains("people")){
                    // The default WebViewClient answer keeps dashboard and people links inside
                    // this WebView.
                    return super.shouldOverrideUrlLoading(view, url);
                }else if(url.contains("/?clear_cache=1")){
                    return false;
                }else {
                    // Every other link is passed through Utils.mergeUrlIfRequired and opened in
                    // BrowserFragmentActivity. Returning true then stops this WebView from loading
                    // it.
                    Intent intent = new Intent(getActivity(), BrowserFragmentActivity.class);
                    intent.putExtra("url", Utils.mergeUrlIfRequired(url));
                    activity.startActivity(intent);
                }
                return true;
            }
        });

        // Cache, history, Web Storage and localStorage are wiped before the first load, so each
        // newly created view starts without data left by an earlier page.
        webView.clearCache(true);
        webView.clearHistory();
        WebStorage.getInstance().deleteAllData();
        webView.loadUrl("javascript:localStorage.clear()");

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Third-party cookie acceptance is set per WebView, so it has to be enabled on this
        // instance specifically.
        cookieManager.setAcceptThirdPartyCookies(webView, true);

        // With no stored cookies the page is loaded at once; a null list and an empty list take
        // the same path. Otherwise the load waits for the cookie copy below.
        if (App.getInstance().getCookies() == null || App.getInstance().getCookies().isEmpty()){
            String url = getArguments().getString("url");
            webView.loadUrl(url, Utils.getMergeSessionHeader(url));
        }else {
            ArrayList<String> cookies = App.getInstance().getCookies();
            // All cookies but the last are set without a callback. For example, with three
            // cookies, indices 0 and 1 are set directly and index 2 carries the callback that
            // flushes and loads.
            for (int i=0; i < cookies.size(); i++) {
                if (i != cookies.size() - 1) {
                    cookieManager.setCookie(App.getInstance().getSiteUrl(), cookies.get(i));
                }else {
                    // Load the page only once the last cookie has been stored
                    cookieManager.setCookie(App.getInstance().getSiteUrl(), cookies.get(i), new ValueCallback<Boolean>() {
                        @Override
                        public void onReceiveValue(Boolean value) {
                            cookieManager.flush();
                            // The callback can arrive after onDestroyView has cleared webView, and
                            // in that case nothing is loaded.
                            if(webView == null) return;
                            String url = getArguments().getString("url");
                            webView.loadUrl(url, Utils.getMergeSessionHeader(url));
                        }
                    });
                }
            }
        }

        int fragType = getArguments().getInt("title");
        //Hiding searchview from SCORM view progress dash
        view.findViewById(R.id.dash_web_view_search).setVisibility(fragType == DASH_FRAG_TITLE_SCORM_VIEW_PROGRESS ? View.GONE:View.VISIBLE);
        // The search button opens SearchActivity for every title code; only its visibility depends
        // on the code.
        view.findViewById(R.id.dash_web_view_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(getActivity(), SearchActivity.class));
            }
        });

        // Checked on each view creation rather than on resume, so the overlay reflects
        // connectivity at the time the view was built.
        noInternetConnectionFound(view);
        return view;
    }

    /**
     * Applies the navigation-bar dark-mode colours to the toolbar, title, back and search buttons.
     * The isAdded check skips this when the fragment has no host activity to read colours from.
     */
    public void setUpColor() {
        if (isAdded()) {
            DarkModeUtils.Companion.setUpColor(getActivity(), toolbar, DarkModeEnum.NAV_BAR_BG, 1f);
            DarkModeUtils.Companion.setUpColor(getActivity(), titleText, DarkModeEnum.NAV_BAR_TEXT, 1f);
            DarkModeUtils.Companion.setUpColor(getActivity(), backButton, DarkModeEnum.NAV_BAR_TEXT, 1f);
            DarkModeUtils.Companion.setUpColor(getActivity(), (ImageView) view.findViewById(R.id.dash_web_view_search), DarkModeEnum.NAV_BAR_TEXT, 1f);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keeps this fragment instance across activity re-creation, so fields such as
        // isMasquerading survive. onCreateView still runs again, however, wiping storage and
        // reloading the start URL.
        setRetainInstance(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        setUpColor();
        Utils.trackingScreenViews("/webview/*", "Dash WebView");
        App.getInstance().faTrackScreens("Dash WebView", activity);
        int fragType = getArguments().getInt("title");
        // A fragment created without a title code (getInt returns 0) keeps the layout's default
        // toolbar and back button.
        if (fragType == 0){
            return;
        }
        switch (fragType) {
            case DASH_FRAG_TITLE_TODO:
                titleText.setText(R.string.screen_title_todo);
                addToolbarNavigation();
                break;
            case DASH_FRAG_TITLE_DASHBOARD:
                titleText.setText(R.string.screen_title_dashboard);
                addToolbarNavigation();
                break;
            case DASH_FRAG_TITLE_PEOPLE:
                titleText.setText(R.string.screen_title_people);
                addToolbarNavigation();
                break;
            case DASH_FRAG_TITLE_USER_PROFILE:
                titleText.setText(R.string.screen_title_user_profile);
                addToolbarNavigation();
                break;
            case DASH_FRAG_TITLE_HELP_CENTER:
                titleText.setText(R.string.screen_title_help_center);
                addToolbarNavigation();
                break;
            case DASH_FRAG_TITLE_CHILDREN:
                titleText.setText(R.string.screen_title_children);
                addToolbarNavigation();
                break;
            case DASH_FRAG_TITLE_MATERIAL:
                titleText.setText(R.string.screen_title_material);
                addToolbarNavigation();
                break;
            case DASH_FRAG_TITLE_GRADEBOOK:
                // The site-specific term replaces the fixed word whenever site settings exist; the
                // fixed word is used only when info is null.
                titleText.setText(info != null ? info.whitelistTerms.get("@Gradebook") : "Gradebook");
                addToolbarNavigation();
                break;
            case DASH_FRAG_TITLE_MEMBERS:
                titleText.setText(getString(R.string.members_title));
                addToolbarNavigation();
                break;
            case DASH_FRAG_TITLE_STORIES:
                titleText.setText(getString(R.string.stories_title));
                addToolbarNavigation();
                break;
            case DASH_FRAG_TITLE_CLASSROOM_DASHBOARD:
                titleText.setText(getString(R.string.screen_title_dashboard));
                addToolbarNavigation();
                break;
            case DASH_FRAG_TITLE_ASSESSMENT:
                titleText.setText(info != null ? info.whitelistTerms.get("!Assessments") : getString(R.string.assessments));
                addToolbarNavigation();
                break;
            case DASH_FRAG_TITLE_MEETINGS:
                titleText.setText(getString(R.string.meetings_title));
                addToolbarNavigation();
                break;
            case DASH_FRAG_TITLE_TEAMS:
                titleText.setText(getString(R.string.teams_title));
                addToolbarNavigation();
                break;
            case DASH_FRAG_TITLE_AVAILABLE_CLASSROOM:
                // Inserts the site's term for classrooms, or "Classrooms", into the
                // screen_title_available_classrooms format string.
                titleText.setText(getString(R.string.screen_title_available_classrooms, info != null ? info.whitelistTerms.get("!Classrooms") : "Classrooms"));
                addToolbarNavigation();
                break;
            case DASH_FRAG_TITLE_SCORM_VIEW_PROGRESS:
                titleText.setText(getString(R.string.screen_title_view_progress));
                addToolbarNavigation();
                break;
            case DASH_FRAG_TITLE_ABOUT_CLASSROOM:
            // These two screens show no toolbar at all, so no title or back handling is set up for
            // them.
            case DASH_FRAG_TITLE_CHILDREN_GRADEBOOK:
                toolbar.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * The back button belongs to this layout and its behaviour depends on the host. Under
     * MainActivity it is hidden. Under FragmentContainerActivity the host's own toolbar is
     * disabled and this button is shown instead. Any other host hides it.
     */
    private void addToolbarNavigation(){
        if (getActivity() instanceof MainActivity) {
            backButton.setVisibility(View.GONE);
        } else if (getActivity() instanceof FragmentContainerActivity) {
            ((FragmentContainerActivity) getActivity()).disableToolbar();
            backButton.setVisibility(View.VISIBLE);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // While masquerading, going back is refused with a Snackbar asking to switch
                    // back first.
                    if (isMasquerading) {
                        Snackbar.make(activity.findViewById(android.R.id.content), R.string.switch_back_alert, Snackbar.LENGTH_LONG).show();
                    } else {
                        getActivity().onBackPressed();
                    }
                }
            });
        }else{
            backButton.setVisibility(View.GONE);
        }
    }

    private void noInternetConnectionFound(View view){
        // The offline overlay appears only when three conditions hold: there is no connection, the
        // "have children" site permission is false, and offline lessons are either enabled or site
        // settings are missing. Any other combination hides it.
        if (!App.getInstance().isInternetConnected() && !App.getInstance().getSitePermission("have children", false)
                && (info == null || info.enable_offline_lessons)) {
            view.findViewById(R.id.offlineView).setVisibility(View.VISIBLE);
            // Consume clicks so they don't reach the views underneath
            view.findViewById(R.id.offlineView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {

                }
            });
            // The site's term for lessons, falling back to "lessons", is inserted into the
            // go_to_offline_lessons button text.
            String lessons = (info != null ? info.whitelistTerms.get("!lessons") : "lessons");

            TextView btnOffline = view.findViewById(R.id.btnOffline);
            btnOffline.setText(getActivity().getString(R.string.go_to_offline_lessons, lessons));
            btnOffline.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the offline lessons screen through FragmentContainerActivity's
                    // fragment key.
                    Intent i = new Intent(getActivity(), FragmentContainerActivity.class);
                    i.putExtra(FragmentContainerActivity.KEY_FRAGMENT, FragmentContainerActivity.FRAG_OFFLINE_LESSONS);
                    startActivity(i);
                }
            });
        }else {
            view.findViewById(R.id.offlineView).setVisibility(View.GONE);
        }
    }

    /**
     * Back handling for the host to call. Unless masquerading, it finishes the whole activity
     * rather than popping just this fragment.
     */
    public void onBackPress(){
        if (isMasquerading) {
            Snackbar.make(activity.findViewById(android.R.id.content), R.string.switch_back_alert, Snackbar.LENGTH_LONG).show();
        } else {
            activity.finish();
        }
    }

    @Override
    public void onDestroyView() {
        // Cleared so that the cookie callback, which may fire later, sees null and does not load
        // into a destroyed view.
        webView = null;
        super.onDestroyView();
    }
}
