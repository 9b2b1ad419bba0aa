/*
 * Presents a bottom sheet for one section, with a "SECTION: title" header and a delete row.
 * newInstance stores the section id and title in the fragment arguments, setupDialog inflates the
 * layout onto the dialog and builds the header, and clicking the delete row opens a confirmation
 * dialog. Confirming sends a delete request for the stored id, notifies the listener and closes
 * the sheet, while declining closes both dialogs without a request.
 */
package com.elvalix.android.app.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.elvalix.android.app.App;
import com.elvalix.android.app.R;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.services.ServiceHelper;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.Utils;
import com.elvalix.android.app.utils.ViewUtils;

public class SectionBottomSheetDialog extends BottomSheetDialogFragment implements View.OnClickListener {

    private static final String SECTION_ID = "section_id";
    private static final String SECTION_TITLE = "section_title";
    /**
     * The label is uppercased when shown, giving "SECTION: " before the title.
     */
    private static final String SECTION_LABEL = "Section: ";
    /**
     * This is held only in a field, set through the setter, and is not kept in the arguments.
     */
    private DeleteSectionListener deleteSectionListener;
    private View contentView;
    public TextView tvSectionTitle;
    public TextView tvDelete;
    public LinearLayout llDelete;

    public void setDeleteSectionListener(DeleteSectionListener deleteSectionListener) {
        this.deleteSectionListener = deleteSectionListener;
    }

    public interface DeleteSectionListener {
        void onDeletedSection();
    }

    /**
     * Id and title go into the arguments, so they are still available when the fragment is
     * recreated.
     */
    public static SectionBottomSheetDialog newInstance(final int sectionId, final String sectionTitle) {
        Bundle bundle = new Bundle();
        bundle.putInt(SECTION_ID, sectionId);
        bundle.putString(SECTION_TITLE, sectionTitle);
        SectionBottomSheetDialog fragment = new SectionBottomSheetDialog();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // The sheet's view is built here and set directly on the dialog. onCreateView below only
        // defers to the superclass.
        contentView = View.inflate(getContext(), R.layout.section_more_bottom_sheet, null);
        dialog.setContentView(contentView);

        llDelete = contentView.findViewById(R.id.llDelete);
        tvDelete = contentView.findViewById(R.id.tvDelete);
        tvSectionTitle = contentView.findViewById(R.id.tvSectionTitle);

        StringBuilder sb = new StringBuilder();
        sb.append(SECTION_LABEL.toUpperCase());
        // The arguments are read here, so the sheet must be created through newInstance. For
        // example, the title "Intro" gives "SECTION: Intro".
        sb.append(getArguments().getString(SECTION_TITLE));
        tvSectionTitle.setText(sb.toString());

        llDelete.setOnClickListener(this);
        setUpColor();
    }

    private void setUpColor() {
        // Colors are applied from both setupDialog and onResume. The null check covers an onResume
        // that runs before the view has been inflated.
        if (isAdded() && contentView != null) {
            DarkModeUtils.Companion.setUpColor(getActivity(), (View) contentView.findViewById(R.id.root), DarkModeEnum.SURFACE_COLOR, 1f);
            DarkModeUtils.Companion.setUpColor(getActivity(), (View) contentView.findViewById(R.id.tvSectionTitle), DarkModeEnum.SURFACE_TEXT_COLOR, 1f);
            DarkModeUtils.Companion.setUpColor(getActivity(), (View) contentView.findViewById(R.id.divider), DarkModeEnum.SURFACE_BORDER_COLOR, 1f);
            DarkModeUtils.Companion.setUpColor(getActivity(), (TextView) contentView.findViewById(R.id.tvDelete), DarkModeEnum.DANGER_COLOR, 1f);
            DarkModeUtils.Companion.setUpColor(getActivity(), (ImageView) contentView.findViewById(R.id.ivDelete), DarkModeEnum.DANGER_COLOR, 1f);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        Utils.trackingScreenViews("Section Bottomsheet", "Section Bottomsheet");
        App.getInstance().faTrackScreens("Section Bottomsheet", getActivity());
        setUpColor();
    }

    @Override
    public void onClick(View view) {
        // Only the delete row is registered with this listener.
        switch (view.getId()) {
            case R.id.llDelete:
                String layout;
                layout = "section";

                // "section" fills the placeholder in the shared delete confirmation text.
                String alertMessage = getString(R.string.delete_lesson_alert_dialog, layout);
                AlertDialog.Builder builder;
                builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogStyle);
                // Because the dialog is not cancelable, back or an outside touch does not close
                // it, and one of the two buttons must be chosen.
                builder.setMessage(alertMessage)
                        .setCancelable(false)
                        .setPositiveButton(getActivity().getResources().getString(R.string.alert_dialog_yes),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The id is sent as a string, for example 42 becomes "42".
                                        // The listener is called right after the request is
                                        // issued, without waiting for its result.
                                        // The listener is skipped when none has been set, for
                                        // example after the sheet is recreated.
                                        new ServiceHelper(getActivity()).deleteSection(String.valueOf(getArguments().getInt(SECTION_ID)));
                                        if (deleteSectionListener != null) {
                                            deleteSectionListener.onDeletedSection();
                                        }
                                        // Dismissing closes the bottom sheet as well as the
                                        // confirmation dialog.
                                        dismiss();
                                    }
                                })
                        .setNegativeButton(getActivity().getResources().getString(R.string.alert_dialog_no), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                // Declining closes both the confirmation dialog and the bottom
                                // sheet without sending any request.
                                dismiss();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
                // getButton returns the buttons only after show(), so both are tinted once the
                // dialog is on screen.
                alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ViewUtils.getPrimaryColor(getActivity()));
                alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ViewUtils.getPrimaryColor(getActivity()));
                break;
        }
    }
}
