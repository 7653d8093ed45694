/*
 * Initializes the Toutiao ad SDK once per process and hands out its TTAdManager. init builds the
 * SDK configuration and runs TTAdSdk.init only on its first call, after which get returns the
 * manager. Calling get before init throws. The download-confirmation flag set through
 * isConfirmDownload is read only while that first configuration is built.
 */
package com.tradplus.ads.toutiao;

import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.tradplus.ads.mobileads.util.TestDeviceUtil;

public class TDADManagerHolder {

    private static boolean sInit;
    private static boolean isConfirmDownload;

    public static TTAdManager get() {
        if (!sInit) {
            // Callers must call init first; otherwise this unchecked exception propagates to them.
            throw new RuntimeException("TTADSdk is not init,please check.");
        }
        return TTAdSdk.getAdManager();
    }

    public static void init(Context context, String mAppId) {
        doInit(context, mAppId);
    }

    //穿山甲sdk的初始化操作，只执行一次
    private static void doInit(Context context, String mAppId) {
        // The flag turns later calls into no-ops, so the SDK keeps the Context and appId of the
        // first call.
        if (!sInit) {
            TTAdSdk.init(context, buildConfig(context, mAppId));
            Log.i("toutiao init", "doInit: ");
            sInit = true;
        }
    }

    /**
     * 设置下载确认状态，决定允许直接下载的网络类型
     */
    public static void isConfirmDownload(boolean isDownload) {
        isConfirmDownload = isDownload;
    }

    private static TTAdConfig buildConfig(Context context,String mAppId) {

        //聚合广告sdk配置
        TTAdConfig.Builder builder = new TTAdConfig.Builder();
        builder.appId(mAppId)
                .appName(context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString())
                .useTextureView(true) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                .debug(TestDeviceUtil.getInstance().isNeedTestDevice())//测试设备时打开调试日志
                .titleBarTheme(1)
                .allowShowNotify(true)
                .supportMultiProcess(true) //是否支持多进程，true支持
                .needClearTaskReset();
        // Because this config is built only on the first init, changing the flag afterwards has no
        // effect on the running SDK. A true flag passes one network type to
        // directDownloadNetworkType; a false flag passes five.
        if (isConfirmDownload) {
            builder.directDownloadNetworkType(2);

        } else {
            builder.directDownloadNetworkType(1, 2, 3, 4, 5);

        }
        return builder.build();
    }
}
