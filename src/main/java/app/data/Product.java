/*
 * Holds one parsed offer as plain data. Every field is set once by the constructor, except the
 * selected flag, which setSelected can flip later. The class is Serializable, so a whole list of
 * products can be written out and read back with its selection kept. Equality and hashing use only
 * the id, while ordering uses only the start date.
 */
package app.data;

import java.io.Serializable;
import java.util.Date;

/**
 * A product on offer, parsed from one wall post. Equal by id (the post id), so a reloaded post
 * replaces its older copy; ordered by the start of the offer.
 */
public class Product implements Serializable, Comparable<Product> {
    private String id;
    private boolean selected;
    private String category;
    private String subCategory;
    private String name;
    private String price;
    private String annotation;
    private String storeName;
    private String address;
    private String url;
    private Date startDate;
    private Date endDate;

    public Product(String id, boolean selected, String category, String subCategory, String name, String price,
                   String annotation, String storeName, String address, String url, Date startDate, Date endDate) {
        this.id = id;
        this.selected = selected;
        this.category = category;
        this.subCategory = subCategory;
        this.name = name;
        this.price = price;
        this.annotation = annotation;
        this.storeName = storeName;
        this.address = address;
        this.url = url;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public String getId() { return id; }

    public boolean isSelected() { return selected; }

    public void setSelected(boolean selected) { this.selected = selected; }

    public String getCategory() { return category; }

    public String getSubCategory() { return subCategory; }

    public String getName() { return name; }

    public String getPrice() { return price; }

    public String getAnnotation() { return annotation; }

    public String getStoreName() { return storeName; }

    public String getAddress() { return address; }

    public String getUrl() { return url; }

    public Date getStartDate() { return startDate; }

    public Date getEndDate() { return endDate; }

    @Override
    public int compareTo(Product other) { return startDate.compareTo(other.startDate); }

    @Override
    public boolean equals(Object o) { return o instanceof Product && id.equals(((Product) o).id); }

    @Override
    public int hashCode() { return id.hashCode(); }
}
