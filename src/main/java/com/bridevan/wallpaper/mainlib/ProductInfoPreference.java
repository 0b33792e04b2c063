/*
 * Builds the settings screen's product promotion. The preference's whole view comes from
 * AppConfig.createPromoView. createProductView builds one product row: a text view with the icon
 * on its left and text assembled piece by piece. Tapping the row goes through
 * ProductLinkClickListener.
 */
package com.bridevan.wallpaper.mainlib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.preference.Preference;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Settings entry showing the config's product promotion (AppConfig.createPromoView); each product
 * opens its store page when tapped.
 */
public class ProductInfoPreference extends Preference {

	public ProductInfoPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected View onCreateView(ViewGroup parent) {
		// The row is built entirely by the config, with the four trailing arguments passed as
		// null.
		return AppConfig.instance.createPromoView(getContext(), null, null, null, null);
	}

	/**
	 * One product: icon (the bitmap, else iconRes) beside "text, preLink linkName postLink,
	 * endText"; null parts are left out. A tap opens the store page of packageName.
	 */
	public static View createProductView(Context context, AppConfig config, String text, int iconRes, Bitmap icon,
			String preLink, String linkName, String postLink, String endText, String packageName) {
		View view = LayoutInflater.from(context).inflate(LayoutIds.image_with_text, null);
		TextView textView = (TextView) view.findViewById(ViewIds.GenericTextView);

		SpannableStringBuilder s = new SpannableStringBuilder();
		if (text != null) {
			s.append(text).append('\n');
		}
		if (preLink != null) {
			s.append(preLink);
		}
		if (linkName != null) {
			// start is read before the append, so the underline covers exactly linkName; exclusive
			// ends keep postLink from joining it.
			int start = s.length();
			s.append(linkName);
			s.setSpan(new UnderlineSpan(), start, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		if (postLink != null) {
			s.append(postLink);
		}
		// For example, text "A", preLink "Get ", linkName "Pro" and endText "now" give "A\nGet
		// Pro\nnow" with "Pro" underlined.
		if (endText != null) {
			s.append('\n').append(endText);
		}
		textView.setText(s);

		android.graphics.drawable.Drawable d = icon != null ? new BitmapDrawable(context.getResources(), icon) : context.getResources().getDrawable(iconRes);
		// This is 48 dp in pixels: at density 2.0 the icon is 96 px square with 24 px padding.
		// setCompoundDrawables needs these bounds set beforehand.
		int size = (int) (48 * context.getResources().getDisplayMetrics().density);
		d.setBounds(0, 0, size, size);
		textView.setCompoundDrawables(d, null, null, null);
		textView.setCompoundDrawablePadding(size / 4);

		view.setOnClickListener(new ProductLinkClickListener(packageName, config, context));
		return view;
	}
}
