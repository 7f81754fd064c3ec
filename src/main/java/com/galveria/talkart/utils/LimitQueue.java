/*
 * A LinkedList whose size is capped only through offer: when full, the oldest elements are polled
 * before the new one is appended. add and other inherited insertions skip the cap.
 */
package com.galveria.talkart.utils;

import java.util.LinkedList;

/**
 * 有容量上限的队列：offer 时已满则先移除最早加入的元素（多选标签超过可选个数时，最早选的被挤掉）。
 */
public class LimitQueue<E> extends LinkedList<E> {

    private final int limit;

    public LimitQueue(int limit) {
        this.limit = limit;
    }

    public int getLimit() {
        return limit;
    }

    @Override
    public boolean offer(E e) {
        while (size() >= limit && size() > 0) {
            poll();
        }
        return super.offer(e);
    }
}
