/*
 * Runnable that refreshes the interaction screens still alive. It asks
 * InteractionStudyDetailActivity's detail fragment to loadLater and InteractionStudyListActivity's
 * list fragment to reload.
 */
package com.calsazo.education;

import com.calsazo.education.fragment.InteractionStudyDetailFragment;

final class InteractionRefreshTask implements Runnable {

    final HomeActivity activity;
    InteractionRefreshTask(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public final void run() {
        // Any exception is printed and swallowed, so a failure in the detail step also skips the
        // list step.
        try{

            InteractionStudyDetailActivity interactionStudyDetailActivity = InteractionStudyDetailActivity.getInstance();
            InteractionStudyDetailFragment interactionStudyDetailFragment = null;
            if (interactionStudyDetailActivity != null) {
                interactionStudyDetailFragment = interactionStudyDetailActivity.detailFragment;
            }

            // Each screen is refreshed only when its activity exists and isn't finishing, and its
            // fragment exists and isn't detached.
            if(interactionStudyDetailActivity != null && !interactionStudyDetailActivity.isFinishing()) {

                if (interactionStudyDetailFragment!= null && !interactionStudyDetailFragment.isDetached()) {
                    interactionStudyDetailFragment.loadLater();
                }
            }
            InteractionStudyListActivity interactionStudyListActivity = InteractionStudyListActivity.getInstance();
            InteractionStudyListFragment interactionStudyListFragment = null;
            if(interactionStudyListActivity != null) {
                interactionStudyListFragment = interactionStudyListActivity.listFragment;
            }

            if (interactionStudyListActivity != null && !interactionStudyListActivity.isFinishing()) {
                if (interactionStudyListFragment!= null && !interactionStudyListFragment.isDetached()) {
                    interactionStudyListFragment.reload();
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
}
