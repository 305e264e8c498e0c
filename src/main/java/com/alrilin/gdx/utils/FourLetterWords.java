/*
 * Loads the word lists for three-, four- and five-letter rounds from text assets in the current
 * language and sorts each line's space-separated tokens into groups A, B and C. loadAll fills all
 * nine lists in one pass. Each getter returns null until then, and every load replaces the lists
 * instead of adding to them.
 */
package com.alrilin.gdx.utils;

import android.content.Context;

import app.font.DeviceFlags;

import com.alrilin.android.AlrilinApplication;

import java.util.ArrayList;
import java.util.Locale;

public class FourLetterWords {
    /**
     * Each element is one asset line split on single spaces into its tokens.
     */
    ArrayList<String[]> threeLetterGroupA;
    ArrayList<String[]> fourLetterGroupA;
    ArrayList<String[]> fiveLetterGroupA;
    ArrayList<String[]> threeLetterGroupC;
    ArrayList<String[]> fourLetterGroupC;
    ArrayList<String[]> fiveLetterGroupC;
    ArrayList<String[]> threeLetterGroupB;
    ArrayList<String[]> fourLetterGroupB;
    ArrayList<String[]> fiveLetterGroupB;

    /**
     * Any numLetters other than 3 or 4 takes the five-letter branch. New lists are made on each
     * call, so a list fetched earlier through a getter keeps its old contents.
     */
    private void loadGroup(int numLetters, Context context) {
        String assetFile;
        String contents;
        String catContents[];
        String pairContents[];
        ArrayList<String[]> groupA;
        ArrayList<String[]> groupB;
        ArrayList<String[]> groupC;
        String suffix;
        if (numLetters == 3) {
            threeLetterGroupA = new ArrayList<String[]>();
            threeLetterGroupB = new ArrayList<String[]>();
            threeLetterGroupC = new ArrayList<String[]>();
            groupA = threeLetterGroupA;
            groupB = threeLetterGroupB;
            groupC = threeLetterGroupC;
            suffix = "3";
        } else if (numLetters == 4) {
            fourLetterGroupA = new ArrayList<String[]>();
            fourLetterGroupB = new ArrayList<String[]>();
            fourLetterGroupC = new ArrayList<String[]>();
            groupA = fourLetterGroupA;
            groupB = fourLetterGroupB;
            groupC = fourLetterGroupC;
            suffix = "4";
        } else {
            fiveLetterGroupA = new ArrayList<String[]>();
            fiveLetterGroupB = new ArrayList<String[]>();
            fiveLetterGroupC = new ArrayList<String[]>();
            groupA = fiveLetterGroupA;
            groupB = fiveLetterGroupB;
            groupC = fiveLetterGroupC;
            suffix = "5";
        }
        // Builds "four_letters/words/words4En.txt" for four letters when English is set and
        // words4Ar.txt otherwise. Locale.ENGLISH keeps the formatting independent of the device
        // locale.
        assetFile = "four_letters/words/"
                + String.format(Locale.ENGLISH, "words%s%s", suffix,
                DeviceFlags.isEnglish ? "En" : "Ar") + ".txt";

        contents = AlrilinApplication.readAssetText(context,
                assetFile);

        // Turning every CR into LF lets files with CRLF, CR or LF line endings all split on "\n".
        contents = contents.replaceAll("\r", "\n");
        catContents = contents.split("\n");
        for (int i = 0; i < catContents.length; i++) {
            pairContents = catContents[i].split(" ");
            // English: a line with two or more tokens goes to both A and B, a shorter one to B
            // only, so group C stays empty. Otherwise each line goes to exactly one group: four or
            // more tokens to A, two or three to B, one to C. A three-token line therefore lands in
            // B.
            if (DeviceFlags.isEnglish) {
                if (pairContents.length >= 2) {
                    groupA.add(pairContents);
                    groupB.add(pairContents);
                } else
                    groupB.add(pairContents);
            } else {
                if (pairContents.length >= 4)
                    groupA.add(pairContents);
                else if (pairContents.length >= 2)
                    groupB.add(pairContents);
                else
                    groupC.add(pairContents);

            }
        }
    }

    public ArrayList<String[]> getThreeLetterGroupA() {
        return threeLetterGroupA;
    }

    public ArrayList<String[]> getFourLetterGroupA() {
        return fourLetterGroupA;
    }

    public ArrayList<String[]> getFiveLetterGroupA() {
        return fiveLetterGroupA;
    }

    public ArrayList<String[]> getThreeLetterGroupC() {
        return threeLetterGroupC;
    }

    public ArrayList<String[]> getFourLetterGroupC() {
        return fourLetterGroupC;
    }

    public ArrayList<String[]> getFiveLetterGroupC() {
        return fiveLetterGroupC;
    }

    public ArrayList<String[]> getThreeLetterGroupB() {
        return threeLetterGroupB;
    }

    public ArrayList<String[]> getFourLetterGroupB() {
        return fourLetterGroupB;
    }

    public ArrayList<String[]> getFiveLetterGroupB() {
        return fiveLetterGroupB;
    }

    /**
     * Each call reads the three asset files again for the language set at that moment.
     */
    public void loadAll(Context context) {
        loadGroup(3, context);
        loadGroup(4, context);
        loadGroup(5, context);
    }
}
