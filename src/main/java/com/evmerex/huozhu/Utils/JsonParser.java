/*
 * Parses JSON reply strings from the server into the app's model classes, with one static method
 * per model type. Every method goes through the single shared Gson instance built in the static
 * block. Most methods hand parse errors back to the caller. parserCity returns null on failure,
 * and parserWxOrderInfo and parserAmount return an empty object instead. For a null or empty
 * string Gson returns null without throwing, so callers of any method can get null back.
 */
package com.evmerex.huozhu.Utils;

import com.evmerex.huozhu.Model.Account;
import com.evmerex.huozhu.Model.Amount;
import com.evmerex.huozhu.Model.Bkjl;
import com.evmerex.huozhu.Model.CarList;
import com.evmerex.huozhu.Model.City;
import com.evmerex.huozhu.Model.FindCar;
import com.evmerex.huozhu.Model.Frozen;
import com.evmerex.huozhu.Model.Goods;
import com.evmerex.huozhu.Model.GoodsAndUserVo;
import com.evmerex.huozhu.Model.Jiaoyi;
import com.evmerex.huozhu.Model.Location;
import com.evmerex.huozhu.Model.Login;
import com.evmerex.huozhu.Model.MyBankCard;
import com.evmerex.huozhu.Model.Near;
import com.evmerex.huozhu.Model.Normal;
import com.evmerex.huozhu.Model.Orders;
import com.evmerex.huozhu.Model.Points;
import com.evmerex.huozhu.Model.Push;
import com.evmerex.huozhu.Model.RpTradePaymentRecord;
import com.evmerex.huozhu.Model.ShareList;
import com.evmerex.huozhu.Model.WxOrderInfo;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class JsonParser {
	/**
	 * Shared by every parser method and created once when the class loads. A plain Gson keeps no
	 * state between calls, so methods can reuse it.
	 */
	public static Gson gson;
	public static GsonBuilder gsonBuilder;
	
	static {
		gson = new Gson();
		
		gsonBuilder = new GsonBuilder();
	}
	
	/**
	 * 解析城市
	 * @param cityJson
	 * @return
	 */
	public static List<City> parserCity(String cityJson) {
		// Stays null when parsing throws, because the catch below swallows the exception. Callers
		// must check for null before using the list.
		List<City>citys = null;
		
		try {
			// An anonymous TypeToken subclass keeps the element type List<City>. With List.class
			// Gson would fill the list with generic maps instead of City objects.
			citys = gson.fromJson(cityJson, new TypeToken<List<City>>() {}.getType());
		} catch (Exception e) {}
		
		return citys;
	}
	
	/**
	 * 解析车型
	 * @param carjson
	 * @return
	 */
	public static CarList parserCars(String carjson) {
		
		// CarList is not generic, so this token gives the same Type as CarList.class. Malformed
		// JSON throws JsonSyntaxException to the caller, unlike parserCity.
		Type listType = new TypeToken<CarList>() {}.getType();  
		CarList cars = gson.fromJson(carjson, listType);
		return cars;
	}
	/**
	 * 解析 车辆查找的信息
	 * @param findcarjson
	 * @return
	 */
	public static FindCar parserFindCar (String findcarjson){
		Type listType = new TypeToken<FindCar>() {}.getType();
		FindCar findCar = gson.fromJson(findcarjson, listType);
		return findCar;
	}
	
	/**
	 * 解析登录的消息
	 * @param loginjson
	 * @return
	 */
	public static Login parserLogin(String loginjson){
		
		Type listType = new TypeToken<Login>() {}.getType();
		Login login = gson.fromJson(loginjson,listType);
		return login;
	}
	
	/**
	 * 解析 附近司机
	 * @param nearjson
	 * @return
	 */
	public static Near parserNear(String nearjson){
		
		Type listType = new TypeToken<Near>() {}.getType();
		Near near = gson.fromJson(nearjson,listType);
		return near;
	}
	
	/**
	 * 解析 帮卡记录
	 * @param bkjljson
	 * @return
	 */
	public static Bkjl parserBkjl(String bkjljson){
		// Uses the same token-then-fromJson steps as the methods above. Parse errors are not
		// caught here, so they reach the caller.
		Type listType = new TypeToken<Bkjl>() {}.getType();
		Bkjl bkjl = gson.fromJson(bkjljson,listType);
		return bkjl;

	}
	/**
	 * 解析 常用地址
	 * @param normaljson
	 * @return
	 */
	public static Normal parserNormal(String normaljson){
		Type listType = new TypeToken<Normal>() {}.getType();
		Normal normal = gson.fromJson(normaljson,listType);
		return normal;

	}
	/**
	 *
	 *解析我的接单
	 * @return
	 */
	public static GoodsAndUserVo parserGoodsAndUserVo(String goodsjosn){
		Type listType = new TypeToken<GoodsAndUserVo>() {}.getType();
		GoodsAndUserVo goodsAndUserVo = gson.fromJson(goodsjosn,listType);
		return goodsAndUserVo;

	}
	/**
	 * 解析 账期明细
	 * @param zhangqijosn
	 * @return
	 */
	public static RpTradePaymentRecord parserRpTradePaymentRecord(String zhangqijosn){
		Type listType = new TypeToken<RpTradePaymentRecord>() {}.getType();
		RpTradePaymentRecord rpTradePaymentRecord = gson.fromJson(zhangqijosn,listType);
		return rpTradePaymentRecord;

	}

	/**
	 * 解析 我的发布
	 * @param myfabujson
	 * @return
	 */
	public static Goods parserGoods(String myfabujson){
		Type listType = new TypeToken<Goods>() {}.getType();
		Goods goods = gson.fromJson(myfabujson,listType);
		return goods;

	}
	/**
	 * 解析 诚信积分
	 * @param chengxinjson
	 * @return
	 */
	public static Points parserPoints(String chengxinjson){
		Type listType = new TypeToken<Points>() {}.getType();
		Points points = gson.fromJson(chengxinjson,listType);
		return points;

	}

	/**
	 *解析 我的接单
	 * @param orderjson
	 * @return
	 */
	public static Orders parserOrders(String orderjson){
		Type listType = new TypeToken<Orders>() {}.getType();
		Orders orders = gson.fromJson(orderjson,listType);
		return orders;

	}
	/**
	 * 解析 诚信冻结明细
	 * @param chengxindongjie
	 * @return
	 */
	public static Frozen parserFrozen(String chengxindongjie){
		Type listType = new TypeToken<Frozen>() {}.getType();
		Frozen frozen = gson.fromJson(chengxindongjie,listType);
		return frozen;

	}
	/**
	 * 交易明细
	 * @param jiaoyijosn
	 * @return
	 */
	public  static Account parserAccount(String jiaoyijosn){
		Type listType = new TypeToken<Account>() {}.getType();
		Account account = gson.fromJson(jiaoyijosn,listType);
		return account;
	}
	/**
	 *分享赚钱
	 * @param fengxiangjson
	 * @return
	 */
	public static ShareList parserShareList(String fengxiangjson){
		Type listType = new TypeToken<ShareList>() {}.getType();
		ShareList shareList = gson.fromJson(fengxiangjson,listType);
		return shareList;
	}

	/**
	 * 获取推送消息
	 * @param messagejson
	 * @return
	 */
	public static Push parserPush(String messagejson){
		Type listType = new TypeToken<Push>() {}.getType();
		Push push = gson.fromJson(messagejson,listType);
		return push;
	}

	/**
	 * 地址转成地址编码
	 * @param locationjson
	 * @return
	 */
	public static Location parserLocation(String locationjson){
		Type listType = new TypeToken<Location>() {}.getType();
		// LocationUtil.findCityByCode reads its region lists from this result. A parse error here
		// is thrown inside that network success callback.
		Location location = gson.fromJson(locationjson,listType);
		return location;
	}
	/**
	 * 我的银行卡
	 * @param mybankjson
	 * @return
	 */
	public static MyBankCard parserMyBankCard(String mybankjson){
		Type listType = new TypeToken<MyBankCard>(){}.getType();
		MyBankCard myBankCard = gson.fromJson(mybankjson,listType);
		return  myBankCard;
	}
	/**
	 * 个人账户资金转出交易明细
	 * @param jiaoyijson
	 * @return
	 */
	public static Jiaoyi parserJiaoyi(String jiaoyijson){
		Type listType = new TypeToken<Jiaoyi>(){}.getType();
		Jiaoyi jiaoyi = gson.fromJson(jiaoyijson,listType);
		return jiaoyi;
	}
	/**
	 * 解析微信充值
	 * @param wxjsno
	 * @return
	 */
	public static WxOrderInfo parserWxOrderInfo(String wxjsno) {
		WxOrderInfo info;
		try {
			// A Class literal is enough here because WxOrderInfo has no type parameters.
			info = gson.fromJson(wxjsno, WxOrderInfo.class);
		} catch (Exception e) {
			// Malformed JSON falls back to a fresh default instance rather than null. A null or
			// empty string still yields null, because Gson returns null there without throwing.
			info = new WxOrderInfo();
		}
		return info;

	}

	/**
	 * 可取现金余额
	 * @param info
	 * @return
	 */
	public static Amount parserAmount(String info) {
		Amount amount;
		try {
			amount = gson.fromJson( info , Amount.class);
		} catch (Exception e) {
			// Same fallback as parserWxOrderInfo: a bad reply gives a default Amount, while null
			// or empty input still gives null.
			amount = new Amount();
		}
		return amount;

	}
}
