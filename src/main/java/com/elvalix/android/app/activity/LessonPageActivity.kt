/*
 * Hosts a paged lesson reader: it loads a lesson's pages from the local database, shows one page
 * at a time in a fragment container and offers previous/next navigation, a table-of-contents
 * bottom sheet and a text formatting panel (font, size, line spacing). A LiveData observer fills
 * mLessonPagesList once, then loadFragment drives each page change by marking the page read,
 * swapping in the page's fragment, refreshing the navigation buttons and resetting the font label.
 * On the last page the next button is turned into a link to the following material, whose access
 * flags are granted in memory and in the database when progression rules allow. Coroutines run in
 * a scope tied to a Job that is created in onCreate and cancelled in onDestroy, and EventBus
 * registration follows the same lifecycle.
 */
package com.elvalix.android.app.activity

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenchtose.tooltip.Tooltip
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.elvalix.android.app.App
import com.elvalix.android.app.Contract
import com.elvalix.android.app.PermissionHandler
import com.elvalix.android.app.R
import com.elvalix.android.app.adapter.PageListAdapter
import com.elvalix.android.app.architecture.AppDataBase
import com.elvalix.android.app.architecture.dao.MaterialDao
import com.elvalix.android.app.architecture.entity.LessonPageEntity
import com.elvalix.android.app.architecture.entity.MaterialEntity
import com.elvalix.android.app.architecture.viewmodel.LessonViewModel
import com.elvalix.android.app.architecture.viewmodel.MaterialViewModel
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.enums.DrawablePositionEnum
import com.elvalix.android.app.fragments.LessonPageFragment
import com.elvalix.android.app.fragments.NativeAssessmentFragment
import com.elvalix.android.app.json.model.LessonPage
import com.elvalix.android.app.pojo.Material
import com.elvalix.android.app.services.ServiceHelper
import com.elvalix.android.app.utils.AutoProgressionUtils
import com.elvalix.android.app.utils.DarkModeUtils
import com.elvalix.android.app.utils.Utils
import com.elvalix.android.app.utils.ViewUtils
import de.greenrobot.event.EventBus
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.matomo.sdk.Tracker
import org.matomo.sdk.extra.TrackHelper

/**
 * Acts as the listener for both lesson-page and native-assessment fragments, so those fragments
 * can request the formatter toolbar, report scrolling and attachment taps, and signal a submitted
 * attempt. It is also its own CoroutineScope, so a bare launch runs on the main dispatcher under
 * the activity's Job.
 */
class LessonPageActivity : NoInternetActivity(), LessonPageFragment.ScrollChangeListener, LessonPageFragment.AttachmentClickListener, LessonPageFragment.FormatterToolbarListener, NativeAssessmentFragment.FormatterToolbarListener, NativeAssessmentFragment.AttemptSubmittedListener, CoroutineScope {
    private lateinit var mToolbar: Toolbar
    private lateinit var txtTitle: TextView
    lateinit var txtDesc: TextView
    private lateinit var txtPageCount: TextView
    private lateinit var ivBack: ImageView
    lateinit var ivLessonCover: ImageView
    private lateinit var fontContainer: LinearLayout
    /**
     * Fully open height of the font panel in pixels, set from 56dp in onCreate; the slide
     * animations run between 0 and this value.
     */
    private var fontContainerMeasuredHeight = 0
    /**
     * Becomes true only when the slide-up animation ends and false only when the slide-down
     * animation ends, so it reflects the panel's last finished state rather than a running
     * animation.
     */
    private var fontContainerVisible: Boolean = false
    /**
     * Guards onScrollChange against starting a second slide-down while one is running; it is set
     * there and cleared in the slide-down's onAnimationEnd.
     */
    private var animationStarted = false
    private lateinit var toolbarLayout: RelativeLayout
    private lateinit var mProgressBar: ProgressBar
    private lateinit var ivOrder: ImageView
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<View>
    private lateinit var pageListAdapter: PageListAdapter
    private lateinit var fragmentContainer: FrameLayout
    private lateinit var mPageRecyclerView: RecyclerView
    /**
     * Zero-based index into mLessonPagesList of the page on screen; the progress bar and page
     * counter show it plus one. It starts from the CURRENT_PAGE_KEY extra.
     */
    var currentPage: Int = 0
    /**
     * Handed to PageListAdapter at construction; the code only clears and refills it in place and
     * then calls notifyDataSetChanged, so replacing the list object with a new one would leave the
     * adapter without the pages.
     */
    var mLessonPagesList: MutableList<LessonPage> = ArrayList()
    private var stopLoading: Boolean = false
    private val LESSON_LOADER_ID = 1
    /**
     * Attachment uri and mime type are kept in fields so the permission callback in
     * onAttachmentClick can open the file after storage permission is granted.
     */
    private var fileUri: String? = ""
    private var fileMimeType: String? = ""
    private lateinit var nextView: View
    private lateinit var lessonProgressionDisabledButton: ImageView
    /**
     * The lesson's own material, read from the MATERIAL_KEY extra; its classroom progression flags
     * decide whether the next material may be opened from the last page.
     */
    private var material: Material? = null
    private lateinit var mLessonViewModel: LessonViewModel
    private lateinit var materialViewModel: MaterialViewModel
    private var mMaterialId: Int = 0
    private var lessonId = 0
    /**
     * Classroom and group ids come from the material; a group id of 0 switches off page time
     * tracking in loadFragment.
     */
    var mClassroomId: Int = 0
    var mGid: Int = 0
    private lateinit var txtNext: TextView
    private lateinit var txtPrevious: TextView
    private lateinit var bottomSheetView: View
    private lateinit var ivAttemptSubmitted: ImageView
    private lateinit var fontSizeContainer: LinearLayout
    private lateinit var decreaseSizeContainer: FrameLayout
    private lateinit var increaseSizeContainer: FrameLayout
    private lateinit var txtFont: TextView
    private lateinit var txtIncreaseSize: TextView
    private lateinit var txtDecreaseSize: TextView
    private lateinit var fontToolTipContainer: RelativeLayout
    private lateinit var lineSpacingLarge: ImageView
    private lateinit var lineSpacingSmall: ImageView
    private lateinit var mLineSpacing1Container: FrameLayout
    private lateinit var mLineSpacing2Container: FrameLayout

    /**
     * Font chosen in the formatter; it is pushed to the current LessonPageFragment on selection
     * and reset to the default on every page load.
     */
    private var mFontType: LessonPageFragment.FontType = LessonPageFragment.FontType.DEFAULT_FONT

    /**
     * Order matters: the view models and the Job must exist before initViews, the material extra
     * must be read before initViews builds the adapter with it, and setUpLessonViewModel must come
     * last because its observer writes into views that initViews looks up.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lesson_page)
        mLessonViewModel = ViewModelProvider(this).get(LessonViewModel::class.java)
        materialViewModel = ViewModelProvider(this).get(MaterialViewModel::class.java)
        // The Job must be set before any launch, since coroutineContext reads the lateinit job.
        job = Job()
        EventBus.getDefault().register(this)
        // Caches the open height of the font panel so the animations can size it without measuring
        // the view.
        fontContainerMeasuredHeight = Utils.convertDpToPx(this, 56)
        lessonId = intent.getIntExtra(LESSON_ID_KEY, 0)
        currentPage = intent.getIntExtra(CURRENT_PAGE_KEY, 0)
        material = intent.getSerializableExtra(MATERIAL_KEY) as Material?
        if (material != null) {
            // Without a material extra the classroom, group and material ids stay 0, which also
            // disables page tracking.
            mClassroomId = material!!.classroomId
            mGid = material!!.groupId
            mMaterialId = material!!.getMaterialId()
        }
        initViews()
        // Starts the first load of the lesson pages from the local database.
        setUpLessonViewModel()
    }

    /**
     * Cancelling the Job stops any page lookup or next-material coroutine still running; the
     * EventBus unregister pairs with the register in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        job.cancel()
        EventBus.getDefault().unregister(this)
    }

    /**
     * With greenrobot EventBus, an onEventMainThread method receives posted events on the main
     * thread. Only cmd 452 is handled: it clears stopLoading and registers a fresh observer, so
     * the page list is loaded again from the database.
     */
    fun onEventMainThread(response: Contract.EventResponse) {
        if (response.cmd == 452) {
            stopLoading = false
            setUpLessonViewModel()
        }
    }

    /**
     * Collapses the font panel by animating its layout height from the open height to 0 over 200ms
     * and requesting a layout on each frame; the visibility flags are only updated once the
     * animation ends.
     */
    private fun swipeDownAnimation() {
        val animator = ValueAnimator.ofInt(fontContainerMeasuredHeight, 0)
        animator.duration = 200
        animator.addUpdateListener { valueAnimator ->
            val layoutParams: ViewGroup.LayoutParams = fontContainer.layoutParams
            layoutParams.height = valueAnimator.animatedValue as Int
            fontContainer.requestLayout()
        }
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {}

            // Clearing animationStarted here lets onScrollChange start a new collapse later.
            override fun onAnimationEnd(animation: Animator) {
                fontContainerVisible = false
                animationStarted = false
            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationStart(animation: Animator) {}
        })
        animator.start()
    }

    /**
     * Opens the font panel by animating its layout height from 0 to the open height over 200ms;
     * unlike the collapse it leaves animationStarted untouched.
     */
    private fun swipeUpAnimation() {
        val animator = ValueAnimator.ofInt(0, fontContainerMeasuredHeight)
        animator.duration = 200
        animator.addUpdateListener { valueAnimator ->
            val layoutParams: ViewGroup.LayoutParams = fontContainer.layoutParams
            layoutParams.height = valueAnimator.animatedValue as Int
            fontContainer.requestLayout()
        }
        animator.addListener(object : Animator.AnimatorListener {

            override fun onAnimationRepeat(animation: Animator) {}

            // The panel counts as visible only after it is fully open, so a tap during the
            // slide-up runs another slide-up rather than a collapse.
            override fun onAnimationEnd(animation: Animator) {
                fontContainerVisible = true
            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationStart(animation: Animator) {}
        })
        animator.start()

    }

    /**
     * Asks ServiceHelper to fetch the lesson by id, but only while the activity is not finishing.
     */
    fun refreshLesson() {
        if (!this@LessonPageActivity.isFinishing) {
            ServiceHelper(this@LessonPageActivity).getLessonById(lessonId)
        }
    }

    /**
     * Looks up every view, builds the page list adapter and wires all click handlers; it runs once
     * from onCreate before any pages exist, so the adapter starts with an empty list.
     */
    private fun initViews() {
        toolbarLayout = findViewById(R.id.toolbar_layout)
        ivLessonCover = findViewById(R.id.iv_lesson_cover)
        ivOrder = findViewById(R.id.iv_order)
        // Toggles the table-of-contents sheet: a collapsed sheet expands, and any other state,
        // including a sheet that is dragging or settling, collapses.
        ivOrder.setOnClickListener {
            bottomSheetBehavior.state =
                if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_COLLAPSED) {
                    BottomSheetBehavior.STATE_EXPANDED
                } else BottomSheetBehavior.STATE_COLLAPSED
        }

        mPageRecyclerView = findViewById(R.id.lesson_reading_recycler_view)
        mPageRecyclerView.layoutManager = LinearLayoutManager(
            this@LessonPageActivity
        )
        // Table-of-contents tap handler. It ignores taps while no pages are loaded or on the page
        // already shown, then makes the tapped position current and repeats the page change steps
        // that enablePrevButton and enableNextButton use, also collapsing the sheet.
        pageListAdapter = PageListAdapter(this@LessonPageActivity, material, currentPage, { position ->
            if (mLessonPagesList.size == 0) {
                return@PageListAdapter
            }
            if (currentPage == position) {
                return@PageListAdapter
            }
            currentPage = position
            // The tapped position is stored before this range check, so an out-of-range position
            // leaves currentPage changed without loading a page.
            if (currentPage < 0 || currentPage >= mLessonPagesList.size) {
                return@PageListAdapter
            }
            val lessonPage = mLessonPagesList[currentPage]
            setUpToolbarData()
            // Runs deleteLessonPageInBackground in the activity scope, so it is cancelled with the
            // Job in onDestroy.
            launch {
                deleteLessonPageInBackground()
            }
            val parametersJSON = Bundle()
            parametersJSON.putInt("lesson_page_id", lessonPage.lessonpageId)
            // Example: tapping the third entry gives position 2, so the bar shows 3 of
            // mProgressBar.max.
            mProgressBar.progress = currentPage + 1
            updateNavigationButtons()
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            loadFragment(mLessonPagesList[currentPage].lessonpageId)
            // Tells the adapter which entry to highlight and redraws the list.
            pageListAdapter.setmCurrentPage(currentPage)
            pageListAdapter.notifyDataSetChanged()
        }, mLessonPagesList)

        mPageRecyclerView.adapter = pageListAdapter

        bottomSheetView = findViewById(R.id.lesson_reading_page_list_layout)
        // The sheet behavior must exist before any click handler that reads its state can fire.
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetView)
        nextView = findViewById(R.id.next_view)
        lessonProgressionDisabledButton = findViewById(R.id.imgLock)
        mLineSpacing1Container = findViewById(R.id.line_spacing1_container)
        mLineSpacing2Container = findViewById(R.id.line_spacing2_container)
        fontSizeContainer = findViewById(R.id.font_size_container)
        txtFont = findViewById(R.id.txt_font)
        txtFont.setMaxLines(1)
        txtFont.setEllipsize(TextUtils.TruncateAt.END)
        fontToolTipContainer = findViewById(R.id.fonts_tooltip_container)
        lineSpacingSmall = findViewById(R.id.line_spacing1)
        lineSpacingLarge = findViewById(R.id.line_spacing2)
        increaseSizeContainer = findViewById(R.id.increase_size_container)
        txtIncreaseSize = findViewById(R.id.txt_increase_size)
        txtDecreaseSize = findViewById(R.id.txt_decrease_size)
        decreaseSizeContainer = findViewById(R.id.decrease_size_container)
        txtPrevious = findViewById(R.id.txt_previous)
        txtNext = findViewById(R.id.txt_next)
        fontContainer = findViewById(R.id.font_container)
        ivBack = findViewById(R.id.ivBack)
        mToolbar = findViewById(R.id.mToolbar)
        mToolbar.setBackgroundColor(ContextCompat.getColor(this@LessonPageActivity, R.color.transparent))
        txtTitle = findViewById(R.id.txt_title)
        txtTitle.setMaxLines(1)
        txtTitle.setEllipsize(TextUtils.TruncateAt.END)
        txtDesc = findViewById(R.id.txt_desc)
        txtDesc.setMaxLines(1)
        txtDesc.setEllipsize(TextUtils.TruncateAt.END)
        mProgressBar = findViewById(R.id.mProgressBar)
        fragmentContainer = findViewById(R.id.fragment_container)
        txtPageCount = findViewById(R.id.txt_page_count)
        ivAttemptSubmitted = findViewById(R.id.ivAttemptSubmitted)
        ivBack.setImageResource(R.drawable.ic_cancel_white_24px)
        // Shows the current font name in its own typeface before any page has loaded.
        txtFont.setText(mFontType.desc)
        setUpFont()

        mLineSpacing1Container.setOnClickListener {
            getFragment()?.decreaseLessonSpacing()
        }

        mLineSpacing2Container.setOnClickListener {
            getFragment()?.increaseLessonSpacing()
        }

        // Opens the font picker tooltip: it inflates the popup, colors it for the current theme,
        // ticks the active font and shows each font name in its own typeface. Each option applies
        // the font to the page fragment, updates the toolbar label and closes the tooltip.
        fontToolTipContainer.setOnClickListener {
            val tempContext = this
            val popupView = LayoutInflater.from(tempContext).inflate(R.layout.lesson_pages_font_layout, null)
            val container: CardView = popupView.findViewById(R.id.parent_layout)
            val defaultContainer: RelativeLayout = popupView.findViewById(R.id.default_container)
            val ptSerifContainer: RelativeLayout = popupView.findViewById(R.id.pt_serif_container)
            val robotoSlabContainer: RelativeLayout = popupView.findViewById(R.id.roboto_slab_container)
            val ubuntContainer: RelativeLayout = popupView.findViewById(R.id.ubuntu_container)

            val defaultTick: ImageView = popupView.findViewById(R.id.iv_default_check)
            val ptSerifTick: ImageView = popupView.findViewById(R.id.iv_pt_serif_check)
            val robotoSlabTick: ImageView = popupView.findViewById(R.id.iv_roboto_slab_check)
            val ubuntuTick: ImageView = popupView.findViewById(R.id.iv_ubuntu_check)

            val defaultTxt: TextView = popupView.findViewById(R.id.txt_default_font)
            val ptSerifTxt: TextView = popupView.findViewById(R.id.txt_pt_serif_font)
            val roboToSlabTxt: TextView = popupView.findViewById(R.id.txt_roboto_slab_font)
            val ubuntuTxt: TextView = popupView.findViewById(R.id.txt_ubuntu_font)

            DarkModeUtils.setUpColor(tempContext, container, DarkModeEnum.SURFACE_COLOR, 1.0f)
            DarkModeUtils.setUpColor(tempContext, defaultTxt, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)
            DarkModeUtils.setUpColor(tempContext, ptSerifTxt, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)
            DarkModeUtils.setUpColor(tempContext, roboToSlabTxt, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)
            DarkModeUtils.setUpColor(tempContext, ubuntuTxt, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)
            DarkModeUtils.setUpColor(tempContext, container.findViewById(R.id.view1) as View, DarkModeEnum.SURFACE_BORDER_COLOR, 1.0f)
            DarkModeUtils.setUpColor(tempContext, container.findViewById(R.id.view2) as View, DarkModeEnum.SURFACE_BORDER_COLOR, 1.0f)
            DarkModeUtils.setUpColor(tempContext, container.findViewById(R.id.view3) as View, DarkModeEnum.SURFACE_BORDER_COLOR, 1.0f)

            // All ticks are hidden first so that exactly one is shown by the when below, or none
            // for a font type not listed.
            defaultTick.visibility = View.GONE
            ptSerifTick.visibility = View.GONE
            robotoSlabTick.visibility = View.GONE
            ubuntuTick.visibility = View.GONE
            defaultTxt.typeface = Typeface.create("sans-serif", Typeface.NORMAL)
            ptSerifTxt.typeface = Typeface.createFromAsset(assets, "fonts/PT_Regular.ttf")
            roboToSlabTxt.typeface = Typeface.createFromAsset(assets, "fonts/RobotoSlab-Regular.ttf")
            ubuntuTxt.typeface = Typeface.createFromAsset(assets, "fonts/Ubuntu-R.ttf")

            when (mFontType) {
                LessonPageFragment.FontType.DEFAULT_FONT -> {
                    defaultTick.visibility = View.VISIBLE
                }

                LessonPageFragment.FontType.PT_SERIF -> {
                    ptSerifTick.visibility = View.VISIBLE
                }

                LessonPageFragment.FontType.ROBOTO_SLAB -> {
                    robotoSlabTick.visibility = View.VISIBLE
                }

                LessonPageFragment.FontType.UBUNTU -> {
                    ubuntuTick.visibility = View.VISIBLE
                }

                else -> {
                }
            }

            // The tip arrow color comes from the stored surface color, or from the dark variant
            // when dark mode is on, and is passed to Color.parseColor.
            val surfaceColor = App.getInstance().sharedPrefs.getString("SURFACE_COLOR", null)
            val isDark: Boolean = ViewUtils.isDarkModeEnable(tempContext)
            val listColor: String? =
                if (isDark) {
                    App.getInstance().sharedPrefs.getString("SURFACE_COLOR_DARK", null)
                } else {
                    surfaceColor
                }

            // Anchors the popup at tooltip_anchor, lets it adjust its position to fit, and adds it
            // to the activity's content view.
            val tooltip = Tooltip.Builder(tempContext)
                .autoAdjust(true)
                .anchor(findViewById(R.id.tooltip_anchor), 1)
                .content(popupView)
                .withTip(Tooltip.Tip(30, 25, Color.parseColor(listColor)))
                .into(findViewById(android.R.id.content))
                .show()
            // Each option follows the same order: store the font, apply it to the fragment, then
            // update the label text and its typeface before closing the popup.
            defaultContainer.setOnClickListener {
                mFontType = LessonPageFragment.FontType.DEFAULT_FONT
                updateFont()
                txtFont.text = mFontType.desc
                setUpFont()
                tooltip.dismiss(true)
            }

            ptSerifContainer.setOnClickListener {
                mFontType = LessonPageFragment.FontType.PT_SERIF
                updateFont()
                txtFont.text = mFontType.desc
                setUpFont()
                tooltip.dismiss(true)
            }

            robotoSlabContainer.setOnClickListener {
                mFontType = LessonPageFragment.FontType.ROBOTO_SLAB
                updateFont()
                txtFont.text = mFontType.desc
                setUpFont()
                tooltip.dismiss(true)
            }

            ubuntContainer.setOnClickListener {
                mFontType = LessonPageFragment.FontType.UBUNTU
                updateFont()
                txtFont.text = mFontType.desc
                setUpFont()
                tooltip.dismiss(true)
            }
        }

        // The size buttons and their containers both forward to the fragment; when the container
        // holds no LessonPageFragment, getFragment returns null and the tap does nothing.
        txtIncreaseSize.setOnClickListener {
            getFragment()?.increaseFontSize()
        }

        txtDecreaseSize.setOnClickListener {
            getFragment()?.decreaseFontSize()
        }

        increaseSizeContainer.setOnClickListener {
            getFragment()?.increaseFontSize()
        }

        decreaseSizeContainer.setOnClickListener {
            getFragment()?.decreaseFontSize()
        }

        // The line spacing icons and their containers run the same handlers, which restyle both
        // buttons before changing the fragment's spacing.
        lineSpacingSmall.setOnClickListener {
            decreaseLineSpacing()
        }

        mLineSpacing1Container.setOnClickListener {
            decreaseLineSpacing()
        }

        mLineSpacing2Container.setOnClickListener {
            increaseLineSpacing()
        }

        lineSpacingLarge.setOnClickListener {
            increaseLineSpacing()
        }

        // The previous and next labels drive page changes; the next handler also enforces
        // progression locks and can move on to the following material.
        txtNext.setOnClickListener {
            enableNextButton()
        }

        txtPrevious.setOnClickListener {
            enablePrevButton()
        }

        // Toggles the font panel from its last finished state: if it is open it slides down,
        // otherwise it slides up.
        fontSizeContainer.setOnClickListener {
            if (fontContainerVisible) {
                swipeDownAnimation()
            } else {
                swipeUpAnimation()
            }
        }

        // The back icon and its container both go through onBackPressed, so an open sheet is
        // collapsed before the activity closes.
        ivBack.setOnClickListener {
            onBackPressed()
        }

        findViewById<View>(R.id.back_button_container).setOnClickListener {
            onBackPressed()
        }
    }

    /**
     * Highlights the large spacing button (container 2 gets the background color and its icon the
     * active color, container 1 gets the surface color) and then widens the fragment's line
     * spacing.
     */
    private fun increaseLineSpacing() {
        val tempContext = this
        DarkModeUtils.setUpColor(tempContext, mLineSpacing1Container, DarkModeEnum.SURFACE_COLOR, 1.0f)
        DarkModeUtils.setUpColor(tempContext, mLineSpacing2Container, DarkModeEnum.BACKGROUND_COLOR, 1.0f)
        DarkModeUtils.setUpColor(tempContext, findViewById(R.id.line_spacing1) as ImageView, DarkModeEnum.ICON_DEFAULT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(
            tempContext,
            findViewById(R.id.line_spacing2) as ImageView,
            DarkModeEnum.ICON_DEFAULT_ACTIVE_COLOR,
            1.0f
        )
        getFragment()?.increaseLessonSpacing()
    }

    /**
     * Reverse of increaseLineSpacing: highlights the small spacing button with the active icon
     * color and then narrows the fragment's line spacing.
     */
    private fun decreaseLineSpacing() {
        val tempContext = this
        DarkModeUtils.setUpColor(tempContext, mLineSpacing1Container, DarkModeEnum.BACKGROUND_COLOR, 1.0f)
        DarkModeUtils.setUpColor(tempContext, mLineSpacing2Container, DarkModeEnum.SURFACE_COLOR, 1.0f)
        DarkModeUtils.setUpColor(
            tempContext,
            findViewById(R.id.line_spacing1) as ImageView,
            DarkModeEnum.ICON_DEFAULT_ACTIVE_COLOR,
            1.0f
        )
        DarkModeUtils.setUpColor(tempContext, findViewById(R.id.line_spacing2) as ImageView, DarkModeEnum.ICON_DEFAULT_COLOR, 1.0f)
        getFragment()?.decreaseLessonSpacing()
    }

    /**
     * Steps back one page. On the first page the decrement gives -1, which is reset to 0 and
     * nothing loads; otherwise the adapter highlight, toolbar and fragment are updated, and
     * loadFragment also refreshes the buttons and progress.
     */
    private fun enablePrevButton() {
        currentPage--
        if (currentPage <= -1) {
            currentPage = 0
            return
        }
        // Also guards a list that has shrunk below the current index.
        if (currentPage < 0 || currentPage >= mLessonPagesList.size) {
            return
        }
        pageListAdapter.setmCurrentPage(currentPage)
        pageListAdapter.notifyDataSetChanged()
        setUpToolbarData()
        loadFragment(mLessonPagesList[currentPage].lessonpageId)
    }

    /**
     * Steps forward one page after the adapter's progression check allows the target index.
     * Example with 5 pages on index 4: the check for 5 passes, currentPage becomes 5, which is
     * past the end, so it returns to 4 and the next material stored in txtNext's tag is opened
     * instead when its access flags allow.
     */
    private fun enableNextButton() {
        if (pageListAdapter.callProgressionCheckNextNavigation(currentPage + 1)) {
            lessonProgressionDisabledButton.visibility = View.GONE
            // The lock icon is hidden as soon as the progression check passes.
            currentPage++
            if (currentPage >= mLessonPagesList.size) {
                // Undoes the increment so currentPage stays on the last valid page. The next
                // material is only in the tag after updateNavigationButtons has handled the last
                // page; with no tag the lock is shown.
                currentPage--
                val nextMaterial: Material? = txtNext.tag as Material?

                if (nextMaterial != null && (nextMaterial.learningProgressionAccess == 1
                            || material?.classroomLearningProgressionEnabled != 1 && nextMaterial.lessonProgressionAccess == 1)) {
                    // Opening is allowed when learning progression access is granted, or when
                    // lesson progression access is granted and the material does not enable
                    // classroom learning progression; with a null material that second test counts
                    // as not enabled.
                    AutoProgressionUtils.triggerNextMaterialNavigation(this@LessonPageActivity, txtNext)
                } else {
                    lessonProgressionDisabledButton.visibility = View.VISIBLE
                }
                return
            }
            // Also guards an empty list: with 0 pages the check above already returns, so this
            // mainly protects a negative index.
            if (currentPage < 0 || currentPage >= mLessonPagesList.size) {
                return
            }
            pageListAdapter.setmCurrentPage(currentPage)
            pageListAdapter.notifyDataSetChanged()
            setUpToolbarData()
            loadFragment(mLessonPagesList[currentPage].lessonpageId)
        } else {
            // A blocked step leaves currentPage unchanged, shows the lock and lets the adapter
            // show its progression message.
            lessonProgressionDisabledButton.visibility = View.VISIBLE
            pageListAdapter.showProgressionSnackbar()
        }
    }

    /**
     * Applies mFontType to the page fragment on screen; an assessment fragment is skipped because
     * getFragment returns null for it.
     */
    private fun updateFont() {
        getFragment()?.updateFont(mFontType)
    }

    /**
     * Observes the lesson's pages in the database and builds mLessonPagesList from them. The
     * observer removes itself after the first non-empty result, so later database changes do not
     * rebuild the list; a refresh needs a new call, as the EventBus handler makes.
     */
    private fun setUpLessonViewModel() {
        val lessonPageEntityLiveData: LiveData<List<LessonPageEntity>>? = mLessonViewModel.getLessonByLessonId(lessonId)
        val observerLesson = object : Observer<List<LessonPageEntity>?> {
            override fun onChanged(lessonPageEntities: List<LessonPageEntity>?) {
                // The list is cleared on every delivery, even one that returns early below, so an
                // empty result leaves no stale pages.
                mLessonPagesList.clear()
                // A negative page index, or an empty or null result, keeps the observer attached
                // so a later delivery can still fill the list.
                if (currentPage <= -1) {
                    return
                }
                if (lessonPageEntities.isNullOrEmpty()) {
                    return
                }

                // Clamps an index that is exactly one past the end. Example: 5 pages with
                // currentPage 5 gives 4. A larger index is not clamped, and then the toolbar and
                // fragment steps below are skipped.
                if (currentPage == lessonPageEntities.size) {
                    currentPage = lessonPageEntities.size - 1
                }
                // Detaching here, before the list is rebuilt, means this observer handles only one
                // non-empty result.
                lessonPageEntityLiveData?.removeObserver(this)
                // Copies each entity into a LessonPage, turning the stored read and status
                // integers into booleans: read is true only for 1, status is true for any non-zero
                // value.
                for (lessonPageEntity in lessonPageEntities) {
                    if (lessonPageEntity != null) {
                        val lessonPage = LessonPage()
                        lessonPage.title = lessonPageEntity.lessonPageTitle
                        lessonPage.lessonpageId = lessonPageEntity.lessonPageId
                        lessonPage.setmClassroomId(lessonPageEntity.classId)
                        lessonPage.setAssessmentType(lessonPageEntity.assessmentType)
                        lessonPage.setQid(lessonPageEntity.lessonPageQid)
                        // The assessment-read flag starts equal to the page-read flag, which
                        // updateLessonReadStatus checks before marking an assessment page read.
                        lessonPage.hasRead = lessonPageEntity.lessonPageRead == 1
                        lessonPage.setAssessmentRead(lessonPage.hasRead)
                        lessonPage.status = lessonPageEntity.lessonPageStatus != 0
                        mLessonPagesList.add(lessonPage)
                    }
                }
                // Sets the bar to a 1-based position over the page count, for example page index 1
                // of 4 shows progress 2 with max 4.
                if (mLessonPagesList.size > 0 && currentPage < mLessonPagesList.size) {
                    setUpToolbarData()
                    mProgressBar.progress = currentPage + 1
                    mProgressBar.max = mLessonPagesList.size
                }

                // Loads the current page, which also marks it read and refreshes the navigation
                // buttons.
                if (currentPage >= 0 && currentPage < mLessonPagesList.size) {
                    loadFragment(mLessonPagesList[currentPage].lessonpageId)
                }
                stopLoading = true
                pageListAdapter.notifyDataSetChanged()
                updateNavigationButtons()
                // The material observer is only attached once pages have loaded.
                setUpMaterialViewModel()
            }

        }
        // The observer is tied to this activity's lifecycle, so it stops receiving updates once
        // the activity is destroyed.
        lessonPageEntityLiveData?.observe(this@LessonPageActivity, observerLesson)

    }

    /**
     * Observes the material entity looked up with lessonId, handing the LiveData and this activity
     * to MaterialObserver.
     */
    private fun setUpMaterialViewModel() {
        val materialEntityLiveData: LiveData<MaterialEntity?>? = materialViewModel.getMaterialByIdViewModel(lessonId)
        materialEntityLiveData?.observe(this, MaterialObserver(materialEntityLiveData, this))
    }

    /**
     * Writes the current page's title and its 1-based position out of the total page count into
     * the toolbar; an index outside the list leaves the toolbar unchanged.
     */
    private fun setUpToolbarData() {
        if (currentPage < 0 || currentPage >= mLessonPagesList.size) {
            return
        }
        val lesson = mLessonPagesList[currentPage]
        txtTitle.text = lesson.title
        txtPageCount.text = resources.getString(
            R.string.lesson_reading_page_count, currentPage + 1,
            mLessonPagesList.size
        )
    }

    /**
     * Back first collapses an open or moving table-of-contents sheet; only a collapsed sheet lets
     * the activity close.
     */
    override fun onBackPressed() {
        if (bottomSheetBehavior.state != BottomSheetBehavior.STATE_COLLAPSED) {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Called by a page fragment while its content scrolls: it always collapses the sheet, and
     * slides the font panel down if it is open and no slide-down is already running.
     */
    override fun onScrollChange() {
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        // Scroll events arrive repeatedly, so this flag stops each one from starting a new
        // animation.
        if (animationStarted) {
            return
        }
        val measuredHeight = fontContainer.measuredHeight
        if (!animationStarted && fontContainerVisible) {
            animationStarted = true
            swipeDownAnimation()
        }
    }

    /**
     * Styles the previous and next controls for the current page. Before the last page, next is a
     * plain arrow button with a lock shown when progression blocks the following page; on the last
     * page a coroutine decides whether next leads to the following material.
     */
    private fun updateNavigationButtons() {
        nextView.visibility = View.VISIBLE
        if (mLessonPagesList.isEmpty()) {
            return
        }
        // Nothing is styled when no pages are loaded or the index is -1, though the divider has
        // already been made visible.
        if (currentPage == -1) {
            return
        }
        // Previous is dimmed to 30% on the first page and fully opaque otherwise.
        if (currentPage > 0) {
            txtPrevious.setAlpha(1.0f)
        } else {
            txtPrevious.setAlpha(0.3f)
        }
        // Example: with 5 pages, indexes 0 to 3 take this branch and index 4, the last, takes the
        // coroutine branch.
        if (currentPage >= 0 && currentPage < mLessonPagesList.size - 1) {
            val tempContext = this@LessonPageActivity
            txtNext.setTextColor(ViewUtils.getPrimaryColor(tempContext))
            ViewUtils.setUpDrawableGreenColor(tempContext, txtNext, R.drawable.ic_arrow_green_24px, DrawablePositionEnum.DRAWABLE_RIGHT)
            txtNext.setBackgroundColor(ContextCompat.getColor(tempContext, R.color.transparent))
            txtNext.setText(resources.getString(R.string.next))
            txtNext.alpha = 1.0f
            // The lock reflects the adapter's progression check for the page after this one.
            if (pageListAdapter.callProgressionCheckNextNavigation(currentPage + 1)) {
                lessonProgressionDisabledButton.visibility = View.GONE
            } else {
                lessonProgressionDisabledButton.visibility = View.VISIBLE
            }
        } else {
            // Last page: the next button leads on to the following material, if any
            launch {
                // Runs in the activity scope, so this work is on the main dispatcher and is
                // cancelled with the Job.
                val nextMaterial: Material? = AutoProgressionUtils.nextButtonInitialization(this@LessonPageActivity, material)

                // The current page is checked again inside the coroutine, and reaching the last
                // page marks it read.
                if (currentPage == mLessonPagesList.size - 1) {
                    updateLessonReadStatus(mLessonPagesList[currentPage].lessonpageId)
                }
                // The read status is fetched after the last page has been marked read above.
                var userHasRead: Boolean =
                    AutoProgressionUtils.getUserHasReadStatus(this@LessonPageActivity, material, mLessonPagesList.size)
                val tempContext = this@LessonPageActivity
                DarkModeUtils.setUpColor(tempContext, txtNext, DarkModeEnum.ICON_DEFAULT_COLOR, 1.0f)
                ViewUtils.setUpDrawableColor(tempContext, txtNext, R.drawable.ic_arrow_right_grey_24px, DrawablePositionEnum.DRAWABLE_RIGHT)
                // With a following material, next becomes a filled primary-colored button labelled
                // with that material's type term, and the divider is hidden.
                if (nextMaterial != null) {
                    nextView.visibility = View.GONE
                    txtNext.setText(AutoProgressionUtils.getWhitelabelMaterialTerm(nextMaterial.getType()))
                    txtNext.setBackgroundColor(ViewUtils.getPrimaryColor(this@LessonPageActivity))
                    DarkModeUtils.setUpColor(tempContext, txtNext, DarkModeEnum.PRIMARY_TEXT_COLOR, 1.0f)
                    ViewUtils.setUpDrawablePrimaryTextColor(
                        tempContext,
                        txtNext,
                        R.drawable.ic_arrow_right_white_24px,
                        DrawablePositionEnum.DRAWABLE_RIGHT
                    )
                    // Either classroom progression flag blocks moving on until the user has read
                    // the lesson; with a null material both flags count as off.
                    val isClassroomLessonProgressionEnabled: Boolean = material != null && material!!.classroomLessonProgressionEnabled == 1
                    val isClassroomLearningProgressionEnabled: Boolean = material?.let { it.classroomLearningProgressionEnabled == 1 } == true
                    if ((isClassroomLessonProgressionEnabled || isClassroomLearningProgressionEnabled) && !userHasRead) {
                        lessonProgressionDisabledButton.visibility = View.VISIBLE
                    } else {
                        lessonProgressionDisabledButton.visibility = View.GONE
                        // Moving on is allowed here, so access to the next material is granted in
                        // memory and stored in the database: learning access when the classroom
                        // enables learning progression, lesson access otherwise.
                        var learningProgress = false
                        if (material != null && material!!.classroomLearningProgressionEnabled == 1) {
                            nextMaterial.learningProgressionAccess = 1
                            learningProgress = true
                        } else {
                            nextMaterial.lessonProgressionAccess = 1
                        }
                        updateLearningOrLessonProgressionStatus(nextMaterial.getMaterialId(), learningProgress)
                    }
                    // enableNextButton reads the next material back from this tag when the user
                    // steps past the last page.
                    txtNext.tag = nextMaterial
                    lessonProgressionDisabledButton.tag = nextMaterial
                } else {
                    // Without a following material, next is styled as disabled at 20% opacity with
                    // the grey arrow.
                    txtNext.setText(resources.getString(R.string.next))
                    txtNext.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_right_grey_24px, 0)
                    txtNext.setTextColor(
                        ContextCompat.getColor(
                            this@LessonPageActivity, R.color.button_disabled_text_color
                        )
                    )
                    txtNext.setAlpha(0.2f)
                }
            }
        }
    }

    /**
     * Stores a value of 1 in the next material's learning or lesson progression column, depending
     * on isLearning; nothing is written when there is no database instance or no DAO.
     */
    private fun updateLearningOrLessonProgressionStatus(materialId: Int, isLearning: Boolean) {
        if (isLearning) {
            val databaseInstance: AppDataBase? = AppDataBase.getDatabaseInstance(this@LessonPageActivity)
            if (databaseInstance != null) {
                val materialDao: MaterialDao? = databaseInstance.materialDao()
                materialDao?.updateMaterialLearningProgression(materialId, 1)
            }
        } else {
            val databaseInstance: AppDataBase? = AppDataBase.getDatabaseInstance(this@LessonPageActivity)
            if (databaseInstance != null) {
                val materialDao: MaterialDao? = databaseInstance.materialDao()
                materialDao?.updateMaterialLessonProgression(materialId, 1)
            }
        }
    }

    /**
     * Marks a page read in the in-memory list, the adapter and the database.
     */
    fun updateLessonReadStatus(lessonPageId: Int) {
        // An assessment page only counts as read once its assessment has been read
        for (lessonPage in mLessonPagesList) {
            // An assessment page is one whose qid is neither null nor 0.
            if (lessonPage.lessonpageId == lessonPageId) {
                if (lessonPage.qid != null) {
                    val qid = lessonPage.qid
                    if (qid != 0) {
                        if (!lessonPage.isAssessmentRead) {
                            return
                        }
                    }
                }
            }
        }
        // Only the first entry with this id is updated before the list is redrawn.
        for (lessonPage in mLessonPagesList) {
            if (lessonPage.lessonpageId == lessonPageId) {
                lessonPage.hasRead = true
                pageListAdapter.notifyDataSetChanged()
                break
            }
        }
        // The stored row is written even when the id is not in the in-memory list; a missing row
        // is skipped.
        val databaseInstance: AppDataBase = AppDataBase.getDatabaseInstance(this@LessonPageActivity)
        val lessonPageEntity: LessonPageEntity? = databaseInstance.lessonPageDao().getLessonPageById(lessonPageId)
        if (lessonPageEntity != null) {
            lessonPageEntity.lessonPageRead = 1
            AppDataBase.getDatabaseInstance(this@LessonPageActivity)
                .lessonPageDao()
                .updateLessonByLessonPageId(lessonPageEntity)
        }
    }

    /**
     * Shows the page with the given id. A page with a non-zero qid is loaded by looking up its
     * quiz material on the IO dispatcher and passing it to loadLessonFragment on the main thread;
     * any other page gets a new LessonPageFragment. In both cases the navigation, progress bar and
     * default font view are refreshed.
     */
    private fun loadFragment(lessonPageId: Int) {
        // The submitted-attempt badge is cleared on every page change; showAttemptSubmitted turns
        // it back on.
        ivAttemptSubmitted.visibility = View.GONE
        // The page is marked read before its fragment is chosen, so an assessment page that has
        // not been read stays unread here.
        updateLessonReadStatus(lessonPageId)
        for (lessonPage in mLessonPagesList) {
            if (lessonPage.lessonpageId == lessonPageId) {
                if (lessonPage.qid != null) {
                    val qid = lessonPage.qid
                    if (qid != 0) {
                        // Assessment pages: look up the quiz material off the main thread
                        launch(Dispatchers.IO) {
                            // qid is converted to an Int to find the quiz material; the result may
                            // be null and is passed on as it is.
                            val materialDao: MaterialDao = AppDataBase.getDatabaseInstance(this@LessonPageActivity).materialDao()
                            val materials: MaterialEntity? =
                                materialDao.getMaterialsFromMaterialIdCoroutines(lessonPage.qid!!.toInt())
                            withContext(Dispatchers.Main) {
                                loadLessonFragment(materials, lessonPage)
                            }
                        }
                        // Leaving the loop here skips the LessonPageFragment below, so only one
                        // fragment is loaded per call.
                        break
                    }
                }
                // The fragment receives the page id and classroom id as arguments and replaces
                // whatever the container held before.
                val args = Bundle()
                args.putInt(LessonPageFragment.LESSON_PAGE_ID_KEY, lessonPageId)
                args.putInt(LessonPageFragment.CLASSROOM_ID_KEY, mClassroomId)
                val fragment = LessonPageFragment()
                fragment.setArguments(args)
                supportFragmentManager
                    .beginTransaction()
                    .replace(R.id.fragment_container, fragment)
                    .commit()
                // Time tracking is sent only for a known group; an assessment page is not tracked
                // here.
                if (mGid != 0) {
                    trackLessonPageTimeSpent(mGid, mMaterialId, lessonPageId)
                }
                break
            }
        }
        // These run after the loop even when no page matches the id, so the buttons and progress
        // are always refreshed.
        updateNavigationButtons()
        mProgressBar.progress = currentPage + 1
        // Every page change resets the font label to the default and the spacing button colors.
        setUpdefaultView()
    }

    /**
     * Records a screen view with a wildcard path on every resume.
     */
    override fun onResume() {
        super.onResume()
        Utils.trackingScreenViews("/lesson-page/*", "Lesson Reading")
    }

    /**
     * Applies theme colors to the activity's chrome and then to the current page fragment;
     * onConfigurationChanged calls it so a theme switch recolors the screen without recreating it.
     */
    private fun setUpColor() {
        val tempContext = this@LessonPageActivity
        Utils.setStatusBarColor(tempContext)
        DarkModeUtils.setUpColor(tempContext, mProgressBar, DarkModeEnum.PRIMARY_COLOR, 1.0f)
        mProgressBar.indeterminateTintList = ColorStateList.valueOf(ViewUtils.getPrimaryColor(tempContext))
        // The bottom bar uses the surface color in dark mode and the background color otherwise.
        if (ViewUtils.isDarkModeEnable(tempContext)) {
            DarkModeUtils.setUpColor(tempContext, findViewById(R.id.bottom_container) as View, DarkModeEnum.SURFACE_COLOR, 1.0f)
        } else {
            DarkModeUtils.setUpColor(tempContext, findViewById(R.id.bottom_container) as View, DarkModeEnum.BACKGROUND_COLOR, 1.0f)
        }
        val fragmentRef: LessonPageFragment? = getFragment()
        // When the fragment reports fontSpacing, the large spacing button is highlighted with the
        // same colors increaseLineSpacing uses; otherwise the small one is, as in
        // decreaseLineSpacing.
        if (fragmentRef != null && fragmentRef.fontSpacing) {
            DarkModeUtils.setUpColor(tempContext, findViewById(R.id.line_spacing1) as ImageView, DarkModeEnum.ICON_DEFAULT_COLOR, 1.0f)
            DarkModeUtils.setUpColor(
                tempContext,
                findViewById(R.id.line_spacing2) as ImageView,
                DarkModeEnum.ICON_DEFAULT_ACTIVE_COLOR,
                1.0f
            )
            DarkModeUtils.setUpColor(tempContext, mLineSpacing1Container, DarkModeEnum.SURFACE_COLOR, 1.0f)
            DarkModeUtils.setUpColor(tempContext, mLineSpacing2Container, DarkModeEnum.BACKGROUND_COLOR, 1.0f)
        } else {
            DarkModeUtils.setUpColor(
                tempContext,
                findViewById(R.id.line_spacing1) as ImageView,
                DarkModeEnum.ICON_DEFAULT_ACTIVE_COLOR,
                1.0f
            )
            DarkModeUtils.setUpColor(tempContext, findViewById(R.id.line_spacing2) as ImageView, DarkModeEnum.ICON_DEFAULT_COLOR, 1.0f)
            DarkModeUtils.setUpColor(tempContext, mLineSpacing1Container, DarkModeEnum.BACKGROUND_COLOR, 1.0f)
            DarkModeUtils.setUpColor(tempContext, mLineSpacing2Container, DarkModeEnum.SURFACE_COLOR, 1.0f)
        }
        // Redraws the page list so its rows pick up the new colors.
        pageListAdapter.notifyDataSetChanged()
        DarkModeUtils.setUpColor(tempContext, txtPrevious, DarkModeEnum.ICON_DEFAULT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(
            tempContext,
            bottomSheetView.findViewById(R.id.lesson_reading_page_list_layout) as View,
            DarkModeEnum.SURFACE_COLOR,
            1.0f
        )
        DarkModeUtils.setUpColor(
            tempContext,
            bottomSheetView.findViewById(R.id.txt_table_of_content) as TextView,
            DarkModeEnum.SECONDARY_TEXT_COLOR,
            1.0f
        )
        DarkModeUtils.setUpColor(tempContext, bottomSheetView.findViewById(R.id.divider) as View, DarkModeEnum.SURFACE_BORDER_COLOR, 1.0f)
        DarkModeUtils.setUpColor(tempContext, fontContainer, DarkModeEnum.SURFACE_COLOR, 1.0f)
        DarkModeUtils.setUpColor(tempContext, findViewById(R.id.vertical_view_1) as View, DarkModeEnum.SURFACE_BORDER_COLOR, 1.0f)
        DarkModeUtils.setUpColor(tempContext, findViewById(R.id.next_view) as View, DarkModeEnum.SURFACE_BORDER_COLOR, 1.0f)
        DarkModeUtils.setUpColor(tempContext, findViewById(R.id.txt_font_size_small) as TextView, DarkModeEnum.ICON_DEFAULT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(tempContext, findViewById(R.id.txt_font_size_big) as TextView, DarkModeEnum.ICON_DEFAULT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(tempContext, findViewById(R.id.txt_font_title) as TextView, DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(tempContext, txtIncreaseSize, DarkModeEnum.ICON_DEFAULT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(tempContext, txtDecreaseSize, DarkModeEnum.ICON_DEFAULT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(tempContext, txtPrevious, DarkModeEnum.ICON_DEFAULT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(tempContext, ivOrder, DarkModeEnum.ICON_DEFAULT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(tempContext, txtFont, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(tempContext, findViewById(R.id.bottom_container_divider) as View, DarkModeEnum.SURFACE_BORDER_COLOR, 1.0f)
        DarkModeUtils.setUpColor(tempContext, findViewById(R.id.font_container_divider) as View, DarkModeEnum.SURFACE_BORDER_COLOR, 1.0f)
        ViewUtils.setUpDrawableColor(tempContext, txtPrevious, R.drawable.ic_arrow_left_grey_24px, DrawablePositionEnum.DRAWABLE_LEFT)
        ViewUtils.setUpDrawableColor(tempContext, txtFont, R.drawable.ic_arrow_right_grey_24px, DrawablePositionEnum.DRAWABLE_RIGHT)
        // Recolors the page fragment last; an assessment fragment is skipped because getFragment
        // returns null for it.
        val fragment: LessonPageFragment? = getFragment()
        fragment?.setUpColor()
    }

    /**
     * Created in onCreate and cancelled in onDestroy; every coroutine started from this activity
     * is a child of it.
     */
    private lateinit var job: Job

    /**
     * Combines the Job with the main dispatcher, so a plain launch runs on the main thread unless
     * another dispatcher is given.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    /**
     * Sends a screen event with a custom variable in slot 1 when a tracker exists. Example: gid
     * 12, id 34 and page 56 give the value ^group:12;lesson:34;56^. loadFragment passes
     * mMaterialId as the second argument.
     */
    private fun trackLessonPageTimeSpent(gid: Int, lessonId: Int, lessonpageId: Int) {
        val tracker: Tracker? = App.getInstance().matomoTracker
        if (tracker != null) {
            TrackHelper.track()
                .screen("/lesson-page/*")
                .variable(1, "info", "^group:" + gid + ";lesson:" + lessonId + ";" + lessonpageId + "^")
                .with(tracker)
        }
    }

    /**
     * Same tracking for assessments. Example: gid 12 and quiz 7 give ^group:12;quizng:7;^.
     */
    internal fun trackAssessmentTimeSpent(gid: Int, quizId: Int) {
        val tracker: Tracker? = App.getInstance().matomoTracker
        if (tracker != null) {
            TrackHelper.track()
                .screen("/assessment")
                .variable(
                    1,
                    "info",
                    "^group:$gid;quizng:$quizId;^"
                )
                .with(tracker)
        }
    }

    /**
     * Returns the fragment in the container only when it is a LessonPageFragment; an empty
     * container or any other fragment type gives null, which makes the formatting controls do
     * nothing.
     */
    private fun getFragment(): LessonPageFragment? {
        when (val fragment: Fragment? = supportFragmentManager.findFragmentById(R.id.fragment_container)) {
            is LessonPageFragment -> {
                return fragment
            }

            else -> {
                return null
            }
        }
    }

    /**
     * Resets the font choice and label to the default and gives spacing container 1 the background
     * color and container 2 the surface color; the spacing icon colors are left unchanged.
     */
    private fun setUpdefaultView() {
        mFontType = LessonPageFragment.FontType.DEFAULT_FONT
        txtFont.text = mFontType.desc
        setUpFont()
        DarkModeUtils.setUpColor(this, mLineSpacing2Container, DarkModeEnum.SURFACE_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this, mLineSpacing1Container, DarkModeEnum.BACKGROUND_COLOR, 1.0f)
    }

    /**
     * Shows the font label in the chosen typeface, loading the three custom fonts from assets; a
     * font type not listed leaves the typeface unchanged.
     */
    private fun setUpFont() {
        when (mFontType) {
            LessonPageFragment.FontType.DEFAULT_FONT -> {
                txtFont.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL))
            }

            LessonPageFragment.FontType.PT_SERIF -> {
                txtFont.setTypeface(Typeface.createFromAsset(assets, "fonts/PT_Regular.ttf"))
            }

            LessonPageFragment.FontType.ROBOTO_SLAB -> {
                txtFont.setTypeface(Typeface.createFromAsset(assets, "fonts/RobotoSlab-Regular.ttf"))
            }

            LessonPageFragment.FontType.UBUNTU -> {
                txtFont.setTypeface(Typeface.createFromAsset(assets, "fonts/Ubuntu-R.ttf"))
            }

            else -> {
            }
        }
    }

    /**
     * Stores the attachment details, then opens the file in the callback passed to the storage
     * permission check.
     */
    override fun onAttachmentClick(fileUri: String, fileMimeType: String?) {
        this.fileUri = fileUri
        this.fileMimeType = fileMimeType
        PermissionHandler.checkForStoragePermission(
            this@LessonPageActivity, LessonPageFragment.STORAGE_PERMISSION_REQUEST_CODE
        ) {
            openDownloadedFile()
        }

    }
    /**
     * An empty or null uri does nothing. A mime type containing pdf opens the in-app PDF viewer
     * with the local path; any other type is sent to an external viewer.
     */
    private fun openDownloadedFile() {
        if (fileUri?.isNotEmpty() == true) {
            if (fileMimeType?.contains("pdf") == true) {
                val intent = Intent(this@LessonPageActivity, PdfViewerActivity::class.java)
                intent.putExtra("LOCAL_FILE_PATH", fileUri)
                startActivity(intent)
                return
            }

            try {
                val share = Intent(Intent.ACTION_VIEW)
                share.putExtra(Intent.EXTRA_STREAM, Uri.parse(fileUri) as Parcelable)
                // Grants the receiving app read access to the uri; with no app able to handle the
                // intent, a long toast is shown instead.
                share.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                share.setDataAndType(Uri.parse(fileUri), fileMimeType)
                this.startActivity(share)
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(
                    this,
                    getString(R.string.no_application_found_alert),
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    /**
     * Configuration changes, such as a switch to dark mode, reach this method and recolor the
     * views.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setUpColor()
    }

    /**
     * Collapses the font panel to zero height and shows the font size controls, shrinking the
     * table-of-contents icon to its content width at 18dp high and centered vertically.
     */
    override fun showFormatterToolbar() {
        fontContainer.layoutParams.height = 0
        fontSizeContainer.visibility = View.VISIBLE
        val layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            Utils.convertDpToPx(this, 18)
        )
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL)
        ivOrder.layoutParams = layoutParams
    }

    /**
     * Collapses the font panel and hides the size controls, letting the table-of-contents icon
     * fill the bar's width at 18dp high.
     */
    override fun hideFormatterToolbar() {
        fontContainer.layoutParams.height = 0
        fontSizeContainer.visibility = View.GONE
        val layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            Utils.convertDpToPx(this, 18)
        )
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL)
        ivOrder.layoutParams = layoutParams
    }

    /**
     * Shows the submitted-attempt badge; loadFragment hides it again on the next page change.
     */
    override fun showAttemptSubmitted() {
        ivAttemptSubmitted.visibility = View.VISIBLE
    }

    /**
     * Intent extra keys read in onCreate for the lesson id, the starting page index and the
     * serialized material.
     */
    companion object {
        val LESSON_ID_KEY = "LESSON_PAGE_ID_KEY"
        val CURRENT_PAGE_KEY = "CURRENT_PAGE_KEY"
        val MATERIAL_KEY = "material"
    }


}
