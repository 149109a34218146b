/*
 * Routes clicks on PostPage's views to the page: back closes it after hiding the keyboard, emotion
 * focuses the input and opens the emotion panel, picture and camera open the gallery or start
 * picking, post publishes, and the input field clears any open panel.
 */
package com.rallano.kk.pages.common;

import android.view.View;

import com.rallano.kk.R;

/**
 * 底部通用布局的按钮 点击监听器
 */
class PostClickListener implements View.OnClickListener {
	final PostPage page;
    PostClickListener(PostPage page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
        int id = v.getId();

        switch (id) {
            case R.id.btn_comm_back:
                page.hideKeyboard();
                page.closePage();
                break;

            case R.id.item_emotion:
                page.mPostInputContent.requestFocus();
                page.emotionPanel.switchPage(id, false);
                break;

            case R.id.item_picture:
                page.hideKeyboard();

                // openPickerIfReady is false when a panel is already open or no image is picked
                // yet; only then is the album started directly, e.g. on the first tap with nothing
                // picked.
                if (!page.openPickerIfReady()) {
                    page.getImagePicker().pickFromAlbum();
                }
                break;

            case R.id.item_take_photo:
                page.hideKeyboard();

                if (!page.openPickerIfReady()) {
                    page.getImagePicker().takePhoto();
                }
                break;

            case R.id.btn_post:
                page.publish();
                break;

            case R.id.et_post_input_content:
                page.getPageContainer().clearPage();
                break;

            default:
                break;
        }

	}
}
