/*
 * Shows a caller-supplied list of Fragment objects as ViewPager pages and lets updateList swap
 * that list at runtime. Because getItemPosition answers POSITION_NONE, each notifyDataSetChanged
 * makes the pager drop and re-request every page, while destroyItem spares a fragment still found
 * at the same index; setPrimaryItem records the page shown for getPositionFragment.
 */
package cn.brinobex.product.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class ViewPagerFragmentAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> list;
    private FragmentManager fragmentmanager;
    private Fragment positionFragment = null;

    public ViewPagerFragmentAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        this.fragmentmanager = fm;
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    public void updateList(List<Fragment> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    //仅当该位置的 Fragment 已不在当前列表中时调用父类方法，否则 Fragment 不会被销毁
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The size check runs first so a position left over from a longer previous list cannot
        // make list.get throw.
        if (position >= list.size() || list.get(position) != object) {
            super.destroyItem(container, position, object);
        }
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container,position,object);
        positionFragment = (Fragment) object;
    }

    public Fragment getPositionFragment() {
        return positionFragment;
    }
}
