/*
 * Page for setting the single active claim condition of a gift pack, chosen among three kinds:
 * contribution value (type 1), feats value (type 3) and game package (type 2). Loaded data comes
 * in through setData, package picks come in through onMessage, and the row clicks switch modes
 * through the select*Mode methods, which keep the checkboxes and the three enable flags in step.
 * Saving runs submit, then sendConditions, then postConditions, which sends a SetConditionRequest.
 * Every save sends all three conditions; only the chosen one carries the edited value, and only it
 * is enabled.
 */
package com.rallano.kk.pages.giftpack2;

import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.rallano.kk.R;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.action.ActionManager;
import com.rallano.kk.lib.page.AnimatedPage;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.lib.page.annotation.LayoutId;
import com.rallano.kk.pages.attachment.ShareItem;
import com.rallano.kk.pages.common.SimpleCallback;
import com.rallano.kk.pages.group.GameItem;
import com.rallano.kk.utils.AppUtils;
import com.rallano.kk.utils.InputVolumeUtil;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@LayoutId(value = R.layout.gift_set_condition_page)
public class GiftConditionPage extends AnimatedPage implements View.OnClickListener {
    /**
     * Taken as-is from the "ka_id" map entry and put unchanged into every request body.
     */
    private Object kaId;
    private int kaFromType;
    private JSONArray conditionList;
    @BindView(id = R.id.btn_save, listener = View.OnClickListener.class)
    private Button mBtnSave;
    @BindView(id = R.id.cb_contribution_value)
    private CheckBox mCbContributionValue;
    @BindView(id = R.id.cb_feats_value)
    private CheckBox mCbFeatValue;
    @BindView(id = R.id.cb_verify_game_package)
    private CheckBox mCbVerifyGamePackage;
    @BindView(id = R.id.btn_comm_back, listener = View.OnClickListener.class)
    private TextView mCommBack;
    @BindView(id = R.id.btn_comm_right, listener = View.OnClickListener.class)
    private TextView mCommRight;
    @BindView(id = R.id.tv_comm_title)
    private TextView mCommTitle;
    @BindView(id = R.id.et_contribution_value)
    private EditText mEtContributionValue;
    @BindView(id = R.id.et_feats_value)
    private EditText mEtFeatValue;
    @BindView(id = R.id.layout_contribution_value, listener = View.OnClickListener.class)
    private View mLayoutContributionValue;
    @BindView(id = R.id.layout_select_game_package, listener = View.OnClickListener.class)
    private View mLayoutSelectGamePackage;
    @BindView(id = R.id.layout_verify_game_package, listener = View.OnClickListener.class)
    private View mLayoutVerifyGamePackage;
    @BindView(id = R.id.layout_feats_value, listener = View.OnClickListener.class)
    private View mLayoutfeatValue;
    @BindView(id = R.id.tv_select_game_package)
    private TextView mTvSelectGamePackage;
    @BindView(id = R.id.v_divider)
    private View mVDivider;
    private String packageName;
    private String appName;
    /**
     * Only loadConditions assigns these two, so they hold the loaded values, or 0 when nothing was
     * loaded. Edits in the text fields never write back to them.
     */
    private int contributionValue;
    private int featValue;
    private int selectedType;
    /**
     * onMessage sets one of these two and clears the other. A GameItem is sent by package name,
     * and a ShareItem by its attachUrl.
     */
    private GameItem selectedPackage;
    private ShareItem selectedDownloadInfo;
    /**
     * After any select*Mode call exactly one of these flags is 1, and they are sent as the
     * "enable" value of each condition.
     */
    private int contributionEnabled = 0;
    private int featEnabled = 0;
    private int packageEnabled = 0;

    public GiftConditionPage(PageActivity pageActivity) {
        super(pageActivity);
        initPage();
    }

    /**
     * An unset value of 0 is reported as 1, and any other value is passed through. For example, 0
     * gives 1 and 2 gives 2.
     */
    public int getKaFromType() {
        return this.kaFromType == 0 ? 1 : this.kaFromType;
    }

    public void setKaFromType(int i) {
        this.kaFromType = i;
    }

    /**
     * Runs from the constructor, so contributionEnabled is already 1 before setData can load
     * anything.
     */
    private void initPage() {
        this.mCommTitle.setText("设置领取条件");
        this.mCommRight.setVisibility(View.GONE);
        selectContributionMode();
    }

    @Override
    public void setData(Object obj) {
        super.setData(obj);
        // With no data, the page keeps the default contribution mode, and kaId stays null in the
        // request. The saved list that SetConditionRequest sets as the result is only stored.
        if (obj instanceof HashMap) {
            loadConditions((HashMap) obj);
        }
    }

    /**
     * Reads the saved conditions into the value fields and flags, then picks the mode to show.
     * Entries with unknown types are skipped. An empty or missing list leaves the values at 0 and
     * the flags as initPage left them.
     */
    private void loadConditions(HashMap<String, Object> hashMap) {
        this.kaId = hashMap.get("ka_id");
        // The cast throws ClassCastException when the entry is present but is not a JSONArray. A
        // missing entry gives null and skips the loop.
        this.conditionList = (JSONArray) hashMap.get("condition_list");
        if (this.conditionList != null) {
            int i;
            try {
                i = 0;
                while (i < this.conditionList.length()) {
                    JSONObject condition = this.conditionList.getJSONObject(i);
                    // type 1: contribution value, 2: game package, 3: feats value
                    switch (condition.optInt("type")) {
                        case 1:
                            this.contributionValue = condition.optInt("value");
                            this.contributionEnabled = condition.optInt("enable");
                            break;
                        case 2: {
                            // The value goes through String.valueOf and is parsed again, so both a
                            // nested object and the JSON text that newStringCondition sends are
                            // read the same way. optString gives "" for a missing key.
                            JSONObject valueObject = new JSONObject(String.valueOf(condition.get("value")));
                            this.appName = String.valueOf(valueObject.optString("app_name"));
                            this.packageName = String.valueOf(valueObject.optString("package_name"));
                            this.packageEnabled = condition.optInt("enable");
                            break;
                        }
                        case 3:
                            this.featValue = condition.optInt("value");
                            this.featEnabled = condition.optInt("enable");
                            break;
                        default:
                            break;
                    }
                    i++;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Contribution wins over feats, and feats win over package. A list with no type-1 entry
        // never clears the contributionEnabled = 1 set by initPage. So feats enabled 1 with no
        // contribution entry still opens in contribution mode.
        if (this.contributionEnabled == 1) {
            this.mEtContributionValue.setText(this.contributionValue + "");
            selectContributionMode();
        } else if (this.featEnabled == 1) {
            this.mEtFeatValue.setText(this.featValue + "");
            selectFeatMode();
        } else if (this.packageEnabled == 1) {
            selectPackageMode();
            this.mTvSelectGamePackage.setText(this.appName);
        }
        // selectedPackage ends up non-null after every load, holding the loaded app and package
        // names. This means saving in package mode without a new pick resends the loaded package.
        if (this.selectedPackage == null) {
            this.selectedPackage = new GameItem();
        }
        this.selectedPackage.setName(this.appName);
        this.selectedPackage.setPackageName(this.packageName);
    }

    @Override
    public void onMessage(Object obj) {
        // A GameItem and a ShareItem each replace the other kind of pick, so submit sees at most
        // one of them when the pick came from here. Any other object is ignored.
        if (obj != null && (obj instanceof GameItem)) {
            this.selectedPackage = (GameItem) obj;
            this.selectedDownloadInfo = null;
            this.mTvSelectGamePackage.setText(this.selectedPackage.getName());
        }
        if (obj != null && (obj instanceof ShareItem)) {
            this.selectedDownloadInfo = (ShareItem) obj;
            this.selectedPackage = null;
            this.mTvSelectGamePackage.setText(this.selectedDownloadInfo.title);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_comm_back:
                hideAnimated(true);
                return;
            // Refills the field with the loaded value, not with the last typed text. Without
            // loaded data this shows "0".
            case R.id.layout_contribution_value:
                this.mEtContributionValue.setText(this.contributionValue + "");
                selectContributionMode();
                return;
            case R.id.layout_feats_value:
                this.mEtFeatValue.setText(this.featValue + "");
                selectFeatMode();
                return;
            // The label is reset to the loaded appName. selectedPackage and selectedDownloadInfo
            // keep any pick made through onMessage.
            case R.id.layout_verify_game_package:
                selectPackageMode();
                this.mTvSelectGamePackage.setText(this.appName);
                return;
            case R.id.layout_select_game_package:
                openPackageSelector();
                return;
            case R.id.btn_save:
                submit();
                return;
            default:
                return;
        }
    }

    private void openPackageSelector() {
        activity.showPage(GiftPackChoosePage.class, true);
    }

    /**
     * The checkboxes are tested in the order contribution, feats, package, and the first checked
     * one decides the type. With none checked, nothing is sent.
     */
    private void submit() {
        if (this.mCbContributionValue.isChecked()) {
            this.selectedType = 1;
            // Only an empty field is rejected here. Text made only of spaces passes and is sent as
            // "" after trim.
            if (TextUtils.isEmpty(this.mEtContributionValue.getText())) {
                Toast.makeText(this.activity, "设置条件不能为空", Toast.LENGTH_SHORT).show();
                return;
            } else {
                sendConditions(this.selectedType, this.mEtContributionValue.getText().toString().trim());
                return;
            }
        } else if (this.mCbFeatValue.isChecked()) {
            this.selectedType = 3;
            if (TextUtils.isEmpty(this.mEtFeatValue.getText())) {
                Toast.makeText(this.activity, "设置条件不能为空", Toast.LENGTH_SHORT).show();
                return;
            } else {
                sendConditions(this.selectedType, this.mEtFeatValue.getText().toString().trim());
                return;
            }
        } else if (this.mCbVerifyGamePackage.isChecked()) {
            this.selectedType = 2;
            // The toast shows only when both kinds of pick are null.
            if (this.selectedPackage == null && this.selectedDownloadInfo == null) {
                Toast.makeText(this.activity, "设置条件不能为空", Toast.LENGTH_SHORT).show();
                return;
            } else {
                JSONObject condition;
                // Each non-null pick sends its own request. The package JSON marks an installed
                // game with is_unpack 1.
                if (this.selectedPackage != null) {
                    condition = new JSONObject();
                    try {
                        condition.put("app_name", this.selectedPackage.getName());
                        condition.put("package_name", this.selectedPackage.getPackageName());
                        condition.put("is_unpack", 1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    sendConditions(this.selectedType, condition.toString());
                }
                if (this.selectedDownloadInfo != null) {
                    condition = new JSONObject();
                    try {
                        condition.put("down_url", this.selectedDownloadInfo.attachUrl);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    sendConditions(this.selectedType, condition.toString());
                }
                return;
            }
        } else {
            return;
        }
    }

    /**
     * Checks contribution, shows only its field and hides the package row and divider. It also
     * makes contributionEnabled the only flag set to 1. The cursor move puts typing after the
     * refilled value.
     */
    private void selectContributionMode() {
        this.mCbContributionValue.setChecked(true);
        this.mEtContributionValue.setVisibility(View.VISIBLE);
        this.mEtFeatValue.setVisibility(View.GONE);
        this.mCbVerifyGamePackage.setChecked(false);
        this.mCbFeatValue.setChecked(false);
        this.mVDivider.setVisibility(View.GONE);
        this.mLayoutSelectGamePackage.setVisibility(View.GONE);
        moveCursorToEnd(this.mEtContributionValue);
        this.contributionEnabled = 1;
        this.featEnabled = 0;
        this.packageEnabled = 0;
    }

    private void selectFeatMode() {
        this.mCbContributionValue.setChecked(false);
        this.mEtContributionValue.setVisibility(View.GONE);
        this.mEtFeatValue.setVisibility(View.VISIBLE);
        this.mCbFeatValue.setChecked(true);
        this.mCbVerifyGamePackage.setChecked(false);
        this.mVDivider.setVisibility(View.GONE);
        this.mLayoutSelectGamePackage.setVisibility(View.GONE);
        moveCursorToEnd(this.mEtFeatValue);
        this.featEnabled = 1;
        this.contributionEnabled = 0;
        this.packageEnabled = 0;
    }

    private void selectPackageMode() {
        this.mCbContributionValue.setChecked(false);
        this.mCbFeatValue.setChecked(false);
        this.mEtContributionValue.setVisibility(View.GONE);
        this.mEtFeatValue.setVisibility(View.GONE);
        this.mCbVerifyGamePackage.setChecked(true);
        this.mVDivider.setVisibility(View.VISIBLE);
        this.mLayoutSelectGamePackage.setVisibility(View.VISIBLE);
        this.packageEnabled = 1;
        this.featEnabled = 0;
        this.contributionEnabled = 0;
    }

    /**
     * Puts both ends of the selection at the text length, which places the cursor after the last
     * character. For example, with "20" it lands at index 2.
     */
    public void moveCursorToEnd(EditText editText) {
        CharSequence text = editText.getText();
        if (text instanceof Spannable) {
            Selection.setSelection((Spannable) text, text.length());
        }
    }

    /**
     * The Java type of the value decides the JSON type. An int becomes a JSON number, while a
     * String such as "20" stays a JSON string.
     */
    private JSONObject newObjectCondition(int i, Object obj, int enabled) {
        JSONObject condition = new JSONObject();
        try {
            condition.put("type", i);
            condition.put("value", obj);
            condition.put("enable", enabled);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return condition;
    }

    private JSONObject newIntCondition(int i, Object obj, int enabled) {
        JSONObject condition = new JSONObject();
        try {
            condition.put("type", i);
            condition.put("value", obj);
            condition.put("enable", enabled);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return condition;
    }

    /**
     * Used for the package condition, whose value is JSON text. That text is sent as an escaped
     * string rather than as a nested object.
     */
    private JSONObject newStringCondition(int i, String str, int enabled) {
        JSONObject condition = new JSONObject();
        try {
            condition.put("type", i);
            condition.put("value", str);
            condition.put("enable", enabled);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return condition;
    }

    /**
     * It produces the same JSON as the package branches of submit: the installed game's, or the
     * picked download entry's down_url when selectedPackage is null.
     */
    private String buildPackageCondition() {
        JSONObject condition = new JSONObject();
        try {
            // With both picks null, reading attachUrl throws NullPointerException. That exception
            // reaches the catch in sendConditions.
            if (this.selectedPackage == null) {
                condition.put("down_url", this.selectedDownloadInfo.attachUrl);
                return condition.toString();
            }
            condition.put("app_name", this.selectedPackage.getName());
            condition.put("package_name", this.selectedPackage.getPackageName());
            condition.put("is_unpack", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return condition.toString();
    }

    /**
     * i is the chosen type and str its value as text. submit only passes 1, 2 or 3.
     */
    private void sendConditions(int i, String str) {
        // The loading dialog opened here is closed by SetConditionRequest.onStart, or by the catch
        // below when the body cannot be built.
        AppUtils.openDialog(this.activity, (String) null, (SimpleCallback) null);
        JSONObject body = new JSONObject();
        try {
            body.put("user_id", GongHuiApplication.getInstance().getCurrentUser().userId);
            // JSONObject.put with a null value removes the key. A null kaId therefore leaves ka_id
            // out of the body.
            body.put("ka_id", this.kaId);
            body.put("guild_id", GongHuiApplication.getInstance().getCurrentUser().guildId);
            body.put("ka_from_type", getKaFromType());
            JSONObject newObjectCondition = new JSONObject();
            JSONObject newIntCondition = new JSONObject();
            JSONObject newStringCondition = new JSONObject();
            JSONObject contributionCondition;
            JSONObject packageCondition;
            // The chosen type takes str, and the other two are rebuilt from stored values. For
            // example, with feats 50 loaded and "20" typed in contribution mode, case 1 gives
            // {1,"20",1}, {3,50,0} and {2,<package JSON>,0}.
            switch (i) {
                case 1:
                    contributionCondition = newObjectCondition(1, str, this.contributionEnabled);
                    newIntCondition = newIntCondition(3, this.featValue, this.featEnabled);
                    packageCondition = newStringCondition(2, buildPackageCondition(), this.packageEnabled);
                    newObjectCondition = contributionCondition;
                    break;
                case 2:
                    contributionCondition = newObjectCondition(1, this.contributionValue, this.contributionEnabled);
                    newIntCondition = newIntCondition(3, this.featValue, this.featEnabled);
                    packageCondition = newStringCondition(i, str, this.packageEnabled);
                    newObjectCondition = contributionCondition;
                    break;
                case 3:
                    contributionCondition = newObjectCondition(1, this.contributionValue, this.contributionEnabled);
                    newIntCondition = newIntCondition(i, str, this.featEnabled);
                    packageCondition = newStringCondition(2, buildPackageCondition(), this.packageEnabled);
                    newObjectCondition = contributionCondition;
                    break;
                // With any other type, the first two entries stay empty objects.
                default:
                    packageCondition = newStringCondition;
                    break;
            }
            // The order is always contribution, feats, package. The same array is handed to the
            // request so that it can become the page result.
            JSONArray conditions = new JSONArray();
            conditions.put(newObjectCondition);
            conditions.put(newIntCondition);
            conditions.put(packageCondition);
            body.put("condition_list", conditions);
            postConditions(body, conditions);
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.closeDialog(this.activity);
        }
    }

    /**
     * The body is wrapped under "DATA" with the endpoint path under "URL". The sent conditions
     * ride along on the request.
     */
    private void postConditions(JSONObject body, JSONArray conditions) {
        JSONObject requestJson = new JSONObject();
        try {
            requestJson.put("DATA", body);
            requestJson.put("URL", "/ghcm/ka.setGuildKaApplyCondition");
            ActionManager.getInstance().send(new SetConditionRequest(this, 6, requestJson, conditions));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onHide() {
        // The window token of the contribution field is used to hide the soft keyboard before the
        // base page runs its own hide.
        InputVolumeUtil.hideKeyboard(this.activity, this.mEtContributionValue.getWindowToken());
        super.onHide();
    }
}
