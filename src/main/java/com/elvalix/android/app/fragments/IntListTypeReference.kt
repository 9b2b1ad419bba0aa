/*
 * Jackson type token for deserializing JSON into an ArrayList of Int.
 */
package com.elvalix.android.app.fragments

import com.fasterxml.jackson.core.type.TypeReference

class IntListTypeReference internal constructor() : TypeReference<ArrayList<Int>>() {

}
