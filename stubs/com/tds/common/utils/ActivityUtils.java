// Stand-in for the common library's activity helpers: whether an activity is gone, and the activity
// on top, the resumed one among the activities the process's ActivityThread holds.
package com.tds.common.utils;

import android.app.Activity;
import android.app.ActivityThread;

import com.tds.common.reactor.Observable;

import java.lang.reflect.Field;
import java.util.Map;

public class ActivityUtils {

    public static boolean isActivityNotAlive(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public static Observable<Activity> getStackTopActivity() {
        try {
            Field activities = ActivityThread.class.getDeclaredField("mActivities");
            activities.setAccessible(true);
            for (Object record : ((Map<?, ?>) activities.get(ActivityThread.currentActivityThread())).values()) {
                Field field = record.getClass().getDeclaredField("activity");
                field.setAccessible(true);
                Activity activity = (Activity) field.get(record);
                if (!isActivityNotAlive(activity) && activity.isResumed()) {
                    return Observable.just(activity);
                }
            }
        } catch (ReflectiveOperationException e) {
            return Observable.error(e);
        }
        return Observable.error(new IllegalStateException("no activity on top"));
    }
}
