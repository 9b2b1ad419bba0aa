/*
 * Declares the operations for saving one audio transcoding status, finding one by its fid, and
 * deleting all statuses.
 */
package com.elvalix.android.app.architecture.dao;

import com.elvalix.android.app.architecture.entity.AudioTranscodingStatusEntity;

public interface AudioTranscodingDao {
    void insertAudioTranscoding(AudioTranscodingStatusEntity item);

    AudioTranscodingStatusEntity getAudioTranscodingById(String fid);

    void deleteAllAudioTranscodings();
}
