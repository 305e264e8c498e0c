package app.common;

/**
 * Two values kept together, e.g. a z-order and the actor it belongs to.
 */
public class ValuePair<A, B> {

    private final A first;
    private final B second;

    public ValuePair(A first, B second) {
        this.first = first;
        this.second = second;
    }

    public A first() {
        return first;
    }

    public B second() {
        return second;
    }
}
