package com.norvelor.user.model;

import com.norvelor.FreeHeartRate.R;

/**
 * The signed-in user; an empty Username means nobody is logged in.
 */
public class CCUser {

	private static final String PHOTO_URL = "http://www.photo-host.example/api/upload/";

	public String Username = "";
	public String Password = "";
	public int Coin;
	public String Nickname = "";
	public String Photo = "";
	public String Type = "";
	public String Sex = "";
	public int Age;

	public String getUsablePhoto() {
		return getUsablePhoto(Photo);
	}

	public static String getUsablePhoto(String photo) {
		if (photo == null || photo.length() == 0 || photo.startsWith("http")) {
			return photo;
		}
		return PHOTO_URL + photo;
	}

	public static int getDefaultUserPhoto(String username) {
		return R.drawable.icon_default_user_photo;
	}
}
