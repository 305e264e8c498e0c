/*
 * A letter that is always joinable and records the letters it is made of. addParts fills the list
 * only while it is empty, so every later call is ignored. getLigatureParts returns the list
 * itself, so changes through it alter this letter.
 */
package app.font;

public class LigatureLetter extends Letter {

    private com.badlogic.gdx.utils.Array<Letter> ligatureParts = new com.badlogic.gdx.utils.Array<>();

    public LigatureLetter(char character) {
        super(character, true);
    }

    @Override
    public int getCode() {
        return this.code;
    }

    public com.badlogic.gdx.utils.Array<Letter> getLigatureParts() {
        return this.ligatureParts;
    }

    public void addParts(Letter... letters) {
        com.badlogic.gdx.utils.Array<Letter> ligatureParts = this.ligatureParts;
        if (ligatureParts.size == 0) {
            ligatureParts.addAll(letters);
        }
    }
}
