/*
 * Edits the three mail settings used for a category's backup: the constructor fills the fields
 * from store sysbackup in record order, and Save replaces the store with the three current values
 * before returning to the main menu's category list.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

// the mail settings of the backup, kept in store sysbackup: user, password, address to send to
public final class BackupForm extends Form implements CommandListener {
    /**
     * Field order is record order: index 0 user, 1 password, 2 address.
     */
    private TextField[] settings = {
        new TextField("Mail user", "", 64, TextField.ANY),
        new TextField("Mail password", "", 32, TextField.PASSWORD),
        new TextField("Send to", "", 64, TextField.EMAILADDR),
    };
    private Command saveCommand = new Command("Save", Command.OK, 1);
    private Command backCommand = new Command("Back", Command.BACK, 1);

    public BackupForm() {
        super("Backup settings");
        RecordStoreHelper record = new RecordStoreHelper("sysbackup", true);
        String[] texts = record.readAll();
        record.close();
        for (int i = 0; i < settings.length; i++) {
            if (i < texts.length) {
                settings[i].setString(texts[i]);
            }
            append(settings[i]);
        }
        addCommand(backCommand);
        addCommand(saveCommand);
        setCommandListener(this);
    }

    public final void commandAction(Command c, Displayable s) {
        if (c == saveCommand) {
            // Any empty field makes Save return before the screen change, so nothing is stored and
            // the form stays shown.
            for (int i = 0; i < settings.length; i++) {
                if (settings[i].getString().length() < 1) {
                    return;
                }
            }
            // Deleting and recreating the store leaves exactly three records; adding to the old
            // store would keep the old values first, and readAll would still return them first.
            RecordStoreHelper.deleteStore("sysbackup");
            RecordStoreHelper record = new RecordStoreHelper("sysbackup", true);
            for (int i = 0; i < settings.length; i++) {
                record.add(settings[i].getString());
            }
            record.close();
        }
        AppController.instance.display.setCurrent(AppController.instance.mainMenu.categoryList);
    }
}
