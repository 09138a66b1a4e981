/*
 * Lets the user pick a category icon from 19 images. Choosing Next on an image appends its index
 * to "sysicon" and moves on to FieldNamesForm with that index.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;

public final class IconPickerForm extends Form implements ItemCommandListener {
    private ImageItem[] icons = new ImageItem[19];
    private Command nextCommand = new Command("Next", Command.OK, 1);

    public IconPickerForm(final String title) {
        super(title);

        int ind = 0;
        for (int i = 0; i < icons.length; i++) {
            if (ind == 20) {
                ind++;
            }
            // With 19 slots, the icons loaded are indexes 0 through 18, in order.
            icons[i] = new ImageItem(null, IconLoader.getIcon(ind++), Item.LAYOUT_LEFT, null);
            icons[i].addCommand(nextCommand);
            icons[i].setItemCommandListener(this);
            append(icons[i]);
        }
    }

    public final void commandAction(Command c, Item item) {
        int ind = 0;
        for (int i = 0; i < icons.length; i++) {
            if (icons[i] == item) {
                // The index is taken from the image through IconLoader.indexOfIcon, not from the
                // slot position. If no slot matches the item, it stays 0.
                ind = IconLoader.indexOfIcon(icons[i].getImage());
                break;
            }
        }

        if (c == nextCommand) {
            RecordStoreHelper record = new RecordStoreHelper("sysicon", true);
            // Appended at the end, because MainForm.loadCategories pairs the records of "sysicon"
            // with those of "syscategory" by position.
            record.add(Integer.toString(ind));
            record.close();
            AppController.instance.display.setCurrent(new FieldNamesForm("Set propery name", ind));
        }

    }
}
