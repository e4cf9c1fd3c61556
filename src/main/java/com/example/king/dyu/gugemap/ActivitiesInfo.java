/*
 * Plain data holders with getters and setters and no checks; every value, even a coordinate, is a
 * string, so any parsing falls to the caller. Unlike GPSInfo, which keeps the route as JSON text,
 * a ride here carries its route as a list of points.
 */
package com.example.king.dyu.gugemap;

import java.util.List;

/**
 * Saved rides as the history list shows them: each ActivitiesBean is one ride with its route.
 */
public class ActivitiesInfo {

    /**
     * One ride, with the same figures GPSInfoService stores for it.
     */
    public static class ActivitiesBean {
        /**
         * Text, while the database column for the start time is an integer.
         */
        private String timeStart;
        private String distance;
        private String time;
        private String topSpeed;
        private String avgSpeed;
        /**
         * Null until setLocation is called; the points keep the order of the list that was set.
         */
        private List<LocationBean> location;

        public String getTimeStart() {
            return timeStart;
        }

        public void setTimeStart(String timeStart) {
            this.timeStart = timeStart;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getTopSpeed() {
            return topSpeed;
        }

        public void setTopSpeed(String topSpeed) {
            this.topSpeed = topSpeed;
        }

        public String getAvgSpeed() {
            return avgSpeed;
        }

        public void setAvgSpeed(String avgSpeed) {
            this.avgSpeed = avgSpeed;
        }

        public List<LocationBean> getLocation() {
            return location;
        }

        public void setLocation(List<LocationBean> location) {
            this.location = location;
        }

        /**
         * One point of the route, each coordinate as text.
         */
        public static class LocationBean {
            /**
             * Each coordinate may be null when it was never set.
             */
            private String altitude;
            private String longitude;
            private String latitude;

            public String getAltitude() {
                return altitude;
            }

            public void setAltitude(String altitude) {
                this.altitude = altitude;
            }

            public String getLongitude() {
                return longitude;
            }

            public void setLongitude(String longitude) {
                this.longitude = longitude;
            }

            public String getLatitude() {
                return latitude;
            }

            public void setLatitude(String latitude) {
                this.latitude = latitude;
            }
        }
    }
}
