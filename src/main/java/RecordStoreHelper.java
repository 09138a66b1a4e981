/*
 * Wraps one RMS record store holding UTF-8 strings: a caller opens it, reads or changes records,
 * then closes it. Each public method catches its own failures, prints them and falls back to a
 * default: 0 for count, an empty array for readAll, false for containsEntry and no change
 * otherwise. Lookups scan the records in ID order through recordIds, and the entry methods act on
 * the first record equal to the given text.
 */
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

// one string a record, read back in the order added
public final class RecordStoreHelper {
    private RecordStore store;

    public RecordStoreHelper(final String name, final boolean createIfNecessary) {
        try {
            // If the open fails the store stays null, and each later call fails inside its own
            // handler and gives its default.
            store = RecordStore.openRecordStore(name, createIfNecessary);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A store that does not exist or cannot be deleted is only reported, so callers can delete
     * before recreating even on the first save.
     */
    public static void deleteStore(final String name) {
        try {
            RecordStore.deleteRecordStore(name);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final int count() {
        try {
            return store.getNumRecords();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    // record IDs grow as records are added, so ascending IDs keep that order
    private int[] recordIds() throws RecordStoreException {
        int[] ids = new int[store.getNumRecords()];
        int n = 0;
        // Probes IDs from 1 upward and stops once as many live records as the store counts are
        // found; for records 1 and 3 with 2 deleted it probes 1, 2 and 3 and returns {1, 3}.
        for (int id = 1; n < ids.length; id++) {
            try {
                store.getRecordSize(id);
                ids[n++] = id;
            } catch (InvalidRecordIDException e) {
                // a deleted record
            }
        }
        return ids;
    }

    private String read(final int id) throws Exception {
        byte[] data = store.getRecord(id);
        // A zero-length record reads back as null, so an empty string stored by add comes back as
        // an empty string.
        return data == null ? "" : new String(data, "UTF-8");
    }

    public final String[] readAll() {
        try {
            int[] ids = recordIds();
            String[] texts = new String[ids.length];
            for (int i = 0; i < ids.length; i++) {
                texts[i] = read(ids[i]);
            }
            return texts;
        } catch (Exception e) {
            e.printStackTrace();
            return new String[0];
        }
    }

    public final void add(final String text) {
        try {
            byte[] data = text.getBytes("UTF-8");
            store.addRecord(data, 0, data.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // the ID of the first record equal to text, or -1
    private int find(final String text) throws Exception {
        int[] ids = recordIds();
        for (int i = 0; i < ids.length; i++) {
            if (read(ids[i]).equals(text)) {
                return ids[i];
            }
        }
        return -1;
    }

    public final boolean containsEntry(final String text) {
        try {
            // Record IDs start at 1, so any positive result means found.
            return find(text) > 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public final void removeEntry(final String text) {
        try {
            int id = find(text);
            if (id > 0) {
                store.deleteRecord(id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void replaceEntry(final String oldText, final String newText) {
        try {
            int id = find(oldText);
            // setRecord keeps the ID, so the new text keeps its place in readAll's order; only the
            // first equal record changes.
            if (id > 0) {
                byte[] data = newText.getBytes("UTF-8");
                store.setRecord(id, data, 0, data.length);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void close() {
        try {
            store.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
