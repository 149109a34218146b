/*
 * A panel with a ViewPager of emotion grids, a page indicator and radio tabs that switch between
 * the "NormalEmotion" and "LargeEmotion" sets from EmotionManager. Each tab builds its
 * EmotionPagerAdapter once, sized by the emotionStyle attribute, then reuses it and resets the
 * indicator's count. Page changes move the indicator. A grid click first goes to an optional
 * listener. If the listener does not consume it, the emotion text is inserted into a bound
 * EditText at the cursor, or the delete entry removes the last emotion or character.
 */
package com.rallano.kk.lib.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.rallano.kk.Attrs;
import com.rallano.kk.R;
import com.rallano.kk.common.emotion.EmotionManager;
import com.rallano.kk.common.emotion.EmotionSet;
import com.rallano.kk.common.emotion.EmotionTag;
import com.rallano.kk.utils.CommonUtils;

import java.util.Arrays;

public class EmotionSelector extends FrameLayout implements ViewPager.OnPageChangeListener, AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener {
    private ViewPager viewPager;
    private PageIndicator pageIndicator;
    private RadioGroup tabGroup;

    private EditText editText;
    private OnEmotionClickListener selectListener;

    private EmotionPagerAdapter normalAdapter;
    private EmotionPagerAdapter largeAdapter;


    private EmotionTextWatcher textWatcher;

    public final int normalColumns = 6;
    public final int normalRows = 5;
    public final int largeColumns = 3;
    public final int largeRows = 3;
    public final int smallColumns = 2;

    /**
     * Text of the grid entry that onItemClick treats as a delete command instead of inserting it.
     */
    public final String deleteTag = "[delete]";

    /**
     * Values of the emotionStyle attribute. smallSize selects the smaller dimension resources, and
     * any other value uses the normal ones.
     */
    public final int normalSize = 1;
    public final int smallSize = 2;
    private final int emotionStyle;

    public EmotionSelector(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);


        // Inflation must come first, since the findViewById calls and the attribute code depend on
        // the inflated children.
        inflate(getContext(), R.layout.view_emotion_selector, this);
        viewPager = (ViewPager) findViewById(R.id.vp_emotion);
        pageIndicator = (PageIndicator) findViewById(R.id.page_indicator);
        tabGroup = (RadioGroup) findViewById(R.id.rg_emotion_tab);


        TypedArray a = context.obtainStyledAttributes(attrs, Attrs.EmotionSelector);

        // Heights are overridden only when the attribute is present; otherwise the layout's own
        // height stands.
        if (a.hasValue(0)) {
            int defaultPagerHeight = CommonUtils.dpToPx(context, 140.0f);
            int pagerHeight = a.getDimensionPixelSize(0, defaultPagerHeight);
            viewPager.getLayoutParams().height = pagerHeight;
        }

        if (a.hasValue(2)) {
            int defaultTabsHeight = CommonUtils.dpToPx(context, 60.0f);
            int tabsHeight = a.getDimensionPixelSize(2, defaultTabsHeight);
            tabGroup.getLayoutParams().height = tabsHeight;
        }


        if (a.hasValue(3)) {
            Drawable background = a.getDrawable(3);
            // setBackground needs API 16; older versions use the deprecated setBackgroundDrawable.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                tabGroup.setBackground(background);
            } else {
                tabGroup.setBackgroundDrawable(background);
            }
        }


        ColorStateList textColor = null;
        if (a.hasValue(4)) {
            textColor = a.getColorStateList(4);
        }

        // The 16 dp default is converted to pixels and applied with COMPLEX_UNIT_PX, so it is not
        // scaled a second time.
        int defaultTextSize = CommonUtils.dpToPx(context, 16.0f);
        float textSize = a.getDimension(5, defaultTextSize);

        int tabCount = tabGroup.getChildCount();
        for (int i = 0; i < tabCount; i++) {
            // Every child of the tab group is cast to RadioButton, so any other child type throws
            // here.
            RadioButton button = (RadioButton) tabGroup.getChildAt(i);
            if (textColor != null) {
                button.setTextColor(textColor);
            }
            button.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }

        // emotionStyle must be read before the check below, because checking a tab builds the
        // adapter that reads it.
        emotionStyle = a.getInt(1, EmotionSelector.this.normalSize);

        a.recycle();


        viewPager.setOnPageChangeListener(this);
        tabGroup.setOnCheckedChangeListener(this);
        // RadioGroup.check does not notify when the id is already checked, so clearing first makes
        // sure onCheckedChanged fires and the normal grid loads.
        tabGroup.clearCheck();
        tabGroup.check(R.id.rb_normal);

    }

    public EmotionSelector(Context context) {
        this(context, null);
    }

    public EmotionSelector(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void hideTabs() {
        tabGroup.setVisibility(GONE);
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        pageIndicator.setCurrentItem(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        if (id == R.id.rb_normal) {
            showNormalEmotions();
        } else if (id == R.id.rb_large) {
            showLargeEmotions();
        }
    }

    /**
     * The small style uses 5 columns and the normal style 6, with three rows per page, so 15 or 18
     * emotions per page. Only this set gets a delete button.
     */
    private void showNormalEmotions() {
        Context context = getContext();
        if (normalAdapter == null) {
            EmotionSet emotionSet = EmotionManager.getInstance().getEmotionSet(context, "NormalEmotion");
            int emotionSize;
            int emotionImageSize;

            int emotionSpacing;

            int columns;
            if (emotionStyle == EmotionSelector.this.smallSize) {
                emotionSize = context.getResources().getDimensionPixelSize(R.dimen.emotion_grid_item_small_size);
                emotionImageSize = context.getResources().getDimensionPixelSize(R.dimen.emotion_img_small_size);
                emotionSpacing = context.getResources().getDimensionPixelOffset(R.dimen.emotion_grid_small_spacing);
                columns = 5;
            } else {
                emotionSize = context.getResources().getDimensionPixelSize(R.dimen.emotion_grid_item_size);
                emotionImageSize = context.getResources().getDimensionPixelSize(R.dimen.emotion_img_size);
                emotionSpacing = context.getResources().getDimensionPixelOffset(R.dimen.emotion_grid_spacing);
                columns = EmotionSelector.this.normalColumns;
            }

            normalAdapter = new EmotionPagerAdapter(this, context,
                    Arrays.asList(emotionSet.emotions),
                    emotionSize, emotionImageSize,
                    emotionSpacing);
            normalAdapter.setColumns(columns);
            normalAdapter.setEmotionsPerPage(columns * 3);
            normalAdapter.enableDeleteButton();
            normalAdapter.setOnItemClickListener(EmotionSelector.this);
        }
        viewPager.setAdapter(normalAdapter);
        pageIndicator.setItemCount(normalAdapter.getCount());
    }

    /**
     * Uses a fixed grid of 3 columns by 2 rows, 6 emotions per page, with no delete button.
     */
    private void showLargeEmotions() {
        Context context = getContext();
        if (largeAdapter == null) {
            EmotionSet emotionSet = EmotionManager.getInstance().getEmotionSet(context, "LargeEmotion");
            int emotionSize;
            int emotionImageSize;

            int emotionSpacing;
            if (emotionStyle == EmotionSelector.this.smallSize) {
                emotionSize = context.getResources().getDimensionPixelSize(R.dimen.emotion_large_grid_item_small_size);
                emotionImageSize = context.getResources().getDimensionPixelSize(R.dimen.emotion_large_img_small_size);
                emotionSpacing = context.getResources().getDimensionPixelOffset(R.dimen.emotion_grid_middle_spacing);
            } else {
                emotionSize = context.getResources().getDimensionPixelSize(R.dimen.emotion_large_grid_item_size);
                emotionImageSize = context.getResources().getDimensionPixelSize(R.dimen.emotion_large_img_size);
                emotionSpacing = context.getResources().getDimensionPixelOffset(R.dimen.emotion_grid_large_spacing);
            }

            largeAdapter = new EmotionPagerAdapter(this, context,
                    Arrays.asList(emotionSet.emotions),
                    emotionSize, emotionImageSize,
                    emotionSpacing);
            largeAdapter.setColumns(EmotionSelector.this.largeColumns);
            largeAdapter.setEmotionsPerPage(EmotionSelector.this.largeColumns * 2);
            largeAdapter.setOnItemClickListener(EmotionSelector.this);
        }
        viewPager.setAdapter(largeAdapter);
        pageIndicator.setItemCount(largeAdapter.getCount());
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {

        EmotionTag emotionTag = (EmotionTag) view.getTag();
        if (emotionTag == null) {
            return;
        }
        if (selectListener != null && selectListener.onEmotionClick(emotionTag.id, emotionTag.text)) {
            return;
        }
        if (editText != null) {
            String emotionText = emotionTag.text;
            Editable editable = editText.getText();
            if (deleteTag.equals(emotionText)) {
                if (editable != null && editable.length() > 0) {
                    removeLastEmotion(editable);
                }
            } else {
                if (editable != null) {
                    editable.insert(editText.getSelectionStart(), emotionTag.text);
                } else {
                    editText.setText(emotionTag.text);
                }
            }
        }
    }

    /**
     * Deletes a whole bracketed emotion if the text ends with "]", otherwise just the last
     * character. For "hi[smile]", fromIndex 8 matches the last "]", "[" is at index 2, and
     * deleting 2..9 leaves "hi". With no "[", only the "]" is removed.
     */
    private void removeLastEmotion(Editable editable) {
        int toIndex = editable.length();
        int fromIndex = toIndex - 1;
        String text = editable.toString();

        if (text.lastIndexOf("]") == fromIndex) {
            int start = text.lastIndexOf("[");
            fromIndex = (start > -1) ? start : fromIndex;
        }

        editable.delete(fromIndex, toIndex);
    }


    // Use EditText
    public void bindEditText(EditText editText) {
        this.editText = editText;
        this.textWatcher = new EmotionTextWatcher(this);
        this.editText.addTextChangedListener(textWatcher);
    }

    /**
     * The EditText reference is kept, so later grid clicks still edit it.
     */
    public void unbindEditText() {
        if (this.editText != null) {
            this.editText.removeTextChangedListener(textWatcher);
        }
    }


    /**
     * A listener returning true from onEmotionClick stops the default insert or delete.
     */
    public void setOnEmotionSelectListener(OnEmotionClickListener listener) {
        this.selectListener = listener;
    }
}
