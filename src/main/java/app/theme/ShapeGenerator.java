/*
 * Chooses puzzle piece shapes from weighted collections that are read from JSON. load must run
 * first. It fills baseCollections from the bundled file, collections from remote or bundled data,
 * and remoteCollections from an earlier cache, and it stamps each shape with collection, group and
 * block indices that pickOtherShape and generateBlox use to find its group again. randomShape
 * makes a two-level weighted pick, and generateBlox calls it for each slot and may then replace or
 * copy one slot. buildCandidates stores the shapes that fit the board, which pickRandomShapes and
 * createDotShapes draw from; pickShapesByMode returns fixed trios taken from baseCollections.
 */
package app.theme;

import app.blox.screens.BlockGrid;
import app.blox.screens.PuzzleBoard;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.lordenex.blox.android.managers.BloxUserManager;
import com.lordenex.blox.android.model.GroupsCollection;
import com.lordenex.blox.android.model.Shape;
import com.lordenex.blox.android.model.ShapesGroup;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alrilin.android.managers.ConfigManager;
import com.alrilin.android.models.XMLData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class ShapeGenerator {
    /**
     * Created eagerly when the class loads; the constructor is private, so getInstance returns
     * this one object.
     */
    static ShapeGenerator INSTANCE = new ShapeGenerator();
    private final ArrayList<GroupsCollection> baseCollections = new ArrayList<>();
    private final ArrayList<GroupsCollection> collections = new ArrayList<>();
    private final ArrayList<GroupsCollection> remoteCollections = new ArrayList<>();
    /**
     * Each kind of draw has its own Random: collections, groups, shapes, and slot or block
     * choices.
     */
    private final Random collectionRandom;
    private final Random groupRandom;
    private final Random shapeRandom;
    private final Random blockRandom;
    /**
     * Chance out of 100 that generateBlox runs its rotate step; load replaces the default of 14
     * only with a positive config value.
     */
    private int rotatePercent = 14;
    /**
     * The duplicate band starts where the rotate band ends: with 14 and 9, draws 14 to 22
     * duplicate.
     */
    private int duplicatePercent = 9;
    /**
     * Filled by buildCandidates and read by pickRandomShapes, so buildCandidates has to run before
     * any draw from it.
     */
    public final ArrayList<Shape> candidates = new ArrayList<>();

    private ShapeGenerator() {
        collectionRandom = new Random();
        groupRandom = new Random();
        shapeRandom = new Random();
        blockRandom = new Random();
    }

    /**
     * Keeps the original order and the same Shape objects, leaving out shapes whose weight is zero
     * or negative.
     */
    private ArrayList<Shape> filterPositive(ArrayList<Shape> shapes) {
        ArrayList<Shape> filteredShapes = new ArrayList<>();
        for (Shape shapeTmp : shapes) if (shapeTmp.percentage > 0) filteredShapes.add(shapeTmp);
        return filteredShapes;
    }

    /**
     * Returns a different shape from the source's own group, found through the indices stamped by
     * load; the group must hold at least two shapes for the redraw loop to finish.
     */
    private Shape pickOtherShape(Shape shape) {
        GroupsCollection collection = getCollections().get(shape.collectionIndex);
        ShapesGroup group = collection.getShapesGroups().get(shape.groupIndex);
        int idx = blockRandom.nextInt(group.getShapes().size());
        while (idx == shape.blockIndex) idx = blockRandom.nextInt(group.getShapes().size());
        return group.getShapes().get(idx);
    }

    public static ShapeGenerator getInstance() {
        return INSTANCE;
    }

    /**
     * generateBlox leaves a source with either diagonal name unchanged in both its rotate and
     * duplicate branches.
     */
    private boolean isDiagonal(Shape shape) {
        return shape.name.equalsIgnoreCase("DIAGONAL2") || shape.name.equalsIgnoreCase("DIAGONAL3");
    }

    public ArrayList<GroupsCollection> getActiveCollections() {
        // The cached list read by load wins whenever it has entries; otherwise the freshly loaded
        // collections are returned.
        return remoteCollections.isEmpty() ? collections : remoteCollections;
    }

    public ArrayList<GroupsCollection> getCollections() {
        return collections;
    }

    /**
     * Chooses a collection by weight, then a uniformly random group in it, then a shape in that
     * group by weight.
     */
    public Shape randomShape() {
        Shape shape;
        int percentageSum = 0;
        // The total must be positive, because Random.nextInt rejects a bound of zero or less.
        for (int i = 0; i < getCollections().size(); i++) {
            percentageSum += getCollections().get(i).percentage;
        }

        // weighted pick: first collection whose cumulative percentage reaches the random value
        int randomCollection = collectionRandom.nextInt(percentageSum);
        int collectionIndex = 0;
        // Despite its name, this holds getCollections, the list whose weights were summed above,
        // not getActiveCollections.
        ArrayList<GroupsCollection> activeCollections = getCollections();
        for (int i = 0; i < activeCollections.size(); i++) {
            int sof = activeCollections.get(i).percentage;
            for (int j = 0; j < i; j++) {
                sof += activeCollections.get(j).percentage;
            }
            // The running total includes the current weight and the test is <. For weights 50,
            // 30, 20 the draw is 0 to 99: 0 to 49 picks the first, 50 to 79 the second, 80 to 99
            // the third.
            if (randomCollection < sof) {
                collectionIndex = i;
                break;
            }
        }

        if (collectionIndex >= activeCollections.size())
            collectionIndex = activeCollections.size() - 1;

        GroupsCollection selectedCollection = activeCollections.get(collectionIndex);

        String collectionName = selectedCollection.name;
        ArrayList<ShapesGroup> shapesGroups = selectedCollection.getShapesGroups();
        ShapesGroup group = shapesGroups.get(groupRandom.nextInt(shapesGroups.size()));

        String groupName = collectionName + "_" + group.name;

        // Sorted in descending order by Shape's natural ordering, and the weighted walk below
        // follows that order.
        ArrayList<Shape> shapes = filterPositive(group.getShapes());
        Collections.sort(shapes, Collections.reverseOrder());

        int percntageOfShapes = 0;
        // The bound adds up the weights of every shape in the group, including those
        // filterPositive removed.
        for (int i = 0; i < group.getShapes().size(); i++) {
            percntageOfShapes += group.getShapes().get(i).percentage;
        }

        // same weighted pick among the shapes of the chosen group
        int shapePercentage = shapeRandom.nextInt(percntageOfShapes);
        int shapeIndex = 0;
        for (int i = 0; i < shapes.size(); i++) {
            int sof = shapes.get(i).percentage;
            for (int j = 0; j < i; j++) {
                sof += shapes.get(j).percentage;
            }
            // If no running total exceeds the draw, shapeIndex stays 0 and the first shape in
            // sorted order is returned.
            if (shapePercentage < sof) {
                shapeIndex = i;
                break;
            }
        }

        if (shapeIndex >= shapes.size())
            shapeIndex = shapes.size() - 1;

        shape = shapes.get(shapeIndex);
        // The tag is written onto the stored Shape itself; collection BASE, group L and shape LEFT
        // give BASE_L_LEFT.
        shape.blockTag = groupName + "_" + shape.name;
        return shape;
    }

    /**
     * Fills count slots with randomShape, then may change one slot: a draw p from 0 to 99 below
     * rotatePercent swaps in another shape from a rotatable group, a draw below rotatePercent plus
     * duplicatePercent copies a repeatable shape, and any other draw changes nothing.
     */
    public ArrayList<Shape> generateBlox(int count) {
        ArrayList<Shape> shapes = new ArrayList<Shape>();
        ArrayList<Integer> positions = new ArrayList<>();
        ArrayList<Integer> groups = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            Shape shape = randomShape();
            // A shape is drawn again only when both its collection index and its group index have
            // already appeared, even if they appeared in different slots.
            while (positions.contains(shape.collectionIndex) && groups.contains(shape.groupIndex))
                shape = randomShape();
            positions.add(shape.collectionIndex);
            groups.add(shape.groupIndex);
            shapes.add(shape);
        }

        // With the defaults, p = 10 takes the rotate branch, p = 20 the duplicate branch, and p =
        // 50 neither.
        int p = new Random().nextInt(100);
        if (p < rotatePercent) {
            // replace another slot with a different rotation of a rotatable shape
            Shape shape;
            int shapeIndex = blockRandom.nextInt(count);
            shape = shapes.get(shapeIndex);
            // prev records which slots have been tried, so the search can stop once every slot has
            // been seen.
            List<Integer> prev = new ArrayList<>();
            prev.add(shapeIndex);
            while (!getCollections().get(shape.collectionIndex).getShapesGroups().get(shape.groupIndex).canRotate()) {
                shapeIndex = blockRandom.nextInt(count);
                shape = shapes.get(shapeIndex);
                if (!prev.contains(shapeIndex)) {
                    prev.add(shapeIndex);
                    continue;
                }
                // When every slot has been tried and none has a rotatable group, the list is
                // returned unchanged.
                if (prev.size() == count) return shapes;
            }
            // The target slot must differ from the source slot, so count needs to be at least two
            // for this loop to end.
            int randomShapeIndex = blockRandom.nextInt(shapes.size());
            while (shapeIndex == randomShapeIndex) {
                randomShapeIndex = blockRandom.nextInt(shapes.size());
            }
            Shape shapeSource = shapes.get(shapeIndex);
            if (!isDiagonal(shapeSource)) {
                // The target slot gets another orientation from the source's group, and the source
                // slot keeps its shape.
                shapes.set(randomShapeIndex, pickOtherShape(shapeSource));
            }
        } else if (p < rotatePercent + duplicatePercent) {
            // copy a repeatable shape into another slot
            Shape shape;
            int shapeIndex = blockRandom.nextInt(count);
            shape = shapes.get(shapeIndex);
            List<Integer> prev = new ArrayList<>();
            prev.add(shapeIndex);
            while (!getCollections().get(shape.collectionIndex).getShapesGroups().get(shape.groupIndex).canRepeat()) {
                shapeIndex = blockRandom.nextInt(count);
                shape = shapes.get(shapeIndex);
                if (!prev.contains(shapeIndex)) {
                    prev.add(shapeIndex);
                    continue;
                }
                if (prev.size() == count) return shapes;
            }
            Shape shapeSource = shapes.get(shapeIndex);
            if (!isDiagonal(shapeSource)) {
                int shapeDestIndex = blockRandom.nextInt(shapes.size());

                while (shapeIndex == shapeDestIndex) {
                    shapeDestIndex = blockRandom.nextInt(shapes.size());
                }
                // Both slots now hold the same Shape object.
                shapes.set(shapeDestIndex, shapes.get(shapeIndex));
            }
        }

        return shapes;
    }

    /**
     * Draws n shapes from candidates uniformly and with replacement, so repeats are possible;
     * candidates must not be empty.
     */
    public ArrayList<Shape> pickRandomShapes(int n) {
        ArrayList<Shape> shapes = new ArrayList<Shape>();
        for (int i = 0; i < n; i++) {
            int idx = shapeRandom.nextInt(candidates.size());
            Shape sp = candidates.get(idx);
            shapes.add(sp);
        }
        return shapes;
    }

    /**
     * Builds n revive pieces, mostly the DOT shape from the base SQUARE group, with random
     * candidates used as fallback and as the occasional alternative.
     */
    public ArrayList<Shape> createDotShapes(int n) {
        ArrayList<Shape> shapes = new ArrayList<>();
        try {
            Shape dot = null;
            // The break leaves only the shape loop, so scanning goes on and the last DOT found in
            // any SQUARE group wins.
            for (GroupsCollection c : baseCollections) {
                for (ShapesGroup g : c.shapeGroups) {
                    if (g.name.equals("SQUARE")) {
                        for (Shape s : g.shapes) {
                            if (s.name.equals("DOT")) {
                                dot = s;
                                break;
                            }
                        }
                    }
                }
            }
            // Drawn up front so that slot i always has a fallback shape; with empty candidates
            // this throws, and the catch returns an empty list.
            ArrayList<Shape> pickedShapes = pickRandomShapes(n);
            XMLData xmlData = ConfigManager.getInstance().getXmlData();
            // A config value of 1 makes every slot the dot, or the picked shape when no dot
            // exists.
            if (xmlData.getBloxReviveSingleBlox() == 1) {
                for (int i = 0; i < n; i++) {
                    if (dot != null) shapes.add(dot);
                    else
                        shapes.add(pickedShapes.get(i));
                }
            } else {
                for (int i = 0; i < n; i++) {
                    int r = shapeRandom.nextInt(100);
                    // r ranges over 0 to 99, so the values 0 to 80 (81 of the 100) choose the dot.
                    if (r <= 80) {
                        if (dot != null)
                            shapes.add(dot);
                        else
                            shapes.add(pickedShapes.get(i));
                    } else {
                        shapes.add(pickedShapes.get(i));
                    }
                }
            }
        } catch (Exception e) {
            // The failure is reported, and whatever slots were already built are returned.
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return shapes;
    }

    /**
     * Picks predefined set of Blox shapes.
     */
    public ArrayList<Shape> pickShapesByMode(int mode) {
        ArrayList<Shape> shapes = new ArrayList<>();
        // Slots are filled by name in a fixed order, and a later match for the same name
        // overwrites an earlier one.
        Shape[] multipleShapes = new Shape[3];
        try {
            for (GroupsCollection c : baseCollections) {
                for (ShapesGroup g : c.shapeGroups) {
                    switch (mode) {
                        // Mode 1 yields UP_LEFT, LINE3H, RIGHT in that order, provided each is
                        // found.
                        case 1:
                            if (g.name.equals("BIG_CHAIR") || g.name.equals("LINE3"))
                                for (Shape s : g.shapes) {
                                    switch (s.name) {
                                        case "LINE3H":
                                            multipleShapes[1] = s;
                                            break;
                                        case "UP_LEFT":
                                            multipleShapes[0] = s;
                                            break;
                                        case "RIGHT":
                                            multipleShapes[2] = s;
                                            break;
                                    }
                                }
                            break;
                        case 2:
                            if (g.name.equals("LINE2") || g.name.equals("BIG_CHAIR"))
                                for (Shape s : g.shapes) {
                                    switch (s.name) {
                                        case "LINE2H":
                                            multipleShapes[0] = s;
                                            break;
                                        case "LINE2V":
                                            multipleShapes[1] = s;
                                            break;
                                        case "RIGHT":
                                            multipleShapes[2] = s;
                                            break;
                                    }
                                }
                            break;
                        case 3:
                            if (g.name.equals("L")) {
                                for (Shape s : g.shapes) {
                                    switch (s.name) {
                                        case "LEFT":
                                            multipleShapes[1] = s;
                                            break;
                                        case "UP_LEFT":
                                            multipleShapes[0] = s;
                                            break;
                                        case "UP_RIGHT":
                                            multipleShapes[2] = s;
                                            break;
                                    }
                                }
                            }
                            break;
                        case 4:
                            if (g.name.equals("UNIQUE"))
                                for (Shape s : g.shapes) {
                                    switch (s.name) {
                                        case "DIAGONAL2":
                                            multipleShapes[2] = s;
                                            break;
                                        case "DIAGONAL3":
                                            multipleShapes[0] = s;
                                            break;
                                        case "PLUS":
                                            multipleShapes[1] = s;
                                            break;
                                    }
                                }
                            break;
                        // Modes 5 and 6 give the same trio: RIGHT, LINE3V, SQUARE.
                        case 5:
                        case 6:
                            if (g.name.equals("ZIGZAG") || g.name.equals("LINE3") || g.name.equals("SQUARE"))
                                for (Shape s : g.shapes) {
                                    switch (s.name) {
                                        case "RIGHT":
                                            multipleShapes[0] = s;
                                            break;
                                        case "SQUARE":
                                            multipleShapes[2] = s;
                                            break;
                                        case "LINE3V":
                                            multipleShapes[1] = s;
                                            break;
                                    }
                                }
                            break;
                    }

                }
            }
            // Unfilled slots are skipped, so the result can hold fewer than three shapes, and an
            // unknown mode gives an empty list.
            for (int i = 0; i < multipleShapes.length; i++) {
                if (multipleShapes[i] != null) shapes.add(multipleShapes[i]);
            }

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            return shapes;
        }
        return shapes;
    }


    /**
     * All three lists are cleared before refilling, so calling this again replaces the earlier
     * state rather than adding to it.
     */
    public void load() {
        baseCollections.clear();
        this.collections.clear();
        remoteCollections.clear();
        Json json = new Json();
        // The bundled file is parsed into raw values first, so each collection can be read
        // separately and stamped with its position.
        ArrayList<JsonValue> collectionsList = json.fromJson(ArrayList.class, Gdx.files.internal("blox/shapes.json"));
        for (int x = 0; x < collectionsList.size(); x++) {
            GroupsCollection collection = json.readValue(GroupsCollection.class, collectionsList.get(x));
            for (int i = 0; i < collection.shapeGroups.size(); i++) {
                ShapesGroup group = collection.shapeGroups.get(i);
                for (int j = 0; j < group.shapes.size(); j++) {
                    group.shapes.get(j).collectionIndex = x;
                    group.shapes.get(j).groupIndex = i;
                    group.shapes.get(j).blockIndex = j;
                }
            }
            baseCollections.add(collection);
        }

        BloxUserManager userManager = BloxUserManager.INSTANCE;
        // When remote data is enabled, its JSON replaces the raw list; otherwise the bundled
        // values are read a second time.
        if (userManager.shouldUseRemoteBlox()) {
            String remoteBloxDataJson = userManager.getRemoteBloxShapesJson();
            collectionsList = json.fromJson(ArrayList.class, remoteBloxDataJson);
        }

        // Reading each value again produces new objects, so shapes in collections are separate
        // from those in baseCollections.
        for (int x = 0; x < collectionsList.size(); x++) {
            GroupsCollection collection = json.readValue(GroupsCollection.class, collectionsList.get(x));
            if (collection != null) {
                for (int i = 0; i < collection.shapeGroups.size(); i++) {
                    ShapesGroup group = collection.shapeGroups.get(i);
                    for (int j = 0; j < group.shapes.size(); j++) {
                        group.shapes.get(j).collectionIndex = x;
                        group.shapes.get(j).groupIndex = i;
                        group.shapes.get(j).blockIndex = j;
                    }
                }
                this.collections.add(collection);
            }
        }

        // The cache is read before it is overwritten below, so remoteCollections holds the
        // collections saved by an earlier load, not this one.
        String cacheShapesJson = userManager.getCacheShapesJson();
        if (!cacheShapesJson.isEmpty()) {
            ArrayList<GroupsCollection> cachedShapeCollections = json.fromJson(ArrayList.class, cacheShapesJson);
            remoteCollections.addAll(cachedShapeCollections);
        }

        // The collections just loaded are saved as the cache for the next load.
        String remoteCacheJson = json.toJson(collections, ArrayList.class);
        userManager.cacheShapesJson(remoteCacheJson);

        XMLData xmlData = ConfigManager.getInstance().getXmlData();
        // Overrides apply only when the flag equals 1 and only for positive values; otherwise the
        // current percentages stay.
        if (xmlData.getUseRemoteBloxPercents() == 1) {
            int rp = xmlData.getRotateBloxPercent();
            if (rp > 0) {
                rotatePercent = rp;
            }
            int dp = xmlData.getDuplicateBloxPercent();
            if (dp > 0) {
                duplicatePercent = dp;
            }
        }
    }

    /**
     * Rebuilds candidates from collections, adding each shape that fits somewhere on the given
     * board.
     */
    public void buildCandidates(PuzzleBoard sudoku) {
        candidates.clear();
        for (GroupsCollection c : collections) {
            for (ShapesGroup g : c.shapeGroups) {
                // Groups named LINE4 and LINE5 are never candidates.
                if (g.name.equals("LINE4") || g.name.equals("LINE5")) continue;
                for (Shape s : g.shapes) {
                    BlockGrid b = new BlockGrid(s);
                    // Each shape is wrapped in a new BlockGrid so the board can test whether it
                    // fits anywhere.
                    if (sudoku.fitsAnywhere(b)) {
                        candidates.add(s);
                    }
                }
            }
        }
    }
}
