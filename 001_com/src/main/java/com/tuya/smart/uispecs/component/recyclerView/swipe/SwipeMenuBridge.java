package com.tuya.smart.uispecs.component.recyclerView.swipe;

/**
 * The tapped item of a swipe menu: which side, which row, which item; closing it shuts the menu.
 */
public class SwipeMenuBridge {
    private final int direction;
    private final int adapterPosition;
    private final int position;
    private final Runnable closer;

    public SwipeMenuBridge(int direction, int adapterPosition, int position, Runnable closer) {
        this.direction = direction;
        this.adapterPosition = adapterPosition;
        this.position = position;
        this.closer = closer;
    }

    public void closeMenu() {
        if (closer != null) {
            closer.run();
        }
    }

    public int getDirection() {
        return direction;
    }

    public int getAdapterPosition() {
        return adapterPosition;
    }

    public int getPosition() {
        return position;
    }
}
