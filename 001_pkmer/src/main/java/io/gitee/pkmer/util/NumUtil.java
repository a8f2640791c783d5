/*
 * Numeric helpers that round up to a multiple and generate lists of random primes, which repeat
 * exactly when seeded.
 */
package io.gitee.pkmer.util;

import java.math.BigInteger;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class NumUtil {
    /**
     * 向上取n的倍数
     */
    public static int findNextMultipleOfN(int originNum, int n) {
        // Integer rounding up: e.g. 10 with n 8 gives 17 / 8 * 8 = 16; exact multiples and 0 stay
        // unchanged, and n must be positive.
        return (originNum + (n - 1)) / n * n;
    }

    /**
     * 生成num个bitLength位的素数列表，seed不为空时结果固定
     */
    public static List<Long> getBigPrime(int num, int bitLength, Long seed) {
        List<Long> results = new ArrayList<>();

        try {
            Random random = SecureRandom.getInstance("SHA1PRNG");
            if (seed != null) {
                // Seeding SHA1PRNG before any draw makes it produce the same sequence, so the same
                // arguments yield the same primes.
                random.setSeed(seed);
            }

            for (int i = 0; i < num; i++) {
                // longValue keeps only the low 64 bits, so a bitLength of at most 63 keeps each
                // value exact and positive.
                results.add(BigInteger.probablePrime(bitLength, random).longValue());
            }
            return results;
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }

    }


}
