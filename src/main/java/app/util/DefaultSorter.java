/*
 * A final Sorter subclass that adds nothing of its own.
 */
package app.util;

public final class DefaultSorter extends Sorter {}
