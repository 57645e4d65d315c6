/*
 * Province entry for a picker, shown by name through getPickerViewText. The public fields match
 * the JSON keys name, city and area in the sample comments. Each CityBean holds its own list of
 * area names.
 */
package cn.seldenor.elhcsfc.client.apublic.model;

import cn.seldenor.elhcsfc.client.pickerView.model.IPickerViewData;

import java.util.List;

public class JsonBean  implements IPickerViewData {

    /**
     * name : 省份
     * city : [{"name":"北京市","area":["东城区","西城区","崇文区","宣武区","朝阳区","丰台区","石景山区","海淀区","门头沟区","房山区","通州区","顺义区","昌平区","大兴区","平谷区","怀柔区","密云县","延庆县"]},{"name":"市辖区","area":["长安区","桥东区","桥西区","新华区","裕华区","井陉矿区","高新区"]},{"name":"井陉县","area":["县城","测鱼","微水","秀水","吴家窑","于家","小作","苍岩山","辛庄子","南陈邱","横口","上安","天长","大梁江"]}]
     */

        public String name;
        public List<CityBean> city;

        @Override
        public String getPickerViewText() {
            return this.name;
        }

        /**
         * CityBean does not implement IPickerViewData, so only the province level supplies picker
         * text from this class.
         */
        public static class CityBean {
            /**
             * name : 北京市
             * area : ["东城区","西城区","崇文区","宣武区","朝阳区","丰台区","石景山区","海淀区","门头沟区","房山区","通州区","顺义区","昌平区","大兴区","平谷区","怀柔区","密云县","延庆县"]
             */

            public String name;
            public List<String> area;

        }
}
