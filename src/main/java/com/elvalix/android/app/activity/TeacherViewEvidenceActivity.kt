/*
 * An activity that inflates its view binding, then reads a serialized user list and a record id
 * from the intent that launched it.
 */
package com.elvalix.android.app.activity

import android.os.Bundle

import com.elvalix.android.app.databinding.ActivityTeacherViewEvidenceBinding
import com.elvalix.android.app.fragments.UserAttemptFragment
import com.elvalix.android.app.pojo.User

class TeacherViewEvidenceActivity : BaseActivity() {

    private var mUsersList = ArrayList<User>()
    private var mRecordId: String? = null
    private var mEvidenceList: List<UserAttemptFragment> = ArrayList()

    private lateinit var mBinding: ActivityTeacherViewEvidenceBinding

    companion object {
        /**
         * Callers must put the user list and record id into the intent under these keys.
         */
        val USER_KEY = "USER_KEY"
        val RECORD_ID_KEY = "RECORD_ID_KEY"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before setContentView, which takes its root view.
        mBinding = ActivityTeacherViewEvidenceBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        // A missing extra gives null and leaves mUsersList empty; an extra of another type makes
        // the cast throw.
        val list = intent.getSerializableExtra(USER_KEY) as ArrayList<User>?
        list?.let {
            mUsersList.clear()
            mUsersList.addAll(it)
        }
        // Stays null when the intent carries no record id.
        mRecordId = intent.getStringExtra(RECORD_ID_KEY)

    }
}
