/*
 * Sends one mail over SMTP with AUTH LOGIN: the constructor stores the message and starts a thread
 * running run, which opens the connection, steps through the dialogue with command and sets status
 * to "Backup sent" or to "Failed: " plus the error message. Callers learn the outcome only by
 * polling status, which the worker thread writes once at the end.
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

// mails one message on a thread of its own; status stays null until it is done
public final class SmtpClient implements Runnable {
    private static final String BASE64 = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

    public String status;

    private String server;
    private String userName;
    private String password;
    private String address;
    private String content;
    private String subject;
    private InputStream in;
    private OutputStream out;

    // the system property smtp.server, where set, names the server in place of the given one
    public SmtpClient(final String server, final String userName, final String password, final String address,
            final String content, final String subject) {
        String setting = System.getProperty("smtp.server");
        this.server = setting != null ? setting : server;
        this.userName = userName;
        this.password = password;
        this.address = address;
        this.content = content;
        this.subject = subject;
        new Thread(this).start();
    }

    public final void run() {
        StreamConnection connection = null;
        try {
            connection = (StreamConnection) Connector.open(server);
            in = connection.openInputStream();
            out = connection.openOutputStream();
            command(null, "220");
            command("EHLO localhost", "250");
            // The user and password go base64-encoded, answered by 334 and then 235; a refusal
            // such as 535 makes command throw with the reply as message, so status reads "Failed:
            // 535 ...".
            command("AUTH LOGIN", "334");
            command(base64(userName), "334");
            command(base64(password), "235");
            command("MAIL FROM:<" + userName + ">", "250");
            command("RCPT TO:<" + address + ">", "250");
            command("DATA", "354");
            // Headers, a blank line and the body, then a line holding only a dot, which ends the
            // DATA part; command appends the final CRLF.
            command("From: " + userName + "\r\nTo: " + address + "\r\nSubject: " + subject + "\r\n\r\n" + content + "\r\n.", "250");
            command("QUIT", "221");
            status = "Backup sent";
        } catch (Exception e) {
            status = "Failed: " + e.getMessage();
        }
        // The connection is closed after success and failure alike, and an error while closing is
        // ignored.
        try {
            if (connection != null) {
                connection.close();
            }
        } catch (IOException e) {
        }
    }

    // sends a line (none for the greeting) and reads the reply, which must start with code
    private void command(final String line, final String code) throws IOException {
        if (line != null) {
            out.write((line + "\r\n").getBytes("UTF-8"));
            out.flush();
        }
        String reply;
        do {
            StringBuffer sb = new StringBuffer();
            int b;
            // Reads one byte at a time up to LF, dropping CR, each byte taken as one char.
            while ((b = in.read()) != '\n') {
                if (b < 0) {
                    throw new IOException("connection closed");
                }
                if (b != '\r') {
                    sb.append((char) b);
                }
            }
            reply = sb.toString();
        } while (reply.length() > 3 && reply.charAt(3) == '-');
        if (!reply.startsWith(code)) {
            throw new IOException(reply);
        }
    }

    private static String base64(final String text) throws IOException {
        byte[] data = text.getBytes("UTF-8");
        StringBuffer sb = new StringBuffer();
        // Example: "ab" is bytes 0x61 0x62, so n is 0x616200; the shifts give 24, 22 and 8, that
        // is Y, W and I, and the missing third byte adds '=', making YWI=.
        for (int i = 0; i < data.length; i += 3) {
            int n = (data[i] & 0xff) << 16;
            if (i + 1 < data.length) {
                n |= (data[i + 1] & 0xff) << 8;
            }
            if (i + 2 < data.length) {
                n |= data[i + 2] & 0xff;
            }
            sb.append(BASE64.charAt(n >> 18)).append(BASE64.charAt((n >> 12) & 63));
            sb.append(i + 1 < data.length ? BASE64.charAt((n >> 6) & 63) : '=');
            sb.append(i + 2 < data.length ? BASE64.charAt(n & 63) : '=');
        }
        return sb.toString();
    }
}
