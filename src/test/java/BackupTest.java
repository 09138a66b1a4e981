/*
 * Checks the backup settings and mailing against a GreenMail SMTPS server: each test starts the
 * server with one login, points the app at it through the smtp.server property and starts the app
 * fresh through App.start, then works the screens as a user would. Mailing needs the purchase, so
 * the mailing tests call App.purchase first.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;
import jakarta.mail.internet.MimeMessage;
import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class BackupTest {
    private GreenMail mail = new GreenMail(ServerSetupTest.SMTPS);

    @Before
    public void start() {
        mail.start();
        mail.setUser("backup@localhost", "backup@localhost", "secret");
        // SmtpClient reads this property in its constructor, so it must be set before any backup
        // is started.
        System.setProperty("smtp.server", "ssl://localhost:" + ServerSetupTest.SMTPS.getPort());
        App.start();
    }

    @After
    public void stop() {
        mail.stop();
    }

    @Test
    public void settingsKeepUserPasswordAndAddressInOrder() {
        App.fire("VISA", "Open");
        App.await("VISA");
        // The empty address makes Save a no-op, so the store stays empty and the Backup settings
        // form stays shown for the next typing.
        settings("backup@localhost", "secret", "");
        assertEquals(0, App.store("sysbackup").length);
        App.type(2, "me@localhost");
        App.fire("Save");
        App.await("VISA");
        assertArrayEquals(new String[] {"backup@localhost", "secret", "me@localhost"}, App.store("sysbackup"));
        App.fire("Set Backup");
        Form form = (Form) App.await("Backup settings");
        assertEquals("me@localhost", ((TextField) form.get(2)).getString());
    }

    @Test
    public void backupMailsEveryEntryOfTheCategory() throws Exception {
        App.purchase();
        App.fire("Email", "Open");
        App.await("Email");
        // Only the first field is typed, so the second is saved empty and mails as Password: ;.
        App.addEntry("Gmail");
        App.type(0, "me@mail.example");
        App.fire("Save");
        App.await("Email");
        settings("backup@localhost", "secret", "me@localhost");
        App.await("Email");
        App.fire("Backup");
        // The status is taken while the status screen is shown, before waiting for the category
        // list again.
        assertEquals("Backup sent", status());
        App.await("Email");

        MimeMessage[] sent = mail.getReceivedMessages();
        assertEquals(1, sent.length);
        assertEquals("Email", sent[0].getSubject());
        assertEquals("me@localhost", sent[0].getAllRecipients()[0].toString());
        String body = GreenMailUtil.getBody(sent[0]);
        assertTrue(body, body.contains("Yahoo\r\nUserName: demo@mail.example;\r\nPassword: BFsmile;\r\n"));
        assertTrue(body, body.contains("Gmail\r\nUserName: me@mail.example;\r\nPassword: ;\r\n"));
    }

    @Test
    public void refusedLoginShowsFailure() throws Exception {
        App.purchase();
        App.fire("VISA", "Open");
        App.await("VISA");
        App.fire("Del"); // the backup then has no entry to mail
        settings("backup@localhost", "wrong", "me@localhost");
        App.await("VISA");
        App.fire("Backup");
        String status = status();
        // GreenMail refuses the wrong password with 535, which SmtpClient turns into status
        // "Failed: 535 ...".
        assertTrue(status, status.startsWith("Failed: 535"));
        App.await("VISA");
        assertEquals(0, mail.getReceivedMessages().length);
    }

    private static void settings(String user, String password, String address) {
        App.fire("Set Backup");
        App.await("Backup settings");
        App.type(0, user);
        App.type(1, password);
        App.type(2, address);
        App.fire("Save");
    }

    // the status DetailCanvas shows once the mail client is done
    private static String status() throws Exception {
        // it may be shown only briefly: take it as soon as the display has shown it
        CountDownLatch shown = new CountDownLatch(1);
        // The runnable runs on the display's event thread after pending repaints are serviced, so
        // once await returns the status canvas has been shown.
        AppController.instance.display.callSerially(shown::countDown);
        shown.await();
        DetailCanvas view = (DetailCanvas) App.current();
        // mailSender is private, so reflection reads the SmtpClient that the canvas started.
        Field sender = DetailCanvas.class.getDeclaredField("mailSender");
        sender.setAccessible(true);
        SmtpClient client = (SmtpClient) sender.get(view);
        // Polls up to 100 times at 50 ms, about five seconds, and returns null if the client has
        // still not finished.
        for (int i = 0; i < 100 && client.status == null; i++) {
            App.pause(50);
        }
        return client.status;
    }
}
