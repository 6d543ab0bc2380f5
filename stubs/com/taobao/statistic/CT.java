// Stand-in for the analytics service's control types.
package com.taobao.statistic;

public enum CT {
    Check
}
