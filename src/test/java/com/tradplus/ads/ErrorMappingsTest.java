/*
 * Checks that each network's error translator returns the matching TradPlusErrorCode constant and
 * writes onto it the network's code, as a string, and a message. The result is a shared enum
 * constant, so its code and message are those of the latest mapping, which is why assertMapped
 * reads them right after the call.
 */
package com.tradplus.ads;

import static org.junit.Assert.assertEquals;

import com.qq.e.comm.util.AdError;
import com.sigmob.windad.WindAdError;
import com.tradplus.ads.kuaishou.KuaishouErrorUtil;
import com.tradplus.ads.mobileads.TradPlusErrorCode;
import com.tradplus.ads.sigmob.SimgobErrorUtil;
import com.tradplus.ads.toutiao.ToutiaoErrorUtil;
import com.tradplus.ads.txadnet.TxAdnetErrorUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ErrorMappingsTest {

    private static void assertMapped(TradPlusErrorCode expected, String code, String message, TradPlusErrorCode actual) {
        assertEquals(expected, actual);
        assertEquals(code, actual.getCode());
        assertEquals(message, actual.getErrormessage());
    }

    @Test
    public void kuaishouCodesKeepTheirNumberAndGiveTheirOwnMessage() {
        // The Kuaishou mapper supplies its own message text for known codes.
        assertMapped(TradPlusErrorCode.CONNECTION_ERROR, "40001", "没有网络", KuaishouErrorUtil.getTradPlusErrorCode(40001));
        assertMapped(TradPlusErrorCode.CONFIGURATION_ERROR, "310004", "packageName与注册的PackageName不一致", KuaishouErrorUtil.getTradPlusErrorCode(310004));
        // An unknown code keeps its number but gets no message.
        assertMapped(TradPlusErrorCode.UNSPECIFIED, "1", null, KuaishouErrorUtil.getTradPlusErrorCode(1));
    }

    @Test
    public void sigmobErrorsKeepTheSdkCodeAndMessage() {
        // The Sigmob code and message come from the WindAdError value.
        assertMapped(TradPlusErrorCode.NETWORK_NO_FILL, "600103", "no ad", SimgobErrorUtil.getTradPlusErrorCode(WindAdError.RTB_SIG_DSP_NO_ADS_ERROR));
        assertMapped(TradPlusErrorCode.UNSPECIFIED, "600100", "sdk not started", SimgobErrorUtil.getTradPlusErrorCode(WindAdError.ERROR_SIGMOB_NOT_INIT));
        // Only the constant is checked here, not its code or message.
        assertEquals(TradPlusErrorCode.CONFIGURATION_ERROR, SimgobErrorUtil.getTradPlusErrorCode(WindAdError.REQUEST_AD_SLOT_NOT_EXISTS));
        assertEquals(TradPlusErrorCode.NETWORK_TIMEOUT, SimgobErrorUtil.getTradPlusErrorCode(WindAdError.ERROR_SIGMOB_AD_TIME_OUT));
    }

    @Test
    public void pangleAndGdtCodesKeepTheirNumberAndMessage() {
        // Pangle takes the code and message as arguments; an unknown code such as -9 falls to
        // UNSPECIFIED but keeps both.
        assertMapped(TradPlusErrorCode.NETWORK_NO_FILL, "20001", "no ad", ToutiaoErrorUtil.getTradPlusErrorCode(20001, "no ad"));
        assertMapped(TradPlusErrorCode.CONFIGURATION_ERROR, "40016", "bad app", ToutiaoErrorUtil.getTradPlusErrorCode(40016, "bad app"));
        assertMapped(TradPlusErrorCode.UNSPECIFIED, "-9", "odd", ToutiaoErrorUtil.getTradPlusErrorCode(-9, "odd"));
        // GDT reads both from the AdError; 4003 is the one code here that maps to
        // INVALID_PLACEMENTID.
        assertMapped(TradPlusErrorCode.CONNECTION_ERROR, "3001", "offline", TxAdnetErrorUtil.getTradPlusErrorCode(new AdError(3001, "offline")));
        assertMapped(TradPlusErrorCode.CONFIGURATION_ERROR, "4001", "bad app", TxAdnetErrorUtil.getTradPlusErrorCode(new AdError(4001, "bad app")));
        assertMapped(TradPlusErrorCode.INVALID_PLACEMENTID, "4003", "bad id", TxAdnetErrorUtil.getTradPlusErrorCode(new AdError(4003, "bad id")));
        assertMapped(TradPlusErrorCode.UNSPECIFIED, "6000", "odd", TxAdnetErrorUtil.getTradPlusErrorCode(new AdError(6000, "odd")));
    }
}
