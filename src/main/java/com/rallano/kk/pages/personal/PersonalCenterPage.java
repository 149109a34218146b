package com.rallano.kk.pages.personal;

import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.SimplePage;

/**
 * 个人中心（底部“我的”标签页）。MainPage only creates and shows it; the first commit holds none
 * of its content, so it is an empty page.
 */
public class PersonalCenterPage extends SimplePage {

	public PersonalCenterPage(PageActivity parent) {
		super(parent);
	}
}
