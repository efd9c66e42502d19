/*
 * Wraps a label TextView and an EditText found inside one row view, so a form can treat the pair
 * as a single field. The constructor sets the label and hint, and the other methods read or shape
 * the input.
 */
package com.sellazo.www.ui.homePage.address;

import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sellazo.www.R;

/**
 * 两个文本框组合在一起
 */
public class AddAddressInput {
    private TextView text;
    private EditText input;

    /**
     * strList needs at least two entries: index 0 is the label text and index 1 the hint.
     */
    public AddAddressInput(View view, String[] strList) {
        this.text = (TextView) view.findViewById(R.id.add_address_text_tv);
        this.input = (EditText) view.findViewById(R.id.add_address_input_et);
        this.text.setText(strList[0]);
        this.input.setHint(strList[1]);
    }

    /**
     * 返回输入框内的文本
     */
    public String getInputText() {
        return this.input.getText().toString();
    }


    /**
     * 设置输入框文本内容
     */
    public void setInputText(String inputText) {
        this.input.setText(inputText);
    }

    /**
     * 设置输入框输入类型
     */
    public void setInputType(int inputType) {
        this.input.setInputType(inputType);
    }

    public void setInputLength(int length) {
        // Replaces any existing filters with one max-length filter; for example, 11 caps the field
        // at 11 characters.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }
}
