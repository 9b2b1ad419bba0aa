/*
 * Builds one teacher onboarding slide whose picture, title and description depend on which key is
 * present in the arguments. Its wording comes from the current site's term overrides. The host
 * calls hideView to keep the slide invisible, then later calls startShowAnimation, which makes it
 * visible and slides and fades the image and text blocks into place. Each instance shows exactly
 * one slide, chosen by checking the keys in a fixed order.
 */
package com.elvalix.android.app.fragments

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.elvalix.android.app.App
import com.elvalix.android.app.R
import com.elvalix.android.app.json.model.PvtSiteInfo

class TeacherOnBoardingFragment : Fragment() {
    private lateinit var imageContainer: FrameLayout
    private lateinit var ivImage: ImageView
    private lateinit var parentLayout: LinearLayout
    private lateinit var txtContainer: LinearLayout
    private lateinit var txtSlideDescTitle: TextView
    private lateinit var txtSlideDesc: TextView
    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.fragment_student_onboarding, container, false)
        initViews(view)
        return view
    }

    private fun initViews(view: View) {
        imageContainer = view.findViewById(R.id.container)
        txtContainer = view.findViewById(R.id.text_container)
        parentLayout = view.findViewById(R.id.parent_layout)

        txtSlideDescTitle = view.findViewById(R.id.slide_desc_title)
        // The font is loaded from the app's assets each time the view is created, so the file must
        // exist under assets/fonts.
        txtSlideDescTitle.typeface = Typeface.createFromAsset(requireActivity().assets, "fonts/arlrdbd.ttf")
        txtSlideDesc = view.findViewById(R.id.slide_desc)
        // Site-specific terminology overrides the default wording
        val pvtSiteInfo: PvtSiteInfo? = App.getInstance().pvtSiteInfo
        var learners = "learners"
        if (pvtSiteInfo != null && pvtSiteInfo.whitelistTerms.containsKey("!learners")) {
            learners = pvtSiteInfo.whitelistTerms["!learners"]!! as String
        }
        var materials = "materials"
        if (pvtSiteInfo != null && pvtSiteInfo.whitelistTerms.containsKey("!materials")) {
            materials = pvtSiteInfo.whitelistTerms["!materials"]!! as String
        }
        var question = "question"
        if (pvtSiteInfo != null && pvtSiteInfo.whitelistTerms.containsKey("!question")) {
            question = pvtSiteInfo.whitelistTerms["!question"]!! as String
        }
        var classrooms = "classrooms"
        if (pvtSiteInfo != null && pvtSiteInfo.whitelistTerms.containsKey("!classrooms")) {
            classrooms = pvtSiteInfo.whitelistTerms["!classrooms"]!! as String
        }
        var classroom = "classroom"
        if (pvtSiteInfo != null && pvtSiteInfo.whitelistTerms.containsKey("!classroom")) {
            classroom = pvtSiteInfo.whitelistTerms["!classroom"]!! as String
        }
        var grade = "grade"
        // The singular grade term is stored under "!grade_singular", not "!grade".
        if (pvtSiteInfo != null && pvtSiteInfo.whitelistTerms.containsKey("!grade_singular")) {
            grade = pvtSiteInfo.whitelistTerms["!grade_singular"]!! as String
        }
        ivImage = view.findViewById(R.id.iv_image)
        // The checks run in this order and only the first key found is used, so arguments carrying
        // both NEWSFEED_KEY and RUBRIC_KEY show the newsfeed slide. With no arguments or no known
        // key, the layout's own image and text are left as inflated.
        if (arguments != null && requireArguments().containsKey(NEWSFEED_KEY)) {
            ivImage.setImageResource(R.drawable.communicate_engage)
            // The leading newline puts an empty line above this short title.
            txtSlideDescTitle.text = "\nCommunicate & Engage"
            // The plural is made by appending "s" to the term, so the default becomes "questions".
            txtSlideDesc.text = ("Create posts to initiate discussions, share interesting stuff and ask or answer " + question
                    + "s")
        } else if (arguments != null && requireArguments().containsKey(MATERIAL_KEY)) {
            ivImage.setImageResource(R.drawable.teacher_materials)
            txtSlideDescTitle.text = "Organized $classrooms and $materials"
            txtSlideDesc.text = "Quickly find your " + classroom + " and " + materials
        } else if (arguments != null && requireArguments().containsKey(MATERIAL_LIST_KEY)) {
            ivImage.setImageResource(R.drawable.track_learners)
            // The closing ’ forms the plural possessive, so the default reads "Track learners’
            // progress and send reminders".
            txtSlideDescTitle.text = "Track " + learners + "’ progress and send reminders"
            txtSlideDesc.text = ("Keep a tab on who has gone through the learning " + materials
                    + " and remind those who are falling behind")
        } else if (arguments != null && requireArguments().containsKey(EDIT_MATERIALS_KEY)) {
            ivImage.setImageResource(R.drawable.quickly_edit_materials)
            txtSlideDescTitle.text = "Quickly edit learning $materials"
            txtSlideDesc.text = "Edit content in a jiffy using the edit button"
        } else if (arguments != null && requireArguments().containsKey(RUBRIC_KEY)) {
            ivImage.setImageResource(R.drawable.assign_marks_grade)
            txtSlideDescTitle.text = "Assign marks, " + grade + " rubrics and more"
            txtSlideDesc.text = "Provide rich feedback and assess " + learners + "’ performance and mastery"
        } else if (arguments != null && requireArguments().containsKey(BULLETIN_KEY)) {
            ivImage.setImageResource(R.drawable.stay_organised_teacher)
            txtSlideDescTitle.text = "\nNotifications"
            txtSlideDesc.text = "Comprehensive Notifications panel to keep you apprised and up to date"
        }
    }

    /**
     * Only the transparency changes, so the slide keeps its place in the layout until
     * startShowAnimation restores full opacity.
     */
    fun hideView() {
        parentLayout.alpha = 0f
    }

    /**
     * The parent layout is shown at once, but both containers are placed 100 pixels lower and made
     * fully transparent, so the animation starts from a hidden, offset state.
     */
    fun startShowAnimation(): AnimatorSet {
        parentLayout.alpha = 1f
        imageContainer.translationY = 100f
        imageContainer.alpha = 0f
        txtContainer.alpha = 0f
        txtContainer.translationY = 100f
        return translateYAnimation()
    }

    /**
     * Four animators start together. The image block moves from 100 to 0 and fades from 0 to 1
     * over 500 ms, while the text block does the same over 400 ms, so the text settles 100 ms
     * before the image. Each listener writes the current animated value straight into the matching
     * view property.
     */
    private fun translateYAnimation(): AnimatorSet {
        val set = AnimatorSet()
        imageContainer.alpha = 0f
        imageContainer.translationY = 100f
        val valueAnimator = ValueAnimator.ofFloat(100f, 0f)
        val alphaAnimator = ValueAnimator.ofFloat(0f, 1f)
        alphaAnimator.addUpdateListener { animation: ValueAnimator -> imageContainer.alpha = animation.animatedValue as Float }
        alphaAnimator.duration = 500
        valueAnimator.addUpdateListener { animation: ValueAnimator -> imageContainer.translationY = animation.animatedValue as Float }
        valueAnimator.duration = 500
        txtContainer.translationY = 100f
        txtContainer.alpha = 0f
        val valueAnimator2 = ValueAnimator.ofFloat(100f, 0f)
        valueAnimator2.addUpdateListener { animation: ValueAnimator -> txtContainer.translationY = animation.animatedValue as Float }
        val alpha2 = ValueAnimator.ofFloat(0f, 1f)
        alpha2.addUpdateListener { animation: ValueAnimator -> txtContainer.alpha = animation.animatedValue as Float }
        alpha2.duration = 400
        valueAnimator2.duration = 400

        set.playTogether(valueAnimator, valueAnimator2, alphaAnimator, alpha2)
        // The set is already running when returned, so callers can use it to add listeners or
        // cancel the animation.
        set.start()
        return set
    }

    companion object {
        /**
         * These argument keys select a slide. Only their presence is checked, and any value stored
         * under them is ignored.
         */
        const val BULLETIN_KEY = "BULLETIN_KEY"
        const val EDIT_MATERIALS_KEY = "EDIT_MATERIALS_KEY"
        const val MATERIAL_KEY = "MATERIAL_KEY"
        const val MATERIAL_LIST_KEY = "MATERIAL_LIST_KEY"
        const val NEWSFEED_KEY = "NEWSFEED_KEY"
        const val RUBRIC_KEY = "RUBRIC_KEY"
    }
}
