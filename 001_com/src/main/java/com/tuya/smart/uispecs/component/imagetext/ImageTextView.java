/*
 * Draws text with an optional image after its end, truncates it to the max line count with "...",
 * and makes the image tappable. The text lives in mText, set from the itText attribute or
 * setImageText, and each onDraw rebuilds spans from it and calls setText. With a max line count
 * set, reSizeString wraps the text by measuring each character against the width recorded in
 * onSizeChanged. Otherwise the whole text is used and the image span covers its last character. In
 * both cases setImageClickable lays a ClickableSpan over every ImageSpan and reports taps to
 * ImageClickListener.
 */
package com.tuya.smart.uispecs.component.imagetext;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;

import com.tuya.smart.uispecs.R;

public class ImageTextView extends AppCompatTextView{
	/**
	 * Source text; the view's displayed text is derived from it on every draw.
	 */
	private String mText="";
	private Context mContext;
	
	private int resourceId;
	private CenteredImageSpan imageSpan = null;
	private ImageClickListener mImageClickListener;
	private ImageSpan[] mImageSpans;
	private String[] mImageUrls;
	private int maxLines;//设置最大行数

	/**
	 * Width from the last onSizeChanged; it is 0 until the first layout.
	 */
	private int maxWidth;
	private SpannableStringBuilder stringBuilder;

	/**
	 * This constructor skips init, so no image span is built from attributes.
	 */
	public ImageTextView(Context context) {
		super(context,null);
	}

	public ImageTextView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs, 0);
		init(context, attrs);
	}

	public ImageTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs){
		mContext = context;
		TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.ImageTextView);
		mText = typedArray.getString(R.styleable.ImageTextView_itText);
		// Default -1, and only a positive id builds the image span.
		resourceId = typedArray.getResourceId(R.styleable.ImageTextView_itImageView, -1);
		if(resourceId > 0){
			imageSpan = new CenteredImageSpan(mContext, resourceId);
		}
		typedArray.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		this.maxWidth = w;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		TextPaint textPaint = getPaint();

		// Empty text clears the display and skips building spans.
		if (TextUtils.isEmpty(mText)) { setText(mText);  return; }

		String content = this.mText;
		this.maxLines = getMaxLines();

//		 判断Textview是否设置了最大行数
		if (maxLines > 0 && maxLines < Integer.MAX_VALUE) {
			reSizeString();
		}else{
			stringBuilder = new SpannableStringBuilder(content);
			if(imageSpan != null) {
				// The image is drawn over the last character, so "Hello" shows "Hell" followed by
				// the image.
				stringBuilder.setSpan(imageSpan, content.length() - 1, content.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				setImageClickable(stringBuilder);
				// A transparent highlight stops a tap on the image from painting a selection
				// colour.
				setHighlightColor(0x00000000);
			}
		}
		setText(stringBuilder);
	}
	
	/**
	 * 裁剪字符串
	 */
	private void reSizeString() {
		float imagewidth = 0;
		if (imageSpan!=null) imagewidth = imageSpan.getDrawable().getBounds().width();
		// The last line keeps room for the image plus about one character height for the ellipsis;
		// for example, width 600, image 40 and text size 36 give 524.
		float line_width = maxWidth - imagewidth - getTextSize(); // 末行的特殊处理宽度
		// Removes carriage returns and splits the text into paragraphs at line feeds.
		String[] mText_row = mText.replaceAll("\r", "").split("\n");
		StringBuilder sb = new StringBuilder();

		TextPaint textPaint = getPaint();

		int all_lines = 0;
		for (int r = 0; r < mText_row.length; r++) {
			String item_row = mText_row[r];
			float all_width = 0;
			// 获取Textview的每一行能容纳的字符
			for (int i = 0; i != item_row.length(); i++) {
				char item = item_row.charAt(i);
				all_width += textPaint.measureText(String.valueOf(item));
				// The width resets only when a new line is inserted, so it measures the current
				// visual line.
				if (all_width<=maxWidth) {
					// On the last allowed line, reaching the reserved width adds "..." and makes
					// all_lines equal maxLines, which ends the outer loop.
					if (all_lines==maxLines-1&& all_width>=line_width) {
						sb.append("...");  all_lines++; break;
					}else if (i==item_row.length()-1 && all_width+imagewidth>=maxWidth)
					{ sb.append(item).append("\n"); break; }
					else
					{ sb.append(item);}
				}else if (sb.length() == 0 || sb.charAt(sb.length() - 1) == '\n')
				{ sb.append(item); }
				else if (all_lines==maxLines-1)
				{ sb.append("..."); all_lines++; break; }
				else
				{sb.append("\n");i--;all_lines++;all_width=0;}
			}
			if (all_lines >= maxLines) break;
			// Between paragraphs: if the next one would start past the last line, an ellipsis ends
			// the text. Otherwise a newline is added unless one already ends the text; isEmpty is
			// checked first so an empty first paragraph never reads from an empty builder.
			if (r < mText_row.length - 1) {
				if (all_lines == maxLines - 1) { sb.append("..."); break; }
				if (item_row.isEmpty() || sb.charAt(sb.length() - 1) != '\n') sb.append("\n");
				all_lines++;
			}
		}
		// A placeholder character for the image span to be drawn over.
		if (imageSpan!=null) sb.append(".");

		stringBuilder = new SpannableStringBuilder(sb);
		if(imageSpan != null) {
			stringBuilder.setSpan(imageSpan, sb.length() - 1, sb.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			setImageClickable(stringBuilder);
			setHighlightColor(0x00000000);
		}
	}

	/**
	 * Equal text is ignored; otherwise a redraw rebuilds the spans from the new text.
	 */
	public void setImageText(String text){
		if(TextUtils.equals(text, mText)){
			return;
		}
		this.mText = text;
		invalidate();
	}
	
	public String getImageText(){
		return this.mText;
	}
	
	public void setOnImageClickListener(ImageClickListener listener){
		this.mImageClickListener = listener;
	}

	public interface ImageClickListener {
		void onImageClick(String image, String[] images, int position);
	}
	/**
	 * Collects each image span's source in span order and covers the same range with a
	 * ClickableSpan that reports that index.
	 */
	private void setImageClickable (SpannableStringBuilder stringBuilder) {
		mImageSpans = stringBuilder.getSpans(0, stringBuilder.length(), ImageSpan.class);
		mImageUrls = new String[mImageSpans.length];
		for (int i = 0; i < mImageSpans.length; i++) {
			mImageUrls[i] = mImageSpans[i].getSource();
		}
		for (int i = 0; i < mImageSpans.length; i++) {
			int start = stringBuilder.getSpanStart(mImageSpans[i]);
			int end = stringBuilder.getSpanEnd(mImageSpans[i]);
			final int finalI = i;
			stringBuilder.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					if (mImageClickListener != null) {
						mImageClickListener.onImageClick(mImageUrls[finalI], mImageUrls, finalI);
					}
				}
			}, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		// LinkMovementMethod is what routes touches to the ClickableSpans.
		setMovementMethod(LinkMovementMethod.getInstance());
	}

}
