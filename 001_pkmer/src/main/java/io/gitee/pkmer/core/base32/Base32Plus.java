/*
 * Encodes bytes or a long into Base32-style text and decodes it back. The alphabet, padding
 * character and block length are set per instance through the constructor or the Builder. Byte
 * encoding reads bits most significant first in 5-bit groups and pads the text to a multiple of
 * charNum. Byte decoding reverses this and stops at the first character outside the alphabet. The
 * long form writes exactly charNum characters, lowest 5 bits first, and decodeForLong reads them
 * back in that same order.
 */
package io.gitee.pkmer.core.base32;

import io.gitee.pkmer.util.NumUtil;
import io.gitee.pkmer.util.StrUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * 可配置编码表、填充字符与字符数的Base32
 */
public class Base32Plus {

    private final static int fiveBitUnit = 5;
    private final static String defaultEncodeTable = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567";

    private final static int defaultCharNum = 8;

    private final static Character defaultPadding = '=';
    /**
     * Needs at least 32 distinct characters, because every 5-bit value from 0 to 31 is used as an
     * index into it and decoding maps a character back through its first position.
     */
    private final String encodeTable;
    private final Character padding;
    /**
     * Block length: byte encodings are padded to a multiple of it and long encodings are exactly
     * this many characters; it must be positive because padding divides by it.
     */
    private final int charNum;

    public Base32Plus() {
        // getBase32Alphabet builds the same string as defaultEncodeTable, so both construction
        // paths share one default alphabet.
        this(getBase32Alphabet(), defaultPadding, defaultCharNum);
    }

    public Base32Plus(String encodeTable, Character padding, int charNum) {
        this.encodeTable = encodeTable;
        this.padding = padding;
        this.charNum = charNum;
    }

    public static Builder builder() {
        return new Base32Plus.Builder();
    }

    public static class Builder {
        private String encodeTable;
        private Character padding;
        private int charNum;

        public Builder() {
            this.encodeTable = defaultEncodeTable;
            this.padding = defaultPadding;
            this.charNum = defaultCharNum;
        }

        public Builder setEncodeTable(String encodeTable) {
            this.encodeTable = encodeTable;
            return this;
        }

        public Builder setPadding(Character padding) {
            this.padding = padding;
            return this;
        }

        public Builder setCharNum(int charNum) {
            this.charNum = charNum;
            return this;
        }

        public Base32Plus get() {
            return new Base32Plus(encodeTable, padding, charNum);
        }

    }

    public String encode(String msg) {
        return encode(msg.getBytes(StandardCharsets.UTF_8));
    }

    public String encode(byte[] bytes) {
        int suffixFive = 0x1f;
        StringBuilder strContainer = new StringBuilder();

        // size counts the bits carried over from earlier bytes and not yet emitted, kept in the
        // low bits of remain; after each byte it lies between 0 and 4.
        int size = 0;
        int remain = 0;
        for (byte a : bytes) {
            int b = a & 0xff;
            // With nothing carried, the top 5 bits form one character and the low 3 bits carry
            // over.
            if (size == 0) {
                int i = (b >>> 3) & suffixFive;
                strContainer.append(encodeTable.charAt(i));
                size = 3;
                remain = b & 0x7;
            } else {
                // Completes a 5-bit group from the carried bits plus the top (5 - size) bits of
                // this byte; e.g. with 3 bits carried, 2 bits are taken, 6 remain, and the loop
                // below emits one more character, leaving 1 bit carried.
                int high = remain << (fiveBitUnit - size);
                int shifted = b >>> (8 - (fiveBitUnit - size));
                int i = high | shifted;
                strContainer.append(encodeTable.charAt(i));

                // 还有size
                size = 8 - (fiveBitUnit - size);
                // 余留
                remain = b & ((1 << size) - 1);

                while (size >= fiveBitUnit) {
                    int t = remain >>> (size - fiveBitUnit) & suffixFive;
                    strContainer.append(encodeTable.charAt(t));
                    size -= fiveBitUnit;
                    remain &= (1 << size) - 1;
                }
            }
        }
        // Leftover bits are left-aligned and zero-filled; e.g. byte 0xFF gives 31 ('7'), carries
        // 111, ends with 11100 = 28 ('4'), and is then padded to "74======" with the defaults.
        if (size != 0) {
            int i = remain << (fiveBitUnit - size);
            strContainer.append(encodeTable.charAt(i));
        }

        // Empty input gives length 0, which rounds to 0, so the result is an empty string with no
        // padding.
        int total = NumUtil.findNextMultipleOfN(strContainer.length(), this.charNum);
        if (strContainer.length() < total) {
            strContainer.append(this.padding.toString().repeat(total - strContainer.length()));
        }
        return strContainer.toString();

    }


    /**
     * 长度一致的编码，固定输出charNum个字符（低位在前）
     */
    public String encode(long num) {
        int i = 0;
        StringBuilder strContainer = new StringBuilder();
        // Bits above 5 * charNum are dropped; e.g. 33 with charNum 8 gives "BBAAAAAA", since 33
        // splits into 1 and 1 followed by zeros.
        while (i < this.charNum) {
            int b = (int) (num & 0x1f);
            strContainer.append(encodeTable.charAt(b));
            i++;
            num = num >>> fiveBitUnit;
        }
        return strContainer.toString();
    }


    public long decodeForLong(String encode) {
        char[] charArray = encode.toCharArray();
        long result = 0;
        // The character at index i supplies bits 5i to 5i+4, which matches the low-first order
        // written by encode(long).
        for (int i = charArray.length - 1; i >= 0; i--) {
            char c = charArray[i];
            int v = encodeTable.indexOf(c);
            if (v == -1) {
                throw new IllegalArgumentException("Illegal base32 character: " + c);
            }
            result |= (((long) v & 0x1f) << (fiveBitUnit * i));
        }
        return result;
    }


    public byte[] decode(String string) {
        return decode(StrUtils.getBytesUtf8(string));
    }

    public byte[] decode(byte[] bytes) {
        List<Byte> container = new ArrayList<>();
        int size = 0;
        int remain = 0;
        for (byte a : bytes) {
            int unsign = a & 0xff;
            // A padding character or any other character outside the alphabet ends decoding here
            // instead of raising an error.
            int b = encodeTable.indexOf(unsign);
            if (b == -1) {
                break;
            }

            if (size == 0) {
                size = fiveBitUnit;
                remain = b & 0x1f;
            } else {
                size += fiveBitUnit;
                remain = remain << fiveBitUnit | b & 0x1f;
                // At most 7 + 5 = 12 bits are held, so one byte per character is enough; fewer
                // than 8 bits left at the end are discarded, which drops the zero fill that
                // encoding added.
                if (size >= 8) {
                    byte b1 = (byte) (remain >>> (size - 8));
                    container.add(b1);
                    // 掩掉byte
                    size -= 8;
                    remain &= (1 << size) - 1;
                }
            }
        }
        byte[] results = new byte[container.size()];
        for (int i = 0; i < container.size(); i++) {
            results[i] = container.get(i);
        }
        return results;

    }


    /**
     * base32 ABCDEFGHIJKLMNOPQRSTUVWXYZ234567
     */
    public static String getBase32Alphabet() {
        // Indexes 0 to 25 map to the letters A to Z, and append(int) then writes the digits 2 to 7
        // for indexes 26 to 31.
        StringBuilder cs = new StringBuilder();
        for (int i = 0; i < 32; i++) {
            if (i <= 25) {
                cs.append((char) ('A' + i));
            } else {
                cs.append(2 + i - 26);
            }
        }
        return cs.toString();
    }


}
