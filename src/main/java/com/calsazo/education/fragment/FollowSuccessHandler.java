package com.calsazo.education.fragment;

/**
 * Made when following the chat's teacher succeeded.
 */
final class FollowSuccessHandler {
    final InteractionStudyDetailFragment fragment;

    FollowSuccessHandler(InteractionStudyDetailFragment fragment) {
        this.fragment = fragment;
    }
}
