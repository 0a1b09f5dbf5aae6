package obsatra;

import javax.microedition.lcdui.Image;

/**
 * Loads the full-screen ad and waits for it; gives up after a while.
 */
public class GetFullScreenAdd {

    public GetAds getAds;

    private Advertisements advertisements;
    private boolean loading;
    private int waitCounter;
    /** in tenths of a second */
    private int maxWaitCounter = 50;

    GetFullScreenAdd(Advertisements advertisements, int width, int height) {
        this.advertisements = advertisements;
        getAds = new GetAds(this, Advertisements.getMidlet(advertisements), width, height);
    }

    void load() {
        loading = true;
        waitCounter = 0;
        new Thread(new GetFullScreenAdd$1(this)).start();
    }

    static boolean isLoading(GetFullScreenAdd fullScreenAdd) {
        return fullScreenAdd.loading;
    }

    static void incrementWaitCounter(GetFullScreenAdd fullScreenAdd) {
        fullScreenAdd.waitCounter++;
    }

    static int getWaitCounter(GetFullScreenAdd fullScreenAdd) {
        return fullScreenAdd.waitCounter;
    }

    static int getMaxWaitCounter(GetFullScreenAdd fullScreenAdd) {
        return fullScreenAdd.maxWaitCounter;
    }

    void adsReceived(Image image, String url) {
        loading = false;
        Advertisements.setFullScreenAd(advertisements, image, url);
        repaint();
    }

    public void adsReceivedError(int code) {
        loading = false;
        Advertisements.setFullScreenAd(advertisements, null, null);
        repaint();
    }

    public void repaint() {
        Advertisements.getListener(advertisements).doRepaint();
        Advertisements.getCanvas(advertisements).repaint();
    }
}
