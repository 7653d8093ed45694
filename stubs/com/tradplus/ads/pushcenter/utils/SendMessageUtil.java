// Plain stand-in for the mediation core's load-start and load-end reports.
package com.tradplus.ads.pushcenter.utils;

import android.content.Context;

import com.tradplus.ads.mobileads.util.TradPlusDataConstants;
import com.tradplus.ads.pushcenter.PushCenter;
import com.tradplus.ads.pushcenter.reqeust.LoadNetworkRequest;

public class SendMessageUtil {
    private static final SendMessageUtil instance = new SendMessageUtil();

    public static SendMessageUtil getInstance() {
        return instance;
    }

    public void sendLoadAdNetworkStart(Context context, String adUnitId, String as, String asu, int apid, String requestId) {
        LoadNetworkRequest request = new LoadNetworkRequest(context, PushMessageUtils.PushStatus.EV_LOAD_NETWORK_AD_START.getValue());
        request.setLuid(adUnitId);
        request.setAs(as);
        request.setAsu(asu);
        request.setApid(apid);
        request.setRequestId(requestId);
        PushCenter.getInstance().sendMessageToCenter(context, request, TradPlusDataConstants.CACHETRADPLUSTYPE);
    }

    public void sendAllLoadNetworkAdEnd(Context context, String adUnitId, String ec, String requestId) {
        LoadNetworkRequest request = new LoadNetworkRequest(context, PushMessageUtils.PushStatus.EV_ALL_LOAD_NETWORK_AD_END.getValue());
        request.setLuid(adUnitId);
        request.setEc(ec);
        request.setRequestId(requestId);
        PushCenter.getInstance().sendMessageToCenter(context, request, TradPlusDataConstants.CACHETRADPLUSTYPE);
    }
}
