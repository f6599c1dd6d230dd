/*
 * An empty Fragment subclass that declares no members of its own.
 */
package jeez.pms.mobilesys;

import androidx.fragment.app.Fragment;

public class BaiduMapActivity extends Fragment {
}
