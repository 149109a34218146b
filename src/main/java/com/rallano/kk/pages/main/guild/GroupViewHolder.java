/*
 * Holds the views of one group row, looked up once by id from the row's view. It also carries that
 * row's group JSON and position, so code holding the holder can reach both.
 */
package com.rallano.kk.pages.main.guild;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rallano.kk.R;

import org.json.JSONObject;

/** 分组栏目的ViewHolder */
class GroupViewHolder {
	ImageView	indicator;
	ProgressBar progressBar;
	TextView	groupName;
	Button		actionButton;
	TextView	emptyText;
	
	JSONObject		data;										// 分组本身的数据
	/**
	 * Neither data nor position is set by the constructor; they stay null and 0 until assigned.
	 */
	int				position;
	GroupViewHolder(View view) {
		indicator = (ImageView) view.findViewById(R.id.iv_indicator);
		progressBar = (ProgressBar) view.findViewById(R.id.progress);
		groupName = (TextView) view.findViewById(R.id.tv_group_name);
		actionButton = (Button) view.findViewById(R.id.btn_action);
		emptyText = (TextView) view.findViewById(R.id.empty);
	}
}
