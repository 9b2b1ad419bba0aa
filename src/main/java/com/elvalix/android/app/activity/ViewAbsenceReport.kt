/*
 * Shows one absence report. onCreate reads an absence id and a classroom id from the launching
 * intent, hides the content behind a progress dialog and asks ServiceHelper for the record. The
 * reply arrives later as an EventBus event with command 459, and the main-thread handler fills the
 * views and the attachment list from a JsonNode. Registration with EventBus happens in onCreate
 * and is undone in onDestroy. One MediaPlayer is created with the views and shared with the
 * attachment adapter; it is stopped on pause and released on destroy. Click events posted on the
 * bus open an image viewer or a web view.
 */
package com.elvalix.android.app.activity

import android.app.ProgressDialog
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.fasterxml.jackson.databind.JsonNode
import com.elvalix.android.app.App
import com.elvalix.android.app.Contract
import com.elvalix.android.app.Contract.Attachment
import com.elvalix.android.app.R
import com.elvalix.android.app.adapter.AttachmentPostAdapter
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.models.InstructionModel
import com.elvalix.android.app.services.ServiceHelper
import com.elvalix.android.app.utils.DarkModeUtils
import com.elvalix.android.app.utils.Utils
import com.elvalix.android.app.views.editor.render.AreTextView
import de.greenrobot.event.EventBus
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap

class ViewAbsenceReport : AppCompatActivity() {
    private lateinit var helper: ServiceHelper

    private lateinit var parentLayout: LinearLayout
    private lateinit var postContainer: LinearLayout

    private lateinit var mToolbar: Toolbar
    private lateinit var ivBack: ImageView
    private lateinit var txtTitle: TextView

    private lateinit var txtEventTitle: TextView
    private lateinit var txtFromTitle: TextView
    private lateinit var txtFrom: TextView
    private lateinit var txtToTitle: TextView
    private lateinit var txtTo: TextView
    private lateinit var txtDuration: TextView
    private lateinit var divider2: View
    private lateinit var txtAttendanceTitle: TextView
    private lateinit var txtAttendanceStatus: TextView
    private lateinit var attendanceDivider: View

    private lateinit var ivProfile: ImageView
    private lateinit var txtAuthorTitle: TextView
    private lateinit var txtDate: TextView
    private lateinit var ivReport: ImageView
    private lateinit var txtPost: AreTextView
    private lateinit var attachmentRecyclerView: RecyclerView
    /**
     * This same list instance is handed to the adapter in initViews. Responses clear and refill it
     * in place rather than replacing it, so the adapter keeps seeing the current data.
     */
    private var attachmentList = ArrayList<InstructionModel>()

    /**
     * Created in onCreate and dismissed only by a command 459 response. If no such response
     * arrives, it stays on screen.
     */
    private var mProgressDialog: ProgressDialog? = null
    /**
     * Created in initViews and passed to the adapter, so attachment playback and the lifecycle
     * methods here act on one player.
     */
    private var mMediaPlayer: MediaPlayer? = null

    private lateinit var attachmentAdapter: AttachmentPostAdapter

    /**
     * Reads the lateinit view fields, so it must run after initViews has assigned them. It is
     * called from onCreate and again on every configuration change.
     */
    private fun setUpColor() {
        DarkModeUtils.setUpColor(this, mToolbar, DarkModeEnum.NAV_BAR_BG, 1f)
        DarkModeUtils.setUpColor(this, ivBack, DarkModeEnum.NAV_BAR_TEXT, 1f)
        DarkModeUtils.setUpColor(this, txtTitle, DarkModeEnum.NAV_BAR_TEXT, 1f)
        DarkModeUtils.setUpColor(this, txtEventTitle, DarkModeEnum.NAV_BAR_TEXT, 1f)
        // The cast to View selects a different setUpColor overload, so the same widget receives
        // both the NAV_BAR_TEXT role and the NAV_BAR_BG role.
        DarkModeUtils.setUpColor(this, txtEventTitle as View, DarkModeEnum.NAV_BAR_BG, 1f)
        DarkModeUtils.setUpColor(this, txtFrom, DarkModeEnum.SECONDARY_TEXT_COLOR, 1f)
        DarkModeUtils.setUpColor(this, txtFromTitle, DarkModeEnum.SECONDARY_TEXT_COLOR, 1f)
        DarkModeUtils.setUpColor(this, txtTo, DarkModeEnum.SECONDARY_TEXT_COLOR, 1f)
        DarkModeUtils.setUpColor(this, txtToTitle, DarkModeEnum.SECONDARY_TEXT_COLOR, 1f)
        DarkModeUtils.setUpColor(this, txtDuration, DarkModeEnum.SECONDARY_TEXT_COLOR, 1f)
        DarkModeUtils.setUpColor(this, txtAttendanceTitle, DarkModeEnum.SECONDARY_TEXT_COLOR, 1f)
        DarkModeUtils.setUpColor(this, txtAuthorTitle, DarkModeEnum.TITLE_TEXT_COLOR, 1f)
        DarkModeUtils.setUpColor(this, txtDate, DarkModeEnum.SECONDARY_TEXT_COLOR, 1f)
        DarkModeUtils.setUpColor(this, ivReport, DarkModeEnum.ICON_DEFAULT_COLOR, 1f)
        DarkModeUtils.setUpColor(this, txtPost as TextView, DarkModeEnum.TITLE_TEXT_COLOR, 1f)
        DarkModeUtils.setUpColor(this, postContainer as ViewGroup, DarkModeEnum.SURFACE_COLOR, 1f)
        // Looks up the same id that initViews stores in parentLayout.
        DarkModeUtils.setUpColor(this, findViewById<ViewGroup>(R.id.parent_layout), DarkModeEnum.BACKGROUND_COLOR, 1f)
        DarkModeUtils.setUpColor(this, divider2, DarkModeEnum.BACKGROUND_BORDER, 1f)
        DarkModeUtils.setUpColor(this, attendanceDivider, DarkModeEnum.BACKGROUND_BORDER, 1f)
        // Forces the adapter to rebind its rows, so rows already shown are drawn again with the
        // current colour roles.
        attachmentAdapter.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_view_absence_report)
        // Registration happens before the request goes out at the helper call below, so a handler
        // is in place when the reply is posted.
        EventBus.getDefault().register(this)
        // A missing extra defaults to 0, and that 0 is still sent to the helper.
        val absenceId = intent.getIntExtra(ABSENCE_REPORT_KEY, 0)
        val classroomId = intent.getIntExtra(CLASSROOM_ID_KEY, 0)
        helper = ServiceHelper(this)
        // Must come before any use of the lateinit fields, including setUpColor at the end of this
        // method.
        initViews()

        // The content stays hidden until the 459 response makes it visible.
        parentLayout.visibility = View.GONE
        mProgressDialog = ProgressDialog(this)
        mProgressDialog!!.setMessage(getString(R.string.loading))
        mProgressDialog!!.show()

        helper.getAbsenceRecordDetails(absenceId, classroomId)
        // Colours are applied at once, before any data has arrived. The attendance text is
        // recoloured again when the response comes in.
        setUpColor()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setUpColor()
    }

    /**
     * Only stops playback that is running; the player object stays alive until onDestroy.
     */
    override fun onPause() {
        super.onPause()
        if (mMediaPlayer != null && mMediaPlayer!!.isPlaying) {
            mMediaPlayer!!.stop()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // An exception from release is swallowed, so EventBus unregistration below still runs.
        try {
            mMediaPlayer?.release()
        } catch (e: Exception) {
        }
        EventBus.getDefault().unregister(this)
    }

    private fun initViews() {
        parentLayout = findViewById(R.id.parent_layout)
        postContainer = findViewById(R.id.post_container)

        mToolbar = findViewById(R.id.mToolbar)
        ivBack = findViewById(R.id.ivBack)
        ivBack.setImageResource(R.drawable.ic_arrow_back_white_24px)
        ivBack.setOnClickListener { finish() }
        txtTitle = findViewById(R.id.txt_title)
        txtTitle.text = getString(R.string.absence_report_label)

        txtEventTitle = findViewById(R.id.txt_event_title)
        txtFromTitle = findViewById(R.id.txt_from_title)
        txtFrom = findViewById(R.id.txt_from)
        txtToTitle = findViewById(R.id.txt_to_title)
        txtTo = findViewById(R.id.txt_to)
        txtDuration = findViewById(R.id.txt_duration)
        divider2 = findViewById(R.id.divider2)
        txtAttendanceTitle = findViewById(R.id.txt_attendance_title)
        txtAttendanceStatus = findViewById(R.id.txt_attendance_status)
        attendanceDivider = findViewById(R.id.attendance_divider)

        ivProfile = findViewById(R.id.ivProfile)
        txtAuthorTitle = findViewById(R.id.txt_author_title)
        txtDate = findViewById(R.id.txt_date)
        ivReport = findViewById(R.id.iv_report)
        txtPost = findViewById(R.id.txt_post)
        attachmentRecyclerView = findViewById(R.id.attachment_recycler)
        val mLayoutManager = LinearLayoutManager(this)
        attachmentRecyclerView.layoutManager = mLayoutManager
        // Receives the shared attachmentList; the adapter reads from the same list that the
        // response handler fills.
        attachmentAdapter = AttachmentPostAdapter(this, attachmentList, null, null)
        attachmentRecyclerView.adapter = attachmentAdapter
        attachmentRecyclerView.isNestedScrollingEnabled = true
        mMediaPlayer = MediaPlayer()
        attachmentAdapter.setMediaPlayer(mMediaPlayer)
    }

    @Suppress("unused")
    fun onEventMainThread(response: Contract.EventResponse) {
        when (response.cmd) {
            459 -> {
                mProgressDialog?.dismiss()
                parentLayout.visibility = View.VISIBLE
                val data = response.data as JsonNode
                // Formats in the device's default locale. Every timestamp in the response is in
                // epoch seconds, so each one is multiplied by 1000 to get the milliseconds that
                // Date expects.
                val dateFormat = SimpleDateFormat("dd MMM, hh:mm a")

                if (data.has("updated")) {
                    txtDate.text = dateFormat.format(Date(data.get("updated").asLong() * 1000))
                }

                if (data.has("event")) {
                    val event = data.get("event")
                    if (event.has("title")) {
                        txtEventTitle.text = event.get("title").asText()
                    }
                    if (event.has("dates")) {
                        var fromDate: Long = 0
                        var toDate: Long = 0
                        if (event.get("dates").has("from")) {
                            fromDate = event.get("dates").get("from").asLong() * 1000
                            txtFrom.text = dateFormat.format(Date(fromDate))
                        }
                        if (event.get("dates").has("to")) {
                            toDate = event.get("dates").get("to").asLong() * 1000
                            txtTo.text = dateFormat.format(Date(toDate))
                        }
                        // Times are epoch seconds scaled to milliseconds, so the difference is
                        // divided by 60,000 to give whole minutes, truncated. Example: from
                        // 1,700,000,000 and to 1,700,003,600 give 3,600,000 ms, shown as 60 mins.
                        // Shown only when both bounds are present.
                        if (event.get("dates").has("from") && event.get("dates").has("to")) {
                            val duration = (toDate - fromDate) / (1000 * 60).toLong()
                            // The text is the duration label, the whole-minute count and the
                            // minutes label, joined with single spaces.
                            txtDuration.text = getString(R.string.duration_label) + " " + duration + " " + getString(R.string.mins_label)
                        }
                    }
                }

                if (data.has("student")) {
                    val student = data.get("student")
                    if (student.has("real_name")) {
                        txtAuthorTitle.text = student.get("real_name").asText()
                    }

                    // The avatar loads only when the nested path exists, and Glide crops it to a
                    // circle.
                    if (student.has("user_profile_image") && student.get("user_profile_image").has("path")) {
                        val glideUrl = Utils.getGlideUrl(student.get("user_profile_image").get("path").asText(), this)
                        val builder = Glide.with(this).load(glideUrl).apply(RequestOptions.circleCropTransform())
                        builder.into(ivProfile)
                    }
                }

                // Attendance status
                var statusText = getString(R.string.not_marked_label)
                // The text and colour are reset to "not marked" on every response, so a report
                // without attendance does not keep an earlier status.
                txtAttendanceStatus.text = statusText
                DarkModeUtils.setUpColor(this, txtAttendanceStatus, DarkModeEnum.TITLE_TEXT_COLOR, 1f)
                if (data.has("attendance") && data.get("attendance").has("status")) {
                    val status = data.get("attendance").get("status").asInt()
                    val pvtSiteInfo = App.getInstance().pvtSiteInfo
                    // The status code only replaces the default when the app's site info maps it.
                    // An unmapped code keeps "not marked".
                    if (pvtSiteInfo != null && pvtSiteInfo.attendanceStatus != null && pvtSiteInfo.attendanceStatus.containsKey(status)) {
                        val attendanceSiteModel = pvtSiteInfo.attendanceStatus[status]
                        if (attendanceSiteModel != null) {
                            // The model's colour string is parsed with Color.parseColor, which
                            // accepts formats such as "#RRGGBB".
                            txtAttendanceStatus.setTextColor(Color.parseColor(attendanceSiteModel.color))
                        }
                        // Replaces the default text with the mapped name.
                        statusText = attendanceSiteModel!!.name
                        txtAttendanceStatus.text = statusText
                    }
                }

                if (data.has("description")) {
                    txtPost.fromHtml(data.get("description").asText())
                }

                if (data.has("attachments")) {
                    // The list is cleared only when the key is present. A response without
                    // attachments leaves the previous list in place.
                    attachmentList.clear()
                    for (attachmentNode in data.get("attachments")) {
                        val attachment = InstructionModel()
                        if (attachmentNode.has("fid")) {
                            attachment.setFid(attachmentNode.get("fid").asInt())
                        }
                        if (attachmentNode.has("title")) {
                            attachment.setTitle(attachmentNode.get("title").asText())
                        }
                        // href falls back to preview when href is absent.
                        if (attachmentNode.has("href")) {
                            attachment.setHref(attachmentNode.get("href").asText())
                        } else if (attachmentNode.has("preview")) {
                            attachment.setHref(attachmentNode.get("preview").asText())
                        }
                        // Jackson's asText on a JSON null gives the text "null", so that case is
                        // stored as a null download URL.
                        if (attachmentNode.has("download") && attachmentNode.get("download").asText() != "null") {
                            attachment.setDownloadUrl(attachmentNode.get("download").asText())
                        } else {
                            attachment.setDownloadUrl(null)
                        }

                        // Because the add is inside this try, an exception while handling the mime
                        // type drops only this attachment and the loop goes on.
                        try {
                            if (attachmentNode.has("filemime")) {
                                // The extension field receives the full mime string. fileMime is
                                // set to the same value first and then overwritten below with a
                                // category word.
                                attachment.setFileExtension(attachmentNode.get("filemime").asText())
                                attachment.setFileMime(attachmentNode.get("filemime").asText())

                                val mime = attachmentNode.get("filemime").asText()
                                // The category comes from the part before the slash. "image/png"
                                // gives IMAGE, while "application/pdf" passes "pdf" to
                                // Utils.getAttachmentCategory. A value with no slash, such as
                                // "text", stays FILE.
                                val splits = mime.split("/").toTypedArray()
                                var fileCategory = Attachment.FILE
                                fileCategory = when (splits[0]) {
                                    "image" -> Attachment.IMAGE
                                    "audio" -> Attachment.AUDIO
                                    "video" -> Attachment.VIDEO
                                    else -> if (splits.size > 1) {
                                        Utils.getAttachmentCategory(splits[1])!!
                                    } else {
                                        fileCategory
                                    }
                                }
                                // Collapses the category into one of five labels: image, audio,
                                // video, link or file.
                                when (fileCategory) {
                                    Attachment.IMAGE -> attachment.setFileMime("image")
                                    Attachment.AUDIO -> attachment.setFileMime("audio")
                                    Attachment.VIDEO -> attachment.setFileMime("video")
                                    Attachment.LINK -> attachment.setFileMime("link")
                                    else -> attachment.setFileMime("file")
                                }

                                // For the generic "file" label, preview replaces whatever href was
                                // chosen earlier, whenever preview is present.
                                if (attachment.getFileMime() != null && attachment.getFileMime()!! == "file") {
                                    if (attachmentNode.has("preview")) {
                                        attachment.setHref(attachmentNode.get("preview").asText())
                                    }
                                }
                            }
                            // Attachments without a filemime are still added, with no mime or
                            // extension set.
                            attachmentList.add(attachment)
                        } catch (ignore: Exception) {
                        }
                    }
                    // The adapter is notified once, after the whole loop.
                    attachmentAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    @Suppress("unused")
    fun onEventMainThread(event: Contract.ClickEvent) {
        when (event.evt) {
            Contract.Event.THOUGHT_IMAGE_CLICK -> {
                // The event data is expected to be a HashMap and is passed as the "urls" extra. If
                // putExtra throws, the error is ignored and the viewer still starts.
                val imgEntryList = event.data as HashMap<*, *>
                val intent = Intent(applicationContext, ViewImagesActivity::class.java)
                try {
                    intent.putExtra("urls", imgEntryList as Serializable)
                } catch (ignored: Exception) {
                }
                startActivity(intent)
            }
            Contract.Event.TEAMIE_LINK_CLICK -> {
                val link = event.data as String
                // The link string is handed to Utils.sendToWebView with this activity.
                Utils.sendToWebView(this, link)
            }
            else -> {
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Logs a screen view with the same path and name on every resume, including the one right
        // after onCreate.
        Utils.trackingScreenViews("/attendance/*", "Attendance")
    }

    /**
     * Callers must put ints under these extra names, because onCreate reads them with getIntExtra.
     */
    companion object {
        val ABSENCE_REPORT_KEY = "ABSENCE_REPORT_KEY"
        val CLASSROOM_ID_KEY = "CLASSROOM_ID_KEY"
    }
}
