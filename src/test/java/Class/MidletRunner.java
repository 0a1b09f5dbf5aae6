package Class;

import java.io.File;
import java.net.URISyntaxException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

/**
 * Runs a MIDlet in MicroEmulator, headless at 240x320, in the test's own
 * class loader; hands it events on the emulator's event thread.
 */
public class MidletRunner {

    public static void start(String midletClass) {
        String jad;
        try {
            // getResource gives a URL; going through toURI and File turns it into a plain file
            // path, which is what --propertiesjad takes here.
            jad = new File(MidletRunner.class.getResource("/devices/suite.jad").toURI()).getPath();
        } catch (URISyntaxException e) {
            throw new RuntimeException(e);
        }
        // --usesystemclassloader puts the MIDlet's classes in the test's own loader, so tests can
        // read and set their static fields directly.
        Thread thread = new Thread(() -> Headless.main(new String[]{"--usesystemclassloader", "--rms", "memory",
            "--device", "devices/qvga.xml", midletClass, "--propertiesjad", jad}));
        // A daemon thread so the emulator never keeps the JVM alive once the tests end.
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Start Wacky Balls and go past its splash to the menu
     */
    public static void openMenu() {
        start("Class.GameMidlet");
        waitFor("the loading screen", () -> GameMidlet.display != null && GameMidlet.display.getCurrent() instanceof LoadingCanvas);
        LoadingCanvas loading = (LoadingCanvas) GameMidlet.display.getCurrent();
        // The loading canvas is painted ten times before the key is sent; the key itself goes
        // through onEvents so it runs on the event thread.
        for (int i = 0; i < 10; i++) {
            paint(loading::paint);
        }
        onEvents(GameMidlet.display, () -> loading.keyPressed(-5));
        waitFor("the menu", () -> GameMidlet.display.getCurrent() == GameMidlet.menuCanvas);
    }

    /**
     * Run events on the event thread, in turn with the painting, as the
     * emulator delivers keys and touches
     */
    public static void onEvents(Display display, Runnable events) {
        // The latch lets the caller block until the events have run; countDown sits in finally so
        // the caller is released even when the events throw.
        CountDownLatch done = new CountDownLatch(1);
        display.callSerially(() -> {
            try {
                events.run();
            } finally {
                done.countDown();
            }
        });
        try {
            // Fails after 20 s when the event thread is stopped or never gets to the call.
            if (!done.await(20, TimeUnit.SECONDS)) {
                throw new AssertionError("the event thread takes no events");
            }
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    public static void waitFor(String what, BooleanSupplier condition) {
        // The condition is checked first, so one that already holds returns at once; otherwise it
        // is polled every 50 ms for up to 20 s, on the test thread.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            sleep(50);
        }
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Paint once into an image of the screen's size
     */
    public static Image paint(Consumer<Graphics> painter) {
        // 240x320, the size of the qvga device the MIDlet runs on.
        Image image = Image.createImage(240, 320);
        painter.accept(image.getGraphics());
        return image;
    }
}
