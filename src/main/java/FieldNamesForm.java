/*
 * Collects up to five field names for a new category; OK keeps only the non-empty ones in their
 * order, appends the name from mainMenu.nameBox to store syscategory and hands the icon index and
 * the names to mainMenu.addCategory.
 */
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

// the field names of a new category, the last step of adding it
public final class FieldNamesForm extends Form implements CommandListener {
    private int iconIndex;
    private TextField[] names = new TextField[5];
    private Command okCommand = new Command("OK", Command.OK, 1);

    public FieldNamesForm(final String title, final int iconIndex) {
        super(title);
        this.iconIndex = iconIndex;
        for (int i = 0; i < names.length; i++) {
            names[i] = new TextField("Field " + (i + 1), "", 30, TextField.ANY);
            append(names[i]);
        }
        addCommand(okCommand);
        setCommandListener(this);
    }

    public final void commandAction(Command c, Displayable s) {
        Vector given = new Vector();
        for (int i = 0; i < names.length; i++) {
            // Example: names typed only into the second and fourth fields, Login and PIN, give the
            // array {Login, PIN}.
            if (names[i].getString().length() > 0) {
                given.addElement(names[i].getString());
            }
        }
        // With all five fields empty, OK does nothing and the form stays shown.
        if (given.size() < 1) {
            return;
        }
        String[] fieldNames = new String[given.size()];
        given.copyInto(fieldNames);

        MainForm mainMenu = AppController.instance.mainMenu;
        RecordStoreHelper record = new RecordStoreHelper("syscategory", true);
        record.add(mainMenu.nameBox.getString());
        record.close();
        mainMenu.addCategory(iconIndex, fieldNames);
    }
}
