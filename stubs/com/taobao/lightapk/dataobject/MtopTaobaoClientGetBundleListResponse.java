// Stand-in for the host's response data object of the server API mtop.taobao.client.getBundleList.
package com.taobao.lightapk.dataobject;

public class MtopTaobaoClientGetBundleListResponse {

    private MtopTaobaoClientGetBundleListResponseData data;

    public MtopTaobaoClientGetBundleListResponseData getData() {
        return data;
    }
}
