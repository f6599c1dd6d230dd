package jeez.pms.common;

import java.util.EventListener;

/**
 * Listener of a ListenerSource: doEvent gets the source and the object the task delivered.
 */
public interface MyEventListener extends EventListener {

    void doEvent(Object sender, Object result);
}
