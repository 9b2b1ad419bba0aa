/*
 * Jackson type token that keeps the generic type, so JSON can be read into a HashMap of nullable
 * strings.
 */
package com.elvalix.android.app.fragments

import com.fasterxml.jackson.core.type.TypeReference
import java.util.HashMap

class StudentGradebookResultType : TypeReference<HashMap<String?, String?>?>()
