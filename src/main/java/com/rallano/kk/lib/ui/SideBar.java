/*
 * Vertical index bar of the letters A to Z and "#" that reports the letter under the user's
 * finger. onDraw splits the padded height evenly among the letters and draws the one at
 * selectedIndex in red and bold. dispatchTouchEvent maps the touch y to a letter; on each new
 * letter it calls the OnStringSelectedListener, shows the letter in the optional hint TextView and
 * redraws. Lifting the finger clears the selection, the background and the hint.
 */
package com.rallano.kk.lib.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.rallano.kk.R;

public class SideBar extends View {
	// 触摸事件
	private OnStringSelectedListener touchListener;
	// 26个字母
	public static String[] letters = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q",
			"R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };
	private TextView hintTv;
	/**
	 * -1 means no letter is selected; touches set it and ACTION_UP clears it.
	 */
	private int selectedIndex = -1;
	// 画笔
	private Paint paint = new Paint();

	public SideBar(Context context) {
		super(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void setTextView(TextView tv){
	    hintTv = tv;
	}

    // 重写onDraw方法
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
	    //实际需要绘制的长度
        int height = getHeight() - getPaddingTop() - getPaddingBottom(); 
		//获取对应宽度
		int width = getWidth();
		//单个字母绘制高度
		int singleHeight = height / letters.length;	
		//绘制每个字母
		for (int i = 0; i < letters.length; i++) {
			//设置画笔基本信息
			paint.setColor(getResources().getColor(R.color.color_66));
			paint.setAntiAlias(true); // 设置抗锯齿
			paint.setTextSize(getResources().getDimension(R.dimen.text_size_12dp));
			
			if(i == selectedIndex){
				paint.setColor(getResources().getColor(R.color.color_red));
				paint.setFakeBoldText(true);
			}
			
			// Centers each letter horizontally in the view's full width.
			float xPos = width / 2 - paint.measureText(letters[i]) / 2;
            // Each baseline sits at the bottom of its slot; e.g. a padded height of 270 gives
            // slots of 10, so the letter at index 2 has its baseline at 30 plus the top padding.
            float yPos = singleHeight * i + singleHeight + getPaddingTop();
            
			canvas.drawText(letters[i], xPos, yPos, paint);
			
			//重置画笔
			paint.reset();

		}

	}

    // 重写dispatchTouchEvent方法
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float y = event.getY();
		final int oldSelectedIndex = selectedIndex;
		final OnStringSelectedListener l = touchListener;
		// Letter under the finger, using the full view height; e.g. height 540 and y 110 give
		// (int)(110 / 540 * 27) = 5, the letter F. Touches beyond the top or bottom edge give
		// values outside 0 to 26, which are ignored below.
		final int c = (int) (y / getHeight() * letters.length);

		switch (action) {
		case MotionEvent.ACTION_UP:
			// On release the highlight background is removed and the selection cleared.
			setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			selectedIndex = -1;
			invalidate();
            //隐藏提示文字
			if (hintTv != null) {
				hintTv.setVisibility(View.INVISIBLE);
			}
			break;

		default:
		    setBackgroundResource(R.drawable.sidebar_background);
			// The callback and hint update fire only when the finger moves onto a different
			// letter, not on every move event.
			if (oldSelectedIndex != c) {
				if (c >= 0 && c < letters.length) {
					if (l != null) {
						// 触摸事件回调
						l.onStringSelected(letters[c]);
					}

    				//设置提示文字
    				if (hintTv != null) {
    					hintTv.setText(letters[c]);
    					hintTv.setVisibility(View.VISIBLE);
    				}

    				selectedIndex = c;
    				invalidate();
				}
			}

			break;
		}
		// Returning true consumes every event, so the bar keeps receiving the whole gesture.
		return true;
	}

    // 设置字母选中监听
	public void setOnTouchingLetterChangedListener(OnStringSelectedListener listener) {
		this.touchListener = listener;
	}

}
