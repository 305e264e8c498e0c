package core;

/**
 * The running game session as CrazyFeetScreen counts steps on it: the number of valid taps made
 * so far.
 */
public interface ScoreEngine {

    int getTapCount();

    void setTapCount(int count);
}
