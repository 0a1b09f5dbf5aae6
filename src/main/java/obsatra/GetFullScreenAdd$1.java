package obsatra;

class GetFullScreenAdd$1 implements Runnable {
	private final GetFullScreenAdd fullScreenAdd;

	GetFullScreenAdd$1(GetFullScreenAdd fullScreenAdd) {
		this.fullScreenAdd = fullScreenAdd;
	}

	public void run() {
		(fullScreenAdd.getAds).getAdsBannerInThread(true);

		while (GetFullScreenAdd
				.isLoading(fullScreenAdd)) {
			try {
				Thread.sleep(100);
				GetFullScreenAdd
						.incrementWaitCounter(fullScreenAdd);

				if (GetFullScreenAdd
						.getWaitCounter(fullScreenAdd) > GetFullScreenAdd
						.getMaxWaitCounter(fullScreenAdd))
					fullScreenAdd.adsReceivedError(0);

				fullScreenAdd.repaint();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
