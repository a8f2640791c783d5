/*
 * Tests SignBase32 in three ways: serials read back from the codes it generates, refusal of a code
 * with one character changed or of a negative serial, and two instances built with the same codec
 * and seed reading each other's codes.
 */
package io.gitee.pkmer.core.base32;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

class SignBase32Test {

    private final SignBase32 signBase32 = new SignBase32();

    @Test
    void readsBackItsOwnCodes() {
        for (int serial : new int[]{0, 1, 15, 16, 12345, Integer.MAX_VALUE}) {
            assertEquals(serial, signBase32.getSerialNum(signBase32.generateCode(serial)));
        }
    }

    @Test
    void refusesChangedCodeAndNegativeSerial() {
        String code = signBase32.generateCode(12345);
        // Picks a character that surely differs from the one at index 3, so the tampered code
        // never equals the original.
        char changed = code.charAt(3) == 'A' ? 'B' : 'A';
        String tampered = code.substring(0, 3) + changed + code.substring(4);
        assertThrows(RuntimeException.class, () -> signBase32.getSerialNum(tampered));
        assertThrows(UnsupportedOperationException.class, () -> signBase32.generateCode(-1));
    }

    @Test
    void sameSeedReadsAnotherInstancesCodes() {
        Base32Plus base32 = Base32Plus.builder().setCharNum(10).get();
        String code = new SignBase32(base32, 42L).generateCode(2024);
        assertEquals(2024, new SignBase32(base32, 42L).getSerialNum(code));
    }
}
