/*
 * Builds and animates one letter tile: a letter label in a transform container, sized against a
 * reference glyph, with a grid image behind it on plain tiles. refreshLetter copies the
 * screen-side fields into locked, ghost, baseColor and row/column, rebuilds through reset and
 * buildLabel, and exposes the label as face. Later calls change label colour, tile alpha and the
 * selection and result flags, and queue scene2d actions for popping, pulsing, shaking and fading.
 * screen, letter and the tile size must be set before a build, and a build must come before any
 * method that touches label.
 */
package game.wordconnect;

import app.talbelor.WordConnectScreen;

import com.lordenex.mindpal.R;
import com.alrilin.android.managers.SoundManager2;
import com.alrilin.gdx.utils.ColorPalette;
import com.alrilin.gdx.utils.SoundManager;

import com.badlogic.gdx.graphics.Color;

import app.font.DeviceFlags;

import com.badlogic.gdx.scenes.scene2d.Actor;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import ui.liner.WordActor;

public class LetterTile extends WordActor
{
    public WordConnectScreen screen;

    private float labelScale = 1.0f;

    public String labelText = null;

    public String hintText = null;

    public String letter;

    public Image gridImage;

    public Color baseColor;

    public Actor label;

    public int row, column;

    public boolean selected, locked;

    public boolean wrong, correct;
    public boolean finished;
    public boolean animating;
    public boolean ghost;
    public boolean dimmed;
    public boolean highlighted;

    public boolean visible;

    // vertical label position depends on the glyph's shape
    private void layoutLabel()
    {
        // Base height is 0.57 of the tile for letters missing from the chars array and 0.69 for
        // listed ones; the checks below override it for single letters, and where more than one
        // matches the last one wins.
        if ( isNonStandardLetter() )
        { label.setPosition( getWidth() * 0.5f, getHeight() * 0.57f, Align.center ); }
        else
        { label.setPosition( getWidth() * 0.5f, getHeight() * 0.69f, Align.center ); }

        if ( letter.equals( screen.context.getString( R.string.letter_alef ) ) || letter.equals(
            screen.context.getString( R.string.letter_alef_layna ) ) )
        { label.setPosition( getWidth() * 0.5f, getHeight() * 0.45f, Align.center ); }

        if ( letter.equals( screen.context.getString( R.string.letter_yaa ) ) || letter.equals(
            screen.context.getString( R.string.letter_dhad ) ) || letter.equals(
            screen.context.getString( R.string.letter_sad ) ) || letter.equals(
            screen.context.getString( R.string.letter_ghen ) ) )
        { label.setPosition( getWidth() * 0.5f, getHeight() * 0.62f, Align.center ); }

        if ( letter.equals( screen.context.getString( R.string.letter_alef_o ) ) )
        { label.setPosition( getWidth() * 0.5f, getHeight() * 0.52f, Align.center ); }

        if ( letter.equals( screen.context.getString( R.string.letter_raa ) ) )
        { label.setPosition( getWidth() * 0.5f, getHeight() * 0.7f, Align.center ); }

        // Latin mode overrides every height above but keeps the x just computed.
        if ( DeviceFlags.latinMode )
        { label.setPosition( label.getX( Align.center ), getHeight() * 0.52f, Align.center ); }
    }

    public void showGridImage()
    {
        // Only tiles built in the grid branch of buildLabel have a grid image; for the others this
        // does nothing.
        if ( gridImage != null )
        {
            SequenceAction fade = Actions.sequence( Actions.alpha( 160 / 255f, 0.3f ),
                              Actions.fadeOut( 0.3f ) );
            // Clearing earlier actions makes a repeated shake restart the flash: alpha 160/255
            // over 0.3 s, then out over 0.3 s.
            gridImage.clearActions();

            String gridName = "word_connect/connect_gridb.png";

            screen.assets.sizeToTextureScaled( gridImage, gridName, labelScale );
            // Both the image and the tile are resized to the grid texture times labelScale.
            screen.assets.sizeToTextureScaled( this, gridName, labelScale );

            gridImage.addAction( fade );
        }
    }

    public void fadeOut()
    {
        addAction( Actions.fadeOut( 0.3f ) );
        label.addAction( Actions.fadeOut( 0.3f ) );
    }

    public void finishLetter()
    {
        // Sound, combo and the colour tween run only on the first call, while the pulse runs on
        // every call. With wrong set nothing plays, with correct the ready sound plays at volume
        // 0.7, and with neither the screen's combo scale is bumped, as through showLetter.
        if ( !finished )
        {
            finished = true;
            // Full alpha reveals labels that buildLabel left at alpha 0 on board cells and grid
            // tiles.
            label.getColor().a = 1.0f;

            if ( !wrong )
            {
                if ( correct )
                {
                    SoundManager2.getInstance().playSound( SoundManager.soundContext, "soundFX/ready1.mp3", 0.7f );
                }
                else
                { screen.bumpComboScale(); }
            }

            addAction( Actions.color( baseColor, 0.3f ) );
        }

        pulseLabel();
    }

    public void markCorrect()
    {
        // Flags are set before finishLetter because it reads them; on an already finished tile
        // only the pulse runs.
        correct = true;
        selected = true;

        finishLetter();
    }

    public void markWrong()
    {
        wrong = true;
        selected = true;

        finishLetter();
    }

    public void reset()
    {
        buildLabel();
    }

    public void buildLabel()
    {
        // The old label and grid image are removed first so rebuilding does not stack children.
        if ( label != null )
        { label.remove(); }

        if ( gridImage != null )
        {
            gridImage.remove();
            gridImage = null;
        }

        setColor( ColorPalette.getBlack() );
        // The tile starts black and fully transparent; only the grid branch below gives it alpha.
        getColor().a = 0.0f;

        String font_name = DeviceFlags.getInstance().toDisplayText( letter );

        Container<Label> letterLabel = new Container<>( new Label( font_name,
                                                   screen.getLabelStyle( "wordConnectLabelStyle" ) ) );

        letterLabel.setTransform( true );

        // Packing sizes the label to its text before its origin is centred.
        letterLabel.getActor().pack();
        letterLabel.getActor().setOrigin( Align.center );

        letterLabel.setOrigin( Align.center );
        letterLabel.setScale( labelScale );

        // Letters are scaled against one reference glyph. Example: getWidth() = 100 and reference
        // getPrefWidth() = 50 give 100 / 50 × 0.85 = 1.7; labelScale acts only through the container's scale.
        String check_text = DeviceFlags.latinMode ? "X" : screen.context.getString( R.string.letter_dhad );

        // The reference label only measures width and is never added to the tile.
        Container<Label> check = new Container<>( new Label( check_text,
                                             letterLabel.getActor().getStyle() ) );

        // The width is read before the grid branch resizes the tile, so a new texture size only
        // affects the next build; a zero width gives a font scale of 0.
        float desired_scale = getWidth() / check.getPrefWidth() * ( DeviceFlags.latinMode ? 0.55f : 0.85f );
        letterLabel.getActor().setFontScale( desired_scale );

        // Locked tiles keep the label visible; ghost tiles hide it until finishLetter; the last
        // branch also hides it and gives the tile alpha 150/255, about 0.59.
        if ( locked )
        {
            letterLabel.getActor().setColor( ColorPalette.getWhite() );
        }
        else if ( ghost )
        {
            letterLabel.getColor().a = 0.0f;
            letterLabel.getActor().setColor( ColorPalette.getBlack() );
        }
        else
        {
            String grid_name = "word_connect/connect_gridb.png";
            gridImage = new Image( screen.assets.getTexture( grid_name ) );
            screen.assets.sizeToTexture( gridImage, grid_name );
            screen.assets.sizeToTexture( this, grid_name );
            gridImage.getColor().a = 0.0f;
            gridImage.setOrigin( Align.center );

            gridImage.setPosition( getWidth() * 0.5f, getHeight() * 0.5f, Align.center );

            addActor( gridImage );

            letterLabel.getColor().a = 0.0f;
            getColor().a = 150 / 255f;
        }

        label = letterLabel;
        // layoutLabel runs after the assignment because it positions the label field.
        layoutLabel();
        addActor( label );
    }

    public boolean isNonStandardLetter()
    {
        // Linear scan with exact string match; a letter found in the array returns false, so an
        // empty array marks every letter non-standard.
        String[] char_array = screen.context.getResources().getStringArray( R.array.chars );

        for ( String string : char_array )
        {
            if ( string.equals( letter ) )
            {
                return false;
            }
        }

        return true;
    }

    public void pulseLabel()
    {
        // Scales the whole tile to 1.15, 0.85, then 1 over 0.31 s in total, around whatever origin
        // is set.
        addAction( Actions.sequence( Actions.scaleTo( 1.15f, 1.15f, 0.14f, com.badlogic.gdx.math.Interpolation.pow2Out ),
                   Actions.scaleTo( 0.85f, 0.85f, 0.07f, com.badlogic.gdx.math.Interpolation.pow2Out ),
                   Actions.scaleTo( 1, 1, 0.1f, com.badlogic.gdx.math.Interpolation.pow2Out ) ) );
    }

    public void popLabel( float delay )
    {
        // Centring the origin and starting at scale 0 makes the tile grow from its middle; after
        // the delay it overshoots to 1.1, dips to 0.9 and settles at 1 over 0.31 s.
        setOrigin( Align.center );
        setScale(0);
        setVisible( true );

        DelayAction wait = Actions.delay( delay );

        addAction( Actions.sequence( wait,
                   Actions.scaleTo( 1.1f, 1.1f, 0.14f, com.badlogic.gdx.math.Interpolation.pow2Out ),
                   Actions.scaleTo( 0.9f, 0.9f, 0.07f, com.badlogic.gdx.math.Interpolation.pow2Out ),
                   Actions.scaleTo( 1, 1, 0.1f, com.badlogic.gdx.math.Interpolation.pow2Out ) ) );

        // Layout runs at once, not after the delay, and needs a built label.
        layoutLabel();
    }

    public void shrinkLabel()
    {
        // Squashes to 0.5, overshoots to 1.3 and settles at 1 over 0.31 s.
        addAction( Actions.sequence( Actions.scaleTo( 0.5f, 0.5f, 0.14f, com.badlogic.gdx.math.Interpolation.pow2Out ),
                   Actions.scaleTo( 1.3f, 1.3f, 0.07f, com.badlogic.gdx.math.Interpolation.pow2Out ),
                   Actions.scaleTo( 1, 1, 0.1f, com.badlogic.gdx.math.Interpolation.pow2Out ) ) );
    }

    public void restoreLabel()
    {
        // Any label that is not a Image is cast to Container<Label>, and another type throws
        // ClassCastException.
        if ( label instanceof Image )
        { label.setColor( ColorPalette.getBlack() ); }
        else
        { ( (Container<Label>) label ).getActor().setColor( ColorPalette.getBlack() ); }

        // setColor copies baseColor's alpha too, replacing the 0 or 150/255 left by buildLabel.
        setColor( baseColor );

        dimmed = true;
    }

    public void setLabelScale( float scale )
    {
        // The scale is kept for the next build and for showGridImage, and applied to the current
        // label at once.
        labelScale = scale;

        if ( label != null )
        { label.setScale( scale ); }
    }

    public void shakeLeftRight()
    {
        showGridImage();

        // Targets come from the position at call time: a 100-wide tile moves 10 right, then 10
        // left of the start, then back, in 0.4 s. Calling again mid-shake returns the tile to that
        // mid-shake point.
        float small_distance = getWidth() * 0.1f;

        addAction( Actions.sequence( Actions.moveToAligned( getX( Align.center ) + small_distance, getY( Align.center ), Align.center, 0.15f ),
                   Actions.moveToAligned( getX( Align.center ) - small_distance, getY( Align.center ), Align.center, 0.15f ),
                   Actions.moveToAligned( getX( Align.center ), getY( Align.center ), Align.center, 0.1f ) ) );
    }

    public void shakeUpDown()
    {
        showGridImage();

        float small_distance = getHeight() * 0.1f;

        addAction( Actions.sequence( Actions.moveToAligned( getX( Align.center ), getY( Align.center ) + small_distance, Align.center, 0.15f ),
                   Actions.moveToAligned( getX( Align.center ), getY( Align.center ) - small_distance, Align.center, 0.15f ),
                   Actions.moveToAligned( getX( Align.center ), getY( Align.center ), Align.center, 0.1f ) ) );
    }

    public void resetLabelColor()
    {
        // Undoes restoreLabel: black label text, tile alpha back to 0 with its colour kept, and
        // dimmed cleared.
        if ( label instanceof Image )
        { label.setColor( Color.valueOf( "#000000" ) ); }
        else
        { ( (Container<Label>) label ).getActor().setColor( Color.valueOf( "#000000" ) ); }

        getColor().a = 0.0f;
        dimmed = false;
    }

    // The connect screen's names. gridRow/gridColumn place a board cell, horizontalWord and
    // verticalWord are the words through it (startsHorizontal/startsVertical on their first
    // letter), filled marks a found cell, themeColor is the tile colour and face the letter label.
    // isWheelLetter, isBoardCell and isFlyingCopy choose how the label is built: white on a wheel
    // letter, hidden on a board cell until showLetter, on a grid image for a flying copy.
    public int gridRow;
    public int gridColumn;
    public String horizontalWord;
    public String verticalWord;
    public boolean startsHorizontal;
    public boolean startsVertical;
    public boolean filled;
    public boolean isWheelLetter;
    public boolean isBoardCell;
    public boolean isFlyingCopy;
    public Color themeColor;
    public Actor face;

    public void refreshLetter()
    {
        // Wheel letters become locked and board cells ghost; with both set, buildLabel's locked
        // branch wins.
        locked = isWheelLetter;
        ghost = isBoardCell;
        baseColor = themeColor;
        row = gridRow;
        column = gridColumn;
        reset();
        // face is updated only here; calling reset directly replaces label but leaves face on the
        // old actor.
        face = label;
    }

    public void prepareCopy()
    {
        refreshLetter();
    }

    public void showLetter()
    {
        finishLetter();
    }

    public void revealAsSolved()
    {
        markCorrect();
    }

    public void revealAsHint()
    {
        // Through markWrong the wrong flag is set, so finishLetter plays no sound and bumps no
        // combo.
        markWrong();
    }

    public void select()
    {
        selected = true;
        // Selection shows the tile in baseColor and sets dimmed; deselect clears both through
        // resetLabelColor.
        restoreLabel();
    }

    public void deselect()
    {
        selected = false;
        resetLabelColor();
    }

    public void popIn( float delay )
    {
        popLabel( delay );
    }

    public void setTileScale( float scale )
    {
        setLabelScale( scale );
    }

    public void playShuffleAnimation()
    {
        shrinkLabel();
    }

    public void startFalling()
    {
        fadeOut();
    }

    public void bounceHorizontal()
    {
        shakeLeftRight();
    }

    public void bounceVertical()
    {
        shakeUpDown();
    }
}
