package com.rallano.kk.pages.group;

/**
 * Receives a count and forwards it to the page's message setting state; data must be an Integer or
 * the cast throws.
 */
class ApplyCountListener implements Callback {
    final GroupInfoPage owner;

    ApplyCountListener(GroupInfoPage owner) {
        this.owner = owner;
    }

    @Override
    public void accept(Object data) {
        applyCount((Integer) data);
    }

    public void applyCount(Integer count) {
        owner.setMsgSettingState(count);
    }

}
