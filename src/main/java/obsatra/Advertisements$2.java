package obsatra;

class Advertisements$2 implements Runnable {

    private final Advertisements advertisements;

    Advertisements$2(Advertisements advertisements) {
        this.advertisements = advertisements;
    }

    public void run() {
        try {
            Thread.sleep(3000);
            Advertisements.clearCountDown(advertisements);
            (Advertisements.getListener(advertisements)).doRepaint();
            System.out.println("show skip button");
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
