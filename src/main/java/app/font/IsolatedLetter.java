package app.font;

/**
 * The Arabic letters ArabicShaping knows, each with its isolated form (Unicode Arabic
 * Presentation Forms-B) and join type: 0 joins no letter, 1 joins only the letter before it,
 * 2 joins the letters on both sides. The Lam-Alef ligatures are listed by their isolated
 * character. FinalLetter, InitialLetter and MedialLetter list the same letters in this order.
 */
public enum IsolatedLetter {
    HAMZA('\u0621', '\uFE80', 0),
    ALF_MAD('\u0622', '\uFE81', 1),
    ALF_HAMZA_UP('\u0623', '\uFE83', 1),
    WAW_HAMZA('\u0624', '\uFE85', 1),
    ALF_HAMZA_DOWN('\u0625', '\uFE87', 1),
    YA_HAMZA('\u0626', '\uFE89', 2),
    ALF('\u0627', '\uFE8D', 1),
    BA('\u0628', '\uFE8F', 2),
    TA_MARBUTA('\u0629', '\uFE93', 1),
    TA('\u062A', '\uFE95', 2),
    THA('\u062B', '\uFE99', 2),
    JEEM('\u062C', '\uFE9D', 2),
    HAA('\u062D', '\uFEA1', 2),
    KHA('\u062E', '\uFEA5', 2),
    DAL('\u062F', '\uFEA9', 1),
    THAL('\u0630', '\uFEAB', 1),
    RA('\u0631', '\uFEAD', 1),
    ZAY('\u0632', '\uFEAF', 1),
    SEEN('\u0633', '\uFEB1', 2),
    SHEEN('\u0634', '\uFEB5', 2),
    SAD('\u0635', '\uFEB9', 2),
    DAD('\u0636', '\uFEBD', 2),
    TAH('\u0637', '\uFEC1', 2),
    ZAH('\u0638', '\uFEC5', 2),
    AIN('\u0639', '\uFEC9', 2),
    GHAIN('\u063A', '\uFECD', 2),
    TATWEEL('\u0640', '\u0640', 2),
    FA('\u0641', '\uFED1', 2),
    QAF('\u0642', '\uFED5', 2),
    KAF('\u0643', '\uFED9', 2),
    LAM('\u0644', '\uFEDD', 2),
    MEEM('\u0645', '\uFEE1', 2),
    NOON('\u0646', '\uFEE5', 2),
    HA('\u0647', '\uFEE9', 2),
    WAW('\u0648', '\uFEED', 1),
    ALF_MAQSURA('\u0649', '\uFEEF', 1),
    YA('\u064A', '\uFEF1', 2),
    LAM_ALF_MAD('\uFEF5', '\uFEF5', 1),
    LAM_ALF_HAMZA_UP('\uFEF7', '\uFEF7', 1),
    LAM_ALF_HAMZA_DOWN('\uFEF9', '\uFEF9', 1),
    LAM_ALF('\uFEFB', '\uFEFB', 1);

    private final char character;
    private final char form;
    private final int joinType;

    IsolatedLetter(char character, char form, int joinType) {
        this.character = character;
        this.form = form;
        this.joinType = joinType;
    }

    public char getChar() {
        return character;
    }

    public int getJoinType() {
        return joinType;
    }

    public static char getForm(int index) {
        return values()[index].form;
    }
}
