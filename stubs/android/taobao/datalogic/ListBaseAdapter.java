// Stand-in for the host app's list adapter: inflates the row layout, makes a row's holder once
// (kept as the row's tag) and binds each item to it.
package android.taobao.datalogic;

import android.content.Context;
import android.taobao.common.dataobject.ItemDataObject;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class ListBaseAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final int resource;
    private final List<ItemDataObject> data;

    public ListBaseAdapter(Context context, int resource, List<ItemDataObject> data) {
        this.inflater = LayoutInflater.from(context);
        this.resource = resource;
        this.data = data;
    }

    protected abstract ViewHolder view2Holder(View view);

    protected abstract void bindView(ViewHolder viewHolder, ItemDataObject data);

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(resource, parent, false);
            view.setTag(view2Holder(view));
        }
        bindView((ViewHolder) view.getTag(), data.get(position));
        return view;
    }
}
