/*
 * Checks adding and deleting categories on the main screen and that both survive a restart on the
 * same record stores, with addBank walking the whole add flow: purchase, name, icon, field names.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.ImageItem;
import org.junit.Before;
import org.junit.Test;

public class CategoriesTest {
    @Before
    public void start() {
        App.start();
    }

    @Test
    public void addCategoryWithIconAndFieldNames() {
        addBank();
        assertEquals(Arrays.asList("Master", "VISA", "Email", "My PC", "Chat", "Bank"), App.labels());

        App.restart();
        App.login(App.PASSWORD);
        Form main = (Form) App.await("Accounts");
        assertEquals("Bank", main.get(5).getLabel());
        // The reference comparison works because IconLoader hands out its cached image; 2 is the
        // icon picked at item 2 in addBank.
        assertEquals(2, IconLoader.indexOfIcon(((ImageItem) main.get(5)).getImage()));
        App.fire("Bank", "Open");
        App.await("Bank");
        App.addEntry("Home");
        // The new entry's form lists the field names typed in addBank, blanks dropped.
        assertEquals(Arrays.asList("Login", "PIN"), App.labels());
    }

    @Test
    public void deleteCategory() {
        App.fire("VISA", "Del");
        assertEquals(Arrays.asList("Master", "Email", "My PC", "Chat"), App.labels());
        assertArrayEquals(new String[] {"0", "14", "4", "3"}, App.store("sysicon"));
        App.restart();
        App.login(App.PASSWORD);
        App.await("Accounts");
        assertEquals(Arrays.asList("Master", "Email", "My PC", "Chat"), App.labels());
    }

    @Test
    public void addCategoryAfterAllDeletedAndRestart() {
        for (String name : Arrays.asList("Master", "VISA", "Email", "My PC", "Chat")) {
            App.fire(name, "Del");
        }
        App.restart();
        App.login(App.PASSWORD);
        App.await("Accounts");
        addBank();
        assertEquals(Arrays.asList("Bank"), App.labels());
    }

    private static void addBank() {
        App.purchase();
        App.fire("Add");
        App.await("Input name");
        App.type(0, "Bank");
        App.fire("Next");
        App.await("Select icon");
        App.fire(2, "Next");
        App.await("Set propery name");
        // OK with every name empty is ignored, so the field names form stays shown.
        App.fire("OK");
        // Filling fields 1 and 3 only leaves three blanks that FieldNamesForm drops.
        App.type(1, "Login");
        App.type(3, "PIN");
        App.fire("OK");
        App.await("Accounts");
    }
}
