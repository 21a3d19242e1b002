/*
 * Hosts the subscription H5 page in a TercelWebView and bridges it to the payment flow.
 * onBindingCreated wires the views, creates the VipPurchaseManager, and builds the URL from its H5
 * address plus fromSource and page. It then installs the web client and the JS bridge before
 * loading. The page calls buyGoods, godsList and customActions on the GoodsApi registered with
 * IAPPlugin, and buyGoods hands the presenter callback objects that close, reload or report
 * through this fragment's accessors. onResume re-queries equity while PaymentManager reports a
 * payment in progress, and SubscriptionWebViewClient toggles the loading and error views.
 */
package com.brilaria.lazyprofit.fragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.chaos.engine.js.builder.JSBuilder;
import com.chaos.plugin.iap.IAPPlugin;
import com.chaos.plugin.iap.api.GoodsApi;
import com.chaos.plugin.iap.api.IAPCommonApi;
import com.chaos.plugin.iap.model.IAPResult;
import com.brilaria.lazyprofit.DialogStyle;
import com.brilaria.lazyprofit.IapConfig;
import com.brilaria.lazyprofit.IapModule;
import com.brilaria.lazyprofit.R;
import com.brilaria.lazyprofit.activity.WebActivity;
import com.brilaria.lazyprofit.analytics.OperationEvent;
import com.brilaria.lazyprofit.analytics.PayShowEvent;
import com.brilaria.lazyprofit.analytics.PaymentEvent;
import com.brilaria.lazyprofit.bean.BarrageAndComment;
import com.brilaria.lazyprofit.bean.VipGoods;
import com.brilaria.lazyprofit.config.ChannelConfig;
import com.brilaria.lazyprofit.data.BarrageSourceImpl;
import com.brilaria.lazyprofit.databinding.BugFragmentBinding;
import com.brilaria.lazyprofit.payment.PaymentManager;
import com.brilaria.lazyprofit.presenter.ActivityListener;
import com.brilaria.lazyprofit.VipStateManager;
import com.brilaria.lazyprofit.view.PayDialog;
import com.brilaria.lazyprofit.vip.VipPurchaseManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.zenlatec.alexplugin.AlexChaosPlugin;
import org.json.JSONException;
import org.json.JSONObject;
import org.tercel.libexportedwebview.webview.TercelWebView;

/**
 * 会员订阅页 WebView Fragment
 * 负责页面加载、WebView 初始化、JS 桥接以及支付流程的回调分发
 */
public final class SubscriptionFragment extends LifecycleBindingFragment<BugFragmentBinding> {
    /**
     * Read and written by every ClickGuard through isRapid, so rapid-click detection spans all
     * instances.
     */
    public static long lastClickTime = 0L;

    /**
     * The single static guard used by the directClose and openUrl JS actions; both share one
     * 1-second window.
     */
    public static final ClickGuard clickGuard = new ClickGuard();

    /**
     * Read by buildUrl when the view is created, so setFromSource and setPage take effect only if
     * called before that.
     */
    public String fromSource = "";
    public String page = "";
    /**
     * Background resource id; only values above 0 override the config default in setupViews.
     */
    public int backgroundRes;
    /**
     * When set, this replaces the config's DialogStyle for the load-failure layout.
     */
    public DialogStyle customLayout;
    /**
     * Load-failure view revealed by onReceivedError: either the binding's built-in layout or one
     * inflated from a DialogStyle.
     */
    public View inflatedView;
    public View reloadButton;
    public View closeButton;

    public TercelWebView webView;
    public JSBuilder jsBuilder;
    /**
     * Filled by buildUrl during setupPresenter and empty until then; reload paths in the callbacks
     * reuse it.
     */
    public String url = "";
    public String buyScene = "";
    /**
     * Invoked by back navigation, directClose, the error view's close button and the payment
     * callbacks; when it is null those paths do nothing.
     */
    public Function0<Unit> closeCallback;
    public PayDialog payDialog;

    // 核心业务处理器
    public VipPurchaseManager presenter;
    // 主线程 Handler，用于投递 UI 操作
    public final Handler handler = new Handler(Looper.getMainLooper());

    // ====================================================================
    // 生命周期方法
    // ====================================================================

    @Override
    public BugFragmentBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        // Uses the single-argument inflate, so the root is not attached to the container here.
        return BugFragmentBinding.inflate(inflater);
    }

    @Override
    public void onBindingCreated(BugFragmentBinding binding, Bundle savedInstanceState) {
        // Order matters: setupViews assigns webView, setupPresenter requires it non-null and
        // builds url, and only then does loadUrl have the built address.
        setupViews(binding);
        setupPresenter(); // 初始化业务逻辑
        if (webView != null) {
            webView.loadUrl(url);
        }
        binding.progressBar.show();
        binding.loadingLayout.setVisibility(View.VISIBLE);
        // The dialog is created last; PaymentStartCallback and PaymentResultCallback reach it
        // through getPayDialog and null-check it.
        payDialog = new PayDialog(requireActivity());
    }

    public final void onBackPressed() {
        // Back is ignored entirely while the pay dialog is showing.
        boolean dialogShowing = payDialog != null && payDialog.isShowing();
        if (dialogShowing) {
            return;
        }

        if (webView != null) {
            // Web history is consumed first; only at the first history entry does the page's own
            // flag decide whether to close.
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                // Reads window.chaosWebViewGoBackEnable from the page, and the value arrives
                // asynchronously as JSON text.
                webView.evaluateJavascript("javascript:window.chaosWebViewGoBackEnable", new ValueCallback<String>() {
                    private final String expected = "false";

                    @Override
                    public void onReceiveValue(String s) {
                        // Any result other than the text "false" closes, including "null" when the
                        // page does not define the flag, so only an explicit false keeps the page
                        // open.
                        if (!expected.equals(s)) {
                            // 如果页面没有处理返回，则关闭
                            if (closeCallback != null) {
                                closeCallback.invoke();
                            }
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Tears down the JS bridge before the web view it was built on, then dismisses the dialog.
        // Pending handler tasks are dropped so posted callbacks don't run afterwards, and payment
        // state is cleared.
        JSBuilder builder = jsBuilder;
        if (builder != null) {
            builder.destroy();
        }
        jsBuilder = null;
        WebView wv = webView;
        if (wv != null) {
            wv.destroy();
        }
        PayDialog dialog = payDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        handler.removeCallbacksAndMessages(null);
        PaymentManager.instance.reset();
    }

    @Override
    public void onPause() {
        super.onPause();
        TercelWebView wv = webView;
        if (wv != null) {
            wv.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Web view pause and resume follow the fragment's lifecycle so page timers and media stop
        // while it is hidden.
        TercelWebView wv = webView;
        if (wv != null) {
            wv.onResume();
        }
        // 存在未完成的订单时重新查询权益
        if (PaymentManager.instance.isPaying()) {
            VipPurchaseManager mgr = presenter;
            if (mgr != null) {
                // Local Function1 receiving the equity result for the payment still pending at
                // resume. It mirrors PaymentResultCallback's success handling, but looks up the
                // goods by PaymentManager's pending order id.
                final class PendingPayResultCallback extends Lambda implements Function1 {
                    PendingPayResultCallback() {
                        super(1);
                    }

                    void onResult(boolean isSuccess) {
                        List<VipGoods> goodList = BarrageSourceImpl.INSTANCE.getGoodList();
                        VipGoods goods = null;
                        if (goodList != null) {
                            for (VipGoods g : goodList) {
                                // If several goods share the id the last one wins; with no match
                                // both goods and price stay null.
                                if (Objects.equals(g.getGoodsId(), PaymentManager.instance.getPendingOrderId())) {
                                    goods = g;
                                }
                            }
                        }
                        Double goodsPrice;
                        if (goods != null) {
                            try {
                                String price = goods.getPrice();
                                // A missing price stays null while an unparsable one becomes 0.0:
                                // "12.9" gives 12.9 and "abc" gives 0.0.
                                goodsPrice = price != null ? Double.parseDouble(price) : null;
                            } catch (Exception e) {
                                goodsPrice = 0.0;
                            }
                        } else {
                            goodsPrice = null;
                        }
                        // A failed re-query returns silently, with no event and no toast, and
                        // PaymentManager is not reset.
                        if (!isSuccess) {
                            return;
                        }
                        PaymentEvent event = new PaymentEvent();
                        event.setName("payment_successful");
                        event.setSource(getFromSource());
                        event.setPayChannel(getBuyScene());
                        event.setStrategyId(goods != null ? goods.getGoodsId() : null);
                        event.setAmount(goodsPrice);
                        event.setPrice(String.valueOf(goodsPrice));
                        event.setFlag(PaymentManager.instance.getPaymentType());
                        event.toReportable().report();

                        FragmentActivity activity = getActivity();
                        if (activity != null) {
                            // Same routing as PaymentResultCallback, except that
                            // EquityFetchCallback runs after login and this path resets
                            // BarrageSourceImpl and PaymentManager before closing.
                            if (ChannelConfig.INSTANCE.getChannelFlag() == 0 && !IapModule.Companion.getConfig().isVipEnabled()) {
                                IapModule.Companion.getConfig().startThirdLoginActivity(activity, "pay_success",
                                        new EquityFetchCallback(activity, SubscriptionFragment.this));
                            } else if (IapModule.Companion.getModule().getWebBridge().getActivityListener() == null) {
                                Toast.makeText(activity, activity.getString(R.string.cm_vip_get_Equity_success), Toast.LENGTH_SHORT).show();
                                BarrageSourceImpl.INSTANCE.reset();
                                PaymentManager.instance.reset();
                                Function0<Unit> callback = getCloseCallback();
                                if (callback != null) {
                                    callback.invoke();
                                }
                            } else {
                                // On the main looper, shouldInterceptBack true resets both and
                                // closes, while false keeps the page, clears the goods source and
                                // reloads url.
                                getHandler().post(() -> {
                                    ActivityListener listener = IapModule.Companion.getModule().getWebBridge().getActivityListener();
                                    if (listener.shouldInterceptBack(activity, true, false)) {
                                        BarrageSourceImpl.INSTANCE.reset();
                                        PaymentManager.instance.reset();
                                        Function0<Unit> callback = getCloseCallback();
                                        if (callback != null) {
                                            callback.invoke();
                                        }
                                    } else {
                                        BarrageSourceImpl.INSTANCE.reset();
                                        TercelWebView view = webView;
                                        if (view != null) {
                                            view.loadUrl(getUrl());
                                        }
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public Unit invoke(Object one) {
                        onResult((Boolean) one);
                        return Unit.INSTANCE;
                    }
                }
                mgr.loadVipEquity(new PendingPayResultCallback());
            }
        }
        // Reported on every resume, not only the first.
        OperationEvent operationEvent = new OperationEvent();
        operationEvent.setName("客户端订阅页展示");
        operationEvent.toReportable().report();
    }

    // ====================================================================
    // 初始化逻辑
    // ====================================================================

    private void setupViews(BugFragmentBinding binding) {
        // Assigned first because setupWebView and setupJsBridge require it non-null.
        webView = binding.webView;
        // 1. 确定自定义布局配置
        DialogStyle config = customLayout != null ? customLayout : IapModule.Companion.getConfig().getDialogStyle();
        // 2. 初始化 UI 视图
        if (config == null) {
            // Without a style the whole built-in fail layout acts as the reload target, so tapping
            // anywhere on it retries, while tvToIndicate closes.
            inflatedView = binding.loadFailLayout;
            reloadButton = binding.loadFailLayout;
            closeButton = binding.tvToIndicate;
        } else {
            // A custom layout is inflated without a parent, sized to match its parent and hidden
            // until onReceivedError. Its retry and exit views are found by the ids the style
            // supplies and may be null.
            inflatedView = getLayoutInflater().inflate(config.getLoadingFailLayoutId(), null);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT
            );
            if (inflatedView != null) {
                inflatedView.setLayoutParams(params);
                inflatedView.setVisibility(View.GONE);
            }
            binding.getRoot().addView(inflatedView);
            reloadButton = inflatedView != null ? inflatedView.findViewById(config.getRetryViewId()) : null;
            closeButton = inflatedView != null ? inflatedView.findViewById(config.getExitViewId()) : null;
        }


        // 3. 配置背景
        Integer defaultBgRes = IapModule.Companion.getConfig().getLoadingBackgroundRes();
        // The fragment value wins when above 0, then the config value when above 0. For example,
        // backgroundRes 0 with config 7 gives 7, and both at 0 fall back to white.
        int finalBgRes = backgroundRes > 0 ? backgroundRes : (defaultBgRes != null && defaultBgRes > 0 ? defaultBgRes : 0);

        if (finalBgRes > 0) {
            binding.loadingLayout.setBackgroundResource(finalBgRes);
        } else {
            binding.loadingLayout.setBackgroundColor(Color.WHITE);
        }
    }

    private void setupPresenter() {
        VipPurchaseManager manager = new VipPurchaseManager();

        // Registered through addComponent and assigned before buildUrl, which reads the
        // presenter's H5 URL.
        addComponent(manager);

        this.presenter = manager;

        this.url = buildUrl();
        setupWebView();
        setupJsBridge();
    }

    @SuppressLint({"ObsoleteSdkInt", "SetJavaScriptEnabled"})
    private void setupWebView() {
        // webView 必须已初始化
        TercelWebView wv = this.webView;

        // Throws NullPointerException if called before setupViews assigned the web view.
        Objects.requireNonNull(wv);

        FragmentActivity activity = this.getActivity();
        // Without an attached activity no client is created and null is passed on, so the page
        // hooks below never toggle the loading or error views.
        SubscriptionWebViewClient wvClient = activity != null
                ? new SubscriptionWebViewClient(activity, url) : null;

        wv.setBrowserCallback(wvClient);
        wv.setBackgroundColor(Color.TRANSPARENT);
    }

    private void setupJsBridge() {
        TercelWebView wv = this.webView;

        Objects.requireNonNull(wv);

        JSBuilder builder = new JSBuilder();
        this.jsBuilder = builder;

        // Registers the IAP and Alex plugins under those names for the page's JS calls, wiring in
        // the web view's own client and chrome client.
        builder.setWebView(wv)
                .setActivity(this.getActivity())
                .setWebViewClient(wv.getTercelWebViewCient())
                .setWebViewChrome(wv.getTercelWebChromeClient())
                .registerChaosPlugIn("IAP", IAPPlugin.class)
                .registerChaosPlugIn("Alex", AlexChaosPlugin.class)
                .buider();


        // Registered statically on IAPPlugin; as an anonymous inner class the API holds a
        // reference to this fragment, and each fragment registers its own.
        IAPPlugin.registerApi(new GoodsApi() {
            @Override
            public boolean isInstalled() {
                // Both availability checks report true unconditionally.
                return true;
            }

            @Override
            public boolean isSupport() {
                return true;
            }

            @Override
            public void buyGoods(int goodsType, String goodsId, IAPCommonApi.IAPCallback callback) {
                // When not logged in it opens third-party login with source 订阅页 and returns
                // without buying or answering the page's callback.
                if (!IapModule.Companion.getConfig().isLoggedIn()) {
                    FragmentActivity activity = getActivity();
                    if (activity != null) {
                        IapConfig.IapConfigDefaults.startThirdLoginActivityDefaults(IapModule.Companion.getConfig(), activity, "订阅页", null, 4, null);
                    }
                    return;
                }
                // Written by PayStartTimeRecorder and read by PreLoadOrderCallback; starts at 0.
                Ref.LongRef payStartTime = new Ref.LongRef();

                List<VipGoods> goodList = BarrageSourceImpl.INSTANCE.getGoodList();
                Ref.ObjectRef<VipGoods> selectedGoods = new Ref.ObjectRef<>();
                if (goodList != null) {
                    // If several goods share the id the last one wins.
                    for (VipGoods g : goodList) {
                        if (Objects.equals(g.getGoodsId(), goodsId)) {
                            selectedGoods.element = g;
                        }
                    }
                }

                Double goodsPrice;
                try {
                    String price = selectedGoods.element != null ? selectedGoods.element.getPrice() : null;
                    // Same parse rule as onResume: a missing price gives null and an unparsable
                    // one gives 0.0.
                    goodsPrice = price != null ? Double.parseDouble(price) : null;
                } catch (Exception e) {
                    goodsPrice = 0.0;
                }
                // If the fragment is detached nothing is purchased.
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    // Tells the listener which goods were chosen, which is null when the id is not
                    // in the cached list.
                    getHandler().post(() -> {
                        ActivityListener listener = IapModule.Companion.getModule().getWebBridge().getActivityListener();
                        if (listener != null) {
                            listener.onPageShow(activity, selectedGoods.element);
                        }
                    });

                    VipPurchaseManager mgr = getPresenter(SubscriptionFragment.this);
                    if (mgr != null) {
                        // 传递回调给 Presenter
                        mgr.purchaseGood(
                                activity,
                                goodsType,
                                goodsId,
                                new PayStartTimeRecorder(payStartTime),
                                new PreLoadOrderCallback(SubscriptionFragment.this, payStartTime, goodsId, goodsPrice),
                                new PaymentStartCallback(SubscriptionFragment.this, goodsId, goodsPrice, activity),
                                new PaymentFailCallback(SubscriptionFragment.this, goodsId, goodsPrice),
                                new ReloadPageCallback(SubscriptionFragment.this)
                        );
                    }
                }
            }

            @Override
            public void customActions(String actionId, JSONObject params, IAPCommonApi.IAPCallback callback) throws JSONException {
                if (actionId != null) {
                    switch (actionId) {
                        case "directClose":
                            // A tap within 1 second of any guarded tap is dropped.
                            if (ClickGuard.isRapidClick(clickGuard)) return;
                            if (closeCallback != null) closeCallback.invoke();
                            return;

                        case "openUrl":
                            if (ClickGuard.isRapidClick(clickGuard)) return;

                            String type = null;
                            if (params != null) {
                                // With params present the type defaults to vip_url when the key is
                                // missing; with null params the type stays null and the privacy
                                // page opens.
                                type = "vip_url";
                                try {
                                    type = params.getString("type");
                                } catch (Exception ignored) {
                                }
                            }

                            String targetUrl;
                            String title;
                            if ("vip_url".equals(type)) {
                                targetUrl = IapModule.Companion.getConfig().getAgreementUrl();
                                title = "会员协议";
                            } else {
                                targetUrl = IapModule.Companion.getConfig().getPrivacyUrl();
                                title = "隐私协议";
                            }
                            FragmentActivity activity = getActivity();
                            if (activity != null) {
                                WebActivity.Companion.start(activity, targetUrl, title);
                            }
                            return;

                        case "isVip":
                            // Answers from VipStateManager's current state; a non-VIP gets a fail
                            // result with an empty message.
                            IAPResult result = VipStateManager.instance.getVipState().isVip() ? IAPResult.success() : IAPResult.fail("");
                            callback.onResult(result);
                            return;

                        case "isOrigin":
                            Map<String, Object> originData = new HashMap<>();
                            originData.put("isOrigin", IapModule.Companion.getConfig().isTestEnvironment());
                            IAPResult originResult = IAPResult.success(originData);
                            callback.onResult(originResult);
                            return;

                        case "getCurrentBuyScene":
                            // Stores the scene used by later payment events. getString throws
                            // JSONException if params lacks scene, and customActions declares that
                            // exception.
                            setBuyScene(params != null ? params.getString("scene") : "");
                            return;

                        case "getBarrageAndCommentList":
                            VipPurchaseManager mgr = getPresenter(SubscriptionFragment.this);
                            List<BarrageAndComment> barrageList = mgr != null ? mgr.getBarrageList() : null;
                            Object commentList = mgr != null ? mgr.getCommentList() : null;
                            Map<String, Object> dataMap = new HashMap<>();
                            // Fails only when both lists are missing; either one alone is returned
                            // under its key.
                            if (barrageList == null && commentList == null) {
                                callback.onResult(IAPResult.fail("获取数据异常"));
                                return;
                            }
                            if (barrageList != null) {
                                dataMap.put("barrage", barrageList);
                            }
                            if (commentList != null) {
                                dataMap.put("comment", commentList);
                            }
                            IAPResult listResult = IAPResult.success(dataMap);
                            callback.onResult(listResult);
                            return;

                        case "isWxPayEnable":
                            Map<String, Object> wechatPayData = new HashMap<>();
                            wechatPayData.put("enable", IapModule.Companion.getConfig().isWechatPayEnabled());
                            IAPResult wechatPayResult = IAPResult.success(wechatPayData);
                            callback.onResult(wechatPayResult);
                            return;

                        case "isZFBPayEnable":
                            Map<String, Object> alipayData = new HashMap<>();
                            alipayData.put("enable", IapModule.Companion.getConfig().isAlipayEnabled());
                            IAPResult alipayResult = IAPResult.success(alipayData);
                            callback.onResult(alipayResult);
                            return;

                        // Unknown ids fall through to the externally registered handlers.
                        default:
                            break;

                    }
                }


                // 其余动作交给外部注册的处理器
                Map<?, ?> actions = IapModule.Companion.getModule().getWebBridge().getJsHandlers();
                // Every registered handler whose id equals actionId is invoked with activity,
                // params, callback and close callback. Built-in ids return earlier and never reach
                // this point, and a null actionId matches only a null key.
                if (actions != null) {
                    for (Map.Entry<?, ?> e : actions.entrySet()) {
                        String id = (String) e.getKey();
                        Function4 action = (Function4) e.getValue();
                        if (Objects.equals(id, actionId)) {
                            action.invoke(getActivity(), params, callback, getCloseCallback());
                        }
                    }
                }
            }

            @Override
            public void godsList(JSONObject params, IAPCommonApi.IAPCallback callback) {
                // One start time is shared by both callbacks, so either outcome reports its
                // duration from here.
                long startTime = System.currentTimeMillis();

                VipPurchaseManager mgr = getPresenter(SubscriptionFragment.this);

                // With no presenter the page's callback is never answered.
                if (mgr != null) {
                    mgr.loadGoods(
                            new ProductListSuccessCallback(callback, startTime),
                            new ProductListFailCallback(callback, startTime)
                    );
                }
            }
        });
    }

    // ====================================================================
    // 访问方法
    // ====================================================================

    public static TercelWebView getWebView(SubscriptionFragment fragment) {
        // Static accessors let the callback classes reach fields; each returns the raw field,
        // which may be null.
        return fragment.webView;
    }

    public static View getCloseButton(SubscriptionFragment fragment) {
        return fragment.closeButton;
    }

    public static View getInflatedView(SubscriptionFragment fragment) {
        return fragment.inflatedView;
    }

    public static View getReloadButton(SubscriptionFragment fragment) {
        return fragment.reloadButton;
    }

    public static VipPurchaseManager getPresenter(SubscriptionFragment fragment) {
        return fragment.presenter;
    }

    public static PayDialog getPayDialog(SubscriptionFragment fragment) {
        return fragment.payDialog;
    }

    public static long getLastClickTime() {
        return lastClickTime;
    }

    public static void setLastClickTime(long time) {
        // Writes the same static field that ClickGuard reads and updates.
        lastClickTime = time;
    }

    public final Function0<Unit> getCloseCallback() {
        return closeCallback;
    }

    public final void setCloseCallback(Function0<Unit> closeCallback) {
        this.closeCallback = closeCallback;
    }

    public final void setPage(String page) {
        this.page = page;
    }

    public final Handler getHandler() {
        return handler;
    }

    public final void setFromSource(String fromSource) {
        this.fromSource = fromSource;
    }

    public final String getFromSource() {
        return fromSource;
    }

    public final void setBackgroundRes(int backgroundRes) {
        this.backgroundRes = backgroundRes;
    }

    public final String getUrl() {
        return url;
    }

    public final void setBuyScene(String buyScene) {
        this.buyScene = buyScene;
    }

    public final String getBuyScene() {
        return buyScene;
    }

    public final void setCustomLayout(DialogStyle customLayout) {
        this.customLayout = customLayout;
    }

    // ====================================================================
    // WebViewClient 内部类
    // ====================================================================

    public final class SubscriptionWebViewClient extends org.tercel.libexportedwebview.webview.BrowserCallback {

        /**
         * Guards onReceivedError: once onPageFinished has set it, later errors don't show the fail
         * view.
         */
        public boolean pageLoaded;
        /**
         * Makes the first onPageCommitVisible show the loading UI; later commits hide the error
         * view instead.
         */
        public boolean firstLoad;
        public Context context;
        /**
         * Set only when a started URL begins with the presenter's H5 URL, and subtracted in
         * onPageFinished to get the load time.
         */
        public long pageStartTime;
        public final String targetUrl;

        public SubscriptionWebViewClient(Context context, String mUrl) {
            this.context = context;
            this.targetUrl = mUrl;
            firstLoad = true;
        }

        public final Context getContext() {
            return context;
        }

        @Override
        public void onPageFinished(android.webkit.WebView view, String url) {
            super.onPageFinished(view, url);
            pageLoaded = true;
            getBinding().loadingLayout.setVisibility(View.GONE);
            getBinding().progressBar.hide();

            boolean isTargetPage = false;
            if (url != null) {
                String h5Url = presenter != null ? presenter.getH5Url() : null;
                // Prefix match against the H5 URL. A null H5 URL becomes "", which every URL
                // starts with, so every page counts as the target page.
                isTargetPage = kotlin.text.StringsKt.startsWith(url, h5Url != null ? h5Url : "", false);
            }
            if (isTargetPage) {
                // A start at 1,000 and a finish at 1,450 give 450 ms; with no matching start it
                // uses the last recorded start, or 0.
                long loadTime = System.currentTimeMillis() - pageStartTime;
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    getHandler().post(() -> {
                        ActivityListener listener = IapModule.Companion.getModule().getWebBridge().getActivityListener();
                        if (listener != null) {
                            listener.onPageOpen(activity);
                        }
                    });
                }

                PayShowEvent event = new PayShowEvent();
                event.setName("request_subscription_page");
                event.setPayDuration(loadTime);
                event.setPayCategory("success");
                event.setStrategyId(url);
                event.toReportable().report();
            }
        }

        @Override
        public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Resetting on each start lets an error in the new navigation show the fail view
            // again.
            pageLoaded = false;

            boolean isTargetPage = false;
            if (url != null) {
                String h5Url = presenter != null ? presenter.getH5Url() : null;
                isTargetPage = kotlin.text.StringsKt.startsWith(url, h5Url != null ? h5Url : "", false);
            }
            if (isTargetPage) {
                pageStartTime = System.currentTimeMillis();
            }
            // Loading UI is shown on every start and hidden again by onPageFinished or
            // onReceivedError.
            getBinding().progressBar.show();
            getBinding().loadingLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
            // Defers entirely to BrowserCallback's default.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedError(android.webkit.WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Only errors before onPageFinished take effect.
            if (!pageLoaded) {
                getBinding().loadingLayout.setVisibility(View.GONE);
                getBinding().progressBar.hide();
                if (inflatedView != null) {
                    inflatedView.setVisibility(View.VISIBLE);
                }

                if (closeButton != null) {
                    // Listeners are set again on each error; setOnClickListener replaces the
                    // previous one, so repeated errors don't stack handlers.
                    closeButton.setOnClickListener(v -> {
                        if (closeCallback != null) closeCallback.invoke();
                    });
                }

                if (reloadButton != null) {
                    reloadButton.setOnClickListener(v -> {
                        // Reset so the next onPageCommitVisible call shows the loading UI again instead of
                        // hiding the error view early.
                        firstLoad = true;
                        if (webView != null) {
                            // Reloads targetUrl captured when the client was built, not the
                            // current page.
                            webView.loadUrl(targetUrl);
                        }
                        getBinding().progressBar.show();
                        getBinding().loadingLayout.setVisibility(View.VISIBLE);
                        if (inflatedView != null) {
                            inflatedView.setVisibility(View.GONE);
                        }
                    });
                }

                PayShowEvent event = new PayShowEvent();
                event.setName("request_subscription_page");
                event.setPayCategory("fail");
                event.setStrategyId(failingUrl);
                event.toReportable().report();
            }


        }

        @Override
        public void onPageCommitVisible(android.webkit.WebView view, String url) {
            super.onPageCommitVisible(view, url);
            // The first commit shows the loading UI. Later commits hide the fail view, which is
            // how a successful retry clears it.
            if (firstLoad) {
                getBinding().loadingLayout.setVisibility(View.VISIBLE);
                getBinding().progressBar.show();
                firstLoad = false;
            } else {
                View inflatedView = SubscriptionFragment.this.inflatedView;
                if (inflatedView != null) inflatedView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Holds no state of its own: timing lives in the static lastClickTime, so separate guards
     * share one window.
     */
    public static final class ClickGuard {

        // 两次点击间隔不超过 1 秒视为连续点击
        private boolean isRapid() {
            long now = System.currentTimeMillis();
            // Taps at 5,000 and 5,900 differ by 900, so the second counts as rapid. The time
            // updates even on rapid taps, so taps every 800 ms keep counting as rapid. A first tap
            // compares against 0 and is never rapid.
            boolean rapid = (now - lastClickTime) <= 1000;
            lastClickTime = now;
            return rapid;
        }

        public static boolean isRapidClick(ClickGuard clickGuard) {
            return clickGuard.isRapid();
        }
    }

    /**
     * For example, H5 URL "c", fromSource "a" and page "b" give "c?from_source=a&page=b". Values
     * are appended unencoded.
     */
    private String buildUrl() {
        StringBuilder stringBuilder = new StringBuilder();
        // Called during setupPresenter after the presenter is assigned; a null H5 URL contributes
        // an empty base.
        String h5Url = presenter != null ? presenter.getH5Url() : null;
        stringBuilder.append(h5Url != null ? h5Url : "");

        boolean hasFromSource = !fromSource.isEmpty();
        if (hasFromSource) {
            stringBuilder.append("?from_source=" + fromSource);
        }

        boolean hasPage = !page.isEmpty();
        if (hasPage) {
            stringBuilder.append("&page=" + page);
        }
        return stringBuilder.toString();
    }

}
