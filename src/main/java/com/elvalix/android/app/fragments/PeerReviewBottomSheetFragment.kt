/*
 * Shows a bottom sheet that lists peer reviewers, building one row per map of string fields passed
 * in the fragment arguments, with score, grade, name, avatar and an optional rubric link. onAttach
 * reads the reviewer list and takes the host as the rubric listener when it implements the
 * interface. onCreateView inflates the layout, copies the grade scheme list and builds the rows,
 * and onResume builds them again. Each build clears the container first, so repeated calls replace
 * the rows rather than adding to them. Tapping a row that has a "rubric" key passes its asid and
 * pra_id to the listener and closes the sheet.
 */
package com.elvalix.android.app.fragments

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.elvalix.android.app.App
import com.elvalix.android.app.R
import com.elvalix.android.app.databinding.PeerReviewBottomsheetLayoutBinding
import com.elvalix.android.app.databinding.PeerReviewersItemLayoutBinding
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.models.GradeSchemeModel
import com.elvalix.android.app.utils.CustomTypefaceSpan
import com.elvalix.android.app.utils.DarkModeUtils
import com.elvalix.android.app.utils.Utils
import com.elvalix.android.app.utils.ViewUtils

/**
 * getSerializable(String) is deprecated on newer Android APIs, and this class reads both arguments
 * with it.
 */
@Suppress("DEPRECATION")
class PeerReviewBottomSheetFragment : BottomSheetDialogFragment() {

    private lateinit var app: App
    private lateinit var mBinding: PeerReviewBottomsheetLayoutBinding
    /**
     * Holds one map per reviewer, read from the "score", "max_score", "grade", "rubric", "asid",
     * "pra_id", "real_name", "is_anonymous" and "user_profile_image" keys; it stays null when the
     * argument is missing or is not this type.
     */
    private var mUsersScoreMap: ArrayList<HashMap<String, String>>? = null
    /**
     * Assigned only in onAttach, and only when the host context implements
     * PeerReviewRubricListener; the rubric click handlers call it.
     */
    private lateinit var peerReviewRubricClickListener: PeerReviewRubricListener
    /**
     * Filled once in onCreateView; only its first element is read when rows are built.
     */
    private val gradeList: ArrayList<GradeSchemeModel> = ArrayList()

    /**
     * Receives the asid and pra_id of the tapped reviewer row, and either may be null when the
     * row's map lacks that key.
     */
    interface PeerReviewRubricListener {
        fun onPeerReviewRubricClick(asid: String?, praId: String?)
    }

    companion object {
        /**
         * Argument keys for the reviewer maps and the grade scheme list.
         */
        const val PEER_REVIEWERS_LIST = "PEER_REVIEWERS_LIST"
        const val GRADE_LIST = "GRADE_LIST"
    }



    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is PeerReviewRubricListener) {
            peerReviewRubricClickListener = context
        }
        // Reading the list here means it is ready before onCreateView builds the rows; the safe
        // cast leaves it null on a type mismatch, which then produces no rows.
        if (arguments != null && arguments?.containsKey(PEER_REVIEWERS_LIST)!!) {
            mUsersScoreMap = arguments?.getSerializable(PEER_REVIEWERS_LIST) as? ArrayList<HashMap<String, String>>
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        app = App.getInstance()
        this.mBinding = PeerReviewBottomsheetLayoutBinding.inflate(inflater, container, false)
        // Appends to the existing list, so rows keep using element 0 even if this runs more than
        // once.
        if (arguments != null && arguments?.containsKey(GRADE_LIST)!!) {
            val grades = arguments?.getSerializable(GRADE_LIST) as ArrayList<GradeSchemeModel>
            gradeList.addAll(grades)
        }
        setUpColor()
        return mBinding.root
    }

    private fun setUpColor() {
        // Clearing first stops onResume, which calls this again after onCreateView, from adding a
        // second copy of every row.
        mBinding.llPeerReviewers.removeAllViews()
        DarkModeUtils.setUpColor(
            requireContext(), mBinding.llPeerReviewers,
            DarkModeEnum.SURFACE_COLOR, 1.0f
        )
        (mUsersScoreMap ?: emptyList()).also {
            for (usersScoreMap in it) {
                val binding = PeerReviewersItemLayoutBinding.inflate(
                    LayoutInflater.from(requireContext())
                )
                // Bullet, rubric icon and grade start hidden and are shown only when the row's map
                // supports them; INVISIBLE keeps their space in the layout.
                binding.txtBullet.visibility = View.INVISIBLE
                binding.ivRubric.visibility = View.INVISIBLE
                binding.txtGrade.visibility = View.INVISIBLE
                // The preference key is chosen by the current dark mode setting, and the same
                // lookup is repeated below before each span that uses the color.
                var secondaryTextColor = if (ViewUtils.isDarkModeEnable(requireContext())) {
                    app.sharedPrefs.getString(
                        "SECONDARY_TEXT_COLOR_DARK",
                        null
                    )
                } else {
                    app.sharedPrefs.getString("SECONDARY_TEXT_COLOR", null)
                }
                binding.txtBullet.setTextColor(Color.parseColor(secondaryTextColor))
                var userScore: String?
                if (gradeList.isNotEmpty()) {
                    userScore = gradeList[0].grade
                    val spannable: Spannable = SpannableString(userScore)
                    spannable.setSpan(
                        CustomTypefaceSpan(
                            "", Typeface.create
                                (
                                "sans-serif", Typeface.BOLD
                            )
                        ), 0,
                        gradeList[0].grade.length, 0
                    )
                    spannable.setSpan(
                        ForegroundColorSpan
                            (Color.parseColor("#9e9e9e")),
                        gradeList[0].grade.length,
                        spannable.length,
                        0
                    )
                    binding.txtGrade.text = spannable
                }
                // A missing or empty "score" leaves txtScore with whatever the item layout sets.
                if (usersScoreMap.containsKey("score") && usersScoreMap["score"]!!.isNotEmpty()) {
                    var score = usersScoreMap["score"]
                    // A score of -1 is shown as a dash
                    if (score == "-1") {
                        score = "-"
                    }
                    // For score "7" and max_score "10" this gives "7/10"; the bold and 1.1x size
                    // spans cover 0..1 ("7"), and the two color spans below cover 1..4 and 0..1,
                    // so the whole text takes the secondary color. A score of "-1" gives "-/10".
                    val overall = "$score/${usersScoreMap["max_score"]}"
                    val spannable: Spannable = SpannableString(overall)
                    spannable.setSpan(
                        CustomTypefaceSpan(
                            "", Typeface.create
                                (
                                "sans-serif", Typeface.BOLD
                            )
                        ), 0,
                        score?.length ?: 0, 0
                    )
                    secondaryTextColor = if (ViewUtils.isDarkModeEnable(requireContext())) {
                        app.sharedPrefs.getString(
                            "SECONDARY_TEXT_COLOR_DARK",
                            null
                        )
                    } else {
                        app.sharedPrefs.getString("SECONDARY_TEXT_COLOR", null)
                    }
                    spannable.setSpan(RelativeSizeSpan(1.1f), 0, score?.length ?: 0, 0)
                    spannable.setSpan(
                        ForegroundColorSpan(
                            Color.parseColor(
                                secondaryTextColor
                            )
                        ),
                        score?.length ?: 0, spannable.length, 0
                    )
                    spannable.setSpan(
                        ForegroundColorSpan(
                            Color.parseColor
                                (secondaryTextColor)
                        ),
                        0,
                        score?.length ?: 0, 0
                    )
                    binding.txtScore.text = spannable
                }
                if (usersScoreMap.containsKey("grade") && usersScoreMap["grade"]!!.isNotEmpty()) {
                    // The bullet separating score and grade is shown only when a real score is
                    // shown as well, not for a missing, empty or "-1" score.
                    if (usersScoreMap.containsKey("score") && usersScoreMap["score"]!!.isNotEmpty() &&
                        usersScoreMap["score"] != "-1"
                    ) {
                        binding.txtBullet.visibility = View.VISIBLE
                    }
                    userScore = usersScoreMap["grade"]
                    val spannable: Spannable = SpannableString(userScore)
                    spannable.setSpan(
                        CustomTypefaceSpan(
                            "", Typeface.create
                                (
                                "sans-serif", Typeface.BOLD
                            )
                        ), 0,
                        userScore?.length ?: 0, 0
                    )

                    secondaryTextColor = if (ViewUtils.isDarkModeEnable(requireContext())) {
                        app.sharedPrefs.getString(
                            "SECONDARY_TEXT_COLOR_DARK",
                            null
                        )
                    } else {
                        app.sharedPrefs.getString("SECONDARY_TEXT_COLOR", null)
                    }
                    // Both a null value and the literal text "null" leave the grade hidden.
                    if (userScore != null && userScore != "null") {
                        spannable.setSpan(
                            ForegroundColorSpan(
                                Color.parseColor
                                    (secondaryTextColor)
                            ),
                            0, spannable.length, 0
                        )
                        binding.txtGrade.text = spannable
                        binding.txtGrade.visibility = View.VISIBLE
                    }
                }
                if(usersScoreMap.containsKey("rubric")){
                    binding.ivRubric.visibility = View.VISIBLE
                }
                // A missing key passes null to the listener.
                val asId = if (usersScoreMap.containsKey("asid")) usersScoreMap["asid"] else null
                val praId = if (usersScoreMap.containsKey("pra_id")) usersScoreMap["pra_id"] else null
                // Rows without a "rubric" key get no click handlers, so tapping them does nothing.
                if(usersScoreMap.containsKey("rubric")){
                    // The icon and the whole row do the same thing: report the ids, then dismiss
                    // the sheet.
                    binding.ivRubric.setOnClickListener {
                        peerReviewRubricClickListener.onPeerReviewRubricClick(asId,praId)
                        dismiss()
                    }
                    binding.root.setOnClickListener {
                        peerReviewRubricClickListener.onPeerReviewRubricClick(asId,praId)
                        dismiss()
                    }
                    DarkModeUtils.setUpColor(
                        requireContext(), binding.ivRubric,
                        DarkModeEnum.TITLE_TEXT_COLOR, 1.0f
                    )
                }
                if(usersScoreMap.containsKey("real_name")){
                    binding.txtUserName.text = usersScoreMap["real_name"]
                    DarkModeUtils.setUpColor(
                        requireContext(),
                        binding.txtUserName,
                        DarkModeEnum.TITLE_TEXT_COLOR,
                        1.0f
                    )
                }
                // Only the presence of the key is checked, so any value, even "false", shows the
                // placeholder avatar.
                if (usersScoreMap.containsKey("is_anonymous")) {
                    binding.ivProfile.setImageDrawable(ContextCompat.getDrawable(
                        requireContext(), R.drawable.ic_user_placeholder))
                } else {
                    // With no image key the avatar keeps the layout's default drawable; otherwise
                    // Glide loads it from the URL built by Utils.getGlideUrl.
                    usersScoreMap["user_profile_image"]?.also { userProfileImage ->

                            Glide.with(requireContext()).load(
                                Utils.getGlideUrl(userProfileImage, requireContext())
                            )
                                .into(binding.ivProfile)

                    }
                }
                // Rows are added in list order, so the sheet shows reviewers in the order the
                // argument gave them.
                mBinding.llPeerReviewers.addView(binding.root)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Rebuilds the rows so their colors follow the dark mode and preference values in effect
        // when the sheet comes back to the foreground.
        setUpColor()
    }


}
