package com.rallano.kk.pages.group;

/**
 * Stores the received Boolean in the page's gagged field before refreshing the prompt, so the
 * refresh reads the new value.
 */
class ApplyFlagListener implements Callback {
    final GroupInfoPage owner;

    ApplyFlagListener(GroupInfoPage owner) {
        this.owner = owner;
    }

    @Override
    public void accept(Object data) {
        applyFlag((Boolean) data);
    }

    public void applyFlag(Boolean gagged) {
        owner.gagged = gagged;
        owner.refreshGagPrompt();
    }
}
