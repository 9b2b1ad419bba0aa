package com.elvalix.android.app.fragments

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * Shows fragment in the container of activity. An empty container gets it added; otherwise it
 * replaces the one shown. With addToBackStack, back brings the previous one again.
 */
fun addOrPushNewFragment(
    fragment: Fragment,
    containerId: Int,
    activity: FragmentActivity,
    addToBackStack: Boolean
) {
    val fragmentManager = activity.supportFragmentManager
    val transaction = fragmentManager.beginTransaction()
    if (fragmentManager.findFragmentById(containerId) == null) {
        transaction.add(containerId, fragment, fragment.javaClass.simpleName)
    } else {
        transaction.replace(containerId, fragment, fragment.javaClass.simpleName)
    }
    if (addToBackStack) {
        transaction.addToBackStack(fragment.javaClass.simpleName)
    }
    transaction.commit()
}
