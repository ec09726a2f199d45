package cn.norlerio.duomidou.module_business_card.fragment;

import cn.norlerio.duomidou.module_business_card.model.BusinessCardModel;
import cn.norlerio.duomidou.utils.pinyin.PinYin;

import java.util.Comparator;

/**
 * Orders cards by the first character of the pinyin of reserve2 (the name) only, so names sharing
 * that first letter keep no defined order among themselves.
 */
class PinyinComparator implements Comparator<BusinessCardModel> {
    @Override
    public int compare(BusinessCardModel left, BusinessCardModel right) {
        // Any pair where either side starts with "#" returns -1 in both directions, which breaks
        // the comparator contract; Collections.sort may then throw or give an unstable order.
        if (String.valueOf(PinYin.getPinYin(left.getBusinessCardModel().getReserve2()).charAt(0))
                .equals("#")
                || String.valueOf(PinYin.getPinYin(right.getBusinessCardModel().getReserve2()).charAt(0))
                .equals("#")) {
            return -1;
        } else {
            return String.valueOf(
                    PinYin.getPinYin(left.getBusinessCardModel().getReserve2()).charAt(0)).compareTo(
                    String.valueOf(PinYin.getPinYin(right.getBusinessCardModel().getReserve2()).charAt(0)));
        }
    }
}
