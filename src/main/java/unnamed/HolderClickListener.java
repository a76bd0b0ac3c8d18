package unnamed;

import android.view.View;

/**
 * Abstract on click listener with holder object.
 */
public abstract class HolderClickListener implements View.OnClickListener {
    /**
     * Holder object with session info.
     */
    private final ViewHolder holder;

    /**
     * The holder is fixed at construction.
     */
    public HolderClickListener(ViewHolder holder) {
        this.holder = holder;
    }

    /**
     * Will be called when the view was clicked.
     *
     * @param holder Session info
     */
    public abstract void onItemClick(ViewHolder holder);
    
    @Override
    public void onClick(View view) {
        // The captured holder is passed on, not the clicked view.
        onItemClick(holder);
    }
}
