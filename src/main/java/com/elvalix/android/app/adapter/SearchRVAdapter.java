/*
 * Shows mixed search results in a RecyclerView, one row layout per result kind, and opens the
 * matching screen when a row is tapped. getItemViewType passes each SearchItem's item type to
 * onCreateViewHolder, which inflates a layout and builds a typed holder. onBindViewHolder switches
 * on the same type to fill text, images and highlights, then calls the matching setUpColor
 * overload to apply dark-mode colors. Matched search text arrives wrapped in "*~*" and "*%*"
 * markers; these are stripped before display and the first marked span gets a highlight
 * background. Each holder's click listeners read the shared searchItemList at the holder's current
 * position to build the Intent they start.
 */
package com.elvalix.android.app.adapter;

import static android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.elvalix.android.app.App;
import com.elvalix.android.app.R;
import com.elvalix.android.app.activity.FragmentContainerActivity;
import com.elvalix.android.app.activity.ThoughtActivity;
import com.elvalix.android.app.activity.UpNextMaterialsActivity;
import com.elvalix.android.app.enums.DarkModeEnum;
import com.elvalix.android.app.fragments.BrowserFragmentActivity;
import com.elvalix.android.app.pojo.SearchItem;
import com.elvalix.android.app.utils.AutoProgressionUtils;
import com.elvalix.android.app.utils.DarkModeUtils;
import com.elvalix.android.app.utils.Utils;

import java.io.Serializable;
import java.util.List;

/**
 * Adapter over a list of mixed result kinds. The item type code is used directly as the view type,
 * so the numeric codes in onCreateViewHolder, onBindViewHolder and the assignment holder's click
 * logic must stay in step with each other.
 */
public class SearchRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list, held by reference. getItemCount, getItemViewType, onBindViewHolder and every
     * click handler read it, so any change to it has to be announced through the adapter's notify
     * calls before the next layout pass.
     */
    private List<SearchItem> searchItemList;
    /**
     * Used as the inflater context, the Glide scope, the source of resources and colors, and the
     * launcher for every Intent the rows start.
     */
    private Activity activity;

    /**
     * Keeps both arguments as given; the list is not copied here, so later changes by the caller
     * show through.
     */
    public SearchRVAdapter(Activity activity, List<SearchItem> searchItemList) {
        this.activity = activity;
        this.searchItemList = searchItemList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Stays null when viewType matches none of the branches below; the fallback after the
        // chain covers that case.
        RecyclerView.ViewHolder viewHolder = null;
        // Type 0 is a post row: author name and avatar, classroom, timestamp, body text, an
        // optional content image and an icon for the post kind.
        if (viewType == 0) {
            // attachToRoot is false because RecyclerView attaches the row itself. viewGroup is
            // still passed so the layout params from the XML are kept.
            View viewHolderItemView = LayoutInflater.from(activity).inflate(R.layout.search_item_post, viewGroup, false);
            TextView userName = viewHolderItemView.findViewById(R.id.search_item_post_user_name);
            TextView classroomName = viewHolderItemView.findViewById(R.id.search_item_post_class);
            TextView timestamp = viewHolderItemView.findViewById(R.id.search_item_post_timestamp);
            TextView postDescription = viewHolderItemView.findViewById(R.id.search_item_post_body);
            ImageView userImage = viewHolderItemView.findViewById(R.id.search_item_post_user_img);
            ImageView contentImage = viewHolderItemView.findViewById(R.id.search_item_post_body_image);
            ImageView postTypeImage = viewHolderItemView.findViewById(R.id.search_item_post_thought_type_icon);
            // Child views are looked up once here and stored in the holder, so binding never has
            // to search the view tree.
            viewHolder = new ViewHolderPost(viewHolderItemView, userName, classroomName, timestamp, postDescription, userImage, contentImage, postTypeImage);
        } else if (viewType == 2) {
            // Type 2 is a comment row, with the same author and classroom fields as a post but no
            // images besides the avatar.
            View viewHolderItemView = LayoutInflater.from(activity).inflate(R.layout.search_item_comment, viewGroup, false);
            TextView userName = viewHolderItemView.findViewById(R.id.search_item_comment_user_name);
            TextView classroomName = viewHolderItemView.findViewById(R.id.search_item_comment_class);
            TextView timestamp = viewHolderItemView.findViewById(R.id.search_item_comment_timestamp);
            TextView description = viewHolderItemView.findViewById(R.id.search_item_comment_body);
            ImageView userImage = viewHolderItemView.findViewById(R.id.search_item_comment_user_img);
            viewHolder = new ViewHolderComment(viewHolderItemView, userName, classroomName, timestamp, description, userImage);
        } else if (viewType == 1 || viewType == 3) {
            // Types 1 and 3 share the lesson layout and holder. onBindViewHolder shows either the
            // lesson description (type 1) or the lesson page block (type 3).
            View viewHolderItemView = LayoutInflater.from(activity).inflate(R.layout.search_item_lesson, viewGroup, false);
            TextView lessonTitle = viewHolderItemView.findViewById(R.id.search_item_lesson_title);
            TextView timestamp = viewHolderItemView.findViewById(R.id.search_item_lesson_details_timestamp);
            TextView classroomName = viewHolderItemView.findViewById(R.id.search_item_lesson_details_class_name);
            TextView lessonPageTitle = viewHolderItemView.findViewById(R.id.search_item_lesson_page_title);
            TextView lessonPageDescription = viewHolderItemView.findViewById(R.id.search_item_lesson_page_description);
            TextView lessonDescription = viewHolderItemView.findViewById(R.id.search_item_lesson_description);
            ImageView lessonImage = viewHolderItemView.findViewById(R.id.search_item_lesson_img);
            FrameLayout lessonPageLayout = viewHolderItemView.findViewById(R.id.search_item_lesson_page_layout);
            viewHolder = new ViewHolderLesson(viewHolderItemView, lessonTitle, timestamp, classroomName, lessonPageTitle, lessonPageDescription, lessonImage, lessonPageLayout, lessonDescription);
        } else if (viewType == 6 || viewType == 9 || viewType == 7) {
            // Types 6, 7 and 9 share the assignment layout and holder. viewType is passed into the
            // holder so its click handler can send type 9 to a different screen.
            View viewHolderItemView = LayoutInflater.from(activity).inflate(R.layout.search_item_assignment, viewGroup, false);
            TextView assignmentTitle = viewHolderItemView.findViewById(R.id.search_item_assignment_title);
            TextView timestamp = viewHolderItemView.findViewById(R.id.search_item_assignment_date);
            TextView classroomNames = viewHolderItemView.findViewById(R.id.search_item_assignment_classrooms);
            TextView description = viewHolderItemView.findViewById(R.id.search_item_assignment_description);
            ImageView ivType = viewHolderItemView.findViewById(R.id.iv_type);
            // Type 7 gets the project icon at creation. onBindViewHolder sets the icon again for
            // all three types on each bind.
            if (viewType == 7) {
                ivType.setImageResource(R.drawable.ic_project_view);
            }
            viewHolder = new ViewHolderAssignment(viewType, viewHolderItemView, assignmentTitle, timestamp, classroomNames, description, ivType);
        } else if (viewType == 4) {
            // Type 4 is an online quiz row, which has an extra line for the quiz questions.
            View viewHolderItemView = LayoutInflater.from(activity).inflate(R.layout.search_item_online_quiz, viewGroup, false);
            TextView quizTitle = viewHolderItemView.findViewById(R.id.search_item_online_quiz_title);
            TextView timestamp = viewHolderItemView.findViewById(R.id.search_item_online_quiz_date);
            TextView question = viewHolderItemView.findViewById(R.id.search_item_online_quiz_question);
            TextView classroomNames = viewHolderItemView.findViewById(R.id.search_item_online_quiz_classroom);
            TextView description = viewHolderItemView.findViewById(R.id.search_item_online_quiz_description);
            viewHolder = new ViewHolderOnlineQuiz(viewHolderItemView, quizTitle, timestamp, question, classroomNames, description);
        } else if (viewType == 5) {
            // Type 5 is an offline quiz row with only a title, classroom names and description; it
            // has no timestamp view.
            View viewHolderItemView = LayoutInflater.from(activity).inflate(R.layout.search_item_offline_quiz, viewGroup, false);
            TextView quizTitle = viewHolderItemView.findViewById(R.id.search_item_offline_quiz_title);
            TextView classroomNames = viewHolderItemView.findViewById(R.id.search_item_offline_quiz_classroom);
            TextView quizDescription = viewHolderItemView.findViewById(R.id.search_item_offline_quiz_description);
            viewHolder = new ViewHolderOfflineQuiz(viewHolderItemView, quizTitle, classroomNames, quizDescription);
        }
        // Any item type without a branch above (for example 8) gets an empty row.
        if (viewHolder == null) {
            // Anonymous holder around a bare View. onBindViewHolder has no case for such types, so
            // nothing is bound and the row stays blank.
            viewHolder = new RecyclerView.ViewHolder(new View(activity)) {};
        }
        return viewHolder;
    }

    /**
     * Applies dark-mode colors to a post row. Each call takes a view, a color role and a float.
     * The body uses the title color with 0.54f instead of 1f, which sets it apart from the name.
     * The dot view is found by id here because the holder keeps no field for it.
     */
    private void setUpColor(ViewHolderPost viewHolderPost) {
        DarkModeUtils.Companion.setUpColor(activity, viewHolderPost.itemView, DarkModeEnum.SURFACE_COLOR, 1f);

        DarkModeUtils.Companion.setUpColor(activity, viewHolderPost.userName, DarkModeEnum.TITLE_TEXT_COLOR, 1f);
        DarkModeUtils.Companion.setUpColor(activity, viewHolderPost.timestamp, DarkModeEnum.SECONDARY_TEXT_COLOR, 1f);
        DarkModeUtils.Companion.setUpColor(activity, viewHolderPost.postDescription, DarkModeEnum.TITLE_TEXT_COLOR, 0.54f);

        DarkModeUtils.Companion.setUpColor(activity, (View)viewHolderPost.itemView.findViewById(R.id.iv_dot), DarkModeEnum.SECONDARY_TEXT_COLOR, 1f);
    }

    /**
     * Applies lesson row colors. The page title uses the background text role, while both
     * descriptions use the surface text role.
     */
    private void setUpColor(ViewHolderLesson viewHolderLesson) {
        DarkModeUtils.Companion.setUpColor(activity, viewHolderLesson.itemView, DarkModeEnum.SURFACE_COLOR, 1f);

        DarkModeUtils.Companion.setUpColor(activity, viewHolderLesson.lessonTitle, DarkModeEnum.TITLE_TEXT_COLOR, 1f);
        DarkModeUtils.Companion.setUpColor(activity, viewHolderLesson.timestamp, DarkModeEnum.SECONDARY_TEXT_COLOR, 1f);
        DarkModeUtils.Companion.setUpColor(activity, viewHolderLesson.lessonPageTitle, DarkModeEnum.BACKGROUND_TEXT_COLOR, 1f);
        DarkModeUtils.Companion.setUpColor(activity, viewHolderLesson.lessonPageDescription, DarkModeEnum.SURFACE_TEXT_COLOR, 1f);
        DarkModeUtils.Companion.setUpColor(activity, viewHolderLesson.lessonDescription, DarkModeEnum.SURFACE_TEXT_COLOR, 1f);
    }

    /**
     * Applies comment row colors: a surface background, the title color for the name, secondary
     * for the timestamp and surface text for the body.
     */
    private void setUpColor(ViewHolderComment viewHolderComment) {
        DarkModeUtils.Companion.setUpColor(activity, viewHolderComment.itemView, DarkModeEnum.SURFACE_COLOR, 1f);

        DarkModeUtils.Companion.setUpColor(activity, viewHolderComment.userName, DarkModeEnum.TITLE_TEXT_COLOR, 1f);
        DarkModeUtils.Companion.setUpColor(activity, viewHolderComment.timestamp, DarkModeEnum.SECONDARY_TEXT_COLOR, 1f);
        DarkModeUtils.Companion.setUpColor(activity, viewHolderComment.description, DarkModeEnum.SURFACE_TEXT_COLOR, 1f);
    }

    /**
     * Applies assignment row colors. The separator and type icon are found by id because the
     * holder keeps no field for the separator. onBindViewHolder calls this after it sets the icon
     * drawable.
     */
    private void setUpColor(ViewHolderAssignment viewHolderAssignment) {
        DarkModeUtils.Companion.setUpColor(activity, viewHolderAssignment.itemView, DarkModeEnum.SURFACE_COLOR, 1f);

        DarkModeUtils.Companion.setUpColor(activity, (TextView)viewHolderAssignment.itemView.findViewById(R.id.search_item_assignment_date_and_class_separator), DarkModeEnum.SECONDARY_TEXT_COLOR, 1f);
        DarkModeUtils.Companion.setUpColor(activity, (ImageView)viewHolderAssignment.itemView.findViewById(R.id.iv_type), DarkModeEnum.ICON_DEFAULT_ACTIVE_COLOR, 1f);
        DarkModeUtils.Companion.setUpColor(activity, viewHolderAssignment.assignmentTitle, DarkModeEnum.TITLE_TEXT_COLOR, 1f);
        DarkModeUtils.Companion.setUpColor(activity, viewHolderAssignment.timestamp, DarkModeEnum.SECONDARY_TEXT_COLOR, 1f);
        DarkModeUtils.Companion.setUpColor(activity, viewHolderAssignment.description, DarkModeEnum.SURFACE_TEXT_COLOR, 1f);
    }

    /**
     * Applies online quiz colors. The separator and iv_type are looked up by id in this row's
     * layout, since the holder has no fields for them.
     */
    private void setUpColor(ViewHolderOnlineQuiz viewHolderOnlineQuiz) {
        DarkModeUtils.Companion.setUpColor(activity, (TextView)viewHolderOnlineQuiz.itemView.findViewById(R.id.search_item_online_quiz_date_and_class_separator), DarkModeEnum.SECONDARY_TEXT_COLOR, 1f);
        DarkModeUtils.Companion.setUpColor(activity, viewHolderOnlineQuiz.itemView, DarkModeEnum.SURFACE_COLOR, 1f);
        DarkModeUtils.Companion.setUpColor(activity, (ImageView)viewHolderOnlineQuiz.itemView.findViewById(R.id.iv_type), DarkModeEnum.ICON_DEFAULT_ACTIVE_COLOR, 1f);
        DarkModeUtils.Companion.setUpColor(activity, viewHolderOnlineQuiz.quizTitle, DarkModeEnum.TITLE_TEXT_COLOR, 1f);
        DarkModeUtils.Companion.setUpColor(activity, viewHolderOnlineQuiz.timestamp, DarkModeEnum.SECONDARY_TEXT_COLOR, 1f);
        DarkModeUtils.Companion.setUpColor(activity, viewHolderOnlineQuiz.question, DarkModeEnum.SURFACE_TEXT_COLOR, 1f);
        DarkModeUtils.Companion.setUpColor(activity, viewHolderOnlineQuiz.description, DarkModeEnum.SURFACE_TEXT_COLOR, 1f);
    }

    /**
     * Applies offline quiz colors. Unlike the other kinds, the icon gets 0.87f and the description
     * uses the secondary text role.
     */
    private void setUpColor(ViewHolderOfflineQuiz viewHolderOfflineQuiz) {
        DarkModeUtils.Companion.setUpColor(activity, (TextView)viewHolderOfflineQuiz.itemView.findViewById(R.id.search_item_offline_quiz_date_and_class_separator), DarkModeEnum.SECONDARY_TEXT_COLOR, 1f);
        DarkModeUtils.Companion.setUpColor(activity, viewHolderOfflineQuiz.itemView, DarkModeEnum.SURFACE_COLOR, 1f);
        DarkModeUtils.Companion.setUpColor(activity, (ImageView)viewHolderOfflineQuiz.itemView.findViewById(R.id.iv_type), DarkModeEnum.ICON_DEFAULT_ACTIVE_COLOR, 0.87f);
        DarkModeUtils.Companion.setUpColor(activity, viewHolderOfflineQuiz.quizTitle, DarkModeEnum.TITLE_TEXT_COLOR, 1f);
        DarkModeUtils.Companion.setUpColor(activity, viewHolderOfflineQuiz.quizDescription, DarkModeEnum.SECONDARY_TEXT_COLOR, 1f);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        SearchItem currSearchItem = searchItemList.get(position);
        switch (currSearchItem.getItemType()) {
            case 0: {
                ViewHolderPost viewHolderPost = (ViewHolderPost) viewHolder;
                viewHolderPost.userName.setText(currSearchItem.getUserName());
                viewHolderPost.timestamp.setText(currSearchItem.getTimestamp());
                viewHolderPost.classroomName.setText(currSearchItem.getClassroomName());
                String postBody = currSearchItem.getDescription();
                // When the description is null, the body view is cleared.
                if (null != postBody) {
                    // The matched text is wrapped in "*~*" ... "*%*"; strip the markers and highlight the match
                    int startIndex = postBody.indexOf("*~*");
                    // Minus 3 because the start marker, three characters long, sits before the end
                    // marker and is removed as well. For example, "ab*~*cd*%*ef" gives start 2 and
                    // an end marker at 7, so end is 4; the stripped "abcdef" is then highlighted
                    // from 2 to 4, which is "cd".
                    int endIndex = postBody.indexOf("*%*")-3;
                    postBody = postBody.replace("*~*", "").replace("*%*", "");
                    // A span is set only when both markers are found. If either is missing, any
                    // marker present is still removed and the text is shown plain. replace removes
                    // every marker, but only the first pair gets a span.
                    if (startIndex > -1 && endIndex > -1) {
                        Spannable spannable = new SpannableString(postBody);
                        // The highlight color comes from the highlighter_background resource.
                        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing when text is
                        // inserted at either edge.
                        spannable.setSpan(new BackgroundColorSpan(ContextCompat.getColor(activity, R.color.highlighter_background)), startIndex, endIndex, SPAN_EXCLUSIVE_EXCLUSIVE);
                        viewHolderPost.postDescription.setText(spannable);
                    } else {
                        viewHolderPost.postDescription.setText(postBody);
                    }
                } else {
                    viewHolderPost.postDescription.setText(null);
                }


                // The post kind is matched as exact lowercase strings; a null kind matches none of
                // them.
                String category = currSearchItem.getPostType();
                // The tint is reset to the default icon color on each bind so that a recycled
                // holder which last showed an announcement drops that color. The announcement flag
                // is checked first, so it takes precedence over any category.
                DarkModeUtils.Companion.setUpColor(activity, viewHolderPost.postTypeImage, DarkModeEnum.ICON_DEFAULT_COLOR, 1f);
                if (currSearchItem.getIsAnnouncement()) {
                    viewHolderPost.postTypeImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_search_item_announcement_20px));
                    DarkModeUtils.Companion.setUpColor(activity, viewHolderPost.postTypeImage, DarkModeEnum.ANNOUNCEMENT_COLOR, 1f);
                } else if (null != category && category.equals("thought")) {
                    viewHolderPost.postTypeImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_search_item_thought_20px));
                } else if (null != category && category.equals("homework")) {
                    viewHolderPost.postTypeImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_search_item_homework_20px));
                } else if (null != category && category.equals("question")) {
                    viewHolderPost.postTypeImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_search_item_question_20px));
                }
                // The avatar URL passes through Utils.getGlideUrl, and the generic user picture is
                // shown while it loads.
                Glide.with(activity).load(Utils.getGlideUrl(currSearchItem.getUserImage(), activity)).placeholder(R.drawable.ic_user_pic_48px).into(viewHolderPost.userImage);
                // The content image is shown only for a non-null, non-empty value. Otherwise it is
                // set to GONE so that a recycled row does not keep the previous item's picture.
                if (null != currSearchItem.getContentImage() && !currSearchItem.getContentImage().isEmpty()) {
                    viewHolderPost.contentImage.setVisibility(View.VISIBLE);
                    Glide.with(activity).load(Utils.getGlideUrl(currSearchItem.getContentImage(), activity)).into(viewHolderPost.contentImage);
                } else {
                    viewHolderPost.contentImage.setVisibility(View.GONE);
                }

                // Colors are applied last, after the content is set; this order matters because
                // the icon's drawable may have changed above.
                setUpColor(viewHolderPost);
                break;
            }
            case 2: {
                // The comment body gets the same marker stripping and highlight as a post body.
                ViewHolderComment viewHolderComment = (ViewHolderComment) viewHolder;
                String commentBody = currSearchItem.getDescription();

                int startIndex = commentBody.indexOf("*~*");
                int endIndex = commentBody.indexOf("*%*")-3;
                commentBody = commentBody.replace("*~*", "").replace("*%*", "");
                if (startIndex > -1 && endIndex > -1) {
                    Spannable spannable = new SpannableString(commentBody);
                    spannable.setSpan(new BackgroundColorSpan(ContextCompat.getColor(activity, R.color.highlighter_background)), startIndex, endIndex, SPAN_EXCLUSIVE_EXCLUSIVE);
                    viewHolderComment.description.setText(spannable);
                } else {
                    viewHolderComment.description.setText(commentBody);
                }
                viewHolderComment.userName.setText(currSearchItem.getUserName());
                viewHolderComment.timestamp.setText(currSearchItem.getTimestamp());
                viewHolderComment.classroomName.setText(currSearchItem.getClassroomName());
                Glide.with(activity).load(Utils.getGlideUrl(currSearchItem.getUserImage(), activity)).placeholder(R.drawable.ic_user_pic_48px).into(viewHolderComment.userImage);

                setUpColor(viewHolderComment);
                break;
            }
            case 1:
            case 3: {
                // Lesson (1) and lesson page (3) hits share this binding for their title,
                // timestamp, classroom and cover.
                ViewHolderLesson viewHolderLesson = (ViewHolderLesson) viewHolder;
                viewHolderLesson.lessonTitle.setText(currSearchItem.getLessonTitle());
                viewHolderLesson.timestamp.setText(currSearchItem.getTimestamp());
                viewHolderLesson.classroomName.setText(currSearchItem.getClassroomName());
                // The lesson cover is loaded from getContentImage, with default_lesson_cover shown
                // while it loads.
                Glide.with(activity).load(Utils.getGlideUrl(currSearchItem.getContentImage(), activity)).placeholder(R.drawable.default_lesson_cover).into(viewHolderLesson.lessonImage);
                // Type 3: the page block, holding the page title and the highlighted page
                // description, replaces the lesson description.
                if (currSearchItem.getItemType() == 3) {
                    viewHolderLesson.lessonDescription.setVisibility(View.GONE);
                    viewHolderLesson.lessonPageLayout.setVisibility(View.VISIBLE);
                    viewHolderLesson.lessonPageTitle.setText(currSearchItem.getLessonPageTitle());
                    String lessonPageDescription = currSearchItem.getLessonPageDescription();

                    int startIndex = lessonPageDescription.indexOf("*~*");
                    int endIndex = lessonPageDescription.indexOf("*%*")-3;
                    lessonPageDescription = lessonPageDescription.replace("*~*", "").replace("*%*", "");
                    if (startIndex > -1 && endIndex > -1) {
                        Spannable spannable = new SpannableString(lessonPageDescription);
                        spannable.setSpan(new BackgroundColorSpan(ContextCompat.getColor(activity, R.color.highlighter_background)), startIndex, endIndex, SPAN_EXCLUSIVE_EXCLUSIVE);
                        viewHolderLesson.lessonPageDescription.setText(spannable);
                    } else {
                        viewHolderLesson.lessonPageDescription.setText(lessonPageDescription);
                    }
                } else {
                    // Type 1: the page block is hidden, and the lesson description is shown only
                    // when it is non-empty, with the same marker highlight.
                    viewHolderLesson.lessonPageLayout.setVisibility(View.GONE);
                    if (null != currSearchItem.getDescription() && !currSearchItem.getDescription().isEmpty()) {
                        viewHolderLesson.lessonDescription.setVisibility(View.VISIBLE);
                        String lessonDescription = currSearchItem.getDescription();
                        int startIndex = lessonDescription.indexOf("*~*");
                        int endIndex = lessonDescription.indexOf("*%*")-3;
                        lessonDescription = lessonDescription.replace("*~*", "").replace("*%*", "");
                        if (startIndex > -1 && endIndex > -1) {
                            Spannable spannable = new SpannableString(lessonDescription);
                            spannable.setSpan(new BackgroundColorSpan(ContextCompat.getColor(activity, R.color.highlighter_background)), startIndex, endIndex, SPAN_EXCLUSIVE_EXCLUSIVE);
                            viewHolderLesson.lessonDescription.setText(spannable);
                        } else {
                            viewHolderLesson.lessonDescription.setText(lessonDescription);
                        }
                    } else {
                        viewHolderLesson.lessonDescription.setVisibility(View.GONE);
                    }
                }
                setUpColor(viewHolderLesson);
                break;
            }
            case 7:
            case 9:
            case 6: {
                // The icon is chosen on each bind: 9 gets the graded post icon, 7 the project icon
                // and 6 the assessment icon.
                ViewHolderAssignment viewHolderAssignment = (ViewHolderAssignment) viewHolder;
                if (currSearchItem.getItemType() == 9) {
                    viewHolderAssignment.ivType.setImageResource(R.drawable.ic_graded_post);
                } else if (currSearchItem.getItemType() == 7) {
                    viewHolderAssignment.ivType.setImageResource(R.drawable.ic_project_view);
                } else {
                    viewHolderAssignment.ivType.setImageResource(R.drawable.ic_assessment_black_24px);
                }
                viewHolderAssignment.classroomNames.setText(currSearchItem.getClassroomName());
                viewHolderAssignment.timestamp.setText(currSearchItem.getTimestamp());

                String assignmentTitle = currSearchItem.getAssignmentTitle();
                // The title gets the same marker handling, highlighting the span between "*~*" and
                // "*%*".
                int startIndex = assignmentTitle.indexOf("*~*");
                int endIndex = assignmentTitle.indexOf("*%*")-3;
                assignmentTitle = assignmentTitle.replace("*~*", "").replace("*%*", "");
                if (startIndex > -1 && endIndex > -1) {
                    Spannable spannable = new SpannableString(assignmentTitle);
                    spannable.setSpan(new BackgroundColorSpan(ContextCompat.getColor(activity, R.color.highlighter_background)), startIndex, endIndex, SPAN_EXCLUSIVE_EXCLUSIVE);
                    viewHolderAssignment.assignmentTitle.setText(spannable);
                } else {
                    viewHolderAssignment.assignmentTitle.setText(assignmentTitle);
                }

                // The description row is shown only when the text is non-empty; otherwise it is
                // set to GONE for the recycled holder.
                if (null != currSearchItem.getDescription() && !currSearchItem.getDescription().isEmpty()) {
                    viewHolderAssignment.description.setVisibility(View.VISIBLE);
                    String assignmentDescription = currSearchItem.getDescription();
                    // Separate names are used here because startIndex and endIndex still hold the
                    // title's positions.
                    int assignmentDescriptionStartIndex = assignmentDescription.indexOf("*~*");
                    int assignmentDescriptionEndIndex = assignmentDescription.indexOf("*%*")-3;
                    assignmentDescription = assignmentDescription.replace("*~*", "").replace("*%*", "");
                    if (assignmentDescriptionStartIndex > -1 && assignmentDescriptionEndIndex > -1) {
                        Spannable spannable = new SpannableString(assignmentDescription);
                        spannable.setSpan(new BackgroundColorSpan(ContextCompat.getColor(activity, R.color.highlighter_background)), assignmentDescriptionStartIndex, assignmentDescriptionEndIndex, SPAN_EXCLUSIVE_EXCLUSIVE);
                        viewHolderAssignment.description.setText(spannable);
                    } else {
                        viewHolderAssignment.description.setText(assignmentDescription);
                    }
                } else {
                    viewHolderAssignment.description.setVisibility(View.GONE);
                }

                setUpColor(viewHolderAssignment);
                break;
            }
            case 5: {
                // This binding sets no timestamp, because the offline quiz layout has none.
                ViewHolderOfflineQuiz viewHolderOfflineQuiz = (ViewHolderOfflineQuiz) viewHolder;
                viewHolderOfflineQuiz.classroomNames.setText(currSearchItem.getClassroomName());

                String quizTitle = currSearchItem.getQuizTitle();
                int startIndex = quizTitle.indexOf("*~*");
                int endIndex = quizTitle.indexOf("*%*")-3;
                quizTitle = quizTitle.replace("*~*", "").replace("*%*", "");
                if (startIndex > -1 && endIndex > -1) {
                    Spannable spannable = new SpannableString(quizTitle);
                    spannable.setSpan(new BackgroundColorSpan(ContextCompat.getColor(activity, R.color.highlighter_background)), startIndex, endIndex, SPAN_EXCLUSIVE_EXCLUSIVE);
                    viewHolderOfflineQuiz.quizTitle.setText(spannable);
                } else {
                    viewHolderOfflineQuiz.quizTitle.setText(quizTitle);
                }

                if (null != currSearchItem.getDescription() && !currSearchItem.getDescription().isEmpty()) {
                    viewHolderOfflineQuiz.quizDescription.setVisibility(View.VISIBLE);
                    String quizDescription = currSearchItem.getDescription();
                    // The title's startIndex and endIndex are reused, and both are reassigned
                    // before they are read.
                    startIndex = quizDescription.indexOf("*~*");
                    endIndex = quizDescription.indexOf("*%*") - 3;
                    quizDescription = quizDescription.replace("*~*", "").replace("*%*", "");
                    if (startIndex > -1 && endIndex > -1) {
                        Spannable spannable = new SpannableString(quizDescription);
                        spannable.setSpan(new BackgroundColorSpan(ContextCompat.getColor(activity, R.color.highlighter_background)), startIndex, endIndex, SPAN_EXCLUSIVE_EXCLUSIVE);
                        viewHolderOfflineQuiz.quizDescription.setText(spannable);
                    } else {
                        viewHolderOfflineQuiz.quizDescription.setText(quizDescription);
                    }
                } else {
                    viewHolderOfflineQuiz.quizDescription.setVisibility(View.GONE);
                }

                setUpColor(viewHolderOfflineQuiz);
                break;
            }

            case 4: {
                // The online quiz binding fills the classroom, timestamp and question line before
                // the highlighted title and description.
                ViewHolderOnlineQuiz viewHolderOnlineQuiz = (ViewHolderOnlineQuiz) viewHolder;
                viewHolderOnlineQuiz.classroomNames.setText(currSearchItem.getClassroomName());
                viewHolderOnlineQuiz.timestamp.setText(currSearchItem.getTimestamp());
                // The question line is the search_online_quiz_question string resource, filled by
                // String.format with getQuizQuestions.
                viewHolderOnlineQuiz.question.setText(String.format(activity.getString(R.string.search_online_quiz_question), currSearchItem.getQuizQuestions()));

                String quizTitle = currSearchItem.getQuizTitle();
                int startIndex = quizTitle.indexOf("*~*");
                int endIndex = quizTitle.indexOf("*%*")-3;
                quizTitle = quizTitle.replace("*~*", "").replace("*%*", "");
                if (startIndex > -1 && endIndex > -1) {
                    Spannable spannable = new SpannableString(quizTitle);
                    spannable.setSpan(new BackgroundColorSpan(ContextCompat.getColor(activity, R.color.highlighter_background)), startIndex, endIndex, SPAN_EXCLUSIVE_EXCLUSIVE);
                    viewHolderOnlineQuiz.quizTitle.setText(spannable);
                } else {
                    viewHolderOnlineQuiz.quizTitle.setText(quizTitle);
                }

                String description = currSearchItem.getDescription();
                // As with the other kinds, the description is shown only when non-empty; its index
                // variables reuse the title's.
                if (null != description && !description.isEmpty()) {
                    viewHolderOnlineQuiz.description.setVisibility(View.VISIBLE);
                    startIndex = description.indexOf("*~*");
                    endIndex = description.indexOf("*%*")-3;
                    description = description.replace("*~*", "").replace("*%*", "");
                    if (startIndex > -1 && endIndex > -1) {
                        Spannable spannable = new SpannableString(description);
                        spannable.setSpan(new BackgroundColorSpan(ContextCompat.getColor(activity, R.color.highlighter_background)), startIndex, endIndex, SPAN_EXCLUSIVE_EXCLUSIVE);
                        viewHolderOnlineQuiz.description.setText(spannable);
                    } else {
                        viewHolderOnlineQuiz.description.setText(description);
                    }
                } else {
                    viewHolderOnlineQuiz.description.setVisibility(View.GONE);
                }

                setUpColor(viewHolderOnlineQuiz);
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // Reads the live list size, so the count changes as soon as the list does.
        return searchItemList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the item type itself. RecyclerView therefore keeps a separate recycle pool per
        // code and never gives a holder of one code to another; types 1 and 3 get separate holders
        // even though they share a class.
        return searchItemList.get(position).getItemType();
    }

    /**
     * Inner class, not static, so that its listeners can reach searchItemList and activity.
     * Listeners are set once at creation and look up the item at tap time, so they stay correct
     * when the holder is rebound.
     */
    class ViewHolderPost extends RecyclerView.ViewHolder {

        private TextView userName;
        private TextView classroomName;
        private TextView timestamp;
        private TextView postDescription;
        private ImageView userImage;
        private ImageView contentImage;
        private ImageView postTypeImage;


        public ViewHolderPost(View itemView, TextView userName, TextView classroomName, TextView timestamp, TextView postDescription, ImageView userImage, ImageView contentImage, ImageView postTypeImage) {
            super(itemView);
            this.userName = userName;
            this.classroomName = classroomName;
            this.timestamp = timestamp;
            this.postDescription = postDescription;
            this.userImage = userImage;
            this.contentImage = contentImage;
            this.postTypeImage = postTypeImage;

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is NO_POSITION while the holder is detached or its position is
                    // pending after a data change. Returning early avoids calling get with -1.
                    if (getBindingAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // A tap on the row opens ThoughtActivity with the item id passed as an int
                    // extra under THOUGHT_ID_KEY.
                    SearchItem currSearchItem = searchItemList.get(getBindingAdapterPosition());
                    Intent intent = new Intent(activity, ThoughtActivity.class);
                    intent.putExtra(ThoughtActivity.THOUGHT_ID_KEY, Integer.parseInt(String.valueOf(currSearchItem.getId())));
                    activity.startActivity(intent);
                }
            });
            // The name and the avatar both open the user profile fragment in
            // FragmentContainerActivity, passing getUserId as a String under "uid".
            this.userName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getBindingAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Intent intent = new Intent(activity, FragmentContainerActivity.class);
                    intent.putExtra(FragmentContainerActivity.KEY_FRAGMENT, FragmentContainerActivity.FRAG_USER_PROFILE);
                    intent.putExtra("uid", String.valueOf(searchItemList.get(getBindingAdapterPosition()).getUserId()));
                    activity.startActivity(intent);
                }
            });
            this.userImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getBindingAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Intent intent = new Intent(activity, FragmentContainerActivity.class);
                    intent.putExtra(FragmentContainerActivity.KEY_FRAGMENT, FragmentContainerActivity.FRAG_USER_PROFILE);
                    intent.putExtra("uid", String.valueOf(searchItemList.get(getBindingAdapterPosition()).getUserId()));
                    activity.startActivity(intent);
                }
            });
        }
    }

    /**
     * Same three click targets as a post. A tap on the row opens ThoughtActivity with this comment
     * item's id.
     */
    class ViewHolderComment extends RecyclerView.ViewHolder {

        private TextView userName;
        private TextView classroomName;
        private TextView timestamp;
        private TextView description;
        private ImageView userImage;

        public ViewHolderComment(View itemView, TextView userName, TextView classroomName, TextView timestamp, TextView description, ImageView userImage) {
            super(itemView);
            this.userName = userName;
            this.classroomName = classroomName;
            this.timestamp = timestamp;
            this.description = description;
            this.userImage = userImage;

            // The same NO_POSITION guard as the post holder is used before reading the list.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getBindingAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    SearchItem currSearchItem = searchItemList.get(getBindingAdapterPosition());
                    Intent intent = new Intent(activity, ThoughtActivity.class);
                    intent.putExtra(ThoughtActivity.THOUGHT_ID_KEY, Integer.parseInt(String.valueOf(currSearchItem.getId())));
                    activity.startActivity(intent);
                }
            });

            this.userName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getBindingAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Intent intent = new Intent(activity, FragmentContainerActivity.class);
                    intent.putExtra(FragmentContainerActivity.KEY_FRAGMENT, FragmentContainerActivity.FRAG_USER_PROFILE);
                    intent.putExtra("uid", String.valueOf(searchItemList.get(getBindingAdapterPosition()).getUserId()));
                    activity.startActivity(intent);
                }
            });
            this.userImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getBindingAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Intent intent = new Intent(activity, FragmentContainerActivity.class);
                    intent.putExtra(FragmentContainerActivity.KEY_FRAGMENT, FragmentContainerActivity.FRAG_USER_PROFILE);
                    intent.putExtra("uid", String.valueOf(searchItemList.get(getBindingAdapterPosition()).getUserId()));
                    activity.startActivity(intent);
                }
            });
        }
    }

    /**
     * Serves both lesson and lesson page hits. Only the row itself is clickable, and it opens the
     * lesson materials screen.
     */
    class ViewHolderLesson extends RecyclerView.ViewHolder {

        private TextView lessonTitle;
        private TextView timestamp;
        private TextView classroomName;
        private ImageView lessonImage;
        private TextView lessonPageTitle;
        private TextView lessonPageDescription;
        private FrameLayout lessonPageLayout;
        private TextView lessonDescription;

        public ViewHolderLesson(View itemView, TextView lessonTitle, TextView timestamp, TextView classroomName, TextView lessonPageTitle, TextView lessonPageDescription, ImageView lessonImage, FrameLayout lessonPageLayout, TextView lessonDescription) {
            super(itemView);
            this.lessonTitle = lessonTitle;
            this.timestamp = timestamp;
            this.classroomName = classroomName;
            this.lessonPageTitle = lessonPageTitle;
            this.lessonPageDescription = lessonPageDescription;
            this.lessonImage = lessonImage;
            this.lessonPageLayout = lessonPageLayout;
            this.lessonDescription = lessonDescription;

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getBindingAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Builds the bundle under KEY_ENTITY_BUNDLE for UpNextMaterialsActivity. The
                    // first entry of getClassroomShared supplies nid, permissions and both
                    // progression values, so that list needs at least one element here.
                    SearchItem currSearchItem = searchItemList.get(getBindingAdapterPosition());
                    Intent intent = new Intent(activity, UpNextMaterialsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("entityType", "lesson");
                    bundle.putInt("entityId", currSearchItem.getId());
                    // lessonPageId is -1 for both lesson and lesson page hits, since one handler
                    // serves both types.
                    bundle.putInt("lessonPageId", -1);
                    bundle.putString("classroom_title", currSearchItem.getClassroomName());
                    bundle.putInt("nid", currSearchItem.getClassroomShared().get(0));
                    // Classroom permissions are fetched by classroom id as a String and turned
                    // into a map. The cast lets putSerializable take it, and it throws
                    // ClassCastException if the returned map is not Serializable.
                    bundle.putSerializable("classroom_permissions", (Serializable) Utils.getPermissionsMap(Utils.getClassroomPermissions(activity, String.valueOf(currSearchItem.getClassroomShared().get(0)))));
                    // Lessons send both lesson and learning progression; the assignment and quiz
                    // holders send learning progression only.
                    bundle.putInt("classroom_lesson_progression", AutoProgressionUtils.getClassroomLessonProgression(activity, currSearchItem.getClassroomShared().get(0)));
                    bundle.putInt("classroom_learning_progression", AutoProgressionUtils.getClassroomLearningProgression(activity, currSearchItem.getClassroomShared().get(0)));
                    intent.putExtra(UpNextMaterialsActivity.KEY_ENTITY_BUNDLE, bundle);
                    activity.startActivity(intent);
                }
            });
        }
    }

    /**
     * Holder for types 6, 7 and 9. The constructor's viewType is captured by the click listener;
     * it stays fixed because holders are reused only for the same view type.
     */
    class ViewHolderAssignment extends RecyclerView.ViewHolder {

        private TextView assignmentTitle;
        private TextView timestamp;
        private TextView classroomNames;
        private TextView description;
        private ImageView ivType;

        public ViewHolderAssignment(int viewType, View itemView, TextView assignmentTitle, TextView timestamp, TextView classroomNames, TextView description, ImageView ivType) {
            super(itemView);
            this.assignmentTitle = assignmentTitle;
            this.timestamp = timestamp;
            this.classroomNames = classroomNames;
            this.description = description;
            this.ivType = ivType;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getBindingAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    SearchItem currSearchItem = searchItemList.get(getBindingAdapterPosition());
                    // Type 9 goes to a web page; 6 and 7 go to UpNextMaterialsActivity.
                    if (viewType == 9) {
                        // Graded posts open the classroom discussion in the browser
                        int classroomId = currSearchItem.getClassroomShared().get(0);
                        // The tid stays null when the map is absent or has no key for this
                        // classroom id as a String; String.format then writes "null" into that
                        // part of the path.
                        String discussionTid = null;
                        if (currSearchItem.getDiscussionTidMap() != null && currSearchItem.getDiscussionTidMap().containsKey(String.valueOf(classroomId))) {
                            discussionTid = currSearchItem.getDiscussionTidMap().get(String.valueOf(classroomId));
                        }
                        // The path is built on App's site URL, and the classroom id and tid are
                        // inserted as strings.
                        String url = String.format("%s/dash/#/classroom/%s/discussion/%s", App.getInstance().getSiteUrl(), classroomId, discussionTid);
                        Intent browserIntent = new Intent(activity, BrowserFragmentActivity.class);
                        browserIntent.putExtra(BrowserFragmentActivity.KEY_URL, Utils.mergeUrlIfRequired(url));
                        activity.startActivity(browserIntent);
                    } else {
                        // Types 6 and 7 send entityType "assignment_clone", with assignmentPageId
                        // -1 and the first shared classroom's title, permissions and learning
                        // progression.
                        Intent intent = new Intent(activity, UpNextMaterialsActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("entityType", "assignment_clone");
                        bundle.putInt("entityId", currSearchItem.getId());
                        bundle.putInt("assignmentPageId", -1);
                        bundle.putString("classroom_title", currSearchItem.getClassroomName());
                        bundle.putInt("nid", currSearchItem.getClassroomShared().get(0));
                        bundle.putSerializable("classroom_permissions", (Serializable) Utils.getPermissionsMap(Utils.getClassroomPermissions(activity, String.valueOf(currSearchItem.getClassroomShared().get(0)))));
                        bundle.putInt("classroom_learning_progression", AutoProgressionUtils.getClassroomLearningProgression(activity, currSearchItem.getClassroomShared().get(0)));
                        intent.putExtra(UpNextMaterialsActivity.KEY_ENTITY_BUNDLE, bundle);

                        activity.startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * Holder for online quizzes. A tap opens UpNextMaterialsActivity with entityType "assignment"
     * and the first shared classroom's data.
     */
    class ViewHolderOnlineQuiz extends RecyclerView.ViewHolder {

        private TextView quizTitle;
        private TextView timestamp;
        private TextView question;
        private TextView classroomNames;
        private TextView description;

        public ViewHolderOnlineQuiz(View itemView, TextView quizTitle, TextView timestamp, TextView question, TextView classroomNames, TextView description) {
            super(itemView);
            this.quizTitle = quizTitle;
            this.timestamp = timestamp;
            this.question = question;
            this.classroomNames = classroomNames;
            this.description = description;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getBindingAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    SearchItem currSearchItem = searchItemList.get(getBindingAdapterPosition());
                    Intent intent = new Intent(activity, UpNextMaterialsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("entityType", "assignment");
                    bundle.putInt("entityId", currSearchItem.getId());
                    bundle.putInt("assignmentPageId", -1);
                    bundle.putString("classroom_title", currSearchItem.getClassroomName());
                    bundle.putInt("nid", currSearchItem.getClassroomShared().get(0));
                    bundle.putSerializable("classroom_permissions", (Serializable) Utils.getPermissionsMap(Utils.getClassroomPermissions(activity, String.valueOf(currSearchItem.getClassroomShared().get(0)))));
                    bundle.putInt("classroom_learning_progression", AutoProgressionUtils.getClassroomLearningProgression(activity, currSearchItem.getClassroomShared().get(0)));
                    intent.putExtra(UpNextMaterialsActivity.KEY_ENTITY_BUNDLE, bundle);
                    activity.startActivity(intent);
                }
            });
        }
    }

    /**
     * Holder for offline quizzes. A tap opens UpNextMaterialsActivity with entityType "offline";
     * otherwise the bundle has the same keys as the online quiz.
     */
    class ViewHolderOfflineQuiz extends RecyclerView.ViewHolder {

        private TextView quizTitle;
        private TextView classroomNames;
        private TextView quizDescription;

        public ViewHolderOfflineQuiz(View itemView, TextView quizTitle, TextView classroomNames, TextView quizDescription) {
            super(itemView);
            this.quizTitle = quizTitle;
            this.classroomNames = classroomNames;
            this.quizDescription = quizDescription;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getBindingAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    SearchItem currSearchItem = searchItemList.get(getBindingAdapterPosition());
                    Intent intent = new Intent(activity, UpNextMaterialsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("entityType", "offline");
                    bundle.putInt("entityId", currSearchItem.getId());
                    bundle.putInt("assignmentPageId", -1);
                    bundle.putString("classroom_title", currSearchItem.getClassroomName());
                    bundle.putInt("nid", currSearchItem.getClassroomShared().get(0));
                    bundle.putSerializable("classroom_permissions", (Serializable) Utils.getPermissionsMap(Utils.getClassroomPermissions(activity, String.valueOf(currSearchItem.getClassroomShared().get(0)))));
                    bundle.putInt("classroom_learning_progression", AutoProgressionUtils.getClassroomLearningProgression(activity, currSearchItem.getClassroomShared().get(0)));
                    intent.putExtra(UpNextMaterialsActivity.KEY_ENTITY_BUNDLE, bundle);
                    activity.startActivity(intent);
                }
            });
        }
    }
}
