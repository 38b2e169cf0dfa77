/*
 * Runs the application lifecycle: the first startApp opens the shared Session, shows the
 * MainCanvas singleton at screen 0 and starts its thread, while destroyApp closes the Session.
 * exitApp stops the canvas thread before destroying, and the constructor publishes the instance
 * for static access.
 */
package com.talsavel.mpod;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

import unnamed.MainCanvas;
import unnamed.Session;

public class MPodMIDlet extends MIDlet
{
        /**
         * Stays true only until the first startApp, so a later startApp after pauseApp returns at
         * once without reopening the Session or starting a second canvas thread.
         */
        private boolean started = true;
	private static MPodMIDlet instance = null;

	public MPodMIDlet()
	{
		instance = this;
	}

	public final void destroyApp(boolean arg0) throws MIDletStateChangeException {
		Session.getInstance().close();
	}

	public final void pauseApp() {
	}

	public final void startApp() throws MIDletStateChangeException {
            if (!this.started)
                return;
            this.started = false;

            Session.getInstance().open();
            Display.getDisplay(this).setCurrent(MainCanvas.getInstance());
            MainCanvas.getInstance().setScreen(0, -1);

            // MainCanvas runs on its own thread so startApp can return to the platform.
            new Thread(MainCanvas.getInstance()).start();
	}


        /**
         * The canvas thread is stopped before destroyApp closes the Session; a
         * MIDletStateChangeException from destroyApp skips notifyDestroyed.
         */
        public final void exitApp() {
    		try {
			MainCanvas.getInstance().stopThread();
			MPodMIDlet.getInstance().destroyApp(true);
    			MPodMIDlet.getInstance().notifyDestroyed();
		} catch (MIDletStateChangeException ex) {
		}

        }
	public static final MPodMIDlet getInstance() {
		return instance;
	}

     /**
      * getAppProperty returns null when the attribute is not defined.
      */
     public final String getVersion() {
            return this.getAppProperty("MIDlet-Version");
      }

     public final String getBuildId() {
            return this.getAppProperty("Build-id");
      }

     public final String getNumberSong() {
            return this.getAppProperty("Number-song");
      }
}
