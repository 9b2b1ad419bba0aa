/*
 * Shows a list of post attachments received through the launching intent, lets the user delete
 * entries and play audio ones, and returns the edited list as the activity result. One MediaPlayer
 * is shared between the activity and AttachmentPostAdapter. The adapter's play callback sets the
 * player's data source and starts async preparation, and the prepared listener then shows the
 * duration and hands the player to the adapter for playback. The enter transition is postponed in
 * onCreate and started once the adapter reports its shared view. Click events from rows arrive
 * over EventBus between onCreate and onDestroy.
 */
package com.elvalix.android.app.activity

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elvalix.android.app.App
import com.elvalix.android.app.Contract
import com.elvalix.android.app.R
import com.elvalix.android.app.adapter.AttachmentPostAdapter
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.models.InstructionModel
import com.elvalix.android.app.utils.DarkModeUtils
import com.elvalix.android.app.utils.Utils
import de.greenrobot.event.EventBus
import java.io.Serializable
import java.util.HashMap
import java.util.concurrent.TimeUnit

class AddAttachmentPostActivity : AppCompatActivity(), AttachmentPostAdapter.SharedTransitionAnimationListener, AttachmentPostAdapter.DeleteClickListener {
    private lateinit var mToolbar: Toolbar
    /**
     * Adapter index of the attachment the screen was opened on; it is passed to the adapter and
     * scrolled to once the list is laid out. It defaults to 0 when the extra is absent.
     */
    var mPosition = 0
    private val attachmentList = arrayListOf<InstructionModel>()
    private lateinit var attachmentPostAdapter: AttachmentPostAdapter
    private var mView: View? = null
    private lateinit var mAttachmentRecyclerView: RecyclerView
    /**
     * Audio row that most recently got a play or pause callback; the player's completion and
     * prepared listeners update this row's icons.
     */
    private var mAudioHolder: AttachmentPostAdapter.AudioViewHolder? = null
    private var mMediaPlayer: MediaPlayer = MediaPlayer()

    companion object {
        val ATTACHMENT_LIST_POSITION_KEY: String = "ATTACHMENT_LIST_POSITION_KEY"
        val ATTACHMENT_LIST_KEY: String = "ATTACHMENT_LIST_KEY"
        val ATTACHMENT_UPDATED_KEY: String = "ATTACHMENT_UPDATED_KEY"
    }

    /**
     * Called by the adapter when a row's delete control is tapped; removing the last attachment
     * closes the screen and returns an empty list.
     */
    override fun onDeleteClickListener(position: Int) {
        // NO_POSITION is sent when the row is no longer bound.
        if(position == RecyclerView.NO_POSITION)
            return
        attachmentList.removeAt(position)
        attachmentPostAdapter.notifyDataSetChanged()
        if(attachmentList.isEmpty())
            onBackPressed()
    }

    /**
     * The adapter reports the view to animate; it is renamed and used to release the transition
     * postponed in onCreate. A null view makes the `!!` throw.
     */
    override fun onSharedTransition(view: View?) {
        mView = view
        mView?.transitionName = "transition"
        scheduleStartPostponedTransition(mView!!)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_attachment_post)
        EventBus.getDefault().register(this)
        // The player created at field initialization is released and replaced. The new instance is
        // the one given to the adapter and to the listeners set up at the end of onCreate.
        mMediaPlayer.release()
        mMediaPlayer = MediaPlayer()
        mAttachmentRecyclerView = findViewById(R.id.attachment_recycler)
        // The extra is cast unchecked to a list of InstructionModel; a missing extra leaves the
        // list empty.
        val list = intent.getSerializableExtra(ATTACHMENT_LIST_KEY)
        if (list != null)
            attachmentList.addAll(list as MutableList<InstructionModel>)

        val iv_back = findViewById<ImageView>(R.id.ivBack)
        iv_back.setOnClickListener {
            onBackPressed()
        }
        findViewById<TextView>(R.id.txt_done).setOnClickListener {
            onBackPressed()
        }
        // Holds the enter transition until scheduleStartPostponedTransition starts it on the
        // shared view's first pre-draw.
        supportPostponeEnterTransition()
        mPosition = intent.getIntExtra(ATTACHMENT_LIST_POSITION_KEY, 0)
        mToolbar = findViewById(R.id.mToolbar)
        val linearLayoutManager = LinearLayoutManager(this)
        mAttachmentRecyclerView!!.layoutManager = linearLayoutManager
        attachmentPostAdapter = AttachmentPostAdapter(this, attachmentList, this, this)
        attachmentPostAdapter.setmPosition(mPosition)
        attachmentPostAdapter.setAudioPlayListener(object : AttachmentPostAdapter.AudioPlayListener {
            // Runs when an audio row's play control is tapped. Callbacks for rows that are not
            // currently bound, or are not audio rows, are ignored.
            override fun onAudioPlay(position: Int) {
                val holderForAdapterPosition = mAttachmentRecyclerView.findViewHolderForAdapterPosition(position)
                if (holderForAdapterPosition != null && holderForAdapterPosition is AttachmentPostAdapter.AudioViewHolder) {
                    // Tapping a different audio row first resets the previous row's icons and seek
                    // bar and has the adapter stop and reset the shared player.
                    if (mAudioHolder != null && mAudioHolder != holderForAdapterPosition) {
                        mAudioHolder?.imgPlayIcon?.visibility = View.VISIBLE
                        mAudioHolder?.imgPauseIcon?.visibility = View.GONE
                        mAudioHolder?.seekBar?.progress = 0
                        attachmentPostAdapter.stopMediaPlayerAndReset()
                    }
                    mAudioHolder = holderForAdapterPosition
                    if (mMediaPlayer != null) {
                        // If the player has not reached its end, playback is started or resumed at
                        // its current position and the pause icon is shown. Otherwise the adapter
                        // resets the player.
                        if (mMediaPlayer.currentPosition < mMediaPlayer.duration) {
                            mMediaPlayer.start()
                            mMediaPlayer.seekTo(mMediaPlayer.currentPosition)
                            holderForAdapterPosition.imgPauseIcon.visibility = View.VISIBLE
                            holderForAdapterPosition.imgPlayIcon.visibility = View.GONE
                        } else {
                            attachmentPostAdapter.stopMediaPlayerAndReset()
                        }
                    }
                    try {
                        // An href that does not contain the site URL is loaded with explicit
                        // headers. Cookies are attached only when its host matches the site URL's
                        // host, ignoring case, so same-host links written with a different prefix
                        // still carry the session.
                        if (App.getInstance().siteUrl != null && attachmentList[position].href != null && !attachmentList[position].href!!.contains(App.getInstance().siteUrl)) {
                            val uri = Uri.parse(attachmentList[position].href!!)
                            val headers: MutableMap<String, String> = HashMap()
                            var cookieStr = ""
                            val siteHost = Uri.parse(App.getInstance().siteUrl).host
                            if (App.getInstance().cookies != null && siteHost != null && siteHost.equals(uri.host, ignoreCase = true)) {
                                for (cookie in App.getInstance().cookies!!) {
                                    // Cookie strings are joined in iteration order, and no
                                    // separator is added here.
                                    cookieStr += cookie
                                }
                                headers["Cookie"] = cookieStr
                            }
                            mMediaPlayer.setDataSource(this@AddAttachmentPostActivity, uri, headers)
                            mMediaPlayer.prepareAsync()
                            mAudioHolder?.progressBar?.visibility = View.VISIBLE
                        } else {
                            val uri = Uri.parse(Utils.mergeUrlIfRequired(attachmentList[position].href))
                            mMediaPlayer.setDataSource(this@AddAttachmentPostActivity, uri)
                            mMediaPlayer.prepareAsync()
                            mAudioHolder?.progressBar?.visibility = View.VISIBLE
                        }
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }
            }

            override fun onAudioPause(position: Int) {
                // Pausing marks this row as current, swaps its icons back to play and pauses the
                // shared player without resetting it, so a later play can resume.
                val holderForAdapterPosition = mAttachmentRecyclerView?.findViewHolderForAdapterPosition(position)
                if (holderForAdapterPosition != null && holderForAdapterPosition is AttachmentPostAdapter.AudioViewHolder) {
                    val castedHolder = holderForAdapterPosition as AttachmentPostAdapter.AudioViewHolder
                    mAudioHolder = castedHolder
                    castedHolder.imgPauseIcon.visibility = View.GONE
                    castedHolder.imgPlayIcon.visibility = View.VISIBLE
                    mMediaPlayer.pause()
                }
            }

        })
        attachmentPostAdapter.setMediaPlayer(mMediaPlayer)
        mAttachmentRecyclerView?.adapter = attachmentPostAdapter
        // Scrolling is posted so that it runs after the RecyclerView has its adapter and can lay
        // out the target row.
        mAttachmentRecyclerView?.post {
            mAttachmentRecyclerView.scrollToPosition(mPosition)
        }
        attachmentPostAdapter.notifyDataSetChanged()
        setUpMediaPlayerListener()
    }

    override fun onResume() {
        super.onResume()
        setUpColor()
        Utils.trackingScreenViews("/newsfeed", "Post Attachment")
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setUpColor()
    }

    private fun setUpMediaPlayerListener() {
        try {
            // When playback ends, the current row shows the play icon again. The player is stopped
            // and reset so that the next play can set a new data source.
            mMediaPlayer!!.setOnCompletionListener {
                val castedHolder = mAudioHolder
                if (castedHolder != null) {
                    castedHolder!!.imgPauseIcon.visibility = View.GONE
                    castedHolder.imgPlayIcon.visibility = View.VISIBLE
                    mMediaPlayer.stop()
                    mMediaPlayer!!.reset()
                }
            }
            // Fires after prepareAsync finishes. It hides the row's spinner, shows the total time,
            // sets the seek bar range to the duration in milliseconds and lets the adapter start
            // playback and drive the seek bar.
            mMediaPlayer!!.setOnPreparedListener {
                val castedHolder = mAudioHolder
                if (castedHolder != null) {
                    castedHolder!!.progressBar.visibility = View.GONE
                    castedHolder.finalTime.visibility = View.VISIBLE
                    val finalTimeValue = mMediaPlayer!!.duration.toDouble()
                    val finalTime = finalTimeValue.toLong()
                    // Minutes plus leftover seconds, e.g. a duration of 125000 ms gives 2 minutes
                    // and 125 − 120 = 5 seconds, shown as "02:05".
                    castedHolder.finalTime.text = String.format("%02d:%02d",
                            TimeUnit.MILLISECONDS.toMinutes(finalTime),
                            TimeUnit.MILLISECONDS.toSeconds(finalTime) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(finalTime)))
                    castedHolder.imgPauseIcon.visibility = View.VISIBLE
                    castedHolder.imgPlayIcon.visibility = View.GONE
                    castedHolder.seekBar.max = finalTimeValue.toInt()
                    attachmentPostAdapter.play(mMediaPlayer, castedHolder.seekBar)
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Applies the dark-mode colors to the toolbar, back icon, title, done button and root. It runs
     * on resume and on configuration change, and rebinds the adapter so the rows pick up the
     * colors too.
     */
    private fun setUpColor() {
        DarkModeUtils.setUpColor(this, mToolbar, DarkModeEnum.NAV_BAR_BG, 1.0f)
        DarkModeUtils.setUpColor(this, findViewById<ImageView>(R.id.ivBack), DarkModeEnum.NAV_BAR_TEXT, 1.0f)
        DarkModeUtils.setUpColor(this, findViewById<TextView>(R.id.txt_title), DarkModeEnum.NAV_BAR_TEXT, 1.0f)
        DarkModeUtils.setUpColor(this, findViewById<TextView>(R.id.txt_done), DarkModeEnum.NAV_BAR_TEXT, 1.0f)
        DarkModeUtils.setUpColor(this, findViewById<ViewGroup>(R.id.root), DarkModeEnum.BACKGROUND_COLOR, 1.0f)
        attachmentPostAdapter.notifyDataSetChanged()
    }

    /**
     * The listener removes itself on its first call so the transition starts only once. Returning
     * true lets that frame draw.
     */
    private fun scheduleStartPostponedTransition(sharedElement: View) {
        sharedElement.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                sharedElement.viewTreeObserver.removeOnPreDrawListener(this)
                startPostponedEnterTransition()
                return true
            }
        })
    }

    /**
     * Pauses audio when leaving the foreground and rebinds rows so their play and pause icons
     * match the paused player.
     */
    override fun onPause() {
        super.onPause()
        if (mMediaPlayer!!.isPlaying) {
            mMediaPlayer.pause()
            attachmentPostAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Both the back and done controls, and deleting the last item, end here. The current list,
     * with any deletions, is returned under ATTACHMENT_UPDATED_KEY with RESULT_OK, and the
     * activity finishes with its shared-element return transition.
     */
    override fun onBackPressed() {
        var intent = Intent()
        intent.putExtra(ATTACHMENT_UPDATED_KEY, attachmentList as Serializable)
        setResult(Activity.RESULT_OK, intent)
        finishAfterTransition()
    }

    /**
     * Unregisters from EventBus to match the registration in onCreate, and releases the shared
     * player.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        mMediaPlayer!!.release()
    }

    /**
     * EventBus calls methods with this name on the main thread for posted Contract.ClickEvent
     * objects. Image events open ViewImagesActivity, link events open the matching web view, and
     * other events are ignored.
     */
    fun onEventMainThread(associateEvent: Contract.ClickEvent) {
        when (associateEvent.evt) {
            Contract.Event.THOUGHT_IMAGE_CLICK -> {
                // Remote images: the whole event map is passed as the "urls" extra. If adding it
                // fails, the viewer still starts without it.
                val hashMap = associateEvent.data as HashMap<String, Any>
                val intent = Intent(this, ViewImagesActivity::class.java)
                try {
                    intent.putExtra("urls", hashMap as java.io.Serializable)
                } catch (e: java.lang.Exception) {
                }
                startActivity(intent)
            }
            Contract.Event.THOUGHT_IMAGE_CLICK_LOCAL -> {
                // Local images: only the first entry of the map's "urls" list is passed as
                // "local_path". A missing, empty or mistyped list is swallowed and the viewer
                // starts without the extra.
                val data = associateEvent.data as HashMap<String, Any?>
                val intent = Intent(this, ViewImagesActivity::class.java)
                try {
                    intent.putExtra("local_path", (data["urls"] as ArrayList<String>)[0])
                } catch (e: java.lang.Exception) {
                }
                startActivity(intent)
            }
            Contract.Event.TEAMIE_LINK_CLICK -> {
                val url = associateEvent.data as String
                Utils.sendToWebView(this, url)
            }

            // SAML links go to a separate web view helper rather than the one used for the
            // previous link event.
            Contract.Event.SAML_LINK_CLICK -> {
                val url = associateEvent.data as String
                Utils.sendToSamlWebView(this, url)
            }
            else -> {
            }
        }
    }

}
