/*
 * Advert chat-list item carrying its title, text, image and full link.
 */
package com.selravan.kids.bean;

public class ADMessage extends AbstractorMessage {
    public String adTitle;
    public String adContent;
    public String imageUrl;
    public String adFullUrl;
}
