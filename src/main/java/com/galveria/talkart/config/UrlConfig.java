/*
 * Collects the app's request endpoints as string constants: a root address, three path prefixes,
 * and relative routes that join a prefix to a route segment. Most routes start with VERSION and
 * the order and address routes with VERSION_ORDER; the relative values carry no root, so a full
 * address is ROOT_URL followed by the route. SHARE_PARAM and SET_SCAN_CODE_PARAM are complete
 * addresses instead, and the latter holds String.format positional slots, %1$s for the uid and
 * %2$s for the phone. Many routes appear twice, as a private segment and a public prefixed
 * constant, and only the public one can be used from other classes. Every value is a compile-time
 * constant, so other classes embed the text when compiled and must be recompiled after a change
 * here.
 */
package com.galveria.talkart.config;

/**
 * 网络请求的地址管理
 */

public class UrlConfig {

    /**
     * Ends with a slash while the relative routes below start without one, so ROOT_URL joined to
     * MY_JOIN_AUCTION gives the root followed by default/person/participate with exactly one
     * separator between them.
     */
    public static final String ROOT_URL = "https://www.artapp.example/";
    /**
     * Changing this moves every constant that references it, but ISSUE_COLLECTION_SELL and
     * ISSUE_COLLECTION_AUCTION spell the same text out literally and would keep the old prefix, as
     * would the two absolute addresses.
     */
    public static final String VERSION = "default/";
    public static final String VERSION_PAY = "talkartpay/";
    /**
     * The order routes repeat this segment inside their own text, so ORDER_UPDATE_ADDRESS resolves
     * to order/order/editAddress and GET_ORDER_CONFIRM to order/order/confirm.
     */
    public static final String VERSION_ORDER = "order/";

    public final static String MY_JOIN_AUCTION = VERSION +"person/participate";//我参与的拍卖
    public final static String ORDER_UPDATE_ADDRESS = VERSION_ORDER +"order/editAddress";//订单修改收货地址
    public final static String ORDER_DEL_ADDRESS = VERSION_ORDER +"order/dropAddress";//订单删除收货地址
    public final static String ORDER_ADD_ADDRESS = VERSION_ORDER +"order/receiptAddress";//去结算(订单增加收货地址)
    public final static String ORDER_ALL_ADDRESS = VERSION_ORDER +"order/allAddress";//去结算(所有收货地址...把默认地址放在第一个)
    public final static String GET_TAG_LIST = VERSION +"info/taglist";//获取标签

    /**
     * Resolves to default/info/enthusiasts; it sits under the same info/ group as the feed routes
     * that PICTURE_PICTURE_PEN_PARAM_INFO and its neighbours build.
     */
    public final static String INFO_ENTHUSIASTS = VERSION + "info/enthusiasts";

    /**
     * 发布藏品销售
     */
    public final static String ISSUE_COLLECTION_SELL = "default/publish/issueCollectionSell";
    /**
     * 发布藏品拍卖
     */
    public final static String ISSUE_COLLECTION_AUCTION = "default/publish/issueCollectionAuction";
    public final static String ISSUE_APPRECIATE = VERSION + "publish/issueAppreciate";//单独发布鉴赏
    /**
     * Holds the same text as VERSION joined to the private ANDROID_IS_OWN, but as a separate
     * literal, so editing one does not change the other.
     */
    public final static String IS_OWNPHONE = VERSION+"picture/isownphone";

    /**
     * Equal in text to VERSION joined to the private HX_DELETE_GROUP, written independently of
     * that field.
     */
    public static final String HX_DELETE_GROUP_INFO = VERSION + "chat/groupDelete";
    /**
     * Equal in text to VERSION joined to the private CREATE_GROUP_LOGO, written independently of
     * that field.
     */
    public static final String GET_HX_GROUP_LOGO = VERSION + "chat/groupLogoInfo";

    /**
     * A complete address, not a relative route: the route travels as the r= query value, and the
     * trailing ampersand lets a caller append further pairs directly, so adding key=value yields
     * the address ending in &key=value.
     */
    public final static String SHARE_PARAM = "https://www.artapp.example/?r=default/share/index&";//分享
    /**
     * Same text as VERSION joined to the private QUERY_COMPLAIN, written as its own literal.
     */
    public final static String QUERY_COMPLAIN_PARAM = VERSION +"android/complainInfo";//疑似侵权问题列表
    public final static String IDENTIFY_OPERATION = VERSION +"person/identify";//鉴定签约

    public final static String PERSON_FINDITEMS = VERSION +"set/findItems";//获取用户特长项

    /**
     * 扫码登录
     */
    public final static String SET_SCAN_CODE_PARAM = "https://www.artapp.example/?r=default/set/scanCode&uid=%1$s&phone=%2$s";
    /**
     * The three set/ lookups that follow all resolve under default/set/, for example
     * default/set/getCoin for GET_USER_COIN.
     */
    public final static String GET_SHARE_CODE = VERSION +"set/getShareCode";//得到分享码值
    public final static String GET_USER_SCORE = VERSION +"set/getScore";//得到用户积分
    public final static String GET_USER_COIN = VERSION +"set/getCoin";//得到用户金币

    /**
     * Both cabin routes are under picture/, and the list resolves to default/picture/getBanned.
     */
    public final static String GET_LOG_CABIN = VERSION+"picture/littlehouses";//获取拍品的小屋数量
    public final static String GET_LOG_CABIN_INFO = VERSION +"picture/getBanned";//小屋列表

    // 搜索艺术家
    public static final String SEARCH_FRIEND = UrlConfig.VERSION
            + "friend/searchPersonal";

    // 更改扩散设置
    public static final String SET_VIEWSCOPE = UrlConfig.VERSION
            + "set/viewscope";

    //获取最新艺术品
    public static final String  PERSON_EXPO_SEARCH_EXPO = UrlConfig.VERSION +"expo/searchExpo";
    //获取展会
    public static final String  PERSON_EXPO_SEARCH_TAG= UrlConfig.VERSION +"expo/getExpoTags";
    //拍卖预展列表
    public static final String  AUCTION_PREVIEW_SHOW= UrlConfig.VERSION +"expo/regional";
    //拍卖预展详情列表
    public static final String  AUCTION_PREVIEW_LIST= UrlConfig.VERSION +"expo/auctionPrev";
    //今日最新拍品...头部专场
    public static final String  AUCTION_PREVIEW_LIST_TOP= UrlConfig.VERSION +"expo/applaud";

/***************** 获取手机验证码******************************************/
    private final static String INDEX_GETCODE = "index/getCode";
    /**
     * Built from the private segment rather than a repeated literal, so the segment is the one
     * place to edit this route; the same pattern holds for the login, city, friend and feed
     * constants down to PICTURE_PIAZZA_INFO_PARAM.
     */
    public final static String INDEX_GETCODE_PARAM = UrlConfig.VERSION + INDEX_GETCODE;


/***************** 验证手机验证码******************************************/
    private final static String INDEX_DO_CHECK_LOGIN = "index/checkLogin";
    /**
     * Resolves to default/index/checkLogin, the check that pairs with the code requested through
     * INDEX_GETCODE_PARAM.
     */
    public final static String INDEX_DO_CHECK_LOGIN_PARAM = UrlConfig.VERSION
            + INDEX_DO_CHECK_LOGIN;

    /***************** 首页登录******************************************/
    private final static String INDEX_DO_LOGIN = "index/doLogin";
    /**
     * Resolves to default/index/doLogin.
     */
    public final static String INDEX_DO_LOGIN_PARAM = UrlConfig.VERSION
            + INDEX_DO_LOGIN;

    /***************** 修改第三方登录******************************************/
    private final static String INDEX_DO_CONNECT_LOGIN = "index/connecctLogin";
    /**
     * The public name orders LOGIN before CONNECT while the private segment name orders them the
     * other way, so searches for this route need both spellings of the name.
     */
    public final static String INDEX_DO_LOGIN_CONNECT_PARAM = UrlConfig.VERSION
            + INDEX_DO_CONNECT_LOGIN;

    /***************** 城市******************************************/
    private final static String INDEX_CITY = "index/city";
    /**
     * Resolves to default/index/city.
     */
    public final static String INDEX_CITY_PARAM = UrlConfig.VERSION
            + INDEX_CITY;

/***************** 好友 ******************************************/

    /*好友添加黑名单*/
    private final static String FRIEND_ADD_BLACKLIST = "friend/addBlacklist";
    /**
     * Resolves to default/friend/addBlacklist; the listing counterpart is PERSON_BLACKLIST_PARAM
     * under person/, not friend/.
     */
    public final static String FRIEND_ADD_BLACKLIST_PARAM = UrlConfig.VERSION
            + FRIEND_ADD_BLACKLIST;

    /*好友删除*/
    private final static String   FRIEND_FRIEND_DEL = "friend/friendDel";
    /**
     * Resolves to default/friend/friendDel, distinct from REFUSE_INVITATION_URL, which resolves to
     * default/friend/delFriend.
     */
    public final static String FRIEND_FRIEND_DEL_PARAM = UrlConfig.VERSION
            + FRIEND_FRIEND_DEL;

    /*添加好友*/
    private final static String FRIEND_ADD_FRIEND = "friend/addFriend";
    public final static String FRIEND_ADD_FRIEND_PARAM = UrlConfig.VERSION
            + FRIEND_ADD_FRIEND;

    /*通讯录*/
    private final static String FRIEND_CONTACTS = "friend/contacts";
    public final static String FRIEND_CONTACTS_PARAM = UrlConfig.VERSION
            + FRIEND_CONTACTS;

    /*拍赏好友*/
    private final static String FRIEND_MY_FRIEND = "friend/pattingFriend";
    /**
     * Resolves to default/friend/pattingFriend, while FRIEND_GET_PEN_PARAM below resolves to
     * default/friend/getPen.
     */
    public final static String FRIEND_MY_FRIEND_PARAM = UrlConfig.VERSION
            + FRIEND_MY_FRIEND;

    /*拍赏后返回信息*/
    private final static String FRIEND_GET_PEN = "friend/getPen";
    public final static String FRIEND_GET_PEN_PARAM = UrlConfig.VERSION
            + FRIEND_GET_PEN;


    /*用户资料*/
    private final static String FRIEND_FRIEND_INFO = "friend/friendInfo";
    /**
     * Resolves to default/friend/friendInfo, separate from the person/ routes such as
     * PERSON_MY_INFO_PARAM.
     */
    public final static String FRIEND_FRIEND_INFO_PARAM = UrlConfig.VERSION
            + FRIEND_FRIEND_INFO;

    /*好友备注*/
    private final static String FRIEND_REMARK = "friend/remark";
    public final static String FRIEND_REMARK_PARAM = UrlConfig.VERSION
            + FRIEND_REMARK;

    /*验证添加好友*/
    private final static String FRIEND_VERIFY = "friend/verify";
    /**
     * Resolves to default/friend/verify, the last of the friend/ group built from private
     * segments.
     */
    public final static String FRIEND_VERIFY_PARAM = UrlConfig.VERSION
            + FRIEND_VERIFY;

/***************** 朋间 ******************************************/

    /*朋间信息*/
    private final static String PICTURE_PICTURE_PEN_INFO = "info/friends";
    /**
     * Despite the PICTURE_ prefix in its name, the route sits under info/ and resolves to
     * default/info/friends.
     */
    public final static String PICTURE_PICTURE_PEN_PARAM_INFO = UrlConfig.VERSION
            +PICTURE_PICTURE_PEN_INFO;

    /*兴趣圈信息*/
    private final static String PICTURE_INTEREST_PEN_INFO = "info/interest";
    /**
     * Resolves to default/info/interest, again under info/ rather than picture/.
     */
    public final static String PICTURE_INTEREST_PEN_PARAM_INFO = UrlConfig.VERSION
            +PICTURE_INTEREST_PEN_INFO;

    /*广场信息*/
    private final static String PICTURE_PIAZZA_INFO = "info/square";
    /**
     * Resolves to default/info/square.
     */
    public final static String PICTURE_PIAZZA_INFO_PARAM = UrlConfig.VERSION
            +PICTURE_PIAZZA_INFO;
    /**
     * 首新
     */
    public final static String GET_NEWS_DETAIL = VERSION + "news/detail";
    /**
     * 每日推荐
     */
    public final static String PICTURE_EVERYDAY = VERSION + "picture/everyday";

    /**
     * 热点关注
     */
    public final static String PICTURE_FOCUS = VERSION + "picture/focus";

    /**
     * 朋圈分享量
     */
    public final static String SHARE_COUNT = VERSION + "person/shareCount";
    /**
     * 鉴定艺术品
     */
    public final static String ISSUE_IDENTIFY = VERSION + "publish/issueIdentify";
    /**
     * 鉴定师
     */
    public final static String ISSUE_IDENTIFY_APPRAISER = VERSION + "info/appraiser";
    /**
     * Private, so it is visible only inside this class.
     */
    private final static String AUCTION_PHONE = "person/tradeInfo";
    /**
     * Repeats the text of AUCTION_PHONE as a literal instead of referencing the field, so both
     * strings must be edited together to keep them equal.
     */
    public final static String GET_AUCTION_PHONE = VERSION + "person/tradeInfo";
    /**
     * 分类标签
     */
    public final static String OBJECT_INFO_ITEM =VERSION +"info/item";
    /**
     * 个人相册信息增加
     */
    private final static String PERSON_ADD_GALLERY = "person/addGallery";
    /**
     * From here on each private segment is followed by a public constant that repeats its text as
     * a literal instead of referencing it, so a route change has to be made in both strings to
     * keep them matching.
     */
    public final static String PERSON_ADD_GALLERY_PARAM = UrlConfig.VERSION+"person/addGallery";
    /**
     * 个人相册简介修改
     */
    private final static String PERSON_GALLERY_DESC = "person/galleryDesc";
    /**
     * Resolves to default/person/galleryDesc, alongside PERSON_ADD_GALLERY_PARAM and
     * PERSON_EDIT_GALLERY_PARAM for the same album.
     */
    public final static String PERSON_GALLERY_DESC_PARAM=VERSION+"person/galleryDesc";
    /**
     * 个人相册信息详细内容修改
     */
    private final static String PERSON_EDIT_GALLERY = "person/editGallery";
    public final static String PERSON_EDIT_GALLERY_PARAM=VERSION+"person/editGallery";
    /**
     * 设置本地相册点亮点数
     */
    private final static String PICTURE_ATTENTION = "picture/attention";
    /**
     * Resolves to default/picture/attention; ATTENTION_DEL resolves to
     * default/picture/attentionDel in the same group.
     */
    public final static String PICTURE_ATTENTION_PARAM = VERSION+"picture/attention";
    /**
     * 我的相册信息删除
     */
    private final static String PERSON_DEL_GALLERY = "person/DelGallery";
    /**
     * Follows the private PERSON_DEL_GALLERY segment, whose route is published further down as
     * DEL_GALLERY rather than here.
     */
    public static final String GET_RECOMMENDED_AUCTION = VERSION + "picture/commendatory";
    /**
     * 去支付..获取商品列表信息
     */
    public static final String GET_ORDER_CONFIRM = VERSION_ORDER + "order/confirm";
    /**
     * 去支付...提交订单
     */
    public static final String GET_ORDER_SUBMIT = VERSION_ORDER + "order/submit";
    /**
     * 我的订单...商品列表
     */
    public static final String GET_ME_ORDER_LIST = VERSION_ORDER + "order/index";
    /**
     * Resolves to default/person/pushInfo and has no private segment beside it.
     */
    public static final String PERSON_PUSHINFO= VERSION +"person/pushInfo";
    /**
     *删除相册信息
     */
    public static final String DEL_GALLERY= VERSION +"person/DelGallery";
    /**
     *我的订单...得到所有快递
     */
    public static final String GET_SHIPMENT_COM= VERSION_ORDER +"order/getShipmentCom";
    /**
     * 藏品接口 藏品的所有图片地址
     *
     */
    public final static String PHONE_ALBUM_MYPHOTO_INFO = VERSION +"person/personInfo";//图片Url
    /**个人相册作品信息接口  拍卖的参数
     *
     */
    public final static String PHONE_ALBUM_AUCTION_INFO=VERSION+"gallery/auction";//拍卖的
    /**个人相册作品信息接口 销售的参数
     *
     */
    public final static String PHONE_ALBUM_SELL_INFO=VERSION+"gallery/sale";//销售的
    /**个人相册作品信息接口 鉴赏的参数
     *
     */
    public final static String PHONE_ALBUM_APPRECIATE_INFO=VERSION+"gallery/appreciate";
    /**个人相册作品信息接口 鉴定的参数
     *
     */
    public final static String PHONE_ALBUM_IDENTIFY_INFO=VERSION+"gallery/identify";
    /**个人相册作品信息接口 备注的参数
     *
     */
    public final static String PHONE_ALBUM_TEXT_INFO=VERSION+"gallery/text";

    /**
     * Three similar routes exist: this one resolves to default/person/getMyInterestAuthor,
     * PERSON_INTEREST_NEW to default/person/interestAuthor, and PERSON_INTEREST_PARAM to
     * default/person/interest.
     */
    public static final String PERSON_INTEREST_HOT = VERSION + "person/getMyInterestAuthor";
    //兴趣作者
    public static final String PERSON_INTEREST_NEW = VERSION + "person/interestAuthor";


    // 获取通讯录好友
    public final static String SET_SEARCH_FOR_FRIEND = VERSION
            + "set/searchforFriend";
    // 附近艺术家
    private final static String SET_NEARBY_FRIEND = "set/nearbyFriend";
    /**
     * Resolves to default/set/nearbyFriend, while SET_SEARCH_FOR_FRIEND above resolves to
     * default/set/searchforFriend.
     */
    public final static String SET_NEARBY_FRIEND_PARAM = VERSION + "set/nearbyFriend";
    // 分类标签艺术家
    public final static String SET_REDACT_TAG = VERSION + "set/settag";
    // 关注别人、取关别人
    public final static String USER_ATTENTION = VERSION + "set/rss";
    // 退出账号
    public final static String USER_EXIT = VERSION + "index/userExit";
    // 自然地区
    private final static String SET_PLACE_GALLERY = "set/placeGallery";
    /**
     * Resolves to default/set/placeGallery; SET_GALLERY_CITY_PARAM just below resolves to
     * default/set/galleryCity.
     */
    public final static String SET_PLACE_GALLERY_PARAM = VERSION + "set/placeGallery";
    // 更改定位所在城市
    private final static String SET_GALLERY_CITY = "set/galleryCity";
    public final static String SET_GALLERY_CITY_PARAM = VERSION + "set/galleryCity";
    // 附近展厅
    private final static String SET_NEARBY_GALLERY = "set/nearbyGallery";
    /**
     * The line break inside the expression does not change the value, which is
     * default/set/nearbyGallery.
     */
    public final static String SET_NEARBY_GALLERY_PARAM = VERSION
            + "set/nearbyGallery";
    // 搜索展厅 pictureuser
    private final static String SET_SEARCH_GALLERY = "set/searchGallery";
    public final static String SET_SEARCH_GALLERY_PARAM = VERSION
            + "set/searchGallery";
    // 完善展厅资料
    private final static String SET_CLAIM_GALLERY = "set/claimGallery";
    /**
     * Resolves to default/set/claimGallery.
     */
    public final static String SET_CLAIM_GALLERY_PARAM = VERSION + "set/claimGallery";
    /*免打扰设置*/
    public final static String SET_DISTURB = VERSION + "set/disturb";

    // 我的艺术品收藏
    private final static String PERSON_MY_COLLECT = "person/myCollect";
    /**
     * Resolves to default/person/myCollect, and PICTURE_COLLECT_DEL_PARAM resolves to
     * default/picture/collectDel.
     */
    public final static String PERSON_MY_COLLECT_PARAM = UrlConfig.VERSION
            + "person/myCollect";
    // 我的画廊作品
    private final static String PERSON_MY_GALLERY = "person/myGallery";
    public final static String PERSON_MY_GALLERY_PARAM = UrlConfig.VERSION
            + "person/myGallery";
    // 获取标签
    private final static String PERSON_MY_INTEREST = "person/myInterest";
    public final static String PERSON_MY_INTEREST_PARAM = UrlConfig.VERSION
            + "person/myInterest";
    // 获取和更改用户扩展信息
    private final static String PERSON_SALE = "person/sale";
    /**
     * One route serves both the read and the update of the extended user data, resolving to
     * default/person/sale, while PERSON_SETSALE_PARAM resolves to default/person/setSale.
     */
    public final static String PERSON_SALE_PARAM = UrlConfig.VERSION
            + "person/sale";
    // 获取个人信息
    private final static String PERSON_MY_INFO = "person/myInfo";
    public final static String PERSON_MY_INFO_PARAM = UrlConfig.VERSION
            + "person/myInfo";
    /**
     * Has no private segment and differs from PERSON_MY_INFO_PARAM only by its suffix, resolving
     * to default/person/myInfoAuthors.
     */
    public final static String PERSON_MYINFO_AUTHOR = UrlConfig.VERSION
            + "person/myInfoAuthors";
    // 我的兴趣作者
    private final static String PERSON_INTEREST = "person/interest";
    public final static String PERSON_INTEREST_PARAM = UrlConfig.VERSION
            + "person/interest";
    // 昵称查重
    public final static String NOREPEAT_NICKNAME = UrlConfig.VERSION
            + "person/norepeatNickname";

    // 取消收藏
    private final static String PICTURE_COLLECT_DEL = "picture/collectDel";
    /**
     * Resolves to default/picture/collectDel and undoes PICTURE_COLLECT_PARAM, which resolves to
     * default/picture/collect.
     */
    public final static String PICTURE_COLLECT_DEL_PARAM = UrlConfig.VERSION
            + "picture/collectDel";
    // 点赞
    private final static String PICTURE_PRAISE = "picture/praise";
    public final static String PICTURE_PRAISE_PARAM = UrlConfig.VERSION
            + "picture/praise";
    // 收藏作品
    private final static String PICTURE_COLLECT = "picture/collect";
    public final static String PICTURE_COLLECT_PARAM = UrlConfig.VERSION
            + "picture/collect";
    // 出价
    private final static String PICTURE_BID = "picture/bid";
    public final static String PICTURE_BID_PARAM = UrlConfig.VERSION
            + "picture/bid";
    // 评论
    private final static String PICTURE_COMMENT = "picture/comment";
    /**
     * Resolves to default/picture/comment, while PICTURE_COMMENT_DETAIL_PARAM resolves to
     * default/picture/commentDetail.
     */
    public final static String PICTURE_COMMENT_PARAM = UrlConfig.VERSION
            + "picture/comment";
    // 评论 明星大咖的评论
    private final static String PICTURE_COMMENT_DETAIL = "picture/commentDetail";
    public final static String PICTURE_COMMENT_DETAIL_PARAM = UrlConfig.VERSION
            + "picture/commentDetail";
    // 向我投诉
    private final static String PICTURE_COMPLAIN = "picture/complain";
    /**
     * Holds the same text as COMPLAINT_FRIEND_PARAM; equal compile-time string constants are
     * interned, so the two fields refer to one String object.
     */
    public final static String PICTURE_COMPLAIN_PARAM = UrlConfig.VERSION
            + "picture/complain";
    //意见反馈
    private final static String PERSON_ADVISE = "person/advise";
    public final static String PERSON_ADVISE_PARAM = UrlConfig.VERSION
            + "person/advise";
    //修改密码
    private final static String PERSON_EDIT_PWD = "person/editPassword";
    public final static String PERSON_EDIT_PWD_PARAM = UrlConfig.VERSION
            + "person/editPassword";
    //修改个人信息
    private final static String PERSON_INFO_EDIT = "person/infoEdit";
    public final static String PERSON_INFO_EDIT_PARAM = UrlConfig.VERSION
            + "person/infoEdit";
    //注册销售，个人信息查完资料修改后提交这里保存
    private final static String PERSON_SETSALE = "person/setSale";
    public final static String PERSON_SETSALE_PARAM = UrlConfig.VERSION
            + "person/setSale";
    //获取版本号
    private final static String PERSON_VERSION = "person/version";
    /**
     * Resolves to default/person/version.
     */
    public final static String PERSON_VERSION_PARAM = UrlConfig.VERSION
            + "person/version";

    //黑名单列表
    private final static String PERSON_BLACKLIST = "person/blacklist";
    public final static String PERSON_BLACKLIST_PARAM = UrlConfig.VERSION
            + "person/blacklist";

    //瞄它一眼列表
    private final static String PERSON_LOOK_MORE = "person/lookMore";
    /**
     * Resolves to default/person/lookMore, beside PERSON_NO_LOOK_PARAM at default/person/noLook.
     */
    public final static String PERSON_LOOK_MORE_PARAM = UrlConfig.VERSION
            + "person/lookMore";

    //屏它一眼
    private final static String PERSON_NO_LOOK = "person/noLook";
    public final static String PERSON_NO_LOOK_PARAM = UrlConfig.VERSION
            + "person/noLook";
    private final static String PERSON_GET_LOOK = "person/getLook";
    /**
     * Resolves to default/person/getLook, the third route in the lookMore and noLook group.
     */
    public final static String PERSON_GET_LOOK_PARAM = UrlConfig.VERSION
            + "person/getLook";
    //黑名单
    private final static String PERSON_BLACK_MORE = "person/blackMore";
    public final static String PERSON_BLACK_MORE_PARAM = UrlConfig.VERSION
            + "person/blackMore";
    //删除图片
    private final static String PERSON_DELETE_PHOTO = "person/deletePhoto";
    public final static String PERSON_DELETE_PHOTO_PARAM = UrlConfig.VERSION
            + "person/deletePhoto";
    /**
     * Has no private segment and differs from PERSON_DELETE_PHOTO_PARAM only by the By suffix,
     * resolving to default/person/deletePhotoBy.
     */
    public final static String PERSON_DELETE_PHOTO_BY = UrlConfig.VERSION
            + "person/deletePhotoBy";

    //个人隐私设置
    private final static String PERSON_PRIVACY_SET = "person/privacySet";
    public final static String PERSON_PRIVACY_SET_PARAM= UrlConfig.VERSION
            + "person/privacySet";

    //隐私设置--没有访问权限
    private final static String PERSON_GET_PRIVACY = "person/getPrivacy";
    /**
     * Resolves to default/person/getPrivacy, while PERSON_GET_BLACK_PARAM resolves to
     * default/person/getBlack.
     */
    public final static String PERSON_GET_PRIVACY_PARAM= UrlConfig.VERSION
            + "person/getPrivacy";

    //隐私设置--没有访问够买权限
    private final static String PERSON_GET_BLACK = "person/getBlack";
    public final static String PERSON_GET_BLACK_PARAM= UrlConfig.VERSION
            + "person/getBlack";

    //删除图片评论
    private final static String PERSON_DELETE_COMMENT = "person/deleteComment";
    public final static String PERSON_DELETE_COMMENT_PARAM= UrlConfig.VERSION
            + "person/deleteComment";

    //取消望远镜
    private final static String PICTURE_DELAY_COMM = "picture/delayDiscuss";
    /**
     * Resolves to default/picture/delayDiscuss.
     */
    public final static String PICTURE_DELAY_COMM_PARAM= UrlConfig.VERSION
            + "picture/delayDiscuss";
    /**
     * Its prefixed text is published by QUERY_COMPLAIN_PARAM near the top of the class, which
     * repeats the segment as a literal.
     */
    private final static String QUERY_COMPLAIN="android/complainInfo";


    //拒绝邀请
    private final static String REFUSE_INVITATION="friend/delFriend";
    /**
     * References the private field like the earlier friend/ group and resolves to
     * default/friend/delFriend.
     */
    public final static String REFUSE_INVITATION_URL= VERSION
            + REFUSE_INVITATION;

    //展会的点亮点数
    public final static String SET_SPLENDID_OR_TOP = VERSION + "set/settop";
    //发布其他
    private final static String PICTURE_ISSUE_RESTS = "publish/issueRests";
    /**
     * Resolves to default/publish/issueRests, one of the publish/ routes alongside issueSell,
     * issueAuction and issueAppreciate.
     */
    public final static String PICTURE_ISSUE_RESTS_PARAM = VERSION + "publish/issueRests";

    //投诉未读数
    public final static String INFORM_SYSTEM_INFORM = VERSION + "inform/systemInform";

    /**
     * Same segment as the literal inside IS_OWNPHONE, which is the public form of this route.
     */
    private final static String ANDROID_IS_OWN = "picture/isownphone";

    public final static String ATTENTION_DEL = VERSION + "picture/attentionDel";

    //投诉
    private final static String COMPLAINT_FRIEND = "picture/complain";
    /**
     * Text-equal to PICTURE_COMPLAIN_PARAM, so changing only one of them makes the two diverge.
     */
    public final static String COMPLAINT_FRIEND_PARAM = VERSION + "picture/complain";
    //屏蔽的图片(后台看到) 如果toUserUid = '后台屏蔽id' or fromUserUid = '后台屏蔽id'则不显示
    public final static String ADMIN_PHOTO_HIDDEN = VERSION + "set/hidden";
    //创建群
    private final static String CREATE_GROUP_LOGO = "chat/groupLogoInfo";

    /**
     * Unlike the surrounding entries it takes no path prefix and is kept as a whole value.
     */
    public final static String HX_KEY = "your-org#your-app";
    private final static String HX_GROUP_SEARCH = "chat/searchGroup";
    /**
     * Resolves to default/chat/searchGroup, matching the private HX_GROUP_SEARCH with VERSION
     * added.
     */
    public final static String HX_GROUP_SEARCH_PARAM = VERSION + "chat/searchGroup";
    private final static String HX_DELETE_GROUP = "chat/groupDelete";


    private final static String PICTURE_ISSUE_SELL = "publish/issueSell";
    /**
     * Resolves to default/publish/issueSell, a different route from ISSUE_COLLECTION_SELL at
     * default/publish/issueCollectionSell.
     */
    public final static String PICTURE_ISSUE_SELL_PARAM = VERSION + "publish/issueSell";
    //发布拍卖
    private final static String PICTURE_ISSUE_AUCTION = "publish/issueAuction";
    /**
     * Resolves to default/publish/issueAuction, distinct from ISSUE_COLLECTION_AUCTION at
     * default/publish/issueCollectionAuction.
     */
    public final static String PICTURE_ISSUE_AUCTION_PARAM = VERSION + "publish/issueAuction";
    /**
     * Has no private segment and resolves to default/index/isforbidden.
     */
    public static final String GET_FORBIDDEN_TIME = VERSION + "index/isforbidden";
}
