package app.font;

/**
 * The medial form of each letter of IsolatedLetter (joined on both sides), in the same order.
 * Letters of join type 1 take their final form.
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
    HAA('\uFEA4'),
    KHA('\uFEA8'),
    DAL('\uFEAA'),
    THAL('\uFEAC'),
    RA('\uFEAE'),
    ZAY('\uFEB0'),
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
    ALF_MAQSURA('\uFEF0'),
    YA('\uFEF4'),
    LAM_ALF_MAD('\uFEF6'),
    LAM_ALF_HAMZA_UP('\uFEF8'),
    LAM_ALF_HAMZA_DOWN('\uFEFA'),
    LAM_ALF('\uFEFC');

    private final char form;

    MedialLetter(char form) {
        this.form = form;
    }

    public static char getForm(int index) {
        return values()[index].form;
    }
}
