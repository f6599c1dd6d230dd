/*
 * Builds the fixed array of five home fragments: three separate WebTabFragment instances, then
 * AddressbookFragment and MyFragment.
 */
package jeez.pms.mobilesys.data;

import androidx.fragment.app.Fragment;

import jeez.pms.mobilesys.addressbook.AddressbookFragment;
import jeez.pms.mobilesys.agentweb.WebTabFragment;
import jeez.pms.mobilesys.my.MyFragment;

/**
 * 首页数据模拟
 */
public class HomeDataGenerator {
    /**
     * 获取首页显示的Fragment
     *
     * @return Fragment数组
     */
    public static Fragment[] getHomeFragments() {
        // A new array with new instances is made on every call.
        return new Fragment[]{WebTabFragment.newInstance(), WebTabFragment.newInstance(), WebTabFragment.newInstance(),
                AddressbookFragment.newInstance(), MyFragment.newInstance()};
    }
}
