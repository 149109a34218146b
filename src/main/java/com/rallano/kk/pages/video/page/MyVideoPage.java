package com.rallano.kk.pages.video.page;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.lib.page.Page;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.annotation.ContentLayout;
import com.rallano.kk.pages.video.biz.VideoManager;
import com.rallano.kk.pages.video.pojo.VideoInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the user's own videos by title.
 */
@ContentLayout(layout = R.layout.page_my_video)
public class MyVideoPage extends Page implements View.OnClickListener {

	public MyVideoPage(PageActivity activity) {
		super(activity);
		((TextView) findViewById(R.id.tv_comm_title)).setText(R.string.label_my_video);
		findViewById(R.id.btn_comm_back).setOnClickListener(this);

		List<String> titles = new ArrayList<String>();
		for (VideoInfo video : VideoManager.getInstance().getMyVideos()) {
			titles.add(video.getVideoTitle());
		}
		ListView listView = (ListView) findViewById(R.id.list_my_video);
		listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, titles));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_comm_back) {
			onBackPressed();
		}
	}

	@Override
	public boolean onBackPressed() {
		goBackAnimated(true);
		return true;
	}
}
