/*
 * Lists the participants of a message thread, passed as a Serializable MessageItem under
 * PARTICIPANTS_KEY, in a vertical RecyclerView, and a back icon finishes the activity. When the
 * extra is missing, the list stays empty. onResume and configuration changes recolour the toolbar,
 * title, back icon and list for the current mode and then rebind the adapter rows.
 */
package com.elvalix.android.app.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvalix.android.app.R;
import com.elvalix.android.app.adapter.ParticipantsAdapter;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.models.MessageItem;
import com.elvalix.android.app.models.Participant;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class MessagesPeopleActivity extends BaseActivity {
    public static final String PARTICIPANTS_KEY = "PARTICIPANTS_KEY";
    private List<Participant> mListParticipant = new ArrayList<>();
    private MessageItem messageThread;
    RecyclerView mRecyclerView;
    private ParticipantsAdapter participantsAdapter;
    private Toolbar mToolbar;
    private TextView txtTitle;
    private ImageView ivBack;

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messages_people);
        ivBack = findViewById(R.id.ivBack);
        mToolbar = findViewById(R.id.mToolbar);
        setSupportActionBar(mToolbar);
        txtTitle = findViewById(R.id.txt_title);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // A missing extra gives null, which leaves the empty list created with the field, so the
        // adapter shows no rows instead of failing.
        messageThread = (MessageItem) getIntent().getSerializableExtra(PARTICIPANTS_KEY);
        if(messageThread != null){
            // The adapter is given the thread's own participant list.
            mListParticipant = messageThread.getParticipants();
        }
        mRecyclerView = findViewById(R.id.people_recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        participantsAdapter = new ParticipantsAdapter(this, mListParticipant, null);
        mRecyclerView.setAdapter(participantsAdapter);
        mRecyclerView.setLayoutManager(linearLayoutManager);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setUpColorScheme();
        Utils.trackingScreenViews("/message/*", "Message");
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setUpColorScheme();
    }

    private void setUpColorScheme(){
        // Toolbar uses the surface colour, while the title and back icon use the navigation text
        // colour so they stay readable on it in either mode.
        DarkModeUtils.Companion.setUpColor(this, mToolbar, DarkModeEnum.SURFACE_COLOR, 1f);
        DarkModeUtils.Companion.setUpColor(this, txtTitle, DarkModeEnum.NAV_BAR_TEXT, 1f);
        DarkModeUtils.Companion.setUpColor(this, ivBack, DarkModeEnum.NAV_BAR_TEXT, 1f);
        DarkModeUtils.Companion.setUpColor(this, mRecyclerView, DarkModeEnum.BACKGROUND_COLOR, 1f);
        if(participantsAdapter != null) {
            // Rebinds every row after the colour change so the adapter redraws its items; it is
            // skipped before onCreate has created the adapter.
            participantsAdapter.notifyDataSetChanged();
        }
    }
}
