// Stand-in for the host app's list view: a ListView. It has no tip or auto-load of its own,
// so its switches do nothing.
package android.taobao.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ListRichView extends ListView {

    public ListRichView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void removeDefaultTip() {
    }

    public void enableAutoLoad(boolean enable) {
    }

    public void enablePageIndexTip(boolean enable) {
    }

    public void enableDefaultTip(boolean enable) {
    }
}
