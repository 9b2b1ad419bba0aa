/*
 * Lists the user's downloaded offline lessons and offers one menu action that removes all of them.
 * The view model's lesson list is observed against the view lifecycle; each emission refills
 * mList, which the adapter shares, and toggles the empty view. Confirming removal deletes
 * everything under the app's external files directory, then clears three database tables on a
 * background thread. Site whitelist terms read in onAttach name the lessons in every text, with
 * literal fallbacks when site info is null. Each resume reapplies the dark-mode colors.
 */
package com.elvalix.android.app.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elvalix.android.app.App;
import com.elvalix.android.app.Contract;
import com.elvalix.android.app.R;
import com.elvalix.android.app.activity.FragmentContainerActivity;
import com.elvalix.android.app.adapter.OfflineLessonListRVAdapter;
import com.elvalix.android.app.architecture.AppDataBase;
import com.elvalix.android.app.architecture.entity.OfflineLessonEntity;
import com.elvalix.android.app.architecture.viewmodel.OfflineLessonViewModel;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.json.model.PvtSiteInfo;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

public class OfflineLessonListFragment extends BaseFragment {
	/**
	 * Used both as the id of the added menu item and to recognise it in onOptionsItemSelected.
	 */
	private static final int OFFLINE_LESSON_LIST_LOADER = 1;
	
	private SwipeRefreshLayout swipeRefreshLayout;
	private OfflineLessonListRVAdapter adapter;
	private List<OfflineLessonEntity> mList = new ArrayList<>();
	private RelativeLayout emptyView;
	private TextView tvNoDownloads;
	private TextView tvNoDownloadsText;
	private PvtSiteInfo info;
	private OfflineLessonViewModel mOfflineLessonViewModel;
	
	private static final String KEY_LESSONS = "lessons";
	/**
	 * KEY_IOTA_LESSONS is the lookup key into whitelistTerms, while KEY_LESSONS is itself the
	 * fallback text shown when site info is null.
	 */
	private static final String KEY_IOTA_LESSONS = "!lessons";
	
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		info = App.getInstance().getPvtSiteInfo();
	}
	
	private void setUpViewModel() {
		// The spinner stays on until the first emission arrives. Pull-to-refresh is disabled in
		// onCreateView, so this is the only thing that shows it.
		swipeRefreshLayout.setRefreshing(true);
		mOfflineLessonViewModel.getOfflineLessons().observe(getViewLifecycleOwner(), new Observer<List<OfflineLessonEntity>>() {
			@Override
			public void onChanged(List<OfflineLessonEntity> list) {
				swipeRefreshLayout.setRefreshing(false);
				// The emitted list is used without a null check, so a null emission would throw
				// here.
				emptyView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
				mList.clear();
				mList.addAll(list);
				adapter.notifyDataSetChanged();
			}
		});
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_offline_list, container, false);
		mOfflineLessonViewModel = new ViewModelProvider(this).get(OfflineLessonViewModel.class);
		swipeRefreshLayout = view.findViewById(R.id.classroom_material_swipe_refresh);
		swipeRefreshLayout.setEnabled(false);
		RecyclerView recyclerView = view.findViewById(R.id.classroom_material_recycler_view);
		emptyView = view.findViewById(R.id.rlEmptyView);
		tvNoDownloads = view.findViewById(R.id.tvOffline);
		tvNoDownloadsText = view.findViewById(R.id.tvOfflineText);
		Toolbar toolbar = view.findViewById(R.id.classroom_material_toolbar);
		toolbar.setVisibility(View.GONE);
		((FragmentContainerActivity) getActivity()).setSupportActionBar((Toolbar) getActivity().findViewById(R.id.fragment_toolbar));
		
		adapter = new OfflineLessonListRVAdapter(getActivity(), mList);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		recyclerView.setAdapter(adapter);
		
		return view;
	}
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setRetainInstance(true);
		setHasOptionsMenu(true);
		// This needs swipeRefreshLayout, emptyView and the adapter from onCreateView, and
		// getViewLifecycleOwner() is only valid once the view exists.
		setUpViewModel();
		// For example, with no site info the text becomes "lessons"; otherwise it is the site's
		// term stored under "!lessons".
		String termToDisplay = (info != null ? info.whitelistTerms.get(KEY_IOTA_LESSONS) : KEY_LESSONS);
		tvNoDownloads.setText(getActivity().getResources().getString(R.string.no_downloads, termToDisplay));
		tvNoDownloadsText.setText(getActivity().getResources().getString(R.string.empty_downloads, termToDisplay));
		((FragmentContainerActivity) getActivity()).setToolbarTitle(getString(R.string.offline_lessons, termToDisplay), null, null);
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		setUpColor();
		Utils.trackingScreenViews("/lessons", "Offline Lesson List");
		App.getInstance().faTrackScreens("Offline Lesson List", getActivity());
		
	}
	
	public void setUpColor() {
		// This runs from onResume and may be called from outside; when the fragment is detached,
		// getActivity() has no activity to style with.
		if (!isAdded())
			return;
		DarkModeUtils.Companion.setUpColor(getActivity(), swipeRefreshLayout, DarkModeEnum.BACKGROUND_COLOR, 1.0f);
		DarkModeUtils.Companion.setUpColor(getActivity(), emptyView, DarkModeEnum.BACKGROUND_COLOR, 1.0f);
		DarkModeUtils.Companion.setUpColor(getActivity(), (TextView) emptyView.findViewById(R.id.tvOffline), DarkModeEnum.TITLE_TEXT_COLOR, 1.0f);
		DarkModeUtils.Companion.setUpColor(getActivity(), (ImageView) emptyView.findViewById(R.id.imgOffline), DarkModeEnum.ICON_DEFAULT_ACTIVE_COLOR, 1.0f);
		// The explanatory text uses the icon colour at 0.54 alpha, so it looks dimmer than the
		// title.
		DarkModeUtils.Companion.setUpColor(getActivity(), (TextView) emptyView.findViewById(R.id.tvOfflineText), DarkModeEnum.ICON_DEFAULT_ACTIVE_COLOR, 0.54f);
		// Rebinding the rows lets the adapter apply the current colours to its items as well.
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// The activity's inflater is used instead of the one passed in; the removal item is then
		// added with its own id.
		MenuInflater menuInflater = getActivity().getMenuInflater();
		menuInflater.inflate(R.menu.empty, menu);
		
		// This lookup uses the capitalised key "!Lessons", with "Lessons" as the fallback.
		menu.add(Menu.NONE, OFFLINE_LESSON_LIST_LOADER, Menu.NONE, getResources().getString(R.string.remove_all, (info != null) ? info.whitelistTerms.get("!Lessons") : "Lessons"));
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == OFFLINE_LESSON_LIST_LOADER) {
			String removeMessage;
			// The "consider as student" permission defaults to false. Students get the alert that
			// names both the singular and plural term; everyone else gets the offline-removal
			// message.
			if (App.getInstance().getSitePermission("consider as student", false)) {
				removeMessage = this.getActivity().getResources().getString(R.string.remove_all_download_alert, (info != null) ? info.whitelistTerms.get("!lesson") : "lesson", (info != null) ? info.whitelistTerms.get(KEY_IOTA_LESSONS) : KEY_LESSONS);
			} else removeMessage = this.getActivity().getResources().getString(R.string.remove_all_offline_message, (info != null) ? info.whitelistTerms.get(KEY_IOTA_LESSONS) : KEY_LESSONS);
			
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogStyle);
			
			builder.setTitle(getActivity().getResources().getString(R.string.delete_from_offline, (info != null) ? info.whitelistTerms.get(KEY_IOTA_LESSONS) : KEY_LESSONS));
			builder.setMessage(removeMessage);
			// Not cancelable, so only the two buttons can close the dialog.
			builder.setCancelable(false);
			builder.setPositiveButton(R.string.text_delete,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// Files are removed synchronously on the UI thread first, and only
							// then are the database rows cleared off the main thread.
							deleteRecursive(getActivity().getExternalFilesDir(""));
							Executors.newSingleThreadExecutor().execute(new Runnable() {
								@Override
								public void run() {
									// Three tables are cleared in this order: offline lessons,
									// their pages, then lesson attachment downloads.
									AppDataBase.Companion.getDatabaseInstance(getActivity()).offlineLessonDao().deleteAllOfflineLesson();
									AppDataBase.Companion.getDatabaseInstance(getActivity()).offlineLessonPagesDao().deleteAllEntitiy();
									AppDataBase.Companion.getDatabaseInstance(getActivity()).lessonAttachmentDownloadDao().deleteAllContent();
									
								}
							});
						}
					}
			).setNegativeButton(R.string.text_cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.dismiss();
				}
			});
			AlertDialog alert = builder.create();
			alert.show();
		}
		// The selection is passed to super even for the handled item, so the result comes from the
		// superclass.
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Deletes depth-first, children before their parent, because a directory must be empty before
	 * it can be removed. For dir/a/b.txt the order is b.txt, a, then dir. The boolean from
	 * delete() is not read, so an entry that cannot be removed simply stays while the walk
	 * continues.
	 */
	public void deleteRecursive(File fileOrDirectory) {
		if (fileOrDirectory.isDirectory()) {
			for (File child : fileOrDirectory.listFiles())
				deleteRecursive(child);
		}
		fileOrDirectory.delete();
	}
	
	public void onEventMainThread(Contract.EventResponse eventResponse) {
	}
	
}
