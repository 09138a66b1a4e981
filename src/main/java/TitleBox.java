/*
 * Text box for naming a new entry in one category. Next ignores an empty name and checks the
 * category store for the category name, an underscore and the name. If that entry exists, the box
 * shows a warning and swaps Next for Modify; otherwise it calls CategoryList.addEntry. Modify
 * clears the warning and restores Next, and Back reloads and shows the category list.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

public final class TitleBox extends TextBox implements CommandListener {
    private String categoryName;
    private Command nextCommand;
    private Command backCommand;
    private Command modifyCommand;

    public TitleBox(final String title, final String content, final int max, final int constraints, final String categoryName) {
        super(title, content, max, constraints);
        this.categoryName = categoryName;
        backCommand = new Command("Back", Command.BACK, 1);
        nextCommand = new Command("Next", Command.OK, 1);
        modifyCommand = new Command("Modify", Command.SCREEN, 1);
        this.addCommand(backCommand);
        this.addCommand(nextCommand);
        this.setCommandListener(this);
    }

    public final void commandAction(Command c, Displayable s) {
        if (c == backCommand) {
            AppController.instance.mainMenu.returnToCategory();
        } else if (c == nextCommand) {
            String entryName = this.getString();
            if (entryName.length() < 1) {
                return;
            }
            RecordStoreHelper record = new RecordStoreHelper(categoryName, true);
            // Checks the same prefixed form that addEntry stores, so names are unique only within
            // this category.
            if (record.containsEntry(categoryName + "_" + entryName)) {
                record.close();
                String msg = "This title has be used! please input other title again!";
                // Replaces the typed name with the warning text, inserted at the caret after the
                // name has been deleted.
                this.delete(0, entryName.length());
                this.insert(msg, this.getCaretPosition());
                this.removeCommand(nextCommand);
                this.addCommand(modifyCommand);
            } else {
                record.close();
                // addEntry reads the name back from this box's text, so the text must not change
                // before that call.
                AppController.instance.mainMenu.categoryList.addEntry();
            }
        } else if (c == modifyCommand) {
            String msg = "This title has be used! please input other title again!";
            // Deletes from the start up to the warning's length, limited to the current size so
            // the delete stays within the content.
            this.delete(0, Math.min(msg.length(), this.size()));
            this.removeCommand(modifyCommand);
            this.addCommand(nextCommand);
        }
    }
}
