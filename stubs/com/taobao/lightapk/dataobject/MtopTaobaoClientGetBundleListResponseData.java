// Stand-in for the host's response data of the server API mtop.taobao.client.getBundleList.
package com.taobao.lightapk.dataobject;

import java.util.List;

public class MtopTaobaoClientGetBundleListResponseData {

    private List<Item> bundleList;

    public List<Item> getBundleList() {
        return bundleList;
    }

    public static class Item {
        private String name;
        private String info;
        private String title;
        private String version;
        private int type;
        private String md5;
        private String packageUrl;
        private long size;

        public String getName() {
            return name;
        }

        public String getInfo() {
            return info;
        }

        public String getTitle() {
            return title;
        }

        public String getVersion() {
            return version;
        }

        public int getType() {
            return type;
        }

        public String getMd5() {
            return md5;
        }

        public String getPackageUrl() {
            return packageUrl;
        }

        public long getSize() {
            return size;
        }
    }
}
