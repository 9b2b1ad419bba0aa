/*
 * Hosts a camera screen that swaps a photo fragment and a video fragment in one container under a
 * single fragment tag, and animates the two mode buttons to show which mode is active. A click on
 * the video button sets videoMode, plays the move and scale animations, and after 400 ms puts in
 * the video fragment. A click on the camera button either asks the photo fragment to lock focus
 * or, in video mode, reverses the animations and puts the photo fragment back. The video fragment
 * drives the chronometer through the ChronoListener callbacks, and timeWhenStopped carries the
 * elapsed time between pauses.
 */
package com.elvalix.android.app.views.camera

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.util.TypedValue
import android.view.View
import android.widget.Chronometer
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.elvalix.android.app.R

class CameraActivity : AppCompatActivity(), Camera2VideoFragment.ChronoListener {
    /**
     * Every fragment swap and lookup uses this tag, so the selfie, shutter and flash clicks act on
     * whichever fragment currently holds it.
     */
    private val CAMERA_TAG = "CAMERA_TAG"

    private lateinit var record_video_layout: FrameLayout
    lateinit var recordVideo: ImageView

    lateinit var camera: ImageView
    private lateinit var selfieCamera: ImageView

    private lateinit var flashContainer: FrameLayout
    private lateinit var ivFlash: ImageView

    private lateinit var camera_layout: FrameLayout
    private lateinit var chronometer: Chronometer


    /**
     * Filled by the posts in onCreate after the first layout and read by both translation
     * animations; until then it is 0.
     */
    var cameraPosition: Float = 0f
    var videoPosition: Float = 0f
    /**
     * While true, further clicks on the video button do nothing, so the video fragment is not
     * replaced again; only the camera button's video branch clears it.
     */
    private var videoMode = false

    /**
     * Holds the chronometer base minus the current time at pause, so it is zero or negative;
     * pausing after 5 s stores -5000.
     */
    internal var timeWhenStopped: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_camera)

        flashContainer = findViewById(R.id.flash_container)
        ivFlash = findViewById(R.id.iv_flash)

        camera_layout = findViewById(R.id.camera_layout)
        record_video_layout = findViewById(R.id.record_video_layout)

        chronometer = findViewById(R.id.chronometer)
        recordVideo = findViewById(R.id.record_video)
        camera = findViewById(R.id.camera)
        selfieCamera = findViewById(R.id.selfie_camera)

        // The listener assigned to recordVideo further down replaces the one installed here, and
        // both run the same steps.
        videoClickListener(savedInstanceState)

        // Remember the initial x positions so the buttons can be moved back later
        camera_layout.post { cameraPosition = camera_layout.x }

        record_video_layout.post { videoPosition = record_video_layout.x }

        // Resets the stored offset so a new recording counts from zero, and starts the button
        // animations at once.
        recordVideo.setOnClickListener {
            if (!videoMode) {
                timeWhenStopped = 0
                videoMode = true
                setUpClickForVideo(savedInstanceState)

                // The 400 ms delay equals the animator durations, so the fragment swap follows the
                // end of the button movement; commitAllowingStateLoss lets the commit run even if
                // state was saved during the delay.
                Handler().postDelayed({
                    // A new video fragment is added unless one is already shown under CAMERA_TAG.
                    if (supportFragmentManager.findFragmentByTag(CAMERA_TAG) !is Camera2VideoFragment) {
                        supportFragmentManager.beginTransaction()
                            .replace(R.id.container, Camera2VideoFragment(), CAMERA_TAG)
                            .commitAllowingStateLoss()
                    }
                }, 400)
            }
        }

        selfieCamera.setOnClickListener {

            // The photo fragment gets the current flash flag; any other fragment under the tag is
            // cast to the video fragment.
            val fragment = supportFragmentManager.findFragmentByTag(CAMERA_TAG)

            if (fragment is Camera2BasicFragment) {
                fragment.openSelfieCamera(flash)
            } else {
                (fragment as Camera2VideoFragment).openSelfie()
            }

        }

        // Only on first creation; after recreation the fragment manager restores the tagged
        // fragment, which a new commit here would replace.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, Camera2BasicFragment.newInstance(), CAMERA_TAG)
                .commit()
        }

        // Starts in photo mode with the chronometer hidden and the camera click handler installed.
        chronometer.visibility = View.GONE
        setUpClickForCamera(savedInstanceState)
    }

    /**
     * Clears any earlier touch and click listeners before installing the handler that enters video
     * mode; setUpClickForVideo and the camera handler's video branch call this again to rebind the
     * button.
     */
    private fun videoClickListener(savedInstanceState: Bundle?) {
        recordVideo = findViewById(R.id.record_video)
        recordVideo.setOnTouchListener(null)
        recordVideo.setOnClickListener(null)
        recordVideo.setOnClickListener {
            if (!videoMode) {
                timeWhenStopped = 0
                videoMode = true
                setUpClickForVideo(savedInstanceState)

                Handler().postDelayed({
                    if (supportFragmentManager.findFragmentByTag(CAMERA_TAG) !is Camera2VideoFragment) {
                        supportFragmentManager.beginTransaction()
                            .replace(R.id.container, Camera2VideoFragment(), CAMERA_TAG)
                            .commitAllowingStateLoss()
                    }
                }, 400)
            }
        }
    }

    /**
     * Passed to the photo fragment's openSelfieCamera; only toggleFlashLight changes it.
     */
    var flash = false

    override fun onResetChrono() {
        timeWhenStopped = 0
        chronometer.base = SystemClock.elapsedRealtime()
        chronometer.stop()
    }

    /**
     * Resuming sets base to now plus the stored negative offset, so the elapsed time continues
     * instead of restarting; pausing at 12 s stores -12000, and a later resume puts base 12000 ms
     * in the past.
     */
    override fun onChrono(start: Boolean) {
        if (start) {
            chronometer.base = SystemClock.elapsedRealtime() + timeWhenStopped
            chronometer.start()
        } else {
            timeWhenStopped = chronometer.base - SystemClock.elapsedRealtime()
            chronometer.stop()
        }
    }

    /**
     * Both animators run together over 400 ms while the icons and the visible chronometer switch
     * to the video layout.
     */
    private fun setUpClickForVideo(savedInstanceState: Bundle?) {
        translationAnimation().start()
        scaleUpAnimation().start()

        chronometer.visibility = View.VISIBLE
        selfieCamera.setImageResource(R.drawable.ic_front_camera)
        selfieCamera.visibility = View.VISIBLE

        recordVideo.setImageResource(R.drawable.ic_video)

        camera.setImageResource(R.drawable.ic_camera)

        videoClickListener(savedInstanceState)
    }

    /**
     * Resets the chronometer to zero and hides it, then binds one camera handler that serves both
     * modes by checking the type of the tagged fragment.
     */
    private fun setUpClickForCamera(savedInstanceState: Bundle?) {
        chronometer.base = SystemClock.elapsedRealtime()
        chronometer.stop()
        chronometer.visibility = View.GONE
        selfieCamera.visibility = View.VISIBLE
        selfieCamera.setImageResource(R.drawable.ic_front_camera)
        chronometer.visibility = View.GONE
        chronometer.base = SystemClock.elapsedRealtime()

        recordVideo.setImageResource(R.drawable.ic_video)

        camera.setImageResource(R.drawable.ic_camera)

        camera.setOnClickListener {

            val fragment = supportFragmentManager.findFragmentByTag(CAMERA_TAG)
            if (fragment is Camera2BasicFragment) {
                // Focus is only locked while the fragment is attached to the activity.
                if (fragment.isAdded)
                    fragment.lockFocus()
            }

            // In video mode the camera button switches back to photo mode
            if (fragment is Camera2VideoFragment) {
                videoMode = false
                translationAnimationCamera().start()
                scaleUpAnimationCamera().start()

                // Waits for the 400 ms return animation before putting the photo fragment back and
                // hiding the chronometer.
                Handler().postDelayed({

                    supportFragmentManager.beginTransaction()
                        .replace(R.id.container, Camera2BasicFragment(), CAMERA_TAG)
                        .commitAllowingStateLoss()

                    chronometer.visibility = View.GONE
                }, 400)

                videoClickListener(savedInstanceState)
            }
        }
    }

    /**
     * Scales the video button to twice its size and the camera button to half; the targets are
     * absolute, so running it twice gives the same end state.
     */
    private fun scaleUpAnimation(): AnimatorSet {
        val scaleVideoX = ObjectAnimator.ofFloat(record_video_layout, "scaleX", 2f)
        val scaleVideoY = ObjectAnimator.ofFloat(record_video_layout, "scaleY", 2f)
        val scaleCameraX = ObjectAnimator.ofFloat(camera_layout, "scaleX", 0.5f)
        val scaleCameraY = ObjectAnimator.ofFloat(camera_layout, "scaleY", 0.5f)

        scaleVideoX.duration = 400
        scaleVideoY.duration = 400
        scaleCameraX.duration = 400
        scaleCameraY.duration = 400

        val scaleUpAnimation = AnimatorSet()
        scaleUpAnimation.play(scaleVideoX).with(scaleVideoY).with(scaleCameraX).with(scaleCameraY)

        // Invalidating the parent on each frame redraws a scaled child where it draws outside its
        // layout bounds.
        scaleVideoX.addUpdateListener {
            val parent = recordVideo.parent as View
            parent.invalidate()
        }

        scaleCameraX.addUpdateListener {
            val parent = camera.parent as View
            parent.invalidate()
        }
        return scaleUpAnimation
    }

    /**
     * Brings both buttons back to scale 1, undoing scaleUpAnimation.
     */
    private fun scaleUpAnimationCamera(): AnimatorSet {
        val scaleVideoX = ObjectAnimator.ofFloat(record_video_layout, "scaleX", 1f)
        val scaleVideoY = ObjectAnimator.ofFloat(record_video_layout, "scaleY", 1f)
        val scaleCameraX = ObjectAnimator.ofFloat(camera_layout, "scaleX", 1f)
        val scaleCameraY = ObjectAnimator.ofFloat(camera_layout, "scaleY", 1f)

        scaleVideoX.duration = 400
        scaleVideoY.duration = 400
        scaleCameraX.duration = 400
        scaleCameraY.duration = 400

        val scaleUpAnimation = AnimatorSet()
        scaleUpAnimation.play(scaleVideoX).with(scaleVideoY).with(scaleCameraX).with(scaleCameraY)

        scaleVideoX.addUpdateListener {
            val parent = recordVideo.parent as View
            parent.invalidate()
        }

        scaleCameraX.addUpdateListener {
            val parent = camera.parent as View
            parent.invalidate()
        }
        return scaleUpAnimation
    }

    // Moves both buttons back to their initial positions
    private fun translationAnimationCamera(): AnimatorSet {

        val videoOffset = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            30f,
            resources.displayMetrics
        )
        val cameraOffset = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
                10f,
            resources.displayMetrics
        )


        // The targets are the saved rest positions, so the buttons land on their starting spots
        // wherever the animation begins.
        val cameraX = cameraPosition
        val recordVideoX = videoPosition

        val cameraTranslationAnimation = ObjectAnimator.ofFloat(camera_layout, "x", cameraX)
        val videoTranslationAnimation = ObjectAnimator.ofFloat(record_video_layout, "x", recordVideoX)

        cameraTranslationAnimation.duration = 400
        videoTranslationAnimation.duration = 400


        val translationAnimation = AnimatorSet()
        translationAnimation.play(cameraTranslationAnimation).with(videoTranslationAnimation)


        cameraTranslationAnimation.addUpdateListener {
            val parent = recordVideo.parent as View
            parent.invalidate()
        }

        videoTranslationAnimation.addUpdateListener {
            val parent = camera_layout.parent as View
            parent.invalidate()
        }

        return translationAnimation

    }

    // Moves the video button to the left and the camera button to its right
    private fun translationAnimation(): AnimatorSet {

        val videoOffset = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            15f,
            resources.displayMetrics
        )

        val cameraOffset = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            30f,
            resources.displayMetrics
        )


        // The video button goes 15 dp right of the camera button's start, and the camera button
        // moves past its own width plus 30 dp; with cameraPosition 100 px, width 200 px and
        // density 2, video goes to 130 and camera to 360.
        val recordVideoX = videoOffset + cameraPosition
        val cameraX = cameraPosition + camera_layout.measuredWidth + (cameraOffset)
        val videoTranslationAnimation = ObjectAnimator.ofFloat(record_video_layout, "x", recordVideoX)
        val cameraTranslationAnimation = ObjectAnimator.ofFloat(camera_layout, "x", cameraX)

        videoTranslationAnimation.duration = 400
        cameraTranslationAnimation.duration = 400


        val translationAnimation = AnimatorSet()
        translationAnimation.play(videoTranslationAnimation).with(cameraTranslationAnimation)


        videoTranslationAnimation.addUpdateListener {
            val parent = recordVideo.parent as View
            parent.invalidate()
        }

        cameraTranslationAnimation.addUpdateListener {
            val parent = camera_layout.parent as View
            parent.invalidate()
        }

        return translationAnimation

    }

    /**
     * Flips the flag and reopens the photo fragment's camera with it; when the video fragment
     * holds the tag only the flag changes.
     */
    private fun toggleFlashLight() {
        flash = !flash
        val fragment = supportFragmentManager.findFragmentByTag(CAMERA_TAG)
        if (fragment is Camera2BasicFragment) {
            fragment.openSelfieCamera(flash)
        }
    }


}
