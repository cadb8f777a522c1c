/*
 * Persists named string values in one record store, each record written as "#name#value". Both
 * methods open the store, scan record ids 1 to getNumRecords(), and close the store before
 * returning. readValue returns the text after the last matching marker: "" if nothing matches,
 * null on a store error. writeValue overwrites the last matching record or appends a new one.
 */
package peldeVex;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class ScoreStore {

	private static String storeName = "counter";
	/**
	 * Shared handle, opened and closed within each call rather than held between calls.
	 */
	private static RecordStore store = null;

	private ScoreStore() {
	}

    public static String readValue(String aName) {
        final String search = "#" + aName + "#";

        String retValue = "";
        try {
            store = RecordStore.openRecordStore(storeName, true);
            for (int i = 1; i <= store.getNumRecords(); i++) {
                String data = new String(store.getRecord(i));
                if (data.indexOf(search) >= 0) {
                    // For the record "#best#120" and the name "best", the marker "#best#" leaves
                    // "120".
                    retValue = data.substring(data.indexOf(search) + search.length());
                }
            }

            store.closeRecordStore();
            return retValue;
        } catch (RecordStoreException e) {
            try {
                store.closeRecordStore();
            } catch (Exception notOpen) {
            }
            return null;
        }

    }

    /** Writes the value in the "#name#value" form that readValue reads. */
    public static void writeValue(String aName, String aValue) {
        final String search = "#" + aName + "#";
        final byte[] data = (search + aValue).getBytes();

        try {
            store = RecordStore.openRecordStore(storeName, true);
            int recordId = 0;
            for (int i = 1; i <= store.getNumRecords(); i++) {
                if (new String(store.getRecord(i)).indexOf(search) >= 0) {
                    recordId = i;
                }
            }
            // Record ids start at 1, so 0 means no record matched and a new one is added.
            if (recordId == 0) {
                store.addRecord(data, 0, data.length);
            } else {
                store.setRecord(recordId, data, 0, data.length);
            }
            store.closeRecordStore();
        } catch (RecordStoreException e) {
            e.printStackTrace();
            try {
                store.closeRecordStore();
            } catch (Exception notOpen) {
            }
        }
    }
}
