/*
 * Covers start-up and login. The first start stores the login password and lists five default
 * categories, and a wrong password clears the login field. Exit ends the MIDlet, and Help shows a
 * product ID taken from the systimer store. The password change form checks its three fields
 * before a new password takes effect across a restart.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;

public class StartTest {
    @Before
    public void start() {
        App.start();
    }

    @Test
    public void firstStartStoresPasswordAndListsDefaultCategories() {
        assertEquals(Arrays.asList("Master", "VISA", "Email", "My PC", "Chat"), App.labels());
        // Item 4 of the main form is an image item whose image must be loaded.
        assertNotNull(((ImageItem) ((Form) App.current()).get(4)).getImage());
        // The sysloginPW store holds the password set on the first start as its only value.
        assertArrayEquals(new String[] {App.PASSWORD}, App.store("sysloginPW"));

        App.restart();
        App.login("wrong");
        App.pause(300);
        App.await("Login");
        // A wrong password keeps the Login screen and empties its password field.
        assertEquals("", ((TextField) ((Form) App.current()).get(0)).getString());
        App.login(App.PASSWORD);
        App.await("Accounts");

        // The MIDlet context exists while the app runs and is null once Exit has run. The pause
        // gives the exit time to finish.
        assertNotNull(MIDletBridge.getMIDletContext(AppController.instance));
        App.fire("Exit");
        App.pause(300);
        assertNull(MIDletBridge.getMIDletContext(AppController.instance));
    }

    @Test
    public void helpShowsProductId() {
        App.fire("Help");
        Form help = (Form) App.await("Help");
        // The product ID is the label of the form's last item.
        String id = ((StringItem) help.get(help.size() - 1)).getLabel();
        assertEquals("Product ID:" + App.store("systimer")[0], id);
    }

    @Test
    public void changePasswordRefusesEmptyMismatchedAndWrongOld() {
        App.fire("Modify Password");
        App.await("Modify Login Password");
        App.type(0, App.PASSWORD);
        App.type(1, "new1");
        App.fire("Confirm");
        // With the confirmation left empty, Confirm empties the old-password field, so every field
        // is typed again below.
        assertEquals("", ((TextField) ((Form) App.current()).get(0)).getString());
        App.type(0, App.PASSWORD);
        App.type(1, "new1");
        App.type(2, "new2");
        App.fire("Confirm");
        // Results appear as the text of item 3, after the three input fields.
        assertEquals("new password is not same with confirming password!", text(3));
        App.type(0, "wrong");
        App.type(1, "new1");
        App.type(2, "new1");
        App.fire("Confirm");
        assertEquals("old password is wrong!", text(3));
        // Fields 1 and 2 still hold new1 from the previous attempt, so only the old password is
        // retyped.
        App.type(0, App.PASSWORD);
        App.fire("Confirm");
        assertEquals("modify password successfully!", text(3));

        App.restart();
        App.login("new1");
        App.await("Accounts");
    }

    /**
     * Reads the text of the StringItem at the given index on the current form.
     */
    private static String text(int index) {
        return ((StringItem) ((Form) App.current()).get(index)).getText();
    }
}
