/*
 * Lays out a string as one label actor per word inside a rectangle whose top-left is (0, 0), with
 * y going negative downward. setText parses underscore markers into highlighted or grouped words,
 * then calls layoutWords, which wraps the words into lines and reports through allFit. setText
 * repeats this while shrinking the scale if asked, then mirrors for right-to-left devices, centres
 * the lines and may centre the block vertically. The positioned flag switches every layout step
 * between moving actors directly and writing targetPosition. The animation methods start tweens
 * and schedule finishLayout, which builds the glow dots that updateDots and resetWords keep
 * index-aligned with the words.
 */
package ui.liner;

import app.font.DeviceFlags;
import app.host.EngineHost;
import app.screens.PausePopupScreen;

import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import game.level.LevelWordActor;
import game.level.LinkGlowActor;
import game.level.NodeActor;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import java.util.ArrayList;

public class LinerText<T extends PausePopupScreen<? extends EngineHost>> extends WordActor {
	public String[] words;
	public int lineMode;
	public boolean shrinkToFit;
	public boolean indentFirst;
	public float spacing;
	public float marginRatio;
	public int alignment;
	public boolean showGuides;
	public com.badlogic.gdx.graphics.Color textStyle;
	public float scale;
	public Rectangle bounds;
	/**
	 * Set by finishLayout once animations end and cleared by setText and resetWords.
	 */
	public boolean needsLayout;
	public com.badlogic.gdx.graphics.Color idleStyle;
	public com.badlogic.gdx.graphics.Color failStyle;
	public com.badlogic.gdx.graphics.Color highlightStyle;
	public com.badlogic.gdx.graphics.Color normalStyle;
	public com.badlogic.gdx.graphics.Color accentStyle;
	public int overflowMode;
	public com.badlogic.gdx.scenes.scene2d.ui.Container<com.badlogic.gdx.scenes.scene2d.ui.Label> measureLabel;
	public com.badlogic.gdx.scenes.scene2d.ui.Container<com.badlogic.gdx.scenes.scene2d.ui.Label> spaceLabel;
	public String fontName;
	/**
	 * When true, layout steps write targetPosition on each word instead of moving the actor.
	 */
	public boolean positioned;
	public com.badlogic.gdx.graphics.Color defaultStyle;
	public com.badlogic.gdx.graphics.Color hoverStyle;
	public T owner;
	public ArrayList<NodeActor> wordActors;
	/**
	 * Rebuilt by every layoutWords call, one list per visual line in reading order.
	 */
	public ArrayList<ArrayList<LevelWordActor>> lines;
	/**
	 * Stays null until the first finishLayout, which fills it one dot per word.
	 */
	public ArrayList<LinkGlowActor> dotActors;
	public char markChar;
	ArrayList<Integer> wordIndices;
	/**
	 * Not reset by setText, so group numbers keep rising across calls.
	 */
	int groupCounter = 0;

	public void centerLines() {
		// Alignment 2 centres every line horizontally
		if (alignment == 2) {
			for (int i = 0; i < lines.size(); i++) {
				ArrayList<LevelWordActor> line = lines.get(i);
				float lineCenter = bounds.getWidth() * 0.5f;

				// Each line is read by its first and last entries. After flipHorizontally has
				// mirrored a right-to-left layout, the last word in the list is the leftmost one,
				// hence the swap below.
				LevelWordActor firstWord = line.get(0);
				LevelWordActor lastWord = line.get(line.size() - 1);

				if (!DeviceFlags.leftToRight) {
					lastWord = line.get(0);
					firstWord = line.get(line.size() - 1);
				}

				Vector2 firstWordLocation = new Vector2(firstWord.getX(Align.center), firstWord.getY(Align.center));
				Vector2 lastWordLocation = new Vector2(lastWord.getX(Align.center), lastWord.getY(Align.center));

				if (positioned) {
					firstWordLocation = firstWord.targetPosition;
					lastWordLocation = lastWord.targetPosition;
				}

				/* Center the line */
				float lineBegin = firstWordLocation.x - firstWord.getActor().getPrefWidth() * scale * 0.5f;
				float lineEnd = lastWordLocation.x + lastWord.getActor().getPrefWidth() * scale * 0.5f;
				float lineWidth = lineEnd - lineBegin;

				// Shift that moves the line's midpoint onto the bounds' midpoint: width 400 and a
				// line spanning 20 to 300 give 200 − 160 = 40.
				float xMove = lineCenter - (lineBegin + lineWidth / 2.0f);

				for (int j = 0; j < line.size(); j++) {
					LevelWordActor word = line.get(j);
					if (!positioned) {
						word.setPosition(word.getX(Align.center) + xMove, word.getY(Align.center), Align.center);
					} else {
						Vector2 currentPosition = word.targetPosition;
						word.targetPosition = new Vector2(((currentPosition.x + xMove)), currentPosition.y);
					}
				}
			}
		}
	}

	/**
	 * Measures from the top of the first line to the bottom of the last, using the first word of
	 * each, and shifts every word by one offset so that span is centred on −height/2. With height
	 * 200, top −10 and bottom −90, the span's middle is −50, so everything moves by −100 − (−50) =
	 * −50.
	 */
	public void justifyLines() {
		/* Measure top of top line */
		LevelWordActor firstWord = lines.get(0).get(0);
		LevelWordActor lastWord = lines.get(lines.size() - 1).get(0);

		float firstWordTop = firstWord.getY(Align.center) + firstWord.getActor().getHeight() * scale * 0.5f;
		float lastWordBottom = lastWord.getY(Align.center) - lastWord.getActor().getHeight() * scale * 0.5f;

		if (positioned) {
			firstWordTop = firstWord.targetPosition.y + firstWord.getActor().getHeight() * scale * 0.5f;
			lastWordBottom = lastWord.targetPosition.y - lastWord.getActor().getHeight() * scale * 0.5f;
		}

		float totalTextHeight = lastWordBottom - firstWordTop;
		float textHeight = totalTextHeight;
		if (textHeight < 0) {
			textHeight *= -1;
		}

		float topOfActor = -bounds.getHeight() * 0.5f;
		float center = (topOfActor) - (firstWordTop - textHeight / 2.0f);

		for (int i = 0; i < lines.size(); i++) {
			ArrayList<LevelWordActor> line = lines.get(i);
			for (int j = 0; j < line.size(); j++) {
				LevelWordActor word = line.get(j);
				if (!positioned) {
					word.setPosition(word.getX(Align.center), word.getY(Align.center) + center, Align.center);
				} else {
					Vector2 currentPosition = word.targetPosition;
					word.targetPosition = new Vector2(currentPosition.x, currentPosition.y + center);
				}
			}
		}
	}

	/**
	 * Mirrors each word's centre about the bounds width on right-to-left devices only: width 400
	 * turns x = 50 into 350.
	 */
	public void flipHorizontally() {
		if (!DeviceFlags.leftToRight) {
			for (int i = 0; i < wordActors.size(); i++) {
				LevelWordActor word = wordActors.get(i);
				float xPosition = word.getX(Align.center);
				float yPosition = word.getY(Align.center);

				if (positioned) {
					Vector2 currentPosition = word.targetPosition;
					xPosition = currentPosition.x;
					yPosition = currentPosition.y;
				}

				xPosition = bounds.getWidth() - xPosition;

				if (!positioned) {
					word.setPosition(xPosition, yPosition, Align.center);
				} else {
					word.targetPosition = new Vector2(xPosition, yPosition);
				}
			}
		}
	}

	/**
	 * Walks the words in line order and reuses the dot at the same running index, creating one
	 * only when none exists yet. New dots go to child index 0 so they draw behind the words. A
	 * linked word that is neither selected nor failed matches no branch and keeps its dot's
	 * previous look.
	 */
	public void updateDots() {
		int dotCounter = 0;
		for (int i = 0; i < lines.size(); i++) {
			ArrayList<LevelWordActor> line = lines.get(i);
			for (int j = 0; j < line.size(); j++) {
				LevelWordActor word = line.get(j);
				dotCounter++;

				LinkGlowActor dot = null;
				boolean newDot = false;
				if (dotActors.size() >= dotCounter) {
					dot = dotActors.get(dotCounter - 1);
				} else {
					dot = new LinkGlowActor();
					newDot = true;
				}

				dot.leftLabel = word;
				dot.rightLabel = spaceLabel;
				dot.glowColor = normalStyle;

				Vector2 pos = new Vector2(word.getX(Align.center), word.getY(Align.center));
				dot.setPosition(pos.x, pos.y, Align.center);
				if (positioned) {
					dot.setPosition(word.targetPosition.x, word.targetPosition.y, Align.center);
				}

				if (word.selected && !word.matched) {
					dot.setScale(1.0f, 0.8f);
					dot.glowColor = normalStyle;
					dot.enableGlow();
				}

				if (word.failed && !word.selected) {
					dot.setScale(1.0f);
					dot.glowColor = failStyle;
					word.getActor().setColor(highlightStyle);
					dot.enableGlow();
				}

				if (!word.linked && !word.selected && !word.failed) {
					dot.setScaleY(1.0f);
					dot.disableGlow();
				}

				if (newDot) {
					// Added to dotActors only after the branch checks, so dotActors.size() is
					// still the count before this word while the loop runs.
					addActorAt(0, dot);
					dotActors.add(dot);
				}
			}
		}

		// Dots left over from a previous longer text are cleared and detached until there is at
		// most one per word.
		while (dotActors.size() > wordActors.size()) {
			LinkGlowActor p = dotActors.get(dotActors.size() - 1);
			p.clear();
			removeActor(p);
			dotActors.remove(dotActors.size() - 1);
		}
	}

	/**
	 * Checks only the right and bottom edges of each word against the bounds; the left and top are
	 * not tested.
	 */
	public boolean allFit() {
		float maxRight = bounds.getWidth();
		float minBottom = -bounds.getHeight();
		boolean fits = true;
		for (int i = 0; i < wordActors.size(); i++) {
			LevelWordActor word = wordActors.get(i);
			float xMax = word.getX(Align.center) + word.getActor().getPrefWidth() * scale * 0.5f;
			float yMin = word.getY(Align.center) - word.getActor().getPrefHeight() * scale * 0.5f;

			// In line mode 44 a line-break word is measured with the reference label
			if (lineMode == 44 && word.getActor().getText().containsIgnoreCase("\n")) {
				yMin = word.getY(Align.center) - measureLabel.getActor().getPrefHeight() * scale * 0.5f;
			}
			// When positioned the layout wrote targetPosition, so the edges are measured there
			if (positioned) {
				xMax += word.targetPosition.x - word.getX(Align.center);
				yMin += word.targetPosition.y - word.getY(Align.center);
			}
			if (xMax > maxRight) {
				fits = false;
			}
			if (yMin < minBottom) {
				fits = false;
			}
		}
		return fits;
	}

	/**
	 * Dots are created only on the first call; later calls only set needsLayout.
	 */
	public void finishLayout() {
		needsLayout = true;

    	/* Create dots */
    	if (dotActors == null) {
    		dotActors = new ArrayList<>();
    		updateDots();
		}
	}

	/**
	 * Adds a fadeIn action to every word and runs finishLayout after fadeTime on the host's game
	 * timer.
	 */
	public void animateFadeOut(float fadeTime) {
		for (int i = 0; i < wordActors.size(); i++) {
			LevelWordActor word = wordActors.get(i);
			word.addAction(Actions.fadeIn(fadeTime));
		}

		owner.wrapDelayed(owner.host.gameTimer, new Timer.Task() {
			@Override
			public void run() {
				finishLayout();
			}
		}, fadeTime);
	}

	public void animateStaggerIn(float fadeTime) {
		// Each word waits 10% of fadeTime longer than the previous one: with fadeTime 1.0 and five
		// words the delays are 0 to 0.4, and finishLayout runs at 0.5 + 1.0 = 1.5.
		float stagger = 0.1f * fadeTime;
		float totalDelay = 0;
		for (int i = 0; i < wordActors.size(); i++) {
			final LevelWordActor word = wordActors.get(i);
			// Words start at 1.7 × scale and tween down to scale with ease-out while the second
			// tween targets 1.0.
			word.setScale(scale * 1.7f);

			aurelienribon.tweenengine.Tween scaleDown = aurelienribon.tweenengine.Tween.to(word, 2, fadeTime).target(scale, scale).ease(TweenEquations.easeOutCubic);
			aurelienribon.tweenengine.Tween fadeIn = aurelienribon.tweenengine.Tween.to(word, 3, fadeTime).target(1.0f);

			Timeline actionSequence = Timeline.createParallel();
			actionSequence.push(scaleDown).push(fadeIn);

			Timeline actionSequence2 = Timeline.createSequence();
			// A leading tween lasting totalDelay holds this word back before its parallel
			// scale-and-fade timeline starts.
			actionSequence2.push(aurelienribon.tweenengine.Tween.to(word, -1, totalDelay));
			actionSequence2.push(actionSequence);
			actionSequence2.start(owner.tweens);
			totalDelay += stagger;
		}

		// Without a host, the delayed task runs on the world's utility timer instead.
		if (owner.host != null) {
			owner.wrapDelayed(owner.host.gameTimer, new Timer.Task() {
				@Override
				public void run() {
					finishLayout();
				}
			}, totalDelay + fadeTime);
		} else {
			owner.wrapDelayed(owner.world.getUtility(), new Timer.Task() {
				@Override
				public void run() {
					finishLayout();
				}
			}, totalDelay + fadeTime);
		}
	}



	public void animateStaggerOut(float fadeTime) {
		// Same flow as animateStaggerIn with a 40% stagger and 1.8 × starting scale: fadeTime 0.5
		// and three words give delays 0, 0.2 and 0.4, and finishLayout at 0.6 + 0.5 = 1.1.
		float stagger = 0.4f * fadeTime;
		float totalDelay = 0;
		for (int i = 0; i < wordActors.size(); i++) {
			final LevelWordActor word = wordActors.get(i);
			word.setScale(scale * 1.8f);

			aurelienribon.tweenengine.Tween scaleDown = aurelienribon.tweenengine.Tween.to(word, 2, fadeTime).target(scale, scale).ease(TweenEquations.easeOutCubic);
			aurelienribon.tweenengine.Tween fadeIn = aurelienribon.tweenengine.Tween.to(word, 3, fadeTime).target(1.0f);

			Timeline actionSequence = Timeline.createParallel();
			actionSequence.push(scaleDown).push(fadeIn);

			Timeline actionSequence2 = Timeline.createSequence();
			actionSequence2.push(aurelienribon.tweenengine.Tween.to(word, -1, totalDelay));
			actionSequence2.push(actionSequence);
			actionSequence2.start(owner.tweens);
			totalDelay += stagger;
		}

		if (owner.host != null) {
			owner.wrapDelayed(owner.host.gameTimer, new Timer.Task() {
				@Override
				public void run() {
					finishLayout();
				}
			}, totalDelay + fadeTime);
		} else {
			owner.wrapDelayed(owner.world.getUtility(), new Timer.Task() {
				@Override
				public void run() {
					finishLayout();
				}
			}, totalDelay + fadeTime);
		}
	}

	/**
	 * Stops each word's actions and tweens before fading it out, so no running animation fights
	 * the fade.
	 */
	public void resetWords(float duration) {
		needsLayout = false;
		for (int i = 0; i < wordActors.size(); i++) {
			com.badlogic.gdx.scenes.scene2d.Actor word = wordActors.get(i);
			word.clearActions();
			owner.tweens.killTarget(word);
			word.addAction(Actions.fadeOut(duration));

			if (dotActors != null) {
				// Dots are looked up by the word's index, relying on updateDots having kept one
				// dot per word.
				LinkGlowActor dot = dotActors.get(i);
				dot.setOrigin(Align.center);
				if (dot.glowEnabled) {
					// Only visible glowing dots collapse vertically, taking half the fade time.
					if (dot.getScaleY() != 0.0f) {
						dot.addAction(Actions.scaleTo(1.0f, 0.0f, duration * 0.5f));
					}
				}
			}
		}
	}

	public void setText(String text, int newAlignment, Rectangle newBounds, String fontName) {
		this.fontName = fontName;
		this.needsLayout = false;
		wordActors = new ArrayList<>();

		scale = 1.0f;
		bounds = newBounds;
		alignment = newAlignment;

		// spacing is a persistent field, so repeated calls compound: 1.5 becomes 0.8 on a
		// left-to-right device, and the next call clamps that to 1 and leaves 0.3.
		if (spacing < 1.0f) {
			spacing = 1.0f;
		}

		if (DeviceFlags.leftToRight) {
			spacing -= 0.7;
		} else {
			spacing -= 0.5;
		}

		if (showGuides) {
			addGuides();
		}

		if (text.length() > 0) {
			// A trailing underscore is skipped, so "end_" gives 'd'.
			markChar = text.charAt(text.length() - 1);

			if (markChar == '_' && text.length() > 1) {
				markChar = text.charAt(text.length() - 2);
			}
		}

		wordIndices = new ArrayList<>();
		measureLabel = new com.badlogic.gdx.scenes.scene2d.ui.Container<>(new com.badlogic.gdx.scenes.scene2d.ui.Label(DeviceFlags.getInstance().formatText(owner.context.getString(com.lordenex.mindpal.R.string.test)), owner.getStyle(fontName)));
		measureLabel.setTransform(true);
		measureLabel.getActor().pack();
		spaceLabel = new com.badlogic.gdx.scenes.scene2d.ui.Container<>(new com.badlogic.gdx.scenes.scene2d.ui.Label(" ", owner.getStyle(fontName)));
		spaceLabel.setTransform(true);
		spaceLabel.getActor().pack();

		// Padding newlines with spaces makes each "\n" its own word, which layoutWords treats as a
		// line break: "a\nb" splits into "a", "\n" and "b". Double spaces yield empty-string
		// words.
		text = text.replaceAll("\n", " \n ");
		words = text.split(" ");

		boolean highlightNextMode = false;
		boolean highlightNextSentence = false;
		boolean failNextMode = false;

    	/* Set up words */
		for (int i = 0; i < words.length; i++) {
			failNextMode = false;
			String word = words[i];

			// A word of two or more characters starting with '_' opens a highlighted run that
			// covers following words until one ends with '_' or with '_' plus punctuation. In
			// "_big red_ dog" the first two words are highlighted and "dog" is not. Underscores
			// are removed only from highlighted words.
			if ((word.length() >= 2 && word.charAt(0) == '_') || highlightNextMode) {
				if (word.length() > 0 && word.charAt(0) == '_') {
					highlightNextMode = true;
				}

				if (word.length() > 0 && word.charAt(word.length() - 1) == '_') {
					highlightNextMode = false;
				}

				// Punctuation after the closing '_' ("_red_.") stays with the word and closes the run too.
				if (word.matches(".*_[.,;:!?]+")) {
					highlightNextMode = false;
				}

				word = word.replaceAll("_", "");

				highlightNextSentence = true;
			} else {
				highlightNextSentence = false;
			}

			// On right-to-left devices a two-character "N." with N from 1 to 9 is reversed, so
			// "3." becomes ".3".
			if (!DeviceFlags.leftToRight && word.length() == 2) {
				char firstChar = word.charAt(0);
				char secondChar = word.charAt(1);
				if ((firstChar == '1' || firstChar == '2' || firstChar == '3' || firstChar == '4' || firstChar == '5' || firstChar == '6' || firstChar == '7' || firstChar == '8' || firstChar == '9') && (word.charAt(1) == '.')) {
					word = "" + secondChar + firstChar;
				}
			}

			// Line modes 43 and 45 show a blank in place of XXX
			if (word.contains("XXX")) {
				if (lineMode == 43 || lineMode == 45) {
					word = word.replace("XXX", "_______");
					// Reset at the top of each iteration, so only the word containing the blank is
					// marked.
					failNextMode = true;
				}
			}

			NodeActor newWordActor = new NodeActor(new com.badlogic.gdx.scenes.scene2d.ui.Label(DeviceFlags.getInstance().formatText(word), owner.getStyle(fontName)));
			newWordActor.setTransform(true);
			newWordActor.getActor().pack();
			newWordActor.getActor().setColor(textStyle);
			// Words start fully transparent; the animation methods bring them in.
			newWordActor.getColor().a = 0.0f;
			newWordActor.highlighted = highlightNextSentence;
			newWordActor.blank = failNextMode;
			newWordActor.setOrigin(Align.center);

			// Line mode 44 groups underscored words instead of highlighting them
			if (lineMode == 44) {
				if (highlightNextSentence) {
					newWordActor.highlighted = false;
					newWordActor.linked = true;
					newWordActor.groupIndex = groupCounter;

					// The counter advances only when the run closes, so in "_a b_ _c_" a and b
					// share group 0 and c gets group 1.
					if (!highlightNextMode) {
						groupCounter++;
					}
				}
			}

			wordActors.add(newWordActor);
			addActor(newWordActor);
		}

    	/* Run the layout */
		boolean fits = layoutWords();
		// Each pass lowers scale by 0.025 on the words and both reference labels, then lays
		// everything out again; going from 1.0 to 0.9 takes four passes.
		while (shrinkToFit && !fits) {

			scale -= 0.025;
			measureLabel.setScale(scale);
			spaceLabel.setScale(scale);

			for (int i = 0; i < wordActors.size(); i++) {
				LevelWordActor word = wordActors.get(i);
				word.setScale(scale);
			}

			fits = layoutWords();
		}

		// The order matters: centerLines expects positions already mirrored.
		flipHorizontally();
		centerLines();

		// Overflow mode 1 centres the text block vertically
		if (fits) {
			if (overflowMode == 1) {
				justifyLines();
			}
		}
	}

	/**
	 * Places a dot sprite at each corner of the bounds, showing the coordinate frame: top edge at
	 * y 0, bottom at −height.
	 */
	public void addGuides() {
		com.badlogic.gdx.scenes.scene2d.Actor topLeft = new com.badlogic.gdx.scenes.scene2d.ui.Image(owner.world.createSprite("liner/dotCircle.png", 0.3f));
		owner.world.drawLabel(topLeft, "liner/dotCircle.png", 0.3f);

		com.badlogic.gdx.scenes.scene2d.Actor topRight = new com.badlogic.gdx.scenes.scene2d.ui.Image(owner.world.createSprite("liner/dotCircle.png", 0.3f));
		owner.world.drawLabel(topRight, "liner/dotCircle.png", 0.3f);

		com.badlogic.gdx.scenes.scene2d.Actor bottomRight = new com.badlogic.gdx.scenes.scene2d.ui.Image(owner.world.createSprite("liner/dotCircle.png", 0.3f));
		owner.world.drawLabel(bottomRight, "liner/dotCircle.png", 0.3f);

		com.badlogic.gdx.scenes.scene2d.Actor bottomLeft = new com.badlogic.gdx.scenes.scene2d.ui.Image(owner.world.createSprite("liner/dotCircle.png", 0.3f));
		owner.world.drawLabel(bottomLeft, "liner/dotCircle.png", 0.3f);

		topLeft.setPosition(0, 0, Align.center);
		topRight.setPosition(bounds.getWidth(), 0, Align.center);
		bottomRight.setPosition(bounds.getWidth(), -bounds.getHeight(), Align.center);
		bottomLeft.setPosition(0, -bounds.getHeight(), Align.center);

		addActor(topLeft);
		addActor(topRight);
		addActor(bottomRight);
		addActor(bottomLeft);
	}

	public boolean layoutWords() {
		lines = new ArrayList<>();

		// The same margin applies on both sides: width 400 and ratio 0.05 wrap once a word would
		// pass 380.
		float maxRight = bounds.getWidth() * marginRatio;
		float xMoved = 0 + bounds.getWidth() * marginRatio;
		// The top margin is also derived from the width, and the first baseline is half the
		// reference label's height lower.
		float yMoved = 0 + -bounds.getWidth() * marginRatio;
		float spaceWidth = measureLabel.getActor().getPrefHeight() * scale;

		yMoved -= measureLabel.getActor().getPrefHeight() * 0.5f * scale;

		ArrayList<LevelWordActor> line = new ArrayList<>();

		for (int i = 0; i < wordActors.size(); i++) {
			LevelWordActor word = wordActors.get(i);

			// In positioned mode highlighted words keep their current place as target and join no
			// line.
			if (positioned && word.highlighted) {
				word.targetPosition = new Vector2(word.getX(Align.center), word.getY(Align.center));
			}
			else {
				boolean shouldWordWrap = word.getActor().getText().toString().equalsIgnoreCase("\n");

				// Wrapping needs a non-empty line, so a word wider than the space still gets a
				// line to itself. Each new line drops by spacing + 0.8 label heights: height 40
				// and spacing 0.3 give 12 + 32 = 44.
				if (line.size() > 0 && (xMoved + word.getActor().getPrefWidth() * scale > bounds.getWidth() - maxRight || shouldWordWrap)) {
					xMoved = 0 + bounds.getWidth() * marginRatio;
					yMoved -= spacing * spaceWidth;
					yMoved -= spaceWidth * 0.8f;
					lines.add(line);
					line = new ArrayList<>();
				}

				if (indentFirst && i == 0) {
					xMoved += spaceLabel.getActor().getPrefWidth() * scale;
				}

				if (!positioned) {
					word.setPosition(xMoved + word.getActor().getPrefWidth() * scale * 0.5f, yMoved, Align.center);
				} else {
					word.targetPosition = new Vector2(xMoved + word.getActor().getPrefWidth() * scale * 0.5f, yMoved);
				}

				line.add(word);

				// A line-break word sits at the start of its new line without advancing x.
				if (!shouldWordWrap) {
					xMoved += word.getActor().getPrefWidth() * scale;
					xMoved += spaceLabel.getActor().getPrefWidth() * scale * 1.2f;
				}
			}
		}

		// The last line is added even when it holds no words.
		lines.add(line);
		return allFit();
	}


}
