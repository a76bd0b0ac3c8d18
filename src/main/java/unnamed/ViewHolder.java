package unnamed;

/**
 * Tagged object, that holds sessions data.
 */
public class ViewHolder {
    /**
     * Object with session data
     */
    public Object item;
}
