/*
 * Declares the callbacks a map screen implements: enabling location, showing a location or a locus
 * list, moving the phone position, updating the last address and showing a toast.
 */
package com.selravan.kids.mvp.map;

import com.baidu.mapapi.model.LatLng;
import com.selravan.kids.network.socket.response.LocationResult;
import com.selravan.kids.network.socket.response.LocusResult;

import java.util.List;

public interface IMapView {
  void setLocationEnable(boolean enable);
  void showLocation(LocationResult.Data data);
  void updatePhoneLocation(LatLng latLng);
  void updateLastLocation(String lastAddress, boolean isPkg);
  void showToast(int redid);
  void showLocus(List<LocusResult.Data> list);
}
