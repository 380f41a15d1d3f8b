// Stand-in for the billing SDK's payment listener.
package com.snowfish.cn.ganga.helper;

public interface SFOnlinePayResultListener {

	void onSuccess(String msg);

	void onFailed(String error);

	void onOderNo(String orderNo);
}
