/*
 * Rebuilds the stored section list of a class from a JSON array of sections and, when given a
 * search string, reports which sections contain the searched material. parse walks the array in
 * order and builds one SectionEntity per element through getSectionEntity. That method keeps each
 * section's collapsed state from the database, links the section to the one before it and checks
 * its materials_hash list. Events go to the default EventBus: code 1001 for each matching section,
 * an ErrorResponseModel 444 when a search found nothing, and an EventResponse 444 after the
 * background replace is done.
 */
package com.elvalix.android.app.models;

import android.content.ContentResolver;

import com.fasterxml.jackson.databind.JsonNode;
import com.elvalix.android.app.App;
import com.elvalix.android.app.Contract;
import com.elvalix.android.app.architecture.AppDataBase;
import com.elvalix.android.app.architecture.entity.SectionEntity;
import com.elvalix.android.app.enums.MaterialTypeEnum;
import com.elvalix.android.app.utils.Utils;
import com.elvalix.core.misc.NoMoreDataException;
import com.elvalix.core.network.model.ErrorResponseModel;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * This class is responsible for parsing the Sections at the class Curriculum Module.
 */
public class SectionsModel extends BaseModel {

    /**
     * Consecutive codes 0 to 8, one per kind of material, public so that callers can compare type
     * values against them.
     */
    public static final int MATERIAL_TYPE_LESSON = 0;

    public static final int MATERIAL_TYPE_ASSIGNMENT = 1;

    public static final int MATERIAL_TYPE_QUIZ_ONLINE = 2;

    public static final int MATERIAL_TYPE_QUIZ_OFFLINE = 3;

    public static final int MATERIAL_TYPE_SCORM_LESSON = 4;

    public static final int MATERIAL_TYPE_HEADER = 5;

    public static final int MATERIAL_TYPE_STUDENT_PROJECT = 6;

    public static final int MATERIAL_TYPE_SURVEY = 7;

    public static final int MATERIAL_TYPE_GRADED_POST = 8;

    public static final int MATERIAL_HEADER_ID = -1;
    /**
     * When non-null, its MD5 is compared against each section's materials_hash entries; null turns
     * the search and its events off.
     */
    private String entityStringForHash;
    private int classId;
    /**
     * Nid of the section built just before, or 0 before the first; parse resets it, so two parses
     * must not run at once on one instance.
     */
    private int previousSectionId;
    /**
     * Set when any section's hashes match; parse resets it and reads it after the loop.
     */
    boolean isSearchedMaterialAvaiable = false;


    public SectionsModel(int classId, String entityStringForHash, ContentResolver mContentResolver) {
        super(mContentResolver);
        this.classId = classId;
        this.entityStringForHash = entityStringForHash;
    }


    /**
     * Besides building the entity, this advances previousSectionId and may set the search flag and
     * post an expand event, so it must be called once per section in array order. The class id
     * comes from the constructor.
     */
    private SectionEntity getSectionEntity(JsonNode jsonNode, int mWeight) {

        SectionEntity mSectionEntity = new SectionEntity();
        // A missing or non-numeric nid makes Integer.valueOf throw NumberFormatException.
        int nid = Integer.valueOf(jsonNode.path("nid").asText());
        ContentResolver resolver = App.getInstance().getContentResolver();
        // Only the collapsed flag is carried over from the stored row, so the expand state
        // survives a refresh; a new section keeps the entity default.
        SectionEntity mRoomSectionEntity = AppDataBase.Companion.getDatabaseInstance(App.getInstance()).sectionsDao().getSectionsByIdCoroutines(String.valueOf(nid));
        if (mRoomSectionEntity != null) {
            mSectionEntity.setSectionCollapsed(mRoomSectionEntity.getSectionCollapsed());
        }

        mSectionEntity.setId(nid);
        mSectionEntity.setClassId(classId);

        String sectionTitle = jsonNode.path("title").asText();
        if (sectionTitle.equalsIgnoreCase("!Projects")) {
            sectionTitle = Utils.getWhiteLabelTermsForMaterial(MaterialTypeEnum.PROJECTS);
        }
        // The label keeps the raw title, while the shown title replaces the !Projects marker,
        // matched ignoring case, with the white-label term.
        mSectionEntity.setLabel(jsonNode.path("title").asText());
        mSectionEntity.setTitle(sectionTitle);
        mSectionEntity.setDescription(jsonNode.path("description").asText());
        boolean isLPEnabled = false;
        // Without the key, the learning-progression flag keeps the entity default instead of being
        // set to 0.
        if (jsonNode.has("learning_progression")) {
            isLPEnabled = jsonNode.path("learning_progression").asBoolean();
            mSectionEntity.setSectionLearningProgressionEnabled((isLPEnabled ? 1 : 0));
        }
        mSectionEntity.setOrderBy(mWeight);
        if (previousSectionId != 0) {
            mSectionEntity.setPreviousSectionId(previousSectionId);
        }

        previousSectionId = nid;

        if (entityStringForHash != null) {
            if (jsonNode.has("materials_hash")) {
                Iterator<JsonNode> materialsHash = jsonNode.get("materials_hash").elements();
                while (materialsHash.hasNext()) {
                    JsonNode hash = materialsHash.next();
                    // Matching ignores case; break stops at the first match within this section,
                    // but later sections can still post their own event.
                    if (hash.asText().equalsIgnoreCase(Utils.md5(entityStringForHash))) {
                        isSearchedMaterialAvaiable = true;
                        Contract.EventResponse expandData = new Contract.EventResponse(
                                1001, true, null);
                        expandData.entityId = nid;
                        EventBus.getDefault().post(expandData);
                        break;
                    }
                }
            }
        }

        return mSectionEntity;
    }

    @Override
    public void parse(final int classId, JsonNode jsonNode) throws NoMoreDataException {
        Iterator<JsonNode> i = jsonNode.iterator();

        int mWeight = 0;


        final List<SectionEntity> sectionValuesList = new ArrayList<>();

        isSearchedMaterialAvaiable = false;
        previousSectionId = 0;
        while (i.hasNext()) {
            JsonNode mJsonNode = i.next();
            sectionValuesList.add(getSectionEntity(mJsonNode, mWeight));
            mWeight++;
        }
        // This is checked once, after all sections, so the not-found event is posted at most once
        // per parse.
        if (entityStringForHash != null && !isSearchedMaterialAvaiable) {
            ErrorResponseModel data = new ErrorResponseModel(444, null, null);
            EventBus.getDefault().post(data);
        }

        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Delete and insert run together on the background thread, in that order, and the
                // delete takes no class id; the success event is posted only after the insert, so
                // listeners can reload then.
                AppDataBase.Companion.getDatabaseInstance(App.getInstance()).sectionsDao().deleteAllSections();
                AppDataBase.Companion.getDatabaseInstance(App.getInstance()).sectionsDao().insertSections(sectionValuesList);

                Contract.EventResponse mData = new Contract.EventResponse(
                        444, true, null);

                EventBus.getDefault().post(mData);
            }
        });
        executor.shutdown();


    }

}
