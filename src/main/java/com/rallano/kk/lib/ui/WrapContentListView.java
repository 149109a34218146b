/*
 * ListView that, when its layout height is wrap_content, measures against a very large AT_MOST
 * bound so it can grow to the full height of its rows.
 */
package com.rallano.kk.lib.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class WrapContentListView extends ListView {


	public WrapContentListView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
	}
	
	public WrapContentListView(Context context, AttributeSet attrs){
		super(context, attrs);
	}
	
	public WrapContentListView(Context context){
		super(context);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {  
	    // Shifting MAX_VALUE right by 2 keeps the size inside MeasureSpec's size bits, because the
	    // top two bits hold the mode.
	    if (getLayoutParams().height == LayoutParams.WRAP_CONTENT) {
	        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,  
	                MeasureSpec.AT_MOST);  
	    }  
	    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
}
