import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {
    @Test
    public void exitFromMainMenuEndsTheMidlet() {
        GameMain main = Phone.startToMenu();
        Phone.press(main, Phone.UP);
        // UP from entry 0 wraps round to the last entry, 4.
        assertEquals(4, main.game.menuIndex);
        // no key is handled after this one: the display goes with the MIDlet
        MIDletBridge.getMIDletAccess(main).getDisplayAccess().keyPressed(Phone.FIRE);
        Phone.waitFor("GameMain destroyed", () -> MIDletBridge.getCurrentMIDlet() != main);
    }
}
