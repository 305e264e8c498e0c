package app.theme;

import com.lordenex.blox.android.model.event.BloxTargetItem;

import java.util.List;

/**
 * What the player has gathered in the running event level, as EventManager checks it: the score
 * and the target items still to collect, both kept by ServiceHub.
 */
public class BagActor {

    public static final BagActor instance = new BagActor();

    private BagActor() {
    }

    public int getScore() {
        return ServiceHub.getInstance().getScore();
    }

    public List<BloxTargetItem> getItems() {
        return ServiceHub.getInstance().getItems();
    }
}
