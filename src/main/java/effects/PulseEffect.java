package effects;

import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;

/**
 * The looping pulse a game.ui.PulsingIcon runs on its icon: a repeat of fade-and-grow steps.
 */
public class PulseEffect extends RepeatAction {
}
