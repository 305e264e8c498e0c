/*
 * Runs the play logic of a sentence card built on LinerText. It hit-tests touches against the
 * laid-out word nodes, routes each tap by lineMode to the correct, wrong or group-select handler,
 * and plays the shake, glow, burst and tween feedback. In mode 44 each word carries a group index
 * into groupModel's fixes, and selecting a group swaps its typo words for the fix words through
 * loadGroupWords. evaluateAnswers then lays the text out again and animates every node to its new
 * place. In mode 38, tapping an extra word wins and any other word loses, and the owner is told
 * after a delay. needsLayout gates touch and is cleared by each handler on entry; setText runs
 * applySettings first so that owner and lineMode are known before layout.
 */
package game.level;

import android.graphics.PointF;

import app.font.DeviceFlags;
import app.talbelor.BrevityScreen;
import app.talbelor.TypoFixScreen;
import app.quiz.TypoFix;
import app.quiz.TypoQuestion;
import app.screens.PuzzleScreen;
import app.utils.RandomUtil;

import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.Array;
import com.alrilin.android.managers.SoundManager2;
import com.alrilin.gdx.utils.SoundManager;

import com.badlogic.gdx.graphics.g2d.ParticleEmitter;

import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.Locale;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

import com.badlogic.gdx.scenes.scene2d.ui.ImageButton.ImageButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import ui.liner.LinerText;

/**
 * The owner is the PuzzleScreen; wordActors and dotActors are read as parallel lists, so index i
 * of dotActors is taken as the glow of word i in every loop here.
 */
public class LevelScreen extends LinerText<PuzzleScreen> {
    /**
     * Source of the fixes: a node's groupIndex indexes getFixes(), and updateGroupLabels writes
     * each fix's mistake text.
     */
    public TypoQuestion groupModel;
    /**
     * Set only by activateGroup; no method in this class reads it.
     */
    int activeGroupIndex;
    /**
     * Group last chosen by handleGroupSelect, read by reloadGroup when its delayed task fires.
     */
    int lastGroupIndex;
    /**
     * When true, mode-44 taps respond only on fixed words, and notifyNodeTapped also clears the
     * wrong mark.
     */
    public boolean autoAdvance;

    /**
     * Runs from the 0.12 s task queued by handleGroupSelect and replaces that group's typo words
     * with its fix.
     */
    public void reloadGroup() {
        loadGroupWords(this.lastGroupIndex);
    }

    /**
     * Returns the centre of the first selected node in card coordinates, or (0, 0) when no node is
     * selected.
     */
    public Vector2 findSelectedPosition() {
        for (int selectedIndex = 0; selectedIndex < this.wordActors.size(); selectedIndex++) {
            NodeActor selectedNode = this.wordActors.get(selectedIndex);
            if (selectedNode.isSelected) {
                return new Vector2(selectedNode.getX(Align.center), selectedNode.getY(Align.center));
            }
        }
        return new Vector2(0.0f, 0.0f);
    }

    /**
     * Counts groups with at least one fixed word; the break keeps a group with several fixed words
     * from being counted more than once. Example: three fixes, two fixed words in group 0 and one
     * in group 2, gives 2.
     */
    public int countCompletedGroups() {
        int totalGroups = this.groupModel.getFixes().size();
        int completedGroups = 0;
        for (int groupIndex = 0; groupIndex < totalGroups; groupIndex++) {
            for (int nodeIndex = 0; nodeIndex < this.wordActors.size(); nodeIndex++) {
                NodeActor word2Node = this.wordActors.get(nodeIndex);
                if (word2Node.isFixed && word2Node.groupIndex == groupIndex) {
                    completedGroups++;
                    break;
                }
            }
        }
        return completedGroups;
    }

    /**
     * Same count as countCompletedGroups, but a revealed word also fills its group, so a group
     * shown by a hint counts here before it is fixed.
     */
    public int countFilledGroups() {
        int totalGroups = this.groupModel.getFixes().size();
        int filledGroups = 0;
        for (int groupIndex = 0; groupIndex < totalGroups; groupIndex++) {
            for (int nodeIndex = 0; nodeIndex < this.wordActors.size(); nodeIndex++) {
                NodeActor word2Node = this.wordActors.get(nodeIndex);
                if (word2Node.isFixed && word2Node.groupIndex == groupIndex || word2Node.isRevealed && word2Node.groupIndex == groupIndex) {
                    filledGroups++;
                    break;
                }
            }
        }
        return filledGroups;
    }

    /**
     * Takes a pooled explosion from whichever of the two screen types owns the card; with any
     * other owner, effect stays null and nothing plays.
     */
    public void playBurstEffect(NodeActor nodeActor) {
        Array effectList = null;
        com.badlogic.gdx.graphics.g2d.ParticleEffectPool.PooledEffect effect = null;
        if (this.owner instanceof BrevityScreen) {
            effectList = ((BrevityScreen) this.owner).activeEffects;
            effect = (com.badlogic.gdx.graphics.g2d.ParticleEffectPool.PooledEffect) ((BrevityScreen) this.owner).explosion.obtain();
        }
        if (this.owner instanceof TypoFixScreen) {
            effectList = ((TypoFixScreen) this.owner).activeEffects;
            effect = (com.badlogic.gdx.graphics.g2d.ParticleEffectPool.PooledEffect) ((TypoFixScreen) this.owner).explosionEffect.obtain();
        }
        if (effect != null && effectList != null) {
            // The whole effect and each emitter's scale are multiplied by 0.9 of the screen scale
            // factor, so a factor of 2 scales the particles by 1.8, while velocity uses the plain
            // factor.
            float scale = this.owner.getScaleFactor();
            effect.scaleEffect(scale * 0.9f);
            for (ParticleEmitter emitter : effect.getEmitters()) {
                float originalWidth = emitter.getXScale().getHighMax();
                float originalHeight = emitter.getYScale().getHighMax();
                emitter.getXScale().setHigh(originalWidth * scale * 0.9f);
                emitter.getYScale().setHigh(originalHeight * scale * 0.9f);
                // Every particle is tinted with the RGB of defaultStyle; its alpha is not passed.
                emitter.getTint().setColors(new float[]{defaultStyle.r, defaultStyle.g, defaultStyle.b});
                emitter.getVelocity().setScaling(new float[]{scale, scale, scale, scale});
            }
            // The effect is positioned in stage space, so the node centre is converted from this
            // card's coordinates first.
            Vector2 nodePos = localToStageCoordinates(new Vector2(nodeActor.getX(Align.center), nodeActor.getY(Align.center)));
            effect.setPosition(nodePos.x, nodePos.y);
            // The effect goes into the owner's activeEffects list before it starts; this method
            // keeps no reference to it.
            effectList.add(effect);
            effect.start();
        }
    }

    void playWhooshSound() {
        SoundManager2.getInstance().playSound(SoundManager.sessionId, "soundFX/whosh.mp3", 0.6f);
    }

    /**
     * Rebuilds each fix's mistake text from the card: the typo words of a group are joined with
     * single spaces in list order, then trailing punctuation is cut. Example: typo words "teh" and
     * "iland." in group 1 give "teh iland".
     */
    void updateGroupLabels() {
        ArrayList<String> groupStrings = new ArrayList<>();
        for (int groupIndex = 0; groupIndex < this.groupModel.getFixes().size(); groupIndex++) {
            String groupText = "";
            for (int nodeIndex = 0; nodeIndex < this.wordActors.size(); nodeIndex++) {
                NodeActor word2Node = this.wordActors.get(nodeIndex);
                if (word2Node.isTypo && word2Node.groupIndex == groupIndex) {
                    if (groupText.length() == 0) {
                        groupText = word2Node.getActor().getText().toString();
                    } else {
                        groupText = String.format(Locale.ENGLISH, "%s %s", groupText, word2Node.getActor().getText().toString());
                    }
                }
            }
            // The mistake is the typo without the punctuation after it.
            groupText = groupText.replaceAll("[.,;:!?]+$", "");
            // A group with no typo words adds nothing, and the collected texts are written to the
            // fixes by list position, starting at fix 0.
            if (!groupText.equals("")) {
                groupStrings.add(groupText);
            }
        }
        for (int groupIndex = 0; groupIndex < groupStrings.size(); groupIndex++) {
            String groupText = groupStrings.get(groupIndex);
            ((TypoFix) this.groupModel.getFixes().get(groupIndex)).setMistake(groupText);
        }
    }

    /**
     * Start of a mode-38 round: needsLayout is cleared so handleTouch ignores taps, the extra
     * words are shown in hoverStyle with a normalStyle glow and shaken, and the owner's world
     * starts two seconds later.
     */
    public void beginReadyPhase() {
        this.needsLayout = false;
        SoundManager2.getInstance().playSound(SoundManager.sessionId, "soundFX/ready1.mp3", 0.7f);
        for (int nodeIndex = 0; nodeIndex < this.wordActors.size(); nodeIndex++) {
            NodeActor node = this.wordActors.get(nodeIndex);
            if (node.isExtra) {
                LinkGlowActor glowActor = this.dotActors.get(nodeIndex);
                node.getActor().setColor(this.hoverStyle);
                glowActor.glowColor = this.normalStyle;
                glowActor.enableGlow();
                playNodeIntro(node, glowActor);
            }
        }
        this.owner.wrapDelayed(this.owner.host.scheduler, new Timer.Task(){

            @Override
            public void run() {
                LevelScreen.this.owner.world.start();
            }
        }, 2.0f);
    }

    /**
     * Shakes a word and its glow together: right by 0.7 of the space label's width, left by the
     * same, twice, then back to the centre, five 0.1 s moves or 0.5 s in all. Both actors take
     * their targets from the node's centre at call time, so they move in step.
     */
    void playNodeIntro(final NodeActor node, final LinkGlowActor linkGlowActor) {
        MoveToAction move1 = Actions.moveToAligned((float) node.getX(Align.center) + LevelScreen.this.spaceLabel.getPrefWidth() * 0.7f, (float) node.getY(Align.center), Align.center, 0.1f);
        MoveToAction move2 = Actions.moveToAligned((float) node.getX(Align.center) - LevelScreen.this.spaceLabel.getPrefWidth() * 0.7f, (float) node.getY(Align.center), Align.center, 0.1f);
        MoveToAction move3 = Actions.moveToAligned((float) node.getX(Align.center), (float) node.getY(Align.center), Align.center, 0.1f);
        RepeatAction repeatAction = Actions.repeat(2, Actions.sequence(move1, move2));
        SequenceAction sequenceAction = Actions.sequence(repeatAction, move3);
        // In mode 44 the word also tints back to textStyle over 0.15 s once the shake ends.
        if (this.lineMode == 44) {
            sequenceAction = Actions.sequence(repeatAction, move3, Actions.run(() -> node.getActor().addAction(Actions.color(LevelScreen.this.textStyle, 0.15f))));
        }
        node.addAction(sequenceAction);

        MoveToAction fadeIn1 = Actions.moveToAligned((float) node.getX(Align.center) + LevelScreen.this.spaceLabel.getPrefWidth() * 0.7f, (float) node.getY(Align.center), Align.center, 0.1f);
        MoveToAction fadeIn2 = Actions.moveToAligned((float) node.getX(Align.center) - LevelScreen.this.spaceLabel.getPrefWidth() * 0.7f, (float) node.getY(Align.center), Align.center, 0.1f);
        MoveToAction fadeIn3 = Actions.moveToAligned((float) node.getX(Align.center), (float) node.getY(Align.center), Align.center, 0.1f);
        RepeatAction fadeInRepeat = Actions.repeat(2, Actions.sequence(fadeIn1, fadeIn2));
        SequenceAction fadeInSequence = Actions.sequence(fadeInRepeat, fadeIn3);
        // In mode 44 the glow collapses to zero height over 0.15 s after the shake, ending the
        // highlight.
        if (this.lineMode == 44) {
            fadeInSequence = Actions.sequence(fadeInRepeat, fadeIn3, Actions.scaleTo(1.0f, 0.0f, 0.15f));
        }
        linkGlowActor.addAction(fadeInSequence);
    }

    public void applyTextToSelected(final String inputText, final boolean isMistake) {
        for (int selectedIndex = 0; selectedIndex < this.wordActors.size(); selectedIndex++) {
            NodeActor selectedNode = this.wordActors.get(selectedIndex);
            if (selectedNode.isSelected) {
                if (selectedNode.getActor().getText().toString().contains("_______")) {
                    selectedNode.pendingText = selectedNode.getActor().getText().toString().replace("_______", inputText);
                } else {
                    selectedNode.pendingText = inputText;
                }
                final NodeActor final_selectedNode = selectedNode;
                AlphaAction delayAction = Actions.fadeOut(0.2f);
                RunnableAction clearAnswerAction = Actions.run(new Runnable(){

                    @Override
                    public void run() {
                        final_selectedNode.applyPendingText();
                    }
                });
                RunnableAction submitAction = Actions.run(new Runnable(){

                    @Override
                    public void run() {
                        LevelScreen.this.submitSelected();
                    }
                });
                RunnableAction selectionAction = submitAction;
                if (!isMistake) {
                    selectionAction = Actions.run(new Runnable(){

                        @Override
                        public void run() {
                            LevelScreen.this.skipSelected();
                        }
                    });
                }
                // Order matters: the word fades out over 0.2 s, the pending text is applied,
                // evaluateAnswers lays the sentence out again around the new word, and only then
                // is the answer submitted (isMistake true) or skipped.
                selectedNode.addAction(Actions.sequence(delayAction, clearAnswerAction, Actions.run(() -> LevelScreen.this.evaluateAnswers()), selectionAction));
                // Only the first selected node is handled.
                return;
            }

        }
    }

    /**
     * Collects the groups that have no fixed or revealed word, shuffles them and activates the
     * first, so one such group is picked at random; when every group is filled nothing happens.
     */
    public void collectCompletedGroups() {
        int totalGroups = this.groupModel.getFixes().size();
        ArrayList<Integer> incompleteGroups = new ArrayList<Integer>();
        for (int groupIndex = 0; groupIndex < totalGroups; groupIndex++) {
            int nodeIndex = 0;
            while (nodeIndex < this.wordActors.size()) {
                NodeActor node = this.wordActors.get(nodeIndex);
                if (node.isFixed && node.groupIndex == groupIndex || node.isRevealed && node.groupIndex == groupIndex) break;
                ++nodeIndex;
            }
            // only groups with no fixed or revealed word are collected
            if (nodeIndex >= this.wordActors.size()) {
                incompleteGroups.add(groupIndex);
            }
        }
        shuffleList(incompleteGroups);
        if (incompleteGroups.size() > 0) {
            activateGroup(incompleteGroups.get(0));
        }
    }

    /**
     * Puts the wrong mark at the first fixed word, on a TypoFixScreen only; getX and getY here
     * give the node's corner, not the centre used elsewhere.
     */
    public void sendSelectedToListener() {
        for (int nodeIndex = 0; nodeIndex < this.wordActors.size(); nodeIndex++) {
            NodeActor node = this.wordActors.get(nodeIndex);
            if (!node.isFixed) continue;
            if (this.owner instanceof TypoFixScreen) {
                ((TypoFixScreen) this.owner).showWrongMark(new Vector2((float) node.getX(), (float) node.getY()));
            }
            break;
        }
    }

    /**
     * Reveals a group as a hint: its fix is marked fixed in the model, and each of its typo words
     * is highlighted, flagged isRevealed, pulsed to 1.1 times scale and back over 0.3 s before
     * finishReveal, with a failStyle glow pulsing alongside.
     */
    void activateGroup(int groupIndex) {
        this.activeGroupIndex = groupIndex;
        ((TypoFix) this.groupModel.getFixes().get(groupIndex)).setFixed(true);
        this.needsLayout = false;
        SoundManager2.getInstance().playSound(SoundManager.sessionId, "soundFX/ready1.mp3", 0.3f);
        boolean focused = false;
        for (int nodeIndex = 0; nodeIndex < this.wordActors.size(); nodeIndex++) {
            NodeActor node = this.wordActors.get(nodeIndex);
            if (!node.isTypo || node.groupIndex != groupIndex) continue;
            LinkGlowActor glowActor = this.dotActors.get(nodeIndex);
            node.getActor().setColor(this.highlightStyle);
            node.isRevealed = true;
            glowActor.glowColor = this.failStyle;
            glowActor.setScale(1.0f);
            glowActor.enableGlow();
            float scaleValue = this.scale;
            ScaleToAction enlargeFade = Actions.scaleTo(scaleValue * 1.1f, scaleValue * 1.1f, 0.15f);
            ScaleToAction originalFade = Actions.scaleTo(scaleValue, scaleValue, 0.15f);
            SequenceAction fadeAction = Actions.sequence(enlargeFade, originalFade, Actions.run(() -> node.finishReveal()));
            // clearActions drops any running shake or pulse so the new sequence starts from the
            // current state.
            node.clearActions();
            node.addAction(fadeAction);
            ScaleToAction scaleReduce = Actions.scaleTo(1.1f, 1.1f, 0.15f);
            ScaleToAction restoreScale = Actions.scaleTo(1.0f, 1.0f, 0.15f);
            SequenceAction scaleResetAction = Actions.sequence(scaleReduce, restoreScale);
            glowActor.clearActions();
            glowActor.addAction(scaleResetAction);
            // Only the first matching word gets the wrong mark.
            if (!focused && this.owner instanceof TypoFixScreen) {
                ((TypoFixScreen) this.owner).showWrongMark(new Vector2((float) node.getX(), (float) node.getY()));
                focused = true;
            }
        }
        // finishLayout runs after 0.3 s, when the pulses have ended; touch input was blocked
        // above.
        this.owner.wrapDelayed(this.owner.host.scheduler, new Timer.Task(){

            @Override
            public void run() {
                LevelScreen.this.finishLayout();
            }
        }, 0.3f);
    }

    /**
     * Plays the tap sound and, on a TypoFixScreen, opens the fix view for the node's group at the
     * node's corner with that group's mistake text.
     */
    public void notifyNodeTapped(NodeActor node) {
        SoundManager2.getInstance().playTapSound(SoundManager.sessionId);
        String mistake = ((TypoFix) this.groupModel.getFixes().get(node.groupIndex)).getMistake();
        if (this.owner instanceof TypoFixScreen) {
            ((TypoFixScreen) this.owner).showTypoFix(node.groupIndex, new Vector2((float) node.getX(), (float) node.getY()), mistake);
        }
        if (this.autoAdvance && this.owner instanceof TypoFixScreen) {
            ((TypoFixScreen) this.owner).clearWrongMark();
        }
    }

    /**
     * Shuffles in place: each position index is swapped with position index +
     * RandomUtil.nextInt(size - index), so with three items position 1 swaps with 1 + nextInt(2)
     * and the last is swapped with itself.
     */
    public void shuffleList(ArrayList<Integer> list) {
        int size = list.size();
        for (int index = 0; index < size; index++) {
            int randomIndex = index + RandomUtil.nextInt(size - index);
            Integer tempValue = list.get(randomIndex);
            list.set(randomIndex, list.get(index));
            list.set(index, tempValue);
        }
    }

    /**
     * Lays the whole text out again and animates every word to its new place, then in mode 38
     * corrects the sentence's ends and reports the win. The layout steps run in this order: words,
     * mirroring, centring, justification only when overflowMode is 1, dots only in mode 44.
     */
    public void evaluateAnswers() {
        this.positioned = true;
        if (this.lineMode == 38) {
            playWhooshSound();
        }
        layoutWords();
        flipHorizontally();
        centerLines();
        if (this.overflowMode == 1) {
            justifyLines();
        }
        if (this.lineMode == 44) {
            updateDots();
        }
        syncNodes();
        com.badlogic.gdx.scenes.scene2d.ui.Container<Label> firstEmptyNode = null;
        com.badlogic.gdx.scenes.scene2d.ui.Container<Label> lastEmptyNode = null;
        boolean hasMovedNode = false;
        for (int nodeIndex = 0; nodeIndex < this.wordActors.size(); nodeIndex++) {
            NodeActor node = this.wordActors.get(nodeIndex);
            // homePosition takes the new layout target for every node; the tween and the move
            // check below both read it.
            node.homePosition = node.targetPosition;
            // Non-extra words are the sentence proper; the first and last of them are kept for
            // capitalisation and the end mark.
            if (!node.isExtra && firstEmptyNode == null) {
                firstEmptyNode = node;
            }
            if (!node.isExtra) {
                lastEmptyNode = node;
            }
            // Any node whose centre is away from its new home makes the win wait longer below.
            if (node.getX(Align.center) != node.homePosition.x || node.getY(Align.center) != node.homePosition.y) {
                hasMovedNode = true;
            }
            // New words from loadGroupWords appear in place rather than slide: they are placed at
            // home, invisible and at 0.8 of scale, then faded to alpha 1 and grown to full scale
            // in parallel over 0.15 s, while their glow starts flat and opens to a height of 0.8.
            if (node.isNew) {
                LinkGlowActor glowActor = this.dotActors.get(nodeIndex);
                glowActor.glowColor = this.normalStyle;
                glowActor.setScaleX(1.0f);
                glowActor.setScaleY(0.0f);
                glowActor.enableGlow();
                ScaleToAction fadeAction = Actions.scaleTo(1.0f, 0.8f, 0.15f);
                ScaleToAction scaleUpAction = Actions.scaleTo(1.0f, 0.8f, 0.15f);
                glowActor.addAction(Actions.sequence(fadeAction));
                node.setPosition(node.homePosition.x, node.homePosition.y, Align.center);
                node.isNew = false;
                node.getActor().setColor(this.idleStyle);
                node.getColor().a = 0.0f;
                node.setScale(this.scale * 0.8f);
                aurelienribon.tweenengine.Tween opacityBuilder = aurelienribon.tweenengine.Tween.to(node, 3, 0.15f).target(1.0f);
                aurelienribon.tweenengine.Tween scaleBuilder = aurelienribon.tweenengine.Tween.to(node, 2, 0.15f).target(this.scale, this.scale).ease(aurelienribon.tweenengine.TweenEquations.easeOutCubic);
                aurelienribon.tweenengine.Timeline.createParallel().push(opacityBuilder).push(scaleBuilder).start(((PuzzleScreen)this.owner).tweens);
                continue;
            }
            // Existing words slide over 0.3 s; the tween targets the bottom-left corner, so half
            // the size is subtracted from the centre. Example: home (200, 50) with a 60×20 word
            // targets (170, 40).
            aurelienribon.tweenengine.Tween.to(node, 1, 0.3f).target(node.homePosition.x - node.getWidth() / 2.0f, node.homePosition.y - node.getHeight() / 2.0f).ease(aurelienribon.tweenengine.TweenEquations.easeOutCubic).start(((PuzzleScreen)this.owner).tweens);
        }
        if (this.lineMode == 38) {
            // keep the sentence punctuated at its end and capitalized at its start
            if (lastEmptyNode != null) {
                com.badlogic.gdx.utils.StringBuilder lastEmptyText = ((Label)lastEmptyNode.getActor()).getText();
                if (!DeviceFlags.isLeftToRight) {
                    // Right-to-left text gets a leading '.' unless it already starts with one or
                    // contains the Arabic question mark U+061F.
                    if (String.format(Locale.ENGLISH, "%s", lastEmptyText).charAt(0) != '.' && !lastEmptyText.contains("\u061f")) {
                        ((Label)lastEmptyNode.getActor()).setText(String.format(Locale.ENGLISH, "%s", "." + lastEmptyText));
                    }
                } else if (lastEmptyText.charAt(lastEmptyText.length() - 1) != this.markChar) {
                    // Left-to-right text must end with markChar: a '.' is appended directly and
                    // any other mark after a space, so "ready" with '?' becomes "ready ?".
                    com.badlogic.gdx.utils.StringBuilder updatedText = this.markChar == '.' ? (com.badlogic.gdx.utils.StringBuilder)new com.badlogic.gdx.utils.StringBuilder().append(lastEmptyText).append(this.markChar) : (com.badlogic.gdx.utils.StringBuilder)new com.badlogic.gdx.utils.StringBuilder().append(lastEmptyText).append(" ").append(this.markChar);
                    ((Label)lastEmptyNode.getActor()).setText(updatedText);
                }
            }
            // Only left-to-right sentences get their first letter upper-cased, using English
            // rules.
            if (DeviceFlags.isLeftToRight && firstEmptyNode != null) {
                com.badlogic.gdx.utils.StringBuilder firstEmptyText = ((Label)firstEmptyNode.getActor()).getText();
                com.badlogic.gdx.utils.StringBuilder capitalizedText = new com.badlogic.gdx.utils.StringBuilder(firstEmptyText.substring(0, 1).toUpperCase(Locale.ENGLISH) + firstEmptyText.substring(1));
                ((Label)firstEmptyNode.getActor()).setText(capitalizedText);
            }
            // The win is reported 0.9 s later when some word was moving, which leaves time for the
            // 0.3 s slide, and 0.45 s later otherwise.
            if (hasMovedNode) {
                this.owner.wrapDelayed(this.owner.host.scheduler, new Timer.Task(){

                    @Override
                    public void run() {
                        LevelScreen.this.owner.onRoundWon();
                    }
                }, 0.9f);
            } else {
                this.owner.wrapDelayed(this.owner.host.scheduler, new Timer.Task(){

                    @Override
                    public void run() {
                        LevelScreen.this.owner.onRoundWon();
                    }
                }, 0.45f);
            }
        }
    }

    /**
     * Hit-tests a point in card coordinates; nothing reacts while needsLayout is false, which each
     * handler below sets on entry.
     */
    public void handleTouch(Vector2 touchPoint) {
        if (!this.needsLayout) {
            return;
        }
        for (int nodeIndex = 0; nodeIndex < this.wordActors.size(); nodeIndex++) {
            NodeActor node = this.wordActors.get(nodeIndex);
            // The hit box is the label's size times scale, centred on the node centre. Example: a
            // 100×40 label at scale 1.5 centred at (300, 200) covers x 225–375 and y 170–230.
            com.badlogic.gdx.math.Rectangle touchBounds = new com.badlogic.gdx.math.Rectangle((float)((float) node.getX(Align.center) - node.getActor().getWidth() * this.scale / 2.0f), (float)((float) node.getY(Align.center) - node.getActor().getHeight() * this.scale / 2.0f), (float)(node.getActor().getWidth() * this.scale), (float)(node.getActor().getHeight() * this.scale));
            // Empty words and bare line breaks never react.
            if (!touchBounds.contains(touchPoint) || node.getActor().getText().toString().equalsIgnoreCase("") || node.getActor().getText().toString().equalsIgnoreCase("\n")) continue;
            // Mode 44: with autoAdvance, only fixed words respond; otherwise an unfixed typo word
            // selects its group, any other unfixed word is wrong, and a fixed word opens its fix.
            if (this.lineMode == 44) {
                if (this.autoAdvance) {
                    if (node.isFixed) {
                        this.notifyNodeTapped(node);
                    }
                } else if (!node.isFixed) {
                    if (node.isTypo && !node.isFixed) {
                        handleGroupSelect(node, nodeIndex);
                        return;
                    }
                    handleWrongAnswer(node, nodeIndex);
                    return;
                } else {
                    this.notifyNodeTapped(node);
                }
            } else if (this.lineMode == 38) {
                // Mode 38: any hit ends the turn, with the extra word right and every other word
                // wrong.
                this.owner.onBoardTouched();
                if (node.isExtra) {
                    handleCorrectAnswer(node, nodeIndex);
                    return;
                }
                handleWrongAnswer(node, nodeIndex);
                return;
            }
        }
    }

    /**
     * Mode-38 win: counts the answer, then each extra word fades out over 0.4 s after 0.1 s and
     * bursts particles, while its glow runs a sequence of a 0.1 s step, a stretch to height 1.2
     * over 0.2 s, a 0.05 s step and a collapse to 0 over 0.15 s, 0.5 s in all.
     */
    public void handleCorrectAnswer(NodeActor correctNode, int dotIndex) {
        this.needsLayout = false;
        this.owner.onCorrectTap();
        this.owner.countCorrect();
        for (int nodeIndex = 0; nodeIndex < this.wordActors.size(); nodeIndex++) {
            NodeActor node = this.wordActors.get(nodeIndex);
            if (node.isExtra) {
                LinkGlowActor glowActor = this.dotActors.get(nodeIndex);
                node.getActor().setColor(this.hoverStyle);
                glowActor.glowColor = this.defaultStyle;
                glowActor.enableGlow();
                node.addAction(Actions.sequence(Actions.delay(0.1f), Actions.fadeOut(0.4f)));
                aurelienribon.tweenengine.Tween fadeInBuilder = aurelienribon.tweenengine.Tween.to(glowActor, 2, 0.2f).target(1.0f, 1.2f).ease(aurelienribon.tweenengine.TweenEquations.easeOutCubic);
                aurelienribon.tweenengine.Tween fadeOutBuilder = aurelienribon.tweenengine.Tween.to(glowActor, 2, 0.15f).target(1.0f, 0.0f);
                aurelienribon.tweenengine.Timeline.createSequence().push(aurelienribon.tweenengine.Tween.to(glowActor, -1, 0.1f)).push(fadeInBuilder).push(aurelienribon.tweenengine.Tween.to(glowActor, -1, 0.05f)).push(fadeOutBuilder).start(((PuzzleScreen)this.owner).tweens);
                this.playBurstEffect(node);
            }
        }
        // evaluateAnswers runs at 0.65 s, after the fade and glow have finished, and reports the
        // win.
        this.owner.wrapDelayed(this.owner.host.scheduler, new Timer.Task(){

            @Override
            public void run() {
                LevelScreen.this.evaluateAnswers();
            }
        }, 0.65f);
    }

    /**
     * Right tap on a typo word in mode 44. The score counts only when the group was not already
     * revealed by a hint, so a hinted group earns nothing; otherwise undoCount and correctCount
     * each rise by one.
     */
    void handleGroupSelect(NodeActor selectedNode, int dotIndex) {
        this.needsLayout = false;
        SoundManager2.getInstance().playCorrectSound(SoundManager.sessionId);
        if (!selectedNode.isRevealed) {
            this.owner.countCorrect();
            ((PuzzleScreen)this.owner).undoCount = (int)(((PuzzleScreen)this.owner).undoCount + 1);
            // the game's right answers (accuracy and stars)
            ((PuzzleScreen) this.owner).correctCount++;
        }
        int groupIndex = selectedNode.groupIndex;
        // Stored so reloadGroup knows which group to load when the delayed task fires.
        this.lastGroupIndex = groupIndex;
        this.owner.showFeedback(true, new PointF((float)((float)selectedNode.getX(Align.center)), (float)((float)selectedNode.getY(Align.center))));
        for (int nodeIndex = 0; nodeIndex < this.wordActors.size(); nodeIndex++) {
            NodeActor node = this.wordActors.get(nodeIndex);
            if (!node.isTypo || node.groupIndex != groupIndex) continue;
            // A revealed group still carries the hint's wrong mark, which is cleared here.
            if (node.isRevealed && this.owner instanceof TypoFixScreen) {
                ((TypoFixScreen)this.owner).clearWrongMark();
            }
            LinkGlowActor glowActor = this.dotActors.get(nodeIndex);
            node.getActor().setColor(this.hoverStyle);
            glowActor.glowColor = this.defaultStyle;
            glowActor.enableGlow();
            float scaleValue = this.scale;
            // Each typo word shrinks to 0.8 of scale and then fades over 0.12 s, and its glow
            // flattens to zero height in 0.12 s; clearActions first drops any hint pulse still
            // running.
            ScaleToAction scaleDown = Actions.scaleTo(scaleValue * 0.8f, scaleValue * 0.8f, 0.12f);
            AlphaAction delayAction = Actions.fadeOut(0.12f);
            SequenceAction fadeAction = Actions.sequence(scaleDown, delayAction);
            node.clearActions();
            node.addAction(fadeAction);
            ScaleToAction fadeOut = Actions.scaleTo(1.0f, 0.0f, 0.12f);
            SequenceAction fadeAction2 = Actions.sequence(fadeOut);
            glowActor.clearActions();
            glowActor.addAction(fadeAction2);
            this.playBurstEffect(node);
        }
        // reloadGroup fires at 0.12 s and swaps the group's words for the fix.
        this.owner.wrapDelayed(this.owner.host.scheduler, new Timer.Task(){

            @Override
            public void run() {
                LevelScreen.this.reloadGroup();
            }
        }, 0.12f);
    }

    /**
     * Wrong tap. In mode 44 the cast needs a TypoFixScreen owner; it vibrates and counts the miss
     * in both hintCount and wrongCount.
     */
    public void handleWrongAnswer(NodeActor incorrectNode, int dotIndex) {
        this.needsLayout = false;
        SoundManager2.getInstance().playWrongSound(SoundManager.sessionId);
        if (this.lineMode == 44) {
            ((TypoFixScreen)this.owner).vibrate();
            ((PuzzleScreen)this.owner).hintCount = (int)(((PuzzleScreen)this.owner).hintCount + 1);
            // the game's wrong answers (accuracy and stars)
            ((PuzzleScreen) this.owner).wrongCount++;
        }
        // The tapped word is shaken with an accentStyle glow.
        incorrectNode.getActor().setColor(this.hoverStyle);
        LinkGlowActor incorrectDot = this.dotActors.get(dotIndex);
        incorrectDot.glowColor = this.accentStyle;
        incorrectDot.enableGlow();
        incorrectDot.setScale(1.0f);
        playNodeIntro(incorrectNode, incorrectDot);
        if (this.lineMode == 44) {
            // finishLayout runs at 0.65 s, after the 0.5 s shake and the 0.15 s tint back.
            this.owner.wrapDelayed(this.owner.host.scheduler, new Timer.Task(){

                @Override
                public void run() {
                    LevelScreen.this.finishLayout();
                }
            }, 0.65f);
        }
        if (this.lineMode == 38) {
            // Mode 38 shows the answer by highlighting the extra words, then reports the loss
            // after 1.5 s.
            for (int nodeIndex = 0; nodeIndex < this.wordActors.size(); nodeIndex++) {
                NodeActor node = this.wordActors.get(nodeIndex);
                if (node.isExtra) {
                    LinkGlowActor glowActor = this.dotActors.get(nodeIndex);
                    node.getActor().setColor(this.hoverStyle);
                    glowActor.glowColor = this.normalStyle;
                    glowActor.enableGlow();
                }
            }
            this.owner.wrapDelayed(this.owner.host.scheduler, new Timer.Task(){

                @Override
                public void run() {
                    LevelScreen.this.owner.onRoundLost();
                }
            }, 1.5f);
        }
    }

    @Override
    public void setText(String text, int maxLines, com.badlogic.gdx.math.Rectangle boundsRect, String fontNameStr) {
        // applySettings must come first so owner, lineMode and the spacing fields are set before
        // the parent lays out; in mode 44 the mistake texts are then rebuilt from the new words.
        applySettings();
        super.setText(text, maxLines, boundsRect, fontNameStr);
        syncNodes();
        if (this.lineMode == 44) {
            this.updateGroupLabels();
        }
    }

    /**
     * Replaces a group's typo words with its fix. Newlines are removed from the fix and it is
     * split on single spaces, so two spaces in a row would produce an empty word.
     */
    public void loadGroupWords(int groupIndex) {
        int existingWordCount;
        NodeActor existingNode;
        String groupFix = ((TypoFix) this.groupModel.getFixes().get(groupIndex)).getFix().replaceAll("\n", "");
        String[] fixWords = groupFix.split(" ");
        int nodeIndex = 0;
        // the group's typo words are replaced in place by the words of its fix
        int startIndex = 0;
        // startIndex is the first typo word of the group, or 0 when the group has none.
        for (nodeIndex = 0; nodeIndex < this.wordActors.size(); nodeIndex++) {
            existingNode = this.wordActors.get(nodeIndex);
            if (!existingNode.isTypo || existingNode.groupIndex != groupIndex) continue;
            startIndex = nodeIndex;
            break;
        }
        existingWordCount = 0;
        for (nodeIndex = 0; nodeIndex < this.wordActors.size(); nodeIndex++) {
            existingNode = this.wordActors.get(nodeIndex);
            if (!existingNode.isTypo || existingNode.groupIndex != groupIndex) continue;
            ++existingWordCount;
        }
        // Removing at startIndex existingWordCount times only clears the group when its typo words
        // sit next to each other starting at startIndex. Otherwise nodes from other groups would
        // be removed instead.
        // Punctuation that followed the typo ("iland.") goes after the last word of the fix.
        String trailingMarks = "";
        // Each pass removes the word now at startIndex from both the owner and the list. The regex
        // strips everything up to the last non-punctuation character, keeping only trailing marks,
        // and the last word's marks are the ones kept. Example: "iland." leaves ".".
        for (nodeIndex = 0; nodeIndex < existingWordCount; nodeIndex++) {
            existingNode = this.wordActors.get(startIndex);
            trailingMarks = existingNode.getActor().getText().toString().replaceAll("^.*[^.,;:!?]", "");
            this.owner.removeWord(existingNode);
            this.wordActors.remove(startIndex);
        }
        existingNode = this.wordActors.get(0);
        // New words are inserted from startIndex in order, the last one carrying the saved marks,
        // so the fix "island" for "iland." shows "island.".
        for (nodeIndex = 0; nodeIndex < fixWords.length; nodeIndex++) {
            String word = fixWords[nodeIndex];
            String markedWord = word;
            if (nodeIndex == fixWords.length - 1) {
                markedWord = word + trailingMarks;
            }
            NodeActor newNode = new NodeActor(new Label(DeviceFlags.getInstance().prepareText(markedWord), this.owner.getStyle(this.fontName)));
            newNode.setTransform(true);
            ((Label)newNode.getActor()).pack();
            newNode.getActor().setColor(this.textStyle);
            // Alpha 0 together with isFixed and isNew makes evaluateAnswers fade and scale these
            // words in at their place instead of sliding them.
            newNode.getColor().a = 0.0f;
            newNode.groupIndex = groupIndex;
            newNode.isFixed = true;
            newNode.isNew = true;
            this.addActor(newNode);
            this.wordActors.add(startIndex + nodeIndex, newNode);
        }
        if (this.owner instanceof TypoFixScreen) {
            ((TypoFixScreen)this.owner).onEnvelopeOpened();
        }
        // The layout and its animation start at once, and finishLayout follows at 0.3 s.
        this.evaluateAnswers();
        this.owner.wrapDelayed(this.owner.host.scheduler, new Timer.Task(){

            @Override
            public void run() {
                LevelScreen.this.finishLayout();
            }
        }, 0.3f);
    }

    /**
     * Submits only the first selected node, passing true; skipSelected does the same with false.
     */
    public void submitSelected() {
        for (int nodeIndex = 0; nodeIndex < this.wordActors.size(); nodeIndex++) {
            NodeActor node = this.wordActors.get(nodeIndex);
            if (!node.isSelected) continue;
            node.submitAnswer(this.owner, true, this.lineMode);
            break;
        }
    }

    public void skipSelected() {
        for (int nodeIndex = 0; nodeIndex < this.wordActors.size(); nodeIndex++) {
            NodeActor node = this.wordActors.get(nodeIndex);
            if (!node.isSelected) continue;
            node.submitAnswer(this.owner, false, this.lineMode);
            break;
        }
    }

    // Card settings under the names the sentence screens use: BuildingGameScreen sets gameType,
    // underlineBlank, lineSpacing, widthRatio and screen, ColorMatchScreen gameKey, showShadow,
    // startAlpha, endAlpha and listener, both centerText and textColor. applySettings copies them
    // onto the layout fields before the text is set.
    public int gameType;
    public int gameKey;
    public boolean centerText;
    public boolean underlineBlank;
    public boolean showShadow;
    public float lineSpacing;
    public float widthRatio;
    public float startAlpha;
    public float endAlpha;
    public com.badlogic.gdx.graphics.Color textColor;
    public PuzzleScreen screen;
    public PuzzleScreen listener;

    /**
     * screen takes priority when both screen and listener are set; with neither, nothing changes,
     * not even shrinkToFit or textStyle.
     */
    void applySettings() {
        if (this.screen != null) {
            this.owner = this.screen;
            this.lineMode = this.gameType;
            this.indentFirst = this.underlineBlank;
            this.marginRatio = this.lineSpacing;
            this.spacing = this.widthRatio;
        } else if (this.listener != null) {
            this.owner = this.listener;
            this.lineMode = this.gameKey;
            this.indentFirst = this.showShadow;
            this.marginRatio = this.startAlpha;
            this.spacing = this.endAlpha;
        } else {
            return;
        }
        this.shrinkToFit = this.centerText;
        this.textStyle = this.textColor;
    }

    /**
     * Brings the node names of every word up to date with the layout (see NodeActor.syncNode).
     */
    void syncNodes() {
        for (int nodeIndex = 0; nodeIndex < this.wordActors.size(); nodeIndex++) {
            this.wordActors.get(nodeIndex).syncNode();
        }
    }

    @Override
    public void updateDots() {
        // Nodes are synced before the parent updates its dots, so the dots follow the current
        // layout.
        syncNodes();
        super.updateDots();
    }

    /**
     * BuildingGameScreen's sentence: the XXX of the sentence becomes the blank.
     */
    public void buildSentence(String sentence, int newAlignment, com.badlogic.gdx.math.Rectangle boundsRect, String fontNameStr) {
        setText(sentence, newAlignment, boundsRect, fontNameStr);
    }

    /**
     * Puts the word into the blank; submit says whether the answer counts as given.
     */
    public void fillBlank(String word, boolean submit) {
        applyTextToSelected(word, submit);
    }

    /**
     * Centre of the blank word in the card's coordinates, or (0, 0) without a blank.
     */
    public Vector2 getBlankPosition() {
        return findSelectedPosition();
    }

    public void fadeIn(float fadeTime) {
        animateFadeOut(fadeTime);
    }

    public void showWords(float fadeTime) {
        animateStaggerOut(fadeTime);
    }

    // The typo screen's names: found words are the completed groups, revealed ones the groups
    // fixed or shown; a hint shows the first group that is neither.
    public int getFoundCount() {
        return countCompletedGroups();
    }

    public int getRevealedCount() {
        return countFilledGroups();
    }

    /**
     * Unlike collectCompletedGroups, which picks at random, this activates the lowest-index group
     * with no fixed or revealed word; when all groups are filled it does nothing.
     */
    public void revealHint() {
        int totalGroups = this.groupModel.getFixes().size();
        for (int groupIndex = 0; groupIndex < totalGroups; groupIndex++) {
            boolean filled = false;
            for (int nodeIndex = 0; nodeIndex < this.wordActors.size(); nodeIndex++) {
                NodeActor node = this.wordActors.get(nodeIndex);
                if (node.groupIndex == groupIndex && (node.isFixed || node.isRevealed)) {
                    filled = true;
                    break;
                }
            }
            if (!filled) {
                activateGroup(groupIndex);
                return;
            }
        }
    }

    public void animateIn(float fadeTime) {
        animateStaggerIn(fadeTime);
    }

    public Vector2 stageToLocal(Vector2 stagePoint) {
        return stageToLocalCoordinates(stagePoint);
    }

    public ImageButtonStyle getCardStyle() {
        return getStyle();
    }

}
