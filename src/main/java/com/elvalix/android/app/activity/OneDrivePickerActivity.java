/*
 * Opens the OneDrive picker as soon as the activity is created and returns the picked file to the
 * caller as a OneDriveModel under ONE_DRIVE_PICKER_KEY. onActivityResult rebuilds a document URL
 * from the picked download link's host, its path and its UniqueId query parameter, and falls back
 * to the raw link if that step throws. A null picker result finishes the activity without setting
 * a result.
 */
package com.elvalix.android.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.microsoft.onedrivesdk.picker.IPicker;
import com.microsoft.onedrivesdk.picker.IPickerResult;
import com.microsoft.onedrivesdk.picker.LinkType;
import com.microsoft.onedrivesdk.picker.Picker;
import com.elvalix.android.app.App;
import com.elvalix.android.app.R;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.models.OneDriveModel;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class OneDrivePickerActivity extends AppCompatActivity {

    public static final String ONE_DRIVE_PICKER_KEY ="ONE_DRIVE_PICKER_KEY";

    private IPicker mPicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one_drive_picker);
        // Picking starts right away and asks for a download link; the choice comes back through
        // onActivityResult.
        mPicker = Picker.createPicker("YOUR_ONEDRIVE_APP_ID");
        this.mPicker.startPicking(this, LinkType.DownloadLink);
    }

    @Override
    protected void onResume() {
        super.onResume();

        DarkModeUtils.Companion.setUpColor(this,(View) findViewById(R.id.root),DarkModeEnum.BACKGROUND_COLOR,1.0f);

        Utils.trackingScreenViews("/onedrive-picker","OneDrive Picker");
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration config) {
        super.onConfigurationChanged(config);

        DarkModeUtils.Companion.setUpColor(this,(View) findViewById(R.id.root),DarkModeEnum.BACKGROUND_COLOR,1.0f);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        final IPickerResult result = this.mPicker.getPickerResult(requestCode, resultCode, data);
        // Finishing without setResult gives the caller the default RESULT_CANCELED.
        if (result == null) {
            finish();
        } else {
            OneDriveModel oneDriveModel = new OneDriveModel();
            oneDriveModel.setmName(result.getName());
            oneDriveModel.setmLinkType(1);
            oneDriveModel.setmSize(result.getSize());

            Uri link = result.getLink();

            try {
                Map<String, String> query = splitQuery(link);
                // If there is no UniqueId, the sourcedoc parameter becomes empty braces.
                String UniqueId = query.containsKey("UniqueId") ? query.get("UniqueId") : "";

                // The path is kept only when it contains download.aspx, which is swapped for
                // Doc.aspx; for example, /sites/a/_layouts/15/download.aspx becomes
                // /sites/a/_layouts/15/Doc.aspx. Any other path is dropped, leaving only the host.
                String path = link.getPath().contains("download.aspx") ? link.getPath().replace("download.aspx", "Doc.aspx") : "";

                // The file name is Uri-encoded before it goes into the file parameter, and
                // UniqueId is placed inside braces as sourcedoc.
                URL url = new URL("https://"+link.getHost()+path+"?sourcedoc={"+UniqueId+"}&file="+Uri.encode(result.getName())+"&action=default&mobileredirect=true");

                oneDriveModel.setLink(String.valueOf(url));
            } catch (Exception e) {
                e.printStackTrace();
                // Reached when the link has no query, a query pair has no "=", or link is null. A
                // null link cancels the pick; otherwise the raw link is used.
                if (link == null) {
                    setResult(Activity.RESULT_CANCELED);
                    this.finish();
                    return;
                }
                oneDriveModel.setLink(link.toString());
            }

            try {
                // The model is serialized only for the debug log, and a failure here does not stop
                // the result.
                String jsonStringOneDriveModel = App.objectMapper.writeValueAsString(oneDriveModel);
                Log.d("tag", jsonStringOneDriveModel);
            } catch (Exception e) {
                e.printStackTrace();
            }

            Intent intent = new Intent();
            intent.putExtra(ONE_DRIVE_PICKER_KEY, oneDriveModel);

            setResult(Activity.RESULT_OK,intent);
            this.finish();
        }
    }

    /**
     * Decodes each "key=value" pair as UTF-8 into an insertion-ordered map, and a repeated key
     * keeps its last value. A null query throws NullPointerException, and a pair without "=" makes
     * substring(0, -1) throw; onActivityResult catches both.
     */
    public Map<String, String> splitQuery(Uri url) throws UnsupportedEncodingException {
        Map<String, String> query_pairs = new LinkedHashMap<String, String>();
        final String[] pairs = url.getQuery().split("&");
        for (String pair : pairs) {
            final int idx = pair.indexOf("=");
            final String key = URLDecoder.decode(pair.substring(0, idx), "UTF-8");
            final String value = URLDecoder.decode(pair.substring(idx + 1), "UTF-8");
            query_pairs.put(key, value);
        }
        return query_pairs;
    }
}
