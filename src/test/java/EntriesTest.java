/*
 * Drives the app through its screens by command labels to check how account entries are opened,
 * edited, added, deleted and searched, reading results back from the shown items and from the
 * record stores. Each test starts with App.start and relies on the seeded categories and the one
 * seeded card entry. The assertions name an entry's own store by joining category and title with
 * an underscore. Every screen change is waited for by title or class with App.await before the
 * next command fires.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import javax.microedition.lcdui.Commands;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;
import org.junit.Before;
import org.junit.Test;

public class EntriesTest {
    @Before
    public void start() {
        App.start();
    }

    @Test
    public void viewAndEditEntry() throws Exception {
        App.fire("VISA", "Open");
        App.await("VISA");
        assertEquals(Arrays.asList("CitiBank"), App.labels());
        App.fire("Open");
        DetailCanvas view = (DetailCanvas) App.await(DetailCanvas.class);
        // The canvas holds label and value lines alternately, so index 3 is the password value
        // checked after editing.
        assertArrayEquals(new String[] {"Account Num:", "123456789", "Password:", "1234567", "Expiring Date:", "12-25-2010"},
                lines(view));

        // A key press with this code on the view opens the entry's edit form, titled with the
        // entry name, whose field 1 holds the password.
        view.keyPressed(-21);
        App.await("CitiBank");
        assertEquals("1234567", ((TextField) ((Form) App.current()).get(1)).getString());
        App.type(1, "7654321");
        App.fire("Save");
        App.await("VISA");
        // Saving writes the three field values in form order to the entry's own store and returns
        // to the category list.
        assertArrayEquals(new String[] {"123456789", "7654321", "12-25-2010"}, App.store("VISA_CitiBank"));

        App.fire("Open");
        view = (DetailCanvas) App.await(DetailCanvas.class);
        assertEquals("7654321", lines(view)[3]);
        // A tap on the bottom-right pixel closes the view back to the category list.
        view.pointerPressed(view.getWidth() - 1, view.getHeight() - 1);
        App.await("VISA");
    }

    @Test
    public void addEntryRefusesUsedTitleAndStoresOneValuePerField() {
        App.fire("Email", "Open");
        App.await("Email");
        App.fire("Add");
        App.await("Input name");
        // Next fires before any name is typed, and the test still types into field 0 of the screen
        // shown afterwards.
        App.fire("Next");
        App.type(0, "Yahoo");
        App.fire("Next");
        // A title already used in this category replaces the text box content with this message.
        assertEquals("This title has be used! please input other title again!", ((TextBox) App.current()).getString());
        App.type(0, "This title");
        App.fire("Modify");
        // Modify empties the box so that a new title can be typed.
        assertEquals("", ((TextBox) App.current()).getString());
        App.type(0, "Gmail");
        App.fire("Next");
        App.await("Gmail");
        App.fire("Back");
        App.await("Email");
        // The new title is appended after the existing one.
        assertEquals(Arrays.asList("Yahoo", "Gmail"), App.labels());

        // an entry with no values yet opens its form, not the view
        ((javax.microedition.lcdui.List) App.current()).setSelectedIndex(1, true);
        App.fire("Open");
        App.await("Gmail");
        App.type(0, "me@mail.example");
        App.fire("Save");
        App.await("Email");
        // This category's form has five fields, and the untouched ones are stored as empty
        // strings, one value per field.
        assertArrayEquals(new String[] {"me@mail.example", "", "", "", ""}, App.store("Email_Gmail"));
    }

    @Test
    public void deleteEntry() throws Exception {
        App.fire("VISA", "Open");
        App.await("VISA");
        App.fire("Del");
        // Deleting the only entry empties the list and removes Open and Del from the screen.
        assertEquals(Collections.emptyList(), App.labels());
        assertFalse(Commands.has(App.current(), "Open") || Commands.has(App.current(), "Del"));
        // The category store is left with no values, and the entry's own store no longer exists.
        assertEquals(0, App.store("VISA").length);
        assertFalse(Arrays.asList(RecordStore.listRecordStores()).contains("VISA_CitiBank"));
    }

    @Test
    public void searchFindsTitlesAcrossCategories() {
        App.fire("Search");
        Form form = (Form) App.await("Search");
        App.fire("Search");
        // An empty query adds no result item, so the form keeps only its query field.
        assertEquals(1, form.size());
        App.type(0, "Citi");
        App.fire("Search");
        assertEquals(2, form.size());
        // Each match is a StringItem labelled with its category and showing the title.
        assertEquals("VISA: ", form.get(1).getLabel());
        assertEquals("CitiBank", ((StringItem) form.get(1)).getText());
        App.type(0, "zzz");
        App.fire("Search");
        // With no match, the result item at index 1 carries this text instead.
        assertEquals("No entry found.", ((StringItem) form.get(1)).getText());
    }

    private static String[] lines(DetailCanvas view) throws Exception {
        // DetailCanvas keeps its lines in a private field, which is read here by reflection. If
        // that field is renamed, getDeclaredField throws NoSuchFieldException.
        Field lines = DetailCanvas.class.getDeclaredField("lines");
        lines.setAccessible(true);
        return (String[]) lines.get(view);
    }
}
