/*
 * A vertical LinearLayout that inflates an input row, a container holding an EditText, and
 * configures it from aev attributes: hint, text, color, gravity, length limit, input type, IME
 * action and accepted characters. The row can end in an extra element: a text label, a clear
 * button or a password visibility toggle. An optional label sits above the row. One shared
 * TextWatcher re-applies cursor direction, right-element visibility and text size after every
 * edit. Background setters are forwarded to the inner container. init relies on order: the edit
 * text must be found before the watcher is attached, and rightView must exist before the clean or
 * password setup that uses it.
 */
package com.selravan.kids.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.KeyListener;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brinobex.product.util.ProductUiUtil;
import cn.brinobex.product.util.ProductUtil;

import com.selravan.kids.R;
import com.selravan.kids.util.UiUtil;

/**
 * 公用控件_自定义输入框
 */
public class AppEditView extends LinearLayout {

    /**
     * Chosen by aevRightType. TEXT adds a TextView and CLEAN and PASSWORD add an ImageView; NONE,
     * or any other value, adds nothing.
     */
    public static final int RIGHT_TYPE_NONE = 0; //无控件
    public static final int RIGHT_TYPE_CLEAN = 1; //清除控件
    public static final int RIGHT_TYPE_TEXT = 2; //文本提示
    public static final int RIGHT_TYPE_PASSWORD = 3; //密码提示，控制可password可见性

    /**
     * With RIGHT, updateCursor switches gravity and text direction depending on whether the field
     * is empty.
     */
    public static final int EDIT_GRAVITY_LEFT = 1; //输入文本，居左
    public static final int EDIT_GRAVITY_RIGHT = 2; //输入文本，居右

    private String hintText = ""; //输入框显示提示
    private String text = ""; //输入的内容
    /**
     * -1 means unset here and in the other color fields, and the styled default color is kept.
     * Because opaque white is the int -1, an explicit white attribute is treated as unset too.
     */
    private int textColor = -1; //输入内容的颜色
    private int editGravity = EDIT_GRAVITY_LEFT;
    private int rightType = RIGHT_TYPE_CLEAN; //右侧显示类型
    private String rightText = ""; //右侧文本显示内容
    /**
     * inputType is the hidden-password state and showPsdInputType is the revealed state; the
     * password toggle switches between the two.
     */
    private int inputType = InputType.TYPE_CLASS_TEXT;
    private int showPsdInputType = InputType.TYPE_CLASS_TEXT;
    private int imeOptions = EditorInfo.IME_ACTION_NEXT;
    /**
     * When not empty, keystrokes are limited to these characters through a NumberKeyListener
     * installed in init.
     */
    private String digits = "";
    private int rightTextColor = -1;
    private boolean isShowTopText = false; //是否显示上面的的文本
    private String topText = ""; //上面显示的文本内容
    private int topTextSize = -1;
    private int topTextColor = -1;
    private int maxLength = -1;
    private int topTextMarginBottom = -1;
    /**
     * Custom container background; null falls back to edit_view_background.
     */
    private Drawable backgroundDra = null;

    private LinearLayout parentLayout = null;

    private EditText mEditText = null;
    /**
     * Created once and reused, so initEdit can remove it before adding it and keep a single
     * registration.
     */
    private TextWatcher editTexWatcher = null;

    private TextView topTextView = null;
    private TextView rightTextView = null;
    private ImageView rightView = null;


    /**
     * Both click listeners are created lazily and reused on later setup calls.
     */
    private OnClickListener onCleanClickListener = null;
    private OnClickListener onPasswordClickListener = null;

    public AppEditView(@NonNull Context context) {
        this(context, null);
    }

    public AppEditView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public AppEditView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Defaults are reset before the attributes are read. TypedArray.getString returns null for
        // an absent attribute, so hintText, text, rightText, digits and topText can end up null.
        hintText = "";
        text = "";
        textColor = -1;
        editGravity = EDIT_GRAVITY_LEFT;
        rightType = RIGHT_TYPE_CLEAN;
        rightText = "";
        inputType = InputType.TYPE_CLASS_TEXT;
        showPsdInputType = InputType.TYPE_CLASS_TEXT;
        digits = "";
        rightTextColor = -1;
        isShowTopText = false;
        topText = "";
        topTextColor = -1;
        maxLength = -1;
        setOrientation(LinearLayout.VERTICAL);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AppEditView);
        if (typedArray != null) {
            hintText = typedArray.getString(R.styleable.AppEditView_aevHintText);
            text = typedArray.getString(R.styleable.AppEditView_aevText);
            textColor = typedArray.getColor(R.styleable.AppEditView_aevTextColor, -1);
            editGravity = typedArray.getInt(R.styleable.AppEditView_aevEditGravity, EDIT_GRAVITY_LEFT);
            rightType = typedArray.getInt(R.styleable.AppEditView_aevRightType, RIGHT_TYPE_CLEAN);
            rightText = typedArray.getString(R.styleable.AppEditView_aevRightText);
            inputType = typedArray.getInt(R.styleable.AppEditView_aevInputType, InputType.TYPE_CLASS_TEXT);
            showPsdInputType = typedArray.getInt(R.styleable.AppEditView_aevShowPsdInputType, InputType.TYPE_CLASS_TEXT);
            imeOptions = typedArray.getInt(R.styleable.AppEditView_aevImeOptions, EditorInfo.IME_ACTION_NEXT);
            digits = typedArray.getString(R.styleable.AppEditView_android_digits);
            rightTextColor = typedArray.getColor(R.styleable.AppEditView_aevRightTextColor, -1);
            isShowTopText = typedArray.getBoolean(R.styleable.AppEditView_aevIsShowTopText, false);
            topText = typedArray.getString(R.styleable.AppEditView_aevTopText);
            topTextColor = typedArray.getColor(R.styleable.AppEditView_aevTopTextColor, -1);
            maxLength = typedArray.getColor(R.styleable.AppEditView_aevMaxLength, -1);
            topTextSize = typedArray.getDimensionPixelOffset(R.styleable.AppEditView_aevTopTextSize, -1);
            topTextMarginBottom = typedArray.getDimensionPixelOffset(R.styleable.AppEditView_aevTopTextMarginBottom, -1);
            backgroundDra = typedArray.getDrawable(R.styleable.AppEditView_aevBackground);
            typedArray.recycle();
        }

        // Inflating with this view as root attaches the layout and returns this view, so the
        // lookups below find the inflated children.
        View view = inflate(context, R.layout.app_edit_view_layout, this);
        parentLayout = (LinearLayout) view.findViewById(R.id.app_edit_view_parent_layout);
        mEditText = (EditText) view.findViewById(R.id.app_edit_view_edit_text);

        if (backgroundDra == null) {
            parentLayout.setBackgroundResource(R.drawable.edit_view_background);
        } else {
            parentLayout.setBackground(backgroundDra);
        }
        // 设置输入框_hint
        mEditText.setHint(hintText);
        // The text is set before initEdit attaches the watcher, so the watcher's size and
        // right-view updates do not run for it. initEdit and the right-view setup apply the cursor
        // and visibility state directly.
        mEditText.setText(text);
        if (textColor != -1) {
            mEditText.setTextColor(textColor);
        }
        // Any other value keeps the gravity from the layout.
        switch (editGravity) {
            case EDIT_GRAVITY_LEFT:
                mEditText.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
                break;
            case EDIT_GRAVITY_RIGHT:
                mEditText.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
                break;
        }

        if (maxLength != -1) {
            // The LengthFilter caps both typed and programmatically set text at maxLength
            // characters. setFilters replaces any filters declared in the layout.
            mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength) {

            }});
        }
        // 设置输入类型
        setInputType(mEditText, inputType);
        // 设置输入键盘
        mEditText.setImeOptions(imeOptions);

        initEdit(mEditText);

        // Installed after setInputType so this listener is the final one. getInputType hands back
        // the field's own type, so the keyboard type stays as configured while getAcceptedChars
        // restricts the characters.
        if (!ProductUtil.isNull(digits)) {
            mEditText.setKeyListener(new NumberKeyListener() {

                @Override
                protected char[] getAcceptedChars() {
                    return digits.toCharArray();
                }

                @Override
                public int getInputType() {
                    return mEditText.getInputType();
                }
            });
        }

        // The right element is added to parentLayout after the inflated children, so it sits at
        // the end of the row.
        switch (rightType) {
            case RIGHT_TYPE_TEXT:
                rightTextView = new TextView(context);
                rightTextView.setTextColor(ContextCompat.getColor(context, R.color.text_color_333));
                rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtil.getDimens(context, R.dimen.edit_view_right_text_size));
                if (rightTextColor != -1) {
                    rightTextView.setTextColor(rightTextColor);
                }
                parentLayout.addView(rightTextView);
                ProductUiUtil.setViewMarginRight(rightTextView, UiUtil.getDimens(context, R.dimen.edit_view_right_text_margin_right));

                setRightText(rightText);
                ProductUiUtil.setViewMarginRight(mEditText, UiUtil.getDimens(context, R.dimen.edit_view_right_margin_right));
                break;
            case RIGHT_TYPE_CLEAN:
            case RIGHT_TYPE_PASSWORD:
                rightView = new ImageView(context);
                // The starting size comes from dimens; for both CLEAN and PASSWORD it is later
                // replaced by 24dp square.
                MarginLayoutParams rightLayoutParams
                        = new MarginLayoutParams(UiUtil.getDimens(context, R.dimen.edit_view_right_clean_width),
                        UiUtil.getDimens(context, R.dimen.edit_view_right_clean_height));
                rightView.setLayoutParams(rightLayoutParams);
                parentLayout.addView(rightView);
                rightView.setScaleType(ImageView.ScaleType.FIT_XY);
                ProductUiUtil.setViewMarginRight(rightView, UiUtil.getDimens(context, R.dimen.edit_view_right_clean_margin_right));
                ProductUiUtil.setViewMarginRight(mEditText, UiUtil.getDimens(context, R.dimen.edit_view_right_margin_right));
                break;
        }

        // rightView is non-null here only for CLEAN and PASSWORD.
        if (rightView != null) {
            switch (rightType) {
                case RIGHT_TYPE_CLEAN: {
                    // A 5dp padding inside a 24dp box leaves 24 - 2*5 = 14dp for the clear icon.
                    ProductUiUtil.setViewPadding(rightView, ProductUtil.dpToPxInt(context, 5));
                    initCleanView(rightView);
                    rightView.setImageResource(R.drawable.round_clean_icon);
                    ProductUiUtil.setViewWidthHeight(rightView, ProductUtil.dpToPxInt(context, 24), ProductUtil.dpToPxInt(context, 24));
                }
                break;
                case RIGHT_TYPE_PASSWORD: {
                    // The password icon uses no padding, so it fills the whole 24dp box.
                    ProductUiUtil.setViewPadding(rightView, 0);
                    initPasswordView(rightView);
                }
                break;
            }
        }
        // Adds the top label only when topText has content or aevIsShowTopText is set.
        updateText();
    }

    /**
     * Each call creates a new label and inserts it at index 0, above the input row. Callers must
     * check topTextView first so that two labels are not stacked, as setShowTopText does.
     */
    private void updateText() {

        Context context = getContext();
        if (!ProductUtil.isNull(topText) || isShowTopText) {
            topTextView = new TextView(context);
            topTextView.setText(topText);
            topTextView.setLineSpacing(context.getResources().getDimensionPixelOffset(R.dimen.app_text_view_line_spacing), 1f);
            topTextView.setTextColor(ContextCompat.getColor(context, R.color.text_color_333));
            if (topTextColor != -1) {
                topTextView.setTextColor(topTextColor);
            }
            // A size or margin of zero or less counts as unset and falls back to the dimens
            // resource.
            if (topTextSize > 0) {
                topTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, topTextSize);
            } else {
                topTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtil.getDimens(context, R.dimen.edit_view_top_text_size));
            }
            // After addView the label has this LinearLayout's default layout params, which support
            // margins, so the bottom margin is applied afterwards.
            addView(topTextView, 0);
            if (topTextMarginBottom > 0) {
                ProductUiUtil.setViewMarginBottom(topTextView, topTextMarginBottom);
            } else {
                ProductUiUtil.setViewMarginBottom(topTextView, UiUtil.getDimens(context, R.dimen.edit_view_top_text_margin_vertical));
            }
        }
    }


    /**
     * The type is applied first and then read back, because the cursor and typeface work below
     * depend on the field's actual state.
     */
    private void setInputType(EditText mEditText, int inputType) {
        mEditText.setInputType(inputType);

        int num = mEditText.getInputType();
        // The type must equal one of these combinations exactly. For example, TYPE_CLASS_TEXT 0x01
        // | TYPE_TEXT_VARIATION_PASSWORD 0x80 gives 0x81. Any extra flag bit, such as multi-line,
        // fails every comparison and leaves the typeface unchanged.
        if (num == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD) ||
                num == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) ||
                num == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD) ||
                num == (((InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD)))) {
            // TextView gives password variations a monospace face; resetting it to DEFAULT keeps
            // the font the same in the hidden and shown states.
            mEditText.setTypeface(Typeface.DEFAULT);
        }

        // Moves the cursor to the end, because changing the input type can reset the selection.
        String str = mEditText.getText().toString();
        int end = ProductUtil.isNull(str) ? 0 : str.length();
        mEditText.setSelection(end);
    }


    private void initEdit(EditText editText) {
        if (editText == null) return;
        if (editTexWatcher == null) {
            editTexWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // One emptiness flag drives all three updates, so they stay consistent with
                    // each other.
                    boolean isNull = ProductUtil.isNull(s.toString());
                    updateCursor(isNull);
                    // Only CLEAN and PASSWORD create rightView, so only they show or hide it with
                    // the content.
                    if (rightType == RIGHT_TYPE_CLEAN || rightType == RIGHT_TYPE_PASSWORD) {
                        updateRightUi(isNull);
                    }
                    // Switches between the null and have text-size dimens, so the hint and typed
                    // content can use different sizes.
                    updateEditText(isNull);
                }
            };
        }

        // Removing before adding keeps exactly one registration if initEdit runs again.
        editText.removeTextChangedListener(editTexWatcher);
        editText.addTextChangedListener(editTexWatcher);
        // Applies the right-gravity rule to the initial text, since the watcher has not fired for
        // it.
        updateCursor();
    }

    private void initCleanView(View rightIv) {
        if (onCleanClickListener == null) {
            onCleanClickListener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mEditText != null) {
                        // Clearing fires the watcher, which hides this button and switches to the
                        // empty-field text size.
                        mEditText.setText("");
                    }
                }
            };
        }

        rightIv.setOnClickListener(onCleanClickListener);
        updateRightUi();
    }

    private void initPasswordView(View rightIv) {
        if (onPasswordClickListener == null) {
            onPasswordClickListener = new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (null != mEditText && rightType == RIGHT_TYPE_PASSWORD) {
                        // The key listener is saved because TextView.setInputType installs a
                        // listener that matches the new type, which would drop the digits
                        // restriction. It is restored only when digits was set.
                        KeyListener keyListener = mEditText.getKeyListener();
                        // A type equal to inputType counts as hidden and moves to
                        // showPsdInputType; any other type moves back to inputType. With inputType
                        // 0x81 and showPsdInputType 0x91, taps go 0x81 to 0x91 to 0x81. If both
                        // are equal, for example both left at the default, the tap changes
                        // nothing.
                        setInputType(mEditText, mEditText.getInputType() != inputType ?
                                inputType : showPsdInputType);
                        if (!ProductUtil.isNull(digits)) {
                            mEditText.setKeyListener(keyListener);
                        }
                        checkInputPassword();
                    }
                }
            };
        }
        ProductUiUtil.setViewWidthHeight(rightView, ProductUtil.dpToPxInt(getContext(), 24), ProductUtil.dpToPxInt(getContext(), 24));
        rightIv.setOnClickListener(onPasswordClickListener);
        // Sets the starting icon before visibility is applied for the current text.
        checkInputPassword();
        updateRightUi();
    }

    private void updateCursor() {
        if (mEditText != null) {
            updateCursor(mEditText.getText());
        }
    }

    private void checkInputPassword() {
        if (null != mEditText && rightType == RIGHT_TYPE_PASSWORD) {
            getContext();
            // show_password_icon is shown while the type equals inputType, the hidden state, and
            // hide_password_icon otherwise. rightView is non-null here because only PASSWORD
            // passes the guard, and PASSWORD always creates it in init.
            if (mEditText.getInputType() == inputType) {
                rightView.setImageResource(R.drawable.show_password_icon);
            } else {
                rightView.setImageResource(R.drawable.hide_password_icon);
            }
        }
    }

    private void updateCursor(Editable editable) {
        if (editable != null) {
            boolean isNull = TextUtils.isEmpty(editable.toString());
            updateCursor(isNull);
        }
    }

    /**
     * Only right-gravity fields react. An empty field uses START with RTL direction, which
     * resolves to the right edge, so the hint and cursor stay right-aligned. With content, END
     * with LTR direction keeps the text right-aligned and reading left to right.
     */
    private void updateCursor(boolean isNull) {
        if (editGravity == EDIT_GRAVITY_RIGHT) {
            if (isNull) {
                mEditText.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
                mEditText.setTextDirection(View.TEXT_DIRECTION_RTL);

            } else {
                mEditText.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
                mEditText.setTextDirection(View.TEXT_DIRECTION_LTR);
            }
        }
    }


    private void updateRightUi() {
        if (mEditText != null) {
            updateRightUi(mEditText.getText());
        }
    }

    private void updateRightUi(Editable editable) {
        if (editable != null) {
            boolean isNull = TextUtils.isEmpty(editable.toString());
            updateRightUi(isNull);
        }
    }

    private void updateRightUi(boolean isNull) {
        if (rightView != null) {
            // INVISIBLE rather than GONE keeps the button's space, so the edit text's width does
            // not change as content comes and goes.
            rightView.setVisibility(isNull ? View.INVISIBLE : View.VISIBLE);
        }
    }


    private void updateEditText(boolean isNull) {
        Context context = getContext();
        mEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelOffset(isNull ?
                R.dimen.app_edit_text_null_text_size : R.dimen.app_edit_text_have_text_size));
    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
        if (rightTextView != null) {
            rightTextView.setText(this.rightText);
        }
    }

    /**
     * The argument must be non-null, because its length is read. When a length limit is set it
     * must also be no longer than the limit, since the selection index comes from the argument and
     * not from the filtered content.
     */
    public void setText(String text) {
        this.text = text;
        if (mEditText != null) {
            mEditText.setText(this.text);
            mEditText.setSelection(this.text.length());
        }
    }

    public void setHint(String hint) {
        this.hintText = hint;
        if (mEditText != null) {
            mEditText.setHint(this.hintText);
        }
    }

    public void setHint(@StringRes int resId) {
        hintText = getContext().getString(resId);
        if (mEditText != null) {
            mEditText.setHint(hintText);
        }
    }


    public void setTopText(String topText) {
        this.topText = topText;
        if (topTextView != null) {
            topTextView.setText(this.topText);
        }
    }

    public void setTopText(@StringRes int resId) {
        topText = getContext().getString(resId);
        if (topTextView != null) {
            topTextView.setText(topText);
        }
    }

    public void setTopTextColor(@ColorInt int topTextColor) {
        this.topTextColor = topTextColor;
        if (topTextView != null) {
            topTextView.setTextColor(this.topTextColor);
        }
    }

    /**
     * The label is built on first show if init did not build one. Hiding uses GONE, so the label's
     * space is released.
     */
    public void setShowTopText(boolean isShowTopText) {
        this.isShowTopText = isShowTopText;
        if (this.isShowTopText) {
            if (topTextView == null) {
                updateText();
            }
            ProductUiUtil.visible(topTextView);
        } else {
            if (topTextView != null) {
                ProductUiUtil.gone(topTextView);
            }
        }
    }

    public EditText getEditText() {
        return mEditText;
    }

    /**
     * Returns the live content of the field, which can differ from the text field after user
     * edits.
     */
    public String getText() {
        if (mEditText != null) {
            return mEditText.getText().toString();
        }
        return "";
    }

    public void addTextChangedListener(TextWatcher textWatcher) {
        if (mEditText != null && textWatcher != null) {
            // Remove-then-add keeps one registration when the same watcher is passed again.
            mEditText.removeTextChangedListener(textWatcher);
            mEditText.addTextChangedListener(textWatcher);
        }
    }

    @Override
    public void setBackground(Drawable background) {
        super.setBackground(background);
        // The View constructor can apply android:background through these setters before
        // parentLayout is assigned, so the null check lets that call reach only this view.
        if (parentLayout != null) {
            parentLayout.setBackground(background);
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        if (parentLayout != null) {
            parentLayout.setBackgroundColor(color);
        }
    }

    @Override
    public void setBackgroundResource(int resid) {
        super.setBackgroundResource(resid);
        if (parentLayout != null) {
            parentLayout.setBackgroundResource(resid);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void setBackgroundTintList(@Nullable ColorStateList tint) {
        super.setBackgroundTintList(tint);
        // Tint calls are forwarded only on Lollipop and later, where the inner container supports
        // them.
        if (parentLayout != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            parentLayout.setBackgroundTintList(tint);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void setBackgroundTintMode(@Nullable PorterDuff.Mode tintMode) {
        super.setBackgroundTintMode(tintMode);
        if (parentLayout != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            parentLayout.setBackgroundTintMode(tintMode);
        }
    }

    public TextView getTopTextView() {
        return topTextView;
    }

    public TextView getRightTextView() {
        return rightTextView;
    }

    public ImageView getRightView() {
        return rightView;
    }
}
