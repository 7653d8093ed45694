// Stand-in for the SDK's HTTP answer: the success flag and the data built from the answer's "data".
package com.tds.common.net;

public class ResponseBean<T> {

    public boolean success;
    public T data;
}
