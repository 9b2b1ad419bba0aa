/*
 * Shows one onboarding slide whose image and text depend on which key is in its arguments bundle,
 * swapping in site-specific words for classrooms, lessons, pages and assessments when private site
 * data provides them. onCreateView inflates the layout, and initViews binds the views and fills in
 * the slide. The view fields are lateinit, so hideView and startShowAnimation work only after the
 * view exists. A caller hides the slide with hideView; startShowAnimation then makes the slide
 * visible again, moves the image and text containers down and makes them transparent, and starts
 * them sliding up and fading in.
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
import com.elvalix.android.app.enums.MaterialTypeEnum
import com.elvalix.android.app.utils.Utils

/**
 * Helper or utility fragment to assist implement onboarding screen user experience
 */
class StudentOnBoardingFragment : Fragment() {

    /**
     * imageContainer and txtContainer are the two animated groups, while parentLayout's alpha
     * hides or shows the whole slide at once.
     */
    private lateinit var imageContainer: FrameLayout
    private lateinit var txtContainer: LinearLayout
    private lateinit var parentLayout: LinearLayout
    private lateinit var txtSlideDescTitle: TextView
    private lateinit var txtSlideDesc: TextView
    private lateinit var ivImage: ImageView


    /**
     * Views are bound and filled before the view is returned, so the slide's content is set before
     * it is first drawn.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.fragment_student_onboarding, container, false)

        initViews(v)

        return v
    }

    /**
     * hides the whole view. ensures that none of the elements are visible to the user
     */
    fun hideView() {
        // Only the parent's alpha changes here; the children keep their alpha and offset until
        // startShowAnimation resets them.
        parentLayout.alpha = 0f
    }

    /**
     * starts the show animation. make the hidden elemets animate and come into view
     */
    fun startShowAnimation(): AnimatorSet {
        // The parent becomes opaque in the same call that makes both children transparent and
        // moves them 100 px down, so the children are hidden before the animation starts.
        parentLayout.alpha = 1f
        imageContainer.translationY = TRANSLATION_Y
        imageContainer.alpha = 0f
        txtContainer.alpha = 0f
        txtContainer.translationY = TRANSLATION_Y

        // The returned set is already running, so the caller can add listeners to it or cancel it
        // but must not start it again.
        return translateYAnimation()
    }


    /**
     * perform translate-y and fade-in animations on the image and text containers
     */
    private fun translateYAnimation(): AnimatorSet {

        // Four animators run together: the image moves from 100 to 0 and fades from 0 to 1 over
        // 500 ms, and the text does the same over 400 ms, so the text settles 100 ms before the
        // image.
        val animatorSet = AnimatorSet()

        imageContainer.alpha = 0f
        imageContainer.translationY = TRANSLATION_Y

        // Despite its name, alphaAnimator changes the image's translationY, while fadeInAnimator
        // changes its alpha.
        val alphaAnimator = ValueAnimator.ofFloat(TRANSLATION_Y, 0f)
        val fadeInAnimator = ValueAnimator.ofFloat(0f, 1f)

        fadeInAnimator.addUpdateListener { animation -> imageContainer.alpha = animation.animatedValue as Float }
        fadeInAnimator.duration = IMAGE_DURATION

        alphaAnimator.addUpdateListener { animation -> imageContainer.translationY = animation.animatedValue as Float }
        alphaAnimator.duration = IMAGE_DURATION

        txtContainer.translationY = TRANSLATION_Y
        txtContainer.alpha = 0f

        // alphaAnimator2 likewise moves the text container rather than fading it.
        val alphaAnimator2 = ValueAnimator.ofFloat(TRANSLATION_Y, 0f)
        alphaAnimator2.addUpdateListener { animation -> txtContainer.translationY = animation.animatedValue as Float }

        val fadeInAnimator2 = ValueAnimator.ofFloat(0f, 1f)
        fadeInAnimator2.addUpdateListener { animation -> txtContainer.alpha = animation.animatedValue as Float }
        fadeInAnimator2.duration = TEXT_DURATION

        alphaAnimator2.duration = TEXT_DURATION

        // Every animator starts at the same moment, and the set ends when the longest one, 500 ms,
        // finishes.
        animatorSet.playTogether(alphaAnimator, alphaAnimator2, fadeInAnimator, fadeInAnimator2)
        animatorSet.start()

        return animatorSet
    }


    /**
     * initialising the layout and bind to the elements
     */
    private fun initViews(view: View) {

        imageContainer = view.findViewById(R.id.container)

        txtContainer = view.findViewById(R.id.text_container)
        parentLayout = view.findViewById(R.id.parent_layout)

        txtSlideDescTitle = view.findViewById(R.id.slide_desc_title)
        // The title font is loaded from assets each time the view is created.
        txtSlideDescTitle.setTypeface(Typeface.createFromAsset(requireActivity().assets, "fonts/arlrdbd.ttf"))

        txtSlideDesc = view.findViewById(R.id.slide_desc)

        ivImage = view.findViewById(R.id.iv_image)

        // These defaults are used when there is no private site data or its whitelist has no entry
        // for the term.
        var classrooms = "classrooms"
        var classroom = "classroom"

        val pvtSiteData = App.getInstance().pvtSiteInfo

        if (pvtSiteData != null && pvtSiteData.whitelistTerms.containsKey("!classrooms"))
            classrooms = pvtSiteData.whitelistTerms["!classrooms"]!!

        if (pvtSiteData != null && pvtSiteData.whitelistTerms.containsKey("!classroom"))
            classroom = pvtSiteData.whitelistTerms["!classroom"]!!

        // Only the first matching key in this order is used, and only its presence counts, not its
        // value; with no arguments or no matching key, the layout's own image and text stay.
        if (arguments != null) {
            if (requireArguments().containsKey(NEWSFEED_KEY)) {
                ivImage.setImageResource(R.drawable.newsfeed_onboarding)
                txtSlideDescTitle.text ="Learn by engaging with the community"
                txtSlideDesc.text = "Create posts and initiate discussions on the Newsfeed"
            } else if (requireArguments().containsKey(MATERIAL_KEY)) {
                ivImage.setImageResource(R.drawable.materials_onboarding)
                txtSlideDescTitle.text = "Organized $classrooms and materials"
                txtSlideDesc.text = "Quickly find your $classroom and materials"
            } else if (requireArguments().containsKey(LESSON_PAGE_KEY)) {
                ivImage.setImageResource(R.drawable.read_lessons_online)
                // lesson and lessons come from the same lookup and are lowercased to fit
                // mid-sentence.
                val lesson = Utils.getWhiteLabelTermsForMaterial(pvtSiteData, MaterialTypeEnum.LESSONS).lowercase()
                // The leading newline starts the title on a second line.
                txtSlideDescTitle.text = "\nRead $lesson online"
                val lessons = Utils.getWhiteLabelTermsForMaterial(pvtSiteData, MaterialTypeEnum.LESSONS).lowercase()
                val pages = Utils.getWhiteLabelTermsForMaterial(pvtSiteData, MaterialTypeEnum.PAGES).lowercase()
                txtSlideDesc.text = "Access your $lessons and read content rich $pages"
            } else if (requireArguments().containsKey(BULLETIN_BOARD_KEY)) {
                ivImage.setImageResource(R.drawable.stay_organised)
                txtSlideDescTitle.text = "\nNotifications"
                txtSlideDesc.text = "Comprehensive Notifications panel to keep you apprised and up to date"
            } else if (requireArguments().containsKey(CALENDAR_KEY)) {
                ivImage.setImageResource(R.drawable.stay_organised_todos)
                txtSlideDescTitle.text = "\nStay organised"
                txtSlideDesc.text = "Shows a list of your pending tasks across your $classroom, ordered by deadline"
            } else if (requireArguments().containsKey(SEARCH_KEY)) {
                ivImage.setImageResource(R.drawable.quickly_search)
                // The app name comes from string resources rather than from the whitelist terms.
                txtSlideDescTitle.text = "Quickly search content on ${getString(R.string.app_name)}"
                val lessons = Utils.getWhiteLabelTermsForMaterial(pvtSiteData, MaterialTypeEnum.LESSONS).lowercase()
                val assessments = Utils.getWhiteLabelTermsForMaterial(pvtSiteData, MaterialTypeEnum.ASSESSMENTS).lowercase()
                txtSlideDesc.text = "Search for posts, $lessons, $assessments and more from the universal search bar"
            }
        }

    }

    /**
     * Durations are in milliseconds, and TRANSLATION_Y is a pixel offset passed to
     * View.translationY; a caller picks the slide by putting one of the keys into the fragment's
     * arguments.
     */
    companion object {
        const val IMAGE_DURATION = 500L
        const val TEXT_DURATION = 400L

        const val TRANSLATION_Y = 100f

        const val NEWSFEED_KEY = "NEWSFEED_KEY"
        const val MATERIAL_KEY = "MATERIAL_KEY"
        const val LESSON_PAGE_KEY = "LESSON_PAGE_KEY"
        const val BULLETIN_BOARD_KEY = "BULLETIN_BOARD_KEY"
        const val CALENDAR_KEY = "CALENDAR_KEY"
        const val SEARCH_KEY = "SEARCH_KEY"
    }
}
