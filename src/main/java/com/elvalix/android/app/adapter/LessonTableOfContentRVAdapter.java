/*
 * Lists the pages of an offline lesson inside a bottom sheet. Each row shows the page title, a
 * read marker, a draft label and a highlight for the current page. Tapping a row asks the hosting
 * OfflineLessonReadingActivity to switch to that page index and then dismisses the sheet. The
 * context must be that activity for the cast in the click listener to succeed. Edit access and the
 * current position are fixed when the adapter is built.
 */
package com.elvalix.android.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elvalix.android.app.App;
import com.elvalix.android.app.R;
import com.elvalix.android.app.activity.OfflineLessonReadingActivity;
import com.elvalix.android.app.architecture.entity.OfflineLessonPagesEntity;
import com.elvalix.android.app.fragments.OfflineLessonBottomSheetDialogFragment;
import com.elvalix.android.app.pojo.Material;

import java.util.List;

public class LessonTableOfContentRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private Material lesson;
    private OfflineLessonBottomSheetDialogFragment sheetDialogFragment;
    private boolean hasEditAccess;
    private int current_position;
    private LayoutInflater layoutInflater;
    private List<OfflineLessonPagesEntity> mList;

    public LessonTableOfContentRVAdapter(OfflineLessonBottomSheetDialogFragment sheetDialogFragment, Context context, Material lesson, int current_position, List<OfflineLessonPagesEntity> mList) {
        this.context = context;
        this.lesson = lesson;
        this.sheetDialogFragment = sheetDialogFragment;
        // Read once here, so a later change to the lesson's edit access does not reach the rows
        // until a new adapter is made.
        this.hasEditAccess = lesson.getHasEditAccess();
        // Position of the page being read; only the row with this index is highlighted.
        this.current_position = current_position;
        this.layoutInflater = LayoutInflater.from(context);
        this.mList = mList;
    }

    public class TableOfContentViewHolder extends RecyclerView.ViewHolder{
        TextView lessonPageTitle;
        ImageView lessonPageIsRead;
        LinearLayout lessonPageItem;
        TextView lessonDraftStatus;

        TableOfContentViewHolder(@NonNull View itemView, TextView lessonPageTitle, ImageView lessonPageIsRead,TextView lessonDraftStatus, LinearLayout link) {
            super(itemView);
            this.lessonPageTitle = lessonPageTitle;
            this.lessonPageIsRead = lessonPageIsRead;
            this.lessonPageItem = link;
            this.lessonDraftStatus = lessonDraftStatus;
            // Set once per holder. The page index comes from the tag written in onBindViewHolder,
            // so a recycled row switches to the page it currently shows.
            lessonPageItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((OfflineLessonReadingActivity) context).switchLessonPages((int) v.getTag());
                    // Dismissed after the page switch, so the sheet closes only once the activity
                    // has been told which page to open.
                    sheetDialogFragment.dismiss();
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.lesson_page_item, parent, false);
        TextView lessonTitle = view.findViewById(R.id.tvLessonPageTitle);
        ImageView lessonPageIsRead = view.findViewById(R.id.imgLessonPageReadStatus);
        TextView lessonDraftStatus = view.findViewById(R.id.tvLessonPageDraftStatus);
        LinearLayout link = view.findViewById(R.id.llLessonPageItem);
        return new TableOfContentViewHolder(view, lessonTitle, lessonPageIsRead, lessonDraftStatus,link);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        boolean mHasEditAccess = hasEditAccess;
        OfflineLessonPagesEntity lessonPage = mList.get(position);
        String lessonPageTitle = lessonPage.getLessonPageTitle();
        lessonPage.getLessonPageId();
        int lessonPageUserRead = lessonPage.getLessonPageRead();
        int lessonPageStatus = lessonPage.getLessonPageStatus();
        TableOfContentViewHolder viewHolder;
        viewHolder = (TableOfContentViewHolder) holder;
        viewHolder.lessonPageTitle.setText(lessonPageTitle);
        // Site-wide permission flag that defaults to false when absent. Together with edit access,
        // it suppresses the read marker.
        boolean allow_administration = App.getInstance().getSitePermission("have children", false);
        // The read check appears only for users who have neither flag and whose page-read value is
        // exactly 1. For example, a learner sees it for a page with read=1 but not for read=0, and
        // an editor never sees it.
        viewHolder.lessonPageIsRead.setVisibility(allow_administration || mHasEditAccess || lessonPageUserRead != 1 ? View.GONE: View.VISIBLE);
        // Only users with edit access see the draft label, and only on pages whose status is 0.
        viewHolder.lessonDraftStatus.setVisibility(mHasEditAccess && lessonPageStatus == 0 ? View.VISIBLE: View.GONE);
        // The click listener reads the page index from this tag
        viewHolder.lessonPageItem.setTag(position);
        // Highlights the current page; any other row is reset to white, which also clears a
        // highlight left on a recycled view.
        viewHolder.lessonPageItem.setBackgroundResource(current_position == position ? R.color.current_page_background:R.color.white);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
