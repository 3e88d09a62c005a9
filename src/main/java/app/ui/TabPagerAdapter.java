package app.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.u_2;

import app.data.Product;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter extends u_2 {
    private String period;
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Parallel to fragments: the title at each index belongs to the fragment at the same index,
     * and addFragment keeps them aligned.
     */
    private final List<String> titles = new ArrayList<>();
    private List<Product> products;

    public TabPagerAdapter(FragmentManager manager) {
        super(manager);
    }

    @Override
    public Fragment q(int position) {
        return fragments.get(position);
    }

    @Override
    public int c() {
        return fragments.size();
    }

    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
        i();
    }

    @Override
    public CharSequence e(int position) {
        return titles.get(position);
    }

    @Override
    public int d(Object object) {
        // Hand the current data to the page before its position is resolved
        if(object instanceof DataAware) { ((DataAware) object).bindData(products, period); }

        return super.d(object);
    }

    /**
     * Returns -1 when no page has this title, and the first index when titles repeat.
     */
    public int indexOfTitle(String title)  { return titles.indexOf(title); }

    /**
     * Pages get these values only when d is called for them. products stays null until this is
     * first called.
     */
    public void setData(List<Product> products, String period) {
        this.products = products;
        this.period = period;
        i();
    }
}
