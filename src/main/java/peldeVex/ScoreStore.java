package peldeVex;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class ScoreStore {

	private static String storeName = "counter";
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
                    retValue = data.substring(data.indexOf(search) + search.length());
                }
            }

            store.closeRecordStore();
            return retValue;
        } catch (RecordStoreException e) {
            return null;
        }

    }
}
