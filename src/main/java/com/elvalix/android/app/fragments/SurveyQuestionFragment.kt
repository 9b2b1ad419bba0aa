/*
 * Shows a survey's pages in a vertical list and reports their total question count to the parent
 * fragment. onCreateView reads the optional Material from the arguments and builds the adapter
 * over a list this fragment owns. onAttach takes the parent as the count listener when it
 * implements UpdateQuestionCount. setSurveyPageList brings the data in, so both onCreateView and
 * onAttach must have run before it is called.
 */
package com.elvalix.android.app.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elvalix.android.app.R
import com.elvalix.android.app.adapter.SurveyPageAdapter
import com.elvalix.android.app.models.SurveyPagesModel
import com.elvalix.android.app.pojo.Material
import com.elvalix.android.app.services.ServiceHelper

class SurveyQuestionFragment : Fragment() {
    private lateinit var helper: ServiceHelper
    private lateinit var surveyPageAdapter: SurveyPageAdapter
    /**
     * This same list instance is handed to the adapter in initViews, so it is refilled in place
     * rather than reassigned.
     */
    private val surveyPageList = ArrayList<SurveyPagesModel>()
    private lateinit var mRecyclerView: RecyclerView
    private var mSurvey: Material? = null
    /**
     * Set only in onAttach, and only when the parent fragment implements the interface;
     * setSurveyPageList depends on it being set.
     */
    private lateinit var updateQuestionCount: UpdateQuestionCount


    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val v = inflater.inflate(R.layout.fragment_survey_question, container, false)
        // Without the key, mSurvey stays null and the adapter is built with null.
        if (arguments != null && requireArguments().containsKey(SURVEY_KEY)) {
            mSurvey = requireArguments().get(SURVEY_KEY) as Material?
        }
        helper = ServiceHelper(requireActivity())
        initViews(v)
        return v
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (parentFragment is UpdateQuestionCount) {
            updateQuestionCount = parentFragment as UpdateQuestionCount
        }
    }

    private fun initViews(v: View) {
        mRecyclerView = v.findViewById(R.id.question_recyclerview)
        mRecyclerView.layoutManager = LinearLayoutManager(requireActivity())
        surveyPageAdapter = SurveyPageAdapter(requireActivity(), surveyPageList, mSurvey)
        mRecyclerView.adapter = surveyPageAdapter
    }

    fun setSurveyPageList(mList: List<SurveyPagesModel>) {
        surveyPageList.clear()
        surveyPageList.addAll(mList)
        surveyPageAdapter.notifyDataSetChanged()
        // Pages whose questions list is null add nothing, so pages with 3, null and 2 questions
        // give a count of 5.
        var count = 0
        for (surveyPageModel in surveyPageList) {
            surveyPageModel.questions?.size?.let { count += it }
        }
        updateQuestionCount.onUpdateQuestionCount(count)
    }

    companion object {
        val SURVEY_KEY = "SURVEY_KEY"
    }

    interface UpdateQuestionCount {
        fun onUpdateQuestionCount(count: Int)
    }
}
