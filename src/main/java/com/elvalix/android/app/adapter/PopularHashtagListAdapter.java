/*
 * A RecyclerView adapter that lists hashtag strings as tappable rows. Each bind sets the row text
 * from the list and reapplies the title dark-mode colour. The click handler is attached once per
 * holder in its constructor, and it sends the row's currently displayed text, trimmed, to
 * PopularHashtagListAdapterOnClick.
 */
package com.elvalix.android.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvalix.android.app.R;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.utils.DarkModeUtils;

import java.util.List;

public class PopularHashtagListAdapter extends RecyclerView.Adapter<PopularHashtagListAdapter.ViewHolder> {
    private Activity activity;
    private List<String> popularTagsList;
    private PopularHashtagListAdapterOnClick listener;

    public PopularHashtagListAdapter(Activity activity, List<String> popularTagsList, PopularHashtagListAdapterOnClick listener) {
        this.activity = activity;
        this.popularTagsList = popularTagsList;
        this.listener = listener;
    }

    @Override
    public PopularHashtagListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(activity).inflate(R.layout.popular_hashtag_item, parent, false);
        TextView popularTagText = v.findViewById(R.id.popular_tag_list_item_text);
        return new ViewHolder(v, popularTagText);
    }

    @Override
    public void onBindViewHolder(PopularHashtagListAdapter.ViewHolder holder, int position) {
        // The text is bound per position, and the click handler below reads it back, so this is
        // the value the listener receives.
        holder.popularTagText.setText(popularTagsList.get(position));
        DarkModeUtils.Companion.setUpColor(activity, holder.popularTagText, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f);
    }


    @Override
    public int getItemCount() {
        return popularTagsList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView popularTagText;

        public ViewHolder(View itemView, TextView popularTagText) {
            super(itemView);
            this.popularTagText = popularTagText;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is taken from the TextView rather than the list, so it reflects
                    // whatever was last bound to this recycled holder. trim drops surrounding
                    // whitespace, so a bound " #art " is delivered as "#art".
                    listener.onClickListener(popularTagText.getText().toString().trim());
                }
            });
        }
    }

    public interface PopularHashtagListAdapterOnClick {
        void onClickListener(String hashtag);
    }

}
