/*
 * Coordinates bound EditTexts with a panel of input pages, such as the emotion page, shown in the
 * host page's PageContainer. Binding an EditText makes this object its click, focus and
 * editor-action listener. Clicking or focusing an input clears the panel, while switchPage hides
 * the keyboard and shows a page, toggling it off when the same id is asked for again without
 * animation. Id 4112 maps to a cached EmotionPage and other ids go to InputCallback.createPage.
 * Text reaches InputCallback.onSend either from the IME send action or from an emotion page send
 * while input is enabled.
 */
package com.rallano.kk.pages.common;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.PageContainer;
import com.rallano.kk.lib.page.PanelPage;
import com.rallano.kk.lib.page.SimplePage;
import com.rallano.kk.lib.ui.OnEmotionClickListener;
import com.rallano.kk.pages.chat.phrase.EmotionPage;
import com.rallano.kk.utils.InputVolumeUtil;

import java.util.ArrayList;
import java.util.List;

public class EditTextInputManager
		implements View.OnClickListener, View.OnFocusChangeListener, TextView.OnEditorActionListener,
		OnEmotionClickListener {

	private PanelPage page;
	private InputCallback callback;
	/**
	 * Inputs are kept in bind order, and findFocusedEditText returns the first one that has focus.
	 */
	private List<EditText> editTexts = new ArrayList<EditText>();
	/**
	 * This gates only emotion-page sends in onEmotionClick; the IME send path does not check it.
	 */
	private boolean enabled = false;
	private EmotionPage chatPage;
	/**
	 * The id of the page last shown by switchPage. It starts at 0 and is used to detect a repeated
	 * request for the same page.
	 */
	private int pageId;
	private PageActivity activity;

	public EditTextInputManager(PageActivity activity, PanelPage page) {
		this.page = page;
		this.activity = activity;
	}

	public void bindEditText(EditText editText) {
		editText.setOnEditorActionListener(this);
		editText.setOnFocusChangeListener(this);
		editText.setOnClickListener(this);
		editTexts.add(editText);
	}

	public void unbindEditTexts() {
		// Removing from the front until the list is empty detaches all three listeners from each
		// input and leaves the list ready for rebinding.
		while (!editTexts.isEmpty()) {
			EditText editText = editTexts.remove(0);
			editText.setOnEditorActionListener(null);
			editText.setOnFocusChangeListener(null);
			editText.setOnClickListener(null);
		}
	}

	private EditText findFocusedEditText() {
		int count = editTexts.size();
		for (int i = 0; i < count; i++) {
			EditText editText = editTexts.get(i);
			if (editText.hasFocus()) {
				return editText;
			}
		}
		// Null means no bound input has focus, so callers skip the keyboard and binding work.
		return null;
	}

	public void setCallback(InputCallback callback) {
		this.callback = callback;
	}

	public void setInputEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * 隐藏输入法和聊天页面
	 */
	public void hideInput() {
		EditText editText = findFocusedEditText();
		if (editText != null) {
			InputVolumeUtil.hideKeyboard(activity, editText.getWindowToken());
		}
		dismissChatPage();
	}

	/**
	 * The cached emotion page is reset only when it is what the container currently shows; the
	 * container is cleared in every case.
	 */
	private void dismissChatPage() {
		PageContainer container = page.getPageContainer();
		SimplePage currentPage = container.getCurrentPage();
		if (currentPage != null && currentPage instanceof EmotionPage) {
			if (chatPage != null) {
				chatPage.reset();
			}
		}
		container.clearPage();
	}

	public void openChatPage() {
		// 4112: 表情页面
		switchPage(4112);
	}

	public void switchPage(int pageId) {
		switchPage(pageId, false);
	}

	/**
	 * Example with page 4112 showing: switchPage(4112) closes the panel, switchPage(4112, true)
	 * rebuilds and shows it again, and any other id replaces it.
	 */
	public void switchPage(int pageId, boolean animated) {
		// 隐藏输入法键盘
		EditText editText = findFocusedEditText();
		if (editText != null) {
			InputVolumeUtil.hideKeyboard(activity, editText.getWindowToken());
		}
		// 如果当前界面不为空
		if (page.getPageContainer().getCurrentPage() != null) {
			// 并且需要切换为同一个
			if (!animated && pageId == this.pageId) {
				// 则关掉聊天页面并返回
				dismissChatPage();
				return;
			}
		}
		// 创建新页面并切换
		SimplePage newPage = createPage(pageId);
		if (newPage != null) {
			page.getPageContainer().switchPage(newPage, null);
			// The id is recorded only when a page was created, so a null page from the callback
			// leaves the previous id in place.
			this.pageId = pageId;
		}
	}

	/**
	 * For ids other than 4112, this returns null when no callback is set or when the callback
	 * returns null.
	 */
	private SimplePage createPage(int pageId) {
		SimplePage newPage = null;
		if (pageId == 4112) {
			newPage = getChatPage();
		} else {
			if (callback != null) {
				newPage = callback.createPage(pageId);
			}
		}
		// 绑定页面和输入框
		if (newPage instanceof EmotionPage) {
			EditText editText = findFocusedEditText();
			if (editText != null) {
				((EmotionPage) newPage).bindEditText(editText);
			}
		}
		return newPage;
	}

	/**
	 * The emotion page is created lazily and then reused, and it is rebound to whichever input has
	 * focus now.
	 */
	private SimplePage getChatPage() {
		if (chatPage == null) {
			chatPage = newChatPage();
		}
		EditText editText = findFocusedEditText();
		if (editText != null) {
			chatPage.bindEditText(editText);
		}
		return chatPage;
	}

	/**
	 * Registers this manager as the new page's emotion listener, so its sends come back through
	 * onEmotionClick.
	 */
	public EmotionPage newChatPage() {
		EmotionPage chatPage = new EmotionPage(activity, true);
		chatPage.setEmotionListener(this);
		return chatPage;
	}

	@Override
	public boolean onEmotionClick(int sendType, String content) {
		// Only sendType 1 is forwarded, and only while input is enabled and a callback exists. The
		// method returns true only when the content was passed to onSend.
		if (enabled && sendType == 1) {
			if (callback != null) {
				callback.onSend(content);
				return true;
			}
		}
		return false;
	}

	@Override
	public void onClick(View view) {
		// Tapping a bound input closes any open panel page.
		if (view instanceof EditText) {
			dismissChatPage();
		}
	}

	@Override
	public void onFocusChange(View view, boolean gain) {
		// Only gaining focus closes the panel; losing focus leaves it as it is.
		if (view instanceof EditText && gain) {
			dismissChatPage();
		}
	}

	@Override
	public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
		// Returns false for other actions, or when nothing was sent, leaving the event unconsumed.
		return (actionId == EditorInfo.IME_ACTION_SEND && sendText());
	}

	/**
	 * Sends the text of the focused bound input, which is not necessarily the textView that fired
	 * the action. Empty text is not sent, and the input is not cleared here.
	 */
	private boolean sendText() {
		if (callback != null) {
			EditText editText = findFocusedEditText();
			if (editText != null) {
				String content = editText.getText().toString();
				if (!TextUtils.isEmpty(content)) {
					callback.onSend(content);
					return true;
				}
			}
		}
		return false;
	}
}
