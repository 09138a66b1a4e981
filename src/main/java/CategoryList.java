/*
 * Shows the entries of one category as a selectable list and dispatches its commands to the other
 * screens. The category store, named after the category, holds entry names as the category name,
 * an underscore and the entry name. Each such prefixed name is also the store for that entry's
 * values, and the store of the category name plus "Field" holds the field names. reload rebuilds
 * the rows and commands from the category store, commandAction handles Open, Del, Add, Backup and
 * Set Backup, and TitleBox calls addEntry once a new name passes its check. sendBackup joins field
 * names and values into a mail body for DetailCanvas.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

public final class CategoryList extends List implements CommandListener {
    private String categoryName;
    private Command openCommand;
    private Command addCommand;
    private Command backCommand = new Command("Back", Command.BACK, 1);
    private Command deleteCommand;
    private Command backupCommand;
    private Command setBackupCommand;
    private TitleBox titleBox;
    /**
     * Number of entries currently listed. reload sets it and Del lowers it, and it bounds the
     * entry loop in sendBackup.
     */
    private int entryCount;

    public CategoryList(final String title) {
        super(title, IMPLICIT);
        openCommand = new Command("Open", Command.SCREEN, 1);
        deleteCommand = new Command("Del", Command.SCREEN, 1);
        addCommand = new Command("Add", Command.SCREEN, 1);
        backupCommand = new Command("Backup", Command.SCREEN, 1);
        setBackupCommand = new Command("Set Backup", Command.SCREEN, 1);

        addCommand(backCommand);
        // Add is offered only when the category has field definitions, because a new entry's form
        // is built from them.
        RecordStoreHelper record = new RecordStoreHelper(title + "Field", true);
        if (record.count() > 0) {
            addCommand(addCommand);
        }
        record.close();

        categoryName = title;
        reload();

        setCommandListener(this);

        // Created once and reused for every Add. It keeps the category name so its duplicate check
        // reads this category's store.
        titleBox = new TitleBox("Input name", "", 88, TextField.ANY, categoryName);
    }

    public final void reload() {
        // Clears the old rows first, so reloading through returnToCategory does not list entries
        // twice.
        if (size() > 0) {
            deleteAll();
        }

        final RecordStoreHelper record = new RecordStoreHelper(categoryName, true);
        entryCount = record.count();
        if (entryCount > 0) {
            String[] allText = record.readAll();
            // entries are stored as "<category>_<name>"
            int startPos = categoryName.length() + 1;
            for (int i = 0; i < entryCount; i++) {
                append(allText[i].substring(startPos), null);
            }

            // Adding a command that is already on the screen has no effect in LCDUI, so repeated
            // reloads do not duplicate these commands.
            addCommand(openCommand);
            addCommand(deleteCommand);
            addCommand(setBackupCommand);
            addCommand(backupCommand);
        }
        record.close();
    }

    public final void commandAction(Command c, Displayable s) {
        if (s == this) {
            if (c == backCommand) {
                AppController.instance.mainMenu.showMain();
            } else if (c == openCommand) {
                // Opens the selected entry's value store. If it has values, the entry is shown
                // read-only in DetailCanvas mode 1; otherwise FieldForm opens so the values can be
                // filled in.
                RecordStoreHelper record = new RecordStoreHelper(categoryName + "_" + getString(getSelectedIndex()), true);
                if (record.count() > 0) {
                    record.close();
                    AppController.instance.display.setCurrent(new DetailCanvas(1, categoryName, getString(getSelectedIndex()), "", "", ""));
                } else {
                    record.close();
                    AppController.instance.display.setCurrent(new FieldForm(categoryName, getString(getSelectedIndex())));
                }
            } else if (c == deleteCommand) {
                // Deletion touches three places that must stay in agreement: the entry's value
                // store, its prefixed name in the category store, and the visible row.
                String recordName = categoryName + "_" + getString(getSelectedIndex());
                RecordStoreHelper.deleteStore(recordName);
                RecordStoreHelper record = new RecordStoreHelper(categoryName, true);
                record.removeEntry(recordName);
                record.close();
                delete(getSelectedIndex());
                entryCount--;
                // When no entries remain, Open and Del are removed so they cannot act on an empty
                // list.
                if (entryCount == 0) {
                    removeCommand(openCommand);
                    removeCommand(deleteCommand);
                }
            } else if (c == addCommand) {
                titleBox.setString("");
                AppController.instance.display.setCurrent(titleBox);
            } else if (c == backupCommand) {
                // Backup requires registration. The first three records of "sysbackup" are read as
                // user name, password and address; if none are saved, BackupForm asks for them.
                if (!MainForm.registered) {
                    AppController.instance.display.setCurrent(new RegistrationForm("Welcome to register!"));
                } else {
                    final RecordStoreHelper record = new RecordStoreHelper("sysbackup", true);
                    if (record.count() > 0) {
                        String[] texts = record.readAll();
                        record.close();
                        sendBackup(texts[0], texts[1], texts[2]);

                    } else {
                        record.close();
                        AppController.instance.display.setCurrent(new BackupForm());
                    }
                }
            } else if (c == setBackupCommand) {
                AppController.instance.display.setCurrent(new BackupForm());
            }
        }
    }

    /**
     * Stores the prefixed name in the category store and opens FieldForm to enter its values. The
     * visible list is only rebuilt later, by reload.
     */
    public final void addEntry() {
        String entryName = titleBox.getString();
        RecordStoreHelper record = new RecordStoreHelper(categoryName, true);
        record.add(categoryName + "_" + entryName);
        record.close();
        AppController.instance.display.setCurrent(new FieldForm(categoryName, entryName));
    }

    /**
     * Builds the body from the cc field names and each listed entry's value store. Each entry that
     * has values gets its name on a line, followed by one "field: value;" line per field, every
     * line ending in CRLF. For example, field "Password" with value "1234567" gives "Password:
     * 1234567;\r\n". If the category has no fields, nothing is sent and no canvas is shown.
     */
    private void sendBackup(final String userName, final String password, final String address) {
        String content = "";
        RecordStoreHelper record = new RecordStoreHelper(this.categoryName + "Field", true);
        int cc = record.count();
        if (cc > 0) {
            String[] fields = record.readAll();
            record.close();

            String[] values;
            for (int i = 0; i < entryCount; i++) {
                // Entry names come from the visible rows, so the rows must match entryCount;
                // reload and Del keep the two in step.
                record = new RecordStoreHelper(this.categoryName + "_" + getString(i), true);
                int valueCount = record.count();
                if (valueCount > 0) {
                    content += getString(i) + "\r\n";
                    values = record.readAll();
                    for (int j = 0; j < cc; j++) {
                        content += fields[j] + ": " + values[j] + ";\r\n";
                    }
                }
                record.close();
            }
            AppController.instance.display.setCurrent(new DetailCanvas(0, userName, password, address, content, categoryName));
        } else {
            record.close();
        }
    }
}
