/*
 * Callback contract that hands a TMG main event type to the implementer, together with an Intent
 * carrying that event's data.
 */
package org.cocos2dx.javascript;

import android.content.Intent;

import com.tencent.TMG.ITMGContext;

public interface TMGDispatcherBase
{
    void OnEvent(ITMGContext.ITMG_MAIN_EVENT_TYPE eventType, Intent data);
}
