/*
 * Starts the upload of one evidence attachment and shows its progress. newInstance packs the file
 * data map, its local path and a record id into the arguments. onCreateView restores those values,
 * queues the upload through FileUploadWorkerUtils and registers a local broadcast receiver. A
 * broadcast with EVIDENCE_UPLOAD_ACTION whose LOCAL_PATH_KEY equals this fragment's path updates
 * the progress indicator and the progress field, which getmProgress exposes. The receiver is
 * unregistered in onDestroyView, so updates are only applied while the view exists.
 */
package com.elvalix.android.app.fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.work.Data

import com.elvalix.android.app.App
import com.elvalix.android.app.databinding.FragmentAttachmentUploadBinding
import com.elvalix.android.app.worker.FileUploadWorkerUtils

class AttachmentUploadFragment : Fragment() {

    private lateinit var mBinding: FragmentAttachmentUploadBinding
    /**
     * Local path of the file. It is also the value that matches incoming progress broadcasts to
     * this fragment.
     */
    private var mUri: String? = null
    private var mRecordId: String? = null
    private var progress = 0
    /**
     * Integer-keyed file data. It stays empty unless the arguments carry FILE_DATA_KEY.
     */
    private var mData = HashMap<Int,Any>()

    /**
     * Last value taken from a matching broadcast; it is 0 until the first one arrives.
     */
    fun getmProgress(): Int = progress
    /**
     * Throws NullPointerException if read before onCreateView has set the path, or when the
     * arguments had no LOCAL_PATH_KEY.
     */
    val uri: String get() = mUri!!

    companion object {
        const val LOCAL_PATH_KEY = "LOCAL_PATH_KEY"
        const val RECORD_ID_KEY = "RECORD_ID_KEY"
        const val EVIDENCE_ATTACHMENT_KEY = "EVIDENCE_ATTACHMENT_KEY"
        const val FILE_DATA_KEY = "FILE_DATA_KEY"
        const val PROGRESS_KEY = "PROGRESS_KEY"
        const val EVIDENCE_UPLOAD_ACTION = "EVIDENCE_UPLOAD_ACTION"
        /**
         * data[2] must be a String; if the entry is missing or of another type, the cast throws
         * before any fragment is built. The whole map is also stored as a Serializable, so its
         * values must be serializable for the bundle to be saved.
         */
        fun newInstance(data: HashMap<Int, Any>, mRecordId:String):AttachmentUploadFragment{
            val bundle =Bundle()
            // entry 2 of the file data holds the local file path
            bundle.putString(LOCAL_PATH_KEY,data[2] as String)
            bundle.putString(RECORD_ID_KEY,mRecordId)
            bundle.putSerializable(FILE_DATA_KEY,data)

            val fragment = AttachmentUploadFragment()
            fragment.arguments = bundle

            return fragment
        }
    }

    private val mBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent != null && intent.action != null && intent.action.equals(EVIDENCE_UPLOAD_ACTION) && intent.hasExtra(LOCAL_PATH_KEY) && intent.getStringExtra(LOCAL_PATH_KEY).equals(mUri)) {

                // Progress arrives as a string extra that must parse as an integer. For example,
                // "45" sets both the indicator and the field to 45, while a missing extra throws
                // at the !!.
                val progress = intent.getStringExtra(PROGRESS_KEY)
                updateAttachmentUploadProgress(progress!!.toInt())

            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding =
            FragmentAttachmentUploadBinding.inflate(layoutInflater, container, false)

        // Each value is read only if its key is present, so a fragment built without newInstance
        // keeps its defaults.
        if(arguments!=null && requireArguments().containsKey(LOCAL_PATH_KEY)){
            mUri = requireArguments().get(LOCAL_PATH_KEY) as String
        }

        if(arguments!=null && requireArguments().containsKey(FILE_DATA_KEY)){
            mData =requireArguments().getSerializable(FILE_DATA_KEY) as HashMap<Int, Any>
        }

        if(arguments!=null && requireArguments().containsKey(RECORD_ID_KEY)){
            mRecordId = requireArguments().get(RECORD_ID_KEY) as String?
        }

        uploadEvidence()

        val intentFilter = IntentFilter(EVIDENCE_UPLOAD_ACTION)
        // Registering with the activity's LocalBroadcastManager matches the unregister call in
        // onDestroyView.
        LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(mBroadcastReceiver, intentFilter)

        return mBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This pairs with the registration in onCreateView. A recreated view registers the
        // receiver again after this removal.
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(mBroadcastReceiver)
    }

    fun updateAttachmentUploadProgress(progress: Int) {
        // Called from the receiver, so it relies on mBinding being inflated, which holds while the
        // receiver is registered.
        mBinding.attachmentProgressIndicator.progress = progress
        this.progress = progress
    }

    fun uploadEvidence(){
        try{
            // The map is wrapped in a one-element list before App.objectMapper turns it into a
            // string. The worker input also carries a fixed type of POST_UPLOAD_EVIDENCE and the
            // record id.
            val data = Data.Builder()
                .putString(EVIDENCE_ATTACHMENT_KEY, App.objectMapper.writeValueAsString(arrayListOf(mData)))
                .putString("type", "POST_UPLOAD_EVIDENCE")
                .putString(RECORD_ID_KEY, mRecordId)
                .build()
            FileUploadWorkerUtils.startCreatePostWorker(activity, data)
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

}
