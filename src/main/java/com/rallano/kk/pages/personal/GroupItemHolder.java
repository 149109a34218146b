/*
 * Per-row view cache for GroupListAdapter: getView stores it in each row's tag and reuses it on
 * recycled rows.
 */
package com.rallano.kk.pages.personal;

import android.widget.ImageView;
import android.widget.TextView;

class GroupItemHolder {

	final GroupListAdapter outer;
	TextView catalogView;
    TextView nameView;
    ImageView logoView; // 群头像
    ImageView forbidIconView; // 屏蔽icon

    GroupItemHolder(GroupListAdapter adapter) {
        outer = adapter;
    }
}
