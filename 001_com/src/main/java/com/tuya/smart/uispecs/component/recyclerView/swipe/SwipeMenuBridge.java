package com.tuya.smart.uispecs.component.recyclerView.swipe;

/**
 * A tapped swipe-menu button: which side it was on (SwipeMenuRecyclerView.LEFT_DIRECTION or
 * RIGHT_DIRECTION), its place in the menu, the row it belongs to, and a way to close the row.
 */
public class SwipeMenuBridge {

    private final int direction;
    private final int position;
    private final int adapterPosition;
    private final Runnable closer;

    SwipeMenuBridge(int direction, int position, int adapterPosition, Runnable closer) {
        this.direction = direction;
        this.position = position;
        this.adapterPosition = adapterPosition;
        this.closer = closer;
    }

    public int getDirection() {
        return direction;
    }

    public int getPosition() {
        return position;
    }

    public int getAdapterPosition() {
        return adapterPosition;
    }

    public void closeMenu() {
        closer.run();
    }
}
