/*
 * Lists the glyph for a letter joined on both sides, with one constant for each IsolatedLetter
 * constant in the same position, because getForm resolves by ordinal. A list that is shorter than
 * IsolatedLetter, or out of step with it, returns another letter's form or throws.
 */
package app.font;

/**
 * The medial presentation forms, in the order of IsolatedLetter.
 */
public enum MedialLetter {
    HAMZA('\uFE80'),
    ALF_MAD('\uFE82'),
    ALF_HAMZA_UP('\uFE84'),
    WAW_HAMZA('\uFE86'),
    ALF_HAMZA_DOWN('\uFE88'),
    YA_HAMZA('\uFE8C'),
    ALF('\uFE8E'),
    BA('\uFE92'),
    TA_MARBUTA('\uFE94'),
    TA('\uFE98'),
    THA('\uFE9C'),
    JEEM('\uFEA0'),
    HHA('\uFEA4'),
    KHA('\uFEA8'),
    DAL('\uFEAA'),
    THAL('\uFEAC'),
    RA('\uFEAE'),
    ZAIN('\uFEB0'),
    SEEN('\uFEB4'),
    SHEEN('\uFEB8'),
    SAD('\uFEBC'),
    DAD('\uFEC0'),
    TAH('\uFEC4'),
    ZAH('\uFEC8'),
    AIN('\uFECC'),
    GHAIN('\uFED0'),
    TATWEEL('\u0640'),
    FA('\uFED4'),
    QAF('\uFED8'),
    KAF('\uFEDC'),
    LAM('\uFEE0'),
    MEEM('\uFEE4'),
    NOON('\uFEE8'),
    HA('\uFEEC'),
    WAW('\uFEEE'),
    ALF_MAKSURA('\uFEF0'),
    YA('\uFEF4'),
    PEH('\uFB59'),
    TCHEH('\uFB7D'),
    JEH('\uFB8B'),
    KEHEH('\uFB91'),
    GAF('\uFB95'),
    FARSI_YEH('\uFBFF'),
    LAM_ALF_MAD('\uFEF6'),
    LAM_ALF_HAMZA_UP('\uFEF8'),
    LAM_ALF_HAMZA_DOWN('\uFEFA'),
    LAM_ALF('\uFEFC');

    private final char form;

    MedialLetter(char form) {
        this.form = form;
    }

    /** The medial form of the letter at index i of IsolatedLetter.values(). */
    public static char getForm(int i) {
        return values()[i].form;
    }
}
