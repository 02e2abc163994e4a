/*
 * Registers a view-attribute transformer that works only while TyTheme.isDebug is true. It
 * re-reads color, tint, drawable, corner-radius and style attributes from each inflated view's
 * AttributeSet and applies the values that OptToolBox resolves. openDynamicTheme hands the
 * transformer to the AbsTransformerManagerService found through MicroContext. Each transform call
 * runs at most one type handler, tested in the order TextView, ActionBarContainer, ImageView,
 * CardView, and then always runs handleBackground. Each handler walks the attributes by index and
 * skips a value when OptToolBox gives null, which leaves the inflated value in place. Style
 * attributes are read through the DynamicThemeStyle styleable, with DefaultDynamicThemeStyle as
 * the default style resource.
 */
package com.tuya.smart.theme.dynamic.resource

import android.annotation.SuppressLint
import android.os.Build
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.ActionBarContainer
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import com.tuya.android.dynamic_resource_api.AbsTransformerManagerService
import com.tuya.android.dynamic_resource_api.ViewAttributesTransformer
import com.tuya.smart.api.MicroContext
import com.tuya.smart.theme.TyTheme
import com.tuya.smart.theme.dynamic.resource.core.OptToolBox
import com.tuya.smart.theme.dynamic.resource.util.Logger
import com.tuya.smart.theme.dynamic.resource.util.ReflectionUtil

object ThemeDynamicResource {

    /**
     * Names are compared for exact equality with what getAttributeName returns, so the bare and
     * the prefixed spellings are both listed; a name in any other form matches none of them.
     */
    private const val attributeTextColor = "textColor"
    private const val attributeAndroidTextColor = "android:textColor"
    private const val attributeTextColorHint = "textColorHint"
    private const val attributeAndroidTextColorHint = "android:textColorHint"
    private const val attributeDrawableTint = "drawableTint"
    private const val attributeAndroidDrawableTint = "android:drawableTint"
    private const val attributeTint = "tint"
    private const val attributeAndroidTint = "android:tint"
    private const val attributeAppTint = "app:tint"
    private const val attributeCardCornerRadius = "cardCornerRadius"
    private const val attributeCardBackgroundColor = "cardBackgroundColor"
    private const val attributeStyle = "style"
    private const val attributeBackground = "background"
    private const val attributeAndroidBackground = "android:background"
    private const val attributeBackgroundTint = "backgroundTint"
    private const val attributeAndroidBackgroundTint = "android:backgroundTint"
    private const val attributeForegroundTint = "foregroundTint"
    private const val attributeAndroidForegroundTint = "android:foregroundTint"

    /**
     * If the service lookup returns null, nothing is registered and no view is ever changed;
     * logging is still turned on first.
     */
    fun openDynamicTheme() {
        Logger.setEnable(true)
        MicroContext.findServiceByInterface<AbsTransformerManagerService>(
            AbsTransformerManagerService::class.java.name
        )?.register(object : ViewAttributesTransformer {
            // Reports View as the handled type, so the when block inside transform does all
            // per-type selection.
            override fun getViewType(): Class<out View> {
                return View::class.java
            }

            @SuppressLint("PrivateResource")
            override fun transform(view: View?, attrs: AttributeSet?): View? {
                // The debug flag is read on every call rather than at registration, so changing it
                // later changes whether views are rewritten.
                if (!TyTheme.isDebug) {
                    return view
                }
                // With no attributes there is nothing to re-resolve, and the view is returned as
                // it came in.
                if (view == null || attrs == null || attrs.attributeCount == 0) {
                    return view
                }
                when {
                    // Only the first matching branch runs; an EditText is a TextView and goes
                    // here, and a view that matches no branch still reaches handleBackground.
                    isTextView(view) -> {
                        handleTextView(view, attrs)
                    }
                    isActionBarContainer(view) -> {
                        handleActionBarContainer(view, attrs)
                    }
                    isImageView(view) -> {
                        handleImageView(view, attrs)
                    }
                    isCardView(view) -> {
                        handleCardView(view, attrs)
                    }
                }
                // Runs after the type handler, so a background set here from background or style
                // replaces one the handler just set, for example the one setTextStyle sets for a
                // styled TextView.
                handleBackground(view, attrs)
                return view
            }

        })
    }

    @SuppressLint("ObsoleteSdkInt", "PrivateResource")
    private fun handleCardView(view: View, attrs: AttributeSet) {
        for (i in 0 until attrs.attributeCount) {
            val name = attrs.getAttributeName(i)
            // The radius text goes through OptToolBox.optPx, and its Int result becomes the float
            // radius; this branch has no null skip, unlike the color branch below.
            if (name == attributeCardCornerRadius) {
                val attr = attrs.getAttributeValue(i)
                val cornerRadius = OptToolBox.optPx(view.context, attr)
                (view as CardView).setRadius(cornerRadius.toFloat())
            } else if (name == attributeCardBackgroundColor) {
                val attr = attrs.getAttributeValue(i)
                // continue skips only this attribute when the color cannot be resolved, and the
                // loop goes on with the next index.
                val cardBackgroundColor =
                    OptToolBox.optColor(view.context, attr, view.context.theme) ?: continue
                (view as CardView).setCardBackgroundColor(cardBackgroundColor)
            }
        }
    }

    @SuppressLint("PrivateResource")
    private fun handleImageView(view: View, attrs: AttributeSet) {
        for (i in 0 until attrs.attributeCount) {
            val name = attrs.getAttributeName(i)
            if (name == attributeTint ||
                name == attributeAndroidTint ||
                name == attributeAppTint
            ) {
                val attr = attrs.getAttributeValue(i)
                // imageTintList exists only from API 21, so on older versions the tint attributes
                // are read and then ignored.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    val imageTintList =
                        OptToolBox.optColor(view.context, attr, view.context.theme) ?: continue
                    (view as ImageView).imageTintList = imageTintList
                }
            }
        }
    }

    @SuppressLint("PrivateResource")
    private fun handleTextView(view: View, attrs: AttributeSet) {
        for (i in 0 until attrs.attributeCount) {
            val name = attrs.getAttributeName(i)
            if (name == attributeTextColor ||
                name == attributeAndroidTextColor
            ) {
                // 修改TextView文字颜色
                val attr = attrs.getAttributeValue(i)
                // setTextColor returns early on an unresolved color, which acts like continue
                // here.
                setTextColor(view, attr)
            } else if (name == attributeTextColorHint ||
                name == attributeAndroidTextColorHint
            ) {
                // 修改TextView Hint提示文字颜色
                val attr = attrs.getAttributeValue(i)
                (view as TextView).setHintTextColor(
                    OptToolBox.optColor(
                        view.getContext(),
                        attr,
                        view.getContext().theme
                    ) ?: continue
                )
            } else if (name == attributeDrawableTint ||
                name == attributeAndroidDrawableTint
            ) {
                val attr = attrs.getAttributeValue(i)
                setTextDrawableTint(view, attr)
            } else if (name == attributeStyle) {
                // When both a style and an explicit textColor are present, whichever comes later
                // in attribute order sets the final text color.
                setTextStyle(view, attrs)
            }
        }
    }


    @SuppressLint("PrivateResource")
    private fun setTextColor(view: View, attr: String) {
        (view as TextView).setTextColor(
            OptToolBox.optColor(
                view.getContext(),
                attr,
                view.getContext().theme
            ) ?: return
        )
    }

    @SuppressLint("PrivateResource")
    private fun setTextDrawableTint(view: View, attr: String) {
        // Compound drawable tint lists need API 23; on older versions the attribute has no effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val drawableTint = OptToolBox.optColor(
                view.getContext(),
                attr,
                view.getContext().theme
            ) ?: return
            (view as TextView).setCompoundDrawableTintList(drawableTint)
        }
    }

    private fun setTextStyle(view: View, attrs: AttributeSet) {
        // defStyleAttr is 0, so DefaultDynamicThemeStyle supplies any DynamicThemeStyle entry that
        // neither the attributes nor the view's style define.
        val typeArray = view.context.obtainStyledAttributes(
            attrs,
            R.styleable.DynamicThemeStyle,
            0,
            R.style.DefaultDynamicThemeStyle
        )
        // A single TypedValue is reused, and the background getValue overwrites the textColor
        // result, so the color must be resolved before that call.
        val outValue = TypedValue()

        typeArray.getValue(R.styleable.DynamicThemeStyle_android_textColor, outValue)
        val color = OptToolBox.optColor(view.context, outValue)
        if (color != null) {
            (view as TextView).setTextColor(color)
        }

        typeArray.getValue(R.styleable.DynamicThemeStyle_android_background, outValue)
        val drawable = OptToolBox.optDrawable(view.context, outValue, view.context.theme)
        if (drawable != null) {
            view.background = drawable
        }
        // Recycled only after both values have been read out of the array.
        typeArray.recycle()
    }

    @SuppressLint("PrivateResource", "ObsoleteSdkInt")
    private fun handleBackground(view: View, attrs: AttributeSet) {
        for (i in 0 until attrs.attributeCount) {
            val name = attrs.getAttributeName(i)
            if (name == attributeBackground ||
                name == attributeAndroidBackground
            ) {
                val attr = attrs.getAttributeValue(i)
                val bgDrawable =
                    OptToolBox.optDrawable(view.context, attr, view.context.theme) ?: continue
                view.background = bgDrawable
            } else if (name == attributeBackgroundTint ||
                name == attributeAndroidBackgroundTint
            ) {
                val attr = attrs.getAttributeValue(i)

                // Background tint lists exist only from API 21, so the resolved color is dropped
                // on older versions.
                val bgColor = OptToolBox.optColor(view.context, attr, view.context.theme)
                if (bgColor != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    view.setBackgroundTintList(bgColor)
                }
            } else if (name == attributeForegroundTint ||
                name == attributeAndroidForegroundTint
            ) {
                val attr = attrs.getAttributeValue(i)

                val foreColor = OptToolBox.optColor(view.context, attr, view.context.theme)
                // View.foregroundTintList needs API 23, so on older versions the foreground tint
                // attribute is ignored.
                if (foreColor != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    view.foregroundTintList = foreColor
                }
            } else if (name == attributeStyle) {
                // Same style lookup as setTextStyle but reads only background, so a styled
                // TextView has its style background resolved and set twice.
                val typeArray = view.context.obtainStyledAttributes(
                    attrs,
                    R.styleable.DynamicThemeStyle,
                    0,
                    R.style.DefaultDynamicThemeStyle
                )

                val outValue = TypedValue()
                typeArray.getValue(R.styleable.DynamicThemeStyle_android_background, outValue)
                val drawable = OptToolBox.optDrawable(view.context, outValue, view.context.theme)
                if (drawable != null) {
                    view.background = drawable
                }
                typeArray.recycle()
            }
        }
    }

    /**
     * Only the style attribute is handled. Its titleTextStyle reference and background are
     * captured here and applied to the Toolbar found inside the container, by id, once layout
     * happens.
     */
    @SuppressLint("ThemeDynamicResourceCheck")
    private fun handleActionBarContainer(view: View, attrs: AttributeSet) {
        for (i in 0 until attrs.attributeCount) {
            val name = attrs.getAttributeName(i)
            if (name == attributeStyle) {
                val typeArray = view.context.obtainStyledAttributes(
                    attrs,
                    R.styleable.DynamicThemeStyle,
                    0,
                    R.style.DefaultDynamicThemeStyle
                )
                val titleTextOutValue = TypedValue()
                typeArray.getValue(
                    R.styleable.DynamicThemeStyle_android_titleTextStyle,
                    titleTextOutValue
                )

                val backgroundOutValue = TypedValue()
                typeArray.getValue(R.styleable.DynamicThemeStyle_android_background, backgroundOutValue)
                // Safe to recycle at this point because both values are already copied into their
                // own TypedValue objects.
                typeArray.recycle()

                // Only a reference can be opened as a style; any other titleTextStyle type skips
                // the whole block, including the background.
                if (titleTextOutValue.type == TypedValue.TYPE_REFERENCE) {
                    val titleTextStyleArray = view.context.obtainStyledAttributes(
                        titleTextOutValue.resourceId,
                        R.styleable.DynamicTitleTextStyle
                    )
                    // titleTextOutValue is overwritten with the title style's textColor, and that
                    // value is the one the listener reads later.
                    titleTextStyleArray.getValue(
                        R.styleable.DynamicTitleTextStyle_android_textColor,
                        titleTextOutValue
                    )
                    // View 布局完成后再动态修改 toolbar 标题颜色与背景
                    view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                        // The listener is never removed, so it runs on every layout change of the
                        // container and re-resolves the color and drawable each time.
                        override fun onLayoutChange(
                            v: View?,
                            left: Int,
                            top: Int,
                            right: Int,
                            bottom: Int,
                            oldLeft: Int,
                            oldTop: Int,
                            oldRight: Int,
                            oldBottom: Int
                        ) {
                            val titleTextColor =
                                OptToolBox.optColor(view.context, titleTextOutValue)
                            // If the container has no child with the action_bar id, nothing is
                            // applied on this pass.
                            val toolbar =
                                view.findViewById<Toolbar>(androidx.appcompat.R.id.action_bar) ?: return
                            if (titleTextColor != null) {
                                toolbar.setTitleTextColor(titleTextColor)
                            }
                            val background = OptToolBox.optDrawable(
                                view.context,
                                backgroundOutValue,
                                view.context.theme
                            )
                            if (background != null) {
                                toolbar.background = background
                            }

                            // Toolbar.mTitleTextView is private access, use reflect
                            val mTitleTextView = ReflectionUtil.getFieldValue(toolbar, "mTitleTextView")
                            // Removes any background from the title TextView; if the field is
                            // missing or does not hold a TextView, nothing happens.
                            if (mTitleTextView is TextView) {
                                mTitleTextView.background = null
                            }
                        }
                    })
                    // Recycled right after reading; the listener only uses the copied TypedValue.
                    titleTextStyleArray.recycle()
                }
            }
        }
    }

    /**
     * isInstance also matches subclasses, so for example EditText and Button count as TextView.
     */
    private fun isTextView(view: View): Boolean {
        return TextView::class.java.isInstance(view)
    }

    private fun isImageView(view: View): Boolean {
        return ImageView::class.java.isInstance(view)
    }

    private fun isEditText(view: View): Boolean {
        return EditText::class.java.isInstance(view)
    }

    private fun isCardView(view: View): Boolean {
        return CardView::class.java.isInstance(view)
    }

    private fun isActionBarContainer(view: View): Boolean {
        return ActionBarContainer::class.java.isInstance(view)
    }
}
