/*
 * A music asset type that adds only libGDX's Disposable release contract.
 */
package audio;

import com.badlogic.gdx.utils.Disposable;

public interface Music extends Disposable {


}
