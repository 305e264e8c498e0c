package app.font;

/**
 * The final form of each letter of IsolatedLetter (joined to the letter before it), in the
 * same order.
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
    HAA('\uFEA2'),
    KHA('\uFEA6'),
    DAL('\uFEAA'),
    THAL('\uFEAC'),
    RA('\uFEAE'),
    ZAY('\uFEB0'),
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
    ALF_MAQSURA('\uFEF0'),
    YA('\uFEF2'),
    LAM_ALF_MAD('\uFEF6'),
    LAM_ALF_HAMZA_UP('\uFEF8'),
    LAM_ALF_HAMZA_DOWN('\uFEFA'),
    LAM_ALF('\uFEFC');

    private final char form;

    FinalLetter(char form) {
        this.form = form;
    }

    public static char getForm(int index) {
        return values()[index].form;
    }
}
