/*
 * Shows the details tab for a lesson kept for offline use. It reads the lesson from the arguments,
 * observes the lesson's stored offline record and its stats through two view models, and fills in
 * dates, author, shared classrooms, page counts and a two-part reading progress bar. onAttach must
 * run before onCreateView, since it loads the lesson and the site-specific wording labels;
 * onActivityCreated then starts the observers, which write fetched values back into the shared
 * lesson object that later checks read. Tapping the offline switch offers to remove the stored
 * copy. Tapping sync deletes the local copy, hands the lesson to a foreground service or a worker
 * download queue, and closes the activity.
 */
package com.elvalix.android.app.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.snackbar.Snackbar;
import com.elvalix.android.app.App;
import com.elvalix.android.app.R;
import com.elvalix.android.app.architecture.entity.LessonStatsEntity;
import com.elvalix.android.app.architecture.entity.OfflineLessonEntity;
import com.elvalix.android.app.architecture.viewmodel.LessonStatsViewModel;
import com.elvalix.android.app.architecture.viewmodel.OfflineLessonViewModel;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.enums.DrawablePositionEnum;
import com.elvalix.android.app.json.model.LessonDownload;
import com.elvalix.android.app.json.model.PvtSiteInfo;
import com.elvalix.android.app.pojo.Material;
import com.elvalix.android.app.pojo.ProgressItem;
import com.elvalix.android.app.services.OfflineLessonService;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.Utils;
import com.elvalix.android.app.utils.ViewUtils;
import com.elvalix.android.app.views.CustomProgressBar;
import com.elvalix.android.app.worker.OfflineLessonWorker;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both clickable views, the offline switch and the sync link, are routed to the single onClick
 * handler below.
 */
public class OfflineLessonDetailsTabFragment extends BaseFragment implements View.OnClickListener {

	private static final int LESSON_STAT_LOADER = 2;

	/**
	 * Bundle key under which newInstance stores the lesson and onAttach reads it back.
	 */
	private static final String KEY_LESSON = "lesson";

	/**
	 * Taken from the arguments, then updated in place: populateLessonDetails overwrites page ids,
	 * page count, edit access and status, and updateLessonStatsInfo overwrites the current-read
	 * count. Visibility and text decisions made later read these updated values.
	 */
	private Material lesson;

	private LayoutInflater layoutInflater;
	private Activity activity;

	private TextView tvFromDate, tvToDate, tvAuthorName, tvLessonCreatedBy, tvSharedClasses;
	private LinearLayout llSharedClasses;
	private ShapeableImageView imgAuthorImage;
	private LinearLayout llShareWithClassButton;
	private SwitchCompat shareWithLessonBank;
	private TextView tvAvailability, tvSyncLesson;
	private TableLayout tlLessonAvailability;
	private SwitchCompat availableOffline;
	private SwipeRefreshLayout mSwipeRefreshLayout;

	/**
	 * Offline state read by onClick, where 4 selects the remove-download dialog; the sync branch
	 * sets it to 3 or 2 before the posted save task reads it.
	 */
	private int offline_status;
	/**
	 * Wording labels filled in onAttach from the site's whitelist terms, or from plain English
	 * defaults when no site settings are loaded.
	 */
	private String lesson_label;
	private String lessons_label;
	private String caps_lesson_label;
	private String pluralClassroomLabel;
	private String singularClassroomLabel;

	private LessonStatsViewModel mLessonStatsViewModel;
	private OfflineLessonViewModel mOfflineLessonViewModel;

	/**
	 * The lesson goes into the argument bundle as a Serializable so it survives fragment
	 * re-creation; onAttach depends on these arguments being present.
	 */
	public static OfflineLessonDetailsTabFragment newInstance(Material lesson) {
		OfflineLessonDetailsTabFragment fragment = new OfflineLessonDetailsTabFragment();
		Bundle args = new Bundle();
		args.putSerializable(KEY_LESSON, lesson);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host context has to be an Activity, otherwise this cast throws ClassCastException.
		activity = (Activity) context;
		layoutInflater = LayoutInflater.from(activity);

		PvtSiteInfo siteSettings = App.getInstance().getPvtSiteInfo();
		lesson_label = siteSettings != null ? siteSettings.whitelistTerms.get("!lesson") : "lesson";
		lessons_label = siteSettings != null ? siteSettings.whitelistTerms.get("!lessons") : "lessons";
		caps_lesson_label = siteSettings != null ? siteSettings.whitelistTerms.get("!Lesson") : "Lesson";
		pluralClassroomLabel = siteSettings != null ? siteSettings.whitelistTerms.get("!classrooms") : "classrooms";
		singularClassroomLabel = siteSettings != null ? siteSettings.whitelistTerms.get("!classroom") : "classroom";

		Bundle args = getArguments();
		// getArguments is dereferenced without a check, so the fragment must be created through
		// newInstance.
		lesson = (Material) args.getSerializable(KEY_LESSON);
	}

	@SuppressWarnings("ConstantConditions")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflates with the inflater saved in onAttach rather than the parameter; attachToRoot is
		// false because the container adds the view itself.
		View rootView = layoutInflater.inflate(R.layout.fragment_lesson_details_tab, container, false);
		// Both view models are scoped to this fragment, so they live as long as the fragment does.
		mOfflineLessonViewModel = new ViewModelProvider(this).get(OfflineLessonViewModel.class);
		mLessonStatsViewModel = new ViewModelProvider(this).get(LessonStatsViewModel.class);

		// The team and student sections of the shared layout do not apply to the offline view and
		// are hidden.
		rootView.findViewById(R.id.team_container).setVisibility(View.GONE);
		rootView.findViewById(R.id.team_view).setVisibility(View.GONE);
		rootView.findViewById(R.id.student_container).setVisibility(View.GONE);
		rootView.findViewById(R.id.student_view).setVisibility(View.GONE);

		mSwipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
		mSwipeRefreshLayout.setColorSchemeResources(R.color.color_scheme_2_1,
				R.color.color_scheme_2_2,
				R.color.color_scheme_2_3,
				R.color.color_scheme_2_4);

		tvSharedClasses = rootView.findViewById(R.id.tvSharedClasses);
		tvLessonCreatedBy = rootView.findViewById(R.id.tvLessonCreatedBy);
		tvFromDate = rootView.findViewById(R.id.tvFromDateValue);
		tvToDate = rootView.findViewById(R.id.tvToDateValue);
		tvAuthorName = rootView.findViewById(R.id.tvAuthorName);
		tvAvailability = rootView.findViewById(R.id.tvAvailability);
		llSharedClasses = rootView.findViewById(R.id.llSharedClasses);
		llShareWithClassButton = rootView.findViewById(R.id.llShareWithClassButton);
		imgAuthorImage = rootView.findViewById(R.id.imgAuthorImage);
		tlLessonAvailability = rootView.findViewById(R.id.tlLessonAvailability);
		shareWithLessonBank = rootView.findViewById(R.id.shareWithLessonBank);
		availableOffline = rootView.findViewById(R.id.scAvailableOffline);
		tvSyncLesson = rootView.findViewById(R.id.tvSyncLesson);

		// A lesson with zero pages has nothing to store offline, so the switch is hidden.
		availableOffline.setVisibility(lesson.getPagesCount() == 0 ? View.GONE : View.VISIBLE);
		// Status read from storage into a local that is used only for the sync link's visibility
		// and the switch's initial checked state.
		int offline_status = Utils.getLessonOfflineStatus(getActivity(), lesson.getMaterialId());
		// 5: offline changes waiting to be synced
		tvSyncLesson.setVisibility(offline_status == 5 && App.getInstance().isInternetConnected()
				? View.VISIBLE : View.GONE);
		// 0: download has not started
		availableOffline.setChecked(offline_status != 0);

		availableOffline.setOnClickListener(this);
		tvSyncLesson.setOnClickListener(this);

		return rootView;
	}

	@Override
	@SuppressWarnings("deprecation")
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Observers start here because populateLessonDetails and updateLessonStatsInfo look up
		// views in the activity's hierarchy, which must exist by then.
		setUpViewModel();
	}

	private void setUpViewModel() {
		// The observer detaches itself after the first non-null record, so the details are filled
		// in once; null emissions are ignored and it keeps waiting.
		LiveData<OfflineLessonEntity> liveDataObserver = mOfflineLessonViewModel.getOfflineLessonById(lesson.getMaterialId());
		liveDataObserver.observe(this, new Observer<OfflineLessonEntity>() {
			@Override
			public void onChanged(OfflineLessonEntity offlineLessonEntity) {
				if (offlineLessonEntity != null) {
					populateLessonDetails(offlineLessonEntity);
					liveDataObserver.removeObserver(this);
				}
			}
		});

		// This observer stays attached, so every change to the stats row for this lesson and
		// classroom redraws the progress bar.
		mLessonStatsViewModel.getLessonStatsById(lesson.getMaterialId(), lesson.getClassroomId()).observe(this, new Observer<LessonStatsEntity>() {
			@Override
			public void onChanged(LessonStatsEntity lessonStatsEntity) {
				if (lessonStatsEntity != null) {
					updateLessonStatsInfo(lessonStatsEntity);
				}
			}
		});
	}

	/**
	 * Applies dark-mode colours to the tab's views; alpha 0.54 marks secondary labels. The isAdded
	 * guard matters because getActivity returns null once the fragment is detached.
	 */
	public void setUpColor() {
		if (isAdded()) {
			DarkModeUtils.Companion.setUpColor(getActivity(), mSwipeRefreshLayout, DarkModeEnum.BACKGROUND_COLOR, 1.0f);
			DarkModeUtils.Companion.setUpColor(getActivity(), availableOffline, DarkModeEnum.BACKGROUND_COLOR, 1.0f);
			DarkModeUtils.Companion.setUpColor(getActivity(), (View) mSwipeRefreshLayout.findViewById(R.id.divider2), DarkModeEnum.BACKGROUND_BORDER, 1.0f);
			DarkModeUtils.Companion.setUpColor(getActivity(), (View) mSwipeRefreshLayout.findViewById(R.id.divider3), DarkModeEnum.BACKGROUND_BORDER, 1.0f);
			DarkModeUtils.Companion.setUpColor(getActivity(), (View) mSwipeRefreshLayout.findViewById(R.id.divider4), DarkModeEnum.BACKGROUND_BORDER, 1.0f);
			DarkModeUtils.Companion.setUpColor(getActivity(), (TextView) mSwipeRefreshLayout.findViewById(R.id.tvSharedClasses), DarkModeEnum.BACKGROUND_TEXT_COLOR, 0.54f);
			// Tints the switch's left drawable before its text colour is set.
			ViewUtils.setUpDrawableColor(getActivity(), (TextView) availableOffline, R.drawable.ic_lesson_grey_offline_24px, DrawablePositionEnum.DRAWABLE_LEFT);
			DarkModeUtils.Companion.setUpColor(getActivity(), availableOffline, DarkModeEnum.BACKGROUND_TEXT_COLOR, 1.0f);
			DarkModeUtils.Companion.setUpColor(getActivity(), tvLessonCreatedBy, DarkModeEnum.TITLE_TEXT_COLOR, 0.54f);
			DarkModeUtils.Companion.setUpColor(getActivity(), tvAuthorName, DarkModeEnum.BACKGROUND_TEXT_COLOR, 1.0f);
			DarkModeUtils.Companion.setUpColor(getActivity(), shareWithLessonBank, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f);
			DarkModeUtils.Companion.setUpColor(getActivity(), tvAvailability, DarkModeEnum.TITLE_TEXT_COLOR, 0.54f);
			DarkModeUtils.Companion.setUpColor(getActivity(), tvFromDate, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f);
			DarkModeUtils.Companion.setUpColor(getActivity(), tvToDate, DarkModeEnum.TITLE_TEXT_COLOR, 1.0f);
			DarkModeUtils.Companion.setUpColor(getActivity(), (TextView) mSwipeRefreshLayout.findViewById(R.id.tvFromDateLabel), DarkModeEnum.BACKGROUND_TEXT_COLOR, 0.54f);
			DarkModeUtils.Companion.setUpColor(getActivity(), (TextView) mSwipeRefreshLayout.findViewById(R.id.tvToDateLabel), DarkModeEnum.BACKGROUND_TEXT_COLOR, 0.54f);
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Colours are reapplied on every resume, so a theme change made while the fragment was
		// paused still shows.
		setUpColor();
		Utils.trackingScreenViews("/lesson/*", "Offline Lesson Details");
		App.getInstance().faTrackScreens("Offline Lesson Details", activity);
	}

	/**
	 * Stores the read count on the lesson. For users without edit access it splits the bar into a
	 * read segment in the success colour and an unread segment in grey.
	 */
	private void updateLessonStatsInfo(LessonStatsEntity lessonStatsEntity) {
		int currentRead = lessonStatsEntity.getCurrentRead();

		lesson.setStatCurrentRead(currentRead);
		if (!lesson.getHasEditAccess()) {
			try {
				ArrayList<ProgressItem> progressItemList = new ArrayList<>();
				ProgressItem progressItem = new ProgressItem();
				ProgressItem progressItem2 = new ProgressItem();
				// Percentages are pages times 100 divided by the page count. For example, 3 read
				// of 10 pages gives 300 / 10 = 30.0 read and 700 / 10 = 70.0 unread.
				progressItem.progressItemPercentage = (double) Math.round(currentRead * 100) / lesson.getPagesCount();
				progressItem2.progressItemPercentage = (double) Math.round((lesson.getPagesCount() - currentRead) * 100) / lesson.getPagesCount();
				progressItem.color = ViewUtils.getSuccessColor(getActivity());
				progressItem2.color = ContextCompat.getColor(getActivity(), R.color.lesson_stats_bar_grey);
				progressItemList.add(progressItem);
				progressItemList.add(progressItem2);
				// The bar belongs to the activity's layout, not to this fragment's root view.
				CustomProgressBar cpb = getActivity().findViewById(R.id.lessonProgressBar);
				// mutate gives this bar its own drawable state, so hiding the thumb with alpha 0
				// does not change other users of the same drawable.
				cpb.getThumb().mutate().setAlpha(0);
				cpb.initData(progressItemList);
				// The segments are kept on the lesson as well as drawn.
				lesson.setStudentProgressItemList(progressItemList);
				cpb.invalidate();
			} catch (ArithmeticException ae) {
				Log.e("LessonListRVAdapter", "ArithmeticException while setting ProgressItem of material.");
			}
		}
	}

	/**
	 * Copies the stored record into the lesson first, so every check below uses the stored values
	 * rather than those passed in the arguments.
	 */
	private void populateLessonDetails(OfflineLessonEntity lessonEntity) {
		String page_ids = lessonEntity.getPageIds();
		String shared_classrooms = lessonEntity.getSharedClassroom();
		String author_name = lessonEntity.getAuthorName();
		String author_photo = lessonEntity.getAuthorImage();
		int page_count = lessonEntity.getPages();
		int status = lessonEntity.getStatus();
		long fromDate = lessonEntity.getFromTime();
		long toDate = lessonEntity.getToTime();
		// Edit access is stored as an int; any non-zero value means editor.
		boolean is_editor = lessonEntity.getHasEditAccess() != 0;
		lesson.setLessonPageIds(page_ids);
		lesson.setPagesCount(page_count);
		lesson.setHasEditAccess(is_editor);
		lesson.setStatus(status);
		// Both dates are formatted differently depending on whether the user is an editor.
		tvFromDate.setText(Utils.getLessonTimeInText(getActivity(), fromDate, is_editor));
		tvToDate.setText(Utils.getLessonTimeInText(getActivity(), toDate, is_editor));
		tvLessonCreatedBy.setText(getActivity().getResources().getString(R.string.lesson_created_by, caps_lesson_label));
		tvAuthorName.setText(author_name);
		Glide.with(activity).load(Utils.getGlideUrl(author_photo, activity)).into(imgAuthorImage);
		// The availability section applies only to non-editors.
		tvAvailability.setVisibility(lesson.getHasEditAccess() ? View.GONE : View.VISIBLE);
		tlLessonAvailability.setVisibility(lesson.getHasEditAccess() ? View.GONE : View.VISIBLE);
		// Sharing controls are hidden in every case in this offline view.
		llShareWithClassButton.setVisibility(View.GONE);
		shareWithLessonBank.setVisibility(View.GONE);

		// These views belong to the activity's layout and are found through it.
		TextView tvLessonPages = getActivity().findViewById(R.id.tvLessonPages);
		TextView tvReadButton = getActivity().findViewById(R.id.tvReadButton);
		LinearLayout llReadLesson = getActivity().findViewById(R.id.llReadLesson);
		TextView tvLessonDraft = getActivity().findViewById(R.id.tvLessonDraft);
		CardView cvLessonStats = getActivity().findViewById(R.id.cvLessonStats);

		// The stats card appears only for editors when status is 1; the draft label appears for
		// any status other than 1.
		cvLessonStats.setVisibility((status == 1 && is_editor) ? View.VISIBLE : View.GONE);
		tvLessonDraft.setVisibility(status == 1 ? View.GONE : View.VISIBLE);

		if (lesson.getHasEditAccess()) {
			llReadLesson.setVisibility(View.GONE);
			// Uses the singular string for 0 or 1 page and the plural string for more.
			tvLessonPages.setText(lesson.getPagesCount() > 1 ? String.format(getString(R.string.example_lesson_pages), lesson.getPagesCount()) :
					String.format(getString(R.string.example_lesson_page), lesson.getPagesCount()));
		} else {
			// The read button changes only when online. It is hidden when there are no pages or
			// everything is read (for example 5 of 5), and reads "continue" once at least one page
			// is read.
			if (App.getInstance().isInternetConnected()) {
				llReadLesson.setVisibility(lesson.getPagesCount() == 0 ||
						lesson.getStatCurrentRead() == lesson.getPagesCount() ? View.GONE : View.VISIBLE);
				tvReadButton.setText(lesson.getStatCurrentRead() > 0 ? getResources().getString(R.string.continue_reading) :
						getResources().getString(R.string.start_reading));
			}
			// With the "have children" permission only the page count is shown; otherwise the
			// learner strings show the read count and the total. The singular or plural form is
			// chosen by whether there is more than one page.
			tvLessonPages.setText(App.getInstance().getSitePermission("have children", false) ? lesson.getPagesCount() > 1 ?
					String.format(getString(R.string.example_lesson_pages), lesson.getPagesCount()) :
					String.format(getString(R.string.example_lesson_page), lesson.getPagesCount()) :
					lesson.getPagesCount() > 1 ?
							String.format(getString(R.string.lesson_pages_learner), lesson.getStatCurrentRead(), lesson.getPagesCount()) :
							String.format(getString(R.string.lesson_page_learner), lesson.getStatCurrentRead(), lesson.getPagesCount()));
		}

		// Shared classrooms are stored as a JSON object holding a "classroomArray". A missing
		// array leaves the list empty, and an unparsable string is logged before anything is
		// added, so that also leaves the list empty.
		ArrayList<String> shared_classes = new ArrayList<>();
		if (shared_classrooms != null) {
			try {
				JSONObject json = new JSONObject(shared_classrooms);
				JSONArray jArr = json.optJSONArray("classroomArray");
				for (int i = 0; jArr != null && i < jArr.length(); i++) {
					shared_classes.add(jArr.optString(i));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// Each classroom row spans the full width and is 48dp tall.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				Utils.convertDpToPx(getActivity(), 48));
		// Old rows are removed first, so a repeated call does not duplicate them.
		llSharedClasses.removeAllViews();
		for (int i = 0; i < shared_classes.size(); i++) {
			TextView rowTextView = new TextView(getActivity());
			rowTextView.setLayoutParams(layoutParams);
			// These padding values are raw pixels, not dp.
			rowTextView.setPadding(0, 16, 0, 16);
			rowTextView.setTypeface(Typeface.SANS_SERIF);
			rowTextView.setText(shared_classes.get(i));
			rowTextView.setTextColor(getActivity().getResources().getColor(R.color.material_title_text));
			rowTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			// The dark-mode colour replaces the text colour set two lines above.
			DarkModeUtils.Companion.setUpColor(getActivity(), rowTextView, DarkModeEnum.BACKGROUND_TEXT_COLOR, 1.0f);
			llSharedClasses.addView(rowTextView);
		}
		// The plural label is used only for more than one classroom; zero and one both use the
		// singular label.
		tvSharedClasses.setText(getActivity().getResources().getString(R.string.shared_classes, shared_classes.size() > 1 ?
				pluralClassroomLabel : singularClassroomLabel));
	}

	@SuppressWarnings("ConstantConditions")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.scAvailableOffline:
				// 4: lesson has been downloaded
				if (offline_status == 4) {
					// Status 4: confirming deletes the attachments and then the offline record,
					// shows a snackbar, and leaves the screen open; cancel just closes the dialog.
					AlertDialog.Builder builderSingle = new AlertDialog.Builder(getActivity(), R.style.AlertDialogStyle);
					builderSingle.setTitle(getActivity().getResources().getString(R.string.are_you_sure_remove_lesson));
					builderSingle.setMessage(getActivity().getResources().getString(R.string.remove_download_alert, lesson_label));
					builderSingle.setCancelable(false);

					builderSingle.setPositiveButton(R.string.text_delete,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									Utils.deleteLessonDownloadedAttachments(getActivity(), lesson.getMaterialId());
									Utils.deleteOfflineLesson(getActivity(), lesson.getMaterialId());
									dialog.dismiss();
									Snackbar.make(getActivity().findViewById(android.R.id.content),
											getActivity().getResources().getString(R.string.removed_from_offline, caps_lesson_label),
											Snackbar.LENGTH_LONG).show();
								}
							});
					builderSingle.setNegativeButton(R.string.text_cancel,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});

					AlertDialog alertDialog = builderSingle.create();
					alertDialog.show();
					// Button colours are set after show because AlertDialog.getButton returns null
					// until the dialog has been created.
					alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ViewUtils.getPrimaryColor(getActivity()));
					alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ViewUtils.getPrimaryColor(getActivity()));
				} else {
					// Any other status: confirming performs the same deletion and then closes the
					// activity.
					AlertDialog.Builder builderSingle = new AlertDialog.Builder(getActivity(), R.style.AlertDialogStyle);
					builderSingle.setTitle(getActivity().getResources().getString(R.string.delete_from_offline, lessons_label));
					builderSingle.setMessage(getActivity().getResources().getString(R.string.available_offline_message, lesson_label));
					builderSingle.setCancelable(false);

					builderSingle.setPositiveButton(R.string.text_delete,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									Utils.deleteLessonDownloadedAttachments(getActivity(), lesson.getMaterialId());
									Utils.deleteOfflineLesson(getActivity(), lesson.getMaterialId());
									dialog.dismiss();
									Snackbar.make(getActivity().findViewById(android.R.id.content),
											getActivity().getResources().getString(R.string.removed_from_offline, caps_lesson_label),
											Snackbar.LENGTH_LONG).show();
									getActivity().finish();
								}
							});
					builderSingle.setNegativeButton(R.string.text_cancel,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// The tap has already toggled the switch, so cancelling flips
									// it back to match the unchanged state.
									availableOffline.setChecked(!availableOffline.isChecked());
									dialog.dismiss();
								}
							});

					AlertDialog alertDialog = builderSingle.create();
					alertDialog.show();
					alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ViewUtils.getPrimaryColor(getActivity()));
					alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ViewUtils.getPrimaryColor(getActivity()));
				}
				break;
			case R.id.tvSyncLesson:
				// Hides the sync link and the activity's sync alert and button, so the sync cannot
				// be started twice from this screen.
				v.setVisibility(View.GONE);
				getActivity().findViewById(R.id.lesson_sync_offline_alert).setVisibility(View.GONE);
				getActivity().findViewById(R.id.tvSyncButton).setVisibility(View.GONE);

				int lesson_id = lesson.getMaterialId();
				int classroom_id = lesson.getClassroomId();
				String lesson_title = lesson.getTitle();

				// The pages to sync are read before the deletions below, which remove the lesson's
				// offline data under the same id.
				ArrayList<Integer> lessonPagesToBeSynced = Utils.getLessonPagesToBeSyncedFromOffline(activity, lesson_id);

				Utils.deleteLessonDownloadedAttachments(activity, lesson_id);
				Utils.deleteOfflineLesson(activity, lesson_id);

				// Both tasks run later on the main looper. saveLessonTask reads the offline_status
				// field when it runs, so it sees the 3 or 2 assigned below.
				Runnable savePagesTask = new Runnable() {
					@Override
					public void run() {
						Utils.saveOfflineLessonPagesData(
								activity,
								lesson_id,
								classroom_id
						);
					}
				};
				Runnable saveLessonTask = new Runnable() {
					@Override
					public void run() {
						Utils.saveOfflineLessonData(
								activity,
								lesson_id,
								classroom_id,
								lesson.getClassroomTitle(),
								offline_status
						);
					}
				};

				// If the service is not already in the foreground, it is started with the lesson
				// id, title and JSON page ids. Otherwise the lesson is appended to the worker's
				// download queue.
				if (!Utils.isServiceRunningInForeground(activity, OfflineLessonService.class)) {
					Intent intent = new Intent(activity, OfflineLessonService.class);
					intent.setAction("com.elvalix.android.app.services.OfflineLessonWorker.action.startforeground");
					intent.putExtra(OfflineLessonService.LESSON_ID_KEY, lesson_id);
					intent.putExtra(OfflineLessonService.LESSON_TITLE_KEY, lesson_title);

					try {
						// If serialisation fails, the error is only printed and the service starts
						// without the page ids extra.
						String jsonInString = App.objectMapper.writeValueAsString(lessonPagesToBeSynced);
						intent.putExtra(OfflineLessonService.LESSON_PAGE_IDS_KEY, jsonInString);
					} catch (Exception e) {
						e.printStackTrace();
					}

					activity.startService(intent);
					// 3: lesson is downloading
					offline_status = 3;
					// Posting puts the lesson save before the pages save, and both run after this
					// click handler returns.
					new Handler(Looper.getMainLooper()).post(saveLessonTask);
					new Handler(Looper.getMainLooper()).post(savePagesTask);
				} else {
					LessonDownload newLessonDownload = new LessonDownload();
					newLessonDownload.lesson_id = lesson_id;
					newLessonDownload.lesson_title = lesson_title;
					newLessonDownload.lesson_pages_id = lessonPagesToBeSynced;
					OfflineLessonWorker.Companion.getLessonDownloadQueue().add(newLessonDownload);

					// 2: lesson is waiting in the download queue
					offline_status = 2;
					new Handler(Looper.getMainLooper()).post(saveLessonTask);
					new Handler(Looper.getMainLooper()).post(savePagesTask);
					Snackbar.make(
							activity.findViewById(android.R.id.content),
							activity.getResources().getString(R.string.added_to_queue, lesson_label),
							Snackbar.LENGTH_LONG
					).show();
				}

				// Both branches end by closing the host activity.
				getActivity().finish();
				break;
		}
	}
}
