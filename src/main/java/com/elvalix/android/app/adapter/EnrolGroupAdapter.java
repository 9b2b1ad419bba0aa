/*
 * Renders each enrol-group row in a list: it shows the title, a "taught by" line built from member
 * names parsed out of JSON, an HTML description, a credit label, the enrol button state and a
 * cover image, and chooses which status and credit views are visible. Clicking a card opens
 * EnrolGroupActivity with a Classroom built from that row's data. Clicking the enrol button shows
 * the shared progress dialog, sends the request through ServiceHelper, restyles the button and
 * records the request in the local database. The dialog is built once in the constructor and
 * exposed through getProgressDialogContext; nothing in this adapter dismisses it.
 */
package com.elvalix.android.app.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.fasterxml.jackson.databind.JsonNode;
import com.google.android.material.imageview.ShapeableImageView;
import com.elvalix.android.app.App;
import com.elvalix.android.app.R;
import com.elvalix.android.app.activity.EnrolGroupActivity;
import com.elvalix.android.app.architecture.AppDataBase;
import com.elvalix.android.app.architecture.entity.EnrolGroupListEntity;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.json.model.PvtSiteInfo;
import com.elvalix.android.app.pojo.Classroom;
import com.elvalix.android.app.services.ServiceHelper;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.Utils;
import com.elvalix.android.app.utils.ViewUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.sufficientlysecure.htmltextview.HtmlTextView;

/**
 * The adapter is itself the click listener for both the card and the enrol button, and onClick
 * tells them apart by view id.
 */
public class EnrolGroupAdapter extends ArrayAdapter<EnrolGroupListEntity> implements View.OnClickListener {

    Context context;
    LayoutInflater inflater;
    /**
     * Shared by every row; onClick uses it to send enrol requests.
     */
    public ServiceHelper helper;
    /**
     * Read once at construction; when null, getView falls back to the R.string.cpd label for
     * credits.
     */
    private final PvtSiteInfo info;

    public EnrolGroupAdapter(Context context, List<EnrolGroupListEntity> enrolGroupList) {
        super(context, 0, enrolGroupList);
        this.context = context;
        helper = new ServiceHelper(context);
        inflater = LayoutInflater.from(context);
        this.info = App.getInstance().getPvtSiteInfo();

        // The anonymous subclass swaps in a custom layout when the dialog is first shown. It hides
        // that layout's loading text and makes the window background transparent. Using pd inside
        // onCreate works because onCreate only runs on show(), after the field has been assigned.
        pd = new ProgressDialog(context) {
            @Override
            protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.starring_classroom_progress);
                findViewById(R.id.loadingTextView).setVisibility(View.GONE);
                pd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        };

        // Not cancelable, so the user cannot dismiss the dialog; it stays up until some caller
        // holding getProgressDialogContext() closes it.
        pd.setCancelable(false);
        pd.setIndeterminate(true);
    }

    /**
     * Declared after the constructor but assigned inside it, so it is non-null for every later
     * call.
     */
    private ProgressDialog pd;

    /**
     * A plain bag of view references. getView creates a fresh one on every call and never stores
     * it as a tag, so the findViewById lookups repeat even for recycled rows.
     */
    public static class ViewHolder {
        LinearLayout parentLayout;
        LinearLayout cvEnrolGroupItem;
        TextView groupTitle;
        ShapeableImageView classroomImage;
        LinearLayout llClassroomStatus;
        View enrolledView;
        View enrolledOverlayView;
        ImageView  imgDotCredits, imgDotEnrollStatus, imgDotEnrollStatusBottom;
        TextView tvEnrollStatus, tvCredits, tvEnrollStatusBottom;
        LinearLayout creditPointContainer;
        TextView tvCreditsBottom;
        HtmlTextView txtDescription;
        TextView tvMembers;
        Button btnEnroll;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView;
        if (convertView == null) {
            rowView = inflater.inflate(R.layout.enrol_group_new_list_item, parent, false);
        } else {
            rowView = convertView;
        }
        // A recycled convertView keeps the visibility, text and listeners from the item it showed
        // before. That is why so much state is reset further down before the conditional branches
        // run.
        final ViewHolder holder = new ViewHolder();
        holder.parentLayout = rowView.findViewById(R.id.parent_layout);
        holder.cvEnrolGroupItem = rowView.findViewById(R.id.cvEnrolGroup);
        holder.groupTitle = rowView.findViewById(R.id.tvGroupTitle);
        holder.classroomImage = rowView.findViewById(R.id.classroom_image);
        holder.llClassroomStatus = rowView.findViewById(R.id.llClassroomStatus);
        holder.imgDotCredits = rowView.findViewById(R.id.imgDotCredits);
        holder.tvEnrollStatus = rowView.findViewById(R.id.tvEnrollStatus);
        holder.tvEnrollStatusBottom = rowView.findViewById(R.id.tvEnrollStatusBottom);
        holder.imgDotEnrollStatus = rowView.findViewById(R.id.imgDotEnrollStatus);
        holder.imgDotEnrollStatusBottom = rowView.findViewById(R.id.imgDotEnrollStatusBottom);
        holder.tvCreditsBottom = rowView.findViewById(R.id.tvCreditsBottom);
        holder.tvCredits = rowView.findViewById(R.id.tvCredits);
        holder.btnEnroll = rowView.findViewById(R.id.btnEnroll);
        holder.txtDescription = rowView.findViewById(R.id.txt_description);
        // The description is forced to the normal sans-serif face, whatever the layout sets.
        holder.txtDescription.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
        holder.enrolledView = rowView.findViewById(R.id.enrolled_view);
        holder.enrolledOverlayView = rowView.findViewById(R.id.enrolled_overlay_view);
        holder.tvMembers = rowView.findViewById(R.id.tvMembers);
        holder.creditPointContainer = rowView.findViewById(R.id.credit_point_container);

        EnrolGroupListEntity enrolGroupListEntity = getItem(position);

        String resourcePath = enrolGroupListEntity.getGroupHref();
        String name = enrolGroupListEntity.getGroupTitle();
        String description = enrolGroupListEntity.getGroupDesc();
        String enrolGroupMembersJson = enrolGroupListEntity.getMembers();
        String additionalDataFieldsJson = enrolGroupListEntity.getAdditionalDataFields();
        int enrolStatus = enrolGroupListEntity.getGroupEnrolStatus();
        int nid = enrolGroupListEntity.getGroupNid();
        int enrolType = enrolGroupListEntity.getGroupEnrolType();
        String coverImage = enrolGroupListEntity.getGroupImage();
        long startedOn = enrolGroupListEntity.getStartDate();
        String creditPoints = enrolGroupListEntity.getGroupCredit();
        int enrolRequestSent = enrolGroupListEntity.getEnrolRequestSent();

        String cpdCreditTerm;

        // The credit term comes from the site's whitelist under the "!credits" key when site info
        // is available, and otherwise from the string resource.
        if (info != null) {
            cpdCreditTerm = info.whitelistTerms.get("!credits");
        } else {
            cpdCreditTerm = context.getString(R.string.cpd);
        }

        ArrayList<String> enrolGroupUserNameList = parseMembersJson(enrolGroupMembersJson);

        // These resets cover every view whose visibility or enabled state is changed conditionally
        // below, so a recycled row cannot keep its previous item's state.
        holder.creditPointContainer.setVisibility(View.GONE);

        int membersSize = enrolGroupUserNameList.size();
        holder.llClassroomStatus.setVisibility(View.VISIBLE);
        holder.txtDescription.setVisibility(View.GONE);
        holder.groupTitle.setText(name);
        holder.enrolledOverlayView.setVisibility(View.GONE);
        holder.enrolledView.setVisibility(View.GONE);
        holder.imgDotEnrollStatusBottom.setVisibility(View.GONE);
        holder.tvEnrollStatusBottom.setVisibility(View.GONE);
        holder.tvEnrollStatus.setVisibility(View.GONE);
        holder.imgDotCredits.setVisibility(View.GONE);
        holder.imgDotEnrollStatus.setVisibility(View.GONE);
        holder.btnEnroll.setEnabled(true);

        // Joins the names with a comma and a space; for example, ["Ann", "Bo"] becomes "Ann, Bo".
        // An empty list gives an empty string, which hides tvMembers below.
        StringBuilder userNameBuilder= new StringBuilder();
        for (String memberName : enrolGroupUserNameList) {
            if(userNameBuilder.toString().isEmpty()) {
                userNameBuilder.append(memberName);
            } else {
                userNameBuilder.append(", ").append(memberName);
            }
        }

        String userName = userNameBuilder.toString();
        if (!userName.isEmpty()) {
            // The first span covers the prefix [0, prefixLength) and the second runs from
            // prefixLength + 1 to the end, skipping the single space. For example, a 9-character
            // prefix plus "Ann, Bo" gives a length of 17, so the spans are 0..9 and 10..17.
            userName = context.getString(R.string.taught_by) + " " + userName;
            SpannableString spannableTitle = new SpannableString(userName);

            if(ViewUtils.isDarkModeEnable(context)) {
                // The colors are stored in shared preferences as strings and must be in a form
                // Color.parseColor accepts, such as "#RRGGBB". A missing key skips its span and
                // leaves that part of the text in the view's own color.
                String SURFACE_TEXT_COLOR_DARK = App.getInstance().getSharedPrefs().getString("SURFACE_TEXT_COLOR_DARK",null);
                String TITLE_TEXT_COLOR_DARK = App.getInstance().getSharedPrefs().getString("TITLE_TEXT_COLOR_DARK",null);

                if(SURFACE_TEXT_COLOR_DARK != null) {
                    spannableTitle.setSpan(new ForegroundColorSpan(Color.parseColor(SURFACE_TEXT_COLOR_DARK)), 0, context.getString(R.string.taught_by).length(), 0);
                }
                if(TITLE_TEXT_COLOR_DARK != null) {
                    spannableTitle.setSpan(new ForegroundColorSpan(Color.parseColor(TITLE_TEXT_COLOR_DARK)), context.getString(R.string.taught_by).length() +1, userName.length(), 0);
                }

            } else {
                String SURFACE_TEXT_COLOR = App.getInstance().getSharedPrefs().getString("SURFACE_TEXT_COLOR",null);
                String TITLE_TEXT_COLOR = App.getInstance().getSharedPrefs().getString("TITLE_TEXT_COLOR",null);

                if(SURFACE_TEXT_COLOR != null) {
                    spannableTitle.setSpan(new ForegroundColorSpan(Color.parseColor(SURFACE_TEXT_COLOR)), 0, context.getString(R.string.taught_by).length(), 0);
                }

                if(TITLE_TEXT_COLOR != null) {
                    spannableTitle.setSpan(new ForegroundColorSpan(Color.parseColor(TITLE_TEXT_COLOR)),context.getString(R.string.taught_by).length() +1, userName.length(), 0);
                }
            }

            holder.tvMembers.setText(spannableTitle);

            holder.tvMembers.setVisibility(View.VISIBLE);
        }  else {
            holder.tvMembers.setVisibility(View.GONE);
        }

        // The description must be non-null here; when it is empty, the view stays hidden because
        // of the reset above.
        if (!description.isEmpty()) {
            holder.txtDescription.setVisibility(View.VISIBLE);
            holder.txtDescription.setHtml(description);
        }

        // Both credit labels get the same text, such as "5 CPD". The membersSize branch below
        // decides which one is visible.
        holder.tvCredits.setText(String.valueOf(creditPoints).concat(" " + cpdCreditTerm));
        holder.tvCreditsBottom.setText(String.valueOf(creditPoints).concat(" " + cpdCreditTerm));

        // Once a request has been sent, enrolType 2 means the user is already enrolled: the button
        // shows inverted colors, the enrolled frame appears and the description is hidden. Any
        // other type means the request is pending, so the button is disabled and the overlay is
        // shown.
        if (enrolRequestSent == 1) {
            holder.btnEnroll.setText((enrolType == 2) ? context.getString(R.string.you_are_enrolled) : context.getString(R.string.enrol_request_sent));
            if (enrolType == 2) {
                holder.txtDescription.setVisibility(View.GONE);
                holder.enrolledView.setVisibility(View.VISIBLE);
                holder.enrolledView.setBackgroundColor(ContextCompat.getColor(context, R.color.primary_color_bg));
                holder.btnEnroll.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                holder.btnEnroll.setTextColor(context.getResources().getColor(R.color.primary_color_bg));
            } else {
                holder.btnEnroll.setBackgroundColor(ContextCompat.getColor(context, R.color.primary_color_bg));
                holder.btnEnroll.setTextColor(context.getResources().getColor(R.color.white));
                holder.btnEnroll.setEnabled(false);
                holder.enrolledOverlayView.setVisibility(View.VISIBLE);
            }
        } else {
            // When no request has been sent, only enrolStatus 1 offers "enrol now". Any other
            // status shows "request sent" with the button disabled and the overlay visible.
            holder.btnEnroll.setText(enrolStatus == 1 ? context.getString(R.string.enrol_now) : context.getString(R.string.enrol_request_sent));
            holder.btnEnroll.setBackgroundColor(ContextCompat.getColor(context, R.color.primary_color_bg));
            holder.btnEnroll.setTextColor(context.getResources().getColor(R.color.white));
            if (enrolStatus != 1) {
                holder.btnEnroll.setEnabled(false);
                holder.enrolledOverlayView.setVisibility(View.VISIBLE);
            }
        }

        // The placeholder is shown while the image loads and also replaces it if the load fails.
        Glide.with(context)
                .load(Utils.getGlideUrl(coverImage, context))
                .placeholder(Utils.getClassroomPlaceholderImage())
                .error(Utils.getClassroomPlaceholderImage())
                .into(holder.classroomImage);

        // With more than one member, credits and the self-enrolled status move to the bottom
        // container; with zero or one member they stay inline. A dot separator is shown only when
        // something visible comes before it. For example, with one member, credits "0" and
        // enrolStatus 2, the credits and their dot are hidden, but the dot before "self enrolled"
        // is shown because the name line is present.
        if (membersSize > 1) {
            holder.creditPointContainer.setVisibility(View.VISIBLE);
            holder.tvCredits.setVisibility(View.GONE);
            // Credits are compared as the exact string "0", and that value hides the credit label.
            holder.tvCreditsBottom.setVisibility(creditPoints.equals("0") ? View.GONE : View.VISIBLE);
            if(enrolStatus == 2 || enrolStatus == 3) {
                if(!creditPoints.equals("0")) {
                    holder.imgDotEnrollStatusBottom.setVisibility(View.VISIBLE);
                }
                holder.tvEnrollStatusBottom.setText(context.getString(R.string.self_enrolled));
                holder.tvEnrollStatusBottom.setVisibility(View.VISIBLE);
            }
        } else {
            holder.tvCreditsBottom.setVisibility(View.GONE);
            holder.tvCredits.setVisibility(creditPoints.equals("0") ? View.GONE : View.VISIBLE);
            if(!userName.isEmpty()) {
                holder.imgDotCredits.setVisibility(creditPoints.equals("0") ? View.GONE : View.VISIBLE);
            }

            if (enrolStatus == 2 || enrolStatus == 3) {
                if(!creditPoints.equals("0") || !userName.isEmpty()) {
                    holder.imgDotEnrollStatus.setVisibility(View.VISIBLE);
                }
                holder.tvEnrollStatus.setText(context.getString(R.string.self_enrolled));
                holder.tvEnrollStatus.setVisibility(View.VISIBLE);
            }
        }

        // Hide the status row when there is nothing to show in it
        if(userName.isEmpty() && creditPoints.equals("0")) {
            // Status 2 or 3 keeps the row, because the self-enrolled label set above lives inside
            // it.
            if(enrolStatus != 2 && enrolStatus != 3) {
                holder.llClassroomStatus.setVisibility(View.GONE);
            }
        }

        // Captures everything EnrolGroupActivity needs, so opening the activity requires no
        // further lookup; onClick reads this object back from the card's tag.
        Classroom classroom = new Classroom(nid);
        classroom.setCoverImage(coverImage).setImage(resourcePath)
                .setName(name).setEnrolStatus(enrolStatus).setEnrolType(enrolType)
                .setDescription(description)
                .setCreditPoints(creditPoints)
                .setEnrolGroupStartedOn(startedOn)
                .setEnrolGroupMembersJson(enrolGroupMembersJson)
                .setAdditionalDataFieldsJson(additionalDataFieldsJson);

        holder.cvEnrolGroupItem.setTag(classroom);
        // The node id and enrol type ride on the button under two resource-keyed tags, and onClick
        // casts them back to int.
        holder.btnEnroll.setTag(R.string.first_tag, nid);
        holder.btnEnroll.setTag(R.string.second_tag, enrolType);
        // The card stops responding once a request has been sent, and the button only gets a
        // listener when enrolStatus is 1. These rules are set again on every bind, so a recycled
        // row cannot keep a stale listener.
        holder.cvEnrolGroupItem.setOnClickListener(enrolRequestSent == 1 ? null : this);
        holder.btnEnroll.setOnClickListener(enrolStatus == 1 ? this : null);

        // Runs after all the binding above, on every call.
        setUpColor(holder);
        return rowView;
    }

    /**
     * Maps each row view to a theme color role through DarkModeUtils. The card is looked up inside
     * parentLayout by R.id.card_layout each time this runs.
     */
    private void setUpColor(ViewHolder holder) {
        DarkModeUtils.Companion.setUpColor(context,holder.parentLayout, DarkModeEnum.BACKGROUND_COLOR,1.0f);
        CardView cardView = holder.parentLayout.findViewById(R.id.card_layout);
        DarkModeUtils.Companion.setUpColor(context,cardView, DarkModeEnum.SURFACE_COLOR,1.0f);
        DarkModeUtils.Companion.setUpColor(context,holder.groupTitle, DarkModeEnum.TITLE_TEXT_COLOR,1.0f);
        DarkModeUtils.Companion.setUpColor(context,holder.tvMembers, DarkModeEnum.SECONDARY_TEXT_COLOR,1.0f);
        DarkModeUtils.Companion.setUpColor(context,holder.tvCredits, DarkModeEnum.SECONDARY_TEXT_COLOR,1.0f);
        DarkModeUtils.Companion.setUpColor(context,holder.imgDotEnrollStatus, DarkModeEnum.ICON_DEFAULT_COLOR,1.0f);
        DarkModeUtils.Companion.setUpColor(context,holder.imgDotEnrollStatusBottom, DarkModeEnum.ICON_DEFAULT_COLOR,1.0f);
        DarkModeUtils.Companion.setUpColor(context,holder.tvCreditsBottom, DarkModeEnum.SECONDARY_TEXT_COLOR,1.0f);
        DarkModeUtils.Companion.setUpColor(context,holder.txtDescription, DarkModeEnum.SURFACE_TEXT_COLOR,1.0f);
        DarkModeUtils.Companion.setUpColor(context,holder.enrolledView, DarkModeEnum.SURFACE_BORDER_COLOR,1.0f);
        DarkModeUtils.Companion.setUpColor(context,holder.btnEnroll, DarkModeEnum.PRIMARY_TEXT_COLOR,1.0f);
    }

    @Override
    public void onClick(View v) {
        // Only the card and the enrol button are registered with this listener; clicks from any
        // other id fall through without doing anything.
        switch (v.getId()) {
            case R.id.cvEnrolGroup: {
                Classroom classroom = (Classroom) v.getTag();
                Intent intent = new Intent(context, EnrolGroupActivity.class);
                // The "source" extra marks that the activity was opened from the enrol list.
                intent.putExtra("classroom", classroom);
                intent.putExtra("source", "enrol");
                context.startActivity(intent);
            }
            break;
            case R.id.btnEnroll: {
                // The dialog is shown before the request is sent; dismissing it is left to whoever
                // obtains it through getProgressDialogContext().
                pd.show();
                int nodeId = (int) v.getTag(R.string.first_tag);
                int enrolType = (int) v.getTag(R.string.second_tag);
                helper.sendEnrolRequest(nodeId, true);
                TextView tv = (TextView) v;
                // The button is updated right away, mirroring the label and colors from getView's
                // request-sent branch. The enrolled frame and the overlay only appear when the row
                // is bound again.
                tv.setText((enrolType == 2) ? context.getString(R.string.you_are_enrolled) : context.getString(R.string.enrol_request_sent));

                if (enrolType == 2) {
                    tv.setBackgroundColor(context.getResources().getColor(R.color.white));
                    tv.setTextColor(context.getResources().getColor(R.color.primary_color_bg));
                } else {
                    tv.setBackgroundColor(context.getResources().getColor(R.color.primary_color_bg));
                    tv.setTextColor(context.getResources().getColor(R.color.white));
                    tv.setEnabled(false);
                }

                // Saves the sent flag for this node, so that a later getView reads
                // enrolRequestSent == 1 and renders the sent state.
                AppDataBase.Companion.getDatabaseInstance(context)
                        .enrolGroupListDao()
                        .updateEnrolGroupRequestSent(nodeId);
            }
            break;
        }
    }

    /**
     * Expects a JSON array of objects, each holding user.real_name, and keeps the names in order.
     * Entries whose real_name is missing or null are skipped. On an IOException the error is
     * logged and the names gathered so far are returned, possibly none.
     */
    private ArrayList<String> parseMembersJson(String enrolGroupMembersJson) {
        ArrayList<String> enrolGroup = new ArrayList<>();
        try {
            JsonNode rootNode = App.objectMapper.readTree(enrolGroupMembersJson);
            for (JsonNode node : rootNode) {
                if (node.path("user").hasNonNull("real_name")) {
                    enrolGroup.add(node.path("user").get("real_name").asText());
                }
            }
        } catch (IOException e) {
            Utils.logException(this, e);
        }
        return enrolGroup;
    }

    /**
     * Returns the single dialog shared by all rows, so callers can dismiss it once the enrol
     * request finishes.
     */
    public ProgressDialog getProgressDialogContext() {
        return pd;
    }

}
