/*
 * Manages the ads a MIDlet's canvas shows: a top banner, an optional bottom banner and a
 * full-screen ad whose skip button appears after a delay. Loader threads (AdsLoader, BannerLoader,
 * TopAndBottomBannerLoader, SkipCountDown) fetch images and URLs through IADView, write them into
 * the shared instance through the package-level static accessors, then ask the canvas or listener
 * to repaint. The canvas calls drawAdds and drawFullScreenAdd while painting and forwards
 * keyPressed and pointerPressed, which either skip the full-screen ad or open the touched ad's URL
 * through platformRequest. Image and URL fields are written by loader threads and read during
 * painting.
 */
package obsatra;

import Class.CommanFunctions;
import InneractiveSDK.IADView;

import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * The ads of a MIDlet: a top and a bottom banner and a full-screen ad, one
 * instance shared by the canvases that ask for it.
 */
public class Advertisements {

    /** the code the listener gets when a full-screen ad is skipped */
    public static int skipAddCode = 1;

    /**
     * Created by the first getInstanse call; later calls return it unchanged and their arguments
     * have no effect.
     */
    private static Advertisements instance;
    /**
     * Static, so it can be set before the instance exists; it only picks the label of the skip
     * button.
     */
    private static boolean isTouchSupport = false;

    private MIDlet midlet;
    private int width;
    private int height;
    private Canvas canvas;
    private AdvertisementsListner listener;

    /**
     * AdsLoader reads this when its thread runs, not when it is started, so a later loadAds call
     * made before that thread reads it changes what the earlier loader fetches.
     */
    private String adType;
    private String bannerAdType = "banner";
    private String fullScreenAdType = "fullscreen";
    private GetFullScreenAdd fullScreenAdd;
    /**
     * A tenth of the screen height, e.g. 32 for a 320 pixel screen; used for the touch zones and
     * as the height cap of the top banner in two-banner mode.
     */
    private int adHeight;

    /**
     * bannerImage and bannerUrl serve the single-banner mode; the first and second pairs serve the
     * top and bottom when the bottom banner is shown.
     */
    private Image bannerImage;
    private String bannerUrl;
    private Image firstBannerImage;
    private String firstBannerUrl;
    private Image secondBannerImage;
    private String secondBannerUrl;
    /**
     * Clicks on the top and bottom banner; TopAndBottomBannerLoader compares them.
     */
    private int firstCounter;
    private int secondCounter;
    private Image fullScreenImage;
    private String fullScreenUrl;
    /**
     * Set by setFullScreenAd when it gets no image, and cleared by the next drawFullScreenAdd
     * after it reports that failure.
     */
    private boolean fullScreenFailed;

    private boolean showBottomAdd;
    private boolean showFullScreenAdd;
    private boolean topSelected;
    private boolean bottomSelected;
    /**
     * True during the wait before the skip button; while it is set, keys and taps cannot skip.
     * countDownStarted keeps each frame from starting another timer.
     */
    private boolean countDown;
    private boolean countDownStarted;
    /**
     * Skip box geometry from the last frame that drew it; pointerPressed hit-tests against it.
     */
    private int skipX;
    private int skipY;
    private int skipWidth;
    private int skipHeight;

    private Advertisements(MIDlet midlet, int width, int height, Canvas canvas, AdvertisementsListner listener) {
        this.midlet = midlet;
        this.width = width;
        this.height = height;
        this.canvas = canvas;
        this.listener = listener;
        // Computed before loadAds starts a thread, because the loaders read it.
        adHeight = height / 10;
        fullScreenAdd = new GetFullScreenAdd(this, width, height);
        // showBottomAdd is still false here, so this fetches the single banner unless
        // setShowBottomAdd(true) runs before the loader thread checks it.
        loadAds(bannerAdType, false, 0);
    }

    /**
     * The canvas and listener of the first call are kept; setAdvertisementsListner can replace the
     * listener later.
     */
    public static Advertisements getInstanse(MIDlet midlet, int width, int height, Canvas canvas, AdvertisementsListner listener, String appId) {
        if (instance == null) {
            instance = new Advertisements(midlet, width, height, canvas, listener);
        }
        return instance;
    }

    public static void setIsTouchSupport(boolean touch) {
        isTouchSupport = touch;
    }

    /**
     * The type is stored before the thread starts so the loader can read it.
     */
    private void loadAds(String type, boolean delayEnabled, int delay) {
        adType = type;
        new Thread(new AdsLoader(this, delayEnabled, delay)).start();
    }

    public void setAdvertisementsListner(AdvertisementsListner listener) {
        this.listener = listener;
    }

    public int getTopAddHeight() {
        return adHeight;
    }

    public int getBottomAddHeight() {
        return adHeight;
    }

    /**
     * Only a change from hidden to shown starts a fetch; the flag is set before loadAds so the
     * loader picks the two-banner path. Hiding just stops the bottom from being drawn and falls
     * back to bannerImage.
     */
    public void setShowBottomAdd(boolean show) {
        if (show && !showBottomAdd) {
            showBottomAdd = true;
            loadAds(bannerAdType, false, 0);
        }
        showBottomAdd = show;
    }

    public void setShowFullScreenAdd(boolean show) {
        showFullScreenAdd = show;
    }

    /**
     * Selected banners get a red frame and are opened by key code -5.
     */
    public void selectAdds(boolean top, boolean bottom) {
        topSelected = top;
        bottomSelected = bottom;
    }

    /**
     * Draw the top banner and, when shown, the bottom banner ending at y
     */
    public void drawAdds(Graphics g, int x, int y) {
        // Banners are centred at x + width / 2; the top one hangs from y 0, the bottom one rests
        // on y.
        if (showBottomAdd) {
            drawBanner(g, firstBannerImage, x + width / 2, 0, Graphics.TOP, topSelected);
            drawBanner(g, secondBannerImage, x + width / 2, y, Graphics.BOTTOM, bottomSelected);
        } else {
            drawBanner(g, bannerImage, x + width / 2, 0, Graphics.TOP, topSelected);
        }
    }

    /**
     * A null image means that banner has not arrived yet, so nothing is drawn.
     */
    private void drawBanner(Graphics g, Image image, int x, int y, int anchor, boolean selected) {
        if (image == null) {
            return;
        }
        g.drawImage(image, x, y, anchor | Graphics.HCENTER);
        if (selected) {
            // The frame's top edge: a bottom-anchored banner 30 high ending at y 300 starts at
            // 270. Width and height less one keep drawRect inside the image.
            int top = anchor == Graphics.TOP ? y : y - image.getHeight();
            g.setColor(0xff0000);
            g.drawRect(x - image.getWidth() / 2, top, image.getWidth() - 1, image.getHeight() - 1);
        }
    }

    /**
     * @return true while a full-screen ad is showing or loading, false when
     *         there is none to show
     */
    public boolean drawFullScreenAdd(Graphics g) {
        if (!showFullScreenAdd) {
            return false;
        }
        // Without an image, a reported failure returns false once so the caller moves on;
        // otherwise a load is started if none is running and a loading screen is drawn.
        if (fullScreenImage == null) {
            if (fullScreenFailed) {
                fullScreenFailed = false;
                return false;
            }
            if (!GetFullScreenAdd.isLoading(fullScreenAdd)) {
                fullScreenAdd.load();
            }
            g.setColor(0x000000);
            g.fillRect(0, 0, width, height);
            g.setColor(0xffffff);
            g.drawString("Loading...", width / 2, height / 2, Graphics.HCENTER | Graphics.BASELINE);
            return true;
        }
        g.drawImage(fullScreenImage, width / 2, height / 2, Graphics.HCENTER | Graphics.VCENTER);
        // The first frame that shows an image starts the three-second timer thread.
        if (!countDownStarted) {
            countDownStarted = true;
            countDown = true;
            new Thread(new SkipCountDown(this)).start();
        }
        // The box sits in the bottom-right corner with 5 pixels of padding left and right and 3
        // above and below, e.g. a 60 pixel label in a 14 pixel font gives a 70 by 20 box at (width
        // - 70, height - 20).
        if (!countDown) {
            String label = isTouchSupport ? "Skip" : "Press any key to skip";
            Font font = g.getFont();
            skipWidth = font.stringWidth(label) + 10;
            skipHeight = font.getHeight() + 6;
            skipX = width - skipWidth;
            skipY = height - skipHeight;
            g.setColor(0x000000);
            g.fillRect(skipX, skipY, skipWidth, skipHeight);
            g.setColor(0xffffff);
            g.drawString(label, skipX + 5, skipY + 3, Graphics.TOP | Graphics.LEFT);
        }
        return true;
    }

    /**
     * Decides whether input belongs to the full-screen ad rather than the banners.
     */
    private boolean isFullScreenShowing() {
        return showFullScreenAdd && fullScreenImage != null;
    }

    /**
     * Clearing the image ends the display and resetting countDownStarted lets the next image start
     * a fresh timer; the next full-screen ad is fetched after 1000 ms.
     */
    private void skip() {
        fullScreenImage = null;
        countDownStarted = false;
        listener.advertisementsCallBack(skipAddCode);
        // have the next full-screen ad ready
        loadAds(fullScreenAdType, true, 1000);
    }

    /**
     * While the full-screen ad shows, any key skips it once the countdown is over; keys during the
     * countdown are dropped and never reach the banners.
     */
    public void keyPressed(int keyCode) {
        if (isFullScreenShowing()) {
            if (!countDown) {
                skip();
            }
            return;
        }
        // The top selection wins when both are set; the bottom only opens while it is shown.
        if (keyCode == -5) {
            if (topSelected) {
                openBanner(true);
            } else if (bottomSelected && showBottomAdd) {
                openBanner(false);
            }
        }
    }

    /**
     * Taps during the countdown or outside the box open the full-screen ad's URL; only lower
     * bounds are checked since the box touches the bottom-right corner.
     */
    public void pointerPressed(int x, int y) {
        if (isFullScreenShowing()) {
            if (!countDown && x >= skipX && y >= skipY) {
                skip();
            } else {
                openUrl(fullScreenUrl);
            }
            return;
        }
        // Touch zones are strips adHeight high, e.g. on a 320 pixel screen y < 32 is the top
        // banner and y > 288 the bottom.
        if (y < adHeight) {
            openBanner(true);
        } else if (showBottomAdd && y > height - adHeight) {
            openBanner(false);
        }
    }

    /**
     * The counter rises even when the URL is still null.
     */
    private void openBanner(boolean top) {
        if (top) {
            firstCounter++;
            openUrl(showBottomAdd ? firstBannerUrl : bannerUrl);
        } else {
            secondCounter++;
            openUrl(secondBannerUrl);
        }
    }

    /**
     * A null URL means that ad has not loaded, so the tap or key does nothing; a failed
     * platformRequest is only printed.
     */
    private void openUrl(String url) {
        if (url == null) {
            return;
        }
        try {
            midlet.platformRequest(url);
        } catch (ConnectionNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the timer thread; the repaint makes the skip box appear.
     */
    static void clearCountDown(Advertisements advertisements) {
        advertisements.countDown = false;
        advertisements.canvas.repaint();
    }

    static AdvertisementsListner getListener(Advertisements advertisements) {
        return advertisements.listener;
    }

    static String getAdType(Advertisements advertisements) {
        return advertisements.adType;
    }

    static String getFullScreenAdType(Advertisements advertisements) {
        return advertisements.fullScreenAdType;
    }

    /**
     * AdsLoader uses this fetcher for the full-screen type.
     */
    static GetAds getAdsFetcher(Advertisements advertisements) {
        return advertisements.fullScreenAdd.getAds;
    }

    /**
     * Load one banner, or the top and the bottom one when both are shown
     */
    static void loadBannerAds(Advertisements advertisements) {
        // The mode is read when the loader thread runs, so it follows the latest setShowBottomAdd
        // call.
        if (advertisements.showBottomAdd) {
            new TopAndBottomBannerLoader(advertisements).run();
        } else {
            new BannerLoader(advertisements).run();
        }
    }

    static MIDlet getMidlet(Advertisements advertisements) {
        return advertisements.midlet;
    }

    static Canvas getCanvas(Advertisements advertisements) {
        return advertisements.canvas;
    }

    static int getAdHeight(Advertisements advertisements) {
        return advertisements.adHeight;
    }

    /**
     * Delegates to CommanFunctions.scale.
     */
    static Image resizeImage(Image image, int width, int height) {
        return CommanFunctions.scale(image, width, height);
    }

    static void setBannerImage(Advertisements advertisements, Image image) {
        advertisements.bannerImage = image;
    }

    static void setBannerUrl(Advertisements advertisements, String url) {
        advertisements.bannerUrl = url;
    }

    static Image getFirstBannerImage(Advertisements advertisements) {
        return advertisements.firstBannerImage;
    }

    static void setFirstBannerImage(Advertisements advertisements, Image image) {
        advertisements.firstBannerImage = image;
    }

    static void setFirstBannerUrl(Advertisements advertisements, String url) {
        advertisements.firstBannerUrl = url;
    }

    static void setSecondBannerImage(Advertisements advertisements, Image image) {
        advertisements.secondBannerImage = image;
    }

    static void setSecondBannerUrl(Advertisements advertisements, String url) {
        advertisements.secondBannerUrl = url;
    }

    static int getFirstCounter(Advertisements advertisements) {
        return advertisements.firstCounter;
    }

    static int getSecondCounter(Advertisements advertisements) {
        return advertisements.secondCounter;
    }

    /**
     * A null image marks the load as failed, so the next drawFullScreenAdd returns false once.
     */
    static void setFullScreenAd(Advertisements advertisements, Image image, String url) {
        advertisements.fullScreenImage = image;
        advertisements.fullScreenUrl = url;
        advertisements.fullScreenFailed = image == null;
    }

    /**
     * Waits out the full-screen ad's three seconds, then shows its skip button
     */
    static class SkipCountDown implements Runnable {

        private final Advertisements advertisements;

        SkipCountDown(Advertisements advertisements) {
            this.advertisements = advertisements;
        }

        public void run() {
            try {
                // If interrupted, countDown stays true and the skip box does not appear for this
                // ad.
                Thread.sleep(3000);
                Advertisements.clearCountDown(advertisements);
                (Advertisements.getListener(advertisements)).doRepaint();
                System.out.println("show skip button");
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads the ads of the current type, after a delay when one is asked for
     */
    static class AdsLoader implements Runnable {
        private final Advertisements advertisements;
        private final boolean delayEnabled;
        private final int delay;

        AdsLoader(Advertisements advertisements, boolean delayEnabled, int delay) {
            this.advertisements = advertisements;
            this.delayEnabled = delayEnabled;
            this.delay = delay;
        }

        /**
         * The delay is used for the full-screen reload after a skip; an interruption only cuts it
         * short.
         */
        public void run() {
            if (delayEnabled) {
                try {
                    Thread.sleep(delay);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // Compared case-insensitively when the thread runs, so the type current at that moment
            // decides.
            if ((Advertisements.getAdType(advertisements)).equalsIgnoreCase(Advertisements.getFullScreenAdType(advertisements))) {
                System.out.println("Get Full Screen add from server");
                (Advertisements.getAdsFetcher(advertisements)).getAdsBannerInThread(true);
            } else {
                Advertisements.loadBannerAds(advertisements);
            }
        }
    }

    /**
     * Loads the one banner shown when there is no bottom banner
     */
    static class BannerLoader implements Runnable {

        private final Advertisements advertisements;

        BannerLoader(Advertisements advertisements) {
            this.advertisements = advertisements;
        }

        public void run() {

            try {
                // Element 0 is the image and 1 the URL; any exception leaves the previous banner
                // in place, and the canvas is repainted either way.
                final Vector vec = IADView
                        .getBannerAdData((Advertisements.getMidlet(advertisements)));

                if (vec != null) {

                    Advertisements.setBannerImage(advertisements, ((Image) vec.elementAt(0)));

                    Advertisements.setBannerUrl(advertisements, (String) vec.elementAt(1));

                }
            } catch (final Exception e) {
            }

            (Advertisements.getCanvas(advertisements)).repaint();
        }
    }

    /**
     * Loads the top and the bottom banner
     */
    static class TopAndBottomBannerLoader implements Runnable {
        private final Advertisements advertisements;

        TopAndBottomBannerLoader(Advertisements advertisements) {
            this.advertisements = advertisements;
        }

        public void run() {

            try {
                // Kept outside the first fetch so the second step can reuse it.
                Vector vec = null;
                // Get Banners
                if ((vec = IADView.getBannerAdData((Advertisements.getMidlet(advertisements)))) != null) {
                    // Create Image
                    Advertisements.setFirstBannerImage(advertisements, ((Image) vec.elementAt(0)));

                    // Scale the image down if it is taller than the advertisement height
                    if ((Advertisements.getFirstBannerImage(advertisements)).getHeight() > Advertisements.getAdHeight(advertisements)) {
                        // Only the height is capped, e.g. a 300 by 50 image with adHeight 32
                        // becomes 300 by 32; the bottom banner is not scaled.
                        Advertisements.setFirstBannerImage(
                                advertisements,
                                Advertisements.resizeImage((Advertisements.getFirstBannerImage(advertisements)), 
                                (Advertisements.getFirstBannerImage(advertisements)).getWidth(),
                                        Advertisements.getAdHeight(advertisements)));
                    }

                    // Create URL
                    Advertisements.setFirstBannerUrl(advertisements, (String) vec.elementAt(1));
                    (Advertisements.getListener(advertisements)).doRepaint();
                }

                // A second, separate fetch supplies the bottom banner.
                Vector secondVec;
                if ((secondVec = IADView.getBannerAdData((Advertisements.getMidlet(advertisements)))) != null) {

                    // When the top has fewer clicks than the bottom, the top is set back to the
                    // first fetch's data, which is the image as fetched, before the height scaling
                    // above.
                    if (vec != null && (Advertisements.getFirstCounter(advertisements)) < (Advertisements.getSecondCounter(advertisements))) {
                        Advertisements.setFirstBannerImage(advertisements, ((Image) vec.elementAt(0)));
                        Advertisements.setFirstBannerUrl(advertisements, (String) vec.elementAt(1));
                    }
                    // Create Image and URL
                    Advertisements.setSecondBannerImage(advertisements, ((Image) secondVec.elementAt(0)));
                    // The listener repaints after each banner so the top can show before the
                    // bottom arrives.
                    Advertisements.setSecondBannerUrl(advertisements, (String) secondVec.elementAt(1));
                    (Advertisements.getListener(advertisements)).doRepaint();
                }

            } catch (final Exception e) {
            }

            (Advertisements.getCanvas(advertisements)).repaint();

        }
    }
}
