/*
 * Feeds a RecyclerView with a list of bulletin notifications, where each model decides whether its
 * row is a loading shimmer, a date header or a bulletin card. getItemViewType maps those flags to
 * three view type codes, onCreateViewHolder inflates the matching layout and holder, and
 * onBindViewHolder sends each holder to the matching setup method. Bulletin rows get a formatted
 * timestamp, a type icon, an image loaded with Glide, and colors that depend on read state and
 * dark mode, while date headers can offer a mark-all-as-read action. Taps and the mark-all action
 * go out through two listener interfaces supplied at construction, and setIsFilterApplied changes
 * header behavior and rebinds every row.
 */
package com.elvalix.android.app.adapter

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.imageview.ShapeableImageView
import com.elvalix.android.app.App
import com.elvalix.android.app.R
import com.elvalix.android.app.architecture.AppDataBase
import com.elvalix.android.app.architecture.entity.ClassroomEntity
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.models.BulletinBoardModel
import com.elvalix.android.app.utils.DarkModeUtils
import com.elvalix.android.app.utils.TimeAgo
import com.elvalix.android.app.utils.Utils
import com.elvalix.android.app.utils.ViewUtils
import com.elvalix.android.app.views.editor.render.AreTextView
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import org.sufficientlysecure.htmltextview.HtmlTextView

/**
 * Holds the caller's list by reference, not a copy. Changes the caller makes to the list or its
 * items only appear on screen after the caller notifies the adapter.
 */
class BulletinBoardAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes returned by getItemViewType and compared in onCreateViewHolder and
     * onBindViewHolder. They must stay distinct, and any code other than shimmer or date falls
     * through to the bulletin layout.
     */
    private val SHOW_SHIMMER = 1
    private val SHOW_BULLETIN = 2
    private val SHOW_SORTED_DATE = 3
    private val markAllAsReadListener: MarkAllAsReadListener
    val mContext: Context
    val mList: List<BulletinBoardModel>
    /**
     * Read only by setUpDataForTime, where true hides the mark-all-as-read action on the first
     * header. It changes only through setIsFilterApplied.
     */
    private var isFilterApplied = false
    /**
     * Used by setImageToView to look up a classroom cover when a bulletin has no image of its own.
     */
    private val appDataBase: AppDataBase
    private val itemClickListener: NotificationItemClickListener
    /**
     * Supplies bulletinSwipe and sharedPrefs, which decide whether the first date header shows its
     * overlay and in what color.
     */
    private val app: App

    constructor(
        mContext: Context,
        mList: List<BulletinBoardModel>,
        markAllAsReadListener: MarkAllAsReadListener,
        itemClickListener: NotificationItemClickListener
    ) {
        this.mContext = mContext
        this.mList = mList
        this.itemClickListener = itemClickListener
        this.markAllAsReadListener = markAllAsReadListener
        // Both lookups happen once here, so every bind reuses the same database and App objects.
        appDataBase = AppDataBase.getDatabaseInstance(mContext)
        app = App.getInstance()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Anything not matched as shimmer or date gets the bulletin card layout, so any other view
        // type still produces a BulletinViewHolder.
        return if (viewType == SHOW_SHIMMER) {
            val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.shimmer_layout_row_item, parent, false)
            ShimmerViewHolder(view)
        } else if (viewType == SHOW_SORTED_DATE) {
            val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.bulletin_board_timestamp_row_item, parent, false)
            BulletinTimeViewHolder(view)
        } else {
            val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.bulletin_board_row_item, parent, false)
            BulletinViewHolder(view)
        }
    }

    /**
     * Shimmer is checked first, so an item flagged as both shimmer and date renders as a shimmer
     * row. Items with neither flag are bulletins.
     */
    override fun getItemViewType(position: Int): Int {
        if (mList[position].isShowShimmer) {
            return SHOW_SHIMMER
        } else if (mList[position].isShowDate) {
            return SHOW_SORTED_DATE
        } else {
            return SHOW_BULLETIN
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // Dispatches on the holder's view type, which was fixed when onCreateViewHolder built it,
        // so the casts below match the inflated layout.
        if (holder.getItemViewType() == SHOW_SHIMMER) {
            val shimmerViewHolder: ShimmerViewHolder =
                holder as ShimmerViewHolder
            // All three branches read the item by the holder's binding adapter position rather
            // than by the position argument.
            val position1: Int = shimmerViewHolder.getBindingAdapterPosition()
            // Shimmer rows are recycled too, so the animation is started or stopped on every bind
            // according to the item's flag, rather than keeping the reused view's state.
            if (mList[position1].isStartShimmerAnimation()) {
                shimmerViewHolder.shimmerFrameLayout.startShimmer()
            } else {
                shimmerViewHolder.shimmerFrameLayout.stopShimmer()
            }
        } else if (holder.getItemViewType() == SHOW_SORTED_DATE) {
            if (holder is BulletinTimeViewHolder) {
                val viewHolderTime: BulletinTimeViewHolder =
                    holder
                val position1: Int = viewHolderTime.getBindingAdapterPosition()
                setUpDataForTime(viewHolderTime, position1)
            }
        } else {
            // Every remaining holder is treated as a bulletin card. The cast holds because
            // onCreateViewHolder creates a BulletinViewHolder for every other view type.
            val bulletinViewHolder: BulletinViewHolder =
                holder as BulletinViewHolder
            setUpDataForBulletinNotification(
                bulletinViewHolder,
                mList[bulletinViewHolder.getBindingAdapterPosition()]
            )
        }
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    /**
     * The flag only affects date headers, but notifyDataSetChanged rebinds every visible row so
     * the first header picks up the new value.
     */
    fun setIsFilterApplied(isFilterApplied: Boolean) {
        this.isFilterApplied = isFilterApplied
        notifyDataSetChanged()
    }

    /**
     * Binds a date header row. Both actions are hidden first because the holder may be recycled
     * from a header where they were shown; only the conditions below turn them back on.
     */
    fun setUpDataForTime(
        holder: BulletinTimeViewHolder,
        position: Int
    ) {
        holder.txtMarkAllAsRead.visibility = View.GONE
        holder.txtSwipeToMarkAsRead.visibility = View.GONE
        // The model's date is multiplied by 1000 before formatting, so it is treated as seconds;
        // for example, 60 becomes 60000 milliseconds.
        val date: String? =
            TimeAgo.fromTimeStampNotification(mContext, mList[position].date * 1000)
        holder.txtDate.setText(date)
        // The mark-all action appears only on the header at position 0, only when that item is
        // unread, and only while no filter is applied. Every other header keeps it hidden.
        if (position == 0 && !mList[position].isRead && !isFilterApplied) {
            holder.txtMarkAllAsRead.visibility = View.VISIBLE
        }
        // Overlay off and divider on are the defaults for a recycled header; the block below
        // reverses both for the first row only.
        holder.overlay.visibility = View.GONE
        holder.itemView.findViewById<View>(R.id.divider).visibility = View.VISIBLE
        // When app.bulletinSwipe equals -1, the first header gets an overlay and loses its
        // divider.
        if (app.bulletinSwipe == -1 && position == 0) {
            holder.overlay.visibility = View.VISIBLE
            val sharedPrefsColor: String? = app.sharedPrefs.getString("TITLE_TEXT_COLOR", null)
            if (sharedPrefsColor != null) {
                // Drops the stored color's first character and prefixes "#E6", giving an #AARRGGBB
                // string; for example, a stored "#1A2B3C" becomes "#E61A2B3C". With no stored
                // color, the overlay keeps the layout's own background.
                holder.overlay.setBackgroundColor(Color.parseColor("#E6" + sharedPrefsColor.substring(1)))
            }
            holder.overlay.visibility = View.VISIBLE
            holder.itemView.findViewById<View>(R.id.divider).visibility = View.GONE
        }
        // The listener is set on every bind, even while the text is hidden, and calls the
        // MarkAllAsReadListener passed to the constructor.
        holder.txtMarkAllAsRead.setOnClickListener {
            markAllAsReadListener.onMarkAllAsRead()
        }
        // Theme colors are applied again on each bind so a recycled header matches the current
        // mode.
        DarkModeUtils.setUpColor(mContext, holder.txtDate, DarkModeEnum.TITLE_TEXT_COLOR, 1f)
        DarkModeUtils.setUpColor(
            mContext,
            holder.txtMarkAllAsRead,
            DarkModeEnum.PRIMARY_COLOR,
            1f
        )
        DarkModeUtils.setUpColor(
            mContext,
            holder.itemView.findViewById<View>(R.id.date_container),
            DarkModeEnum.SURFACE_COLOR,
            1f
        )
        DarkModeUtils.setUpColor(
            mContext,
            holder.itemView.findViewById<View>(R.id.divider),
            DarkModeEnum.SURFACE_BORDER_COLOR,
            1f,
        )
    }

    /**
     * Loads a bulletin's picture into ivNotification and shows drawableId while Glide loads. A
     * null or empty image falls back to the cover of the classroom found by the bulletin's nid.
     */
    fun setImageToView(
        holder: BulletinViewHolder,
        bulletinModel: BulletinBoardModel,
        drawableId: Int
    ) {
        if (bulletinModel.image == null || bulletinModel.image.isEmpty()) {
            // Without an own image the classroom cover is shown
            val mainClassroom: ClassroomEntity? =
                appDataBase.classroomDao()
                    .getClassroomByIdMain(bulletinModel.nid.toString())
            val glideUrl = Utils.getGlideUrl(
                mainClassroom?.classroomImage,
                mContext
            )
            Glide.with(mContext).load(glideUrl)
                .placeholder(drawableId)
                .into(holder.ivNotification)
            return
        }
        // Both paths build the URL through Utils.getGlideUrl and use the same placeholder; only
        // the image source differs.
        val glideUrl = Utils.getGlideUrl(bulletinModel.image, mContext)
        Glide.with(mContext).load(glideUrl)
            .placeholder(drawableId)
            .into(holder.ivNotification)
    }

    /**
     * Binds one bulletin card. Every property that varies between items (icon, red dot, type
     * badge, click listeners, divider, backgrounds) is set on each call, because a recycled holder
     * keeps its previous item's values.
     */
    private fun setUpDataForBulletinNotification(
        bulletinViewHolder: BulletinViewHolder,
        bulletinModel: BulletinBoardModel
    ) {
        // Renders the body from HTML, then sets the text size to 14sp.
        bulletinViewHolder.txtNotification.fromHtmlLinkToBold(bulletinModel.body, true)
        bulletinViewHolder.txtNotification.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)

        // The label TimeAgo returns for the timestamp selects the time format by comparison with
        // string resources. The timestamp is also treated as seconds and scaled to milliseconds.
        val time: String? =
            TimeAgo.fromTimeStampNotification(mContext, bulletinModel.timestamp * 1000)
        // Today and yesterday show only the clock time, such as "9:05 PM", since the label already
        // names the day.
        if (time == mContext.getString(R.string.today_label) || time == mContext.getString(R.string.yesterday_label)) {
            // SimpleDateFormat built without a locale uses the device's default locale and time
            // zone; the same holds for every format below.
            val sdfPlus: SimpleDateFormat = SimpleDateFormat("h:mm a")
            val date: String = sdfPlus.format(Date(bulletinModel.timestamp * 1000))
            bulletinViewHolder.txtTimestamp.setText(date)
        } else if (time == mContext.getString(R.string.earlier_this_week_label)) {
            val sdfPlus: SimpleDateFormat = SimpleDateFormat("EE h:mm a")
            val date: String = sdfPlus.format(Date(bulletinModel.timestamp * 1000))
            bulletinViewHolder.txtTimestamp.setText(date)
        } else if (time == mContext.getString(R.string.earlier_this_month_label)) {
            val sdfPlus: SimpleDateFormat = SimpleDateFormat("dd MMM, h:mm a")
            val date: String = sdfPlus.format(Date(bulletinModel.timestamp * 1000))
            bulletinViewHolder.txtTimestamp.setText(date)
        } else {
            val currentCalendar: Calendar = Utils.getCalendar(null)
            val bulletinCalendar: Calendar = Utils.getCalendar(bulletinModel.timestamp * 1000)
            if (currentCalendar[Calendar.YEAR] == bulletinCalendar[Calendar.YEAR]) {
                val sdfPlus: SimpleDateFormat = SimpleDateFormat("dd MMM, h:mm a")
                val date: String = sdfPlus.format(Date(bulletinModel.timestamp * 1000))
                bulletinViewHolder.txtTimestamp.setText(date)
            } else {
                val sdfPlus: SimpleDateFormat = SimpleDateFormat("dd MMM yyyy, h:mm a")
                val date: String = sdfPlus.format(Date(bulletinModel.timestamp * 1000))
                bulletinViewHolder.txtTimestamp.setText(date)
            }

        }
        bulletinViewHolder.txtNotification.setTextSize(14)
        // Resource id 0 clears any icon left from a recycled row before the type switch below sets
        // one.
        bulletinViewHolder.ivType.setImageResource(0)
        // The red dot follows isShowUnread, which is a separate flag from the isRead flag used
        // later for colors.
        if (bulletinModel.isShowUnread) {
            bulletinViewHolder.ivRedDot.visibility = View.VISIBLE
        } else {
            bulletinViewHolder.ivRedDot.visibility = View.GONE
        }
        // Hidden by default; it is shown again only for items that have a type.
        bulletinViewHolder.typeContainer.visibility = View.GONE

        // Only items with a non-null type are clickable; untyped items have their listeners
        // removed in the else branch.
        if (mList[bulletinViewHolder.getBindingAdapterPosition()].type != null) {
            bulletinViewHolder.ivType.visibility = View.VISIBLE
            bulletinViewHolder.typeContainer.visibility = View.VISIBLE
            // The row and its text carry the same handler, so a tap on the text also reaches
            // onItemClick. The position is read again at tap time, and a holder with no current
            // adapter position is ignored.
            bulletinViewHolder.itemView.setOnClickListener(View.OnClickListener {
                if (bulletinViewHolder.getBindingAdapterPosition() == RecyclerView.NO_POSITION) {
                    return@OnClickListener
                }
                itemClickListener.onItemClick(mList[bulletinViewHolder.getBindingAdapterPosition()])
            })

            bulletinViewHolder.txtNotification.setOnClickListener(View.OnClickListener {
                if (bulletinViewHolder.getBindingAdapterPosition() == RecyclerView.NO_POSITION) {
                    return@OnClickListener
                }
                itemClickListener.onItemClick(mList[bulletinViewHolder.getBindingAdapterPosition()])
            })
            bulletinViewHolder.typeContainer.visibility = View.VISIBLE
            // Each known type sets its icon and a placeholder. Most use the classroom newsfeed
            // cover; badge, discussion_view, story, story_item and messages use the user
            // placeholder, and global_lesson_bank uses the lesson cover.
            when (mList[bulletinViewHolder.getBindingAdapterPosition()].type) {
                "subject" -> {
                    bulletinViewHolder.ivType.setImageResource(R.drawable.ic_subject)
                    setImageToView(
                        bulletinViewHolder,
                        bulletinModel,
                        R.drawable.default_classroom_newsfeed_cover
                    )
                }

                "sessions" -> {
                    bulletinViewHolder.ivType.setImageResource(R.drawable.ic_session)
                    setImageToView(
                        bulletinViewHolder,
                        bulletinModel,
                        R.drawable.default_classroom_newsfeed_cover
                    )
                }

                "calendar_event" -> {
                    bulletinViewHolder.ivType.setImageResource(R.drawable.ic_event)
                    setImageToView(
                        bulletinViewHolder,
                        bulletinModel,
                        R.drawable.default_classroom_newsfeed_cover
                    )
                }

                "lesson" -> {
                    bulletinViewHolder.ivType.setImageResource(R.drawable.ic_lesson_black_24px)
                    setImageToView(
                        bulletinViewHolder,
                        bulletinModel,
                        R.drawable.default_classroom_newsfeed_cover
                    )
                }

                "assignment_view" -> {
                    bulletinViewHolder.ivType.setImageResource(R.drawable.ic_assessment)
                    setImageToView(
                        bulletinViewHolder,
                        bulletinModel,
                        R.drawable.default_classroom_newsfeed_cover
                    )
                }

                "quizng", "assessment_submissions", "assessment_take", "quiz", "user_submission" -> {
                    bulletinViewHolder.ivType.setImageResource(R.drawable.ic_assessment)
                    setImageToView(
                        bulletinViewHolder,
                        bulletinModel,
                        R.drawable.default_classroom_newsfeed_cover
                    )
                }

                "peer_review" -> {
                    bulletinViewHolder.ivType.setImageResource(R.drawable.ic_clipboard_account)
                    setImageToView(
                        bulletinViewHolder,
                        bulletinModel,
                        R.drawable.default_classroom_newsfeed_cover
                    )
                }

                "badge" -> {
                    bulletinViewHolder.ivType.setImageResource(R.drawable.ic_more_badge_grey_24px)
                    setImageToView(
                        bulletinViewHolder,
                        bulletinModel,
                        R.drawable.ic_user_placeholder
                    )
                }

                "survey_responses", "survey_view" -> {
                    bulletinViewHolder.ivType.setImageResource(R.drawable.ic_material_survey)
                    setImageToView(
                        bulletinViewHolder,
                        bulletinModel,
                        R.drawable.default_classroom_newsfeed_cover
                    )
                }

                "discussion_view" -> {
                    bulletinViewHolder.ivType.setImageResource(R.drawable.ic_graded_post)
                    setImageToView(
                        bulletinViewHolder,
                        bulletinModel,
                        R.drawable.ic_user_placeholder
                    )
                }

                "project_view" -> {
                    bulletinViewHolder.ivType.setImageResource(R.drawable.ic_project_view)
                    setImageToView(
                        bulletinViewHolder,
                        bulletinModel,
                        R.drawable.default_classroom_newsfeed_cover
                    )
                }

                "global_lesson_bank" -> {
                    bulletinViewHolder.ivType.setImageResource(R.drawable.ic_global_lesson_bank)
                    setImageToView(bulletinViewHolder, bulletinModel, R.drawable.default_lesson_cover)
                }

                "thought" -> {
                    bulletinViewHolder.ivType.setImageResource(R.drawable.ic_thought)
                    setImageToView(
                        bulletinViewHolder,
                        bulletinModel,
                        R.drawable.default_classroom_newsfeed_cover
                    )
                }

                "classroom_attendance", "absence_record" -> {
                    bulletinViewHolder.ivType.setImageResource(R.drawable.ic_absence_record)
                    setImageToView(
                        bulletinViewHolder,
                        bulletinModel,
                        R.drawable.default_classroom_newsfeed_cover
                    )
                }

                "story", "story_item" -> {
                    bulletinViewHolder.ivType.setImageResource(R.drawable.ic_stories)
                    setImageToView(
                        bulletinViewHolder,
                        bulletinModel,
                        R.drawable.ic_user_placeholder
                    )
                }

                "messages" -> {
                    bulletinViewHolder.ivType.setImageResource(R.drawable.ic_message_white)
                    setImageToView(
                        bulletinViewHolder,
                        bulletinModel,
                        R.drawable.ic_user_placeholder
                    )
                }

                "node" -> {
                    bulletinViewHolder.ivType.setImageResource(R.drawable.ic_lesson_black_24px)
                    setImageToView(
                        bulletinViewHolder,
                        bulletinModel,
                        R.drawable.default_classroom_newsfeed_cover
                    )
                }

                else -> {
                    bulletinViewHolder.typeContainer.visibility = View.GONE
                    setImageToView(
                        bulletinViewHolder,
                        bulletinModel,
                        R.drawable.default_classroom_newsfeed_cover
                    )
                }
            }
            // Tints the type icon for every typed item, including unrecognized ones whose badge is
            // hidden.
            DarkModeUtils.setUpColor(
                mContext,
                bulletinViewHolder.ivType,
                DarkModeEnum.PRIMARY_TEXT_COLOR,
                1f
            )
        } else {
            // Removes listeners a recycled holder may still carry from a typed item, so untyped
            // rows do nothing when tapped.
            bulletinViewHolder.itemView.setOnClickListener(null)
            bulletinViewHolder.txtNotification.setOnClickListener(null)
            setImageToView(
                bulletinViewHolder,
                bulletinModel,
                R.drawable.default_classroom_newsfeed_cover
            )
        }


        // The divider starts visible on each bind; only the light-mode read case below can hide
        // it.
        bulletinViewHolder.itemView.findViewById<View>(R.id.divider).visibility = View.VISIBLE
        // Read and unread rows get different backgrounds, and each has a dark and a light variant.
        if (mList[bulletinViewHolder.getBindingAdapterPosition()].isRead) {

            if (ViewUtils.isDarkModeEnable(mContext)) {
                DarkModeUtils.setUpColor(
                    mContext,
                    bulletinViewHolder.itemView.findViewById<View>(R.id.divider),
                    DarkModeEnum.BACKGROUND_BORDER,
                    1f
                )
                DarkModeUtils.setUpColor(
                    mContext,
                    bulletinViewHolder.itemView.findViewById<View>(R.id.foreground_view),
                    DarkModeEnum.BACKGROUND_COLOR,
                    1f
                )
                DarkModeUtils.setUpColor(
                    mContext,
                    bulletinViewHolder.itemView.findViewById<View>(R.id.timestamp_layout),
                    DarkModeEnum.BACKGROUND_COLOR,
                    1f
                )
            } else {
                DarkModeUtils.setUpColor(
                    mContext,
                    bulletinViewHolder.itemView.findViewById<View>(R.id.divider),
                    DarkModeEnum.SURFACE_BORDER_COLOR,
                    1f
                )
                DarkModeUtils.setUpColor(
                    mContext,
                    bulletinViewHolder.itemView.findViewById<View>(R.id.foreground_view),
                    DarkModeEnum.SURFACE_COLOR,
                    1f
                )
                DarkModeUtils.setUpColor(
                    mContext,
                    bulletinViewHolder.itemView.findViewById<View>(R.id.timestamp_layout),
                    DarkModeEnum.SURFACE_COLOR,
                    1f
                )
                // In light mode, a read row hides its divider when the next row exists and is
                // unread. For example, at position 4 of 10 with item 5 unread, 4 + 1 < 10 holds
                // and the divider is hidden. The bounds check keeps the last row from reading past
                // the list.
                if ((bulletinViewHolder.getBindingAdapterPosition() + 1 < mList.size && !mList[bulletinViewHolder.getBindingAdapterPosition() + 1].isRead)) {
                    bulletinViewHolder.itemView.findViewById<View>(R.id.divider).visibility =
                        View.GONE
                }
            }
        } else {
            DarkModeUtils.setUpColor(
                mContext,
                bulletinViewHolder.itemView.findViewById<View>(R.id.timestamp_layout),
                DarkModeEnum.SURFACE_COLOR,
                1f
            )
            if (ViewUtils.isDarkModeEnable(mContext)) {
                // Unread backgrounds come from string resources parsed with Color.parseColor, so
                // those strings must hold color text such as "#RRGGBB".
                val notificationBgDark: String = mContext.getString(R.string.notification_bg_dark)
                bulletinViewHolder.itemView.findViewById<View>(R.id.foreground_view)
                    .setBackgroundColor(
                        Color.parseColor(
                            notificationBgDark
                        )
                    )
                DarkModeUtils.setUpColor(
                    mContext,
                    bulletinViewHolder.itemView.findViewById<View>(R.id.divider),
                    DarkModeEnum.BACKGROUND_BORDER,
                    1f
                )
            } else {
                val notificationBg: String = mContext.getString(R.string.notification_bg)
                bulletinViewHolder.itemView.findViewById<View>(R.id.foreground_view)
                    .setBackgroundColor(
                        Color.parseColor(
                            notificationBg
                        )
                    )
                // In light mode, an unread row's divider is painted with the white color resource
                // instead of a theme color.
                bulletinViewHolder.itemView.findViewById<View>(R.id.divider).setBackgroundColor(
                    ContextCompat.getColor(mContext, R.color.white)
                )
            }
        }


        // These three colors are applied to every bulletin card, whatever its read state.
        DarkModeUtils.setUpColor(
            mContext,
            bulletinViewHolder.txtMarkAsRead,
            DarkModeEnum.SUCCESS_COLOR,
            1f
        )
        DarkModeUtils.setUpColor(
            mContext,
            bulletinViewHolder.txtNotification,
            DarkModeEnum.TITLE_TEXT_COLOR,
            1f
        )
        DarkModeUtils.setUpColor(
            mContext,
            bulletinViewHolder.txtTimestamp,
            DarkModeEnum.SECONDARY_TEXT_COLOR,
            1f
        )
    }

    /**
     * Implemented by the owner and called when the first date header's mark-all text is tapped.
     */
    interface MarkAllAsReadListener {
        fun onMarkAllAsRead()
    }

    /**
     * Receives the model of a tapped bulletin. Only rows whose item has a non-null type deliver
     * taps.
     */
    interface NotificationItemClickListener {
        fun onItemClick(bulletinModel: BulletinBoardModel)
    }

    /**
     * Holds the views of the loading placeholder row. onBindViewHolder uses shimmerFrameLayout to
     * start or stop the animation.
     */
    class ShimmerViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        var ivProfile: ImageView
        var imageRecycler: RecyclerView
        var txtUser: TextView
        var txtSubject: TextView
        var txtTime: TextView
        var txtDescription: HtmlTextView
        var shimmerFrameLayout: ShimmerFrameLayout

        init {
            this.ivProfile = itemView.findViewById<ImageView>(R.id.ivProfile)
            imageRecycler = itemView.findViewById<RecyclerView>(R.id.imageRecycler)
            txtUser = itemView.findViewById<TextView>(R.id.txt_user)
            txtSubject = itemView.findViewById<TextView>(R.id.txt_subject)
            txtTime = itemView.findViewById<TextView>(R.id.txt_time)
            txtDescription = itemView.findViewById<HtmlTextView>(R.id.txt_description)
            shimmerFrameLayout = itemView.findViewById<ShimmerFrameLayout>(R.id.shimmer_view_container)
        }
    }

    /**
     * Caches the card's views once per inflated row so binds don't repeat these lookups. The
     * divider, foreground_view and timestamp_layout are still looked up through findViewById on
     * each bind.
     */
    class BulletinViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val ivRedDot: ImageView
        val ivNotification: ShapeableImageView
        val typeContainer: FrameLayout
        val ivType: ImageView
        val txtNotification: AreTextView
        val txtTimestamp: TextView
        val txtMarkAsRead: TextView
        val floatingSwipeIndicator: FrameLayout

        init {
            ivRedDot = itemView.findViewById<ImageView>(R.id.iv_red_dot)
            ivNotification = itemView.findViewById<ShapeableImageView>(R.id.iv_notification)
            typeContainer = itemView.findViewById<FrameLayout>(R.id.type_container)
            ivType = itemView.findViewById<ImageView>(R.id.iv_type)
            txtNotification = itemView.findViewById<AreTextView>(R.id.txt_notification)
            txtTimestamp = itemView.findViewById<TextView>(R.id.txt_timestamp)
            txtMarkAsRead = itemView.findViewById<TextView>(R.id.txt_mark_as_read)
            floatingSwipeIndicator = itemView.findViewById<FrameLayout>(R.id.floating_swipe_indicator)
        }
    }

    /**
     * Holds a date header's views. setUpDataForTime resets overlay, txtMarkAllAsRead and
     * txtSwipeToMarkAsRead on every bind.
     */
    class BulletinTimeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val txtDate: TextView
        val txtMarkAllAsRead: TextView
        val txtSwipeToMarkAsRead: TextView
        val overlay: View

        init {
            txtDate = itemView.findViewById<TextView>(R.id.txt_date)
            txtMarkAllAsRead = itemView.findViewById<TextView>(R.id.txt_mark_all_read)
            txtSwipeToMarkAsRead = itemView.findViewById<TextView>(R.id.txt_swipe_to_mark_as_read)
            overlay = itemView.findViewById<View>(R.id.overlay)
        }
    }
}
