// Stand-in for the host app's list row holder: the base of a row's view holder.
package android.taobao.datalogic;

public class ViewHolder {
}
