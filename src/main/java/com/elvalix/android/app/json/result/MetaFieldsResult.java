/*
 * Types a list of MetaFields results, passing the fixed code 73 to APIResult.
 */
package com.elvalix.android.app.json.result;

import com.elvalix.android.app.json.model.MetaFields;
import com.elvalix.core.network.APIResult;

import java.util.ArrayList;

public class MetaFieldsResult extends APIResult<ArrayList<MetaFields>> {
    public MetaFieldsResult() {
        super(73);
    }
}
