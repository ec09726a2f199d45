/*
 * Status codes for message sending, image loading and audio reading, each set counting from 1,
 * plus two marker strings.
 */
package cn.norlerio.duomidou.config;

public interface MessageConstant {
    int MSG_SENDING = 1;
    int MSG_FAILURE = 2;
    int MSG_SUCCESS = 3;

    int IMAGE_UNLOAD = 1;
    int IMAGE_LOADING = 2;
    int IMAGE_LOADED_SUCCESS = 3;
    int IMAGE_LOADED_FAILURE = 4;

    int AUDIO_UNREAD = 1;
    int AUDIO_READED = 2;

    String IMAGE_MSG_START = "&$#@~^@[{:";
    String IMAGE_MSG_END = ":}]&$~@#@";
}
