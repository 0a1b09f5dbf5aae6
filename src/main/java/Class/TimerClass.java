package Class;

import java.util.TimerTask;

/**
 * Repaints the loading canvas, one frame of the splash each time.
 */
public class TimerClass extends TimerTask {

    private LoadingCanvas loadingCanvas;

    public TimerClass(LoadingCanvas loadingCanvas) {
        this.loadingCanvas = loadingCanvas;
    }

    /**
     * Runs on the timer's thread and only asks for one repaint per tick.
     */
    public void run() {
        loadingCanvas.repaint();
    }
}
