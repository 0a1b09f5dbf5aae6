/*
 * Stand-in for the Vserv ad SDK (Class.VservManager). It shows no end ad:
 * showAtEnd ends the MIDlet straight away, as the SDK does once its end ad
 * is closed.
 */
package Class;

import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

public class VservManager {

    private MIDlet midlet;

    public VservManager(MIDlet midlet, Hashtable config) {
        this.midlet = midlet;
    }

    public void showAtEnd() {
        midlet.notifyDestroyed();
    }
}
