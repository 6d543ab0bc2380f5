/*
 * Binds LabInfo items into list rows with a title, a description and a checkbox, and routes
 * checkbox changes to LabsManager. A row tap flips the checkbox, which is not clickable itself.
 * The resulting change either starts or stops an installed bundle, or begins a download whose
 * LabDownloaderListener later installs it. Each checkbox starts from the stored boolean for the
 * lab's name under LAB_NAME.
 */
package com.taobao.labs;

import android.content.Context;
import android.taobao.common.dataobject.ItemDataObject;
import android.taobao.datalogic.ListBaseAdapter;
import android.taobao.datalogic.ViewHolder;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.taobao.labsManager.R;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.taobao.tao.homepage.preference.AppPreference;

import java.util.List;

public class LabsListAdapter extends ListBaseAdapter {

    private Context mContext;

    class VH extends ViewHolder {
        public TextView title;
        public TextView desc;
        public CheckBox checkBox;
        public Button stateButton;
    }

    public LabsListAdapter(Context context, int resource, List<?> data) {
        super(context, resource, (List) data);
        mContext = context;
    }

    @Override
    protected ViewHolder view2Holder(View view) {

        if (view != null) {
            final VH holder = new VH();

            holder.title = view.findViewById(R.id.labtitle);
            Log.e("respatch", "title id = " +R.id.labtitle );
            holder.desc = view.findViewById(R.id.subTitle);
            Log.e("respatch", "subTitle id = " +R.id.subTitle );
            holder.stateButton = view.findViewById(R.id.stateButton);
            Log.e("respatch", "stateButton id = " +R.id.stateButton );
            holder.checkBox = view.findViewById(R.id.checkBox);
            Log.e("respatch", "checkBox id = " +R.id.checkBox );
            // Clicks go to the whole row instead; the row's listener toggles the box and so fires
            // the change listener set in bindView.
            holder.checkBox.setClickable(false);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("Lab", "check box = " + holder.checkBox.isChecked());
                    holder.checkBox.setChecked(!holder.checkBox.isChecked());
                }
            });


            return holder;
        }

        return null;
    }

    @Override
    protected void bindView(ViewHolder viewHolder, ItemDataObject data) {
        final LabInfo lab = (LabInfo) data.getData();
        final VH holder = (VH) viewHolder;

        if (lab != null) {
            holder.title.setText(lab.title);
            holder.desc.setText(lab.info);

            // Rows are recycled, so the old listener is removed first; otherwise setting the
            // stored value would run the previous lab's start, stop or download logic.
            holder.checkBox.setOnCheckedChangeListener(null);
            holder.checkBox.setChecked(AppPreference.getBoolean(LabsManager.LAB_NAME, lab.name, false));

            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    TBS.Adv.ctrlClicked(CT.Check, lab.name, new String[]{"isChecked=" + isChecked});
                    // Installed labs, and unchecking a lab that has an upgrade pending, only start
                    // or stop the bundle. Checking a lab that is not installed or can be upgraded
                    // starts a download. Unchecking a lab that was never downloaded does nothing.
                    if (lab.state == LabsManager.LAB_DOWNLOADED || (!isChecked && lab.state == LabsManager.LAB_CAN_UPGRADE)) {
                        LabsManager.getInstance().startLab(mContext, lab, isChecked);
                    } else if (isChecked) {
                        LabDownloaderListener listener =
                                new LabDownloaderListener(mContext, lab, holder.stateButton, holder.checkBox);
                        boolean isStart = LabsManager.getInstance().startDownloadLab(mContext, lab, listener);
                        // If the download could not start for a new lab, the box is reset. That
                        // change fires this listener again with false, which matches neither
                        // branch.
                        if (!isStart) {
                            if (lab.state == LabsManager.LAB_NOT_DOWNLOADED) {
                                holder.checkBox.setChecked(false);
                            }
                        }
                    }
                }
            });
        }
    }

}
