/*
 * Stores a car id through setFirst and a score through setSecond; getFirst reads back the score.
 */
package com.rallano.kk.account;

public class GameScore {
    private int mCarId;
    private int mScore;
    
    public void setFirst(int carId) {
        mCarId = carId;
    }
    
    public int getFirst() {
        return mScore;
    }
    
    public void setSecond(int score) {
        mScore = score;
    }
}
