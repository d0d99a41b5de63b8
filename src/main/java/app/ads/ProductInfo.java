package app.ads;

/**
 * Plain data holder with text fields and a tag; enabled starts true.
 */
public final class ProductInfo{
    public String title;
    public String body;
    public boolean enabled = true;
    public String tag;
}
