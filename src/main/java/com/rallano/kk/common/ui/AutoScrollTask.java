/*
 * Runs one auto-scroll step: it calls the owner's tick hook, stops if the owner has no pages, and
 * otherwise moves to the next page, wrapping around, and posts itself again.
 */
package com.rallano.kk.common.ui;

class AutoScrollTask implements Runnable {
    final AutoScroller owner;
    
    AutoScrollTask(AutoScroller owner) {
        this.owner = owner;
    }
    
    @Override
    public void run() {
        owner.onTick();
        int count = owner.getCount();
        if (count == 0) {
            // 如果没有数据了，就不继续发送消息了
            return;
        }
        int current = owner.getCurrentPosition();
        // The position wraps past the last page: with count 4 and current 3, (3 + 1) % 4 gives 0.
        int newPosition = (current + 1) % count;
        owner.scrollTo(current, newPosition);
        owner.scheduleNext();
    }
}
