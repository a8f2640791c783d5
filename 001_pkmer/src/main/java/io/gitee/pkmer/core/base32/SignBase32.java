/*
 * Turns a non-negative int serial number into a 10-character signed code and recovers it, throwing
 * when the checksum does not match. generateCode builds a 36-bit payload with the number's low 4
 * bits (fresh) placed above the 32-bit number. It computes a 14-bit weighted checksum, XORs the
 * payload with one of 32 seeded 36-bit primes chosen by the checksum's low 5 bits, and encodes the
 * 50 bits. getSerialNum reverses these steps, so both sides need the same seed and Base32Plus
 * settings.
 */
package io.gitee.pkmer.core.base32;

import io.gitee.pkmer.util.NumUtil;

import java.util.List;

public class SignBase32 {

    private static final long DEFAULT_SEED = 123456789;

    /**
     * 半字节，4bit
     */
    private final static int FRESH_BIT = 4;

    private final static int FRESH_BIT_MASK = 15;


    private final static int XOR_BIT = 5;

    private final static int XOR_BIT_MASK = 31;


    private final static int SERIAL_NUM_BIT = 32;

    private final static int SERIAL_NUM_BIT_MASK = 0xffffffff;


    private final static int SIGN_CODE_MASK = 0x3fff;


    private final static long PAYLOAD_MASK = 0xFFFFFFFFFL;

    /**
     * Holds 32 primes of 36 bits each, indexed by the checksum's low 5 bits; each fits within the
     * payload field, so the XOR leaves the checksum bits untouched.
     */
    private final List<Long> xorTable;

    private final Base32Plus base32;

    public SignBase32() {
        // 10 characters at 5 bits each hold exactly the 14-bit checksum plus the 36-bit payload.
        this(Base32Plus.builder().setCharNum(10).get());

    }

    public SignBase32(Base32Plus base32) {
        this(base32, DEFAULT_SEED);
    }

    public SignBase32(Base32Plus base32, long seed) {
        this.base32 = base32;
        this.xorTable = NumUtil.getBigPrime(1 << XOR_BIT, SERIAL_NUM_BIT + FRESH_BIT, seed);
    }



    /**
     * One row per fresh value from 0 to 15; calcSign reads only the first nine weights of a row.
     */
    private static final List<List<Integer>> WEIGHTED_KEY_TABLE = List.of(
            List.of(88, 17, 8, 55, 24, 91, 81, 68, 88, 94),
            List.of(51, 22, 82, 44, 8, 39, 90, 65, 45, 62),
            List.of(8, 57, 82, 40, 55, 11, 6, 22, 45, 62),
            List.of(23, 67, 58, 96, 32, 49, 73, 88, 67, 18),
            List.of(17, 79, 88, 94, 6, 15, 99, 21, 65, 34),
            List.of(4, 98, 88, 75, 70, 93, 95, 24, 39, 49),
            List.of(33, 2, 81, 98, 59, 51, 22, 24, 44, 8),
            List.of(32, 35, 13, 53, 97, 30, 51, 90, 63, 55),
            List.of(43, 58, 81, 86, 94, 26, 67, 5, 75, 70),
            List.of(39, 48, 83, 75, 19, 1, 63, 50, 48, 24),
            List.of(54, 50, 65, 71, 35, 62, 26, 63, 6, 22),
            List.of(95, 74, 48, 24, 26, 49, 96, 23, 55, 73),
            List.of(6, 67, 18, 45, 62, 85, 60, 95, 30, 51),
            List.of(50, 68, 63, 55, 73, 83, 25, 76, 79, 88),
            List.of(21, 53, 65, 34, 50, 30, 71, 79, 21, 65),
            List.of(2, 11, 25, 39, 49, 76, 12, 61, 96, 23));


    /**
     * 三段式数据
     *
     * @param num 激活码原始数字
     */
    public String generateCode(int num) {
        if (num < 0) {
            throw new UnsupportedOperationException("Unsupported negative number at current");
        }
        // 低4位，做了key区分
        byte fresh = (byte) (num & FRESH_BIT_MASK);
        // e.g. num 5 gives fresh 5 and payload 0x500000005.
        long payload = (long) fresh << SERIAL_NUM_BIT | num;
        int signCode = calcSign(fresh, payload);
        // 签名低5位做了xor的因子
        int xorIndex = signCode & XOR_BIT_MASK;
        Long bigPrime = xorTable.get(xorIndex);
        payload = payload ^ bigPrime;

        long result = (long) signCode << (SERIAL_NUM_BIT + FRESH_BIT) | payload;
        return this.base32.encode(result);

    }


    public int getSerialNum(String encode) {
        long value = this.base32.decodeForLong(encode);
        // Bits 36 to 49 hold the checksum, left unchanged by the XOR, so it selects the same prime
        // that encoding used.
        long signCode = value >>> (SERIAL_NUM_BIT + FRESH_BIT) & SIGN_CODE_MASK;
        int xorIndex = (int) (signCode & XOR_BIT_MASK);
        // 除去签名位
        long payload = value & PAYLOAD_MASK;
        // 用xor因子还原
        payload = payload ^ xorTable.get(xorIndex);
        byte fresh = (byte) ((payload >>> SERIAL_NUM_BIT) & FRESH_BIT_MASK);
        int checkSign = calcSign(fresh, payload);
        if (signCode != checkSign) {
            throw new RuntimeException("Oops Sign Code Error");
        }
        // The cast keeps the low 32 bits, which are the original number.
        return (int) payload;
    }

    private static int calcSign(byte fresh, long payload) {
        List<Integer> table = WEIGHTED_KEY_TABLE.get(fresh);
        int UNIT = FRESH_BIT;
        int sign = 0;
        // 36 / 4 = 9 nibbles, read lowest first.
        int TOTAL = (SERIAL_NUM_BIT + FRESH_BIT) / UNIT;
        int UNIT_MASK = (1 << UNIT) - 1;

        // e.g. payload 0x500000005 with row 5 has nibble 5 at positions 0 and 8, so sign = 5*4 +
        // 5*39 = 215, and 215 & 31 = 23 picks the XOR prime.
        for (int i = 0; i < TOTAL; i++) {
            int value = (int) (payload & UNIT_MASK);
            Integer weight = table.get(i);
            sign += value * weight;
            payload = payload >>> UNIT;
        }

        return sign & SIGN_CODE_MASK;
    }


}
