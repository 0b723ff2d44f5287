/*
 * An image view that loads its picture through GlideUtil from either a resource id or a URL, taken
 * from the giv_src and giv_url XML attributes or set later. updateImageRes picks the source: a
 * resource id wins over a URL, and when neither is set the bitmap is cleared.
 */
package com.selravan.kids.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import cn.brinobex.product.util.ProductUtil;

import com.selravan.kids.R;
import com.selravan.kids.util.GlideUtil;

public class GlideImageView extends AppCompatImageView {

    private int resId = -1;
    private String url = "";

    public GlideImageView(Context context) {
        super(context);
        init(context,null);
    }

    public GlideImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public GlideImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    private void init(Context context,AttributeSet attr){
        if (attr!=null) {
            TypedArray typedArray = context.obtainStyledAttributes(attr, R.styleable.GlideImageView);
            if (typedArray != null) {
                // giv_src is read as a resource id and giv_url as a string. -1 marks that no
                // resource was given.
                resId = typedArray.getResourceId(R.styleable.GlideImageView_giv_src, -1);
                url = typedArray.getString(R.styleable.GlideImageView_giv_url);
                typedArray.recycle();
            }
        }

        updateImageRes();
    }

    private void updateImageRes(){
        // -1 means no resource. Once a resource is set, the URL is never shown, because this
        // branch is checked first.
        if (resId!=-1){
            GlideUtil.show(this,resId);
        }else if (!ProductUtil.isNull(url)){
            GlideUtil.show(this,url);
        }else {
            setImageBitmap(null);
        }
    }

    @Override
    public void setImageResource(int resId) {
        setImageRes(resId);
    }

    private void setImageRes(int resId){
        if (resId==-1) return;
        this.resId=resId;
        updateImageRes();
    }

    private void setImageUrl(String url){
        // A URL that ProductUtil.isNull rejects leaves the current image unchanged.
        if (ProductUtil.isNull(url)) return;
        this.url = url;
        updateImageRes();
    }
}
