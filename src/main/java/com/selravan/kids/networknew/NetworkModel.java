package com.selravan.kids.networknew;

/**
 * The screens' network model, as in mvp.NetworkModel, whose requests it also takes.
 */
public class NetworkModel extends com.selravan.kids.mvp.NetworkModel {

    public <T> void loadDataFromServer(SocketRequest<T> request) {
        super.loadDataFromServer(request);
    }

    public static class SocketRequest<T> extends com.selravan.kids.network.SocketRequest<T> {
        public SocketRequest(com.selravan.kids.network.socket.request.BasicParams params,
                             com.selravan.kids.network.NetworkListener<T> listener) {
            super(params, listener);
        }
    }
}
