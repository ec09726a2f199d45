package cn.norlerio.duomidou.utils;

/**
 * 汉字转拼音的解析器（名片列表按拼音分组，转换由 PinYin 完成）
 */
public class CharacterParser {
}
