/*
 * Converts a decimal digit string into lowercase hexadecimal, reverses it and puts a fixed text
 * prefix in front. It also turns a string back into decimal by dropping its first five characters,
 * reversing the rest and parsing that as hexadecimal.
 */
package cn.norlerio.duomidou.module_sinvoice.utils;

public class EncrypteNum {

    public static String encrypte(String PhoneNum){
        //把str转成long，再转成16进制
        String hex = Long.toHexString(Long.parseLong(PhoneNum));
        StringBuffer hexsb = new StringBuffer(hex);
        hexsb.reverse(); // 1b7fa28e  ---->  e82a7fb1
        //加"abc"加固
        String encode = "abc"+hexsb;
        return encode;
    }

    public static String decrypte(String encode){
        // 去掉前5个字符
        String getNum = encode.substring(5);
        StringBuffer hexsb = new StringBuffer(getNum);
        hexsb.reverse(); // e82a7fb1 --->  1b7fa28e
        // Parsing in base 16 throws NumberFormatException if any non-hex character is left after
        // the first five characters are dropped.
        String oncode = Long.toString(Long.parseLong(hexsb+"",16));
        return oncode;
    }
}
