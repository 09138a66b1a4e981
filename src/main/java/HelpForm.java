/*
 * Builds a read-only help screen from six HelpData.helpTexts strings, alternating StringItem
 * headings with plain text, then adds the first "systimer" record as the product id. Back returns
 * to the main form.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

public final class HelpForm extends Form implements CommandListener {
    private Command backCommand;

    public HelpForm() {
        super("Help");
        append(new StringItem(HelpData.helpTexts[0], null));
        append(HelpData.helpTexts[1]);
        append(new StringItem(HelpData.helpTexts[2], null));
        append(HelpData.helpTexts[3]);
        append(new StringItem(HelpData.helpTexts[4], null));
        append(HelpData.helpTexts[5]);
        // the install time doubles as product id
        RecordStoreHelper record = new RecordStoreHelper("systimer", true);
        // Reads index 0, which relies on the record that MainForm.initStorage writes on first
        // start.
        String[] times = record.readAll();
        record.close();
        append(new StringItem("Product ID:" + times[0], null));

        backCommand = new Command("Back", Command.BACK, 1);
        addCommand(backCommand);
        setCommandListener(this);
    }

    public final void commandAction(Command c, Displayable d) {
        if (d == this) {
            if (c == backCommand) {
                AppController.instance.mainMenu.showMain();
            }
        }
    }
}
