/*
 * Searches entry titles across every category named in store syscategory, listing each match below
 * the search field as a StringItem labelled with its category; an empty search text does nothing.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

// finds entries of every category whose title contains the text
public final class SearchForm extends Form implements CommandListener {
    private TextField text = new TextField("Title", "", 30, TextField.ANY);
    private Command searchCommand = new Command("Search", Command.OK, 1);
    private Command backCommand = new Command("Back", Command.BACK, 1);

    public SearchForm(final String title) {
        super(title);
        append(text);
        addCommand(backCommand);
        addCommand(searchCommand);
        setCommandListener(this);
    }

    public final void commandAction(Command c, Displayable s) {
        if (c == backCommand) {
            AppController.instance.mainMenu.showMain();
            return;
        }
        String wanted = text.getString();
        if (wanted.length() < 1) {
            return;
        }
        // Item 0 is the search field; the rest are the previous results, cleared before each
        // search.
        while (size() > 1) {
            delete(1);
        }
        RecordStoreHelper record = new RecordStoreHelper("syscategory", true);
        String[] categories = record.readAll();
        record.close();
        for (int i = 0; i < categories.length; i++) {
            record = new RecordStoreHelper(categories[i], true);
            String[] entries = record.readAll();
            record.close();
            // entries are stored as "<category>_<title>"
            int startPos = categories[i].length() + 1;
            for (int j = 0; j < entries.length; j++) {
                String title = entries[j].substring(startPos);
                // Matching is case-sensitive and finds the text anywhere in the title.
                if (title.indexOf(wanted) >= 0) {
                    append(new StringItem(categories[i] + ": ", title));
                }
            }
        }
        // Only the search field left means nothing matched.
        if (size() < 2) {
            append("No entry found.");
        }
    }
}
