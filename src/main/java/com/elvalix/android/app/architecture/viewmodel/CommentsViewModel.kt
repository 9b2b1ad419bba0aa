/*
 * Provides the comments for one tid as LiveData, reading through a comment DAO obtained when the
 * ViewModel is constructed.
 */
package com.elvalix.android.app.architecture.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData

import com.elvalix.android.app.architecture.AppDataBase
import com.elvalix.android.app.architecture.dao.CommentsDao
import com.elvalix.android.app.architecture.entity.CommentEntity

class CommentsViewModel(application: Application) : AndroidViewModel(application) {
    private var mCommentsDao: CommentsDao = AppDataBase.getDatabaseInstance(application).commentDao()
    private lateinit var mCommentsEntities: LiveData<List<CommentEntity>>

    fun  getCommentsByTid(tid: Int) : LiveData<List<CommentEntity>>{
        // Each call replaces the stored LiveData with a fresh DAO query; objects returned earlier
        // are not touched by this assignment.
        mCommentsEntities = mCommentsDao.getCommentsByTid(tid) as LiveData<List<CommentEntity>>
        return mCommentsEntities
    }
}
