/*
 * Result type for SiteBadgesInfo responses; its constructor passes request ID 402 to the base
 * class.
 */
package com.elvalix.android.app.json.result;

import com.elvalix.android.app.json.model.SiteBadgesInfo;
import com.elvalix.core.network.APIResult;

public class SiteBadgesResult extends APIResult<SiteBadgesInfo> {
    public static final int GET_SITEBADGES_ID = 402;

    public SiteBadgesResult() {
        super(GET_SITEBADGES_ID);
    }
}
