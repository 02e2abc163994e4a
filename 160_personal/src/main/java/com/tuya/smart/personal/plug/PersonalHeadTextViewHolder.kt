/*
 * Binds a PersonalHeadTextBean to personal_item_info_head. The base class handles the text, and
 * this holder only adds the avatar. In init, the TextView found as iv_arrow is decorated once per
 * holder.
 */
package com.tuya.smart.personal.plug

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.AbstractDraweeController
import com.facebook.drawee.view.SimpleDraweeView
import com.tuya.smart.personal.R
import com.tuya.smart.theme.TyTheme
import com.tuya.smart.uispec.list.plug.text.AbsTextViewHolder
import com.tuya.smart.uispecs.component.util.TextViewDrawableShader

class PersonalHeadTextViewHolder(itemView: View) :
    AbsTextViewHolder<PersonalHeadTextBean>(itemView) {

    private val headViewIcon: SimpleDraweeView = itemView.findViewById(R.id.iv_head_icon)

    init {
        val subTitle = itemView.findViewById<TextView>(R.id.iv_arrow)
        val drawables = arrayOfNulls<Drawable>(4)
        // Only index 2 of the four drawable slots is filled, with the arrow tinted by
        // TyTheme.B6().n6.
        drawables[2] = ContextCompat.getDrawable(itemView.context, R.drawable.baselist_text_more)
        TextViewDrawableShader.setDrawable(subTitle, drawables, ColorStateList.valueOf(TyTheme.B6().n6))
    }


    override fun update(dataBean: PersonalHeadTextBean) {
        super.update(dataBean)
        val headUrl = dataBean.headUrl
        // A null or empty headUrl falls back to the default picture. Otherwise a new Fresco
        // controller loads the URL with animations playing automatically, which replaces any image
        // from an earlier bind.
        if (TextUtils.isEmpty(headUrl)) {
            headViewIcon.setActualImageResource(R.drawable.personal_user_icon_default)
        } else {
            val uri = Uri.parse(headUrl)
            val draweeController: AbstractDraweeController<*, *> =
                Fresco.newDraweeControllerBuilder().setUri(uri).setAutoPlayAnimations(true).build()
            headViewIcon.controller = draweeController
        }
    }

}
