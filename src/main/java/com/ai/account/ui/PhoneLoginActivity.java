/*
 * Runs a two-step SMS login in which the user types a phone number, requests a code, then types
 * that code to sign in. phoneMode picks the visible step: refreshLayout swaps the views,
 * showCodeStep moves to the code step and starts a 60-second resend timer, and back2PhoneMode
 * returns to the number. requestCode builds a LoginHandler for loginMode and keeps it in the
 * static loginApi. verifyCode later reuses that handler to submit the code, so a code can only be
 * checked after a request has built one. loggingIn blocks a second request while one is pending,
 * and a loading dialog covers each request.
 */
package com.ai.account.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.ai.account.LoginStateHolder;
import com.ai.account.MessageHelper;
import com.ai.account.R;
import com.ai.account.VerificationCodeEditText;
import com.ai.common.base.BaseActivity;
import com.ai.common.util.ToastUtil;
import com.ai.common.widget.LoadingDialog;
import com.gyf.immersionbar.ImmersionBar;

import org.n.account.core.exception.AccountException;
import org.n.account.core.login.LoginHandler;
import org.n.account.core.login.LoginListener;
import org.n.account.core.session.AccountSession;
import org.n.account.core.sync.Account;
import org.n.account.core.net.LoadingHelper;

public class PhoneLoginActivity extends BaseActivity implements VerificationCodeEditText.VerificationCodeListener {

    /**
     * True while the phone-number step is shown, false during the code step.
     */
    private boolean phoneMode = true;
    private EditText phoneInput;
    private VerificationCodeEditText codeInput;
    private TextView editPhoneText;
    private LinearLayout phoneLayout;
    private ImageView backButton;
    private ImageView clearButton;
    private Button getCodeButton;
    private TextView titleText;
    private TextView tipText;
    /**
     * Created on the first successful request and reused after that; cancelled when the phone step
     * is shown again and cleared in onDestroy.
     */
    private ResendTimer countDownTimer;
    /**
     * Cleared on success, on failure, on prepare finish, or when creating the handler throws.
     */
    private boolean loggingIn;
    /**
     * Passed to createHandler to pick the handler type.
     */
    int loginMode = 8;
    /**
     * Static, so it is shared across instances and stays set after the activity finishes until the
     * next request replaces it.
     */
    static LoginHandler loginApi;
    private LoadingDialog loadingDialog;

    /**
     * 绑定电话输入框
     */
    private void bindPhoneTextWatcher() {
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                // Rebuilds the number as 3-4-4 groups. Typing "13812345678" turns 1381 into "138
                // 1" and 13812345 into "138 1234 5", ending at "138 1234 5678", 13 characters.
                // Spaces are dropped except at indexes 3 and 8, where any character is kept.
                StringBuilder formatted = new StringBuilder();
                if (text == null || text.length() == 0) {
                    return;
                }

                for (int i = 0; i < text.length(); i++) {
                    if ((i == 3 || i == 8) || (text.charAt(i) != ' ')) {
                        formatted.append(text.charAt(i));
                        if (formatted.length() == 4 || formatted.length() == 9) {
                            if (formatted.charAt(formatted.length() - 1) != ' ') {
                                formatted.insert(formatted.length() - 1, ' ');
                            }
                        }
                    }
                }

                if (!formatted.toString().equals(text.toString())) {
                    // The cursor goes one past the edit start, moves one further when typing lands
                    // on a space, and moves back one when a deletion hits a space or removes one
                    // character. Typing the fourth digit at start 3 gives "138 1" with a space at
                    // index 3 and before 0, so the cursor goes to 5, after the "1".
                    int index = start + 1;

                    if (start < formatted.length() && formatted.charAt(start) == ' ') {
                        if (before == 0) {
                            index++;
                        } else {
                            index--;
                        }
                    } else {
                        if (before == 1) {
                            index--;
                        }
                    }

                    // The listener is detached around setText so the rewrite does not re-enter
                    // onTextChanged.
                    phoneInput.removeTextChangedListener(this);
                    phoneInput.setText(formatted.toString());
                    phoneInput.addTextChangedListener(this);
                    phoneInput.setSelection(Math.min(index, formatted.length()));
                }

                // 13 means 11 digits plus the two spaces the formatter inserts.
                if (phoneInput.length() == 13) {
                    setGetCodeEnabled(true);
                } else {
                    setGetCodeEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() == 0) {
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }
        });
    }
    /**
     * 绑定事件
     */
    private void bindClickListeners() {
        getCodeButton.setOnClickListener(v -> {
            onGetCodeClicked();
        });

        backButton.setOnClickListener(v -> {
            // In the code step this returns to the number; in the number step it opens the
            // third-party login screen and finishes.
            if (!phoneMode) {
                back2PhoneMode();
            } else {
                ThirdLoginActivity.startActivityForResult(PhoneLoginActivity.this, "phone_login", null, 1);
                codeInput.hideKeyboard();
                finish();
            }
        });

        editPhoneText.setOnClickListener(v -> {
            back2PhoneMode();
        });
    }

    /**
     * 绑定清除电话号码按钮
     */
    private void bindClearButton() {
        clearButton.setOnClickListener(v -> {
            phoneInput.setText("");
            // Disabled here directly, because the watcher returns early on empty text and never
            // reaches its own enable check.
            setGetCodeEnabled(false);
        });
    }


    @Override
    protected void setupImmersion() {
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(true);
        immersionBar.statusBarColor(R.color.color_001338);
        immersionBar.fitsSystemWindows(false);
        immersionBar.init();
    }

    @Override
    protected void onPostSetup() {
        this.backButton = (ImageView) findViewById(R.id.back_iv);
        this.clearButton = (ImageView) findViewById(R.id.cancel_phone);
        this.phoneInput = (EditText) findViewById(R.id.input_phone);
        this.getCodeButton = (Button) findViewById(R.id.get_code);
        this.titleText = (TextView) findViewById(R.id.title_tv);
        this.tipText = (TextView) findViewById(R.id.login_tip_tv);
        this.phoneLayout = (LinearLayout) findViewById(R.id.llPhone);
        this.codeInput = (VerificationCodeEditText) findViewById(R.id.editCode);
        this.editPhoneText = (TextView) findViewById(R.id.tvEditor);
        // Starts disabled until a full 13-character number is entered.
        setGetCodeEnabled(false);
        refreshLayout();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_phone_login;
    }

    @Override
    public void onBackPressed() {
        if (!phoneMode) {
            back2PhoneMode();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onCodeChanged(@Nullable CharSequence text, int start, int lengthBefore, int lengthAfter) {

    }

    @Override
    public void onCodeCompleted(@Nullable CharSequence text) {
        // Submits the code as soon as the code field reports that it is complete.
        verifyCode(text.toString());
    }



    /**
     * 提交验证码比对
     *
     * @param code 验证码
     */
    private void verifyCode(String code) {
        AccountSession.queryAccount(this);

        // Codes shorter than 6 characters are rejected locally, with no server call.
        if (code.length() < 6) {
            MessageHelper.showMessage(this, getString(R.string.error_code), Toast.LENGTH_SHORT);
            return;
        }

        // loginApi is null until a code request has created a handler, and then nothing is
        // submitted.
        if (loginApi != null) {
            loginApi.loginWithToken(
                    code, new LoginListener() {
                        @Override
                        public void onPreLogin(int loginMode) {

                        }

                        @Override
                        public void onLoginSuccess(Account account) {
                            Account savedAccount = AccountSession.queryAccount(PhoneLoginActivity.this);
                            // The result callback fires with 1 only when the stored account has a
                            // nickname; otherwise the activity simply finishes.
                            if (savedAccount != null && !TextUtils.isEmpty(savedAccount.nickname) && LoginStateHolder.getCallback() != null) {
                                LoginStateHolder.getCallback().onResult(1);
                            }
                            ToastUtil.show(PhoneLoginActivity.this, getString(R.string.verify_success), Toast.LENGTH_SHORT);
                            codeInput.hideKeyboard();
                            finish();
                        }

                        @Override
                        public void onLoginFailed(int error, String errorMsg) {
                            // A failed check clears the field so the user can type the code again.
                            codeInput.setText("");
                            MessageHelper.showMessage(PhoneLoginActivity.this, getString(R.string.code_error), Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onPrePrepare(int loginType) {

                        }

                        @Override
                        public void onPrepareFinish() {

                        }
                    });
        }
    }

    /**
     * 申请验证码
     */
    private void requestCode() {
        // Ignores taps while a request is still pending.
        if (loggingIn) {
            return;
        }
        loggingIn = true;
        showLoading(this, "");
        try {
            loginApi = LoginHandler.HandlerFactory.createHandler(this, loginMode);
        } catch (AccountException e) {
            e.printStackTrace();
            // No handler: nothing is sent, so the screen must not keep waiting nor reuse an old one.
            loginApi = null;
            loggingIn = false;
            dismissLoading();
        }
        if (loginApi != null) {
            Bundle bundle = new Bundle();
            // The formatting spaces are removed, so "138 1234 5678" is sent as "13812345678" with
            // nation code 86.
            bundle.putString("user_name", phoneInput.getText().toString().replaceAll(" ", ""));
            bundle.putString("nation_code", "86");
            loginApi.login(bundle, new LoginListener() {
                @Override
                public void onPreLogin(int loginType) {

                }

                @Override
                public void onLoginSuccess(Account account) {
                    loggingIn = false;
                    dismissLoading();
                    codeInput.setText("");
                    showCodeStep(true);
                }

                @Override
                public void onLoginFailed(int errorCode, String errorMsg) {
                    loggingIn = false;
                    dismissLoading();
                    // Even on failure the screen moves to the code step, but the button is
                    // re-enabled with no timer, so the user can ask again at once.
                    showCodeStep(false);

                    // 40022 and 20002 show the too-frequent message, 40023 the illegal-number
                    // message, and any other code the network-error message.
                    if ((errorCode == 40022) ||
                            (errorCode == 20002)) {
                        MessageHelper.showMessage(PhoneLoginActivity.this, getString(R.string.code_frequently), Toast.LENGTH_LONG);
                    } else if (errorCode == 40023) {
                        MessageHelper.showMessage(PhoneLoginActivity.this, getString(R.string.phone_illegal), Toast.LENGTH_LONG);

                    } else {
                        MessageHelper.showMessage(PhoneLoginActivity.this, getString(R.string.intenet_error), Toast.LENGTH_LONG);
                    }
                }

                @Override
                public void onPrePrepare(int loginType) {

                }

                @Override
                public void onPrepareFinish() {
                    // Clears the guard without hiding the loading dialog; only success or failure
                    // hides it.
                    loggingIn = false;
                }
            });
        }
    }

    /**
     * 切换布局
     */
    private void refreshLayout() {
        if (this.phoneMode) {
            this.phoneLayout.setVisibility(View.VISIBLE);
            this.codeInput.setVisibility(View.GONE);
            this.editPhoneText.setVisibility(View.GONE);
            this.titleText.setText(R.string.login_phone_title);
            this.tipText.setText(R.string.phone_login_tip);
            this.getCodeButton.setText(R.string.get_code);
            // Stopping the timer keeps its ticks from overwriting the label that was just reset.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            return;
        }

        this.codeInput.setVisibility(View.VISIBLE);
        this.phoneLayout.setVisibility(View.GONE);
        this.editPhoneText.setVisibility(View.VISIBLE);
        this.titleText.setText(R.string.input_code);
        this.tipText.setText(R.string.send_code_to);
        this.editPhoneText.setText(phoneInput.getText().toString());
        // The button starts disabled in the code step; the timer's finish, or a failed request,
        // enables it again.
        setGetCodeEnabled(false);
        // The listener is registered again each time the code step is shown.
        codeInput.setOnVerificationCodeChangedListener(this);
    }

    /**
     * 展示验证码输入
     */
    private void showCodeStep(boolean counting) {
        if (this.phoneMode) {
            this.phoneMode = false;
            refreshLayout();
        }

        if (counting) {
            if (countDownTimer == null) {
                // 60000 ms with 1000 ms ticks gives a one-minute resend wait.
                countDownTimer = new ResendTimer(60000, 1000);
            }
            countDownTimer.start();
            setGetCodeEnabled(false);
        } else {
            setGetCodeEnabled(true);
        }
    }

    /**
     * 切换获取验证码按钮
     */
    private void setGetCodeEnabled(boolean enabled) {
        // When enabled the button uses the pressed drawable and opaque white text; when disabled
        // it uses the normal drawable and white text at alpha 26 of 255.
        if (enabled) {
            this.getCodeButton.setBackgroundResource(R.drawable.get_code_press);
            this.getCodeButton.setTextColor(Color.argb(255, 255, 255, 255));
        } else {
            this.getCodeButton.setBackgroundResource(R.drawable.get_code_normal);
            this.getCodeButton.setTextColor(Color.argb(26, 255, 255, 255));
        }
        this.getCodeButton.setEnabled(enabled);
    }

    /**
     * 点击获取验证码
     */
    private void onGetCodeClicked() {
        String text;
        if (phoneInput.length() != 0) {
            // Only the first character is kept, for the check that the number starts with "1".
            text = phoneInput.getText().toString().substring(0, 1);
        } else {
            return;
        }

        // A number shorter than 13 characters, or one not starting with "1", gets the same error
        // message; any other length does nothing.
        if (this.phoneInput.length() < 13) {
            MessageHelper.showMessage(this, getString(R.string.num_error), Toast.LENGTH_SHORT);
        } else if (this.phoneInput.length() == 13) {
            if (!text.equals("1")) {
                MessageHelper.showMessage(this, getString(R.string.num_error), Toast.LENGTH_SHORT);
            } else {
                requestCode();
            }
        }
    }

    /**
     * 返回原点
     */
    private void back2PhoneMode() {
        this.phoneMode = true;
        refreshLayout();
        codeInput.setText("");
        // Enabled so the same number can be requested again without retyping it.
        setGetCodeEnabled(true);
    }

    /**
     * 计时器
     */
    class ResendTimer extends CountDownTimer {

        /**
         * 实例化 CountDownTimer 对象
         *
         * @param millisInFuture    需要倒计时的时间
         * @param countDownInterval 每隔多少毫秒提示一次
         */
        public ResendTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // 每隔countDownInterval毫秒会回调一次onTick()方法
            getCodeButton.setText(getString(R.string.get_again) + millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            getCodeButton.setText(getString(R.string.get_again));
            // When the wait ends the plain label returns and a new request is allowed.
            setGetCodeEnabled(true);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onPostSetup();
        bindPhoneTextWatcher();
        bindClearButton();
        bindClickListeners();
        getIntent().getStringExtra("form_source");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            // Cancelled and cleared so that no tick touches the views after destroy.
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is handled here and consumed by returning true, matching the back button
        // but without hiding the keyboard.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!phoneMode) {
                back2PhoneMode();
            } else {
                ThirdLoginActivity.startActivityForResult(PhoneLoginActivity.this, "phone_login", null, 1);
                finish();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    protected void showLoading(Activity activity, String msg) {
        // Created lazily; dismissLoading drops it, so each request gets a new dialog.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(activity);
        }
        loadingDialog.setMessage(msg);
        LoadingHelper.show(loadingDialog);
    }

    protected void dismissLoading() {
        LoadingHelper.hide(loadingDialog);
        // Clearing the reference makes the next showLoading build a fresh dialog.
        loadingDialog = null;
    }
}
