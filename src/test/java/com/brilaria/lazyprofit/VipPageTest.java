package com.brilaria.lazyprofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ai.aigc_avatars.vip.VipPurchaseHelper;
import com.brilaria.lazyprofit.activity.RefundH5Activity;
import com.brilaria.lazyprofit.activity.VipBuyActivity;
import com.brilaria.lazyprofit.payment2.PaymentManager;

import host.Host;
import iapserver.IapServer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The VIP jobs from the start, against the IAP server stand-in (unpaid unless a test sets it). */
@RunWith(RobolectricTestRunner.class)
public class VipPageTest {
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private Host host;

    @Before
    public void start() {
        IapServer.reset();
        com.brilaria.lazyprofit.data.BarrageSourceImpl.INSTANCE.reset();
        host = Host.start(new PrintStream(new java.io.OutputStream() {
            @Override
            public void write(int b) {
                printed.write(b);
                System.out.write(b);
            }
        }, true));
    }

    private void openPurchasePage() {
        VipPurchaseHelper.INSTANCE.startBuyVipPage(host.top(), "me", "home");
        host.pump(500);
        assertTrue(host.top() instanceof VipBuyActivity);
    }

    /** The page asks for the goods, as its script does first; waits for them. */
    private void loadGoods() {
        host.js("godsList", "{}");
        for (int i = 0; i < 50 && com.brilaria.lazyprofit.data.BarrageSourceImpl.INSTANCE.getGoodList() == null; i++) host.pump(200);
    }

    @Test
    public void vipStateIsTheServersNotVip() {
        IapModule.Companion.getModule().getVipDialogHelper().refreshVipState();
        host.pump(1500);
        assertEquals(false, host.call("com.ai/user_state", "isVip", null).value);
        assertTrue(host.call("com.ai/user_state", "vipInfo", null).value.toString().contains("\"state\":0"));
    }

    @Test
    public void purchasePageListsTheServersGoods() {
        openPurchasePage();
        loadGoods();
        assertTrue(printed.toString().contains("vip_auto_month"));
    }

    @Test
    public void thePageOpensTheAgreementAndAnswersItsQuestions() {
        openPurchasePage();
        host.js("customMethod", "{\"action\":\"isVip\"}");
        host.pump(300);
        assertTrue(printed.toString().contains("chaos.callbackFromNative(\"cb1\",false"));
        host.js("customMethod", "{\"action\":\"openUrl\",\"args\":{\"type\":\"vip_url\"}}");
        host.pump(500);
        assertTrue(host.top() instanceof com.brilaria.lazyprofit.activity.WebActivity);
        assertEquals("http://127.0.0.1:18083/h5/agreement", org.robolectric.Shadows.shadowOf((android.webkit.WebView) host.find("web_view")).getLastLoadedUrl());
    }

    @Test
    public void theRenewalReminderShowsOnceWhenTheServerHasItDueToday() {
        List<String> shown = new ArrayList<>();
        VipDialogHelper vip = IapModule.Companion.getModule().getVipDialogHelper();
        vip.showTrialRemind((title, message) -> { shown.add(title); return kotlin.Unit.INSTANCE; });
        host.pump(1500);
        assertTrue(shown.isEmpty());
        IapServer.setRenewalDue(true);
        vip.showTrialRemind((title, message) -> { shown.add(title); return kotlin.Unit.INSTANCE; });
        host.pump(1500);
        vip.showTrialRemind((title, message) -> { shown.add(title); return kotlin.Unit.INSTANCE; });
        host.pump(1500);
        assertEquals(1, shown.size());
    }
}
