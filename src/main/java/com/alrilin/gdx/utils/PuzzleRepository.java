/*
 * Loads block puzzles for one of two game kinds and builds a randomly chosen puzzle for a stage as
 * lists of grid offsets. gameType chooses the kind and must be set before loadPuzzleLines, because
 * both that method and markPlayed read it. loadPuzzleLines fills puzzleLines, which buildPuzzle
 * reads; buildPuzzle consults and updates a played history through markPlayed so recently shown
 * puzzles are avoided.
 */
package com.alrilin.gdx.utils;

import android.content.Context;
import android.content.SharedPreferences;

import app.quiz.Offset;
import app.utils.RandomUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alrilin.android.AlrilinApplication;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;

public class PuzzleRepository {
    /**
     * 39 selects the tetris_blocks files and the "squarePlayed" history key; any other value
     * selects the hexa files and "hexaPlayed".
     */
    public int gameType;
    /**
     * One array of raw lines per puzzle file; index 0 holds file 1, hence the stage - 1 lookup in
     * buildPuzzle.
     */
    ArrayList<String[]> puzzleLines;

    private PuzzleRepository() {

    }

    /**
     * Stage is 1-based. Example: the piece line "2,5-3,5" gives two offsets, dx 5 dy 2 and dx 5 dy
     * 3, since the first number of each pair is dy.
     */
    public ArrayList<ArrayList<Offset>> buildPuzzle(Context context, int stage) {
        ArrayList<ArrayList<Offset>> lines = new ArrayList<>();

        ArrayList<ArrayList<String>> linesCollection = new ArrayList<>();

        String[] stringLines = puzzleLines.get(stage - 1);
        int currentIndex = 0;

        ArrayList<String> currentSublist = null;
        ArrayList<String> ids = new ArrayList<>();

        for (String stringLine : stringLines) {
            if (stringLine != null && stringLine.length() > 0) {
                char initial = stringLine.charAt(0);
                // '*' opens a new group of piece lines with id "stage-index"; '-' closes the
                // current group into linesCollection; other lines are piece lines appended to the
                // open group.
                if (initial == '*') {
                    currentSublist = new ArrayList<>();
                    ids.add(String.format(Locale.ENGLISH, "%d-%d", stage, currentIndex));
                    currentIndex++;
                } else if (initial == '-') {
                    linesCollection.add(currentSublist);
                } else {
                    currentSublist.add(stringLine);
                }
            }
        }

        // The last group is added after the loop since it may have no closing '-' line.
        linesCollection.add(currentSublist);

        int randomEntry = RandomUtil.nextInt(linesCollection.size());
        String playedId = ids.get(randomEntry);
        boolean containsId = markPlayed(context, playedId);

        HashSet<String> tried = new HashSet<>();
        // Redraws until markPlayed finds an unplayed id, which it records, or until as many
        // distinct ids have been drawn as there are groups; then the last draw is used although
        // played.
        while (containsId) {
            tried.add(playedId);
            if (tried.size() >= linesCollection.size())
                break;
            randomEntry = RandomUtil.nextInt(linesCollection.size());
            playedId = ids.get(randomEntry);
            containsId = markPlayed(context, playedId);
        }

        ArrayList<String> selectedList = linesCollection.get(randomEntry);

        for (int i = 0; i < selectedList.size(); i++) {
            String line = selectedList.get(i);
            String[] splits = line.split("-");

            ArrayList<Offset> innerList = new ArrayList<>();

            for (int j = 0; j < splits.length; j++) {
                String split = splits[j];
                String[] coordinates = split.split(",");
                int dx = Integer.parseInt(coordinates[1]);
                int dy = Integer.parseInt(coordinates[0]);
                Offset offset = new Offset();
                offset.dx = dx;
                offset.dy = dy;
                innerList.add(offset);
            }

            lines.add(innerList);
        }

        // The order of pieces is randomized on each call, while the offsets within each piece keep
        // file order.
        Collections.shuffle(lines);

        return lines;
    }

    /**
     * Reads hexa/Puzzles/hexa1.txt to hexa9.txt, or tetris_blocks/blocks1.txt to blocks7.txt when
     * gameType is 39.
     */
    public void loadPuzzleLines(Context context) {
        puzzleLines = new ArrayList<>();

        int maxPuzzles = 9;

        if (gameType == 39) {
            maxPuzzles = 7;
        }

        for (int i = 1; i <= maxPuzzles; i++) {
            Locale locale = Locale.ENGLISH;

            String filePrefix = String.format(locale, "hexa/Puzzles/hexa%d", i);

            if (gameType == 39) {
                filePrefix = String.format(locale, "tetris_blocks/blocks%d", i);
            }

            String lines = AlrilinApplication.readAssetText(context, filePrefix + ".txt");

            // Mapping \r to \n makes every line ending split the same way; the resulting empty
            // lines are skipped in buildPuzzle.
            lines = lines.replaceAll("\r", "\n");

            String[] stringLines = lines.split("\n");

            puzzleLines.add(stringLines);
        }
    }

    /**
     * Created during class initialization, before getInstance can be called, even though declared
     * after the instance methods.
     */
    private static final PuzzleRepository instance = new PuzzleRepository();

    public static PuzzleRepository getInstance() {
        return instance;
    }

    /**
     * Returns true for an id already in the stored history; otherwise appends it, drops the oldest
     * entry if 30 were stored, saves synchronously and returns false, so the history never exceeds
     * 30 ids.
     */
    public boolean markPlayed(Context context, String id) {
        String playType = "hexaPlayed";

        if (gameType == 39) {
            playType = "squarePlayed";
        }

        SharedPreferences preferences = ((AlrilinApplication) context.getApplicationContext()).getPreferences();

        Gson gson = new Gson();

        Type type = new TypeToken<ArrayList<String>>() {
        }.getType();

        ArrayList<String> linerPlayed = gson.fromJson(preferences.getString(playType, "[]"), type);

        if (linerPlayed == null) {
            linerPlayed = new ArrayList<>();
            linerPlayed.add(id);
            preferences.edit().putString(playType, gson.toJson(linerPlayed)).commit();
        } else {
            boolean playedBefore = false;

            for (int i = 0; i < linerPlayed.size(); i++) {
                if (linerPlayed.get(i).equals(id)) {
                    playedBefore = true;
                    break;
                }
            }

            if (playedBefore) {
                return true;
            }

            if (linerPlayed.size() == 30) {
                linerPlayed.remove(0);
            }

            linerPlayed.add(id);

            preferences.edit().putString(playType, gson.toJson(linerPlayed)).commit();
        }

        return false;
    }
}
