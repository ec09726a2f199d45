/*
 * Nests an enum of four "check more" kinds: instant chat, message, phone and email.
 */
package cn.norlerio.duomidou.module_business_card.constants;

/**
 * 更多
 */
public class CheckMoreConstants {

    public enum CheckMoreType {
        TYPE_INSTANT_CHAT_CHECK_MORE,
        TYPE_MESSAGE_CHECK_MORE,
        TYPE_PHONE_CHECK_MORE,
        TYPE_EMAIL_CHECK_MORE
    }
}
