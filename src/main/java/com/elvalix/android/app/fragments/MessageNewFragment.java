package com.elvalix.android.app.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.elvalix.android.app.App;
import com.elvalix.android.app.Contract;
import com.elvalix.android.app.EndlessRecyclerViewScrollListener;
import com.elvalix.android.app.R;
import com.elvalix.android.app.activity.FragmentContainerActivity;
import com.elvalix.android.app.activity.MainActivity;
import com.elvalix.android.app.activity.MessageComposeActivity;
import com.elvalix.android.app.activity.MessagesThreadActivity;
import com.elvalix.android.app.adapter.MessageAdapter;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.models.ErrorEventModel;
import com.elvalix.android.app.models.MessageItem;
import com.elvalix.android.app.models.MessageThreadItem;
import com.elvalix.android.app.services.ServiceHelper;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.Utils;
import com.elvalix.android.app.utils.ViewUtils;
import com.elvalix.android.app.views.ScrollAwareFABBehavior;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class MessageNewFragment extends Fragment implements MessageAdapter.DeleteMessageCallBack,
        MessageAdapter.ItemClickListener {
    public static final String TAG = "MessageNewFragment";


    private RecyclerView messageRecyclerView;
    private View view;
    private TextView txtEmptyView;
    private List<MessageItem> messageItemList;
    private MessageAdapter messageAdapter;

    private Toolbar mToolbar;
    private ServiceHelper helper;


    private static final int MESSAGE_COMPOSE_REQUEST_CODE = 1001;

    private static final int MESSAGE_THREAD_REQUEST_CODE = 1002;


    private LinearLayout loadingFooterLayout;

    // Store a member variable for the listener
    private EndlessRecyclerViewScrollListener endlessRecyclerViewScrollListener;


    private SwipeRefreshLayout mSwipeRefreshLayout;
    private FloatingActionButton composeFab;
    private ProgressDialog progressDialog;

    private Set<MessageItem> messageItemSet;

    private TextView txtMessage, txtSelectAll;
    private ImageView ivDelete, ivBack;
    private boolean isSelectAllEnabled;
    private int mPosition = 0;
    public static final String MESSAGE_BODY_KEY = "MESSAGE_BODY_KEY";
    int unreadCount;
    public static final String MESSAGE_UNREAD_COUNT_KEY = "MESSAGE_UNREAD_COUNT_KEY";

    public MessageNewFragment() {
        // Required empty public constructor
        this.messageItemList = new ArrayList<>();
        messageItemSet = new HashSet<>();
    }


    public static MessageNewFragment newInstance(String param1, String param2) {
        MessageNewFragment fragment = new MessageNewFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public void setUpColor() {
        if (isAdded()) {
            composeFab.setBackgroundTintList(ColorStateList.valueOf(ViewUtils.getPrimaryColor(getActivity())));
            DarkModeUtils.Companion.setUpColor(getActivity(), (View) view.findViewById(R.id.frame_layout_parent_view), DarkModeEnum.BACKGROUND_COLOR, 1.0f);
            DarkModeUtils.Companion.setUpColor(getActivity(), mSwipeRefreshLayout, DarkModeEnum.BACKGROUND_COLOR, 1.0f);
            DarkModeUtils.Companion.setUpColor(getActivity(), mToolbar, DarkModeEnum.NAV_BAR_BG, 1.0f);
            DarkModeUtils.Companion.setUpColor(getActivity(), txtMessage, DarkModeEnum.NAV_BAR_TEXT, 1.0f);
            DarkModeUtils.Companion.setUpColor(getActivity(), txtEmptyView, DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0f);
            DarkModeUtils.Companion.setUpColor(getActivity(), txtSelectAll, DarkModeEnum.NAV_BAR_TEXT, 1.0f);
            DarkModeUtils.Companion.setUpColor(getActivity(), ivDelete, DarkModeEnum.NAV_BAR_TEXT, 1.0f);
            DarkModeUtils.Companion.setUpColor(getActivity(), ivBack, DarkModeEnum.NAV_BAR_TEXT, 1.0f);
            if (messageAdapter != null) {
                messageAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_message_new, container, false);
        messageRecyclerView = view.findViewById(R.id.mRecyclerview);
        mToolbar = view.findViewById(R.id.mToolbar);
        loadingFooterLayout = view.findViewById(R.id.loading_footer_layout);
        loadingFooterLayout.setVisibility(View.GONE);
        txtEmptyView = view.findViewById(R.id.txt_empty);
        messageRecyclerView.setNestedScrollingEnabled(true);
        ivBack = view.findViewById(R.id.ivBack);
        composeFab = view.findViewById(R.id.composeFab);
        CoordinatorLayout.LayoutParams fabLayout = (CoordinatorLayout.LayoutParams)
                composeFab.getLayoutParams();
        fabLayout.setBehavior(new ScrollAwareFABBehavior());
        composeFab.setLayoutParams(fabLayout);
        composeFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MessageComposeActivity.class);
                startActivityForResult(intent, MESSAGE_COMPOSE_REQUEST_CODE);
            }
        });
        if (getActivity() instanceof MainActivity || !(getActivity() instanceof FragmentContainerActivity)) {
            ivBack.setVisibility(View.GONE);
        } else {
            FragmentContainerActivity fragmentContainerActivity = (FragmentContainerActivity) getActivity();
            fragmentContainerActivity.disableToolbar();
            ivBack.setVisibility(View.VISIBLE);
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPress();
                }
            });
        }
        EventBus.getDefault().register(this);
        txtMessage = view.findViewById(R.id.txt_message);
        ivDelete = view.findViewById(R.id.ivDelete);
        txtSelectAll = view.findViewById(R.id.txt_select_all);
        ivDelete.setVisibility(View.GONE);
        txtSelectAll.setVisibility(View.GONE);
        txtSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (messageItemSet.size() != messageItemList.size()) {
                    isSelectAllEnabled = true;
                    txtSelectAll.setText(getString(R.string.unselect_all));
                    messageItemSet.clear();
                    for (MessageItem messageItem : messageItemList) {
                        messageItem.setDeleteActive(true);
                        messageItemSet.add(messageItem);
                    }
                } else {
                    isSelectAllEnabled = false;
                    txtMessage.setText("Messages");
                    txtSelectAll.setText(getString(R.string.select_all));
                    messageItemSet.clear();
                    for (MessageItem messageItem : messageItemList) {
                        messageItem.setDeleteActive(false);
                    }
                }
                messageAdapter.notifyDataSetChanged();
                onDeleteMessage(null, true);
            }
        });
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDeletePop();
            }
        });
        mSwipeRefreshLayout = view.findViewById(R.id.mSwipeRefreshLayout);
        helper = new ServiceHelper(getActivity(), TAG);
        messageAdapter = new MessageAdapter(getActivity(), messageItemList, this, this);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getActivity());
        messageRecyclerView.setLayoutManager(mLinearLayoutManager);
        messageRecyclerView.setAdapter(messageAdapter);
        endlessRecyclerViewScrollListener = new EndlessRecyclerViewScrollListener(mLinearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                initiateApiCall(page);
            }
        };
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initiateApiCall(1);
            }
        });
        // Adds the scroll listener to RecyclerView
        endlessRecyclerViewScrollListener.setPage(1);
        messageRecyclerView.addOnScrollListener(endlessRecyclerViewScrollListener);
        initiateApiCall(1);
        changeColorAccColorScheme();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        setUpColor();
        // Tracking
        Utils.trackingScreenViews("/message/*", "Message");
        App.getInstance().faTrackScreens("Message", getActivity());
    }

    private void showDeletePop() {
        if (!messageItemSet.isEmpty()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogStyle);
            if (messageItemSet.size() > 1) {
                SpannableString title = new SpannableString(String.format("Delete %s Messages", messageItemSet.size()));
                title.setSpan(new ForegroundColorSpan(ViewUtils.getPrimaryColor(getActivity())), 0, title.length(), 0);
                builder.setTitle(title);
                builder.setMessage(String.format("Delete %s messages? This cannot be undone", messageItemSet.size()));

            } else {
                SpannableString title = new SpannableString(getString(R.string.delete_msg_title));
                title.setSpan(new ForegroundColorSpan(ViewUtils.getPrimaryColor(getActivity())), 0, getString(R.string.delete_msg_title).length(), 0);
                builder.setTitle(title);
                builder.setMessage("Delete this message? This cannot be undone");
            }
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    initiateDeleteMessageApi();
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
            alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ViewUtils.getPrimaryColor(getActivity()));
            alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ViewUtils.getPrimaryColor(getActivity()));
        }
    }

    private void initiateDeleteMessageApi() {
        progressDialog = new ProgressDialog(getActivity(), R.style.ProgressDialogDialogStyle);
        progressDialog.setMessage(getString(R.string.delete_msg));
        progressDialog.show();
        helper.postDeleteMessages(messageItemSet);
    }


    /**
     * Change All Colors Scheme
     */
    private void changeColorAccColorScheme() {
        String navBarColor = App.getInstance().getSharedPrefs().getString("NAV_COLOR", null);
        App.getInstance().getSharedPrefs().getString("PRIMARY_COLOR", null);
        App.getInstance().getSharedPrefs().getString("PRIMARY_TEXT_COLOR", null);
        String navTextColor = App.getInstance().getSharedPrefs().getString("NAV_TEXT_COLOR", null);
        if (navBarColor != null) {
            mToolbar.setBackgroundColor(Color.parseColor(navBarColor));
        }
        if (navTextColor != null) {
            txtMessage.setTextColor(Color.parseColor(navTextColor));
            txtSelectAll.setTextColor(Color.parseColor(navTextColor));
            ivBack.setColorFilter(Color.parseColor(navTextColor), PorterDuff.Mode.SRC_IN);
            ivDelete.setColorFilter(Color.parseColor(navTextColor), PorterDuff.Mode.SRC_IN);
        }
    }

    private void initiateApiCall(int pageCount) {
        if (pageCount == 1) {
            messageItemList.clear();
            messageAdapter.notifyDataSetChanged();
            for (int i = 0; i < 3; i++) {
                MessageItem messageItem = new MessageItem();
                messageItem.setLoading(true);
                messageItemList.add(messageItem);
            }
            messageAdapter.notifyDataSetChanged();
        } else {
            loadingFooterLayout.setVisibility(View.VISIBLE);
        }
        mPageCount = pageCount;
        helper.getMessages(pageCount, 10, false);
        helper.getMessagesUnreadCount(1, 10, false);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        helper.cancelRequests();
        EventBus.getDefault().unregister(this);
    }

    int mPageCount = 1;

    public void onEventMainThread(Contract.EventResponse eventResponse) {
        if (eventResponse.cmd == 3) {
            mSwipeRefreshLayout.setRefreshing(false);
            JsonNode data = (JsonNode) eventResponse.data;
            if (mPageCount == 1 && eventResponse.getEntityId() != 1) {
                return;
            }
            if (eventResponse.getEntityId() == 1) {
                messageItemList.clear();
                messageAdapter.notifyDataSetChanged();
            }
            setUpDataForMessages(data.elements());
            if (messageItemList.isEmpty()) {
                mSwipeRefreshLayout.setVisibility(View.GONE);
                txtEmptyView.setVisibility(View.VISIBLE);
            } else {
                mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                txtEmptyView.setVisibility(View.GONE);
            }
            loadingFooterLayout.setVisibility(View.GONE);
        } else if (eventResponse.cmd == 137) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            deleteMsgFromUI();
            if (messageItemList.isEmpty()) {
                mSwipeRefreshLayout.setVisibility(View.GONE);
                txtEmptyView.setVisibility(View.VISIBLE);
            } else {
                mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                txtEmptyView.setVisibility(View.GONE);
            }
        } else if (eventResponse.cmd == 404) {
            unreadCount = 0;
            JsonNode data = (JsonNode) eventResponse.data;
            if (data.has("unread")) {
                unreadCount = data.get("unread").asInt();
            }
            if (unreadCount == 0) {
                txtMessage.setText("Messages");
            } else if (unreadCount > 1) {
                txtMessage.setText(String.format("Messages (%s)", unreadCount));
            } else {
                txtMessage.setText(String.format("Message (%s)", unreadCount));
            }
            App.getInstance().getSharedPrefs().edit().putInt(MESSAGE_UNREAD_COUNT_KEY, unreadCount).commit();
        }
    }

    public void onBackPress(){
        if (!messageItemSet.isEmpty()) {
            for (MessageItem messageItem : messageItemList) {
                messageItem.setDeleteActive(false);
            }
            messageItemSet.clear();
            messageAdapter.notifyDataSetChanged();
            onDeleteMessage(null, false);
        } else {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    private void deleteMsgFromUI() {
        for (MessageItem messageItem : messageItemSet) {
            if (messageItem.getUnread() > 0) {
                unreadCount = unreadCount - 1;
            }
            messageItemList.remove(messageItem);
        }
        App.getInstance().getSharedPrefs().edit().putInt(MESSAGE_UNREAD_COUNT_KEY, unreadCount).commit();
        messageAdapter.notifyDataSetChanged();
        messageItemSet.clear();
        onDeleteMessage(null, true);
    }


    public void onEventMainThread(ErrorEventModel event) {
        if (event.getCmd() == 3) {
            mSwipeRefreshLayout.setRefreshing(false);
            loadingFooterLayout.setVisibility(View.GONE);
            ViewUtils.nonfatalCrashLogs(event.getE());
        } else if (event.getCmd() == 137) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            ViewUtils.nonfatalCrashLogs(event.getE());
        }
        Utils.refreshTokenCallback(getActivity(), event.getMessage());
    }


    private void setUpDataForMessages(Iterator<JsonNode> messageItemIterator) {
        ObjectMapper mapper = new ObjectMapper();
        while (messageItemIterator.hasNext()) {
            JsonNode specterNode = messageItemIterator.next();
            try {
                MessageItem messageItem = mapper.treeToValue(specterNode, MessageItem.class);
                messageItemList.add(messageItem);
            } catch (Exception e) {
                Log.e("error msg", e.getLocalizedMessage());
            }
            messageAdapter.notifyDataSetChanged();
        }
        if (isSelectAllEnabled) {
            messageItemSet.clear();
            for (MessageItem messageItem : messageItemList) {
                messageItem.setDeleteActive(true);
                messageItemSet.add(messageItem);
            }
            messageAdapter.notifyDataSetChanged();
            onDeleteMessage(null, true);
        }
    }

    @Override
    public void onDeleteMessage(MessageItem messageItem, boolean isAdd) {
        if (messageItem != null) {
            if (isAdd) {
                messageItemSet.add(messageItem);
            } else {
                messageItemSet.remove(messageItem);
            }
        }
        if (messageItemSet.isEmpty()) {
            txtSelectAll.setVisibility(View.GONE);
            ivDelete.setVisibility(View.GONE);
            messageAdapter.setDeleteActive(false);
            setUpMessageTitle();
        } else if (messageItemSet.size() == messageItemList.size()) {
            txtSelectAll.setVisibility(View.VISIBLE);
            if (messageItem != null) {
                txtSelectAll.setText(getString(R.string.unselect_all));
            }
            ivDelete.setVisibility(View.VISIBLE);
            String itemSize = String.valueOf(messageItemSet.size());
            txtMessage.setText(itemSize);
        } else {
            if (messageItem != null) {
                txtSelectAll.setText(getString(R.string.select_all));
            }
            txtSelectAll.setVisibility(View.VISIBLE);
            ivDelete.setVisibility(View.VISIBLE);
            String itemSize = String.valueOf(messageItemSet.size());
            txtMessage.setText(itemSize);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == MESSAGE_COMPOSE_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                MessageItem subMessageItem = (MessageItem) data.getSerializableExtra(MESSAGE_BODY_KEY);
                if (messageItemList.isEmpty()) {
                    messageItemList.add(subMessageItem);
                } else {
                    messageItemList.add(0, subMessageItem);
                }
                if (messageItemList.isEmpty()) {
                    mSwipeRefreshLayout.setVisibility(View.GONE);
                    txtEmptyView.setVisibility(View.VISIBLE);
                } else {
                    mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                    txtEmptyView.setVisibility(View.GONE);
                }
                messageAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == MESSAGE_THREAD_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null && data.hasExtra(MESSAGE_BODY_KEY)) {
                    MessageThreadItem messageThreadItem = (MessageThreadItem) data.getSerializableExtra(MESSAGE_BODY_KEY);
                    MessageItem messageItem = messageItemList.get(mPosition);
                    messageItem.setUpdated(messageThreadItem.getTimestamp());
                    messageItem.getLatest().setAttachmentModel(messageThreadItem.getAttachmentModel());
                    messageItem.getLatest().setBody(messageThreadItem.getBody());
                    messageItem.getLatest().setAuthor(messageThreadItem.getAuthor());
                    messageItemList.remove(messageItem);
                    if (messageItemList.isEmpty()) {
                        messageItemList.add(messageItem);
                    } else {
                        messageItemList.add(0, messageItem);
                    }
                    messageAdapter.notifyDataSetChanged();
                } else {
                    messageItemList.remove(mPosition);
                    messageAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    private void setUpMessageTitle() {
        if (unreadCount > 0) {
            if (unreadCount > 1) {
                txtMessage.setText(String.format(getString(R.string.message_count_str), String.valueOf(unreadCount)));
            } else {
                txtMessage.setText(String.format("Message (%s)", unreadCount));
            }
        } else {
            txtMessage.setText(getString(R.string.messages));
        }
    }

    @Override
    public void onItemClickListener(int position) {
        if (messageItemList.get(position).getUnread() > 0) {
            unreadCount = unreadCount - 1;
            setUpMessageTitle();
            messageItemList.get(position).setUnread(0);
        }
        App.getInstance().getSharedPrefs().edit().putInt(MESSAGE_UNREAD_COUNT_KEY, unreadCount).commit();
        messageAdapter.notifyItemChanged(position);
        Intent intent = new Intent(getActivity(), MessagesThreadActivity.class);
        intent.putExtra("MESSAGE_THREAD_ID_KEY", messageItemList.get(position).getThreadId());
        mPosition = position;
        startActivityForResult(intent, MESSAGE_THREAD_REQUEST_CODE);
    }
}
