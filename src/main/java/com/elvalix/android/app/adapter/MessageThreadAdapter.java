/*
 * Binds a message thread to a RecyclerView. Row 0 shows the thread subject and participants from
 * messageThread. Rows whose mid is an empty string become a "load earlier" control, and the other
 * rows render as either the logged-in user's messages or other people's messages, chosen by author
 * uid. getItemViewType picks the type, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder runs a per-type data step and then a per-type color step. The adapter shares
 * mListMessages with its caller and writes showLoading and deleteEnabled flags back into the
 * items, reporting changes through the listener interfaces declared at the end.
 */
package com.elvalix.android.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.imageview.ShapeableImageView;
import com.elvalix.android.app.App;
import com.elvalix.android.app.R;
import com.elvalix.android.app.activity.MessagesPeopleActivity;
import com.elvalix.android.app.activity.MessagesThreadActivity;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.models.AttachmentModel;
import com.elvalix.android.app.models.MessageItem;
import com.elvalix.android.app.models.MessageThreadItem;
import com.elvalix.android.app.models.Participant;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.TimeAgo;
import com.elvalix.android.app.utils.Utils;
import com.elvalix.android.app.utils.ViewUtils;
import com.elvalix.android.app.views.editor.render.AreTextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class MessageThreadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder, where any
     * code other than 1, 2 or 3 falls through to the other-message layout.
     */
    private final int SUBJECT_ITEM_VIEWTYPE = 1;
    private final int LOAD_PREVIOUS_ITEM_VIEWTYPE = 2;
    private final int PERSONAL_MESSAGE_ITEM_VIEWTYPE = 3;
    private final int OTHER_MESSAGE_ITEM_VIEWTYPE = 4;
    private Context context;
    private List<MessageThreadItem> mListMessages;
    /**
     * Adapter-wide selection mode. Only a long press on a personal message sets it to true, and
     * only setDeleteEnabled can set it back to false. While it is true, taps on personal messages
     * toggle their selection instead of acting normally.
     */
    private boolean isDeleteEnabled;
    /**
     * Compared case-insensitively against author and participant uids to tell the user's own
     * messages and name from other people's.
     */
    private String loggedInUserId;
    private LoadMoreClickListener loadMoreClickListener;
    private MessageItem messageThread;
    private DeleteClickListener deleteClickListener;
    private FileDownloadListener fileDownloadListener;
    private AttachmentClickListener attachmentClickListener;
    /**
     * Adapter position of the holder bound most recently, exposed through getCurrentPosition.
     */
    private int mCurrentPosition;
    /**
     * Color strings read from shared preferences. Each is null when its key is absent, and
     * setUpColorScheme refreshes them.
     */
    String toolbarColor, primaryTextColor, toolbarTextColor;

    public MessageThreadAdapter(
            Context context,
            MessageItem messageThread,
            List<MessageThreadItem> mListMessages,
            String loggedInUserId,
            LoadMoreClickListener loadMoreClickListener,
            DeleteClickListener deleteClickListener,
            FileDownloadListener fileDownloadListener,
            AttachmentClickListener attachmentClickListener) {
        this.context = context;
        this.mListMessages = mListMessages;
        this.loggedInUserId = loggedInUserId;
        this.loadMoreClickListener = loadMoreClickListener;
        this.messageThread = messageThread;
        this.deleteClickListener = deleteClickListener;
        this.fileDownloadListener = fileDownloadListener;
        this.attachmentClickListener = attachmentClickListener;
        // The three preferences are read here and then read again by setUpColorScheme on the next
        // line of the constructor, which also requests a full rebind.
        toolbarColor = App.getInstance().getSharedPrefs().getString("NAV_COLOR", null);
        primaryTextColor = App.getInstance().getSharedPrefs().getString("PRIMARY_TEXT_COLOR",
                null);
        toolbarTextColor = App.getInstance().getSharedPrefs().getString("NAV_TEXT_COLOR",
                null);
        setUpColorScheme();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // The final else inflates the other-message layout for any type that is not subject,
        // load-previous or personal, so this method never returns null.
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == SUBJECT_ITEM_VIEWTYPE) {
            View view = LayoutInflater.from(context).inflate(R.layout.subject_thread_layout_item, viewGroup, false);
            viewHolder = new SubjectViewHolder(view);
        } else if (viewType == LOAD_PREVIOUS_ITEM_VIEWTYPE) {
            View view = LayoutInflater.from(context).inflate(R.layout.message_load_more_item_row, viewGroup, false);
            viewHolder = new LoadPreviousViewHolder(view);
        } else if (viewType == PERSONAL_MESSAGE_ITEM_VIEWTYPE) {
            View view = LayoutInflater.from(context).inflate(R.layout.personal_msg_layout_item, viewGroup, false);
            viewHolder = new PersonalMessageViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.other_msg_layout_item, viewGroup, false);
            viewHolder = new OthersMessageViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        // The data methods index mListMessages with holder.getAdapterPosition() rather than the
        // parameter i, so this records the same position they read.
        mCurrentPosition = holder.getAdapterPosition();
        // Dispatches on the holder's class rather than on the view type. The subject branch
        // applies its colors inside its own data method, while the two message branches call
        // setUpColor afterwards. Colors that DarkModeUtils sets on those views therefore override
        // what the data step set.
        if (holder instanceof SubjectViewHolder) {
            SubjectViewHolder subjectViewHolder = (SubjectViewHolder) holder;
            setUpDataForSubjectViewHolder(subjectViewHolder);
        } else if (holder instanceof LoadPreviousViewHolder) {
            LoadPreviousViewHolder loadPreviousViewHolder = (LoadPreviousViewHolder) holder;
            setUpDataForLoadEarlierViewHolder(loadPreviousViewHolder);
        } else if (holder instanceof OthersMessageViewHolder) {
            OthersMessageViewHolder othersMessageViewHolder = (OthersMessageViewHolder) holder;
            setUpDataForOtherMsgViewHolder(othersMessageViewHolder);
            setUpColor(othersMessageViewHolder);
        } else if (holder instanceof PersonalMessageViewHolder) {
            PersonalMessageViewHolder personalMessageViewHolder = (PersonalMessageViewHolder) holder;
            setUpDataForPersonalMsgViewHolder(personalMessageViewHolder);
            setUpColor(personalMessageViewHolder);
        }
    }

    @Override
    public int getItemCount() {
        return mListMessages.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the subject row regardless of its list element, so the caller must
        // reserve index 0. The subject text comes from messageThread, not from
        // mListMessages.get(0).
        if (position == 0) {
            return SUBJECT_ITEM_VIEWTYPE;
        } else if (mListMessages.get(position).getMid() != null && mListMessages.get(position).getMid().isEmpty()) {
            return LOAD_PREVIOUS_ITEM_VIEWTYPE;
        } else if (mListMessages.get(position).getAuthor() != null && mListMessages.get(position).getAuthor().getUid() != null &&
                mListMessages.get(position).getAuthor().getUid().equalsIgnoreCase(loggedInUserId)) {
            return PERSONAL_MESSAGE_ITEM_VIEWTYPE;
        } else {
            return OTHER_MESSAGE_ITEM_VIEWTYPE;
        }
    }

    private void setUpDataForSubjectViewHolder(final SubjectViewHolder holder) {
        // Inside MessagesThreadActivity, the subject row is given wrap-content layout params. Any
        // exception while doing this is silently ignored.
        if (context instanceof MessagesThreadActivity) {
            try {
                RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                holder.itemView.setLayoutParams(lp);
                holder.itemView.requestLayout();
            } catch (Exception e) {
            }
        }

        if (messageThread != null) {
            // A null or empty subject shows the no_subject_added string instead.
            if (messageThread.getSubject() != null && !messageThread.getSubject().isEmpty()) {
                holder.txtSubject.setText(messageThread.getSubject());
            } else {
                holder.txtSubject.setText(context.getString(R.string.no_subject_added));
            }
            String strParicipants = "";
            // Builds a comma-separated name list. For example, participants Ann, the user and Bob
            // give "Ann, You, Bob". The loop expects non-null participants and uids, because it
            // calls them directly.
            for (Participant participant : messageThread.getParticipants()) {
                if (participant.getUid().equalsIgnoreCase(loggedInUserId)) {
                    // Overwrites the real name on the Participant object held by messageThread
                    // itself, so every later bind and the thread passed to MessagesPeopleActivity
                    // already carry "You".
                    participant.setRealName("You");
                }
                if (strParicipants.isEmpty()) {
                    strParicipants = participant.getRealName();
                } else {
                    strParicipants += ", " + participant.getRealName();
                }
            }
            holder.txtReceipients.setText(strParicipants);

            // Tapping either the recipient container or the recipient text opens
            // MessagesPeopleActivity with the whole thread as an extra.
            holder.recipientContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, MessagesPeopleActivity.class);
                    intent.putExtra(MessagesPeopleActivity.PARTICIPANTS_KEY, messageThread);
                    context.startActivity(intent);
                }
            });

            holder.txtReceipients.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, MessagesPeopleActivity.class);
                    intent.putExtra(MessagesPeopleActivity.PARTICIPANTS_KEY, messageThread);
                    context.startActivity(intent);
                }
            });
        }

        // Posting to the chat RecyclerView defers the height calculation until after the pending
        // layout pass, so the measured heights read below reflect the current layout.
        if (context instanceof MessagesThreadActivity) {
            ((MessagesThreadActivity) context).mChatRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        int containerHeight = ((MessagesThreadActivity) context).recyclerContainer.getMeasuredHeight();
                        int mChatRecyclerHeight = ((MessagesThreadActivity) context).mChatRecyclerView.getMeasuredHeight();
                        // Grows the subject row by the gap between the container and the list. For
                        // example, a container of 1600 px, a list of 1000 px and a row of 200 px
                        // give a minimum height of 800 px. If the list is already as tall as the
                        // container, the row keeps its own height.
                        holder.itemView.setMinimumHeight(containerHeight + holder.itemView.getMeasuredHeight() - mChatRecyclerHeight);
                        // so that the height of layout gets applied
                        holder.itemView.requestLayout();

                    } catch (Exception e) {
                        ViewUtils.nonfatalCrashLogs(e);
                    }
                }
            });
        }
        // The subject row's colors are applied here rather than in onBindViewHolder.
        setUpColor(holder);
    }

    private void setUpDataForLoadEarlierViewHolder(final LoadPreviousViewHolder holder) {
        // A click marks this placeholder item as loading, asks the listener to fetch earlier
        // messages, and rebinds the row so the loading layout replaces the button.
        holder.loadEarlierMsgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListMessages.get(holder.getAdapterPosition()).setShowLoading(true);
                loadMoreClickListener.onLoadMoreClick();
                notifyItemChanged(holder.getAdapterPosition());
            }
        });

        // The same drawable is tinted with the primary color, and the button text uses the same
        // color.
        Drawable drawable = context.getResources().getDrawable(R.drawable.rounded_button_load_earlier);
        drawable.setColorFilter(new PorterDuffColorFilter(ViewUtils.getPrimaryColor(context), PorterDuff.Mode.SRC_IN));
        holder.loadEarlierMsgBtn.setBackground(drawable);
        holder.loadEarlierMsgBtn.setTextColor(ViewUtils.getPrimaryColor(context));

        // Exactly one of three states shows. Loading shows the spinner layout only. Not loading
        // with noMoreData set shows the "no earlier" text. Otherwise the button shows.
        if (mListMessages.get(holder.getAdapterPosition()).isShowLoading()) {
            holder.loadingLayout.setVisibility(View.VISIBLE);
            holder.loadEarlierMsgBtn.setVisibility(View.GONE);
        } else {
            holder.loadingLayout.setVisibility(View.GONE);
            if (mListMessages.get(holder.getAdapterPosition()).isNoMoreData()) {
                holder.noEarlierMsg.setVisibility(View.VISIBLE);
                holder.loadEarlierMsgBtn.setVisibility(View.GONE);
            } else {
                holder.noEarlierMsg.setVisibility(View.GONE);
                holder.loadEarlierMsgBtn.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Holders are recycled, so the message text, padding and attachment visibility are reset
     * first. Values left over from a previously bound item cannot then show on this one.
     */
    private void setUpDataForPersonalMsgViewHolder(final PersonalMessageViewHolder holder) {
        holder.txtMsg.fromHtml("");
        int padding = Utils.convertDpToPx(context, 12);
        holder.txtMsg.setPadding(padding, padding, padding, padding);
        holder.attachmentContainer.setVisibility(View.GONE);
        // The bubble pointer and the bubble border are tinted with the primary color. The text
        // view's background and text color start as that same color.
        Drawable drawable = context.getResources().getDrawable(R.drawable.ic_triangle_nav_bg);
        drawable.setColorFilter(new PorterDuffColorFilter(ViewUtils.getPrimaryColor(context), PorterDuff.Mode.SRC_IN));
        holder.ivRightTriangle.setImageDrawable(drawable);
        Drawable mDrawable = context.getResources().getDrawable(R.drawable.personal_message_border_stroke_drawable);
        mDrawable.setColorFilter(new
                PorterDuffColorFilter(ViewUtils.getPrimaryColor(context), PorterDuff.Mode.SRC_IN));
        holder.msgContainer.setBackground(mDrawable);
        holder.txtMsg.setBackgroundColor(ViewUtils.getPrimaryColor(context));
        holder.txtMsg.setTextColor(ViewUtils.getPrimaryColor(context));

        if (mListMessages.get(holder.getAdapterPosition()).getBody() != null && !mListMessages.get(holder.getAdapterPosition()).getBody().isEmpty()) {
            // Only a text message without an attachment gets the rounded-bottom-corner background.
            // When an attachment is present, the flat primary background set above stays.
            if (mListMessages.get(holder.getAdapterPosition()).getAttachmentModel() == null) {
                Drawable mBottomCornerDrawable = context.getResources().getDrawable(R.drawable.rounded_rectangle_bottom_corner);
                mBottomCornerDrawable.setColorFilter(new
                        PorterDuffColorFilter(ViewUtils.getPrimaryColor(context), PorterDuff.Mode.SRC_IN));
                holder.txtMsg.setBackground(mBottomCornerDrawable);
            }
            String body = mListMessages.get(holder.getAdapterPosition()).getBody();
            if (body != null) {
                // Newlines become <br/> because the text is rendered as HTML, where a plain
                // newline would be collapsed into a space.
                body = body.replaceAll("\n", "<br/>");
                holder.txtMsg.fromHtml(body);
            }
        } else {
            // With an empty or null body, the bubble shrinks to 4 dp padding and keeps the empty
            // HTML set at the start.
            int padding_side = Utils.convertDpToPx(context, 4);
            holder.txtMsg.setPadding(padding_side, padding_side, padding_side, padding_side);
        }

        holder.txtTimeAgo.setText(TimeAgo.fromPhpTimeWithDate(mListMessages.get(holder.getAdapterPosition()).getTimestamp()));

        // When TimeAgo.checkTimeConstraint holds for the timestamp, the clock time and its
        // separator dot are hidden, and only the time-ago text remains.
        if (TimeAgo.checkTimeConstraint(mListMessages.get(holder.getAdapterPosition()).getTimestamp())) {
            holder.txtTime.setVisibility(View.GONE);
            holder.ivDot.setVisibility(View.GONE);
        } else {
            holder.txtTime.setVisibility(View.VISIBLE);
            holder.ivDot.setVisibility(View.VISIBLE);
        }

        // The timestamp is in seconds, so it is multiplied by 1000L to get the milliseconds that
        // Date expects. "hh" is a 12-hour clock with no AM/PM marker, in the default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm");
        holder.txtTime.setText(sdf.format(new Date(mListMessages.get(holder.getAdapterPosition()).getTimestamp() * 1000L)));

        // The selection highlight is restored from the item's own flag on every bind, so it
        // survives recycling. Unselected rows take the dark-mode background color.
        if (mListMessages.get(holder.getAdapterPosition()).isDeleteEnabled()) {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.united_nation_blue));
        } else {
            DarkModeUtils.Companion.setUpColor(context, holder.itemView,
                    DarkModeEnum.BACKGROUND_COLOR, 1f);
        }


        if (mListMessages.get(holder.getAdapterPosition()).getAttachmentModel() != null) {
            final AttachmentModel attachmentModel = mListMessages.get(holder.getAdapterPosition()).getAttachmentModel();
            holder.attachmentContainer.setVisibility(View.VISIBLE);
            // Only the part after the last dot is used as the extension. For example,
            // "report.final.pdf" yields "pdf". A title with no dot leaves ivFile unchanged.
            String array[] = attachmentModel.getTitle().split("\\.(?=[^.]*$)");
            if (array.length >= 2) {
                String extension = array[1];
                Drawable extDrawable = Utils.getFileImageDrawable(context, extension);
                holder.ivFile.setImageDrawable(extDrawable);
            }

            holder.txtFileName.setText(attachmentModel.getTitle());
            String fileSize = "";
            // A size of 0 leaves the text empty. Each unit is used only when the quotient is
            // greater than 1. For example, 5,242,880 bytes gives "5 MB", 2,048 gives "2 KB", and
            // 1,024 gives "1024 Bytes".
            if (attachmentModel.getFilesize() != 0) {
                if ((attachmentModel.getFilesize() / (1024 * 1024)) > 1) {
                    fileSize = attachmentModel.getFilesize() / (1024 * 1024) + " MB";
                } else if ((attachmentModel.getFilesize() / 1024) > 1) {
                    fileSize = attachmentModel.getFilesize() / 1024 + " KB";
                } else
                    fileSize = attachmentModel.getFilesize() + " Bytes";
            }
            holder.txtFileSize.setText(fileSize);
        }


        // A tap does nothing outside selection mode. Inside it, the tap flips this item's flag,
        // reports the new state to the listener, and repaints the row blue or white.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isDeleteEnabled) {
                    if (mListMessages.get(holder.getAdapterPosition()).isDeleteEnabled()) {
                        mListMessages.get(holder.getAdapterPosition()).setDeleteEnabled(false);
                        deleteClickListener.onDeleteClick(mListMessages.get(holder.getAdapterPosition()), false);
                    } else {
                        mListMessages.get(holder.getAdapterPosition()).setDeleteEnabled(true);
                        deleteClickListener.onDeleteClick(mListMessages.get(holder.getAdapterPosition()), true);
                    }
                    if (mListMessages.get(holder.getAdapterPosition()).isDeleteEnabled()) {
                        holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.united_nation_blue));
                    } else {
                        holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                    }
                }
            }
        });

        // A long press starts selection mode and selects this item, but only inside
        // MessagesThreadActivity and only while the soft keyboard is closed. It always returns
        // true, so the long press is consumed and no click follows it. A long press on an already
        // selected item reports true to the listener again.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (context instanceof MessagesThreadActivity) {
                    if (!((MessagesThreadActivity) context).isSoftKeyboardOpen()) {
                        isDeleteEnabled = true;
                        mListMessages.get(holder.getAdapterPosition()).setDeleteEnabled(true);
                        deleteClickListener.onDeleteClick(mListMessages.get(holder.getAdapterPosition()), true);
                        if (mListMessages.get(holder.getAdapterPosition()).isDeleteEnabled()) {
                            holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.united_nation_blue));
                        } else {
                            holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                        }
                    }
                }
                return true;
            }
        });

        // Outside selection mode, a tap on the attachment opens it through the listener. Inside
        // selection mode, it toggles selection exactly like a tap on the row.
        holder.attachmentContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isDeleteEnabled) {
                    attachmentClickListener.onAttachmentClick(mListMessages.get(holder.getAdapterPosition()).getAttachmentModel());
                } else {
                    if (mListMessages.get(holder.getAdapterPosition()).isDeleteEnabled()) {
                        mListMessages.get(holder.getAdapterPosition()).setDeleteEnabled(false);
                        deleteClickListener.onDeleteClick(mListMessages.get(holder.getAdapterPosition()), false);
                    } else {
                        mListMessages.get(holder.getAdapterPosition()).setDeleteEnabled(true);
                        deleteClickListener.onDeleteClick(mListMessages.get(holder.getAdapterPosition()), true);
                    }
                    if (mListMessages.get(holder.getAdapterPosition()).isDeleteEnabled()) {
                        holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.united_nation_blue));
                    } else {
                        holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                    }
                }
            }
        });
    }


    /**
     * Rereads the three color preferences and rebinds every row. It is public, so callers can
     * refresh the adapter after those preferences change.
     */
    public void setUpColorScheme() {

        toolbarColor = App.getInstance().getSharedPrefs().getString("NAV_COLOR", null);
        primaryTextColor = App.getInstance().getSharedPrefs().getString("PRIMARY_TEXT_COLOR",
                null);
        toolbarTextColor = App.getInstance().getSharedPrefs().getString("NAV_TEXT_COLOR",
                null);
        notifyDataSetChanged();
    }

    /**
     * Other people's bubbles are reset, like personal ones, before the item's data is applied.
     */
    private void setUpDataForOtherMsgViewHolder(final OthersMessageViewHolder holder) {
        holder.attachmentContainer.setVisibility(View.GONE);
        holder.txtMsg.setHtml("");
        int padding = Utils.convertDpToPx(context, 12);
        holder.txtMsg.setPadding(padding, padding, padding, padding);

        // The bubble and its pointer take the surface color for the current mode from shared
        // preferences. If the key is absent, the layout's own background stays. Color.parseColor
        // throws IllegalArgumentException for a string it cannot parse.
        if (ViewUtils.isDarkModeEnable(context)) {
            String surfaceColorDark = App.getInstance().getSharedPrefs().getString("SURFACE_COLOR_DARK",
                    null);
            if (surfaceColorDark != null) {
                GradientDrawable gdDefault = Utils.roundedRectangleByDp(context, Color.parseColor(surfaceColorDark), 4);
                holder.msgContainer.setBackground(gdDefault);
                Drawable triangleDrawable = context.getResources().getDrawable(R.drawable.ic_triangle_light_grey);
                triangleDrawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor(surfaceColorDark), PorterDuff.Mode.SRC_IN));
                holder.ivTriangle.setImageDrawable(triangleDrawable);
            }
        } else {
            String surfaceColor = App.getInstance().getSharedPrefs().getString("SURFACE_COLOR", null);
            if (surfaceColor != null) {
                GradientDrawable gdDefault = Utils.roundedRectangleByDp(context, Color.parseColor(surfaceColor), 4);
                holder.msgContainer.setBackground(gdDefault);
                Drawable triangleDrawable = context.getResources().getDrawable(R.drawable.ic_triangle_light_grey);
                triangleDrawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor(surfaceColor), PorterDuff.Mode.SRC_IN));
                holder.ivTriangle.setImageDrawable(triangleDrawable);
            }
        }

        // The author's profile image path is read through chained getters, so the author and its
        // profile image must be non-null for every other-message item.
        holder.txtProfile.setVisibility(View.GONE);
        Glide.with(context)
                .load(Utils.getGlideUrl(mListMessages.get(holder.getAdapterPosition()).getAuthor().getUserProfileImage().getPath(), context))
                .into(holder.ivProfile);
        // The sender's first name shows only in threads with more than two participants. In a
        // one-to-one thread, the sender is already implied.
        if (messageThread != null && messageThread.getParticipants() != null && messageThread.getParticipants().size() > 2) {
            holder.txtProfile.setVisibility(View.VISIBLE);
        }

        if (mListMessages.get(holder.getAdapterPosition()).getBody() != null && !mListMessages.get(holder.getAdapterPosition()).getBody().isEmpty()) {
            String body = mListMessages.get(holder.getAdapterPosition()).getBody();
            if (body != null) {
                body = body.replaceAll("\n", "<br/>");
            }
            holder.txtMsg.setHtml(body);
            // As with personal messages, the surface-colored rounded background is applied to the
            // text only when there is no attachment.
            if (mListMessages.get(holder.getAdapterPosition()).getAttachmentModel() == null) {
                if (ViewUtils.isDarkModeEnable(context)) {
                    String surfaceColorDark = App.getInstance().getSharedPrefs().getString("SURFACE_COLOR_DARK",
                            null);
                    if (surfaceColorDark != null) {
                        GradientDrawable gdDefault = Utils.roundedRectangleByDp(context, Color.parseColor(surfaceColorDark), 4);
                        holder.txtMsg.setBackground(gdDefault);
                    }
                } else {
                    String surfaceColor = App.getInstance().getSharedPrefs().getString("SURFACE_COLOR", null);
                    if (surfaceColor != null) {
                        GradientDrawable gdDefault = Utils.roundedRectangleByDp(context, Color.parseColor(surfaceColor), 4);
                        holder.txtMsg.setBackground(gdDefault);
                    }
                }
            }

        } else {
            int padding_side = Utils.convertDpToPx(context, 4);
            holder.txtMsg.setPadding(padding_side, padding_side, padding_side, padding_side);
        }

        holder.txtProfile.setText(mListMessages.get(holder.getAdapterPosition()).getAuthor().getFirstName());

        // Same time display rules as personal messages: the seconds-based timestamp, the 12-hour
        // "hh:mm" format, and time and dot hidden when checkTimeConstraint holds.
        if (TimeAgo.checkTimeConstraint(mListMessages.get(holder.getAdapterPosition()).getTimestamp())) {
            holder.txtTime.setVisibility(View.GONE);
            holder.ivDot.setVisibility(View.GONE);
        } else {
            holder.txtTime.setVisibility(View.VISIBLE);
            holder.ivDot.setVisibility(View.VISIBLE);
        }

        holder.txtTimeAgo.setText(TimeAgo.fromPhpTimeWithDate(mListMessages.get(holder.getAdapterPosition()).getTimestamp()));

        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm");
        holder.txtTime.setText(sdf.format(new Date(mListMessages.get(holder.getAdapterPosition()).getTimestamp() * 1000L)));

        if (mListMessages.get(holder.getAdapterPosition()).getAttachmentModel() != null) {
            final AttachmentModel attachmentModel = mListMessages.get(holder.getAdapterPosition()).getAttachmentModel();
            // The extension is split off after the last dot, as in the personal branch. A title
            // with no dot leaves ivFile showing whatever it showed before.
            String array[] = attachmentModel.getTitle().split("\\.(?=[^.]*$)");
            if (array.length >= 2) {
                String extension = array[1];
                Drawable extDrawable = Utils.getFileImageDrawable(context, extension);
                holder.ivFile.setImageDrawable(extDrawable);
            }
            holder.attachmentContainer.setVisibility(View.VISIBLE);
            holder.txtFileName.setText(attachmentModel.getTitle());
            String fileSize = "";
            // Same size buckets as personal messages. For example, 2,048 bytes gives "2 KB".
            if (attachmentModel.getFilesize() != 0) {
                if ((attachmentModel.getFilesize() / (1024 * 1024)) > 1) {
                    fileSize = attachmentModel.getFilesize() / (1024 * 1024) + " MB";
                } else if ((attachmentModel.getFilesize() / 1024) > 1) {
                    fileSize = attachmentModel.getFilesize() / 1024 + " KB";
                } else
                    fileSize = attachmentModel.getFilesize() + " Bytes";
            }
            holder.txtFileSize.setText(fileSize);
        }

        // Other people's attachments always open on tap. These rows have no selection or
        // long-press handling.
        holder.attachmentContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attachmentClickListener.onAttachmentClick(mListMessages.get(holder.getAdapterPosition()).getAttachmentModel());
            }
        });
    }

    /**
     * Maps the subject row's divider, recipients and subject text to dark-mode color roles.
     */
    private void setUpColor(SubjectViewHolder holder) {
        DarkModeUtils.Companion.setUpColor(context,
                (View) holder.itemView.findViewById(R.id.divider_view),
                DarkModeEnum.BACKGROUND_BORDER, 1f);
        DarkModeUtils.Companion.setUpColor(context,
                holder.txtReceipients,
                DarkModeEnum.SURFACE_TEXT_COLOR, 1f);
        DarkModeUtils.Companion.setUpColor(context,
                holder.txtSubject,
                DarkModeEnum.TITLE_TEXT_COLOR, 1f);
    }

    /**
     * Assigns dark-mode color roles to the sender name, the message text, the time labels, the
     * attachment card and its text, and the dot.
     */
    private void setUpColor(OthersMessageViewHolder othersMessageViewHolder) {
        DarkModeUtils.Companion.setUpColor(context,
                othersMessageViewHolder.txtProfile,
                DarkModeEnum.TITLE_TEXT_COLOR, 1f);
        DarkModeUtils.Companion.setUpColor(context,
                othersMessageViewHolder.txtMsg,
                DarkModeEnum.SECONDARY_TEXT_COLOR, 1f);
        DarkModeUtils.Companion.setUpColor(context,
                othersMessageViewHolder.txtTime,
                DarkModeEnum.SECONDARY_TEXT_COLOR, 1f);
        DarkModeUtils.Companion.setUpColor(context,
                othersMessageViewHolder.txtTimeAgo,
                DarkModeEnum.SECONDARY_TEXT_COLOR, 1f);
        DarkModeUtils.Companion.setUpColor(context,
                othersMessageViewHolder.attachmentContainer,
                DarkModeEnum.BACKGROUND_BORDER, 1f);
        DarkModeUtils.Companion.setUpColor(context,
                othersMessageViewHolder.txtFileName,
                DarkModeEnum.SURFACE_TEXT_COLOR, 1f);
        DarkModeUtils.Companion.setUpColor(context,
                othersMessageViewHolder.txtFileSize,
                DarkModeEnum.SECONDARY_TEXT_COLOR, 1f);
        DarkModeUtils.Companion.setUpColor(context,
                othersMessageViewHolder.ivDot,
                DarkModeEnum.SECONDARY_TEXT_COLOR, 1f);
    }

    /**
     * Personal bubbles use SURFACE_COLOR for the message text and the attachment card. This runs
     * after the data step's primary-color tint, so whatever DarkModeUtils sets on these views
     * wins.
     */
    private void setUpColor(PersonalMessageViewHolder personalMessageViewHolder) {
        DarkModeUtils.Companion.setUpColor(context,
                personalMessageViewHolder.txtMsg,
                DarkModeEnum.SURFACE_COLOR, 1f);
        DarkModeUtils.Companion.setUpColor(context,
                personalMessageViewHolder.txtTime,
                DarkModeEnum.SECONDARY_TEXT_COLOR, 1f);
        DarkModeUtils.Companion.setUpColor(context,
                personalMessageViewHolder.txtTimeAgo,
                DarkModeEnum.SECONDARY_TEXT_COLOR, 1f);
        DarkModeUtils.Companion.setUpColor(context,
                personalMessageViewHolder.attachmentContainer,
                DarkModeEnum.SURFACE_COLOR, 1f);
        DarkModeUtils.Companion.setUpColor(context,
                personalMessageViewHolder.txtFileName,
                DarkModeEnum.SURFACE_TEXT_COLOR, 1f);
        DarkModeUtils.Companion.setUpColor(context,
                personalMessageViewHolder.txtFileSize,
                DarkModeEnum.SECONDARY_TEXT_COLOR, 1f);
        DarkModeUtils.Companion.setUpColor(context,
                personalMessageViewHolder.ivDot,
                DarkModeEnum.SECONDARY_TEXT_COLOR, 1f);
    }

    /**
     * Turning this off ends selection mode for taps. It does not clear the deleteEnabled flags
     * already set on items, and it does not rebind rows.
     */
    public void setDeleteEnabled(boolean isDeleteEnabled) {
        this.isDeleteEnabled = isDeleteEnabled;
    }

    /**
     * Replaces the thread that feeds the subject row and the participant count, then rebinds every
     * row.
     */
    public void setMessageThread(MessageItem messageThread) {
        this.messageThread = messageThread;
        notifyDataSetChanged();
    }

    /**
     * Returns the position recorded in onBindViewHolder, that is, the row bound most recently.
     */
    public int getCurrentPosition(){
        return mCurrentPosition;
    }

    /**
     * Called when the load-earlier button is tapped, after the placeholder item has already been
     * marked as loading.
     */
    public interface LoadMoreClickListener {
        void onLoadMoreClick();
    }

    /**
     * Receives the item and its new selection state each time a personal message is selected or
     * deselected.
     */
    public interface DeleteClickListener {
        void onDeleteClick(MessageThreadItem messageThreadItem, boolean isDeleteEnabled);
    }

    /**
     * Stored by the constructor, but not called anywhere in this adapter.
     */
    public interface FileDownloadListener {
        void onFileDownloadClick(AttachmentModel attachmentModel);
    }

    /**
     * Receives the tapped message's attachment. For personal messages, it is called only outside
     * selection mode.
     */
    public interface AttachmentClickListener {
        void onAttachmentClick(AttachmentModel attachmentModel);
    }

    /**
     * Holds the subject row's views. Tapping recipientContainer or txtReceipients opens the
     * participant list.
     */
    private class SubjectViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout recipientContainer;
        private TextView txtSubject, txtReceipients;

        public SubjectViewHolder(@NonNull View itemView) {
            super(itemView);
            recipientContainer = itemView.findViewById(R.id.recipient_container);
            txtSubject = itemView.findViewById(R.id.txt_subject);
            txtReceipients = itemView.findViewById(R.id.txt_receipients);
        }
    }

    /**
     * Holds the three views of the load-earlier row, of which the bind step shows only one at a
     * time.
     */
    private class LoadPreviousViewHolder extends RecyclerView.ViewHolder {
        LinearLayout loadingLayout;
        TextView loadEarlierMsgBtn;
        TextView noEarlierMsg;

        public LoadPreviousViewHolder(@NonNull View itemView) {
            super(itemView);
            noEarlierMsg = itemView.findViewById(R.id.no_earlier_msg);
            loadingLayout = itemView.findViewById(R.id.loading_layout);
            loadEarlierMsgBtn = itemView.findViewById(R.id.btn_load_earlier_msg);
        }
    }

    /**
     * Holds the views of the user's own message bubble. txtMsg is an AreTextView, filled through
     * fromHtml.
     */
    private class PersonalMessageViewHolder extends RecyclerView.ViewHolder {
        LinearLayout msgParentLayout, msgContainer;
        AreTextView txtMsg;
        ImageView ivRightTriangle, ivDot;
        TextView txtTime, txtTimeAgo;
        ImageView ivFile;
        TextView txtFileName, txtFileSize;
        CardView attachmentContainer;

        public PersonalMessageViewHolder(@NonNull View itemView) {
            super(itemView);
            ivDot = itemView.findViewById(R.id.ivDot);
            ivRightTriangle = itemView.findViewById(R.id.iv_right_triangle);
            msgContainer = itemView.findViewById(R.id.msg_container);
            txtMsg = itemView.findViewById(R.id.txt_msg);
            txtTime = itemView.findViewById(R.id.txt_time);
            txtTimeAgo = itemView.findViewById(R.id.txt_time_ago);
            attachmentContainer = itemView.findViewById(R.id.attachment_container);
            ivFile = itemView.findViewById(R.id.ivFile);
            txtFileName = itemView.findViewById(R.id.txt_file_name);
            txtFileSize = itemView.findViewById(R.id.txt_file_size);
        }
    }

    /**
     * Holds the views of another person's message bubble. ivTriangle reads the same
     * iv_right_triangle id as the personal layout, and txtMsg is an HtmlTextView, filled through
     * setHtml.
     */
    private class OthersMessageViewHolder extends RecyclerView.ViewHolder {
        LinearLayout msgContainer;
        ImageView ivTriangle, ivDot;
        ShapeableImageView ivProfile;
        TextView txtProfile;
        HtmlTextView txtMsg;
        TextView txtTime, txtTimeAgo;
        ImageView ivFile;
        TextView txtFileName, txtFileSize;
        CardView attachmentContainer;

        public OthersMessageViewHolder(@NonNull View itemView) {
            super(itemView);
            ivTriangle = itemView.findViewById(R.id.iv_right_triangle);
            ivDot = itemView.findViewById(R.id.ivDot);
            msgContainer = itemView.findViewById(R.id.msg_container);
            ivProfile = itemView.findViewById(R.id.ivProfile);
            txtProfile = itemView.findViewById(R.id.txt_profile);
            txtMsg = itemView.findViewById(R.id.txt_msg);
            txtTime = itemView.findViewById(R.id.txt_time);
            txtTimeAgo = itemView.findViewById(R.id.txt_time_ago);
            attachmentContainer = itemView.findViewById(R.id.attachment_container);
            ivFile = itemView.findViewById(R.id.ivFile);
            txtFileName = itemView.findViewById(R.id.txt_file_name);
            txtFileSize = itemView.findViewById(R.id.txt_file_size);
        }
    }
}
