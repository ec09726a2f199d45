/*
 * Holds one record as plain mutable fields: an id, two timestamps kept as text, a numeric seller
 * id, a custom id, fifty interchangeable reserve text slots and a row version. getId fills a
 * missing id from CommonUtils.getGUID(). The timestamp and reserve getters fill a missing value
 * with an empty string. Each of these getters stores what it filled, so later reads see the same
 * value. Setters store whatever they receive, null included, so reading can change state, and the
 * order of setId and getId decides which id an instance keeps.
 */
package cn.norlerio.duomidou.db.entity;

import cn.norlerio.framework.utils.CommonUtils;

/**
 * No constructor is declared, so the implicit no-argument one leaves every String field null and
 * seller_id at 0 until a setter or a defaulting getter runs.
 */
public class CustomEntity {

    /**
     * Stays null until setId is called or getId fills it; after the first getId it is non-null
     * unless setId(null) clears it again.
     */
    private String id;
    /**
     * Kept as text, not a date type; nothing here parses or checks its format, and getCreated_at
     * turns null into "".
     */
    private String created_at;
    /**
     * A primitive int, so it can never be null and reads as 0 when never set; no defaulting logic
     * applies to it.
     */
    private int seller_id;
    /**
     * Unlike the reserve fields, its getter applies no default, so callers may receive null.
     */
    private String custom_id;
    /**
     * reserve1 through reserve50 all share one pattern: the getter replaces null with "" and keeps
     * it, and the setter stores the value as given with no length or content check.
     */
    private String reserve1;
    private String reserve2;
    private String reserve3;
    private String reserve4;
    private String reserve5;
    private String reserve6;
    private String reserve7;
    private String reserve8;
    private String reserve9;
    private String reserve10;
    private String reserve11;
    private String reserve12;
    private String reserve13;
    private String reserve14;
    private String reserve15;
    private String reserve16;
    private String reserve17;
    private String reserve18;
    private String reserve19;
    private String reserve20;
    private String reserve21;
    private String reserve22;
    private String reserve23;
    private String reserve24;
    private String reserve25;
    private String reserve26;
    private String reserve27;
    private String reserve28;
    private String reserve29;
    private String reserve30;
    private String reserve31;
    private String reserve32;
    private String reserve33;
    private String reserve34;
    private String reserve35;
    private String reserve36;
    private String reserve37;
    private String reserve38;
    private String reserve39;
    private String reserve40;
    private String reserve41;
    private String reserve42;
    private String reserve43;
    private String reserve44;
    private String reserve45;
    private String reserve46;
    private String reserve47;
    private String reserve48;
    private String reserve49;
    private String reserve50;
    /**
     * Handled like created_at: any text is accepted and null reads back as "".
     */
    private String updated_at;
    /**
     * Its getter returns the stored value unchanged, so a never-set row_version reads as null.
     */
    private String row_version;

    /**
     * Lazily assigns an id on first read and caches it in the field, so repeated calls on one
     * instance return the same string. Example: on a new instance the first getId() stores the
     * CommonUtils.getGUID() result and returns it; a second getId() finds the field non-null and
     * skips the call.
     */
    public String getId() {
        if (id == null) {
            // Writing the result back to the field keeps the id stable across reads; returning the
            // call's result without storing it would call getGUID again on every read.
            id = CommonUtils.getGUID();
        }
        return id;
    }

    /**
     * Replaces any id, including one that getId already filled. Passing null makes the next getId
     * store a new value from CommonUtils.getGUID() in place of the old one.
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns "" rather than null for an unset timestamp, and stores it, so after this call the
     * field itself is "".
     */
    public String getCreated_at() {
        if (created_at == null) {
            created_at = "";
        }
        return created_at;
    }

    /**
     * No validation; an empty or arbitrary string is kept exactly as passed, and null is only
     * replaced on the next read.
     */
    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    /**
     * Returns 0 for a record whose seller was never set, which callers cannot tell apart from an
     * explicit 0.
     */
    public int getSeller_id() {
        return seller_id;
    }

    /**
     * Any int is stored, including 0 and negative values.
     */
    public void setSeller_id(int seller_id) {
        this.seller_id = seller_id;
    }

    /**
     * Returns the raw field, null included.
     */
    public String getCustom_id() {
        return custom_id;
    }

    /**
     * Accepts null, which getCustom_id then returns unchanged.
     */
    public void setCustom_id(String custom_id) {
        this.custom_id = custom_id;
    }

    /**
     * Example: on a new instance reserve1 is null, so this call assigns "" and returns it; after
     * setReserve1("x") it returns "x"; after setReserve1(null) it returns "" again and stores it.
     */
    public String getReserve1() {
        if (reserve1 == null) {
            // Assigning the field, not just returning a literal, means a later direct use of the
            // field sees "" too.
            reserve1 = "";
        }
        return reserve1;
    }

    /**
     * Stores null as given; the empty-string default only appears on the next getReserve1.
     */
    public void setReserve1(String reserve1) {
        this.reserve1 = reserve1;
    }

    public String getReserve2() {
        if (reserve2 == null) {
            reserve2 = "";
        }
        return reserve2;
    }

    public void setReserve2(String reserve2) {
        this.reserve2 = reserve2;
    }

    public String getReserve3() {
        if (reserve3 == null) {
            reserve3 = "";
        }
        return reserve3;
    }

    public void setReserve3(String reserve3) {
        this.reserve3 = reserve3;
    }

    public String getReserve4() {
        if (reserve4 == null) {
            reserve4 = "";
        }
        return reserve4;
    }

    public void setReserve4(String reserve4) {
        this.reserve4 = reserve4;
    }

    public String getReserve5() {
        if (reserve5 == null) {
            reserve5 = "";
        }
        return reserve5;
    }

    public void setReserve5(String reserve5) {
        this.reserve5 = reserve5;
    }

    public String getReserve6() {
        if (reserve6 == null) {
            reserve6 = "";
        }
        return reserve6;
    }

    public void setReserve6(String reserve6) {
        this.reserve6 = reserve6;
    }

    public String getReserve7() {
        if (reserve7 == null) {
            reserve7 = "";
        }
        return reserve7;
    }

    public void setReserve7(String reserve7) {
        this.reserve7 = reserve7;
    }

    public String getReserve8() {
        if (reserve8 == null) {
            reserve8 = "";
        }
        return reserve8;
    }

    public void setReserve8(String reserve8) {
        this.reserve8 = reserve8;
    }

    public String getReserve9() {
        if (reserve9 == null) {
            reserve9 = "";
        }
        return reserve9;
    }

    public void setReserve9(String reserve9) {
        this.reserve9 = reserve9;
    }

    public String getReserve10() {
        if (reserve10 == null) {
            reserve10 = "";
        }
        return reserve10;
    }

    public void setReserve10(String reserve10) {
        this.reserve10 = reserve10;
    }

    public String getReserve11() {
        if (reserve11 == null) {
            reserve11 = "";
        }
        return reserve11;
    }

    public void setReserve11(String reserve11) {
        this.reserve11 = reserve11;
    }

    public String getReserve12() {
        if (reserve12 == null) {
            reserve12 = "";
        }
        return reserve12;
    }

    public void setReserve12(String reserve12) {
        this.reserve12 = reserve12;
    }

    public String getReserve13() {
        if (reserve13 == null) {
            reserve13 = "";
        }
        return reserve13;
    }

    public void setReserve13(String reserve13) {
        this.reserve13 = reserve13;
    }

    public String getReserve14() {
        if (reserve14 == null) {
            reserve14 = "";
        }
        return reserve14;
    }

    public void setReserve14(String reserve14) {
        this.reserve14 = reserve14;
    }

    public String getReserve15() {
        if (reserve15 == null) {
            reserve15 = "";
        }
        return reserve15;
    }

    public void setReserve15(String reserve15) {
        this.reserve15 = reserve15;
    }

    public String getReserve16() {
        if (reserve16 == null) {
            reserve16 = "";
        }
        return reserve16;
    }

    public void setReserve16(String reserve16) {
        this.reserve16 = reserve16;
    }

    public String getReserve17() {
        if (reserve17 == null) {
            reserve17 = "";
        }
        return reserve17;
    }

    public void setReserve17(String reserve17) {
        this.reserve17 = reserve17;
    }

    public String getReserve18() {
        if (reserve18 == null) {
            reserve18 = "";
        }
        return reserve18;
    }

    public void setReserve18(String reserve18) {
        this.reserve18 = reserve18;
    }

    public String getReserve19() {
        if (reserve19 == null) {
            reserve19 = "";
        }
        return reserve19;
    }

    public void setReserve19(String reserve19) {
        this.reserve19 = reserve19;
    }

    public String getReserve20() {
        if (reserve20 == null) {
            reserve20 = "";
        }
        return reserve20;
    }

    public void setReserve20(String reserve20) {
        this.reserve20 = reserve20;
    }

    public String getReserve21() {
        if (reserve21 == null) {
            reserve21 = "";
        }
        return reserve21;
    }

    public void setReserve21(String reserve21) {
        this.reserve21 = reserve21;
    }

    public String getReserve22() {
        if (reserve22 == null) {
            reserve22 = "";
        }
        return reserve22;
    }

    public void setReserve22(String reserve22) {
        this.reserve22 = reserve22;
    }

    public String getReserve23() {
        if (reserve23 == null) {
            reserve23 = "";
        }
        return reserve23;
    }

    public void setReserve23(String reserve23) {
        this.reserve23 = reserve23;
    }

    public String getReserve24() {
        if (reserve24 == null) {
            reserve24 = "";
        }
        return reserve24;
    }

    public void setReserve24(String reserve24) {
        this.reserve24 = reserve24;
    }

    public String getReserve25() {
        if (reserve25 == null) {
            reserve25 = "";
        }
        return reserve25;
    }

    public void setReserve25(String reserve25) {
        this.reserve25 = reserve25;
    }

    public String getReserve26() {
        if (reserve26 == null) {
            reserve26 = "";
        }
        return reserve26;
    }

    public void setReserve26(String reserve26) {
        this.reserve26 = reserve26;
    }

    public String getReserve27() {
        if (reserve27 == null) {
            reserve27 = "";
        }
        return reserve27;
    }

    public void setReserve27(String reserve27) {
        this.reserve27 = reserve27;
    }

    public String getReserve28() {
        if (reserve28 == null) {
            reserve28 = "";
        }
        return reserve28;
    }

    public void setReserve28(String reserve28) {
        this.reserve28 = reserve28;
    }

    public String getReserve29() {
        if (reserve29 == null) {
            reserve29 = "";
        }
        return reserve29;
    }

    public void setReserve29(String reserve29) {
        this.reserve29 = reserve29;
    }

    public String getReserve30() {
        if (reserve30 == null) {
            reserve30 = "";
        }
        return reserve30;
    }

    public void setReserve30(String reserve30) {
        this.reserve30 = reserve30;
    }

    public String getReserve31() {
        if (reserve31 == null) {
            reserve31 = "";
        }
        return reserve31;
    }

    public void setReserve31(String reserve31) {
        this.reserve31 = reserve31;
    }

    public String getReserve32() {
        if (reserve32 == null) {
            reserve32 = "";
        }
        return reserve32;
    }

    public void setReserve32(String reserve32) {
        this.reserve32 = reserve32;
    }

    public String getReserve33() {
        if (reserve33 == null) {
            reserve33 = "";
        }
        return reserve33;
    }

    public void setReserve33(String reserve33) {
        this.reserve33 = reserve33;
    }

    public String getReserve34() {
        if (reserve34 == null) {
            reserve34 = "";
        }
        return reserve34;
    }

    public void setReserve34(String reserve34) {
        this.reserve34 = reserve34;
    }

    public String getReserve35() {
        if (reserve35 == null) {
            reserve35 = "";
        }
        return reserve35;
    }

    public void setReserve35(String reserve35) {
        this.reserve35 = reserve35;
    }

    public String getReserve36() {
        if (reserve36 == null) {
            reserve36 = "";
        }
        return reserve36;
    }

    public void setReserve36(String reserve36) {
        this.reserve36 = reserve36;
    }

    public String getReserve37() {
        if (reserve37 == null) {
            reserve37 = "";
        }
        return reserve37;
    }

    public void setReserve37(String reserve37) {
        this.reserve37 = reserve37;
    }

    public String getReserve38() {
        if (reserve38 == null) {
            reserve38 = "";
        }
        return reserve38;
    }

    public void setReserve38(String reserve38) {
        this.reserve38 = reserve38;
    }

    public String getReserve39() {
        if (reserve39 == null) {
            reserve39 = "";
        }
        return reserve39;
    }

    public void setReserve39(String reserve39) {
        this.reserve39 = reserve39;
    }

    public String getReserve40() {
        if (reserve40 == null) {
            reserve40 = "";
        }
        return reserve40;
    }

    public void setReserve40(String reserve40) {
        this.reserve40 = reserve40;
    }

    public String getReserve41() {
        if (reserve41 == null) {
            reserve41 = "";
        }
        return reserve41;
    }

    public void setReserve41(String reserve41) {
        this.reserve41 = reserve41;
    }

    public String getReserve42() {
        if (reserve42 == null) {
            reserve42 = "";
        }
        return reserve42;
    }

    public void setReserve42(String reserve42) {
        this.reserve42 = reserve42;
    }

    public String getReserve43() {
        if (reserve43 == null) {
            reserve43 = "";
        }
        return reserve43;
    }

    public void setReserve43(String reserve43) {
        this.reserve43 = reserve43;
    }

    public String getReserve44() {
        if (reserve44 == null) {
            reserve44 = "";
        }
        return reserve44;
    }

    public void setReserve44(String reserve44) {
        this.reserve44 = reserve44;
    }

    public String getReserve45() {
        if (reserve45 == null) {
            reserve45 = "";
        }
        return reserve45;
    }

    public void setReserve45(String reserve45) {
        this.reserve45 = reserve45;
    }

    public String getReserve46() {
        if (reserve46 == null) {
            reserve46 = "";
        }
        return reserve46;
    }

    public void setReserve46(String reserve46) {
        this.reserve46 = reserve46;
    }

    public String getReserve47() {
        if (reserve47 == null) {
            reserve47 = "";
        }
        return reserve47;
    }

    public void setReserve47(String reserve47) {
        this.reserve47 = reserve47;
    }

    public String getReserve48() {
        if (reserve48 == null) {
            reserve48 = "";
        }
        return reserve48;
    }

    public void setReserve48(String reserve48) {
        this.reserve48 = reserve48;
    }

    public String getReserve49() {
        if (reserve49 == null) {
            reserve49 = "";
        }
        return reserve49;
    }

    public void setReserve49(String reserve49) {
        this.reserve49 = reserve49;
    }

    /**
     * Last of the fifty reserve getters; as with the others, an empty string from here may mean
     * either never set or explicitly set to "".
     */
    public String getReserve50() {
        if (reserve50 == null) {
            reserve50 = "";
        }
        return reserve50;
    }

    /**
     * Same storage rule as every reserve setter: the value is kept as is, and null is only
     * replaced when read through getReserve50.
     */
    public void setReserve50(String reserve50) {
        this.reserve50 = reserve50;
    }

    /**
     * Same lazy default as getCreated_at: a null field becomes "" and stays "" after this read.
     */
    public String getUpdated_at() {
        if (updated_at == null) {
            updated_at = "";
        }
        return updated_at;
    }

    /**
     * Nothing here sets it automatically when other fields change; the value only moves when this
     * setter is called.
     */
    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    /**
     * No default is applied, so callers must handle null here, unlike the timestamp getters.
     */
    public String getRow_version() {
        return row_version;
    }

    /**
     * Stores the value without comparing it to the current one or incrementing it.
     */
    public void setRow_version(String row_version) {
        this.row_version = row_version;
    }
}
