package com.bridevan.wallpaper.mainlib;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One light the user placed with the drawing editor, at x and y as fractions of the background
 * (0 is the left or top edge, 1 the right or bottom edge). The renderer hands its list of them to
 * the editor and recycles the optional bitmap when it releases its resources.
 * <p>
 * The preference alternative_img_data1 stores the lights as six characters each: three decimal
 * digits for x, then three for y, both in thousandths of the background and clamped to 000..999.
 * For example "250500999000" is a light a quarter across and half way down, and one in the top
 * right corner.
 */
public class UserEditObject implements Parcelable {

	public static final Parcelable.Creator<UserEditObject> CREATOR = new ParcelCreator();

	public float x;

	public float y;

	public Bitmap bitmap;

	public UserEditObject(float x, float y) {
		this.x = x;
		this.y = y;
	}

	UserEditObject(Parcel in) {
		x = in.readFloat();
		y = in.readFloat();
		bitmap = in.readParcelable(Bitmap.class.getClassLoader());
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeFloat(x);
		dest.writeFloat(y);
		dest.writeParcelable(bitmap, flags);
	}

	public static String encode(List<UserEditObject> lights) {
		StringBuilder s = new StringBuilder(lights.size() * 6);
		for (UserEditObject o : lights) {
			s.append(digits(o.x)).append(digits(o.y));
		}
		return s.toString();
	}

	/**
	 * Reads every whole six-character record; a shorter rest is ignored.
	 */
	public static ArrayList<UserEditObject> decode(String s) {
		ArrayList<UserEditObject> lights = new ArrayList<UserEditObject>();
		for (int i = 0; s != null && i + 6 <= s.length(); i += 6) {
			lights.add(new UserEditObject(Integer.parseInt(s.substring(i, i + 3)) / 1000f,
					Integer.parseInt(s.substring(i + 3, i + 6)) / 1000f));
		}
		return lights;
	}

	private static String digits(float f) {
		int v = Math.max(0, Math.min(999, Math.round(f * 1000f)));
		// 1000 + v always has four digits, so cutting the first keeps the leading zeros.
		return Integer.toString(1000 + v).substring(1);
	}

	static final class ParcelCreator implements Parcelable.Creator<UserEditObject> {
		public UserEditObject createFromParcel(Parcel in) {
			return new UserEditObject(in);
		}

		public UserEditObject[] newArray(int size) {
			return new UserEditObject[size];
		}
	}
}
