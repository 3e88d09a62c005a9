package app.ui;

import app.data.Product;

import java.util.List;

public interface DataAware {
    /**
     * TabPagerAdapter passes its current products and subcategory here, and either may be null.
     */
    void bindData(List<Product> products, String subCategory);

}
