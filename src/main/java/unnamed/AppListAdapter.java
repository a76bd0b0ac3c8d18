package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.xeudoxus.privacy.blocker.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter to show list of applications.
 */
public abstract class AppListAdapter extends BaseAdapter {
    /**
     * Layout inflater.
     */
    private final LayoutInflater inflater;
    private List items;

    /**
     * A null list is replaced with an empty one, so getCount() returns 0 instead of throwing.
     */
    public AppListAdapter(Context con, List items) {
        this.inflater = LayoutInflater.from(con);

        this.items = items;
        if (items == null) {
            this.items = new ArrayList();
        }
    }

    /**
     * Creates the reference holder for an inflated layout.
     *
     * @param view Inflated layout
     */
    protected abstract ViewHolder createHolder(View view);

    /**
     * User-defined method to bind view elements handlers.
     *
     * @param holder Reference holder to layout
     */
    protected abstract void bindHolder(ViewHolder holder);

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The item id is just the row position, so ids are not stable if the list changes.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;

        // New rows are inflated once and keep their holder in the view tag; recycled rows reuse
        // that tag.
        if (convertView == null) {
            view = inflater.inflate(R.layout.app_details, null);
            holder = createHolder(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        // The holder is re-pointed at this row's item before binding, because recycled holders
        // still carry the previous item.
        holder.item = getItem(position);

        bindHolder(holder);

        return view;
    }
}
