package javax.microedition.lcdui;

import java.util.Vector;

// Test helper: MicroEmulator keeps the commands of screens and items package-private;
// this fires one by its label, as a key press on it would.
public final class Commands {
    public static void fire(Displayable screen, String label) {
        screen.getCommandListener().commandAction(find(screen.getCommands(), label), screen);
    }

    public static void fire(Item item, String label) {
        item.getItemCommandListener().commandAction(find(item.commands, label), item);
    }

    public static boolean has(Displayable screen, String label) {
        return find(screen.getCommands(), label) != null;
    }

    private static Command find(Vector commands, String label) {
        for (Object c : commands) {
            if (((Command) c).getLabel().equals(label)) {
                return (Command) c;
            }
        }
        return null;
    }
}
