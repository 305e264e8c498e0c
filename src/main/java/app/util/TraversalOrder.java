/*
 * An enum with two constants, TOP_DOWN and BOTTOM_UP, in order.
 */
package app.util;

public enum TraversalOrder {

  TOP_DOWN,

  BOTTOM_UP
}
