// Plain stand-in for the mediation core's load report: one event with its ad unit, network and
// outcome.
package com.tradplus.ads.pushcenter.reqeust;

import android.content.Context;
import android.os.SystemClock;

public class LoadNetworkRequest {
    private final String status;
    private final long createTime = SystemClock.elapsedRealtime();
    private String luid;
    private String as;
    private String asu;
    private int apid;
    private String requestId;
    private String lt;
    private String ec;
    private String fill;
    private String emsg;

    public LoadNetworkRequest(Context context, String status) {
        this.status = status;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setLuid(String luid) {
        this.luid = luid;
    }

    public void setAs(String as) {
        this.as = as;
    }

    public void setAsu(String asu) {
        this.asu = asu;
    }

    public void setApid(int apid) {
        this.apid = apid;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getLt() {
        return lt;
    }

    public void setLt(String lt) {
        this.lt = lt;
    }

    public String getEc() {
        return ec;
    }

    public void setEc(String ec) {
        this.ec = ec;
    }

    public void setFill(String fill) {
        this.fill = fill;
    }

    public String getEmsg() {
        return emsg;
    }

    public void setEmsg(String emsg) {
        this.emsg = emsg;
    }

    public String getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return status + "{luid=" + luid + ", as=" + as + (ec == null ? "" : ", ec=" + ec) + (emsg == null ? "" : ", emsg=" + emsg) + "}";
    }
}
