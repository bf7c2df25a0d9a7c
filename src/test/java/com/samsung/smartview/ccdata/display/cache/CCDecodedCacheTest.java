/*
 * Checks how the decoded-caption cache groups added pieces into sentences, using a listener that
 * collects each ready sentence and counts anything over 10 characters as big. A second test pins
 * one string resource's id and text.
 */
package com.samsung.smartview.ccdata.display.cache;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.samsung.companion.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CCDecodedCacheTest {

    private final List<String> sentences = new ArrayList<String>();

    private final CCDecodedCache cache = new CCDecodedCache(new SentenceListener() {
        @Override
        public void onSentenceReady(String sentence) {
            sentences.add(sentence);
        }

        @Override
        public boolean isBigText(String sentence) {
            // For example, "hello world" (11 characters) is big and "hello " is not.
            return sentence.length() > 10;
        }
    });

    @Test
    public void aFullLineIsHandedOnAndTheWordThatOverflowedStartsTheNext() {
        // "hello " and "world " reach the listener while the pieces are added, but "again " stays
        // held until the sentence builder is flushed.
        for (String s : new String[] { "hel", "lo ", "world", " ", " ", "again " }) {
            cache.addChar(s);
        }
        assertEquals(2, sentences.size());
        assertEquals("hello ", sentences.get(0));
        assertEquals("world ", sentences.get(1));
        cache.getSentenceBuilder().flush();
        assertEquals("again ", sentences.get(2));
    }

    @Test
    public void resourcesKeepTheIdsOfTheFirstCommit() {
        // The id is checked as a fixed number, so anything that renumbers the string resources
        // fails here.
        assertEquals(0x7f0b000a, R.string.MAPP_SID_NO_WIFI_CONNECTION);
        assertEquals("No Wi-Fi connection",
                RuntimeEnvironment.getApplication().getString(R.string.MAPP_SID_NO_WIFI_CONNECTION));
    }
}
