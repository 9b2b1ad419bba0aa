/*
 * Loads the current user's notification preference categories from the server and opens a detail
 * screen for the one the user picks. onCreate connects the RecyclerView adapter to categoryList
 * and then calls initiateApiCall, which shows a progress dialog and requests the data. The reply
 * arrives on the main thread as a cmd 410 event: delivery modes from "types" fill nameLabelModels,
 * and categories from "modules" fill categoryList with a header row added in front. Picking a
 * category starts NotificationPreferenceListActivity with that category's preferences, the mode
 * list and the label. When that screen returns RESULT_OK, the data is requested again.
 */
package com.elvalix.android.app.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.elvalix.android.app.App;
import com.elvalix.android.app.Contract;
import com.elvalix.android.app.R;
import com.elvalix.android.app.adapter.NotificationPreferenceCategoryAdapter;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.models.ErrorEventModel;
import com.elvalix.android.app.models.NameLabelModel;
import com.elvalix.android.app.models.NotificationPreferenceBaseModel;
import com.elvalix.android.app.models.PreferenceModel;
import com.elvalix.android.app.services.ServiceHelper;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.Utils;
import com.elvalix.android.app.utils.ViewUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class NotificationPreferenceActivity extends BaseActivity implements NotificationPreferenceCategoryAdapter.ItemClickListener {
    private ImageView ivBack;
    private ProgressDialog progressDialog;
    private ServiceHelper helper;
    private Toolbar mToolbar;
    private TextView txtNotificationPreference;
    private RecyclerView mRecyclerview;
    private NotificationPreferenceCategoryAdapter notificationPreferenceCategoryAdapter;
    private LinkedHashMap<String, String> preferenceModeList = new LinkedHashMap<>();
    /**
     * The adapter gets this same list instance in onCreate. After that the list is only cleared
     * and refilled in place, and each refill is followed by notifyDataSetChanged.
     */
    private ArrayList<NotificationPreferenceBaseModel> categoryList = new ArrayList<>();
    private LinkedHashMap<String, LinkedHashMap<String, Object>> mLinkedHashmap = new LinkedHashMap<>();
    private LinkedHashMap<String, Object> mMapListing = new LinkedHashMap<>();
    /**
     * Delivery modes parsed from the "types" array. They are passed unchanged to the detail screen
     * as PREFERENCE_MODE_LIST.
     */
    private ArrayList<NameLabelModel> nameLabelModels = new ArrayList<>();
    /**
     * Matched in onActivityResult to tell that the detail screen has returned.
     */
    private final int REQUEST_CODE_LIST = 1001;
    String entryKey = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_preference2);
        txtNotificationPreference = findViewById(R.id.txt_notification_preference);
        mToolbar = findViewById(R.id.mToolbar);
        helper = new ServiceHelper(this);
        mRecyclerview = findViewById(R.id.mRecyclerview);
        // The adapter is attached before the request goes out, so the 410 handler always has an
        // adapter to notify.
        notificationPreferenceCategoryAdapter = new NotificationPreferenceCategoryAdapter(this, categoryList,this);
        mRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerview.setAdapter(notificationPreferenceCategoryAdapter);
        initiateApiCall();
        // ivBack is assigned here, after the request, but still before onResume, where setUpColor
        // first uses it.
        ivBack = findViewById(R.id.ivBack);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Applies dark-mode colors to the toolbar, title, back icon and list background. It then
     * rebinds the rows so they can pick up the new colors. It is called from both onResume and
     * onConfigurationChanged.
     */
    private void setUpColor() {
        DarkModeUtils.Companion.setUpColor(this, mToolbar, DarkModeEnum.SURFACE_COLOR, 1.0f);
        DarkModeUtils.Companion.setUpColor(this, txtNotificationPreference, DarkModeEnum.NAV_BAR_TEXT, 1.0f);
        DarkModeUtils.Companion.setUpColor(this, ivBack, DarkModeEnum.NAV_BAR_TEXT, 1.0f);
        DarkModeUtils.Companion.setUpColor(this, mRecyclerview, DarkModeEnum.BACKGROUND_COLOR, 1.0f);
        if (notificationPreferenceCategoryAdapter != null) {
            notificationPreferenceCategoryAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setUpColor();
        Utils.trackingScreenViews("/notifications",
                "Notification Prefs");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setUpColor();
    }

    private void initiateApiCall() {
        // A new dialog is made on each call. The event handlers dismiss it and set the field to
        // null, which is why they check for null first.
        progressDialog = new ProgressDialog(this, R.style.ProgressDialogDialogStyle);
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.show();
        // The uid is sent as a string. The result comes back asynchronously, either as a cmd 410
        // EventResponse or as an ErrorEventModel.
        helper.getNotificationPreference(String.valueOf(App.getInstance().getUid()));
    }

    @Override
    public void onEventMainThread(Contract.EventResponse event) {
        switch (event.cmd) {
            case 410:
                // The list is cleared first so that a reload after returning from the detail
                // screen does not add the categories a second time.
                categoryList.clear();
                JsonNode node = (JsonNode) event.data;
                ObjectMapper objectMapper = new ObjectMapper();
                if (node.has("types")) {
                    JsonNode typeNode = node.get("types");
                    // Cleared only when "types" is present, so without it the previous modes stay.
                    nameLabelModels.clear();
                    for (JsonNode jsonNode : typeNode) {
                        // Each entry is parsed in its own try block, so one bad entry is dropped
                        // while the others are still added.
                        try {
                            NameLabelModel typeModel = objectMapper.treeToValue(jsonNode, NameLabelModel.class);
                            nameLabelModels.add(typeModel);
                        } catch (Exception e) {
                            // unparseable types are skipped
                        }
                    }
                }
                if (node.has("modules")) {
                    JsonNode category = node.get("modules");
                    for (JsonNode jsonNode : category) {
                        try {
                            NotificationPreferenceBaseModel typeModel = objectMapper.treeToValue(jsonNode, NotificationPreferenceBaseModel.class);
                            categoryList.add(typeModel);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // header entry shown above the categories
                    if(!categoryList.isEmpty()) {
                        NotificationPreferenceBaseModel catMod = new NotificationPreferenceBaseModel();
                        catMod.setLabel("Select Category");
                        // Index 0 puts the header first. For example, three parsed modules give
                        // four rows, with the header at position 0. When no module parses, no
                        // header is added and the list stays empty.
                        categoryList.add(0,catMod);
                    }
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    notificationPreferenceCategoryAdapter.notifyDataSetChanged();
                }
                break;
        }
    }


    /**
     * A failed 410 request is logged and the loading dialog is dismissed. The list keeps
     * whatever it showed before.
     */
    public void onEventMainThread(ErrorEventModel model){
        switch (model.getCmd()){
            case 410:
                // The error is sent to non-fatal crash logging, and the dialog is closed.
                ViewUtils.nonfatalCrashLogs(model.getE());
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode){
            case REQUEST_CODE_LIST:
                if (resultCode == RESULT_OK) {
                    // The detail screen sets RESULT_OK only after it has posted at least one
                    // change, so a reload happens only then.
                    initiateApiCall();
                }
                break;
        }
    }

    @Override
    public void onItemClickListener(ArrayList<PreferenceModel> notificationPreferenceList, String label) {
        Intent intent =new Intent(this, NotificationPreferenceListActivity.class);
        // These keys are the list activity's own constants, and it reads them back with
        // getSerializableExtra in its onCreate.
        intent.putExtra(NotificationPreferenceListActivity.LIST_MAP,notificationPreferenceList);
        intent.putExtra(NotificationPreferenceListActivity.PREFERENCE_MODE_LIST,nameLabelModels);
        intent.putExtra(NotificationPreferenceListActivity.NOTIFICATION_PREFERENCE_SUBTITLE,label);
        startActivityForResult(intent,REQUEST_CODE_LIST);

    }
}
