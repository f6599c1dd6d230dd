/*
 * Wraps a reminder count, message and type together with a payload of generic type T, all mapped
 * to JSON keys by Gson.
 */
package jeez.pms.web.pojo;

import com.google.gson.annotations.SerializedName;

//web页面消息提醒
public class WebRemindParams<T> {
    //提醒的功能数量
    @SerializedName("Count")
    private int mCount;
    //提示消息
    @SerializedName("ShowMessage")
    private String mShowMessage;
    //功能类型
    @SerializedName("Type")
    private String Type;

    public int getCount() {
        return mCount;
    }

    public void setCount(int count) {
        mCount = count;
    }

    public String getShowMessage() {
        return mShowMessage;
    }

    public void setShowMessage(String showMessage) {
        mShowMessage = showMessage;
    }


    /**
     * Gson needs a TypeToken naming T to build a typed Param; parsing with the raw class yields
     * generic maps or lists instead.
     */
    @SerializedName("Param")
    private T mParam;

    public T getParam() {
        return mParam;
    }

    public void setParam(T param) {
        mParam = param;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }
}
