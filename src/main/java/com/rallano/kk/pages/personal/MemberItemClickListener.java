/*
 * Opens the detail page of a tapped post, passing its topic id and author id as a Pair.
 */
package com.rallano.kk.pages.personal;

import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;

import com.rallano.kk.pages.operate.detail.OperateActivityDetailPage;
import com.rallano.kk.pages.personal.model.PostItem;

class MemberItemClickListener implements AdapterView.OnItemClickListener
{
    final MemberInfoPage page;

    MemberItemClickListener(MemberInfoPage page)
    {
        this.page = page;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int index, long l)
    {
        PostItem post = (PostItem)parent.getItemAtPosition(index);
        // The list header has no item, so a tap on it yields null and is ignored.
        if (post != null)
        {
            Pair ids = new Pair<>(post.topicId, post.userId);
            new OperateActivityDetailPage(this.page.activity).showWithData(ids, true);
        }
    }
}
