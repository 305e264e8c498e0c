/*
 * Holds the glyph each letter takes when it begins a joined run, indexed in step with
 * IsolatedLetter. The nth constant here must be the nth constant there, so adding or moving a
 * letter means the same edit in all four letter enums.
 */
package app.font;

/**
 * The initial presentation forms, in the order of IsolatedLetter.
 */
public enum InitialLetter {
    /**
     * HAMZA and TATWEEL hold the same character here as in IsolatedLetter.
     */
    HAMZA('\uFE80'),
    ALF_MAD('\uFE81'),
    ALF_HAMZA_UP('\uFE83'),
    WAW_HAMZA('\uFE85'),
    ALF_HAMZA_DOWN('\uFE87'),
    YA_HAMZA('\uFE8B'),
    ALF('\uFE8D'),
    BA('\uFE91'),
    TA_MARBUTA('\uFE93'),
    TA('\uFE97'),
    THA('\uFE9B'),
    JEEM('\uFE9F'),
    HHA('\uFEA3'),
    KHA('\uFEA7'),
    DAL('\uFEA9'),
    THAL('\uFEAB'),
    RA('\uFEAD'),
    ZAIN('\uFEAF'),
    SEEN('\uFEB3'),
    SHEEN('\uFEB7'),
    SAD('\uFEBB'),
    DAD('\uFEBF'),
    TAH('\uFEC3'),
    ZAH('\uFEC7'),
    AIN('\uFECB'),
    GHAIN('\uFECF'),
    TATWEEL('\u0640'),
    FA('\uFED3'),
    QAF('\uFED7'),
    KAF('\uFEDB'),
    LAM('\uFEDF'),
    MEEM('\uFEE3'),
    NOON('\uFEE7'),
    HA('\uFEEB'),
    WAW('\uFEED'),
    ALF_MAKSURA('\uFEEF'),
    YA('\uFEF3'),
    PEH('\uFB58'),
    TCHEH('\uFB7C'),
    JEH('\uFB8A'),
    KEHEH('\uFB90'),
    GAF('\uFB94'),
    FARSI_YEH('\uFBFE'),
    LAM_ALF_MAD('\uFEF5'),
    LAM_ALF_HAMZA_UP('\uFEF7'),
    LAM_ALF_HAMZA_DOWN('\uFEF9'),
    LAM_ALF('\uFEFB');

    private final char form;

    InitialLetter(char form) {
        this.form = form;
    }

    /** The initial form of the letter at index i of IsolatedLetter.values(). */
    public static char getForm(int i) {
        return values()[i].form;
    }
}
