/*
 * Holds shared configuration: a base web-service address, endpoint URLs built from it, label
 * arrays and image-loading settings. Every endpoint URL except UrlregisterOwner and api_ticket is
 * made once, at class initialization, by appending a path to Url. Those two are complete
 * addresses. They and the base go through host(), so the huozhu.stubs system property can send
 * every request to one local origin. The four DisplayImageOptions objects share one configuration
 * and differ only in the drawable shown while loading, for an empty URI and on failure.
 */
package com.evmerex.huozhu.Utils;

import android.graphics.Bitmap;

import com.evmerex.huozhu.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class Constants {

    /**
     * Outside hosts point at this machine: system property huozhu.stubs (e.g. http://127.0.0.1:18080), when set,
     * replaces the scheme, host and port of a URL.
     */
    public static String host(String url) {
        // The property is read on each call, but the fields below call host() only while the class
        // initializes, so it must be set before the class is first used.
        String stubs = System.getProperty("huozhu.stubs");
        // The pattern removes a lowercase scheme and the authority up to the first slash, so for
        // Url the property value is followed by /my-wuliu-web/. A URL with nothing after the host
        // yields the property value alone. One whose scheme is not all lowercase is not matched,
        // so the whole URL follows the prefix.
        return stubs == null ? url : stubs + url.replaceFirst("^[a-z]+://[^/]+", "");
    }

    /**
     * Not final, but each Url + path constant below copies it once at class initialization;
     * assigning Url later affects only code that reads Url itself. Its trailing slash separates it
     * from each appended path.
     */
    public static String Url = host("https://logistics.example/my-wuliu-web/");

    /**
     * Built from its own complete address, with another host, port and scheme, instead of from
     * Url, so reassigning Url leaves it unchanged. With huozhu.stubs set it is redirected too and
     * keeps the path /manager/owner/registerOwner.
     */
    public static final String UrlregisterOwner = host("http://owner-registry.example:9080/manager/owner/registerOwner");

    /**
     * Resolves to the base address plus baseorder/querysourcelist, giving the path
     * /my-wuliu-web/baseorder/querysourcelist; the Url-based fields below follow the same pattern.
     */
    public static final String UrlOrder = Url + "baseorder/querysourcelist";
    public static final String UrlQuerySettlementList = Url + "baseorder/querySettlementList";

    /**
     * Despite the field name, this is the URL of the baseorder/getHZTicket endpoint, not a token
     * value.
     */
    public static final String access_token = Url + "baseorder/getHZTicket";
    public static final String UrleditReject = Url + "baseorder/editReject";

    public static final String Urlupload = Url + "upload";
    //    获取货盘
    public static final String UrlshowGoods = Url + "basegoods/showgoods";
    public static final String UrlqueryList = Url + "basegoods/querylist";


    public static final String Urlfindcars = Url + "basecar/findcars";
    public static final String UrlCarqueryList = Url + "basecar/querylist";

    public static final String Urllogin = Url + "baseuserlogin/login";

    public static final String UrlSendGoods = Url + "basegoods/create";

    //    分享得积分首页
    public static final String Urlexchange = Url + "baseshare/exchange";

    //    添加车辆
    public static final String Urlmanagecars = Url + "basecar/managecars";

    //    司机签到
    public static final String UrlSignin = Url + "basesignin/create";

    //司机寻货
    public static final String UrlNear = Url + "basenear/querylist";

    //查询司机签到信息
    public static final String UrlSigninList = Url + "basesignin/querylist";

    /**
     * UrlCreatPersonal and UrlCreatCompany sit under the same basecommodity segment and differ
     * only in the final path.
     */
    public static final String UrlCreatPersonal = Url + "basecommodity/createbasesingleownerandcardvo";

    public static final String UrlCreatCompany = Url + "basecommodity/createbaseenterpriseandcardvo";

    //   提交订单信息
    public static final String Urlupdate = Url + "baseorder/update";

    //   最终确认订单
    public static final String Urlsureorder = Url + "baseorder/sureorder";

    //    查询是否预结算
    public static final String UrlisPreSettled = Url + "baseorder/isPreSettled";

    //    预结算
    public static final String UrlpreSettlement = Url + "baseorder/preSettlement";

    //    货主取消订单
    public static final String Urlcancel = Url + "baseorder/cancel";

    //创建国际货主数据
    public static final String Urlcreategj = Url + "basecustaccount/creategjhz";

    //  查询是否认证接口
    public static final String Urlisauthentication = Url + "basecommodity/isauthentication";

    //  查询货主地磅金额
    public static final String UrlfindPound = Url + "basepound/findpound";

    public static final String UrlOrderdelete = Url + "baseorder/delete";

    public static final String UrlupdateType = Url + "basegoods/updateType";

    //   创建地磅金额
    public static final String UrlCreatPound = Url + "basepound/create";

    //    积分兑换介绍
    public static final String UrlexchangeDetails = Url + "baseshare/exchangeDetails";

    //    根据订单ID查询订单所有信息
    public static final String Urlfind = Url + "baseorder/orderdetails";

    //   咨询信息
    public static final String UrlInformation = Url + "baseinformation/querylist";

    //   修改头像
    public static final String UrlreplaceheadSculpture = Url + "baseuserlogin/replaceheadSculpture";

    //   司机查询货主个人资料
    public static final String Urlfindbyuser = Url + "baseuserlogin/findbyuser";


    //   货主查询司机电话
    public static final String UrlfindNoSecretPhone = Url + "config/findNoSecretPhone";


    //   货主点击一呼百应
    public static final String UrlorderRemind = Url + "baseorder/orderRemind";

    //   修改发布的货源
    public static final String UrlgoodsUpdate = Url + "basegoods/update";

    //   密码授权登录
    public static final String UrlAuthToken = Url + "oAuthToken/token";

    //    查询城市集合
    public static final String UrlfindCityByCode = Url + "basecity/findcitybycode";
    //   编辑资金优先抢单或者普通抢单
    public static final String UrlgoodsUpdatetypes = Url + "basegoods/updatetypes";

    //    编辑实时价格
    public static final String UrlupdateCurrentFreight = Url + "basegoods/updateCurrentFreight";

    //    货主对司机评价
    public static final String UrlEvaluteCreate = Url + "baseevaluate/createdriver";

    //   积分数据
    public static final String UrlIntegral = Url + "integral/querylist";

    public static final String UrlIntegralcount = Url + "integral/count";

    public static final String Urlremindcar = Url + "basecar/remindcar";


    //   分享二维码
    public static final String Urlcreateurl = Url + "baseuserlogin/createurl";

    public static final String Urlcreateurlqr = Url + "baseuserlogin/createurlqr";

    public static final String Urlbaseaccount = Url + "baseaccountjoin/huozhuquerylist";

    //    货主根据车队id查询车队信息详情
    public static final String Urlfindbaseaccount = Url + "baseaccountjoin/findbaseaccountjoinbyid";
    //   用户意见反馈
    public static final String Urlfeedback = Url + "baseopinion/save";

    public static final String Urlcommonsense = Url + "basecommonsense/querylist";
    public static final String UrlsendSMS = Url + "baseuserlogin/sendSMS";
    //    用户登录的短信验证码
    public static final String UrlsendloginSMS = Url + "baseuserlogin/sendloginSMS";


    //   个人取消订单
    public static final String Urlabolishorder = Url + "baseorder/abolishorder";

    /**
     * Separate from Urlabolishorder and Urlcancel, which use other paths in the same baseorder
     * group.
     */
    public static final String UrlownerCancel = Url + "baseorder/ownerCancel";

    //    个人取消订单原因
    public static final String Urlabolishorderreason = Url + "baseorder/abolishorderreason";

    public static final String Urlwithhold = Url + "basecustaccount/withhold";

    //    退出登录
    public static final String Urlloginout = Url + "baseuserlogin/loginout";

    public static final String UrlCheck = Url + "basecustaccount/check";

    //    保存企业支付密码
    public static final String Urlupdatepassword = Url + "basecustaccount/updatebyuserid";

    //    修改个人用户身份证和真实姓名
    public static final String Urlupdatesingleowner = Url + "/basecommodity/updatesingleowner";

    //    修改企业用户身份证和真实姓名
    public static final String Urlupdateenterpriseowner = Url + "/basecommodity/updateenterpriseowner";

    //    支付产品
    public static final String Urlrppayproduct = Url + "rppayproduct/querylist";

    //    查模糊查用户认证信息，会员卡信息和支付密码
    public static final String Urlfindaccountbyuserid = Url + "basecustaccount/findaccountbyuserid";

    public static final String Urlcreatecitic = Url + "citic/createcitic";

    //    通过用户id 查询中信银行实名认证
    public static final String Urlmybankcard = Url + "citic/findbyuserid";

    //    解除绑定
    public static final String Urldeletebyuserid = Url + "citic/deletebyuserid";

    /**
     * Shares the rpTradePaymentRecord segment with UrlfindByPara below.
     */
    public static final String Urlinsert = Url + "rpTradePaymentRecord/insert";

    //    充值
    public static final String Urlrecharge = Url + "basecustaccount/recharge";

    //    查询记录充值或提现的记录
    public static final String UrlfindByPara = Url + "rpTradePaymentRecord/findByPara";


    public static final String Urladequate = Url + "baseorder/adequate";

    public static final String Urlfrozen = Url + "basecustaccount/frozen";

    //    企业余额流水
    public static final String UrlfindList = Url + "basecompanymakemoneylist/findList";


    public static final String Urlfrzzezlist = Url + "baseFreeze/findlist";

    public static final String Urlwithdrawals = Url + "basecustaccount/withdrawals";

    //    查询后台首页数据总和
    public static final String UrlfindCount = Url + "baseinformation/findCount";

    public static final String Urlfindeditionnum = Url + "baseedition/findeditionnum";

    //    司机端中信银行首次绑定记录
    public static final String Urlsinglerecord = Url + "citic/singlerecord";

    //    订单总数量
    public static final String UrlcountByUserId = Url + "baseorder/countByUserId";
    public static final String UrlcheckCode = Url + "baseuserlogin/checkCode";
    public static final String Urlcheckpeoplecard = Url + "baseuserlogin/checkpeoplecard";
    public static final String UrlintegralLifting = Url + "basecustaccount/integralLifting";
    //    查询历史流水
    public static final String UrlfindHZHistoryOrderBills = Url + "baseorder/findHZHistoryOrderBills";
    //   绑定手机号
    public static final String Urlupdatephone = Url + "baseuserlogin/updatephone";
    //    更新订单状态
    public static final String UrlupdateStatus = Url + "baseorder/updateStatus";

    public static final String UrlShareList = Url + "baseshare/findlist";

    public static final String Urlownerintegral = Url + "baseshare/ownerintegral";


    public static final String UrlShareCount = Url + "baseshare/findcount";

    //    查询货主实时数据条数
    public static final String Urlfindnew = Url + "baserealtime/findnew";

    /**
     * The only path under the chinapayjq segment; the payment paths that follow use chinapay.
     */
    public static final String Urlchinapayjq = Url + "chinapayjq/jq";

    public static final String Urlchinapaydk = Url + "chinapay/dk";

    public static final String Urlchinapaydf = Url + "chinapay/df";

    /**
     * Named without the Url prefix yet built the same way, so it also follows huozhu.stubs.
     */
    public static final String dkDemo = Url + "chinapay/dkDemo";

    public static final String Urlfindpicture = Url + "basepicture/findpicture";

    public static final String Urlfinddriver = Url + "basedriver/finddriver";

    /**
     * Query endpoints paired by path with Urlchinapaydk and Urlchinapaydf above.
     */
    public static final String UrlchinapaydkSingleQuery = Url + "chinapay/dkSingleQuery";

    public static final String UrlchinapaydfSingleQuery = Url + "chinapay/dfSingleQuery";

    public static final String Urlowerlist = Url + "rppayproduct/owerlist";

    public static final String UrlbyMap = Url + "basecar/byMap";

    public static final String Urlthaw = Url + "basecustaccount/thaw";


    public static final String UrlAliPay = Url + "alipay/payment";

    public static final String URLWxPay = Url + "weixinpay/owner";


    /**
     * tengxunPay and findBaseGoodsName also lack the Url prefix but hold full endpoint URLs.
     */
    public static final String tengxunPay = Url + "basetengxun/tengxun";


    public static final String findBaseGoodsName = Url + "basegoods/findBaseGoodsName";

    /**
     * PICTURE_FILE	图片文件
     * <p>
     */
    public final static String PICTURE_FILE = "lhwh.jpg";
    /**
     * A complete address on its own host instead of a path under Url, so reassigning Url does not
     * move it. host() still swaps its origin for huozhu.stubs when set, keeping
     * /api/oauth2/api_ticket.
     */
    public static final String api_ticket = host("https://idasc.webank.com/api/oauth2/api_ticket");


    /**
     * Goods-name labels in display order; the last entry, 其他, means other.
     */
    public static final String[] Name = {"煤炭", "精煤", "焦炭", "钢材", "其他"};
    /**
     * Vehicle-type labels; index 0, 不限, means no restriction.
     */
    public static final String[] Type = {"不限", "半挂", "自卸", "平板"};
    /**
     * Despite the field name, the entries are distance limits in kilometres, from within 10 to
     * within 500, with 不限 at index 0 for no limit.
     */
    public static final String[] Length = {"不限", "10公里内", "50公里内", "100公里内", "300公里内", "500公里内"};

    /**
     * RGB_565 stores 2 bytes per pixel and drops alpha, so a 1000 by 1000 image needs about 2 MB
     * instead of the 4 MB of ARGB_8888, and transparent areas lose their transparency. Both memory
     * and disk caching are on, so an image already fetched can be shown from cache. The field is
     * public and not final, so any class can replace it for all later users.
     */
    public static DisplayImageOptions optionsImageLoader = new DisplayImageOptions.Builder()
            //设置图片在下载期间显示的图片
            .showImageOnLoading(R.drawable.icon_unll_picture)
            //设置图片Uri为空或是错误的时候显示的图片
            .showImageForEmptyUri(R.drawable.icon_unll_picture)
            //设置图片加载或解码过程中发生错误显示的图片
            .showImageOnFail(R.drawable.icon_unll_picture)
            //设置下载的图片是否缓存在内存中
            .cacheInMemory(true)
            //设置下载的图片是否缓存在SD卡中
            .cacheOnDisk(true)
            //设置是否考虑JPEG图像EXIF参数（旋转，翻转）
            .considerExifParams(true)
            //设置图片的解码类型
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    /**
     * Same settings as optionsImageLoader; only the placeholder and error drawable,
     * icon_nearby_null, differs.
     */
    public static DisplayImageOptions optionsNearImageLoader = new DisplayImageOptions.Builder()
            //设置图片在下载期间显示的图片
            .showImageOnLoading(R.drawable.icon_nearby_null)
            //设置图片Uri为空或是错误的时候显示的图片
            .showImageForEmptyUri(R.drawable.icon_nearby_null)
            //设置图片加载或解码过程中发生错误显示的图片
            .showImageOnFail(R.drawable.icon_nearby_null)
            //设置下载的图片是否缓存在内存中
            .cacheInMemory(true)
            //设置下载的图片是否缓存在SD卡中
            .cacheOnDisk(true)
            //设置是否考虑JPEG图像EXIF参数（旋转，翻转）
            .considerExifParams(true)
            //设置图片的解码类型
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    /**
     * Same settings as optionsImageLoader, with nogoods as the placeholder and error drawable.
     */
    public static DisplayImageOptions optionsGoodsImageLoader = new DisplayImageOptions.Builder()
            //设置图片在下载期间显示的图片
            .showImageOnLoading(R.drawable.nogoods)
            //设置图片Uri为空或是错误的时候显示的图片
            .showImageForEmptyUri(R.drawable.nogoods)
            //设置图片加载或解码过程中发生错误显示的图片
            .showImageOnFail(R.drawable.nogoods)
            //设置下载的图片是否缓存在内存中
            .cacheInMemory(true)
            //设置下载的图片是否缓存在SD卡中
            .cacheOnDisk(true)
            //设置是否考虑JPEG图像EXIF参数（旋转，翻转）
            .considerExifParams(true)
            //设置图片的解码类型
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    /**
     * Same settings as optionsImageLoader, with the drawable named no as the placeholder and error
     * image.
     */
    public static DisplayImageOptions optionsGoodsIconImageLoader = new DisplayImageOptions.Builder()
            //设置图片在下载期间显示的图片
            .showImageOnLoading(R.drawable.no)
            //设置图片Uri为空或是错误的时候显示的图片
            .showImageForEmptyUri(R.drawable.no)
            //设置图片加载或解码过程中发生错误显示的图片
            .showImageOnFail(R.drawable.no)
            //设置下载的图片是否缓存在内存中
            .cacheInMemory(true)
            //设置下载的图片是否缓存在SD卡中
            .cacheOnDisk(true)
            //设置是否考虑JPEG图像EXIF参数（旋转，翻转）
            .considerExifParams(true)
            //设置图片的解码类型
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();
}
