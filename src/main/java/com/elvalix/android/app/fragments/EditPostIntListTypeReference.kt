/*
 * Jackson type token for ArrayList<Int>, so deserialization keeps the Int element type.
 */
package com.elvalix.android.app.fragments

import com.fasterxml.jackson.core.type.TypeReference

class EditPostIntListTypeReference: TypeReference<ArrayList<Int>>()
