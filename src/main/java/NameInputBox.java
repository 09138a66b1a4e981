/*
 * Asks for the name of a new category: Back returns to the main screen, and Next, only when the
 * text is not empty, moves on to an IconPickerForm; the text stays in the box for the later steps
 * to read.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

// the new category's name; MainForm.addCategory reads it at the end of the flow
public final class NameInputBox extends TextBox implements CommandListener {
    private Command nextCommand = new Command("Next", Command.OK, 1);
    private Command backCommand = new Command("Back", Command.BACK, 1);

    public NameInputBox(final String title, final String text, final int maxSize, final int constraints) {
        super(title, text, maxSize, constraints);
        addCommand(backCommand);
        addCommand(nextCommand);
        setCommandListener(this);
    }

    public final void commandAction(Command c, Displayable s) {
        if (c == backCommand) {
            AppController.instance.mainMenu.showMain();
        } else if (c == nextCommand && getString().length() > 0) {
            AppController.instance.display.setCurrent(new IconPickerForm("Select icon"));
        }
    }
}
