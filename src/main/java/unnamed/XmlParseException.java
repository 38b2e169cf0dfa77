package unnamed;

public final class XmlParseException extends Exception {

    public Throwable cause;

    public XmlParseException(String msg, XmlReader parser, Throwable chain) {
		// The message is built only from the parts that are non-null: the text, the parser
		// position and the cause.
		super((msg == null?"":msg + " ") +
			(parser == null?"":"(position:" + parser.getPosition() + ") ") +
			(chain == null?"":"caused by: " + chain));
        cause = chain;
    }

    public final void printStackTrace() {
		if (cause == null) {
	    	super.printStackTrace();
		}
		else {
		    // Holding the System.err lock keeps both parts together for other writers that also
		    // lock it.
		    synchronized (System.err) {
	            System.err.println(super.getMessage() + "; nested exception is:");
            	cause.printStackTrace();
			}
   		}
    }

}
