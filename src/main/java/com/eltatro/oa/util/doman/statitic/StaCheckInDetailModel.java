/*
 * Holds an int distance and an image URL string. Being Serializable lets it be serialized as part
 * of StaDetailModel.
 */
package com.eltatro.oa.util.doman.statitic;

import java.io.Serializable;

public class StaCheckInDetailModel implements Serializable {

    public int Distance;

    public String ImgUrl;

    public int getDistance() {
        return Distance;
    }

    public void setDistance(int Distance) {
        this.Distance = Distance;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String ImgUrl) {
        this.ImgUrl = ImgUrl;
    }
}
