/*
 * Shows a bottom sheet that lists the stored pages of one offline lesson as a table of contents.
 * newInstance puts the lesson and the current page position into the arguments, and onCreateView
 * reads them back and builds the adapter over the shared mList. onActivityCreated then observes
 * the view model's pages for the lesson's material id and copies them into mList. The adapter and
 * lesson must exist before that observer fires, so view creation has to come first.
 */
package com.elvalix.android.app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.elvalix.android.app.App;
import com.elvalix.android.app.R;
import com.elvalix.android.app.adapter.LessonTableOfContentRVAdapter;
import com.elvalix.android.app.architecture.entity.OfflineLessonPagesEntity;
import com.elvalix.android.app.architecture.viewmodel.OfflineLessonPagesViewModel;
import com.elvalix.android.app.json.model.PvtSiteInfo;
import com.elvalix.android.app.pojo.Material;
import com.elvalix.android.app.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class OfflineLessonBottomSheetDialogFragment extends BottomSheetDialogFragment {
	private static final String KEY_LESSON = "lesson";
	private static final String KEY_POSITION = "current_position";
	
	private LessonTableOfContentRVAdapter adapter;
	private OfflineLessonPagesViewModel offlineLessonPagesViewModel;
	private Material lesson;
	/**
	 * Handed to the adapter by reference, so it is only cleared and refilled in place; assigning a
	 * new list here would leave the adapter showing the old one.
	 */
	private List<OfflineLessonPagesEntity> mList = new ArrayList<>();
	private int current_position;
	
	public OfflineLessonBottomSheetDialogFragment() {
	}
	
	/**
	 * Use this instead of the bare constructor: onCreateView calls getArguments() with no null
	 * check and casts the lesson straight back to Material.
	 */
	public static OfflineLessonBottomSheetDialogFragment newInstance(Material lesson, int current_position) {
		OfflineLessonBottomSheetDialogFragment fragment = new OfflineLessonBottomSheetDialogFragment();
		Bundle args = new Bundle();
		args.putSerializable(KEY_LESSON, lesson);
		args.putInt(KEY_POSITION, current_position);
		fragment.setArguments(args);
		return fragment;
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.lesson_table_of_content, container, false);
		
		offlineLessonPagesViewModel = new ViewModelProvider(this).get(OfflineLessonPagesViewModel.class);
		
		RecyclerView recyclerView = view.findViewById(R.id.classroom_material_recycler_view);
		TextView emptyView = view.findViewById(R.id.classroom_material_help_text);
		PvtSiteInfo info = App.getInstance().getPvtSiteInfo();
		// The placeholder takes the site's whitelisted term for "!lesson" when site info is
		// loaded, and the literal "lesson" otherwise.
		emptyView.setText(
				getActivity().getResources().getString(R.string.no_pages_found, (info != null) ? info.whitelistTerms.get("!lesson") : "lesson"
				));
		
		lesson = (Material) getArguments().getSerializable(KEY_LESSON);
		current_position = getArguments().getInt(KEY_POSITION);
		
		// Visibility comes from the lesson's own page count, not from the loaded list, so a lesson
		// with 0 pages shows the label even before any rows arrive.
		emptyView.setVisibility((lesson.getPagesCount() != 0) ? View.GONE : View.VISIBLE);
		
		adapter = new LessonTableOfContentRVAdapter(OfflineLessonBottomSheetDialogFragment.this, getActivity(), lesson, current_position, mList);
		
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		recyclerView.setAdapter(adapter);
		
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setRetainInstance(true);
		setUpViewModel();
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		Utils.trackingScreenViews("/lesson/*", "Offline Lesson BottomSheet");
		App.getInstance().faTrackScreens("Offline Lesson BottomSheet", getActivity());
		
	}
	
	
	private void setUpViewModel() {
		// lesson is assigned in onCreateView, which runs before onActivityCreated, so the material
		// id is available here.
		LiveData<List<OfflineLessonPagesEntity>> liveDataObserver = offlineLessonPagesViewModel.getOfflineLessonPagesByLessonId(lesson.getMaterialId());
		
		liveDataObserver.observe(this, new Observer<List<OfflineLessonPagesEntity>>() {
			@Override
			public void onChanged(List<OfflineLessonPagesEntity> list) {
				// The list is cleared and redrawn before the check. A null or empty emission
				// therefore leaves the sheet empty and keeps the observer attached until a
				// non-empty list arrives.
				mList.clear();
				adapter.notifyDataSetChanged();
				if (list == null || list.isEmpty()) {
					return;
				}
				mList.addAll(list);
				adapter.notifyDataSetChanged();
				
				// pages are loaded once; stop observing further changes
				liveDataObserver.removeObserver(this);
			}
		});
	}
}
