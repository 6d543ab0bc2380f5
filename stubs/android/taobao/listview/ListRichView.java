// Stand-in for the host app's list view: a ListView. It has no tip or auto-load of its own,
// so its switches only keep what they are set to.
package android.taobao.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ListRichView extends ListView {

    private boolean autoLoad = true;
    private boolean pageIndexTip = true;
    private boolean defaultTip = true;

    public ListRichView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void removeDefaultTip() {
        defaultTip = false;
    }

    public void enableAutoLoad(boolean enable) {
        autoLoad = enable;
    }

    public void enablePageIndexTip(boolean enable) {
        pageIndexTip = enable;
    }

    public void enableDefaultTip(boolean enable) {
        defaultTip = enable;
    }
}
