package com.elvalix.android.app.views.ChipView;

import android.net.Uri;

/**
 * What a chip shows: an id, a name and an optional avatar.
 */
public interface ChipInterface {

    String getUid();

    String getName();

    Uri getAvatarUri();
}
