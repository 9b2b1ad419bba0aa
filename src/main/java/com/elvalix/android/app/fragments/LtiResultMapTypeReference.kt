package com.elvalix.android.app.fragments

import com.fasterxml.jackson.core.type.TypeReference
import java.util.HashMap

/**
 * Jackson type token for reading JSON into a String-to-String HashMap, keeping the generic types
 * past erasure.
 */
internal class LtiResultMapTypeReference : TypeReference<HashMap<String, String>>()
