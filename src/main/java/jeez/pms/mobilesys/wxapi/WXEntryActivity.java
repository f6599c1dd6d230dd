/*
 * Receives WeChat SDK callbacks: onCreate builds the API with the app ID from resources and passes
 * the launching intent to handleIntent, which dispatches to onReq or onResp.
 */
package jeez.pms.mobilesys.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import jeez.pms.chat.utils.ToastUtil;
import jeez.pms.mobilesys.R;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;

	String TAG = WXEntryActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		api = WXAPIFactory.createWXAPI(this,  getResources().getString(R.string.wx_app_id), false);
		api.handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq req) {

	}

	@Override
	public void onResp(BaseResp resp) {
		Log.e(TAG, "resp.errCode:" + resp.errCode + ",resp.errStr:" + resp.errStr);
		// An error code of -5 shows a short toast; other codes are only logged.
		if(resp.errCode == -5) {
			ToastUtil.toastShort(this,"不支持微信分享");
		}
		// Finishes on every response, whatever the code, so this entry screen never stays open.
		finish();
	}

}
