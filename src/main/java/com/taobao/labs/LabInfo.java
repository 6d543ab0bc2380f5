/*
 * Plain mutable record for one lab, filled by LabsManager and shown by the adapter.
 */
package com.taobao.labs;

public class LabInfo {

    public String name;
    public String title;
    public String info;
    public int state;
    public String packageUrl;
    public String version;
    public long size;
    public String md5;
    public int type;

}
