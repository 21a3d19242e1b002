/*
 * Handles calls from the Flutter side for login, account and VIP actions. ChannelCallHandler holds
 * the host activity only through a weak reference and falls back to the SDK context once it is
 * gone. It reads the optional "fromSource" and "page" string arguments from a map argument, then
 * dispatches on the method name to the account screens, the IAP module's dialog helper or the VIP
 * purchase helper. ShowDialogFunction is a Kotlin two-argument function that shows a
 * VipRemindDialog when its context is a live activity.
 */
package com.ai.aigc_avatars.login;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import android.app.Activity;
import android.content.Context;

import com.ai.account.AccountManager;
import com.ai.account.LoginCallback;
import com.ai.account.ui.ThirdLoginActivity;
import com.ai.account.ui.WithdrawAccountActivity;
import com.ai.aigc_avatars.dialog.VipRemindDialog;
import com.ai.aigc_avatars.vip.VipPurchaseHelper;
import com.ai.common.util.ToastUtil;
import com.cyrinix.simplects.R;
import com.brilaria.lazyprofit.IapModule;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.lang.ref.WeakReference;
import java.util.Map;

public final class PluginChannels {
    public static final PluginChannels INSTANCE = new PluginChannels();

    private PluginChannels(){}

    public final void attachChannel(MethodChannel channel){

    }

    public static final class ChannelCallHandler implements MethodChannel.MethodCallHandler{
        /**
         * Weak so that a handler kept by the channel does not keep a finished activity alive; a
         * cleared reference makes onMethodCall use the SDK context instead.
         */
        private final WeakReference<Activity> activityRef;

        public ChannelCallHandler(Activity activity){
            this.activityRef=new WeakReference<>(activity);
        }

        @Override
        public void onMethodCall(MethodCall call, MethodChannel.Result result) {
            Activity activity = activityRef.get();
            Context ctx = activity != null ? activity : org.zenvenix.facade.Sdk.getContext();
            Object argObj = call.arguments;
            // Non-map arguments (null, a string, a list) leave argsMap null, so every lookup below
            // yields null.
            Map argsMap = argObj instanceof Map ? (Map) argObj : null;
            Object fromSource = argsMap != null ? argsMap.get("fromSource") : null;
            // A value of another type, such as a number sent as fromSource, is treated as absent.
            String fromSourceStr = fromSource instanceof String ? (String) fromSource : null;
            Object page = argsMap != null ? argsMap.get("page") : null;
            String pageStr = page instanceof String ? (String) page : null;
            String method = call.method;
            if (method!=null){
                switch (method) {
                    case "reLogin":
                        // With an expired session, login is started, the third-party login screen
                        // is opened and a toast is shown; the method then returns before the second
                        // login below.
                        if (!AccountManager.INSTANCE.isSessionValid()) {
                            AccountManager.INSTANCE.login(ctx, new LoginCallback() {
                                @Override
                                public void onStart() {}

                                @Override
                                public void onFinish() {}

                                @Override
                                public void onError(Integer code, String msg) {
                                    result.success(false);
                                }

                                @Override
                                public void onSuccess(String user) {
                                    result.success(true);
                                }
                            });
                            ThirdLoginActivity.Companion.startActivity$default(ThirdLoginActivity.Companion, ctx, fromSourceStr, null, false, null, 24, null);
                            ToastUtil.showToast(ctx, R.string.error_account_session);
                            return;
                        }
                        // With a valid session, the pending result is answered from the login
                        // callback: true on success and false on error. onStart and onFinish leave
                        // it untouched.
                        AccountManager.INSTANCE.login(ctx, new LoginCallback() {
                            @Override
                            public void onStart() {}

                            @Override
                            public void onFinish() {}

                            @Override
                            public void onError(Integer code, String msg) {
                                result.success(false);
                            }

                            @Override
                            public void onSuccess(String user) {
                                result.success(true);
                            }
                        });
                        break;
                    case "toLogin":
                        Object typeObj = argsMap != null ? argsMap.get("type") : null;
                        Integer typeNumber = typeObj instanceof Integer ? (Integer) typeObj : null;
                        // Only an Integer equal to 2 takes the else branch, which passes true
                        // instead of false as the fourth argument. A missing type, any other
                        // number, or a non-Integer value such as a Long falls to this branch.
                        if (typeNumber == null || typeNumber!=2) {
                            ThirdLoginActivity.Companion.startActivity$default(ThirdLoginActivity.Companion, ctx, fromSourceStr, null, false, null, 16, null);
                        } else {
                            ThirdLoginActivity.Companion.startActivity$default(ThirdLoginActivity.Companion, ctx, fromSourceStr, null, true, null, 16, null);
                        }
                        // The result is reported as soon as the screen is started, not when login
                        // completes.
                        result.success(true);
                        break;
                    case "startRefund":
                        IapModule.Companion.getModule().getVipDialogHelper().openRefundPage(ctx);
                        result.success(true);
                        break;
                    case "tryShowCyclePayRemindDialog":
                        // The helper is given a callback that it can use to show the reminder with
                        // a title and message it supplies. The call is answered true without
                        // waiting for any dialog.
                        IapModule.Companion.getModule().getVipDialogHelper().showTrialRemind(new ShowDialogFunction(ctx));
                        result.success(true);
                        break;
                    case "withdrawAccount":
                        WithdrawAccountActivity.startActivity(ctx);
                        result.success(true);
                        break;
                    case "startBuyVipPage":
                        // Either fromSourceStr or pageStr may be null here when its argument is
                        // absent or not a string.
                        VipPurchaseHelper.INSTANCE.startBuyVipPage(ctx, fromSourceStr, pageStr);
                        result.success(true);
                        break;
                }
            }
        }
    }

    /**
     * Kotlin Function2 handed to the dialog helper; the 2 passed to Lambda's constructor is its
     * arity.
     */
    static final class ShowDialogFunction extends Lambda implements Function2{
        final Context context;

        ShowDialogFunction(Context ctx) {
            super(2);
            this.context = ctx;
        }

        public final void showDialog(String title, String message) {
            // Skips the dialog for a non-activity context, or for an activity that is finishing or
            // destroyed, where showing a dialog would fail.
            if (this.context instanceof Activity && !((Activity) this.context).isFinishing() && !((Activity) this.context).isDestroyed()) {
                new VipRemindDialog((Activity) this.context, title, message).show();
            }
        }

        @Override
        public Object invoke(Object title, Object message) {
            // Both arguments are cast to String, so a non-string value throws ClassCastException
            // while null passes through. Unit is returned as Kotlin's empty result.
            this.showDialog((String) title, (String) message);
            return Unit.INSTANCE;
        }
    }
    
    
}
