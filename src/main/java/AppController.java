/*
 * Runs the MIDlet: startApp sets up storage through MainForm, reads the paid flag into
 * MainForm.registered and shows a password form. commandAction checks the typed password against
 * store sysloginPW, then creates and shows the MainForm. The static instance, display and mainMenu
 * are how the other screens reach the display and the main menu, so they need a successful login
 * first.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

public final class AppController extends MIDlet implements CommandListener {
    public static AppController instance;

    public Display display;
    public MainForm mainMenu;

    private Form loginForm;
    private TextField passwordField;
    private Command loginCommand;
    private Command exitCommand;

    public AppController() {
        instance = this;
    }

    protected final void startApp() {
        // startApp runs again when the app resumes after a pause; returning here keeps the storage
        // setup and the login form from being built twice.
        if (display != null) {
            return;
        }
        display = Display.getDisplay(this);
        MainForm.initStorage();
        MainForm.registered = MainForm.isPaid();

        loginForm = new Form("Login");
        passwordField = new TextField("Password", "", 10, TextField.PASSWORD);
        loginForm.append(passwordField);
        loginCommand = new Command("OK", Command.OK, 1);
        exitCommand = new Command("Exit", Command.EXIT, 1);
        loginForm.addCommand(loginCommand);
        loginForm.addCommand(exitCommand);
        loginForm.setCommandListener(this);
        display.setCurrent(loginForm);
    }

    protected final void pauseApp() {
    }

    protected final void destroyApp(boolean unconditional) {
    }

    public final void exitApp() {
        destroyApp(true);
        notifyDestroyed();
    }

    // the first password typed is stored, later ones must match it
    public final void commandAction(Command c, Displayable s) {
        if (c == exitCommand) {
            exitApp();
            return;
        }
        String password = passwordField.getString();
        // Clearing the field means each attempt starts empty; a wrong or empty password leaves the
        // login form shown with nothing else changed.
        passwordField.setString("");
        if (password.length() < 1) {
            return;
        }
        // Example: on a new phone the store is empty, so "pw1" is added as its only record and
        // matches itself; a later "pw2" finds one record, fails the comparison and is ignored.
        RecordStoreHelper record = new RecordStoreHelper("sysloginPW", true);
        if (record.count() < 1) {
            record.add(password);
        }
        boolean matches = record.readAll()[0].equals(password);
        record.close();
        if (matches) {
            mainMenu = new MainForm("Accounts");
            mainMenu.showMain();
        }
    }
}
