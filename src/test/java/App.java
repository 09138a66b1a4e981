import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import javax.microedition.lcdui.Commands;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

// Test harness: runs the MIDlet in MicroEmulator headless and works its screens as a user would.
final class App {
    static final String PASSWORD = "pw1";

    // a new phone: empty record stores, then the first login
    static void start() {
        AppController.instance = null;
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "AppController"});
        login(PASSWORD);
        await("Accounts");
    }

    // the app started again on the same record stores, up to its login screen
    static void restart() {
        AppController old = AppController.instance;
        ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        assertTrue(AppController.instance != old);
    }

    static void login(String password) {
        await("Login");
        type(0, password);
        fire("OK");
    }

    static Displayable current() {
        AppController app = AppController.instance;
        return app == null || app.display == null ? null : app.display.getCurrent();
    }

    // waits until the screen with this title (a Canvas: of this class) is shown
    static Displayable await(Object titleOrClass) {
        for (int i = 0; i < 200; i++) {
            Displayable d = current();
            if (d != null && (titleOrClass.equals(d.getTitle()) || titleOrClass == d.getClass())) {
                return d;
            }
            pause(50);
        }
        throw new AssertionError("not shown: " + titleOrClass + ", shown: " + current());
    }

    static void fire(String label) {
        assertTrue("no command " + label, Commands.has(current(), label));
        Commands.fire(current(), label);
    }

    // a command of an item of the current form, given by its label or its index
    static void fire(Object item, String label) {
        Form form = (Form) current();
        for (int i = 0; i < form.size(); i++) {
            if (item.equals(i) || item.equals(form.get(i).getLabel())) {
                Commands.fire(form.get(i), label);
                return;
            }
        }
        throw new AssertionError("no item " + item);
    }

    // types into the text box, or into the index-th text field of the form
    static void type(int index, String text) {
        if (current() instanceof TextBox) {
            ((TextBox) current()).setString(text);
        } else {
            ((TextField) ((Form) current()).get(index)).setString(text);
        }
    }

    // the item labels of the current form, or the strings of the current list
    static List<String> labels() {
        List<String> out = new ArrayList<>();
        if (current() instanceof Form form) {
            for (int i = 0; i < form.size(); i++) {
                out.add(form.get(i).getLabel());
            }
        } else {
            javax.microedition.lcdui.List list = (javax.microedition.lcdui.List) current();
            for (int i = 0; i < list.size(); i++) {
                out.add(list.getString(i));
            }
        }
        return out;
    }

    // on a category list: Add, a title, Next, up to the entry's form
    static void addEntry(String title) {
        fire("Add");
        await("Input name");
        type(0, title);
        fire("Next");
        await(title);
    }

    static String[] store(String name) {
        RecordStoreHelper record = new RecordStoreHelper(name, true);
        String[] texts = record.readAll();
        record.close();
        return texts;
    }

    // the payment stand-in answers paid for this purchase only
    static void purchase() {
        PaymentService.setPaid(true);
        try {
            fire("Purchase");
            await("Have a registration");
            fire("Purchase");
            await("Accounts");
        } finally {
            PaymentService.setPaid(false);
        }
    }

    static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
