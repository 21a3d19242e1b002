/*
 * Coalesces concurrent logins into one account check. Every listener passed to executeLogin is
 * queued in a static list, and only the call that finds no login in progress sends the request
 * through AccountApi. When the request succeeds or fails, the queue is drained under its lock and
 * the in-progress flag is cleared, then each queued listener gets the same outcome. The flag and
 * the queue are static, so all instances share them whatever their login type.
 */
package org.n.account.core.login.impl;

import android.content.Intent;
import android.os.Bundle;

import org.n.account.core.login.BaseLoginHandler;
import org.n.account.core.login.ContextProvider;
import org.n.account.core.login.LoginListener;
import org.n.account.core.sync.Account;
import org.n.account.core.net.AccountReporter;
import org.zenvenix.core.api.task.Callback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 批量登录的处理器
 */
public class BatchLoginTask extends BaseLoginHandler {

    public BatchLoginTask(ContextProvider contextProvider, int type) {
        super(contextProvider, type);
    }

    /**
     * 获取所有待处理的回调并清空列表，同时标记登录结束
     *
     * @return 回调数组，如果没有回调则返回 null
     */
    private Object[] drainPendingCallbacks() {
        // Both fields are reset under this lock. A listener that executeLogin adds either lands in
        // the batch being drained or, if it arrives later, finds the flag already false and starts
        // a new request.
        synchronized (pendingCallbacks) {
            // Returns null rather than an empty array when nothing is queued, so callers test for
            // null before looping.
            Object[] callbacks = (pendingCallbacks.size() > 0) ? pendingCallbacks.toArray() : null;
            pendingCallbacks.clear();
            // 标记登录结束
            loginInProgress.set(false);
            return callbacks;
        }
    }

    /**
     * Only delegates to the base class; no queuing happens here.
     */
    @Override
    public void login(Bundle bundle, LoginListener listener) {
        super.login(bundle, listener);
    }

    /**
     * Example: listeners A, B and C arrive while a request is pending. A started the request, and
     * B and C are only queued. On success the drain returns [A, B, C], and each gets
     * onPrepareFinish then onLoginSuccess.
     */
    @Override
    protected void executeLogin(final LoginListener listener) {

        // 添加到待处理列表中
        if (listener != null) {
            // A null listener is not queued but can still start a login, whose result then reaches
            // only the listeners already waiting.
            synchronized (pendingCallbacks) {
                pendingCallbacks.add(listener);
            }
        }

        // 1 检查是否正在登录中
        if (loginInProgress.get()) {
            // 正在登录中，只需要添加回调到列表中，等待登录完成
            return;
        }

        // 2 设置登录状态
        loginInProgress.set(true);

        // 3. 执行登录
        // ==========

        // 在真正执行登录之前，通知当前回调：准备阶段开始并完成
        if (listener != null) {
            // Only the listener that starts the request gets the prepare callbacks and onPreLogin
            // up front. Queued listeners get onPrepareFinish only when the batch is drained.
            listener.onPrePrepare(loginType);
            listener.onPrepareFinish();
        }

        // The report uses this instance's loginType, so a batch joined from an instance of another
        // type is still reported under the starter's type.
        AccountReporter.INSTANCE.reportStart(loginType);
        AccountApi api = new AccountApi(contextProvider.getContext());
        api.checkAccount("", new Callback<Account>() {
            @Override
            public void onSuccess(Account t) {
                handleAccount(t);
            }

            @Override
            public void onStart() {
                if (listener != null) {
                    listener.onPreLogin(loginType);
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                // 上报失败
                AccountReporter.INSTANCE.reportFailure(loginType, code, errorMsg);

                // 获取所有待处理的回调并清空列表
                Object[] callbacks = drainPendingCallbacks();

                // 通知所有回调登录失败
                if (callbacks != null) {
                    System.currentTimeMillis();
                    // Entries are typed Object because the array comes from toArray(); the
                    // instanceof check casts them back.
                    for (Object cb : callbacks) {
                        if (cb instanceof LoginListener) {
                            System.currentTimeMillis();
                            LoginListener item = (LoginListener) cb;
                            // 通知准备阶段完成
                            item.onPrepareFinish();
                            item.onLoginFailed(code, errorMsg);
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
            }

            void handleAccount(Account account) {
                // The account is saved before the queue is drained and any listener is notified.
                account.save(contextProvider.getContext(), account);

                // 获取所有待处理的回调并清空列表
                Object[] callbacks = drainPendingCallbacks();

                // 通知所有回调登录成功
                if (callbacks != null) {
                    System.currentTimeMillis();
                    for (Object cb : callbacks) {
                        if (cb instanceof LoginListener) {
                            System.currentTimeMillis();
                            LoginListener item = (LoginListener) cb;
                            // 通知准备阶段完成
                            item.onPrepareFinish();
                            // 通知登录成功
                            item.onLoginSuccess(account);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    // ==================================================
    // 批量登录相关的静态字段，用于控制并发登录和回调收集

    /**
     * 登录是否正在进行中
     * 用于防止并发登录请求
     */
    private static AtomicBoolean loginInProgress = new AtomicBoolean(false);

    /**
     * 待处理的登录回调列表
     * 登录完成后，会通知所有回调
     */
    private static List<LoginListener> pendingCallbacks = new ArrayList<>();
}
