/*
 * Keeps one process-wide list of PriceConfig entries keyed by priceNumber, created lazily by
 * getInstance. store appends a new number or swaps the existing entry through replaceEntry, and
 * getPrice and getNotify search linearly, returning the matching field or an empty string.
 */
package unnamed;

import java.util.Vector;

public final class PriceConfigStore {
    private Vector entries = new Vector();
    private static PriceConfigStore instance;

    private PriceConfigStore() {
        
    }

    public final void store(PriceConfig entry){
        // Presence is judged by getPrice returning a non-empty value, so an entry stored with an
        // empty priceValue counts as absent and the next store for that number appends instead of
        // replacing.
        if ("".equals(this.getPrice(entry.priceNumber)))
                this.entries.addElement(entry);
        else
                this.replaceEntry(entry);
    }

    public final static PriceConfigStore getInstance()
    {
        if (PriceConfigStore.instance==null)
            PriceConfigStore.instance = new PriceConfigStore();

        return PriceConfigStore.instance;
    }

    /**
     * Returns "" both when no entries exist and when the number is unknown; a stored entry with a
     * null priceNumber throws NullPointerException here.
     */
    public final String getPrice(String pricenum){
            if (this.entries.size() == 0) return "";

            for (int i = 0; i < this.entries.size(); i++) {
                if(((PriceConfig)this.entries.elementAt(i)).priceNumber.equals(pricenum)) {
                    return ((PriceConfig)this.entries.elementAt(i)).priceValue;
                }
            }

            return "";
    }

    public final String getNotify(String pricenum){
            if (this.entries.size() == 0) return "";

            for (int i = 0; i < this.entries.size(); i++) {
                if(((PriceConfig)this.entries.elementAt(i)).priceNumber.equals(pricenum)) {
                    return ((PriceConfig)this.entries.elementAt(i)).notify;
                }
            }

            return "";
    }

    /**
     * Removes only the first entry with the same priceNumber and then appends, so the replaced
     * entry moves to the end of the list.
     */
    public final void replaceEntry(PriceConfig entry){
        for (int i = 0; i < this.entries.size(); i++) {
                if(((PriceConfig)this.entries.elementAt(i)).priceNumber.equals(entry.priceNumber)) {
                    this.entries.removeElementAt(i);
                    break;
                }
        }
        this.entries.addElement(entry);
    }

}
