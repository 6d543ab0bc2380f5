// Stand-in for the host app's task coordinator: postTask runs a task on a background thread.
package com.taobao.android.task;

public class Coordinator {

    public static abstract class TaggedRunnable implements Runnable {
        protected final String tag;

        public TaggedRunnable(String tag) {
            this.tag = tag;
        }
    }

    public static void postTask(TaggedRunnable task) {
        new Thread(task, task.tag).start();
    }
}
