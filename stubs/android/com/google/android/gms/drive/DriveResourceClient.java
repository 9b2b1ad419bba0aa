// Stand-in for play-services-drive (com.google.android.gms.drive): no Drive is reachable; its tasks fail and nothing is granted.
package com.google.android.gms.drive;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Reads files and their metadata.
 */
public class DriveResourceClient {

    DriveResourceClient() {
    }

    /**
     * @param resource the file or folder
     * @return a task that fails: there is no Drive here
     */
    public Task<Metadata> getMetadata(DriveResource resource) {
        return Tasks.forException(new IllegalStateException("Google Drive is not available"));
    }
}
