package com.elvalix.android.app.activity

import com.fasterxml.jackson.core.type.TypeReference

/**
 * Jackson TypeReference keeps the generic HashMap<String, Boolean> type past erasure for
 * readValue.
 */
class CommentLockingPopupTypeRef : TypeReference<HashMap<String, Boolean>>()
