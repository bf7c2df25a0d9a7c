/*
 * Feeds hand-built caption rows into the decoder, whose listener passes each decoded piece to a
 * display controller wired to a fake display. The tests then read what the fake display was asked
 * to show. A row starts with a type byte: type 1 carries a set byte and two character bytes, and
 * type 2 carries a set byte and one data byte. The shown list records the output and, through
 * getCurrentData, is also what the controller sees as on screen.
 */
package com.samsung.smartview.ccdata.decode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.BufferUnderflowException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.samsung.smartview.ccdata.display.CCDisplay;
import com.samsung.smartview.ccdata.display.CCDisplayController;

/** Rows as the parser hands them up, through the decoder into the display controller. */
public class CCDecoderTest {

    private final List<String> shown = new ArrayList<String>();

    /**
     * The fake display measures 10 units per character against a width of 1000, so a 6-character
     * string such as "Hi to " measures 60.
     */
    private final CCDisplayController controller = new CCDisplayController(new CCDisplay() {
        @Override
        public void showText(String text) {
            shown.add(text);
        }

        @Override
        public float measureText(String s) {
            return s.length() * 10;
        }

        @Override
        public int getMeasuredWidth() {
            return 1000;
        }

        @Override
        public String getCurrentData() {
            // Returning the last shown text lets a test seed the screen by adding to shown
            // directly, as the carriage-return and erase tests do.
            return shown.isEmpty() ? "" : shown.get(shown.size() - 1);
        }
    });

    private final CCDecoder decoder = new CCDecoder(new CCDecoderListener() {
        @Override
        public void addClosedCaptionData(String ccData) {
            controller.addData(ccData);
        }
    });

    /**
     * A type-1 row is six bytes: type, set, then each character followed by a zero byte.
     */
    private void analog(int set, int c1, int c2) {
        decoder.decodeCCData(new byte[] { 1, (byte) set, (byte) c1, 0, (byte) c2, 0 });
    }

    /**
     * A type-2 row is four bytes: type, set, one data byte and a zero.
     */
    private void digital(int set, int d1) {
        decoder.decodeCCData(new byte[] { 2, (byte) set, (byte) d1, 0 });
    }

    /**
     * Each character goes as its own set-0 row, with the char cast to a byte.
     */
    private void digitalText(String s) {
        for (char c : s.toCharArray()) {
            digital(0x00, c);
        }
    }

    @Test
    public void analogCharactersMakeASentenceThatEndOfCaptionShows() {
        analog(0x02, 'H', 'i');
        analog(0x02, ' ', 't');
        // A zero second character adds nothing. The five characters H, i, space, t and o stay
        // unshown until the 0x09/0x2F row, which shows them as "Hi to " with a trailing space.
        analog(0x02, 'o', 0x00);
        assertTrue(shown.isEmpty());
        analog(0x09, 0x2F, 0);
        assertEquals("Hi to ", shown.get(0));
    }

    @Test
    public void analogCarriageReturnKeepsTheShownLinesApart() {
        shown.add("Hi\nto");
        analog(0x09, 0x2D, 0);
        assertEquals("Hi\nto\n", shown.get(shown.size() - 1));
    }

    @Test
    public void analogEraseDisplayedMemoryBlanksTheShownTextButNotACaptionShownAfterIt() throws Exception {
        shown.add("old");
        analog(0x09, 0x2C, 0);
        // Polls up to 50 times at 100 ms, because the blanking is expected a while after the erase
        // row, not at once.
        for (int i = 0; i < 50 && !shown.get(shown.size() - 1).isEmpty(); i++) {
            Thread.sleep(100);
        }
        assertEquals("", shown.get(shown.size() - 1));

        analog(0x09, 0x2C, 0);
        analog(0x02, 'H', 'i');
        analog(0x09, 0x2F, 0);
        // The 2 s pause gives any delayed blank from the second erase time to run; the caption
        // shown after it must still be the last text.
        Thread.sleep(2000);
        assertEquals("Hi ", shown.get(shown.size() - 1));
    }

    @Test
    public void analogDirectCaptioningShowsEachPieceAtOnce() {
        // After the 0x09/0x29 row the controller reports direct captioning, and the next character
        // row shows at once with no closing row.
        analog(0x09, 0x29, 0);
        assertTrue(controller.getRDC());
        analog(0x02, 'O', 'K');
        assertEquals("OK", shown.get(0));
    }

    @Test
    public void digitalEndOfTextShowsAndPenAndWindowSetupChangeNothing() {
        digitalText("Go ");
        digital(0x06, 0x98); // define window 0
        digital(0x06, 0x80); // set current window 0
        digital(0x06, 0x90); // pen attributes
        digital(0x06, 0x91); // pen colour
        digital(0x06, 0x92); // pen location
        digital(0x06, 0x97); // window attributes
        digitalText("on");
        assertTrue(shown.isEmpty());
        digital(0x05, 0x03);
        assertEquals("Go on ", shown.get(0));
    }

    @Test
    public void digitalWindowCommandsDropOrBlankTheText() {
        digitalText("old ");
        digital(0x06, 0x8A); // hide windows: blanks, keeps the sentence
        assertEquals("", shown.get(0));
        digital(0x06, 0x88); // clear windows: drops the sentence
        digitalText("new");
        digital(0x05, 0x03);
        assertEquals("new ", shown.get(shown.size() - 1));

        // Direct captioning is switched on first so that the reset's effect on it can be seen.
        controller.setRDC(true);
        digital(0x06, 0x8F); // reset leaves direct captioning too
        assertFalse(controller.getRDC());
        assertEquals("", shown.get(shown.size() - 1));
    }

    @Test
    public void otherRowTypesAreIgnoredAndShortRowsRefused() {
        // Row type 3, digital sets 4 and 7, and a 5/3 row with nothing pending must all show
        // nothing.
        decoder.decodeCCData(new byte[] { 3, 0, 'x', 0 });
        digital(0x04, 'x');
        digital(0x07, 0x01);
        digital(0x05, 0x03);
        assertTrue(shown.isEmpty());
        try {
            // This three-byte type-1 row is shorter than the six bytes an analog row reads, so the
            // decoder must throw BufferUnderflowException. Returning from the catch passes the
            // test; falling through fails it.
            decoder.decodeCCData(new byte[] { 1, 2, 'a' });
        } catch (BufferUnderflowException expected) {
            return;
        }
        throw new AssertionError("short row accepted");
    }
}
