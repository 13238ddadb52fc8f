/*
 * Generic callback that reports progress as a current count and a total count of the same type T.
 */
package com.free.shishi.dialog;

public interface ProgressLister<T> {


    void handleMessage(T currentCount, T totalCount);

}
