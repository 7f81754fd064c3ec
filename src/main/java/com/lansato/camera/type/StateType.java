package com.lansato.camera.type;

/**
 * Playback lifecycle states. ERROR is declared first, so its ordinal is 0.
 */
public enum StateType {
    /**
     * 错误
     */
    ERROR,
    /**
     * 初始化好了  但是还没有开始准备
     */
    IDLE,
    /**
     * 准备中
     */
    PREPARING,
    /**
     * 准备好了 可以进行视频播放
     */
    PREPARED,
    /**
     * 播放中
     */
    PLAYING,
    /**
     * 暂停中
     */
    PAUSED,
    /**
     * 停止中
     */
    STOP,
    /**
     * 资源已释放
     */
    RELEASED,
    /**
     * 完成了
     */
    COMPLERED
}
