/*
 * Page for editing a name. onShow fills in the old name when a String is passed, puts the cursor
 * at the end and opens the keyboard. Save accepts non-empty text of at most 20 characters and
 * trims it before handing it on. With a callback set, the page hides at once and calls
 * onNameSubmitted; otherwise it stores the name with setData and hides with animation. onHide
 * closes the keyboard.
 */
package com.rallano.kk.pages.personal;

import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.rallano.kk.R;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.AnimatedPage;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.lib.page.annotation.LayoutId;
import com.rallano.kk.utils.InputVolumeUtil;

// 职能修改名称的页面
@LayoutId(R.layout.page_add_role_name)
public class ModifyNamePage extends AnimatedPage implements
        View.OnClickListener {

    @BindView(listener = View.OnClickListener.class, value = R.id.btn_comm_back)
    private TextView mCommBack;
    @BindView(listener = View.OnClickListener.class, value = R.id.btn_comm_right)
    TextView mCommRight;
    @BindView(value = R.id.tv_comm_title)
    private TextView mCommTitle;
    private EditText nameInput;
    public NameResultListener callback;
    /**
     * 0 means no input filter; only the two-argument constructor sets it, before initViews runs.
     */
    private int maxLength;

    public ModifyNamePage(PageActivity activity) {
        super(activity);
        initViews();
    }

    /**
     * 创建对象时可指定最大长度
     */
    public ModifyNamePage(PageActivity activity, int size) {
        super(activity);
        // This must be assigned before initViews, which installs the length filter only when
        // maxLength is above 0.
        maxLength = size;
        initViews();
    }

    public void setCallback(NameResultListener callback) {
        this.callback = callback;
    }

    private void initViews() {
        mCommTitle.setText("修改名称");
        mCommRight.setText("保存");
        nameInput = (EditText) findView(R.id.edit_text);
        nameInput.addTextChangedListener(new NameTextWatcher(this));
        if (maxLength > 0) {
            nameInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }

    }

    @Override
    public void onShow(Object args) {
        super.onShow(args);
        // Arguments that are not Strings are ignored and the field keeps its current text.
        if (args != null && args instanceof String) {
            String oldName = (String) args;
            nameInput.setText(oldName);
            nameInput.setSelection(nameInput.getText().length());
        }
        nameInput.requestFocus();
        // The keyboard opens only if the field actually got focus.
        if (nameInput.hasFocus())
            InputVolumeUtil.showKeyboard(activity);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_comm_back:
                hideAnimated(true);
                break;
            case R.id.btn_comm_right:
                // Length is checked before trimming: "  abc  " counts as 7 characters and passes,
                // then "abc" is submitted, while 21 characters show the toast.
                if (!TextUtils.isEmpty(nameInput.getText().toString())
                        && nameInput.getText().toString().length() <= 20) {
                    if (callback != null) {
                        // The page hides before the callback runs, so the callback can open other
                        // pages.
                        hide();
                        callback.onNameSubmitted(nameInput.getText().toString()
                                .trim());
                    } else {
                        setData(nameInput.getText().toString().trim());
                        hideAnimated(true);

                    }
                } else {
                    Toast.makeText(activity,
                            "名称不能为空或者字符长度不能超过20",
                            Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;

        }
    }

    @Override
    public void onHide() {
        // Closes the keyboard opened in onShow, whatever way the page closed.
        InputVolumeUtil.hideKeyboard(activity, nameInput.getWindowToken());
    }
}
