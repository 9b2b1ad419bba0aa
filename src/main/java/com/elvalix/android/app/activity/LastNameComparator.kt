/*
 * Orders users by last name without regard to letter case, lowercasing both names before
 * compareValues.
 */
package com.elvalix.android.app.activity

import com.elvalix.android.app.pojo.User

class LastNameComparator : Comparator<User> {
    override fun compare(o1: User, o2: User): Int {
        return compareValues(
            o1.lastName.lowercase(),
            o2.lastName.lowercase()
        )
    }
}
