package phonetic;

/**
 * The phonetic key of the versions after 21: PhoneticEncoder's Latin spelling, lower-cased and reduced so that
 * spellings of one name meet (aspirating h, doubled letters and long vowels dropped; w as v, z as j).
 */
class VersionedEncoder {

    String encode(String text, int version) {
        String latin = PhoneticEncoder.getInstance().encode(text, 21).toLowerCase()
                .replace("ee", "i").replace("oo", "u").replace("aa", "a").replace('w', 'v').replace('z', 'j');
        StringBuilder key = new StringBuilder();
        for (int i = 0; i < latin.length(); i++) {
            char c = latin.charAt(i);
            char previous = key.length() > 0 ? key.charAt(key.length() - 1) : 0;
            if (c == previous || c == 'h' && previous != 0 && "aeiou ".indexOf(previous) < 0)
                continue;
            key.append(c);
        }
        return key.toString();
    }
}
