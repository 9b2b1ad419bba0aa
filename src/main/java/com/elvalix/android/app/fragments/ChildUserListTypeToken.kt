/*
 * Captures the type List<UserModel?>? so Gson can deserialize a JSON user array.
 */
package com.elvalix.android.app.fragments

import com.google.gson.reflect.TypeToken
import com.elvalix.android.app.models.UserModel

class ChildUserListTypeToken : TypeToken<List<UserModel?>?>()
