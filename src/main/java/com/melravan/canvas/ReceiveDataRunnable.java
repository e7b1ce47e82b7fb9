/*
 * Appends the latest BLE payload from DrawFragment2.resultBytes to the fragment's databytes buffer
 * at by_index, and hands complete 6-byte records to penData. Version 1 copies the whole payload.
 * Version 0 reads the first byte as a length and copies that many bytes after it; it skips a
 * packet whose first byte has the top bit set. After each append checkPenData runs, then any whole
 * multiple of 6 bytes is passed on and the rest moves to the start of the buffer. This leaves
 * by_index below 6 between calls.
 */
package com.melravan.canvas;

import yf.ble.smart.yfblesmartpen.common.PenState;

final class ReceiveDataRunnable implements Runnable {

    final BleBroadcastReceiver owner;
    ReceiveDataRunnable(BleBroadcastReceiver owner) {
        this.owner = owner;
    }

    public final void run() {
        if (DrawFragment2.resultBytes != null && DrawFragment2.resultBytes.length > 0) {
            int i;
            int count;
            int target;
            if (PenState.protoVersion == 1) {
                count = DrawFragment2.resultBytes.length;
                // A payload that would not fit is dropped whole, and by_index stays unchanged.
                if (count > this.owner.fragment.databytes.length - this.owner.fragment.by_index) {
                    return;
                }
                for (i = 0; i < count; ++i) {
                    target = i + this.owner.fragment.by_index;
                    this.owner.fragment.databytes[target] = DrawFragment2.resultBytes[i];
                }

                System.out.println();
                this.owner.fragment.by_index = count + this.owner.fragment.by_index;
                this.owner.fragment.checkPenData();
                if (this.owner.fragment.by_index >= 6) {
                    // hand over whole 6-byte records and keep the remainder at the buffer start
                    count = this.owner.fragment.by_index - this.owner.fragment.by_index % 6;
                    // Example: a by_index of 14 gives a count of 12; bytes 0 to 11 go to penData,
                    // bytes 12 and 13 move to 0 and 1, and by_index becomes 2.
                    this.owner.fragment.penData(this.owner.fragment.databytes, count);

                    for (i = 0; i < this.owner.fragment.by_index % 6; ++i) {
                        this.owner.fragment.databytes[i] = this.owner.fragment.databytes[count + i];
                    }

                    this.owner.fragment.by_index %= 6;
                }
            } else if (PenState.protoVersion == 0) {
                // Packets whose first byte has the top bit set are skipped, so the length byte
                // here is always between 0 and 127.
                if ((DrawFragment2.resultBytes[0] & 128) == 0) {
                    // first byte holds the payload length
                    byte length = DrawFragment2.resultBytes[0];
                    // The length must fit both in this packet after the length byte and in the
                    // free space of the buffer.
                    if (length > DrawFragment2.resultBytes.length - 1
                            || length > this.owner.fragment.databytes.length - this.owner.fragment.by_index) {
                        return;
                    }

                    for (i = 0; i < length; ++i) {
                        target = i + this.owner.fragment.by_index;
                        this.owner.fragment.databytes[target] = DrawFragment2.resultBytes[i + 1];
                    }

                    System.out.println();
                    this.owner.fragment.by_index = length + this.owner.fragment.by_index;
                    this.owner.fragment.checkPenData();
                    if (this.owner.fragment.by_index >= 6) {
                        count = this.owner.fragment.by_index - this.owner.fragment.by_index % 6;
                        this.owner.fragment.penData(this.owner.fragment.databytes, count);

                        for (i = 0; i < this.owner.fragment.by_index % 6; ++i) {
                            this.owner.fragment.databytes[i] = this.owner.fragment.databytes[count + i];
                        }

                        this.owner.fragment.by_index %= 6;
                    }
                }
            }

        }
    }
}
