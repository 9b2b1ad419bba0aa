/*
 * Caches locker posts, drafts, scheduled posts and locker assessments in Room and exposes them as
 * LiveData, while requests to the server go through ServiceHelper. The list LiveData objects are
 * obtained once from the DAO in the constructor and never replaced. The single-post LiveData
 * objects are swapped whenever an id is chosen. Paged loads clear the matching table on page 1
 * before asking the helper for data. Local updates and deletes are queued on one background
 * executor, which onCleared shuts down.
 */
package com.elvalix.android.app.architecture.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.elvalix.android.app.architecture.AppDataBase;
import com.elvalix.android.app.architecture.dao.DraftScheduledLockerDao;
import com.elvalix.android.app.architecture.entity.DraftPostEntity;
import com.elvalix.android.app.architecture.entity.LockerAssessmentEntity;
import com.elvalix.android.app.architecture.entity.LockerPostEntity;
import com.elvalix.android.app.architecture.entity.ScheduledPostEntity;
import com.elvalix.android.app.services.ServiceHelper;

import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DraftScheduledLockerViewModel extends AndroidViewModel {

    /**
     * The single-post fields start as null and stay null until the matching setXData method or
     * setter runs, so their getters can return null before that.
     */
    private LiveData<LockerPostEntity> mLockerFeed;
    private LiveData<DraftPostEntity> mDraftFeed;
    private LiveData<ScheduledPostEntity> mScheduledFeed;
    private LiveData<List<LockerPostEntity>> mLockerFeeds;
    private LiveData<List<DraftPostEntity>> mDraftFeeds;
    private LiveData<List<ScheduledPostEntity>> mScheduledFeeds;
    private LiveData<List<LockerAssessmentEntity>> mLockerAssessment;
    private DraftScheduledLockerDao mFeedsDao;
    private ServiceHelper helper;
    /**
     * Shared by every update and delete below. Once onCleared has shut it down, any further
     * execute call is rejected with RejectedExecutionException.
     */
    private final ExecutorService mDiskIO = Executors.newSingleThreadExecutor();

    public LiveData<DraftPostEntity> getmDraftFeed() {
        return mDraftFeed;
    }

    public void setmDraftFeed(LiveData<DraftPostEntity> mDraftFeed) {
        this.mDraftFeed = mDraftFeed;
    }

    public LiveData<ScheduledPostEntity> getmScheduledFeed() {
        return mScheduledFeed;
    }

    public void setmScheduledFeed(LiveData<ScheduledPostEntity> mScheduledFeed) {
        this.mScheduledFeed = mScheduledFeed;
    }

    public LiveData<LockerPostEntity> getmLockerFeed() {
        return mLockerFeed;
    }

    public void setmLockerFeed(LiveData<LockerPostEntity> mLockerFeed) {
        this.mLockerFeed = mLockerFeed;
    }

    /**
     * All four list queries come from the same DAO of the shared database instance. Room keeps
     * each returned LiveData up to date as its table changes, so the paged loads below only need
     * to refill the tables.
     */
    public DraftScheduledLockerViewModel(Application application) {
        super(application);
        helper = new ServiceHelper(application);
        mFeedsDao = AppDataBase.Companion.getDatabaseInstance(application).draftScheduledLockerDao();
        mLockerFeeds = mFeedsDao.getLockerPost();
        mDraftFeeds = mFeedsDao.getDraftPost();
        mScheduledFeeds = mFeedsDao.getScheduledPost();
        mLockerAssessment = mFeedsDao.getLockerAssessment();
    }

    public LiveData<List<LockerAssessmentEntity>> getmLockerAssessment() {
        return mLockerAssessment;
    }


    public LiveData<List<LockerPostEntity>> getmLockerFeeds() {
        return mLockerFeeds;
    }

    public LiveData<List<DraftPostEntity>> getmDraftFeeds() {
        return mDraftFeeds;
    }

    public LiveData<List<ScheduledPostEntity>> getmScheduledFeeds() {
        return mScheduledFeeds;
    }

    /**
     * Each call replaces the field with a new LiveData bound to the given id. An observer attached
     * to the LiveData returned earlier by getmDraftFeed keeps following the old id, so the getter
     * has to be called and observed again after this.
     */
    public void setDraftData(String draftId) {
        mDraftFeed = mFeedsDao.getDraftPostById(draftId);
    }
    public void setScheduledData(String scheduledId) {
        mScheduledFeed = mFeedsDao.getScheduledPostById(scheduledId);
    }
    public void setLockerData(String lockerId) {
        mLockerFeed = mFeedsDao.getLockerPostById(lockerId);
    }

    /**
     * The entity's id is turned into a string with toString. The set hands the helper the chosen
     * option ids, each at most once.
     */
    public void submitPollData(LockerPostEntity lockerPostEntity, HashSet<Integer> selectedOptionId) {
        helper.submitPoll(lockerPostEntity.getId().toString(), selectedOptionId);
    }

    /**
     * Page 1 means a fresh load, so the cached drafts are cleared first; later pages leave
     * existing rows in place. The clear is done before the request starts, so it cannot remove
     * the rows of the answer.
     */
    public void getDraftPosts(int page, int size) {
        if (page == 1) {
            mFeedsDao.deleteDraftPosts();
        }
        helper.getDraftPosts(page, size);
    }

    public void getScheduledPosts(int page, int size) {
        if (page == 1) {
            mFeedsDao.deleteScheduledPosts();
        }
        helper.getScheduledPosts(page, size);
    }

    public void getLockerPosts(int page, int size) {
        if (page == 1) {
            mFeedsDao.deleteLockerPosts();
        }
        helper.getLockerPosts(page, size);
    }

    /**
     * Unlike the other paged loads, no page size is passed on: the helper gets a fixed true flag
     * and the page number only.
     */
    public void getLockerAssessments(int page) {
        if (page == 1) {
            mFeedsDao.deleteLockerAssessments();
        }
        helper.getLockerAssessment(true, page);
    }

    public void updateDraftPostData(final DraftPostEntity draftEntity) {
        // Room refuses main-thread writes by default, so the write runs in the background. All
        // calls share one single-thread executor, so writes run in the order they were made.
        mDiskIO.execute(() -> mFeedsDao.updateDraftPost(draftEntity));
    }

    public void updateScheduledData(final ScheduledPostEntity scheduledEntity) {
        mDiskIO.execute(() -> mFeedsDao.updateScheduledPost(scheduledEntity));
    }

    public void deleteDraftPosts() {
        mDiskIO.execute(() -> mFeedsDao.deleteDraftPosts());
    }

    /**
     * The helper is asked to delete the post on the server first, with the numeric id sent as
     * text. Then the local row is queued for removal. Nothing here checks the result of the server
     * request before the cached row goes.
     */
    public void deleteDraftPostById(int id) {
        helper.deleteDraftPost(String.valueOf(id));
        mDiskIO.execute(() -> mFeedsDao.deleteDraftPost(id));
    }

    public void deleteScheduledPostById(int id) {
        helper.deleteSchedulePost(String.valueOf(id));
        mDiskIO.execute(() -> mFeedsDao.deleteScheduledPost(id));
    }

    public void deleteScheduledPosts() {
        mDiskIO.execute(() -> mFeedsDao.deleteScheduledPosts());
    }

    public void deleteLockerPosts() {
        mDiskIO.execute(() -> mFeedsDao.deleteLockerPosts());
    }

    public void deleteLockerAssessment() {
        mDiskIO.execute(() -> mFeedsDao.deleteLockerAssessments());
    }

    /**
     * The entity is passed to the helper as is. No cached row is changed here.
     */
    public void draftPostNow(DraftPostEntity draftPostEntity) {
        helper.postDraft(draftPostEntity);
    }

    public void schedulePostNow(ScheduledPostEntity scheduledPostEntity) {
        helper.postSchedule(scheduledPostEntity);
    }

    /**
     * shutdown lets writes that are already queued finish, but it does not wait for them to
     * complete.
     */
    @Override
    protected void onCleared() {
        super.onCleared();
        mDiskIO.shutdown();
    }

}
