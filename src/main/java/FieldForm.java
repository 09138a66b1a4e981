/*
 * Shows and saves one entry: field names come from store <category>Field and values from store
 * <category>_<entry>, paired by position, so for category Bank and entry Home the stores are
 * BankField and Bank_Home. Save rewrites the value store, and both commands return through
 * mainMenu.returnToCategory.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

// an entry's values, one per field name of its category
public final class FieldForm extends Form implements CommandListener {
    private String storeName;
    private TextField[] values;
    private Command saveCommand = new Command("Save", Command.OK, 1);
    private Command backCommand = new Command("Back", Command.BACK, 1);

    public FieldForm(final String categoryName, final String entryName) {
        super(entryName);
        storeName = categoryName + "_" + entryName;
        RecordStoreHelper record = new RecordStoreHelper(categoryName + "Field", true);
        String[] fields = record.readAll();
        record.close();
        record = new RecordStoreHelper(storeName, true);
        String[] texts = record.readAll();
        record.close();

        values = new TextField[fields.length];
        for (int i = 0; i < fields.length; i++) {
            // A value missing from the store, as for a new entry, shows as an empty field.
            values[i] = new TextField(fields[i], i < texts.length ? texts[i] : "", 128, TextField.ANY);
            append(values[i]);
        }
        addCommand(backCommand);
        addCommand(saveCommand);
        setCommandListener(this);
    }

    public final void commandAction(Command c, Displayable s) {
        if (c == saveCommand) {
            // Every field is written, empty ones too, so record i stays the value of field i on
            // the next read.
            RecordStoreHelper.deleteStore(storeName);
            RecordStoreHelper record = new RecordStoreHelper(storeName, true);
            for (int i = 0; i < values.length; i++) {
                record.add(values[i].getString());
            }
            record.close();
        }
        AppController.instance.mainMenu.returnToCategory();
    }
}
