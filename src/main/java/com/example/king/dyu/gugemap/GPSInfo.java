package com.example.king.dyu.gugemap;

/**
 * One saved ride as GPSInfoService stores it; every figure is kept as text, the way
 * MapActivity.save hands it over.
 */
public class GPSInfo {
    private String location; // the ride's points, as JSON
    private String timeStart;
    private String distance;
    private String time;
    private String topspeed;
    private String avgspeed;

    public GPSInfo() {
    }

    public GPSInfo(String location, String timeStart, String distance, String time, String topspeed, String avgspeed) {
        this.location = location;
        this.timeStart = timeStart;
        this.distance = distance;
        this.time = time;
        this.topspeed = topspeed;
        this.avgspeed = avgspeed;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getTimeStart() {
        return timeStart;
    }

    public String getDistance() {
        return distance;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTopspeed() {
        return topspeed;
    }

    public String getAvgspeed() {
        return avgspeed;
    }
}
