/*
 * Shows a small copy button near a touch point and copies the stored text to the clipboard when it
 * is clicked. showAt reads the root view's position, computePosition picks the coordinates and a
 * direction flag, and buildPopup inflates the button with a background chosen by that flag. The
 * window is then shown at those absolute coordinates.
 */
package com.rallano.kk.service.floatwindow.popup;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.utils.AppUtils;

public class ChatCopyPopup implements View.OnClickListener{

	private PopupWindow popupWindow;
	private Context context;
	private String copyText;
	private LayoutInflater inflater;

	public ChatCopyPopup(Context context, String copyText) {
		this.context = context;
		this.copyText = copyText;
		this.inflater = LayoutInflater.from(context);
	}
	
	/** 在指定的触摸位置显示复制到剪切板的弹出框  */
	public void showAt(View rootView, float x, float y, int rawY) {
		int paddingY = rootView.getPaddingTop();
		int[] pos = new int[2];
		rootView.getLocationInWindow(pos);
		// The root view's y in its window is passed as paddingY, and its top padding as
		// childPaddingY.
		Pair<Point, Boolean> position = computePosition(x, y, rawY, pos[1], paddingY);

		int showx = position.first.x;
		int showy = position.first.y;

		// 根据弹出方向创建弹出框
		buildPopup(position.second);
		if (popupWindow != null && !popupWindow.isShowing()) {
			popupWindow.showAtLocation(rootView, Gravity.NO_GRAVITY, showx, showy);
		}
		
	}
	
	private PopupWindow buildPopup(boolean above) {
		popupWindow = new PopupWindow(this.context);
		View contentView = inflater.inflate(R.layout.view_float_chat_copy_popup, null);
		TextView copy = (TextView) contentView.findViewById(R.id.btn_copy_chat_message);
		if(above) {
			copy.setPadding(0, 2, 0, 0);
			copy.setBackgroundResource(R.drawable.float_popup_copy_rotate);
		} else {
			copy.setPadding(0, 0, 0, 2);
			copy.setBackgroundResource(R.drawable.bg_float_copy_popup);
		}
		
		contentView.findViewById(R.id.btn_copy_chat_message).setOnClickListener(this);
		popupWindow.setContentView(contentView);
		popupWindow.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		ColorDrawable drawable = new ColorDrawable(android.R.color.transparent);
		popupWindow.setBackgroundDrawable(drawable);
		// Together with the background drawable, this lets a touch outside the popup close it.
		popupWindow.setOutsideTouchable(true);
		popupWindow.setTouchable(true);
		return popupWindow;
	}
	
	/** 计算显示在指定的坐标位置时应弹出的位置，如果空间不足，弹出的位置会被校正 */
	private Pair<Point, Boolean> computePosition(float x, float y, int rawY, int paddingY, int childPaddingY) {
		// x centers the popup on the touch point: a 120px-wide popup touched at x 300 starts at
		// 240. The flag is true when the root view's window top lies above half of rawY, and the
		// popup is then placed at y plus the root's top padding. Otherwise it goes two popup
		// heights above y; for example, height 50 and y 400 give 300.
		Resources res = context.getResources();
		float neededWidth = res.getDimensionPixelSize(R.dimen.float_chat_copy_popup_width);
		float neededHeight = res.getDimensionPixelSize(R.dimen.float_chat_copy_popup_height);
		Point point = new Point();
		point.x = (int)(x - neededWidth / 2);

		boolean direction = false;
		float showy = y - neededHeight ;
		if (paddingY < rawY / 2) {
			direction = true;
			point.y = (int) y + childPaddingY;
		} else {
			point.y = (int) showy - (int)neededHeight;
		}
		
		return new Pair<Point, Boolean>(point, direction);
	}

	private void dismissPopup() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			// The field is cleared only when a showing popup is dismissed.
			this.popupWindow = null;
		}
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.btn_copy_chat_message) {
			AppUtils.copyToClipboard(copyText);
			dismissPopup();
		}
	}
}
