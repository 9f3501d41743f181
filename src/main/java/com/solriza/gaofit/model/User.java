/*
 * Parcelable profile of the app user, holding account data, body measurements, heart-rate figures
 * and sleep targets. Some getters fill in a default when a field is unset and store it back
 * (birthday, height, weight), so later parcelling and toString see the filled value. The height
 * and weight getters read a unit flag from PreferenceUtil and either return the stored value or
 * convert it through ByteUtil. The Parcel constructor and writeToParcel must keep the same field
 * order, with a marker byte for the nullable sleep duration.
 */
package com.solriza.gaofit.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.solriza.gaofit.R;
import com.solriza.gaofit.WatchApplication;
import com.solriza.gaofit.utils.DateUtil;
import com.solriza.gaofit.utils.PreferenceUtil;
import com.solriza.gaofit.utils.ByteUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Calendar;

public class User implements Parcelable {
    private int id;
    private int sex;
    private int target;
    private String phone;
    private String nickname;
    private String avatarUrl;
    private String token;
    private String email;


    private float weight;
    private String weightUpdateTime;
    private float height;
    private int unit;

    private int avgHR;
    private int lastHR;
    private String birthday;
    private float targetWeight;
    private boolean initInfo;
    /**
     * This is boxed so that having no target can be told apart from 0. It is parcelled behind a
     * presence byte.
     */
    private Float targetSleepDuration;
    private String targetBedtime;



    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding, removing or
     * reordering a field means changing both methods together, or every later value is read from
     * the wrong position.
     */
    public User(Parcel in) {
        id = in.readInt();
        sex = in.readInt();
        target = in.readInt();
        phone = in.readString();
        nickname = in.readString();
        avatarUrl = in.readString();
        token = in.readString();
        email = in.readString();
        weight = in.readFloat();
        weightUpdateTime = in.readString();
        height = in.readFloat();
        unit = in.readInt();
        avgHR = in.readInt();
        lastHR = in.readInt();
        birthday = in.readString();
        targetWeight = in.readFloat();
        initInfo = in.readByte() != 0;
        // A 0 marker means the writer had null and wrote no float after it. The float is read only
        // when the marker is non-zero.
        targetSleepDuration = in.readByte() == 0 ? null : in.readFloat();
        targetBedtime = in.readString();
    }

    /**
     * The Android framework uses this to rebuild a User from a Parcel and to allocate arrays of
     * User.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public int getAvgHR() {
        return avgHR;
    }

    public String getBirthday() {
        // A missing birthday becomes today's date moved back 18 years, in yyyy-MM-dd form. It is
        // saved into the field, so the fallback is computed once and later calls return the same
        // string.
        if (birthday==null){
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.YEAR, -18); // 回退18年
            birthday = DateUtil.formatDate(calendar.getTime(), "yyyy-MM-dd");
        }
        return birthday;
    }

    public String getEmail() {
        return email;
    }

    public float getHeight() {
        // When the preference flag is true, the stored height is returned unchanged. Otherwise it
        // goes through cmToInch, is formatted to one decimal place and is parsed back to a float.
        boolean isBritish = PreferenceUtil.getUnit(WatchApplication.instance);
        if (isBritish){
           return getOriginHeight();
        }
        return Float.parseFloat(ByteUtil.formatFloatFixed(ByteUtil.cmToInch(getOriginHeight()),1));
    }


    public int getId() {
        return id;
    }

    public int getLastHR() {
        return lastHR;
    }

    public String getNickname() {
        // A non-empty nickname is used first, then phone if it is not null, then the guest-login
        // string resource. An empty phone string is returned as it is, because only null is
        // checked.
        return (nickname==null||nickname.isEmpty())?(phone ==null? WatchApplication.instance.getString(R.string.guest_login):phone):nickname;
    }

    public float getOriginHeight() {
        // A height of 0 counts as unset and is replaced by 175. That value is written into the
        // field, so writeToParcel sends 175 afterwards as well.
        if (this.height == 0) {
            this.height = 175;
        }
        return height;
    }

    public float getOriginWeight() {
        // Same rule as for height: a weight of 0 becomes 60 and is stored in the field.
        if (this.weight == 0) {
            this.weight = 60;
        }
        return weight;
    }

    public String getPhone() {
        return phone;
    }

    public int getSex() {
        return sex;
    }

    public int getTarget() {
        // A zero or negative target reads as 1000, but writeToParcel still sends the raw value.
        return target <= 0 ? 1000 : target;
    }

    public String getTargetBedtime() {
        return targetBedtime;
    }

    public Float getTargetSleepDuration() {
        return targetSleepDuration;
    }

    public float getTargetWeight() {
        return targetWeight;
    }

    public String getToken() {
        return token;
    }

    public int getUnit() {
        return unit;
    }

    public float getWeight() {
        // Chooses the stored weight or its kilogramsToPounds conversion by the preference flag,
        // then rounds half-up to one decimal through BigDecimal. For example, a stored 60.25 with
        // the flag true returns 60.3.
        return BigDecimal.valueOf(PreferenceUtil.getUnit(WatchApplication.instance)?getOriginWeight():ByteUtil.kilogramsToPounds(getOriginWeight())).setScale(1, RoundingMode.HALF_UP).floatValue();
    }

    public String getWeightUpdateTime() {
        return weightUpdateTime;
    }

    public boolean isInitInfo() {
        return initInfo;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setAvgHR(int avgHR) {
        this.avgHR = avgHR;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInitInfo(boolean initInfo) {
        this.initInfo = initInfo;
    }

    public void setLastHR(int lastHR) {
        this.lastHR = lastHR;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setTarget(int target) {
        this.target = target;
    }

    public void setTargetBedtime(String targetBedtime) {
        this.targetBedtime = targetBedtime;
    }

    public void setTargetSleepDuration(Float targetSleepDuration) {
        this.targetSleepDuration = targetSleepDuration;
    }

    public void setTargetWeight(float targetWeight) {
        this.targetWeight = targetWeight;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public void setWeightUpdateTime(String weightUpdateTime) {
        this.weightUpdateTime = weightUpdateTime;
    }

    @NonNull
    @Override
    public String toString() {
        return "User{" +
                "id=" + id +
                ", sex=" + sex +
                ", target=" + target +
                ", phone='" + phone + '\'' +
                ", nickname='" + nickname + '\'' +
                ", avatarUrl='" + avatarUrl + '\'' +
                ", token='" + token + '\'' +
                ", email='" + email + '\'' +
                ", weight=" + weight +
                ", weightUpdateTime='" + weightUpdateTime + '\'' +
                ", height=" + height +
                ", unit=" + unit +
                ", avgHR=" + avgHR +
                ", lastHR=" + lastHR +
                ", birthday='" + birthday + '\'' +
                ", targetWeight=" + targetWeight +
                ", initInfo=" + initInfo +
                ", targetSleepDuration=" + targetSleepDuration +
                ", targetBedtime='" + targetBedtime + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(sex);
        dest.writeInt(target);
        dest.writeString(phone);
        dest.writeString(nickname);
        dest.writeString(avatarUrl);
        dest.writeString(token);
        dest.writeString(email);
        dest.writeFloat(weight);
        dest.writeString(weightUpdateTime);
        dest.writeFloat(height);
        dest.writeInt(unit);
        dest.writeInt(avgHR);
        dest.writeInt(lastHR);
        dest.writeString(birthday);
        dest.writeFloat(targetWeight);
        dest.writeByte((byte) (initInfo ? 1 : 0));
        // The presence byte is 0 for null with nothing after it, or 1 followed by the float. The
        // constructor relies on this layout.
        if (targetSleepDuration == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeFloat(targetSleepDuration);
        }
        dest.writeString(targetBedtime);
    }
}
