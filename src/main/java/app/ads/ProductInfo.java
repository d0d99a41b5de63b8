package app.ads;

/**
 * Plain data holder with text fields and a store link; bundledImage starts true.
 */
public final class ProductInfo{
    public String title;
    public String image;
    public boolean bundledImage = true;
    public String storeLink;
}
