/*
 * Types a PvtSiteInfo result under the fixed code 26 given to APIResult.
 */
package com.elvalix.android.app.json.result;

import com.elvalix.android.app.json.model.PvtSiteInfo;
import com.elvalix.core.network.APIResult;

public class PvtSiteInfoResult extends APIResult<PvtSiteInfo> {
	public PvtSiteInfoResult() {
		super(26);
	}
}
