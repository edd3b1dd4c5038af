/*
 * Singleton registry, obtained through SingleFactory, of SDK components that want Activity
 * lifecycle events. Components are added with regist in call order. Each getter returns those
 * registered objects that implement the matching ActivityLife nested type, so one object can
 * appear under several lifecycle phases.
 */
package com.ads.tuyooads.sdk;

import java.util.ArrayList;
import java.util.List;

/**
 * 需要Activity生命周期的SDK注册表
 */
public class ActivityLifes {

    private final List<ActivityLife> lifes = new ArrayList<>();

    public static ActivityLifes get() {
        return SingleFactory.get(ActivityLifes.class);
    }

    public void regist(ActivityLife life) {
        lifes.add(life);
    }

    public Iterable<ActivityLife.onStart> getStart() {
        return of(ActivityLife.onStart.class);
    }

    public Iterable<ActivityLife.onResume> getResume() {
        return of(ActivityLife.onResume.class);
    }

    public Iterable<ActivityLife.onPause> getPause() {
        return of(ActivityLife.onPause.class);
    }

    public Iterable<ActivityLife.onStop> getStop() {
        return of(ActivityLife.onStop.class);
    }

    public Iterable<ActivityLife.onDestory> getDestory() {
        return of(ActivityLife.onDestory.class);
    }

    /**
     * Each call builds a new list by runtime type check, keeping registration order. An object
     * registered twice is returned twice, and the list is empty when none match.
     */
    private <T extends ActivityLife> List<T> of(Class<T> type) {
        List<T> found = new ArrayList<>();
        for (ActivityLife life : lifes) {
            if (type.isInstance(life)) {
                found.add(type.cast(life));
            }
        }
        return found;
    }
}
