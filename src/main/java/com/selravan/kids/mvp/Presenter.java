package com.selravan.kids.mvp;

/**
 * A presenter that drives one view: attachView starts it, detachView lets the view go.
 */
public interface Presenter<V> {
    void attachView(V view);

    void detachView();
}
