/*
 * Holds the client's server endpoint addresses as string constants, grouped into nested interfaces
 * by app feature. Every address is the single base string BASEURL joined to a fixed path, so all
 * requests follow one server setting. Because BASEURL comes from a runtime system property call,
 * the compiler cannot inline it. Each constant is therefore computed when its nested interface is
 * first initialized, and that step reads URL.BASEURL at that moment. The property must be set
 * before the first access of any constant; changing it afterwards has no effect on values already
 * computed.
 */
package com.free.shishi.constants;

/**
 * Every field here and in the nested interfaces is implicitly public, static and final, so fields
 * declared only as "public String" cannot be reassigned either. BASEURL has no trailing slash, and
 * every path starts with "/". An override of the property should also end without a slash, or the
 * joined addresses will contain "//". For example, an override ending in "/app" makes
 * Login.loginByPwd end in "/app/user/loginByPwd". Some names repeat across groups with different
 * paths: Contacts.company_qrcode ends in "/company/createQRCode", while PersonData.company_qrcode
 * ends in "/company/qrcode". Callers must therefore qualify such names by their nested interface.
 * Other constants share a path under different names: User.retrievePwdCaptcha equals
 * ForgetPasswrod.retrievePwdCaptcha.
 */
public interface URL {

    //服务器地址：系统属性 shishi.server 可改写（测试与本地运行指向 127.0.0.1 的替身服务器）
    String BASEURL = System.getProperty("shishi.server", "http://203.0.113.10:8080/thingsapp");

    //圈子
    interface Find{
        //获取好友个人事物动态
        public final String find_getPersonalDynamic=BASEURL+"/find/getPersonalDynamic";
        //获取好友圈子
        public final String find_getFriendCircle=BASEURL+"/find/getFriendCircle";
        //获取附近的人信息列表
        public final String find_getNearbyPerson=BASEURL+"/find/getNearbyPerson";
        //获取附近事物动态
        public final String find_getNearbyDynamic=BASEURL+"/find/getNearbyDynamic";
        //获取附近事物列表
        public final String find_getNearbyThings=BASEURL+"/find/getNearbyThings";
        //详情页移除足迹
        public final String find_removeFoot=BASEURL+"/find/removeFoot";
        //好友圈搜索
        public final String find_queryPersonalDynamicByKey=BASEURL+"/find/queryPersonalDynamicByKey";
        //检索评论消息通知详情
        public final String dynamic_getCommentNoticeDetail=BASEURL+"/dynamic/getCommentNoticeDetail";
        //读消息通知
        public String dynamic_readNotice=BASEURL+"/dynamic/readNotice";
    }
    //我的事
    interface WoDeShi{
        //获取企业事物动态
        public String getCompanyThingsDynamic=BASEURL+"/myThings/getCompanyThingsDynamic";
        //发布企业事物动态
        public String myThings_myDynamic=BASEURL+"/myThings/myDynamic";
        //事物签到
        public String myThings_signUp=BASEURL+"/myThings/signUp";
        //检索签到次数
        public String myThings_getSignUpTimes = BASEURL+"/myThings/getSignUpTimes";
     }

    //统计
    interface Census{
        //获取下级通讯录
        public String company_getSubordinateInfo=BASEURL+"/company/getSubordinateInfo";
        //检索事物下全部工作表单
        public String getAllWTOfThing=BASEURL+"/myThings/getAllWTOfThing";
        //企业统计
        public String myThings_companyStatistics=BASEURL+"/myThings/companyStatistics";
        //检索企业下全部事物
        public String myThings_getAllThingsOfCompany=BASEURL+"/myThings/getAllThingsOfCompany";
        //检索企业信息
        public String myThings_getCompanyInfo=BASEURL+"/myThings/getCompanyInfo";
        //根据uuid检索动态列表
        public String myThings_getDynamicListByUuid=BASEURL+"/myThings/getDynamicListByUuid";
        //查看我的签到
        public String myThings_getMySignUp=BASEURL+"/myThings/getMySignUp";
        //查看下级签到
        public String myThings_getSubordinateSignUp=BASEURL+"/myThings/getSubordinateSignUp";
        //检索工作表大分数据
        public String myThings_getWTDaFen = BASEURL+"/myThings/getWTDaFen";
        //我的统计
        public String myThings_myStatistics=BASEURL+"/myThings/myStatistics";
        //事物统计
        public String myThings_thingsStatistics=BASEURL+"/myThings/thingsStatistics";
        //查看动态详情
        public String myThings_viewRecordDetail=BASEURL+"/myThings/viewRecordDetail";
        //工作表操作统计详情
        public String myThings_workTableOperationStatisticsDetail=BASEURL+"/myThings/workTableOperationStatisticsDetail";
        //工作表结果统计
        public String myThings_workTableResultStatistics=BASEURL+"/myThings/workTableResultStatistics";
        //工作表结果统计详情
        public String myThings_workTableResultStatisticsDetail=BASEURL+"/myThings/workTableResultStatisticsDetail";
        //检索昵称
        public String wt_getNickName=BASEURL+"/wt/getNickName";
    }

    //创建事
    interface CreateShiShi{
        //创建事事物
        public final String create_shishi = BASEURL + "/thing/create";
        //查询企业内部门成员信息
        public final String thing_getCompanyMember=BASEURL + "/thing/getCompanyMember";
        //更新事事物Icon
        public final String thing_updateIcon=BASEURL + "/thing/updateIcon";
        //检索工作表单列表
        public final String thing_getWorkTableByCompany=BASEURL + "/thing/getWorkTableByCompany";
        //压缩文件上传
        public final String enclosure = BASEURL+"/dynamic/dynamicEnclosureUpload";
        //事物有关动态创建
        public final String dynamic_createThingsDynamic=BASEURL + "/dynamic/createThingsDynamic";

    }
    //更改密码
    interface ChangePassWord{
        //修改密码
        public final String change_password = BASEURL + "/user/updatePwd";

    }

    //忘记密码
    interface ForgetPasswrod{
        //获取手机验证码
        public final String retrievePwdCaptcha = BASEURL+"/user/retrievePwdCaptcha";
    }
    //联系人
    interface Contacts{

        //查询公司和部门
        public final String getCompanyAndDepartment = BASEURL + "/company/getCompanyAndDepartment";
        //添加部门
        public final String company_addDepartment = BASEURL + "/company/addDepartment";
        //删除部门
        public final String company_deleteDepartment = BASEURL + "/company/deleteDepartment";
        //修改部门名称
        public final String change_department_name = BASEURL + "/company/modifyDepartmentName";
        //修改公司名称
        public final String company_updateCompanyName = BASEURL + "/company/updateCompanyName";
        //修改公司图片
        public final String change_compay_icon = BASEURL + "/company/modifyCompanyIcon";
        //检索公司图标
        public final String getCompanyIcon = BASEURL + "/company/getCompanyIcon";
        //创建单人企业
        public final String company_create = BASEURL + "/company/create";
        //创建企业管理员
        public final String company_createCompanyAdmin = BASEURL + "/company/createCompanyAdmin";
        //删除企业管理员
        public final String delete_CompanyAdmin = BASEURL + "/company/deleteConpanyAdmin";
        //检索所有企业人员
        public final String company_getALLPersonel = BASEURL +"/company/getALLPersonel";
        //模糊查询
        public final String searchUserShiShiCompany = BASEURL + "/contacts/searchUserShiShiCompany";
        //检索企业人员
        public final String company_getDepartment = BASEURL +"/company/getDepartment";
        //查询用户所在企业与部门
        public final String get_user_company_department = BASEURL + "/contacts/getUserCompanyDepartment";
        //检索会员所有部门成员
        public final String getMemberDepartmentOfCompany = BASEURL + "/company/getMemberDepartmentOfCompany";
        //管理员设置个人成员上属
        public final String settingSuperior = BASEURL + "/company/createSuperior";
        //检索上级用户信息
        public final String getSuperoirUserInfo = BASEURL + "/company/getSuperoirUserInfo";
        //管理员单个添加员工
        public final String personSingleAdd = BASEURL + "/company/personSingleAdd";
        //管理员批量添加员工
        public final String company_addPersoon = BASEURL +"/company/addPersoon";
        //删除企业员工
        public final String deleteCompanyEmployee = BASEURL +"/company/deletePersonel";
        //通过根部门创建全员群
        public final String isCreateFullMemberGroup = BASEURL +"/group/isCreateFullMemberGroup";
        //创建部门群
        public final String createDepartmentGroup = BASEURL +"/group/createDepartmentGroup";
         //管理员修改人员部门信息
        public final String company_updatePersonnelDepartmentUuid = BASEURL + "/company/updatePersonnelDepartmentUuid";
        //修改用户名手机号
        public final String company_updatePersonnelMessage = BASEURL + "/company/updatePersonnelMessage";
        //检索企业管理员
        public final String company_getCompanyAdmin = BASEURL + "/company/getCompanyAdmin";
        //管理员生成二维码供员工扫描加入企业
        public final String company_qrcode = BASEURL+"/company/createQRCode";
        //同意加入企业
        public final String argeeCompany = BASEURL+"/company/tongyijiaruqiye";
        //添加联系人
        public final String findFriends = BASEURL + "/friends/findFriends";
        //添加好友
        public final String judge_add_friends = BASEURL + "/friends/judgeAddFriends";
        //新的朋友添加
        public final String add__phone_contact_friend= BASEURL + "/friends/addFriends";
        //获取好友列表
        public final String get_friends_all= BASEURL + "/friends/getFriendsAll";
        //检索好友信息
        public final String getMenberInfoByMenberId= BASEURL + "/friends/getMenberInfoByMenberId";
        //删除好友
        public final String deleteFriends = BASEURL + "/friends/deleteFriends";

        //生成企业二维码
        public final String company_managePersonel = BASEURL + "/company/managePersonel";
        //创建事物二维码
        public final String shishi_qrcode = BASEURL+"/thing/createQRCode";

    }
    //二维码
    interface QRCode{
        //检索服务器
        public final String scanThingsQR = BASEURL+"/thing/scanThingsQR";

        //扫描好友二维码
        public final String scan_user_qrcode = BASEURL + "/user/judgeIsFriend" ;
        //扫描群二维码
        public final String scan_group_qrcode = BASEURL + "/group/joinGroup";
        //扫描公司二维码
        public final String scan_company_qrcode = BASEURL + "/company/joinCompany";
        //检索公司姓名和图标
        public final String get_company_info =BASEURL + "/company/getCompanyNameAndIcon";
    }

    //消息
    interface Message{
        //检索消息
        public final String get_message_request= BASEURL+"/message/getMessage";
        //查看某人的消息
        public final String get_chat_message_request=BASEURL+ "/message/lookOverMessage";
        //清空消息
        public final String deleteAllMessage= BASEURL+"/message/deleteLoginUserAllMessage";
        //修改消息置顶
        public final String changeOrder= BASEURL+"/message/changeOrder";
        //清空单独消息记录
        public final String deleteChatMessage= BASEURL+"/message/deleteMessageRecord";
        //发送消息
        public final String send_message = BASEURL+"/message/sendMessage";
        //创建群
        public final String creat_group = BASEURL+"/group/creatGroup";
        //添加好友收藏
        public final String friend_focus= BASEURL+"/friends/friendFocus";
        //删除好友收藏
        public final String cancleFriendFocus = BASEURL+"/friends/cancleFriendFocus";
        //我的群聊
        public final String get_my_groups = BASEURL+"/group/getMyGroups";
        //撤回消息
        public final String revokeMessage= BASEURL+"/message/revokeMessage";
        //加入我的黑名单
        public final String joinBlack= BASEURL+"/friends/addBlacklist";
        //群成员
        public final String groupDetail= BASEURL+"/group/groupDetail";
        //移除群成员
        public final String removeGroupMembers= BASEURL+"/group/removeGroupMembers";
        //新朋友
        public final String getNotice= BASEURL+"/message/getNotice";
        //添加群成员
        public final String addGroupMembers = BASEURL+"/group/addGroupMembers";
        //修改群名
        public final String modifyGroupName= BASEURL+"/group/modifyGroupName";
        //修改我的群成员名称
        public final String modifyMyGroupNickName= BASEURL+"/group/modifyMyGroupNickName";
        //群主释放群权
        public final String groupCreaterTransfer= BASEURL+"/group/groupCreaterChange";
        //退众
        public final String exitGroup=BASEURL+"/group/exitGroup";
        //解散群
        public final String dismissGroup= BASEURL+"/group/dismissGroup";
        //清空群消息记录
        public final String emptyMessageRecord= BASEURL+"/message/emptyMessageRecord";
        //消息免打扰
        public final String setMsgIsDistrub= BASEURL+"/message/setMsgIsDistrub";
        //设置/取消管理员
        public final String setGroupAdmin= BASEURL+"/group/setGroupAdmin";
        //删除管理员
        public final String deleteGroupAdmin= BASEURL+"/group/deleteGroupAdmin";
        //转发
        public final String retransmission= BASEURL+"/message/retransmission";
        //获取群管理员
        public final String geyGroupAdmin= BASEURL+"/group/geyGroupAdmin";
        //删除单条消息
        public final String deleteMessage= BASEURL+"/message/deleteMessage";
        //发送名片消息
        public final String sendCard = BASEURL+"/message/sendCardMessage";
    }

    //个人资料
    interface PersonData{


        //修改用户头像
        public final String updateAvatar=BASEURL+"/user/updateAvatar";
        //修改用户性别
        public final String updateSex=BASEURL+"/user/updateSex";
        //修改用户地区id
        public final String updateCityId=BASEURL+"/user/updateCityId";
        //修改用户姓名
        public final String updateName=BASEURL+"/user/updateName";
        //修改公司部门名称
        public final String updateCompanyName=BASEURL+"/user/updateCompanyDepartName";
        //修改用户签名
        public final String updateSignature=BASEURL+"/user/updateSignature";
        //修改用户邮箱
        public final String updateEmail=BASEURL+"/user/updateEmail";
        //修改用户手机
        public final String updataPhone=BASEURL+"/user/updateMobile";
        //生成二维码
        public final String updateQRcode=  BASEURL+"/user/createCode";
        //创建群二维码
        public final String updateQRcode_Group=  BASEURL+"/group/createCode";
        //修改呢称
        public final String updateNickName= BASEURL+"/user/updateNickName";
        //企业二维码
        public final String company_qrcode = BASEURL+"/company/qrcode";
        //企业二维码分享
        public final String common_qiyeQrCodeShare = BASEURL+"/common/qiyeQrCodeShare";
        //事物二维码
        public final String common_qrCodeShare = BASEURL+"/common/qrCodeShare";
        //生成个人二维码
        public final String common_user_qrcode = BASEURL+"/user/qrcode";
        //个人二维码分享
        public final String common_gerenQrCodeShare = BASEURL+"/common/gerenQrCodeShare";
        //意见反馈
        public final String feedback=BASEURL+"/user/feedback";



    }
    //收藏
    interface Collection{
        //获取收藏列表
        public final String get_collection = BASEURL + "/user/getCollectionList";
        //删除收藏
        public final String delete_collection = BASEURL + "/user/deleteCollection";
    }

    //预警
    interface ReadyWarn{
        //检索工作平台里的预警
        public final String message_getYuJingXiaoXi = BASEURL+"/message/getYuJingXiaoXi";
        //检索预警公告
        public final String message_getGongGaoList = BASEURL+"/message/getGongGaoList";
        //预警消息处理
        public final String message_chuliyujing = BASEURL+"/message/chuliyujing";
        //获取多人协作表单字段值
        public final String wt_getDuoRenXieZuoVals = BASEURL+"/wt/getDuoRenXieZuoVals";
        //保存多人协作表单字段值
        public final String wt_baocunduorenxiezuobiao = BASEURL+"/wt/baocunduorenxiezuobiao";
    }
    //好友
    interface Friends{
        //添加好友朋友圈动态查看权限
        public final String setPersonalDynamicAuthor=BASEURL+"/friends/setPersonalDynamicAuthor";
        //获取有查看朋友圈动态权限好友列表
       public final String getPersonalDynamicAuthor=BASEURL+"/friends/getPersonalDynamicAuthor";
    }

    //修改好友信息
    interface UpdateFriendsInfo{
        //修改好友标签
        public final String setRemarkLabel=BASEURL+"/friends/setRemarkLabel";
    }

    /**
     * Collects the endpoints used around a single thing: membership and permissions, listing and
     * queries, dynamics with praise, comments and notices, and work-table forms with scoring. Most
     * paths fall under "/thing", "/dynamic" and "/wt". user_collection instead points to
     * "/user/collection", giving the same string as User.collection. Like the other groups, every
     * value is built from BASEURL when this interface is first initialized, so it reflects the
     * property value at that time. Two pairs of constants differ only in their path segment.
     * thing_allThingsDynamic and dynamic_getDynamicList hit different routes, and so do
     * thing_thingsSelectQuery and thing_queryThingsByKey. Callers should pick the constant by the
     * path they need rather than by its comment.
     */
    interface ShiShi{
        //事物归档
        public final String thing_thingsArchive=BASEURL+"/thing/thingsArchive";
        //查看事物成员信息
        public final String thing_getThingsMembers=BASEURL+"/thing/getThingsMembers";
        //邀请用户添加成员
        public final String thing_addMembers=BASEURL+"/thing/addMembers";
      //删除成员
        public final String thing_deletMembers=BASEURL+"/thing/deleteMembers";
        //事设置权限
        public final String thing_setAuthor=BASEURL+"/thing/setAuthor";
        //事物设置评论命令关系
        public final String thing_setCommand=BASEURL+"/thing/setCommand";
        //事设置关注动态权限
        public final String thing_setFocusAuthor=BASEURL+"/thing/setFocusAuthor";
        //事物申请加入
        public final String thing_applayJoin=BASEURL+"/thing/applayJoin";
        //查询已关注事物动态
        public final String thing_thingsFocus=BASEURL+"/thing/thingsFocus";
        //查询事物列表
        public final String thing_thingsList=BASEURL+"/thing/thingsList";
        //事物收藏
        public final String user_collection=BASEURL+"/user/collection";
        //事物精准查询
        public final String thing_thingsSelectQuery=BASEURL+"/thing/thingsSelectQuery";
        //事物模糊查询
        public final String thing_queryThingsByKey=BASEURL+"/thing/queryThingsByKey";
        //获取事物动态列表
        public final String thing_allThingsDynamic=BASEURL+"/thing/allThingsDynamic";
        //动态精准查询
        public final String dynamic_dynamicSelectQuery=BASEURL+"/dynamic/dynamicSelectQuery";
        //动态模糊查询
        public final String dynamic_queryDynamicBykey=BASEURL+"/dynamic/queryDynamicBykey";
        //取消关注事物动态
        public final String removeFocus=BASEURL+"/thing/removeFocus";
        //动态删除
        public final String dynamic_deleteDynamic=BASEURL+"/dynamic/deleteDynamic";
        //事物详情
        public final String thing_thingsDetail=BASEURL+"/thing/thingsDetail";
        //检索事物属性
        public final String getThingAbout=BASEURL+"/thing/getThingsAttribute";
        //（选择）部门
        public final String selectDepart = BASEURL + "/thing/selectDepart";
        //获取事物动态列表
        public final String dynamic_getDynamicList=BASEURL+"/dynamic/getDynamicList";
        //动态置顶
        public final String dynamic_dynamicFocus=BASEURL+"/dynamic/dynamicFocus";
        //获取事物动态最新详情
        public final String dynamic_getDynamicDetail=BASEURL+"/dynamic/getDynamicDetail";
        //点赞
        public final String dynamic_makePraise=BASEURL+"/dynamic/makePraise";
        //评论/回复
        public final String dynamic_makeComment=BASEURL+"/dynamic/makeComment";
        //获取评论动态通知
        public final String getDynamicNoticeList=BASEURL+"/dynamic/getDynamicNoticeList";
        //动态附件删除
        public final String dynamic_dynamicEnclosureRemove=BASEURL+"/dynamic/dynamicEnclosureRemove";
        //检索动态@成员列表
        public final String dynamic_getAiteMembers=BASEURL+"/dynamic/getAiteMembers";
        //检索工作表单字段序列
        public final String wt_getWorkColumns=BASEURL+"/wt/getWorkColumns";
        //检索工作表单
        public final String wt_getWorkTable=BASEURL+"/wt/getWorkTable";
        //检索评价分料
        public final String wt_getDaFenLie=BASEURL+"/wt/getDaFenLie";
        //保存分数
        public final String wt_baocundafen=BASEURL+"/wt/baocundafen";
        //大分判断时候评价过
        public final String wt_dafenpanduan=BASEURL+"/wt/dafenpanduan";
        //检索事物下全部动态记录
        public final String dynamic_getDynamicNoticePastList=BASEURL+"/dynamic/getDynamicNoticePastList";
        //删除消息通知
        public final String dynamic_deleteHistoryNotice=BASEURL+"/dynamic/deleteHistoryNotice";

        //查询工作表单(离线)
        public final String offLineGetAllWTOfThing=BASEURL+"/wt/offLineGetAllWTOfThing";

        //查询所有的自拟表单
        public final String thing_getAllZNBM=BASEURL+"/thing/getAllZNBM";
        //查询事物事物
        public final String thing_getAllThingsType=BASEURL+"/thing/getAllThingsType";

        //扫描事物加入事物
        public final String joinThing=BASEURL+"/thing/joinThing";
        //同意加入事物
        public final String argeeThing=BASEURL+"/thing/agreeJoinThing";
        //发起群工作
        public final String thing_startGroupTaking=BASEURL+"/thing/startGroupTaking";


        //检索工作表大分
        public final String wt_toCreateWtPg=BASEURL+"/wt/toCreateWtPg";
        //检索工作表数据值
        public final String wt_viewWTValue=BASEURL+"/wt/viewWTValue";
        //检索自拟表单分值
        public final String wt_viewZhiJianWTValue=BASEURL+"/wt/viewZhiJianWTValue";

        }
    //三方登陆
    interface ThreeLogin{
        //三方登陆
        public final String threelogin=BASEURL+"/user/thirdLogin";
        //三方绑定手机号
        public final String user_thirdLoginBindMobile=BASEURL+"/user/thirdLoginBindMobile";
    }

    //登陆注册
    interface Login{
        //登陆
        public final String loginByPwd = BASEURL+"/user/loginByPwd";
        //验证手机是否注册过
        public final String checkDeviceIsLogin = BASEURL+"/user/checkDeviceIsLogin";
        //获取手机验证码
        public final String getCaptcha = BASEURL+"/user/sendCaptcha";
        //登录基于验证码
        public final String loginByCaptcha = BASEURL+"/user/loginByCaptcha";
        //获取邮箱验证码
        public final String sendEmail = BASEURL+"/user/sendEmail";


    }
    //注册
    interface Register{
        //注册
        public final String register = BASEURL+"/user/register";

    }
    //用户
    interface User{
        //收藏
        public final String collection = BASEURL+"/user/collection";
        //获取手机验证码
        public final String retrievePwdCaptcha = BASEURL+"/user/retrievePwdCaptcha";
    }
}
