package obsatra;

import InneractiveSDK.IADView;

import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * Fetches an ad from the ad network in a thread of its own and reports it,
 * or the error, to the full-screen ad that asked.
 */
public class GetAds implements Runnable {

    private GetFullScreenAdd receiver;
    private MIDlet midlet;
    private int width;
    private int height;
    private boolean fullScreen;

    GetAds(GetFullScreenAdd receiver, MIDlet midlet, int width, int height) {
        this.receiver = receiver;
        this.midlet = midlet;
        this.width = width;
        this.height = height;
    }

    /**
     * Each call starts a new thread on this object. fullScreen is a shared field, so overlapping
     * calls all see the last value.
     */
    public void getAdsBannerInThread(boolean fullScreen) {
        this.fullScreen = fullScreen;
        new Thread(this).start();
    }

    public void run() {
        Vector ad = IADView.getBannerAdData(midlet);
        if (ad == null) {
            // Error code 1 means the network gave no ad. The waiter's timeout uses 0.
            receiver.adsReceivedError(1);
            return;
        }
        Image image = (Image) ad.elementAt(0);
        if (fullScreen) {
            // Full-screen ads are scaled to the whole screen size given at construction.
            image = Advertisements.resizeImage(image, width, height);
        }
        receiver.adsReceived(image, (String) ad.elementAt(1));
    }
}
