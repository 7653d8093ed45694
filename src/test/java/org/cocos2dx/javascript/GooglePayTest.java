/*
 * Tests AppActivity's Google Play purchase flow by reading back, from the log under
 * Cocos2dxJavascriptJavaBridge.TAG, what is sent to the script layer. Most expected sequences open
 * with the same four steps: billing started, product list asked, purchase launched, purchase
 * callback. They then end with the outcome for the purchase that BillingClient.setPurchase queued
 * for the next flow. With nothing queued, the flow comes back cancelled. The last test calls
 * GooglePay's callbacks directly to reach failing response codes.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GooglePayTest {

    private AppActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /**
     * Returns the messages logged under the bridge tag since the last call, then clears all logs,
     * so each call sees only new output.
     */
    private static List<String> script() {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG)) out.add(item.msg);
        ShadowLog.clear();
        return out;
    }

    /**
     * Builds the expected CallToJS line with msg inside quotes; msg is not escaped.
     */
    private static String js(String msg) {
        return "CallToJS(\"" + msg + "\")";
    }

    /**
     * Expected log for one StartGooglePay call that reaches the purchase callback: the four fixed
     * steps, then the given end lines.
     */
    private static List<String> flow(String sku, String... end) {
        List<String> out = new ArrayList<>(Arrays.asList(js("01—开启谷歌支付"), js("开启谷歌支付 获取商品列表"),
                js("发起购买 支付 sku:" + sku), js("02-支付操作回调")));
        out.addAll(Arrays.asList(end));
        return out;
    }

    @Test
    public void unpaidPurchaseFromTheScriptEndsCancelled() {
        AppActivity.StartGooglePay("vip_month");
        // Nothing was queued, so the billing flow is cancelled and the script gets the cancel
        // notice.
        assertEquals(flow("vip_month", js("取消支付")), script());
    }

    @Test
    public void purchasedNotAcknowledgedIsConsumedAndTheTokenGoesToTheScript() {
        // A purchased, unacknowledged item is consumed. Its token is logged, then sent to
        // callJs_googlePaySuccess, which is logged without the CallToJS wrapper.
        BillingClient.setPurchase(new Purchase("tok-1", Purchase.PurchaseState.PURCHASED, false));
        AppActivity.StartGooglePay("vip_month");
        assertEquals(flow("vip_month", js("支付成功"), js("03-物品处理"), js("消耗品 Token:tok-1"),
                "callJs_googlePaySuccess(\"tok-1\")"), script());
    }

    @Test
    public void pendingAcknowledgedOtherStateAndUnofferedProductGiveTheirNotices() {
        // A pending purchase, an acknowledged one, and state 0 each stop after step 03 with their
        // own notice, and no consume line is logged.
        BillingClient.setPurchase(new Purchase("tok-2", Purchase.PurchaseState.PENDING, false));
        AppActivity.StartGooglePay("gems");
        assertEquals(flow("gems", js("支付成功"), js("03-物品处理"), js("未完成支付")), script());

        BillingClient.setPurchase(new Purchase("tok-3", Purchase.PurchaseState.PURCHASED, true));
        AppActivity.StartGooglePay("gems");
        assertEquals(flow("gems", js("支付成功"), js("03-物品处理"), js("已确认过物品")), script());

        BillingClient.setPurchase(new Purchase("tok-4", 0, false));
        AppActivity.StartGooglePay("gems");
        assertEquals(flow("gems", js("支付成功"), js("03-物品处理"), js("物品处理 getPurchaseState:0")), script());

        // A blank sku yields an empty product list, so the log stops after the product-list step
        // and no purchase is launched.
        AppActivity.StartGooglePay(" ");
        assertEquals(Arrays.asList(js("01—开启谷歌支付"), js("开启谷歌支付 获取商品列表")), script());
    }

    @Test
    public void failedUpdateAndFailedConsumeReportTheirCodes() {
        // A GooglePay built by hand. The script() call below discards what Init and StartGooglePay
        // logged, so only the direct callbacks are checked.
        GooglePay pay = new GooglePay();
        pay.Init(activity);
        pay.StartGooglePay("gems");
        script();

        // Code 6 is only logged. OK with a null purchase list logs its code and nothing more.
        pay.onPurchasesUpdated(new BillingResult(6), null);
        pay.onPurchasesUpdated(new BillingResult(BillingClient.BillingResponseCode.OK), null);
        // This token never went through a billing flow, so consume answers ITEM_NOT_OWNED (8), and
        // that code is logged.
        pay.handlePurchase(new Purchase("not-bought", Purchase.PurchaseState.PURCHASED, false));
        assertEquals(Arrays.asList(js("02-支付操作回调"), js("支付操作回调 .getResponseCode()：6"),
                js("02-支付操作回调"), js("支付操作回调 .getResponseCode()：0"),
                js("03-物品处理"), js("消耗品 Token:not-bought"), js("消耗品 getResponseCode():8")), script());
    }
}
