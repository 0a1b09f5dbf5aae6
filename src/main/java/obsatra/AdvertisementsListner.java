package obsatra;

/**
 * The canvas showing the ads: told when a full-screen ad is done and when
 * the ads want to be drawn again.
 */
public interface AdvertisementsListner {

    /**
     * code is skipAddCode when a full-screen ad was skipped.
     */
    void advertisementsCallBack(int code);

    /**
     * Called from loader and timer threads.
     */
    void doRepaint();
}
