/*
 * Stand-in for GalleryFinal's ThemeConfig (cn.finalteam.galleryfinal), which is not available: the
 * stand-in has no picker screen of its own to theme, so only the default theme exists.
 */
package cn.finalteam.galleryfinal;

public class ThemeConfig {
    public static final ThemeConfig DEFAULT = new ThemeConfig();

    private ThemeConfig() {
    }
}
