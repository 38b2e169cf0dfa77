package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MenuTest {
    @Test
    public void startShowsMenu() {
        Harness.start();
        assertEquals(1, Harness.screen());
        System.out.println("items " + MainCanvas.getItems(MainCanvas.getInstance()));
        Harness.press(Harness.DOWN);
        System.out.println("sel " + Harness.field("selectedIndex"));
        Harness.press(Harness.RIGHT_SOFT);
        System.out.println("sub " + Harness.field("screenSub") + " " + Harness.field("platform") + Harness.field("leftSoftKey") + Harness.field("rightSoftKey"));
    }
}
