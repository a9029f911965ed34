/*
 * Builds the absolute URLs the app uses to reach its backend. Each getter joins a base host with
 * one path string held in a field. It picks the base by reading the static MyApplication.release
 * flag at call time: host when the flag is true, host_test when it is false. host comes from the
 * dalnetix.host system property, read once when the instance is constructed. Callers get the
 * shared instance from getInstance, then call the getter for the endpoint they need; nothing in
 * this class sends a request.
 */
package com.dalnetix.userCenter;

import com.dalnetix.app.MyApplication;

/**
 * Getters never modify fields, so a URL depends only on the host fields, the path fields and the
 * release flag. Path fields are package-private and not final, so code in com.dalnetix.userCenter
 * can reassign one and change what its getter returns.
 */
public class ServerResources {

	/**
	 * Base for the non-release branch of each getter. Paths are joined by plain concatenation and
	 * each path starts with "/", so a trailing slash here would put "//" into every test URL.
	 */
	private String host_test = "http://203.0.113.10:8081";
	private String host_test_local = "http://203.0.113.10:8081";
	// -Ddalnetix.host points the app at another server (the stand-in backend in stubs/)
	private String host = System.getProperty("dalnetix.host", "http://api.shop.example");
	private String host_web = "";
	private String host_web_test = "";
	
	/**
	 * Public and not final. Setting it to null makes the next getInstance build a new object,
	 * which re-reads the dalnetix.host property. Assigning another object replaces the one later
	 * callers receive.
	 */
	public static ServerResources serverResources;
	// 获取轮播图
	String getlooppic = "/allstar_api/getBanner";
	// 获取明星列表
	String SuperStarList = "/allstar_api/getSuperStarList";
	//查询品牌名称数组
	String queryBrandAry = "/allstar_api/queryBrandAry";
	//获取超级明星分类列表
	String getSuperStar = "/allstar_api/getSuperStar";
	//获取超级明星品牌
	String getSuperstarBrand = "/allstar_api/getSuperstarBrand";
    //获取商品详情
	 String goodsDetailText = "/allstar_api/goodsDetailText ";
	 //首页拍品
	 String queryHomeAuctionNew = "/allstar_api/queryHomeAuctionNew";
	 //首页商品+品牌信息
	 String queryHomeGoods = "/allstar_api/queryHomeGoods";
	 
	 //拍品转发次数
	 String forwardGoodsCount = "/allstar_api/forwardGoodsCount";
	 
	 //拍品转发
	 String forwardGoods = "/allstar_api/forwardGoods ";
	 
	 //自建拍卖转发次数
	 String forwardAuction = "/allstar_api/forwardAuction";
	 
	 //秒杀转发
	 String forwardKill = "/allstar_api/forwardKill";
	
	// 查询版本号
	String queryVersionNum = "/allstar_api/queryVersionNum";
	
	// 我的订单详情
	String myOrderDetail = "/allstar_api/myOrderDetail";

	// 订单-我的拍品操作
	String operateOrder = "/allstar_api/operateOrder";

	// 拍品详情
	String auctionDetail = "/allstar_api/auctionDetail";

	// 加入购物车或删除购物车
	String editShopcart = "/allstar_api/editShopcart";
	// 加入或删除预备购物车
	String doEditReserveCart = "/allstar_api/doEditReserveCart";

	// 自建城拍当前拍价
	String auctionCurPrice = "/allstar_api/auctionCurPrice";

	// 立即参拍(自建)
	String addAuctionTrans = "/allstar_api/addAuctionTrans";

	// 评论列表
	String queryItemComment = "/allstar_api/queryItemComment";

	// 拍卖规则查询
	String queryAuctionRule = "/allstar_api/queryRule";
	
	// 拍品详情提交评论
	String doAddItemComment = "/allstar_api/doAddItemComment";

	// 拍卖详情立即参拍。包括秒杀
	String auctionTrans = "/allstar_api/auctionTrans";
	// 返回当前系统时间
	String nowTime = "/allstar_api/now";
	// 品牌轮播图
	String getBrandBanner = "/allstar_api/getBrandBanner";
	// 超级明星圈已开拍接口
	String starCircleAuction = "/allstar_api/starCircleAuction";

	// 超级明星圈 未开拍//
	String futureStarCircleAuction = "/allstar_api/futureStarCircleAuction";
	// 超级明星圈 私人定制//
	String starPrivateAuction = "/allstar_api/starPrivateAuction";
	// 超级明星圈 历史拍卖//
	String historyStarCircleAuction = "/allstar_api/historyStarCircleAuction";
	// 获取帖子列表接口
	String queryPostByPage = "/allstar_api/queryPostByPage";

	// 获取我爱的明星列表接口
	String myStar = "/allstar_api/myStar";
	// 获取帖子详情列表接口
	String queryPostDetail = "/allstar_api/queryPostDetail";

	// 帖子回复评论接口
	String doAddReplyPost = "/allstar_api/doAddReplyPost";

	// 查询全部品牌种类接口
	String queryAllCategory = "/allstar_api/queryAllCategory";

	// 查询品牌接口
	String queryBrand = "/allstar_api/queryBrand";

	// 取消帖子点赞接口
	String doCancelPostPrsise = "/allstar_api/doCancelPostPrsise";

	
	// 全部商品
	String allGoodsNew = "/allstar_api/allGoodsNew";

	// 获取全部品牌接口
	String queryAllBrand = "/allstar_api/queryAllBrand";

	// 我的账单
	String myBill = "/allstar_api/myBill";
	// 解析推送消息接口
	String queryPushMsgById = "/allstar_api/queryPushMsgById";

	// 支付中成单接口(无须支付、余额支付)
	String commitOrder = "/allstar_api/commitOrder";
	// 预订购物车成单
	String doUpdateReserveOrder = "/allstar_api/doUpdateReserveOrder";
	// 订单回收处理
	String doCancelReserveOrder = "/allstar_api/doCancelReserveOrder";

	// 获取预订的全部订单接口
	String myReserveOrder = "/allstar_api/myReserveOrder";
	// 个人修改手机号接口
	String updateLoginId = "/allstar_api/updateLoginId";
	// 编辑修改地址连接
	String editaddress = "/allstar_api/editAddress";

	// 删除地址接口
	String deleteaddress = "/allstar_api/deleteAddress";

	// 添加地址接口
	String addaddress = "/allstar_api/addAddress";
	// 查询推送消息接口
	String querypushmsg = "/allstar_api/queryPushMsg";
	// 获取我的订单接口
	String myOrder = "/allstar_api/myOrder";

	// 查询明星信息接口
	String queryStarInfo = "/allstar_api/queryStarInfo";
	// 查询品牌信息接口
	String queryBrandInfo = "/allstar_api/queryBrandInfo";
	// 查询我爱的品牌信息接口
	String mybrand = "/allstar_api/myBrand";

	// 查询我的购物车接口
	String shopcartlist = "/allstar_api/shopcartList";
	// 删除我的购物车接口信息接口
	String deleteShopcart = "/allstar_api/deleteShopcart";
	/**
	 * Path read by deleteReserveCart(). It differs from deleteShopcart, so the regular cart and
	 * the reserve cart are cleared through different URLs.
	 */
	String deleteReserveCart = "/allstar_api/deleteReserveCart";
	// 修改第三方用户绑定的手机号接口
	String updateAccount = "/allstar_api/updateAccount";
	// 第三方用户注册接口
	String thirdPartyRegister = "/allstar_api/thirdPartyRegister";
	// 第三方登录接口
	String thirdPartyLogin = "/allstar_api/thirdPartyLogin";
	// 添加推荐明星接口
	String addRecommendStar = "/allstar_api/addRecommendStar ";
	// 获取推荐明星列表接口
	String getRecommendStar = "/allstar_api/getRecommendStar ";
	// 修改密码接口
	String changePwd = "/allstar_api/changePwd";
	// 修改头像接口
	String changeAvatar = "/allstar_api/changeAvatar";
	// 查询个人主页版报信息接口
	String queryPersonalPageInfo = "/allstar_api/queryPersonalPageInfo";
	// 修改封面接口。
	String changecackimg = "/allstar_api/changeBGImage";

	// 帖子点赞接口
	String doPostPrsise = "/allstar_api/doPostPrsise";

	// 个人修改手机号接口
	String changemyphone = "/allstar_api/updateLoginId";

	// 关注品牌
	String foucspinpai = "/allstar_api/favoritesBrand";
	// 关注明星
	String foucsstar = "/allstar_api/favoritesStar";
	// 每日签到
	String doSigning = "/allstar_api/doSigning";
	// 发布聊房贴
	String pushtalk = "/allstar_api/doAddPost";
	// 跳转到拍卖规则查询接口
	String paimairule = "/allstar_api/queryAuctionRule";
	// 跳转查询前三竞拍价格接口
	String topprice = "/allstar_api/topThreePrice";
	// 前往结算
	String gotoSettle = "/allstar_api/gotoSettle";
	// 删除推送消息
	String doDeletePushMsg = "/allstar_api/doDeletePushMsg";
	// 地域接口
	String pronvicecity = "/allstar_api/getRegion";
	// 查询全部品牌名称
	String queryAllBrandName = "/allstar_api/queryAllBrandName";
	// 取消品牌接口
	String unfocuspinpai = "/allstar_api/doDeletefavoritesBrand";
	// 取消明星接口
	String unfocusstar = "/allstar_api/doDeletefavoritesStar";
	// 最新商品接口
	String newpinpai = "/allstar_api/lastGoods";
	// 交易中商品
	String goodsReserveUser = "/allstar_api/goodsReserveUser";
	// 品牌的名品接口
	String pinpaimail = "/allstar_api/userGoods";
	// 品味品牌下的聊房接口
	String goodstalk = "/allstar_api/doAddComment";

	// 商品详情接口
	String goodsdetail = "/allstar_api/goodsDetail";
	// 如果交易未付款，可以修改收货地址、支付方式
	String editOrder = "/allstar_api/editOrder";
	// 提交订单后前往支付时调用
	String payOrder = "/allstar_api/payOrder";
	// 加入购物车接口。
	String addShopcart = "/allstar_api/addShopcart";
	// 查询购物车商品数量
	String shopcartNum = "/allstar_api/shopcartNum";
	/**
	 * Path read by queryReserveCartNum() for the reserve cart count. shopcartNum, read by
	 * shopcartNum(), covers the regular cart.
	 */
	String queryReserveCartNum = "/allstar_api/queryReserveCartNum";
	// 用户(买家)交易详情
	String myReserveOrderDetail = "/allstar_api/myReserveOrderDetail";
	// 不参拍秒杀
	String addKillTrans = "/allstar_api/addKillTrans";
	// 品味详情帖子点赞接口
	String doAddItemPrsise = "/allstar_api/doAddItemPrsise";
	// 上传图片接口
	String uploadimg = "/allstar_api/uploadImg";
	// 忘记密码
	String doforgotpwd = "/allstar_api/doForgotPwd";
	// 反馈
	String feedback = "/allstar_api/changeBGImage";
	// 我的拍品 （我发布的拍卖）
	String mypublish = "/allstar_api/myPublish";
	// 我的拍品 （我拍到的）
	String myreserve = "/allstar_api/myReserve";
	// 我的聊房
	String mypost = "/allstar_api/myPost";
	// 我的地址
	String myaddress = "/allstar_api/myAddress";
	// 立即预定
	String addReserve = "/allstar_api/addReserve";
	// 预订
	String addReserveOrder = "/allstar_api/addReserveOrder";
	/**
	 * Path read by getAddReserveCartOrder(). getAddReserveOrder() reads addReserveOrder instead,
	 * so the two return different URLs under the same release setting.
	 */
	String addReserveCartOrder = "/allstar_api/addReserveCartOrder";
	// 品味转发次数
	String forwardPost = "/allstar_api/forwardPost";
	// 微信支付通知时回调
	String wchatnotifypayment = "/allstar_api/wchatNotifyPayment";
	// 支付宝支付通知时回调
	String alipaynotifypayment = "/allstar_api/alipayNotifyPayment";
	// 自建拍卖详情页分享计数回调
	String forwardAuctionCount = "/allstar_api/forwardAuctionCount";
	// 秒杀详情计数回调
	String forwardKillCount = "/allstar_api/forwardKillCount";
	// 添加私人定制拍卖
	String addprivateauction = "/allstar_api/addPrivateAuction";
	// 新增的查询明星名字的接口查询接口
		String queryallstarbyname = "/allstar_api/queryAllStarByName";
		// 超级明星历史拍卖
		String historystarcircle = "/allstar_api/historyStarCircleAuction";
		// 即将开拍的
		String futurestarcircle = "/allstar_api/futureStarCircleAuction";
		// 超级明星已开拍
		String starcircle = "/allstar_api/starCircleAuction";
	// 注册
	String register = "/allstar_api/register";
	// 获取验证码
	String yanzhengma = "/allstar_api/getVCode";
	// 登录接口
	String login = "/allstar_api/login";
	// 修改密码接口
	String changemima = "/allstar_api/changeAvatar";
	// 修改手机号
	String changePhoneNum = "/allstar_api/updateLoginId";
	// 关注品牌
	String focuspinpai = "/allstar_api/favoritesBrand";
	/**
	 * Has no description of its own. It is read by queryBrandPostById(); the neighbouring comments
	 * describe focuspinpai and focusstar.
	 */
	String queryBrandPostById = "/allstar_api/queryBrandPostById";
	// 关注明星
	String focusstar = "/allstar_api/favoritesStar";
	// 品牌--删除聊房贴
	String delecttalk = "/allstar_api/doDeletePost";
	/**
	 * Unlike the other paths, this one is not under /allstar_api. With a base of H,
	 * getCheckVersion() returns H/app/more/getLatestVersion.do.
	 */
	String checkVersion = "/app/more/getLatestVersion.do";

	/**
	 * Returns the instance held in serverResources, creating it on first use. Construction runs
	 * the field initializers, and that is when dalnetix.host is read. A -D value must therefore be
	 * set before the first call here to affect the shared instance.
	 */
	public static ServerResources getInstance() {

		// Null means no instance has been made yet, or the field was cleared from outside. In both
		// cases a new object is built.
		if (serverResources == null) {

			// Field initializers run here, so host takes the property value current at this
			// moment. A new instance created later could see a different value.
			serverResources = new ServerResources();
		}
		// Later calls return this same object, so all callers share the host value captured when
		// it was built.
		return serverResources;
	}

	// 获取轮播图
	public String getLooppic() {
		// The flag is read on every call, not cached. Changing MyApplication.release while the app
		// runs switches later URLs between the two bases without rebuilding this object.
		if (MyApplication.release) {
			// Example: started with -Ddalnetix.host=H and release true, this returns
			// H/allstar_api/getBanner. Without the property, host keeps the default from its
			// initializer and that default is used in place of H.
			return this.host + this.getlooppic;
		} else {
			// With release false, the dalnetix.host property plays no part at all. The result is
			// host_test followed by /allstar_api/getBanner.
			return this.host_test + this.getlooppic;
		}
	}

	/**
	 * Returns the selected base alone, with no path appended. Callers must add their own path,
	 * whereas getCheckVersion and getQueryVersionNum append theirs.
	 */
	public String getVersion() {
		if (MyApplication.release) {
			// Release branch: either the dalnetix.host property value or the default from the
			// initializer, exactly as stored.
			return this.host ;
		} else {
			// Non-release branch: host_test unchanged, with no slash added.
			return this.host_test;
		}
	}
	
	
	//获取明星列表
		public  String getSuperStarList() {
			// Same two-way choice as getLooppic; only the appended field changes. Moving this
			// endpoint means editing SuperStarList, not this method.
			if (MyApplication.release) {
				return this.host + this.SuperStarList;
			} else {
				return this.host_test + this.SuperStarList;
			}
		}
		//查询品牌名称数组
		public  String queryBrandAry() {
			if (MyApplication.release) {
				return this.host + this.queryBrandAry;
			} else {
				return this.host_test + this.queryBrandAry;
			}
		}//获取超级明星分类列表
		public String getSuperStar() {
			if (MyApplication.release) {
				return this.host + this.getSuperStar;
			} else {
				return this.host_test + this.getSuperStar;
			}
		}//获取超级明星品牌
		public String getSuperstarBrand() {
			if (MyApplication.release) {
				return this.host + this.getSuperstarBrand;
			} else {
				return this.host_test + this.getSuperstarBrand;
			}
		}
	 //商品详情
		public String goodsDetailText() {
			// The field is appended exactly as stored. No trimming, escaping or query string is
			// added here, so request parameters must be attached by the caller.
			if (MyApplication.release) {
				return this.host + this.goodsDetailText;
			} else {
				return this.host_test + this.goodsDetailText;
			}
		}
	 //首页拍品
		public String queryHomeAuctionNew() {
			if (MyApplication.release) {
				return this.host + this.queryHomeAuctionNew;
			} else {
				return this.host_test + this.queryHomeAuctionNew;
			}
		}//首页商品+品牌信息
	/**
	 * Example: release false gives host_test + "/allstar_api/queryHomeGoods"; release true gives
	 * host + the same path.
	 */
	public String queryHomeGoods() {
		if (MyApplication.release) {
			return this.host + this.queryHomeGoods;
		} else {
			return this.host_test + this.queryHomeGoods;
		}
	}
	//拍品转发计数
	public String forwardGoodsCount() {
		if (MyApplication.release) {
			return this.host + this.forwardGoodsCount;
		} else {
			return this.host_test + this.forwardGoodsCount;
		}
	}
	//拍品转发
	public String forwardGoods() {
		// forwardGoods() and forwardGoodsCount() read different fields. The share action and the
		// share count therefore go to separate URLs.
		if (MyApplication.release) {
			return this.host + this.forwardGoods;
		} else {
			return this.host_test + this.forwardGoods;
		}
	}
	//自建拍卖分享计数
		public String forwardAuction() {
			if (MyApplication.release) {
				return this.host + this.forwardAuction;
			} else {
				return this.host_test + this.forwardAuction;
			}
		}//秒杀拍卖分享次数
		/**
		 * Appends /allstar_api/forwardKill. forwardKillCount() further down appends
		 * /allstar_api/forwardKillCount, and forwardAuction() and forwardAuctionCount() differ in
		 * the same way.
		 */
		public String forwardKill() {
			if (MyApplication.release) {
				return this.host + this.forwardKill;
			} else {
				return this.host_test + this.forwardKill;
			}
		}
	// 查询版本号
	public String getQueryVersionNum() {
		// Appends queryVersionNum under /allstar_api. getCheckVersion uses the /app/more path, so
		// the two version lookups reach different endpoints on the same base.
		if (MyApplication.release) {
			return this.host + this.queryVersionNum;
		} else {
			return this.host_test + this.queryVersionNum;
		}
	}
	// 我的订单详情
	public String myOrderDetail() {
		if (MyApplication.release) {
			return this.host + this.myOrderDetail;
		} else {
			return this.host_test + this.myOrderDetail;
		}
	}

	// 订单-我的拍品操作
	public String operateOrder() {
		if (MyApplication.release) {
			return this.host + this.operateOrder;
		} else {
			return this.host_test + this.operateOrder;
		}
	}

	// 拍品详情
	public String auctionDetail() {
		if (MyApplication.release) {
			return this.host + this.auctionDetail;
		} else {
			return this.host_test + this.auctionDetail;
		}
	}

	// 加入购物车或删除购物车
	public String editShopcart() {
		if (MyApplication.release) {
			return this.host + this.editShopcart;
		} else {
			return this.host_test + this.editShopcart;
		}
	}
	// 加入或删除预备购物车
	public String doEditReserveCart() {
		// Reads doEditReserveCart, not editShopcart. Reserve-cart edits and regular-cart edits use
		// separate URLs.
		if (MyApplication.release) {
			return this.host + this.doEditReserveCart;
		} else {
			return this.host_test + this.doEditReserveCart;
		}
	}

	// 自建城拍当前拍价
	public String auctionCurPrice() {
		if (MyApplication.release) {
			return this.host + this.auctionCurPrice;
		} else {
			return this.host_test + this.auctionCurPrice;
		}
	}

	// 立即参拍(自建)
	public String addAuctionTrans() {
		if (MyApplication.release) {
			return this.host + this.addAuctionTrans;
		} else {
			return this.host_test + this.addAuctionTrans;
		}
	}

	// 评论列表
	public String queryItemComment() {
		if (MyApplication.release) {
			return this.host + this.queryItemComment;
		} else {
			return this.host_test + this.queryItemComment;
		}
	}

	// 拍卖规则查询
	public String queryAuctionRule() {
		// The queryAuctionRule field holds /allstar_api/queryRule. getPaimairule() appends
		// /allstar_api/queryAuctionRule, so these two rule getters return different URLs despite
		// the shared wording.
		if (MyApplication.release) {
			return this.host + this.queryAuctionRule;
		} else {
			return this.host_test + this.queryAuctionRule;
		}
	}

	// 拍品详情提交评论
	public String doAddItemComment() {
		if (MyApplication.release) {
			return this.host + this.doAddItemComment;
		} else {
			return this.host_test + this.doAddItemComment;
		}
	}

	// 拍卖详情立即参拍。包括秒杀
	public String auctionTrans() {
		if (MyApplication.release) {
			return this.host + this.auctionTrans;
		} else {
			return this.host_test + this.auctionTrans;
		}
	}

	// 返回当前系统时间
	public String nowTime() {
		// Returns only the URL; obtaining the server time is up to the caller that requests it.
		if (MyApplication.release) {
			return this.host + this.nowTime;
		} else {
			return this.host_test + this.nowTime;
		}
	}

	// 品牌轮播图
	public String getBrandBanner() {
		if (MyApplication.release) {
			return this.host + this.getBrandBanner;
		} else {
			return this.host_test + this.getBrandBanner;
		}
	}

	// 超级明星圈
	public String getStarCircleAuction() {
		// The starCircleAuction and starcircle fields hold the same path. This method and
		// getStarcircle() return identical URLs under the same release setting.
		if (MyApplication.release) {
			return this.host + this.starCircleAuction;
		} else {
			return this.host_test + this.starCircleAuction;
		}
	}

	// 超级明星圈 未开拍//
	public String getFutureStarCircleAuction() {
		// The futureStarCircleAuction and futurestarcircle fields hold the same path, so this and
		// getFuturestarcircle() give identical URLs.
		if (MyApplication.release) {
			return this.host + this.futureStarCircleAuction;
		} else {
			return this.host_test + this.futureStarCircleAuction;
		}
	}

	// 超级明星圈 私人定制//
	public String starPrivateAuction() {
		if (MyApplication.release) {
			return this.host + this.starPrivateAuction;
		} else {
			return this.host_test + this.starPrivateAuction;
		}
	}

	// 超级明星圈 历史拍卖//
	public String getHistoryStarCircleAuction() {
		// historyStarCircleAuction matches historystarcircle, so this and getHistorystarcircle()
		// return the same URL.
		if (MyApplication.release) {
			return this.host + this.historyStarCircleAuction;
		} else {
			return this.host_test + this.historyStarCircleAuction;
		}
	}

	// /获取帖子列表接口；
	public String getQueryPostByPage() {
		if (MyApplication.release) {
			return this.host + this.queryPostByPage;
		} else {
			return this.host_test + this.queryPostByPage;
		}
	}

	// 获取我爱的明星列表接口
	public String getMyStar() {
		if (MyApplication.release) {
			return this.host + this.myStar;
		} else {
			return this.host_test + this.myStar;
		}
	}

	// 获取帖子详情列表接口
	public String getQueryPostDetail() {
		if (MyApplication.release) {
			return this.host + this.queryPostDetail;
		} else {
			return this.host_test + this.queryPostDetail;
		}
	}

	/// 帖子回复评论接口
	public String getDoAddReplyPost() {
		if (MyApplication.release) {
			return this.host + this.doAddReplyPost;
		} else {
			return this.host_test + this.doAddReplyPost;
		}
	}

	// 查询全部品牌种类接口；
	public String getQueryAllCategory() {
		if (MyApplication.release) {
			return this.host + this.queryAllCategory;
		} else {
			return this.host_test + this.queryAllCategory;
		}
	}

	// 查询品牌接口；
	public String getQueryBrand() {
		if (MyApplication.release) {
			return this.host + this.queryBrand;
		} else {
			return this.host_test + this.queryBrand;
		}
	}

	// 取消帖子点赞接口
	public String getDoCancelPostPrsise() {
		if (MyApplication.release) {
			return this.host + this.doCancelPostPrsise;
		} else {
			return this.host_test + this.doCancelPostPrsise;
		}
	}
	
				// 全部商品
				public String getAllGoodsNew() {
					if (MyApplication.release) {
						return this.host +this.allGoodsNew;
					} else {
						return this.host_test + this.allGoodsNew;
					}
				}
	
	// 查询全部品牌接口；
	public String getQueryAllBrand() {
		if (MyApplication.release) {
			return this.host + this.queryAllBrand;
		} else {
			return this.host_test + this.queryAllBrand;
		}
	}

	// 我的账单
	public String getMyBill() {
		if (MyApplication.release) {
			return this.host + this.myBill;
		} else {
			return this.host_test + this.myBill;
		}
	}

	// 解析推送消息接口
	public String getQueryPushMsgById() {
		if (MyApplication.release) {
			return this.host + this.queryPushMsgById;
		} else {
			return this.host_test + this.queryPushMsgById;
		}
	}

	// 成单接口
	public String getCommitOrder() {
		if (MyApplication.release) {
			return this.host + this.commitOrder;
		} else {
			return this.host_test + this.commitOrder;
		}
	}
	// 预订购物车成单
		public String getDoUpdateReserveOrder() {
			// Pairs with getDoCancelReserveOrder below. Each reads its own field, so completing
			// and cancelling a reserve order go to different paths.
			if (MyApplication.release) {
				return this.host + this.doUpdateReserveOrder;
			} else {
				return this.host_test + this.doUpdateReserveOrder;
			}
		}// 订单回收处理
	public String getDoCancelReserveOrder() {
			if (MyApplication.release) {
				return this.host + this.doCancelReserveOrder;
			} else {
				return this.host_test + this.doCancelReserveOrder;
			}
		}

	// 获取预订的全部订单接口；
	public String getMyReserveOrder() {
		if (MyApplication.release) {
			return this.host + this.myReserveOrder;
		} else {
			return this.host_test + this.myReserveOrder;
		}
	}

	// 个人修改手机号接口
	public String getUpdateLoginId() {
		// The updateLoginId, changemyphone and changePhoneNum fields all hold
		// /allstar_api/updateLoginId. This method, getChangemyphone() and ChangePhoneNum()
		// therefore return the same URL.
		if (MyApplication.release) {
			return this.host + this.updateLoginId;
		} else {
			return this.host_test + this.updateLoginId;
		}
	}

	// 编辑修改地址连接
	public String getEditaddress() {
		if (MyApplication.release) {
			return this.host + this.editaddress;
		} else {
			return this.host_test + this.editaddress;
		}
	}

	// 删除地址接口
	public String getDeleteaddress() {
		if (MyApplication.release) {
			return this.host + this.deleteaddress;
		} else {
			return this.host_test + this.deleteaddress;
		}
	}

	// 添加地址接口
	public String getAddaddress() {
		if (MyApplication.release) {
			return this.host + this.addaddress;
		} else {
			return this.host_test + this.addaddress;
		}
	}

	// 查询推送消息接口
	public String getQuerypushmsg() {
		if (MyApplication.release) {
			return this.host + this.querypushmsg;
		} else {
			return this.host_test + this.querypushmsg;
		}
	}

	// 获取我的订单接口
	public String getMyOrder() {
		if (MyApplication.release) {
			return this.host + this.myOrder;
		} else {
			return this.host_test + this.myOrder;
		}
	}

	// 查询明星信息接口；
	public String queryStarInfo() {
		if (MyApplication.release) {
			return this.host + this.queryStarInfo;
		} else {
			return this.host_test + this.queryStarInfo;
		}
	}

	// 查询品牌信息接口；
	public String queryBrandInfo() {
		if (MyApplication.release) {
			return this.host + this.queryBrandInfo;
		} else {
			return this.host_test + this.queryBrandInfo;
		}
	}

	// 查询我爱的品牌信息接口；
	public String getMybrand() {
		if (MyApplication.release) {
			return this.host + this.mybrand;
		} else {
			return this.host_test + this.mybrand;
		}
	}

	// 查询我的购物车接口
	public String getShopcartlist() {
		if (MyApplication.release) {
			return this.host + this.shopcartlist;
		} else {
			return this.host_test + this.shopcartlist;
		}
	}

	// 删除我的购物车接口信息接口
	public String getDeleteShopcart() {
		if (MyApplication.release) {
			return this.host + this.deleteShopcart;
		} else {
			return this.host_test + this.deleteShopcart;
		}
	}
	// 删除我的预备购物车接口信息接口
	public String deleteReserveCart() {
		// Reads deleteReserveCart; getDeleteShopcart() above reads deleteShopcart, so the two
		// carts are emptied through different endpoints.
		if (MyApplication.release) {
			return this.host + this.deleteReserveCart;
		} else {
			return this.host_test + this.deleteReserveCart;
		}
	}

	// 修改第三方用户绑定的手机号接口
	public String getUpdateAccount() {
		if (MyApplication.release) {
			return this.host + this.updateAccount;
		} else {
			return this.host_test + this.updateAccount;
		}
	}

	// 第三方用户注册接口
	public String thirdPartyRegister() {
		if (MyApplication.release) {
			return this.host + this.thirdPartyRegister;
		} else {
			return this.host_test + this.thirdPartyRegister;
		}
	}
	// 第三方登陆接口
	public String thirdPartyLogin() {
		if (MyApplication.release) {
			return this.host + this.thirdPartyLogin;
		} else {
			return this.host_test + this.thirdPartyLogin;
		}
	}

	// 添加推荐明星接口
	public String addRecommendStar() {
		if (MyApplication.release) {
			return this.host + this.addRecommendStar;
		} else {
			return this.host_test + this.addRecommendStar;
		}
	}
	// 获取推荐明星列表接口
	public String getRecommendStar() {
		if (MyApplication.release) {
			return this.host + this.getRecommendStar;
		} else {
			return this.host_test + this.getRecommendStar;
		}
	}
	// 修改密码接口
	public String getChangePwd() {
		if (MyApplication.release) {
			return this.host + this.changePwd;
		} else {
			return this.host_test + this.changePwd;
		}
	}
	// 修改头像接口
	public String getChangeAvatar() {
		if (MyApplication.release) {
			return this.host + this.changeAvatar;
		} else {
			return this.host_test + this.changeAvatar;
		}
	}
	// 查询个人主页版报信息接口
	public String getQueryPersonalPageInfo() {
		if (MyApplication.release) {
			return this.host + this.queryPersonalPageInfo;
		} else {
			return this.host_test + this.queryPersonalPageInfo;
		}
	}
	// 修改封面接口
	public String changeBackImg() {
		if (MyApplication.release) {
			return this.host + this.changecackimg;
		} else {
			return this.host_test + this.changecackimg;
		}
	}
	// 帖子点赞接口
	public String getDoPostPrsise() {
		if (MyApplication.release) {
			return this.host + this.doPostPrsise;
		} else {
			return this.host_test + this.doPostPrsise;
		}
	}

	// 个人修改手机号接口
	public String getChangemyphone() {
		// Returns the same URL as getUpdateLoginId() because both fields hold the same path.
		if (MyApplication.release) {
			return this.host + this.changemyphone;
		} else {
			return this.host_test + this.changemyphone;
		}
	}

	// 关注品牌接口
	public String getFoucspinpai() {
		// The foucspinpai and focuspinpai fields both hold /allstar_api/favoritesBrand, so this
		// and focusPinPai() return identical URLs.
		if (MyApplication.release) {
			return this.host + this.foucspinpai;
		} else {
			return this.host_test + this.foucspinpai;
		}
	}

	// 关注明星
	public String getFoucsstar() {
		// The foucsstar and focusstar fields both hold /allstar_api/favoritesStar, so this matches
		// focusStar().
		if (MyApplication.release) {
			return this.host + this.foucsstar;
		} else {
			return this.host_test + this.foucsstar;
		}
	}

	// 每日签到
	public String doSigning() {
		if (MyApplication.release) {
			return this.host + this.doSigning;
		} else {
			return this.host_test + this.doSigning;
		}
	}

	// 发布聊房贴
	public String getPushtalk() {
		if (MyApplication.release) {
			return this.host + this.pushtalk;
		} else {
			return this.host_test + this.pushtalk;
		}
	}

	// 拍卖规则查询
	public String getPaimairule() {
		// Appends /allstar_api/queryAuctionRule, which differs from the /allstar_api/queryRule
		// path used by queryAuctionRule().
		if (MyApplication.release) {
			return this.host + this.paimairule;
		} else {
			return this.host_test + this.paimairule;
		}
	}

	// 跳转查询前三竞拍价格接口
	public String getTopprice() {
		if (MyApplication.release) {
			return this.host + this.topprice;
		} else {
			return this.host_test + this.topprice;
		}
	}

	// 前往结算
	public String getGotoSettle() {
		if (MyApplication.release) {
			return this.host + this.gotoSettle;
		} else {
			return this.host_test + this.gotoSettle;
		}
	}

	// 删除推送消息
	public String getDoDeletePushMsg() {
		if (MyApplication.release) {
			return this.host + this.doDeletePushMsg;
		} else {
			return this.host_test + this.doDeletePushMsg;
		}
	}

	// 地域接口
	public String getPronvicecity() {
		if (MyApplication.release) {
			return this.host + this.pronvicecity;
		} else {
			return this.host_test + this.pronvicecity;
		}
	}

	// 查询全部品牌名称
	public String getQueryAllBrandName() {
		if (MyApplication.release) {
			return this.host + this.queryAllBrandName;
		} else {
			return this.host_test + this.queryAllBrandName;
		}
	}

	// 取消品牌接口
	public String getUnfocuspinpai() {
		if (MyApplication.release) {
			return this.host + this.unfocuspinpai;
		} else {
			return this.host_test + this.unfocuspinpai;
		}
	}

	// 取消明星接口
	public String getUnfocusstar() {
		if (MyApplication.release) {
			return this.host + this.unfocusstar;
		} else {
			return this.host_test + this.unfocusstar;
		}
	}

	// 最新商品
	public String getNewpinpai() {
		if (MyApplication.release) {
			return this.host + this.newpinpai;
		} else {
			return this.host_test + this.newpinpai;
		}
	}

	// 预订中的商品
	public String getGoodsReserveUser() {
		if (MyApplication.release) {
			return this.host + this.goodsReserveUser;
		} else {
			return this.host_test + this.goodsReserveUser;
		}
	}

	// 品致品牌下的名品
	public String getPinpaimail() {
		if (MyApplication.release) {
			return this.host + this.pinpaimail;
		} else {
			return this.host_test + this.pinpaimail;
		}
	}

	// 品味品牌下的聊房
	public String getGoodstalk() {
		if (MyApplication.release) {
			return this.host + this.goodstalk;
		} else {
			return this.host_test + this.goodstalk;
		}
	}

	// 商品详情
	public String getGoodsdetail() {
		if (MyApplication.release) {
			return this.host + this.goodsdetail;
		} else {
			return this.host_test + this.goodsdetail;
		}
	}

	// 如果交易未付款，可以修改收货地址、支付方式
	// /allstar_api/editOrder
	public String editOrder() {
		// Returns only the editOrder URL. Whether an order can still be edited is decided by the
		// server, not checked here.
		if (MyApplication.release) {
			return this.host + this.editOrder;
		} else {
			return this.host_test + this.editOrder;
		}
	}

	// 提交订单后前往支付时调用
	public String payOrder() {
		if (MyApplication.release) {
			return this.host + this.payOrder;
		} else {
			return this.host_test + this.payOrder;
		}
	}

	// 加入或者减少购物车数量
	public String addShopcart() {
		// Reads addShopcart. editShopcart() reads a different field, so adding to the cart and
		// editing it use different paths.
		if (MyApplication.release) {
			return this.host + this.addShopcart;
		} else {
			return this.host_test + this.addShopcart;
		}
	}

	// 查询当前购物车商品数量
	public String shopcartNum() {
		// Regular-cart count; queryReserveCartNum() just below reads a separate field for the
		// reserve cart.
		if (MyApplication.release) {
			return this.host + this.shopcartNum;
		} else {
			return this.host_test + this.shopcartNum;
		}
	}
	// 查询当前预备购物车数量
		public String queryReserveCartNum() {
			if (MyApplication.release) {
				return this.host + this.queryReserveCartNum;
			} else {
				return this.host_test + this.queryReserveCartNum;
			}
		}

	// 用户(买家)交易详情
	public String myReserveOrderDetail() {
		if (MyApplication.release) {
			return this.host + this.myReserveOrderDetail;
		} else {
			return this.host_test + this.myReserveOrderDetail;
		}
	}

	// 不参拍秒杀
	public String addKillTrans() {
		if (MyApplication.release) {
			return this.host + this.addKillTrans;
		} else {
			return this.host_test + this.addKillTrans;
		}
	}

	// 品味详情帖子点赞接口
	public String doAddItemPrsise() {
		if (MyApplication.release) {
			return this.host + this.doAddItemPrsise;
		} else {
			return this.host_test + this.doAddItemPrsise;
		}
	}

	// # 上传图片接口
	public String getUploadimg() {
		if (MyApplication.release) {
			return this.host + this.uploadimg;
		} else {
			return this.host_test + this.uploadimg;
		}
	}

	// 忘记密码
	public String getDoforgotpwd() {
		if (MyApplication.release) {
			return this.host + this.doforgotpwd;
		} else {
			return this.host_test + this.doforgotpwd;
		}
	}

	// 反馈
	public String getFeedback() {
		if (MyApplication.release) {
			return this.host + this.feedback;
		} else {
			return this.host_test + this.feedback;
		}
	}

	// 我的拍品 （我发布的拍卖）
	public String getMypublish() {
		if (MyApplication.release) {
			return this.host + this.mypublish;
		} else {
			return this.host_test + this.mypublish;
		}
	}

	// 我的拍品 （我拍到的）
	public String getMyreserve() {
		if (MyApplication.release) {
			return this.host + this.myreserve;
		} else {
			return this.host_test + this.myreserve;
		}
	}

	// 我的聊房
	public String getMypost() {
		if (MyApplication.release) {
			return this.host + this.mypost;
		} else {
			return this.host_test + this.mypost;
		}
	}

	// 我的地址
	public String getMyaddress() {
		if (MyApplication.release) {
			return this.host + this.myaddress;
		} else {
			return this.host_test + this.myaddress;
		}
	}

	// #自建城拍立即预定接口接口(仅限首次拍到自建城拍)

	public String addReserve() {
		// Reads addReserve. getAddReserveOrder() and getAddReserveCartOrder() below each read
		// their own field, giving three distinct reservation URLs.
		if (MyApplication.release) {
			return this.host + this.addReserve;
		} else {
			return this.host_test + this.addReserve;
		}
	}

	// #预定接口接口(用于预定非自建城拍)

	public String getAddReserveOrder() {
		// Example: release true gives host + "/allstar_api/addReserveOrder"; release false gives
		// host_test + the same path.
		if (MyApplication.release) {
			return this.host + this.addReserveOrder;
		} else {
			return this.host_test + this.addReserveOrder;
		}
	}

	public String getAddReserveCartOrder() {
		// Appends /allstar_api/addReserveCartOrder, distinct from the addReserveOrder path used
		// just above.
		if (MyApplication.release) {
			return this.host + this.addReserveCartOrder;
		} else {
			return this.host_test + this.addReserveCartOrder;
		}
	}

	// #品味转发次数
	public String getForwardPost() {
		if (MyApplication.release) {
			return this.host + this.forwardPost;
		} else {
			return this.host_test + this.forwardPost;
		}
	}

	// #微信支付通知时回调
	public String getWchatnotifypayment() {
		// Only builds the notification URL from the selected base. WeChat and Alipay use separate
		// fields, so getAlipaynotifypayment() returns a different path on the same base.
		if (MyApplication.release) {
			return this.host + this.wchatnotifypayment;
		} else {
			return this.host_test + this.wchatnotifypayment;
		}
	}

	// #支付宝支付通知时回调
	public String getAlipaynotifypayment() {
		if (MyApplication.release) {
			return this.host + this.alipaynotifypayment;
		} else {
			return this.host_test + this.alipaynotifypayment;
		}
	}

	// 自建拍卖详情页分享计数回调
	public String forwardAuctionCount() {
		// Appends /allstar_api/forwardAuctionCount, distinct from forwardAuction() earlier.
		if (MyApplication.release) {
			return this.host + this.forwardAuctionCount;
		} else {
			return this.host_test + this.forwardAuctionCount;
		}
	}

	// 秒杀详情分享计数回调
	public String forwardKillCount() {
		if (MyApplication.release) {
			return this.host + this.forwardKillCount;
		} else {
			return this.host_test + this.forwardKillCount;
		}
	}

	// 添加私人定制拍卖
	public String getAddprivateauction() {
		if (MyApplication.release) {
			return this.host + this.addprivateauction;
		} else {
			return this.host_test + this.addprivateauction;
		}
	}
	// 新增的查询明星名字的接口查询接口
	public String getQueryallstarbyname() {
		// Reads queryallstarbyname; the selected base is chosen from the release flag the same way
		// as every other path getter.
		if (MyApplication.release) {
			return this.host + this.queryallstarbyname;
		} else {
			return this.host_test + this.queryallstarbyname;
		}
	}
	// 超级明星历史拍卖
		public String getHistorystarcircle() {
			// Duplicates getHistoryStarCircleAuction(): both fields hold
			// /allstar_api/historyStarCircleAuction.
			if (MyApplication.release) {
				return this.host + this.historystarcircle;
			} else {
				return this.host_test + this.historystarcircle;
			}
		}
	// 即将开拍的
	public String getFuturestarcircle() {
		// Same URL as getFutureStarCircleAuction() for the same release setting.
		if (MyApplication.release) {
			return this.host + this.futurestarcircle;
		} else {
			return this.host_test + this.futurestarcircle;
		}
	}
	// 超级明星已开拍
		public String getStarcircle() {
			// Same URL as getStarCircleAuction(), since both fields hold
			// /allstar_api/starCircleAuction.
			if (MyApplication.release) {
				return this.host + this.starcircle;
			} else {
				return this.host_test + this.starcircle;
			}
		}
	// 注册
	public String getRegister() {
		// Example: with a base of H and release true, this returns H/allstar_api/register.
		if (MyApplication.release) {
			return this.host + this.register;
		} else {
			return this.host_test + this.register;
		}
	}

	// 获取验证码
	public String getYanzhengma() {
		if (MyApplication.release) {
			return this.host + this.yanzhengma;
		} else {
			return this.host_test + this.yanzhengma;
		}
	}

	// 获取登录信息
	public String getLogin() {
		// Returns the login URL only; credentials are sent by the caller's request, not by this
		// class.
		if (MyApplication.release) {
			return this.host + this.login;
		} else {
			return this.host_test + this.login;
		}
	}

	// 修改密码
	public String changeMima() {
		if (MyApplication.release) {
			return this.host + this.changemima;
		} else {
			return this.host_test + this.changemima;
		}
	}

	// 修改手机号
	public String ChangePhoneNum() {
		// Third getter returning /allstar_api/updateLoginId on the selected base, alongside
		// getUpdateLoginId() and getChangemyphone().
		if (MyApplication.release) {
			return this.host + this.changePhoneNum;
		} else {
			return this.host_test + this.changePhoneNum;
		}
	}

	// 关注品牌
	public String focusPinPai() {
		// Matches getFoucspinpai(), because focuspinpai and foucspinpai hold the same path.
		if (MyApplication.release) {
			return this.host + this.focuspinpai;
		} else {
			return this.host_test + this.focuspinpai;
		}
	}
	public String queryBrandPostById() {
		// Appends /allstar_api/queryBrandPostById to the base the release flag selects.
		if (MyApplication.release) {
			return this.host + this.queryBrandPostById;
		} else {
			return this.host_test + this.queryBrandPostById;
		}
	}

	// 关注明星
	public String focusStar() {
		// Matches getFoucsstar(), because both fields hold /allstar_api/favoritesStar.
		if (MyApplication.release) {
			return this.host + this.focusstar;
		} else {
			return this.host_test + this.focusstar;
		}
	}

	// 删除聊房贴
		public String delectTalk() {
			// Appends /allstar_api/doDeletePost; the delecttalk field name differs from the path
			// it holds.
			if (MyApplication.release) {
				return this.host + this.delecttalk;
			} else {
				return this.host_test + this.delecttalk;
			}
		}
		
	// 获取版本信息
	public String getCheckVersion() {
		// Example: release false gives host_test + "/app/more/getLatestVersion.do". This is the
		// only getter whose path lies outside /allstar_api.
		if (MyApplication.release) {
			return this.host+this.checkVersion;
		} else {
			return this.host_test+this.checkVersion;
		}
	}

}
