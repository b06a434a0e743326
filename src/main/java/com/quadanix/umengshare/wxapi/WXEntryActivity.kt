package com.quadanix.umengshare.wxapi

import com.umeng.socialize.weixin.view.WXCallbackActivity

// WeChat callbacks are handled entirely by the Umeng share SDK.
class WXEntryActivity : WXCallbackActivity()
