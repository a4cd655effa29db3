/*
 * Carries one request's outcome as an int code plus three strings, and flattens them into a Parcel
 * so the object can pass between Android components.
 */
package net.eldazo.lib.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 请求结果
 */
public class Result implements Parcelable {
	/** 返回码 */
	public int returnCode;
	/** 返回数据 */
	public String returnData;
	/** 返回信息 */
	public String returnMsg;
	/** 其他信息 */
	public String returnOther;

	public Result() {
	}

	/**
	 * Reads in exactly the order writeToParcel writes: the int first, then data, message and
	 * other. Changing one side alone shifts every later field.
	 */
	protected Result(Parcel in) {
		returnCode = in.readInt();
		returnData = in.readString();
		returnMsg = in.readString();
		returnOther = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(returnCode);
		dest.writeString(returnData);
		dest.writeString(returnMsg);
		dest.writeString(returnOther);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<Result> CREATOR = new Creator<Result>() {
		@Override
		public Result createFromParcel(Parcel in) {
			return new Result(in);
		}

		@Override
		public Result[] newArray(int size) {
			return new Result[size];
		}
	};
}
