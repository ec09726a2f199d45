package cn.norlerio.duomidou.module_business_card.model;

/**
 * @ClassName: DeliverCardsInfo
 * @Description: 交换名片信息
 * 
 */
public class DeliverCardsInfo {

}
