/*
 * Main screen. It shows one ImageItem per category, built from two record stores read in parallel
 * by position: "sysicon" holds icon indexes and "syscategory" holds names. itemList keeps the
 * items in display order so that item commands map back to an index. Screen commands lead to the
 * add, search, registration, password and help screens. Open builds a CategoryList and keeps it in
 * categoryList for later returns, and Del removes the category's records and its entry store.
 * initStorage records the first-start time and seeds defaults, and isExpired checks that time
 * against a one-day trial.
 */
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.TextField;

public final class MainForm extends Form implements CommandListener, ItemCommandListener {
    /**
     * Static flag read here and in CategoryList. While it is false, Add, Backup and, after expiry,
     * Search and Modify Password lead to RegistrationForm.
     */
    public static boolean registered;
    private boolean expired;

    private Command exitCommand;
    private Command openCommand;
    private Command addCommand;
    private Command deleteCommand;
    private Command searchCommand;
    private Command purchaseCommand;
    private Command modifyPasswordCommand;

    private Command helpCommand;

    private ImageItem[] categoryIcons;
    private Vector itemList;

    public NameInputBox nameBox;

    public CategoryList categoryList;

    public MainForm(final String title) {
        super(title);
        initCommands();
        // Computed once at construction, so expiry does not change while this form exists.
        expired = isExpired();

        // When unregistered and expired, a thread spins for about one second and then replaces the
        // screen with RegistrationForm.
        if (!registered && expired) {
            (new Thread() {
                public final void run() {
                    long start = System.currentTimeMillis();
                    while (System.currentTimeMillis() - start <= 1000) {
                    }
                    AppController.instance.display.setCurrent(new RegistrationForm("The product was expired!"));
                }
            }).start();
        }
    }

    private void initCommands() {
        // Created before the categories load and reused by showNameInput; addCategory later reads
        // the new category's name from it.
        nameBox = new NameInputBox("", "", 30, TextField.ANY);
        exitCommand = new Command("Exit", Command.EXIT, 1);
        searchCommand = new Command("Search", Command.SCREEN, 1);
        addCommand = new Command("Add", Command.SCREEN, 1);
        modifyPasswordCommand = new Command("Modify Password", Command.SCREEN, 1);
        openCommand = new Command("Open", Command.OK, 1);
        deleteCommand = new Command("Del", Command.SCREEN, 1);

        addCommand(addCommand);
        addCommand(searchCommand);
        addCommand(exitCommand);
        // Purchase exists only when unregistered, and removePurchase can take it away later.
        if (!registered) {
            purchaseCommand = new Command("Purchase", Command.SCREEN, 1);
            addCommand(purchaseCommand);
        }
        addCommand(modifyPasswordCommand);
        helpCommand = new Command("Help", Command.SCREEN, 1);
        addCommand(helpCommand);

        setCommandListener(this);

        itemList = new Vector();
        loadCategories();

        IconLoader.releaseIcon(20);
    }

    public final void commandAction(Command c, Displayable s) {
        if (s == this) {
            if (c == exitCommand) {
                AppController.instance.exitApp();
            } else if (c == addCommand) {
                if (!registered) {
                    AppController.instance.display.setCurrent(new RegistrationForm("Welcome to register!"));
                } else {
                    showNameInput();
                }
            } else if (c == searchCommand) {
                if (expired && !registered) {
                    AppController.instance.display.setCurrent(new RegistrationForm("Welcome to register!"));
                } else {
                    showSearch();
                }
            } else if (c == purchaseCommand) {
                showRegistration();
            } else if (c == modifyPasswordCommand) {
                if (expired && !registered) {
                    AppController.instance.display.setCurrent(new RegistrationForm("Welcome to register!"));
                } else {
                    AppController.instance.display.setCurrent(new PasswordForm());
                }
            } else if (c == helpCommand) {
                AppController.instance.display.setCurrent(new HelpForm());
            }
        }
    }

    public final void commandAction(Command c, Item item) {
        // While expired and unregistered, item commands are ignored entirely.
        if (expired && !registered) {
            return;
        }
        // A linear search maps the item to its position. That index is used for both itemList and
        // the form, which stay in step because items are appended to and deleted from both
        // together.
        int selectedIndex = 0;
        for (int i = 0; i < itemList.size(); i++) {
            if (itemList.elementAt(i) == item) {
                selectedIndex = i;
                break;
            }
        }
        if (c == openCommand) {
            openCategory(selectedIndex);
        } else if (c == deleteCommand) {
            deleteCategory(selectedIndex);
        }
    }

    private void loadCategories() {
        try {
            RecordStoreHelper rs = new RecordStoreHelper("sysicon", true);
            int cc = rs.count();
            // On a call that finds "sysicon" empty, the five default indexes are written and the
            // method returns without building any items.
            if (cc < 1) {
                rs.add(Integer.toString(0));
                rs.add(Integer.toString(11));
                rs.add(Integer.toString(14));
                rs.add(Integer.toString(4));
                rs.add(Integer.toString(3));
                rs.close();
                return;
            }
            String[] iconIndexes = rs.readAll();
            rs.close();
            rs = new RecordStoreHelper("syscategory", true);
            cc = rs.count();
            if (cc > 0) {
                String[] category = rs.readAll();
                rs.close();
                categoryIcons = new ImageItem[cc];
                for (int i = 0; i < cc; i++) {
                    // The icon index at position i is paired with the name at position i. A parse
                    // or index failure is caught below and printed, and items built before it are
                    // kept.
                    categoryIcons[i] = new ImageItem(category[i], IconLoader.getIcon(Integer.parseInt(iconIndexes[i])),
                            Item.LAYOUT_LEFT, null);
                    categoryIcons[i].addCommand(openCommand);
                    categoryIcons[i].addCommand(deleteCommand);
                    categoryIcons[i].setItemCommandListener(this);
                    append(categoryIcons[i]);
                    itemList.addElement(categoryIcons[i]);
                }
            } else {
                // When "syscategory" is empty it is filled with HelpData.accountNames, but no
                // items are built in this call.
                int len = HelpData.accountNames.length;
                for (int i = 0; i < len; i++) {
                    rs.add(HelpData.accountNames[i]);
                }
                rs.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openCategory(int categoryIndex) {
        ImageItem ii = (ImageItem) itemList.elementAt(categoryIndex);
        // The item's label is the category name, which CategoryList uses as its store name.
        categoryList = new CategoryList(ii.getLabel());
        AppController.instance.display.setCurrent(categoryList);
    }

    private void showNameInput() {
        nameBox.setString("");
        nameBox.setTitle("Input name");
        nameBox.setMaxSize(45);
        nameBox.setConstraints(TextField.ANY);
        AppController.instance.display.setCurrent(nameBox);
    }

    private void deleteCategory(int categoryIndex) {
        ImageItem ii = (ImageItem) itemList.elementAt(categoryIndex);
        // The icon index is recovered from the image and removed from "sysicon" by its string
        // value. The name is removed from "syscategory", and the store named after the category,
        // which lists its entries, is deleted.
        int iconID = IconLoader.indexOfIcon(ii.getImage());
        RecordStoreHelper record = new RecordStoreHelper("sysicon", true);
        record.removeEntry(Integer.toString(iconID));
        record.close();
        record = new RecordStoreHelper("syscategory", true);
        record.removeEntry(ii.getLabel());
        record.close();
        RecordStoreHelper.deleteStore(ii.getLabel());
        // The form and itemList are trimmed at the same index so they stay aligned.
        delete(categoryIndex);
        itemList.removeElementAt(categoryIndex);
    }

    private static void showSearch() {
        AppController.instance.display.setCurrent(new SearchForm("Search"));
    }

    public final void showMain() {
        AppController.instance.display.setCurrent(this);
    }

    /**
     * Writes fieldNames to the store of the category name plus "Field" and adds a hyperlink-style
     * item. The name is read from nameBox, so the box must still hold the text entered through
     * showNameInput.
     */
    public final void addCategory(int iconIndex, String[] fieldNames) {
        int fc = fieldNames.length;
        String categoryName = nameBox.getString();
        RecordStoreHelper record = new RecordStoreHelper(categoryName + "Field", true);
        for (int i = 0; i < fc; i++) {
            record.add(fieldNames[i]);
        }
        record.close();
        ImageItem ii = new ImageItem(categoryName, IconLoader.getIcon(iconIndex), Item.LAYOUT_LEFT, null, Item.HYPERLINK);
        ii.addCommand(openCommand);
        ii.addCommand(deleteCommand);
        ii.setItemCommandListener(this);
        append(ii);
        itemList.addElement(ii);

        AppController.instance.display.setCurrent(this);
    }

    public final void returnToCategory() {
        // Rebuilds the rows so entries added through addEntry appear. categoryList must already
        // have been set by openCategory.
        categoryList.reload();
        AppController.instance.display.setCurrent(categoryList);
    }

    public final void removePurchase() {
        removeCommand(this.purchaseCommand);
    }

    private static void showRegistration() {
        AppController.instance.display.setCurrent(new RegistrationForm("Have a registration"));
    }

    public static boolean isPaid() {
        // The first call finds the store empty, writes "false" and returns false. Later calls
        // return true only if the first record starts with "true".
        RecordStoreHelper rs = new RecordStoreHelper("syscostmoney", true);
        int cc = rs.count();
        if (cc < 1) {
            rs.add("false");
            rs.close();
            return false;
        }
        String[] money = rs.readAll();
        rs.close();
        return money[0].startsWith("true");
    }

    // trial period is one day from the first start
    private static boolean isExpired() {
        boolean out = false;
        RecordStoreHelper record = new RecordStoreHelper("systimer", true);
        String[] times = record.readAll();
        // The first record is the start time in milliseconds, written by initStorage. The limit 24
        // * 3600 * 1000 = 86,400,000 fits in an int.
        long used = System.currentTimeMillis() - Long.parseLong(times[0]);
        record.close();
        if (used > 24 * 3600 * 1000) {
            out = true;
        }
        return out;
    }

    /**
     * isExpired and HelpForm read the first record of "systimer", which this method writes on
     * first start.
     */
    public static void initStorage() {
        boolean firstTime = false;
        RecordStoreHelper record = new RecordStoreHelper("systimer", true);
        // The defaults below are written only when no timestamp exists yet, so they are created
        // just once.
        if (record.count() < 1) {
            firstTime = true;
            record.add(Long.toString(System.currentTimeMillis()));
        }
        record.close();

        if (firstTime) {
            createDefaultFields();
            createDefaultIcons();
        }
    }

    private static void createDefaultFields() {
        // Store names follow the convention of category name plus "Field". Each store lists field
        // names in the same order as the values stored for its entries.
        RecordStoreHelper record = new RecordStoreHelper("MasterField", true);
        record.add("Account Num");
        record.add("Password");
        record.add("Expiring Date");
        record.close();
        record = new RecordStoreHelper("VISAField", true);
        record.add("Account Num");
        record.add("Password");
        record.add("Expiring Date");
        record.close();
        record = new RecordStoreHelper("EmailField", true);
        record.add("UserName");
        record.add("Password");
        record.add("Security Question");
        record.add("Answer");
        record.add("Secondary email");
        record.close();
        record = new RecordStoreHelper("My PCField", true);
        record.add("UserName");
        record.add("Password");
        record.add("Hint");
        record.add("Answer");
        record.close();
        record = new RecordStoreHelper("ChatField", true);
        record.add("UserName");
        record.add("Password");
        record.add("Hint");
        record.add("Answer");
        record.close();
    }

    private static void createDefaultIcons() {
        // Icon indexes pair by position with the names added to "syscategory" just after.
        RecordStoreHelper record = new RecordStoreHelper("sysicon", true);
        record.add(Integer.toString(0));
        record.add(Integer.toString(11));
        record.add(Integer.toString(14));
        record.add(Integer.toString(4));
        record.add(Integer.toString(3));
        record.close();
        record = new RecordStoreHelper("syscategory", true);
        int len = HelpData.accountNames.length;
        for (int i = 0; i < len; i++) {
            record.add(HelpData.accountNames[i]);
        }
        record.close();
        // Sample entry: its prefixed name goes in the "VISA" store, and its values go in a store
        // of that name, one per field of "VISAField" in order.
        record = new RecordStoreHelper("VISA", true);
        record.add("VISA_CitiBank");
        record.close();
        record = new RecordStoreHelper("VISA_CitiBank", true);
        record.add("123456789");
        record.add("1234567");
        record.add("12-25-2010");
        record.close();
        record = new RecordStoreHelper("Email", true);
        record.add("Email_Yahoo");
        record.close();
        record = new RecordStoreHelper("Email_Yahoo", true);
        record.add("demo@mail.example");
        record.add("BFsmile");
        record.add("Have you a mile face?");
        record.add("beautiful smile");
        record.add("demo@backup.example");
        record.close();
    }
}
