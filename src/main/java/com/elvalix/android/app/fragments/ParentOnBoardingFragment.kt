/*
 * Shows one parent onboarding slide whose image and two lines of text depend on which key is
 * present in the fragment arguments. Some of the wording is swapped for site-specific terms from
 * App's pvtSiteInfo when that is set. After the view exists, a host calls startShowAnimation to
 * fade the image and text in while sliding them up, and calls hideView to make the whole slide
 * transparent. Every view field is lateinit and assigned in initViews, so calling either public
 * method before onCreateView has run throws UninitializedPropertyAccessException.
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

class ParentOnBoardingFragment : Fragment() {
    private lateinit var txtContainer : LinearLayout
    private lateinit var imageContainer :  FrameLayout
    private lateinit var parentLayout: LinearLayout
    private lateinit var txtSlideDescTitle: TextView
    private lateinit var txtSlideDesc: TextView
    private lateinit var ivImage: ImageView

    /**
     * Only whether a key is present matters, not its value. When several keys are present, the
     * first one in the chain in initViews wins.
     */
    companion object {
        const val CHILD_PROGRESS_KEY = "CHILD_PROGRESS_KEY"
        const val ORGANISED_PARENT_GROUP_KEY = "ORGANISED_PARENT_GROUP_KEY"
        const val TODOS_KEY = "TODOS_KEY"
        const val MESSAGES_KEY = "MESSAGES_KEY"
        const val GRADEBOOK_KEY = "GRADEBOOK_KEY"

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The inflated layout must hold every id looked up in initViews, or findViewById returns
        // null and the non-null lateinit assignment fails.
        val view = inflater.inflate(R.layout.fragment_student_onboarding, container, false)
        initViews(view)
        return view
    }

    private fun initViews(view: View) {
        imageContainer = view.findViewById(R.id.container)
        txtContainer = view.findViewById(R.id.text_container)
        parentLayout = view.findViewById(R.id.parent_layout)

        txtSlideDescTitle = view.findViewById(R.id.slide_desc_title)
        // The font is loaded from the assets again each time the view is created.
        val tf = Typeface.createFromAsset(requireActivity().assets, "fonts/arlrdbd.ttf");
        txtSlideDescTitle.setTypeface(tf);

        txtSlideDesc = view.findViewById(R.id.slide_desc)
        ivImage = view.findViewById(R.id.iv_image)
        //Whitelists
        var parentTerm = "parent"
        var groupsTerm = "groups"
        var classroomsTerm = "classrooms"
        var staffTerm = "teachers"
        var gradebookTerm = "Gradebook"
        var scoresTerm = "scores"
        // Each default term stays unless the map holds the matching key. Its value is then cast to
        // String and replaces the default, so a value of any other type fails the cast.
        val whitelistTerms = App.getInstance().pvtSiteInfo
           if(whitelistTerms != null) {
            if (whitelistTerms.whitelistTerms.containsKey("!role_group_parent_singular")) {
                parentTerm = whitelistTerms.whitelistTerms["!role_group_parent_singular"] as String
            }
            if (whitelistTerms.whitelistTerms.containsKey("!groups")) {
                groupsTerm = whitelistTerms.whitelistTerms["!groups"] as String
            }
            if (whitelistTerms.whitelistTerms.containsKey("!classrooms")) {
                classroomsTerm = whitelistTerms.whitelistTerms["!classrooms"] as String
            }
            if (whitelistTerms.whitelistTerms.containsKey("!staff_plural")) {
                staffTerm = whitelistTerms.whitelistTerms["!staff_plural"] as String
            }
            if (whitelistTerms.whitelistTerms.containsKey("@Gradebook")) {
                gradebookTerm = whitelistTerms.whitelistTerms["@Gradebook"] as String
            }
            if (whitelistTerms.whitelistTerms.containsKey("!score_plural")) {
                scoresTerm = whitelistTerms.whitelistTerms["!score_plural"] as String
            }
        }
        if(arguments != null){
            if(requireArguments().containsKey(CHILD_PROGRESS_KEY)){
                ivImage.setImageResource(R.drawable.monitor_your_child)
                txtSlideDescTitle.setText("Monitor your \nchild’s progress")
                txtSlideDesc.setText("Check up on your children to see how well are they progressing in their learning path")
            } else if (requireArguments().containsKey(ORGANISED_PARENT_GROUP_KEY)){
                ivImage.setImageResource(R.drawable.organised_parent_groups)
                // With no site overrides, this sets the title to "Organized \nparent groups".
                txtSlideDescTitle.setText("Organized \n$parentTerm $groupsTerm")
                txtSlideDesc.setText("Quickly find $groupsTerm you are included in")
            } else if (requireArguments().containsKey(TODOS_KEY)){
                ivImage.setImageResource(R.drawable.stay_organised_parent)
                txtSlideDescTitle.setText("\nTodos")
                txtSlideDesc.setText("Shows a list of your pending tasks across your $classroomsTerm, ordered by deadline")
            }   else if (requireArguments().containsKey(MESSAGES_KEY)){
                ivImage.setImageResource(R.drawable.message_onboarding)
                txtSlideDescTitle.setText("\nMessage")
                txtSlideDesc.setText("Start conversations with your child's $staffTerm")
            }   else if (requireArguments().containsKey(GRADEBOOK_KEY)){
                ivImage.setImageResource(R.drawable.gradebook_onboarding)
                txtSlideDescTitle.setText("\n$gradebookTerm")
                txtSlideDesc.setText("Keep track of your child's $scoresTerm in\nall their $classroomsTerm")
            }

        }
    }

    /**
     * Restores parentLayout to full opacity, undoing hideView, before the containers are hidden
     * and offset again. The returned set has already been started, so a caller can only attach
     * listeners to it or cancel it.
     */
    fun startShowAnimation(): AnimatorSet? {
        parentLayout.setAlpha(1f)
        imageContainer.setTranslationY(100f)
        imageContainer.setAlpha(0f)

        txtContainer.setAlpha(0f)
        txtContainer.setTranslationY(100f)
        return translateYAnimation()
    }
    /**
     * Each container moves up from a 100 pixel offset to 0 while its alpha goes from 0 to 1. The
     * image takes 500 ms and the text 400 ms, so the text settles 100 ms before the image.
     */
    private fun translateYAnimation(): AnimatorSet? {
        val animatorSet = AnimatorSet()

        imageContainer.setAlpha(0f)
        imageContainer.setTranslationY(100f)

        val imgYanimator = ValueAnimator.ofFloat(100f, 0f)
        val imgAlphaanimator = ValueAnimator.ofFloat(0.0f, 1.0f)
        imgAlphaanimator.addUpdateListener { animation ->
            val alpha = animation.animatedValue as Float
            imageContainer.setAlpha(alpha)
        }
        imgAlphaanimator.duration = 500
        imgYanimator.addUpdateListener { animation ->
            val y = animation.animatedValue as Float
            imageContainer.setTranslationY(y)
        }
        imgYanimator.duration = 500

        txtContainer.setTranslationY(100f)
        txtContainer.setAlpha(0f)

        val txtYanimator = ValueAnimator.ofFloat(100f, 0f)
        txtYanimator.addUpdateListener { animation ->
            val y = animation.animatedValue as Float
            txtContainer.setTranslationY(y)
        }
        val txtAlphaanimator = ValueAnimator.ofFloat(0.0f, 1.0f)
        txtAlphaanimator.addUpdateListener { animation ->
            val alpha = animation.animatedValue as Float
            txtContainer.setAlpha(alpha)
        }
        txtAlphaanimator.duration = 400
        txtYanimator.duration = 400
        // playTogether starts all four animators at once. Each update listener writes its current
        // value straight onto its container.
        animatorSet.playTogether(imgYanimator, txtYanimator, imgAlphaanimator, txtAlphaanimator)
        animatorSet.start()
        return animatorSet
    }
    /**
     * Only the outer layout's alpha changes. The containers keep their current offset and alpha
     * until startShowAnimation resets them.
     */
    fun hideView(){
        parentLayout.setAlpha(0f)
    }
}
