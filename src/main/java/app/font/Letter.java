/*
 * Holds one character together with its join type, a joinable flag and a shaped form. The join
 * type is fixed at construction by ArabicShaping.getJoinType, so it is 0 for characters not in the
 * letter table. The form stays the zero character until setForm is called.
 */
package app.font;

public class Letter {

    protected char form;
    protected final char character;
    private boolean joinable;
    protected final int code;

    public Letter(char character, boolean joinable) {
        this.character = character;
        this.joinable = joinable;
        this.code = ArabicShaping.getJoinType(character);
    }

    public char getForm() {
        return this.form;
    }

    public char getCharacter() {
        return this.character;
    }

    public int getCode() {
        return this.code;
    }

    public boolean isJoinable() {
        return joinable;
    }

    public void setForm(char form) {
        this.form = form;
    }
}
