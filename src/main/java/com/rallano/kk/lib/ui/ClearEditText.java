/*
 * An EditText that shows a clear icon in its right compound-drawable slot while it has focus and
 * non-empty text, and empties the text when that area is tapped. It registers itself as its own
 * focus listener and text watcher, so another setOnFocusChangeListener call would stop the icon
 * from reacting to focus.
 */
package com.rallano.kk.lib.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.rallano.kk.R;

public class ClearEditText extends EditText implements TextWatcher, View.OnFocusChangeListener {
    // 删除键
    private Drawable clearIcon;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initClearIcon();
    }

    private void initClearIcon() {
        // An XML drawableRight takes priority over the default selector. Bounds must be set
        // because setCompoundDrawables draws with the drawable's existing bounds.
        clearIcon = getCompoundDrawables()[2];
        if (clearIcon == null) {
            clearIcon = getResources().getDrawable(R.drawable.search_clear_button_selector);
        }
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Slot 2 is non-null only while the icon is shown. The hit zone is horizontal only: with
        // width 300, paddingRight 10 and icon 40, it is 250 < x < 290. The event still reaches
        // super.
        if (getCompoundDrawables()[2] != null) {
            boolean touchable = event.getAction() == MotionEvent.ACTION_UP
                    && (event.getX() > (getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth()) && (event.getX() < ((getWidth() - getPaddingRight()))));
            if (touchable) {
                this.setText("");
            }
        }

        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    protected void setClearIconVisible(boolean visible) {
        // The other three compound drawables are re-passed so that they are preserved.
        Drawable right = visible ? clearIcon : null;
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only while focused, matching onFocusChange, so programmatic text changes do not show the
        // icon on an unfocused field.
        if (isFocused()) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }


}
