/*
 * Hosts a StudentGradebookFragment and passes it the classroom and user details from the launching
 * intent as fragment arguments. On first creation it adds the fragment to R.id.root. When a
 * configuration change is handled without recreating the activity, it asks that fragment to
 * reapply its colors.
 */
package com.elvalix.android.app.activity

import android.content.res.Configuration
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.elvalix.android.app.R
import com.elvalix.android.app.fragments.StudentGradebookFragment

class StudentGradebookActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_student_gradebook)
        // Arguments are built on every create, but the fragment is attached only when there is no
        // saved state.
        val studentGradebookFragment = StudentGradebookFragment()
        val bundle = Bundle()
        bundle.putString(
            StudentGradebookFragment.Companion.CLASSROOM_ID_KEY,
            intent.getStringExtra(StudentGradebookFragment.Companion.CLASSROOM_ID_KEY)
        )
        bundle.putString(
            StudentGradebookFragment.Companion.CLASSROOM_TITLE_KEY,
            intent.getStringExtra(StudentGradebookFragment.Companion.CLASSROOM_TITLE_KEY)
        )
        bundle.putString(
            StudentGradebookFragment.Companion.USER_ID_KEY,
            intent.getStringExtra(StudentGradebookFragment.Companion.USER_ID_KEY)
        )
        bundle.putString(
            StudentGradebookFragment.Companion.USER_ID_KEY,
            intent.getStringExtra(StudentGradebookFragment.Companion.USER_ID_KEY)
        )
        // A missing boolean extra becomes false, so the fragment sees an absent flag the same as a
        // false one.
        bundle.putBoolean(
            StudentGradebookFragment.Companion.CLASSROOM_COMPLETION_ENABLED_KEY,
            intent.getBooleanExtra(StudentGradebookFragment.Companion.CLASSROOM_COMPLETION_ENABLED_KEY, false)
        )
        bundle.putBoolean(
            StudentGradebookFragment.Companion.CLASSROOM_STUDENT_PROJECT_ENABLED_KEY,
            intent.getBooleanExtra(StudentGradebookFragment.Companion.CLASSROOM_STUDENT_PROJECT_ENABLED_KEY, false)
        )
        // This flag is copied only when the intent carries it, so without it the arguments lack
        // the key instead of holding false.
        if (intent.hasExtra(StudentGradebookFragment.Companion.CLASSROOM_HAS_OBJECTIVES)) {
            bundle.putBoolean(
                StudentGradebookFragment.Companion.CLASSROOM_HAS_OBJECTIVES,
                intent.getBooleanExtra(StudentGradebookFragment.Companion.CLASSROOM_HAS_OBJECTIVES, false)
            )
        }
        studentGradebookFragment.arguments = bundle
        // After recreation the FragmentManager restores the earlier fragment, so adding another
        // here would put a second copy in R.id.root.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.root, studentGradebookFragment)
                .commit()
        }
    }

    /**
     * Runs when the activity handles a configuration change itself instead of being recreated, so
     * the same fragment stays and only its colors are reapplied.
     */
    public override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val fragment = supportFragmentManager.findFragmentById(R.id.root)
        // The type and isAdded checks guard setUpColor, since the container may hold no fragment
        // or a fragment of another type.
        if (fragment != null && fragment.isAdded && fragment is StudentGradebookFragment) {
            fragment.setUpColor()
        }
    }
}
