/*
 * Records a material's publish toggle on a background thread: the server message decides a status
 * of 1 or 0, which is written to the material row and to the lesson reading row sharing the id
 * passed to parse, and then an EventResponse is posted.
 */
package com.elvalix.android.app.models;

import android.content.ContentResolver;

import com.fasterxml.jackson.databind.JsonNode;
import com.elvalix.android.app.App;
import com.elvalix.android.app.Contract;
import com.elvalix.android.app.architecture.AppDataBase;
import com.elvalix.android.app.architecture.entity.MaterialEntity;

import de.greenrobot.event.EventBus;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TogglePublishStatusModel extends BaseModel {

    int mId;

    public TogglePublishStatusModel(ContentResolver contentResolver, int id) {
        super(contentResolver);
        mId = id;
    }

    @Override
    public void parse(final int id, JsonNode jsonNode) {
        final String msg = jsonNode.path("message").asText();

        // Each call makes its own single-thread executor; the shutdown below still lets the queued
        // task finish and then lets the thread end, so executors do not pile up.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                MaterialEntity materialEntity = AppDataBase.Companion.getDatabaseInstance(App.getInstance()).materialDao().getMaterialsFromMaterialIdCoroutines(id);
                if(materialEntity != null){
                    // Example: "Material Unpublished successfully" lowercases to contain the
                    // phrase and gives 0; any other message, an empty one included, gives 1.
                    materialEntity.setStatus(!msg.toLowerCase().contains("unpublished successfully") ? 1 : 0);
                    AppDataBase.Companion.getDatabaseInstance(App.getInstance()).materialDao().updateMaterial(materialEntity);
                }
                // Runs even when no material row was found.
                AppDataBase.Companion.getDatabaseInstance(App.getInstance()).lessonReadingDao().updateLessonReadingStatus(!msg.toLowerCase().contains("unpublished successfully") ? 1 : 0,id);
                Contract.EventResponse response = new Contract.EventResponse(122, true, null);
                EventBus.getDefault().post(response);
            }
        });
        executor.shutdown();
    }
}
