/*
 * Orders business cards by the first character of the pinyin of each card's reserve2 value; both
 * card list fragments use it to sort their cards.
 */
package cn.norlerio.duomidou.module_business_card.fragment;

import cn.norlerio.duomidou.module_business_card.model.BusinessCardModel;
import cn.norlerio.duomidou.utils.pinyin.PinYin;

import java.util.Comparator;

class PinyinComparator implements Comparator<BusinessCardModel> {
    @Override
    public int compare(BusinessCardModel left, BusinessCardModel right) {
        // Names whose pinyin starts with "#" sort after all letters, and two "#" names are equal.
        if (String.valueOf(PinYin.getPinYin(left.getBusinessCardModel().getReserve2()).charAt(0))
                .equals("#")
                || String.valueOf(PinYin.getPinYin(right.getBusinessCardModel().getReserve2()).charAt(0))
                .equals("#")) {
            return String.valueOf(PinYin.getPinYin(left.getBusinessCardModel().getReserve2()).charAt(0)).equals("#")
                    ? (String.valueOf(PinYin.getPinYin(right.getBusinessCardModel().getReserve2()).charAt(0)).equals("#") ? 0 : 1) : -1;
        } else {
            // Otherwise the two first characters are compared as one-character strings, so 'B'
            // against 'D' gives -2. Names that share an initial compare equal and keep their
            // earlier order, because Collections.sort is stable.
            return String.valueOf(
                    PinYin.getPinYin(left.getBusinessCardModel().getReserve2()).charAt(0)).compareTo(
                    String.valueOf(PinYin.getPinYin(right.getBusinessCardModel().getReserve2()).charAt(0)));
        }
    }
}
