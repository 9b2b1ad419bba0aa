/*
 * Binds inbox thread rows from a list the caller owns and keeps changing, so every read goes
 * through messageItemList at bind or tap time. The one shared state is isDeleteActive: a long
 * press turns it on, setDeleteActive sets it from outside, and the tap handler reads it at tap
 * time to choose between opening a thread and toggling its selection. toggleSelection is the only
 * place a selection changes; it updates the item's own flag, rebinds the row so the check mark
 * follows, and then tells the caller. Profile pictures come from the participants other than the
 * signed-in user, loaded with Glide.
 */
package com.elvalix.android.app.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.imageview.ShapeableImageView;
import com.elvalix.android.app.App;
import com.elvalix.android.app.R;
import com.elvalix.android.app.databinding.MessageLayoutRowItemBinding;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.models.MessageItem;
import com.elvalix.android.app.models.MessageThreadItem;
import com.elvalix.android.app.models.Participant;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.TimeAgo;
import com.elvalix.android.app.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the message threads of the inbox. A tap opens a thread; a long press starts the selection
 * for deleting, during which taps select or unselect threads. Items flagged as loading are shown
 * as empty placeholder rows.
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageViewHolder> {

    /**
     * Told each time a thread is selected for deleting or unselected.
     */
    public interface DeleteMessageCallBack {
        /**
         * @param messageItem the thread whose selection changed
         * @param isAdd       true when it was selected, false when unselected
         */
        void onDeleteMessage(MessageItem messageItem, boolean isAdd);
    }

    /**
     * Told when a thread is tapped outside the selection mode.
     */
    public interface ItemClickListener {
        /**
         * @param position the adapter position of the tapped thread
         */
        void onItemClickListener(int position);
    }

    private final Context context;
    private final List<MessageItem> messageItemList;
    private final DeleteMessageCallBack deleteMessageCallBack;
    private final ItemClickListener itemClickListener;
    /**
     * Read inside the tap handler, not at bind time, so rows bound before the mode changed still
     * follow the current mode without a rebind.
     */
    private boolean isDeleteActive;

    /**
     * The adapter keeps the caller's list itself, so the caller's changes show after a notify.
     */
    public MessageAdapter(Context context, List<MessageItem> messageItemList,
                          DeleteMessageCallBack deleteMessageCallBack, ItemClickListener itemClickListener) {
        this.context = context;
        this.messageItemList = messageItemList;
        this.deleteMessageCallBack = deleteMessageCallBack;
        this.itemClickListener = itemClickListener;
    }

    /**
     * Switches the selection mode on or off. Turning it off does not unselect the items; the
     * caller clears their flags.
     */
    public void setDeleteActive(boolean deleteActive) {
        isDeleteActive = deleteActive;
    }

    @NonNull
    @Override
    public MessageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated against the parent for its layout params but not attached, as
        // RecyclerView attaches it itself.
        return new MessageViewHolder(MessageLayoutRowItemBinding.inflate(LayoutInflater.from(context), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MessageViewHolder holder, int position) {
        MessageItem messageItem = messageItemList.get(position);
        MessageLayoutRowItemBinding binding = holder.binding;
        // Colours are set on every bind rather than once per holder, so a recycled row takes the
        // current dark-mode colours.
        DarkModeUtils.Companion.setUpColor(context, binding.mainContainer, DarkModeEnum.SURFACE_COLOR, 1.0f);
        DarkModeUtils.Companion.setUpColor(context, binding.txtSubject, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f);
        DarkModeUtils.Companion.setUpColor(context, binding.txtUsername, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f);
        DarkModeUtils.Companion.setUpColor(context, binding.txtDescription, DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0f);
        DarkModeUtils.Companion.setUpColor(context, binding.txtTime, DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0f);
        binding.imageRecycler.setVisibility(View.GONE);
        // A recycled row may still hold another thread's text, badges and listeners, so each of
        // them is reset before returning; with the listeners removed, a placeholder row cannot be
        // tapped or long-pressed.
        if (messageItem.isLoading()) {
            binding.txtSubject.setText("");
            binding.txtUsername.setText("");
            binding.txtUser.setText("");
            binding.txtDescription.setText("");
            binding.txtTime.setText("");
            binding.txtCount.setVisibility(View.GONE);
            binding.ivAttach.setVisibility(View.GONE);
            binding.ivSelected.setVisibility(View.GONE);
            binding.twoProfileContainer.setVisibility(View.GONE);
            binding.ivProfile.setVisibility(View.VISIBLE);
            // Clearing first cancels any Glide load still pending from an earlier bind, which
            // would otherwise replace the placeholder when it finished.
            Glide.with(context).clear(binding.ivProfile);
            binding.ivProfile.setImageResource(R.drawable.ic_user_placeholder);
            holder.itemView.setOnClickListener(null);
            holder.itemView.setOnLongClickListener(null);
            return;
        }
        binding.txtSubject.setText(messageItem.getSubject());
        MessageThreadItem latest = messageItem.getLatest();
        // Without a latest message there is no author; the name is then empty and
        // setUpProfileImages gets null to fall back on.
        Participant author = latest != null ? latest.getAuthor() : null;
        binding.txtUsername.setText(author != null ? author.getRealName() : "");
        binding.txtUser.setText(getParticipantNames(messageItem.getParticipants()));
        String body = latest != null && latest.getBody() != null ? latest.getBody() : "";
        // fromHtml drops the markup so the preview is plain text, and trim removes the line breaks
        // it adds for block tags; "<p>Hi</p>" shows as "Hi".
        binding.txtDescription.setText(Html.fromHtml(body).toString().trim());
        binding.ivAttach.setVisibility(latest != null && latest.getAttachmentModel() != null ? View.VISIBLE : View.GONE);
        binding.txtTime.setText(TimeAgo.fromPhpTime(messageItem.getUpdated()));
        // Only a positive unread count shows the badge; 3 shows "3", while 0 hides it.
        if (messageItem.getUnread() > 0) {
            binding.txtCount.setVisibility(View.VISIBLE);
            binding.txtCount.setText(String.valueOf(messageItem.getUnread()));
        } else {
            binding.txtCount.setVisibility(View.GONE);
        }
        setUpProfileImages(binding, messageItem.getParticipants(), author);
        // The check mark follows the item's own flag, so a selection survives recycling and the
        // rebind from notifyItemChanged.
        binding.ivSelected.setVisibility(messageItem.isDeleteActive() ? View.VISIBLE : View.GONE);

        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time instead of using the bound position, because
            // inserts and removals shift rows without rebinding them; NO_POSITION means the row is
            // leaving the list.
            int adapterPosition = holder.getBindingAdapterPosition();
            if (adapterPosition == RecyclerView.NO_POSITION) {
                return;
            }
            MessageItem item = messageItemList.get(adapterPosition);
            if (isDeleteActive) {
                toggleSelection(item, adapterPosition);
            } else {
                itemClickListener.onItemClickListener(adapterPosition);
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            int adapterPosition = holder.getBindingAdapterPosition();
            if (adapterPosition == RecyclerView.NO_POSITION) {
                return false;
            }
            // A long press always turns the mode on, then toggles like a tap, so a long press on a
            // selected thread unselects it while the mode stays on until the caller calls
            // setDeleteActive(false).
            isDeleteActive = true;
            toggleSelection(messageItemList.get(adapterPosition), adapterPosition);
            return true;
        });
    }

    /**
     * The flag is flipped before the callback, so isAdd carries the new state: true for a thread
     * that has just been selected.
     */
    private void toggleSelection(MessageItem item, int position) {
        item.setDeleteActive(!item.isDeleteActive());
        notifyItemChanged(position);
        deleteMessageCallBack.onDeleteMessage(item, item.isDeleteActive());
    }

    /**
     * Joins the first names of the other participants, so the row names who the thread is with.
     */
    private String getParticipantNames(List<Participant> participants) {
        if (participants == null) {
            return "";
        }
        List<String> names = new ArrayList<>();
        // The signed-in user's id as text, matched against each participant's id with equals so
        // the user's own entry is skipped.
        String uid = String.valueOf(App.getInstance().getUid());
        for (Participant participant : participants) {
            if (participant == null || uid.equals(participant.getUid())) {
                continue;
            }
            // The first name is used when present, the real name otherwise; others with first
            // names A and B give "A, B", and a thread with no one else gives an empty string.
            names.add(participant.getFirstName() != null ? participant.getFirstName() : participant.getRealName());
        }
        return android.text.TextUtils.join(", ", names);
    }

    /**
     * One picture for a thread with a single other person, two overlapping pictures for a group.
     */
    private void setUpProfileImages(MessageLayoutRowItemBinding binding, List<Participant> participants, Participant author) {
        // The same filter as getParticipantNames, so the pictures match the names shown on the
        // row.
        List<Participant> others = new ArrayList<>();
        if (participants != null) {
            String uid = String.valueOf(App.getInstance().getUid());
            for (Participant participant : participants) {
                if (participant != null && !uid.equals(participant.getUid())) {
                    others.add(participant);
                }
            }
        }
        // With two or more others, only the first two get pictures. With one, that person's
        // picture is shown. With none (a null list or only the user), the latest author's picture
        // is used, and a null author leads to the placeholder.
        if (others.size() > 1) {
            binding.ivProfile.setVisibility(View.GONE);
            binding.twoProfileContainer.setVisibility(View.VISIBLE);
            loadProfileImage(binding.ivProfile1, others.get(0));
            loadProfileImage(binding.ivProfile2, others.get(1));
        } else {
            binding.twoProfileContainer.setVisibility(View.GONE);
            binding.ivProfile.setVisibility(View.VISIBLE);
            loadProfileImage(binding.ivProfile, others.isEmpty() ? author : others.get(0));
        }
    }

    private void loadProfileImage(ShapeableImageView imageView, Participant participant) {
        // A missing participant, image or path falls through to the placeholder.
        if (participant != null && participant.getUserProfileImage() != null
                && participant.getUserProfileImage().getPath() != null) {
            Glide.with(context)
                    .load(Utils.getGlideUrl(participant.getUserProfileImage().getPath(), context))
                    .placeholder(R.drawable.ic_user_placeholder)
                    .into(imageView);
        } else {
            // Clearing cancels a load started by an earlier bind of this recycled view before the
            // placeholder is set.
            Glide.with(context).clear(imageView);
            imageView.setImageResource(R.drawable.ic_user_placeholder);
        }
    }

    @Override
    public int getItemCount() {
        return messageItemList.size();
    }

    /**
     * Holds the binding of one thread row.
     */
    public static class MessageViewHolder extends RecyclerView.ViewHolder {
        /**
         * Kept so that binding touches the row's views directly, without looking them up again.
         */
        final MessageLayoutRowItemBinding binding;

        MessageViewHolder(MessageLayoutRowItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
