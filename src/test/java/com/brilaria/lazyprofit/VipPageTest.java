/*
 * Runs the VIP purchase flows from the Dart calls and the purchase page's script messages through
 * to IapServer's orders, refunds and VIP state, checking toasts, screens and the text Host prints.
 * Before each test, IapServer and BarrageSourceImpl are reset and a new Host is started whose
 * output is both captured and echoed. Tests that buy something first log in as a guest, open the
 * purchase page and wait for the goods list, in that order.
 */
package com.brilaria.lazyprofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brilaria.lazyprofit.activity.RefundH5Activity;
import com.brilaria.lazyprofit.activity.VipBuyActivity;
import com.brilaria.lazyprofit.payment.PaymentManager;

import host.Host;
import iapserver.IapServer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The VIP jobs from the start, against the IAP server stand-in (unpaid unless a test sets it). */
@RunWith(RobolectricTestRunner.class)
public class VipPageTest {
    /**
     * Collects everything Host prints, including calls back into the page's script, so tests can
     * search it afterwards.
     */
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private Host host;

    @Before
    public void start() {
        // Both are singletons that outlive a test within the JVM, so they are reset before Host
        // starts.
        IapServer.reset();
        com.brilaria.lazyprofit.data.BarrageSourceImpl.INSTANCE.reset();
        // Every byte goes both into printed and to System.out. The true argument turns on
        // autoflush.
        host = Host.start(new PrintStream(new java.io.OutputStream() {
            @Override
            public void write(int b) {
                printed.write(b);
                System.out.write(b);
            }
        }, true));
    }

    /** A guest login, as the Dart side's first getUserId starts it; returns the user id. */
    private String login() {
        host.call("com.ai/user_state", "getUserId", null);
        // Polls for up to 50 × 200 ms, 10 seconds, until IapModule's config reports a login.
        for (int i = 0; i < 50 && !IapModule.Companion.getConfig().isLoggedIn(); i++) host.pump(200);
        assertTrue(IapModule.Companion.getConfig().isLoggedIn());
        return IapModule.Companion.getConfig().getUserId();
    }

    private void openPurchasePage() {
        // Asked from the home page. The pump lets VipBuyActivity come to the top.
        host.call("com.ai/login", "startBuyVipPage", java.util.Map.of("page", "home"));
        host.pump(500);
        assertTrue(host.top() instanceof VipBuyActivity);
    }

    /** The page asks for the goods, as its script does first; waits for them. */
    private void loadGoods() {
        host.js("godsList", "{}");
        // Waits up to 10 seconds for the goods list. It returns without failing if the list never
        // arrives, which leaves the later assertions to fail.
        for (int i = 0; i < 50 && com.brilaria.lazyprofit.data.BarrageSourceImpl.INSTANCE.getGoodList() == null; i++) host.pump(200);
    }

    @Test
    public void vipStateIsTheServersNotVip() {
        // Asks the server for the VIP state directly. The server reports no VIP unless a test sets
        // it.
        IapModule.Companion.getModule().getVipDialogHelper().refreshVipState();
        host.pump(1500);
        assertEquals(false, host.call("com.ai/user_state", "isVip", null).value);
        assertTrue(host.call("com.ai/user_state", "vipInfo", null).value.toString().contains("\"state\":0"));
    }

    @Test
    public void purchasePageListsTheServersGoods() {
        openPurchasePage();
        loadGoods();
        // The page was sent the goods, so the id of a server good appears in the printed output.
        assertTrue(printed.toString().contains("vip_auto_month"));
    }

    @Test
    public void buyingWhileLoggedOutOpensTheLoginFirst() {
        openPurchasePage();
        loadGoods();
        host.js("buyGoods", "{\"goods_id\":\"vip_month\",\"pay_channel\":43}");
        host.pump(500);
        // Without a login, buying opens the login screen and creates no order.
        assertTrue(host.top() instanceof com.ai.account.ui.ThirdLoginActivity);
        assertTrue(IapServer.orders.isEmpty());
    }

    @Test
    public void aWeChatPurchaseMakesAnOrderThatWeChatAnswersCancelled() {
        login();
        openPurchasePage();
        loadGoods();
        host.js("buyGoods", "{\"goods_id\":\"vip_month\",\"pay_channel\":43}");
        // Polls up to 20 × 300 ms, 6 seconds, for WeChat's cancel toast. The order already exists
        // on the server by then.
        for (int i = 0; i < 20 && !"支付已取消".equals(ShadowToast.getTextOfLatestToast()); i++) host.pump(300);
        assertEquals("月度会员", IapServer.orders.get(0).optString("goodsName"));
        assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAlipayOrderIsListedAndTheRefundPageSubmitsIt() {
        login();
        openPurchasePage();
        loadGoods();
        host.js("buyGoods", "{\"goods_id\":\"vip_year\",\"pay_channel\":52}");
        // Pay channel 52 with the yearly good. The long pump lets the order be placed.
        host.pump(4000);
        assertEquals("88.00", IapServer.orders.get(0).optString("price"));
        String orderId = IapServer.orders.get(0).optString("orderId");
        // Leaves the payment screen before asking for the order list.
        host.back();
        host.pump(300);
        assertTrue(host.call("com.ai/account", "getOrderList", null).value.toString().contains(orderId));

        host.call("com.ai/login", "startRefund", null);
        host.pump(500);
        assertTrue(host.top() instanceof RefundH5Activity);
        // The refund page must report its start before it will accept the submit.
        host.js("init_success_task", "{}");
        host.pump(1500);
        host.js("js_submit", "{\"params\":{\"orderId\":\"" + orderId + "\",\"userName\":\"a\",\"phone\":\"1\",\"reason\":2}}");
        host.pump(1500);
        assertEquals(orderId, IapServer.refunds.get(0).optString("orderId"));
        assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void boughtTwiceTheRenewingGoodsReachesItsLimit() {
        login();
        openPurchasePage();
        loadGoods();
        // Two decrements use up this good's remaining purchases, so buying it is refused with the
        // limit toast and no order is created.
        com.brilaria.lazyprofit.data.BarrageSourceImpl.INSTANCE.decrementShowCount("vip_auto_month");
        com.brilaria.lazyprofit.data.BarrageSourceImpl.INSTANCE.decrementShowCount("vip_auto_month");
        host.js("buyGoods", "{\"goods_id\":\"vip_auto_month\",\"pay_channel\":52}");
        host.pump(1000);
        assertEquals("您已达到购买该商品的次数上限！", ShadowToast.getTextOfLatestToast());
        assertTrue(IapServer.orders.isEmpty());
    }

    @Test
    public void aPendingOrderIsCheckedOnResumeAndClosesThePageOncePaid() {
        String userId = login();
        openPurchasePage();
        loadGoods();
        // Starts a payment outside the page. The server then marks the user VIP until a day later.
        PaymentManager.instance.startPayment("vip_month");
        IapServer.setVip(userId, System.currentTimeMillis() + 86_400_000L);
        // Another page over the purchase page and back: the purchase page resumes.
        host.call("com.ai/login", "startRefund", null);
        host.pump(300);
        host.back();
        // The resumed purchase page checks the pending order. Once the server shows VIP it toasts,
        // closes, and the payment is no longer in progress.
        host.pump(4500);
        assertEquals("会员权益已到账", ShadowToast.getTextOfLatestToast());
        assertFalse(host.top() instanceof VipBuyActivity);
        assertFalse(PaymentManager.instance.isPaying());
    }

    @Test
    public void thePageOpensTheAgreementAndAnswersItsQuestions() {
        openPurchasePage();
        // The page asks whether the user is VIP. The answer comes back through
        // chaos.callbackFromNative as false, with the page's callback id cb1.
        host.js("customMethod", "{\"action\":\"isVip\"}");
        host.pump(300);
        assertTrue(printed.toString().contains("chaos.callbackFromNative(\"cb1\",false"));
        // vip_url opens WebActivity at the agreement address.
        host.js("customMethod", "{\"action\":\"openUrl\",\"args\":{\"type\":\"vip_url\"}}");
        host.pump(500);
        assertTrue(host.top() instanceof com.brilaria.lazyprofit.activity.WebActivity);
        assertEquals("http://127.0.0.1:18083/h5/agreement", org.robolectric.Shadows.shadowOf((android.webkit.WebView) host.find("web_view")).getLastLoadedUrl());
    }

    @Test
    public void theAgreementPageLoadsNoInsecureContent() {
        openPurchasePage();
        host.js("customMethod", "{\"action\":\"openUrl\",\"args\":{\"type\":\"vip_url\"}}");
        host.pump(500);
        assertEquals(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW, ((android.webkit.WebView) host.find("web_view")).getSettings().getMixedContentMode());
    }

    @Test
    public void theRenewalReminderShowsOnceWhenTheServerHasItDueToday() {
        remind();
        // The reminder is not yet due, so no dialog has been shown.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        IapServer.setRenewalDue(true);
        remind();
        remind();
        // Two more requests after it becomes due still show only one dialog. The shown-dialog list
        // covers the whole test, so this count includes the first check.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    private void remind() {
        // Asks for the reminder as the Dart side does. The pump gives time for the server reply
        // and any dialog.
        host.call("com.ai/login", "tryShowCyclePayRemindDialog", null);
        host.pump(1500);
    }
}
