/*
 * Static helpers that join characters into a string, shuffle a string's characters and return a
 * char's numeric code.
 */
package io.gitee.pkmer.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

public interface CharacterUtil {

    static String characterListToString(List<Character> characters) {
        return characters
                .stream()
                .map(String::valueOf)
                .collect(Collectors.joining());
    }

    static String shuffle(String originStr) {
        List<Character> results = new ArrayList<>(originStr.length());
        for (char c : originStr.toCharArray()) {
            results.add(c);
        }
        // Uses the default randomness of Collections.shuffle, so the resulting order varies from
        // call to call.
        Collections.shuffle(results);
        return characterListToString(results);
    }


    static int getCharacterAsciiCode(Character c) {
        return (int) c;
    }



}
