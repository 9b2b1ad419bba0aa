/*
 * Lists the pages of one lesson in a RecyclerView, marking each row with an assessment icon, an
 * unread marker or a draft label, and highlighting the row whose index equals mCurrentPage. A tap
 * on a row first runs a learning-progression check. If the check passes, the PageItemClickListener
 * gets the page index and every row is rebound; if not, a Snackbar is shown instead. The Context
 * type decides whether the online or the offline check runs, and both read the lesson's pages from
 * the local database through AppDataBase and ask AutoProgressionUtils whether earlier pages were
 * read. mCurrentPage is shared state: the constructor and setmCurrentPage write it, and each bind
 * reads it.
 */
package com.elvalix.android.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.elvalix.android.app.App;
import com.elvalix.android.app.R;
import com.elvalix.android.app.activity.LessonPageActivity;
import com.elvalix.android.app.architecture.AppDataBase;
import com.elvalix.android.app.architecture.entity.LessonPageEntity;
import com.elvalix.android.app.architecture.entity.MaterialEntity;
import com.elvalix.android.app.architecture.entity.OfflineLessonPagesEntity;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.json.model.LessonPage;
import com.elvalix.android.app.json.model.PvtSiteInfo;
import com.elvalix.android.app.models.SectionsModel;
import com.elvalix.android.app.pojo.Material;
import com.elvalix.android.app.utils.AutoProgressionUtils;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.ViewUtils;

import java.util.List;

public class PageListAdapter extends RecyclerView.Adapter<PageListAdapter.ViewHolder> {

    private PvtSiteInfo info;
    private List<LessonPage> lessonPageList;
    private Context mContext;
    private Material material;
    private PageItemClickListener listener;
    /**
     * Index of the highlighted row, compared with each position in onBindViewHolder.
     */
    private int mCurrentPage;

    /**
     * The page list is stored by reference, not copied, so later changes the caller makes to it
     * appear after the adapter is notified. The bind code reads material without a null check, so
     * rows can only be bound when material is non-null.
     */
    public PageListAdapter(Context mContext, Material material, int currentPage, PageItemClickListener listener, List<LessonPage> lessonPageList) {
        this.mContext = mContext;
        this.mCurrentPage = currentPage;
        this.listener = listener;
        this.material = material;
        this.lessonPageList = lessonPageList;
        info = App.getInstance().getPvtSiteInfo();

    }

    /**
     * Only stores the index; rows keep their old highlight until they are rebound, for example by
     * notifyDataSetChanged.
     */
    public void setmCurrentPage(int mCurrentPage) {
        this.mCurrentPage = mCurrentPage;
    }

    @Override
    public PageListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lesson_page_item, parent, false);

        TextView lessonPageTitle = view.findViewById(R.id.tvLessonPageTitle);
        ImageView lessonPageIsRead = view.findViewById(R.id.imgLessonPageReadStatus);
        TextView lessonDraftStatus = view.findViewById(R.id.tvLessonPageDraftStatus);
        LinearLayout lessonPageItem = view.findViewById(R.id.llLessonPageItem);

        ImageView ivAssessment = view.findViewById(R.id.ivAssessment);

        // The child views are looked up once per holder here, so each bind reuses them instead of
        // calling findViewById again.
        PageListAdapter.ViewHolder vh = new PageListAdapter.ViewHolder(
                view, ivAssessment, lessonPageTitle, lessonPageIsRead, lessonDraftStatus, lessonPageItem);
        return vh;
    }

    private void setUpColor(ViewHolder holder) {
        // These theme colours are applied first on every bind, and the highlight code below may
        // then replace the row background.
        DarkModeUtils.Companion.setUpColor(mContext, holder.lessonPageItem, DarkModeEnum.BACKGROUND_COLOR, 1f);
        DarkModeUtils.Companion.setUpColor(mContext, holder.lessonPageTitle, DarkModeEnum.BACKGROUND_TEXT_COLOR, 1f);
    }

    @Override
    public void onBindViewHolder(final PageListAdapter.ViewHolder holder, int position) {

        LessonPage lessonPage = lessonPageList.get(position);
        holder.lessonPageTitle.setText(lessonPage.title);

        // Reset on every bind because a recycled holder may still show the icon from the page it
        // showed before.
        holder.ivAssessment.setVisibility(View.GONE);
        int assessmentType = 0;

        // A null or zero qid leaves the icon hidden, and no database lookup runs.
        if (lessonPage.getQid() != null && lessonPage.getQid() != 0) {
            // Synchronous lookup of the material with this qid, run on the bind path.
            MaterialEntity material1 = AppDataBase.Companion.getDatabaseInstance(mContext).materialDao().getMaterialsFromMaterialIdCoroutines(lessonPage.getQid());
            //Look up the material type, falling back to the page's assessment type: 1 assessment, 2 online quiz, 6 project, 8 graded post
            if(material1 != null) {
                // The icon is shown first, then hidden again in the final else if the material
                // type matches none of the four handled types.
                holder.ivAssessment.setVisibility(View.VISIBLE);
                assessmentType = material1.getType();
                if (assessmentType == SectionsModel.MATERIAL_TYPE_QUIZ_ONLINE) {
                    holder.ivAssessment.setImageResource(R.drawable.ic_online_quiz);
                } else if (assessmentType == SectionsModel.MATERIAL_TYPE_ASSIGNMENT) {
                    holder.ivAssessment.setImageResource(R.drawable.ic_assessment_black_24px);
                } else if (assessmentType == SectionsModel.MATERIAL_TYPE_STUDENT_PROJECT) {
                    holder.ivAssessment.setImageResource(R.drawable.ic_project_view);
                } else if (assessmentType == SectionsModel.MATERIAL_TYPE_GRADED_POST) {
                    holder.ivAssessment.setImageResource(R.drawable.ic_graded_post);
                } else {
                    holder.ivAssessment.setVisibility(View.GONE);
                }
            } else {
                // With no stored material, the page's own assessment type picks the icon, using
                // the same mapping and the same hide-on-no-match rule.
                holder.ivAssessment.setVisibility(View.VISIBLE);
                if (lessonPage.getAssessmentType() == SectionsModel.MATERIAL_TYPE_QUIZ_ONLINE) {
                    holder.ivAssessment.setImageResource(R.drawable.ic_online_quiz);
                } else if (lessonPage.getAssessmentType() == SectionsModel.MATERIAL_TYPE_ASSIGNMENT) {
                    holder.ivAssessment.setImageResource(R.drawable.ic_assessment_black_24px);
                } else if (lessonPage.getAssessmentType() == SectionsModel.MATERIAL_TYPE_STUDENT_PROJECT) {
                    holder.ivAssessment.setImageResource(R.drawable.ic_project_view);
                } else if (lessonPage.getAssessmentType() == SectionsModel.MATERIAL_TYPE_GRADED_POST) {
                    holder.ivAssessment.setImageResource(R.drawable.ic_graded_post);
                } else {
                    holder.ivAssessment.setVisibility(View.GONE);
                }
            }
        }

        boolean isParent = App.getInstance().getSitePermission("have children", false);
        // The unread marker is visible only when all three tests fail: the user is not a parent,
        // has no edit access, and hasRead is false. For example, a student with an unread page
        // sees it, and a parent never does.
        holder.lessonPageIsRead.setVisibility(isParent ? View.GONE : material.getHasEditAccess() ? View.GONE : lessonPage.hasRead ? View.GONE : View.VISIBLE);
        // The draft label appears only for users with edit access, and only on pages whose status
        // is false.
        holder.lessonDraftStatus.setVisibility(material.getHasEditAccess() && !lessonPage.status ? View.VISIBLE : View.GONE);
        holder.lessonPageItem.setTag(position);

        // Running setUpColor before the preference overrides means a stored colour wins, and a
        // missing key leaves the theme colour in place.
        setUpColor(holder);

        // The two preference keys swap roles for the current page. In light mode the current row
        // uses BACKGROUND_COLOR and the other rows use SURFACE_COLOR; in dark mode the current row
        // uses SURFACE_COLOR_DARK and the others use BACKGROUND_COLOR_DARK. Color.parseColor
        // throws IllegalArgumentException if a stored value is not a valid colour string.
        if (mCurrentPage == position) {
            if (ViewUtils.isDarkModeEnable(mContext)) {
                String bgColor = App.getInstance().getSharedPrefs().getString("SURFACE_COLOR_DARK", null);
                if (bgColor != null)
                    holder.lessonPageItem.setBackgroundColor(Color.parseColor(bgColor));
            } else {
                String bgColor = App.getInstance().getSharedPrefs().getString("BACKGROUND_COLOR", null);
                if (bgColor != null)
                    holder.lessonPageItem.setBackgroundColor(Color.parseColor(bgColor));
            }
        } else {
            if (ViewUtils.isDarkModeEnable(mContext)) {
                String bgColor = App.getInstance().getSharedPrefs().getString("BACKGROUND_COLOR_DARK", null);
                if (bgColor != null)
                    holder.lessonPageItem.setBackgroundColor(Color.parseColor(bgColor));
            } else {
                String bgColor = App.getInstance().getSharedPrefs().getString("SURFACE_COLOR", null);
                if (bgColor != null)
                    holder.lessonPageItem.setBackgroundColor(Color.parseColor(bgColor));
            }
        }
    }

    @Override
    public int getItemCount() {
        return lessonPageList.size();
    }

    public void showProgressionSnackbar() {
        // The cast requires mContext to be an Activity; any other Context throws
        // ClassCastException here.
        Snackbar.make(((Activity) mContext).findViewById(android.R.id.content), mContext.getString(R.string.learning_progression_msg_new), Snackbar.LENGTH_LONG).show();
    }

    //used for next navigation
    public boolean callProgressionCheckNextNavigation(int currentPageNo) {
        // Inside LessonPageActivity the online page table is used; any other host Context gets the
        // offline check.
        if (mContext instanceof LessonPageActivity) {
            return progressionCheckForNextNavigation(currentPageNo);
        }
        return progressionCheckForNextNavigationOffline(currentPageNo);
    }

    //checks whether learning progression allows opening the given page
    private boolean progressionCheckForNextNavigation(int currentPageNo) {
        Material mMaterial;
        // When the adapter's material has lesson progression access 0, navigation is refused at
        // once, before any other test.
        if (material != null) {
            mMaterial = material;
            if (mMaterial.getLessonProgressionAccess() == 0) {
                return false;
            }
        } else {
            mMaterial = null;
        }
        boolean isOtherRole = App.getInstance().getSitePermission("is other role", false);
        //Past the last page
        if (currentPageNo >= lessonPageList.size()) {
            mMaterial = AutoProgressionUtils.nextButtonInitialization(mContext, mMaterial);
            if (mMaterial != null && mMaterial.getLearningProgressionAccess() == 1) {
                return true;
            }
        }
        // Users with edit access, and users with the "is other role" permission, skip the
        // restriction and reach return true.
        if (mMaterial != null && !mMaterial.getHasEditAccess() && !isOtherRole) {
            //Progression
            if (mMaterial.getClassroomLearningProgressionEnabled() == 1) {
                // currentPageNo is used as an index into this list, so its order must match
                // lessonPageList for the right page id to be found.
                List<LessonPageEntity> lessonPageEntityList = AppDataBase.Companion.getDatabaseInstance(mContext).lessonPageDao().getLessonPagesByLessonIdMain(mMaterial.getMaterialId());
                int pageId = 0;
                if (lessonPageEntityList != null && !lessonPageEntityList.isEmpty() && currentPageNo < lessonPageEntityList.size()) {
                    LessonPageEntity lessonPagesEntity = lessonPageEntityList.get(currentPageNo);
                    pageId = lessonPagesEntity.getId();
                }
                // A page id of 0 means no page was found at that index, for example because the
                // list is empty or shorter than the index. The method then falls through and
                // allows the move.
                if (pageId != 0) {
                    return AutoProgressionUtils.isAllPreviousPagesRead(mContext, mMaterial.getMaterialId(), pageId);
                }
            }
        }
        // Every case not blocked above allows navigation.
        return true;
    }

    //offline variant of the progression check
    private boolean progressionCheckForNextNavigationOffline(int currentPageNo) {
        // Unlike the online check, this one has no lesson-progression-access test, so a material
        // with access 0 is not refused here.
        Material mMaterial = material;

        boolean isOtherRole = App.getInstance().getSitePermission("is other role", false);
        //Past the last page
        if (currentPageNo >= lessonPageList.size()) {
            mMaterial = AutoProgressionUtils.nextButtonInitialization(mContext, mMaterial);
            if (mMaterial != null && mMaterial.getLearningProgressionAccess() == 1) {
                return true;
            }
        }
        // A null material, after any replacement at the end of the list, skips every restriction.
        if (mMaterial != null) {
            if (!mMaterial.getHasEditAccess() && !isOtherRole) {
                //Progression
                if (mMaterial.getClassroomLearningProgressionEnabled() == 1) {
                    // Same index-to-id lookup as the online path, but it reads the offline pages
                    // table and uses the offline read check.
                    List<OfflineLessonPagesEntity> lessonPageEntityList = AppDataBase.Companion.getDatabaseInstance(mContext).offlineLessonPagesDao().getOfflineLessonPagesMain(mMaterial.getMaterialId());
                    int pageId = 0;
                    if (lessonPageEntityList != null && !lessonPageEntityList.isEmpty() && currentPageNo < lessonPageEntityList.size()) {
                        OfflineLessonPagesEntity lessonPagesEntity = lessonPageEntityList.get(currentPageNo);
                        pageId = lessonPagesEntity.getId();
                    }
                    if (pageId != 0) {
                        return AutoProgressionUtils.isAllPreviousPagesReadOffline(mContext, mMaterial.getMaterialId(), pageId);
                    }
                }
            }
        }
        return true;
    }

    /**
     * A non-static inner class, so the click handler can call the adapter's methods and read its
     * listener field.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView lessonPageTitle;
        ImageView lessonPageIsRead;
        TextView lessonDraftStatus;
        LinearLayout lessonPageItem;
        ImageView ivAssessment;

        public ViewHolder(View itemView, ImageView ivAssessment, TextView lessonPageTitle, ImageView lessonPageIsRead, TextView lessonDraftStatus, LinearLayout lessonPageItem) {
            super(itemView);
            this.lessonPageTitle = lessonPageTitle;
            this.lessonPageIsRead = lessonPageIsRead;
            this.lessonPageItem = lessonPageItem;
            this.lessonDraftStatus = lessonDraftStatus;
            this.ivAssessment = ivAssessment;

            // The click listener is attached once, when the holder is created, and it reads the
            // adapter position each time a click happens.
            this.lessonPageItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // NO_POSITION is reported while the item is being removed or a layout is
                    // pending, so such clicks are ignored.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The check uses the tapped row's index, not mCurrentPage, so tapping a later
                    // page is blocked while earlier pages are unread.
                    if (callProgressionCheckNextNavigation(getAdapterPosition())) {
                        listener.onPageItemClicked(getAdapterPosition());
                        // Every row is rebound, so the highlight and the markers reflect any
                        // change the listener made.
                        notifyDataSetChanged();
                    } else {
                        showProgressionSnackbar();
                    }
                }
            });
        }
    }

    public interface PageItemClickListener {
        public void onPageItemClicked(int pageNo);
    }
}
