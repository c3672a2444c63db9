/*
 * Holds the app's request addresses as string constants. Most are built by appending a module name
 * to BASE_URL, whose query string ends with mod=. Some also add an act parameter after an
 * ampersand, so ADD_CART becomes BASE_URL followed by cart&act=add. Every concatenation uses only
 * constants, so each value is a compile-time constant fixed when the class is compiled. A few
 * entries skip BASE_URL and point at other hosts or at WeChat and Weibo APIs. The WeChat ones end
 * with a question mark, so callers append their own query parameters directly.
 */
package com.cyvano.qhdu.net;

public class NetUrl {
	/**
	 * Ends with mod=, so each module name appended below becomes the value of the mod query
	 * parameter. Editing this string changes every derived constant in the class.
	 */
	public static final String BASE_URL = "https://www.appserver.example/service/index.php?mod=";
	/**
	 * Plain http host with no path or query, unlike the https BASE_URL. None of the constants
	 * below is built from it.
	 */
	public static final String DOMAIN = "http://www.appserver.example";
	/**
	 * Same literal as DOMAIN, kept as a separate constant.
	 */
	public static final String YYDB_DOMAIN = "http://www.appserver.example";
	/**
	 * External page not derived from BASE_URL.
	 */
	public static final String SHARE_URL = "https://www.baidu.com/";
	/** 引导图 **/
	public static final String GUIDE_IMAGES = BASE_URL + "getstartpics";
	/** 检测软件更新 **/
	public static final String GET_NEW_VERSIONNAME = BASE_URL + "checkversion";
	/** 注册 **/
	public static final String REGISTER = BASE_URL + "register";
	/**
	 * Resolves to BASE_URL followed by checkEnvironment1, so the mod value includes the trailing
	 * digit.
	 */
	public static final String CHECK_ENVIRONMENT = BASE_URL + "checkEnvironment1";
	/** 首页 **/
	public final static String HOME = BASE_URL + "home";
	/** 登录 **/
	public static final String LOG_IN = BASE_URL + "login";
	/** 手机号码绑定 **/
	public static final String BIND_MOBILE = BASE_URL + "bindmobile";

	/** 获取系统通知 **/
	public static final String SYSTEM_NOTIFICTION = BASE_URL + "systemmsg";
	/** 退出登录 **/
	public static final String LOG_OUT = BASE_URL + "logout";
	/** 主页中 期号切换页 **/
	public static final String NEW_ANNOUNCE = BASE_URL + "new";
	/** 获取验证码地址 **/
	public static final String GET_CODE = BASE_URL + "getcode";
	/** 刷新首页页面信息数量 **/
	public static final String GET_TOTAL_PAY_PAGE_INFO = BASE_URL + "countviewbuy";
	/** 获取查询账户余额明细 **/
	public static final String SUM_DETAIL = BASE_URL + "sumdetail";
	/** 获取是否 有新的公告记录 **/
	public static final String UPDATE_STATUES = BASE_URL + "getluckuser&act=status";
	/**
	 * Joins act=add to the share module, giving mod=share&act=add. SHOWORDER, SHOWORDER_DETAIL and
	 * SHOWORDER_TWO use the same module with no act, detail and goods.
	 */
	public final static String RELEASE_SHOW_ORDER = BASE_URL + "share&act=add";
	/** 重置密码 **/
	public static final String RESECT_PASSWORD = BASE_URL + "resetpassword";
	/** 获取个人中心的信息 **/
	public static final String PERSONAL_INFO = BASE_URL + "member&act=msg";
	/** 首页中的各分类页面 **/
	public static final String PAST = BASE_URL + "past";
	/** 搜索 **/
	public static final String SEARCH = BASE_URL + "search";
	/** 首页点击进入的详情页面 **/
	public static final String PRIZE_DETAILS = BASE_URL + "new&act=detail";
	/** 获取商品分类的地址 **/
	public static final String CLASSIFICATION = BASE_URL + "category";
	/** 商品中的详细参数 **/
	public static final String GET_SHOP_PARMARS_BY_ID = BASE_URL + "getparambycgid";
	/** 星级商品的页面 **/
	public static final String PRODUCTS = BASE_URL + "products";
	/** 期号详情 以及参与参与用户的详细信息 **/
	public static final String PRIZE_DETAIL_RECORD = BASE_URL + "new&act=buydetail";
	/**
	 * Bare otheruser module with no act. OTHER_WINNER_RECORD and OTHER_SHOW_ORDER_RECORD add
	 * act=luck and act=saidan to the same module.
	 */
	public static final String OTHRE_GRAB_RECORD = BASE_URL + "otheruser";
	/** 获取商品的详情 **/
	public static final String SHOP_DETAIL = BASE_URL + "getcongoodsinfo_byid";
	/** 个人中心的地址 **/
	public static final String ADDRESS = BASE_URL + "address";
	/** 添加收货地址 **/
	public static final String ADD_ADDRESS = BASE_URL + "address&act=add";
	/** 修改默认填写地址 **/
	public static final String CONFIRM_ADDRESS = BASE_URL + "address&act=save";
	/**
	 * One of several address variants that differ only by act: add, save, default, update and del.
	 * ADDRESS sends no act at all.
	 */
	public static final String DEFAULT_ADDRESS = BASE_URL + "address&act=default";
	/** 获取倒计时和期号信息 **/
	public static final String GET_FLASH_TITLE_TIME = BASE_URL + "getbuytime";
	/** 获取秒杀商品 **/
	public static final String FLASH_SALE = BASE_URL + "xsqg";
	/**
	 * A different module from FLASH_SALE's xsqg. Neither adds an act parameter.
	 */
	public static final String FLASH_SALE_DATA = BASE_URL + "getconvert_goods_byid";
	/** 获取购物车数量 **/
	public static final String SHOPCART_NUM = BASE_URL + "cart&act=num";
	/**
	 * Base cart module without act. The num, add, new, del and sub variants append their act value
	 * to the same mod=cart.
	 */
	public static final String CART = BASE_URL + "cart";
	/** 添加购物车 **/
	public static final String ADD_CART = BASE_URL + "cart&act=add";
	/** 更新数据 **/
	public static final String SHOP_CAR_UNPDATE_NEW = BASE_URL + "cart&act=new";
	/** 删除购物车 **/
	public static final String DELECT_CART = BASE_URL + "cart&act=del";
	/** 修改小于数量的方法 **/
	public static final String SUB_CART = BASE_URL + "cart&act=sub";
	/** 更新地址 **/
	public static final String UPDATE_ADDRESS = BASE_URL + "address&act=update";
	/** 删除地址 **/
	public static final String DELECT_ADDRESS = BASE_URL + "address&act=del";
	/** 确定填写订单页面的 详细购买列表信息 **/
	public static final String GET_FILL_ORDER_INFO = BASE_URL + "getconvert_goodsorder_byid";
	/** 生成秒杀商品订单 **/
	public static final String COMMIT_ORDER = BASE_URL + "nowbuygoods";
	/** 点击删除 中的空揭晓 和已经中奖之后删除当前期号的物品 **/
	public static final String DELECT_ORDER = BASE_URL + "order&act=del";
	/** 生成订单 **/
	public static final String CREATE_ORDER = BASE_URL + "order&act=add";
	/** 查询上期是否有中奖人 **/
	public static final String IS_WINNER = BASE_URL + "getluckuser";
	/** 进行微信支付 **/
	public static final String PAY_INFO_WX = BASE_URL + "wxpay";
	/** 进行支付宝支付 **/
	public static final String PAY_INFO_ZFB = BASE_URL + "alipay";
	/** 银联支付 **/
	public final static String PAY_INFO_YL = BASE_URL + "ylpay";
	/** 待付款订单页面取消订单 **/
	public static final String CANCLE_ORDER = BASE_URL + "order&act=cancel";
	/**
	 * Plain order module. DELECT_ORDER, CREATE_ORDER, CANCLE_ORDER and ORDER_DETAILS reuse
	 * mod=order with del, add, cancel and detail.
	 */
	public static final String ORDER = BASE_URL + "order";
	/** 获取中奖了解中心的详情内容 **/
	public static final String PRIZE_RECORD_DETAIL = BASE_URL + "luck&act=detail";
	public static final String OTHER_WINNER_RECORD = BASE_URL + "otheruser&act=luck";
	/** 首页扫一扫时获取活动码 **/
	public static final String SHOP_CHOUJIANG = BASE_URL + "getlucknum";
	/** 获取自己的中奖记录 **/
	public static final String MY_PANIC_RECORD = BASE_URL + "myviewbuy";
	public static final String QUESTION = BASE_URL + "question";
	/** 获取系列码 **/
	public static final String MY_ALL_CODE = BASE_URL + "myviewbuy&act=vbcode";
	/**
	 * Module goldbuycgoods with no act, giving BASE_URL followed by goldbuycgoods.
	 */
	public static final String PAY_GOLD = BASE_URL + "goldbuycgoods";
	/** 查询所有中奖记录 **/
	public static final String PANIC_RECORD_LIST = BASE_URL + "mycgoodslist";
	/**
	 * Single module name with no act parameter appended.
	 */
	public static final String GET_PANIC_ORDER_DETAILS = BASE_URL + "getmycgoodsbyid";
	/** 中奖了解中心的购物记录 **/
	public static final String PANIC_RECORD = BASE_URL + "luck";
	/** 确认中奖订单 **/
	public static final String CONFIRM_ORDER = BASE_URL + "luck&act=save";
	/** 中奖了解中心的确认收货 **/
	public static final String PANIC_CONFIRM = BASE_URL + "editcgoods_delivery";
	/** 用户点击中奖记录中的晒单按钮 **/
	public static final String SHOWORDER_TWO = BASE_URL + "share&act=goods";
	/** 充值记录 **/
	public static final String RECHARGE_RECORD = BASE_URL + "payment";
	/** 提现记录 **/
	public static final String TX_RECORD = BASE_URL + "submitlog";
	/** 提交提现申请 **/
	public static final String TX_GO = BASE_URL + "addgoldsubmitbyuser";
	/** 微信登陆 第三方登陆 sina **/
	public static final String LOGIN_SING_IN_WITH = BASE_URL + "oauth";
	/** 获取我的基本信息 **/
	public static final String UPDATA_USER_INFO = BASE_URL + "member&act=update";
	/** 获取晒单的分类 **/
	public static final String SHOWORDER = BASE_URL + "share";
	/** 获取晒单详情 **/
	public static final String SHOWORDER_DETAIL = BASE_URL + "share&act=detail";
	public final static String OTHER_SHOW_ORDER_RECORD = BASE_URL + "otheruser&act=saidan";
	public static final String ORDER_DETAILS = BASE_URL + "order&act=detail";
	/**
	 * Differs from PAY_GOLD only in its module name, goldbuyviewgoods against goldbuycgoods.
	 * Swapping the two constants would send requests to the other module.
	 */
	public static final String SHOP_CAR_PAY_ALL_GOLD = BASE_URL + "goldbuyviewgoods";
	/** 获取计算结果 **/
	public static final String GET_CALCULATE = BASE_URL + "getluckcode_log";
	/** 提现 **/
	public static final String TI_XIAN = BASE_URL + "txgold";
	/** 更新通知的已读状态 **/
	public static final String UPDATE_NOTIFICTION_REDA_STATUS = BASE_URL + "getsysmsg&act=status"; 
	/** 让微信刷新Access_token **/
	public static final String WX_NEED_REFRESH_ACCESS_TOKEN = "https://api.weixin.qq.com/sns/auth?";
	/** 获取微信的用户信息 **/
	public static final String GET_WX_USERINFO = "https://api.weixin.qq.com/sns/userinfo?";
	/** 获取新浪新息 **/
	public static final String GET_SINA_USER_INFO = "https://api.weibo.com/2/users/end_session.json";
	/** 获取微信的Access_token **/
	public static final String GET_WX_ACCESS_TOKEN = "https://api.weixin.qq.com/sns/oauth2/access_token?";
}
