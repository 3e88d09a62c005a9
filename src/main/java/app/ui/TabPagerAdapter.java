/*
 * Serves a list of fragments and titles to a ViewPager and pushes the latest products and
 * subcategory into pages that implement DataAware.
 */
package app.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.data.Product;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter extends FragmentStatePagerAdapter {
    private String subCategory;
    /**
     * addFragment fills fragments and titles together, so the same index gives a page and its
     * title.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    private List<Product> products;

    public TabPagerAdapter(FragmentManager manager) {
        super(manager);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
        notifyDataSetChanged();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // Hand the current data to the page before its position is resolved
        if(object instanceof DataAware) { ((DataAware) object).bindData(products, subCategory); }

        // The inherited result is POSITION_UNCHANGED, so pages are kept and updated in place
        // rather than recreated.
        return super.getItemPosition(object);
    }

    /**
     * Returns -1 when no tab has that title; with duplicate titles the first match wins.
     */
    public int indexOfTitle(String title)  { return titles.indexOf(title); }

    /**
     * Pages get these values only when getItemPosition is called for them. products stays null until this is
     * first called.
     */
    public void setData(List<Product> products, String subCategory) {
        this.products = products;
        this.subCategory = subCategory;
        notifyDataSetChanged();
    }
}
