/*
 * Shows the list of labs and a button that restarts the app. Once the activity has loaded, it
 * checks PatchMain.canHook, sets up the list with an about header, shows a progress dialog and
 * loads all labs on a background task. The task posts a message whose handler builds the adapter
 * on the main thread and dismisses the dialog. If no labs were found or hooking is unsupported, a
 * dialog explains why and the list stays empty.
 */
package com.taobao.labs;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.taobao.common.dataobject.ItemDataObject;
import android.taobao.listview.ListRichView;
import android.taobao.util.SafeHandler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.TextView;

import com.taobao.android.nav.Nav;
import com.taobao.android.task.Coordinator;
import com.taobao.baseactivity.CustomBaseActivity;
import com.taobao.hotpatch.patch.PatchMain;
import com.taobao.hotpatch.util.PatchResult;
import com.taobao.labsManager.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class TaobaoLabsActivity extends CustomBaseActivity {

    private ListRichView listView;
    private Button reboot_btn;

    /**
     * Static, so the last canHook result is shared by all instances; the handler reads it.
     */
    private static boolean isSupportHook = false;

    /**
     * The background task replaces this map wholesale before it sends the message, and only the
     * handler reads it afterwards.
     */
    private LinkedHashMap<String, LabInfo> mLabsMap = new LinkedHashMap<>();

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.labs_list);
        getSupportActionBar().setTitle(this.getResources().getString(R.string.labs_title));
    }


    SafeHandler handler = new SafeHandler() {
        @Override
        public void handleMessage(Message msg) {
            List<ItemDataObject> data = new ArrayList<>();

            // Unsupported hooking takes priority in the message: it shows not_support even when
            // labs were found, and no_function only when hooking works but the map is empty.
            if (mLabsMap.size() == 0 || !isSupportHook) {

                AlertDialog.Builder build = new AlertDialog.Builder(TaobaoLabsActivity.this).setCancelable(true);

                build.setMessage(isSupportHook ? getResources().getString(R.string.no_function) :
                        getResources().getString(R.string.not_support));

                AlertDialog ad = build.create();
                ad.setCanceledOnTouchOutside(true);
                ad.show();

            } else {
                for (String key : mLabsMap.keySet()) {
                    ItemDataObject itemDataObject = new ItemDataObject();
                    itemDataObject.setData(mLabsMap.get(key));
                    data.add(itemDataObject);
                }
            }

            // The adapter is set even in the dialog case, with an empty list.
            LabsListAdapter adapter = new LabsListAdapter(TaobaoLabsActivity.this, R.layout.labs_listitem, data);

            listView.setAdapter(adapter);
            progressDialog.dismiss();
        }
    };

    @Override
    protected void onLoaded() {
        super.onLoaded();

        PatchResult result = PatchMain.canHook(this);
        isSupportHook = result.isSuccess();

        reboot_btn = findViewById(R.id.btn_apply);
        reboot_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts navigation to the home page in a new, cleared task, then ends the process
                // with System.exit(0).
                Nav.from(TaobaoLabsActivity.this).withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .toUri("http://m.taobao.com/");
                System.exit(0);
            }
        });

        initListView();

        // Created before the task is posted, so the handler always has a dialog to dismiss.
        progressDialog = ProgressDialog.show(this, this.getResources().getString(R.string.labs_title),
                this.getResources().getString(R.string.wait));

        Coordinator.postTask(new Coordinator.TaggedRunnable("queryLabs") {
            @Override
            public void run() {
                Log.i("labs", "labs query");
                mLabsMap = LabsManager.getInstance().findAllLabs();
                handler.sendEmptyMessage(0);
            }
        });
    }


    private void initListView() {

        listView = findViewById(R.id.listView);

        listView.removeDefaultTip();
        listView.enableAutoLoad(false);
        listView.enablePageIndexTip(false);
        listView.enableDefaultTip(false);

        TextView aboutView = new TextView(this);
        aboutView.setText(getResources().getString(R.string.about));
        DisplayMetrics dm = getResources().getDisplayMetrics();
        float density = dm.density;

        // Padding is given in dp and scaled by density; at density 2.0 this is 24 px left and
        // right and 12 px on top.
        aboutView.setPadding((int) (12 * density), (int) (6 * density), (int) (12 * density), 0);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        aboutView.setLayoutParams(layoutParams);

        listView.addHeaderView(aboutView);

    }

}
