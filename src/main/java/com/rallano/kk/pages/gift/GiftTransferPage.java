/*
 * Form page that asks the server which fields a scene's transfer needs, shows one input per field
 * and submits the answers. setData reads scene_id and transit from a Bundle and calls
 * loadTransitParams. ParamsRequest passes the reply to applyParams, which builds the rows, or
 * calls showConfirm to offer a retry. submitForm packs the inputs into a TransferInfo, and
 * FillTransitRequest calls onTransferSuccess, which closes the page and posts
 * MESSAGE_GIFT_TRANSFER_SUCCESS.
 */
package com.rallano.kk.pages.gift;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rallano.kk.R;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.action.ActionManager;
import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.lib.page.AnimatedPage;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.lib.page.annotation.LayoutId;
import com.rallano.kk.utils.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

@LayoutId(R.layout.page_gift_transfer)
public class GiftTransferPage extends AnimatedPage implements View.OnClickListener {

	@BindView(id = R.id.btn_submit, listener = View.OnClickListener.class)
	private Button mBTNSubmit;

	@BindView(id = R.id.btn_comm_back, listener = View.OnClickListener.class)
	private TextView mCommBack;

	@BindView(id = R.id.btn_comm_right, listener = View.OnClickListener.class)
	private TextView mCommRight;

	@BindView(id = R.id.tv_comm_title)
	private TextView mCommTitle;

	@BindView(id = R.id.ll_item_container)
	private LinearLayout mItemContainer;

	/**
	 * Package-visible so ConfirmCallback can retry the load with the same scene.
	 */
	long mSceneId;
	private long mKaboxId;
	private String mParamsString;

	/**
	 * 由服务端返回的params按逗号拆分得到的字段名
	 */
	private String[] mParamNames;

	/**
	 * Bit 4 selects the request form (see buildRequestJson). A Bundle without "transit" yields 0,
	 * which replaces this default.
	 */
	private int mTransitType = 4;

	public GiftTransferPage(PageActivity activity) {
		super(activity);
		initTitle();
	}

	private void initTitle() {
		mCommTitle.setText("填写信息");
		mCommRight.setVisibility(View.GONE);
	}

	@Override
	public void setData(Object params) {
		if (params != null) {
			if (params != null && params instanceof Bundle) {
				Bundle bundle = (Bundle) params;
				mSceneId = bundle.getLong("scene_id");
				mTransitType = bundle.getInt("transit");
				loadTransitParams(mSceneId);
			}
		}
		super.setData(params);
	}

	/**
	 * Opens a dialog whose TransferCallback closes this page, then sends ParamsRequest, whose
	 * onStart closes that dialog. A JSONException can arise only while the body is built, so then
	 * neither the dialog nor the request happens.
	 */
	void loadTransitParams(long sceneID){
		TransferCallback callback = new TransferCallback(this);

		try {
			JSONObject DATA = new JSONObject();
			DATA.put("user_id", GongHuiApplication.getInstance().getCurrentUser().userId);
			DATA.put("scene_id", sceneID);

			JSONObject REQUEST_JSON = new JSONObject();
			REQUEST_JSON.put("DATA", DATA);
			REQUEST_JSON.put("URL", "/ghcm/ka.getKaTransitParams");

			AppUtils.openDialog(mActivity, null, callback);
			ActionManager.getInstance().send(
					new ParamsRequest(this, 6,
							REQUEST_JSON));
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Reads "params" (empty when absent) and kabox_id. For example, "name,phone" yields two rows,
	 * while an empty string splits into no names, so no rows appear and a submit sends empty
	 * content.
	 */
	void applyParams(JSONObject result) {
		if (result != null) {
			mParamsString = result.optString("params");
			mParamNames = TextUtils.split(mParamsString, ",");
			addFields(mParamNames);
			mKaboxId = result.optLong("kabox_id");
		}
	}

    /**
     * Opens nothing unless this page is on top, so a late reply after the page has closed shows no
     * dialog.
     */
    final void showConfirm() {
        if (mActivity.getPageManager().getTopPage() != this) {
            return;
        }
        
        ConfirmCallback confirmCallback = new ConfirmCallback(this);
        AppUtils.openDialogWithListener(mActivity, null, confirmCallback);

    }

	private void addFields(String[] names) {
		if (names != null && names.length > 0) {
			for (String name : names) {
				addField(name);
			}
		}
	}

	public void addField(String name) {
		int index = mItemContainer.getChildCount();
		mItemContainer.addView(createFieldView(name), index);
	}

	/**
	 * The name becomes the input's tag, and submitForm looks inputs up by it; two equal names
	 * therefore resolve to the same first input.
	 */
	public View createFieldView(String name) {
		View inputView = View.inflate(mActivity, R.layout.page_gift_transfer_item, null);
		((TextView) inputView.findViewById(R.id.tv_name)).setText(name + ":");
		inputView.findViewById(R.id.et_content).setTag(name);
		return inputView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_comm_back:
				hideAnimated(true);
				break;
			case R.id.btn_submit:
				submitForm();
				break;
			default:
				break;
		}
	}

	/**
	 * Does nothing until names have loaded. Values are joined with commas in name order, so "Tom"
	 * and "123" give "Tom,123". The first empty input aborts with a toast.
	 */
	private void submitForm() {
		if (mParamNames != null) {
			StringBuilder builder = new StringBuilder();
			int length = mParamNames.length;
			for (int i = 0; i < length; i++) {
				EditText field = (EditText) mItemContainer.findViewWithTag(mParamNames[i]);
				if (TextUtils.isEmpty(field.getText())) {
					Toast.makeText(mActivity, "请填写完整的信息", Toast.LENGTH_SHORT).show();
					return;
				}
				builder.append(field.getText());
				if (i != length - 1) {
					builder.append(",");
				}
			}

			TransferInfo request = new TransferInfo(this);
			request.setSceneId(mSceneId);
			request.setUserId(GongHuiApplication.getInstance().getCurrentUser().userId);
			request.setKaboxId(mKaboxId);
			request.setParams(mParamsString);
			request.setContent(builder.toString());

			sendSubmit(request);
		}
	}

	/**
	 * Clear bit 4 picks the scene body, set bit 4 the kabox body. Transit 4 or 5 goes to
	 * fillKaTransit with kabox_id and params, and transit 0 goes to personalKaTransit with
	 * scene_id.
	 */
	private JSONObject buildRequestJson(TransferInfo request) throws JSONException {
		return (mTransitType & 4) == 0 ? buildSceneBody(request)
				: buildKaBoxBody(request);
	}

	private JSONObject buildKaBoxBody(TransferInfo request) throws JSONException {
		JSONObject REQUEST_JSON = new JSONObject();
		JSONObject DATA = new JSONObject();
		DATA.put("user_id", request.getUserId());
		DATA.put("kabox_id", request.getKaboxId());
		DATA.put("content", request.getContent());
		DATA.put("params", request.getParams());

		REQUEST_JSON.put("DATA", DATA);
		REQUEST_JSON.put("URL", "/ghcm/ka.fillKaTransit");

		return REQUEST_JSON;
	}

	private JSONObject buildSceneBody(TransferInfo request) throws JSONException {
		JSONObject REQUEST_JSON = new JSONObject();
		JSONObject DATA = new JSONObject();
		DATA.put("user_id", request.getUserId());
		DATA.put("scene_id", request.getSceneId());
		DATA.put("content", request.getContent());

		REQUEST_JSON.put("DATA", DATA);
		REQUEST_JSON.put("URL", "/ghcm/ka.personalKaTransit");

		return REQUEST_JSON;
	}

	private void sendSubmit(TransferInfo request) {
		try {
			JSONObject jsonObject = buildRequestJson(request);
			AppUtils.openPage(mActivity, "正在提交请求,请稍候...");
			ActionManager.getInstance().send(
					new FillTransitRequest(this, 6,
							jsonObject, request));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

    final void onTransferSuccess(TransferInfo request) {
        hideAnimated(true);
        EventBus.getInstance().post(EventType.MESSAGE_GIFT_TRANSFER_SUCCESS, request);
    }

    @Override
    public boolean onBackPressed() {
        hideAnimated(true);
        return super.onBackPressed();
    }
}
