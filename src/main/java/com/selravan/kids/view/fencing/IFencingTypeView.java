package com.selravan.kids.view.fencing;

import rx.Observable;

/**
 * The fence's shape toggle: 1 circle, 2 rectangle.
 */
public interface IFencingTypeView {
    Observable<Integer> getType();

    void setType(int type);
}
