/*
 * Shows a bottom-sheet dialog that lists six bulletin content types as checkable rows and reports
 * the checked ones to its parent fragment. onCreateView reads any preselected BulletinEnum list
 * from the arguments and fetches the site info. initViews then builds the six Classroom rows and
 * binds them to the adapter, and setSelectedFilter checks the rows whose filterLabel matches a
 * preselected enum title. Rows and enums are linked only by that title string. Tapping Apply turns
 * the checked rows back into enums in row order, hands them to the parent's FilterApplyListener
 * and closes the sheet.
 */
package com.elvalix.android.app.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.elvalix.android.app.App
import com.elvalix.android.app.R
import com.elvalix.android.app.adapter.ClassroomSharePostAdapter
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.json.model.PvtSiteInfo
import com.elvalix.android.app.pojo.Classroom
import com.elvalix.android.app.utils.DarkModeUtils
import java.util.Objects

class BulletinBottomSheetFragment : BottomSheetDialogFragment() {
    /**
     * Rows shown in the sheet, filled in initViews in display order; setSelectedFilter and the
     * Apply handler both read and change checked state on these same objects.
     */
    private val mList = arrayListOf<Classroom>()
    /**
     * Assigned in onAttach only when the parent fragment implements FilterApplyListener; it is the
     * only receiver of the applied selection.
     */
    private lateinit var filterApplyListener: FilterApplyListener
    private lateinit var filterRecycler: RecyclerView
    /**
     * Selection passed in under SELECTED_FILTER_KEY; it stays empty when that argument is absent,
     * so setSelectedFilter checks nothing.
     */
    private var mListSelectedFiler: ArrayList<BulletinEnum> = arrayListOf()
    private lateinit var adapter: ClassroomSharePostAdapter
    /**
     * Site info from the App singleton; only lessonType and assessmentType read it, to rename
     * their rows.
     */
    private var info: PvtSiteInfo? = null
    private lateinit var txtFilterSession: TextView
    private lateinit var parentLayout: LinearLayout
    private lateinit var txtApply: TextView
    private lateinit var divider: View
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run before the dialog is created, so it is called in onCreate rather
        // than in onCreateView.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Only the parent fragment is taken as the listener, not the host activity.
        if (parentFragment is FilterApplyListener) {
            filterApplyListener = parentFragment as FilterApplyListener
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.bulletin_filter_layout, container, false)
        // The cast relies on the caller having stored an ArrayList of BulletinEnum under this key.
        if (arguments != null && requireArguments().containsKey(SELECTED_FILTER_KEY)) {
            mListSelectedFiler =
                requireArguments().get(SELECTED_FILTER_KEY) as ArrayList<BulletinEnum>
        }
        // This must be read before initViews, because the lesson and assessment rows look up their
        // display names in it.
        info = App.getInstance().pvtSiteInfo
        initViews(view)
        // This runs after initViews because mList is empty until then.
        setSelectedFilter()
        return view
    }

    private fun initViews(view: View) {
        divider = view.findViewById(R.id.divider)
        parentLayout = view.findViewById(R.id.parent_layout)
        txtApply = view.findViewById(R.id.txt_apply)
        txtFilterSession = view.findViewById(R.id.txt_filter_by_type)
        filterRecycler = view.findViewById(R.id.filter_recycler)
        filterRecycler.layoutManager = LinearLayoutManager(requireActivity())
        // Row clicks do nothing here; the Apply handler reads each row's isChecked instead.
        adapter = ClassroomSharePostAdapter(requireActivity(),
            object : ClassroomSharePostAdapter.ItemClickListener {
                override fun onItemClickListener(classroom: Classroom?) {
                }
            })
        filterRecycler.adapter = adapter
        DarkModeUtils.setUpColor(requireActivity(), parentLayout, DarkModeEnum.SURFACE_COLOR, 1.0f)
        DarkModeUtils.setUpColor(requireActivity(), txtApply, DarkModeEnum.PRIMARY_COLOR, 1.0f)
        DarkModeUtils.setUpColor(
            requireActivity(), txtFilterSession, DarkModeEnum.SURFACE_TEXT_COLOR, 1.0f
        )
        DarkModeUtils.setUpColor(requireActivity(), divider, DarkModeEnum.SURFACE_BORDER_COLOR, 1.0f)
        // Rows are added in this fixed order, which is both the display order and the order of the
        // list sent on Apply.
        var classroom = newsFeedType()
        mList.add(classroom)

        classroom = lessonType()
        mList.add(classroom)

        classroom = assessmentType()
        mList.add(classroom)

        classroom = storyType()
        mList.add(classroom)

        classroom = calendarType()
        mList.add(classroom)

        classroom = othersType()
        mList.add(classroom)


        adapter.updatemList(mList)
        adapter.notifyDataSetChanged()
        txtApply.setOnClickListener {
            val mSelectedFilter = arrayListOf<BulletinEnum>()
            // Iterating mList keeps the result in row order. For example, with Calendar and Lesson
            // checked, the listener gets [LESSON, CALENDAR].
            for (item in mList) {
                if (item.isChecked) {
                    // Each checked row maps back to the enum whose localized title equals its
                    // filterLabel; a label that matches no title adds nothing.
                    when (item.filterLabel) {
                        BulletinEnum.NEWSFEED.title -> {
                            mSelectedFilter.add(BulletinEnum.NEWSFEED)
                        }

                        BulletinEnum.LESSON.title -> {
                            mSelectedFilter.add(BulletinEnum.LESSON)
                        }

                        BulletinEnum.ASSESSMENT.title -> {
                            mSelectedFilter.add(BulletinEnum.ASSESSMENT)
                        }

                        BulletinEnum.CALENDAR.title -> {
                            mSelectedFilter.add(BulletinEnum.CALENDAR)
                        }

                        BulletinEnum.STORIES.title -> {
                            mSelectedFilter.add(BulletinEnum.STORIES)
                        }

                        BulletinEnum.OTHERS.title -> {
                            mSelectedFilter.add(BulletinEnum.OTHERS)
                        }
                    }
                }
            }
            // The listener gets the list before the sheet closes; when nothing is checked, it
            // receives an empty list.
            filterApplyListener.onFilterApplyListener(mSelectedFilter)
            dismiss()
        }
    }

    private fun newsFeedType(): Classroom {
        val classroom = Classroom(1)
        classroom.label = BulletinEnum.NEWSFEED.title
        classroom.name = BulletinEnum.NEWSFEED.title

        classroom.filterLabel = BulletinEnum.NEWSFEED.title
        return classroom
    }

    private fun lessonType(): Classroom {
        val classroom = Classroom(1)
        classroom.label = BulletinEnum.LESSON.title
        classroom.filterLabel = BulletinEnum.LESSON.title
        // The row name comes from whitelistTerms only when the key is present; otherwise name is
        // not set here.
        if (info != null && info!!.whitelistTerms.contains("!Lessons")) {
            classroom.name = info!!.whitelistTerms["!Lessons"]
        }
        return classroom
    }

    private fun assessmentType(): Classroom {
        val classroom = Classroom(1)
        classroom.label = BulletinEnum.ASSESSMENT.title
        classroom.filterLabel = BulletinEnum.ASSESSMENT.title
        // Same lookup as lessonType, under the assessment key.
        if (info != null && info!!.whitelistTerms.contains("!Assessment")) {
            classroom.name = info!!.whitelistTerms["!Assessment"]
        }

        return classroom
    }

    /**
     * Sets name and filterLabel but not label, unlike the other rows.
     */
    private fun storyType(): Classroom {

        val classroom = Classroom(1)
        classroom.name = BulletinEnum.STORIES.title
        classroom.filterLabel = BulletinEnum.STORIES.title
        classroom.name = BulletinEnum.STORIES.title
        return classroom
    }

    private fun calendarType(): Classroom {
        val classroom = Classroom(1)
        classroom.name = BulletinEnum.CALENDAR.title
        classroom.label = BulletinEnum.CALENDAR.title
        classroom.filterLabel = BulletinEnum.CALENDAR.title
        return classroom
    }

    private fun othersType(): Classroom {
        val classroom = Classroom(1)
        classroom.name = BulletinEnum.OTHERS.title
        classroom.label = BulletinEnum.OTHERS.title
        classroom.filterLabel = BulletinEnum.OTHERS.title
        return classroom
    }

    /**
     * For each row, the inner loop stops at the first preselected enum whose title equals the
     * row's filterLabel. Rows with no match keep their existing checked state.
     */
    private fun setSelectedFilter() {
        for (item in mList) {
            for (mSelected in mListSelectedFiler) {
                if (mSelected.title == item.filterLabel) {
                    item.setChecked(true)
                    break
                }
            }
        }
    }

    /**
     * Titles are fetched from App string resources once, when the enum class is first initialized,
     * so they follow the locale active at that moment. Rows are matched to enums by title, not by
     * id.
     */
    enum class BulletinEnum(val id: Int, val title: String) {
        NEWSFEED(
            1, Objects.requireNonNull(
                App.getInstance().getString(R.string.newsfeeds_label),
                "getInstance().getString(R.string.newsfeeds_label) must not be null"
            )
        ),
        LESSON(
            2,
            Objects.requireNonNull(
                App.getInstance().getString(R.string.label_lesson_plural),
                "getInstance().getString(\u2026ring.label_lesson_plural) must not be null"
            )
        ),
        ASSESSMENT(
            3,
            Objects.requireNonNull(
                App.getInstance().getString(R.string.label_assessments),
                "getInstance().getString(\u2026string.label_assessments) must not be null"
            )
        ),
        STORIES(
            4,
            Objects.requireNonNull(
                App.getInstance().getString(R.string.stories_title),
                "getInstance().getString(R.string.stories_title) must not be null"
            )
        ),
        CALENDAR(
            5, Objects.requireNonNull(
                App.getInstance().getString(R.string.calendar_plural),
                "getInstance().getString(R.string.calendar_plural) must not be null"
            )
        ),
        OTHERS(
            6, Objects.requireNonNull(
                App.getInstance().getString(R.string.others),
                "getInstance().getString(R.string.others) must not be null"
            )
        );
    }

    companion object {
        /**
         * Argument key under which callers pass the preselected ArrayList of BulletinEnum.
         */
        val SELECTED_FILTER_KEY = "SELECTED_FILTER_KEY"
    }

    interface FilterApplyListener {
        /**
         * Receives the checked types in row order each time Apply is tapped.
         */
        fun onFilterApplyListener(selectedEnumTypeList: ArrayList<BulletinEnum>)
    }
}
