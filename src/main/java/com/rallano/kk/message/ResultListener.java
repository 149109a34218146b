/*
 * Callback that receives one RoomInfo result.
 */
package com.rallano.kk.message;

import com.rallano.kk.account.RoomInfo;

interface ResultListener {
    
    void onResult(RoomInfo room);
    
}
