/*
 * Four states an element can be in: active, dead, exploding and breathing.
 */
package com.alrilin.gdx.utils;

public enum ElementState {
	ACTIVE, DEAD, EXPLODING, BREATHING
}
