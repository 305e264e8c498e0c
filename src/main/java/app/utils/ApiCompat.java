/*
 * Holds apply, a static method whose body is empty, so calling it has no effect.
 */
package app.utils;

public final class ApiCompat {

  public static void apply() {
  }
}
