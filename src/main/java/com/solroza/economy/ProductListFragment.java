/*
 * Shows one subcategory's products as a grid of cards. newInstance stores the list and the
 * subcategory in the fragment arguments, onCreate reads them back and builds the CardAdapter over
 * that list, and onCreateView attaches the adapter to the RecyclerView. On each onResume, bindData
 * scans MainActivity.productList, puts the matching products that are not yet shown at the front,
 * and passes only those to the adapter.
 */
package com.solroza.economy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.CardAdapter;
import app.ui.DataAware;

import app.data.Product;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ProductListFragment extends Fragment implements DataAware {

    CardAdapter adapter;
    private List<Product> products;
    String subCategory;

    public static ProductListFragment newInstance(List<Product> products, String subCategory) {
        ProductListFragment fragment = new ProductListFragment();
        Bundle b = new Bundle();
        // The caller's list is reversed in place before it is stored, so for a caller list A, B, C
        // both the caller and the fragment now hold C, B, A.
        Collections.reverse(products);
        b.putSerializable("PRODUCTS", (Serializable)products);
        b.putString("SUB_CATEGORY", subCategory);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        subCategory = getArguments().getString("SUB_CATEGORY");
        products = (List) getArguments().getSerializable("PRODUCTS");
        adapter = new CardAdapter(products, getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_products_list, container, false);
        // The cast requires the root view of fragment_products_list to be the RecyclerView itself.
        setupRecyclerView((RecyclerView)view);
        return view;
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("SUB_CATEGORY", subCategory);
        outState.putSerializable("PRODUCTS", (Serializable)products);
    }

    private void setupRecyclerView(RecyclerView recyclerView) {
        boolean oneColumn = MainActivity.isOneColumn;
        // The grid has one column when MainActivity.isOneColumn is set. Otherwise it uses the
        // gallery_columns resource value.
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), oneColumn ? 1 : getResources().getInteger(R.integer.gallery_columns)));
        recyclerView.swapAdapter(adapter, true);
    }

    @Override
    public void bindData(List<Product> data, String category) {
        List<Product> newData = new ArrayList<>();
        if (subCategory.equals(category)) {
            for (Product product : data) {
                // A product is added only if it is not already in the list (as decided by
                // Product.equals) and it matches both MainActivity.currentCategory and this
                // subcategory. Each match is inserted at index 0, so new X then Y before [A] gives
                // [Y, X, A], while newData keeps [X, Y].
                if (!products.contains(product)
                        && product.getCategory().equals(MainActivity.currentCategory)
                        && product.getSubCategory().equals(subCategory)) {
                    products.add(0, product);
                    newData.add(product);
                }
            }
            adapter.addNewItems(newData);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passes a copy of MainActivity.productList and its own subCategory, so the category check
        // in bindData always passes.
        bindData(new ArrayList<>(MainActivity.productList), subCategory);
    }
}
