package unnamed;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class KeyValueStore
{
    private KeyValueStore(){}      
    private static String recordStoreName = "moonglabsadsserver";
    private static RecordStore recordStore; 
    
    /**
     * Returns record based on the given name. If none is found, an empty String is returned.
     * @param _name key of the value
     * @return Value, if name didn't exists, empty string.
     */
    public static String getValue(String _name)
    {
        String val = "";
        try
        {
            recordStore = RecordStore.openRecordStore(recordStoreName, true);
            // Record IDs are assumed to run from 1 to getNumRecords with no gaps; a deleted record
            // would make getRecord throw and the lookup return "".
            for(int i = 1; i <= recordStore.getNumRecords(); i++)
            {
                String compareStr =  "#" + _name + "#";
                byte[] raw = recordStore.getRecord(i);
                // Bytes are decoded with the platform default encoding, matching getBytes() on
                // write.
                String temp = new String(raw);
                // Every record containing "#name#" is checked and the last match wins; a key that
                // is a substring pattern of another record's value can also match.
                if (temp.indexOf(compareStr) >= 0)
                {
                    // The value is everything after the marker, e.g. record "#lang#en" with name
                    // "lang" yields "en".
                    val = temp.substring(temp.indexOf(compareStr) + compareStr.length());
                }
            }
            recordStore.closeRecordStore();
            return val;
        }
        catch(RecordStoreException ex)
        {
            try
            {
                recordStore.closeRecordStore();
            }
            catch(Exception notOpen) {}
            return "";
        }
    }
    
    /**
     * Sets a value for a given key. If key doesn't exist, value is added with key. Else, value is updated
     * @param _name Key
     * @param _value Value
     * @return Empty string, or the error message if the record store failed
     */
    public static String setValue(String _name, String _value)
    {
        String val = "";
        try
        {
            recordStore = RecordStore.openRecordStore(recordStoreName, true);
            for(int i = 1; i <= recordStore.getNumRecords(); i++)
            {
                String compareStr =  "#" + _name + "#";
                byte[] raw = recordStore.getRecord(i);
                String temp = new String(raw);
                if (temp.indexOf(compareStr) >= 0)
                {
                    // Each matching record is overwritten, so val becomes non-empty and blocks the
                    // add below.
                    val = "#" + _name + "#" + _value;
                    recordStore.setRecord(i, val.getBytes(), 0, val.getBytes().length);
                }
            }
            recordStore.closeRecordStore();

            // Reference comparison: only the initial "" literal counts as empty, so any match
            // prevents adding a duplicate record.
            if(val == "")
            {
                return addValue(_name, _value);
            }          
            return "";
        }
        catch(RecordStoreException ex)
        {
            try
            {
                recordStore.closeRecordStore();
            }
            catch(Exception notOpen) {}
            return ex.getMessage();
        } 
    }
    
    private static String addValue(String _name, String _value)
    {
        try
        {
            // The store is reopened because setValue already closed it.
            recordStore = RecordStore.openRecordStore(recordStoreName, true);
            String val = "#" + _name + "#" + _value;
            recordStore.addRecord(val.getBytes(), 0, val.getBytes().length);
            recordStore.closeRecordStore();
            return "";
        }
        catch(RecordStoreException ex)
        {
            return ex.getMessage();
        } 
    }
}
