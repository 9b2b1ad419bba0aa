package com.elvalix.android.app.activity

import android.text.TextUtils
import androidx.appcompat.widget.SwitchCompat
import com.fasterxml.jackson.core.type.TypeReference
import com.elvalix.android.app.App
import com.elvalix.android.app.Contract
import com.elvalix.android.app.adapter.AddAttachmentAdapter
import com.elvalix.android.app.adapter.CreatePostAttachmentAdapter
import com.elvalix.android.app.enums.PostOption
import com.elvalix.android.app.fragments.PostAudioRecorderFragment
import com.elvalix.android.app.fragments.ReshareFragment
import com.elvalix.android.app.pojo.Classroom
import com.elvalix.android.app.utils.Utils
import java.util.Calendar
import java.util.Date

class ReshareActivity : BaseActivity(), ReshareFragment.AttachmentBottomSheetListener,
    AddAttachmentAdapter.ItemClickListener, ReshareFragment.InitiateSharedTransitionListener,
    ReshareFragment.LoadPollFragmentListener,
    PostAudioRecorderFragment.AddRecordedAudioListener,
    ReshareFragment.DraftBottomSheetListener, CreatePostAttachmentAdapter.MoreContainerListener,
    ReshareFragment.CheckAnnouncementCommentListener, ReshareFragment.UpdateEditPostDataListener {

    /**
     * This starts false, so a post to more than one classroom is rejected until it is set true.
     */
    private var canPostToMultiple = false
    private lateinit var announcementSwitch: SwitchCompat
    private var canPostHomework = false
    private var data: CreateNewPostActivity.NewPostData? = null
    private lateinit var emailNotificationSwitch: SwitchCompat
    private lateinit var sendNotificationSwitch: SwitchCompat
    private lateinit var commentRestrictedSwitch: SwitchCompat
    private lateinit var anonymousSwitch: SwitchCompat
    private lateinit var lockCommentSwitch: SwitchCompat
    private lateinit var hideCommentSwitch: SwitchCompat

    /**
     * Validation of posts before sending to server
     */
    private fun validatePostDetails(postOption: PostOption) {
        Utils.hideKeyboard(this@ReshareActivity)
        getUserPermissions()
        // The switch states are copied into data before any check runs, so data keeps them even
        // when validation stops early.
        data?.isAnonymous = anonymousSwitch.isChecked
        if (data?.isAnonymous != null) {
            if (data!!.isAnonymous) Utils.trackingEvents(
                "post_share",
                "set_anonymous",
                "post",
                null
            )
        }
        data?.isAnnouncement = announcementSwitch.isChecked
        data?.announcementEmail = emailNotificationSwitch.isChecked
        data?.announcementNotification = sendNotificationSwitch.isChecked
        data?.commentsRestricted = commentRestrictedSwitch.isChecked
        data?.lockComments = lockCommentSwitch.isChecked
        data?.hideComments = hideCommentSwitch.isChecked
        val classrooms: ArrayList<Classroom> = getReshareFragment()!!.selectedClassroom
        // An empty classroom selection is rejected before any permission is read.
        if (classrooms.size < 1) {
            CreateNewPostActivity.ErrorDialog.newInstance(CreateNewPostActivity.ErrorType.NO_CLASSROOMS)
                .show(supportFragmentManager, null)
            return
        }
        for (classroom: Classroom in classrooms) {
            // Classrooms without permissions are not validated
            if (classroom.permissions == null || classroom.permissions.isEmpty()) continue
            // The permissions text is parsed as a JSON object. Each permission checked below must
            // be present and hold true. A missing key and a false value show the same dialog.
            val perm: Map<String, Any> = App.objectMapper.readValue(
                classroom.permissions,
                object : TypeReference<Map<String, Any>?>() {}
            )
            if (!perm.containsKey("create thought")) {
                CreateNewPostActivity.ErrorDialog.newInstance(CreateNewPostActivity.ErrorType.PERM_POST)
                    .show(supportFragmentManager, null)
                return
            }
            if (!(perm.getValue("create thought") as Boolean)) {
                CreateNewPostActivity.ErrorDialog.newInstance(CreateNewPostActivity.ErrorType.PERM_POST)
                    .show(supportFragmentManager, null)
                return
            }
            // chosenClassrooms is rebuilt from the whole selection and holds only each classroom's
            // nid.
            val set = HashSet<com.elvalix.android.app.json.model.Classroom>()
            for (classroom1: Classroom in classrooms) {
                val classroomPojo = com.elvalix.android.app.json.model.Classroom()
                classroomPojo.nid = classroom1.id
                set.add(classroomPojo)
            }
            data!!.chosenClassrooms = set
            // canPostHomework ends true only if every selected classroom's raw permissions text
            // contains one of these phrases. The first classroom without either sets it false and
            // stops the loop. This reads the text, not the parsed map, so a key's value is not
            // looked at here.
            for (classroom1: Classroom in classrooms) {
                if (classroom1.permissions != null && classroom1.permissions!!.contains("create homework")) {
                    canPostHomework = true
                } else if (classroom1.permissions!!
                        .contains("create homework thought")
                ) {
                    canPostHomework = true
                } else {
                    canPostHomework = false
                    break
                }
            }
            if (data!!.postType == Contract.PostType.HOMEWORK && !canPostHomework) {
                CreateNewPostActivity.ErrorDialog.newInstance(CreateNewPostActivity.ErrorType.PERM_POST_HOMEWORK)
                    .show(supportFragmentManager, null)
                return
            }
            // The announcement, lock, hide and anonymous rules are checked per classroom, and only
            // when that option is switched on. One classroom that lacks the permission blocks the
            // post.
            if (data?.isAnnouncement != null) {
                if (data!!.isAnnouncement) {
                    if (!perm.containsKey("send thought as announcement")) {
                        CreateNewPostActivity.ErrorDialog.newInstance(CreateNewPostActivity.ErrorType.PERM_ANNOUNCEMENT)
                            .show(supportFragmentManager, null)
                        return
                    }
                    if (!(perm.getValue("send thought as announcement") as Boolean)) {
                        CreateNewPostActivity.ErrorDialog.newInstance(CreateNewPostActivity.ErrorType.PERM_ANNOUNCEMENT)
                            .show(supportFragmentManager, null)
                        return
                    }
                }
            }
            if (data?.lockComments != null) {
                if (data!!.lockComments) {
                    if (!perm.containsKey("limit access to thought comments")) {
                        CreateNewPostActivity.ErrorDialog.newInstance(CreateNewPostActivity.ErrorType.PERM_LOCK_COMMENTS)
                            .show(supportFragmentManager, null)
                        return
                    }
                    if (!(perm.getValue("limit access to thought comments") as Boolean)) {
                        CreateNewPostActivity.ErrorDialog.newInstance(CreateNewPostActivity.ErrorType.PERM_LOCK_COMMENTS)
                            .show(supportFragmentManager, null)
                        return
                    }
                }
            }
            if (data?.hideComments != null) {
                if (data!!.hideComments) {
                    if (!perm.containsKey("hide access to thought comments")) {
                        CreateNewPostActivity.ErrorDialog.newInstance(CreateNewPostActivity.ErrorType.PERM_HIDE_COMMENTS)
                            .show(supportFragmentManager, null)
                        return
                    }
                    if (!(perm.getValue("hide access to thought comments") as Boolean)) {
                        CreateNewPostActivity.ErrorDialog.newInstance(CreateNewPostActivity.ErrorType.PERM_HIDE_COMMENTS)
                            .show(supportFragmentManager, null)
                        return
                    }
                }
            }
            if (data?.isAnonymous != null) {
                if (data!!.isAnonymous) {
                    if (!perm.containsKey("create thought anonymously")) {
                        CreateNewPostActivity.ErrorDialog.newInstance(CreateNewPostActivity.ErrorType.PERM_ANONYMOUS)
                            .show(supportFragmentManager, null)
                        return
                    }
                    if (!(perm.getValue("create thought anonymously") as Boolean)) {
                        CreateNewPostActivity.ErrorDialog.newInstance(CreateNewPostActivity.ErrorType.PERM_ANONYMOUS)
                            .show(supportFragmentManager, null)
                        return
                    }
                }
            }
        }
        // Posting to several classrooms needs canPostToMultiple, whatever the post option is.
        if (classrooms.size > 1 && !canPostToMultiple) {
            CreateNewPostActivity.ErrorDialog.newInstance(CreateNewPostActivity.ErrorType.PERM_POST_MULTIPLE)
                .show(supportFragmentManager, null)
            return
        }
        if (classrooms.size > 1 && !canPostToMultiple) {
            if (postOption === PostOption.DRAFT_POST) {
                CreateNewPostActivity.ErrorDialog.newInstance(CreateNewPostActivity.ErrorType.POST_MULTIPLE_DRAFT)
                    .show(supportFragmentManager, null)
                return
            } else if (postOption === PostOption.SCHEDULE_POST) {
                CreateNewPostActivity.ErrorDialog.newInstance(CreateNewPostActivity.ErrorType.POST_MULTIPLE_SCHEDULE)
                    .show(supportFragmentManager, null)
                return
            }
        }
        if (data?.postType != null) {
            if (data!!.postType == Contract.PostType.HOMEWORK && !canPostHomework) {
                CreateNewPostActivity.ErrorDialog.newInstance(CreateNewPostActivity.ErrorType.PERM_POST_HOMEWORK)
                    .show(supportFragmentManager, null)
                return
            }
        }
        // A poll needs at least two options. Exactly one is rejected here, while an empty list
        // passes this check.
        if (data?.poll_options != null) {
            if (data!!.poll_options!!.size == 1) {
                CreateNewPostActivity.ErrorDialog.newInstance(CreateNewPostActivity.ErrorType.POLL_ONLY_ONE_OPTION)
                    .show(supportFragmentManager, null)
                return
            }
        }
        val content: String? = getReshareFragment()?.contentFromRichTextEditor
        data?.attachments = attachmentsForPostData
        // A poll with options needs non-blank text, even when attachments are present.
        if (data?.poll_options != null) {
            if (data!!.poll_options!!.size > 0) {
                if (content == null) {
                    CreateNewPostActivity.ErrorDialog.newInstance(CreateNewPostActivity.ErrorType.EMPTY_TEXT)
                        .show(supportFragmentManager, null)
                    return
                } else {
                    // The predicate trim { it <= ' ' } strips spaces and control characters from
                    // both ends, so whitespace-only text counts as empty.
                    if (TextUtils.isEmpty(content.trim { it <= ' ' })) {
                        CreateNewPostActivity.ErrorDialog.newInstance(CreateNewPostActivity.ErrorType.EMPTY_TEXT)
                            .show(supportFragmentManager, null)
                        return
                    }
                }
            }
        }
        // A post with no text, or only blank text, must carry at least one attachment.
        if (content == null) {
            if (data != null) {
                if (data!!.attachments!!.size == 0) {
                    CreateNewPostActivity.ErrorDialog.newInstance(CreateNewPostActivity.ErrorType.EMPTY_TEXT)
                        .show(supportFragmentManager, null)
                    return
                }
            }
        }
        if (TextUtils.isEmpty(content?.trim { it <= ' ' })) {
            if (data != null) {
                if (data!!.attachments!!.size == 0) {
                    CreateNewPostActivity.ErrorDialog.newInstance(CreateNewPostActivity.ErrorType.EMPTY_TEXT)
                        .show(supportFragmentManager, null)
                    return
                }
            }
        }

        // The stored text is trimmed. Null content leaves postText null.
        data?.postText = content?.trim { it <= ' ' }

        // Replace the discussion mention with the discussion id
        if (data?.discussionTitle != null && data?.postText!!.contains(data?.discussionTitle!!)) {
            data?.postText = data!!.postText!!.replace(
                "@" + data!!.discussionTitle!!, data?.discussionId!!,
                false
            )
        }
        // Homework needs a due date, and a due time unless it is all-day. A value of 0 means not
        // set.
        if (data?.postType === Contract.PostType.HOMEWORK) {
            if (data!!.homework_dueDate == 0L) {
                CreateNewPostActivity.ErrorDialog.newInstance(CreateNewPostActivity.ErrorType.DEADLINE)
                    .show(supportFragmentManager, null)
                return
            } else if (data!!.homework_dueTime == 0L && !data!!
                    .isAllDay
            ) {
                CreateNewPostActivity.ErrorDialog.newInstance(CreateNewPostActivity.ErrorType.DEADLINE_TIME)
                    .show(supportFragmentManager, null)
                return
            }
        }
        // The earliest allowed time is now cut to the whole minute plus ten minutes. At 14:03:27
        // that is 14:13:00, and schedule_dueTime is compared to it in epoch milliseconds.
        if (postOption === PostOption.SCHEDULE_POST) {
            val min = Calendar.getInstance()
            min.set(Calendar.SECOND, 0)
            min.set(Calendar.MILLISECOND, 0)
            val futureDate = Date(min.timeInMillis + (10 * 60 * 1000))
            if (data != null) {
                // For scheduled posts, a date or time of 0 means not chosen.
                if (data!!.schedule_dueDate == 0L) {
                    CreateNewPostActivity.ErrorDialog.newInstance(CreateNewPostActivity.ErrorType.SCHEDULE_DEADLINE)
                        .show(supportFragmentManager, null)
                    return
                } else if (data!!.schedule_dueTime == 0L) {
                    CreateNewPostActivity.ErrorDialog.newInstance(CreateNewPostActivity.ErrorType.SCHEDULE_DEADLINE_TIME)
                        .show(supportFragmentManager, null)
                    return
                } else {
                    val date: Calendar = Utils.getCalendar(data?.schedule_dueDate)
                    date[Calendar.HOUR_OF_DAY] = 0
                    date[Calendar.MINUTE] = 0
                    date[Calendar.SECOND] = 0
                    date[Calendar.MILLISECOND] = 0
                    val todayDate: Calendar = Utils.getCalendar(null)
                    todayDate[Calendar.HOUR_OF_DAY] = 0
                    todayDate[Calendar.MINUTE] = 0
                    todayDate[Calendar.SECOND] = 0
                    todayDate[Calendar.MILLISECOND] = 0
                    // Only a post scheduled for today gets the ten-minute check. A later date
                    // passes with any time. The dates are compared by day, month and year only, so
                    // zeroing the hour fields above does not change the result.
                    if (date[Calendar.DAY_OF_MONTH] == todayDate[Calendar.DAY_OF_MONTH] &&
                        date[Calendar.MONTH] == todayDate[Calendar.MONTH] &&
                        date[Calendar.YEAR] == todayDate[Calendar.YEAR]
                    ) {
                        if (data != null) {
                            if (data!!.schedule_dueTime < futureDate.time) {
                                CreateNewPostActivity.ErrorDialog.newInstance(CreateNewPostActivity.ErrorType.SCHEDULE_DEADLINE_TIME_VALIDATION)
                                    .show(supportFragmentManager, null)
                                return
                            }
                        }
                    }
                }
            }
        }

        // This is reached only when every check above passes. Each failure shows one ErrorDialog
        // and returns without posting.
        proceedToCreatePost(postOption)
    }
}
