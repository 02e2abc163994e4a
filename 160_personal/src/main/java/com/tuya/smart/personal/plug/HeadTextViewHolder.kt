/*
 * Binds a HeadTextBean to the personal_item_head views. The init block decorates the arrow
 * TextView once per holder. update runs the base text binding, then sets the avatar, both names
 * and the red dot on every bind.
 */
package com.tuya.smart.personal.plug

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.AbstractDraweeController
import com.facebook.drawee.view.SimpleDraweeView
import com.tuya.smart.personal.R
import com.tuya.smart.theme.TyTheme
import com.tuya.smart.uispec.list.plug.text.AbsTextViewHolder
import com.tuya.smart.uispecs.component.util.TextViewDrawableShader

class HeadTextViewHolder(itemView: View) : AbsTextViewHolder<HeadTextBean>(itemView) {

    private val userName: TextView = itemView.findViewById(R.id.tv_username)
    private val nickName: TextView = itemView.findViewById(R.id.tv_nickname)
    private val haedViewIcon: SimpleDraweeView = itemView.findViewById(R.id.iv_head_photo)
    private val redDotView: ImageView = itemView.findViewById(R.id.iv_tem_rad_dot)

    init {
        val arrowView = itemView.findViewById<TextView>(R.id.iv_right_arrow)
        val drawables = arrayOfNulls<Drawable>(4)
        // Only index 2 of the four slots gets the arrow drawable; the others stay null, and the
        // drawable is tinted with the theme colour TyTheme.B6().n6.
        drawables[2] = ContextCompat.getDrawable(itemView.context, R.drawable.baselist_text_more)
        TextViewDrawableShader.setDrawable(arrowView, drawables, ColorStateList.valueOf(TyTheme.B6().n6))
    }


    override fun update(dataBean: HeadTextBean) {
        super.update(dataBean)
        val headUrl = dataBean.headUrl
        // A null or empty URL shows the bundled default picture. Otherwise Fresco loads the URL
        // and plays animated images automatically.
        if (TextUtils.isEmpty(headUrl)) {
            haedViewIcon.setActualImageResource(R.drawable.personal_user_icon_default)
        } else {
            val uri = Uri.parse(headUrl)
            val draweeController: AbstractDraweeController<*, *> =
                Fresco.newDraweeControllerBuilder().setUri(uri).setAutoPlayAnimations(true).build()
            haedViewIcon.controller = draweeController
        }
        // Null names become empty strings, so a recycled view never keeps text from an earlier
        // bean.
        nickName.text = dataBean.nickName ?: ""
        userName.text = dataBean.userName ?: ""

        // The dot is visible only for temporary beans and is GONE otherwise, which overwrites any
        // state left over from recycling.
        if (dataBean.isTemporary) {
            redDotView.visibility = View.VISIBLE
        } else {
            redDotView.visibility = View.GONE
        }
    }

}
