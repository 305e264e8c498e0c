/*
 * Generates and runs a random pinball-route puzzle on a square grid. In the route, a ball enters
 * from one edge, deflector pins (state 4 or 5) turn it, and straight path cells (state 1) carry it
 * on. generateLevel keeps calling placeNextPin until a whole route succeeds, then extends the
 * route to the far edge, scatters decoy deflectors, lays the cells into a grid and wraps that grid
 * in a border ring that marks the entry cell. buildBoard turns those cells into PinActors on a
 * PinballStage and slides the stage in. A swipe scores the round, moves the level up or down based
 * on win and loss streaks, slides the board out and builds the next one through onTap. The
 * instance fields pins, currentDirection, pinsPlaced and retryRequested are shared, so every
 * generation step must run on the same thread in this order.
 */
package app.talbelor;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PointF;

import app.cube.PinActor;
import app.cube.PinballStage;
import app.font.DeviceFlags;
import app.font.FontManager;
import app.quiz.PinCell;
import app.screens.PuzzleScreen;
import app.ui.PauseScreen;
import app.utils.RandomUtil;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;
import com.alrilin.android.AlrilinApplication;
import com.alrilin.android.managers.PlayerManager;
import com.alrilin.android.managers.SoundManager2;
import com.alrilin.gdx.utils.AssetCache;
import com.alrilin.gdx.utils.ColorPalette;
import com.alrilin.gdx.utils.GameLog;
import com.alrilin.gdx.utils.SoundManager;

import app.host.GameHost;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class PinballLevel extends PuzzleScreen {
    Container<Label> statusLabel;
    PinballStage board;
    /**
     * Holds rows by columns of PinCell after generateLevel's grid pass, then (rows+2) by (cols+2)
     * once buildGrid adds the border ring; buildBoard reads the bordered form.
     */
    Array<Array<PinCell>> columns;
    /**
     * Route cells in the order they were placed, so the last element is always the head of the
     * path that placeNextPin and fillLineToEdge continue from.
     */
    Array<PinCell> pins;
    int gridSize = 4;
    int attempts = 0;
    /**
     * Counts consecutive lost attempts: onAttemptLost increments it, while a win, a level change
     * or addScore resets it to zero.
     */
    int levelStreak;
    boolean levelDecreased;
    Image pinImage;
    int level;
    /**
     * Row or column (depending on spawnSide) where the ball enters; it is drawn below rows, which
     * is valid for both axes because rows and cols are always set equal.
     */
    int spawnIndex;
    /**
     * Edge the ball enters from: 0 left of column 0, 1 right of the last column, 2 below the last
     * row, 3 above row 0; it is also the first travel direction.
     */
    int spawnSide;
    int rows;
    int cols;
    /**
     * Travel direction: 3 toward higher rows, 2 toward lower rows, 1 toward lower columns, 0
     * toward higher columns.
     */
    int currentDirection;
    /**
     * Total deflectors the level should show; any surplus over pinsPerTurn is added as random
     * decoys by addExtraPins.
     */
    int requiredPins;
    int pinsPlaced;
    /**
     * Deflectors placed along the real route; placeNextPin's lookahead compares this with
     * pinsPlaced.
     */
    int pinsPerTurn;
    /**
     * Set by a forward swipe and cleared by a backward one; it picks which side boards slide out
     * and in, and it lets the tutorial advance.
     */
    boolean touching;
    boolean hasBonusRound;
    /**
     * Despite the name, this is the horizontal target x that the slide-in tween moves the board
     * to.
     */
    float boardY;
    float boardScale;
    /**
     * Raised by placeNextPin whenever a route dead-ends, which makes generateLevel discard
     * everything and start again.
     */
    boolean retryRequested = false;
    int consecutiveWins;
    boolean tutorialActive;
    int tutorialStep;
    /**
     * Level computed by initLevel, restored when the tutorial finishes.
     */
    int startLevel;

    public PinballLevel(Context context, PauseScreen parent, int rank) {
        super(context, parent, rank);
    }

    public void playWhoosh() {
        SoundManager2.getInstance().playSound(SoundManager.sessionId, "soundFX/whoosh_big.mp3", 0.8f);
    }

    /**
     * Extends the route in a straight line from the head pin to the grid edge in currentDirection,
     * so the ball has a path out after the last turn.
     */
    public void fillLineToEdge() {
        PinCell last = pins.get(pins.size - 1);
        int r = last.row;
        int c = last.col;

        // The loop starts at the head's own row or column; hasPinAt skips that occupied cell and
        // any cell already on the route.
        if (currentDirection == 3) {
            for (int row = r; row < rows; row++) {
                if (!hasPinAt(row, c)) {
                    PinCell pin = new PinCell();
                    pin.row = row;
                    pin.col = c;
                    pin.state = 1;
                    pins.add(pin);
                }
            }
        } else if (currentDirection == 2) {
            for (int row = r; row >= 0; row--) {
                if (!hasPinAt(row, c)) {
                    PinCell pin = new PinCell();
                    pin.row = row;
                    pin.col = c;
                    pin.state = 1;
                    pins.add(pin);
                }
            }
        } else if (currentDirection == 1) {
            for (int col = c; col >= 0; col--) {
                if (!hasPinAt(r, col)) {
                    PinCell pin = new PinCell();
                    pin.row = r;
                    pin.col = col;
                    pin.state = 1;
                    pins.add(pin);
                }
            }
        } else if (currentDirection == 0) {
            for (int col = c; col < cols; col++) {
                if (!hasPinAt(r, col)) {
                    PinCell pin = new PinCell();
                    pin.row = r;
                    pin.col = col;
                    pin.state = 1;
                    pins.add(pin);
                }
            }
        }
    }

    /**
     * generateLevel must run first, because buildBoard reads the columns grid it produces.
     */
    public void rebuildLevel() {
        generateLevel();
        buildBoard();
    }

    /**
     * Adds one deflector to the route and returns false when the attempt dead-ends, in which case
     * retryRequested is set for generateLevel. It picks an empty cell further along
     * currentDirection, fills the straight gap to it with state-1 cells, then picks a turning
     * state that does not run into an existing deflector.
     */
    public boolean placeNextPin() {
        int x = 0;
        int y = 0;
        int l = pins.size;
        // With an empty route, the starting point is the virtual entry cell just outside the grid
        // on spawnSide, e.g. row spawnIndex and column -1 for side 0.
        if(l == 0){
            if (spawnSide == 0) {
                y = spawnIndex;
                x = -1;
            }else if (spawnSide == 1) {
                y = spawnIndex;
                x = cols ;
            }else if (spawnSide == 3) {
                x = spawnIndex;
                y = -1;
            }else if (spawnSide == 2) {
                y = rows ;
                x = spawnIndex;
            }
        }else{
            // Otherwise the search continues from the current head of the route.
            int lastIndex = l - 1;
            PinCell lastPin = pins.get(lastIndex);
            y = lastPin.row;
            x = lastPin.col;
        }
        int lastColumn = x;
        int lastRow = y;
        int loopSpot = 0;
        boolean found = false;

        // Each pass draws one candidate; passes are counted so a crowded grid cannot loop forever.
        while(!found) {
            loopSpot++;

            x = 0;
            y = 0;
            // Get Random spot based on current direction.
            if (currentDirection == 3) {
                // Entering from outside the top (lastRow -1), the draw bound is rows on a 3-row
                // grid and 4 otherwise, so on a 5-row grid the draw alone never reaches the last
                // row.
                if(lastRow == -1){
                    if(rows == 3) {
                        y = RandomUtil.nextInt(rows);
                    }else{
                        y = RandomUtil.nextInt(4);
                    }
                }else{
                    // The draw is offset by lastRow+1, so the candidate lies strictly past
                    // lastRow; with rows 5 and lastRow 1 the bound is 3 and the offset 2.
                    y = RandomUtil.nextInt(rows-1-lastRow)+1+lastRow;
                }
                x = lastColumn;
            }
            else if (currentDirection == 2) {
                // Already on row 0 while moving toward lower rows, there is no cell left, so the
                // whole attempt is abandoned.
                if(lastRow == 0){
                    GameLog.getInstance().info("Attempts", "lastRow == 0");
                    retryRequested = true;
                    return false;
                }else {
                    // Entering from below the grid (lastRow equals rows), the same bounded draw is
                    // used; on 5 rows one is added, which shifts the range away from row 0.
                    if (lastRow == rows) {
                        if (rows == 3) {
                            y = RandomUtil.nextInt(rows);
                        } else {
                            y = RandomUtil.nextInt(4);
                        }
                        if (rows == 5) {
                            y++;
                        }
                    }else{
                        // Otherwise the bound is lastRow, so the candidate lies before the current
                        // row.
                        y = RandomUtil.nextInt(lastRow);
                    }
                }
                x = lastColumn;
            }
            else if (currentDirection == 1) {
                // The column-axis cases mirror the row cases above, with lastColumn in place of
                // lastRow.
                if(lastColumn == 0){
                    GameLog.getInstance().info("Attempts", "lastColumn == 0");
                    retryRequested = true;
                    return false;
                }else {
                    if (lastColumn == cols ) {
                        if(cols == 3) {
                            x = RandomUtil.nextInt(cols);
                        }else{
                            x = RandomUtil.nextInt(4);
                        }
                        if(cols == 5){
                            x++;
                        }
                    }else{
                        x = RandomUtil.nextInt(lastColumn);
                    }
                }
                y = lastRow;
            }
            else if (currentDirection == 0) {
                if(lastColumn == -1){
                    if(cols == 3) {
                        x = RandomUtil.nextInt(cols);
                    }else{
                        x = RandomUtil.nextInt(4);
                    }
                }else{
                    x = RandomUtil.nextInt(cols-1-lastColumn)+1+lastColumn;
                }
                y = lastRow;
            }

            // A candidate is accepted only if its cell is empty and it is not boxed in by
            // deflectors on both sides across the travel line.
            found = !hasPinAt(y, x);

            if(hasPinsOnBothSides(y, x)){
                found = false;
            }

            // The check runs after the candidate is judged, so the fifth pass ends the attempt
            // even if that pass found a cell.
            if(loopSpot == 5){
                GameLog.getInstance().info("Attempts", "loopSpot == 5");
                retryRequested = true;
                return false;
            }
        }

        // Fills every cell strictly between the previous point and the chosen cell with state-1
        // path cells. For example, going toward higher rows from row -1 to row 2 adds rows 0 and
        // 1.
        if(currentDirection == 3){
            for(int move = lastRow + 1; move < y; move++){
                PinCell newCell = new PinCell();
                newCell.row = move;
                newCell.col = x;
                newCell.state = 1;
                pins.add(newCell);
            }
        }else if(currentDirection == 2){
            for(int move = lastRow - 1; move > y; move--){
                PinCell newCell = new PinCell();
                newCell.row = move;
                newCell.col = x;
                newCell.state = 1;
                pins.add(newCell);
            }
        }else if(currentDirection == 1){
            for(int move = lastColumn - 1; move > x; move--){
                PinCell newCell = new PinCell();
                newCell.row = y;
                newCell.col = move;
                newCell.state = 1;
                pins.add(newCell);
            }
        }else if(currentDirection == 0){
            for(int move = lastColumn + 1; move < x; move++){
                PinCell newCell = new PinCell();
                newCell.row = y;
                newCell.col = move;
                newCell.state = 1;
                pins.add(newCell);
            }
        }
        // Picks the turn at the chosen cell; currentDirection still holds the incoming direction,
        // which canPlaceHere and nextDirection both rely on.
        found = false;
        loopSpot = 0;
        int pinState = randomEndDirection();
        while(found == false) {
            loopSpot++;
            pinState = randomEndDirection();

            int nextDir = nextDirection(currentDirection, pinState);

            // canPlaceHere returns true when a deflector already sits on the outgoing side, so
            // true means this state is rejected.
            if(canPlaceHere(y, x, pinState)){
                // Retry if it'll hit a wing.
                found = false;
            }else{
                found = true;
            }

            // The lookahead only applies while another pin remains this turn. For example,
            // pinsPerTurn 3 and pinsPlaced 1 gives 2 and checks; for the last pin the route may
            // head for the wall, because fillLineToEdge finishes it.
            if(pinsPerTurn - pinsPlaced > 1) {
                if (isEdgeBlocked(y, x, nextDir)) {
                    // Dont hit wall here.
                    found = false;
                }
                if (!hasPinInDirection(y, x, nextDir)) {
                    // No free cell left in the new direction.
                    found = false;
                }
            }

            // The same five-pass limit as above applies to choosing the turning state.
            if(loopSpot == 5){
                GameLog.getInstance().info("Attempts", "!! loop == 5");
                retryRequested = true;
                return false;
            }
        }
        PinCell newCell = new PinCell();
        newCell.row = y;
        newCell.col = x;
        newCell.state = pinState;



        // Tutorial Step 1
        if( tutorialActive && tutorialStep == 0 ) {
            // The tutorial overrides replace the chosen row, column or state after all checks have
            // run; step 0 forces a state-5 deflector into row 0.
            newCell.row = 0;
            newCell.state = 5;
        }

        // Tutorial Step 2
        if( tutorialActive && tutorialStep == 1 && pinsPlaced == 0) {
            newCell.row = 2;
        }
        if( tutorialActive && tutorialStep == 1 && pinsPlaced == 1) {
            newCell.col = 2;
            newCell.state = 4;
        }


        // Tutorial Step 3
        if( tutorialActive && tutorialStep == 2 ) {
            newCell.row = 1;
        }

        // The direction is updated from the final state, so the overrides steer the rest of the
        // route. For example, travelling toward lower rows (2) into state 5 continues toward lower
        // columns (1).
        currentDirection = nextDirection(currentDirection, newCell.state);
        pins.add(newCell);
        pinsPlaced++;

        return true;
    }


    /**
     * Drops a decoy deflector with a random turning state on a random empty cell; randX is used as
     * the row and randY as the column.
     */
    public void addRandomPin(){
        int randX = RandomUtil.nextInt(rows);
        int randY = RandomUtil.nextInt(cols);
        boolean hasPin = true;
        // Redraws until an empty cell turns up; this loop only ends if a free cell exists, which
        // addExtraPins checks before calling.
        while(hasPin){
            if(hasPinAt(randX, randY) == false){
                hasPin = false;
            }else{
                randX = RandomUtil.nextInt(rows);
                randY = RandomUtil.nextInt(cols);
            }
        }
        PinCell newCell = new PinCell();
        newCell.row = randX;
        newCell.col = randY;
        newCell.state = randomEndDirection();
        pins.add(newCell);
    }

    /**
     * Adds requiredPins minus pinsPerTurn decoys, or none if too few cells are free. For example,
     * level 9 with requiredPins 6 and pinsPerTurn 2 on a 5x5 grid adds 4 decoys if at least 4 of
     * the 25 cells are free.
     */
    public void addExtraPins() {
        if(requiredPins > pinsPerTurn){
            int extraPins = requiredPins - pinsPerTurn;
            int openSpots = (rows * cols) - pins.size;
            if(openSpots >= extraPins){
                for (int i = 0; i < extraPins; i++) {
                    addRandomPin();
                }
            }
        }
    }

    /**
     * Here x is the row and y the column. Returns true if any cell from the given one onward in
     * dir, the given cell included, has no pin.
     */
    public boolean hasPinInDirection(int x, int y, int dir) {
        if (dir == 3) {
            boolean found = false;
            for (int move = x; move < rows; move++) {
                if(hasPinAt(move, y) == false){
                    found = true;
                }
            }
            return found;
        }

        if (dir == 2) {
            boolean found = false;
            for (int move = x; move >= 0; move--) {
                if(hasPinAt(move, y) == false){
                    found = true;
                }
            }
            return found;
        }

        if (dir == 1) {
            boolean found = false;
            for (int move = y; move >= 0; move--) {
                if(hasPinAt(x, move) == false){
                    found = true;
                }
            }
            return found;
        }

        if (dir == 0) {
            boolean found = false;
            for (int move = y; move < cols; move++) {
                if(hasPinAt(x, move) == false){
                    found = true;
                }
            }
            return found;
        }
        return false;
    }

    /**
     * Runs after the old board has slid out. It either ends play when the engine's lives equal its
     * moves, or builds the next board.
     */
    void onTap() {
        if(engine.getLives() == engine.getMoves()){
            board.clear();
            board.reset();
            engine.hide();
            return;
        }

        // In the tutorial, progress only advances after a forward swipe (touching); a backward
        // swipe replays the same step.
        if(tutorialActive) {
            if(touching) {
                // Steps 0 and 1 advance to the next step; finishing step 2 leaves the tutorial and
                // restores the level initLevel computed.
                if (tutorialStep <= 1) {
                    tutorialStep++;
                } else if (tutorialStep == 2) {
                    tutorialActive = false;
                    levelDecreased = true;
                    level = startLevel;
                }
            }
            resetBoard();
            return;
        }
        engine.onExit();
        resetBoard();
    }

    /**
     * Builds the visual board from columns and slides it in; onTutorialDone then starts the round
     * 0.4 s after the slide completes.
     */
    void buildBoard(){
        boardScale = 0.3f;
        board = new PinballStage();
        // A 3-row grid uses the default stage, while 4 and 5 rows use scales 0.9 and 0.8 so the
        // wider board fits.
        if(rows == 4) {
            board = new PinballStage(0.9f);
        }
        if(rows == 5) {
            board = new PinballStage(0.8f);
        }

        board.gridCols = rows;
        board.gridRows = cols;

        board.tutorialMode = tutorialActive;

        // The board stays locked during the first two tutorial steps.
        if (tutorialStep <= 1 && tutorialActive) {
            board.isLocked = true;
        }

        board.hintStep = tutorialStep;
        board.advancedMode = hasBonusRound;

        pinImage = new Image(engine.createSprite("pinball/gridPin.png", board.scale));
        engine.drawLabel(pinImage, "pinball/gridPin.png", board.scale);

        // Each row of the bordered grid becomes a row of PinActors that copy the cell's flags; the
        // row, column and state go to pinType, pinIndex and side.
        for (int i = 0; i < columns.size; i++) {
            Array<PinCell> list = columns.get(i);

            board.layout.add(new Array<>());
            for (int j = 0; j < list.size; j++) {
                PinCell origin = list.get(j);
                PinActor spriteC = new PinActor();
                spriteC.armed = origin.armed;
                spriteC.pinType = origin.row;
                spriteC.pinIndex = origin.col;
                spriteC.side = origin.state;
                spriteC.launched = origin.launched;
                spriteC.stuck = origin.stuck;
                spriteC.bumped = origin.bumped;
                spriteC.ballInPlay = origin.ballInPlay;
                spriteC.popped = origin.popped;
                spriteC.checked = origin.checked;
                spriteC.flipped = origin.flipped;
                spriteC.hitRegistered = origin.hitRegistered;
                spriteC.scored = origin.scored;
                spriteC.lives = origin.lives;

                board.layout.get(i).add(spriteC);
            }
        }
        // The stage calls back into this screen through game, e.g. onTargetHit and onWrongPin.
        board.game = this;
        board.aimEnabled = false;
        board.setOrigin(0, 0);
        board.buildGrid();

        // Centres a board that is cols+2 cells wide, border included. For example, screen width
        // 1080, cols 3 and a 100-pixel pin give 540 - 2.5*100 = 290.
        boardY = screenWidth * 0.5f - (cols+2)/2f * pinImage.getWidth();
        // The board starts off-screen on the right after a forward swipe or on first show
        // (touching), and on the left after a backward swipe, so it enters from the side opposite
        // where the old board left.
        board.setPosition(getScreenWidth() + (cols+2)/1.5f * pinImage.getWidth(), (getScreenHeight() * 0.5f - (board.getBoardHeight() * 0.55f)));
        if(!touching) {
            board.setPosition(-((cols + 2) / 1.5f * pinImage.getWidth()), (getScreenHeight() * 0.5f - (board.getBoardHeight() * 0.55f)));
        }
        addActor(board);

        // Tween type 1 moves the board to boardY on the x axis and keeps its y.
        Tween slideIn = Tween.to(board, 1, 0.3f)
                .target(boardY, board.getY());
        Timeline actions = Timeline.createSequence().push(slideIn)
                .push(Tween.call(new TweenCallback() {
                    @Override
                    public void onEvent(int index, BaseTween<?> source) {
                        onTutorialDone();
                    }
                }));
        actions.start(tweens);
    }

    /**
     * Wraps the rows by columns grid in a one-cell border ring. Corners get state 2 and edges
     * state 3, and the entry cell is marked stuck with lives equal to spawnSide.
     */
    public void buildGrid(){
        Array<Array<PinCell>> newList = new Array<>();
        // Top
        Array<PinCell>  list = new Array<>();
        // The top border has row -1 and columns -1 to cols; i is offset by one, so the entry
        // column spawnIndex sits at i = spawnIndex+1.
        for(int i = 0; i < cols + 2; i++){
            PinCell src = new PinCell();
            if(i == 0 || i == (cols + 1)) {
                src.state = 2;
            }else{
                src.state = 3;
            }
            if(spawnSide == 3) {
                if (i == spawnIndex + 1) {
                    src.stuck = true;
                    src.lives = 3;
                }
            }
            src.row = -1;
            src.col = i - 1;
            list.add(src);
        }
        newList.add(list);

        // Sides
        for(int j = 0; j < rows; j++){
            // Interior cells are the same PinCell objects from columns, not copies; only the two
            // wall cells per row are new.
            Array<PinCell> origin = columns.get(j);
            Array<PinCell> row = new Array<>();
            for(int k = 0; k < cols + 2; k++){
                if (k == 0 || k == cols + 1){
                    // New side wall cell at both ends of the row.
                    PinCell spriteC = new PinCell();
                    spriteC.row = j;
                    spriteC.col = k - 1;
                    spriteC.state = 3;
                    // The left wall at column -1 marks side-0 entry and the right wall at column
                    // cols marks side-1 entry, each on row spawnIndex.
                    if(k == 0) {
                        if(spawnSide == 0) {
                            if (j == spawnIndex) {
                                spriteC.stuck = true;
                                spriteC.lives = 0;
                            }
                        }
                    }
                    if(k == cols + 1) {
                        if(spawnSide == 1) {
                            if (j == spawnIndex) {
                                spriteC.stuck = true;
                                spriteC.lives = 1;
                            }
                        }
                    }
                    row.add(spriteC);
                }else {
                    PinCell src = origin.get(k - 1);
                    row.add(src);
                }
            }
            newList.add(row);
        }

        // Bottom
        list = new Array<>();
        // The bottom border has row equal to rows and mirrors the top, marking side-2 entry.
        for(int i = 0; i < cols + 2; i++){
            PinCell src = new PinCell();
            if (i == 0 || i == (cols + 1)) {
                src.state = 2;
            }else{
                src.state = 3;
            }
            if(spawnSide == 2) {
                if (i == spawnIndex + 1) {
                    src.stuck = true;
                    src.lives = 2;
                }
            }
            src.row = rows;
            src.col = i - 1;
            list.add(src);
        }
        newList.add(list);

        columns = newList;

    }

    /**
     * The tutorial doesn't count toward correctCount, but it still feeds consecutiveWins, which
     * onSwipe uses to raise the level.
     */
    public void onAttemptWon() {
        if (!tutorialActive) correctCount++;
        consecutiveWins++;
        levelStreak = 0;
        SoundManager2.getInstance().stopSounds(classId);
        showResultIndicator(true);
    }

    /**
     * Repeats whole route attempts until placeNextPin completes pinsPerTurn pins without a dead
     * end. It then extends the route to the edge, adds decoys, lays the pins into a grid and adds
     * the border. All route state is rebuilt on each attempt.
     */
    public void generateLevel() {
        retryRequested = true;
        while (retryRequested) {
            retryRequested = false;
            // The tutorial pins the level to its step (1, 2 or 3) on every attempt, overriding the
            // player's level.
            if(tutorialActive) {
                if (tutorialStep == 0) {
                    level = 1;
                } else if (tutorialStep == 1) {
                    level = 2;
                } else {
                    level = 3;
                }
            }
            // Each retry starts from empty lists and zero placed pins, so a failed attempt leaves
            // nothing behind.
            board = null;
            columns = null;
            pins = null;
            columns = new Array<>();
            pins = new Array<>();
            pinsPlaced = 0;

            // Levels up to 4 use 3x3, levels 5 and 6 use 4x4, and all higher levels use 5x5.
            if (level <= 4) {
                rows = 3;
                cols = 3;
            } else if (level <= 6) {
                rows = 4;
                cols = 4;
            } else if (level >= 7) {
                rows = 5;
                cols = 5;
            }

            hasBonusRound = false;
            if (level >= 3) {
                hasBonusRound =  true;
            }

            // Levels beyond 16 use the level-16 value; a level below 1 matches no branch and keeps
            // the previous values.
            if (level == 1) {
                requiredPins = 1;
            }
            if (level == 2) {
                requiredPins = 2;
            }
            if (level == 3) {
                requiredPins = 1;
            }
            if (level == 4) {
                requiredPins = 2;
            }
            if (level == 5) {
                requiredPins = 3;
            }
            if (level == 6) {
                requiredPins = 4;
            }
            if (level == 7) {
                requiredPins = 4;
            }
            if (level == 8) {
                requiredPins = 5;
            }
            if (level == 9) {
                requiredPins = 6;
            }
            if (level == 10) {
                requiredPins = 7;
            }
            if (level == 11) {
                requiredPins = 8;
            }
            if (level == 12) {
                requiredPins = 8;
            }
            if (level == 13) {
                requiredPins = 8;
            }
            if (level == 14) {
                requiredPins = 9;
            }
            if (level == 15) {
                requiredPins = 9;
            }
            if (level >= 16) {
                requiredPins = 10;
            }
            int totalCorrect = getStageNumber();

            // From level 5 on, a higher stage number gives fewer real route pins, so more of
            // requiredPins become decoys. For example, level 9 at stage 70 gives 2 route pins and
            // 4 decoys.
            if (level == 1) {
                pinsPerTurn = 1;
            }
            if (level == 2) {
                if(totalCorrect <= 50) {
                    pinsPerTurn = 1;
                }else{
                    pinsPerTurn = 2;
                }
            }
            if (level == 3) {
                pinsPerTurn = 1;
            }
            if (level == 4) {
                if(totalCorrect <= 50) {
                    pinsPerTurn = 1;
                }else{
                    pinsPerTurn = 2;
                }
            }
            if (level == 5) {
                if(totalCorrect <= 60) {
                    pinsPerTurn = 2;
                }else{
                    pinsPerTurn = 1;
                }
            }
            if (level == 6) {
                if(totalCorrect <= 65) {
                    pinsPerTurn = 2;
                }else{
                    pinsPerTurn = 1;
                }
            }
            if (level == 7) {
                if(totalCorrect <= 70) {
                    pinsPerTurn = 3;
                }else{
                    pinsPerTurn = 2;
                }
            }
            if (level == 8) {
                if(totalCorrect <= 70) {
                    pinsPerTurn = 3;
                }else{
                    pinsPerTurn = 2;
                }
            }
            if (level == 9) {
                if(totalCorrect <= 60) {
                    pinsPerTurn = 3;
                }else{
                    pinsPerTurn = 2;
                }
            }
            if (level == 10) {
                if(totalCorrect <= 60) {
                    pinsPerTurn = 3;
                }else{
                    pinsPerTurn = 2;
                }
            }
            if (level == 11) {
                if(totalCorrect <= 60) {
                    pinsPerTurn = 4;
                }else{
                    pinsPerTurn = 3;
                }
            }
            if (level == 12) {
                if(totalCorrect <= 60) {
                    pinsPerTurn = 5;
                }else{
                    pinsPerTurn = 4;
                }
            }
            if (level == 13) {
                if(totalCorrect <= 60) {
                    pinsPerTurn = 6;
                }else{
                    pinsPerTurn = 5;
                }
            }
            if (level == 14) {
                if(totalCorrect <= 60) {
                    pinsPerTurn = 7;
                }else{
                    pinsPerTurn = 6;
                }
            }
            if (level == 15) {
                if(totalCorrect <= 60) {
                    pinsPerTurn = 8;
                }else{
                    pinsPerTurn = 7;
                }
            }
            if (level >= 16) {
                if(totalCorrect <= 60) {
                    pinsPerTurn = 9;
                }else{
                    pinsPerTurn = 8;
                }
            }

            if(tutorialActive) {
                if (tutorialStep == 1) {
                    pinsPerTurn = 2;
                }
            }

            // spawnSide doubles as the first travel direction, since entering from side 0 (left)
            // means moving toward higher columns (0).
            int side = rows;
            spawnSide = RandomUtil.nextInt(4);
            spawnIndex = RandomUtil.nextInt(side);
            currentDirection = spawnSide;

            // Tutorial steps 0 and 1 use a fixed entry below the grid; step 2 picks at random
            // between below (2) and above (3).
            if(tutorialActive) {
                if (tutorialStep == 0) {
                    spawnSide = 2;
                    spawnIndex = 2;
                } else if (tutorialStep == 1) {
                    spawnSide = 2;
                    spawnIndex = 0;
                } else {
                    spawnSide = RandomUtil.nextInt(2) + 2;
                }
                currentDirection = spawnSide;
            }

            // A failed placement leaves retryRequested set, so the while loop restarts the
            // attempt.
            for (int i = 0; i < pinsPerTurn; i++) {
                if(placeNextPin() == false){
                    break;
                }
            }
            attempts++;
            GameLog.getInstance().info("Attempts", "##  " + attempts);
        }
        GameLog.getInstance().info("Attempts", "@@  " + attempts);
        // attempts only counts retries for the log and is cleared once a route succeeds.
        attempts = 0;

        // Runs once after the retry loop, when pins holds a complete route.
        fillLineToEdge();

        addExtraPins();

        // Draw empty cells under path.
        for(int row = 0; row < rows; row++){
            Array<PinCell> newList = new Array<>();
            for(int col = 0; col < cols; col++){
                PinCell thisPin = null;
                for (PinCell pin : pins) {
                    if (pin.row == row && pin.col == col) {
                        thisPin = pin;
                    }
                }
                PinCell newCell = new PinCell();
                if(thisPin != null) {
                    newCell.row = thisPin.row;
                    newCell.col = thisPin.col;
                    newCell.state = thisPin.state;
                }else{
                    newCell.row = row;
                    newCell.col = col;
                    newCell.state = 1;
                }
                newList.add(newCell);
            }
            columns.add(newList);
        }

        buildGrid();
    }

    /**
     * Outside the tutorial, counts the miss; it also resets the win streak and extends the loss
     * streak that onSwipe uses to lower the level.
     */
    public void onAttemptLost() {
        if (!tutorialActive) wrongCount++;
        consecutiveWins = 0;
        levelStreak++;
        showResultIndicator(false);
        SoundManager2.getInstance().startSounds(classId);
    }

    /**
     * Replaces any existing label, then adds a new one, bottom-anchored at 10% of the screen
     * height and centred horizontally, that fades in from alpha 0 over 0.4 s.
     */
    public void showLabel(String letter) {
        if (statusLabel != null) {
            removeActor(statusLabel);
            statusLabel = null;
        }

        Label style = new Label(DeviceFlags.getInstance().getFont(letter), getStyle("pinballTextStyle"));
        statusLabel = new Container<>(style);
        statusLabel.getActor().setWrap(true);
        // The line wraps within the screen's width, centred, rather than at the container's width 0.
        statusLabel.width(screenWidth * 0.9f);
        // In libGDX alignment codes, 1 is centre and the 4 used in setPosition below is bottom.
        statusLabel.align(1);
        statusLabel.getActor().setColor(ColorPalette.getBlack());
        statusLabel.getActor().setAlignment(1);
        statusLabel.getActor().setFontScale(0.8f);
        statusLabel.setPosition(screenWidth * 0.5f, screenHeight * 0.1f, 4);
        statusLabel.getActor().getColor().a = 0f;
        addActor(statusLabel);
        statusLabel.getActor().addAction(Actions.fadeIn(0.4f));
    }

    /**
     * Fades the label out but keeps the actor on the stage; the next showLabel removes it.
     */
    public void dimLabel() {
        if (statusLabel != null)
            statusLabel.getActor().addAction(Actions.fadeOut(0.4f));
    }

    /**
     * State 5 maps 3→0, 2→1, 1→2 and 0→3; state 4 maps 3→1, 2→0, 1→3 and 0→2. A state-4 turn
     * always ends up opposite a state-5 turn.
     */
    public int nextDirection(int currentDirection, int nextPinState) {
        if (nextPinState == 5) {
            if (currentDirection == 3) {
                return 0;
            }
            if (currentDirection == 2) {
                return 1;
            }
            if (currentDirection == 1) {
                return 2;
            }
            if (currentDirection == 0) {
                return 3;

            }
        } else if (nextPinState == 4) {
            if (currentDirection == 3) {
                return 1;
            }
            if (currentDirection == 2) {
                return 0;
            }
            if (currentDirection == 1) {
                return 3;
            }
            if (currentDirection == 0) {
                return 2;

            }
        }
        // Non-deflector states, and any direction outside 0 to 3, leave the travel direction
        // unchanged.
        return currentDirection;
    }

    /**
     * Restores the engine's mode from saved progress. The cast to float gives a real ratio: saved
     * 30 with 60 moves gives 0.5, and with score2 200 the mode is 100.
     */
    @Override
    public void refreshProgress() {
        super.refreshProgress();
        if (SoundManager2.getInstance().hasSavedState(levelKey)) {
            float progress = (float) SoundManager2.getInstance().getSavedState(levelKey) / engine.getMoves();
            ((GameHost) engine).setMode((int) (progress * ((GameHost) engine).getScore2()));
        }
    }

    /**
     * Picks one of the two deflector states with even odds on a two-way draw.
     */
    public int randomEndDirection() {
        if (RandomUtil.nextInt(2) == 0) {
            return 4;
        }
        return 5;
    }

    /**
     * True when moving dir from (y, x) leaves the grid at once, e.g. direction 0 from the last
     * column.
     */
    public boolean isEdgeBlocked(int y, int x, int dir){
        if(dir == 1 && x == 0){
            return true;
        }
        if(dir == 0 && x == cols - 1){
            return true;
        }
        if (dir == 3 && y == rows - 1) {
            return true;
        }
        if (dir == 2 && y == 0) {
            return true;
        }
        return false;
    }

    /**
     * For travel along a column, rejects a cell with deflectors both left and right of it in its
     * row; for travel along a row, rejects one with deflectors both above and below in its column.
     */
    public boolean hasPinsOnBothSides(int y, int x){
        boolean hasSidesRight = false;
        boolean hasSidesLeft = false;
        boolean hasSidesUp = false;
        boolean hasSidesDown = false;

        if (currentDirection == 3 || currentDirection == 2) {
            for (int i = 0; i < pins.size; i++) {
                PinCell pin = pins.get(i);

                if ((pin.state == 4 || pin.state == 5) && pin.row == y && pin.col < x) {
                    hasSidesLeft = true;
                }
                if ((pin.state == 4 || pin.state == 5) && pin.row == y && pin.col > x) {
                    hasSidesRight = true;
                }
            }
            return hasSidesLeft && hasSidesRight;
        }
        if (currentDirection == 1 || currentDirection == 0) {
            for (int i = 0; i < pins.size; i++) {
                PinCell pin = pins.get(i);

                if ((pin.state == 4 || pin.state == 5) && pin.row > y && pin.col == x) {
                    hasSidesUp = true;
                }
                if ((pin.state == 4 || pin.state == 5) && pin.row < y && pin.col == x) {
                    hasSidesDown = true;
                }
            }
            return hasSidesUp && hasSidesDown;
        }
        return false;
    }

    /**
     * Returns true when a deflector already lies on the side the ball would head to after turning
     * at (y, x) with state, which is why placeNextPin treats true as a rejection.
     */
    public boolean canPlaceHere(int y, int x, int state){
        boolean rightSide = false;
        boolean leftSide = false;
        boolean upSide = false;
        boolean downSide = false;

        // Pick the side the ball heads to after the turn.
        if(state == 5) {
            if (currentDirection == 3) {
                leftSide = true;
            }
            if (currentDirection == 2) {
                rightSide = true;
            }
            if (currentDirection == 0) {
                upSide = true;
            }
            if (currentDirection == 1) {
                downSide = true;
            }
        }else if(state == 4) {
            if (currentDirection == 3) {
                rightSide = true;
            }
            if (currentDirection == 2) {
                leftSide = true;
            }
            if (currentDirection == 0) {
                downSide = true;
            }
            if (currentDirection == 1) {
                upSide = true;
            }
        }

        // rightSide checks lower columns (outgoing direction 1), leftSide higher columns (0),
        // upSide higher rows (3) and downSide lower rows (2).
        if(rightSide) {
            for (int i = 0; i < pins.size; i++) {
                PinCell pin = pins.get(i);
                if ((pin.state == 4 || pin.state == 5) && pin.row == y && pin.col < x) {
                    return true;
                }
            }
        }
        if(leftSide) {
            for (int i = 0; i < pins.size; i++) {
                PinCell pin = pins.get(i);
                if ((pin.state == 4 || pin.state == 5) && pin.row == y && pin.col > x) {
                    return true;
                }
            }
        }
        if(upSide) {
            for (int i = 0; i < pins.size; i++) {
                PinCell pin = pins.get(i);
                if ((pin.state == 4 || pin.state == 5) && pin.row > y && pin.col == x) {
                    return true;
                }
            }
        }
        if(downSide) {
            for (int i = 0; i < pins.size; i++) {
                PinCell pin = pins.get(i);
                if ((pin.state == 4 || pin.state == 5) && pin.row < y && pin.col == x) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * i is the row and j the column; a linear scan of the route, so the cost grows with pins.size.
     */
    public boolean hasPinAt(int i, int j) {
        for (PinCell pin : pins) {
            if (pin.row == i && pin.col == j) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stores the tapped cell's centre in screen coordinates by adding the cell's position inside
     * the board to the board's own position plus half a pin.
     */
    public void moveOntoPin(PinActor cell_) {
        board.aimEnabled = false;
        cell_.launch();
        touchPoint = new PointF(cell_.getX() + board.getX() + (pinImage.getWidth() * 0.5f), cell_.getY() + board.getY() + (pinImage.getHeight() * 0.5f));
    }

    /**
     * A forward swipe (true) may raise the level and awards score; a backward one may lower it.
     * Either way the board slides out and onTap builds the next one.
     */
    public void onSwipe(boolean direction){
        touching = true;
        if(direction) {
            undoCount++;
            if(!tutorialActive) {
                if(level < 16) {
                    // Two straight wins raise the level, capped at 16, and clear both streaks;
                    // levelDecreased is set true on this path.
                    if (consecutiveWins >= 2) {
                        levelDecreased = true;
                        level++;
                        consecutiveWins = 0;
                        levelStreak = 0;
                    }
                }
                PlayerManager.getInstance().saveLevelProgress(level, levelKey);
                addScore();
            }
        }else{
            hintCount++;
            touching = false;
            if(!tutorialActive) {
                if(level > 1) {
                    // Two straight losses lower the level, never below 1, and clear both streaks.
                    if (levelStreak >= 2) {
                        levelDecreased = false;
                        level--;
                        consecutiveWins = 0;
                        levelStreak = 0;
                    }
                }
                PlayerManager.getInstance().saveLevelProgress(level, levelKey);
            }
        }
        playWhoosh();
        // After a forward swipe the board exits left; after a backward one it exits right,
        // matching the entry side chosen in buildBoard.
        Tween right = Tween.to(board, 1, 0.3f)
                .target(-(board.getBoardWidth() * 1.5f), board.getY());
        if(!touching) {
            right = Tween.to(board, 1, 0.3f)
                    .target(getScreenWidth() + (board.getBoardWidth() * 1.5f), board.getY());
        }
        // onTap runs only after the exit tween and a further 0.3 s tween on the board have
        // finished.
        Timeline actions = Timeline.createSequence().push(right.ease(TweenEquations.easeOutCubic))
                .push(Tween.to(board, -1, 0.3f))
                .push(Tween.call(new TweenCallback() {
                    @Override
                    public void onEvent(int index, BaseTween<?> source) {
                        onTap();
                    }
                }));
        actions.start(tweens);
    }

    /**
     * Clears the current stage before generating, because generateLevel drops the board reference
     * and buildBoard then creates a new one.
     */
    public void resetBoard() {
        board.clear();
        board.reset();
        generateLevel();
        buildBoard();
    }

    /**
     * Delays the stage's finishRound by 0.4 s after the slide-in tween completes.
     */
    void onTutorialDone() {
        Timer.Task task = new Timer.Task() {
            @Override
            public void run() {
                board.finishRound();
            }
        };
        wrapDelayed(Timer.instance(), task, 0.4f);
    }


    /**
     * Sets the engine's lives to level squared times 15, truncated to an int; level 4 gives
     * 4*40*1.5 = 240.
     */
    @Override
    public void addScore() {
        engine.setLives((int) ((level * (level * 10)) * 1.5));
        ((GameHost) engine).setVolume(((GameHost) engine).getLevel() + 1);
        levelStreak = 0;
    }

    @Override
    public void loadAssets() {
        super.loadAssets();
        SoundManager.getInstance().loadSounds(classId, "soundFX/correct6.mp3", "soundFX/whosh.mp3", "soundFX/multiplier3.mp3",
                "soundFX/wrong4.mp3", "soundFX/pinwall_hit.mp3", "soundFX/chime2.mp3",
                "soundFX/card.wav", "soundFX/pop0.mp3", "soundFX/multiplier4.mp3", "soundFX/whoosh_big.mp3");
        // The tiled map folder depends on the current theme setting.
        loadTiledMap("pinball/" + engine.getSettings().theme);
        loadAsset(AssetCache.AssetPaths.slicerHand);
        getSkin().add("levelabelFont", FontManager.getInstance().getGameLabelBoldFont(-4, 2.0f));
        getSkin().add("pinballTextStyle", FontManager.getInstance().createStyleWithColor(FontManager.getInstance().getFontWithScale("gameLabelBoldStyle", -3, 0.9f), ColorPalette.getBlack()));
    }

    /**
     * Chooses the starting level and decides whether to run the tutorial. touching starts as true
     * so the first board slides in from the right.
     */
    public void initLevel() {
        super.updateLayout();
        touching = true;
        int levelProg = PlayerManager.getInstance().getLevelProgress(levelKey);
        if (levelProg == 0) {
            tutorialActive = true;
        }
        // A one-shot preference can force the tutorial; it is reset to 0 as soon as it is read.
        SharedPreferences prefs = ((AlrilinApplication) context.getApplicationContext()).getPreferences();
        if (prefs.getInt("forceTutorialPinball", 0) == 1) {
            tutorialActive = true;
            prefs.edit().putInt("forceTutorialPinball", 0).apply();
        }
        tutorialStep = 0;
        // Ranks 1 to 3 map to level 1 and higher ranks to rank minus 1; for example, rank 5 gives
        // level 4, on a 3x3 grid.
        if (rank == 1) {
            level = 1;
        } else {
            level = rank;
        }
        if(level > 10){
            level = rank - 1;
        }else if(level > 3){
            level = rank - 1;
        }else if(level <= 3){
            level = 1;
        }
        if(level == 0){
            level = 1;
        }
        startLevel = level;

        pinImage = new Image(engine.loadSprite("pinball/gridPin.png"));
        engine.showLabel(pinImage, "pinball/gridPin.png");
    }

    // The names PinballStage calls
    public void onTargetHit() {
        onAttemptWon();
    }

    public void onWrongPin() {
        onAttemptLost();
    }

    public void hideLabel() {
        dimLabel();
    }

    public void removeOverlay(com.badlogic.gdx.scenes.scene2d.Actor overlay) {
        removeActor(overlay);
    }

    // initLevel is the layout step (base layout first), rebuildLevel builds the first board at game start and
    // refreshProgress follows the base's tutorial slide.
    @Override
    public void updateLayout() {
        initLevel();
    }

    /**
     * The base start runs first, then the first level and board are built.
     */
    @Override
    public void startGame() {
        super.startGame();
        rebuildLevel();
    }

    /**
     * Progress is re-applied after the base slide-out.
     */
    @Override
    public void slideTutorialOut() {
        super.slideTutorialOut();
        refreshProgress();
    }
}
