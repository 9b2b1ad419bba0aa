/*
 * Binds a list of classrooms to cards in a RecyclerView. Each card gets either a staff layout or a
 * learner progress layout, and every tap goes through one shared click handler. Binding first
 * resets the reused views, then fills title, unread count, credits, enrolment badge and images,
 * and finally applies surface and text colours. Learner cards read a progress status and, for some
 * statuses, the next item to study from the local database; that item is stored as a Bundle in
 * view tags so onClick can later open the matching screen. Staff cards instead show links to
 * posts, materials and the gradebook, each tagged with the Classroom.
 */
package com.elvalix.android.app.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fasterxml.jackson.databind.JsonNode;
import com.google.android.material.imageview.ShapeableImageView;
import com.elvalix.android.app.App;
import com.elvalix.android.app.R;
import com.elvalix.android.app.activity.ClassroomNewsFeedActivity;
import com.elvalix.android.app.activity.UpNextMaterialsActivity;
import com.elvalix.android.app.architecture.AppDataBase;
import com.elvalix.android.app.architecture.entity.ClassroomUpNextEntity;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.enums.DrawablePositionEnum;
import com.elvalix.android.app.fragments.BrowserFragmentActivity;
import com.elvalix.android.app.json.model.PvtSiteInfo;
import com.elvalix.android.app.pojo.Classroom;
import com.elvalix.android.app.services.ServiceHelper;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.Utils;
import com.elvalix.android.app.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click listener; onClick tells the sources apart by view id and reads whatever
 * binding left in that view's tag.
 */
public class ClassroomProgressRVAdapter extends RecyclerView.Adapter<ClassroomProgressRVAdapter.ViewHolder> implements View.OnClickListener {

    /**
     * These type strings are compared case-insensitively with an up-next item's entity type, both
     * when choosing its icon and when routing a tap.
     */
    private static final String TYPE_QUIZ_ONLINE = "assignment";
    private static final String TYPE_LESSON = "lesson";
    private static final String TYPE_ASSIGNMENT = "assignment_clone";
    /**
     * Used for inflation, resources, database access and starting activities, so it must be able
     * to start activities.
     */
    public Context context;
    private ArrayList<Classroom> data = new ArrayList<>();
    /**
     * Site configuration read once at construction; when null, fixed fallback labels replace the
     * site's whitelisted terms.
     */
    private PvtSiteInfo info;
    /**
     * Read once in the constructor; when true every card is bound as a staff card whatever its own
     * permissions say.
     */
    private boolean isOtherUser;
    private ServiceHelper helper;

    /**
     * Keeps the given list by reference rather than copying it, so later changes by the caller
     * show up on the next bind once the adapter is notified.
     */
    public ClassroomProgressRVAdapter(ArrayList<Classroom> classrooms, Context context) {
        this.data = classrooms;
        this.context = context;
        info = App.getInstance().getPvtSiteInfo();
        isOtherUser = App.getInstance().getSitePermission("is other role", false);
        helper = new ServiceHelper(context);

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing false for attachToRoot leaves attaching the row to RecyclerView, which requires
        // it, while the parent still supplies layout params for the inflated root.
        return new ViewHolder(inflater.inflate(R.layout.classroom_list_item_new, viewGroup, false));
    }


    /**
     * Holders are recycled, so every view whose state differs between branches is first put back
     * to a default before this classroom's data decides what to show. Skipping a reset would let a
     * card keep another classroom's footer, icons or messages.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int i) {
        Classroom datum = this.data.get(i);


        // The font is loaded from assets on every bind, for both of these views.
        holder.tvCredits.setTypeface(Typeface.createFromAsset(context.getAssets(),
                "fonts/opensans/regular.ttf"));
        holder.tvCredits.setTextColor(ContextCompat.getColor(context, R.color.old_lavendar));
        holder.tvUpNextTitle.setTypeface(Typeface.createFromAsset(context.getAssets(),
                "fonts/opensans/regular.ttf"));


        // An unparsable permissions string yields an empty map, which makes this a learner card
        // unless isOtherUser is set.
        HashMap<String, Boolean> permissions = this.getPermissionsMap(datum.getPermissions());


        // The site's term for credits; for example a credits value of 5 is shown as "5 " followed
        // by this term.
        String credits = info != null ? info.whitelistTerms.get("!credits") : context.getString(R.string.cpd);

        // Passed as a format argument into the status messages below.
        String classroomPlural = info != null ? info.whitelistTerms.get("!Classroom") : "Classroom";
        holder.classroomBackground.setVisibility(View.GONE);
        holder.classroomStatusIndicator.setVisibility(View.GONE);

        // Set up classroom footer
        holder.rlClassroomFooter.setVisibility(View.GONE);
        holder.rlClassroomFooter.setOnClickListener(this);
        holder.txtUpcoming.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

        //teacher bottom layout
        holder.teacherBottomLayout.setVisibility(View.GONE);

        //common Module view
        holder.moduleContainer.setVisibility(View.GONE);

        holder.classroomTitle.setText(datum.getName());
        holder.newPosts.setText(String.valueOf(datum.getUnread()));
        // Zero unread hides the badge; any other value shows it.
        holder.newPosts.setVisibility(datum.getUnread() == 0 ? View.GONE : View.VISIBLE);

        holder.llClassroomStatus.setVisibility(View.GONE);
        holder.classroomStar.setVisibility(View.INVISIBLE);

        // Example: credits "0" with enrol type 2 hides the status row and credits text here, the
        // dot below, and then the enrol-type check makes the row visible again so it shows only
        // the self-enrolled label. Credits "4" with enrol type 1 shows the row with credits only.
        if (datum.getCredits() != null && !datum.getCredits().isEmpty()) {
            holder.llClassroomStatus.setVisibility(View.VISIBLE);
            holder.tvCredits.setText(datum.getCredits().concat(" " + credits));
            holder.llClassroomStatus.setVisibility(datum.getCredits().equals("0") ? View.GONE : View.VISIBLE);
            holder.tvCredits.setVisibility(datum.getCredits().equals("0") ? View.GONE : View.VISIBLE);
        }

        // The dot sits between credits and the enrolment label, so it shows only when credits are
        // not "0" and the enrol type is 2 or 3; a null credits value with enrol type 2 still shows
        // it.
        if ("0".equals(datum.getCredits())) {
            holder.imgDot.setVisibility(View.GONE);
        } else {
            if (datum.getEnrolType() == 2 || datum.getEnrolType() == 3) {
                holder.imgDot.setVisibility(View.VISIBLE);
            } else {
                holder.imgDot.setVisibility(View.GONE);
            }
        }

        if (datum.getEnrolType() == 2 || datum.getEnrolType() == 3) {
            holder.tvEnrollType.setVisibility(View.VISIBLE);
            holder.llClassroomStatus.setVisibility(View.VISIBLE);
        } else {
            holder.tvEnrollType.setVisibility(View.GONE);
        }
        // The label text is always set; only the check above decides whether it is visible.
        holder.tvEnrollType.setText(context.getString(R.string.self_enrolled));

        // The avatar has no placeholder, while the cover below shows the classroom placeholder
        // while it loads.
        Glide.with(context)
                .load(Utils.getGlideUrl(datum.getImage(), context))
                .into(holder.classroomImage);


        Glide.with(context)
                .load(Utils.getGlideUrl(datum.getCoverImage(), context))
                .placeholder(Utils.getClassroomPlaceholderImage())
                .into(holder.ivClassroomCoverImage);


        holder.txtGradebook.setText(info != null ? info.whitelistTerms.get("@Gradebook") : "GRADEBOOK");
        holder.tvUpNextTitle.setAlpha(0.80F);

        // Staff if the permissions JSON grants "consider as staff" or the site-wide other-role
        // flag is set; containsKey guards against unboxing a null Boolean when the key is absent.
        if ((permissions.containsKey("consider as staff") && permissions.get("consider as staff")) || isOtherUser) {
            setUpTeacherView(holder, permissions);
        } else {
            // The status is computed on each bind and written back into the Classroom. Branches
            // exist for 0, 1, 2 and 3; any other value keeps the reset defaults, with no status
            // icon or module text.
            final int status = Utils.getClassroomProgressStatus(context, datum.getId());
            datum.setProgressType(status);

            // Status 2 looks up the next item; setClassroomUpNext may change txtUpcoming, but the
            // setText below runs after it, so for this status the label always reads resume.
            if (status == 2) {
                holder.classroomStatusIndicator.setVisibility(View.VISIBLE);
                holder.classroomStatusIndicator.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_progress));

                setClassroomUpNext(holder.tvUpNextTitle, datum.getName(),
                        permissions, holder, datum);

                holder.classroomBackground.setBackground(ContextCompat.getDrawable(context, R.drawable.yellow_circle_drawable));
                holder.classroomBackground.setVisibility(View.VISIBLE);

                holder.tvUpNextTitle.setOnClickListener(this);

                holder.txtUpcoming.setText(context.getResources().getString(R.string.label_resume));

            } else if (status == 3) {
                // Status 3 shows the not-completed message and, through
                // setUpModuleViewNotComplete, the module container with a Redo label; the up-next
                // helper is not called, so no new Bundle is attached in this branch.
                holder.classroomStatusIndicator.setVisibility(View.VISIBLE);
                holder.classroomStatusIndicator.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_alert_orange_bg));

                holder.tvUpNextTitle.setVisibility(View.VISIBLE);
                holder.txtModuleStatus.setTextColor(context.getResources().getColor(R.color.pie_chart_orange));
                holder.tvUpNextTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                holder.txtModuleStatus.setText(context.getString(R.string.not_completed_successfully, classroomPlural));
                holder.txtModuleStatus.setPadding(Utils.convertDpToPx(context, 16), 0, 0, 0);
                holder.tvCredits.setTextColor(ContextCompat.getColor(context, R.color.pie_chart_orange));
                holder.tvCredits.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
                holder.tvUpNextTitle.setTypeface(Typeface.SANS_SERIF);

                holder.classroomBackground.setVisibility(View.VISIBLE);
                holder.classroomBackground.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_orange_drawable));


                setUpModuleViewNotComplete(holder);
                holder.tvUpNextTitle.setOnClickListener(this);

            } else if (status == 0) {

                // Status 0 shows the get-started message and looks up the next item; the start
                // label set afterwards replaces anything setClassroomUpNext put in txtUpcoming.
                holder.classroomBackground.setVisibility(View.VISIBLE);
                holder.classroomBackground.setBackground(ContextCompat.getDrawable(context, R.drawable.white_round_drawable));

                holder.txtModuleStatus.setVisibility(View.VISIBLE);
                holder.txtModuleStatus.setTextColor(context.getResources().getColor(R.color.theme_color_accent));
                holder.txtModuleStatus.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
                holder.tvUpNextTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                holder.txtModuleStatus.setPadding(Utils.convertDpToPx(context, 16), 0, 0, 0);
                holder.moduleContainer.setVisibility(View.GONE);
                holder.txtModuleStatus.setText(context.getString(R.string.get_started, classroomPlural));

                setClassroomUpNext(holder.tvUpNextTitle, datum.getName(),
                        permissions, holder, datum);


                holder.txtUpcoming.setText(context.getResources().getString(R.string.label_start));
                holder.tvUpNextTitle.setOnClickListener(this);


            } else if (status == 1) {
                // Status 1 shows the completed message; its colour is set twice and the later
                // theme accent colour is the one kept.
                holder.classroomStatusIndicator.setVisibility(View.VISIBLE);
                holder.classroomStatusIndicator.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_completed_30px));

                holder.classroomBackground.setVisibility(View.VISIBLE);
                holder.classroomBackground.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_green_drawable));
                holder.txtModuleStatus.setVisibility(View.VISIBLE);
                holder.txtModuleStatus.setPadding(Utils.convertDpToPx(context, 16), 0, 0, 0);
                holder.txtModuleStatus.setTextColor(context.getResources().getColor(R.color.manatee));
                holder.tvUpNextTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                holder.txtModuleStatus.setText(context.getString(R.string.completed_successfully, classroomPlural));

                holder.tvUpNextTitle.setOnClickListener(this);
                holder.txtModuleStatus.setTextColor(context.getResources().getColor(R.color.theme_color_accent));

                setUpModuleViewComplete(holder);

            }

        }

        // Tags carry the Classroom to onClick; the post, material and gradebook views get click
        // listeners only in the staff branch.
        holder.txtPost.setTag(datum);

        holder.txtUpcoming.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

        holder.txtMaterial.setTag(datum);

        holder.txtGradebook.setTag(datum);
        // Every card is clickable and opens the classroom feed.
        holder.cardView.setTag(datum);
        holder.cardView.setOnClickListener(this);

        setUpColor(holder);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Routes by view id. Card, post, material and gradebook taps expect a Classroom tag and ignore
     * anything else; up-next taps expect the Bundle tag built by setClassroomUpNext.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.card_layout:
                if (v.getTag() instanceof Classroom) {
                    Classroom classroom = (Classroom) v.getTag();
                    launchClassroomNewsfeedFragment(classroom);
                    // The lookup and update run on the calling thread, and the unread count is
                    // updated only when the classroom exists in the local table.
                    if (AppDataBase.Companion.getDatabaseInstance(context).classroomDao().getClassroomByIdMainThread(String.valueOf(classroom.getId())) != null) {
                        AppDataBase.Companion.getDatabaseInstance(context).classroomDao().updateUnreadCount(String.valueOf(classroom.getId()));
                    }
                }
                break;
            case R.id.tvUpNextTitle:
            case R.id.rlClassroomFooter:

                // Expects the Bundle set by setClassroomUpNext; if no tag was set it is null and
                // the tap does nothing.
                Bundle bundle = (Bundle) v.getTag();

                if (bundle != null) {
                    int Aid = bundle.getInt("entityId");
                    String entityType = bundle.getString("entityType");
                    int nid = bundle.getInt("nid");


                    // Example: nid 12 and entityId 34 give the site URL followed by
                    // /dash/#/classroom/12/sections/quiz/34/landing here, and
                    // /sections/assignment/34 for the assignment form below.
                    String url = App.getInstance().getSiteUrl() + "/dash/#/classroom/" + nid
                            + "/sections/quiz/" + Aid + "/landing";
                    String assigURL = App.getInstance().getSiteUrl() + "/dash/#/classroom/" + nid
                            + "/sections/assignment/" + Aid;


                    // Lesson, "assignment_clone" and "assignment" types all open
                    // UpNextMaterialsActivity with the whole Bundle, so it also receives the
                    // classroom title, permissions and progression flags.
                    if (entityType.equalsIgnoreCase(TYPE_LESSON)) {
                        Intent intent = new Intent(context, UpNextMaterialsActivity.class);
                        intent.putExtra(UpNextMaterialsActivity.KEY_ENTITY_BUNDLE, bundle);
                        context.startActivity(intent);
                    } else if (entityType.equalsIgnoreCase(TYPE_ASSIGNMENT) || entityType.equalsIgnoreCase(TYPE_QUIZ_ONLINE)) {
                        Intent intent = new Intent(context, UpNextMaterialsActivity.class);
                        intent.putExtra(UpNextMaterialsActivity.KEY_ENTITY_BUNDLE, bundle);
                        context.startActivity(intent);
                    } else {
                        // Only types matched by none of the checks above reach here, so every
                        // ternary takes its last branch. The assignment-path URL is split at '#',
                        // joined by mergeUrlWithHashNoMinimalMode and opened in
                        // BrowserFragmentActivity.
                        String activityUrl = entityType.equalsIgnoreCase(TYPE_QUIZ_ONLINE) ? url : assigURL;
                        Intent assignIntent = new Intent(context, BrowserFragmentActivity.class);

                        assignIntent.putExtra(BrowserFragmentActivity.KEY_URL, entityType.equalsIgnoreCase(TYPE_QUIZ_ONLINE) ? Utils.mergeUrlWithHash(activityUrl.split("#"))
                                : entityType.equalsIgnoreCase(TYPE_ASSIGNMENT) ? Utils.mergeUrlWithHash(activityUrl.split("#"))
                                : Utils.mergeUrlWithHashNoMinimalMode(activityUrl.split("#")));
                        context.startActivity(assignIntent);
                    }

                }


                break;
            case R.id.txt_post:
                if (v.getTag() instanceof Classroom) {
                    Classroom classroom = (Classroom) v.getTag();
                    viewAllPost(classroom);
                }
                break;
            case R.id.txt_material:
                if (v.getTag() instanceof Classroom) {
                    Classroom classroom = (Classroom) v.getTag();
                    viewAllMaterials(classroom);
                }
                break;
            case R.id.txt_gradebook:
                if (v.getTag() instanceof Classroom) {
                    Classroom classroom = (Classroom) v.getTag();
                    viewAllGradebook(classroom);
                }
                break;

        }
    }

    /**
     * Applies themed colours to the title, texts, divider and module border. It then sets the card
     * background from a stored surface colour chosen by dark mode; with no stored value the card
     * keeps its current background.
     */
    private void setUpColor(ClassroomProgressRVAdapter.ViewHolder holder) {

        DarkModeUtils.Companion.setUpColor(context, (View) holder.cardView.findViewById(R.id.module_view), DarkModeEnum.SURFACE_BORDER_COLOR, 1.0F);

        DarkModeUtils.Companion.setUpColor(context, holder.classroomTitle, DarkModeEnum.TITLE_TEXT_COLOR, 1.0F);
        DarkModeUtils.Companion.setUpColor(context, holder.tvUpNextTitle, DarkModeEnum.TITLE_TEXT_COLOR, 0.54F);
        DarkModeUtils.Companion.setUpColor(context, holder.txtUpcoming, DarkModeEnum.PRIMARY_TEXT_COLOR, 1.0F);
        DarkModeUtils.Companion.setUpColor(context, holder.txtPost, DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0F);
        DarkModeUtils.Companion.setUpColor(context, holder.txtMaterial, DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0F);
        DarkModeUtils.Companion.setUpColor(context, holder.txtGradebook, DarkModeEnum.SECONDARY_TEXT_COLOR, 1.0F);
        DarkModeUtils.Companion.setUpColor(context, holder.divider, DarkModeEnum.SURFACE_BORDER_COLOR, 1.0F);

        if (ViewUtils.isDarkModeEnable(context)) {
            String color = App.getInstance().getSharedPrefs().getString("SURFACE_COLOR_DARK", null);
            if (color != null) {
                // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
                // IllegalArgumentException for anything it cannot parse.
                holder.cardView.setCardBackgroundColor(Color.parseColor(color));
            }
        } else {
            String color = App.getInstance().getSharedPrefs().getString("SURFACE_COLOR", null);
            if (color != null) {
                holder.cardView.setCardBackgroundColor(Color.parseColor(color));
            }
        }

    }

    /**
     * Used for status 3: hides the up-next footer, shows the module container and sets the action
     * label to a fixed text.
     */
    private void setUpModuleViewNotComplete(ViewHolder holder) {
        holder.rlClassroomFooter.setVisibility(View.GONE);
        holder.moduleContainer.setVisibility(View.VISIBLE);
        holder.txtUpcoming.setText("Redo");
    }

    /**
     * Used for status 1: same layout as the not-complete case, but keeps the current txtUpcoming
     * text and reapplies the 16 dp left padding to the status message.
     */
    private void setUpModuleViewComplete(ViewHolder holder) {
        holder.rlClassroomFooter.setVisibility(View.GONE);
        holder.moduleContainer.setVisibility(View.VISIBLE);
        holder.txtModuleStatus.setPadding(Utils.convertDpToPx(context, 16), 0, 0, 0);
    }

    /**
     * Enables the three staff links, which share the adapter's onClick. The inner condition
     * repeats the one the caller checks, so from binding it always hides the footer and shows the
     * staff bar. Gradebook visibility follows ViewUtils.checkForGradebookPermission.
     */
    private void setUpTeacherView(ClassroomProgressRVAdapter.ViewHolder holder, HashMap<String, Boolean> permissions) {
        holder.classroomBackground.setVisibility(View.VISIBLE);
        holder.classroomBackground.setBackground(ContextCompat.getDrawable(context, R.drawable.white_round_drawable));
        holder.teacherBottomLayout.setVisibility(View.GONE);

        holder.txtPost.setOnClickListener(this);
        holder.txtMaterial.setOnClickListener(this);
        holder.txtGradebook.setOnClickListener(this);

        if ((permissions.containsKey("consider as staff") && permissions.get("consider as staff"))
                || isOtherUser) {
            holder.rlClassroomFooter.setVisibility(View.GONE);
            holder.teacherBottomLayout.setVisibility(View.VISIBLE);
            holder.txtGradebook.setVisibility(ViewUtils.checkForGradebookPermission(permissions) ? View.VISIBLE : View.GONE);
        }

    }

    /**
     * Turns a JSON object of flags into a key-to-boolean map with Jackson's asBoolean, which maps
     * the text "true" and non-zero numbers to true and most other values to false. A non-object
     * node yields no fields. Any exception is logged and the entries added so far, normally none,
     * are returned, so callers treat missing keys as not granted.
     */
    private HashMap<String, Boolean> getPermissionsMap(String permission) {
        HashMap<String, Boolean> permissionMap = new HashMap<>();

        try {
            JsonNode objects = App.objectMapper.readTree(permission);

            Iterator<Map.Entry<String, JsonNode>> fields = objects.fields();
            while (fields.hasNext()) {
                Map.Entry<String, JsonNode> p = fields.next();
                permissionMap.put(p.getKey(), p.getValue().asBoolean());
            }
        } catch (Exception e) {
            Log.e("ClassroomProgress", "Failed to parse classroom permissions: " + e.getMessage());
        }

        return permissionMap;
    }

    /**
     * Reads the classroom's up-next rows from the local database on the calling thread and fills
     * the footer from them. Each row overwrites the title, icon, label and Bundle tags, so with
     * two rows the second row's values remain. A row whose name is an empty string stops the loop
     * and shows the nothing-left message, keeping tags from rows handled before it.
     */
    private void setClassroomUpNext(TextView upNext, String title, HashMap<String, Boolean> permissions,
                                    ClassroomProgressRVAdapter.ViewHolder holder,
                                    Classroom classroom) {

        List<ClassroomUpNextEntity> classroomUpNextEntities = AppDataBase.Companion.getDatabaseInstance(context).classroomUpNextDao().getClassroomUpNextByNid(classroom.getId());

        if (classroomUpNextEntities != null && !classroomUpNextEntities.isEmpty()) {
            Iterator<ClassroomUpNextEntity> classroomUpNextIterator = classroomUpNextEntities.iterator();
            while (classroomUpNextIterator.hasNext()) {
                ClassroomUpNextEntity next = classroomUpNextIterator.next();

                // View.findViewById also matches the view itself, and upNext is the holder's
                // tvUpNextTitle, so this resolves to the same view.
                TextView classroomUpNexgtTitle = upNext.findViewById(R.id.tvUpNextTitle);
                String cUpNextTitle = next.getName();
                // A null name is not treated as empty and falls through to the normal display.
                if (cUpNextTitle != null && cUpNextTitle.isEmpty()) {
                    upNext.setVisibility(View.GONE);
                    holder.rlClassroomFooter.setVisibility(View.GONE);
                    holder.txtModuleStatus.setPadding(Utils.convertDpToPx(context, 16), 0, 0, 0);
                    holder.moduleContainer.setVisibility(View.VISIBLE);
                    holder.txtModuleStatus.setText(context.getResources().getString(R.string.nothing_left));
                    holder.txtModuleStatus.setTextColor(context.getResources().getColor(R.color.silver));
                    holder.txtModuleStatus.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
                    return;
                }

                // A current row gets a two-line label at 10 sp. Otherwise numeric page counts
                // choose start when pages read is "0" and resume for any other number, such as
                // "3". Rows with null pages keep the label already set, and parseInt throws
                // NumberFormatException on a non-numeric value.
                if (next.getCurrent() != null && next.getCurrent().equalsIgnoreCase("true")) {
                    holder.txtUpcoming.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);

                    holder.txtUpcoming.setText("Current\nLesson");

                } else if (next.getPages() != null && next.getPagesRead() != null) {
                    if (Integer.parseInt(next.getPagesRead()) == 0) {
                        holder.txtUpcoming.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                        holder.txtUpcoming.setText(context.getResources().getString(R.string.label_start));
                    } else {
                        holder.txtUpcoming.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                        holder.txtUpcoming.setText(context.getResources().getString(R.string.label_resume));
                    }
                }
                classroomUpNexgtTitle.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
                holder.rlClassroomFooter.setVisibility(View.VISIBLE);
                classroomUpNexgtTitle.setAlpha(0.54F);
                classroomUpNexgtTitle.setVisibility(View.VISIBLE);
                classroomUpNexgtTitle.setText(next.getName());
                String type = next.getType();
                // Any type other than lesson or the online-quiz string, including
                // "assignment_clone", gets the assessment icon; type must be non-null here.
                final int LeftDrawable;
                if (type.equalsIgnoreCase(TYPE_LESSON)) {
                    LeftDrawable = R.drawable.ic_lesson_black_24px;
                } else {
                    if (type.equalsIgnoreCase(TYPE_QUIZ_ONLINE)) {
                        LeftDrawable = R.drawable.ic_online_quiz;
                    } else {
                        LeftDrawable = R.drawable.ic_assessment_black_24px;
                    }
                }
                ViewUtils.setUpDrawableColor(context, classroomUpNexgtTitle, LeftDrawable, DrawablePositionEnum.DRAWABLE_LEFT);
                DarkModeUtils.Companion.setUpColor(context, (View) classroomUpNexgtTitle, DarkModeEnum.ICON_DEFAULT_COLOR, 1.0F);
                int Aid = next.getEntityId();
                // The same Bundle is set on the title and the footer, so a tap on either is routed
                // the same way in onClick. entityType, entityId and nid are the keys onClick reads
                // to choose a screen and build URLs.
                Bundle bundle = new Bundle();
                bundle.putString("entityType", type);
                bundle.putInt("entityId", Aid);
                bundle.putInt("nid", classroom.getId());
                bundle.putInt("lessonPageId", -1);
                bundle.putString("classroom_title", title);

                // HashMap is Serializable, so the map can travel inside the Bundle and on to the
                // started activity.
                bundle.putSerializable("classroom_permissions", permissions);
                bundle.putInt("classroom_lesson_progression", classroom.getLessonProgressionEnabled());
                bundle.putInt("classroom_learning_progression", classroom.getLearningProgressionEnabled());
                upNext.setTag(bundle);
                holder.rlClassroomFooter.setTag(bundle);
            }
            // The list is known to be non-empty in this branch, so the title ends up visible after
            // the loop.
            upNext.setVisibility(classroomUpNextEntities.isEmpty() ? View.GONE : View.VISIBLE);
        } else {
            // With no rows, the footer is hidden and the nothing-left message shown, without the
            // colour and typeface the empty-name case applies.
            holder.rlClassroomFooter.setVisibility(View.GONE);
            holder.txtModuleStatus.setPadding(Utils.convertDpToPx(context, 16), 0, 0, 0);
            holder.moduleContainer.setVisibility(View.VISIBLE);
            holder.txtModuleStatus.setText(context.getResources().getString(R.string.nothing_left));
        }
    }


    /**
     * Opens the feed on tab 1, the same tab launchClassroomNewsfeedFragment picks for a
     * learningsequence default.
     */
    public void viewAllMaterials(Classroom classroom) {
        Intent intent = new Intent(context, ClassroomNewsFeedActivity.class);
        intent.putExtra(ClassroomNewsFeedActivity.CLASSROOM_KEY, classroom);
        intent.putExtra("tab_position", 1);
        context.startActivity(intent);
    }

    /**
     * Opens the feed on tab 0.
     */
    public void viewAllPost(Classroom classroom) {
        Intent intent = new Intent(context, ClassroomNewsFeedActivity.class);
        intent.putExtra(ClassroomNewsFeedActivity.CLASSROOM_KEY, classroom);
        intent.putExtra("tab_position", 0);
        context.startActivity(intent);
    }


    // Opens the gradebook app, falling back to its store page when it is not installed
    private void viewAllGradebook(Classroom classroom) {
        // Targets a named action inside the gradebook package. FLAG_ACTIVITY_REQUIRE_DEFAULT and
        // FLAG_ACTIVITY_REQUIRE_NON_BROWSER make startActivity throw ActivityNotFoundException
        // unless a non-browser activity would handle it directly, which sends control to the store
        // fallbacks.
        try {

            Intent intent = new Intent();
            intent.setAction("OPEN_GRADEOOK_ACTION_KEY");
            intent.putExtra("SITE_URL", App.getInstance().getSiteUrl());
            intent.putExtra("USER_ID", App.getInstance().getUid());
            intent.putExtra("USER_NAME_KEY", App.getInstance().getLoggedInUser().getRealname());
            intent.putExtra("CLASS_ID", classroom.getId());
            intent.setPackage("com.elvalix.gradebook");
            intent.setFlags(Intent.FLAG_ACTIVITY_REQUIRE_DEFAULT | Intent.FLAG_ACTIVITY_REQUIRE_NON_BROWSER);
            context.startActivity(intent);

        } catch (ActivityNotFoundException e) {
            // The market scheme is handled by a store app; if none resolves, the second attempt
            // opens the web store page, and a failure there propagates to the caller.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.elvalix.gradebook"));
                context.startActivity(intent);
            } catch (ActivityNotFoundException anfe) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.elvalix.gradebook"));
                context.startActivity(intent);
            }
        }

    }

    /**
     * For any other default tab no tab extra is added, so the activity chooses its own starting
     * tab.
     */
    private void launchClassroomNewsfeedFragment(Classroom classroom) {
        Intent intent = new Intent(context, ClassroomNewsFeedActivity.class);
        intent.putExtra(ClassroomNewsFeedActivity.CLASSROOM_KEY, classroom);
        String defaultTab = classroom.getDefaultTab();
        if (defaultTab != null && defaultTab.equals("learningsequence")) {
            intent.putExtra("tab_position", 1);
        }
        context.startActivity(intent);
    }

    /**
     * Looks up the row's views once per inflated row so binding avoids repeated findViewById
     * calls; every field is set only here.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        CardView cardView;
        TextView classroomTitle;
        TextView newPosts;
        ShapeableImageView classroomImage;
        ImageView classroomStar;
        TextView tvUpNextTitle;
        TextView txtUpcoming;
        LinearLayout llClassroomStatus;
        RelativeLayout moduleContainer;
        ImageView imgDot;
        TextView tvCredits;
        TextView tvEnrollType;
        ImageView classroomStatusIndicator;
        FrameLayout classroomBackground;
        TextView txtModuleStatus;
        LinearLayout teacherBottomLayout;
        TextView txtPost;
        TextView txtMaterial;
        TextView txtGradebook;
        ImageView ivClassroomCoverImage;
        LinearLayout rlClassroomFooter;
        View divider;


        public ViewHolder(View view) {
            super(view);
            cardView = view.findViewById(R.id.card_layout);
            rlClassroomFooter = view.findViewById(R.id.rlClassroomFooter);
            classroomTitle = view.findViewById(R.id.classroom_list_item_title);
            newPosts = view.findViewById(R.id.classroom_list_item_new_post);
            ivClassroomCoverImage = view.findViewById(R.id.ivClassroom);
            classroomImage = view.findViewById(R.id.classroom_list_item_image);
            classroomStar = view.findViewById(R.id.classroom_list_item_star);
            tvUpNextTitle = view.findViewById(R.id.tvUpNextTitle);
            txtUpcoming = view.findViewById(R.id.txt_upcoming);
            llClassroomStatus = view.findViewById(R.id.llClassroomStatus);
            moduleContainer = view.findViewById(R.id.module_container);
            imgDot = view.findViewById(R.id.imgDot);
            tvCredits = view.findViewById(R.id.tvCredits);
            tvEnrollType = view.findViewById(R.id.tvEnrollStatus);
            // Set once at creation, since no binding path changes this view's typeface.
            tvEnrollType.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
            classroomStatusIndicator = view.findViewById(R.id.imgClassroomStatus);
            classroomBackground = view.findViewById(R.id.classroom_image_container);
            txtModuleStatus = view.findViewById(R.id.txt_module_status);
            teacherBottomLayout = view.findViewById(R.id.teacher_bottom_layout);
            txtPost = view.findViewById(R.id.txt_post);
            txtMaterial = view.findViewById(R.id.txt_material);
            txtGradebook = view.findViewById(R.id.txt_gradebook);
            divider = view.findViewById(R.id.divider);


        }
    }
}
