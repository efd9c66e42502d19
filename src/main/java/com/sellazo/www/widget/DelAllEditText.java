/*
 * Pairs an EditText with a clear icon, both looked up in a given root view. The icon shows only
 * while the field has text: on a focus change it also needs focus, and on every text change it
 * follows emptiness. Tapping the icon empties the field, which runs the watcher again and so hides
 * the icon.
 */
package com.sellazo.www.widget;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.sellazo.www.R;

public class DelAllEditText implements View.OnClickListener{
    public EditText etText;
    private ImageView ivClear;
    public DelAllEditText(View rootView){
        etText = rootView.findViewById(R.id.edittext_text);
        // Field initializers run before the constructor body, so watcher is already set here.
        etText.addTextChangedListener(watcher);
        ivClear = rootView.findViewById(R.id.edittext_clear);
        ivClear.setOnClickListener(this);
        etText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Gaining focus shows the icon only if text is already present. Losing focus
                    // always hides it.
                    if (TextUtils.isEmpty(etText.getText().toString()))
                        ivClear.setVisibility(View.GONE);
                    else
                        ivClear.setVisibility(View.VISIBLE);
                } else {
                    ivClear.setVisibility(View.GONE);
                }
            }
        });
    }

    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // This reads the field itself rather than s; both hold the same new text.
            if (TextUtils.isEmpty(etText.getText().toString()))
                ivClear.setVisibility(View.GONE);
            else
                ivClear.setVisibility(View.VISIBLE);
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.edittext_clear)
            etText.setText("");
    }
}
