/*
 * Shows the pages of an offline lesson one at a time, with a bottom-sheet page list, previous and
 * next buttons, a progress bar and a reading-format panel. Page rows come from a ViewModel
 * LiveData query by lesson id and are mapped into LessonPage objects in mLessonPagesList.
 * currentPage, a zero-based index into that list, drives every later step. Each navigation path
 * (list tap, next, previous) ends in loadFragment, which swaps in a reading or an assessment
 * fragment and refreshes progress and buttons. Font, size and spacing controls reach the reading
 * fragment through getFragment. A LessonPageAsyncTask is started from main-thread coroutines,
 * guarded by stopLoading, which an EventBus command clears before reloading.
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
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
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
import com.elvalix.android.app.architecture.entity.OfflineLessonPagesEntity
import com.elvalix.android.app.architecture.viewmodel.OfflineLessonPagesViewModel
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.enums.DrawablePositionEnum
import com.elvalix.android.app.fragments.NativeAssessmentFragment
import com.elvalix.android.app.fragments.OfflineLessonReadingFragmentNew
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

/**
 * Implements the fragments' callback interfaces so the reading and assessment fragments can report
 * scrolling, attachment taps, formatter toolbar visibility and submitted attempts back to this
 * screen. CoroutineScope lets launch blocks here run on the main thread under a job tied to the
 * activity.
 */
class OfflineLessonReadingActivityNew : AppCompatActivity(), OfflineLessonReadingFragmentNew.ScrollChangeListener,
        CoroutineScope, OfflineLessonReadingFragmentNew.AttachmentClickListener,
        OfflineLessonReadingFragmentNew.FormatterToolbarListener,
        NativeAssessmentFragment.FormatterToolbarListener,
        NativeAssessmentFragment.AttemptSubmittedListener {

    private lateinit var toolbarLayout: RelativeLayout
    private lateinit var mToolbar: Toolbar
    private lateinit var ivBack: ImageView
    private lateinit var txtPageCount: TextView
    private lateinit var ivOrder: ImageView
    lateinit var txtDesc: TextView
    lateinit var ivLessonCover: ImageView
    private lateinit var txtTitle: TextView
    private lateinit var mPageRecyclerView: RecyclerView
    private lateinit var bottomSheetView: View
    /**
     * Controls the page-list sheet; the order icon, the back key, list taps and fragment scrolling
     * all move it between collapsed and expanded.
     */
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<View>
    private lateinit var mProgressBar: ProgressBar
    private lateinit var fragmentContainer: FrameLayout
    /**
     * Created in onCreate and cancelled in onDestroy, so any launch still pending when the screen
     * is destroyed is cancelled with it.
     */
    private lateinit var job: Job
    private lateinit var mOfflineLessonPagesViewModel: OfflineLessonPagesViewModel

    private lateinit var nextView: View
    private lateinit var fontContainer: LinearLayout
    private lateinit var mLineSpacing1Container: FrameLayout
    private lateinit var mLineSpacing2Container: FrameLayout
    private lateinit var fontSizeContainer: LinearLayout
    private lateinit var txtFont: TextView
    private lateinit var lineSpacingSmall: ImageView
    private lateinit var lineSpacingLarge: ImageView
    private lateinit var increaseSizeContainer: FrameLayout
    private lateinit var decreaseSizeContainer: FrameLayout
    private lateinit var txtIncreaseSize: TextView
    private lateinit var txtDecreaseSize: TextView
    private lateinit var txtPrevious: TextView
    private lateinit var txtNext: TextView
    /**
     * Lock icon shown when the adapter's progression check refuses the next page, and hidden again
     * once the check allows it.
     */
    private lateinit var lessonProgressionDisabledButton: ImageView
    private lateinit var fontToolTipContainer: RelativeLayout
    private lateinit var pageListAdapter: PageListAdapter

    /**
     * Lesson whose offline pages are queried; read from the intent and 0 when the extra is
     * missing.
     */
    internal var lessonId: Int = 0
    /**
     * Passed to the assessment fragment; stays 0 when no Material extra was given.
     */
    private var mClassroomId: Int = 0
    /**
     * Set true when a LessonPageAsyncTask is started so no second one starts while it is true;
     * only command 452 in onEventMainThread sets it back to false.
     */
    var stopLoading = false
    /**
     * Zero-based index into mLessonPagesList; the UI shows currentPage + 1, so index 0 of 5 pages
     * is displayed with the numbers 1 and 5. Code checks for -1 as a no-page value.
     */
    internal var currentPage = 0
    /**
     * Fully open height of the font panel, 56 dp converted to pixels in onCreate; both swipe
     * animations move the panel height between 0 and this value.
     */
    private var fontContainerMeasuredHeight: Int = 0
    /**
     * True while a scroll-triggered collapse runs, so repeated scroll callbacks do not start
     * overlapping animations.
     */
    private var animationStarted = false
    /**
     * Becomes true when the open animation ends and false when the close animation ends; decides
     * which animation a tap on the font-size container plays.
     */
    private var fontContainerVisible = false
    private lateinit var ivAttemptSubmitted: ImageView

    /**
     * Intent extra keys a caller uses to pass the lesson id, the starting page index and the
     * serialized Material.
     */
    companion object {
        val LESSON_ID_KEY = "LESSON_PAGE_ID_KEY"
        val CURRENT_PAGE_KEY = "CURRENT_PAGE_KEY"
        val MATERIAL_KEY = "material"
    }

    /**
     * Pages of the current lesson in display order, rebuilt from database rows in setUpViewModel
     * and indexed by currentPage.
     */
    internal var mLessonPagesList: MutableList<LessonPage> = ArrayList()

    private val LESSON_LOADER_ID = 1
    /**
     * Optional; when present it supplies the classroom id and is handed to the page-list adapter.
     */
    private var material: Material? = null
    /**
     * Font the panel label shows and the reading fragment is told to use; reset to the default
     * each time a page is loaded.
     */
    private var mFontType = OfflineLessonReadingFragmentNew.FontType.DEFAULT_FONT
    /**
     * Set by onAttachmentClick and read later by openDownloadedFile, which does nothing while the
     * uri is empty.
     */
    private var fileUri: String = ""
    private var fileMimeType: String = ""

    /**
     * Combines the activity job with the main dispatcher, so each launch here runs on the UI
     * thread and is cancelled by job.cancel().
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lesson_page)
        // The ViewModel and job exist before setUpViewModel runs, since its observer queries
        // through the ViewModel and launches coroutines that need job.
        mOfflineLessonPagesViewModel = ViewModelProvider(this).get(OfflineLessonPagesViewModel::class.java)
        job = Job()
        // Registered here and unregistered in onDestroy, so onEventMainThread receives events only
        // while the activity lives.
        EventBus.getDefault().register(this)
        fontContainerMeasuredHeight = Utils.convertDpToPx(this, 56)
        // Check for intent extras
        lessonId = intent.getIntExtra(LESSON_ID_KEY, 0)

        // Starting page index; defaults to 0, the first page.
        currentPage = intent.getIntExtra(CURRENT_PAGE_KEY, 0)

        // The cast to Material? lets a missing extra pass as null without an exception.
        material = intent.getSerializableExtra(MATERIAL_KEY) as Material?

        material?.let {
            mClassroomId = it.classroomId
        }
        // Views and the adapter must exist before setUpViewModel, because its observer updates
        // pageListAdapter, the toolbar and the progress bar; the other order would touch
        // uninitialized lateinit fields.
        initViews()
        setUpViewModel()
    }


    override fun onDestroy() {
        super.onDestroy()
        // Cancels coroutines still queued from the page-change and load paths.
        job.cancel()
        EventBus.getDefault().unregister(this)
    }

    /**
     * EventBus calls methods with this name on the main thread, so the view updates reached from
     * here need no thread switch.
     */
    fun onEventMainThread(response: Contract.EventResponse) {
        when (response.cmd) {
            // Command 452 clears the loading guard and queries the pages again, which adds a new
            // observer and starts another LessonPageAsyncTask once rows arrive.
            452 -> {
                stopLoading = false
                setUpViewModel()

            }
        }
    }

    /**
     * Collapses the font panel by animating its height from fontContainerMeasuredHeight to 0 over
     * 200 ms. At the end it marks the panel hidden and clears animationStarted, so onScrollChange
     * may start another collapse.
     */
    private fun swipeDownAnimation() {
        ValueAnimator.ofInt(fontContainerMeasuredHeight, 0).apply {
            duration = 200
            addUpdateListener {
                // The height is written into the existing layout params; requestLayout is what
                // makes each new height take effect on screen.
                val layoutParams = fontContainer.layoutParams
                layoutParams.height = it.animatedValue as Int
                fontContainer.requestLayout()
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationEnd(p0: Animator) {
                    fontContainerVisible = false
                    animationStarted = false
                }

                override fun onAnimationRepeat(p0: Animator) {
                }

                override fun onAnimationCancel(p0: Animator) {
                }

                override fun onAnimationStart(p0: Animator) {
                }

            })
        }.start()
    }

    /**
     * Opens the font panel by animating its height from 0 to fontContainerMeasuredHeight over 200
     * ms; fontContainerVisible turns true only when the animation ends.
     */
    private fun swipeUpAnimation() {
        ValueAnimator.ofInt(0, fontContainerMeasuredHeight).apply {
            duration = 200
            addUpdateListener {
                val layoutParams = fontContainer.layoutParams
                layoutParams.height = it.animatedValue as Int
                fontContainer.requestLayout()
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationEnd(p0: Animator) {
                    fontContainerVisible = true
                }

                override fun onAnimationRepeat(p0: Animator) {

                }

                override fun onAnimationCancel(p0: Animator) {
                }

                override fun onAnimationStart(p0: Animator) {
                }

            })
        }.start()
    }

    /**
     * Asks ServiceHelper to fetch this lesson by lessonId; skipped once the activity is finishing.
     */
    fun refreshLesson() {
        if (isFinishing) return
        val serviceHelper = ServiceHelper(this)
        serviceHelper.getLessonById(lessonId)
    }

    /**
     * Binds every view, wires the click listeners and builds the page-list adapter; it must run
     * before any code that reads the lateinit view fields.
     */
    private fun initViews() {
        toolbarLayout = findViewById(R.id.toolbar_layout)

        // The toolbar gets 16 dp on the sides and 10 dp at top and bottom.
        var padding = Utils.convertDpToPx(this, 10)
        var side = Utils.convertDpToPx(this, 16)
        toolbarLayout.setPadding(side, padding, side, padding)

        ivLessonCover = findViewById(R.id.iv_lesson_cover)
        ivOrder = findViewById(R.id.iv_order)
        // Toggles the sheet; any state other than collapsed, such as expanded or half open, counts
        // as open and is collapsed.
        ivOrder.setOnClickListener { bottomSheetBehavior.state = if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_COLLAPSED) BottomSheetBehavior.STATE_EXPANDED else BottomSheetBehavior.STATE_COLLAPSED }
        mPageRecyclerView = findViewById(R.id.lesson_reading_recycler_view)
        mPageRecyclerView.layoutManager = LinearLayoutManager(this)
        // The lambda receives the tapped page index from the adapter.
        pageListAdapter = PageListAdapter(this, material, currentPage, {
            // Taps are ignored while no pages are loaded, and tapping the page already shown does
            // nothing.
            if (mLessonPagesList.size == 0) {
                return@PageListAdapter
            }

            if (currentPage == it) return@PageListAdapter

            currentPage = it
            if (currentPage < mLessonPagesList.size) {
                val lessonPage = mLessonPagesList[currentPage]
                setUpToolbarData()
                txtPageCount.text = resources.getString(R.string.lesson_reading_page_count, currentPage + 1, mLessonPagesList.size)
                // Runs on the main thread through this activity's scope; the task starts only if
                // no earlier task left stopLoading set.
                launch {
                    if (!stopLoading) {
                        stopLoading = true
                        LessonPageAsyncTask(this@OfflineLessonReadingActivityNew).execute(mLessonPagesList[currentPage].lessonpageId)
                    }
                }
                val args = Bundle()
                args.putInt("lesson_page_id", lessonPage.lessonpageId)
                // Progress counts pages from 1, so the third page (index 2) sets progress to 3
                // against a max equal to the page count.
                mProgressBar.progress = currentPage + 1
                updateNavigationButtons()
                // Collapsing the sheet after a pick returns the reader to the page.
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED

                // Swaps in the fragment for the new page; the adapter is then given the new index
                // so it can mark that row.
                loadFragment(mLessonPagesList[currentPage].lessonpageId)
                pageListAdapter.setmCurrentPage(currentPage)
                pageListAdapter.notifyDataSetChanged()
            }
        }, mLessonPagesList)
        mPageRecyclerView.adapter = pageListAdapter
        bottomSheetView = findViewById(R.id.lesson_reading_page_list_layout)
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetView)

        nextView = findViewById(R.id.next_view)
        lessonProgressionDisabledButton = findViewById(R.id.imgLock)
        mLineSpacing1Container = findViewById(R.id.line_spacing1_container)
        mLineSpacing2Container = findViewById(R.id.line_spacing2_container)
        fontSizeContainer = findViewById(R.id.font_size_container)
        txtFont = findViewById(R.id.txt_font)
        txtFont.maxLines = 1
        txtFont.ellipsize = TextUtils.TruncateAt.END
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
        mToolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent))
        txtTitle = findViewById(R.id.txt_title)
        txtTitle.maxLines = 1
        txtTitle.ellipsize = TextUtils.TruncateAt.END

        txtDesc = findViewById(R.id.txt_desc)
        txtDesc.maxLines = 1
        txtDesc.ellipsize = TextUtils.TruncateAt.END

        mProgressBar = findViewById(R.id.mProgressBar)
        fragmentContainer = findViewById(R.id.fragment_container)
        txtPageCount = findViewById(R.id.txt_page_count)
        ivAttemptSubmitted = findViewById(R.id.ivAttemptSubmitted)

        ivBack.setImageResource(R.drawable.ic_cancel_white_24px)

        // The label shows the current font name, and setUpFont renders it in that typeface.
        txtFont.text = mFontType.desc

        setUpFont()

        mLineSpacing1Container.setOnClickListener {
            fragment1Decrease()
        }

        mLineSpacing2Container.setOnClickListener {
            fragment1Increase()
        }

        fontToolTipContainer.setOnClickListener {
            showFontTooltip()
        }

        // Size buttons and their containers forward to the reading fragment; on assessment pages
        // getFragment returns null and the tap does nothing.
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

        // These spacing controls recolor the two-way toggle and then ask the reading fragment to
        // change spacing.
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

        // Next and previous move one page; enableNextButton and enablePrevButton handle the first
        // and last pages.
        txtNext.setOnClickListener { enableNextButton() }
        txtPrevious.setOnClickListener { enablePrevButton() }

        // Tapping the font-size container toggles the font panel; fontContainerVisible picks the
        // direction.
        fontSizeContainer.setOnClickListener {
            if (fontContainerVisible) {
                swipeDownAnimation()
            } else {
                swipeUpAnimation()
            }
        }
        // The back icon closes the screen directly, without the sheet handling done in
        // onBackPressed.
        ivBack.setOnClickListener {
            finish()
        }
    }

    /**
     * Forwards the spacing change only, without recoloring the toggle.
     */
    private fun fragment1Decrease() {
        getFragment()?.decreaseLessonSpacing()
    }

    private fun fragment1Increase() {
        getFragment()?.increaseLessonSpacing()
    }

    /**
     * Builds a popup listing the four font choices, each label drawn in its own typeface, with a
     * check mark only next to mFontType. Picking a choice stores it, forwards it to the reading
     * fragment, updates the panel label and dismisses the popup.
     */
    private fun showFontTooltip() {
        val inflater = LayoutInflater.from(this)
        val tooltipView = inflater.inflate(R.layout.lesson_pages_font_layout, null)
        val cv = tooltipView.findViewById<CardView>(R.id.parent_layout)
        val defaultContainer = tooltipView.findViewById<RelativeLayout>(R.id.default_container)
        val ptSerifContainer = tooltipView.findViewById<RelativeLayout>(R.id.pt_serif_container)
        val robootoSlabContainer = tooltipView.findViewById<RelativeLayout>(R.id.roboto_slab_container)
        val ubuntuContainer = tooltipView.findViewById<RelativeLayout>(R.id.ubuntu_container)
        val ivDefaultCheck = tooltipView.findViewById<ImageView>(R.id.iv_default_check)
        val ivPTSerifCheck = tooltipView.findViewById<ImageView>(R.id.iv_pt_serif_check)
        val ivRobotoSlabCheck = tooltipView.findViewById<ImageView>(R.id.iv_roboto_slab_check)
        val ivUbuntuCheck = tooltipView.findViewById<ImageView>(R.id.iv_ubuntu_check)
        val txtDefaultFont = tooltipView.findViewById<TextView>(R.id.txt_default_font)
        val txtPTSerifFont = tooltipView.findViewById<TextView>(R.id.txt_pt_serif_font)
        val txtRobotoSlabFont = tooltipView.findViewById<TextView>(R.id.txt_roboto_slab_font)
        val txtUbuntuFont = tooltipView.findViewById<TextView>(R.id.txt_ubuntu_font)
        // Card, labels and dividers are colored through DarkModeUtils so the popup follows the
        // current light or dark palette.
        DarkModeUtils.setUpColor(this, cv, DarkModeEnum.SURFACE_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this, txtDefaultFont, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this, txtPTSerifFont, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this, txtRobotoSlabFont, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this, txtUbuntuFont, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this, cv.findViewById<View>(R.id.divider1), DarkModeEnum.SURFACE_BORDER_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this, cv.findViewById<View>(R.id.divider2), DarkModeEnum.SURFACE_BORDER_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this, cv.findViewById<View>(R.id.divider3), DarkModeEnum.SURFACE_BORDER_COLOR, 1.0f)
        // All checks are hidden first so that the when below turns on only the one matching
        // mFontType.
        ivDefaultCheck.visibility = View.GONE
        ivPTSerifCheck.visibility = View.GONE
        ivRobotoSlabCheck.visibility = View.GONE
        ivUbuntuCheck.visibility = View.GONE

        txtDefaultFont.typeface = Typeface.create("sans-serif", Typeface.NORMAL);
        txtPTSerifFont.typeface = Typeface.createFromAsset(assets, "fonts/PT_Regular.ttf")
        txtRobotoSlabFont.typeface = Typeface.createFromAsset(assets, "fonts/RobotoSlab-Regular.ttf")
        txtUbuntuFont.typeface = Typeface.createFromAsset(assets, "fonts/Ubuntu-R.ttf")

        when (mFontType) {
            OfflineLessonReadingFragmentNew.FontType.DEFAULT_FONT -> {
                ivDefaultCheck.visibility = View.VISIBLE
            }
            OfflineLessonReadingFragmentNew.FontType.PT_SERIF -> {
                ivPTSerifCheck.visibility = View.VISIBLE
            }
            OfflineLessonReadingFragmentNew.FontType.ROBOTO_SLAB -> {
                ivRobotoSlabCheck.visibility = View.VISIBLE
            }
            OfflineLessonReadingFragmentNew.FontType.UBUNTU -> {
                ivUbuntuCheck.visibility = View.VISIBLE
            }
        }
        // The tip arrow uses the surface color stored in shared preferences, choosing the
        // dark-mode key when dark mode is on, so it matches the card.
        val surfaceColor = if (ViewUtils.isDarkModeEnable(this)) App.instance.sharedPrefs.getString("SURFACE_COLOR_DARK", null) else App.instance.sharedPrefs.getString("SURFACE_COLOR", null)
        // The popup is anchored to the tooltip_anchor view and added into the activity's content
        // view.
        val tooltip = Tooltip.Builder(this)
                .autoAdjust(true)
                .anchor(findViewById(R.id.tooltip_anchor), 1)
                .content(tooltipView)
                .withTip(Tooltip.Tip(30, 25, Color.parseColor(surfaceColor)))
                .into(this.findViewById<ViewGroup>(android.R.id.content))
                .show()
        // Each option follows the same order: store the choice, push it to the fragment, update
        // the label text and typeface, then dismiss.
        defaultContainer.setOnClickListener {
            mFontType = OfflineLessonReadingFragmentNew.FontType.DEFAULT_FONT
            updateFont()
            txtFont.text = mFontType.desc
            setUpFont()
            tooltip.dismiss(true)
        }
        ptSerifContainer.setOnClickListener {
            mFontType = OfflineLessonReadingFragmentNew.FontType.PT_SERIF
            updateFont()
            txtFont.text = mFontType.desc
            setUpFont()
            tooltip.dismiss(true)
        }
        robootoSlabContainer.setOnClickListener {
            mFontType = OfflineLessonReadingFragmentNew.FontType.ROBOTO_SLAB
            updateFont()
            txtFont.text = mFontType.desc
            setUpFont()
            tooltip.dismiss(true)
        }
        ubuntuContainer.setOnClickListener {
            mFontType = OfflineLessonReadingFragmentNew.FontType.UBUNTU
            updateFont()
            txtFont.text = mFontType.desc
            setUpFont()
            tooltip.dismiss(true)
        }
    }

    /**
     * Marks the large-spacing option active (background-colored container, active icon color) and
     * the small one inactive, then asks the reading fragment for more spacing; the recolor happens
     * even when no reading fragment is shown.
     */
    private fun increaseLineSpacing() {
        DarkModeUtils.setUpColor(this, mLineSpacing1Container, DarkModeEnum.SURFACE_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this, mLineSpacing2Container, DarkModeEnum.BACKGROUND_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this, findViewById<ImageView>(R.id.line_spacing1), DarkModeEnum.ICON_DEFAULT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this, findViewById<ImageView>(R.id.line_spacing2), DarkModeEnum.ICON_DEFAULT_ACTIVE_COLOR, 1.0f)
        getFragment()?.increaseLessonSpacing()
    }

    /**
     * Mirror of increaseLineSpacing: marks the small-spacing option active and the large one
     * inactive, then asks the reading fragment for less spacing.
     */
    private fun decreaseLineSpacing() {
        DarkModeUtils.setUpColor(this, mLineSpacing1Container, DarkModeEnum.BACKGROUND_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this, mLineSpacing2Container, DarkModeEnum.SURFACE_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this, findViewById<ImageView>(R.id.line_spacing1), DarkModeEnum.ICON_DEFAULT_ACTIVE_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this, findViewById<ImageView>(R.id.line_spacing2), DarkModeEnum.ICON_DEFAULT_COLOR, 1.0f)
        getFragment()?.decreaseLessonSpacing()
    }

    /**
     * Moves back one page. On the first page the index drops to -1 and is restored to 0, so
     * nothing changes. Otherwise the adapter highlight and toolbar are updated and loadFragment
     * refreshes progress and buttons.
     */
    private fun enablePrevButton() {
        currentPage--
        if (currentPage == -1) {
            currentPage = 0
            return
        }
        if (currentPage < mLessonPagesList.size) {
            pageListAdapter.setmCurrentPage(currentPage)
            pageListAdapter.notifyDataSetChanged()
            setUpToolbarData()
            loadFragment(mLessonPagesList[currentPage].lessonpageId)
        }
    }

    /**
     * Moves forward only when the adapter's progression check allows page currentPage + 1;
     * otherwise it shows the lock icon and a snackbar and stays on the current page.
     */
    private fun enableNextButton() {
        if (pageListAdapter.callProgressionCheckNextNavigation(currentPage + 1)) {
            lessonProgressionDisabledButton.visibility = View.GONE
        } else {
            lessonProgressionDisabledButton.visibility = View.VISIBLE
            pageListAdapter.showProgressionSnackbar()
            return
        }

        // With 4 pages at index 3, the index becomes 4, which equals the size, so it goes back to
        // 3 and AutoProgressionUtils moves on to the next material instead.
        currentPage++
        if (currentPage == mLessonPagesList.size) {
            currentPage--
            AutoProgressionUtils.triggerNextMaterial(this, txtNext)
            return
        }
        if (currentPage < mLessonPagesList.size) {
            pageListAdapter.setmCurrentPage(currentPage)
            pageListAdapter.notifyDataSetChanged()
            setUpToolbarData()
            loadFragment(mLessonPagesList[currentPage].lessonpageId)
        }
    }

    /**
     * Tells the reading fragment to use mFontType; no effect on assessment pages.
     */
    private fun updateFont() {
        getFragment()?.updateFont(mFontType)
    }

    /**
     * Observes the offline page rows for lessonId. Every emission clears the list. The first
     * non-empty one detaches the observer, so later database changes do not reach this list, and
     * maps each row into a LessonPage. A null or empty emission leaves the list empty and keeps
     * the observer attached. After mapping, the toolbar and progress follow currentPage when it is
     * in range, and a LessonPageAsyncTask starts unless stopLoading is already set.
     */
    private fun setUpViewModel() {
        val listLiveData = mOfflineLessonPagesViewModel.getOfflineLessonPagesByLessonId(lessonId)
        listLiveData.observe(this, object : Observer<List<OfflineLessonPagesEntity>?> {
            override fun onChanged(offlineLessonEntities: List<OfflineLessonPagesEntity>?) {
                mLessonPagesList.clear()
                pageListAdapter.notifyDataSetChanged()
                if (offlineLessonEntities != null && offlineLessonEntities.isNotEmpty()) {
                    listLiveData.removeObserver(this)
                    for (offlineLessonEntity in offlineLessonEntities) {
                        val offlineEntity = LessonPage()
                        offlineEntity.title = offlineLessonEntity.lessonPageTitle
                        offlineEntity.setQid(offlineLessonEntity.lessonPageQid)
                        offlineEntity.lessonpageId = offlineLessonEntity.lessonPageId
                        // A read value of 1 marks both the page and its assessment as read; any
                        // other value means unread.
                        offlineEntity.hasRead = offlineLessonEntity.lessonPageRead == 1
                        offlineEntity.setAssessmentRead(offlineLessonEntity.lessonPageRead == 1)
                        // Any nonzero stored status maps to true.
                        offlineEntity.status = offlineLessonEntity.lessonPageStatus != 0

                        mLessonPagesList.add(offlineEntity)
                    }
                    // An index past the end leaves the toolbar and progress unchanged; -1 returns
                    // from onChanged, which also skips the task launch and the final redraw.
                    if (mLessonPagesList.size > 0) {
                        if (currentPage < mLessonPagesList.size) {
                            if (currentPage == -1) return
                            setUpToolbarData()
                            mProgressBar.progress = currentPage + 1
                            mProgressBar.max = mLessonPagesList.size
                        }
                    }
                    launch {
                        if (!stopLoading) {
                            stopLoading = true
                            LessonPageAsyncTask(this@OfflineLessonReadingActivityNew).execute(currentPage)
                        }
                    }
                    // Redraws the list once all rows are added.
                    pageListAdapter.notifyDataSetChanged()
                }
            }
        })
    }

    /**
     * Shows the current page's title and page count; for index 1 of 3 pages the string gets 2 and
     * 3. Does nothing when currentPage is past the end.
     */
    private fun setUpToolbarData() {
        if (currentPage < mLessonPagesList.size) {
            val lessonPage = mLessonPagesList[currentPage]
            txtTitle.text = lessonPage.title
            txtPageCount.text = resources.getString(R.string.lesson_reading_page_count, currentPage + 1, mLessonPagesList.size)
        }
    }

    //section Back Key
    override fun onBackPressed() {
        // The first back press collapses an open page list; only a press with the sheet collapsed
        // leaves the screen.
        if (bottomSheetBehavior.state != BottomSheetBehavior.STATE_COLLAPSED) {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Called by the reading fragment while it scrolls: it collapses the page list and, when the
     * font panel is open and no collapse is running, starts one. animationStarted blocks further
     * starts until swipeDownAnimation ends.
     */
    override fun onScrollChange() {
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        if (animationStarted) return
        fontContainer.measuredHeight
        if (!animationStarted && fontContainerVisible) {
            animationStarted = true
            swipeDownAnimation()
        }
    }

    /**
     * Shows the navigation row and styles the buttons from currentPage, returning early for -1.
     * Previous is dimmed to 0.3 on the first page. Next uses the primary color unless currentPage
     * is the last index, e.g. index 2 of 3 pages, where it is dimmed to 0.2 with the disabled text
     * color; it stays clickable, and enableNextButton then triggers the next material.
     */
    private fun updateNavigationButtons() {
        nextView.visibility = View.VISIBLE
        if (currentPage == -1) {
            return
        }
        if (currentPage > 0) {
            txtPrevious.alpha = 1.0F
        } else {
            txtPrevious.alpha = 0.3F
        }
        if (currentPage < mLessonPagesList.size - 1) {
            txtNext.setTextColor(ViewUtils.getPrimaryColor(this))
            ViewUtils.setUpDrawableGreenColor(this, txtNext, R.drawable.ic_arrow_right_grey_24px, DrawablePositionEnum.DRAWABLE_RIGHT)
            txtNext.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent))
            txtNext.text = resources.getString(R.string.next)
            txtNext.alpha = 1.0F
        } else {
            DarkModeUtils.setUpColor(this, txtNext, DarkModeEnum.ICON_DEFAULT_COLOR, 1.0f)
            ViewUtils.setUpDrawableColor(this, txtNext, R.drawable.ic_arrow_right_grey_24px, DrawablePositionEnum.DRAWABLE_RIGHT)
            txtNext.text = resources.getString(R.string.next)
            txtNext.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_right_grey_24px, 0)
            txtNext.setTextColor(ContextCompat.getColor(this, R.color.button_disabled_text_color))
            txtNext.alpha = 0.2F
        }
    }

    /**
     * Marks a page read in memory and in the offline database. A page with a nonzero qid is held
     * back until isAssessmentRead is true, while a plain page is marked as soon as it loads. Only
     * the first matching page in the list is updated, but the database update for the id runs
     * whenever the assessment check passes, even if no page in the list matches.
     */
    fun updateLessonReadStatus(lessonPageId: Int) {
        var assessmentRead = true

        for (page in mLessonPagesList) {
            if (page.lessonpageId == lessonPageId && page.qid != null && page.qid?.toInt() != 0) {
                if (!page.isAssessmentRead) {
                    assessmentRead = false
                }
            }
        }

        if (!assessmentRead) return


        for (page in mLessonPagesList) {
            if (page.lessonpageId == lessonPageId) {
                page.hasRead = true
                pageListAdapter.notifyDataSetChanged()
                break
            }
        }
        AppDataBase.getDatabaseInstance(this).offlineLessonPagesDao().updateOfflineLessonPagesReadStatus(lessonPageId)
    }

    /**
     * Shows the given page. A page with a null or 0 qid gets the reading fragment keyed by the
     * page id; any other page gets the assessment fragment with the qid as material id plus the
     * classroom id. Buttons, progress and formatting are then refreshed from currentPage, so
     * callers set currentPage before calling.
     */
    internal fun loadFragment(lessonPageId: Int) {
        // The submitted-attempt badge starts hidden on each page and comes back only through
        // showAttemptSubmitted.
        ivAttemptSubmitted.visibility = View.GONE
        // Runs before the fragment swap, so a plain page counts as read as soon as it is opened.
        updateLessonReadStatus(lessonPageId)
        for (page in mLessonPagesList) {
            if (page.lessonpageId == lessonPageId) {
                if (page.qid == null || page.qid?.toInt() == 0) {
                    val args = Bundle()
                    args.putInt(OfflineLessonReadingFragmentNew.LESSON_PAGE_ID_KEY, lessonPageId)
                    val fragment = OfflineLessonReadingFragmentNew()
                    fragment.arguments = args
                    // replace removes the previous page fragment, so getFragment afterwards finds
                    // only the new one.
                    supportFragmentManager.beginTransaction().replace(R.id.fragment_container, fragment).commit()
                } else {
                    val args = Bundle()
                    args.putInt("MATERIAL_ID_KEY", page.qid!!.toInt())
                    args.putInt("CLASSROOM_ID_KEY", mClassroomId)
                    val fragment = NativeAssessmentFragment()
                    fragment.arguments = args
                    supportFragmentManager.beginTransaction().replace(R.id.fragment_container, fragment).commit()
                }
                break
            }
        }
        updateNavigationButtons()
        mProgressBar.progress = currentPage + 1
        // The format panel returns to the default font and the small-spacing highlight for each
        // new page.
        setUpDefaultView()
    }

    override fun onResume() {
        super.onResume()
        // Colors are reapplied on every resume, as on configuration changes, so the palette
        // follows the current light or dark mode.
        setUpColor()
        Utils.trackingScreenViews("/lesson-page/*", "Offline Lesson Reading")

    }

    /**
     * Applies the light or dark palette to the status bar, progress bar, bottom bar, page-list
     * sheet, font panel and navigation buttons, then lets the reading fragment recolor itself.
     */
    private fun setUpColor() {
        Utils.setStatusBarColor(this)
        DarkModeUtils.setUpColor(this, mProgressBar, DarkModeEnum.PRIMARY_COLOR, 1f)
        mProgressBar.indeterminateTintList = ColorStateList.valueOf(ViewUtils.getPrimaryColor(this))
        if (ViewUtils.isDarkModeEnable(this)) {
            DarkModeUtils.setUpColor(this, findViewById<View>(R.id.bottom_container), DarkModeEnum.SURFACE_COLOR, 1f)
        } else {
            DarkModeUtils.setUpColor(this, findViewById<View>(R.id.bottom_container), DarkModeEnum.BACKGROUND_COLOR, 1f)
        }
        // getFontSpacing true highlights the large-spacing option; false, or no reading fragment,
        // highlights the small one.
        if (getFragment()?.getFontSpacing() == true) {
            DarkModeUtils.setUpColor(this, findViewById<ImageView>(R.id.line_spacing1), DarkModeEnum.ICON_DEFAULT_COLOR, 1.0f)
            DarkModeUtils.setUpColor(this, findViewById<ImageView>(R.id.line_spacing2), DarkModeEnum.ICON_DEFAULT_ACTIVE_COLOR, 1.0f)
            DarkModeUtils.setUpColor(this, mLineSpacing1Container, DarkModeEnum.SURFACE_COLOR, 1.0f)
            DarkModeUtils.setUpColor(this, mLineSpacing2Container, DarkModeEnum.BACKGROUND_COLOR, 1.0f)

        } else {
            DarkModeUtils.setUpColor(this, findViewById<ImageView>(R.id.line_spacing1), DarkModeEnum.ICON_DEFAULT_ACTIVE_COLOR, 1.0f)
            DarkModeUtils.setUpColor(this, findViewById<ImageView>(R.id.line_spacing2), DarkModeEnum.ICON_DEFAULT_COLOR, 1.0f)
            DarkModeUtils.setUpColor(this, mLineSpacing1Container, DarkModeEnum.BACKGROUND_COLOR, 1.0f)
            DarkModeUtils.setUpColor(this, mLineSpacing2Container, DarkModeEnum.SURFACE_COLOR, 1.0f)
        }
        pageListAdapter.notifyDataSetChanged()
        DarkModeUtils.setUpColor(this, txtPrevious, DarkModeEnum.ICON_DEFAULT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this, bottomSheetView.findViewById<View>(R.id.lesson_reading_page_list_layout), DarkModeEnum.SURFACE_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this, bottomSheetView.findViewById<TextView>(R.id.txt_table_of_content), DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this, bottomSheetView.findViewById<View>(R.id.divider), DarkModeEnum.SURFACE_BORDER_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this, fontContainer, DarkModeEnum.SURFACE_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this, findViewById<View>(R.id.vertical_view_1), DarkModeEnum.SURFACE_BORDER_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this, findViewById<View>(R.id.next_view), DarkModeEnum.SURFACE_BORDER_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this, findViewById<TextView>(R.id.txt_font_size_small), DarkModeEnum.ICON_DEFAULT_COLOR, 1.0F)
        DarkModeUtils.setUpColor(this, findViewById<TextView>(R.id.txt_font_size_big), DarkModeEnum.ICON_DEFAULT_COLOR, 1.0F)
        DarkModeUtils.setUpColor(this, findViewById<TextView>(R.id.txt_font_title), DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0F)
        DarkModeUtils.setUpColor(this, txtIncreaseSize, DarkModeEnum.ICON_DEFAULT_COLOR, 1.0F)
        DarkModeUtils.setUpColor(this, txtDecreaseSize, DarkModeEnum.ICON_DEFAULT_COLOR, 1.0F)
        DarkModeUtils.setUpColor(this, txtPrevious, DarkModeEnum.ICON_DEFAULT_COLOR, 1.0F)
        DarkModeUtils.setUpColor(this, ivOrder, DarkModeEnum.ICON_DEFAULT_COLOR, 1.0F)
        DarkModeUtils.setUpColor(this, txtFont, DarkModeEnum.TITLE_TEXT_COLOR, 1.0F)
        DarkModeUtils.setUpColor(this, findViewById<View>(R.id.bottom_container_divider), DarkModeEnum.SURFACE_BORDER_COLOR, 1.0F)
        DarkModeUtils.setUpColor(this, findViewById<View>(R.id.font_container_divider), DarkModeEnum.SURFACE_BORDER_COLOR, 1.0F)
        ViewUtils.setUpDrawableColor(this, txtPrevious, R.drawable.ic_arrow_left_grey_24px, DrawablePositionEnum.DRAWABLE_LEFT)
        ViewUtils.setUpDrawableColor(this, txtFont, R.drawable.ic_arrow_right_grey_24px, DrawablePositionEnum.DRAWABLE_RIGHT)

        getFragment()?.setUpColor()
    }

    /**
     * Returns the container's fragment only when it is a reading fragment. For an assessment page
     * or an empty container it returns null, which turns each formatting call made through the
     * safe calls into a no-op.
     */
    private fun getFragment(): OfflineLessonReadingFragmentNew? {
        val fragment = supportFragmentManager.findFragmentById(R.id.fragment_container)
        if (fragment is OfflineLessonReadingFragmentNew) {
            return fragment
        }
        return null
    }

    /**
     * Resets mFontType and the label to the default font and gives the small line-spacing
     * container the active background, without recoloring the icons.
     */
    private fun setUpDefaultView() {
        mFontType = OfflineLessonReadingFragmentNew.FontType.DEFAULT_FONT
        txtFont.text = mFontType.desc
        setUpFont()
        DarkModeUtils.setUpColor(this, mLineSpacing2Container, DarkModeEnum.SURFACE_COLOR, 1.0f)
        DarkModeUtils.setUpColor(this, mLineSpacing1Container, DarkModeEnum.BACKGROUND_COLOR, 1.0f)
    }

    /**
     * Renders the font label in the chosen typeface, loading the non-default fonts from the app's
     * assets on each call.
     */
    private fun setUpFont() {
        when (mFontType) {
            OfflineLessonReadingFragmentNew.FontType.DEFAULT_FONT -> {
                txtFont.typeface = Typeface.create("sans-serif", Typeface.NORMAL)
            }
            OfflineLessonReadingFragmentNew.FontType.PT_SERIF -> {
                txtFont.typeface = Typeface.createFromAsset(assets, "fonts/PT_Regular.ttf")
            }
            OfflineLessonReadingFragmentNew.FontType.ROBOTO_SLAB -> {
                txtFont.typeface = Typeface.createFromAsset(assets, "fonts/RobotoSlab-Regular.ttf")
            }
            OfflineLessonReadingFragmentNew.FontType.UBUNTU -> {
                txtFont.typeface = Typeface.createFromAsset(assets, "fonts/Ubuntu-R.ttf")
            }
        }
    }

    /**
     * Stores the attachment uri and MIME type before the permission check, because
     * openDownloadedFile reads only these fields when the permission callback runs.
     */
    override fun onAttachmentClick(uri: String, fileType: String) {
        fileUri = uri
        fileMimeType = fileType
        PermissionHandler.checkForStoragePermission(this, OfflineLessonReadingFragmentNew.STORAGE_PERMISSION_REQUEST_CODE) {
            openDownloadedFile()
        }
    }

    /**
     * Opens the stored file with any app that handles its MIME type, granting read access to the
     * uri; an empty uri does nothing.
     */
    private fun openDownloadedFile() {
        if (fileUri.isNotEmpty()) {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(fileUri))
            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            // setDataAndType sets both values in one call, since separate setData and setType
            // calls would each clear the other.
            intent.setDataAndType(Uri.parse(fileUri), fileMimeType)
            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                // No installed app can open this file type.
            }
        }
    }

    /**
     * Reapplies colors after a configuration change such as switching dark mode.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setUpColor()
    }

    override fun showFormatterToolbar() {
        fontContainer.layoutParams.height = 0
        fontSizeContainer.visibility = View.VISIBLE
        val layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, Utils.convertDpToPx(this, 18))
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL)
        ivOrder.layoutParams = layoutParams
    }

    override fun hideFormatterToolbar() {
        fontContainer.layoutParams.height = 0
        fontSizeContainer.visibility = View.GONE
        val layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Utils.convertDpToPx(this, 18))
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL)
        ivOrder.layoutParams = layoutParams
    }

    /**
     * Called by the assessment fragment after an attempt is submitted; the badge stays until
     * loadFragment hides it on the next page change.
     */
    override fun showAttemptSubmitted() {
        ivAttemptSubmitted.visibility = View.VISIBLE
    }
}
