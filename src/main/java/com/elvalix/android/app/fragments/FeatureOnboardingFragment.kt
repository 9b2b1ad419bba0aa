/*
 * Shows one onboarding slide whose image, title and description come from the fragment's
 * arguments, and animates it in on request. A caller can hide the slide with hideView, and
 * startShowAnimation then runs two stages: the whole layout fades in over 200 ms, and when that
 * fade ends, translateYAnimation slides the image and text containers up while fading them in. All
 * view fields are bound by initViews during onCreateView, so hideView and startShowAnimation work
 * only after the view exists.
 */
package com.elvalix.android.app.fragments

import android.animation.Animator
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
import com.elvalix.android.app.R

class FeatureOnboardingFragment : Fragment() {

    private lateinit var txtSlideDescTitle: TextView
    private lateinit var txtSlideDesc: TextView
    private lateinit var ivImage: ImageView
    private lateinit var parentLayout: LinearLayout
    private lateinit var txtContainer: LinearLayout
    private lateinit var imageContainer: FrameLayout

    companion object {
        /**
         * Starting offset in pixels below the final position. Both containers animate from this
         * value back to 0.
         */
        const val TRANSLATION_Y = 100f
        const val IMAGE_DURATION = 500L
        const val TEXT_DURATION = 400L
        /**
         * Argument keys read in initViews. The image key holds a drawable resource id, and the two
         * text keys hold strings.
         */
        const val SLIDE_IMAGE_KEY = "SLIDE_IMAGE_KEY"
        const val SLIDE_DESC_TITLE_KEY = "SLIDE_DESC_TITLE_KEY"
        const val SLIDE_DESC_KEY = "SLIDE_DESC_KEY"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val view = inflater.inflate(R.layout.fragment_student_onboarding, container, false)
        initViews(view)
        return view
    }

    fun hideView() {
        parentLayout.alpha = 0f
    }

    /**
     * Resets both containers to offset and invisible before the parent fade, so they do not show
     * at their final place while the parent becomes visible. Calling it again restarts both
     * stages.
     */
    public fun startShowAnimation() {
        parentLayout.alpha = 1f
        imageContainer.translationY = TRANSLATION_Y
        imageContainer.alpha = 0f
        txtContainer.alpha = 0f
        txtContainer.translationY = TRANSLATION_Y

        val valueAnimator = ValueAnimator.ofFloat(0f, 1f)
        valueAnimator.addUpdateListener {
            parentLayout.alpha = it.animatedValue as Float
        }
        valueAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(p0: Animator) {
            }

            // Chains the second stage, so the slide-up begins only after the 200 ms parent fade.
            override fun onAnimationEnd(p0: Animator) {
                translateYAnimation()
            }

            override fun onAnimationCancel(p0: Animator) {}
            override fun onAnimationRepeat(p0: Animator) {}
        })
        valueAnimator.duration = 200
        valueAnimator.start()

    }

    private fun translateYAnimation() {
        val animatorSet = AnimatorSet()

        // basic state
        imageContainer.alpha = 0f
        imageContainer.translationY = TRANSLATION_Y

        // Each animator drives one property through its update listener. Position goes from 100 to
        // 0 and alpha from 0 to 1.
        val imageTranslateYAnimate = ValueAnimator.ofFloat(TRANSLATION_Y, 0f)
        val imageAlphaAnimate = ValueAnimator.ofFloat(0f, 1f)
        imageAlphaAnimate.addUpdateListener {
            imageContainer.alpha = it.animatedValue as Float
        }
        imageAlphaAnimate.duration = IMAGE_DURATION
        imageTranslateYAnimate.addUpdateListener {
            imageContainer.translationY = it.animatedValue as Float
        }
        imageTranslateYAnimate.duration = IMAGE_DURATION

        txtContainer.translationY = TRANSLATION_Y
        txtContainer.alpha = 0f

        // text view animations
        val textTranslateYAnimate = ValueAnimator.ofFloat(TRANSLATION_Y, 0f)
        textTranslateYAnimate.addUpdateListener {
            txtContainer.translationY = it.animatedValue as Float
        }
        val textAlphaAnimate = ValueAnimator.ofFloat(0f, 1f)
        textAlphaAnimate.addUpdateListener {
            txtContainer.alpha = it.animatedValue as Float
        }
        textAlphaAnimate.duration = TEXT_DURATION
        textTranslateYAnimate.duration = TEXT_DURATION

        // Timeline from startShowAnimation: fade 0–200 ms, delay to 350 ms, text done at 750 ms
        // (350+400), image done at 850 ms (350+500).
        animatorSet.startDelay = 150
        animatorSet.playTogether(
            imageTranslateYAnimate,
            textTranslateYAnimate,
            imageAlphaAnimate,
            textAlphaAnimate
        )
        animatorSet.start()
    }

    private fun initViews(view: View) {
        imageContainer = view.findViewById(R.id.container)
        txtContainer = view.findViewById(R.id.text_container)
        parentLayout = view.findViewById(R.id.parent_layout)
        txtSlideDescTitle = view.findViewById(R.id.slide_desc_title)
        // The font is loaded from assets each time the view is created. requireActivity succeeds
        // here because onCreateView runs while the fragment is attached.
        txtSlideDescTitle.typeface =
            Typeface.createFromAsset(requireActivity().assets, "fonts/arlrdbd.ttf")
        txtSlideDesc = view.findViewById(R.id.slide_desc)
        ivImage = view.findViewById(R.id.iv_image)

        // Without arguments the views keep their layout defaults. If a key is missing, getInt
        // yields 0 and getString yields null.
        if (arguments != null) {
            ivImage.setImageResource(requireArguments().getInt(SLIDE_IMAGE_KEY))
            txtSlideDescTitle.text = requireArguments().getString(SLIDE_DESC_TITLE_KEY)
            txtSlideDesc.text = requireArguments().getString(SLIDE_DESC_KEY)
        }
    }
}
