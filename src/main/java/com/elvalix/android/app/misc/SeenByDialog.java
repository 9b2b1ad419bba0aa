/*
 * Shows, in a dialog, the users who have seen an item, each as a profile picture and a real name
 * in a RecyclerView. onCreate inflates the layout, wraps the dialog's own usersList in the adapter
 * and sets the title. parseUsers later refills that same list from an EventResponse whose data is
 * a JSON array, then swaps the progress bar for the list. The adapter holds the very list the
 * dialog edits, so changes appear once it is notified. parseUsers relies on the adapter and views
 * created in onCreate, so it must run after the dialog is created.
 */
package com.elvalix.android.app.misc;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.elvalix.android.app.App;
import com.elvalix.android.app.Contract;
import com.elvalix.android.app.R;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.json.model.PvtSiteInfo;
import com.elvalix.android.app.json.model.User;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.Utils;

import java.util.ArrayList;
import java.util.Iterator;

public class SeenByDialog extends AlertDialog {

    private RecyclerView recyclerView;
    private SeenByAdapter adapter;
    private Context context;
    /**
     * Created in the constructor and shared by reference with the adapter, so there is a single
     * source of rows.
     */
    private ArrayList<User> usersList;
    private String type;
    private ProgressBar progressBar;


    public SeenByDialog(Context context, String type) {
        super(context, R.style.AlertDialogStyle);
        this.context = context;
        this.type = type;
        this.usersList = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.seen_by_dialog);

        recyclerView = findViewById(R.id.seen_by_recycler_view);
        progressBar = findViewById(R.id.seen_by_progress_bar);
        // The adapter keeps this same list object, not a copy.
        adapter = new SeenByAdapter(context, usersList);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        setDialogTitle();
    }

    /**
     * With site info present, the title uses the site's whitelisted term for "thought", "question"
     * or "homework". For example, "question" formats the title with whitelistTerms "!question".
     * Other types leave the layout's title text. Without site info, the raw type string fills the
     * title.
     */
    public void setDialogTitle(){
        PvtSiteInfo siteInfo = App.getInstance().getPvtSiteInfo();
        if(siteInfo != null) {
            //replace with !term for the dialog
            if (type.equals("thought"))
                ((TextView) findViewById(R.id.tvSeenByTitle)).setText(String.format(context.getString(R.string.seen_by_dialog_title), siteInfo.whitelistTerms.get("!thought")));
            else if (type.equals("question"))
                ((TextView) findViewById(R.id.tvSeenByTitle)).setText(String.format(context.getString(R.string.seen_by_dialog_title), siteInfo.whitelistTerms.get("!question")));
            else if (type.equals("homework"))
                ((TextView) findViewById(R.id.tvSeenByTitle)).setText(String.format(context.getString(R.string.seen_by_dialog_title), siteInfo.whitelistTerms.get("!homework")));
        }
        else{
            ((TextView) findViewById(R.id.tvSeenByTitle)).setText(String.format(context.getString(R.string.seen_by_dialog_title), type));
        }

        // Dark-mode colours apply to the title and divider whichever branch set the text.
        DarkModeUtils.Companion.setUpColor(context, ((TextView)findViewById(R.id.tvSeenByTitle)), DarkModeEnum.TITLE_TEXT_COLOR, 1.f);
        DarkModeUtils.Companion.setUpColor(context, (View) findViewById(R.id.divider), DarkModeEnum.SURFACE_BORDER_COLOR, 1.f);

        adapter.notifyDataSetChanged();
    }

    public void parseUsers(Contract.EventResponse eventResponse){
        // Clearing first makes a repeated call replace the rows rather than append to them.
        usersList.clear();
        adapter.notifyDataSetChanged();

        // The event data must be a JSON array, and each element holds its user under "user".
        Iterator<JsonNode> usersIterator = ((ArrayNode) eventResponse.data).elements();
        while(usersIterator.hasNext()){
            // path() returns a missing node instead of null, so absent fields read as empty text
            // rather than throwing.
            JsonNode userNode = usersIterator.next().path("user");
            User user = new User();

            user.realName = userNode.path("real_name").asText();
            user.profilePicUrl = userNode.path("user_profile_image").path("path").asText();

            usersList.add(user);
        }

        adapter.notifyDataSetChanged();
        // The list becomes visible only after the first fill replaces the progress bar.
        progressBar.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * A static nested adapter, so it holds no reference to the dialog, only the context and the
     * shared list.
     */
    private static class SeenByAdapter extends RecyclerView.Adapter<SeenByAdapter.ViewHolder> {

        private Context context;
        private ArrayList<User> usersList;

        public SeenByAdapter(Context context, ArrayList<User> usersList){
            this.context = context;
            this.usersList = usersList;
        }

        @Override
        public SeenByAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // Passing false leaves attaching the row to the RecyclerView itself.
            View view = inflater.inflate(R.layout.seen_by_list_item, viewGroup, false);

            // Views are looked up once per holder rather than on every bind.
            ImageView userPicImage = view.findViewById(R.id.seen_by_user_pic);
            TextView userName = view.findViewById(R.id.seen_by_user_name);

            return new SeenByAdapter.ViewHolder(view, userName, userPicImage);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int i) {
            User user = usersList.get(i);

            // Loading a new image into a reused holder's view replaces Glide's earlier request for
            // that view.
            Glide.with(context)
                    .load(Utils.getGlideUrl(user.profilePicUrl, context))
                    .centerCrop()
                    .into(viewHolder.userPicImage);
            viewHolder.userName.setText(user.realName);
            // Colours are reapplied on each bind because holders are recycled across rows.
            setUpColor(viewHolder);
        }

        private void setUpColor(ViewHolder holder) {
            DarkModeUtils.Companion.setUpColor(context, holder.userName, DarkModeEnum.TITLE_TEXT_COLOR, 1.f);
        }

        @Override
        public int getItemCount() {
            // The count tracks the shared list, so it reflects parseUsers' edits once notified.
            return usersList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private TextView userName;
            private ImageView userPicImage;

            public ViewHolder(View itemView, TextView userName, ImageView userPic) {
                super(itemView);
                this.userName = userName;
                this.userPicImage = userPic;
            }
        }
    }
}
