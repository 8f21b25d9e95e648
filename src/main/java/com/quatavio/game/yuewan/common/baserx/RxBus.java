/*
 * Passes objects between parts of the app by tag. register creates a new PublishSubject for a tag,
 * appends it to that tag's list in a shared map and returns it as an Observable. post and postT
 * push a value into each subject listed under the tag at that moment, so only subscribers that
 * registered before a post receive it. OnEvent attaches a handler that runs on the Android main
 * thread. A tag's subjects stay in the map until unregister removes one subject or the whole tag.
 */
package com.quatavio.game.yuewan.common.baserx;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class RxBus {

    private volatile static RxBus instance;
    /**
     * Maps each tag to its subjects; the copy-on-write lists let a post iterate while other
     * threads add or remove subjects.
     */
    private ConcurrentHashMap<Object, List<Subject>> subjectMapper = new ConcurrentHashMap<>();

    private RxBus() {
    }

    /**
     * Double-checked locking; volatile on instance keeps other threads from seeing a half-built
     * object.
     */
    public static RxBus getInstance() {
        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }

    public static boolean isEmpty(Collection<Subject> collection) {
        return collection == null || collection.isEmpty();
    }

    @SuppressLint("CheckResult")
    public RxBus OnEvent(Observable<?> observable, Consumer<Object> onNext) {
        // Errors are only printed, and the subscription is not returned, so it cannot be disposed
        // through this call.
        observable.observeOn(AndroidSchedulers.mainThread()).subscribe(onNext, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
            }
        });
        return getInstance();
    }//订阅处理事件的方法

    public void post(@NonNull Object content) {
        // The tag is the content's fully qualified class name, so only subjects registered with
        // that exact String receive it.
        post(content.getClass().getName(), content);
    }//发送一个新事件

    public <T> void postT(@NonNull Object tag, @NonNull T content) {
        List<Subject> subjectList = subjectMapper.get(tag);
        if (!isEmpty(subjectList)) {
            for (Subject subject : subjectList) {
                subject.onNext(content);
            }
        }
    }//发送一个新事件

    public <T> Observable<T> register(@NonNull Object tag) {
        List<Subject> subjectList = subjectMapper.get(tag);
        if (subjectList == null) {
            subjectList = new CopyOnWriteArrayList<>();
            // If two threads register the same new tag at once, putIfAbsent keeps one list and the
            // other thread adopts it.
            List<Subject> existing = subjectMapper.putIfAbsent(tag, subjectList);
            if (existing != null) {
                subjectList = existing;
            }
        }

        Subject<T> subject;
        subjectList.add(subject = PublishSubject.create());
        return subject;
    }//注册事件源

    public void unregister(@NonNull Object tag) {
        List<Subject> subjects = subjectMapper.get(tag);
        if (subjects != null) {
            // Drops every subject for the tag without completing them, so existing subscribers
            // simply stop receiving.
            subjectMapper.remove(tag);
        }
    }//按照一定的规则取消订阅事件

    public void post(@NonNull Object tag, @NonNull Object content) {
        List<Subject> subjectList = subjectMapper.get(tag);
        if (!isEmpty(subjectList)) {
            for (Subject subject : subjectList) {
                subject.onNext(content);
            }
        }
    }//发送一个新事件

    public RxBus unregister(@NonNull Object tag, @NonNull Observable<?> observable) {
        if (observable == null) {
            return getInstance();
        }

        List<Subject> subjects = subjectMapper.get(tag);
        if (subjects != null) {
            // Only the exact subject returned by register is removed; an Observable that is not a
            // Subject throws ClassCastException here.
            subjects.remove((Subject<?>) observable);
            // The tag is dropped once its last subject is gone.
            if (isEmpty(subjects)) {
                subjectMapper.remove(tag);
            }
        }
        return getInstance();
    }//取消订阅事件
}
