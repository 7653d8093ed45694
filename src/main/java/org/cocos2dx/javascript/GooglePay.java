/*
 * Runs a Play Billing purchase for one product id and reports every step to script as text through
 * AppActivity.CallToJS. Init must run first to set the activity. StartGooglePay builds a new
 * client with this object as its purchase listener, connects, queries the id as a subscription and
 * launches a billing flow for each returned detail. Results come back through onPurchasesUpdated,
 * which hands purchased items to handlePurchase. That method consumes unacknowledged purchases
 * and, on success, passes the token to AppActivity.callJs_googlePaySuccess.
 */
package org.cocos2dx.javascript;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

public class GooglePay implements PurchasesUpdatedListener {

    private static final String TAG = "GooglePay";

    /**
     * 内购BillingClient
     */
    private BillingClient mBillingClient;
    /**
     * Set only by Init and null before it, so calling StartGooglePay first throws a
     * NullPointerException.
     */
    private AppActivity app;

    public void Init(AppActivity Activity)
    {
        this.app = Activity;
    }

    public void StartGooglePay(String id)
    {
        app.CallToJS("01—开启谷歌支付");
        // Each call replaces the client in this field, and handlePurchase consumes through
        // whichever client the field holds when the purchase arrives.
        mBillingClient = BillingClient.newBuilder(app)
                .setListener(this)
                .enablePendingPurchases()
                .build();

        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK ) {
                    // 建立连接成功获取商品列表
                    List<String> skuList = new ArrayList<>();
                    skuList.add(id);

                    SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                    // Only the single given id is queried, and only as a subscription product.
                    params.setType(BillingClient.SkuType.SUBS).setSkusList(skuList);
                    mBillingClient.querySkuDetailsAsync(params.build(),
                            new SkuDetailsResponseListener() {
                                @Override
                                public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK ) {
                                        app.CallToJS("开启谷歌支付 获取商品列表");
                                        // One billing flow is launched per returned detail; an
                                        // empty list launches nothing and reports nothing beyond
                                        // the line above.
                                        for (SkuDetails skuDetail : skuDetailsList) {
                                            String sku = skuDetail.getSku();

                                            app.CallToJS("发起购买 支付 sku:" + sku);
                                            BillingFlowParams purchaseParams =
                                                    BillingFlowParams.newBuilder()
                                                            .setSkuDetails(skuDetail)
                                                            .build();
                                            mBillingClient.launchBillingFlow(app, purchaseParams);
                                        }
                                    } else {
                                        app.CallToJS("开启谷歌支付 getResponseCode():" + billingResult.getResponseCode());
                                    }
                                }
                            });
                        } else {
                            app.CallToJS("建立连接成功回调 getResponseCode() ：" + billingResult.getResponseCode());
                        }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A disconnect is only reported; no reconnect is tried, so a new StartGooglePay
                // call is needed.
                app.CallToJS("建立连接失败回调");
            }
        });
    }
    /**
     * 操作回调监听
     * 当购买行为改变后会调用次方法
     */
    @Override
    public void onPurchasesUpdated(BillingResult result, List<com.android.billingclient.api.Purchase> purchases) {
        app.CallToJS("02-支付操作回调");

        // An OK result with a null purchase list does not match here or below, so it ends in the
        // last branch and reports its code.
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            app.CallToJS("支付成功");
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }

        } else if (result.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            app.CallToJS("取消支付");
        } else {
            app.CallToJS("支付操作回调 .getResponseCode()：" + result.getResponseCode());
        }
    }


    /**
     * 处理已经购买的物品
     */
    void handlePurchase(Purchase purchase) {
        app.CallToJS("03-物品处理" );

        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) { //获得一次性购买凭证
            // Only unacknowledged purchases are consumed; an already acknowledged one is reported
            // and never triggers the success callback.
            if (!purchase.isAcknowledged()) {
                //验证支付后设置ACK可避免3天后退款问题
                ConsumeParams consumeParams = ConsumeParams.newBuilder().
                        setPurchaseToken(purchase.getPurchaseToken()).build();
                // Consuming rather than just acknowledging lets the same product be bought again.
                mBillingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {

                    @Override
                    public void onConsumeResponse(BillingResult billingResult, String s) {
                        app.CallToJS("消耗品 Token:" + s );
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            // Success is reported with the token returned by the consume callback,
                            // not read from the purchase.
                            AppActivity.callJs_googlePaySuccess(s);
                        } else {
                            app.CallToJS("消耗品 getResponseCode():" + billingResult.getResponseCode());
                        }
                    }
                });
            }else {
                app.CallToJS("已确认过物品");
            }

        } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
            // A pending purchase is only reported and is not consumed here.
            app.CallToJS("未完成支付" );
        } else {
            app.CallToJS("物品处理 getPurchaseState:" + purchase.getPurchaseState());
        }
    }
}
