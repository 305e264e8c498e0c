package com.alrilin.gdx.utils;

/**
 * Asset and style keys of the typo game (TypoFixScreen).
 */
public class AssetNames {

    public static class Keys {
        /** The envelope tile: the regular one, and the compact one for tablets and short views. */
        public static final String TILE_ASSET2 = "emailBox.png";
        public static final String TILE_ASSET1 = "emailBoxTablet.png";
        public static final String ENVELOPE_CLOSED = "envelopeFront.png";
        public static final String ENVELOPE_OPEN = "envelopeBack.png";
        /** The marker shown on a wrong tap. */
        public static final String ANIM_X = "controllerImages/crossRounded.png";
        public static final String INFO_ICON = "baggage/infoCircleBtn.png";
        /** The continue button: up and pressed. */
        public static final String DARK_PANEL = "controllerImages/gameFlatBtn.png";
        public static final String LIGHT_PANEL = "controllerImages/gameFlatBtnP.png";
        /** Label styles the screen registers in its skin. */
        public static final String DARK_LABEL = "typoDarkLabelStyle";
        public static final String DARK_SM_LABEL = "typoDarkSmallLabelStyle";
        public static final String DARK_TOP_LABEL = "typoDarkTopLabelStyle";
    }
}
