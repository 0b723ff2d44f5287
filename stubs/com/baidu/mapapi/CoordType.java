// Stand-in for the Baidu Map SDK (not served by any registry here).
package com.baidu.mapapi;

public enum CoordType {
    GCJ02, BD09LL
}
