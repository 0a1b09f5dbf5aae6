package obsatra;

import InneractiveSDK.IADView;

import java.util.Vector;

import javax.microedition.lcdui.Image;

class Advertisements$5 implements Runnable {
	private final Advertisements advertisements;

	Advertisements$5(Advertisements advertisements) {
		this.advertisements = advertisements;
	}

	public void run() {

		try {
			Vector vec = null;
			// Get Banners
			if ((vec = IADView.getBannerAdData((Advertisements.getMidlet(advertisements)))) != null) {
				// Create Image
				Advertisements.setFirstBannerImage(advertisements, ((Image) vec.elementAt(0)));

				// Scale the image down if it is taller than the advertisement height
				if ((Advertisements.getFirstBannerImage(advertisements)).getHeight() > Advertisements.getAdHeight(advertisements)) {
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

			Vector secondVec;
			if ((secondVec = IADView.getBannerAdData((Advertisements.getMidlet(advertisements)))) != null) {

				if (vec != null && (Advertisements.getFirstCounter(advertisements)) < (Advertisements.getSecondCounter(advertisements))) {
					Advertisements.setFirstBannerImage(advertisements, ((Image) vec.elementAt(0)));
					Advertisements.setFirstBannerUrl(advertisements, (String) vec.elementAt(1));
				}
				// Create Image and URL
				Advertisements.setSecondBannerImage(advertisements, ((Image) secondVec.elementAt(0)));
				Advertisements.setSecondBannerUrl(advertisements, (String) secondVec.elementAt(1));
				(Advertisements.getListener(advertisements)).doRepaint();
			}

		} catch (final Exception e) {
		}

		(Advertisements.getCanvas(advertisements)).repaint();

	}
}
