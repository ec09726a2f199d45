/*
 * Declares NFCActivity as an empty class with no fields, methods or supertype.
 */
package cn.norlerio.duomidou.module_pass_card.activity;

public class NFCActivity {}
