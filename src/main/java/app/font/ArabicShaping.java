/*
 * Lookup helpers for Arabic contextual shaping, keyed on the IsolatedLetter enum. Each form
 * conversion scans IsolatedLetter for the character and uses its ordinal to index the matching
 * form table (InitialLetter, MedialLetter or FinalLetter). Those tables must therefore follow the
 * enum's order. Characters that are not found come back unchanged. getShapingChars gathers all the
 * form characters into one list without duplicates.
 */
package app.font;

import com.badlogic.gdx.utils.CharArray;

public class ArabicShaping {

    private static final IsolatedLetter[] LETTER_TYPES;

    static {
        // Cached once, because values() returns a new array on every call.
        LETTER_TYPES = IsolatedLetter.values();
    }

    public static CharArray getShapingChars() {

        // Adds the isolated, final, initial and medial forms in that order and skips any character
        // already present. Each contains call scans the whole list, so the cost grows with the
        // square of the table size.
        CharArray chars = new CharArray();
        for (int i = 0; i < LETTER_TYPES.length; i++) {
            if (!chars.contains(IsolatedLetter.getForm(i))) {
                chars.add((char) IsolatedLetter.getForm(i));
            }
        }

        for (int i = 0; i < LETTER_TYPES.length; i++) {
            if (!chars.contains(FinalLetter.getForm(i))) {
                chars.add((char) FinalLetter.getForm(i));
            }
        }

        for (int i = 0; i < LETTER_TYPES.length; i++) {
            if (!chars.contains(InitialLetter.getForm(i))) {
                chars.add((char) InitialLetter.getForm(i));
            }
        }

        for (int i = 0; i < LETTER_TYPES.length; i++) {
            if (!chars.contains(MedialLetter.getForm(i))) {
                chars.add((char) MedialLetter.getForm(i));
            }
        }

        return chars;

    }

    public static char toInitialForm(char c) {

        for (int i = 0; i < LETTER_TYPES.length; i++) {
            if (LETTER_TYPES[i].getChar() == c) {
                return InitialLetter.getForm(i);
            }
        }

        return c;
    }

    public static char unchanged(char c) {
        return c;
    }

    /**
     * Returns the join type of the first IsolatedLetter with this character, or 0 when none
     * matches. isNonJoining and Letter both rely on that 0.
     */
    public static int getJoinType(char c) {

        for (IsolatedLetter letter : LETTER_TYPES) {
            if (letter.getChar() == c) {
                return letter.getJoinType();
            }
        }

        return 0;
    }

    public static char toMedialForm(char c) {
        for (int i = 0; i < LETTER_TYPES.length; i++) {
            if (LETTER_TYPES[i].getChar() == c) {
                return MedialLetter.getForm(i);
            }
        }

        return c;
    }

    /**
     * Maps the alef code points 1570, 1571, 1573 and 1575 to the lam-alef ligature letter named in
     * each case. Any other character passes through.
     */
    public static char normalizeAlef(char c) {
        switch (c) {

            case 1570: // ALF_MAD
                return IsolatedLetter.LAM_ALF_MAD.getChar();

            case 1571: // ALF_HAMZA_UP
                return IsolatedLetter.LAM_ALF_HAMZA_UP.getChar();

            case 1573: // ALF_HAMZA_DOWN
                return IsolatedLetter.LAM_ALF_HAMZA_DOWN.getChar();

            case 1575: // ALF
                return IsolatedLetter.LAM_ALF.getChar();

            default:
                return c;
        }
    }

    public static char toFinalForm(char c) {

        for (int i = 0; i < LETTER_TYPES.length; i++) {
            if (LETTER_TYPES[i].getChar() == c) {
                return FinalLetter.getForm(i);
            }
        }

        return c;
    }

    public static boolean isNonJoining(char c) {
        return getJoinType(c) == 0;
    }

    public static boolean isLam(char c) {
        return c == IsolatedLetter.LAM.getChar();
    }

    public static boolean isAlef(char c) {
        return c == IsolatedLetter.ALF.getChar() ||
                c == IsolatedLetter.ALF_HAMZA_UP.getChar() ||
                c == IsolatedLetter.ALF_HAMZA_DOWN.getChar() ||
                c == IsolatedLetter.ALF_MAD.getChar();
    }
}
