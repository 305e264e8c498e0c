/*
 * Gathers into one interface what a game host exposes: the overlay screen, game and HUD layers,
 * table layout, theme store, game context, Android resources, context and fragment manager. It
 * also offers actions for starting and finishing confetti with a continuous flag, switching game
 * type, restarting and initializing. It holds no state itself.
 */
package core;

import android.app.FragmentManager;
import android.content.Context;
import android.content.res.Resources;

import com.lordenex.blox.gdx.layers.base.BloxCompositeLayer;
import com.lordenex.blox.gdx.layers.base.BloxGameLayer;

import app.blox.screens.TableLayout;
import screens.BaseScreen;
import host.GameContext;
import theme.ThemeStore;

/**
 * The Blox game host (app.game.GameScreen): its layers, the theme, the confetti and restarting.
 */
public interface GameHost {

    BaseScreen getOverlay();

    BloxGameLayer getGameLayer();

    Resources getResources();

    void startConfetti(boolean continuous);

    void changeGameType(int gameType);

    void finishConfetti(boolean continuous);

    void restart();

    Context getContext();

    GameContext getGameContext();

    ThemeStore getThemeStore();

    BloxCompositeLayer getHudLayer();

    FragmentManager getFragmentManager();

    TableLayout getTableLayout();

    void initialize();
}
