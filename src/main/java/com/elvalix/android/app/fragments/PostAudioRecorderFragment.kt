/*
 * Runs a press-and-hold microphone control that records AAC audio into an MPEG-4 file and hands
 * the resulting URI to a listener found on the host activity or parent fragment. Holding the mic
 * container schedules a delayed start; a permission check then calls startRecording, which builds
 * the recorder through initRecorder and createFile. On Android Q and later the output is a
 * MediaStore row opened as a file descriptor; on older releases it is a plain file in a documents
 * directory. Stop paths go through stopRecording, which resets state to IDLE, releases the
 * recorder and returns the URI or null. The state field, handler and checkForMicPress flag tie
 * together the touch gesture, recorder callbacks, a screen-off receiver and onPause.
 */
package com.elvalix.android.app.fragments

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.ContentValues
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.media.MediaRecorder
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.ParcelFileDescriptor
import android.os.SystemClock
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.View.OnTouchListener
import android.view.ViewGroup
import android.widget.Chronometer
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.elvalix.android.app.PermissionHandler
import com.elvalix.android.app.R
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.enums.MediaRecordingState
import com.elvalix.android.app.utils.DarkModeUtils
import com.elvalix.android.app.utils.FileUtils
import com.elvalix.android.app.utils.Utils

import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Registers itself as both the info and error listener of each MediaRecorder it builds, so
 * size-limit and failure events come back to onInfo and onError.
 */
class PostAudioRecorderFragment : Fragment(), MediaRecorder.OnInfoListener,
    MediaRecorder.OnErrorListener {
    private val REQUEST_RECORD_AUDIO_PERMISSION: Int = 2001
    /**
     * Serves two roles: the press-and-hold delay in milliseconds before recording starts, and the
     * divisor that turns elapsed milliseconds into whole seconds in stopRecording.
     */
    private val RECORDER_DURATION: Long = 1000
    /**
     * 20 * 1024 * 1024 is 20,971,520 bytes; once the recorder reaches it, onInfo receives
     * MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED.
     */
    private val MAX_FILE_SIZE: Long = 20 * 1024 * 1024 //20 mb
    /**
     * Compared in megabytes with FileUtils.getMBFreeInExternalStorage(), and set just above the 20
     * MB file cap.
     */
    private val MIN_SPACE_REQUIRED: Int = 22 //22 mb

    private var mAudioRecordingStoppedListener: AudioRecordingStoppedListener? = null
    private var closeAudioRecordListener: CloseAudioRecorderListener? = null
    private lateinit var ivAudioClose: ImageView
    private lateinit var txtAudioRecordTitle: TextView
    private lateinit var audioContainer: LinearLayout
    private lateinit var audioRecorderContainer: RelativeLayout
    private lateinit var closeContainer: LinearLayout
    private lateinit var handler: Handler
    private lateinit var mAddAudioRecorderListener: AddRecordedAudioListener

    private var mRecorder: MediaRecorder? = null
    private var mFile: File? = null
    private var fileName: String? = null
    var filePath: String? = null
    private var mFilePath: Uri? = null
    /**
     * Holds the write descriptor opened on Android Q and later, so stopRecording can close it
     * after releasing the recorder.
     */
    private var mDescriptor: ParcelFileDescriptor? = null
    private var isAudioRecorded: Boolean = false
    /**
     * Set on ACTION_DOWN and cleared on ACTION_UP or ACTION_CANCEL; the delayed start runs only if
     * it is still true after RECORDER_DURATION.
     */
    var checkForMicPress: Boolean = false

    lateinit var chrono: Chronometer
    /**
     * Becomes RECORDING only after prepare and start succeed, and returns to IDLE in every call to
     * stopRecording.
     */
    var state: MediaRecordingState = MediaRecordingState.IDLE

    /**
     * Resolves the listeners from both the parent fragment and the host context. Because the
     * context checks run second, an activity implementing the stopped or close listener overrides
     * the parent fragment. The add listener prefers the context and falls back to the parent; if
     * neither implements it, the lateinit field stays unset and disableUIForAudio throws on first
     * use.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (parentFragment is CloseAudioRecorderListener) {
            closeAudioRecordListener = parentFragment as CloseAudioRecorderListener
        }

        if (parentFragment is AudioRecordingStoppedListener) {
            mAudioRecordingStoppedListener =
                parentFragment as AudioRecordingStoppedListener
        }

        if (context is AudioRecordingStoppedListener)
            mAudioRecordingStoppedListener = context

        if (context is CloseAudioRecorderListener)
            closeAudioRecordListener = context

        if (context is AddRecordedAudioListener) {
            mAddAudioRecorderListener = context
        } else if (parentFragment is AddRecordedAudioListener) {
            mAddAudioRecorderListener = parentFragment as AddRecordedAudioListener
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.audio_record_post_ui, container, false)
        // Turning the screen off while recording finalizes the clip through mBroadcastReceiver;
        // this receiver is unregistered in onDestroyView, so the two calls stay paired with the
        // view lifecycle.
        val screenFilter = IntentFilter(Intent.ACTION_SCREEN_OFF)
        requireActivity().registerReceiver(mBroadcastReceiver, screenFilter)
        // Created on the main thread, so the delayed start posted from the touch listener runs on
        // the UI thread.
        handler = Handler()
        initViews(view)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        requireActivity().unregisterReceiver(mBroadcastReceiver)
    }

    /**
     * Leaving the screen while recording keeps what was captured: the recording is stopped and its
     * URI is delivered, exactly as with the screen-off receiver.
     */
    override fun onPause() {
        super.onPause()
        if (state == MediaRecordingState.RECORDING) {
            mAudioRecordingStoppedListener?.onAudioRecordingStopped()
            disableUIForAudio(false)
        }
    }

    /**
     * Max-duration events finalize the clip and hand its URI to the add listener. Every other info
     * code stops the recorder without passing the result on, and shows the size-limit dialog when
     * the 20 MB cap was hit.
     */
    override fun onInfo(mr: MediaRecorder, what: Int, extra: Int) {
        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
            audioRecorderContainer.setBackground(
                ContextCompat.getDrawable(
                    requireActivity(),
                    R.drawable.transparent_background_circle
                )
            )
            disableUIForAudio(false)
        } else {
            stopRecording(false)
            chrono.stop()
            if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED) {
                showAlertDialog(
                    requireActivity(),
                    getString(R.string.audio_record_size_limit_title),
                    getString(R.string.audio_record_size_limit_message)
                )
            }
        }
    }

    /**
     * A recorder failure stops with the error flag set, so stopRecording returns null and nothing
     * is handed on.
     */
    override fun onError(mr: MediaRecorder, what: Int, extra: Int) {
        stopRecording(true)
        chrono.stop()
        showAlertDialog(
            requireActivity(),
            getString(R.string.error),
            getString(R.string.audio_record_unknown_error_message)
        )
    }

    interface AddRecordedAudioListener {
        fun onAudioRecorded(path: Uri?);
    }

    private val mBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (intent?.action == Intent.ACTION_SCREEN_OFF) {
                if (state == MediaRecordingState.RECORDING) {
                    mAudioRecordingStoppedListener?.onAudioRecordingStopped()
                    disableUIForAudio(false);
                }
            }
        }
    }

    /**
     * Both close targets stop with an error, which gives the add listener null, before asking the
     * owner to close the recorder UI.
     */
    private fun initViews(view: View) {
        closeContainer = view.findViewById(R.id.close_container)
        txtAudioRecordTitle = view.findViewById(R.id.txt_audio_record_title)
        chrono = view.findViewById(R.id.txt_recorded_time)
        ivAudioClose = view.findViewById(R.id.iv_audio_close)
        ivAudioClose.setOnClickListener {
            disableUIForAudio(true)
            closeAudioRecordListener?.closeAudioRecorder()
        }
        closeContainer.setOnClickListener {
            disableUIForAudio(true)
            closeAudioRecordListener?.closeAudioRecorder()
        }

        audioRecorderContainer = view.findViewById(R.id.audio_recorder_container)
        audioContainer = view.findViewById(R.id.audio_container)
        audioRecordSetUp()
    }

    /**
     * Does nothing if the fragment is detached, since requireActivity() would throw. It also needs
     * initViews to have run first, because it reads the lateinit views.
     */
    fun setUpColor() {
        if (isAdded) {
            val view = audioContainer.findViewById<View>(R.id.divider)
            DarkModeUtils.setUpColor(
                requireActivity(), view,
                DarkModeEnum.SURFACE_BORDER_COLOR, 1f
            )
            DarkModeUtils.setUpColor(
                requireActivity(), audioContainer,
                DarkModeEnum.SURFACE_COLOR, 1f
            )
            DarkModeUtils.setUpColor(
                requireActivity(),
                ivAudioClose,
                DarkModeEnum.SECONDARY_TEXT_COLOR, 1f
            )
            DarkModeUtils.setUpColor(
                requireActivity(), txtAudioRecordTitle,
                DarkModeEnum.SURFACE_TEXT_COLOR, 1f
            )
        }
    }

    /**
     * PermissionHandler runs the lambda only when the permission is already held; otherwise the
     * result arrives later in onRequestPermissionsResult, which also calls startRecording.
     */
    private fun checkForAudioRecordPermission() {
        PermissionHandler.checkForAudioPermission(
            requireActivity(),
            REQUEST_RECORD_AUDIO_PERMISSION
        ) {
            startRecording()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun audioRecordSetUp() {
        audioContainer.visibility = View.VISIBLE

        // Holding the mic for RECORDER_DURATION starts recording; touching it again while recording stops it
        audioRecorderContainer.setOnTouchListener(OnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    audioRecorderContainer.setBackground(
                        ContextCompat.getDrawable(
                            requireActivity(),
                            R.drawable.circle_ripple
                        )
                    );
                    if (state === MediaRecordingState.IDLE) {
                        // checkAvailableSpace shows the no-space dialog itself. With too little
                        // space, this branch falls through and returns false, and the view gets no
                        // further events for the gesture.
                        if (checkAvailableSpace() >= MIN_SPACE_REQUIRED) {
                            checkForMicPress = true
                            handler.postDelayed({
                                if (isAdded && checkForMicPress) {
                                    checkForAudioRecordPermission()
                                }
                            }, RECORDER_DURATION)
                            // Returning true claims the gesture, so the later ACTION_UP or
                            // ACTION_CANCEL reaches this listener and can cancel the pending
                            // start.
                            return@OnTouchListener true
                        }
                    } else if (state === MediaRecordingState.RECORDING) {
                        audioRecorderContainer.setBackground(
                            ContextCompat.getDrawable(
                                requireActivity(),
                                R.drawable.transparent_background_circle
                            )
                        )
                        // A second touch while recording ends the clip successfully; the listener
                        // then returns false.
                        disableUIForAudio(false)
                    }
                }

                MotionEvent.ACTION_UP -> {
                    checkForMicPress = false
                    // A null token removes every pending callback on this handler. Releasing
                    // within 1000 ms therefore cancels the start, while releasing after the start
                    // leaves the recording running.
                    handler.removeCallbacksAndMessages(null)
                }

                MotionEvent.ACTION_CANCEL -> {
                    // A cancelled gesture drops a start still pending and stops with an error, so
                    // the listener receives null and nothing is attached.
                    checkForMicPress = false
                    handler.removeCallbacksAndMessages(null)
                    txtAudioRecordTitle.setText(getString(R.string.press_hold_record))
                    audioRecorderContainer.setBackground(
                        ContextCompat.getDrawable(
                            requireActivity(),
                            R.drawable.transparent_background_circle
                        )
                    )
                    disableUIForAudio(true)
                    Toast.makeText(
                        activity,
                        getString(R.string.press_and_hold_mic_to_start_recording),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            false
        })

    }

    /**
     * Always forwards the stop result to the add listener, including null after an error or a
     * failed stop.
     */
    private fun disableUIForAudio(withError: Boolean) {
        mAddAudioRecorderListener.onAudioRecorded(stopRecording(withError));
    }

    /**
     * Any non-null withError value is honoured. With false, the clip is kept: the timer is stopped
     * and, before Q, the file is registered with MediaStore. With true, none of that happens and
     * null is returned. With null, the post-processing is skipped but mFilePath is still returned.
     */
    private fun stopRecording(withError: Boolean?): Uri? {
        txtAudioRecordTitle.setText(getString(R.string.press_hold_record))
        state = MediaRecordingState.IDLE
        if (withError != null && !withError) {
            isAudioRecorded = true
            chrono.visibility = View.VISIBLE
            // Shows the hint toast when less than a second has elapsed, but still keeps the clip.
            // For example, a base of 10,000 and a current time of 10,800 give 800 / 1000 = 0,
            // which is below 1.
            if ((SystemClock.elapsedRealtime() - chrono.base) / RECORDER_DURATION < 1) {
                Toast.makeText(
                    activity,
                    getString(R.string.press_and_hold_mic_to_start_recording),
                    Toast.LENGTH_SHORT
                ).show()
            }

            // Before Q, the recorder writes to a plain file, so a MediaStore row is inserted
            // pointing at its absolute path through the DATA column. It tries the external volume
            // first and the internal volume if that insert throws.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                val mediaContentValues = ContentValues().apply {
                    put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
                    put(MediaStore.MediaColumns.MIME_TYPE, "audio/m4a")
                    put(MediaStore.MediaColumns.DATA, mFile!!.absolutePath)
                }

                val resolver = requireActivity().contentResolver
                var uri: Uri? = null
                try {
                    val contentUri =
                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI

                    Log.d("content uri", contentUri.toString())

                    uri = requireActivity().contentResolver.insert(
                        contentUri,
                        mediaContentValues
                    )

                } catch (e: Exception) {
                    val contentUri =
                        MediaStore.Audio.Media.INTERNAL_CONTENT_URI

                    Log.d("content uri", contentUri.toString())

                    uri = requireActivity().contentResolver.insert(
                        contentUri,
                        mediaContentValues
                    )

                }

                mFilePath = uri
            }

            chrono.stop()
        }

        // MediaRecorder.stop throws when no valid audio was captured. The recorder is released and
        // the descriptor closed either way, and the clip is reported as null.
        var stopFailed = false
        if (mRecorder != null) {
            try {
                mRecorder?.stop()
            } catch (e: Exception) {
                e.printStackTrace()
                stopFailed = true
            }
            mRecorder?.release()
            mRecorder = null
            mDescriptor?.close()
            mDescriptor = null
        }
        return if (withError == true || stopFailed) null else mFilePath
    }

    /**
     * Only the fileName side effect is used: a name shaped like Audio_yyyyMMdd_HHmmss.m4a,
     * formatted with Locale.US so the digits stay ASCII. The returned relative Uri is ignored by
     * initRecorder.
     */
    private fun getAudioUri(): Uri {
        val timeStamp: String = SimpleDateFormat(
            "yyyyMMdd_HHmmss", Locale.US
        ).format(Calendar.getInstance().time)
        fileName = "Audio_" + timeStamp + ".m4a"
        return Uri.parse(fileName)
    }

    /**
     * The order is required. fileName must exist before createFile uses it, and MediaRecorder
     * needs the source, then the format, then the encoder, and then the output before prepare is
     * called. On Q and later, mFilePath must be non-null here, and before Q mFile must be set,
     * otherwise the non-null assertions throw.
     */
    private fun initRecorder() {
        getAudioUri()
        createFile()
        mRecorder = MediaRecorder()
        mRecorder?.setOnInfoListener(this)
        mRecorder?.setOnErrorListener(this)
        mRecorder?.setAudioSource(MediaRecorder.AudioSource.MIC)
        mRecorder?.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
        mRecorder?.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val descriptor = requireActivity().getContentResolver().openFileDescriptor(
                mFilePath!!,
                "w"
            )
            // Kept open for the whole recording and closed only in stopRecording after the
            // recorder is released.
            mDescriptor = descriptor
            mRecorder?.setOutputFile(descriptor!!.fileDescriptor)
        } else {
            mRecorder?.setOutputFile(mFile!!.absolutePath)
        }
        mRecorder?.setMaxFileSize(MAX_FILE_SIZE)
    }

    /**
     * On Q and later, it inserts a MediaStore Files row under the relative documents path, trying
     * the external volume first and the internal volume if that throws. A null insert returns
     * early and leaves mFilePath holding its previous value. Before Q, it only builds the File;
     * the recorder creates it on disk when it writes.
     */
    private fun createFile() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            var mediaContentValues = ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
                put(MediaStore.MediaColumns.MIME_TYPE, "audio/m4a")
                put(
                    MediaStore.MediaColumns.RELATIVE_PATH,
                    Utils.getRelativeDocumentsPath(requireActivity())
                )
            }

            val resolver = requireActivity().contentResolver
            var uri: Uri? = null
            try {
                val contentUri = MediaStore.Files.getContentUri(
                    "external"
                )

                Log.d("content uri", contentUri.toString())

                uri = requireActivity().contentResolver.insert(
                    contentUri,
                    mediaContentValues
                )
                if (uri == null) {
                    return
                }

            } catch (e: Exception) {
                val contentUri = MediaStore.Files.getContentUri(
                    "internal"
                )

                Log.d("content uri", contentUri.toString())

                uri = requireActivity().contentResolver.insert(
                    contentUri,
                    mediaContentValues
                )
                if (uri == null) {
                    return
                }
            }

            mFilePath = uri
        } else {
            mFile = File(Utils.createDocumentsDirectory(requireActivity()), fileName)
        }
    }

    /**
     * Runs either from the delayed touch callback or from the permission result. If initRecorder
     * throws, the exception is not caught here. If prepare or start throws, the error dialog is
     * shown and state stays IDLE.
     */
    private fun startRecording() {
        txtAudioRecordTitle.setText(getString(R.string.release_to_attach_audio))
        initRecorder()
        try {
            mRecorder?.prepare()
            mRecorder?.start()
            // The chronometer base is set only after start succeeds, so the one-second check in
            // stopRecording measures actual recording time.
            chrono.base = SystemClock.elapsedRealtime()
            chrono.start()
            chrono.visibility = View.VISIBLE
            state = MediaRecordingState.RECORDING
        } catch (e: Exception) {
            showAlertDialog(
                requireActivity(),
                getString(R.string.error),
                getString(R.string.audio_record_start_error)
            )
        }
    }

    /**
     * Besides returning the free megabytes, it shows the no-space dialog as a side effect. For
     * example, 21 free MB shows the dialog and blocks the start, while 22 passes.
     */
    private fun checkAvailableSpace(): Long {
        val freeSpace: Long = FileUtils.getMBFreeInExternalStorage()
        if (freeSpace < MIN_SPACE_REQUIRED) {
            showAlertDialog(
                requireActivity(),
                getString(R.string.audio_record_no_free_space_title),
                getString(R.string.audio_record_no_free_space_message)
            )
        }
        return freeSpace
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_RECORD_AUDIO_PERMISSION) {
            // Every requested permission must be granted; an interrupted prompt gives no results.
            if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                startRecording()
            } else {
                Toast.makeText(
                    requireActivity(),
                    getString(R.string.please_grant_permissions),
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        Utils.trackingScreenViews("/newsfeed", "Post Attachments");
    }

    interface AudioRecordingStoppedListener {
        fun onAudioRecordingStopped();
    }

    interface CloseAudioRecorderListener {
        fun closeAudioRecorder()
    }

    companion object {
        /**
         * Shows a dialog that can only be dismissed with OK, because it is not cancelable; a null
         * title leaves the title unset.
         */
        fun showAlertDialog(context: Context, title: String?, message: String) {
            val builder = AlertDialog.Builder(context, R.style.AlertDialogStyle)
            builder.setPositiveButton(android.R.string.ok, null)
            if (title != null) {
                builder.setTitle(title)
            }
            builder.setMessage(message)
            builder.setCancelable(false)

            val dialog = builder.create()
            dialog.show()
        }

        /**
         * Only the positive button runs the given listener; the negative button just dismisses the
         * dialog, which cannot be cancelled by tapping outside or pressing back.
         */
        fun showDiscardAlertDialog(
            context: Context, title: String?, message: String,
            positiveButtonStr: String, cancelButtonStr: String,
            listener: DialogInterface.OnClickListener
        ) {
            val builder = AlertDialog.Builder(context, R.style.AlertDialogStyle)
            builder.setPositiveButton(positiveButtonStr, listener)
            builder.setNegativeButton(cancelButtonStr, null)
            if (title != null) {
                builder.setTitle(title)
            }
            builder.setMessage(message)
            builder.setCancelable(false)

            val dialog = builder.create()
            dialog.show()
        }
    }
}
