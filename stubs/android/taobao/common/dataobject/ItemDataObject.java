// Stand-in for the host app's list item: holds one item's data.
package android.taobao.common.dataobject;

public class ItemDataObject {

    private Object data;

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
