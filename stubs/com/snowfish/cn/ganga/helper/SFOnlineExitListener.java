// Stand-in for the SDK's exit listener.
package com.snowfish.cn.ganga.helper;

public interface SFOnlineExitListener {

	void onSDKExit(boolean isContinue);

	void onNoExiterProvide();
}
