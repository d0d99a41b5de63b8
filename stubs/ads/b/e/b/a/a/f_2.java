// Stand-in for the ad SDK, which is not served here: a plain blank ad with no network.
package b.e.b.a.a;

/**
 * An ad's size in dp; n marks a size fitted to the screen.
 */
public class f_2 {
    public static final f_2 e = new f_2(300, 250);
    public static final f_2 i = new f_2(320, 50);

    public final int width;
    public final int height;
    public boolean n;

    public f_2(final int width, final int height) {
        this.width = width;
        this.height = height;
    }
}
