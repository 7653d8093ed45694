// Stand-in for the voice SDK's context (the SDK can't be had here): only the event type TMGDispatcherBase names.
package com.tencent.TMG;

public abstract class ITMGContext {
    /**
     * This stub's event type has no constants, unlike the voice SDK's, which names its main
     * events.
     */
    public enum ITMG_MAIN_EVENT_TYPE {
    }
}
