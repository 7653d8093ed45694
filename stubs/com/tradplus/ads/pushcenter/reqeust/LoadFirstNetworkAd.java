// Plain stand-in for the mediation core's report of the first network ad loaded for a view.
package com.tradplus.ads.pushcenter.reqeust;

import android.content.Context;

public class LoadFirstNetworkAd extends LoadNetworkRequest {
    public LoadFirstNetworkAd(Context context, String status) {
        super(context, status);
    }
}
