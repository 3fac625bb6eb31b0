package com.mellemex.repairandroidbx.mylibrary.constant;

/**
 * 提示文字
 */
public class ToastMessages {
    // 通用
    public static final String NOT_LOGIN_TIP = "您还未登录，请先登录";
    public static final String NETWORK_UNAVAILABLE = "网络不可用，请检查网络设置";
    public static final String REQUEST_FAILED = "请求失败，请稍后重试";
    public static final String NO_DATA = "暂无数据";
    public static final String COPY_SUCCESS = "复制成功";
    public static final String CLEAN_DONE = "清理完成";

    // 登录、注册、密码
    public static final String ACCOUNT_EMPTY = "请输入账号";
    public static final String ACCOUNT_INVALID = "账号格式不正确";
    public static final String PASSWORD_EMPTY = "请输入密码";
    public static final String PASSWORD_TOO_SHORT = "密码不能少于6位";
    public static final String PASSWORD_TOO_LONG = "密码不能超过20位";
    public static final String PASSWORD_SAME = "新密码不能与原密码相同";
    public static final String ROLE_NOT_ALLOWED = "该账号不能登录客户版";
    public static final String LOGIN_BLOCKED = "您的账号已被禁用，请联系管理员";
    public static final String PHONE_EMPTY = "请输入手机号";
    public static final String PHONE_INVALID = "手机号格式不正确";
    public static final String CODE_EMPTY = "请输入验证码";
    public static final String CHECK_CODE_EMPTY = "请输入验证码";
    public static final String CODE_NOT_SENT = "请先获取验证码";
    public static final String NAME_EMPTY = "请输入姓名";
    public static final String ID_CARD_EMPTY = "请输入身份证号";
    public static final String ID_CARD_INVALID = "身份证号格式不正确";
    public static final String AGREEMENT_UNCHECKED = "请阅读并同意注册协议";
    public static final String POST_RESET_HINT = "企业码已更改，请重新选择职位";

    // 企业注册、企业信息
    public static final String FIRM_EMPTY = "请输入企业名称";
    public static final String FIRM_NAME_EMPTY = "请输入企业名称";
    public static final String LICENCE_CODE_EMPTY = "请输入营业执照编号";
    public static final String REGION_EMPTY = "请选择所在地区";
    public static final String REGION_DATA_EMPTY = "暂无地区数据";
    public static final String DETAIL_ADDRESS_EMPTY = "请输入详细地址";
    public static final String SERVICE_PHONE_EMPTY = "请输入服务电话";
    public static final String GEOCODE_FAILED = "无法获取该地址的位置，请检查地址";
    public static final String EMPTY_ORG_NAME = "请输入机构名称";
    public static final String REGION_NOT_SELECTED = "请选择所在地区";
    public static final String EMPTY_ADDRESS = "请输入详细地址";
    public static final String NO_REGION_DATA = "暂无地区数据";

    // 绑定、解绑企业
    public static final String SELECT_FIRM = "请选择企业";
    public static final String EMPTY_USER_CODE = "请输入员工码";
    public static final String INVALID_USER_CODE = "员工码格式不正确";
    public static final String SELECT_POSITION = "请选择职位";
    public static final String EMPTY_FIRM_CODE = "请输入企业码";
    public static final String INVALID_FIRM_CODE = "企业码格式不正确";
    public static final String EMPTY_FIRM_MANAGER_CODE = "请输入企业管理员手机号";
    public static final String INVALID_FIRM_MANAGER_CODE = "企业管理员手机号格式不正确";
    public static final String FIRM_UNBIND_NEEDS_FIRM_ACCOUNT = "企业解绑需使用企业账号操作";
    public static final String PERSONAL_UNBIND_NOT_FOR_FIRM = "企业账号不能进行个人解绑";
    public static final String NO_POSITION_SELECTED = "请选择职位";

    // 报修、工单、评价
    public static final String PHOTO_LIMIT = "最多只能添加4张图片";
    public static final String DESCRIBE_REQUIRED = "请填写故障描述";
    public static final String PROVIDER_REQUIRED = "请选择服务商";
    public static final String REMARK_EMPTY = "请填写备注";
    public static final String BACKOUT_REASON_EMPTY = "请填写撤销理由";
    public static final String QUALITY_EMPTY = "请为维修质量评分";
    public static final String EFFICIENCY_EMPTY = "请为维修效率评分";
    public static final String ATTITUDE_EMPTY = "请为服务态度评分";

    // 公告、群组
    public static final String TITLE_EMPTY = "请输入公告标题";
    public static final String TITLE_TOO_LONG = "标题不能超过15个字";
    public static final String CONTENT_EMPTY = "请输入公告内容";
    public static final String RECEIVER_EMPTY = "请选择接收人";
    public static final String NO_GROUPS = "暂无群组";
    public static final String GROUP_NAME_TOO_LONG = "群名称不能超过15个字";
    public static final String ADD_SELF_MESSAGE = "不能添加自己为好友";

    // 设置、审批、意见反馈
    public static final String AMOUNT_EMPTY = "请输入审批金额";
    public static final String NO_STATION_SELECTED = "请选择站点";
    public static final String FEEDBACK_EMPTY = "请输入反馈内容";

    // 签名、巡检
    public static final String SIGNATURE_UNAVAILABLE = "电子签名暂不可用";
    public static final String ROUND_TIME_INVALID = "当前不在巡检时间内";
}
