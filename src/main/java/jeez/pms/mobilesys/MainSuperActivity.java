/*
 * Empty FragmentActivity subclass; subclasses inherit FragmentActivity behaviour unchanged.
 */
package jeez.pms.mobilesys;

import androidx.fragment.app.FragmentActivity;

public  class MainSuperActivity extends FragmentActivity {
}
