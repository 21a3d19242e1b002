// Stand-in for the WeChat app (com.tencent.mm), which can't run here: it is "installed" on the device,
// and it answers the WeChat SDK's requests the way the app does, by starting the calling app's
// <package>.wxapi entry activity with a response. Auth (login) requests are answered with a fresh auth
// code, as if the user had agreed; share requests are kept (lastShare) and answered as sent; pay requests
// are answered cancelled (billing stand-in: never paid), to the app's .wxapi.WXPayEntryActivity; other
// requests are not answered.
package wechat;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.UUID;

public final class WeChatApp {
    public static final String PACKAGE = "com.tencent.mm";
    /** WeChat's signing certificate, which the SDK checks when the app asks for it (createWXAPI(.., true)). */
    private static final String CERTIFICATE = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d3431303131313134333933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499";
    /** The last share request WeChat received. */
    public static volatile SendMessageToWX.Req lastShare;

    private WeChatApp() {
    }

    /** Puts the WeChat app on the device, so that the app's "is WeChat installed" check passes. */
    public static void install(Context app) {
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        info.signatures = new Signature[]{new Signature(CERTIFICATE)};
        // Where the SDK sends pay requests: the app names its pay screen in its manifest's meta-data.
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = PACKAGE;
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", PACKAGE + ".PayEntry");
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
                // The code is a random string that WeChat never issued, so exchanging it at
                // WeChat's OAuth access-token endpoint would fail; a real WeChat login code is one
                // the backend can trade there for a token.
                resp.code = "wx-" + UUID.randomUUID();
                resp.state = req.state;
                resp.transaction = req.transaction;
                resp.toBundle(reply);
                System.out.println("[wechat] auth request (" + req.scope + ") agreed: code " + resp.code);
                break;
            }
            case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX: {
                SendMessageToWX.Req req = new SendMessageToWX.Req(extras);
                lastShare = req;
                SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
                resp.errCode = BaseResp.ErrCode.ERR_OK;
                resp.transaction = req.transaction;
                resp.toBundle(reply);
                Object media = req.message.mediaObject;
                System.out.println("[wechat] share to " + (req.scene == SendMessageToWX.Req.WXSceneTimeline ? "timeline" : "chat") + ": "
                        + (media instanceof WXImageObject && ((WXImageObject) media).imageData != null ? "image of " + ((WXImageObject) media).imageData.length + " bytes" : media)
                        + ", thumbnail of " + (req.message.thumbData == null ? 0 : req.message.thumbData.length) + " bytes; sent");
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
