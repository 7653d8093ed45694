// Plain stand-in for the mediation core's draw-list view: the host's list view gets every draw ad
// an adapter loaded.
package com.tradplus.ads.common;

import java.util.List;

public interface IDrawNativeListVideoViewListener {
    void updateAdView(List<?> ads);
}
