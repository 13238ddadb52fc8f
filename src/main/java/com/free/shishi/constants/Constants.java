/*
 * Holds the app's shared constants as fields of one interface and of nested classes grouped by
 * topic. The groups cover third-party app ids, server status codes, timing values, and type codes
 * for files, messages, groups, friends and chat content. They also cover receiver tag strings,
 * activity request codes and assorted flags. Most codes are short numeric strings rather than
 * ints, so they must be compared with equals, and the same string carries different meanings in
 * different classes. For example, "1" is a helper message in MessageType, a person in FriendType
 * and false in BooleanValue, where true is "0".
 */
package com.free.shishi.constants;

/**
 * Fields of an interface are implicitly public static final, and classes nested in it are
 * implicitly public static, so every value is reached as Constants.Group.name, or unqualified from
 * a class that implements Constants.
 */
public interface Constants {

    // 微信
    String WEICHAT_APPID = "YOUR_WECHAT_APP_ID";
    /**
     * Same string ShiShiApplication passes to TPManager.initAppConfig as the WeChat secret,
     * alongside WEICHAT_APPID's value as the WeChat id; changing one place without the other makes
     * the two configurations differ.
     */
    String WEICHAT_SECRET = "YOUR_WECHAT_APP_SECRET";
    // QQ
    String QQ_APPID = "YOUR_QQ_APP_ID";
    /**
     * Same strings as the QQ id and key arguments passed to TPManager.initAppConfig in
     * ShiShiApplication.
     */
    String QQ_APPKEY = "YOUR_QQ_APP_KEY";
    // 新浪
    String SAIN_APPID = "YOUR_SINA_APP_ID";
    /**
     * Same string as the Sina key argument to TPManager.initAppConfig in ShiShiApplication; the
     * value of SAIN_APPID does not appear in that call.
     */
    String SAIN_APPKEY = "YOUR_SINA_APP_KEY";
    /**
     * 服务器返回信息
     *
     */
    class HttpResponseStatus {
        /**
         * success
         */
        public static final String success = "0";
        /**
         * The phone number is not in this table.
         */
        public static final String phone_is_not_register = "100";

        /**
         * The friend is not registered.
         */
        public static final String friend_is_not_register = "2";

        /**
         * session invalidate
         */
        public static final String sessionInValidate = "1000";

        /**
         * reset password error
         */
        public static final String resetPassword_error = "2000";
    }

    /**
     * 常量时间
     */
    class Times {
        /**
         * 启动页面显示时间
         */
        public static final int LAUCHER_DIPLAY_MILLIS = 2000;
        /**
         * 获取验证码 倒计时 1分钟
         */
        public static final int MILLIS_IN_TOTAL = 60 * 1000;
        /**
         * 验证码倒计时隔几秒
         */
        public static final int COUNT_DOWN_INTERVAL = 1000;
    }

    /**
     * 文件类型
     */
    class FileType {
        /**
         * Unlike most fields here, the FileType fields are not final, so any code can reassign
         * them and every later reader sees the new value.
         */
        public static String folder = "1";
        /**
         * Codes run "1" to "8", one per kind of file; folder, image, word and pdf take "1" through
         * "4".
         */
        public static String image = "2";
        public static String word = "3";
        public static String pdf = "4";
        /**
         * rar and zip share one code, so the two archive formats cannot be told apart by this
         * value.
         */
        public static String rar_or_zip = "5";
        /**
         * Catch-all code for a file matching none of the other kinds.
         */
        public static String other = "6";
        public static String txt = "7";
        /**
         * excel and excle both hold "8", so checking against either name matches the same files.
         */
        public static String excel = "8";
        public static String excle = "8";
    }

    /**
     * 独立配置信息
     */
    class Config {
        /**
         * These two are key names under which version info is stored or looked up, not the version
         * values themselves.
         */
        public final static String APP_VERSION_NAME = "versionName";
        public final static String APP_VERSION_CODE = "versionCode";
        /**
         * A single fixed device type code for this app, a string like the other codes.
         */
        public static final String deviceType = "1";
    }

    /**
     * 消息类型
     */
    class MessageType {
        /**
         * 不打扰---------------关闭消息
         */
        public final static String NotDistrub = "1";
        /**
         * 打扰------------------打开消息
         */
        public final static String distrub = "0";

        /**
         * 消息类型--------助手
         */
        public final static String message_type_helper = "1";
        /**
         * 消息类型--------好友
         */
        public final static String message_type_friend = "2";
        /**
         * 消息类型--------群聊
         */
        public final static String message_type_group = "3";
        /**
         * 消息类型--------公告
         */
        public final static String message_type_notice = "4";

        /**
         * 1.个人助手
         */
        public final static String message_person = "1";
        /**
         * 2.企业助手
         */
        public final static String message_enterprise = "2";
        /**
         * 3.个人群
         */
        public final static String message_person_group = "3";
        /**
         * 4.企业群
         */
        public final static String message_enterprise_group = "4";

        /**
         * 企业消息中的 —— 5.预警
         */
        public final static String message_ready_warn = "5";

        /**群组--------世石群*/
        public final static String message_shishi_group = "2";

        /**
         * 企业消息中的 —— 6.公告
         */
        public final static String message_affiche_notice = "6";
    }

    /**
     * 分组类型
     */
    class GroupType {
        /**
         * 好友分组
         */
        public final static String group_friends = "1";

        /**
         * 世石群  2
         */
        public final static String group_shishi = "2";

        /**
         * 普通企业群  3
         */
        public final static String group_company_nomal = "3";

        /**
         * 全员群  4
         */
        public final static String group_all_persion = "4";
    }

    /**
     * 群聊数据
     */
    class GroupChatData {
        /**
         * 对话名字
         */
        public final static String toUserName = "toUserName";
        /**
         * 对话图标
         */
        public final static String groupIcon = "groupIcon";
        /**
         * 对话uuid
         */
        public final static String groupUuid = "groupUuid";
    }

    /**
     * 好友分组
     */
    class FriendType {
        /**
         * 个人
         */
        public final static String person = "1";

        /**
         * 企业
         */
        public final static String enterprise = "2";

        /**
         * 是好友
         */
        public final static String was_friend = "1";

        /**
         * 等待好友验证
         */
        public final static String wait_for_verification = "0";

        /**
         * 请求
         */
        public final static String was_request = "1";

        /**
         * 邀请
         */
        public final static String was_not_request = "0";

        /**
         * 个人好友
         */
        public final static String person_friends = "0";

        /**
         * 企业
         */
        public final static String enterprise_friends = "1";

    }

    /**
     * 发送类型
     */
    class ContentType {

        /**
         * 1文字
         */
        public static String text = "1";
        /**
         * 2声音
         */
        public static String voice = "2";
        /**
         * 3图片
         */
        public static String image = "3";
        /**
         * 4视频
         */
        public static String video = "4";

        /**
         * 44视频缩略图
         */
        public static String video_image = "44";

        /**
         * 5地理位置
         */
        public static String location = "5";
        /**
         * 6——————@提示
         */
        public static String hint = "6";
        /**
         * 7——————附件
         */
        public static String attachment = "7";

        /**
         * 8——————欢迎关注
         */
        public static String welcome_watch = "8";

        /**
         * 9——————卡片
         */
        public static String card = "9";

        /**
         * 10————————————动态_文件收集
         */
        public static String dynamicCollect = "10";

        /**
         * 11——————————动态_文件工作
         */
        public static String dynamicWork = "11";
        /**
         * 分享到世石
         */
        public static String shareAddSHISHI = "12";
    }

    /**
     * 接收端Tag
     */
    class ReceiverTag {
        /**
         * Each ReceiverTag string starts with com.free.shishi; a sender and a receiver must use
         * the identical string for a message to be delivered, so renaming one side silently breaks
         * the link.
         */
        public final static String account_login_other_device = "com.free.shishi.account.login.other.device";
        /**
         * 改变头像的
         */
        public final static String header_icon_tag = "com.free.shishi.header.icon";
        /**
         * Tag paired with user name changes, as header_icon_tag is with avatar changes.
         */
        public final static String user_name_tag = "com.free.shishi.user.name";
        /**
         * Tag for chat events.
         */
        public final static String chat_tag = "com.free.shishi.chat";
        /**
         * Tag for refreshing the message list.
         */
        public final static String msg_refresh = "com.free.shishi.msg.refresh";
    }

    /**
     * Notification type codes "1" to "15", each a distinct string; codes 4 to 15 mark requests,
     * manager changes, mentions, invitations and approvals for personal or company groups.
     */
    class NotionType {
        /**
         * 1.好友通知
         */
        public final static String friends_notion = "1";

        /**
         * 2.世石通知
         */
        public final static String shishi_notion = "2";

        /**
         * 3.企业通知
         */
        public final static String company_notion = "3";

        /**
         * 4.未确认加入的世石申请信息【世石个人】
         */
        public final static String request_shishi = "4";

        /**
         * 5.设置管理员信息【世石个人】
         */
        public final static String set_manager = "5";

        /**
         * 6.取消管理员信息【企业群】
         */
        public final static String company_cancel_manager = "6";
        /**
         * 7.申请取消【世石个人】
         */
        public final static String request_company = "7";
        /**
         * 8.有人@你【世石个人】
         */
        public final static String quilt_aite = "8";
        /**
         * 9.邀请用户【企业群】
         */
        public final static String company_invitation = "9";

        /**
         * 10.设置管理员【企业群】
         */
        public final static String company_set_manager = "10";

        /**
         * 11.请求管理员【世石群】
         */
        public final static String person_request_shishi = "11";
        /**
         * 12.世石个人解除管理员【世石个人】
         */
        public final static String person_cancel_manager = "12";
        /**
         * 13.世石企业同意请求【企业群】
         */
        public final static String company_argee_join = "13";

        /**
         * 14.世石个人请求加入世石同意请求【世石个人】
         */
        public final static String shishiPer_argee_join = "14";
        /**
         * 15.世石企业请求加入世石同意请求【企业群】
         */
        public final static String shishiCom_argee_join = "15";
    }

    /**
     * 请求码
     */
    class RequestCode {
        /**
         * All five request codes are distinct (1, 1000, 100, 101, 102), so a result handler can
         * tell which request returned; a new code must avoid these values.
         */
        public final static int request_code = 1;
        /**
         * Code for the QR code request, far from the photo codes 100 to 102.
         */
        public final static int qrcode_quest_code = 1000;
        /**
         * REQUEST_SELECT_PICTURE, REQUEST_TAKE_PHOTO and REQUEST_SHISHI_COMMENT take the
         * consecutive codes 100, 101 and 102.
         */
        public static final int REQUEST_SELECT_PICTURE = 100;
        public static final int REQUEST_TAKE_PHOTO = 101;
        public static final int REQUEST_SHISHI_COMMENT = 102;
    }

    /**
     * 带提醒功能
     */
    class ReadyWarn {
        /**
         * Reminder state: "1" for a remark still pending and "2" for one already handled.
         */
        public final static String remarks = "1";
        /**
         * 已经处理的
         */
        public final static String dispose_warn = "2";
    }

    /**
     * 角色权限
     */
    class Authority {
        /**
         * 群主权限
         */
        public final static String add_new_member = "1";
        /**
         * 企业群权限
         */
        public final static String member_list = "2";
    }

    /**
     * 是否值
     */
    class BooleanValue {
        /**
         * true值
         */
        public final static String true_value = "0";
        /**
         * false值
         */
        public final static String false_value = "1";

    }

    /**
     * 管理员名单校验
     */
    class ManageEmployee {
        /**
         * 产品部
         */
        public final static String chanpinbu = "0";
    }

    /**
     * 世石
     */
    class ShiShi {
        /**
         * 首页删除评论
         */
        public final static String home_delete = "1";
        /**
         * 世石详情删除该条内容
         */
        public final static String deail_delete = "2";
        /**
         * 世石详情删除评论
         */
        public final static String deail_comment_delete = "3";
        /**
         * 发布图片
         */
        public final static String publish_select_photo = "4";
        /**
         * 不发布图片
         */
        public final static String no_picture = "5";
        /**
         * 查看该世石评论
         */
        public final static String from_shishi_detail = "6";
        /**
         * 发布动态
         */
        public final static String publish_dynamic = "7";
    }

    /**
     * 用户选择
     */
    class SelectContactType {
        /**
         * 转发
         */
        public final static String transpond_msg = "1";
        /**
         * 发送名片
         */
        public final static String send_card = "2";
        /**
         * 发送到世石
         */
        public final static String thrid_transpond_to_shishi = "3";
        /**
         * 创建群聊
         */
        public final static String create_namal_group_chat = "4";
        /**
         * 从用户信息发送名片
         */
        public final static String user_info_send_card = "5";
        /**
         * 添加群成员
         */
        public final static String add_group_member = "6";
        /**
         * 添加企业成员
         */
        public final static String add_company_member = "7";
        /**
         * 创建企业群
         */
        public final static String create_company_group = "8";
    }

    /**
     * 添加新成员
     */
    class addNewMember {
        /**
         * Same value as Authority.add_new_member; the two classes keep separate names for the same
         * code "1".
         */
        public final static String add_new_member = "1";
    }

}
