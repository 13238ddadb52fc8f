package com.free.shishi.crash;

/**
 * 地区选择用的省份及各省主要城市. ProvinceStr 的顺序与 Cityfragment 中按下标取城市列表的顺序一致
 */
public class ConstantsArea {

	public static final String[] ProvinceStr = { "北京", "天津", "上海", "重庆", "河北", "山西", "辽宁",
			"吉林", "黑龙江", "江苏", "浙江", "安徽", "福建", "江西", "山东", "河南", "湖北", "湖南", "广东",
			"海南", "四川", "贵州", "云南", "陕西", "甘肃", "青海", "西藏", "广西", "内蒙古", "宁夏", "新疆",
			"香港" };

	public static final String[] BeijingStr = { "东城区", "西城区", "朝阳区", "海淀区", "丰台区", "石景山区",
			"通州区", "昌平区", "大兴区", "顺义区", "房山区", "门头沟区", "怀柔区", "平谷区", "密云区", "延庆区" };
	public static final String[] TianjieStr = { "和平区", "河东区", "河西区", "南开区", "河北区", "红桥区",
			"滨海新区", "东丽区", "西青区", "津南区", "北辰区", "武清区", "宝坻区", "静海区", "宁河区", "蓟州区" };
	public static final String[] ShanghaiStr = { "黄浦区", "徐汇区", "长宁区", "静安区", "普陀区", "虹口区",
			"杨浦区", "浦东新区", "闵行区", "宝山区", "嘉定区", "金山区", "松江区", "青浦区", "奉贤区", "崇明区" };
	public static final String[] ChongqingStr = { "渝中区", "江北区", "南岸区", "沙坪坝区", "九龙坡区", "大渡口区",
			"渝北区", "巴南区", "北碚区", "万州区", "涪陵区", "永川区", "合川区", "江津区" };
	public static final String[] HeBeiStr = { "石家庄", "唐山", "秦皇岛", "邯郸", "邢台", "保定", "张家口",
			"承德", "沧州", "廊坊", "衡水" };
	public static final String[] ShanxiStr = { "太原", "大同", "阳泉", "长治", "晋城", "朔州", "晋中", "运城",
			"忻州", "临汾", "吕梁" };
	public static final String[] LiaoningStr = { "沈阳", "大连", "鞍山", "抚顺", "本溪", "丹东", "锦州", "营口",
			"阜新", "辽阳", "盘锦", "铁岭", "朝阳", "葫芦岛" };
	public static final String[] JilinStr = { "长春", "吉林", "四平", "辽源", "通化", "白山", "松原", "白城",
			"延边" };
	public static final String[] HeilongJiangStr = { "哈尔滨", "齐齐哈尔", "鸡西", "鹤岗", "双鸭山", "大庆",
			"伊春", "佳木斯", "七台河", "牡丹江", "黑河", "绥化", "大兴安岭" };
	public static final String[] JiangshuStr = { "南京", "无锡", "徐州", "常州", "苏州", "南通", "连云港",
			"淮安", "盐城", "扬州", "镇江", "泰州", "宿迁" };
	public static final String[] ZhejiangStr = { "杭州", "宁波", "温州", "嘉兴", "湖州", "绍兴", "金华", "衢州",
			"舟山", "台州", "丽水" };
	public static final String[] AnhuiStr = { "合肥", "芜湖", "蚌埠", "淮南", "马鞍山", "淮北", "铜陵", "安庆",
			"黄山", "滁州", "阜阳", "宿州", "六安", "亳州", "池州", "宣城" };
	public static final String[] FujianStr = { "福州", "厦门", "莆田", "三明", "泉州", "漳州", "南平", "龙岩",
			"宁德" };
	public static final String[] JiangxiStr = { "南昌", "景德镇", "萍乡", "九江", "新余", "鹰潭", "赣州", "吉安",
			"宜春", "抚州", "上饶" };
	public static final String[] ShandongStr = { "济南", "青岛", "淄博", "枣庄", "东营", "烟台", "潍坊", "济宁",
			"泰安", "威海", "日照", "临沂", "德州", "聊城", "滨州", "菏泽" };
	public static final String[] HenanStr = { "郑州", "开封", "洛阳", "平顶山", "安阳", "鹤壁", "新乡", "焦作",
			"濮阳", "许昌", "漯河", "三门峡", "南阳", "商丘", "信阳", "周口", "驻马店", "济源" };
	public static final String[] HubeiStr = { "武汉", "黄石", "十堰", "宜昌", "襄阳", "鄂州", "荆门", "孝感",
			"荆州", "黄冈", "咸宁", "随州", "恩施" };
	public static final String[] HunanStr = { "长沙", "株洲", "湘潭", "衡阳", "邵阳", "岳阳", "常德", "张家界",
			"益阳", "郴州", "永州", "怀化", "娄底", "湘西" };
	public static final String[] GuangdongStr = { "广州", "深圳", "珠海", "汕头", "佛山", "韶关", "湛江", "肇庆",
			"江门", "茂名", "惠州", "梅州", "汕尾", "河源", "阳江", "清远", "东莞", "中山", "潮州", "揭阳", "云浮" };
	public static final String[] HainanStr = { "海口", "三亚", "三沙", "儋州" };
	public static final String[] SichuanStr = { "成都", "自贡", "攀枝花", "泸州", "德阳", "绵阳", "广元", "遂宁",
			"内江", "乐山", "南充", "眉山", "宜宾", "广安", "达州", "雅安", "巴中", "资阳", "阿坝", "甘孜", "凉山" };
	public static final String[] GuizhouStr = { "贵阳", "六盘水", "遵义", "安顺", "毕节", "铜仁", "黔西南",
			"黔东南", "黔南" };
	public static final String[] YunnanStr = { "昆明", "曲靖", "玉溪", "保山", "昭通", "丽江", "普洱", "临沧",
			"楚雄", "红河", "文山", "西双版纳", "大理", "德宏", "怒江", "迪庆" };
	public static final String[] SanxiStr = { "西安", "铜川", "宝鸡", "咸阳", "渭南", "延安", "汉中", "榆林",
			"安康", "商洛" };
	public static final String[] GanshuStr = { "兰州", "嘉峪关", "金昌", "白银", "天水", "武威", "张掖", "平凉",
			"酒泉", "庆阳", "定西", "陇南", "临夏", "甘南" };
	public static final String[] QinghaiStr = { "西宁", "海东", "海北", "黄南", "海南", "果洛", "玉树", "海西" };
	public static final String[] XizangStr = { "拉萨", "日喀则", "昌都", "林芝", "山南", "那曲", "阿里" };
	public static final String[] GuangxiStr = { "南宁", "柳州", "桂林", "梧州", "北海", "防城港", "钦州", "贵港",
			"玉林", "百色", "贺州", "河池", "来宾", "崇左" };
	public static final String[] NeiMengStr = { "呼和浩特", "包头", "乌海", "赤峰", "通辽", "鄂尔多斯", "呼伦贝尔",
			"巴彦淖尔", "乌兰察布", "兴安盟", "锡林郭勒盟", "阿拉善盟" };
	public static final String[] NingxiaStr = { "银川", "石嘴山", "吴忠", "固原", "中卫" };
	public static final String[] xinjiangStr = { "乌鲁木齐", "克拉玛依", "吐鲁番", "哈密", "昌吉", "博尔塔拉",
			"巴音郭楞", "阿克苏", "克孜勒苏", "喀什", "和田", "伊犁", "塔城", "阿勒泰", "石河子" };
	public static final String[] XianggangStr = { "中西区", "湾仔区", "东区", "南区", "油尖旺区", "深水埗区",
			"九龙城区", "黄大仙区", "观塘区", "荃湾区", "屯门区", "元朗区", "北区", "大埔区", "西贡区", "沙田区",
			"葵青区", "离岛区" };
}
