/*
 * Asks a GetAds for the full-screen ad on a background thread, then polls every tenth of a second
 * until a result arrives or the wait runs out. load clears the counter, sets loading and starts an
 * AdWaiter. adsReceived and adsReceivedError clear loading and store the image and url, or two
 * nulls, in the Advertisements. Both then repaint through its listener and canvas. The waiter
 * reads the shared loading and waitCounter fields through the static accessors. Once the counter
 * passes the maximum, the waiter reports an error with code 0, which ends its loop.
 */
package obsatra;

import javax.microedition.lcdui.Image;

/**
 * Loads the full-screen ad and waits for it; gives up after a while.
 */
public class GetFullScreenAdd {

    /**
     * Built in the constructor with this object passed in, using the MIDlet taken from the
     * Advertisements.
     */
    public GetAds getAds;

    private Advertisements advertisements;
    /**
     * Set by load and cleared by either result method; the waiter keeps looping while it is true.
     */
    private boolean loading;
    /**
     * Counts the 100 ms sleeps since load; the waiter increments it after each sleep.
     */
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
        // The wait runs on its own thread so load returns at once.
        new Thread(new AdWaiter(this)).start();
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

    /**
     * The code is not used here; the waiter passes 0 when it times out.
     */
    public void adsReceivedError(int code) {
        loading = false;
        Advertisements.setFullScreenAd(advertisements, null, null);
        repaint();
    }

    public void repaint() {
        Advertisements.getListener(advertisements).doRepaint();
        Advertisements.getCanvas(advertisements).repaint();
    }

    /**
     * Asks for the full-screen ad and waits for it, repainting, until it comes or the wait is too long
     */
    static class AdWaiter implements Runnable {
        private final GetFullScreenAdd fullScreenAdd;

        AdWaiter(GetFullScreenAdd fullScreenAdd) {
            this.fullScreenAdd = fullScreenAdd;
        }

        /**
         * Sends the request, then sleeps, counts and repaints on each pass until loading turns
         * false.
         */
        public void run() {
            (fullScreenAdd.getAds).getAdsBannerInThread(true);

            while (GetFullScreenAdd
                    .isLoading(fullScreenAdd)) {
                try {
                    Thread.sleep(100);
                    GetFullScreenAdd
                            .incrementWaitCounter(fullScreenAdd);

                    // At tick 51 this clears loading through adsReceivedError, so the loop ends
                    // after this pass's repaint.
                    if (GetFullScreenAdd
                            .getWaitCounter(fullScreenAdd) > GetFullScreenAdd
                            .getMaxWaitCounter(fullScreenAdd))
                        fullScreenAdd.adsReceivedError(0);

                    fullScreenAdd.repaint();
                } catch (InterruptedException e) {
                    // An interrupted sleep skips the count and the repaint for that pass, and the
                    // loop goes on while loading is still set.
                    e.printStackTrace();
                }
            }
        }
    }
}
