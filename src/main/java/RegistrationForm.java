/*
 * Offers the purchase: Back returns to the main screen, and Purchase asks PaymentService.purchase.
 * On success it changes the record "false" in store syscostmoney to "true", sets
 * MainForm.registered, removes the purchase option from the main menu and shows it.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public final class RegistrationForm extends Form implements CommandListener {
    private Command purchaseCommand = new Command("Purchase", Command.OK, 1);
    private Command backCommand = new Command("Back", Command.BACK, 1);

    public RegistrationForm(final String title) {
        super(title);
        append("The trial lasts one day from the first start. Adding categories and mailing backups need the purchase.");
        addCommand(backCommand);
        addCommand(purchaseCommand);
        setCommandListener(this);
    }

    public final void commandAction(Command c, Displayable s) {
        if (c == backCommand) {
            AppController.instance.mainMenu.showMain();
        } else if (c == purchaseCommand) {
            if (!PaymentService.purchase()) {
                // The form starts with one item, so the failure note is appended on the first
                // failure only and the form stays shown.
                if (size() < 2) {
                    append("The purchase did not go through.");
                }
                return;
            }
            RecordStoreHelper record = new RecordStoreHelper("syscostmoney", true);
            record.replaceEntry("false", "true");
            record.close();
            MainForm.registered = true;
            AppController.instance.mainMenu.removePurchase();
            AppController.instance.mainMenu.showMain();
        }
    }
}
