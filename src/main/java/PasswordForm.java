/*
 * Form for changing the login password, which is kept as the first record of "sysloginPW". Confirm
 * checks that all three fields are filled, that the new password matches its confirmation, and
 * that the old password matches the stored one, then replaces the stored value. Each outcome is
 * shown as a message appended after the three fields, replacing any earlier message.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public final class PasswordForm extends Form implements CommandListener {
    private TextField oldPassword = new TextField("Old password", "", 10, TextField.PASSWORD);
    private TextField newPassword = new TextField("New password", "", 10, TextField.PASSWORD);
    private TextField confirmPassword = new TextField("Confirm new password", "", 10, TextField.PASSWORD);
    private Command confirmCommand;
    private Command backCommand = new Command("Back", Command.BACK, 1);

    public PasswordForm() {
        super("Modify Login Password");
        confirmCommand = new Command("Confirm", Command.OK, 1);
        append(oldPassword);
        append(newPassword);
        append(confirmPassword);

        addCommand(backCommand);
        addCommand(confirmCommand);
        setCommandListener(this);
    }

    public final void commandAction(Command c, Displayable s) {
        if (s == this) {
            if (c == backCommand) {
                AppController.instance.mainMenu.showMain();
            } else if (c == confirmCommand) {
                // If any field is empty, all three are cleared and no message is shown.
                if (oldPassword.getString().length() < 1 || newPassword.getString().length() < 1
                        || confirmPassword.getString().length() < 1) {
                    oldPassword.setString("");
                    newPassword.setString("");
                    confirmPassword.setString("");
                } else if (!newPassword.getString().equals(confirmPassword.getString())) {
                    newPassword.setString("");
                    confirmPassword.setString("");
                    // The text fields are items 0 to 2, so item 3 is the previous message;
                    // deleting it keeps only one message on screen.
                    if (size() > 3) {
                        delete(3);
                    }
                    append("new password is not same with confirming password!");
                } else {
                    RecordStoreHelper record = new RecordStoreHelper("sysloginPW", true);
                    String[] pws = record.readAll();
                    if (!pws[0].equals(oldPassword.getString())) {
                        record.close();
                        oldPassword.setString("");
                        if (size() > 3) {
                            delete(3);
                        }
                        append("old password is wrong!");
                    } else {
                        // The stored record is replaced by matching its old value. Confirm is then
                        // removed so the form cannot be submitted again, leaving only Back.
                        record.replaceEntry(oldPassword.getString(), newPassword.getString());
                        record.close();
                        removeCommand(confirmCommand);
                        if (size() > 3) {
                            delete(3);
                        }
                        append("modify password successfully!");
                    }
                }
            }
        }
    }
}
