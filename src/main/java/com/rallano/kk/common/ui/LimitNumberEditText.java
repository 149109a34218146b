/*
 * A compound text field. It inflates an EditText and a count TextView into this FrameLayout,
 * limits input with a length filter, and shows how many characters remain only once that number
 * reaches the threshold. Styling comes from XML attributes, which only the two-argument
 * constructor reads; initViews applies them once. The other constructors skip those attributes.
 * The field listens to its own EditText, so every change updates the counter.
 */
package com.rallano.kk.common.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.IBinder;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallano.kk.Attrs;
import com.rallano.kk.R;

/**
 * 限制输入字符，并在接近最大输入字数时给出提示的EditText
 */
public class LimitNumberEditText extends FrameLayout implements TextWatcher {
    /**
     * Defaults to Integer.MAX_VALUE when the XML attribute is absent. It is both the filter length
     * and the base for the remaining count.
     */
    private int maxLength;
    /**
     * The counter appears once maxLength minus the text length is at most this value.
     */
    private int remainingThreshold = 15;
    private EditText editText;
    private int lines;
    private int backgroundRes;
    private int textColorRes;
    private int textSizeRes;
    private int countTextSizeRes;
    private int countTextColorRes;
    private String hint;
    private TextView countView;

    public LimitNumberEditText(Context context) {
        super(context);
        initViews(context);
    }

    public LimitNumberEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read by index into the styleable array, so the indexes must match the
        // array's declared order.
        TypedArray ta = context.obtainStyledAttributes(attrs, Attrs.LimitNumberEditText);
        try {
            maxLength = ta.getInteger(0, Integer.MAX_VALUE);
            lines = ta.getInteger(1, 0);
            backgroundRes = ta.getResourceId(3, 0);
            textColorRes = ta.getResourceId(5, 0);
            textSizeRes = ta.getResourceId(4, 0);
            countTextSizeRes = ta.getResourceId(6, 0);
            countTextColorRes = ta.getResourceId(7, 0);
            hint = ta.getString(2);
        } finally {
            // Recycled in finally, so the array is released even if a read throws.
            ta.recycle();
        }
        // initViews runs after the reads because it applies the fields just set.
        initViews(context);
    }

    public LimitNumberEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
    	// Inflating with this as the root attaches the layout's views to this FrameLayout and
    	// returns this, so the lookups below search the inflated children.
    	View convertView = LinearLayout.inflate(context, R.layout.view_limit_number_edit_text, this);
        editText = (EditText) convertView.findViewById(R.id.limit_edit_text);
        countView = (TextView) convertView.findViewById(R.id.tv_count);
        editText.addTextChangedListener(this);
        // This replaces any filters the layout set. With the Integer.MAX_VALUE default, the cap
        // has no practical effect.
        editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
        // Zero means the attribute was not given, and each style is applied only when it was.
        if(lines > 0) editText.setLines(lines);
        if(textColorRes != 0) editText.setTextColor(getResources().getColor(textColorRes));
        // getDimension already returns pixels, so the size is set in PX units rather than
        // converted again.
        if (textSizeRes > 0) editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(textSizeRes));
        if(backgroundRes > 0) editText.setBackgroundResource(backgroundRes);
        if(hint != null) editText.setHint(hint);
        if (countTextSizeRes > 0) countView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(countTextSizeRes));
        if (countTextColorRes > 0) countView.setTextColor(getResources().getColor(countTextColorRes));
        
    }

    public EditText getEditText() {
        return editText;
    }

    public CharSequence getText() {
        return editText.getText();
    }

    public void setText(CharSequence text) {
        editText.setText(text);
    }
    
    public void setHint(CharSequence hint){
    	editText.setHint(hint);
    }

    @Override
    public IBinder getWindowToken() {
        return editText.getWindowToken();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Example: with maxLength 140 and threshold 15, at 125 characters the counter shows 15,
        // and at 124 it is hidden. An empty field always hides it, even when maxLength is 15 or
        // less.
        if(!TextUtils.isEmpty(editText.getText()) && maxLength - s.length() <= remainingThreshold) {
            countView.setVisibility(View.VISIBLE);
            countView.setText(String.valueOf(maxLength - s.length()));
        } else {
            countView.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
