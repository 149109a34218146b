package com.rallano.kk.activities;

import com.rallano.kk.lib.page.PageActivity;

/**
 * 应用内页面 Activity 的基类
 */
public class BaseActivity extends PageActivity {
}
