/*
 * Carries one classroom or group entry as a Serializable value. The constructors set the id, and
 * optionally the type, unread count, name, image and starred flag; everything else is filled
 * through setters. Most setters return this, so values can be chained in one expression, for
 * example new Classroom(3).setUnread(2).setStarred(true), but the setters declared void end such a
 * chain. Fields hold exactly what the caller passes, with no parsing or checks, except that
 * getName and getImage turn null into text. Identity rests on id alone, which has no setter, so an
 * instance keeps the same equals result and hash for its whole life.
 */
package com.elvalix.android.app.pojo;

import java.io.Serializable;

public class Classroom implements Serializable {
    /**
     * Values for type; a Classroom built without a type keeps the int default 0, which reads as
     * TYPE_CLASSROOM.
     */
    public static final int TYPE_CLASSROOM = 0, TYPE_GROUP = 1;
    /**
     * Set only by the constructors and read by equals and hashCode; giving it a setter would let
     * an instance's hash change while it sits in a HashSet or as a HashMap key, stranding the
     * entry.
     */
    private int id;
    private String name, image;
    private int unread;
    /**
     * A selection flag that equals ignores, so two instances with the same id compare equal even
     * when one is checked and the other is not.
     */
    private boolean isChecked;
    private boolean isStarred;
    private int gid;

    private boolean isDisabled;
    /**
     * desc is separate from description further down; setDesc and setDescription write different
     * fields, and neither getter falls back to the other.
     */
    private String desc, credits;

    //classroom or group, see TYPE_CLASSROOM / TYPE_GROUP
    private int type;
    /**
     * Read and written only through setProgressType and getProgressType; no range is checked.
     */
    private int progress_type;

    private String permissions;
    private int enrol_status;
    private String group_level_role;

    private String initials;
    private int program_nid;
    private String program_title;

    private String actions;

    /**
     * Both completion values are kept as strings exactly as given; nothing here converts the
     * minimum score to a number.
     */
    private String classroom_completion_rules, classroom_completion_min_score;

    private String gradebookSummary;
    private boolean hasObjectives;

    private boolean studentProjectEnabled;


    public String getFilterLabel() {
        return filterLabel;
    }

    private String filterLabel;

    private String defaultTab;

    private String label;

    /**
     * These enabled values are ints rather than booleans and are stored unchanged, so callers
     * decide what a non-zero value means; each is 0 until its setter runs. The setters for lesson
     * and learning progression drop the Enabled suffix that their getters carry.
     */
    private int child_id, lesson_progression_enabled, classroom_progress_enabled, learning_progression_enabled;
    private String description, additional_data_fields_json;

    private String weight;

    private String enrol_group_members_json;
    private String cover_image;

    /**
     * Both stay 0 until their setters run, so 0 also stands for never set.
     */
    private long enrol_group_started_on, classroomCreatedOn;//timestamp

    private String child_profile_image;
    private int enrol_type;

    private String classroom_default_view;
    private boolean gradebookAccess;
    private boolean newsfeedAccess;

    public boolean isHasObjectives() {
        return hasObjectives;
    }

    public void setHasObjectives(boolean hasObjectives) {
        this.hasObjectives = hasObjectives;
    }

    /**
     * Leaves type at 0 (TYPE_CLASSROOM), the counters at 0 and every String null, so getName and
     * getImage on the result return the text "null".
     */
    public Classroom(int id){
        this.id = id;
    }

    public Classroom(int id, int type){
        this.id = id;
        this.type = type;
    }

    /**
     * Sets six values in one call with no validation, so a negative unread count or a null name is
     * stored as given.
     */
    public Classroom(int id, int type, int unread, String name, String image, boolean isStarred){
        this.id = id;
        this.type = type;
        this.unread = unread;
        this.name = name;
        this.image = image;
        this.isStarred = isStarred;
    }


    public Classroom setClassroomCreatedOn(long classroomCreatedOn) {
        this.classroomCreatedOn = classroomCreatedOn;
        return this;
    }

    public long getClassroomCreatedOn() {
        return classroomCreatedOn;
    }

    public boolean isNewsfeedAccess() {
        return newsfeedAccess;
    }

    public void setNewsfeedAccess(boolean newsfeedAccess) {
        this.newsfeedAccess = newsfeedAccess;
    }

    public String getGradebookSummary() {
        return gradebookSummary;
    }

    public void setGradebookSummary(String gradebookSummary) {
        this.gradebookSummary = gradebookSummary;
    }

    public boolean isStudentProjectEnabled() {
        return studentProjectEnabled;
    }

    public void setStudentProjectEnabled(boolean studentProjectEnabled) {
        this.studentProjectEnabled = studentProjectEnabled;
    }

    public void setFilterLabel(String filterLabel) {
        this.filterLabel = filterLabel;
    }

    public String getActions() {
        return actions;
    }

    public void setActions(String actions) {
        this.actions = actions;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }


    public String getDefaultTab() {
        return defaultTab;
    }

    public Classroom setDefaultTab(String defaultTab) {
        this.defaultTab = defaultTab;
        return this;
    }

    public boolean isGradebookAccess() {
        return gradebookAccess;
    }

    public void setGradebookAccess(boolean gradebookAccess) {
        this.gradebookAccess = gradebookAccess;
    }

    public boolean isDisabled() {
        return isDisabled;
    }

    /**
     * Like setType, setLabel and the other flag setters, this returns void rather than this, so it
     * has to be a statement of its own and can't join a chain.
     */
    public void setDisabled(boolean disabled) {
        isDisabled = disabled;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }


    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Classroom setUnread(int unread){
        this.unread = unread;
        return this;
    }

    public int getUnread() {
        return unread;
    }

    public Classroom setProgressType(int progress_type){
        this.progress_type = progress_type;
        return this;
    }

    public int getProgressType(){
        return progress_type;
    }
    
    /**
     * Writes credits, which getCredits reads back; the setter and getter are named differently.
     */
    public Classroom setCreditPoints(String credits){

        this.credits = credits;
        return this;
    }

    public String getCredits(){
        return credits;
    }

    public Classroom setEnrolGroupStartedOn(long enrol_group_started_on){

        this.enrol_group_started_on = enrol_group_started_on;
        return this;
    }

    public long getEnrolGroupStartedOn() {
        return enrol_group_started_on;
    }

    public Classroom setDescription(String description){

        this.description = description;
        return this;
    }

    public String getDescription() {
        return description;
    }

    public Classroom setEnrolGroupMembersJson(String enrol_group_members_json){

        this.enrol_group_members_json = enrol_group_members_json;
        return this;
    }

    public String getEnrolGroupMembersJson() {
        return enrol_group_members_json;
    }

    public Classroom setAdditionalDataFieldsJson(String additional_data_fields_json){

        this.additional_data_fields_json = additional_data_fields_json;
        return this;
    }

    public String getAdditionalDataFieldsJson() {
        return additional_data_fields_json;
    }

    public Classroom setName(String name){
        this.name = name;
        return this;
    }

    public String getName() {
        // String.valueOf turns a null name into the four-character text "null", so this never
        // returns null; new Classroom(5).getName() gives "null", not an empty string.
        return String.valueOf(name);
    }

    public Classroom setImage(String image){
        this.image = image;
        return this;
    }

    public String getImage() {
        // Same null handling as getName: an unset image comes back as "null", so a null check on
        // the result never catches it.
        return String.valueOf(image);
    }

    public Classroom setStarred(boolean isStarred){
        this.isStarred = isStarred;
        return this;
    }

    /**
     * Reads isStarred; its pair setStarred returns this for chaining.
     */
    public boolean getStarred() {
        return isStarred;
    }


    public Classroom setPermissions(String permissions){
        this.permissions = permissions;
        return this;
    }

    public String getPermissions() {
        return permissions;
    }

    public Classroom setGroupId(int gid){
        this.gid = gid;
        return this;
    }

    public int getGroupId() {
        return gid;
    }


    public Classroom setEnrolStatus(int enrol_status){
        this.enrol_status = enrol_status;
        return this;
    }


    public int getEnrolStatus() {
        return enrol_status;
    }


    public Classroom setEnrolType(int enrol_type){
        this.enrol_type = enrol_type;
        return this;
    }

    public int getEnrolType() {
        return enrol_type;
    }

    public Classroom setChildProfileImage(String child_profile_image){
        this.child_profile_image = child_profile_image;
        return this;
    }

    public String getChildProfileImage() {
        return child_profile_image;
    }

    public Classroom setChildId(int child_id){
        this.child_id = child_id;
        return this;
    }

    public int getChildId() {
        return child_id;
    }

    /**
     * Reads the same child_id field as getChildId, so the two getters always agree.
     */
    public int getChild_id() {
        return child_id;
    }

    public Classroom setLessonProgression(int lesson_progression_enabled){
        this.lesson_progression_enabled = lesson_progression_enabled;
        return this;
    }

    public int getLessonProgressionEnabled() {
        return lesson_progression_enabled;
    }

    public Classroom setLearningProgression(int learning_progression_enabled){
        this.learning_progression_enabled = learning_progression_enabled;
        return this;
    }

    public int getLearningProgressionEnabled() {
        return learning_progression_enabled;
    }

    public Classroom setCoverImage(String cover_image){
        this.cover_image = cover_image;
        return this;
    }

    public String getCoverImage() {
        // Unlike getImage, this returns the field unchanged, so it is null when no cover image was
        // set.
        return cover_image;
    }

    public Classroom setGroupLevelRole(String group_level_role){
        this.group_level_role = group_level_role;
        return this;
    }

    public String getGroupLevelRole() {
        return group_level_role;
    }

    public Classroom setClassroomDefaultView(String classroom_default_view){
        this.classroom_default_view = classroom_default_view;
        return this;
    }

    public String getProgramTitle() {
        return program_title;
    }

    public Classroom setProgramTitle(String program_title) {
        this.program_title = program_title;
        return this;
    }

    public int getProgramNid() {
        return program_nid;
    }

    public Classroom setProgramNid(int program_nid) {
        this.program_nid = program_nid;
        return this;
    }

    public String getClassroomDefaultView() {
        return classroom_default_view;
    }

    public Classroom setInitials(String initials){
        this.initials = initials;
        return this;
    }

    public String getInitials() {
        return initials;
    }

    public int getClassroomProgressEnabled() {
        return classroom_progress_enabled;
    }

    public Classroom setClassroomProgressEnabled(int classroom_progress_enabled){
        this.classroom_progress_enabled = classroom_progress_enabled;
        return this;
    }




    public String getClassroomCompletionRules() {
        return classroom_completion_rules;
    }

    public Classroom setClassroomCompletionRules(String classroom_completion_rules){
        this.classroom_completion_rules = classroom_completion_rules;
        return this;
    }


    public String getClassroomCompletionMinScore() {
        return classroom_completion_min_score;
    }

    public Classroom setClassroomCompletionMinScore(String classroom_completion_min_score){
        this.classroom_completion_min_score = classroom_completion_min_score;
        return this;
    }


    public String getWeight() {
        return weight;
    }

    public Classroom setWeight(String weight){
        this.weight = weight;
        return this;
    }

    // equality is by id, so the hash must be too
    @Override
    public int hashCode() {
        // With the id used directly, id 7 hashes to 7, and distinct ids always give distinct
        // hashes.
        return id;
    }

    @Override
    public boolean equals(Object obj) {
        // Type and every other field are ignored, so new Classroom(7, TYPE_CLASSROOM) equals new
        // Classroom(7, TYPE_GROUP). instanceof is false for null, so equals(null) is false, and a
        // subclass instance with the same id also counts as equal.
        return obj instanceof Classroom && id == ((Classroom) obj).id;
    }
}
