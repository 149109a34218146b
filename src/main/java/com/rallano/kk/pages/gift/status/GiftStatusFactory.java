/*
 * Chooses a GiftStatus implementation from a sale type and a status. Sale type 30 gives
 * ClaimableStatus for status 9 or 10, ClaimStatus for 3 or 4, and PausedStatus otherwise. Sale
 * types 10, 20 and 25 give PreorderStatus for status 4, 6, 7 or 8, and PausedStatus otherwise. Any
 * other sale type yields EndedStatus built from the sale type itself. Example: create(25, 4, x)
 * gives PreorderStatus but create(30, 4, x) gives ClaimStatus, since status 4 is in both sets and
 * the sale type decides.
 */
package com.rallano.kk.pages.gift.status;

public class GiftStatusFactory {
    private static GiftStatusFactory instance = null;

    public static GiftStatus create(int saleType, int status, int limit) {
        if (isApplying(saleType)) {
            if (isSubmitPhase(status)) {
                return new ClaimableStatus(status);
            } else if (isClaimPhase(status)) {
                return new ClaimStatus(status);
            }

            return new PausedStatus(status);
        } else if (isActivePhase(saleType)) {
            if (isReservePhase(status)) {
                return new PreorderStatus(status);
            }

            return new PausedStatus(status);
        } else {
            return new EndedStatus(saleType);
        }
    }

    public static boolean isApplying(int saleType) {
        return saleType == 30;
    }

    public static boolean isClaimPhase(int status) {
        return status == 3 || status == 4;
    }

    public static boolean isSubmitPhase(int status) {
        return status == 9 || status == 10;
    }

    public static boolean isActivePhase(int saleType) {
        return saleType == 10 || saleType == 20 || saleType == 25;
    }

    public static boolean isReservePhase(int status) {
        return status == 6 || status == 7 || status == 4 || status == 8;
    }
}
