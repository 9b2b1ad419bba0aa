/*
 * Jackson type token for reading JSON into a nullable String-to-Boolean HashMap.
 */
package com.elvalix.android.app.activity

import com.fasterxml.jackson.core.type.TypeReference

internal class OnCheckAnonymousTypeRef1 : TypeReference<HashMap<String?, Boolean?>?>()
