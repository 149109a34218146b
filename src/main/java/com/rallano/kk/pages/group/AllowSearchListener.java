/*
 * Mirrors the create-group page's "allow search" checkbox into its enableSearch field: 1 when
 * checked, 2 when unchecked, which createGroup later sends as enable_search.
 */
package com.rallano.kk.pages.group;

import android.widget.CompoundButton;

class AllowSearchListener implements CompoundButton.OnCheckedChangeListener {
    final GroupCreatePage page;

    AllowSearchListener(GroupCreatePage page) {
        this.page = page;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            page.enableSearch = 1;
        } else {
            page.enableSearch = 2;
        }
    }
}
