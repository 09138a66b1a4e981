/*
 * Caches up to 21 icons by index 0 to 20: getIcon loads one on first request, and a failed load
 * leaves the slot null so the next call tries again. indexOfIcon compares references, so it finds
 * only images returned by getIcon whose slot has not been released since.
 */
import javax.microedition.lcdui.Image;

// icons are the resources /icon<index>.png, each loaded once and kept until released
public final class IconLoader {
    private static Image[] icons = new Image[21];

    public static Image getIcon(final int index) {
        if (icons[index] == null) {
            try {
                icons[index] = Image.createImage("/icon" + index + ".png");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return icons[index];
    }

    public static int indexOfIcon(final Image image) {
        for (int i = 0; i < icons.length; i++) {
            if (icons[i] == image) {
                return i;
            }
        }
        return -1;
    }

    public static void releaseIcon(final int index) {
        icons[index] = null;
    }
}
