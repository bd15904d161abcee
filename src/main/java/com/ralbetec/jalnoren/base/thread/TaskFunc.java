/*
 * One step of Task.map: turns the previous value into the next.
 */
package com.ralbetec.jalnoren.base.thread;

public interface TaskFunc<T, R> {
    R call(T t);
}
