package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.microemu.app.Headless;

import com.talsavel.mpod.MPodMIDlet;

/**
 * Runs the real MIDlet in MicroEmulator's Headless mode in this JVM and presses keys on its screen.
 * Each test class runs in a JVM of its own (surefire reuseForks=false), so each starts one MIDlet.
 */
public final class Harness {
    /**
     * Negative device key codes as passed to keyPressed. Digits are passed as their characters, as
     * in press('4').
     */
    public static final int UP = -1, DOWN = -2, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

    private static MainCanvas canvas;
    /** How long the splash stood before the menu came. */
    public static long splashMillis;

    public static MainCanvas start() {
        // One MIDlet per JVM: later calls return the same canvas.
        if (canvas == null) {
            Headless.main(new String[] {"--usesystemclassloader", "--propertiesjad", "target/Program.jad",
                "com.talsavel.mpod.MPodMIDlet"});
            canvas = MainCanvas.getInstance();
            long shown = System.currentTimeMillis();
            // Screen 0 is the splash. The time until screen 1 is splashMillis, which MenuTest
            // needs to be at least 2900 ms.
            assertEquals(0, screen());
            waitFor(() -> screen() == 1, 10000);
            splashMillis = System.currentTimeMillis() - shown;
        }
        return canvas;
    }

    public static void press(int key) {
        // Waits for loading to end before a key, then 150 ms after it so the screen can update.
        waitFor(() -> !(Boolean) field("loading"), 10000);
        canvas.keyPressed(key);
        canvas.keyReleased(key);
        sleep(150);
    }

    /** Moves the highlight with key until the item at index is selected. */
    public static void select(int key, int index) {
        // At most 20 presses, so a missing index fails the assert instead of looping forever.
        for (int i = 0; i < 20 && !field("selectedIndex").equals(index); i++) {
            press(key);
        }
        assertEquals(index, field("selectedIndex"));
    }

    public static void waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            sleep(50);
        }
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Made unchecked so lambdas and callers need not declare it.
            throw new RuntimeException(e);
        }
    }

    public static int screen() {
        return MainCanvas.getScreenState(canvas);
    }

    public static Displayable current() {
        return Display.getDisplay(MPodMIDlet.getInstance()).getCurrent();
    }

    /** A private field of the screen, such as its title or selected index. */
    public static Object field(String name) {
        try {
            // The field must be declared by MainCanvas itself. Primitive values come back boxed.
            Field f = MainCanvas.class.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(canvas);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
