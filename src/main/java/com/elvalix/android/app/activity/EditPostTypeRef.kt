/*
 * Jackson type token for reading JSON into a HashMap of String to Boolean.
 */
package com.elvalix.android.app.activity

import com.fasterxml.jackson.core.type.TypeReference

import java.util.HashMap

class EditPostTypeRef : TypeReference<HashMap<String, Boolean>>()
