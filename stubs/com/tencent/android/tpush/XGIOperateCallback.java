// Stand-in for Tencent's XG push service, which can't be had here: it logs what it is given.
package com.tencent.android.tpush;

public interface XGIOperateCallback {
	void onSuccess(Object data, int flag);

	void onFail(Object data, int errCode, String msg);
}
