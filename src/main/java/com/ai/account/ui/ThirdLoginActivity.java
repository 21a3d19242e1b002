/*
 * Login screen that offers phone login or chat-app login, both gated by a privacy-agreement
 * checkbox. onCreate reads the launch extras (source, flag, back behaviour), wires the buttons and
 * builds the tappable agreement text. Each login button goes through checkAgreement, which either
 * lets the action run or shows a confirm dialog; accepting that dialog ticks the box and re-enters
 * the same login path. Chat login reports to the LoginStateHolder callback when a stored account
 * has a token, then logs the result and closes, while phone login hands off to PhoneLoginActivity
 * and closes. A static destroy callback, set by the Companion launcher, runs when the screen is
 * destroyed and is then cleared.
 */
package com.ai.account.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.ai.account.LoginStateHolder;
import com.ai.account.MessageHelper;
import com.ai.account.R;
import com.ai.common.tracking.EventTracker;
import com.ai.common.util.AppConfig;
import com.ai.common.util.ToastUtil;
import com.ai.common.widget.LoadingDialog;
import com.gyf.immersionbar.ImmersionBar;
import org.n.account.core.login.LoginHandler;
import org.n.account.core.login.LoginListener;
import org.n.account.core.sync.Account;
import org.n.account.core.net.LoadingHelper;
import org.n.account.core.session.AccountSession;
import org.n.account.wechat.WeChatLogin;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ThirdLoginActivity extends AppCompatActivity {
    private LoadingDialog progressDialog;
    private WeChatLogin wechatLogin;
    /**
     * When true, the back button and the back key set result code -999 before closing, so a caller
     * that started this screen for result can react; it is read from the intent extra of the same
     * name.
     */
    private boolean needKillAppOnBack;
    /**
     * Starts empty, but onCreate overwrites it with the form_source extra, which is null when the
     * extra is absent; it is passed to tracking events and to the phone login screen.
     */
    private String formSource;
    private String formFlag;
    /**
     * The tip row toggles it, the dialog's accept action sets it, and a phone_login source presets
     * it; both login paths read it through checkAgreement.
     */
    private boolean agreed;
    public static final Companion Companion = new Companion(null);
    /**
     * Static, so it can be set before the activity exists and is shared across instances;
     * onDestroy invokes it and then clears it, so each launch must set it again.
     */
    private static Function0<Unit> destroyCallback;

    /**
     * Backs findCachedView, keyed by view id.
     */
    public Map<Integer, View> viewCache;

    public ThirdLoginActivity() {
        formSource = "";
        formFlag = "";
        viewCache = new LinkedHashMap();
    }

    /**
     * Finds the first case-sensitive occurrence of each phrase resource inside the tip string and
     * gives it a color span plus a clickable span. Example: if the tip is "Agree to Terms and
     * Privacy" and the agreement phrase is "Terms", start is 9 and end is 14.
     */
    private final void setupAgreementText() {
        TextView agreeTv = ((TextView) findViewById(R.id.agree_tv));
        String tipText = getString(R.string.agree_tip);

        SpannableString spannableString = new SpannableString(tipText);

        int userAgreementStart = StringsKt.indexOf(tipText, getString(R.string.user_agreement), 0, false);
        int userAgreementEnd = userAgreementStart + getString(R.string.user_agreement).length();
        spannableString.setSpan(
                new ForegroundColorSpan(Color.GREEN),
                userAgreementStart,
                userAgreementEnd,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        // Tapping opens the agreement page in WebViewActivity; updateDrawState paints the phrase
        // with color_21D358 and underlines it.
        spannableString.setSpan(new ClickableSpan() {
                                    @Override
                                    public void onClick(@NonNull View widget) {
                                        String agreementUrl = "https://policy.example/app/user_privacy.html";
                                        WebViewActivity.Companion.startActivity(ThirdLoginActivity.this, agreementUrl);
                                    }

                                    @Override
                                    public void updateDrawState(@NonNull TextPaint ds) {
                                        super.updateDrawState(ds);
                                        ds.setColor(ContextCompat.getColor(ThirdLoginActivity.this, R.color.color_21D358));
                                        ds.setUnderlineText(true);
                                    }
                                },
                userAgreementStart,
                userAgreementEnd,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        int privacyPolicyStart = StringsKt.indexOf(tipText, getString(R.string.privacy_text), 0, false);
        int privacyPolicyEnd;
        privacyPolicyEnd = privacyPolicyStart + getString(R.string.privacy_text).length();

        spannableString.setSpan(
                new ForegroundColorSpan(Color.GREEN),
                privacyPolicyStart,
                privacyPolicyEnd,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        // Same pattern as the agreement span, but it opens the privacy page.
        spannableString.setSpan(new ClickableSpan() {
                                    @Override
                                    public void onClick(@NonNull View widget) {
                                        String privacyUrl = "https://policy.example/app/privacy.html";
                                        WebViewActivity.Companion.startActivity(ThirdLoginActivity.this, privacyUrl);
                                    }

                                    @Override
                                    public void updateDrawState(@NonNull TextPaint ds) {
                                        super.updateDrawState(ds);
                                        ds.setColor(ContextCompat.getColor(ThirdLoginActivity.this, R.color.color_21D358));
                                        ds.setUnderlineText(true);
                                    }
                                },
                privacyPolicyStart,
                privacyPolicyEnd,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        agreeTv.setText(spannableString);
        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        agreeTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void bindClickListeners() {
        // Each tap flips the flag and swaps the checkbox icon to match the new state.
        findCachedView(R.id.agree_tip_ll).setOnClickListener(v -> {
            agreed = !agreed;
            if (agreed) {
                ((ImageView) findCachedView(R.id.iv_select_status)).setImageResource(R.drawable.common_icon_checkbox_s_green);
            } else {
                ((ImageView) findCachedView(R.id.iv_select_status)).setImageResource(R.drawable.common_icon_checkbox_n);
            }
        });

        // Behaves the same as onBackPressed, so the on-screen back button and the system back key
        // give the caller the same result.
        findCachedView(R.id.iv_back).setOnClickListener(v -> {
            if (needKillAppOnBack) {
                setResult(-999);
            }
            finish();
        });
    }

    /**
     * Returns true only when the package manager finds the package; an empty name and
     * NameNotFoundException both give false.
     */
    private boolean isPackageInstalled(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            PackageInfo info = getPackageManager().getPackageInfo(packageName, 0);
            return info != null;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    // Shows the privacy dialog when the user has not agreed yet; returns whether login may go on now.
    private final boolean checkAgreement(final boolean isPhoneLogin) {
        // The method returns false right after showing the dialog, so the caller stops. If the
        // user then accepts, the right action re-runs the chosen login itself.
        if (!agreed) {
            final ConfirmDialog dialog = new ConfirmDialog(this);
            dialog.setTitleText(getString(R.string.tip));
            dialog.setContentText(getString(R.string.tip_privacy_read));
            dialog.setLeftText(getString(R.string.cancel));
            dialog.setRightText(getString(R.string.agree_and_continue));

            dialog.setLeftAction(new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    dialog.dismiss();
                    return Unit.INSTANCE;
                }
            });

            dialog.setRightAction(new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    ((ImageView) findCachedView(R.id.iv_select_status)).setImageResource(R.drawable.common_icon_checkbox_s_green);
                    // agreed must be set before re-entering the login path, or checkAgreement
                    // would show the dialog again.
                    setAgreed(ThirdLoginActivity.this, true);
                    if (isPhoneLogin) {
                        goToPhoneLogin(ThirdLoginActivity.this);
                    } else {
                        goToWechatLogin(ThirdLoginActivity.this);
                    }
                    dialog.dismiss();
                    return Unit.INSTANCE;
                }
            });
            dialog.show();
            return false;
        }
        return true;
    }

    /**
     * The order matters: agreement first, then the install check, then tracking, and only then the
     * login call, so nothing is logged when the user is blocked.
     */
    private final void startWechatLogin() {
        if (!checkAgreement(false)) return;
        // Stops with a toast when the required app package is not installed.
        if (!isPackageInstalled("com.tencent.mm")) {
            ToastUtil.showToast(this, R.string.not_install_app);
            return;
        }
        EventTracker.logClick("LoginClick", formSource, null, null, null, null, null, null, null, formFlag, null, null, null, null, null, null, null);
        // Created lazily once per activity and reused across taps; onDestroy releases it.
        if (wechatLogin == null) {
            wechatLogin = new WeChatLogin(this);
        }
        wechatLogin.startLogin(new LoginListener() {
            public void onLoginSuccess(Account account) {
                Account savedAccount = AccountSession.queryAccount(ThirdLoginActivity.this);
                // The shared result callback gets 2 only when the session holds a stored account
                // with a non-empty access token; otherwise nothing is reported, but the screen
                // still closes.
                if (savedAccount != null && !TextUtils.isEmpty(savedAccount.accessToken) && LoginStateHolder.getCallback() != null) {
                    LoginStateHolder.getCallback().onResult(2);
                }
                String source = ThirdLoginActivity.getFormSource(ThirdLoginActivity.this);
                String flag = ThirdLoginActivity.getFormFlag(ThirdLoginActivity.this);
                EventTracker.logOperation("LoginResult", source, null, null, null, null, null, null, "Succeed", null, null, null, null, null, null, flag, null);
                hideLoading();
                finish();
            }

            // On failure the screen stays open for a retry, and the failure code and message go
            // into the tracking event.
            public void onLoginFailed(int code, String msg) {
                hideLoading();
                MessageHelper.showMessage(ThirdLoginActivity.this, getString(R.string.wx_login_fail), Toast.LENGTH_SHORT);
                String source = ThirdLoginActivity.getFormSource(ThirdLoginActivity.this);
                String flag = ThirdLoginActivity.getFormFlag(ThirdLoginActivity.this);
                EventTracker.logOperation("LoginResult", source, null, null, null, msg, null, null, "" + code, null, null, null, null, null, null, flag, null);
            }

            @Override
            public void onPrePrepare(int loginType) {
                // The loading dialog shown here is hidden in both the success path and the failure
                // path.
                showLoading(ThirdLoginActivity.this, "");
            }

            public void onPreLogin(int loginType) {
            }

            public void onPrepareFinish() {
            }
        });
    }


    /**
     * Only the source, not the flag, is forwarded to PhoneLoginActivity. Calling finish removes
     * this screen so back from phone login does not return here.
     */
    private final void openPhoneLogin() {
        if (!checkAgreement(true)) return;
        Intent intent = new Intent(this, PhoneLoginActivity.class);
        intent.putExtra("form_source", formSource);
        startActivity(intent);
        finish();
    }

    /**
     * Reuses the dialog if one exists, otherwise creates one; because hideLoading drops the
     * reference, the next show builds a fresh dialog.
     */
    protected final void showLoading(Activity activity, String title) {
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(activity);
        }
        progressDialog.setMessage(title);
        LoadingHelper.show(progressDialog);
    }

    /**
     * Every close, including back and the close after a successful login, uses the fade
     * transition.
     */
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    protected final void hideLoading() {
        LoadingHelper.hide(progressDialog);
        progressDialog = null;
    }


    /**
     * Forwards results to the login handler held statically by PhoneLoginActivity, when one is
     * set, before normal handling.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LoginHandler loginHandler = PhoneLoginActivity.loginApi;
        if (loginHandler != null) {
            loginHandler.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onBackPressed() {
        if (needKillAppOnBack) {
            setResult(-999);
        }
        finish();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_third_login);

        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.fitsSystemWindows(false);
        immersionBar.init();
        // Listeners read the fields at click time, so wiring them before the extras are read is
        // fine.
        bindClickListeners();
        this.needKillAppOnBack = getIntent().getBooleanExtra("needKillAppOnBack", false);
        this.formSource = getIntent().getStringExtra("form_source");
        // Coming from the phone login screen counts as already agreed.
        if (Intrinsics.areEqual("phone_login", this.formSource)) {
            ((ImageView) findCachedView(R.id.iv_select_status)).setImageResource(R.drawable.common_icon_checkbox_s_green);
            agreed = true;
        }
        // Like formSource, this is null when the extra is missing.
        this.formFlag = getIntent().getStringExtra("form_flag");
        EventTracker.logShow("Login", this.formSource, null, null, null, null, null, null, this.formFlag, null, null);
        findCachedView(R.id.phone_login).setOnClickListener(v -> {
            openPhoneLogin();
        });
        findCachedView(R.id.wechat_login).setOnClickListener(v -> {
            startWechatLogin();
        });
        setupAgreementText();

        // When this config flag is set, phone login is the only visible entry.
        if (AppConfig.isWechatHidden()) findCachedView(R.id.wechat_login).setVisibility(View.GONE);
    }

    /**
     * Releases the login helper, stops and unhooks the video view if the layout has one, hides
     * loading, and then fires the static destroy callback.
     */
    protected void onDestroy() {
        super.onDestroy();

        if (wechatLogin != null) {
            wechatLogin.release();
        }

        // findCachedView returns null when the layout lacks video_view, so each video step is
        // guarded.
        VideoView videoView = (VideoView) findCachedView(R.id.video_view);
        if (videoView != null) {
            videoView.stopPlayback();
        }
        VideoView videoView1 = (VideoView) findCachedView(R.id.video_view);
        if (videoView1 != null) {
            videoView1.setOnPreparedListener(null);
        }
        VideoView videoView2 = (VideoView) findCachedView(R.id.video_view);
        if (videoView2 != null) {
            videoView2.setOnCompletionListener(null);
        }
        hideLoading();
        Function0<Unit> callback = destroyCallback;
        if (callback != null) {
            callback.invoke();
        }
        // Cleared after the call so it cannot run again for a later instance.
        destroyCallback = null;

    }

    /**
     * The video restarts each time the screen returns to the foreground and pauses in onStop.
     */
    protected void onResume() {
        super.onResume();
        VideoView videoView = (VideoView) findCachedView(R.id.video_view);
        if (videoView != null) {
            videoView.start();
        }
    }

    protected void onStop() {
        super.onStop();
        VideoView videoView = (VideoView) findCachedView(R.id.video_view);
        if (videoView != null) {
            videoView.pause();
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        // Fills in the default arguments picked by the mask bits.
        public static void startActivity$default(Companion companion, Context context, String formSource, String formFlag, boolean needKillAppOnBack, Function0 callback, int mask, Object marker) {
            // Bit 8 stands for the fourth argument and bit 16 for the fifth; for example, mask 24
            // resets both, giving needKillAppOnBack false and no callback.
            if ((mask & 8) != 0) {
                needKillAppOnBack = false;
            }
            if ((mask & 16) != 0) {
                callback = null;
            }
            companion.startActivity(context, formSource, formFlag, needKillAppOnBack, callback);
        }

        public final void setDestroyCallback(Function0<Unit> callback) {
            ThirdLoginActivity.setDestroyCallback(callback);
        }

        public final void startActivity(Context context, String formSource, String formFlag, boolean needKillAppOnBack, Function0<Unit> callback) {
            // Stored statically before the launch, replacing any earlier callback.
            setDestroyCallback(callback);

            Intent intent = new Intent(context, ThirdLoginActivity.class);
            intent.putExtra("form_source", formSource);
            intent.putExtra("form_flag", formFlag);
            intent.putExtra("needKillAppOnBack", needKillAppOnBack);

            // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            if (context instanceof Activity) {
                // Only an Activity can start for a result, so request code 5001 is used only when
                // back must report -999.
                if (needKillAppOnBack) {
                    ((Activity) context).startActivityForResult(intent, 5001);
                } else {
                    context.startActivity(intent);
                }
                ((Activity) context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            } else {
                context.startActivity(intent);
            }
        }

        /**
         * Unlike startActivity, it sets no needKillAppOnBack extra and no destroy callback.
         */
        public final void startActivityForResult(Activity context, String formSource, String formFlag, int requestCode) {
            Intent intent = new Intent(context, ThirdLoginActivity.class);
            intent.putExtra("form_source", formSource);
            intent.putExtra("form_flag", formFlag);
            context.startActivityForResult(intent, requestCode);
            context.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

    public static final void startActivityForResult(Activity context, String formSource, String formFlag, int requestCode) {
        Companion.startActivityForResult(context, formSource, formFlag, requestCode);
    }

    /**
     * Static accessors let the login listener and the dialog actions read and change this
     * instance's private state.
     */
    public static final String getFormFlag(ThirdLoginActivity activity) {
        return activity.formFlag;
    }

    public static final void goToWechatLogin(ThirdLoginActivity activity) {
        activity.startWechatLogin();
    }

    public static final void goToPhoneLogin(ThirdLoginActivity activity) {
        activity.openPhoneLogin();
    }

    public static final String getFormSource(ThirdLoginActivity activity) {
        return activity.formSource;
    }

    public static final void setAgreed(ThirdLoginActivity activity, boolean value) {
        activity.agreed = value;
    }

    public static void setDestroyCallback(Function0<Unit> callback) {
        ThirdLoginActivity.destroyCallback = callback;
    }


    // Looks a view up once and keeps it by id.
    public View findCachedView(int id) {
        // A null lookup is not cached, so an id missing from the layout is searched again on every
        // call.
        View cachedView = viewCache.get(id);
        if (cachedView == null) {
            View view = findViewById(id);
            if (view != null) {
                viewCache.put(id, view);
                return view;
            }
            return null;
        }
        return cachedView;
    }
}
