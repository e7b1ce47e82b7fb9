/*
 * Scrolls the contacts list to the first entry of the section picked in the section index, looked
 * up by the section's first character.
 */
package com.calsazo.education;

import com.calsazo.education.contacts.SectionCallback;

final class InviteFriendsSectionListener implements SectionCallback {

    final InviteFriendsActivity activity;

    InviteFriendsSectionListener(InviteFriendsActivity inviteFriendsActivity) {
        this.activity = inviteFriendsActivity;
    }

    @Override
    public final void onSectionChanged(String section) {
        final int position = activity.contactsAdapter.getPositionForSection(section.charAt(0));
        // -1 means the adapter found no position for that section, so the list doesn't move.
        if (position != -1) {
            activity.contactsList.setSelection(position);
        }
    }
}
