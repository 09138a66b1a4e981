/*
 * Full-screen canvas with two modes, chosen by the sign of the first constructor argument. A
 * positive mode loads a category's field names and one entry's values and paints them as label and
 * value pairs. Otherwise it starts an SmtpClient with the backup text and shows a "Sending" dialog
 * until the client sets status. A thread started by the constructor updates frame every 200 ms,
 * repaints, and returns to the category list once frame passes a limit; in entry mode the key and
 * pointer handlers either open FieldForm or set frame to end the display.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class DetailCanvas extends Canvas implements Runnable {
    private int width;
    private int height;
    private int fontHeight;
    /**
     * Counter shared by the thread and the input handlers. In entry mode any positive value ends
     * the loop; in mail mode it counts up while sending and counts down after status arrives.
     */
    private int frame;
    private int mode;
    private Font font;
    private SmtpClient mailSender;
    private int lineCount;
    private String[] lines;
    private String categoryName;
    private String entryName;

    // mode > 0 shows an entry, otherwise the backup is mailed
    public DetailCanvas(final int mode, final String userName, final String password, final String address,
            final String content, final String subject) {
        this.setFullScreenMode(true);
        if (mode > 0) {
            this.categoryName = userName;
            this.entryName = password;
            // In this mode the userName and password arguments carry the category name and the
            // entry name.
            this.loadEntry(userName + "Field", userName + "_" + password);
        } else {
            mailSender = new SmtpClient("ssl://smtp.gmail.com:465", userName, password, address, content, subject);
        }
        this.mode = mode;
        width = this.getWidth();
        height = this.getHeight();
        frame = 0;
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
        fontHeight = font.getHeight();
        new Thread(this).start();
    }

    /**
     * Fills lines from two stores. For fields "Account Num" and "Password", lines becomes
     * {"Account Num:", v0, "Password:", v1}. If the entry store is empty, the value slots stay
     * null.
     */
    private void loadEntry(final String fieldStoreName, final String entryStoreName) {
        RecordStoreHelper record = new RecordStoreHelper(fieldStoreName, true);
        lineCount = record.count();
        if (lineCount > 0) {
            // even slots hold field names, odd slots their values
            lines = new String[lineCount << 1];
            String[] fields = record.readAll();
            for (int i = 0; i < lineCount; i++) {
                lines[(i << 1)] = fields[i] + ":";
            }
            record.close();

            record = new RecordStoreHelper(entryStoreName, true);
            if (record.count() > 0) {
                String[] values = record.readAll();
                for (int i = 0; i < lineCount; i++) {
                    lines[(i << 1) + 1] = values[i];
                }
            }
            record.close();
        } else {
            record.close();
        }
    }

    public final void run() {
        while (true) {
            // frame starts at 0, so entry mode keeps repainting until a key press or tap sets it
            // to 10.
            if (mode > 0) {
                if (frame > 0) {
                    AppController.instance.display.setCurrent(AppController.instance.mainMenu.categoryList);
                    break;
                }
            } else {
                // After status is set, frame is capped at 10 and then counted down, so the result
                // stays on screen for about ten ticks. For example, 37 becomes 10, then 9 and so
                // on; on reaching 0 the loop returns to the list.
                if (mailSender.status != null) {
                    if (frame > 10) {
                        frame = 10;
                    } else {
                        --frame;
                    }
                    if (frame < 1) {
                        AppController.instance.display.setCurrent(AppController.instance.mainMenu.categoryList);
                        break;
                    }
                } else {
                    // While no status has arrived, the wait ends after 200 ticks, which is about
                    // 40 seconds at 200 ms each.
                    ++frame;
                    if (frame > 200) {
                        AppController.instance.display.setCurrent(AppController.instance.mainMenu.categoryList);
                        break;
                    }
                }
            }
            this.repaint();
            // Forces the pending paint to finish before the thread sleeps, so each tick shows its
            // frame.
            this.serviceRepaints();
            try {
                Thread.sleep(200);
            } catch (Exception e) {
            }
        }
    }

    public final void paint(Graphics g) {
        if (mode > 0) {
            g.setColor(0x00C2F7);
            g.fillRect(0, 0, width, height);
            g.setColor(0xF7A810);
            for (int i = 0; i < lineCount; i++) {
                // Labels are drawn at y = 5 + 40i in the default font and values at 25 + 40i in
                // the large bold font, so each pair takes 40 pixels.
                g.drawString(lines[2 * i], 5, 5 + 40 * i, Graphics.LEFT | Graphics.TOP);
            }
            g.setFont(font);
            g.setColor(0xffffff);
            for (int i = 0; i < lineCount; i++) {
                g.drawString(lines[2 * i + 1], 20, 25 + 40 * i, Graphics.LEFT | Graphics.TOP);
            }
            int x = 0;
            int y = height - 20;
            int w = 50;
            int h = 20;
            // Clips icon 19 to 20-pixel-high areas in the two bottom corners, which are the same
            // areas that pointerPressed tests.
            g.setClip(x, y, w, h);
            g.drawImage(IconLoader.getIcon(19), x, y, Graphics.LEFT | Graphics.TOP);
            g.setClip(0, 0, width, height);

            x = width - 40;
            y = height - 20;
            w = 40;
            h = 20;
            g.setClip(x, y, w, h);
            g.drawImage(IconLoader.getIcon(19), x, height - 40, Graphics.LEFT | Graphics.TOP);
            g.setClip(0, 0, width, height);
        } else {
            g.setColor(0xFFFFFF);
            g.fillRect(0, 0, width, height);
            if (mailSender.status != null) {
                this.drawDialog(g, 120, 30, mailSender.status);
            } else {
                this.drawDialog(g, 120, 30, "Sending");
                // The dot count cycles from 0 to 6 and changes every 8 frames; for example, frame
                // 24 gives 3 dots.
                int cc = (frame >>> 3) % 7;
                for (int i = 0; i < cc; i++) {
                    g.fillRect((width >>> 1) + 20 + i * 6, ((height - 30) >>> 1) + 11, 3, 3);
                }
            }
        }
    }

    private void drawDialog(Graphics g, final int w, final int h, final String text) {
        g.setColor(255, 240, 235);
        // In Java, >>> binds more loosely than - and +, so (width - w) >>> 1 is the left edge of a
        // centred box. The four lines draw a one-pixel border just outside that box.
        g.fillRect(width - w >>> 1, height - h >>> 1, w, h);
        g.setColor(0);
        g.drawLine((width - w >>> 1) - 1, (height - h >>> 1) - 1, (width + w >>> 1) + 1, (height - h >>> 1) - 1);
        g.drawLine((width - w >>> 1) - 1, (height + h >>> 1) + 1, (width + w >>> 1) + 1, (height + h >>> 1) + 1);
        g.drawLine((width - w >>> 1) - 1, (height - h >>> 1) - 1, (width - w >>> 1) - 1, (height + h >>> 1) + 1);
        g.drawLine((width + w >>> 1) + 1, (height - h >>> 1) - 1, (width + w >>> 1) + 1, (height + h >>> 1) + 1);
        // Centres the text using the large font's width and height.
        g.drawString(text, width - font.stringWidth(text) >>> 1, height - fontHeight >>> 1,
                Graphics.LEFT | Graphics.TOP);
    }

    public final void keyPressed(int keyCode) {
        if (mode < 1) {
            return;
        }

        // Key -21 or FIRE opens the entry in FieldForm for editing; key -22 sets frame to 10 so
        // that run returns to the list.
        if (keyCode == -21 || getGameAction(keyCode) == FIRE) {
            AppController.instance.display.setCurrent(new FieldForm(categoryName, entryName));
        } else if (keyCode == -22) {
            frame = 10;
        }
    }

    public final void pointerPressed(int x, int y) {
        if (mode < 1) {
            return;
        }
        // The touch areas match the painted corner icons: the left 50 pixels open the editor and
        // the right 40 pixels close the view.
        if (x > 0 && x <= 50 && y >= height - 20 && y < height) {
            AppController.instance.display.setCurrent(new FieldForm(categoryName, entryName));
        } else if (x >= width - 40 && x < width && y >= height - 20 && y < height) {
            frame = 10;
        }
    }
}
