package app.cube;

import e4.k_2;

import k4.y0_2;

import l4.g_2;

public class ScalableSprite extends g_2 {

	public boolean selected;
	public int level;
	public boolean dimmed;

	public ScalableSprite(k_2 ds){
		super(ds);
	}
	
	/**
	 * Dimmed sprites keep their current y().d value; the others drop back to 0.5882353.
	 */
	public void resetScale(){
		float scale = 1.0f;
		
		y0_2 action = k4.b0_2.K(scale, scale, 0.2f);

		if (!dimmed){
			y().d = 0.5882353f;
		}
		
		k( action);
	}
	
	/**
	 * Unlike resetScale, this sets y().d to 1.0 even for dimmed sprites.
	 */
	public void enlarge(){
		float scale = 1.2f;
		
		y0_2 action = k4.b0_2.K(scale, scale, 0.2f);

		y().d = 1.0f;
		
		k( action);
	}
	
}
