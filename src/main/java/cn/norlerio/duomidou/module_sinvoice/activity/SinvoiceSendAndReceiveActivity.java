package cn.norlerio.duomidou.module_sinvoice.activity;

/**
 * 抖易抖: the screen InternalFragment opens is the receive-and-send one (listens for a message, shows
 * it, answers with the user's own number).
 */
public class SinvoiceSendAndReceiveActivity extends SinvoiceReceiveAndSendActivity
{
}
