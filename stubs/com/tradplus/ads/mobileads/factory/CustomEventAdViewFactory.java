// Plain stand-in for the mediation core's adapter factory: makes the adapter named by its class.
package com.tradplus.ads.mobileads.factory;

import com.tradplus.ads.mobileads.CustomEventAdView;

import java.lang.reflect.Constructor;

public class CustomEventAdViewFactory {
    public static CustomEventAdView create(String className) throws Exception {
        Constructor<? extends CustomEventAdView> constructor = Class.forName(className).asSubclass(CustomEventAdView.class).getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }
}
