package app.font;

/**
 * The Arabic letters the shaper knows, each with its character, its join type (0 joins to
 * nothing, 1 only to the letter before it, 2 on both sides) and its isolated presentation form.
 * FinalLetter, InitialLetter and MedialLetter list the other forms in the same order.
 */
public enum IsolatedLetter {
    HAMZA('\u0621', 0, '\uFE80'),
    ALF_MAD('\u0622', 1, '\uFE81'),
    ALF_HAMZA_UP('\u0623', 1, '\uFE83'),
    WAW_HAMZA('\u0624', 1, '\uFE85'),
    ALF_HAMZA_DOWN('\u0625', 1, '\uFE87'),
    YA_HAMZA('\u0626', 2, '\uFE89'),
    ALF('\u0627', 1, '\uFE8D'),
    BA('\u0628', 2, '\uFE8F'),
    TA_MARBUTA('\u0629', 1, '\uFE93'),
    TA('\u062A', 2, '\uFE95'),
    THA('\u062B', 2, '\uFE99'),
    JEEM('\u062C', 2, '\uFE9D'),
    HHA('\u062D', 2, '\uFEA1'),
    KHA('\u062E', 2, '\uFEA5'),
    DAL('\u062F', 1, '\uFEA9'),
    THAL('\u0630', 1, '\uFEAB'),
    RA('\u0631', 1, '\uFEAD'),
    ZAIN('\u0632', 1, '\uFEAF'),
    SEEN('\u0633', 2, '\uFEB1'),
    SHEEN('\u0634', 2, '\uFEB5'),
    SAD('\u0635', 2, '\uFEB9'),
    DAD('\u0636', 2, '\uFEBD'),
    TAH('\u0637', 2, '\uFEC1'),
    ZAH('\u0638', 2, '\uFEC5'),
    AIN('\u0639', 2, '\uFEC9'),
    GHAIN('\u063A', 2, '\uFECD'),
    TATWEEL('\u0640', 2, '\u0640'),
    FA('\u0641', 2, '\uFED1'),
    QAF('\u0642', 2, '\uFED5'),
    KAF('\u0643', 2, '\uFED9'),
    LAM('\u0644', 2, '\uFEDD'),
    MEEM('\u0645', 2, '\uFEE1'),
    NOON('\u0646', 2, '\uFEE5'),
    HA('\u0647', 2, '\uFEE9'),
    WAW('\u0648', 1, '\uFEED'),
    ALF_MAKSURA('\u0649', 1, '\uFEEF'),
    YA('\u064A', 2, '\uFEF1'),
    PEH('\u067E', 2, '\uFB56'),
    TCHEH('\u0686', 2, '\uFB7A'),
    JEH('\u0698', 1, '\uFB8A'),
    KEHEH('\u06A9', 2, '\uFB8E'),
    GAF('\u06AF', 2, '\uFB92'),
    FARSI_YEH('\u06CC', 2, '\uFBFC'),
    LAM_ALF_MAD('\uFEF5', 1, '\uFEF5'),
    LAM_ALF_HAMZA_UP('\uFEF7', 1, '\uFEF7'),
    LAM_ALF_HAMZA_DOWN('\uFEF9', 1, '\uFEF9'),
    LAM_ALF('\uFEFB', 1, '\uFEFB');

    private final char character;
    private final int joinType;
    private final char form;

    IsolatedLetter(char character, int joinType, char form) {
        this.character = character;
        this.joinType = joinType;
        this.form = form;
    }

    public char getChar() {
        return character;
    }

    public int getJoinType() {
        return joinType;
    }

    /** The isolated form of the letter at index i of values(). */
    public static char getForm(int i) {
        return values()[i].form;
    }
}
