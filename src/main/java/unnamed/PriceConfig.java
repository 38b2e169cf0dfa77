/*
 * Plain record pairing a price number with its price value and notify text; toString joins all
 * three into one labelled string.
 */
package unnamed;

public final class PriceConfig {

        public final String toString(){
            return "[Price number = " + this.priceNumber +
                    "; price = " + this.priceValue + "; Notify = " + this.notify;
        }

        public String priceNumber;
        public String priceValue;
        public String notify;
}
