/*
 * Keeps TalkartWebActivity's behaviour unchanged and only adds constant names for its "url" and
 * "title" extras.
 */
package com.galveria.talkart.activity;

/**
 * 内置浏览器：即 TalkartWebActivity（extra "url" 为网址，"title" 为标题，页面标题随网页）
 */
public class WebBrowserActivity extends TalkartWebActivity {

    public static final String KEY_URL = "url";
    public static final String KEY_TITLE = "title";
    public static final String URL = KEY_URL;
    public static final String TITLE = KEY_TITLE;
}
