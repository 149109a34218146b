package anetwork.channel.http;

public enum NetworkStatusHelper$NetworkStatus {
    NONE, NO, GPRS, CDMA, EDGE, G3, G4, WIFI;

    /**
     * The 2G statuses, used by isCellular and getDisplayName.
     */
    public boolean isGprsLike() {
        return this == GPRS || this == CDMA || this == EDGE;
    }

    public boolean isCellular() {
        return isGprsLike() || this == G3 || this == G4;
    }

    public String getDisplayName() {
        // 2G statuses show as "2G", G3 as "3G", G4 as "4G"; others use the constant name, e.g.
        // WIFI or NONE.
        return (isGprsLike()) ? "2G" : ((this == G3) ? "3G" : ((this == G4) ? "4G" : this.toString()));
    }
}
