/*
 * Holds the logo, name, info and action button views of one team row, each looked up once by id
 * from the row's view.
 */
package com.rallano.kk.pages.main.guild;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallano.kk.R;

import org.json.JSONObject;

/** 群的ViewHolder */
class TeamViewHolder {
	ImageView	logo;
	TextView	name;
	TextView	info;
	Button		actionButton;
	/**
	 * item is left null by the constructor and holds the row's team JSON once assigned.
	 */
	JSONObject	item;						// 群的数据
	TeamViewHolder(View view) {
		logo = (ImageView) view.findViewById(R.id.iv_logo);
		name = (TextView) view.findViewById(R.id.tv_name);
		info = (TextView) view.findViewById(R.id.tv_info);
		actionButton = (Button) view.findViewById(R.id.btn_action);
	}
}
