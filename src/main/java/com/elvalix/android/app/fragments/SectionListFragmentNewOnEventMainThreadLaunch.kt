package com.elvalix.android.app.fragments

import com.elvalix.android.app.Contract

/**
 * Runs in the fragment's view scope: hands a page response of the section materials to the
 * fragment, which marks the section loading, refreshes its materials and asks for the next page.
 */
internal suspend fun onEventMainThreadLaunch(
    eventResponse: Contract.EventResponse,
    sectionsFragment: SectionListFragmentNew
) {
    if (sectionsFragment.isAdded) {
        sectionsFragment.onEventMainThreadResponse(eventResponse)
    }
}
