/*
 * Client for a shop and short-video REST backend: each public action method fills a parameter set,
 * picks an endpoint URL built from BASE_URL, and hands both to one of the overridden verbs put,
 * get, post, delete or uploadBitmaps. Those overrides build authentication headers on an RxJava io
 * thread, then pass them on the main thread to the BaseRequest verb that sends the request. Every
 * request is signed: sign() hashes the timestamp, the path and the sorted parameters, and mixes in
 * a hash of the app and client credentials. The result goes in a Rest-Auth header next to
 * username, token, client id and timestamp, while a middleware on Ion's default client adds Accept
 * and AppKey to each request. One instance is shared through getInstance, and each action fills
 * the inherited holder through resetParams() and reads it back with getParams() just before its
 * verb call.
 */
package com.norlavio.menya.controller.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;

import com.norlavio.menya.bean.Address;
import com.norlavio.menya.bean.CartItem;
import com.norlavio.menya.bean.Comment;
import com.norlavio.menya.bean.EatShowBannerBean;
import com.norlavio.menya.bean.EatShowLabelBean;
import com.norlavio.menya.bean.EatShowMenuBean;
import com.norlavio.menya.bean.EatShowSearchBean;
import com.norlavio.menya.bean.EatShowVideoListBean;
import com.norlavio.menya.bean.Event;
import com.norlavio.menya.bean.Goods;
import com.norlavio.menya.bean.GoodsClass;
import com.norlavio.menya.bean.GoodsComment;
import com.norlavio.menya.bean.GoodsDetail;
import com.norlavio.menya.bean.Home;
import com.norlavio.menya.bean.Logistics;
import com.norlavio.menya.bean.MemberFans;
import com.norlavio.menya.bean.Message;
import com.norlavio.menya.bean.MySelf;
import com.norlavio.menya.bean.MyVideoComment;
import com.norlavio.menya.bean.NativePayInfo;
import com.norlavio.menya.bean.Order;
import com.norlavio.menya.bean.OrderDetails;
import com.norlavio.menya.bean.PaymentInfo;
import com.norlavio.menya.bean.PreOrder;
import com.norlavio.menya.bean.ServerPayInfo;
import com.norlavio.menya.bean.TopicLabelBean;
import com.norlavio.menya.bean.UploadVideo;
import com.norlavio.menya.bean.User;
import com.norlavio.menya.bean.UserInfo;
import com.norlavio.menya.bean.Video;
import com.norlavio.menya.bean.VideoComment;
import com.norlavio.menya.bean.VideoCount;
import com.norlavio.menya.bean.VideoItem;
import com.norlavio.menya.controller.Environment;
import com.norlavio.menya.controller.api.callback.ApiCallback;
import com.norlavio.menya.controller.api.callback.BeanCallback;
import com.norlavio.menya.controller.api.callback.JsonCallback;
import com.norlavio.menya.controller.api.callback.ListCallback;
import com.norlavio.menya.controller.api.callback.PageCallback;
import com.norlavio.menya.controller.api.callback.ResponseCallback;
import com.koushikdutta.async.http.AsyncHttpClientMiddleware;
import com.koushikdutta.async.http.SimpleMiddleware;
import com.koushikdutta.ion.Ion;
import me.tommy.libBase.app.MainThreadScheduler;
import me.tommy.libBase.core.format.KeyValueBuilder;
import me.tommy.libBase.request.BaseRequest;
import me.tommy.libBase.app.request.params.RequestParams;
import me.tommy.libBase.app.util.Pair;
import me.tommy.libBase.callback.EmptyCallback;
import me.tommy.libBase.callback.JsonObjectCallback;
import me.tommy.libBase.core.util.AppConfig;
import me.tommy.libBase.core.util.Defaults;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Inherits the sending verbs, context, basePath and the params holder from BaseRequest; this class
 * adds the endpoint table, request signing and the thread hop that comes before each send.
 */
public class MenyaApi extends BaseRequest {
    // 微信平台字符标识
    public static final String WX_PLATFORM = "wx";

    // 阿里的支付平台标识
    public static final String ALIPAY_PLATFORM = "alipay";
    // 指向后端的设置: 系统属性 menya.server (host:port), 未设置时用代码里写的主机
    public static final String SERVER_PROPERTY = "menya.server";

    // base url
    public static final String BASE_URL = host("http://api.shop.example:9081/restful/1.0/");

    // path separator
    private static final String PATH_SEPARATOR = "/";

    // AppKey
    private static final String APP_KEY = "abcdefghijk";
    // ClientId
    private static final String CLIENT_ID = "abcdefghijk";

    // 注册收验证码的字符标识
    public static final String REGISTER_ACTION = "registe";
    public static final String LOGIN_ACTION = "login";
    public static final String BIND_ACTION = "bind";
    // 找回密码
    public static final String FIND_PASSWORD_ACTION = "findpassword";

    /**
     * Status codes are compared as strings, not numbers, so "0" and "00" differ; CODE_NINETY_NINE
     * and CODE_NINETY_NINE_SECOND hold equal values, and equals() treats them as the same code.
     */
    public static final String CODE_ZERO = "0";
    public static final String CODE_ONE = "1";
    public static final String CODE_TWO = "2";
    public static final String CODE_THREE = "3";
    public static final String CODE_NINETY_NINE = "99";
    public static final String CODE_NINETY_NINE_SECOND = "99";
    public static final String CODE_TEN = "10";
    public static final String CODE_TWENTY = "20";
    public static final String CODE_THIRTY = "30";
    public static final String CODE_FORTY = "40";

    /**
     * Equal to CODE_ZERO, so the two are interchangeable in string comparisons.
     */
    public static final String DEFAULT_STATUS = "0";

    public static final String SORT_ASC = "ASC";
    public static final String SORT_DESC = "DESC";

    // 按人气排序
    public static final String SORT_POPULAR = "pop";
    public static final String SORT_PRICE = "price";
    public static final String SORT_SALE_COUNT = "saleCount";

    /**
     * Like BASE_URL, this is passed through host() once, during static initialization. When
     * menya.server is set before the class loads, the URL keeps its path but points at that server
     * over http. Setting the property afterwards changes neither constant.
     */
    public static final String SAMPLE_VIDEO_URL = host("http://admintest.shop.example:9081/data/upload/videos/start.mp4");

    // android
    public static final String PLATFORM_ANDROID = "android";

    // 三方登录参数
    public static final String THIRD_PARTY_WX = "WX";
    /**
     * These keys mix cases: THIRD_PARTY_WX is upper case while WX_PLATFORM is lower case, so
     * equals() treats them as different strings.
     */
    public static final String THIRD_PARTY_SINA = "sina";
    public static final String THIRD_PARTY_MOBILE = "mobile";
    public static final String THIRD_PARTY_QQ = "QQ";


    /**
     * Each endpoint is fixed at class initialization by appending a resource name to BASE_URL,
     * which already ends in a slash; per-item calls later join an id with PATH_SEPARATOR, for
     * example ADDRESS_URL + "/" + id.
     */
    private static final String REGISTER_URL = (new StringBuilder(BASE_URL).append("register")).toString();

    /**
     * Target of loginByPassword, which sends through delete(), so the credentials travel in the
     * signed FD header just as post parameters do.
     */
    private static final String MEMBER_URL = (new StringBuilder(BASE_URL).append("member")).toString();

    // 第三方登陆
    private static final String MEMBER_AUTH_URL = (new StringBuilder(BASE_URL).append("member.auth")).toString();
    /**
     * Five address calls share this URL and differ by verb and suffix: saveAddress posts,
     * listAddresses and getAddress (with /id) read, updateAddress sends delete to /id, and
     * setDefaultAddress sends put to /id.
     */
    private static final String ADDRESS_URL = (new StringBuilder(BASE_URL).append("address")).toString();

    /**
     * Used only by deleteExAddress, with the address id appended.
     */
    private static final String EX_ADDRESS_URL = (new StringBuilder(BASE_URL).append("ex.address")).toString();
    private static final String MEMBER_CENTER_URL = (new StringBuilder(BASE_URL).append("member.center")).toString();

    /**
     * Receives updateProfile's upload, the one place where the method text given to uploadBitmaps
     * is "PUT" rather than "POST".
     */
    private static final String MEMBER_PERSONAL_URL = (new StringBuilder(BASE_URL).append("member.personal")).toString();

    private static final String MEMBER_MODIFY_PASSWORD_URL = (new StringBuilder(BASE_URL).append("member.modify.password")).toString();

    private static final String MEMBER_RESET_PASSWORD_URL = (new StringBuilder(BASE_URL).append("member.reset.password")).toString();

    /**
     * Target of loginByVerifyCode, which mirrors loginByPassword with a code in place of the
     * password.
     */
    private static final String MEMBER_CODE_URL = (new StringBuilder(BASE_URL).append("member.code")).toString();

    /**
     * footprintGoods reads this URL; addFootprint posts to it with an EmptyCallback, so its
     * outcome never reaches the caller.
     */
    private static final String FOOTPRINT_URL = (new StringBuilder(BASE_URL).append("footprint")).toString();

    private static final String MEMBER_BIND_URL = (new StringBuilder(BASE_URL).append("member.bind")).toString();

    /**
     * collectionGoods lists with get, addCollection posts, and updateCollection puts to
     * /collectionId; all three key the request by getBasePath() as vid, never by the user id.
     */
    private static final String COLLECTION_URL = (new StringBuilder(BASE_URL).append("collection")).toString();
    /**
     * Most cart traffic goes here: addCartItem and buyAgain post, listCart reads, updateCartItem
     * sends delete to /cartIds, and updateCartItemStatus sends put to /cartIds.
     */
    private static final String CART_URL = (new StringBuilder(BASE_URL).append("cart")).toString();
    // 整合购物车
    private static final String MERGE_CART_URL = (new StringBuilder(BASE_URL).append("mergeCart")).toString();

    private static final String GOODS_FREIGHT_URL = (new StringBuilder(BASE_URL).append("goods.freight")).toString();
    /**
     * getExCart reads this URL with a guest fallback for custNo; updateExCart posts to /cartIds
     * and reads the user id directly, so it needs a logged-in user.
     */
    private static final String EX_CART_URL = (new StringBuilder(BASE_URL).append("ex.cart")).toString();

    /**
     * sendVerifyCode posts here to request a code; checkVerifyCode sends delete to the same URL
     * carrying the entered verifyCode.
     */
    private static final String VERIFY_CODE_URL = (new StringBuilder(BASE_URL).append("verifycode")).toString();

    private static final String MEMBER_VALIDATE_URL = (new StringBuilder(BASE_URL).append("member.validate"))
            .toString();

    /**
     * videoCommentItems reads a page here and postVideoCommentItem posts new content; both send
     * videoId in camelCase, whereas the gc.* video calls use video_id.
     */
    private static final String VIDEO_COMMENT_ITEM_URL = (new StringBuilder(BASE_URL).append("videoCommentItem"))
            .toString();

    private static final String VIDEO_COMMENT_URL = (new StringBuilder(BASE_URL).append("videoComment"))
            .toString();

    /**
     * goodsList reads a category page with a query; goodsDetail reads GOODS_URL/goodsId with null
     * params, so only the bare path is signed.
     */
    private static final String GOODS_URL = (new StringBuilder(BASE_URL).append("goods"))
            .toString();

    private static final String GOODS_SEARCH_URL = (new StringBuilder(BASE_URL).append("goods.search"))
            .toString();

    // hot search
    private static final String HOT_SEARCH_URL = (new StringBuilder(BASE_URL).append("hot.search"))
            .toString();

    /**
     * videoGoods reads with videoId and goods_commonid; addVideoGoods posts with videoId alone.
     */
    private static final String VIDEO_GOODS_URL = (new StringBuilder(BASE_URL).append("zambia"))
            .toString();

    private static final String GOODS_SHARE_URL = (new StringBuilder(BASE_URL).append("goods.share"))
            .toString();

    private static final String GOODS_VIDEO_URL = (new StringBuilder(BASE_URL).append("goods.video"))
            .toString();

    private static final String HOTSALE_URL = (new StringBuilder(BASE_URL).append("hotsale"))
            .toString();

    private static final String GOODS_CATEGORY_URL = (new StringBuilder(BASE_URL).append("goods.category"))
            .toString();

    /**
     * postGoodsComment uploads here with POST; goodsComments reads GOODS_COMMENT_URL/goodsId with
     * rank and paging.
     */
    private static final String GOODS_COMMENT_URL = (new StringBuilder(BASE_URL).append("goodsComment"))
            .toString();

    // count of goods comments
    private static final String GOODS_COMMENT_COUNT_URL = (new StringBuilder(BASE_URL).append("goodsComment.count"))
            .toString();

    private static final String REALTIME_ORDERS_URL = (new StringBuilder(BASE_URL).append("realtime.orders"))
            .toString();

    // 确认订单
    private static final String ORDERS_CONFIRM_URL = (new StringBuilder(BASE_URL).append("orders.confirm"))
            .toString();

    private static final String ORDERS_LOGISTICS_URL = (new StringBuilder(BASE_URL).append("orders.logistics"))
            .toString();

    /**
     * createOrder posts and orderList reads here, and per-order calls append /orderId: orderDetail
     * reads, updateOrder puts, and deleteOrder and removeOrder both send delete with identical
     * parameters.
     */
    private static final String ORDERS_URL = (new StringBuilder(BASE_URL).append("orders"))
            .toString();

    private static final String ORDERS_SUMMARY_URL = (new StringBuilder(BASE_URL).append("orders.summary"))
            .toString();

    private static final String MEMBER_ORDERS_SUMMARY_URL = (new StringBuilder(BASE_URL).append("member.orders.summary"))
            .toString();

    private static final String APP_HOME_URL = (new StringBuilder(BASE_URL).append("app.home"))
            .toString();

    /**
     * nativePay posts to PAY_URL/orderId, so the order is named by the path and not by a
     * parameter.
     */
    private static final String PAY_URL = (new StringBuilder(BASE_URL).append("pay"))
            .toString();

    private static final String PUSH_DELIVERY_URL = (new StringBuilder(BASE_URL).append("pushdelivery"))
            .toString();
    private static final String ONLINE_SERVICE_URL = (new StringBuilder(BASE_URL).append("onlineservice"))
            .toString();
    /**
     * submitCustomerService and requestCustomerService both post here; only the first sends type,
     * mobile and content, and only the first falls back to getBasePath() when no user is logged
     * in.
     */
    private static final String CUSTOMER_URL = (new StringBuilder(BASE_URL).append("customer"))
            .toString();
    /**
     * messages reads the list, deleteMessage sends delete to /id, and readMessage sends put to
     * /id; each keys the request by the user id or, without a user, by the basePath field.
     */
    private static final String SYSTEM_MESSAGE_URL = (new StringBuilder(BASE_URL).append("system.message"))
            .toString();
    // Eat show params
    private static final String INDEX_URL = (new StringBuilder(BASE_URL).append("index"))
            .toString();

    /**
     * indexVideo reads /videoId with no parameters; putIndexVideo puts to /videoId with cust_no in
     * the signed query.
     */
    private static final String INDEX_VIDEO_URL = (new StringBuilder(BASE_URL).append("index.video"))
            .toString();

    // 视频评论
    private static final String GC_VIDEO_COMMENT_URL = (new StringBuilder(BASE_URL).append("gc.video.comment"))
            .toString();
    private static final String VIDEO_COUNT_URL = (new StringBuilder(BASE_URL).append("video.count"))
            .toString();
    // 关注
    private static final String MEMBER_FANS_URL = (new StringBuilder(BASE_URL).append("gc.member.fans"))
            .toString();
    // 点赞
    private static final String VIDEO_ENJOY_URL = (new StringBuilder(BASE_URL).append("gc.video.enjoy"))
            .toString();

    // 获取自己的数据
    private static final String MYSELF_URL = (new StringBuilder(BASE_URL).append("gc.myself"))
            .toString();

    // 获取粉丝的列表
    private static final String MEMBER_FANS_LIST_URL = (new StringBuilder(BASE_URL).append("gc.member.fans"))
            .toString();

    // 取消关注
    private static final String MEMBER_FANS_UNFOLLOW_URL = (new StringBuilder(BASE_URL).append("gc.member.fans"))
            .toString();

    // 发表评论
    private static final String VIDEO_COMMENT_POST_URL = (new StringBuilder(BASE_URL).append("gc.video.comment"))
            .toString();
    // 我点赞的视频列表
    private static final String ENJOY_MY_VIDEO_URL = (new StringBuilder(BASE_URL).append("gc.enjoy.myvideo"))
            .toString();
    private static final String MYVIDEO_COMMENT_URL = (new StringBuilder(BASE_URL).append("gc.myvideo.comment"))
            .toString();
    private static final String MENU_URL = (new StringBuilder(BASE_URL).append("gc.menu"))
            .toString();

    private static final String MENU_LOOP_IMG_URL = (new StringBuilder(BASE_URL).append("gc.menu.loop.img"))
            .toString();
    private static final String MENU_LABEL_URL = (new StringBuilder(BASE_URL).append("gc.menu.label"))
            .toString();
    private static final String MENU_VIDEO_URL = (new StringBuilder(BASE_URL).append("gc.menu.video"))
            .toString();
    private static final String SEARCH_HOTKEY_URL = (new StringBuilder(BASE_URL).append("gc.search.hotkey"))
            .toString();
    private static final String VIDEO_SEARCH_URL = (new StringBuilder(BASE_URL).append("gc.video.search"))
            .toString();
    /**
     * Read by baseGoodsDetail with /goodsId, in parallel with goodsDetail on GOODS_URL.
     */
    private static final String BASE_GOODS_URL = (new StringBuilder(BASE_URL).append("base.goods"))
            .toString();
    private static final String MY_VIDEO_URL = (new StringBuilder(BASE_URL).append("gc.my.video"))
            .toString();
    // 视频上传的Token
    private static final String UPLOAD_TOKEN_URL = (new StringBuilder(BASE_URL).append("gc.upload.token"))
            .toString();
    private static final String UPLOAD_VIDEO_LABEL_URL = (new StringBuilder(BASE_URL).append("gc.upload.videolabel"))
            .toString();
    /**
     * uploadVideo posts multipart here; the video is named by the video_key field, and only the
     * optional bitmap is attached as the file part.
     */
    private static final String UPLOAD_VIDEO_URL = (new StringBuilder(BASE_URL).append("gc.upload.video"))
            .toString();
    private static final String REPORT_URL = (new StringBuilder(BASE_URL).append("gc.report"))
            .toString();


    /**
     * Filled by the first getInstance(Context) call; the Context given then is the one the
     * instance is built with.
     */
    private static MenyaApi INSTANCE = null;

    /**
     * Sent as access_token in Rest-Auth and hashed into the credential half of the signature; it
     * starts as CLIENT_ID, and nothing in this class assigns it again.
     */
    private String accessToken;
    /**
     * Orders parameter pairs by key with String.compareTo, which is case-sensitive: upper-case
     * letters sort before lower-case ones, so "Zip" comes before "apple".
     */
    private Comparator signatureComparator;

    /**
     * Prefer getInstance: every construction inserts one more middleware into Ion's shared default
     * client, and because AppKey is added with addHeader rather than setHeader, a second instance
     * would add it again.
     */
    public MenyaApi(Context context) {
        super(context);

        // multipart is a static field of BaseRequest, so turning it off here changes it for every
        // BaseRequest instance, not only this one.
        BaseRequest.multipart = false;

        // Ion.getDefault gives the shared client for this context, so the middleware applies to
        // every request that client sends, including ones this class does not build.
        Ion.getDefault(this.context)
                .getHttpClient()
                .insertMiddleware(new SimpleMiddleware() {
                    @Override
                    public void onRequest(AsyncHttpClientMiddleware.OnRequestData data) {
                        // setHeader replaces any Accept the request already carries, so every
                        // response is asked for as UTF-8 JSON.
                        data.request.setHeader("Accept", "application/json;charset=utf-8");
                        data.request.addHeader("AppKey", APP_KEY);
                        // Calling super keeps SimpleMiddleware's own onRequest handling after the
                        // headers are set.
                        super.onRequest(data);
                    }
                });

        accessToken = CLIENT_ID;

        signatureComparator = new Comparator<String[]>() {
            @Override
            public int compare(String[] lhs,
                               String[] rhs) {
                // Only index 0, the key, is compared; pairs with equal keys keep their relative
                // order because Collections.sort is stable.
                return lhs[0].compareTo(rhs[0]);
            }
        };
    }

    /**
     * Returns the shared instance, creating it on the first call; later calls ignore their Context
     * argument.
     */
    public static MenyaApi getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new MenyaApi(context);
        }

        return INSTANCE;
    }

    /**
     * Returns null until getInstance(Context) has run once, so code that may run early must use
     * the Context overload.
     */
    public static MenyaApi getInstance() {
        return INSTANCE;
    }

    /**
     * Points a URL the code writes out at the server that the menya.server setting names; without
     * the setting the URL stays as written.
     */
    public static String host(String url) {
        // Example: with menya.server set to h:8000, BASE_URL keeps its /restful/1.0/ path and gets
        // host h:8000; the scheme becomes http whatever the input used.
        String server = System.getProperty(SERVER_PROPERTY);
        // An empty value counts as unset, so the URL is returned unchanged.
        if (server == null || server.length() == 0)
            return url;
        // indexOf gives -1 when there is no "://", which makes hostStart 2, so the slash search
        // then starts at the third character of the raw text.
        int hostStart = url.indexOf("://") + 3;
        int pathStart = url.indexOf('/', hostStart);
        // When no slash follows the host, a lone "/" becomes the path; a query string stays
        // attached because substring runs to the end of the URL.
        return "http://" + server + (pathStart < 0 ? "/" : url.substring(pathStart));
    }

    /**
     * Signs with buildGetParams, like get: the query is part of the signed path and no FD header
     * is made, unlike delete, which uses buildPostParams.
     */
    @Override
    public void put(final String path,
                    @Nullable final RequestParams params,
                    final me.tommy.libBase.callback.ResponseCallback callback) {
        // Header building is subscribed on Schedulers.io, so the timestamp and the three hashes
        // are computed off the main thread; observeOn then moves the actual send to the main
        // thread.
        Observable.create(new Observable.OnSubscribe<BaseRequest.ParamList>() {
            @Override
            public void call(Subscriber<? super BaseRequest.ParamList> subscriber) {
                // params is read here, on the io thread, after put has already returned; anything
                // that changes that object in the meantime changes what gets signed.
                subscriber.onNext(buildGetParams(path, params));
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(MainThreadScheduler.getInstance())
                .subscribe(new Action1<BaseRequest.ParamList>() {
                    @Override
                    public void call(BaseRequest.ParamList paramList) {
                        // MenyaApi.super reaches BaseRequest's four-argument put and not this
                        // override, so the call does not loop; it gets both the built headers and
                        // the original params.
                        MenyaApi.super.put(path, paramList, params, callback);
                    }
                });
    }

    /**
     * Same io-to-main hop as put; any params are joined onto the path as a query string before
     * signing.
     */
    @Override
    public void get(final String path,
                    @Nullable final RequestParams params,
                    final me.tommy.libBase.callback.ResponseCallback callback) {
        Observable.create(new Observable.OnSubscribe<BaseRequest.ParamList>() {
            @Override
            public void call(Subscriber<? super BaseRequest.ParamList> subscriber) {
                subscriber.onNext(buildGetParams(path, params));
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(MainThreadScheduler.getInstance())
                .subscribe(new Action1<BaseRequest.ParamList>() {
                    @Override
                    public void call(BaseRequest.ParamList paramList) {
                        MenyaApi.super.get(path, paramList, params, callback);
                    }
                });
    }

    /**
     * Builds both an FD and a Rest-Auth header: the sorted, lower-cased parameter string is signed
     * and also sent url-encoded in FD.
     */
    @Override
    public void post(final String path,
                     @Nullable final RequestParams params,
                     final me.tommy.libBase.callback.ResponseCallback callback) {
        Observable.create(new Observable.OnSubscribe<BaseRequest.ParamList>() {
            @Override
            public void call(Subscriber<? super BaseRequest.ParamList> subscriber) {
                subscriber.onNext(buildPostParams(path, params));
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(MainThreadScheduler.getInstance())
                .subscribe(new Action1<BaseRequest.ParamList>() {
                    @Override
                    public void call(BaseRequest.ParamList paramList) {
                        MenyaApi.super.post(path, paramList, params, callback);
                    }
                });
    }

    /**
     * Uses buildPostParams, so its parameters travel in the FD header exactly as post's do; the
     * login, bind, password and several update calls in this class rely on that.
     */
    @Override
    public void delete(final String path,
                       @Nullable final RequestParams params,
                       final me.tommy.libBase.callback.ResponseCallback callback) {
        Observable.create(new Observable.OnSubscribe<BaseRequest.ParamList>() {
            @Override
            public void call(Subscriber<? super BaseRequest.ParamList> subscriber) {
                subscriber.onNext(buildPostParams(path, params));
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(MainThreadScheduler.getInstance())
                .subscribe(new Action1<BaseRequest.ParamList>() {
                    @Override
                    public void call(BaseRequest.ParamList paramList) {
                        MenyaApi.super.delete(path, paramList, params, callback);
                    }
                });
    }

    /**
     * method is passed through as text ("POST" or "PUT" in this class); the text parameters are
     * signed and put in FD as for post, and the bitmaps go to uploadBitmapsAsync unchanged.
     */
    @Override
    public void uploadBitmaps(final String path,
                              final String method,
                              @Nullable final RequestParams params,
                              final Pair<String, Bitmap>[] bitmaps,
                              final me.tommy.libBase.callback.ResponseCallback callback) {
        Observable.create(new Observable.OnSubscribe<BaseRequest.ParamList>() {
            @Override
            public void call(Subscriber<? super BaseRequest.ParamList> subscriber) {
                subscriber.onNext(buildPostParams(path, params));
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(MainThreadScheduler.getInstance())
                .subscribe(new Action1<BaseRequest.ParamList>() {
                    @Override
                    public void call(BaseRequest.ParamList paramList) {
                        MenyaApi.super.uploadBitmapsAsync(path, method, paramList, params, bitmaps, callback);
                    }
                });
    }

    /**
     * Worked case: params mobile, password, platform and vid are sorted by key and joined with
     * lower-cased keys; that one string is signed after the timestamp and path and is url-encoded
     * into FD. With null params, the signature covers only the timestamp and path.
     */
    public BaseRequest.ParamList buildPostParams(String path,
                                                 RequestParams params) {
        String finalParams = null;

        if (params != null) {
            // true selects lower-cased keys with raw values; the list from getPairs() is sorted in
            // place in either case.
            finalParams = buildParams(true, params.getPairs());
        }

        // A single timestamp feeds both the signature and the timestamp entry, so the header
        // carries exactly the value that was hashed.
        String timeStamp = Defaults.currentTimestamp();
        KeyValueBuilder builder = new KeyValueBuilder().setSeparators(',', '=');
        // AppConfig.username is read here and again for the header, both times on the io thread at
        // send time, not when the action method was called.
        String signature = sign(path, finalParams, timeStamp, AppConfig.username);
        builder.put("username", AppConfig.username)
                .append("access_token", accessToken)
                .append("client_id", CLIENT_ID)
                .append("timestamp", timeStamp)
                .append("signature", signature);

        String fd = urlEncode(finalParams);

        ParamList headers = new ParamList();
        headers.add(Pair.of("FD", fd));
        headers.add(Pair.of("Rest-Auth", builder.build()));

        return headers;
    }

    /**
     * finalParams stays null, so sign() hashes only the timestamp plus the full path; with params,
     * the path is followed by "?" and the sorted pairs, for example GOODS_URL with cid, pageindex,
     * pagesize and vid in that order.
     */
    public BaseRequest.ParamList buildGetParams(String path,
                                                RequestParams params) {
        String finalParams = null;

        String finalPath = null;

        if (params == null) {
            finalPath = path;
        } else {
            // false keeps each key's case and passes each value through urlEncode; the sort still
            // runs, so the query pairs follow signatureComparator order.
            finalPath = path.concat("?").concat(buildParams(false, params.getPairs()));
        }

        String timeStamp = Defaults.currentTimestamp();
        KeyValueBuilder builder = new KeyValueBuilder().setSeparators(',', '=');
        String signature = sign(finalPath, finalParams, timeStamp, AppConfig.username);
        builder.put("username", AppConfig.username)
                .append("access_token", accessToken)
                .append("client_id", CLIENT_ID)
                .append("timestamp", timeStamp)
                .append("signature", signature);

        ParamList headers = new ParamList();
        headers.add(Pair.of("Rest-Auth", builder.build()));

        return headers;
    }

    /**
     * The result is hash(mix), where mix starts as hash(timeStamp + path + finalParams) and takes
     * ten characters from hash(APP_KEY + timeStamp + CLIENT_ID + accessToken + username);
     * finalParams is skipped when null, as it always is for get and put.
     */
    public String sign(String path, String finalParams, String timeStamp, String username) {

        // timeStamp and path must be non-null: String.concat throws NullPointerException on a null
        // receiver or argument, and the same holds for username in the credential string below.
        String str = timeStamp.concat(path);
        if (finalParams != null) {
            str = str.concat(finalParams);
        }

        String sig0 = Defaults.hash(str);

        String sig1 = Defaults.hash(APP_KEY.concat(timeStamp).concat(CLIENT_ID).concat(accessToken).concat(username));

        char[] c0 = sig0.toCharArray();

        // mix characters 2..11 of the credential hash into positions 9..18 of the request hash
        for (int i = 9; i < 19; ++i) {
            // i = 9 takes sig1 index 2 and i = 18 takes index 11; sig0 needs at least 19
            // characters and sig1 at least 12, or the array store or charAt throws.
            c0[i] = sig1.charAt(i - 7);
        }

        // The mixed characters are hashed once more, so the header carries a third hash rather
        // than either intermediate one.
        return Defaults.hash(new String(c0));
    }

    /**
     * Example: register's keys vid, verifyCode, password, mobile and platform sort to mobile,
     * password, platform, verifyCode, vid, since 'e' sorts before 'i'; with sort true, the fourth
     * key is then written as verifycode.
     */
    public String buildParams(boolean sort, List<String[]> params) {
        Collections.sort(params, signatureComparator);

        KeyValueBuilder builder = new KeyValueBuilder();

        if (sort) {
            for (String[] pair : params) {
                // Lower-casing happens after sorting, so a key with upper-case letters keeps the
                // early slot the case-sensitive comparator gave it.
                builder.put(pair[0].toLowerCase(), pair[1]);
            }
        } else {
            for (String[] pair : params) {
                // Each value is url-encoded on its own here, while buildPostParams encodes the
                // whole joined string once.
                builder.put(pair[0], urlEncode(pair[1]));
            }
        }

        return builder.build();
    }

    /**
     * Sent through delete to MEMBER_URL; vid carries getBasePath(), the same value that the guest
     * cart calls use as custNo.
     */
    public void loginByPassword(String mobile,
                                String password,
                                BeanCallback<User> callback) {
        resetParams().put("mobile", mobile)
                .put("vid", getBasePath())
                .put("platform", PLATFORM_ANDROID)
                .put("password", password);

        delete(MEMBER_URL, getParams(), callback);
    }

    /**
     * Same shape as loginByPassword, with verifyCode in place of password and MEMBER_CODE_URL as
     * the target.
     */
    public void loginByVerifyCode(String mobile,
                                  String verifyCode,
                                  BeanCallback<User> callback) {
        resetParams().put("mobile", mobile)
                .put("vid", getBasePath())
                .put("platform", PLATFORM_ANDROID)
                .put("verifyCode", verifyCode);

        delete(MEMBER_CODE_URL, getParams(), callback);
    }

    /**
     * The keys differ in case: sorted they run account, avatar, nickName, openId, openway,
     * platform, unionid, vid ('I' sorts before 'w'), and lower-casing then writes openid and
     * nickname.
     */
    public void loginThirdParty(String unionId,
                                String openid,
                                String openWay,
                                String nickName,
                                String avatar,
                                String account,
                                BeanCallback<User> callback) {
        resetParams().put("unionid", unionId)
                .put("vid", getBasePath())
                .put("openId", openid)
                .put("openway", openWay)
                .put("nickName", nickName)
                .put("avatar", avatar)
                .put("account", account)
                .put("platform", PLATFORM_ANDROID);

        delete(MEMBER_AUTH_URL, getParams(), callback);
    }

    /**
     * 微博用户信息: Weibo's own API, a plain GET without this server's signature or envelope
     */
    public void loadWeiboUser(String url,
                              RequestParams params,
                              JsonObjectCallback callback) {
        // host() runs on every call here, so when menya.server is set this external URL is
        // redirected to that server too; the three-argument super.get bypasses the overridden get.
        super.get(host(url), params, callback);
    }


    /**
     * Reads no current user, so it can run before anyone is logged in; all five values go to
     * REGISTER_URL through post.
     */
    public void register(String mobile,
                         String password,
                         String verifyCode,
                         BeanCallback<User> callback) {
        resetParams().put("vid", getBasePath())
                .put("verifyCode", verifyCode)
                .put("password", password)
                .put("mobile", mobile)
                .put("platform", PLATFORM_ANDROID);

        post(REGISTER_URL, getParams(), callback);
    }

    /**
     * Reads the current user's id first, so it throws NullPointerException when no user is logged
     * in; every call here that uses getCurrentUser().getId() without a null check has the same
     * precondition.
     */
    public void modifyPassword(String oldPassword,
                               String newPassword,
                               String confirmPassword,
                               ResponseCallback callback) {
        resetParams().put("custNo", Environment.getInstance().getCurrentUser().getId())
                .put("newpassword", newPassword)
                .put("confirmpassword", confirmPassword)
                .put("oldpassword", oldPassword);

        delete(MEMBER_MODIFY_PASSWORD_URL, getParams(), callback);
    }

    /**
     * Sends the logged-in user's id, the mobile credentials and the third-party openId and unionid
     * together in one delete to MEMBER_BIND_URL.
     */
    public void bindAccount(String mobile,
                            String password,
                            String verifyCode,
                            String openId,
                            String thirdPartyType,
                            String unionId,
                            ResponseCallback callback) {
        resetParams().put("custNo", Environment.getInstance().getCurrentUser().getId())
                .put("mobile", mobile)
                .put("password", password)
                .put("verifyCode", verifyCode)
                .put("openId", openId)
                .put("bindType", thirdPartyType)
                .put("unionid", unionId)
                .put("vid", getBasePath())
                .put("platform", PLATFORM_ANDROID);

        delete(MEMBER_BIND_URL, getParams(), callback);
    }

    /**
     * Keyed only by mobile, so it works without a logged-in user; no verify code is part of this
     * request.
     */
    public void resetPassword(String mobile,
                              String newPassword,
                              String confirmPassword,
                              ResponseCallback callback) {
        resetParams().put("newpassword", newPassword)
                .put("confirmpassword", confirmPassword)
                .put("mobile", mobile);

        delete(MEMBER_RESET_PASSWORD_URL, getParams(), callback);
    }

    /**
     * isDefault is sent as "1" or "0"; every other value passes through as the given string,
     * including cardId.
     */
    public void saveAddress(String linkName,
                            String provinceId,
                            String cityId,
                            String areaId,
                            String address,
                            String mobile,
                            boolean isDefault,
                            String cardId,
                            ResponseCallback callback) {
        resetParams().put("custNo", Environment.getInstance().getCurrentUser().getId())
                .put("link_name", linkName)
                .put("province_id", provinceId)
                .put("city_id", cityId)
                .put("area_id", areaId)
                .put("address", address)
                .put("mobile", mobile)
                .put("is_default", isDefault ? "1" : "0")
                .put("cardId", cardId);
        post(ADDRESS_URL, getParams(), callback);
    }

    public void deleteExAddress(String id,
                                ResponseCallback callback) {
        resetParams().put("custNo", Environment.getInstance().getCurrentUser().getId());

        // The id is appended raw after PATH_SEPARATOR, so an id that contains "/" or "?" changes
        // both the path that is requested and the path that is signed.
        delete(EX_ADDRESS_URL.concat(PATH_SEPARATOR).concat(id), getParams(), callback);
    }


    /**
     * Takes the same fields as saveAddress but sends delete to ADDRESS_URL/id, so the fields
     * travel in FD rather than in the query.
     */
    public void updateAddress(String id,
                              String linkName,
                              String provinceId,
                              String cityId,
                              String areaId,
                              String address,
                              String mobile,
                              boolean isDefault,
                              String cardId,
                              ResponseCallback callback) {
        resetParams().put("custNo", Environment.getInstance().getCurrentUser().getId())
                .put("link_name", linkName)
                .put("province_id", provinceId)
                .put("city_id", cityId)
                .put("area_id", areaId)
                .put("address", address)
                .put("mobile", mobile)
                .put("is_default", isDefault ? "1" : "0")
                .put("cardId", cardId);

        delete(ADDRESS_URL.concat(PATH_SEPARATOR).concat(id), getParams(), callback);
    }

    /**
     * put signs custNo into the query of ADDRESS_URL/id rather than into an FD header.
     */
    public void setDefaultAddress(String id,
                                  ResponseCallback callback) {
        resetParams().put("custNo", Environment.getInstance().getCurrentUser().getId());

        put(ADDRESS_URL.concat(PATH_SEPARATOR).concat(id), getParams(), callback);
    }


    /**
     * Passing null params makes buildGetParams sign the bare path with no query string.
     */
    public void getAddress(String id,
                           ResponseCallback callback) {
        get(ADDRESS_URL.concat(PATH_SEPARATOR).concat(id), null, callback);
    }

    /**
     * page and limit may be any object whose toString() gives the text; a null page or limit
     * throws before anything is queued.
     */
    public void listAddresses(Object page,
                              Object limit,
                              PageCallback<Address> callback) {
        resetParams().put("custNo", Environment.getInstance().getCurrentUser().getId())
                .put("pageIndex", page.toString())
                .put("pageSize", limit.toString());

        get(ADDRESS_URL, getParams(), callback);
    }

    // Verify code

    public void sendVerifyCode(String mobile,
                               String action,
                               ResponseCallback callback) {
        // Sorted, the keys run code_Type, mobile, vid, because '_' and 'T' sort after 'd' but
        // before 'm'; with sort true they are signed as code_type. action is sent unchanged.
        resetParams().put("mobile", mobile)
                .put("vid", getBasePath())
                .put("code_Type", action);

        post(VERIFY_CODE_URL, getParams(), callback);
    }

    public void checkVerifyCode(String mobile,
                                String verifyCode,
                                String codeType,
                                ResponseCallback callback) {
        resetParams().put("mobile", mobile)
                .put("verifyCode", verifyCode)
                .put("code_Type", codeType);

        // Same URL as sendVerifyCode; only the verb differs, delete instead of post.
        delete(VERIFY_CODE_URL, getParams(), callback);
    }

    public void validateMember(String mobile,
                               String verifyCode,
                               ResponseCallback callback) {
        resetParams().put("mobile", mobile)
                .put("verifyCode", verifyCode);

        delete(MEMBER_VALIDATE_URL, getParams(), callback);
    }

    public void addCartItem(String goodsId,
                            String skuId,
                            Object num,
                            ResponseCallback callback) {
        // Without a logged-in user, custNo falls back to getBasePath(), so the item goes into a
        // cart keyed by that value; mergeCart later sends the same value as vid along with the
        // user id.
        resetParams().put("custNo", Environment.getInstance().getCurrentUser() == null ? getBasePath() : Environment.getInstance().getCurrentUser().getId())
                .put("skuId", skuId)
                .put("goods_commonid", goodsId)
                .put("num", num.toString());

        post(CART_URL, super.getParams(), callback);
    }


    public void listCart(Object page,
                         Object limit,
                         PageCallback<CartItem> callback) {
        resetParams().put("custNo", Environment.getInstance().getCurrentUser() == null ? getBasePath() : Environment.getInstance().getCurrentUser().getId())
                .put("pageIndex", page.toString())
                .put("pageSize", limit.toString());

        get(CART_URL, getParams(), callback);
    }

    /**
     * Takes no arguments; the answer arrives as raw JSON through the JsonCallback.
     */
    public void getExCart(JsonCallback callback) {
        resetParams().put("custNo", Environment.getInstance().getCurrentUser() == null ? getBasePath() : Environment.getInstance().getCurrentUser().getId());

        get(EX_CART_URL, getParams(), callback);
    }

    public void updateExCart(String cartIds,
                             ResponseCallback callback) {
        resetParams().put("custNo", Environment.getInstance().getCurrentUser().getId());

        post(EX_CART_URL.concat(PATH_SEPARATOR).concat(cartIds), getParams(), callback);
    }

    /**
     * cartIds goes as one string parameter; confirmOrder and createOrder take cart ids in the same
     * single-string form.
     */
    public void getGoodsFreight(String cartIds,
                                JsonCallback callback) {
        resetParams().put("custNo", Environment.getInstance().getCurrentUser() == null ? getBasePath() : Environment.getInstance().getCurrentUser().getId())
                .put("platform", PLATFORM_ANDROID)
                .put("cartIds", cartIds);

        post(GOODS_FREIGHT_URL, getParams(), callback);
    }

    /**
     * The cart ids go in the path and skuId and num in FD, sent with delete; num.toString() throws
     * on a null num.
     */
    public void updateCartItem(String cartIds,
                               String skuId,
                               Object num,
                               ResponseCallback callback) {
        resetParams().put("custNo", Environment.getInstance().getCurrentUser() == null ? getBasePath() : Environment.getInstance().getCurrentUser().getId())
                .put("skuId", skuId)
                .put("num", num.toString());

        delete(CART_URL.concat(PATH_SEPARATOR).concat(cartIds), super.getParams(), callback);
    }

    /**
     * Sends the logged-in user's id as custNo and getBasePath() as vid, pairing the guest key used
     * by the cart calls with the account; it needs a logged-in user.
     */
    public void mergeCart(ResponseCallback callback) {
        resetParams().put("custNo", Environment.getInstance().getCurrentUser().getId())
                .put("vid", getBasePath());

        post(MERGE_CART_URL, getParams(), callback);
    }

    public void updateCartItemStatus(String cartIds,
                                     ResponseCallback callback) {
        resetParams().put("custNo", Environment.getInstance().getCurrentUser() == null ? getBasePath() : Environment.getInstance().getCurrentUser().getId());

        put(CART_URL.concat(PATH_SEPARATOR).concat(cartIds), super.getParams(), callback);
    }

    /**
     * 再次购买: 订单里的商品重新加入购物车
     */
    public void buyAgain(String orderId,
                         ResponseCallback callback) {
        // Shares CART_URL and post with addCartItem; only the parameter set differs, orderId
        // instead of item fields.
        resetParams().put("custNo", Environment.getInstance().getCurrentUser().getId())
                .put("orderId", orderId);

        post(CART_URL, getParams(), callback);
    }

    /**
     * The paging keys here are pageindex and pagesize in lower case, while the address, cart and
     * comment calls use pageIndex and pageSize; get keeps key case, so each endpoint receives
     * exactly the spelling written.
     */
    public void goodsList(String categoryId,
                          Object page,
                          Object limit,
                          PageCallback<Goods> callback) {
        resetParams().put("cid", categoryId)
                .put("vid", getBasePath())
                .put("pageindex", page.toString())
                .put("pagesize", limit.toString());

        get(GOODS_URL, getParams(), callback);
    }

    public void goodsCategories(PageCallback<GoodsClass> callback) {
        get(GOODS_CATEGORY_URL, null, callback);
    }

    public void goodsDetail(String goodsId,
                            BeanCallback<GoodsDetail> callback) {
        get(GOODS_URL.concat(PATH_SEPARATOR).concat(goodsId), null, callback);
    }

    public void baseGoodsDetail(String goodsId,
                                BeanCallback<GoodsDetail> callback) {
        get(BASE_GOODS_URL.concat(PATH_SEPARATOR).concat(goodsId), null, callback);
    }

    /**
     * bitmaps must be non-null; an empty array uploads the text fields alone. Each image becomes a
     * ("file", bitmap) pair, so several images share the field name file.
     */
    public void postGoodsComment(String orderId,
                                 String orderGoodsId,
                                 String grade,
                                 String content,
                                 boolean isAnonymous,
                                 Bitmap[] bitmaps,
                                 ResponseCallback callback) {
        resetParams().put("custNo", Environment.getInstance().getCurrentUser().getId())
                .put("orderId", orderId)
                .put("orderGoodsId", orderGoodsId)
                .put("rank", grade)
                .put("content", content)
                .put("isAnonymous", isAnonymous ? "1" : "0");

        Pair[] paramBitmaps = new Pair[bitmaps.length];

        for (int i = 0; i < paramBitmaps.length; ++i) {
            paramBitmaps[i] = new Pair<>("file", bitmaps[i]);
        }

        uploadBitmaps(GOODS_COMMENT_URL, "POST", getParams(), paramBitmaps, callback);
    }

    public void goodsComments(String goodsId,
                              String rank,
                              Object page,
                              Object limit,
                              PageCallback<GoodsComment> callback) {
        resetParams().put("rank", rank)
                .put("pageIndex", page.toString())
                .put("pageSize", limit.toString());

        get(GOODS_COMMENT_URL.concat(PATH_SEPARATOR).concat(goodsId), getParams(), callback);
    }

    public void goodsCommentCount(String goodsId,
                                  JsonCallback callback) {
        get(GOODS_COMMENT_COUNT_URL.concat(PATH_SEPARATOR).concat(goodsId), getParams(), callback);
    }

    /**
     * confirmOrder and createOrder both take cartIds as one string and need a logged-in user; this
     * one answers with a PreOrder bean, createOrder with a ServerPayInfo bean.
     */
    public void confirmOrder(String cartIds,
                             BeanCallback<PreOrder> callback) {
        resetParams().put("custNo", Environment.getInstance().getCurrentUser().getId())
                .put("platform", PLATFORM_ANDROID)
                .put("cartIds", cartIds);

        post(ORDERS_CONFIRM_URL, getParams(), callback);
    }


    /**
     * paymentWayCode is forwarded as given; vid uses getBasePath() while custNo uses the user id.
     */
    public void createOrder(String cartIds,
                            String addressId,
                            String paymentWayCode,
                            BeanCallback<ServerPayInfo> callback) {
        resetParams().put("custNo", Environment.getInstance().getCurrentUser().getId())
                .put("cartIds", cartIds)
                .put("addressId", addressId)
                .put("paymentWayCode", paymentWayCode)
                .put("vid", getBasePath())
                .put("platfrom", PLATFORM_ANDROID);

        post(ORDERS_URL, getParams(), callback);
    }

    /**
     * status is sent as one string under the key statuses.
     */
    public void orderList(String status,
                          Object page,
                          Object limit,
                          PageCallback<Order> callback) {
        resetParams().put("custNo", Environment.getInstance().getCurrentUser().getId())
                .put("statuses", status)
                .put("pageindex", page.toString())
                .put("pagesize", limit.toString());

        get(ORDERS_URL, getParams(), callback);
    }

    /**
     * orderId appears twice, as the path suffix and as the orderid query parameter, and the GET
     * signature covers both.
     */
    public void orderDetail(String orderId,
                            BeanCallback<OrderDetails> callback) {
        resetParams().put("custNo", Environment.getInstance().getCurrentUser().getId())
                .put("orderid", orderId);

        get(ORDERS_URL.concat(PATH_SEPARATOR).concat(orderId), getParams(), callback);
    }

    /**
     * Same parameters as orderDetail, sent with put, which also signs them into the query.
     */
    public void updateOrder(String orderId,
                            ResponseCallback callback) {
        resetParams().put("custNo", Environment.getInstance().getCurrentUser().getId())
                .put("orderid", orderId);

        put(ORDERS_URL.concat(PATH_SEPARATOR).concat(orderId), getParams(), callback);
    }

    public void deleteOrder(String orderId,
                            ResponseCallback callback) {
        resetParams().put("custNo", Environment.getInstance().getCurrentUser().getId())
                .put("orderid", orderId);

        delete(ORDERS_URL.concat(PATH_SEPARATOR).concat(orderId), getParams(), callback);
    }

    public void removeOrder(String orderId,
                            ResponseCallback callback) {
        resetParams().put("custNo", Environment.getInstance().getCurrentUser().getId())
                .put("orderid", orderId);

        delete(ORDERS_URL.concat(PATH_SEPARATOR).concat(orderId), getParams(), callback);
    }

    public void getLogistics(String orderId,
                             PageCallback<Logistics> callback) {
        resetParams().put("custNo", Environment.getInstance().getCurrentUser().getId())
                .put("orderid", orderId);

        get(ORDERS_LOGISTICS_URL.concat(PATH_SEPARATOR).concat(orderId), getParams(), callback);
    }

    /**
     * payType goes out under channelCode and payChannel under code, so the argument names and the
     * keys do not match one to one.
     */
    public void nativePay(String orderId,
                          String payType,
                          String payChannel,
                          BeanCallback<NativePayInfo> callback) {
        resetParams().put("custNo", Environment.getInstance().getCurrentUser().getId())
                .put("channelCode", payType)
                .put("code", payChannel);

        post(PAY_URL.concat(PATH_SEPARATOR).concat(orderId), getParams(), callback);
    }

    /**
     * Keyed only by getBasePath() as vid, like the footprint and collection calls, so it needs no
     * logged-in user.
     */
    public void hotSaleGoods(Object page,
                             Object limit,
                             PageCallback<Goods> callback) {
        resetParams().put("vid", getBasePath())
                .put("pageindex", page.toString())
                .put("pagesize", limit.toString());

        get(HOTSALE_URL, getParams(), callback);
    }

    public void footprintGoods(Object page,
                               Object limit,
                               PageCallback<Goods> callback) {
        resetParams().put("vid", getBasePath())
                .put("pageindex", page.toString())
                .put("pagesize", limit.toString());

        get(FOOTPRINT_URL, getParams(), callback);
    }

    /**
     * Fire-and-forget: the EmptyCallback means neither success nor failure comes back to the
     * caller.
     */
    public void addFootprint(String goodsId) {
        resetParams().put("vid", getBasePath())
                .put("goods_commonid", goodsId);

        post(FOOTPRINT_URL, getParams(), new EmptyCallback());
    }

    public void collectionGoods(Object page,
                                Object limit,
                                PageCallback<Goods> callback) {
        resetParams().put("vid", getBasePath())
                .put("pageindex", page.toString())
                .put("pagesize", limit.toString());

        get(COLLECTION_URL, getParams(), callback);
    }

    public void videoGoods(String videoId,
                           String goodsId,
                           JsonObjectCallback callback) {
        resetParams().put("videoId", videoId)
                .put("vid", getBasePath())
                .put("goods_commonid", goodsId);

        get(VIDEO_GOODS_URL, getParams(), callback);
    }

    public void addCollection(String goodsId,
                              ResponseCallback callback) {
        resetParams().put("vid", getBasePath())
                .put("goods_commonid", goodsId);

        post(COLLECTION_URL, getParams(), callback);
    }


    /**
     * collectionId selects the path and goodsId rides in the query; both are sent.
     */
    public void updateCollection(String goodsId,
                                 String collectionId,
                                 ResponseCallback callback) {
        resetParams().put("vid", getBasePath())
                .put("goods_commonid", goodsId);

        put(COLLECTION_URL.concat(PATH_SEPARATOR).concat(collectionId), getParams(), callback);
    }

    public void addVideoGoods(String videoId,
                              ResponseCallback callback) {
        resetParams().put("vid", getBasePath())
                .put("videoId", videoId);

        post(VIDEO_GOODS_URL, getParams(), callback);
    }

    public void videoCommentItems(String videoId,
                                  Object page,
                                  Object limit,
                                  PageCallback<VideoComment> callback) {
        resetParams().put("videoId", videoId)
                .put("pageIndex", page.toString())
                .put("pageSize", limit.toString());

        get(VIDEO_COMMENT_ITEM_URL, getParams(), callback);
    }

    public void myVideoComments(Object page,
                                Object limit,
                                PageCallback<MyVideoComment> callback) {
        resetParams().put("custNo", Environment.getInstance().getCurrentUser().getId())
                .put("pageIndex", page.toString())
                .put("pageSize", limit.toString());

        get(VIDEO_COMMENT_URL, getParams(), callback);
    }

    public void postVideoCommentItem(String videoId,
                                     String content,
                                     ResponseCallback callback) {
        resetParams().put("videoId", videoId)
                .put("custNo", Environment.getInstance().getCurrentUser().getId())
                .put("content", content);

        post(VIDEO_COMMENT_ITEM_URL, getParams(), callback);
    }

    public void memberCenter(BeanCallback<UserInfo> callback) {
        resetParams().put("custNo", Environment.getInstance().getCurrentUser().getId());

        get(MEMBER_CENTER_URL, getParams(), callback);
    }

    /**
     * summery is sent under the key signature; that form field is separate from the signature
     * entry inside the Rest-Auth header.
     */
    public void updateProfile(String nickName,
                              String gender,
                              String birthday,
                              Bitmap bitmap,
                              String summery,
                              ResponseCallback callback) {
        resetParams().put("nickName", nickName)
                .put("gender", gender)
                .put("birthday", birthday)
                .put("signature", summery)
                .put("custNo", Environment.getInstance().getCurrentUser().getId());

        // A null bitmap gives an empty array, so the profile text is updated without a file.
        Pair[] bitmaps = bitmap == null ? new Pair[0] : new Pair[]{
                new Pair<>("file", bitmap)
        };

        uploadBitmaps(MEMBER_PERSONAL_URL, "PUT", getParams(), bitmaps, callback);
    }

    /**
     * The temp pair makes params non-empty, so the GET carries a query string and the signed path
     * includes it.
     */
    public void goodsShare(BeanCallback callback) {
        resetParams().put("temp", "temp");

        get(GOODS_SHARE_URL, getParams(), callback);
    }

    public void goodsVideos(String video_id,
                            Object page,
                            Object limit,
                            PageCallback<Goods> callback) {
        resetParams().put("video_id", video_id)
                .put("pageindex", page.toString())
                .put("pagesize", limit.toString())
                .put("vid", getBasePath());

        get(GOODS_VIDEO_URL, getParams(), callback);
    }

    /**
     * A GET that carries the user id and orderid in its query.
     */
    public void pushDelivery(String orderId,
                             ResponseCallback callback) {
        resetParams().put("custNo", Environment.getInstance().getCurrentUser().getId())
                .put("orderid", orderId);

        get(PUSH_DELIVERY_URL, getParams(), callback);
    }


    public void onlineService(JsonCallback callback) {
        get(ONLINE_SERVICE_URL, null, callback);
    }

    public void submitCustomerService(String content,
                                      String mobile,
                                      String topic,
                                      ResponseCallback callback) {
        resetParams().put("custNo", Environment.getInstance().getCurrentUser() == null ? getBasePath() : Environment.getInstance().getCurrentUser().getId())
                .put("type", topic)
                .put("mobile", mobile)
                .put("content", content);

        post(CUSTOMER_URL, getParams(), callback);
    }

    // 请客服回电
    public void requestCustomerService(ResponseCallback callback) {
        // Needs a logged-in user, unlike submitCustomerService, which falls back to getBasePath().
        resetParams().put("custNo", Environment.getInstance().getCurrentUser().getId());

        post(CUSTOMER_URL, getParams(), callback);
    }

    /**
     * The guest fallback here reads the basePath field directly, while the cart calls call
     * getBasePath().
     */
    public void messages(ListCallback<Message> callback) {
        resetParams().put("custNo", Environment.getInstance().getCurrentUser() == null ? basePath : Environment.getInstance().getCurrentUser().getId());

        get(SYSTEM_MESSAGE_URL, getParams(), callback);
    }

    public void deleteMessage(String id,
                              ApiCallback callback) {
        resetParams().put("custNo", Environment.getInstance().getCurrentUser() == null ? basePath : Environment.getInstance().getCurrentUser().getId());

        delete(SYSTEM_MESSAGE_URL.concat(PATH_SEPARATOR).concat(id), getParams(), callback);
    }

    public void readMessage(String id,
                            ApiCallback<?> callback) {
        resetParams().put("custNo", Environment.getInstance().getCurrentUser() == null ? basePath : Environment.getInstance().getCurrentUser().getId());

        put(SYSTEM_MESSAGE_URL.concat(PATH_SEPARATOR).concat(id), getParams(), callback);
    }

    /**
     * orderNo appears only in the path; the query carries custNo alone.
     */
    public void orderSummary(String orderNo,
                             BeanCallback<PaymentInfo> callback) {
        resetParams().put("custNo", Environment.getInstance().getCurrentUser().getId());

        get(ORDERS_SUMMARY_URL.concat(PATH_SEPARATOR).concat(orderNo), getParams(), callback);
    }

    public void memberOrdersSummary(JsonCallback callback) {
        resetParams().put("custNo", Environment.getInstance().getCurrentUser().getId());

        get(MEMBER_ORDERS_SUMMARY_URL, getParams(), callback);
    }

    /**
     * keyword passes through urlEncode as a query value, because get builds params with sort
     * false.
     */
    public void searchGoods(String keyword,
                            Object page,
                            Object limit,
                            PageCallback<Goods> callback) {
        resetParams().put("searchkey", keyword)
                .put("pageindex", page.toString())
                .put("pagesize", limit.toString());

        get(GOODS_SEARCH_URL, getParams(), callback);
    }

    public void hotSearch(JsonCallback callback) {
        get(HOT_SEARCH_URL, null, callback);
    }

    public void realtimeOrders(JsonCallback callback) {
        get(REALTIME_ORDERS_URL, null, callback);
    }

    public void appHome(ListCallback<Event> callback) {
        get(APP_HOME_URL, null, callback);
    }

    /**
     * isLoop is passed straight through as is_loop.
     */
    public void indexPage(String isLoop, Object page, Object limit,
                          ListCallback<Home> callback) {
        resetParams().put("is_loop", isLoop)
                .put("pageindex", page.toString())
                .put("pagesize", limit.toString());
        get(INDEX_URL, getParams(), callback);
    }

    public void indexVideo(String videoId,
                           BeanCallback<Video> callback) {
        get(INDEX_VIDEO_URL.concat(PATH_SEPARATOR).concat(videoId), null, callback);
    }

    /**
     * Takes videoId as an int, unlike indexVideo's String, and turns it into text with
     * String.valueOf before joining the path.
     */
    public void putIndexVideo(int videoId,
                              String custNo,
                              ResponseCallback callback) {
        resetParams().put("cust_no", custNo);

        put(INDEX_VIDEO_URL.concat(PATH_SEPARATOR).concat(String.valueOf(videoId)), getParams(), callback);
    }

    /**
     * custNo comes from the caller rather than the logged-in user, so any id can be passed.
     */
    public void videoCount(String videoId, String custNo, BeanCallback<VideoCount> callback) {
        resetParams().put("cust_no", custNo);
        get(VIDEO_COUNT_URL.concat(PATH_SEPARATOR).concat(videoId),
                getParams(),
                callback);
    }

    public void videoComments(String videoId, Object page, Object limit,
                              ListCallback<Comment> callback) {
        resetParams().put("video_id", videoId)
                .put("pageindex", page.toString())
                .put("pagesize", limit.toString());
        get(GC_VIDEO_COMMENT_URL, getParams(), callback);
    }

    /**
     * Posts to gc.member.fans; memberFansList reads and unfollowMember puts to the same path, so
     * only the verb selects the action.
     */
    public void followMember(String beCustNo,
                             ResponseCallback callback) {
        resetParams().put("cust_no", Environment.getInstance().getCurrentUser().getId())
                .put("be_cust_no", beCustNo)
                .put("vid", getBasePath())
                .put("platform", PLATFORM_ANDROID);

        post(MEMBER_FANS_URL, getParams(), callback);
    }

    public void enjoyVideo(String videoId, ResponseCallback callback) {
        resetParams().put("cust_no", Environment.getInstance().getCurrentUser().getId())
                .put("video_id", videoId)
                .put("vid", getBasePath());

        post(VIDEO_ENJOY_URL, getParams(), callback);
    }

    /**
     * Same URL and parameters as enjoyVideo; only put instead of post tells the two calls apart.
     */
    public void cancelEnjoyVideo(String videoId, ResponseCallback callback) {
        resetParams().put("cust_no", Environment.getInstance().getCurrentUser().getId())
                .put("video_id", videoId)
                .put("vid", getBasePath());

        put(VIDEO_ENJOY_URL, getParams(), callback);
    }

    /**
     * Both ids come from the caller; no current-user lookup happens here.
     */
    public void mySelf(String custNo, String myCustNo, BeanCallback<MySelf> callback) {
        resetParams().put("cust_no", custNo)
                .put("my_cust_no", myCustNo);
        get(MYSELF_URL, getParams(), callback);
    }

    public void memberFansList(Object page, Object limit, ListCallback<MemberFans> callback) {
        resetParams().put("cust_no", Environment.getInstance().getCurrentUser().getId())
                .put("pageindex", page.toString())
                .put("pagesize", limit.toString());
        get(MEMBER_FANS_LIST_URL, getParams(), callback);
    }

    public void unfollowMember(String beCustNo, ResponseCallback callback) {
        resetParams().put("cust_no", Environment.getInstance().getCurrentUser().getId())
                .put("be_cust_no", beCustNo);
        put(MEMBER_FANS_UNFOLLOW_URL, getParams(), callback);
    }

    /**
     * Goes to gc.video.comment, the path videoComments reads, with post instead of get.
     */
    public void postVideoComment(String videoId, String content, ResponseCallback callback) {
        resetParams().put("cust_no", Environment.getInstance().getCurrentUser().getId())
                .put("video_id", videoId)
                .put("vid", getBasePath())
                .put("content", content);
        post(VIDEO_COMMENT_POST_URL, getParams(), callback);
    }

    public void enjoyMyVideos(Object page, Object limit, ListCallback<VideoItem> callback) {
        resetParams().put("cust_no", Environment.getInstance().getCurrentUser().getId())
                .put("pageindex", page.toString())
                .put("pagesize", limit.toString());
        get(ENJOY_MY_VIDEO_URL, getParams(), callback);
    }

    public void myVideoCommentList(Object page, Object limit, ListCallback<VideoItem> callback) {
        resetParams().put("cust_no", Environment.getInstance().getCurrentUser().getId())
                .put("pageindex", page.toString())
                .put("pagesize", limit.toString());
        get(MYVIDEO_COMMENT_URL, getParams(), callback);
    }

    public void menus(ListCallback<EatShowMenuBean> callback) {
        get(MENU_URL, null, callback);
    }

    /**
     * menuId is an int sent as its decimal text through String.valueOf, as in menuLabels and
     * menuVideos.
     */
    public void menuLoopImages(int menuId, ListCallback<EatShowBannerBean> callback) {
        resetParams().put("menu_id", String.valueOf(menuId));
        get(MENU_LOOP_IMG_URL, getParams(), callback);
    }

    public void menuLabels(int menuId, ListCallback<EatShowLabelBean> callback) {
        resetParams().put("menu_id", String.valueOf(menuId));
        get(MENU_LABEL_URL, getParams(), callback);
    }

    /**
     * bySort is sent as orderby without checks; page and limit are ints here, unlike the Object
     * paging of the shop calls.
     */
    public void menuVideos(int menuId, int page, int limit,
                           String bySort,
                           ListCallback<EatShowVideoListBean> callback) {
        resetParams().put("menu_id", String.valueOf(menuId))
                .put("pageindex", String.valueOf(page))
                .put("pagesize", String.valueOf(limit))
                .put("orderby", bySort);
        get(MENU_VIDEO_URL, getParams(), callback);
    }


    public void searchHotKeys(ListCallback<EatShowSearchBean> callback) {
        get(SEARCH_HOTKEY_URL, null, callback);
    }

    /**
     * String.valueOf(key) turns a null key into the text "null" instead of throwing.
     */
    public void searchVideos(String key, int page, int limit,
                             ListCallback<EatShowVideoListBean> callback) {
        resetParams().put("searchkey", String.valueOf(key))
                .put("pageindex", String.valueOf(page))
                .put("pagesize", String.valueOf(limit));
        get(VIDEO_SEARCH_URL, getParams(), callback);
    }

    public void myVideos(String custNo, int page, int limit, ListCallback<EatShowVideoListBean> callback) {
        resetParams().put("cust_no", custNo)
                .put("pageindex", String.valueOf(page))
                .put("pagesize", String.valueOf(limit));
        get(MY_VIDEO_URL, getParams(), callback);
    }

    // 视频上传

    public void uploadToken(BeanCallback<UploadVideo> callback) {
        get(UPLOAD_TOKEN_URL, null, callback);
    }

    public void uploadVideoLabels(ListCallback<TopicLabelBean> callback) {
        get(UPLOAD_VIDEO_LABEL_URL, null, callback);
    }

    /**
     * width and height go out as wide and high, and labels is one string under label_names.
     */
    public void uploadVideo(String custNo,
                            String labels,
                            Bitmap bitmap,
                            String videoKey,
                            String title,
                            String remark,
                            int width,
                            int height,
                            ResponseCallback callback) {
        resetParams().put("cust_no", custNo)
                .put("label_names", labels)
                .put("video_key", videoKey)
                .put("video_title", title)
                .put("video_remark", remark)
                .put("wide", String.valueOf(width))
                .put("high", String.valueOf(height));
        // A null bitmap sends the video fields with no file part.
        Pair[] bitmaps = bitmap == null ? new Pair[0] : new Pair[]{
                new Pair<>("file", bitmap)
        };

        uploadBitmaps(UPLOAD_VIDEO_URL, "POST", getParams(), bitmaps, callback);
    }

    /**
     * Both ids come from the caller; nothing here compares them with the logged-in user.
     */
    public void report(String custNo, String beCustNo, ResponseCallback callback) {
        resetParams().put("cust_no", custNo)
                .put("be_cust_no", beCustNo);
        post(REPORT_URL, getParams(), callback);
    }
}
