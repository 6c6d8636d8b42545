/*
 * Declares the custom permission string used for sending and receiving JPush messages.
 */
package com.example.nhnt;

public final class Manifest {
    public static final class permission {
        /**
          * 自定义用来收发 JPush 消息的权限
         */
        public static final String JPUSH_MESSAGE="net.dcomtech.meishi.permission.JPUSH_MESSAGE";
    }
}
