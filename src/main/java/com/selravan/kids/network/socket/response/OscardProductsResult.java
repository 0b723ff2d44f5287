/*
 * Reply listing downloadable products, where each Data pairs a name and picture URL with its paid
 * options. Product keeps all its fields as strings and is Parcelable, so a single product can be
 * passed between Android components and rebuilt field for field.
 */
package com.selravan.kids.network.socket.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class OscardProductsResult extends BasicResult {
    public List<Data> result;

    public static class Data {
        public String productname;//城市三语言包限免下载,//拍照手表!,//1cps守护软件,//会聊天的我们!,//2,//多页设计!,//儿童手表定位软件第二弹!,]"
        public String producturl;// pic url
        public List<Product> productpay;
    }

    /**
     * Every field is a string, so values such as money and the download count arrive and travel
     * unparsed.
     */
    public static class Product implements Parcelable{
        public String productpayid;//1,//3,//6,//8,//9,//10"
        public String productname;//第二弹!,//全方位刷帖!,//更改默认城市,//还有些,//宣传页面！]",
        public String productdec;//儿童手表定位软件第二弹!,//儿童手表定位软件完善全方位刷帖!,//儿童手表定位软件更改默认城市,//儿童手表定位软件更改默认城市,//儿童手表定位软件宣传页面！]",
                                //儿童手表定位软件还有级富强功能！]",
        public String money;//0,//0,//0,//1,//1"
        public String producturl;// pic url
        public String productdownnum;// download num
        public String productsize;// pic size
        public String productpicnum;// pic num
        public String iffree;// if for free
        public String ifbuy;// if bought
        public String orderid;

        @Override
        public int describeContents () {
            // Nothing in a Product is a file descriptor, so no content flags are reported.
            return 0;
        }

        /**
         * Writes all eleven fields in a fixed order. A Parcel stores no field names, so
         * createFromParcel must read them back in exactly this order; moving one line would shift
         * every later value into the wrong field.
         */
        @Override
        public void writeToParcel (Parcel dest, int flags) {
            dest.writeString(productpayid);
            dest.writeString(productname);
            dest.writeString(productdec);
            dest.writeString(money);
            dest.writeString(producturl);
            dest.writeString(productdownnum);
            dest.writeString(productsize);
            dest.writeString(productpicnum);
            dest.writeString(iffree);
            dest.writeString(ifbuy);
            dest.writeString(orderid);
        }

        /**
         * Rebuilds a Product by reading the strings in the order writeToParcel wrote them. A null
         * field survives the round trip as null, because writeString and readString carry null.
         */
        public static final Creator<Product> CREATOR = new Creator<Product>() {
            @Override
            public Product createFromParcel(Parcel in) {
                Product product = new Product();
                product.productpayid = in.readString();
                product.productname = in.readString();
                product.productdec = in.readString();
                product.money = in.readString();
                product.producturl = in.readString();
                product.productdownnum = in.readString();
                product.productsize = in.readString();
                product.productpicnum = in.readString();
                product.iffree = in.readString();
                product.ifbuy = in.readString();
                product.orderid = in.readString();
                return product;
            }

            @Override
            public Product[] newArray(int size) {
                return new Product[size];
            }
        };
    }

}
