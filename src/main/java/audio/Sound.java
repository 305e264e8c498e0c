/*
 * A sound asset type that declares nothing beyond libGDX's Disposable contract.
 */
package audio;

import com.badlogic.gdx.utils.Disposable;

public interface Sound extends Disposable {

}
