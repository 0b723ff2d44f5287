/*
 * A ListView subclass with no behaviour of its own: both constructors pass through to ListView and
 * then call init, whose body is empty.
 */
package com.selravan.kids.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ChatListView2 extends ListView {


    public ChatListView2(Context context) {
        super(context);
        init(context);
    }

    public ChatListView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {

    }
}
