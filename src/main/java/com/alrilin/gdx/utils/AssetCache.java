/*
 * Holds fonts, label styles, textures and other shared objects in one libGDX Skin, reached through
 * a singleton that is rebuilt after dispose, and defines the key strings they are stored under.
 * Objects go in through put, putKeyed, putTexture or loadTexture and come out through typed
 * getters that ask the Skin for a name and a class, so a lookup must use the same string and type
 * the object was stored with. clear empties the store but keeps this instance, while dispose drops
 * both so the next getInstance builds a new cache. The nested AssetPaths and Keys classes hold
 * only key strings and path builders, and several of their names share one value and so reach the
 * same stored entry.
 */
package com.alrilin.gdx.utils;

import com.badlogic.gdx.Gdx;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.Texture;
import app.font.DeviceFlags;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 * Process-wide cache of fonts, label styles, textures and other objects. All of them are held in
 * one Skin under string keys, and a lookup must use the exact key the object was stored
 * with.
 */
public class AssetCache {
	/**
	 * Created when the class loads; it becomes null only through dispose, which is why getInstance
	 * checks for null.
	 */
	private static AssetCache instance = new AssetCache();
	/**
	 * Owns every stored object. Skin files each value under its name and its runtime class, so one
	 * name can hold a font and a texture side by side, and disposing the Skin disposes the values
	 * that are Disposable.
	 */
	private Skin store = new Skin();

	private AssetCache() {
	}

	/**
	 * On the first call after dispose this builds a new instance whose Skin starts empty, so
	 * anything stored before dispose has to be stored again.
	 */
	public static AssetCache getInstance() {
		if(instance == null) {
			instance = new AssetCache();
		}
		return instance;
	}

	/**
	 * The same shared cache, under the name the game screen uses.
	 */
	public static AssetCache get() {
		return getInstance();
	}

	public void put(String string, Object o) {
		// An empty subKey makes putKeyed use the plain key, so put("x", v) and putKeyed("x", null,
		// v) address the same entry.
		putKeyed(string, "", o);
	}

	/**
	 * Stores under key alone when subKey is null or empty, and otherwise under key + "||" +
	 * subKey: putKeyed("score", "big", font) files the font as "score||big". The getters add no
	 * suffix, so they must be given that whole string. Nothing is stored once dispose has set
	 * store to null.
	 */
	public void putKeyed(String key, String subKey, Object value) {
		if (store != null)
			store.add(key + ((subKey == null || subKey.isEmpty()) ? "" : "||" + subKey), value);
	}

	/**
	 * The Skin is disposed while it is still referenced, and only then are the store and the
	 * singleton cleared; a reference kept to this old instance afterwards sees a null store.
	 */
	public void dispose() {
		if (store != null)
			store.dispose();
		store = null;
		instance = null;

	}

	public BitmapFont getFont(String string) {
		// Skin.get matches both the name and the class, so a name stored only under another type
		// is not found; libGDX's Skin throws instead of returning null when nothing matches.
		return store.get(string, BitmapFont.class);
	}

	public Label.LabelStyle getStyle(String name) {
		// Only a Label.LabelStyle stored under exactly this name matches; a font stored under the
		// same name is a separate entry.
		return store.get(name, Label.LabelStyle.class);
	}

	public Skin getStore() {
		// Returns the live Skin. clear swaps in a new one, so a Skin kept from before clear is the
		// disposed one, and after dispose this returns null.
		return store;
	}

	/**
	 * The same lookup as getStyle, under the name the building game uses.
	 */
	public Label.LabelStyle getLabelStyle(String name) {
		return getStyle(name);
	}

	/**
	 * Disposes everything stored and starts an empty store; this instance stays the shared one.
	 */
	public void clear() {
		// The old Skin's Disposable contents are freed before it is replaced, and objects added
		// afterwards go into the new, empty Skin.
		if (store != null)
			store.dispose();
		store = new Skin();
	}

	public Texture getTexture(String path) {
		// Finds textures filed under their path string, as loadTexture and putTexture store them.
		return store.get(path, Texture.class);
	}

	public void loadTexture(String path) {

		// Reads the file from the internal (packaged) assets. Like any libGDX Texture it must be
		// created on the thread that holds the GL context, and the constructor throws if the file
		// cannot be loaded.
		Texture gameTexture = new Texture(Gdx.files.internal(path));
		// Linear filtering for both shrinking and enlarging smooths the texture when it is drawn
		// at other than its pixel size.
		gameTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		// The path is the key, so getTexture(path) with the same string returns this texture;
		// adding again under that path replaces the entry.
		store.add(path, gameTexture);
	}

	public void putTexture(String path, Texture gameTexture) {
		// Stores a texture made elsewhere under the given path; from then on the Skin owns it and
		// disposes it on clear or dispose.
		store.add(path, gameTexture);
	}

    /**
     * Key strings for the Skin, both file-style paths and plain names. The fields are public and
     * not final, so any code can change a key, and a field set from another field keeps the value
     * copied when the class loaded.
     */
    public static class AssetPaths {
		public static String baggageBagPath = "baggage/bagpath.png";
		public static String emailBox = "emailBox.png";
		public static String bloxWoodBackground = "blox/woodBackground.png";
		public static String baggageFlightIcon = "baggage/flightIcon.png";
		public static String emailBoxTablet = "emailBoxTablet.png";
		public static String bloxWoodRectangle = "blox/woodRectangle.png";
		public static String baggagePlaneIcon = "baggage/planeicon.png";
		public static String envelopeBack = "envelopeBack.png";
		public static String bloxCardWhiteTarget = "blox/cardWhiteTarget.png";
		public static String baggageSemiWideCell = "baggage/semiWideCell.png";
		public static String envelopeFront = "envelopeFront.png";
		public static String bloxCardWoodTarget = "blox/cardWoodTarget.png";
		public static String baggageWideCell = "baggage/wideCell.png";
		public static String searchBarLong = "searchBarLong.png";
		public static String bloxCircleFilledCheck = "blox/circleFilledCheck.png";
		public static String baggageWideCellUp = "baggage/wideCellUp.png";
		public static String pausePopupWhiteWideBtn = "pause_popup/whiteWideBtn.png";
		public static String bloxRightArrow = "blox/rightArrow.png";
		public static String baggageWideCellDown = "baggage/wideCellDown.png";
		public static String pausePopupWhiteWideBtnPressed = "pause_popup/whiteWideBtnP.png";
		public static String bloxRetryNormalSmall = "blox/retryNormalSmall.png";

		/**
		 * Built on every call, so the current DeviceFlags.isEnglish picks the file: true gives
		 * "baggage/ecityBtn.png" and false gives "baggage/cityBtn.png". The other cityBtn builders
		 * follow the same prefix rule and add their C, P, S, W or W2 suffix.
		 */
		public static String cityBtnPath() {
			return "baggage/" + (DeviceFlags.isEnglish?"e":"") + "cityBtn.png";
		}

		public static String cityBtnCPath() {
			return "baggage/" + (DeviceFlags.isEnglish?"e":"") + "cityBtnC.png";
		}

		public static String cityBtnPPath() {
			return "baggage/" + (DeviceFlags.isEnglish?"e":"") + "cityBtnP.png";
		}

		public static String cityBtnSPath() {
			return "baggage/" + (DeviceFlags.isEnglish?"e":"") + "cityBtnS.png";
		}

		public static String cityBtnWPath() {
			return "baggage/" + (DeviceFlags.isEnglish?"e":"") + "cityBtnW.png";
		}

		public static String cityBtnW2Path() {
			return "baggage/" + (DeviceFlags.isEnglish?"e":"") + "cityBtnW2.png";
		}

		/**
		 * Same string as pausePopupWhiteWideBtn, so both names reach one stored entry. The Alias2
		 * field does the same, and for the pressed image the PressedAlias fields and
		 * pausePopupWhiteWideBtnAlias3 all equal pausePopupWhiteWideBtnPressed.
		 */
		public static String pausePopupWhiteWideBtnAlias = "pause_popup/whiteWideBtn.png";
		public static String pausePopupWhiteWideBtnPressedAlias = "pause_popup/whiteWideBtnP.png";
		/**
		 * Keys with no path, such as this one and the other Style names, are plain Skin names;
		 * what kind of object they reach depends on the type the caller asks for.
		 */
		public static String emailGroupLabelStyle = "emailGroupLabelStyle";
		public static String bloxTargetCheckmark = "blox/targetCheckmark.png";
		public static String pausePopupWhiteWideBtnAlias2 = "pause_popup/whiteWideBtn.png";
		public static String questionLabelStyle = "questionLabelStyle";
		public static String bloxTargetItemSquare = "blox/targetItemSquare.png";
		public static String pausePopupWhiteWideBtnPressedAlias2 = "pause_popup/whiteWideBtnP.png";
		public static String crazyFeetBlankGameSpace = "crazy_feet/blankGameSpace.png";
		public static String foundLabelStyle = "foundLabelStyle";
		public static String bloxArrowImg = "blox/arrowImg.png";
		public static String crazyFeetTapHere = "crazy_feet/tapHere";
		public static String gQuestionLabelStyle = "gQuestionLabelStyle";
		public static String bloxCurvedArrowImg = "blox/curvedArrowImg.png";
		public static String pathReversePolyBlueFilled = "path_reverse/polyBlueFilled.png";
		public static String gInstructionLabelStyle = "gInstructionLabelStyle";
		public static String bloxEdgeScoreBg = "blox/edgeScoreBg.png";
		public static String pathReversePolyGreen = "path_reverse/polyGreen.png";
		public static String scoreLabelBackground = "scoreLabelBackground.png";
		public static String bloxScoreTipSmall = "blox/scoreTipSmall.png";
		public static String pathReversePolyOrangeFilled = "path_reverse/polyOrangeFilled.png";
		public static String scoreLabelBgShadow = "scoreLabelBgShadow.png";
		public static String bloxTutorialTipBackground = "blox/tutorialTipBackground.png";
		public static String pathReversePolyRed = "path_reverse/polyRed.png";
		public static String scoreLabelSmallBackground = "scoreLabelSmallBackground.png";
		public static String bloxRoundedCell = "blox/roundedCell.png";
		public static String pathReversePolyShadow = "path_reverse/polyShadow.png";
		public static String scoreLabelSmallBgShadow = "scoreLabelSmallBgShadow.png";
		public static String bloxArrowBack = "blox/arrowBack.png";
		public static String scoreLabelWideBackground = "scoreLabelWideBackground.png";
		public static String bloxEventScoreCup = "blox/eventScoreCup.png";
		public static String scoreLabelWideBgShadow = "scoreLabelWideBgShadow.png";
		public static String bloxEdgeBall = "blox/edgeBall.png";
		public static String slicerPercentStyle = "slicerPercentStyle";
		public static String themePopBackground = "themePopBackground.png";
		public static String bloxIce = "blox/ice.png";
		public static String slicerDiffStyle = "slicerDiffStyle";
		public static String themePopBgShadow = "themePopBgShadow.png";
		public static String bloxIceMatched = "blox/iceMatched.png";
		public static String slicerPercentTitleStyle = "slicerPercentTitleStyle";
		public static String themeHelpPopBackground = "themeHelpPopBackground.png";
		public static String bloxMail = "blox/mail.png";
		public static String slicerExplainingStyle = "slicerExplainingStyle";
		public static String buttonTheme = "buttonTheme.png";
		public static String bloxMailbox = "blox/mailbox.png";
		public static String slicerTutTitleStyle = "slicerTutTitleStyle";
		public static String buttonThemePressed = "buttonThemeP.png";
		public static String bloxMailboxMatched = "blox/mailboxMatched.png";
		public static String slicerTutExplainStyle = "slicerTutExplainStyle";
		public static String btnPauseRounded = "btnPauseRounded.png";
		public static String bloxMailboxEmpty = "blox/mailboxEmpty.png";
		public static String slicerTutButtonStyle = "slicerTutButtonStyle";
		public static String btnPauseRoundedPressed = "btnPauseRoundedPressed.png";
		public static String bloxMailboxEmptyMatched = "blox/mailboxEmptyMatched.png";
		public static String slicerMovesLblStyle = "slicerMovesLblStyle";
		public static String skipButton = "skipButton.png";
		public static String bloxVideoReviveIcon = "blox/videoReviveIcon.png";
		public static String colorMatchLongStyle = "colorMatchLongStyle";
		public static String slicerBall = "slicer/slicer_ball.png";
		public static String skipButtonPressed = "skipButtonP.png";
		public static String bloxReviveHeart = "blox/reviveHeart.png";
		/**
		 * Keys are case-sensitive. This one begins with a capital S and differs from labelStyle
		 * ("spinCycleLabelStyle") further down, so the two reach different entries.
		 */
		public static String spinCycleStyle = "SpinCycleStyle";
		public static String tutorialSlicerBall = "slicer/tutorialSlicerBall.png";
		public static String scoreGoldTrophy = "scoreGoldTrophy.png";
		public static String bloxSkipLoader = "blox/skipLoader.png";
		public static String spinCircle = "spin_cycle/spinCircle.png";
		public static String slicerHand = "slicer/slicer_hand.png";
		public static String scoreTrophy = "scoreTrophy.png";
		public static String bloxNormal = "bloxNormal";
		public static String spinHex = "spin_cycle/spinHex.png";
		public static String slicerMiniBall = "slicer/slicer_mini_ball.png";
		public static String circleBorder = "circleBorder.png";
		public static String bloxScoreSemiBold = "bloxScoreSemiBold";
		public static String spinSquare = "spin_cycle/spinSquare.png";
		public static String slicerMulti = "slicer/slicer_multi.png";
		public static String bloxPlacedCellBevel = "blox/placedCellBevel.png";
		public static String bloxScoreBold = "bloxScoreBold";
		public static String spinSquareRef = "spin_cycle/spinSquareRef.png";
		public static String slicerMultiPressed = "slicer/slicer_multiP.png";
		public static String bloxPlacedCellBevelMatched = "blox/placedCellBevelMatched.png";
		public static String bloxExtraBold = "bloxExtraBold";
		public static String squareBlur = "square/squareBlur.png";
		public static String slicerRec = "slicer/slicer_rec.png";
		public static String bloxPlacedCellDarkBevel = "blox/placedCellDarkBevel.png";
		public static String bloxHugeBold = "bloxHugeBold";
		public static String squareInside = "square/squareInside.png";
		public static String slicerRotate = "slicer/slicer_rotate.png";
		public static String bloxPlacedCellDarkBevelMatched = "blox/placedCellDarkBevelMatched.png";
		public static String bloxSemiBold = "bloxSemiBold";
		public static String squareOutside = "square/squareOutside.png";
		public static String slicerStraight = "slicer/slicer_straight.png";
		public static String bloxPlacedCellWood1 = "blox/placedCellWood1.png";
		public static String bloxBold = "bloxBold";
		public static String squareTop = "square/squareTop.png";
		public static String slicerStraightPressed = "slicer/slicer_straightP.png";
		public static String bloxPlacedCellWood2 = "blox/placedCellWood2.png";
		public static String questionLabel = "questionLabel";
		public static String percentArrow = "slicer/percentArrow.png";
		public static String bloxPlacedCellWood3 = "blox/placedCellWood3.png";
		public static String visualDisk1 = "visual_disks/disk1.png";
		public static String percentCircle = "slicer/percentCircle.png";
		public static String bloxPlacedCellWood4 = "blox/placedCellWood4.png";
		public static String visualDiskRecBottom = "visual_disks/diskrecbottom.png";
		public static String slicerQuestion = "slicer/slicer_question.png";
		public static String bloxPlacedCellWoodMatched1 = "blox/placedCellWoodMatched1.png";
		public static String visualDiskRecTop = "visual_disks/diskrectop.png";
		public static String slicerQuestionPressed = "slicer/slicer_question_p.png";
		public static String bloxPlacedCellWoodMatched2 = "blox/placedCellWoodMatched2.png";
		public static String visualDiskShadow = "visual_disks/diskshadow.png";
		public static String hexaLabelStyle = "hexaLabelStyle";
		public static String bloxPlacedCellWoodMatched3 = "blox/placedCellWoodMatched3.png";
		/**
		 * Equal to questionLabel, so both names address one entry.
		 */
		public static String questionLabelAlias = "questionLabel";
		public static String hexaHexBlock = "hexa/hexBlock.png";
		public static String bloxPlacedCellWoodMatched4 = "blox/placedCellWoodMatched4.png";
		public static String missionOption = "missionOption";
		public static String hexBlockBack = "hexa/hexBlockBack.png";
		public static String bloxPlacedCellGemCyan = "blox/placedCellGemCyan";
		public static String missingShapeShape0 = "missing_shape/shape0.png";
		public static String cubeQuestionLabelStyle = "cubeQuestionLabelStyle";
		public static String bloxPlacedCellGemCyanMatched = "blox/placedCellGemCyanMatched";
		public static String coneBack = "missing_shape/coneBack.png";
		public static String cubeLabelStyle = "cubeLabelStyle";
		public static String bloxPlacedCellGemRed = "blox/placedCellGemRed";
		public static String coneBottom = "missing_shape/coneBottom.png";
		public static String cubeSwipeDown = "thecube/swipedown.png";
		public static String bloxPlacedCellGemRedMatched = "blox/placedCellGemRedMatched";
		public static String coneRec = "missing_shape/coneRec.png";
		public static String cubeSwipeLeft = "thecube/swipeleft.png";
		public static String bloxPlacedCellGemYellow = "blox/placedCellGemYellow";
		public static String coneShadowBack = "missing_shape/coneShadowBack.png";
		public static String cubeSwipeRight = "thecube/swiperight.png";
		public static String bloxPlacedCellGemYellowMatched = "blox/placedCellGemYellowMatched";
		public static String baggageBlankGameSpace = "baggage/blankGameSpace.png";
		public static String cubeSwipeUp = "thecube/swipeup.png";
		public static String bloxPlacedCellGemGreen = "blox/placedCellGemGreen";
		public static String baggageAirplane = "baggage/airplane.png";
		public static String linerLabelStyle = "linerLabelStyle";
		public static String bloxPlacedCellGemGreenMatched = "blox/placedCellGemGreenMatched";
		public static String baggageAirplaneRight = "baggage/airplaneRight.png";
		public static String linerHintLabelStyle = "linerHintLabelStyle";
		public static String bloxPlacedCellGemPurple = "blox/placedCellGemPurple";
		public static String baggagePlanetOrbit = "baggage/planetOrbit.png";
		public static String linerHintNumberLabelStyle = "linerHintNumberLabelStyle";
		public static String bloxPlacedCellGemPurpleMatched = "blox/placedCellGemPurpleMatched";
	

		// Further keys read by the game screens, the Blox panels and the scene panels.
		public static String hexaBlock = hexaHexBlock;
		/**
		 * Copied from a field declared earlier, which Java initializes first in textual order, so
		 * this holds the same string; reassigning the source field later does not carry over.
		 * ORBIT_IMAGE copies baggagePlanetOrbit in the same way.
		 */
		public static String hexaBlockBack = hexBlockBack;
		public static String pausePopupWhiteWideBtnAlias3 = "pause_popup/whiteWideBtnP.png";
		public static String tileTypeOne = "squareBlock.png";
		public static String tileTypeTwo = "squareBlockBack.png";
		public static String ORBIT_IMAGE = baggagePlanetOrbit;
		public static String HAND_POINTER = "hand2.png";
		/** In the word_connect atlas (region barBigFull2); there is no loose file of that name. */
		public static String TOP_BAR = "word_connect/barBigFull2.png";
		public static String SHARED_UI = "four_letters/words_big_circle.png";
		public static String SHARED_ICONS = "four_letters/words_big_circle_bg.png";
		public static String SHARED_EFFECTS = "four_letters/word_blur.png";

		/** Pattern memory (the spin_cycle atlas); labelStyle is the style the scene registers. */
		public static String labelStyle = "spinCycleLabelStyle";
		/**
		 * The pattern-memory names reuse the spin_cycle path fields, so each reaches the same
		 * texture as its source: primaryShape and spinSquare both give
		 * "spin_cycle/spinSquare.png".
		 */
		public static String ringSegment = spinSquareRef;
		public static String primaryShape = spinSquare;
		public static String secondaryShape = spinHex;
		public static String tertiaryShape = spinCircle;

		/** City memory's board, from the baggage atlas. */
		public static String panelBackgroundPath = baggageWideCellUp;
		/**
		 * The board keys reuse the baggage cell paths: panelBackgroundPath is the Up cell, this
		 * row key is the plain wide cell, panelBottomPath is the Down cell, and the slot and hint
		 * keys are the semi-wide cell and the plane icon.
		 */
		public static String panelRowPath = baggageWideCell;
		public static String panelBottomPath = baggageWideCellDown;
		public static String bagSlotPath = baggageSemiWideCell;
		public static String hintIconPath = baggagePlaneIcon;

		public static String circleButton() {
			// Delegates to the cityBtn builder at call time, so the language prefix follows
			// DeviceFlags.isEnglish when the key is read. A string saved from an earlier call
			// keeps the prefix it had then.
			return cityBtnPath();
		}

		public static String circleButtonPressed() {
			return cityBtnPPath();
		}

		public static String circleButtonSelected() {
			return cityBtnSPath();
		}

		public static String circleButtonCorrect() {
			return cityBtnCPath();
		}

		public static String circleButtonWrong() {
			return cityBtnWPath();
		}

		public static String circleButtonMissed() {
			// The missed state uses the W2 variant of the city button, while circleButtonWrong
			// uses W.
			return cityBtnW2Path();
		}

		/** Blox: the game-over badges, the revive dialog and the score and target panels. */
		public static String scoreSmallFont = bloxScoreSemiBold;
		/**
		 * scoreWideFont and valueFont both copy bloxScoreBold, so the two names reach one entry.
		 * scoreSmallFont copies bloxScoreSemiBold, and titleFont and popupTitleFont copy
		 * bloxSemiBold and bloxBold.
		 */
		public static String scoreWideFont = bloxScoreBold;
		public static String bloxWatchAdIcon = bloxVideoReviveIcon;
		public static String scorePanelFrame = scoreLabelBackground;
		/**
		 * popupFrame reaches the theme popup background, while popupFrameDark reaches the wood
		 * rectangle texture.
		 */
		public static String popupFrame = themePopBackground;
		public static String popupFrameDark = bloxWoodRectangle;
		public static String titleFont = bloxSemiBold;
		public static String valueFont = bloxScoreBold;
		public static String popupTitleFont = bloxBold;
	}

    /**
     * Constant names for the keys the Blox score board and theme popups use.
     */
    public static class Keys {
		/**
		 * Unlike AssetPaths these are final compile-time constants, so Java copies them into the
		 * classes that read them. Each string equals an AssetPaths value (this one is
		 * bloxRetryNormalSmall), so either name reaches the same stored object.
		 */
		public static final String BLOX_RETRY_SMALL = "blox/retryNormalSmall.png";
		public static final String BOARD_SCORE_TROPHY = "scoreTrophy.png";
		public static final String BOARD_SCORE_GOLD_TROPHY = "scoreGoldTrophy.png";
		public static final String CIRCLE_BORDER = "circleBorder.png";
		public static final String SO_ARROW_BACK = "blox/arrowBack.png";
		/**
		 * The TP keys equal themePopBackground, themePopBgShadow and themeHelpPopBackground.
		 */
		public static final String TP_BG = "themePopBackground.png";
		public static final String TP_BG_SHADOW = "themePopBgShadow.png";
		public static final String TP_HELP_BG = "themeHelpPopBackground.png";
		public static final String BOLD = "bloxBold";
		public static final String SCORE_NORMAL = "bloxNormal";
		/**
		 * Equals bloxScoreBold and so AssetPaths.valueFont; BOLD and SCORE_NORMAL match bloxBold
		 * and bloxNormal.
		 */
		public static final String SCORE_VALUE = "bloxScoreBold";
	}
}
