package obsatra;

class Advertisements$3 implements Runnable {
    private final Advertisements advertisements;
    private final boolean delayEnabled;
    private final int delay;

    Advertisements$3(Advertisements advertisements, boolean delayEnabled, int delay) {
        this.advertisements = advertisements;
        this.delayEnabled = delayEnabled;
        this.delay = delay;
    }

    public void run() {
        if (delayEnabled) {
            try {
                Thread.sleep(delay);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if ((Advertisements.getAdType(advertisements)).equalsIgnoreCase(Advertisements.getFullScreenAdType(advertisements))) {
            System.out.println("Get Full Screen add from server");
            (Advertisements.getAdsFetcher(advertisements)).getAdsBannerInThread(true);
        } else {
            Advertisements.loadBannerAds(advertisements);
        }
    }
}
