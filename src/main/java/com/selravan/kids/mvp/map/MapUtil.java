/*
 * Empty class: it declares no fields or methods and holds no state.
 */
package com.selravan.kids.mvp.map;

public class MapUtil {
}
