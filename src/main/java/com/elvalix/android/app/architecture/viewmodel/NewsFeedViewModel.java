/*
 * Exposes the news feed cached in Room as LiveData and sends post actions such as likes, polls,
 * pins, reports and mark-as-done to the server through ServiceHelper. Several query methods
 * replace the shared mNewsFeeds field with a new DAO LiveData and return it. getNewsFeed instead
 * returns a fresh query without storing it. Cache writes and deletes run on one single-thread
 * executor, in call order. The enableAnnouncement flag decides whether a filtered load fetches
 * announcements or the normal filtered feed.
 */
package com.elvalix.android.app.architecture.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.sqlite.db.SimpleSQLiteQuery;

import com.elvalix.android.app.App;
import com.elvalix.android.app.architecture.AppDataBase;
import com.elvalix.android.app.architecture.dao.NewsFeedDao;
import com.elvalix.android.app.architecture.entity.NewsfeedEntity;
import com.elvalix.android.app.fragments.FilterNewsFeedBottomSheetDialog;
import com.elvalix.android.app.services.ServiceHelper;

import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NewsFeedViewModel extends AndroidViewModel {

    /**
     * Null until setThoughtData is called. Each call then swaps in a LiveData for the new thought
     * id.
     */
    private LiveData<NewsfeedEntity> mThoughtData;
    private LiveData<List<NewsfeedEntity>> mNewsFeeds;
    private NewsFeedDao mNewsfeedDao;
    private ServiceHelper helper;
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    /**
     * Read only by getNewsFeedFilter, so it must be set before a load starts for that load to pick
     * the announcements request.
     */
    private boolean enableAnnouncement;

    public boolean isEnableAnnouncement() {
        return enableAnnouncement;
    }

    public void setEnableAnnouncement(boolean enableAnnouncement) {
        this.enableAnnouncement = enableAnnouncement;
    }


    public enum ToggleAction {FOLLOW, LOCK_COMMENT, HIDE_COMMENT, REPORT, PIN_POST, DELETE_THOUGHT}

    public LiveData<List<NewsfeedEntity>> getmNewsFeeds() {
        return mNewsFeeds;
    }

    public LiveData<NewsfeedEntity> getThoughtData() {
        return mThoughtData;
    }

    public void setThoughtData(String thoughtId) {
        this.mThoughtData = mNewsfeedDao.getThoughtById(thoughtId);
    }

    public void setmNewsFeeds(LiveData<List<NewsfeedEntity>> mNewsFeeds) {
        this.mNewsFeeds = mNewsFeeds;
    }

    /**
     * The first feed is ordered by sortOrderComment, newest first, the same query getNewsFeed(1)
     * builds.
     */
    public NewsFeedViewModel(Application application) {
        super(application);
        helper = new ServiceHelper(application);
        mNewsfeedDao = AppDataBase.Companion.getDatabaseInstance(application).newsFeedDao();
        mNewsFeeds = mNewsfeedDao.getNewsFeeds(new SimpleSQLiteQuery("SELECT * FROM news_feed order by sortOrderComment desc"));
    }

    /**
     * This and the other methods that assign mNewsFeeds drop the previous LiveData. Observers
     * still attached to the old one keep receiving the old query's rows, and getmNewsFeeds returns
     * whichever query ran last.
     */
    public LiveData<List<NewsfeedEntity>> getNewsFeedByClassroomId(int classroomId) {
        mNewsFeeds = mNewsfeedDao.getNewsFeedsInsideClassroom(classroomId);
        return mNewsFeeds;
    }

    /**
     * Only 1 selects ordering by sortOrderComment. Any other value, for example 0 or 2, orders by
     * created, newest first. The result is not stored in mNewsFeeds.
     */
    public LiveData<List<NewsfeedEntity>> getNewsFeed(int sortBy) {
        if (sortBy == 1) {
            SimpleSQLiteQuery query;
            query = new SimpleSQLiteQuery("SELECT * FROM news_feed order by sortOrderComment desc");
            return mNewsfeedDao.getNewsFeeds(query);
        } else {
            SimpleSQLiteQuery query;
            query = new SimpleSQLiteQuery("SELECT * FROM news_feed order by created desc");
            return mNewsfeedDao.getNewsFeeds(query);
        }
    }

    public LiveData<List<NewsfeedEntity>> getAnnouncementFeedsByClassroomId(int classroomId) {
        mNewsFeeds = mNewsfeedDao.getAnnouncementFeeds(classroomId);
        return mNewsFeeds;
    }

    public LiveData<List<NewsfeedEntity>> getAnnouncementFeeds() {
        mNewsFeeds = mNewsfeedDao.getAnnouncementFeeds();
        return mNewsFeeds;
    }

    public LiveData<List<NewsfeedEntity>> getNewsFeedByMaterial(int materialId) {
        mNewsFeeds = mNewsfeedDao.getNewsFeedsByMaterials(materialId);
        return mNewsFeeds;
    }

    /**
     * The like toggle is sent with no second argument, then the entity is written to the cache as
     * passed. The cached row therefore shows whatever like state the caller already set on the
     * entity.
     */
    public void updateNewsFeedLikeData(final NewsfeedEntity newsfeedEntity) {
        helper.toggleLikeThought(newsfeedEntity.getId(), null, newsfeedEntity.getEntityId());
        updateNewsFeedData(newsfeedEntity);
    }

    public void submitPollData(NewsfeedEntity newsfeedEntity, HashSet<Integer> selectedOptions) {
        helper.submitPoll(newsfeedEntity.getId(), selectedOptions);
    }

    /**
     * Exactly one helper call is made per action. HIDE_COMMENT reuses the lock-comments request
     * with the fixed value "2" and ignores value. PIN_POST parses value as an int, so a
     * non-numeric value throws NumberFormatException before any request. A null action matches no
     * branch and does nothing.
     */
    public void toggleActionPost(ToggleAction action, String postId, String value) {
        if (action == ToggleAction.FOLLOW) {
            helper.toggleFollowPost(postId);
        } else if (action == ToggleAction.LOCK_COMMENT) {
            helper.toggleLockComments(postId, value);
        } else if (action == ToggleAction.HIDE_COMMENT) {
            helper.toggleLockComments(postId, "2");
        } else if (action == ToggleAction.PIN_POST) {
            helper.togglePinPost(postId, Integer.parseInt(value));
        } else if (action == ToggleAction.REPORT) {
            helper.toggleReportPost(postId, value);
        } else if (action == ToggleAction.DELETE_THOUGHT) {
            helper.deleteThought(postId);
        }
    }

    /**
     * The server gets the negation of markAsDone. For example, markAsDone true sends false. The
     * cached flag is then flipped separately from the entity's own value.
     */
    public void updateNewsFeedMarkAsDoneData(final NewsfeedEntity newsfeedEntity, boolean markAsDone) {
        helper.markPostAsDone(Integer.parseInt(newsfeedEntity.getId()), !markAsDone);
        updateNewsFeedDataMArkAsDone(newsfeedEntity);
    }

    public void updatePostVisibleToParent(int postId, boolean isVisible) {
        helper.togglePostVisibleToParent(postId, isVisible);
    }

    public void updateNewsFeedDataMArkAsDone(final NewsfeedEntity newsfeedEntity) {
        // The flag is read when the task runs, not when it is queued. A stored 1 becomes 0, and
        // any other value, such as 0, becomes 1.
        mExecutor.execute(() -> {
            int markAsDone = newsfeedEntity.getIsMarkedAsDone() == 1 ? 0 : 1;
            mNewsfeedDao.updateFeed(markAsDone, Integer.parseInt(newsfeedEntity.getId()));
        });
    }

    public void updateNewsFeedData(final NewsfeedEntity newsfeedEntity) {
        mExecutor.execute(() -> mNewsfeedDao.updateFeed(newsfeedEntity));
    }

    /**
     * The cache is cleared only for an unfiltered first page. For example, page 1 with status 0
     * and singleValue 0 clears it, but page 1 with status 2 keeps the cached rows. The clear is
     * queued on the executor rather than run inline.
     */
    public void getNewsFeedFilter(int page,
                                  int size,
                                  int classID,
                                  String filterValue,
                                  String filterType,
                                  int status,
                                  int singleValue,
                                  String fromDate,
                                  String toDate,
                                  boolean pinned,
                                  FilterNewsFeedBottomSheetDialog.ShowPostToParent postToParent) {
        if (status == 0 && singleValue == 0 && page == 1) {
            deleteNewsFeed();
        }
        // The announcements branch uses only page, size and the app's default groups. classID and
        // every filter argument are ignored there.
        if (isEnableAnnouncement())
            helper.getAnnouncements(page, size, App.getInstance().getDefaultGroups());
        else
            helper.getNewsfeedPageFilter(page, size, classID, filterValue, filterType, status, singleValue, fromDate, toDate, pinned, postToParent);
    }

    public void deleteNewsFeed() {
        mExecutor.execute(() -> mNewsfeedDao.deleteNewsFeed());
    }

    public void deleteNewsFeedByClassroomId(int classroomId) {
        mExecutor.execute(() -> mNewsfeedDao.deleteNewsFeedByClassroomId(classroomId));
    }

    public void deleteNewsFeedByThoughtId(int thoughtId) {
        mExecutor.execute(() -> mNewsfeedDao.deleteNewsFeedByThoughtId(thoughtId));
    }

    /**
     * Writes that are already queued still run after this, but new ones are refused.
     */
    @Override
    protected void onCleared() {
        super.onCleared();
        mExecutor.shutdown();
    }
}
