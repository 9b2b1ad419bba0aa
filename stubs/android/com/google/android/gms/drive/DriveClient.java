// Stand-in for play-services-drive (com.google.android.gms.drive): no Drive is reachable; its tasks fail and nothing is granted.
package com.google.android.gms.drive;

import android.content.IntentSender;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Starts Drive's own activities.
 */
public class DriveClient {

    DriveClient() {
    }

    /**
     * @param options the picker options
     * @return a task that fails: there is no Drive picker here
     */
    public Task<IntentSender> newOpenFileActivityIntentSender(OpenFileActivityOptions options) {
        return Tasks.forException(new IllegalStateException("Google Drive is not available"));
    }
}
