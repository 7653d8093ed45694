// Plain stand-in for the mediation core's ad report handed to adapters; none of them reads it.
package com.tradplus.ads.common;

public class FSAdReport {
}
