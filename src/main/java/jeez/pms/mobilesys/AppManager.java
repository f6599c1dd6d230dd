package jeez.pms.mobilesys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.Iterator;
import java.util.Stack;

/**
 * The stack of open screens: screens add themselves in onCreate; the stack lets a screen find,
 * finish or check for another, and closes them all at exit or re-login.
 */
public class AppManager {

    private static Stack<Activity> activityStack = new Stack<Activity>();
    private static AppManager instance;

    private AppManager() {
    }

    public static synchronized AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        if (activity != null && !activityStack.contains(activity)) {
            activityStack.add(activity);
        }
    }

    /** Position of the screen in the stack, -1 when it is not open. */
    public int findActivity(Activity activity) {
        return activity == null ? -1 : activityStack.indexOf(activity);
    }

    public static void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /** Whether a screen of that simple class name is open. */
    public static boolean haveActivity(String simpleName) {
        for (Activity activity : activityStack) {
            if (activity.getClass().getSimpleName().equals(simpleName)) {
                return true;
            }
        }
        return false;
    }

    /** Finishes every open screen of the class. */
    public static void finishActivity(Class<?> cls) {
        Iterator<Activity> it = activityStack.iterator();
        while (it.hasNext()) {
            Activity activity = it.next();
            if (activity.getClass().equals(cls)) {
                it.remove();
                activity.finish();
            }
        }
    }

    public void finishAllActivity() {
        for (Activity activity : activityStack) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityStack.clear();
    }

    /** Closes all screens of the app. */
    public void AppExit(Context context) {
        finishAllActivity();
    }

    /** Closes all screens and opens the login screen. */
    public void reLoginApp(Context context) {
        finishAllActivity();
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
