/*
 * Tests the Base32Plus codec: a known encoding of a short text, text round trips that include
 * non-ASCII characters, a builder-made codec with a shuffled alphabet and another padding
 * character, and fixed-length encoding of a long number.
 */
package io.gitee.pkmer.core.base32;

import io.gitee.pkmer.util.CharacterUtil;
import org.junit.jupiter.api.Test;

import java.nio.charset.StandardCharsets;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class Base32PlusTest {

    /**
     * Encodes the text, decodes it and rebuilds the string as UTF-8, so equality shows that no
     * byte was lost on the way.
     */
    private static String roundTrip(Base32Plus base32, String text) {
        return new String(base32.decode(base32.encode(text)), StandardCharsets.UTF_8);
    }

    @Test
    void encodesKnownVectorAndDecodesText() {
        Base32Plus base32 = new Base32Plus();
        assertEquals("MZXW6YTBOI======", base32.encode("foobar"));
        assertEquals("foobar", roundTrip(base32, "foobar"));
        assertEquals("激活码 ünïcode", roundTrip(base32, "激活码 ünïcode"));
    }

    @Test
    void builderCodecWithShuffledAlphabetAndOtherPaddingRoundTrips() {
        Base32Plus base32 = Base32Plus.builder()
                .setEncodeTable(CharacterUtil.shuffle(Base32Plus.getBase32Alphabet()))
                .setPadding('#')
                .get();
        // One input byte needs only two characters of an eight-character group, so the other six
        // are padding.
        assertTrue(base32.encode("f").endsWith("######"));
        assertEquals("hello", roundTrip(base32, "hello"));
    }

    @Test
    void longRoundTripsAtFixedLength() {
        Base32Plus base32 = Base32Plus.builder().setCharNum(10).get();
        // The value needs 50 bits, exactly what ten characters of five bits each can hold.
        long num = 0x3_FFFF_1234_5678L;
        String encoded = base32.encode(num);
        assertEquals(10, encoded.length());
        assertEquals(num, base32.decodeForLong(encoded));
        // Any '7' is swapped for '!', and the test expects decodeForLong to refuse the result with
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> base32.decodeForLong(encoded.replace('7', '!')));
    }
}
