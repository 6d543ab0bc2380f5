// Stand-in for the host's request data object of the server API mtop.taobao.client.getBundleList.
package com.taobao.lightapk.dataobject;

public class MtopTaobaoClientGetBundleListRequest {

    private String API_NAME = "mtop.taobao.client.getBundleList";
    private String VERSION = "1.0";
    private String group;
    private String mainVersion;

    public void setGroup(String group) {
        this.group = group;
    }

    public void setMainVersion(String mainVersion) {
        this.mainVersion = mainVersion;
    }
}
