/*
 * Shows a bottom sheet where the user picks teams and learners of one classroom, each with a
 * search field, a dropdown of available entries and a wrapping list of chosen entries. Tapping an
 * available entry moves it from the available list to the chosen list, and deleting a chip moves
 * it back, so an entry sits in one list of each pair at a time. onCreateView fires two
 * ServiceHelper requests, and the replies come back through EventBus into onEventMainThread. That
 * method fills the available lists and drops entries already chosen in the arguments. Save hands
 * copies of both chosen lists to the hosting activity, which is also told on every dismissal.
 */
package com.elvalix.android.app.fragments

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.JsonNode
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.elvalix.android.app.App
import com.elvalix.android.app.Contract
import com.elvalix.android.app.R
import com.elvalix.android.app.databinding.FragmentPersonalizedPostBottomSheetBinding
import com.elvalix.android.app.databinding.SelectedPersonalizedPostItemLayoutBinding
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.models.DetailsModel
import com.elvalix.android.app.services.ServiceHelper
import com.elvalix.android.app.utils.DarkModeUtils
import com.elvalix.android.app.utils.Utils
import com.elvalix.android.app.utils.ViewUtils
import de.greenrobot.event.EventBus

/**
 * The arguments must be present: CLASSROOM_ID_KEY is read from them, and either selected-list key
 * may hold a Serializable ArrayList of DetailsModel to preselect.
 */
class PersonalizedPostBottomSheetFragment : BottomSheetDialogFragment() {
    private var _binding: FragmentPersonalizedPostBottomSheetBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because _binding is null.
     */
    private val binding get() = _binding!!
    private lateinit var helper: ServiceHelper
    private lateinit var teamAdapter: PersonalizedPostAdapter
    private lateinit var studentAdapter: PersonalizedPostAdapter
    private lateinit var personalizedPostListener: PersonalizedPostListener
    private lateinit var selectedPersonalizedPostStudentAdapter: SelectedPersonalizedPostAdapter
    private lateinit var selectedPersonalizedPostTeamAdapter: SelectedPersonalizedPostAdapter
    /**
     * Falls back to 0 when the arguments carry no classroom id, and is then passed to both
     * ServiceHelper requests.
     */
    private var mClassroomId: Int = 0
    /**
     * Holds teams not yet chosen. Click and delete handlers move entries between this list and
     * selectedTeamsList rather than copying them.
     */
    val teamList = arrayListOf<DetailsModel>()
    val studentList = arrayListOf<DetailsModel>()
    /**
     * Seeded from the arguments in onCreateView; its contents are what the save button hands to
     * the listener.
     */
    val selectedTeamsList = arrayListOf<DetailsModel>()
    val selectedStudentList = arrayListOf<DetailsModel>()
    /**
     * Each flag stays false until its reply is handled. While it is false, focusing the field
     * shows that field's progress bar.
     */
    private var isTeamsLoaded = false
    private var isStudentsLoaded = false

    companion object {
        const val CLASSROOM_ID_KEY = "CLASSROOM_ID_KEY"
        const val SELECTED_TEAMS_LIST_KEY = "SELECTED_TEAMS_LIST_KEY"
        const val SELECTED_STUDENT_LIST_KEY = "SELECTED_STUDENT_LIST_KEY"
    }

    /**
     * All four adapters are built here, before onCreateView attaches them. Each callback refers to
     * adapters and binding only when it fires, so the order of construction below does not matter.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppBottomSheetDialogTheme)
        if (requireActivity() is PersonalizedPostListener) {
            personalizedPostListener = requireActivity() as PersonalizedPostListener
        }
        // A deleted team chip goes back to the available list. That list is resubmitted
        // unfiltered, whatever is typed in edTeam, and scrolled to its top.
        selectedPersonalizedPostTeamAdapter =
            SelectedPersonalizedPostAdapter(object : SelectedPersonalizedPostAdapter.ItemDeleteListener {
                override fun onItemDelete(detailModel: DetailsModel) {
                    selectedTeamsList.remove(detailModel)
                    teamList.add(detailModel)
                    // Teams sort by teamSet, then by title. For example, set "A"/"Zed" comes
                    // before set "B"/"Alpha", and an empty teamSet sorts ahead of any non-empty
                    // one.
                    teamAdapter.submitList(teamList.sortedWith(compareBy({ it.teamSet }, { it.title })).toMutableList())
                    selectedPersonalizedPostTeamAdapter.submitList(selectedTeamsList.sortedWith(compareBy({ it.teamSet }, { it.title })))
                    binding.teamsRecycler.scrollToPosition(0)
                }
            })
        selectedPersonalizedPostStudentAdapter =
            SelectedPersonalizedPostAdapter(object : SelectedPersonalizedPostAdapter.ItemDeleteListener {
                override fun onItemDelete(detailModel: DetailsModel) {
                    selectedStudentList.remove(detailModel)
                    studentList.add(detailModel)
                    // Learners have no set, so they sort by title alone, the same order used
                    // wherever learner lists are submitted.
                    studentAdapter.submitList(studentList.sortedBy { it.title }.toMutableList())
                    selectedPersonalizedPostStudentAdapter.submitList(selectedStudentList.sortedBy { it.title })
                    binding.learnerRecycler.scrollToPosition(0)

                }
            })
        // Choosing a team removes it from the dropdown. The remaining list is filtered by the
        // current edTeam text, ignoring case, so typing "re" keeps "Red" and "Green".
        teamAdapter = PersonalizedPostAdapter(object : PersonalizedPostItemClickListener {
            override fun onItemClick(detailModel: DetailsModel) {
                selectedTeamsList.add(detailModel)
                teamList.remove(detailModel)
                teamAdapter.submitList(teamList.filter {
                    it.title.contains(binding.edTeam.text.toString(), true)
                }.sortedWith(compareBy({ it.teamSet }, { it.title })).toMutableList())
                selectedPersonalizedPostTeamAdapter.submitList(selectedTeamsList.sortedWith(compareBy({ it.teamSet }, { it.title })))
            }
        }, teamList)
        // Same move as the team click, applied to learners with the edLearners text as the filter.
        studentAdapter = PersonalizedPostAdapter(object : PersonalizedPostItemClickListener {
            override fun onItemClick(detailModel: DetailsModel) {
                selectedStudentList.add(detailModel)
                studentList.remove(detailModel)
                studentAdapter.submitList(studentList.filter {
                    it.title.contains(binding.edLearners.text.toString(), true)
                }.sortedBy { it.title }.toMutableList())
                selectedPersonalizedPostStudentAdapter.submitList(selectedStudentList.sortedBy { it.title })

            }
        }, studentList)

    }

    /**
     * Once the dialog is shown, dragging is disabled on the Material sheet container, so the sheet
     * cannot be swiped away. It can only close through the close icon, save or the dialog's own
     * dismissal.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        dialog.setOnShowListener {
            val bottomSheetDialog = it as BottomSheetDialog
            val layout =
                bottomSheetDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)!!
            BottomSheetBehavior.from(layout).setDraggable(false)
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        _binding = FragmentPersonalizedPostBottomSheetBinding.inflate(
            inflater,
            container,
            false
        )
        // Registration comes before the two requests below, so their replies reach
        // onEventMainThread. It is undone in onDestroyView.
        EventBus.getDefault().register(this)
        mClassroomId = requireArguments().getInt(CLASSROOM_ID_KEY, 0)
        // The preselected entries are appended to the chosen lists. The replies later remove equal
        // entries from the available lists.
        if (requireArguments().containsKey(SELECTED_STUDENT_LIST_KEY)) {
            val selectedStudentList =
                (requireArguments().getSerializable(SELECTED_STUDENT_LIST_KEY) as ArrayList<DetailsModel>)
            this.selectedStudentList.addAll(selectedStudentList)
        }
        if (requireArguments().containsKey(SELECTED_TEAMS_LIST_KEY)) {
            val selectedTeamList =
                (requireArguments().getSerializable(SELECTED_TEAMS_LIST_KEY) as ArrayList<DetailsModel>)
            this.selectedTeamsList.addAll(selectedTeamList)
        }
        helper = ServiceHelper(requireContext())
        binding.apply {
            ivClose.setOnClickListener {
                dismiss()
            }

            // toList hands the listener snapshots, so later edits to the fields do not change what
            // it received. The dismiss call also leads to onDismiss, so the listener is told of
            // the close as well.
            txtSave.setOnClickListener {
                dismiss()
                personalizedPostListener.onSaveClickPersonalizedPost(
                    selectedTeamsList.toList(),
                    selectedStudentList.toList()
                )
            }
            // Each edit filters every available team whose title contains the text, ignoring case.
            // Empty text matches all of them.
            edTeam.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                override fun afterTextChanged(s: Editable?) {
                    val filteredData = teamList.filter {
                        it.title.contains(s.toString(), true)
                    }
                    // When nothing matches, the dropdown is hidden instead of being shown empty.
                    // The adapter keeps its previous list until the next match.
                    if (filteredData.isNotEmpty()) {
                        teamAdapter.submitList(filteredData.sortedWith(compareBy({ it.teamSet }, { it.title })).toMutableList())
                        teamsRecycler.visibility = View.VISIBLE
                    } else {
                        teamsRecycler.visibility = View.GONE
                    }
                }

            })

            // Gaining focus shows the full sorted team list, ignoring any typed text. Losing focus
            // hides the dropdown.
            edTeam.setOnFocusChangeListener { view, hasFocus ->
                if (hasFocus) {
                    if (!isTeamsLoaded) {
                        teamProgressbar.visibility = View.VISIBLE
                    }
                    // The check also passes when only chosen teams exist, so an empty dropdown can
                    // become visible once every team is chosen.
                    if (teamList.isNotEmpty() || selectedTeamsList.isNotEmpty()) {
                        teamAdapter.submitList(teamList.sortedWith(compareBy({ it.teamSet }, { it.title })).toMutableList())
                        teamsRecycler.visibility = View.VISIBLE
                    }
                } else {
                    teamsRecycler.visibility = View.GONE
                }
            }
            // Behaves like the team field. In addition, it scrolls the sheet down 200dp, posted so
            // the scroll runs after the newly visible list is laid out.
            edLearners.setOnFocusChangeListener { view, hasFocus ->
                if (hasFocus) {
                    if (!isStudentsLoaded) {
                        learnerProgressbar.visibility = View.VISIBLE
                    }
                    if (studentList.isNotEmpty() || selectedStudentList.isNotEmpty()) {
                        studentAdapter.submitList(studentList.sortedBy { it.title }.toMutableList())
                        learnerRecycler.visibility = View.VISIBLE
                        // Scroll down so the opened learner list is visible
                        rootLayout.post {
                            rootLayout.smoothScrollBy(0, Utils.convertDpToPx(requireContext(), 200))
                        }
                    }
                } else {
                    learnerRecycler.visibility = View.GONE
                }
            }

            // Learner counterpart of the team search: a case-insensitive title filter, with the
            // dropdown hidden when nothing matches.
            edLearners.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    val filteredData = studentList.filter {
                        it.title.contains(s.toString(), true)
                    }
                    if (filteredData.isNotEmpty()) {
                        studentAdapter.submitList(filteredData.sortedBy { it.title }.toMutableList())
                        learnerRecycler.visibility = View.VISIBLE
                    } else {
                        learnerRecycler.visibility = View.GONE
                    }
                }

            })

            // The dropdowns use vertical lists. The chosen entries use Flexbox so their chips wrap
            // onto new rows.
            teamsRecycler.layoutManager = LinearLayoutManager(requireActivity())
            teamsRecycler.adapter = teamAdapter
            learnerRecycler.layoutManager = LinearLayoutManager(requireActivity())
            learnerRecycler.adapter = studentAdapter
            selectedTeamsRecycler.layoutManager = FlexboxLayoutManager(requireContext())
            selectedTeamsRecycler.adapter = selectedPersonalizedPostTeamAdapter
            selectedStudentRecycler.layoutManager = FlexboxLayoutManager(requireContext())
            selectedStudentRecycler.adapter = selectedPersonalizedPostStudentAdapter

            // Results arrive later through onEventMainThread. The chosen chips from the arguments
            // can be shown at once, and colors are applied last, once all adapters are attached.
            helper.getTeams(mClassroomId)
            helper.getClassroomMembers(mClassroomId)
            setUpData()
            setUpColor()
        }
        return binding.root
    }

    /**
     * Colors come as strings from shared preferences. Color.parseColor needs each key to hold a
     * parseable color such as "#FFFFFF", or it throws.
     */
    private fun setUpColor() {
        val drawable = GradientDrawable()
        val strokeDrawable = GradientDrawable()
        strokeDrawable.cornerRadius = Utils.convertDpToPx(requireContext(), 8.0f)
        val radius = Utils.convertDpToPx(requireContext(), 24.0f)
        // GradientDrawable reads eight values as x/y radius pairs for top-left, top-right,
        // bottom-right and bottom-left. Only the top two corners get 24dp, giving the sheet a
        // rounded top edge.
        drawable.cornerRadii = floatArrayOf(
            radius,
            radius,
            radius,
            radius,
            0.0f,
            0.0f,
            0.0f,
            0.0f
        )
        val isDarkMode = ViewUtils.isDarkModeEnable(requireContext())
        if (isDarkMode) {
            drawable.setColor(Color.parseColor(App.getInstance().sharedPrefs.getString("SURFACE_COLOR_DARK", null)))
            // The 1dp stroke with 8dp corners is one drawable set on both search fields, so they
            // share its state.
            strokeDrawable.setStroke(
                Utils.convertDpToPx(requireContext(), 1), Color.parseColor(
                    App.getInstance().sharedPrefs.getString("SECONDARY_TEXT_COLOR_DARK", null)
                )
            )
        } else {
            drawable.setColor(Color.parseColor(App.getInstance().sharedPrefs.getString("SURFACE_COLOR", null)))
            strokeDrawable.setStroke(
                Utils.convertDpToPx(requireContext(), 1), Color.parseColor(
                    App.getInstance().sharedPrefs.getString("SECONDARY_TEXT_COLOR", null)
                )
            )
        }
        binding.rootLayout.background = drawable
        binding.edTeam.background = strokeDrawable
        binding.edLearners.background = strokeDrawable
        DarkModeUtils.setUpColor(requireContext(), binding.divider1, DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(requireContext(), binding.txtTeam, DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(requireContext(), binding.txtLearners, DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(requireContext(), binding.edTeam, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(requireContext(), binding.edLearners, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColorHint(requireContext(), binding.edTeam, DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColorHint(requireContext(), binding.edLearners, DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(requireContext(), binding.txtSave, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)
        DarkModeUtils.setUpColor(requireContext(), binding.ivClose, DarkModeEnum.ICON_DEFAULT_ACTIVE_COLOR, 1.0f)
        DarkModeUtils.setUpColor(requireContext(), binding.txtPersonalizedTitle, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)
        // Forces every row to rebind, so rows already drawn pick up the colors set during binding.
        teamAdapter.notifyDataSetChanged()
        studentAdapter.notifyDataSetChanged()
        selectedPersonalizedPostStudentAdapter.notifyDataSetChanged()
        selectedPersonalizedPostTeamAdapter.notifyDataSetChanged()
    }

    private fun setUpData() {
        setUpSelectedTeamsAndLearners()
    }

    /**
     * Shows the preselected chips with the same ordering used everywhere else: teams by set then
     * title, learners by title.
     */
    private fun setUpSelectedTeamsAndLearners() {
        selectedPersonalizedPostStudentAdapter.submitList(selectedStudentList.sortedBy { it.title })
        selectedPersonalizedPostTeamAdapter.submitList(selectedTeamsList.sortedWith(compareBy({ it.teamSet }, { it.title })))
    }

    /**
     * The greenrobot EventBus calls this on the main thread for each posted
     * Contract.EventResponse. Only the two cmd values below are handled; all others are ignored.
     */
    @Throws(JsonProcessingException::class)
    fun onEventMainThread(ev: Contract.EventResponse) {
        when (ev.cmd) {
            // classroom members
            48 -> {
                // For this cmd, data is a JSON string with a members array. Each member's user
                // object is re-read as a map, and any key that is missing becomes an empty string.
                val rootNode = App.objectMapper.readTree(ev.data as String)
                studentList.clear()
                for (findValue in rootNode["members"].iterator()) {
                    val userJson = findValue["user"].toString()
                    // A member whose user cannot be read is logged and skipped, and the loop goes
                    // on with the next member.
                    try {
                        val userMap: Map<String, Any> = App.objectMapper
                            .readValue(userJson, object : TypeReference<Map<String, Any>>() {})
                        val name =
                            if (userMap.containsKey("real_name")) java.lang.String.valueOf(userMap["real_name"]) else ""
                        val userId = if (userMap.containsKey("uid")) java.lang.String.valueOf(userMap["uid"]) else ""
                        var userImage = ""
                        if (userMap.containsKey("user_profile_image")) {
                            // Throws ClassCastException if the image value is not an object; the
                            // catch below then skips that member.
                            val imgMap = userMap["user_profile_image"] as LinkedHashMap<String, String>
                            imgMap.apply {
                                if (containsKey("path")) {
                                    userImage = java.lang.String.valueOf(this["path"])
                                }
                            }
                        }
                        val teamModel = DetailsModel(
                            title = name,
                            id = userId,
                            image = userImage
                        )
                        studentList.add(teamModel)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // remove relies on DetailsModel equality, so a preselected learner disappears from
                // the dropdown only when it equals the freshly parsed entry.
                if (selectedStudentList.isNotEmpty()) {
                    for (studentModel in selectedStudentList) {
                        studentList.remove(studentModel)
                    }
                }
                studentAdapter.submitList(studentList.sortedBy { it.title }.toMutableList())
                // The dropdown opens only if the field already has focus and there is something to
                // show. The progress bar is hidden either way.
                isStudentsLoaded = true
                if (binding.edLearners.hasFocus() && studentList.isNotEmpty()) {
                    binding.learnerRecycler.visibility = View.VISIBLE
                }
                binding.learnerProgressbar.visibility = View.GONE
            }
            // classroom teams
            415 -> {
                // For this cmd, data is already a parsed JsonNode whose elements are the teams.
                val rootNode = ev.data as JsonNode
                teamList.clear()
                for (temNode in rootNode) {
                    // A team without team_tid gets an empty id. The chip adapter identifies items
                    // by id, so teams with empty ids share one identity.
                    val teamId = if (temNode.has("team_tid")) temNode["team_tid"].asText() else ""
                    var teamSet = ""
                    if (temNode.has("team_set")) {
                        teamSet = temNode["team_set"].asText()
                        if (teamSet.isEmpty()) {
                            teamSet = ""
                        }
                    }
                    if (temNode.has("name")) {
                        val teamName = temNode["name"].asText()
                        // Teams named "auto" in any case, such as "Auto" or "AUTO", are left out
                        // of the list.
                        if (!teamName.equals("auto", true)) {
                            val teamModel = DetailsModel(
                                title = teamName,
                                id = teamId,
                                image = null,
                                teamSet = teamSet,
                            )
                            teamList.add(
                                getDetailsModel(temNode, teamModel)
                            );
                        }
                    }
                }
                // Same equality-based removal as for learners, so preselected teams do not appear
                // among the available ones.
                if (selectedTeamsList.isNotEmpty()) {
                    for (teamModel in selectedTeamsList) {
                        teamList.remove(teamModel)
                    }
                }
                teamAdapter.submitList(teamList.sortedWith(compareBy({ it.teamSet }, { it.title })).toMutableList())
                isTeamsLoaded = true
                if (binding.edTeam.hasFocus() && teamList.isNotEmpty()) {
                    binding.teamsRecycler.visibility = View.VISIBLE
                }
                binding.teamProgressbar.visibility = View.GONE
            }

        }
    }

    /**
     * Returns a copy whose image is cover_image.href when that text is non-empty. Otherwise it
     * returns the model unchanged, with image still null.
     */
    private fun getDetailsModel(
        temNode: JsonNode,
        teamModel: DetailsModel,
    ): DetailsModel {
        if (temNode.has("cover_image")) {
            if (temNode["cover_image"].has("href")) {
                val url = temNode["cover_image"]["href"].asText()
                if (url.isNotEmpty()) {
                    return teamModel.copy(image = temNode["cover_image"]["href"].asText())
                }
            }

        }
        return teamModel
    }

    /**
     * Returns a copy whose image is user_profile_image.path passed through
     * Utils.mergeUrlIfRequired. Unlike the team variant, an empty path is not skipped.
     */
    private fun getDetailsModelStudent(
        temNode: JsonNode,
        teamModel: DetailsModel,
    ): DetailsModel {
        if (temNode.has("user_profile_image")) {
            if (temNode["user_profile_image"].has("path")) {
                val url = temNode["user_profile_image"]["path"].asText()
                return teamModel.copy(image = Utils.mergeUrlIfRequired(url))
            }
        }
        return teamModel
    }

    /**
     * Runs on every dismissal, whether from the close icon, save or the dialog's own dismissal, so
     * the listener hears about each one.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        personalizedPostListener.onClosePersonalizedPost()
    }

    /**
     * Unregistering before clearing _binding stops replies from reaching handlers that read
     * binding.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        _binding = null
    }

    /**
     * Shows chosen entries as chips with a delete button, which reports the tapped entry to
     * ItemDeleteListener.
     */
    class SelectedPersonalizedPostAdapter(
        private val itemDeleteListener: ItemDeleteListener,
    ) :
        ListAdapter<DetailsModel, SelectedPersonalizedPostAdapter.SelectedViewHolder>(
            SelectedPersonalizedDiffUtilCallback
        ) {

        companion object {
            /**
             * Rows match by id and count as unchanged when titles are equal. A new image with the
             * same id and title therefore does not trigger a rebind.
             */
            val SelectedPersonalizedDiffUtilCallback: DiffUtil.ItemCallback<DetailsModel> = object : DiffUtil.ItemCallback<DetailsModel>() {
                override fun areItemsTheSame(oldItem: DetailsModel, newItem: DetailsModel): Boolean =
                    oldItem.id == newItem.id

                override fun areContentsTheSame(oldItem: DetailsModel, newItem: DetailsModel): Boolean =
                    oldItem.title == newItem.title
            }
        }

        interface ItemDeleteListener {
            fun onItemDelete(detailModel: DetailsModel)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectedViewHolder {
            val binding = SelectedPersonalizedPostItemLayoutBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return SelectedViewHolder(binding)
        }

        override fun onBindViewHolder(holder: SelectedViewHolder, position: Int) {
            val detailModel = currentList[position]
            holder.bindData(detailModel)
        }

        inner class SelectedViewHolder(private val binding: SelectedPersonalizedPostItemLayoutBinding) :
            RecyclerView.ViewHolder(binding.root) {
            /**
             * The image is hidden first because rows are reused. A row that last showed an entry
             * with an image would otherwise keep it. Entries with a null image stay text-only, and
             * others load with a circle crop.
             */
            fun bindData(detailModel: DetailsModel) {
                binding.apply {
                    ivUser.visibility = View.GONE
                    txtSelectedTeam.text = detailModel.title
                    detailModel.image?.let {
                        Glide.with(binding.root.context).load(
                            Utils.getGlideUrl(it, binding.root.context)
                        ).circleCrop().into(ivUser)
                        ivUser.visibility = View.VISIBLE
                    }
                    DarkModeUtils.setUpColor(binding.root.context, txtSelectedTeam, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f)
                    DarkModeUtils.setUpColor(binding.root.context, rootLayout, DarkModeEnum.SURFACE_COLOR, 1.0f)
                }
            }

            /**
             * The click handler is set once per holder. It reads the position at tap time, so it
             * always reports the entry currently bound to the row.
             */
            init {
                binding.ivDelete.setOnClickListener {
                    // NO_POSITION occurs while the row is being removed or rebound. Taps in that
                    // window are ignored.
                    if (bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                    itemDeleteListener.onItemDelete(currentList[bindingAdapterPosition])
                }
            }
        }
    }

    /**
     * The hosting activity implements this to receive the close notice and, on save, snapshots of
     * the chosen teams and learners.
     */
    interface PersonalizedPostListener {
        fun onClosePersonalizedPost()
        fun onSaveClickPersonalizedPost(
            teamsDetailsModels: List<DetailsModel>,
            studentDetailsModels: List<DetailsModel>,
        )
    }


}
