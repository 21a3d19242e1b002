/*
 * Shows the account deletion screen. The back button closes it, and the delete button opens a
 * confirm dialog whose confirm action calls withdraw. withdraw asks AccountApi to deregister the
 * session's account. On success it clears local account data, shows a toast, starts a new session
 * through AccountManager and closes the screen. On error it shows the server's message and the
 * screen stays open.
 */
package com.ai.account.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ai.account.AccountManager;
import com.ai.account.CancelAccountDialogFragment;
import com.ai.account.R;
import com.ai.common.util.ToastUtil;

import org.n.account.core.login.impl.AccountApi;
import org.n.account.core.session.AccountSession;
import org.n.account.core.sync.Account;
import org.zenvenix.core.api.task.Callback;

/**
 * Account deletion: after the confirm sheet, the server deletes the account, the app wipes it locally
 * and starts a new guest session.
 */
public class WithdrawAccountActivity extends AppCompatActivity {

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, WithdrawAccountActivity.class);
        // Starting an activity from a non-Activity context, such as the application, needs
        // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_account);
        findViewById(R.id.withdraw_back).setOnClickListener(v -> finish());
        findViewById(R.id.withdraw_account).setOnClickListener(v -> {
            CancelAccountDialogFragment dialog = CancelAccountDialogFragment.factory.create();
            dialog.setLogoutListener(view -> withdraw());
            dialog.show(getSupportFragmentManager(), "withdraw");
        });
    }

    private void withdraw() {
        // The callbacks use the application context, which stays valid after this activity
        // finishes.
        final Context appContext = getApplicationContext();
        Account account = AccountSession.queryAccount(appContext);
        new AccountApi(appContext).deregister(account, new Callback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                // Local data is cleared before ensureLoggedIn, so the new session does not start
                // from the deleted account.
                Account.clearAll(appContext);
                ToastUtil.showToast(appContext, R.string.withdraw_success);
                AccountManager.INSTANCE.ensureLoggedIn(appContext);
                // finish runs only on success, so after an error the user stays on the screen and
                // can try again.
                finish();
            }

            @Override
            public void onError(int errCode, String msg) {
                ToastUtil.show(appContext, msg);
            }

            @Override
            public void onFinish() {
            }
        });
    }
}
