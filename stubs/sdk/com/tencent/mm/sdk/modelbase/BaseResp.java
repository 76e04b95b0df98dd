// Stand-in for the WeChat SDK (libammsdk) BaseResp: WeChat's answer to a request.
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
	public int errCode;
}
