/*
 * Input filter that keeps only the characters InputFilterUtils.isValidChar accepts in newly typed
 * or pasted text.
 */
package com.raldeto.maiysdk.util;

import android.text.InputFilter;
import android.text.Spanned;

public class ChineseNumEnglishFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        StringBuilder chinese = new StringBuilder();
        // Only source from start to end is new input; dest is not checked.
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (InputFilterUtils.isValidChar(c)) {
                chinese.append(c);
            }
        }

        // 如果未删除非法字符直接返回null，系统默认动作

        if (chinese.length() == end - start) {
            return null;
        }

        return chinese;
    }

}
