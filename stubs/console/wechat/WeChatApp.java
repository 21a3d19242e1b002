// Stand-in for the WeChat app (com.tencent.mm), which can't run here: it is "installed" on the device,
// and it answers the WeChat SDK's requests the way the app does, by starting the calling app's
// <package>.wxapi entry activity with a response. Auth (login) requests are answered with a fresh auth
// code, as if the user had agreed; pay requests are answered cancelled (billing stand-in: never paid), to
// the app's .wxapi.WXPayEntryActivity; other requests are not answered (share adds its case here).
package wechat;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.UUID;

public final class WeChatApp {
    public static final String PACKAGE = "com.tencent.mm";

    private WeChatApp() {
    }

    /** Puts the WeChat app on the device, so that the app's "is WeChat installed" check passes. */
    public static void install(Context app) {
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** The intent WeChat starts in the calling app in answer to this request, or null if it isn't for WeChat or gets no answer. */
    public static Intent answer(Context app, Intent request) {
        if (request.getComponent() == null || !PACKAGE.equals(request.getComponent().getPackageName())) return null;
        Bundle extras = request.getExtras();
        if (extras == null) return null;
        Bundle reply = new Bundle();
        String entry = null;
        switch (extras.getInt("_wxapi_command_type")) {
            case ConstantsAPI.COMMAND_PAY_BY_WX: {
                PayReq req = new PayReq();
                req.fromBundle(extras);
                PayResp resp = new PayResp();
                resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
                resp.prepayId = req.prepayId;
                resp.extData = req.extData;
                resp.transaction = req.transaction;
                resp.toBundle(reply);
                entry = ".wxapi.WXPayEntryActivity";
                System.out.println("[wechat] pay request (prepay id " + req.prepayId + ") cancelled");
                break;
            }
            case ConstantsAPI.COMMAND_SENDAUTH: {
                SendAuth.Req req = new SendAuth.Req(extras);
                SendAuth.Resp resp = new SendAuth.Resp();
                resp.errCode = BaseResp.ErrCode.ERR_OK;
                resp.code = "wx-" + UUID.randomUUID();
                resp.state = req.state;
                resp.transaction = req.transaction;
                resp.toBundle(reply);
                System.out.println("[wechat] auth request (" + req.scope + ") agreed: code " + resp.code);
                break;
            }
            default:
                return null;
        }
        reply.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = extras.getString("_mmessage_appPackage");
        if (entry != null) args.targetClassName = args.targetPkgName + entry;

        args.content = extras.getString("_mmessage_content");
        args.token = "com.tencent.mm.openapi.token";
        args.bundle = reply;
        Intent[] sent = new Intent[1];
        MMessageActV2.send(new ContextWrapper(app) {
            @Override
            public void startActivity(Intent intent) {
                sent[0] = intent;
            }
        }, args);
        return sent[0];
    }
}
