package unnamed;

/**
 * Holds one song element's attributes; toString returns the name so lists show it.
 */
public final class SongEntry {
	// ATTRIBUTES
	//	   <song id="1" name="KMFDM - Godlike" file="kmfdm_-_godlike.ogg" sms="5001" 
	//			number="1" comment="Industrial"/>

	public String songId;
        public String songName;
        public String fileName;
        public String smsCode;
        public String number;

        public final String toString(){
            return this.songName;
        }
}
