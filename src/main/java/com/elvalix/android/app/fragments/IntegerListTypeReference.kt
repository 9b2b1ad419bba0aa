/*
 * Jackson type token for reading JSON into an ArrayList of nullable Ints.
 */
package com.elvalix.android.app.fragments

import com.fasterxml.jackson.core.type.TypeReference

class IntegerListTypeReference : TypeReference<ArrayList<Int?>?>()
