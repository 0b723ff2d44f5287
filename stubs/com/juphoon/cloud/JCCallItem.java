// Stand-in for the Juphoon cloud call SDK (not served by any registry here): the call item type.
package com.juphoon.cloud;

public class JCCallItem {
}
