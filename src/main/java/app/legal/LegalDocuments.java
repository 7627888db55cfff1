/*
 * Holds the app's user agreement, privacy policy and membership service agreement as three shared
 * constants. Each one is built once, when the class is initialized, by passing a title, a
 * date-style label and an HTML fragment to the LegalDocument constructor. The fields do not depend
 * on one another, so their initialization order carries no meaning. Callers read them statically
 * without creating an instance. Every body is a chain of string literals joined with +, so the
 * whole text is a compile-time constant and nothing is assembled at runtime.
 */
package app.legal;

/**
 * 用户协议、隐私政策与会员服务协议。
 */
public abstract class LegalDocuments {

    /**
     * Built from an intro box, a developer-information box and eight numbered sections, each a
     * section element opening with an h3 heading. The newline after each block only separates
     * lines in the string and does not change how HTML renders. Section numbers are literal
     * heading text, so inserting or removing a section means renumbering the later headings by
     * hand. The developer box repeats the same inline-styled markup, contact email and website as
     * the membership agreement, and the email appears again in section 8, so contact details must
     * be changed in every copy across the three documents.
     */
    public static final LegalDocument userAgreement = new LegalDocument(
            "用户协议",
            "2026年6月30日",
            "<div style=\"background:#f0f9ff;border-radius:12px;padding:14px 16px;margin-bottom:16px;border-left:4px solid #2563eb\"><p style=\"font-size:13px;color:#374151;margin:0\">欢迎使用<strong>示例工程助手</strong>。一旦您注册、登录或使用本应用的服务，即表示您已充分阅读、理解并接受本协议的全部内容。</p></div>\n" +
                    "<div style=\"background:#f8fafc;border:1px solid #e2e8f0;border-radius:10px;padding:12px 14px;margin-bottom:16px\"><p style=\"font-size:14px;font-weight:600;color:#111827;margin:0 0 8px\">开发者信息</p><p style=\"font-size:12px;color:#4b5563;margin:2px 0\"><strong>应用名称：</strong>示例工程助手</p><p style=\"font-size:12px;color:#4b5563;margin:2px 0\"><strong>开发者：</strong>示例建设服务有限公司</p><p style=\"font-size:12px;color:#4b5563;margin:2px 0\"><strong>邮箱：</strong>contact@app.example</p><p style=\"font-size:12px;color:#4b5563;margin:2px 0\"><strong>官方网站：</strong>https://app.example</p></div>\n" +
                    "<section class=\"mb-4\"><h3 class=\"text-base font-semibold text-gray-900 mb-1\">1. 服务说明</h3><p class=\"text-sm text-gray-600\">示例工程助手（以下简称\"本平台\"）是一款基于人工智能技术的施工管理工具，为用户提供工程联系单、签证单、施工方案、进度计划等文件的智能生成服务，以及施工日志、水印相机、项目管理等功能。用户注册即视为同意本协议全部条款。</p></section>\n" +
                    "<section class=\"mb-4\"><h3 class=\"text-base font-semibold text-gray-900 mb-1\">2. 账号管理</h3><p class=\"text-sm text-gray-600\">用户应保证注册时提供的信息真实、准确。用户对其账号及账号下的所有操作承担全部责任。如用户发现账号被他人使用，应立即通知本平台。本平台有权对违规账号采取限制措施。</p></section>\n" +
                    "<section class=\"mb-4\"><h3 class=\"text-base font-semibold text-gray-900 mb-1\">3. 服务变更与终止</h3><p class=\"text-sm text-gray-600\">平台有权根据业务发展、技术升级或不可抗力等因素，随时修改、暂停或终止部分或全部服务。如因经营调整需终止服务，我们将提前 30 日通过站内信或邮件通知用户，并妥善处理用户账户余额（如有）。</p></section>\n" +
                    "<section class=\"mb-4\"><h3 class=\"text-base font-semibold text-gray-900 mb-1\">4. 免责声明</h3><p class=\"text-sm text-gray-600\">本平台按\"现状\"提供服务。在法律允许的最大范围内，平台不对因网络故障、黑客攻击、第三方服务中断或系统维护导致的数据丢失、服务中断承担违约或赔偿责任。用户应自行备份重要文件数据。</p></section>\n" +
                    "<section class=\"mb-4\"><h3 class=\"text-base font-semibold text-gray-900 mb-1\">5. 知识产权与内容</h3><p class=\"text-sm text-gray-600\">用户在使用本平台生成的文件，著作权归用户所有，但平台享有非独占的、免费的使用许可用于系统优化与服务质量提升。用户不得利用本平台从事违法违规活动，否则平台有权终止服务并保留追究权利。</p></section>\n" +
                    "<section class=\"mb-4\"><h3 class=\"text-base font-semibold text-gray-900 mb-1\">6. AI 生成内容说明</h3><p class=\"text-sm text-gray-600\">本平台使用人工智能技术生成文件内容，AI 输出结果仅供参考，用户应在使用前进行核实和修改。对于因直接使用 AI 生成内容而导致的任何错误、遗漏或损失，平台不承担责任。</p></section>\n" +
                    "<section class=\"mb-4\"><h3 class=\"text-base font-semibold text-gray-900 mb-1\">7. 协议修改</h3><p class=\"text-sm text-gray-600\">平台保留随时修改本协议的权利。修改后的协议将在网站上公布，自公布之日起生效。用户继续使用本平台即视为接受修改后的协议。</p></section>\n" +
                    "<section class=\"mb-4\"><h3 class=\"text-base font-semibold text-gray-900 mb-1\">8. 联系方式</h3><p class=\"text-sm text-gray-600\">如对本协议有任何疑问，请通过邮箱 contact@app.example 联系我们。</p></section>"
    );

    /**
     * The longest body has an intro box, a developer-information box and eleven numbered sections.
     * Section 4 is split into five subsections by h3 elements carrying the extra class sub.
     * Section 6 has a further sub heading for account deletion, with a list nested inside one
     * item. Unlike the other two documents, the paragraphs and lists inside its sections carry no
     * text size or colour classes, and it uses the classes platform-box and contact-box, so their
     * look depends wholly on the host stylesheet. Its developer box lists the website before the
     * email and adds a filing-number row.
     */
    public static final LegalDocument privacyPolicy = new LegalDocument(
            "隐私政策",
            "2026年11月5日",
            "<div style=\"background:#f0f9ff;border-radius:12px;padding:14px 16px;margin-bottom:16px;border-left:4px solid #2563eb\"><p style=\"font-size:13px;color:#374151;margin:0;line-height:1.8\">欢迎使用<strong>示例工程助手</strong> App/网站（以下简称\"本应用\"或\"本平台\"）。我们重视您的个人信息和隐私保护。本政策说明我们在提供工程项目管理、施工日志、AI 助手、水印相机、会员服务等功能时，如何收集、使用、保存、共享和保护您的信息，以及您可以如何管理自己的信息和权限。本政策适用于示例工程助手 iOS 版、安卓版、鸿蒙版和网页版；各平台做法不同的地方，会在对应条款里分别写明。</p></div>\n" +
                    "<div style=\"background:#f8fafc;border:1px solid #e2e8f0;border-radius:10px;padding:12px 14px;margin-bottom:16px\"><p style=\"font-size:14px;font-weight:600;color:#111827;margin:0 0 8px\">开发者信息</p>" +
                    "<p style=\"font-size:12px;color:#4b5563;margin:2px 0\"><strong>应用名称：</strong>示例工程助手</p>" +
                    "<p style=\"font-size:12px;color:#4b5563;margin:2px 0\"><strong>开发者：</strong>示例建设服务有限公司</p>" +
                    "<p style=\"font-size:12px;color:#4b5563;margin:2px 0\"><strong>官方网站：</strong><a href=\"https://app.example\">https://app.example</a></p>" +
                    "<p style=\"font-size:12px;color:#4b5563;margin:2px 0\"><strong>联系邮箱：</strong>contact@app.example</p>" +
                    "<p style=\"font-size:12px;color:#4b5563;margin:2px 0\"><strong>ICP 备案号：</strong>网站备案号：ICP备00000000号-1｜APP 备案号：ICP备00000000号-2A</p></div>\n" +
                    "<section class=\"mb-4\"><h3 class=\"text-base font-semibold text-gray-900 mb-1\">1. 我们收集的信息</h3>" +
                    "<p>为实现示例工程助手的核心功能，我们可能在您主动使用相关服务或授权后收集以下信息：</p>" +
                    "<ul>" +
                    "<li><strong>账号信息：</strong>手机号、短信验证码验证结果、昵称/姓名、头像、登录状态、账号角色、企业/项目成员关系等。</li>" +
                    "<li><strong>通过 Apple 登录：</strong>您选择\"通过 Apple 登录\"时，我们只接收 Apple 提供的用户唯一标识，用于创建和识别您的账号；我们不会请求您的邮箱，也不会获取您的 Apple ID 密码。您可以在 iPhone\"设置 - Apple 账户 - 登录与安全 - 通过 Apple 登录\"里停止本应用使用 Apple 登录；注销示例工程助手账号时，我们也会同时撤销本应用的 Apple 登录授权。</li>" +
                    "<li><strong>微信登录：</strong>您选择微信登录并在微信内确认授权后，微信会向我们提供您的 OpenID、UnionID 和一个临时访问凭证，我们用这个临时凭证读取您的微信昵称和头像。我们保存的只有 OpenID、UnionID、微信昵称（新建账号时作为显示名称）和头像，用于创建和识别您的账号。临时访问凭证只用这一次，不保存；微信接口返回的其他字段（例如性别）我们不保存。我们拿不到您的微信密码、好友列表或聊天记录。您可以在微信\"我 - 设置 - 个人信息与权限 - 授权管理\"里取消授权；注销示例工程助手账号时，我们会删除您的微信绑定信息。</li>" +
                    "<li><strong>工程业务数据：</strong>您创建或加入的项目、施工日志、联系单、签证单、历史记录、反馈内容、AI 对话和生成文档等。</li>" +
                    "<li><strong>照片与文件：</strong>您通过水印相机拍摄或上传的照片、工程水印信息、生成或上传的附件、云端图库记录等。</li>" +
                    "<li><strong>语音输入（AI 助手）：</strong>在 AI 助手里，只有您按住说话按钮时才使用麦克风录音。录音会上传到我们的服务器，交由阿里云通义千问语音识别模型转成文字后填入输入框，您可以修改后再发送。录音转成文字后即删除，我们不会保存您的录音。您可以随时在系统设置中关闭本应用的麦克风权限，关闭后不影响其他功能的使用。</li>" +
                    "<li><strong>说一分钟写日志：</strong>在施工日志里使用\"说一分钟写日志\"时，点一下开始录音，说完再点一下停止，最长 60 秒，到 60 秒自动停止。第一次使用前，App 会单独弹窗说明并征求您的同意，您可以拒绝，拒绝后仍可以手动填写日志。您提交后，录音会上传到我们的服务器，交由阿里云通义千问语音识别模型转成文字。服务器只在识别过程中临时处理录音，处理完即删除，不写入数据库，也不存入云存储，我们不保存您的录音。转出的文字会和项目名称、项目地点、日志日期一起发送给阿里云通义千问文本模型，整理成施工日志草稿，显示在您的手机上。屏幕上显示的\"语音原文\"只供您核对，不保存到我们的服务器，保存日志时也不会上传；您核对、修改并点击保存后，我们只保存您确认的日志正文。手机上的录音文件放在本应用的私有缓存里，关闭录音窗口时删除；如果录音窗口打开时 App 被系统强制关闭，这个文件会留在缓存里，直到系统清理缓存或您卸载 App。您也可以改成打字，打字的内容同样会和项目名称、项目地点、日志日期一起发送给通义千问文本模型整理。</li>" +
                    "<li><strong>客服语音消息：</strong>您在在线客服里发语音消息时，语音在您授权麦克风权限后录制，会作为音频文件上传到我们的服务器（阿里云 OSS）保存，只用于客服沟通和处理问题。拒绝授权不影响其他功能。</li>" +
                    "<li><strong>支付与会员信息：</strong>会员或试用状态、订阅套餐、订单号、支付状态、开通和到期时间。<strong>iOS 版</strong>：会员通过 Apple App 内购买（自动续期订阅）开通，付款全部由 Apple 处理。我们只接收 Apple 返回的交易编号、订阅商品、购买和到期时间、续期状态，用于开通、恢复和同步会员权益，不会获取您的 Apple 账户密码、银行卡号或支付信息。<strong>安卓版、鸿蒙版或网页版</strong>：可能通过支付宝、微信支付完成付款（iOS 版不使用这两种方式）。</li>" +
                    "<li><strong>设备与日志信息：</strong>iOS 版只收集设备型号（例如 iPhone17,1）、系统版本、App 版本、IP 地址、访问时间和接口调用日志，用于兼容适配、安全风控和排查问题。<strong>iOS 版不收集</strong> IMEI、MAC 地址、广告标识符（IDFA）、已安装应用列表等设备标识，也不做跨 App 追踪。（安卓版的情况见下面的安卓版说明。）<br><strong>安卓版说明：</strong>安卓版收集设备品牌和型号（登录后上报，用于账号管理和排查问题）、IP 地址、访问时间和接口调用日志；App 闪退时，会在手机上记下这次闪退的原因（含 App 版本、设备型号、系统版本），下次打开 App 时发给我们，用于排查问题。示例工程助手安卓版自己的代码<strong>不读取</strong> IMEI、MEID、IMSI、Android ID、OAID、MAC 地址、SIM 卡序列号、设备序列号、已安装应用列表等设备标识。安卓版里<strong>只有</strong>支付宝 SDK 和微信 OpenSDK 可能在您使用支付宝支付、微信登录、微信支付或分享到微信时，按各自的隐私政策读取部分设备标识、设备信息和网络信息，具体范围见第 4 节（三）（四）。网页版可能记录浏览器类型、操作系统、IP 地址和访问日志。</li>" +
                    "<li><strong>定位与天气相关信息：</strong>在您使用水印相机、天气或工地位置功能并授权后，我们可能获取当前位置、经纬度、地址描述和天气信息；拒绝授权不影响其他主要功能。</li>" +
                    "<li><strong>手机号信息（安卓版）：</strong>如果您已经在手机系统设置里允许示例工程助手使用\"电话\"权限，登录页会通过系统接口读取本机手机号码，供您一键填入；只有您选择填入并用它登录时，这个号码才会发给我们。App 不会主动弹窗申请这个权限，没有授权时不读取。iOS 版不会自动获取本机手机号码，只使用您自己填写的手机号。</li>" +
                    "<li><strong>剪切板信息：</strong>示例工程助手自己只在您点击\"复制\"（例如复制链接、AI 回复、施工地址）时，把相应内容写入剪切板，不读取剪切板内容。iOS 版集成的微信 OpenSDK 在您使用微信登录或分享到微信时，会按微信公布的规则，通过剪切板在本应用和微信之间传递这次登录或分享需要的信息（会写入，也会读取）；微信公布的规则里，只有 iOS 版会这样使用剪切板。</li>" +
                    "<li><strong>传感器信息：</strong>在您使用水印相机等功能时，我们可能调用设备的重力、加速度等传感器信息，用于识别设备横竖屏状态、适配拍摄角度。</li>" +
                    "<li><strong>存储信息（安卓版）：</strong>安卓版<strong>不申请</strong>存储权限，也不读取手机存储（SD 卡）里的其他文件。选照片或文件时，用的是系统自带的照片选择器和文件选择器，我们只拿到您选中的照片或文件；保存水印照片、施工日志和其他文件时，写入系统相册（\"示例水印照片\"文件夹）或\"下载\"文件夹，较早的安卓系统版本可能保存在本应用自己的文件夹里。</li>" +
                    "</ul></section>\n" +
                    "<section class=\"mb-4\"><h3 class=\"text-base font-semibold text-gray-900 mb-1\">2. 我们如何使用信息</h3>" +
                    "<ul><li>完成注册、登录、短信验证、账号安全校验和身份识别。</li>" +
                    "<li>提供项目管理、日志记录、AI 问答与文档生成、水印照片、语音输入、说一分钟写日志（把您说的话整理成日志草稿）、天气查询、会员权益等服务。</li>" +
                    "<li>保存和同步您在不同设备上的项目、日志、图片、AI 历史和会员状态。</li>" +
                    "<li>处理订单、试用、会员开通、支付结果通知、退款或售后问题。</li>" +
                    "<li>进行安全审计、异常登录检测、反作弊、故障排查、客服支持和产品改进。</li>" +
                    "<li>在法律法规要求或监管机关依法提出要求时履行必要义务。</li></ul></section>\n" +
                    "<section class=\"mb-4\"><h3 class=\"text-base font-semibold text-gray-900 mb-1\">3. 设备权限说明</h3>" +
                    "<ul><li><strong>相机权限：</strong>用于拍摄施工现场照片并添加工程水印。拒绝后无法使用拍摄功能，但可继续使用日志、AI、项目管理等功能。</li>" +
                    "<li><strong>相册/存储权限：</strong>用于选择、保存或上传照片和文件，iOS 不同系统版本的权限名称可能不同。安卓版<strong>不申请</strong>存储权限：选图、选文件用系统自带的选择器，保存照片和文件写入系统相册或\"下载\"文件夹。</li>" +
                    "<li><strong>定位权限：</strong>用于在水印照片中记录工地位置、获取附近天气或地址信息。您可以拒绝或随时在系统设置中关闭。</li>" +
                    "<li><strong>麦克风权限：</strong>用于 AI 助手的语音输入（按住说话按钮时录音）、\"说一分钟写日志\"（点一下开始录音，最长 60 秒）和在线客服发语音，只在您使用这些功能时申请。拒绝后可以改用文字输入，不影响其他功能。</li>" +
                    "<li><strong>语音输入与说一分钟写日志：</strong>录音怎样上传、识别和删除，见第 1 节\"语音输入（AI 助手）\"和\"说一分钟写日志\"。您可以随时在系统设置中关闭本应用的麦克风权限，关闭后不影响其他功能的使用。</li>" +
                    "<li><strong>电话权限（安卓版）：</strong>只用于在您已经授权时读取本机手机号，方便在登录页一键填入。App 不会主动申请这个权限，不授权不影响用短信验证码登录。</li>" +
                    "<li><strong>安装应用权限（安卓版）：</strong>只用于 App 内更新。App 提示有新版本、您选择更新后，App 从我们提供的下载地址下载新版安装包，再交给手机系统的安装程序安装。第一次这样更新时，系统会让您在设置里允许示例工程助手\"安装未知应用\"，由您决定；不允许也可以用浏览器或应用市场下载新版。我们不会用这个权限安装其他应用。</li>" +
                    "<li><strong>网络权限：</strong>用于账号登录、数据同步、AI 服务、支付结果查询、天气和地图服务访问。安卓版还声明了查看网络状态和 WLAN 状态的权限（由支付宝 SDK 带入，支付宝用它获取网络信息，见第 4 节（三）（四）），这两项不需要您单独授权。</li>" +
                    "<li><strong>精确到点提醒（安卓版，SCHEDULE_EXACT_ALARM、USE_EXACT_ALARM）：</strong>只用于每日写日志到点提醒，让提醒在您设定的时刻准时发出。USE_EXACT_ALARM 在较新的安卓系统上安装即授予；部分系统版本需要您允许 SCHEDULE_EXACT_ALARM（系统设置里的\"闹钟和提醒\"）。拒绝后每日写日志到点提醒会关闭，不影响手动写日志和其他功能。</li>" +
                    "<li><strong>同步写入系统时钟闹钟（安卓版，com.android.alarm.permission.SET_ALARM）：</strong>只用于每日写日志到点提醒。您打开提醒后，把同一时刻同步写入系统时钟，作为一条每天重复的闹钟。这条权限在安装时授予，不单独弹窗，也不用于其他功能。</li></ul>" +
                    "<p>我们只会在具体功能需要时申请相应权限，您可以在设备系统设置中管理授权。</p></section>\n" +
                    "<section class=\"mb-4\"><h3 class=\"text-base font-semibold text-gray-900 mb-1\">4. 第三方 SDK 与服务</h3>" +
                    "<p>为实现部分功能，我们可能接入以下第三方 SDK 和服务。第三方仅在实现相关功能所必需的范围内处理信息：</p>" +
                    "<h3 class=\"sub text-sm font-semibold text-gray-900 mt-2 mb-1\">（一）各平台通用</h3>" +
                    "<ul><li><strong>阿里云短信服务</strong>（阿里云计算有限公司）：发送登录、注册、注销等验证码短信。处理的信息：手机号、短信发送状态。</li>" +
                    "<li><strong>阿里云对象存储 OSS / 云服务器</strong>（阿里云计算有限公司）：存储您上传的照片、附件、语音消息和生成的文件。处理的信息：上述文件和访问日志。</li>" +
                    "<li><strong>阿里云通义千问大模型服务（百炼 / DashScope），包括通义千问语音识别模型和通义千问文本模型</strong>（阿里云计算有限公司）：提供 AI 问答、AI 生成日志和文档、图片识别、AI 客服、语音输入的语音转文字，以及\"说一分钟写日志\"的语音转文字和日志草稿整理。AI 功能处理的信息见第 5 节\"AI 助手与第三方人工智能服务\"；语音转文字处理的信息：AI 助手里按住说话录制的录音、\"说一分钟写日志\"录制的录音（最长 60 秒），转成文字后即删除，我们不保存录音；日志草稿整理处理的信息：语音转出的文字（或您打字输入的内容）、项目名称、项目地点、日志日期。</li>" +
                    "<li><strong>天地图</strong>（国家基础地理信息中心）、<strong>和风天气</strong>（北京和风天气科技有限公司）：由我们的服务器调用，用于把经纬度转成地址、查询天气。处理的信息：经纬度、查询时间。</li></ul>" +
                    "<h3 class=\"sub text-sm font-semibold text-gray-900 mt-2 mb-1\">（二）iOS 版</h3>" +
                    "<div class=\"platform-box\"><p><strong>iOS 版会员通过 Apple App 内购买（自动续期订阅）开通，付款全部由 Apple 处理。iOS 版没有集成支付宝 SDK，也不使用微信支付。</strong></p></div>" +
                    "<ul><li><strong>Apple 服务</strong>（Apple Inc.）：App 内购买（StoreKit，用于会员订阅、续期、恢复购买）、通过 Apple 登录。</li>" +
                    "<li><strong>微信 OpenSDK（iOS）</strong>（深圳市腾讯计算机系统有限公司）：用于微信登录和分享到微信。SDK 可能收集的信息：设备型号、系统版本、网络状态。隐私政策：<a href=\"https://support.weixin.qq.com/cgi-bin/mmsupportacctnodeweb-bin/pages/RYiYJkLOrQwu0nb8\">https://support.weixin.qq.com/cgi-bin/mmsupportacctnodeweb-bin/pages/RYiYJkLOrQwu0nb8</a></li>" +
                    "<li>iOS 版<strong>没有</strong>集成支付宝 SDK，也<strong>不使用</strong>微信支付。</li></ul>" +
                    "<h3 class=\"sub text-sm font-semibold text-gray-900 mt-2 mb-1\">（三）安卓版或网页版</h3>" +
                    "<p><strong>APP支付客户端SDK</strong></p>" +
                    "<ul><li><strong>SDK 包名：</strong>com.alipay.sdk</li>" +
                    "<li><strong>开发者：</strong>支付宝(杭州)信息技术有限公司</li>" +
                    "<li><strong>用途：</strong>会员订阅支付、订单交易处理（安卓版；鸿蒙版见（四））。</li>" +
                    "<li><strong>收集信息范围：</strong>按支付宝公布的说明，在您发起支付宝支付时，SDK 会在手机本地收集可变更的设备标识（Android ID、OAID、AAID、SSID、BSSID）、基本设备信息（设备品牌和型号、操作系统、系统设置和系统属性）、已安装应用列表和网络信息（IP 地址、网络类型、运营商、Wi-Fi 状态和参数），用于保障账户和资金安全、支付风控和反欺诈、履行反洗钱等法定义务。安卓版没有申请\"查询全部应用\"权限，在 Android 11 及以上的手机上，SDK 只能看到支付宝、微信是否已安装。</li>" +
                    "<li><strong>SDK 隐私政策链接：</strong><a href=\"https://opendocs.alipay.com/open/54/01g6qm#%E6%94%AF%E4%BB%98%E5%AE%9D%20App%20%E6%94%AF%E4%BB%98%E5%AE%A2%E6%88%B7%E7%AB%AF%20SDK%20%E9%9A%90%E7%A7%81%E6%94%BF%E7%AD%96\">https://opendocs.alipay.com/open/54/01g6qm#%E6%94%AF%E4%BB%98%E5%AE%9D%20App%20%E6%94%AF%E4%BB%98%E5%AE%A2%E6%88%B7%E7%AB%AF%20SDK%20%E9%9A%90%E7%A7%81%E6%94%BF%E7%AD%96</a></li></ul>" +
                    "<p><strong>微信OpenSDK Android</strong></p>" +
                    "<ul><li><strong>SDK 包名：</strong>com.tencent.mm.opensdk</li>" +
                    "<li><strong>开发者：</strong>深圳市腾讯计算机系统有限公司</li>" +
                    "<li><strong>用途：</strong>微信登录、分享到微信和会员订阅支付（安卓版；鸿蒙版见（四））。分享到微信：您点分享到微信时，我们把您选中的照片、施工日志文档、AI 生成的文件或网页链接交给微信，由您在微信里选择发给谁。</li>" +
                    "<li><strong>收集信息范围：</strong>按微信公布的处理规则：分享时，您选中的照片、文件或链接会传给微信；微信登录时，经您确认后向我们提供微信头像和昵称；微信支付时，传递微信支付订单标识和支付结果；SDK 还会检查手机上是否安装了微信。</li>" +
                    "<li><strong>SDK 隐私政策链接：</strong><a href=\"https://support.weixin.qq.com/cgi-bin/mmsupportacctnodeweb-bin/pages/RYiYJkLOrQwu0nb8\">https://support.weixin.qq.com/cgi-bin/mmsupportacctnodeweb-bin/pages/RYiYJkLOrQwu0nb8</a></li></ul>" +
                    "<h3 class=\"sub text-sm font-semibold text-gray-900 mt-2 mb-1\">（四）鸿蒙版</h3>" +
                    "<div class=\"platform-box\"><p><strong>鸿蒙版会员可通过支付宝、微信支付开通；登录和分享也使用微信 OpenSDK。</strong></p></div>" +
                    "<p><strong>支付宝收银台 SDK（鸿蒙）</strong></p>" +
                    "<ul><li><strong>SDK 包名 / 制品：</strong>@cashier_alipay/cashiersdk（ohpm）</li>" +
                    "<li><strong>开发者：</strong>支付宝(杭州)信息技术有限公司</li>" +
                    "<li><strong>用途：</strong>会员订阅支付、订单交易处理（鸿蒙版）。</li>" +
                    "<li><strong>收集信息范围：</strong>按支付宝公布的说明，在您发起支付宝支付时，SDK 可能在本机收集设备标识、设备信息、网络信息等，用于保障账户和资金安全、支付风控和反欺诈、履行反洗钱等法定义务。具体以支付宝公布的鸿蒙端隐私政策为准。</li>" +
                    "<li><strong>SDK 隐私政策链接：</strong><a href=\"https://opendocs.alipay.com/open/54/01g6qm#%E6%94%AF%E4%BB%98%E5%AE%9D%20App%20%E6%94%AF%E4%BB%98%E5%AE%A2%E6%88%B7%E7%AB%AF%20SDK%20%E9%9A%90%E7%A7%81%E6%94%BF%E7%AD%96\">https://opendocs.alipay.com/open/54/01g6qm#%E6%94%AF%E4%BB%98%E5%AE%9D%20App%20%E6%94%AF%E4%BB%98%E5%AE%A2%E6%88%B7%E7%AB%AF%20SDK%20%E9%9A%90%E7%A7%81%E6%94%BF%E7%AD%96</a></li></ul>" +
                    "<p><strong>微信 OpenSDK（鸿蒙）</strong></p>" +
                    "<ul><li><strong>SDK 包名 / 制品：</strong>@tencent/wechat_open_sdk（ohpm）</li>" +
                    "<li><strong>开发者：</strong>深圳市腾讯计算机系统有限公司</li>" +
                    "<li><strong>用途：</strong>微信登录、分享到微信和会员订阅支付（鸿蒙版）。</li>" +
                    "<li><strong>收集信息范围：</strong>按微信公布的处理规则：分享时，您选中的照片、文件或链接会传给微信；微信登录时，经您确认后向我们提供微信头像和昵称；微信支付时，传递微信支付订单标识和支付结果；SDK 还会检查手机上是否安装了微信。</li>" +
                    "<li><strong>SDK 隐私政策链接：</strong><a href=\"https://support.weixin.qq.com/cgi-bin/mmsupportacctnodeweb-bin/pages/RYiYJkLOrQwu0nb8\">https://support.weixin.qq.com/cgi-bin/mmsupportacctnodeweb-bin/pages/RYiYJkLOrQwu0nb8</a></li></ul>" +
                    "<h3 class=\"sub text-sm font-semibold text-gray-900 mt-2 mb-1\">（五）第三方的保护义务</h3>" +
                    "<p>我们不会向任何第三方出售您的个人信息。我们只和上面列出的第三方共享实现对应功能<strong>必需的最少信息</strong>，并通过合同、数据处理协议或对方公开的隐私承诺，要求对方按照<strong>不低于本政策和相关法律法规的标准</strong>保护您的个人信息，不得把您的信息用于约定目的以外的用途，也不得擅自转给其他人。我们会定期检查第三方 SDK 和服务的合规情况，发现违规时立即停止合作。您也可以查阅第三方公开的隐私政策，了解它们的具体处理规则。</p></section>\n" +
                    "<section class=\"mb-4\"><h3 class=\"text-base font-semibold text-gray-900 mb-1\">5. AI 助手与第三方人工智能服务</h3>" +
                    "<ul><li><strong>服务提供方：</strong>示例工程助手的 AI 助手、AI 生成施工日志和工程文档（包括\"说一分钟写日志\"）、照片识别、AI 客服、语音转文字，都由<strong>阿里云计算有限公司</strong>提供的<strong>通义千问大模型服务（阿里云百炼 / DashScope，包括通义千问语音识别模型和文本模型）</strong>实现。</li>" +
                    "<li><strong>会发送给阿里云的内容：</strong>只有在您主动使用 AI 功能时，我们才会通过加密通道把以下内容发送给阿里云处理：您输入的文字（问题、指令、表单内容）；您使用语音输入或\"说一分钟写日志\"时录制的录音（用于转成文字）和转出的文字；使用\"说一分钟写日志\"整理日志草稿时的项目名称、项目地点和日志日期；您选择发给 AI 的照片或图片，以及照片水印里的时间、地点、天气、项目名称等；您上传给 AI 解析的文件内容；生成文档需要的项目名称、施工日志等业务内容；在线客服由 AI 应答时您发送的文字消息。<strong>我们不会把您的手机号、账号密码或设备标识提供给 AI 服务商。</strong></li>" +
                    "<li><strong>用途：</strong>只用于生成回答、施工日志（包括日志草稿）、工程文档，识别图片内容，把语音转成文字，并把结果返回给您。</li>" +
                    "<li><strong>保护措施：</strong>阿里云按其服务协议和隐私政策处理相关数据，我们要求其提供不低于本政策的保护。AI 对话记录和生成的文件保存在我们的服务器上，您可以随时在 App 内删除。语音输入和\"说一分钟写日志\"的录音不保存在我们的服务器上，\"说一分钟写日志\"的\"语音原文\"也不保存；您确认保存的日志正文和其他日志一样保存。</li>" +
                    "<li><strong>您的选择：</strong>第一次使用 AI 功能前，App 会单独弹窗说明并征求您的同意。您可以拒绝，拒绝后仍然可以正常使用项目管理、施工日志、水印相机等不涉及 AI 的功能。您可以随时在\"我的 - 支持与设置 - 隐私设置\"里撤回 AI 数据处理授权。</li>" +
                    "<li>请不要在 AI 对话里输入和工程无关的身份证号、银行卡号等敏感个人信息。</li></ul></section>\n" +
                    "<section class=\"mb-4\"><h3 class=\"text-base font-semibold text-gray-900 mb-1\">6. 信息保存、删除与备份</h3>" +
                    "<ul><li><strong>存储地点：</strong>您的个人信息都保存在中国大陆境内的服务器上（阿里云），我们不会把您的个人信息传到境外。（您使用 Apple 提供的 App 内购买和通过 Apple 登录时，相关信息由 Apple 按其隐私政策处理。）</li>" +
                    "<li><strong>账号信息：</strong>在账号存续期间保存；账号注销后（冷静期结束），按下方\"账号注销\"的说明删除或匿名化。</li>" +
                    "<li><strong>工程业务数据：</strong>在账号存续期间保存。您删除的内容会从业务系统中删除，其中照片和 AI 文件会先放入回收站，30 天内可以还原，到期后删除；备份数据在 30 天内滚动清除。</li>" +
                    "<li><strong>网络日志：</strong>服务器访问日志等网络日志保存不少于 6 个月（《网络安全法》的要求）。</li>" +
                    "<li><strong>订单和交易记录：</strong>自交易完成之日起保存不少于 3 年（《电子商务法》的要求）。</li>" +
                    "<li>超过保存期限后，我们会删除或匿名化处理。</li></ul>" +
                    "<h3 class=\"sub text-sm font-semibold text-gray-900 mt-2 mb-1\">账号注销</h3>" +
                    "<ul><li><strong>在 App 内自助注销：</strong>登录后进入\"我的 - 注销账号\"，按页面提示完成验证后提交注销申请。</li>" +
                    "<li><strong>两种注销方式，您可以任选一种：</strong><ul>" +
                    "<li><strong>连同自己产生的资料一起注销：</strong>冷静期结束后，我们会删除您的账号信息（手机号、昵称、头像、登录绑定等），以及您本人产生的施工日志、照片、AI 对话记录、生成的文件等资料（其他成员的资料不受影响）；</li>" +
                    "<li><strong>保留资料注销：</strong>冷静期结束后，删除您的账号和个人身份信息；您在共享项目里产生的工程资料会改为由系统账号持有，不再和您的身份关联，继续留给项目其他成员使用。</li></ul></li>" +
                    "<li><strong>30 天冷静期：</strong>提交申请后有 30 天冷静期，期间重新登录就算撤回注销。冷静期结束后，系统自动完成注销和数据删除（通常在期满后 24 小时内完成），备份数据会在 30 天内滚动清除。</li>" +
                    "<li>如果您是某个项目的创建者，需要先在\"成员管理\"里把项目转交给其他成员。</li>" +
                    "<li>如果您没法在 App 内完成注销（例如收不到验证码），可以通过 App 内\"我的 - 在线客服\"或发邮件到 contact@app.example 联系我们，我们会在核实身份后 15 个工作日内处理。</li>" +
                    "<li><strong>订阅提醒：</strong>注销账号<strong>不会</strong>自动取消 Apple 订阅。请先在 iPhone\"设置 - Apple 账户 - 订阅\"里取消自动续费。</li>" +
                    "<li>用 Apple 登录的账号，注销时我们会同时撤销本应用的 Apple 登录授权；用微信登录的账号，会同时解除和微信账号的绑定。</li>" +
                    "<li>法律要求保留的订单和交易记录，会在法定期限内单独保存，不再用于其他用途。</li></ul></section>\n" +
                    "<section class=\"mb-4\"><h3 class=\"text-base font-semibold text-gray-900 mb-1\">7. 信息安全</h3>" +
                    "<p> 我们会采取合理的技术和管理措施保护您的信息安全，包括访问权限控制、传输加密、敏感信息脱敏、安全日志、数据备份和异常监控。但互联网环境并非绝对安全，请您妥善保管账号、验证码和登录设备，不要将验证码或账号借给他人使用。 </p></section>\n" +
                    "<section class=\"mb-4\"><h3 class=\"text-base font-semibold text-gray-900 mb-1\">8. 您的权利</h3>" +
                    "<p>根据《中华人民共和国个人信息保护法》（PIPL），您可以依法行使以下权利：</p>" +
                    "<ul><li><strong>查阅与复制：</strong>查阅和复制我们收集的关于您的个人信息</li>" +
                    "<li><strong>更正与补充：</strong>要求更正不准确或不完整的个人信息</li>" +
                    "<li><strong>删除：</strong>在法律允许的情形下，要求删除您的个人信息</li>" +
                    "<li><strong>撤回同意：</strong>您可以随时在 iPhone\"设置 - 示例工程助手\"里关闭相机、照片、定位、麦克风权限；在\"我的 - 支持与设置 - 隐私设置\"里撤回 AI 数据处理授权（撤回后不能使用 AI 功能）；在 App 内删除项目、日志、照片、AI 对话记录；也可以通过注销账号撤回对本政策的全部同意。撤回同意不影响撤回之前已经基于您的同意进行的处理。您还可以发邮件到 contact@app.example 行使查阅、复制、更正、删除等权利，我们会在核实身份后 15 个工作日内答复。</li>" +
                    "<li><strong>账号注销：</strong>在 App 内\"我的 - 注销账号\"自助注销，具体流程见第 6 节\"账号注销\"</li></ul>" +
                    "<p>安卓手机可以在系统\"设置 - 应用\"里找到示例工程助手，管理相机、定位、麦克风、电话权限、\"闹钟和提醒\"和\"安装未知应用\"授权。关闭\"闹钟和提醒\"后，每日写日志到点提醒会关闭。</p>" +
                    "<p>为保障账号安全，我们可能需要先验证您的身份再处理相关请求。</p></section>\n" +
                    "<section class=\"mb-4\"><h3 class=\"text-base font-semibold text-gray-900 mb-1\">9. 未成年人保护</h3>" +
                    "<p> 示例工程助手主要面向具备工程施工、项目管理或相关业务需求的成年人。未满 18 周岁的未成年人应在监护人同意和指导下使用本服务。若监护人发现未成年人未经同意向我们提供个人信息，请及时联系我们处理。 </p></section>\n" +
                    "<section class=\"mb-4\"><h3 class=\"text-base font-semibold text-gray-900 mb-1\">10. 政策更新</h3>" +
                    "<p> 我们可能根据产品功能、法律法规或运营安排更新本政策。重大变更会通过网站、App 页面或其他合理方式提示。更新后继续使用示例工程助手服务，表示您已了解更新内容。 </p></section>\n" +
                    "<section class=\"mb-4\"><h3 class=\"text-base font-semibold text-gray-900 mb-1\">11. 联系我们</h3>" +
                    "<p>如果您对本政策或个人信息处理有疑问、建议或投诉，可以通过以下方式联系我们：</p>" +
                    "<div class=\"contact-box\">" +
                    "<p><strong>公司名称：</strong>示例建设服务有限公司（Example Build Services Co., Ltd.）</p>" +
                    "<p><strong>注册地址：</strong>示例省示例市示例区示例路1号</p>" +
                    "<p><strong>个人信息保护联系邮箱：</strong>contact@app.example</p>" +
                    "<p><strong>在线客服：</strong>App 内\"我的 - 在线客服\"（人工客服工作时间 8:00–17:30）</p>" +
                    "<p><strong>官方网站：</strong>https://app.example</p></div>" +
                    "<p>我们会在收到您的请求并核实身份后 <strong>15 个工作日内</strong>答复。</p></section>"
    );

    /**
     * Mirrors the user agreement's layout: the same intro box, the same developer-information box
     * and eight numbered sections whose paragraphs use the same text-sm and text-gray-600 classes.
     * Each section's heading and paragraph are written as separate literals. Its prose uses
     * full-width quotation marks, which need no escaping in a Java literal, while the other two
     * documents use escaped ASCII double quotes for the same purpose. Either works, but an
     * unescaped ASCII quote ends the literal. The contact email appears in sections 5 and 8 and
     * the website in section 8, on top of the developer box.
     */
    public static final LegalDocument membershipAgreement = new LegalDocument(
            "会员服务协议",
            "2026年9月17日",
            "<div style=\"background:#f0f9ff;border-radius:12px;padding:14px 16px;margin-bottom:16px;border-left:4px solid #2563eb\"><p style=\"font-size:13px;color:#374151;margin:0\">本协议是您与<strong>示例建设服务有限公司</strong>（以下简称“我们”）就购买和使用<strong>示例工程助手高级会员</strong>服务所订立的协议。请您在开通前仔细阅读，开通即表示您同意本协议全部内容。</p></div>\n" +
                    "<div style=\"background:#f8fafc;border:1px solid #e2e8f0;border-radius:10px;padding:12px 14px;margin-bottom:16px\"><p style=\"font-size:14px;font-weight:600;color:#111827;margin:0 0 8px\">开发者信息</p><p style=\"font-size:12px;color:#4b5563;margin:2px 0\"><strong>应用名称：</strong>示例工程助手</p><p style=\"font-size:12px;color:#4b5563;margin:2px 0\"><strong>开发者：</strong>示例建设服务有限公司</p><p style=\"font-size:12px;color:#4b5563;margin:2px 0\"><strong>邮箱：</strong>contact@app.example</p><p style=\"font-size:12px;color:#4b5563;margin:2px 0\"><strong>官方网站：</strong>https://app.example</p></div>\n" +
                    "<section class=\"mb-4\"><h3 class=\"text-base font-semibold text-gray-900 mb-1\">1. 会员服务内容</h3>" +
                    "<p class=\"text-sm text-gray-600\">示例工程助手高级会员为付费增值服务，在免费功能之外为您提供额外权益，包括但不限于：AI 文档生成与正式版导出额度、云端照片永久清晰保存与更长存档周期、更多高级功能等。具体权益范围以 App 内会员页面展示为准。</p></section>\n" +
                    "<section class=\"mb-4\"><h3 class=\"text-base font-semibold text-gray-900 mb-1\">2. 订阅套餐与计费</h3>" +
                    "<p class=\"text-sm text-gray-600\">我们提供周付、月付、年付等订阅周期供您选择。各套餐价格以开通页面实时展示为准，以人民币计价。您在开通页选择周期并确认支付后，即完成对应周期会员的购买。</p></section>\n" +
                    "<section class=\"mb-4\"><h3 class=\"text-base font-semibold text-gray-900 mb-1\">3. 开通与生效</h3>" +
                    "<p class=\"text-sm text-gray-600\">支付成功后会员权益立即生效，有效期按您所选择的订阅周期计算。您可在“我的会员”页面查看当前会员状态与到期时间。</p></section>\n" +
                    "<section class=\"mb-4\"><h3 class=\"text-base font-semibold text-gray-900 mb-1\">4. 自动续费说明</h3>" +
                    "<p class=\"text-sm text-gray-600\"><strong>当前版本不启用自动续费、自动扣费。</strong>会员到期后不会从您的账户自动扣款；如需继续使用会员权益，请您在到期后手动选择套餐续订。</p></section>\n" +
                    "<section class=\"mb-4\"><h3 class=\"text-base font-semibold text-gray-900 mb-1\">5. 取消与退款</h3>" +
                    "<p class=\"text-sm text-gray-600\">会员服务属虚拟增值服务，一经开通原则上不支持退款。如存在重复支付、支付成功但权益未到账等异常情形，或符合法律法规规定的退款条件，请通过邮箱 contact@app.example 联系我们，我们将在核实后依法处理。</p></section>\n" +
                    "<section class=\"mb-4\"><h3 class=\"text-base font-semibold text-gray-900 mb-1\">6. 权益使用限制</h3>" +
                    "<p class=\"text-sm text-gray-600\">会员权益仅限开通账号本人使用，不得转让、出借或售卖。如发现滥用、转售或违反法律法规的使用行为，我们有权限制或终止相应权益。</p></section>\n" +
                    "<section class=\"mb-4\"><h3 class=\"text-base font-semibold text-gray-900 mb-1\">7. 协议变更与服务调整</h3>" +
                    "<p class=\"text-sm text-gray-600\">我们可能根据业务与法规变化更新本协议或调整会员权益。重大变更会通过 App 页面或网站公告方式提示；变更后继续使用会员服务即视为接受更新内容。</p></section>\n" +
                    "<section class=\"mb-4\"><h3 class=\"text-base font-semibold text-gray-900 mb-1\">8. 联系方式</h3>" +
                    "<p class=\"text-sm text-gray-600\">如对会员服务、计费或本协议有任何疑问，请通过邮箱 contact@app.example 或官方网站 https://app.example 联系我们。</p></section>"
    );

}
