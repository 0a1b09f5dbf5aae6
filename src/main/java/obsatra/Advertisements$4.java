package obsatra;

import InneractiveSDK.IADView;

import java.util.Vector;

import javax.microedition.lcdui.Image;

class Advertisements$4 implements Runnable {

    private final Advertisements advertisements;

    Advertisements$4(Advertisements advertisements) {
        this.advertisements = advertisements;
    }

    public void run() {

        try {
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
