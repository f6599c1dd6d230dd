/*
 * Static tab resources: five normal icons, five pressed icons and four titles, so the title array
 * is one shorter than the icon arrays.
 */
package jeez.pms.mobilesys.home;

import androidx.fragment.app.Fragment;

import jeez.pms.mobilesys.R;

public class DataGenerator {

    public static final int[] mTabRes = new int[]{R.drawable.work,R.drawable.wechat,R.drawable.ic_gljsc_default,R.drawable.addressbook,R.drawable.addressbook};
    public static final int[] mTabResPressed = new int[]{R.drawable.ic_gongzuo_press,R.drawable.ic_xiaoxi_press,R.drawable.ic_gljsc_default,R.drawable.ic_tongxunlu_press,R.drawable.ic_tongxunlu_press};
    public static final String[] mTabTitle = new String[]{"首页","发现","关注","我的"};
    /**
     * Returns a new array of four slots, all null. The country argument is not read.
     */
    public static Fragment[] getFragments(String country){
        return new Fragment[4];
    }

}
