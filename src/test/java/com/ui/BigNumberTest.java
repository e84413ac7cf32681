/*
 * Unit tests for BigNumber's chunked arithmetic, its parsing of suffixed text, suffix formatting,
 * comparisons and chunked powers, checked by exact text or comparison results with no game
 * running.
 */
package com.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Gold and diamond amounts: base-1000 arithmetic and suffix text. */
public class BigNumberTest {

    @Test
    public void addCarriesAcrossChunksAndSubtractBorrows() {
        assertEquals("1000", new BigNumber(999).add(new BigNumber(1)).toString());
        assertEquals("999", new BigNumber(1000).subtract(new BigNumber(1)).toString());
        // 1,000,000,999 + 1: the lowest chunk 999 carries over, leaving 000 and raising the next
        // chunk from 000 to 001.
        assertEquals("1000001000", new BigNumber("1000000999").add(new BigNumber(1)).toString());
    }

    @Test
    public void suffixedTextParsesAndFormats() {
        assertEquals("1500", new BigNumber("1.5k").toString());
        assertEquals("2000000", new BigNumber("2m").toString());
        // Suffixed output keeps three significant digits: 1234 gives 1.23k and 12345678 gives
        // 12.3m, while 999 has no suffix.
        assertEquals("1.23k", new BigNumber(1234).toStringWithSuffix());
        assertEquals("12.3m", new BigNumber(12345678).toStringWithSuffix());
        assertEquals("999", new BigNumber(999).toStringWithSuffix());
    }

    @Test
    public void comparisonsFollowMagnitudeAndSign() {
        assertTrue(new BigNumber(999).isLess(new BigNumber(1000)));
        assertFalse(new BigNumber("1aa").isLess(new BigNumber("999z")));
        assertTrue(new BigNumber(-5).isLess(0));
        assertTrue(new BigNumber(3).multiply(new BigNumber(1000)).isGreaterOrEqual(3000));
    }

    @Test
    public void powersInChunksGrowAcrossAChunkBoundary() {
        BigNumber start = new BigNumber(1000);
        // 1000 × 1.03^20 ≈ 1806.1, which shows as 1806; each power must also exceed the one a step
        // below it.
        assertTrue(start.powBy20Chunks(1.03f, 20).isGreater(start.powBy20Chunks(1.03f, 19)));
        assertEquals("1806", start.powBy20Chunks(1.03f, 20).toString());
        assertTrue(start.powBy100Chunks(1.03f, 100).isGreater(start.powBy100Chunks(1.03f, 99)));
    }
}
