/*
 * An input filter that caps a field's total text at 12 bytes as encoded in GB18030 and refuses
 * over-long insertions as a whole. For example, 10 bytes already typed plus a 2-byte character
 * makes 12 and is accepted, while a further character is dropped.
 */
package com.selravan.kids.view;

import android.text.InputFilter;
import android.text.Spanned;

import java.io.UnsupportedEncodingException;

public class MyInputFilter implements InputFilter {
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        try {
            // The whole current text is counted, including any range the insertion is about to
            // replace.
            int dLen = dest.toString().getBytes("GB18030").length;
            int sLen = source.toString().getBytes("GB18030").length;
            if (dLen + sLen > 12) {
                return "";
            }
            if (source.length() < 1 && (dend - dstart) >= 1) {
                return "";
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return source;
    }

}
