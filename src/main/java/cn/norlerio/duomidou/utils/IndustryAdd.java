/*
 * Builds the fixed list of industries, each with seven suggested directions, and returns a new
 * list of nine entries on every call, so callers may change it freely. Entries keep the order in
 * which they are added. Each entry is a fresh Industry object; the local variable is only reused
 * to hold the next one. Two entries share the name 文化传媒 and differ only in their seventh
 * direction, and 金融理财 carries the same seven directions as the first 文化传媒 entry, so any lookup by
 * industry name finds the first match.
 */
package cn.norlerio.duomidou.utils;

import cn.norlerio.duomidou.model.Industry;

import java.util.ArrayList;
import java.util.List;

public class IndustryAdd {

    public static List<Industry> addIndustry() {
        List<Industry> list=new ArrayList<Industry>();
        Industry industry = new Industry();
        industry.setIndustry("IT互联网");
        industry.setDirection_one("硬件工程师");
        industry.setDirection_two("质量工程师");
        industry.setDirection_three("系统工程师");
        industry.setDirection_four("软件实施");
        industry.setDirection_five("通信技术");
        industry.setDirection_six("技术总监");
        industry.setDirection_seven("设计/开发");
        list.add(industry);

        // A new object is needed before each block, because the list holds references: refilling
        // the previous object would overwrite the entry already added.
        industry = new Industry();
        industry.setIndustry("文化传媒");
        industry.setDirection_one("创意/设计");
        industry.setDirection_two("销售");
        industry.setDirection_three("公关/媒介");
        industry.setDirection_four("策划");
        industry.setDirection_five("项目管理");
        industry.setDirection_six("品牌经理");
        industry.setDirection_seven("市场总监");
        list.add(industry);

        industry = new Industry();
        industry.setIndustry("电子通信");
        industry.setDirection_one("软件/无线");
        industry.setDirection_two("销售");
        industry.setDirection_three("硬件");
        industry.setDirection_four("系统集成");
        industry.setDirection_five("项目管理");
        industry.setDirection_six("半导体");
        industry.setDirection_seven("仪器仪表");
        list.add(industry);

        industry = new Industry();
        industry.setIndustry("金融理财");
        industry.setDirection_one("创意/设计");
        industry.setDirection_two("销售");
        industry.setDirection_three("公关/媒介");
        industry.setDirection_four("策划");
        industry.setDirection_five("项目管理");
        industry.setDirection_six("品牌经理");
        industry.setDirection_seven("市场总监");
        list.add(industry);

        industry = new Industry();
        // The 学生 entry lists fields of study rather than job roles, with 市场总监 as its seventh.
        industry.setIndustry("学生");
        industry.setDirection_one("职业技术");
        industry.setDirection_two("工学");
        industry.setDirection_three("艺术");
        industry.setDirection_four("经济学");
        industry.setDirection_five("传媒");
        industry.setDirection_six("心理学");
        industry.setDirection_seven("市场总监");
        list.add(industry);

        industry = new Industry();
        // This is the second entry with this name, sitting at index 5 after 学生.
        industry.setIndustry("文化传媒");
        industry.setDirection_one("创意/设计");
        industry.setDirection_two("销售");
        industry.setDirection_three("公关/媒介");
        industry.setDirection_four("策划");
        industry.setDirection_five("项目管理");
        industry.setDirection_six("品牌经理");
        industry.setDirection_seven("历史");
        list.add(industry);

        industry = new Industry();
        industry.setIndustry("教师");
        industry.setDirection_one("助教");
        industry.setDirection_two("家教");
        industry.setDirection_three("培训师");
        industry.setDirection_four("幼教");
        industry.setDirection_five("教育产品");
        industry.setDirection_six("策划");
        industry.setDirection_seven("教务管理");
        list.add(industry);

        industry = new Industry();
        industry.setIndustry("医疗生物");
        industry.setDirection_one("医疗管理");
        industry.setDirection_two("美容整形师");
        industry.setDirection_three("心理医生");
        industry.setDirection_four("儿科医生");
        industry.setDirection_five("牙科医生");
        industry.setDirection_six("麻醉医生");
        industry.setDirection_seven("内/外科");
        list.add(industry);

        industry = new Industry();
        industry.setIndustry("农林渔牧");
        industry.setDirection_one("饲料研发");
        industry.setDirection_two("养殖");
        industry.setDirection_three("农艺");
        industry.setDirection_four("农药");
        industry.setDirection_five("质量检测");
        industry.setDirection_six("价格监管");
        industry.setDirection_seven("销售");
        list.add(industry);

        industry = new Industry();
        industry.setIndustry("化工环保");
        industry.setDirection_one("污水处理");
        industry.setDirection_two("环境工程");
        industry.setDirection_three("环境管理");
        industry.setDirection_four("环保技术");
        industry.setDirection_five("EHS管理");
        industry.setDirection_six("水质监测");
        industry.setDirection_seven("绿化");
        list.add(industry);
        // List order is index order, from IT互联网 at 0 through 化工环保 at 8.
        return list;
    }
}
