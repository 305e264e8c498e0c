package theme;

/**
 * The Blox theme settings: one theme type (0 light, 1 dark, 2 wood) shared by the launcher and the
 * game. The launcher restores it from the "themeType" preference; the game changes it through
 * applyTheme when the player picks another theme.
 */
public class ThemeStore {

    private int themeType;

    public int getThemeType() {
        return themeType;
    }

    public void setThemeType(int themeType) {
        this.themeType = themeType;
    }

    public void applyTheme(int themeType) {
        setThemeType(themeType);
    }

    public int getTheme() {
        return themeType;
    }

    public int getThemeId() {
        return themeType;
    }

    public int getThemeIndex() {
        return themeType;
    }

    public int getThemeMode() {
        return themeType;
    }

    public int getGameType() {
        return themeType;
    }

    public int getBoardType() {
        return themeType;
    }
}
