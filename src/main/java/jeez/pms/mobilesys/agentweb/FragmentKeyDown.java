package jeez.pms.mobilesys.agentweb;

import android.view.KeyEvent;

/**
 * A fragment that handles the key presses of its activity (the back key goes back in the page).
 */
public interface FragmentKeyDown {

    boolean onFragmentKeyDown(int keyCode, KeyEvent event);
}
