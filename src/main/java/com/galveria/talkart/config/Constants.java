/*
 * Holds two string keys, named for the logout and forbidden states.
 */
package com.galveria.talkart.config;

/**
 * 常量
 */
public class Constants {

    public final static String IS_LOGOUT = "is_logout";
    public final static String IS_FORBIDDEN ="is_forbidden";

}
