/*
 * Confirms a lesson delete by matching the server message against a sentence built from the site's
 * word for lesson. On a match, it removes the material rows with the given id on a background
 * thread and then posts EventResponse 205 with true. Any other message throws NoMoreDataException,
 * and nothing is deleted or posted.
 */
package com.elvalix.android.app.models;

import android.content.ContentResolver;

import com.fasterxml.jackson.databind.JsonNode;
import com.elvalix.android.app.App;
import com.elvalix.android.app.Contract;
import com.elvalix.android.app.architecture.AppDataBase;
import com.elvalix.android.app.json.model.PvtSiteInfo;
import com.elvalix.core.misc.NoMoreDataException;

import de.greenrobot.event.EventBus;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DeleteLessonModel extends BaseModel {

    public DeleteLessonModel(ContentResolver resolver) {
        super(resolver);
    }

    @Override
    public void parse(final int id, JsonNode root) throws NoMoreDataException {
        PvtSiteInfo pvtSiteInfo = App.getInstance().getPvtSiteInfo();
        // This is the default word. When the site info maps "!lesson", say to "course", the
        // expected message becomes "You have delete this course successfully", compared ignoring
        // case.
        String term = "lesson";
        // When getPvtSiteInfo returns null, the default word is kept.
        if(null != pvtSiteInfo && pvtSiteInfo.whitelistTerms.containsKey("!lesson")) {
            term = pvtSiteInfo.whitelistTerms.get("!lesson");
        }

        if(root.path("message").asText().equalsIgnoreCase("You have delete this "+term+" successfully")) {
            // The delete and the event post run in order on one worker thread, so subscribers get
            // 205 only after the rows are removed; parse returns before either happens.
            ExecutorService executors = Executors.newSingleThreadExecutor();
            executors.execute(new Runnable() {
                @Override
                public void run() {
                    AppDataBase.Companion.getDatabaseInstance(App.getInstance()).materialDao().deleteMaterialsByMaterialIdCoroutines(id);
                    Contract.EventResponse message = new Contract.EventResponse(205, true, null);
                    EventBus.getDefault().post(message);
                }
            });
            executors.shutdown();
        }else {
            throw new NoMoreDataException();
        }
    }
}
