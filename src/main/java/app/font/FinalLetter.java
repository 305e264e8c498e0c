/*
 * Maps each letter to the glyph it takes when it ends a joined run, looked up by position rather
 * than by name. The constants must stay in IsolatedLetter's exact order and count (47, indices 0
 * to 46), because getForm takes an index into that enum; editing this list alone shifts every
 * later lookup.
 */
package app.font;

/**
 * The final presentation forms, in the order of IsolatedLetter.
 */
public enum FinalLetter {
    HAMZA('\uFE80'),
    ALF_MAD('\uFE82'),
    ALF_HAMZA_UP('\uFE84'),
    WAW_HAMZA('\uFE86'),
    ALF_HAMZA_DOWN('\uFE88'),
    YA_HAMZA('\uFE8A'),
    ALF('\uFE8E'),
    BA('\uFE90'),
    TA_MARBUTA('\uFE94'),
    TA('\uFE96'),
    THA('\uFE9A'),
    JEEM('\uFE9E'),
    HHA('\uFEA2'),
    KHA('\uFEA6'),
    DAL('\uFEAA'),
    THAL('\uFEAC'),
    RA('\uFEAE'),
    ZAIN('\uFEB0'),
    SEEN('\uFEB2'),
    SHEEN('\uFEB6'),
    SAD('\uFEBA'),
    DAD('\uFEBE'),
    TAH('\uFEC2'),
    ZAH('\uFEC6'),
    AIN('\uFECA'),
    GHAIN('\uFECE'),
    TATWEEL('\u0640'),
    FA('\uFED2'),
    QAF('\uFED6'),
    KAF('\uFEDA'),
    LAM('\uFEDE'),
    MEEM('\uFEE2'),
    NOON('\uFEE6'),
    HA('\uFEEA'),
    WAW('\uFEEE'),
    ALF_MAKSURA('\uFEF0'),
    YA('\uFEF2'),
    PEH('\uFB57'),
    TCHEH('\uFB7B'),
    JEH('\uFB8B'),
    KEHEH('\uFB8F'),
    GAF('\uFB93'),
    FARSI_YEH('\uFBFD'),
    LAM_ALF_MAD('\uFEF6'),
    LAM_ALF_HAMZA_UP('\uFEF8'),
    LAM_ALF_HAMZA_DOWN('\uFEFA'),
    LAM_ALF('\uFEFC');

    private final char form;

    FinalLetter(char form) {
        this.form = form;
    }

    /** The final form of the letter at index i of IsolatedLetter.values(). */
    public static char getForm(int i) {
        return values()[i].form;
    }
}
