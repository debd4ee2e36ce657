package com.eltatro.oa.ui.crmnew.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Limits a numeric field to 15 characters in total and at most 2 digits after the decimal point.
 */
public class LengthFilter implements InputFilter {
    // 小数点后最大位数
    private static final int DECIMAL_DIGITS = 2;
    // 最大长度
    private static final int DECIMAL_MAXLENGTH = 15;
    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {
        // Returning null keeps the source text as typed; a returned subsequence replaces it with
        // the shortened text.
        CharSequence sourceText = null;
        // 删除等特殊字符，直接返回
        if ("".equals(source.toString())) {
            sourceText = null;
        } else {
            // 原始字符
            String dValue = dest.toString();
            // 加入新的字符后的长度
            int overPlusNum = dValue.length() + (end - start) - (dend - dstart);
            // 超出最大长度时截掉多出的字符
            int overPlus = overPlusNum - DECIMAL_MAXLENGTH;
            if (overPlus > 0) {
                sourceText = source.subSequence(start, end - overPlus);
            } else {
                // Only the text already in the field is split, so the digit limit applies once a
                // '.' is in the field and the input goes after it; for "3.12" plus one more digit,
                // diff is 2+1-2=1 and one character is dropped.
                String[] splitArray = dValue.split("\\.");
                if (splitArray.length > 1 && dstart > dValue.indexOf('.')) {
                    // 小数点后字符
                    String dotValue = splitArray[1];
                    // 加入新的字符后小数点后字符的长度
                    int diff = dotValue.length() + (end - start) - (dend - dstart) - DECIMAL_DIGITS;
                    if (diff > 0) {
                        sourceText = source.subSequence(start, end - diff);
                    }
                }
            }
        }
        return sourceText;

    }
}
