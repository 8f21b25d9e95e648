package com.quatavio.game.yuewan.common.baserx;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

/**
 * Keeps the RxBus events one screen listens to, so that they can be dropped by key or all at once
 * when the screen goes away.
 */
public class RxManager {
    public RxBus mRxBus = RxBus.getInstance();
    private Map<String, Observable<?>> mObservables = new HashMap<>();

    /**
     * Listens to an event; the handler runs on the main thread.
     */
    public void on(String eventName, Consumer action) {
        Observable<?> observable = mRxBus.register(eventName);
        mObservables.put(eventName, observable);
        mRxBus.OnEvent(observable, action);
    }

    public void removeRxBusByKey(String eventName) {
        Observable<?> observable = mObservables.remove(eventName);
        if (observable != null) {
            mRxBus.unregister(eventName, observable);
        }
    }

    public void post(Object tag, Object content) {
        mRxBus.post(tag, content);
    }

    public void clear() {
        for (Map.Entry<String, Observable<?>> entry : mObservables.entrySet()) {
            mRxBus.unregister(entry.getKey(), entry.getValue());
        }
        mObservables.clear();
    }
}
