/*
 * Checks the registration gate. An unpaid purchase leaves the app unregistered. A paid one is
 * stored in syscostmoney and still holds after a restart. A trial whose first-start time lies far
 * enough back shows the expiry screen and blocks categories. Payment answers come from
 * PaymentService, which reports unpaid unless setPaid is called.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Commands;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import org.junit.Before;
import org.junit.Test;

public class RegistrationTest {
    @Before
    public void start() {
        App.start();
    }

    @Test
    public void unpaidPurchaseChangesNothing() {
        App.fire("Purchase");
        Form form = (Form) App.await("Have a registration");
        App.fire("Purchase");
        // The payment answer is unpaid, so the form's second item reports the failure.
        assertEquals("The purchase did not go through.", ((StringItem) form.get(1)).getText());
        App.fire("Back");
        App.await("Accounts");
        App.fire("Add");
        App.await("Welcome to register!");
        // While unregistered, adding an entry and backing up a category both lead to the
        // registration screen.
        App.fire("Back");
        App.await("Accounts");
        App.fire("VISA", "Open");
        App.await("VISA");
        App.fire("Backup");
        App.await("Welcome to register!");
        // The flag is still stored as the string false.
        assertArrayEquals(new String[] {"false"}, App.store("syscostmoney"));
    }

    @Test
    public void paidPurchaseRegistersForGood() {
        App.purchase();
        assertFalse(Commands.has(App.current(), "Purchase"));
        assertArrayEquals(new String[] {"true"}, App.store("syscostmoney"));
        // After a restart and login, Purchase stays absent and Add goes straight to name input.
        App.restart();
        App.login(App.PASSWORD);
        App.await("Accounts");
        assertFalse(Commands.has(App.current(), "Purchase"));
        App.fire("Add");
        App.await("Input name");
    }

    @Test
    public void expiredTrialShowsRegistrationAndGatesCategories() {
        String firstStart = App.store("systimer")[0];
        RecordStoreHelper record = new RecordStoreHelper("systimer", true);
        // Moves the stored first-start time 25 hours back (25 * 3600 * 1000 = 90,000,000 ms),
        // which the test expects the app to treat as expired.
        record.replaceEntry(firstStart, Long.toString(System.currentTimeMillis() - 25 * 3600 * 1000L));
        record.close();
        App.restart();
        App.login(App.PASSWORD);
        App.await("The product was expired!");
        App.fire("Back");
        Displayable main = App.await("Accounts");
        App.fire("VISA", "Open");
        // Opening a category is refused, so after the pause the main list is still shown.
        App.pause(300);
        assertSame(main, App.current());
        App.fire("Search");
        App.await("Welcome to register!");
    }
}
