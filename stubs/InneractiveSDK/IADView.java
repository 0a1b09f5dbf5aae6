/*
 * Stand-in for the Inneractive ad SDK (InneractiveSDK.IADView). It asks no
 * ad network: each call answers a blank grey banner image and its click URL.
 */
package InneractiveSDK;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class IADView {

    /**
     * @return a Vector holding the banner Image and its click URL
     */
    public static Vector getBannerAdData(MIDlet midlet) {
        Image banner = Image.createImage(216, 36);
        Graphics g = banner.getGraphics();
        g.setColor(0xcccccc);
        g.fillRect(0, 0, banner.getWidth(), banner.getHeight());
        Vector ad = new Vector();
        ad.addElement(banner);
        ad.addElement("http://ads.example/inneractive/click");
        return ad;
    }
}
