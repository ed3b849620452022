package com.bralazo.crazy.up.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.bralazo.crazy.up.MyApplication
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

/**
 * The WeChat SDK's entry activity: WeChat delivers the authorisation response here, and the auth
 * code (null when authorisation failed or was cancelled) goes to the registered callback.
 */
class WXEntryActivity : Activity(), IWXAPIEventHandler {

    interface ResultCallback {
        fun onResult(code: String?)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handle(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        handle(intent)
    }

    private fun handle(intent: Intent) {
        if (MyApplication.getWxApiInstance()?.handleIntent(intent, this) != true) {
            finish()
        }
    }

    override fun onReq(req: BaseReq) {
        finish()
    }

    override fun onResp(resp: BaseResp) {
        if (resp.type == ConstantsAPI.COMMAND_SENDAUTH) {
            val code = if (resp.errCode == BaseResp.ErrCode.ERR_OK) (resp as SendAuth.Resp).code else null
            // One callback per request: it is cleared before it runs.
            val cb = callback
            callback = null
            cb?.onResult(code)
        }
        finish()
    }

    companion object {
        @JvmStatic
        var callback: ResultCallback? = null
    }
}
