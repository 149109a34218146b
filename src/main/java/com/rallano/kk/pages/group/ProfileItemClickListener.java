/*
 * Opens the detail page for a tapped post in the profile list, keyed by the post's topic id and
 * author id.
 */
package com.rallano.kk.pages.group;

import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;

import com.rallano.kk.pages.operate.detail.OperateActivityDetailPage;
import com.rallano.kk.pages.personal.model.PostItem;

class ProfileItemClickListener implements AdapterView.OnItemClickListener {
    final MemberInfoPage page;

    ProfileItemClickListener(MemberInfoPage page) {
        this.page = page;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        PostItem info = (PostItem) parent.getItemAtPosition(position);
        // Positions that yield no item are ignored.
        if (info == null)
            return;
        // The pair holds the topic id first and the user id second, in the order showWithData
        // receives them.
        Pair idPair = new Pair<>(info.topicId, info.userId);
        new OperateActivityDetailPage(page.context).showWithData(idPair, true);
    }
}
