package jeez.pms.common;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Event source of the async tasks: a screen adds its listeners, the task calls notifyEvent with
 * its result (or error message), and every listener's doEvent runs with this source as sender.
 */
public class ListenerSource {

    private final List<MyEventListener> listeners = new CopyOnWriteArrayList<MyEventListener>();

    public void addListener(MyEventListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void notifyEvent(Object result) {
        for (MyEventListener listener : listeners) {
            listener.doEvent(this, result);
        }
    }
}
