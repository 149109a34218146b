/*
 * Runnable that performs one dispatch lookup for a room through its AddressManager and reports the
 * outcome by posting one of two callbacks.
 */
package com.rallano.kk.pages.chat.dispatch;

class FetchTask implements Runnable {

    final int roomId;
    final Runnable onFound;
    final Runnable onFetchError;
    final AddressManager outer;
    

    FetchTask(AddressManager outer,
        int roomId,
        Runnable onFound,
        Runnable onFetchError) {
      this.outer = outer;
      this.roomId = roomId;
      this.onFound = onFound;
      this.onFetchError = onFetchError;
    }
    
    public void run() {
      byte[] roomAssign = this.outer.fetchRoomAssign(this.roomId);
      // parseResponse runs only on a non-null body; a failed fetch and a failed parse both post
      // onFetchError.
      if (roomAssign != null && this.outer.parseResponse(roomAssign)) {
        this.outer.runOnBackground(onFound);
      } else {
        this.outer.runOnCallbackThread(onFetchError);
      }
    }

  }
