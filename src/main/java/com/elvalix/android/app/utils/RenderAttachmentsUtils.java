/*
 * Builds ready-to-add attachment views for files, videos, web previews and images, each with 8dp
 * top and bottom margins and a remove (cross) button. Every render method inflates its layout
 * through the context cast to Activity, so callers must pass an Activity. Taps open the content
 * somewhere else. File and preview views start BrowserFragmentActivity or a custom tab, video
 * views start one of two player activities, and image views post a click event on the default
 * EventBus. Paths are passed through Utils.mergeUrlIfRequired before they are loaded or launched.
 */
package com.elvalix.android.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.browser.customtabs.CustomTabsIntent;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.elvalix.android.app.App;
import com.elvalix.android.app.Contract;
import com.elvalix.android.app.R;
import com.elvalix.android.app.activity.NativeHLSVideoPlayerActivity;
import com.elvalix.android.app.activity.VideoMediaPlayer;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.fragments.BrowserFragmentActivity;
import com.elvalix.android.app.json.model.PostState;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no state; every method is static and builds a new view on each call.
 */
public class RenderAttachmentsUtils {
     /**
      * The type decides the icon and the tap action. Null or "simple-document" picks an icon from
      * mimeType and opens preview_url in the in-app browser. "google-simple-document" and
      * "onedrive-simple-document" open gdoc_viewer_url instead. Any other type sets no icon and
      * adds no tap handler.
      */
     public static View renderFileAttachment(Context context, int sourceType,String title, String type, String mimeType,String gdoc_viewer_url, final String preview_url, boolean canRemove,View.OnClickListener onClickListener) {

        // A context that is not an Activity makes this cast throw ClassCastException.
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        // The view is inflated with a null parent, so the root's XML layout params are dropped;
        // the params set below replace them.
        View view = inflater
                .inflate(R.layout.instruction_file_attachment, null);

        TextView docTitle = (TextView) view
                .findViewById(R.id.tvDocumentTitle);
        ImageView imgFile = view.findViewById(R.id.imgFile);


        ImageView imgCross = view.findViewById(R.id.iv_cross);
        // The cross appears and gets the caller's listener only when canRemove is true. Otherwise
        // it is hidden and its listener is cleared.
        if (canRemove)
        {
            imgCross.setVisibility(View.VISIBLE);
            imgCross.setOnClickListener(onClickListener);
        }
        else {
            imgCross.setVisibility(View.GONE);
            imgCross.setOnClickListener(null);
        }


     // Dark-mode colors are applied here with factor 1f, where the video card uses 0.54f.
     DarkModeUtils.Companion.setUpColor(context, (View) view.findViewById(R.id.root), DarkModeEnum.SURFACE_COLOR, 1f);
     DarkModeUtils.Companion.setUpColor(context, (View) view.findViewById(R.id.card_layout), DarkModeEnum.SURFACE_COLOR, 1f);
     DarkModeUtils.Companion.setUpColor(context, (ImageView) view.findViewById(R.id.iv_cross), DarkModeEnum.ICON_DEFAULT_COLOR, 1f);
     DarkModeUtils.Companion.setUpColor(context, (TextView) view.findViewById(R.id.tvDocumentTitle), DarkModeEnum.SURFACE_TEXT_COLOR, 1f);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        // The result is in pixels. At density 2.0, 8dp becomes 16px and is used for both the top
        // and bottom margins.
        int marginTopPx = convertDpToPx(context, 8);
        layoutParams.setMargins(0, marginTopPx, 0, marginTopPx);
        view.setLayoutParams(layoutParams);

        if (title != null){
            docTitle.setText(title);
        }

        // A null or empty title hides the title row. A non-null title is still set first, so an
        // empty string leaves the text blank.
        docTitle.setVisibility((title == null || title.isEmpty()) ? View.GONE : View.VISIBLE);


        // A null type is handled the same way as "simple-document".
        if (type == null || type.equals("simple-document"))
        {
            // Switching on a String throws NullPointerException when it is null, so simple
            // documents need a non-null mimeType.
            switch (mimeType)
            {
                case "application/pdf": imgFile.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_pdf));
                    break;
                // The legacy and the OOXML presentation MIME types share one icon, and the
                // spreadsheet pair below does the same.
                case "application/vnd.ms-powerpoint":
                case "application/vnd.openxmlformats-officedocument.presentationml.presentation": imgFile.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_ppt));
                    break;
                case "application/vnd.openxmlformats-officedocument.wordprocessingml.document": imgFile.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_gdoc));
                    break;
                case "application/vnd.ms-excel":
                case "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet": imgFile.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_xlsx));
                    break;
                // Any unlisted MIME type, for example "text/plain", gets the generic document
                // icon.
                default:imgFile.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_doc_24px));
                    break;
            }
            // preview_url is merged when the row is tapped, not when it is rendered.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, BrowserFragmentActivity.class);
                    intent.putExtra("url", Utils.mergeUrlIfRequired(preview_url));
                    context.startActivity(intent);
                }
            });
        }
        else if (type.equals("google-simple-document"))
        {
            imgFile.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_drive));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A null viewer URL makes the tap do nothing at all; no toast is shown.
                    String url = gdoc_viewer_url;

                    if (url == null)
                        return;

                    // Connectivity is checked on each tap. When offline, a short toast is shown
                    // and nothing opens.
                    if (App.getInstance().isInternetConnected())
                    {

                            // The custom tab gets the raw url, while the fallback browser gets the
                            // URL after mergeUrlIfRequired.
                            if (Utils.isChromeCustomTabsSupported(context)) {
                                CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                                // Color.parseColor throws IllegalArgumentException if the stored
                                // NAV_COLOR string cannot be parsed.
                                String colorStr = App.getInstance().getSharedPrefs().getString("NAV_COLOR", null);

                                if (colorStr != null) {
                                    builder.setToolbarColor(Color.parseColor(colorStr));
                                }
                                builder.setShowTitle(true);
                                CustomTabsIntent customTabsIntent = builder.build();
                                // The tab intent is pinned to one browser package. setFlags
                                // replaces any flags already on the intent with
                                // FLAG_ACTIVITY_CLEAR_TOP alone.
                                customTabsIntent.intent.setPackage("com.android.chrome");
                                customTabsIntent.intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                customTabsIntent.launchUrl(context, Uri.parse(url));
                            } else {
                                Intent intent = new Intent(context, BrowserFragmentActivity.class);
                                intent.putExtra("url", Utils.mergeUrlIfRequired(gdoc_viewer_url));
                                context.startActivity(intent);
                            }
                    }
                    else
                        ViewUtils.showToast(Toast.makeText(context, context.getString(R.string.unable_to_access_document), Toast.LENGTH_SHORT), 1);
                }
            });
        }
        else if (type.equals("onedrive-simple-document"))
        {
            // This branch matches the Google branch step for step; only the icon differs.
            imgFile.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_onedrive));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String url = gdoc_viewer_url;

                    if (url == null)
                        return;

                    if (App.getInstance().isInternetConnected())
                    {
                        if (Utils.isChromeCustomTabsSupported(context)) {
                            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                            String colorStr = App.getInstance().getSharedPrefs().getString("NAV_COLOR", null);

                            if (colorStr != null) {
                                builder.setToolbarColor(Color.parseColor(colorStr));
                            }
                            builder.setShowTitle(true);
                            CustomTabsIntent customTabsIntent = builder.build();
                            customTabsIntent.intent.setPackage("com.android.chrome");
                            customTabsIntent.intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            customTabsIntent.launchUrl(context, Uri.parse(url));
                        } else {
                            Intent intent = new Intent(context, BrowserFragmentActivity.class);
                            intent.putExtra("url", Utils.mergeUrlIfRequired(gdoc_viewer_url));
                            context.startActivity(intent);
                        }
                    }
                    else
                        ViewUtils.showToast(Toast.makeText(context, context.getString(R.string.unable_to_access_document), Toast.LENGTH_SHORT), 1);
                }
            });
        }

        // The view has no parent yet, and the caller is expected to add it to a container.
        return view;
    }


    /**
     * Builds a video card with a thumbnail. Tapping the play icon or the surface launches a player
     * chosen by fid. A non-zero fid opens NativeHLSVideoPlayerActivity with a Media parcel, and
     * zero opens VideoMediaPlayer with the file path. Rendering also stops any playing player in
     * mediaPlayerList.
     */
    public static  View renderVideoAttachment(final Context context, final int fid, String title, String description, String local_path, String thumbnail_temp, final List<MediaPlayer> mediaPlayerList,  boolean canRemove,View.OnClickListener onClickListener) {

        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        View view = inflater.inflate(R.layout.offline_lesson_type_video, null);

     // The factor 0.54f is used here, while the file and image cards use 1f.
     DarkModeUtils.Companion.setUpColor(context, (View) view.findViewById(R.id.root), DarkModeEnum.SURFACE_COLOR, 0.54f);
     DarkModeUtils.Companion.setUpColor(context, (View) view.findViewById(R.id.tvVideoDescription), DarkModeEnum.SURFACE_TEXT_COLOR, 0.54f);

        TextView title_text_view = view.findViewById(R.id.tvVideoTitle);
        // The title view is always hidden on this card, whatever title is passed.
        title_text_view.setVisibility(View.GONE);


        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        int marginTopPx = convertDpToPx(context, 8);
        layoutParams.setMargins(0, marginTopPx, 0, marginTopPx);
        view.setLayoutParams(layoutParams);

        final ImageView imgVideoPlayIcon;
        final SurfaceView mVideoView = view.findViewById(R.id.surface);
        ImageView surface_bg = view.findViewById(R.id.surface_bg);
        TextView txt_transcoding_msg = view.findViewById(R.id.txt_transcoding_msg);

        ImageView imgCross = view.findViewById(R.id.iv_cross);
        if (canRemove) {
            imgCross.setVisibility(View.VISIBLE);
            imgCross.setOnClickListener(onClickListener);
        }
        else
        {
            imgCross.setVisibility(View.GONE);
            imgCross.setOnClickListener(null);
        }

        // The background view stays visible even without a thumbnail. Glide loads into it only
        // when thumbnail_temp is non-null.
        surface_bg.setVisibility(View.VISIBLE);

        if (thumbnail_temp!=null) {
            Glide.with(context).load(Utils.getGlideUrl(Utils.mergeUrlIfRequired(thumbnail_temp),context)).into(surface_bg);
        }

        SurfaceHolder sHolder = mVideoView.getHolder();


        // Null entries are skipped. Exceptions from isPlaying or stop, such as
        // IllegalStateException for a player in a bad state, are swallowed so rendering can go on.
        for (final MediaPlayer stop_mediaplayer : mediaPlayerList) {
            if (stop_mediaplayer != null) {
                try {
                    if(stop_mediaplayer.isPlaying()) {
                        stop_mediaplayer.stop();
                    }
                }
                catch (Exception e) {}
            }
        }

        imgVideoPlayIcon = view.findViewById(R.id.imgVideoPlayIcon);



        try {
            // A null local_path shows the transcoding message, hides the play icon and returns
            // early. Such a card has no play handlers, and the surface callback is never added.
            if (local_path == null)
            {
                txt_transcoding_msg.setVisibility(View.VISIBLE);
                imgVideoPlayIcon.setVisibility(View.GONE);
                return view;
            }
            // The path is stored in the tags, and the click handlers read it back with v.getTag()
            // rather than capturing local_path.
            mVideoView.setTag(local_path);
            imgVideoPlayIcon.setTag(local_path);

            imgVideoPlayIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        // Every player is rewound with seekTo(0) and then stopped, with no
                        // isPlaying check. Any exception, for example from a player whose state
                        // rejects seekTo, hides the play icon and skips the launch.
                        for (final MediaPlayer stop_mediaplayer : mediaPlayerList) {
                            if (stop_mediaplayer != null) {
                                stop_mediaplayer.seekTo(0);
                                stop_mediaplayer.stop();
                            }
                        }
                        imgVideoPlayIcon.setVisibility(View.VISIBLE);
                        PostState.Media media = new PostState.Media();
                        media.url = (String) v.getTag();
                        // A non-zero fid chooses the HLS player; zero chooses the local file
                        // player.
                        if (fid != 0)
                        {
                            Intent intent = new Intent(context, NativeHLSVideoPlayerActivity.class);
                            intent.putExtra(NativeHLSVideoPlayerActivity.MEDIA_INFO_KEY, media);
                            context.startActivity(intent);
                        }
                        else {
                            Intent intent = new Intent(context, VideoMediaPlayer.class);
                            intent.putExtra(VideoMediaPlayer.FILE_PATH_KEY, media.url);
                            context.startActivity(intent);
                        }
                    } catch (Exception ignored) {
                        imgVideoPlayIcon.setVisibility(View.GONE);
                    }

                }
            });

            // The surface launches the same way as the play icon but does not stop the players in
            // the list first.
            mVideoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imgVideoPlayIcon.setVisibility(View.VISIBLE);
                    PostState.Media media = new PostState.Media();
                    media.url = (String) v.getTag();
                    if (fid != 0)
                    {
                        Intent intent = new Intent(context, NativeHLSVideoPlayerActivity.class);
                        intent.putExtra(NativeHLSVideoPlayerActivity.MEDIA_INFO_KEY, media);
                        context.startActivity(intent);
                    }
                    else {
                        Intent intent = new Intent(context, VideoMediaPlayer.class);
                        intent.putExtra(VideoMediaPlayer.FILE_PATH_KEY, media.url);
                        context.startActivity(intent);
                    }
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        sHolder.addCallback(new SurfaceHolder.Callback() {


            @Override
            public void surfaceCreated(SurfaceHolder holder) {
            }


            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }


            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }
        });
        return view;
    }

    /**
     * Shows local_path as a live web page preview. A placeholder image covers the card until a
     * page finishes loading. Then the WebView and a transparent touch overlay appear, and tapping
     * the overlay opens the merged URL in BrowserFragmentActivity.
     */
    public static View renderWebViewForPreviewUrl(Context context, int sourceType, String title, String description,String local_path, boolean canRemove,View.OnClickListener onClickListener)
    {

        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        View view = inflater.inflate(R.layout.image_preview_url_layout, null);
        ImageView placeholder_view = view.findViewById(R.id.placeholder_image);
      final  WebView preview_webview = view.findViewById(R.id.preview_webview);
      View touchable_view = view.findViewById(R.id.touchable_view);
        touchable_view.setTag(local_path);
        // The overlay stays hidden until onPageFinished, so taps before the page loads do nothing.
        touchable_view.setVisibility(View.GONE);
      touchable_view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              Intent intent = new Intent(context, BrowserFragmentActivity.class);
              intent.putExtra("url", Utils.mergeUrlIfRequired(local_path));
              context.startActivity(intent);
          }
      });

        ImageView imgCross = view.findViewById(R.id.iv_cross);
        if (canRemove)
        {
            imgCross.setVisibility(View.VISIBLE);
        }
        else {
            imgCross.setVisibility(View.GONE);
        }

        // The cross always forwards to onClickListener. It can only be tapped when canRemove made
        // it visible.
        imgCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener.onClick(v);
            }
        });

        preview_webview.clearCache(true);
      // MIXED_CONTENT_NEVER_ALLOW blocks http subresources on an https page.
      preview_webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
      preview_webview.getSettings().setAllowContentAccess(true);
      preview_webview.getSettings().setJavaScriptEnabled(true);
      preview_webview.getSettings().setLoadWithOverviewMode(true);
      preview_webview.getSettings().setUseWideViewPort(true);
      preview_webview.getSettings().setPluginState(WebSettings.PluginState.ON);
      preview_webview.setLayerType(View.LAYER_TYPE_HARDWARE, null);
      preview_webview.getSettings().setDomStorageEnabled(true);
      preview_webview.getSettings().setAllowFileAccess(true);
      preview_webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

      placeholder_view.setVisibility(View.VISIBLE);
      preview_webview.setVisibility(View.GONE);

        // onPageFinished swaps the placeholder for the WebView and enables the overlay. Returning
        // false from shouldOverrideUrlLoading keeps navigations inside this WebView.
        preview_webview.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                placeholder_view.setVisibility(View.GONE);
                preview_webview.setVisibility(View.VISIBLE);
                touchable_view.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
            {
                return false;
            }
        });

        preview_webview.clearCache(true);

        // History and cache are cleared before loading, so the preview does not reuse anything
        // from an earlier load.
        preview_webview.clearHistory();

      // deleteAllData clears Web Storage for all origins in the app, not only for this view.
      WebStorage.getInstance().deleteAllData();

        preview_webview.getSettings().setLoadsImagesAutomatically(true);

        // This javascript: load clears localStorage for whatever document is current before the
        // real URL is requested.
        preview_webview.loadUrl("javascript:localStorage.clear()");
        String url = Utils.mergeUrlIfRequired(local_path);
        // The merged URL is loaded with the extra headers that Utils.getMergeSessionHeader builds
        // for it.
        preview_webview.loadUrl(url, Utils.getMergeSessionHeader(url));

        return view;
  }

    /**
     * A path containing "core/file" is sent to the web preview. Any other path becomes a
     * 200dp-tall image card, and a null path returns null.
     */
    public static  View renderImageAttachment(Context context,int sourceType, String title, String description, String local_path,boolean canRemove,View.OnClickListener onClickListener) {


      if (local_path!=null && local_path.contains("core/file"))
      {
        return renderWebViewForPreviewUrl(context, sourceType, title, description,local_path, canRemove,onClickListener);
      }

        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        View view = inflater
                .inflate(R.layout.instruction_image_attachment, null);
        RelativeLayout relativeLayout = (RelativeLayout) view
                .findViewById(R.id.flImageContainer);
        ImageView imageView = (ImageView) view
                .findViewById(R.id.ivAttachment);
        // These are RelativeLayout params with width MATCH_PARENT. The height is overridden below
        // to 200dp through Utils.convertDpToPx rather than this class's own helper.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        int marginTopPx = convertDpToPx(context, 8);
        layoutParams.setMargins(0, marginTopPx, 0, marginTopPx);

        ImageView imgCross = view.findViewById(R.id.iv_cross);

        if (canRemove) {
            imgCross.setVisibility(View.VISIBLE);
            imgCross.setOnClickListener(onClickListener);
        }
        else {
            imgCross.setVisibility(View.GONE);
            imgCross.setOnClickListener(null);
        }

        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = Utils.convertDpToPx(context, 200);

        view.setLayoutParams(layoutParams);

        // The null check comes after inflation and the core/file test, so callers must handle a
        // null return.
        if (local_path == null) return null;

        String url = Utils.mergeUrlIfRequired(local_path);

        // When sourceType is 0, the merged path is read as a local File; otherwise it goes through
        // Utils.getGlideUrl. Both paths skip the disk cache, and the remote path also skips the
        // memory cache, so each render fetches the image again.
        if (sourceType == 0)
        {
            Glide.with(context).load(new File(url)).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
        }
        else
        {
            Glide.with(context).load(Utils.getGlideUrl(url,context)).diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true).into(imageView);
        }


        // The tag payload is a map with a one-element "urls" list and "position" 0. It is sent as
        // is with the click event.
        HashMap<String, Object> extra = new HashMap<>();
        ArrayList<String> uris = new ArrayList<>();
        uris.add(url);
        extra.put("urls", uris);
        extra.put("position", 0);
        relativeLayout.setTag(extra);

      relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the image is left to whoever subscribes on the default EventBus for
                // THOUGHT_IMAGE_CLICK.
                Contract.ClickEvent event = new Contract.ClickEvent(Contract.Event.THOUGHT_IMAGE_CLICK, v.getTag());
                EventBus.getDefault().post(event);
            }
        });

        return view;
    }

    /**
     * applyDimension multiplies dp by the display density, and the cast truncates the result. For
     * example, 5dp at density 1.5 gives 7.5, which becomes 7px.
     */
    public static int convertDpToPx(Context context, int dp) {

       return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());

    }


}
