/*
 * Records the transcoding state of one uploaded audio file and tells listeners to refresh. It
 * reads the status, progress, first playable entry and fid, then builds an
 * AudioTranscodingStatusEntity. The entity is flagged completed when the job is done, failed, or
 * has no transcoding block, inserted on the calling thread, and followed by EventResponses 412 and
 * 488 carrying the fid.
 */
package com.elvalix.android.app.models;

import android.content.ContentResolver;
import android.util.Log;

import com.fasterxml.jackson.databind.JsonNode;
import com.elvalix.android.app.App;
import com.elvalix.android.app.Contract;
import com.elvalix.android.app.architecture.AppDataBase;
import com.elvalix.android.app.architecture.entity.AudioTranscodingStatusEntity;
import com.elvalix.android.app.enums.AudioTranscodingEnum;
import com.elvalix.core.misc.NoMoreDataException;

import de.greenrobot.event.EventBus;

public class FileStatModel extends BaseModel implements Contract {

    public FileStatModel(ContentResolver resolver) {
        super(resolver);
    }

    @Override
    public void parse(int key, JsonNode root) throws NoMoreDataException {

        AudioTranscodingStatusEntity audioTranscodingStatusEntity = new AudioTranscodingStatusEntity();
        // With no transcoding block these read as 0 and 0.0 through path() defaults.
        int statusInt = root.path("transcoding").path("status_int").asInt();
        double progress = root.path("transcoding").path("progress").asDouble();

        // An empty string means no playable entry; only the first element is used.
        String playable = "";
        if (root.path("playable").elements().hasNext()) {
            playable = root.path("playable").elements().next().asText();
            Log.d("playable in file stat", playable);
        }
        int fid = root.path("fid").asInt();

        // Every value is stored as a string, and the end time is the moment of parsing in
        // milliseconds.
        audioTranscodingStatusEntity.setId(String.valueOf(fid));
        audioTranscodingStatusEntity.setFileTranscodingStatusType(String.valueOf(statusInt));
        audioTranscodingStatusEntity.setFileTranscodingStatustypeProgress(String.valueOf(progress));
        audioTranscodingStatusEntity.setEndTime(String.valueOf(System.currentTimeMillis()));
        audioTranscodingStatusEntity.setPlayableFile(playable);

        // All three conditions must hold. For example, a COMPLETED status with progress 99.5, or
        // with no playable file, leaves the completed flag at its default. Progress is compared
        // exactly against 100.0.
        if (statusInt == AudioTranscodingEnum.COMPLETED.getId() && progress == 100.0 && !playable.isEmpty()) {
            Log.d("tag Playable", playable);
            Log.d("tag file stat model", fid + "  " + statusInt + "    " + progress + "  1");
            audioTranscodingStatusEntity.setTranscodingCompleted(1);
        } else Log.d("tag file stat model", fid + "  " + statusInt + "    " + progress + "  0");

        // A failed job is flagged completed as well, even with no playable file.
        if (statusInt == AudioTranscodingEnum.FAILED.getId()) {
            audioTranscodingStatusEntity.setTranscodingCompleted(1);
        }

        // This check comes last so that it overrides the status type set above, which would
        // otherwise hold 0 read from the missing block. Such a file is then marked OLD_AUDIO and
        // flagged completed.
        if (!root.has("transcoding")) {
            audioTranscodingStatusEntity.setFileTranscodingStatusType(String.valueOf(AudioTranscodingEnum.OLD_AUDIO.getId()));
            audioTranscodingStatusEntity.setTranscodingCompleted(1);
        }

        AppDataBase.Companion.getDatabaseInstance(App.getInstance()).audioTranscodingDao().insertAudioTranscoding(audioTranscodingStatusEntity);

        EventResponse response = new EventResponse(412, true, null);
        // The fid lets subscribers match the event to their file; result is then overwritten with
        // false.
        response.setEntityId(fid);
        response.result = false;
        EventBus.getDefault().post(response);

        // 488 goes in a response of its own: the one posted above may not have reached its
        // main-thread subscribers yet.
        response = new EventResponse(488, true, null);
        response.setEntityId(fid);
        response.result = false;
        EventBus.getDefault().post(response);
    }
}
