package com.elvalix.android.app.activity

import com.fasterxml.jackson.core.type.TypeReference

/**
 * LinkedHashMap target, so parsed permission keys keep their JSON order.
 */
class ClassroomPermissionsTypeRef : TypeReference<LinkedHashMap<String, Boolean>>()
