package com.vivo.mobilead.unified.base;

/**
 * Stand-in for the vivo ad SDK's ad request parameters.
 */
public class AdParams {
    private final String positionId;
    private final int fetchTimeout;
    private final String wxAppid;
    private final int splashOrientation;
    private final int floorPrice;

    private AdParams(Builder builder) {
        positionId = builder.positionId;
        fetchTimeout = builder.fetchTimeout;
        wxAppid = builder.wxAppid;
        splashOrientation = builder.splashOrientation;
        floorPrice = builder.floorPrice;
    }

    public String getPositionId() {
        return positionId;
    }

    @Override
    public String toString() {
        return "positionId=" + positionId + " fetchTimeout=" + fetchTimeout + " wxAppid=" + wxAppid
                + " splashOrientation=" + splashOrientation + " floorPrice=" + floorPrice;
    }

    public static class Builder {
        private final String positionId;
        private int fetchTimeout;
        private String wxAppid;
        private int splashOrientation;
        private int floorPrice;

        public Builder(String positionId) {
            this.positionId = positionId;
        }

        public Builder setFetchTimeout(int fetchTimeout) {
            this.fetchTimeout = fetchTimeout;
            return this;
        }

        public Builder setWxAppid(String wxAppid) {
            this.wxAppid = wxAppid;
            return this;
        }

        public Builder setSplashOrientation(int splashOrientation) {
            this.splashOrientation = splashOrientation;
            return this;
        }

        public Builder setFloorPrice(int floorPrice) {
            this.floorPrice = floorPrice;
            return this;
        }

        public AdParams build() {
            return new AdParams(this);
        }
    }
}
