/*
 * Array-backed stack that starts with 32 slots and doubles its capacity when full. Alongside push,
 * pop and peek, it offers positional get and insert, and removeRange shifts a tail of elements
 * down to close a gap. toString joins the live elements with '>', giving a path such as a>b>c.
 */
package app.xml;

final class ObjectStack<T> {
    private Object[] elements;
    private int size;

    ObjectStack() {
        super();
        this.elements = new Object[32];
        this.size = 0;
    }

    /**
     * Runs before every write and grows only when size equals the array length, for example from
     * 32 to 64.
     */
    private void ensureCapacity() {
        int currentSize = this.size;
        Object[] current = this.elements;
        if (currentSize == current.length) {
            Object[] grown = new Object[currentSize * 2];
            System.arraycopy(current, 0, grown, 0, currentSize);
            this.elements = grown;
        }
    }

    /**
     * Drops the top count elements: with size 5 and count 2, size becomes 3 and 3 is returned. The
     * return value can go negative even though size is clamped at 0.
     */
    public int popElements(int count) {
        return removeRange(count, this.size);
    }

    /**
     * Example: with size 5, count 2 and fromIndex 3, elements 3 and 4 move to slots 1 and 2, size
     * becomes 3, and 1 is returned. When fromIndex is at or past size, size becomes fromIndex
     * minus count.
     */
    public int removeRange(int count, int fromIndex) {
        int i = this.size;
        if (fromIndex < i) {
            int j;
            for (j = fromIndex; j < i; ++j) {
                this.elements[j - count] = this.elements[j];
            }

            this.size -= count;
        } else {
            this.size = i - (count - fromIndex + i);
        }

        if (this.size < 0) {
            this.size = 0;
        }

        return fromIndex - count;
    }

    public void pop() {
        --this.size;
    }

    /**
     * Removes the top element, then also the one beneath it if that is the identical object,
     * compared by reference.
     */
    public void popDuplicate(T obj) {
        --this.size;
        int sz = this.size;
        if (sz > 0 && this.elements[sz - 1] == obj) {
            this.size = sz - 1;
        }
    }

    @SuppressWarnings("unchecked")
    public T get(int position) {
        return (T) elements[position];
    }

    @SuppressWarnings("unchecked")
    public T peek() {
        return (T) elements[size - 1];
    }

    public void push(T obj) {
        ensureCapacity();
        elements[size++] = obj;
    }

    /**
     * A negative position is clamped to 0, and elements from position upward shift one slot up to
     * make room.
     */
    public void insert(int position, T obj) {
        if (position < 0) {
            position = 0;
        }

        ensureCapacity();
        for (int i = size - 1; i >= position; i--) {
            elements[i + 1] = elements[i];
        }

        elements[position] = obj;
        size++;
    }

    public int size() {
        return size;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < size; i++) {
            sb.append(elements[i]).append('>');
        }

        // Trims the trailing '>' left after the last element.
        if (sb.length() > 0) {
            sb.delete(sb.length() - 1, sb.length());
        }

        return sb.toString();
    }
}
