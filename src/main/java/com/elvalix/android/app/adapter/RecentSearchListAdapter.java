/*
 * Shows recent search strings as tappable rows with a clock icon, in the order of the given list,
 * and passes the tapped row's text to RecentSearchListAdapterOnClick.
 */
package com.elvalix.android.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elvalix.android.app.R;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.utils.DarkModeUtils;

import java.util.List;

public class RecentSearchListAdapter extends RecyclerView.Adapter<RecentSearchListAdapter.ViewHolder> {

    private Activity activity;
    private RecentSearchListAdapterOnClick listener;
    private List<String> searchList;

    public RecentSearchListAdapter(Activity activity, List<String> searchList, RecentSearchListAdapterOnClick onClick) {
        this.activity = activity;
        this.searchList = searchList;
        listener = onClick;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.recent_search_list_item, parent, false);
        TextView searchText = view.findViewById(R.id.recent_search_list_item_text);
        return new ViewHolder(view, searchText);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.searchText.setText(searchList.get(position));
        setUpColor(holder);
    }

    /**
     * The clock icon is looked up by id on every bind, since the holder keeps only the text view.
     */
    private void setUpColor(@NonNull ViewHolder holder) {
        DarkModeUtils.Companion.setUpColor(activity, holder.searchText, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f);
        ImageView clockImageView = holder.itemView.findViewById(R.id.iv_recent);
        DarkModeUtils.Companion.setUpColor(activity, clockImageView, DarkModeEnum.ICON_DEFAULT_COLOR, 1.0f);
    }

    @Override
    public int getItemCount() {
        return searchList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView searchText;

        public ViewHolder(@NonNull View itemView, TextView search_text) {
            super(itemView);
            searchText = search_text;
            // The listener is set once per holder and reads the text currently shown, so a
            // recycled row reports the search it is bound to now; surrounding spaces are trimmed
            // before the text is passed on.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onClickListener(searchText.getText().toString().trim());
                }
            });
        }
    }

    public interface RecentSearchListAdapterOnClick {
        void onClickListener(String searchText);
    }
}
