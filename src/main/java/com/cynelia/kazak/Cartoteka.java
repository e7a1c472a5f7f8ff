package com.cynelia.kazak;

import com.badlogic.gdx.Gdx;

/**
 * The cards of the time strip, read from cartoteka.txt in timeline order: one card a line, its
 * fields split by tabs: id (also the atlas region of its picture), year, pad region, big name,
 * small name, second small name and article. A new Cartoteka has every card active.
 */
class Cartoteka {
    private final String[][] cards;
    private final boolean[] passive;

    Cartoteka() {
        String[] lines = Gdx.files.internal("cartoteka.txt").readString("UTF-8").trim().split("\r?\n");
        cards = new String[lines.length][];
        for (int i = 0; i < lines.length; i++) {
            cards[i] = lines[i].split("\t");
        }
        passive = new boolean[lines.length];
    }

    int length() {
        return cards.length;
    }

    String getId(int i) {
        return cards[i][0];
    }

    int getYear(int i) {
        return Integer.parseInt(cards[i][1]);
    }

    String getPad(int i) {
        return cards[i][2];
    }

    String getNameBig(int i) {
        return cards[i][3];
    }

    /** The frame's caption before the card is answered, and in the article view. */
    String getNameSmall(int i) {
        return cards[i][4];
    }

    /** The frame's caption after a right answer. */
    String getNameSmall2(int i) {
        return cards[i][5];
    }

    String getArticle(int i) {
        return cards[i][6];
    }

    boolean isActive(int i) {
        return !passive[i];
    }

    /** A passive card shows its cover on the strip, and a tap on its frame opens its article. */
    void setPassive(int i) {
        passive[i] = true;
    }
}
