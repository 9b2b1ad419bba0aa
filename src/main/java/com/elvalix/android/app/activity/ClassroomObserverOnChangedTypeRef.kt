/*
 * Jackson type token for reading JSON into an insertion-ordered String-to-Boolean LinkedHashMap.
 */
package com.elvalix.android.app.activity

import com.fasterxml.jackson.core.type.TypeReference

internal class ClassroomObserverOnChangedTypeRef :
    TypeReference<LinkedHashMap<String?, Boolean?>>()
