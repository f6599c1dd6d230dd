/*
 * Runs a Runnable on the main thread only after triggers have stopped arriving for the given
 * number of milliseconds, and only the newest task runs.
 */
package jeez.pms.utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.PublishSubject;

import java.util.concurrent.TimeUnit;

public class DebounceManager {
    private final PublishSubject<Object> subject = PublishSubject.create();
    private final CompositeDisposable disposables = new CompositeDisposable();
    private Runnable task;

    public DebounceManager(int milliseconds) {
        disposables.add(subject
                .debounce(milliseconds, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> performAction())
        );
    }

    /**
     * 触发事件
     * @param task 需要间隔执行的事件
     */
    public void triggerAction(Runnable task) {
        this.task = task;
        // Each call restarts the quiet period, and a task replaced before that period ends never
        // runs.
        subject.onNext(new Object());
    }

    private void performAction() {
        if (task != null) task.run();
    }

    /**
     * 取消订阅
     */
    public void dispose() {
        // Clearing disposes the subscription, so later triggers run nothing.
        disposables.clear();
    }
}
