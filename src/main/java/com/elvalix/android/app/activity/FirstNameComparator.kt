/*
 * Orders users by first name without regard to letter case, comparing both names lowercased
 * through compareValues.
 */
package com.elvalix.android.app.activity

import com.elvalix.android.app.pojo.User

class FirstNameComparator : Comparator<User> {
    override fun compare(o1: User, o2: User): Int {
        return compareValues(
            o1.firstName.lowercase(),
            o2.firstName.lowercase()
        )
    }
}
