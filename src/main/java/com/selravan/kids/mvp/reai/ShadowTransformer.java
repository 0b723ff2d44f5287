package com.selravan.kids.mvp.reai;

/**
 * The main screen's card pager transformer that the mode handlers receive; none of them uses a
 * member of it.
 */
public class ShadowTransformer {
}
