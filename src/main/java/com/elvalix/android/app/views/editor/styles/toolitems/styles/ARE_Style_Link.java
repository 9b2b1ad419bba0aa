package com.elvalix.android.app.views.editor.styles.toolitems.styles;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;

import com.elvalix.android.app.R;
import com.elvalix.android.app.activity.AssignmentSubmissionActivity;
import com.elvalix.android.app.activity.CreateNewPostActivity;
import com.elvalix.android.app.activity.EditPostActivity;
import com.elvalix.android.app.activity.EventCalendarActivity;
import com.elvalix.android.app.activity.NativeAssessmentActivity;
import com.elvalix.android.app.activity.NativeOfflineTestActivity;
import com.elvalix.android.app.activity.NewCommentsReplyActivity;
import com.elvalix.android.app.activity.NewLessonLandingActivity;
import com.elvalix.android.app.activity.ReportAbsenceActivity;
import com.elvalix.android.app.activity.TakeSurveyActivity;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.ViewUtils;
import com.elvalix.android.app.views.editor.AREditText;
import com.elvalix.android.app.views.editor.spans.AreUrlSpan;
import com.elvalix.android.app.views.editor.styles.ARE_ABS_FreeStyle;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;

public class ARE_Style_Link extends ARE_ABS_FreeStyle {
    public static final String HTTP = "http://";
    public static final String HTTPS = "https://";
    /**
     * Names this style to {@link AREditText#getTargetDrawable}.
     */
    public static final int STYLE_LINK = 1;
    /**
     * The state of a link not yet put on the text.
     */
    public static final int NORMAL = 0;
    EditText editText;
    TextView txtErrorMsg;
    private AREditText mEditText;
    private AddLinkListener addLinkListener;
    private View mLinkParentView;
    private ImageView mLinkImageView;
    private CardView progressLayout;
    /**
     * Null while no dialog is open; openLinkDialog sets it, and cancel or a successful check
     * dismisses it and clears it.
     */
    AlertDialog dialog = null;
    /**
     * Set only by the five-argument constructor. It reaches the validation task only when the host
     * is a NewLessonLandingActivity.
     */
    private String editTextLabel;

    /**
     * Click handlers are wired at once, so the icon works as soon as this object exists.
     * editTextLabel stays null here, so validation always takes the unlabelled path.
     */
    public ARE_Style_Link(AREditText editText, ImageView linkImageView, View linkParentView, AddLinkListener addLinkListener) {
        super(editText.getContext());
        mEditText = editText;
        mLinkImageView = linkImageView;
        mLinkParentView = linkParentView;
        this.addLinkListener = addLinkListener;
        setListenerForImageView(linkImageView, linkParentView);
    }

    public ARE_Style_Link(AREditText editText, ImageView linkImageView, View linkParentView, AddLinkListener addLinkListener, String editTextLabel) {
        super(editText.getContext());
        mEditText = editText;
        mLinkImageView = linkImageView;
        mLinkParentView = linkParentView;
        this.addLinkListener = addLinkListener;
        this.editTextLabel = editTextLabel;
        setListenerForImageView(linkImageView, linkParentView);
    }


    /**
     * Returns null, not the link icon; this class reaches the icon only through mLinkImageView.
     */
    @Override
    public ImageView getImageView() {
        return null;
    }

    @Override
    public EditText getEditText() {
        return mEditText;
    }

    public void setEditText(AREditText editText) {
        mEditText = editText;
    }


    @Override
    public void setListenerForImageView(ImageView imageView, View parentView) {
        // Both views open a fresh dialog on every click, and each open rebinds editText,
        // progressLayout, txtErrorMsg and dialog to the new views.
        imageView.setOnClickListener(view -> {
            openLinkDialog();
        });
        parentView.setOnClickListener(view -> {
            openLinkDialog();
        });
    }

    private void openLinkDialog() {
        // The dialog is built from the icon's context, while the host checks below use mContext.
        AlertDialog.Builder builder = new AlertDialog.Builder(mLinkImageView.getContext(), R.style.AlertDialogStyle);
        final View view = LayoutInflater.from(mLinkImageView.getContext()).inflate(R.layout.insert_link_dialog, null);
        builder.setView(view);
        editText = view.findViewById(R.id.ed_link);
        progressLayout = view.findViewById(R.id.progress_container);
        final TextView btnInsert = view.findViewById(R.id.btn_insert);
        final TextView btnCancel = view.findViewById(R.id.btn_cancel);
        txtErrorMsg = view.findViewById(R.id.txt_error_msg);

        DarkModeUtils.Companion.setUpColor(mLinkImageView.getContext(), (CardView) view.findViewById(R.id.card_layout), DarkModeEnum.SURFACE_COLOR, 1.0f);
        DarkModeUtils.Companion.setUpColor(mLinkImageView.getContext(), (TextView) view.findViewById(R.id.txt_insert_link_title), DarkModeEnum.TITLE_TEXT_COLOR, 1.0f);
        DarkModeUtils.Companion.setUpColor(mLinkImageView.getContext(), (EditText) view.findViewById(R.id.ed_link), DarkModeEnum.TITLE_TEXT_COLOR, 1.0f);
        DarkModeUtils.Companion.setUpColorHint(mLinkImageView.getContext(), view.findViewById(R.id.ed_link), DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0f);
        DarkModeUtils.Companion.setUpColor(mLinkImageView.getContext(), (View) btnCancel, DarkModeEnum.SURFACE_COLOR, 1.0f);
        DarkModeUtils.Companion.setUpColor(mLinkImageView.getContext(), (View) btnInsert, DarkModeEnum.SURFACE_COLOR, 1.0f);

        // Any edit hides the error message, so an error shown after a failed check stays visible
        // only until the user changes the address.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                txtErrorMsg.setVisibility(View.GONE);
            }
        });

        btnInsert.setOnClickListener(view1 -> {
            String url = editText.getText().toString().trim();
            if (!url.startsWith(HTTPS) && !url.startsWith(HTTP)) {
                url = HTTPS + url;
            }

            // The spinner stays visible until insertUrlValidCheck hides it.
            progressLayout.setVisibility(View.VISIBLE);
            // A lesson landing host with a label takes the labelled path; without a label it falls
            // through to validUrl(url), which starts a task with a null label.
            if (mContext instanceof NewLessonLandingActivity) {
                if (editTextLabel != null) {
                    validUrl(url, editTextLabel);
                    return;
                }
            }
            validUrl(url);
        });

        // Cancel only closes the dialog; a check already running still reports to the host
        // activity.
        btnCancel.setOnClickListener(v -> {
            dialog.dismiss();
            dialog = null;
        });
        dialog = builder.create();
        dialog.show();
    }

    /**
     * A ReportAbsenceActivity host gets no network check and is told at once that the address is
     * valid. Any other host starts the task, and the cast throws ClassCastException if mContext is
     * not an Activity.
     */
    private void validUrl(String url) {
        if (mContext instanceof ReportAbsenceActivity) {
            ReportAbsenceActivity mActivity = (ReportAbsenceActivity) mContext;
            if (mActivity == null || mActivity.isFinishing())
                return;
            mActivity.insertUrlValidCheck(true);
        } else {
            new ValidUrlAsyncTask((Activity) mContext).execute(url);
        }
    }

    /**
     * Does nothing unless the host is a NewLessonLandingActivity, which the only caller has
     * already checked.
     */
    private void validUrl(String url, String editTextLabel) {
        if (mContext instanceof NewLessonLandingActivity) {
            new ValidUrlAsyncTask((Activity) mContext, editTextLabel).execute(url);
        }
    }

    /**
     * Empty because links are applied by setUrl, not through the shared style path.
     */
    @Override
    public void applyStyle(Editable editable, int start, int end) {
    }

    @Override
    public void setChecked(boolean checked) {

    }

    /**
     * On true, the trimmed field text is inserted and the dialog is closed. On false, the spinner
     * is hidden and the error is shown and shaken, and the dialog stays open so the user can try
     * again. Calling this before openLinkDialog throws NullPointerException, because
     * progressLayout is still null.
     */
    public void insertUrlValidCheck(boolean result) {
        if (result) {
            progressLayout.setVisibility(View.GONE);
            txtErrorMsg.setVisibility(View.GONE);
            String url = editText.getText().toString().trim();
            insertLink(url);
            dialog.dismiss();
            dialog = null;
        } else {
            progressLayout.setVisibility(View.GONE);
            txtErrorMsg.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(mLinkImageView.getContext(),
                    R.anim.shake);
            txtErrorMsg.startAnimation(animation);
        }
    }

    /**
     * Empty text is ignored. With no length limit the whole link is inserted. With a limit, the
     * link is cut to the space left. Example: limit 100, text length 90 and a 15-character link
     * give charDiff 10, so only the first 10 characters are inserted. With no space left, a toast
     * is shown and the listener is not called. If mEditText is null, nothing is inserted but the
     * listener is still told.
     */
    private void insertLink(String link) {
        if (TextUtils.isEmpty(link)) {
            return;
        }
        int limit = -1;
        if (mEditText != null) {
            InputFilter[] editFilters = mEditText.getFilters();
            // If several LengthFilters are present, the last one in the array sets the limit.
            for (InputFilter filter : editFilters) {
                if (filter instanceof InputFilter.LengthFilter) {
                    limit = ((InputFilter.LengthFilter) filter).getMax();
                }
            }
            if (limit == -1) {
                setUrl(link);

            } else {
                int charCount = mEditText.getText().length();
                int charDiff = limit - charCount;
                if (charDiff > 0) {
                    if (charDiff < link.length()) {
                        link = link.substring(0, charDiff);
                    }
                    setUrl(link);
                } else {
                    Toast toast = Toast.makeText(mContext,
                            mContext.getResources().getString(R.string.no_char_count_left_msg), Toast.LENGTH_LONG);
                    ViewUtils.showToast(toast, 1);
                    return;
                }

            }
        }
        // The listener gets the same, possibly shortened, string that was inserted.
        if (addLinkListener != null) {
            addLinkListener.onAddLink(link);
        }
    }

    /**
     * With an empty selection the URL text is inserted at the cursor and covered by the span.
     * Example: cursor at 5 and "a.com" give a span from 5 to 10. With a selection, the selected
     * text is kept and linked to the URL. EXCLUSIVE_EXCLUSIVE keeps text typed at either edge out
     * of the link.
     */
    public void setUrl(String url) {
        Editable editable = mEditText.getEditableText();
        int start = mEditText.getSelectionStart();
        int end = mEditText.getSelectionEnd();
        if (start == end) {
            editable.insert(start, url);
            end = start + url.length();
        }
        editable.setSpan(
                new AreUrlSpan(url),
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
    }

    /**
     * Called after a link is inserted, with the exact text placed in the editor.
     */
    public interface AddLinkListener {
        void onAddLink(String link);
    }

    /**
     * A link waiting in the editor; {@link AREditText#viewToInternal()} puts it on the text.
     */
    public static class LinkDrawable {
        private String url;

        /**
         * The address the link opens.
         */
        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Treats an address as valid when a stream can be opened on it.
     */
    private static class ValidUrlAsyncTask extends AsyncTask<String, Void, Boolean> {

        /**
         * A weak reference, so a pending check does not keep a closed activity in memory. If the
         * activity has been collected, get() returns null and no branch in onPostExecute matches.
         */
        private WeakReference<Activity> activityReference;
        private String editTextLabel;

        // only retain a weak reference to the activity
        ValidUrlAsyncTask(Activity activity) {
            activityReference = new WeakReference<>(activity);
        }

        ValidUrlAsyncTask(Activity activity, String editTextLabel) {
            activityReference = new WeakReference<>(activity);
            this.editTextLabel = editTextLabel;
        }

        /**
         * Only the first argument is used. A malformed URL returns false at once. An openStream
         * failure is logged and also gives false. A stream that opens is closed straight away, and
         * a failure to close does not change the true result.
         */
        @Override
        protected Boolean doInBackground(String... uris) {
            InputStream content = null;
            URL url;
            try {
                url = new URL(uris[0]);
            } catch (Exception e) {
                return false;
            }

            try {
                content = url.openStream();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (content != null) {
                try {
                    content.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            } else
                return false;
        }

        /**
         * Sends the result to the host's own insertUrlValidCheck, and does nothing if the host is
         * finishing. Only NewLessonLandingActivity and TakeSurveyActivity also receive the label;
         * TakeSurveyActivity always gets null, because the labelled task is started only for
         * lesson landing hosts. For any host not listed here, the result is dropped and the
         * dialog's spinner stays visible.
         */
        @Override
        protected void onPostExecute(Boolean response) {
            Activity activity = activityReference.get();
            if (activity instanceof CreateNewPostActivity) {
                CreateNewPostActivity mActivity = (CreateNewPostActivity) activity;
                if (mActivity == null || mActivity.isFinishing())
                    return;
                mActivity.insertUrlValidCheck(response);
            } else if (activity instanceof EditPostActivity) {
                EditPostActivity mActivity = (EditPostActivity) activity;
                if (mActivity == null || mActivity.isFinishing())
                    return;
                mActivity.insertUrlValidCheck(response);
            } else if (activity instanceof NewCommentsReplyActivity) {
                NewCommentsReplyActivity mActivity = (NewCommentsReplyActivity) activity;
                if (mActivity == null || mActivity.isFinishing())
                    return;
                mActivity.insertUrlValidCheck(response);
            } else if (activity instanceof AssignmentSubmissionActivity) {
                AssignmentSubmissionActivity mActivity = (AssignmentSubmissionActivity) activity;
                if (mActivity == null || mActivity.isFinishing())
                    return;
                mActivity.insertUrlValidCheck(response);
            } else if (activity instanceof NativeAssessmentActivity) {
                NativeAssessmentActivity mActivity = (NativeAssessmentActivity) activity;
                if (mActivity == null || mActivity.isFinishing())
                    return;
                mActivity.insertUrlValidCheck(response);
            } else if (activity instanceof NativeOfflineTestActivity) {
                NativeOfflineTestActivity mActivity = (NativeOfflineTestActivity) activity;
                if (mActivity == null || mActivity.isFinishing())
                    return;
                mActivity.insertUrlValidCheck(response);
            } else if (activity instanceof NewLessonLandingActivity) {
                NewLessonLandingActivity mActivity = (NewLessonLandingActivity) activity;
                if (mActivity == null || mActivity.isFinishing())
                    return;
                mActivity.insertUrlValidCheck(editTextLabel, response);
            } else if (activity instanceof TakeSurveyActivity) {
                TakeSurveyActivity mActivity = (TakeSurveyActivity) activity;
                if (mActivity == null || mActivity.isFinishing())
                    return;
                mActivity.insertUrlValidCheck(editTextLabel, response);
            } else if (activity instanceof EventCalendarActivity) {
                EventCalendarActivity mActivity = (EventCalendarActivity) activity;
                if (mActivity == null || mActivity.isFinishing())
                    return;
                mActivity.insertUrlValidCheck(response);
            }
        }



    }
}
